// Stand-in for the thirds module's share of the app's lifecycle (the module is not in the tree): it
// takes part in none (see NoModuleLifeCycle).
package cn.jj.module_thirds.lifecycle;

import cn.jj.host.NoModuleLifeCycle;

public class ModuleLifeCycleThirds extends NoModuleLifeCycle {
}
