/*
 * Plain data holder for nine strings: paired my and you name and phone fields, plus lg, ttxt,
 * ytxt, istrans and gid. Setters store values as given with no checks, and each getter returns
 * null until its setter runs. No equals or hashCode is defined, so instances compare by identity.
 */
package com.belrevo.autot;

public class Msg {
	private String lg;
	private String ttxt;
	private String ytxt;
	private String myname;
	private String youname;
	/**
	 * istrans is held as a String, not a boolean.
	 */
	private String istrans;
	private String gid;
	private String youphone;
	private String myphone;
	
	
	
	
	public String getYouname() {
		return youname;
	}
	public void setYouname(String youname) {
		this.youname = youname;
	}
	public String getYouphone() {
		return youphone;
	}
	public void setYouphone(String youphone) {
		this.youphone = youphone;
	}
	public String getMyname() {
		return myname;
	}
	public void setMyname(String myname) {
		this.myname = myname;
	}
	public String getMyphone() {
		return myphone;
	}
	public void setMyphone(String myphone) {
		this.myphone = myphone;
	}
	public String getTtxt() {
		return ttxt;
	}
	public void setTtxt(String ttxt) {
		this.ttxt = ttxt;
	}
	public String getYtxt() {
		return ytxt;
	}
	public void setYtxt(String ytxt) {
		this.ytxt = ytxt;
	}
	public String getLg() {
		return lg;
	}
	public void setLg(String lg) {
		this.lg = lg;
	}
	public String getIstrans() {
		return istrans;
	}
	public void setIstrans(String istrans) {
		this.istrans = istrans;
	}
	public String getGid() {
		return gid;
	}
	public void setGid(String gid) {
		this.gid = gid;
	}
	
}
