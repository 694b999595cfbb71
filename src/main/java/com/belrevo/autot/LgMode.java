package com.belrevo.autot;

/**
 * One language of Confg.lg: Chinese name, English name, the name shown, and the language code.
 */
public class LgMode {
	private String cn;
	private String en;
	private String cen;
	private String cd;
	
	public void setCn(String cn) {
		this.cn = cn;
	}
	public void setEn(String en) {
		this.en = en;
	}
	public String getCen() {
		return cen;
	}
	public void setCen(String cen) {
		this.cen = cen;
	}
	public String getCd() {
		return cd;
	}
	public void setCd(String cd) {
		this.cd = cd;
	}
}
