// Stand-in for the UI module's share of the app's lifecycle (not in the tree): it takes part in
// none (see NoModuleLifeCycle). The module's service is the project's own ModuleServiceUIImpl.
package cn.jj.module_ui.lifecycle;

import cn.jj.host.NoModuleLifeCycle;

public class ModuleLifeCycleUI extends NoModuleLifeCycle {
}
