// Stand-in for Facebook's SoLoader (see SoLoader): native libraries in a directory.
package com.facebook.soloader;

import java.io.File;

public class DirectorySoSource extends SoSource {
    public final File soDirectory;
    public final int flags;

    public DirectorySoSource(File soDirectory, int flags) {
        this.soDirectory = soDirectory;
        this.flags = flags;
    }
}
