package cn.jj.common.base;

/**
 * A one-shot answer (an id, a permission list, …) handed back as a string.
 */
public interface CommonCallback {
    void execute(String result);
}
