package com.velsavex.configs;

/**
 * One ad adapter's keys from the SDK's config file.
 */
public class AdConfig {
    public String app_id;
    public String app_key;
    public String hotCloudKey;
}
