package cn.jj.module_base.listener;

/**
 * The activity that shows the modules' fragments: told when a fragment's back key was pressed.
 */
public interface OnBackPressedListener {
    void onFragmentBackPressed();
}
