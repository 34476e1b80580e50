/*
 * Loading screen contract with one method that sets its prompt text.
 */
package cn.jj.mobile.common.lobby.view.impl;

public interface ILoginLoadingView {
    void setPromptText(String text);
}
