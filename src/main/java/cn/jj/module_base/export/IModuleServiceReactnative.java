package cn.jj.module_base.export;

import cn.jj.module_base.service.IModuleService;

/**
 * What the React Native module does for the other modules.
 */
public interface IModuleServiceReactnative extends IModuleService {
    /** Back on the default tab, which the React page did not take. */
    void handleDefaultTabBack();
}
