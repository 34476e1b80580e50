/*
 * Registers one empty anonymous instance of c with ServiceManager and stores the same instance in
 * a_2.a; any failure is swallowed.
 */
package com.bytedance.crash.apm;

import com.bytedance.news.common.service.manager.ServiceManager;
import com.bytedance.services.apm.api.c;

/**
 * 注册一些公共服务
 */
public final class ApmServiceRegistrar {

    public static boolean registered;

    public static void register() {
        if (registered) {
            return;
        }
        // The flag is set before trying, so later calls return early even when this attempt fails,
        // and registration is never retried.
        registered = true;

        try {
            c service = new c() {};
            ServiceManager.registerService(c.class, service);
            com.bytedance.services.apm.api.a_2.a = service;
        } catch (Throwable ignored) {
            // registration is best-effort
        }

    }
}
