/*
 * Holds the event ids the ads pass to IAdListeners.sendEvent. Six of them also have a default
 * message, and each message shares its name with its id in key.
 */
package com.velsavex.configs;

/**
 * Event ids sent to IAdListeners.sendEvent (in key) and the default messages that go with them.
 */
public class AdEventConfig {
    /**
     * Messages exist only for the show error and the five native float icon events; the other five
     * ids in key have none.
     */
    public static final String intersititial_show_error = "插屏展示失败";
    public static final String native_float_icon_request = "原生浮标请求";
    public static final String native_float_icon_request_success = "原生浮标请求成功";
    public static final String native_float_icon_request_error = "原生浮标请求失败";
    public static final String native_float_icon_click_success = "原生浮标点击";
    public static final String native_float_icon_show_error_by_type = "原生浮标类型不支持";

    /**
     * Each id is the same text as its constant name, so the game receives that name as the event
     * id; changing a value changes what the game matches on.
     */
    public static class key {
        public static final String intersititial_video_request = "intersititial_video_request";
        public static final String intersititial_show_success = "intersititial_show_success";
        public static final String intersititial_click_success = "intersititial_click_success";
        public static final String intersititial_show_error = "intersititial_show_error";
        public static final String video_reward = "video_reward";
        public static final String video_no_data = "video_no_data";
        public static final String native_float_icon_request = "native_float_icon_request";
        public static final String native_float_icon_request_success = "native_float_icon_request_success";
        public static final String native_float_icon_request_error = "native_float_icon_request_error";
        public static final String native_float_icon_click_success = "native_float_icon_click_success";
        public static final String native_float_icon_show_error_by_type = "native_float_icon_show_error_by_type";
    }
}
