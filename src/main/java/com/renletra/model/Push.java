package com.renletra.model;

/**
 * 推送消息
 */
public class Push {

	private int id;
	private String title;
	private String content;

	public void setId(int id) {
		this.id = id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
