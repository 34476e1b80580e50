package cn.jj.rnmodule;

import com.facebook.react.ReactPackage;

/**
 * The Dolphin host's own native modules, as one package of its React instance.
 */
public class RnPackage implements ReactPackage {
}
