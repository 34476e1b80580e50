package cn.jj.module_ui.manager;

import android.app.Dialog;
import android.util.SparseArray;

/**
 * The UI module's custom dialogs that are showing, by their index, oldest first.
 */
public class DialogManager {
    private static final DialogManager sInstance = new DialogManager();
    private final SparseArray<Dialog> mBeans = new SparseArray<>();

    public static DialogManager getInstance() {
        return sInstance;
    }

    public synchronized int getBeanCount() {
        return mBeans.size();
    }

    public synchronized void add(int index, Dialog dialog) {
        mBeans.put(index, dialog);
    }

    public synchronized Dialog get(int index) {
        return mBeans.get(index);
    }

    public synchronized void remove(int index) {
        mBeans.remove(index);
    }

    /** The index of the newest dialog, -1 when none shows. */
    public synchronized int getLastIndex() {
        return mBeans.size() == 0 ? -1 : mBeans.keyAt(mBeans.size() - 1);
    }
}
