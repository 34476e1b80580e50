// Stand-in for the plugin module's share of the app's lifecycle (the module is not in the tree): it
// takes part in none (see NoModuleLifeCycle).
package cn.jj.module_plugin.lifecycle;

import cn.jj.host.NoModuleLifeCycle;

public class ModuleLifeCyclePlugin extends NoModuleLifeCycle {
}
