/*
 * Keeps one static map from module name to service object. The host fills it through
 * setModuleInterface, and each getter looks up a fixed key and casts the result to that module's
 * interface. Lifecycle registration is a separate path handed to ModuleLifeCycleManager, so a
 * module may appear in either, both or neither. A getter returns null while nothing is registered
 * under its key, so callers that dereference the result, such as RouterManager, need the service
 * registered first.
 */
package cn.jj.module_base;

import cn.jj.module_base.export.IModuleServiceBase;
import cn.jj.module_base.export.IModuleServiceSpine;
import cn.jj.module_base.export.IModuleServicePlugin;
import cn.jj.module_base.export.IModuleServiceFeedback;
import cn.jj.module_base.export.IModuleServiceWeb;
import cn.jj.module_base.export.IModuleServiceUI;
import cn.jj.module_base.export.IModuleServiceReactnative;
import cn.jj.module_base.export.IModuleServiceTab;
import cn.jj.module_base.export.IModuleServiceThirds;
import cn.jj.module_base.lifecycle.IModuleLifeCycle;
import cn.jj.module_base.lifecycle.ModuleLifeCycleManager;
import cn.jj.module_base.service.IModuleService;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The module registry: the host registers each module's service under the module's name ("base",
 * "thirds", …) and the modules reach each other through it.
 */
public class Modularization {
    /**
     * ConcurrentHashMap lets any thread look up while another registers, and it rejects null keys
     * and values, so a null name or service throws NullPointerException.
     */
    private static final ConcurrentHashMap<String, IModuleService> sModules = new ConcurrentHashMap<>();

    /**
     * A second service under the same name replaces the first, and later getter calls return only
     * the newest one.
     */
    public static void setModuleInterface(String name, IModuleService service) {
        sModules.put(name, service);
    }

    /** A module's share of the lifecycle (see ModuleLifeCycleManager). */
    public static void registerModule(IModuleLifeCycle module) {
        ModuleLifeCycleManager.register(module);
    }

    public static IModuleServiceBase getModuleInterfaceBase() {
        // The cast happens at lookup: a service under "base" that does not implement
        // IModuleServiceBase fails here with ClassCastException, not at registration, while a
        // missing entry casts to null. Every getter below works the same way with its own key.
        return (IModuleServiceBase) sModules.get("base");
    }

    public static IModuleServiceThirds getModuleInterfaceThirds() {
        return (IModuleServiceThirds) sModules.get("thirds");
    }

    public static IModuleServiceTab getModuleInterfaceTab() {
        return (IModuleServiceTab) sModules.get("tab");
    }

    public static IModuleServiceReactnative getModuleInterfaceReactnative() {
        return (IModuleServiceReactnative) sModules.get("reactnative");
    }

    public static IModuleServiceUI getModuleInterfaceUI() {
        return (IModuleServiceUI) sModules.get("ui");
    }

    public static IModuleServiceWeb getModuleInterfaceWeb() {
        return (IModuleServiceWeb) sModules.get("web");
    }

    public static IModuleServiceFeedback getModuleInterfaceFeedback() {
        return (IModuleServiceFeedback) sModules.get("feedback");
    }

    public static IModuleServicePlugin getModuleInterfacePlugin() {
        return (IModuleServicePlugin) sModules.get("plugin");
    }

    public static IModuleServiceSpine getModuleInterfaceSpine() {
        return (IModuleServiceSpine) sModules.get("spine");
    }
}
