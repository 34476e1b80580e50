/*
 * Declares an empty final class with no fields or methods.
 */
package cn.jj.module_ui.utils;

public final class ToastUtil$$ExternalSyntheticApiModelOutline0 {}
