package cn.jj.module_ui.manager;

import java.util.ArrayList;
import java.util.List;

/**
 * The UI module's dialogs that are showing, oldest first.
 */
public class DialogManager {
    private static final DialogManager sInstance = new DialogManager();
    private final List<Object> mBeans = new ArrayList<>();

    public static DialogManager getInstance() {
        return sInstance;
    }

    public synchronized int getBeanCount() {
        return mBeans.size();
    }
}
