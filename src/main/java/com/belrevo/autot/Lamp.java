package com.belrevo.autot;

/**
 * One entry of the Lamps group, known by its id.
 */
public class Lamp {
	private String imei;
	
	public String getImei() {
		return imei;
	}
}
