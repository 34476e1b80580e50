/*
 * Single-method callback that hands a string payload to whoever implements it.
 */
package cn.jj.dolphincore.listener;

public interface NotifyHost {

    void notify(String data);
}
