package com.rallevia.jjcrashlytics.api;

import com.rallevia.jjcrashlytics.config.CrashlyticsConfig;

/**
 * Public name for CrashlyticsConfig that is passed to initCrashReport; it adds no fields.
 */
public class UserConfig extends CrashlyticsConfig
{
    /** The game the host reports for (AndroidInterface.initJJBugly sets it by reflection). */
    public String gameId = "";

    public UserConfig()
    {
        super();
    }

    public synchronized UserConfig setGameId(String gameId)
    {
        this.gameId = gameId;
        return this;
    }
}
