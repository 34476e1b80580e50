/*
 * Holds the set of services whose events get uploaded. isServiceSampled passes every service when
 * isAllSample is set, otherwise only members of the set, and none when the set is null.
 */
package com.bytedance.crash.config2;

import java.util.Set;

public final class EventConfig {

    public Set<String> sampledServices;

    public boolean isAllSample;

    /**
     * isAllSample is left false here.
     */
    public EventConfig(Set<String> sampledService) {
        this.sampledServices = sampledService;
    }

    public final boolean isServiceSampled(String service) {
        if (isAllSample) {
            return true;
        }
        if (sampledServices != null) {
            return sampledServices.contains(service);
        }
        return false;
    }

    @Override
    public final String toString() {
        return "EventConfig{" +
                "sampledService=" + sampledServices +
                ", isAllSample=" + isAllSample +
                '}';
    }
}
