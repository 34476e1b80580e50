// Stand-in for the tab module's share of the app's lifecycle (the module is not in the tree): it
// takes part in none (see NoModuleLifeCycle).
package cn.jj.module_tab.lifecycle;

import cn.jj.host.NoModuleLifeCycle;

public class ModuleLifeCycleTab extends NoModuleLifeCycle {
}
