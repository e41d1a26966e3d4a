/*
 * Two static fields shared across the process; any screen may overwrite them, and both start null.
 */
package com.renletra.main.ui.custom;

/**
 * The title and address of the page the web screen shows, sent along when chatting about it.
 */
public class WebPageState {

    public static String title;

    public static String pageUrl;
}
