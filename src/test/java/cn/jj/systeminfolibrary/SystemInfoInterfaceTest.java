/*
 * Calls SystemInfoInterface's static getters after Init in the HostTestBase host. It checks a
 * 15-digit IMEI that stays the same between calls, an ABI list ending in a comma, the SDK level
 * from Build, and storage sizes given as a JSON object.
 */
package cn.jj.systeminfolibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.jj.base.HostTestBase;

import org.json.JSONObject;
import org.junit.Test;

/** The system information getters, as the script calls them in the host app. */
public class SystemInfoInterfaceTest extends HostTestBase {
    @Test
    public void scriptGettersAnswerFromTheDevice() throws Exception {
        // Init runs before any getter is called.
        SystemInfoInterface.Init();

        String imei = SystemInfoInterface.getIMEI();
        assertTrue(imei, imei.matches("[0-9]{15}"));
        assertEquals(imei, SystemInfoInterface.getIMEI());
        assertTrue(SystemInfoInterface.getProcessorAbi().endsWith(","));
        assertEquals(android.os.Build.VERSION.SDK_INT, SystemInfoInterface.getAndroidSDKVersion());
        // The only check is that the storage string parses as a JSON object.
        new JSONObject(SystemInfoInterface.getStorageSize());
    }
}
