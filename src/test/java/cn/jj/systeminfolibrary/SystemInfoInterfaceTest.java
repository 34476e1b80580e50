package cn.jj.systeminfolibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.jj.common.utils.CommonUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SystemInfoInterfaceTest {
    @Test
    public void scriptGettersAnswerFromTheDevice() throws Exception {
        CommonUtil.setContext(RuntimeEnvironment.getApplication());
        SystemInfoInterface.Init();

        String imei = SystemInfoInterface.getIMEI();
        assertTrue(imei, imei.matches("[0-9]{15}"));
        assertEquals(imei, SystemInfoInterface.getIMEI());
        assertTrue(SystemInfoInterface.getProcessorAbi().endsWith(","));
        assertEquals(android.os.Build.VERSION.SDK_INT, SystemInfoInterface.getAndroidSDKVersion());
        new JSONObject(SystemInfoInterface.getStorageSize());
    }
}
