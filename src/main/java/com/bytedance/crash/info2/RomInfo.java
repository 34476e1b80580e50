/*
 * Caches ROM and OS details as the serialized file "rom.inf" and refreshes them when the ROM
 * version changes. load always queries RomUtils.getRomVersion. It rebuilds and rewrites the file
 * only when no cache can be read or the stored version differs.
 */
package com.bytedance.crash.info2;

import androidx.annotation.NonNull;

import com.bytedance.crash.util.SerialUtils;

import java.io.File;
import java.io.Serializable;

public final class RomInfo implements Serializable {
    String osVersion;
    int osApi;
    String kernelVersion;
    boolean hmOs;
    String rom;
    String romVersion;
    String romName;

    @NonNull
    public static RomInfo load(@NonNull File dir) {
        File file = new File(dir, "rom.inf");
        String romVersion = RomUtils.getRomVersion();
        RomInfo romInfo = null;
        try {
            romInfo = (RomInfo) SerialUtils.read(file);
        } catch (Exception ignored) {
        }
        // String.valueOf turns a null stored romVersion into "null", so the comparison does not
        // throw on old or partial caches.
        if (romInfo == null || !romVersion.equals(String.valueOf(romInfo.romVersion))) {
            romInfo = new RomInfo();
            romInfo.romVersion = romVersion;
            romInfo.osVersion = RomUtils.getOsVersion();

            romInfo.hmOs = RomUtils.isHmOs();
            romInfo.kernelVersion = RomUtils.getKernelVersion();
            romInfo.rom = RomUtils.getRom();
            romInfo.osApi = RomUtils.getOsApi();
            romInfo.romName = RomUtils.getRomName();
            SerialUtils.write(file, romInfo);
        }
        return romInfo;
    }
}
