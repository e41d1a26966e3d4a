/*
 * Read through getRoot().getRet() and getRoot().getData().getFileName(); ret is a String, so codes
 * are compared as text, and each level is null if its key is absent.
 */
package com.renletra.main.model;

/**
 * Reply of a picture upload: {"root":{"ret","msg","data":{"fileName"}}}, ret "0" meaning stored
 * and "3" an upload error.
 */
public class UpLoadImgModel {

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
        private String fileName;

        public String getFileName() {
            return fileName;
        }
    }
}
