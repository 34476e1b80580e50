/*
 * Forwards a face-certification request, with its parameter string and callback id, to a class
 * reached by name through reflection.
 */
package cn.jj.module_thirds.interfaces;

import cn.jj.common.reflection.ReflectionManager;

public class ByteCertIF {
    private static final String CLASSNAME = "cn.jj.byte_cert.ByteCertManager";

    public static void startFaceCert(String params, int callbackId) {
        ReflectionManager.callStaticMethod(CLASSNAME, "startFaceCert", params, callbackId);
    }
}
