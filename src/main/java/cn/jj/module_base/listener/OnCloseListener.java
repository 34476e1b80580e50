package cn.jj.module_base.listener;

/**
 * Told when a splash ad or video the view waits for has closed.
 */
public interface OnCloseListener {
    void onClose();
}
