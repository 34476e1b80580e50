package cn.jj.oaid;

import static org.junit.Assert.assertEquals;

import cn.jj.base.AndroidInterface;
import cn.jj.base.HostTestBase;

import org.junit.Test;

public class OaidManagerTest extends HostTestBase {
    /** After the policy check the host asks for the OAID; the id the vendors' SDK hands in is kept for the script. */
    @Test
    public void theOaidFromThePolicyCheckIsKept() {
        AndroidInterface.onPolicyCheckFinish();
        idle();
        assertEquals("", AndroidInterface.getOAID());

        OaidManager.appIdsUpdater.OnIdsAvalid("oaid-1"); // as MiitHelper does when the SDK answers
        assertEquals("oaid-1", AndroidInterface.getOAID());
    }
}
