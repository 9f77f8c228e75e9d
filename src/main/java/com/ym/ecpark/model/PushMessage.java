package com.ym.ecpark.model;

import java.io.Serializable;

/**
 * 推送消息，随Intent传给提醒页面
 */
public class PushMessage implements Serializable {

	/** 
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 3840126658210347693L;

	/** 标题 */
	private String title;
	/** 内容 */
	private String content;
	/** 消息类型 */
	private String tag;
	/** 评估项编码 */
	private String itemCode;

	/**
	 * @param title the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}
	/**
	 * @return the content
	 */
	public String getContent() {
		return content;
	}
	/**
	 * @param content the content to set
	 */
	public void setContent(String content) {
		this.content = content;
	}
	/**
	 * @return the tag
	 */
	public String getTag() {
		return tag;
	}
	/**
	 * @param tag the tag to set
	 */
	public void setTag(String tag) {
		this.tag = tag;
	}
	/**
	 * @return the itemCode
	 */
	public String getItemCode() {
		return itemCode;
	}
	/**
	 * @param itemCode the itemCode to set
	 */
	public void setItemCode(String itemCode) {
		this.itemCode = itemCode;
	}
}
