// Stand-in for the feedback module's share of the app's lifecycle (the module is not in the tree): it
// takes part in none (see NoModuleLifeCycle).
package cn.jj.module_feedback.lifecycle;

import cn.jj.host.NoModuleLifeCycle;

public class ModuleLifeCycleFeedback extends NoModuleLifeCycle {
}
