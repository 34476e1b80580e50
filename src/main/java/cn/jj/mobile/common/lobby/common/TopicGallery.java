/*
 * Makes a fling move the gallery by a single item. onFling uses isScrollingLeft to choose between
 * left and right D-pad key codes, then feeds that code to onKeyDown, so a fling behaves like one
 * key press and does not scroll freely through several items.
 */
package cn.jj.mobile.common.lobby.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

public class TopicGallery extends Gallery {

        public TopicGallery(Context context, AttributeSet attrs, int defStyle) {
                super(context, attrs, defStyle);
        }

        public TopicGallery(Context context, AttributeSet attrs) {
                super(context, attrs);
        }

        public TopicGallery(Context context) {
                super(context);
        }
        
        private boolean isScrollingLeft(MotionEvent e1, MotionEvent e2) {
                // A finger moving right (e2 to the right of e1) counts as "scrolling left", which
                // maps to the previous item. For example, a down at x=100 and a lift at x=300
                // gives true.
                return e2.getX() > e1.getX();
        }
        
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                int keyCode;
                if (isScrollingLeft(e1, e2)) {
                        keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
                } else {
                        keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
                }
                // The null KeyEvent is passed because only the key code is used for the step;
                // returning true consumes the fling.
                onKeyDown(keyCode, null);
                return true;
        }

}
