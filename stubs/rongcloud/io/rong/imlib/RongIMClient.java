// Stands in for RongCloud's io.rong.imlib.RongIMClient (plain stand-in of an outside IM service): its
// error codes and the connect callback.
package io.rong.imlib;

public class RongIMClient {

    public enum ErrorCode {
        /**
         * The SDK defines many more codes.
         */
        UNKNOWN, RC_NET_UNAVAILABLE
    }

    public abstract static class ConnectCallback {
        /** The token is empty: get a new one from the app's server. */
        public abstract void onTokenIncorrect();

        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }
}
