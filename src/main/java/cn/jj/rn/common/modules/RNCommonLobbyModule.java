package cn.jj.rn.common.modules;

import cn.jj.rn.common.communicate.RNLobbyInterface;

/**
 * The lobby module of React Native's bridge (old architecture): holds the lobby's interface as
 * RTNCommonLobbyModule does for the TurboModule.
 */
public class RNCommonLobbyModule {
    private static RNLobbyInterface mLobbyInterface;

    public static void setLobbyInterface(RNLobbyInterface lobbyInterface) {
        mLobbyInterface = lobbyInterface;
    }

    public static RNLobbyInterface getLobbyInterface() {
        return mLobbyInterface;
    }
}
