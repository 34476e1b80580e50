/*
 * Mutable settings holder describing how a web view should be shown. It holds a JavaScript
 * callback name, layout and background flags, and title bar colour, text size and height. It also
 * holds the view's width and height. The class only stores values and neither validates nor
 * applies them. Fields never set keep Java defaults: false, 0 or null.
 */
package cn.jj.model;

public class WebViewStyle {

    /**
     * Name of the JavaScript callback tied to this view; null until set.
     */
    private String jsCallbackName;

    private boolean fullScreen;
    private boolean isLandscape;
    private boolean isBgTransparent;
    private boolean isLeftLoadUrl;

    private boolean isShowBottomTitle;
    private boolean isUseWebTitle;

    /**
     * Colour kept as a string, so its format is whatever the consumer parses.
     */
    private String titleBgColor;
    private float titleTextSize;
    private int titleBgHeigt;

    /**
     * Width and height are 0 when never set, and this class attaches no unit to them.
     */
    private int webViewWidth;
    private int webViewHeight;


    public boolean isFullScreen() {
        return fullScreen;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public String getTitleBgColor() {
        return titleBgColor;
    }

    public void setTitleBgColor(String titleBgColor) {
        this.titleBgColor = titleBgColor;
    }

    public float getTitleTextSize() {
        return titleTextSize;
    }

    public void setTitleTextSize(float titleTextSize) {
        this.titleTextSize = titleTextSize;
    }

    public int getWebViewHeight() {
        return webViewHeight;
    }

    public void setWebViewHeight(int webViewHeight) {
        this.webViewHeight = webViewHeight;
    }

    public int getWebViewWidth() {
        return webViewWidth;
    }

    public void setWebViewWidth(int webViewWidth) {
        this.webViewWidth = webViewWidth;
    }

    public boolean isLeftLoadUrl() {
        return isLeftLoadUrl;
    }

    public void setLeftLoadUrl(boolean leftLoadUrl) {
        isLeftLoadUrl = leftLoadUrl;
    }

    public boolean isBgTransparent() {
        return isBgTransparent;
    }

    public void setBgTransparent(boolean bgTransparent) {
        isBgTransparent = bgTransparent;
    }

    public String getJsCallbackName() {
        return jsCallbackName;
    }

    public void setJsCallbackName(String jsCallbackName) {
        this.jsCallbackName = jsCallbackName;
    }

    public boolean isLandscape() {
        return isLandscape;
    }

    public void setLandscape(boolean landscape) {
        isLandscape = landscape;
    }

    public int getTitleBgHeigt() {
        return titleBgHeigt;
    }

    public void setTitleBgHeigt(int titleBgHeigt) {
        this.titleBgHeigt = titleBgHeigt;
    }

    public boolean isShowBottomTitle() {
        return isShowBottomTitle;
    }

    public void setShowBottomTitle(boolean showBottomTitle) {
        isShowBottomTitle = showBottomTitle;
    }

    public boolean isUseWebTitle() {
        return isUseWebTitle;
    }

    public void setUseWebTitle(boolean useWebTitle) {
        isUseWebTitle = useWebTitle;
    }
}
