/*
 * Plain mutable holder for five strings, ext, _p, _tp, _t and _c, each with a getter and setter
 * that do no checks; unset fields stay null.
 */
package com.nornetia.gameplus.model;

public class LastMessageModel {
	
	private String ext;
	private String _p;
	private String _tp;
	private String _t;
	private String _c;
	
	public String getExt() {
		return ext;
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
