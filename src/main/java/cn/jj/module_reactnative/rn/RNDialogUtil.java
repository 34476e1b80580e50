/*
 * Keeps one RNDialogLayout in static fields for the whole process, built on the application
 * context, and moves it into whichever activity's dialog container is current so RN dialogs draw
 * above the page. initInstance creates it, and addRNDialogLayout attaches or re-parents it.
 * setRNDialogVisible toggles its visibility and records whether JS wants the back key. onKeyDown
 * combines that flag with isTopInParent to decide whether BACK goes to the RN instance manager.
 */
package cn.jj.module_reactnative.rn;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import cn.jj.common.log.JJLog;
import cn.jj.common.utils.CommonUtil;
import cn.jj.module_base.base.BaseActivity;
import cn.jj.rn.common.ContextHolder;
import cn.jj.rn.common.view.globalview.RNDialogLayout;

import com.facebook.react.ReactNativeHost;

public class RNDialogUtil {

    private static final String TAG = "RNDialogUtil";  // 日志标记
    /**
     * Built on the application context rather than an activity, so the same instance can be
     * attached to any activity's container.
     */
    private static RNDialogLayout rnDialogLayout;   // RNDialogLayout
    /**
     * Replaced on every setRNDialogVisible call and false before the first one; onKeyDown reads
     * it.
     */
    private static boolean mIsJsControlHardwareBack = false;
    private static Fragment curFragment;

    /**
     * 初始化RNDialog方法，统一通过该方法来初始化rnDialogLayout
     * 初始化一次即可，全局只需要一个rnDialogLayout
     */
    public static void initInstance() {

        if (rnDialogLayout == null) {
            RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            rnDialogLayout = new RNDialogLayout(CommonUtil.getContext());
            rnDialogLayout.setLayoutParams(relativeParams);
        }
    }

    /**
     * Requires initInstance to have run. An unattached layout is added to the activity's
     * container. An attached layout is moved only if that container holds no child with the same
     * simple class name, so a page that already shows it is left alone.
     */
    public static void addRNDialogLayout(BaseActivity activity) {

        if (rnDialogLayout.getParent() == null) {
            if (JJLog.isDebugOn()) {
                JJLog.d(TAG, "rnDialogLayout.getParent() == null");
            }

            if (activity.dialogContainer != null && rnDialogLayout != null) {
                if (JJLog.isDebugOn()) {
                    JJLog.d(TAG, "rnDialogLayout.getParent() == null addView");
                }
                activity.dialogContainer.addView(rnDialogLayout);
            }
        } else {
            JJLog.d(TAG, "rnDialogLayout.getParent() != null");
            if (activity.dialogContainer != null) {  // 自定义dialog不为空
                boolean isHasDialogLayout = isHasRootView(activity.dialogContainer);
                if (isHasDialogLayout == false) {  // 当前页面上没有dialogLayout，从旧的父布局移过来
                    if (JJLog.isDebugOn()) {
                        JJLog.d(TAG, "rnDialogLayout.getParent() != null isHasDialogLayout false");
                    }

                    // The layout must leave its old parent first, because adding a view that still
                    // has a parent throws IllegalStateException.
                    ViewGroup dialogParentViewGroup = (ViewGroup) rnDialogLayout.getParent();
                    if (dialogParentViewGroup != null) {
                        if (JJLog.isDebugOn()) {
                            JJLog.d(TAG, "rnDialogLayout.getParent() != null removeView");
                        }
                        dialogParentViewGroup.removeView(rnDialogLayout);  // 删除旧的
                        activity.dialogContainer.addView(rnDialogLayout);  // 添加新的

                        //父View可能不存在，存在时请求重新布局
                        View viewSuper = (View) activity.dialogContainer.getParent();
                        if (viewSuper != null) {
                            viewSuper.requestLayout();
                        }
                    }
                }
            }
        }
    }

    /**
     * 页面是否有dialogLayout
     *
     * @param parentRelativeLayout 父ViewGroup
     * @return true:存在 false:不存在
     */
    private static boolean isHasRootView(RelativeLayout parentRelativeLayout) {

        boolean isHasRootView = false;
        for (int i = 0; i < parentRelativeLayout.getChildCount(); i++) {
            View childView = parentRelativeLayout.getChildAt(i);
            if (childView != null && childView.getClass().getSimpleName().equals(rnDialogLayout.getClass().getSimpleName())) {
                isHasRootView = true;
            }
        }

        return isHasRootView;
    }

    /**
     * BACK is consumed only when the dialog is on top, JS has asked to handle it, and an instance
     * manager exists. Otherwise it returns false and the caller handles the key.
     */
    public static boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK && isTopInParent() && mIsJsControlHardwareBack) {
            if (JJLog.isDebugOn()) {
                JJLog.d(TAG, "onKeyDown rnDialogLayout:dialogHardwareBackPress");
            }

            ReactNativeHost reactNativeHost = ContextHolder.getReactApplication().getReactNativeHost();
            if (reactNativeHost != null && reactNativeHost.getReactInstanceManager() != null) {
                reactNativeHost.getReactInstanceManager().onBackPressed();
                return true;
            }
        }

        return false;
    }

    /**
     * The dialog must be visible and already laid out with a non-zero size. Then the last child of
     * the container's parent must be a ViewGroup whose own last child is the dialog layout. For
     * example, with parent children [content, container] and container children [other, dialog]
     * this returns true. If any view is added to the parent after the container, it returns false.
     */
    public static boolean isTopInParent() {

        boolean inTop = false;
        if (rnDialogLayout != null
                && rnDialogLayout.getVisibility() == View.VISIBLE
                && rnDialogLayout.getWidth() != 0
                && rnDialogLayout.getHeight() != 0) {

            ViewGroup grandParent = (ViewGroup) rnDialogLayout.getParent().getParent();
            int nParentCount = grandParent.getChildCount();
            if (nParentCount > 0) {
                ViewGroup parent = (ViewGroup) grandParent.getChildAt(nParentCount - 1);
                int nChildCount = parent.getChildCount();
                if (nChildCount > 0) {
                    View child = parent.getChildAt(nChildCount - 1);
                    if (child == rnDialogLayout) {

                        // 最顶部的view是自己
                        inTop = true;
                    }
                }
            }
        }

        return inTop;
    }

    /**
     * Set from the lifecycle class's onFragmentChange.
     */
    public static void setCurFragment(Fragment curPage) {
        curFragment = curPage;
    }

    public static Fragment getCurFragment() {
        return curFragment;
    }

    /**
     * 设置RNDialog是否显示
     *
     * @param isShow                   是否显示
     * @param isJsControlHardwareBack  JS是否接管Android硬件返回键
     */
    public static void setRNDialogVisible(boolean isShow, boolean isJsControlHardwareBack) {

        if (JJLog.isDebugOn()) {
            JJLog.d(TAG, "setRNDialogVisible() isVisible=" + isShow + " isJsControlHardwareBack=" + isJsControlHardwareBack);
        }

        // The flag is stored even when the layout has not been created yet.
        mIsJsControlHardwareBack = isJsControlHardwareBack;
        if (rnDialogLayout != null) {
            if (isShow == true && rnDialogLayout.getVisibility() != View.VISIBLE) {
                rnDialogLayout.setVisibility(View.VISIBLE);
                rnDialogLayout.requestLayout();
            } else if (isShow == false && rnDialogLayout.getVisibility() != View.INVISIBLE) {
                // INVISIBLE keeps the layout in place while not drawn, and isTopInParent then
                // returns false, so a hidden dialog never claims BACK.
                rnDialogLayout.setVisibility(View.INVISIBLE);
            } else {
                if (JJLog.isDebugOn()) {
                    JJLog.d(TAG, "setRNDialogVisible() getVisibility()=" + rnDialogLayout.getVisibility());
                }
            }
        }
    }
}
