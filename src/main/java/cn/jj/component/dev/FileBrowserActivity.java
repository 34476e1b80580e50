/*
 * Lists one directory at a time in a plain ListView, starting at the parent of the app's files
 * directory. A tap on a folder name, or on "..", calls show again. show replaces the adapter and
 * stores the folder in mDir, which the next tap resolves against.
 */
package cn.jj.component.dev;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The developer's file browser: the app's files, a folder opens on a tap, ".." goes up.
 */
public class FileBrowserActivity extends Activity {
    private ListView mList;
    private File mDir;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mList = new ListView(this);
        setContentView(mList);
        // A tap resolves against mDir, the folder shown now. Plain files are ignored, and so is a
        // null parent above the root, so the list stays as it is.
        mList.setOnItemClickListener((parent, view, position, id) -> {
            String name = (String) parent.getItemAtPosition(position);
            File next = "..".equals(name) ? mDir.getParentFile() : new File(mDir, name);
            if (next != null && next.isDirectory()) {
                show(next);
            }
        });
        show(getFilesDir().getParentFile());
    }

    private void show(File dir) {
        mDir = dir;
        setTitle(dir.getAbsolutePath());
        List<String> names = new ArrayList<>();
        names.add("..");
        // list() gives null when the folder cannot be read, and the list then holds only "..". The
        // names come in whatever order the file system returns them.
        String[] files = dir.list();
        if (files != null) {
            for (String f : files) {
                names.add(f);
            }
        }
        mList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }
}
