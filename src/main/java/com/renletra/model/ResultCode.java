package com.renletra.model;

/**
 * 接口返回的结果
 */
public class ResultCode {

	private int ret;
	private String msg;
	private String errorcode;
	private int total;// 总数，未知时为-1
	private boolean tag;

	public int getRet() {
		return ret;
	}

	public void setRet(int ret) {
		this.ret = ret;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setErrorcode(String errorcode) {
		this.errorcode = errorcode;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public boolean isTag() {
		return tag;
	}

	public void setTag(boolean tag) {
		this.tag = tag;
	}
}
