/*
 * Holds one customer question and its reply: the asker, time, title and body, then the reply text,
 * its id and its time.
 */
package com.renletra.model;

/**
 * 客户留言
 */
public class CusMessage {

	private int mid;// 问题Id
	private String name;
	/**
	 * The asked time and reply time are kept as text in whatever format they arrive.
	 */
	private String time;
	private String msg;// 标题
	private String content;
	/**
	 * The asker's picture address, stored as given.
	 */
	private String avater;// 头像
	private String answer;// 回复内容
	/**
	 * An int, so it reads 0 until set; an unset reply id and an id of 0 look the same.
	 */
	private int answerId;
	private String updataTime;// 回复时间

	public int getMid() {
		return mid;
	}

	public void setMid(int mid) {
		this.mid = mid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAvater() {
		return avater;
	}

	public void setAvater(String avater) {
		this.avater = avater;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public int getAnswerId() {
		return answerId;
	}

	public void setAnswerId(int answerId) {
		this.answerId = answerId;
	}

	public void setUpdataTime(String updataTime) {
		this.updataTime = updataTime;
	}
}
