package com.renletra.main.net;

/**
 * The same callback under the name a few screens import.
 */
public abstract class HttpCallback extends com.renletra.main.callback.HttpCallback {
}
