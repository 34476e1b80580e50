// Stand-in for the web module's share of the app's lifecycle (the module is not in the tree): it
// takes part in none (see NoModuleLifeCycle).
package cn.jj.module_web.lifecycle;

import cn.jj.host.NoModuleLifeCycle;

public class ModuleLifeCycleWeb extends NoModuleLifeCycle {
}
