package com.rallevia.jjcrashlytics.api;

import com.rallevia.jjcrashlytics.config.CrashlyticsConfig;

/**
 * Public name for CrashlyticsConfig that is passed to initCrashReport; it adds no fields.
 */
public class UserConfig extends CrashlyticsConfig
{
    public UserConfig()
    {
        super();
    }
}
