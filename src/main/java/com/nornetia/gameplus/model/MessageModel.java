/*
 * Holds one message's five text fields plus an id, and turns the text fields into and out of a
 * single string delimited by CRLF. serializ writes the fields in the order _t, _c, _tp, ext, _p,
 * each followed by the separator, and deserialize reads them back by position in that same order,
 * so the two must change together. getSaveKey joins the same fields, with no separator, to form a
 * cache key. The messageid is set by the constructor and accessors but is neither serialized nor
 * part of the key.
 */
package com.nornetia.gameplus.model;

import com.nornetia.gameplus.util.StringUtils;

import java.io.Serializable;

public class MessageModel implements Serializable{
	
	private String messageid;
	private String _t;
	private String _p;
	private String _tp;
	private String ext;
	private String _c;
	
	private final static String SEPARATOR = "\r\n";
	
	public MessageModel(){
		
	}
	
	public MessageModel(String messageid, String title, String content,
			String pic, String titlePic, String ext) {
		super();
		this.messageid = messageid;
		this._t = title;
		this._p = pic;
		this._tp = titlePic;
		this.ext = ext;
		this._c = content;
	}
	
	/**	反序列化	*/
	public static MessageModel deserialize(String message)
	{
		if (StringUtils.isNull(message)) {
			return null;
		}
		
		// The -1 limit keeps trailing empty strings, so serializ output, which ends with a
		// separator, splits into six parts with the last one empty; fewer than five parts gives
		// null.
		String[] msg = message.split(SEPARATOR, -1);
		if (msg == null || msg.length < 5) {
			return null;
		}
		
		MessageModel messa = new MessageModel();
		messa.set_t(msg[0]);
		messa.set_c(msg[1]);
		messa.set_tp(msg[2]);
		messa.setExt(msg[3]);
		messa.set_p(msg[4]);
		
		return messa;
	}
	
	
	
	/**
	 * 缓存所需要的消息主键
	 */
	public  String getSaveKey(){
		// Null fields count as empty, so a model holding only _t "hi" gives the key "hi".
		String title = StringUtils.isNull(this._t)?"":this._t;
		String content = StringUtils.isNull(this._c)?"":this._c;
		String picture = StringUtils.isNull(this._p)?"":this._p;
		String titlePic = StringUtils.isNull(this._tp)?"":this._tp;
		String ext = StringUtils.isNull(this.ext)?"":this.ext;
		return title + content + titlePic + ext + picture;
	}

	
	/**
	 * 序列化
	 */
	public String serializ() {
		
		String title = StringUtils.isNull(this._t)?"":this._t;
		String content = StringUtils.isNull(this._c)?"":this._c;
		String picture = StringUtils.isNull(this._p)?"":this._p;
		String titlePic = StringUtils.isNull(this._tp)?"":this._tp;
		String ext = StringUtils.isNull(this.ext)?"":this.ext;
		
		String msges = title + SEPARATOR
			+ content + SEPARATOR
			+ titlePic + SEPARATOR
			+ ext + SEPARATOR
			+ picture + SEPARATOR;
		
		return msges;
	}
	
	
	public String getExt() {
		return ext;
	}
	public String getMessageid() {
		return messageid;
	}
	public String get_c() {
		return _c;
	}
	public String get_p() {
		return _p;
	}
	public String get_t() {
		return _t;
	}
	public String get_tp() {
		return _tp;
	}
	public void setExt(String ext) {
		this.ext = ext;
	}
	public void setMessageid(String messageid) {
		this.messageid = messageid;
	}
	public void set_c(String _c) {
		this._c = _c;
	}
	public void set_p(String _p) {
		this._p = _p;
	}
	public void set_t(String _t) {
		this._t = _t;
	}
	public void set_tp(String _tp) {
		this._tp = _tp;
	}

}
