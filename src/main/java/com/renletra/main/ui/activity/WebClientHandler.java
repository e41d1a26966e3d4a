package com.renletra.main.ui.activity;

import com.just.agentweb.au;

/**
 * The web screen's web-client handler in AgentWeb's chain: it passes every callback on.
 */
public class WebClientHandler extends au {
}
