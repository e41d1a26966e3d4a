/*
 * Mirrors the nested reply as three static classes, RootBean, DataBean and ItemBean, each reached
 * through the getter of the level above. Reading a token means walking
 * getRoot().getData().getItem().getToken(), and any level is null if its key was missing.
 */
package com.renletra.main.model;

/**
 * Reply of the IM token and IM user calls: {"root":{"ret","msg","data":{"item":{...}}}}, ret "0"
 * meaning success.
 */
public class RongCloudModel {

    private RootBean root;

    public RootBean getRoot() {
        return root;
    }

    public static class RootBean {
        private String ret;
        private String msg;
        private DataBean data;

        public String getRet() {
            return ret;
        }

        public String getMsg() {
            return msg;
        }

        public DataBean getData() {
            return data;
        }
    }

    public static class DataBean {
        private ItemBean item;

        public ItemBean getItem() {
            return item;
        }
    }

    /**
     * The user's fields, all four plain Strings with getters only.
     */
    public static class ItemBean {
        private String token;
        private String userid;
        private String name;
        private String portraitUri;

        public String getToken() {
            return token;
        }

        public String getUserid() {
            return userid;
        }

        public String getName() {
            return name;
        }

        public String getPortraitUri() {
            return portraitUri;
        }
    }
}
