/*
 * Empty class with no fields or methods, so it carries nothing beyond its type.
 */
package cn.jj.dolphincore.listener;

public class NotifyResult {
}
