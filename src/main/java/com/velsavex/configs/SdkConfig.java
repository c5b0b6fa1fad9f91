package com.velsavex.configs;

/**
 * The SDK's own settings from its config file.
 */
public class SdkConfig {
    public String channel;
    public String adName;
    public String screenOrientation;
    /**
     * Class name of the game's activity, started when the splash ad ends on a cold start.
     */
    public String gameActivity;
}
