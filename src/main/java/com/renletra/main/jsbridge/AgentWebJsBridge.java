/*
 * Keeps the two references handed to its constructor; both fields are set only there and never
 * reassigned in this class.
 */
package com.renletra.main.jsbridge;

import android.content.Context;

import com.just.agentweb.a;

/**
 * The object the web pages see as window.agentweb: it holds the page's AgentWeb and the screen
 * that shows it.
 */
public class AgentWebJsBridge {

    private a agentWeb;
    private Context context;

    public AgentWebJsBridge(a agentWeb, Context context) {
        this.agentWeb = agentWeb;
        this.context = context;
    }
}
