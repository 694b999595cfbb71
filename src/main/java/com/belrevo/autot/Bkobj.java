package com.belrevo.autot;

/**
 * One row of the contact book: name, phone and the "1"/"0" new-message marker.
 */
public class Bkobj {
	private String name;
	private String phone;
	private String ismag;
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getIsmag() {
		return ismag;
	}
	public void setIsmag(String ismag) {
		this.ismag = ismag;
	}
}
