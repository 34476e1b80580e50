package cn.jj.module_base.export;

import cn.jj.module_base.service.IModuleService;

/**
 * What the tab module (the lobby's tab bar) tells the other modules.
 */
public interface IModuleServiceTab extends IModuleService {
    boolean isTabHostVisible();
}
