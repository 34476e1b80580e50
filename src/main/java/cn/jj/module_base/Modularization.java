package cn.jj.module_base;

import cn.jj.module_base.export.IModuleServiceBase;
import cn.jj.module_base.export.IModuleServiceThirds;
import cn.jj.module_base.service.IModuleService;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The module registry: the host registers each module's service under the module's name ("base",
 * "thirds", …) and the modules reach each other through it.
 */
public class Modularization {
    private static final ConcurrentHashMap<String, IModuleService> sModules = new ConcurrentHashMap<>();

    public static void setModuleInterface(String name, IModuleService service) {
        sModules.put(name, service);
    }

    public static IModuleServiceBase getModuleInterfaceBase() {
        return (IModuleServiceBase) sModules.get("base");
    }

    public static IModuleServiceThirds getModuleInterfaceThirds() {
        return (IModuleServiceThirds) sModules.get("thirds");
    }
}
