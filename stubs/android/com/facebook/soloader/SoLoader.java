// Stand-in for Facebook's SoLoader (com.facebook.soloader, served only inside React Native's AAR):
// the list of places native libraries are loaded from, searched first to last (no library is
// loaded here).
package com.facebook.soloader;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SoLoader {
    public static final List<SoSource> sources = new ArrayList<>();

    /** The app's own library directory is the first place. */
    public static synchronized void init(Context context, boolean nativeExopackage) {
        sources.clear();
        String libraryDir = context.getApplicationInfo().nativeLibraryDir;
        if (libraryDir != null) {
            sources.add(new DirectorySoSource(new java.io.File(libraryDir), 0));
        }
    }

    public static synchronized void prependSoSource(SoSource source) throws IOException {
        sources.add(0, source);
    }
}
