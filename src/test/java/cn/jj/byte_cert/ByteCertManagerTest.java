package cn.jj.byte_cert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import cn.jj.base.HostTestBase;
import cn.jj.module_thirds.interfaces.ByteCertIF;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

public class ByteCertManagerTest extends HostTestBase {
    /** The script's face certification command, through the face-liveness manager: its security SDK refuses, so the key is not signed. */
    @Test
    public void faceCertCommandIsAnsweredNotSigned() throws Exception {
        ByteCertIF.startFaceCert("{\"stsToken\":\"user1\",\"accessKey\":\"ak\",\"secretAccessKey\":\"sk\",\"byteToken\":\"bt\"}", 5);
        idle();

        List<String> answers = scriptEvents("ByteFaceAuthResp");
        assertEquals(1, answers.size());
        JSONObject answer = new JSONObject(answers.get(0));
        assertEquals("signKey", answer.getString("errorType"));
        assertEquals(-1, answer.getInt("errorCode"));
        assertFalse(answer.has("data"));
    }
}
