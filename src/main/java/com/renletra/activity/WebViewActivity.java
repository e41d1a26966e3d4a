/*
 * Shows a single WebView with JavaScript enabled and loads one fixed address into it once, during
 * init.
 */
package com.renletra.activity;

import android.content.Context;
import android.webkit.WebView;

import com.renletra.main.R;

public class WebViewActivity extends BaseActivity{
	WebView webView;
	
	@Override
	protected Context getContext() {
		return this;	
	}

	@Override
	protected void init() {
		setContentView(R.layout.m_purshase_webview);
		System.out.println("------进入WebViewActivity----");
		
		webView=(WebView)findViewById(R.id.purshase_webview);
		// JavaScript is switched on before the page loads, so the page's scripts can run.
		webView.getSettings().setJavaScriptEnabled(true);
		
		webHtml();
		
		
	}
	
	/**
	 * 加载网页
	 */
	private void webHtml() {
		webView.loadUrl("http://www.baidu.com");
		
		
	}

}
