// Stand-in for AgentWeb's obfuscated permission interceptor com.just.agentweb.ax (not served by any
// registry): asked before a page gets a permission (here: location); true refuses it, false lets the
// default handling grant it.
package com.just.agentweb;

public interface ax {
    boolean a(String url, String[] permissions, String action);
}
