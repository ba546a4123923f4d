package com.belvenor.jqgamesdk.viewMode;

/**
 * Holds the init state that InitStateObserver hands to InitActivity.
 */
public class InitViewMode {

    public static class InitBean {

        private boolean init;
        private String msg;

        public boolean isInit() {
            return init;
        }

        public String getMsg() {
            return msg;
        }
    }
}
