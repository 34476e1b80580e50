package cn.jj.module_base.service;

/**
 * A module's service, registered with Modularization under the module's name.
 */
public interface IModuleService {
}
