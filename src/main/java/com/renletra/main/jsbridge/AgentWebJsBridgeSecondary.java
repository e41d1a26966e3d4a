/*
 * Mirrors AgentWebJsBridge field for field; both references are set once, in the constructor, and
 * never reassigned in this class.
 */
package com.renletra.main.jsbridge;

import android.content.Context;

import com.just.agentweb.a;

/**
 * The object the web pages see as window.agentweb2: it holds the page's AgentWeb and the screen
 * that shows it.
 */
public class AgentWebJsBridgeSecondary {

    private a agentWeb;
    private Context context;

    public AgentWebJsBridgeSecondary(a agentWeb, Context context) {
        this.agentWeb = agentWeb;
        this.context = context;
    }
}
