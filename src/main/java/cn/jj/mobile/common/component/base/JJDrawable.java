/*
 * Bitmap drawable tagged with an image id and a reference count. Each addRef should be matched by
 * a delRef or recycle, and when the count drops to zero the ImageCache is asked to recycle the
 * entry for that id.
 */
package cn.jj.mobile.common.component.base;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * @ClassName: JJDrawable
 * @Description: 图片资源, 继承了 android中的BitmapDrawable
 * 
 */
public class JJDrawable extends BitmapDrawable {
    private int id = 0;
    private int ref = 0;

    public JJDrawable(int id, Bitmap bitmap) {
        super(bitmap);
        this.id = id;
    }

    public void addRef() {
        ref++;
    }

    /**
     * 删除资源引用
     */
    public void delRef() {
        ref--;
        if (ref == 0) {
            ImageCache.getInstance().recycleDrawable(id);
        }
    }

    /**
     * 释放资源
     */
    public void recycle() {
        delRef();
    }
}
