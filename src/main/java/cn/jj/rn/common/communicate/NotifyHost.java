package cn.jj.rn.common.communicate;

/**
 * The lobby's receiver of notices from the React Native pages (a JSON text each).
 */
public interface NotifyHost {
    void notify(String params);
}
