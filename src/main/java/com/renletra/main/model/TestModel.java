/*
 * The outer TestModel holds nothing; parse into TestModel.RootBean, whose root wraps data as an
 * untyped Object.
 */
package com.renletra.main.model;

/**
 * Reply of the test screen's picture call: {"root":{"data":...}}.
 */
public class TestModel {

    public static class RootBean {
        private Root root;

        public Root getRoot() {
            return root;
        }
    }

    public static class Root {
        private Object data;

        public Object getData() {
            return data;
        }
    }
}
