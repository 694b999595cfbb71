package com.belrevo.autot;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * State shared between screens: the number picked on the keypad and the handler that receives
 * the earpiece's Bluetooth events.
 */
public class MySingleton {
	private static MySingleton instance;
	
	public String callnum = "";
	public Handler bleHandler;
	
	public static synchronized MySingleton getInstance() {
		if (instance == null) {
			instance = new MySingleton();
		}
		return instance;
	}
	
	/**
	 * Shows text in a toast and takes it away after about ms milliseconds (a toast lasts 3.5 s at
	 * most).
	 */
	public void showInfo(Context context, String text, int ms) {
		final Toast toast = Toast.makeText(context, text, ms > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
		toast.show();
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			public void run() {
				toast.cancel();
			}
		}, ms);
	}
	
	/**
	 * A new channel id taken from the time in milliseconds.
	 */
	public String getHTime() {
		return String.valueOf(System.currentTimeMillis());
	}
	
	public boolean isZh(Context context) {
		return context.getResources().getConfiguration().locale.getLanguage().equals("zh");
	}
}
