/*
 * Builds a bottom bar inside the activity's content view from a JSON style string, and keeps its
 * pressed and released looks, title and size in step with that style. The constructor parses the
 * JSON through reset and then calls create. create inflates a portrait or landscape layout on the
 * UI thread, wires touch and click handlers and calls refresh to apply the cached style. Style
 * fields are written on the caller's thread, while all view work is posted with runOnUiThread, so
 * later remove or update calls act after work queued earlier. Touching the bar swaps pressed and
 * released backgrounds and title colors, and a click sends an onBackPressed message to Unity.
 */
package cn.jj.weblibrary.View;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jj.common.utils.CommonUtil;
import cn.jj.common.utils.DynamicImageManager;
import cn.jj.common.utils.ImageUtils;
import cn.jj.weblibrary.R;

import org.json.JSONObject;

/**
 * 底部区域
 */
public class WebBottomView {
    /**
     * Static counter shared by all instances; each constructor bumps it, so the first bar gets id
     * 1, the second 2, and so on.
     */
    private static int _instanceIndex = 0;
    /**
     * Root of the inflated layout, the view added to and removed from the content view;
     * _bottomView and the other view fields point inside it.
     */
    private View _webView = null;
    private View _bottomView = null;
    private TextView _titleText = null;
    private View _backView = null;
    private ImageView _backBtn = null;

    /**
     * Style values from the JSON; reset only overwrites keys that are present, so an update keeps
     * earlier values for absent keys.
     */
    private String _titleName = null;
    private String _bottomViewNormalPath = null;
    private String _bottomViewPressedPath = null;
    private String _backBtnNormalPath = null;
    private String _backBtnPressedPath = null;
    private String _bottomViewNormalColor = null;
    private String _bottomViewPressedColor = null;
    private String _titleNormalColor = null;
    private String _titlePressedColor = null;

    /**
     * Drawables loaded lazily from the paths above and cached; update clears them so the next
     * refresh reloads from the new paths.
     */
    private Drawable _bottomViewNormalBg = null;
    private Drawable _bottomViewPressedBg = null;
    private Drawable _backBtnNormalBg = null;
    private Drawable _backBtnPressedBg = null;

    /**
     * Wanted visibility, remembered so that a show or hide made before the layout exists is
     * applied by refresh once it does.
     */
    private int _bottomVisibility = View.GONE;
    private boolean _isLandSpace = false;

    /**
     * True from the moment create queues its UI work until that work finishes, so a second create
     * before then does nothing and remove still queues its cleanup.
     */
    private boolean _isBottomCreating = false;
    private int _instanceId = 0;

    public WebBottomView(String param) {
        ++_instanceIndex;
        _instanceId = _instanceIndex;
        // reset must run before create so that the landscape flag picks the layout and refresh
        // sees the style.
        reset(param);
        create();
    }

    public void create() {
        Log.i("WebBottomView", "create");
        if (_bottomView != null || _isBottomCreating) {
            return;
        }

        _isBottomCreating = true;
        CommonUtil.getActivity().runOnUiThread(() -> {
            if (_isLandSpace) {
                initViewLand();
            } else {
                initView();
            }

            // Returns false so the event is not consumed and the click listener below still fires
            // after the press and release colors change.
            _bottomView.setOnTouchListener((View v, MotionEvent event) -> {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP: // 抬起
                    case MotionEvent.ACTION_OUTSIDE:
                    case MotionEvent.ACTION_CANCEL: {
                        onBottomViewReleased();
                        onTitleReleased();
                        break;
                    }
                    case MotionEvent.ACTION_DOWN: { // 按下
                        onBottomViewPressed();
                        onTitlePressed();
                        break;
                    }
                }
                return false;
            });

            _bottomView.setOnClickListener((View v) -> {
                try {
                    // Sent message: event_name NativeWebResp, with event_args holding the inner
                    // JSON {"type":"onBackPressed"} as a string, not as a nested object.
                    JSONObject msg = new JSONObject();
                    msg.put("type", "onBackPressed");

                    JSONObject event = new JSONObject();
                    event.put("event_name", "NativeWebResp");
                    event.put("event_args", msg.toString());
                    CommonUtil.sendMsgToUnity(event.toString());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            });

            // refresh runs once the views exist and applies the released looks, the title and the
            // saved visibility; the flag is cleared last, so a create call during this work is
            // still ignored.
            refresh();
            _isBottomCreating = false;
        });
    }

    public void remove() {
        Log.i("WebBottomView", "remove");
        // There is nothing to remove only when no layout exists and none is queued; a create
        // queued earlier runs first, so _webView is set by the time this runs.
        if (_webView == null && !_isBottomCreating) {
            return;
        }

        CommonUtil.getActivity().runOnUiThread(() -> {
            // Skips removal when the activity is gone or finishing; the view fields are then left
            // as they were.
            if (CommonUtil.getActivity() == null) {
                Log.e("WebBottomView", "Activity is null");
                return;
            }
            if (CommonUtil.getActivity().isFinishing()) {
                Log.e("WebBottomView", "Activity is finishing");
                return;
            }

            try {
                // Exceptions from the lookup or the removal are logged, and the view fields are
                // still cleared below.
                ViewGroup root = (ViewGroup)CommonUtil.getActivity().findViewById(android.R.id.content);
                root.removeView(_webView);
            } catch (IllegalStateException e) {
                Log.e("WebBottomView", "Failed to remove _webView", e);
            } catch (NullPointerException e) {
                Log.e("WebBottomView", "Activity or content view is null", e);
            } catch (Exception e) {
                Log.e("WebBottomView", "Failed to remove _webView", e);
            }

            _webView = null;
            _bottomView = null;
            _titleText = null;
            _backView = null;
            _backBtn = null;
        });
    }

    public void show() {
        Log.i("WebBottomView", "show");
        // Visibility is recorded first, so that if create is needed, refresh applies VISIBLE when
        // the layout appears.
        _bottomVisibility = View.VISIBLE;
        if (_webView == null) {
            create();
        } else {
            CommonUtil.getActivity().runOnUiThread(() -> {
                // Checked again on the UI thread because a queued remove may have cleared _webView
                // in between.
                if (_webView != null) {
                    _webView.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    public void hide() {
        Log.i("WebBottomView", "hide");
        _bottomVisibility = View.GONE;
        if (_webView == null) {
            return;
        }
        CommonUtil.getActivity().runOnUiThread(() -> {
            if (_webView != null) {
                _webView.setVisibility(View.GONE);
            }
        });
    }

    public void update(String param) {
        Log.i("WebBottomView", "update");
        // Fields are updated on the caller's thread, while cached drawables are dropped and
        // redrawn on the UI thread. Changing IsLandSpace here does not swap the inflated layout;
        // it only changes whether refresh resizes the bar.
        reset(param);
        CommonUtil.getActivity().runOnUiThread(()->{
            _bottomViewNormalBg = null;
            _bottomViewPressedBg = null;
            _backBtnNormalBg = null;
            _backBtnPressedBg = null;
            refresh();
        });
    }

    private void reset(String param) {
        Log.i("WebBottomView", "reset");
        try {
            // Invalid JSON, or a value getBoolean can't read, is printed; keys read before the
            // failure keep their new values.
            JSONObject obj = new JSONObject(param);

            if (obj.has("Title")) {
                _titleName = obj.getString("Title");
            }

            if (obj.has("BottomViewNormalPath")) {
                _bottomViewNormalPath = obj.getString("BottomViewNormalPath");
            }

            if (obj.has("BottomViewPressedPath")) {
                _bottomViewPressedPath = obj.getString("BottomViewPressedPath");
            }

            if (obj.has("BackBtnNormalPath")) {
                _backBtnNormalPath = obj.getString("BackBtnNormalPath");
            }

            if (obj.has("BackBtnPressedPath")) {
                _backBtnPressedPath = obj.getString("BackBtnPressedPath");
            }

            if (obj.has("BottomViewNormalColor")) {
                _bottomViewNormalColor = obj.getString("BottomViewNormalColor");
            }

            if (obj.has("BottomViewPressedColor")) {
                _bottomViewPressedColor = obj.getString("BottomViewPressedColor");
            }

            if (obj.has("TitleNormalColor")) {
                _titleNormalColor = obj.getString("TitleNormalColor");
            }

            if (obj.has("TitlePressedColor")) {
                _titlePressedColor = obj.getString("TitlePressedColor");
            }

            if (obj.has("IsLandSpace")) {
                _isLandSpace = obj.getBoolean("IsLandSpace");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void refresh() {
        Log.i("WebBottomView", "refresh");
        if (_webView == null) {
            return;
        }
        // Resets every part to its released look, so a redraw while a finger is down shows the
        // normal state.
        onBottomViewReleased();
        onBackViewReleased();
        onTitleReleased();
        setTitleText(_titleName);
        setBackBtnVisibility(true);
        _webView.setVisibility(_bottomVisibility);

        // Only the portrait layout is resized: the size of the normal background bitmap is scaled
        // by the screen size against 720 by 1280. Example: a 360 by 100 bitmap on a 1080 by 1920
        // screen gives 360*1080/720 = 540 wide and 100*1920/1280 = 150 high. Nothing changes when
        // getBitmap returns null.
        if (!_isLandSpace) {
            Bitmap bitmap = DynamicImageManager.getInstance(CommonUtil.getContext()).getBitmap(_bottomViewNormalPath);
            if (bitmap != null) {
                int width = CommonUtil.getActivity().getResources().getDisplayMetrics().widthPixels;
                int height = CommonUtil.getActivity().getResources().getDisplayMetrics().heightPixels;

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)_bottomView.getLayoutParams();
                params.width = bitmap.getWidth() * width / 720;
                params.height = bitmap.getHeight() * height / 1280;
                _bottomView.setLayoutParams(params);

                // The bitmap is used here only for its size and is recycled right after.
                bitmap.recycle();
            }
        }
    }

    public int getInstanceId() {
        return _instanceId;
    }

    /**
     * Stores the text even before the view exists, so refresh shows it later; null shows as an
     * empty title.
     */
    public void setTitleText(String text) {
        _titleName = text;
        if (_titleText == null) {
            return;
        }

        // Clears any background resource on the title view before showing the text.
        _titleText.setBackgroundResource(0);
        _titleText.setText(_titleName == null ? "" : _titleName);
        _titleText.setVisibility(View.VISIBLE);
    }

    /**
     * param has the form "normal-pressed": "#FFFFFF-#FFCC00" sets normal #FFFFFF and pressed
     * #FFCC00. Without a "-", only the normal color is stored before the index error is caught,
     * and the released color is not applied again.
     */
    public void setTitleColor(String param) {
        if (param == null || param.equals("")) {
            return;
        }

        try {
            String[] colors = param.split("-");
            _titleNormalColor = colors[0];
            _titlePressedColor = colors[1];
            onTitleReleased();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same "normal-pressed" format as setTitleColor, here for the bar background tint; the new
     * normal tint is applied at once through onBottomViewReleased.
     */
    public void setBottomViewColor(String param) {
        if (param == null || param.equals("")) {
            return;
        }

        try {
            String[] colors = param.split("-");
            _bottomViewNormalColor = colors[0];
            _bottomViewPressedColor = colors[1];
            onBottomViewReleased();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setBackBtnVisibility(boolean visible) {
        if (_backBtn == null) {
            return;
        }
        _backBtn.setVisibility(visible ? View.VISIBLE: View.GONE);
    }

    // 底部区域按下
    private void onBottomViewPressed() {
        if (_bottomView == null) {
            return;
        }

        // Loaded once and reused; update sets the cache back to null to force a reload.
        if (_bottomViewPressedBg == null && _bottomViewPressedPath != null && !_bottomViewPressedPath.isEmpty()) {
            _bottomViewPressedBg = ImageUtils.getDrawable(_bottomViewPressedPath);
        }
        // The tint uses LIGHTEN, so each channel keeps the lighter of the drawable's value and the
        // given color. A color that Color.parseColor rejects is printed, and the drawable is still
        // set without that tint.
        if (!TextUtils.isEmpty(_bottomViewPressedColor)) {
            try {
                _bottomViewPressedBg.setColorFilter(Color.parseColor(_bottomViewPressedColor), PorterDuff.Mode.LIGHTEN); // 设置滤镜
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        _bottomView.setBackground(_bottomViewPressedBg);
    }

    // 底部区域抬起
    private void onBottomViewReleased() {
        if (_bottomView == null) {
            return;
        }

        if (_bottomViewNormalBg == null && _bottomViewNormalPath != null && !_bottomViewNormalPath.isEmpty()) {
            _bottomViewNormalBg = ImageUtils.getDrawable(_bottomViewNormalPath);
        }

        if (!TextUtils.isEmpty(_bottomViewNormalColor)) {
            try {
                _bottomViewNormalBg.setColorFilter(Color.parseColor(_bottomViewNormalColor), PorterDuff.Mode.LIGHTEN); // 设置滤镜
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // When no drawable was loaded, the background is cleared.
        _bottomView.setBackground(_bottomViewNormalBg);
    }

    // 返回区域按下
    private void onBackViewPressed() {
        if (_backBtn == null) {
            return;
        }

        if (_backBtnPressedBg== null && _backBtnPressedPath != null && !_backBtnPressedPath.isEmpty()) {
            _backBtnPressedBg = ImageUtils.getDrawable(_backBtnPressedPath);
        }
        // The back button gets no tint; only its image is swapped.
        _backBtn.setBackground(_backBtnPressedBg);
    }

    // 返回区域抬起
    private void onBackViewReleased() {
        if (_backBtn == null) {
            return;
        }

        if (_backBtnNormalBg== null && _backBtnNormalPath != null && !_backBtnNormalPath.isEmpty()) {
            _backBtnNormalBg = ImageUtils.getDrawable(_backBtnNormalPath);
        }
        _backBtn.setBackground(_backBtnNormalBg);
    }

    // 标题按下
    private void onTitlePressed() {
        if (_titleText == null) {
            return;
        }

        if (!TextUtils.isEmpty(_titlePressedColor)) {
            try {
                _titleText.setTextColor(Color.parseColor(_titlePressedColor));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // With no pressed color set, the title falls back to white, the same default as the
            // released state.
            _titleText.setTextColor(Color.WHITE);
        }
    }

    // 标题抬起
    private void onTitleReleased() {
        if (_titleText == null) {
            return;
        }

        if (!TextUtils.isEmpty(_titleNormalColor)) {
            try {
                _titleText.setTextColor(Color.parseColor(_titleNormalColor));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            _titleText.setTextColor(Color.WHITE);
        }
    }

    /**
     * Portrait layout: fills the content view and binds the bar, title, back area and back button.
     */
    private void initView() {
        LayoutInflater inflater = (LayoutInflater) CommonUtil.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.web_bottom_layout, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        ViewGroup root = (ViewGroup)CommonUtil.getActivity().findViewById(android.R.id.content);
        root.addView(layout, params);

        _webView = layout;
        _bottomView = layout.findViewById(R.id.web_bottom_view);
        _titleText = (TextView) layout.findViewById(R.id.web_bottom_title);
        _backView = layout.findViewById(R.id.web_bottom_left_layout);
        _backBtn = (ImageView) layout.findViewById(R.id.web_bottom_left_btn);

        // The back area drives the back button's image and the title color; returning false again
        // lets the click listener run.
        _backView.setOnTouchListener((View v, MotionEvent event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP: // 抬起
                case MotionEvent.ACTION_OUTSIDE:
                case MotionEvent.ACTION_CANCEL: {
                    onBackViewReleased();
                    onTitleReleased();
                    break;
                }
                case MotionEvent.ACTION_DOWN: { // 按下
                    onBackViewPressed();
                    onTitlePressed();
                    break;
                }
            }
            return false;
        });

        // Sends the same onBackPressed message as a click on the bar.
        _backView.setOnClickListener((View v) -> {
            try {
                JSONObject msg = new JSONObject();
                msg.put("type", "onBackPressed");

                JSONObject event = new JSONObject();
                event.put("event_name", "NativeWebResp");
                event.put("event_args", msg.toString());
                CommonUtil.sendMsgToUnity(event.toString());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        });

        // Bold typeface from CommonUtil for the title.
        _titleText.setTypeface(CommonUtil.getTypeFace(CommonUtil.getContext(), Typeface.BOLD));
    }

    /**
     * The landscape layout binds only _webView and _bottomView; the title and back fields stay
     * null, so their setters and press handlers return early.
     */
    private void initViewLand() {
        LayoutInflater inflater = (LayoutInflater) CommonUtil.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.web_bottom_layout_land, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        ViewGroup root = (ViewGroup)CommonUtil.getActivity().findViewById(android.R.id.content);
        root.addView(layout, params);

        _webView = layout;
        _bottomView = layout.findViewById(R.id.web_bottom_view_land);
    }
}
