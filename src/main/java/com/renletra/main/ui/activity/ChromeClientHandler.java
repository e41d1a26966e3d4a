package com.renletra.main.ui.activity;

import com.just.agentweb.av;

/**
 * The web screen's chrome-client handler in AgentWeb's chain: it passes every callback on.
 */
public class ChromeClientHandler extends av {
}
