package com.belrevo.autot;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by MainActivity: sets Agoago going (signalling client and video engine) with this
 * service's context, so calls and messages arrive while the app is open, and gives LtInstance the
 * speech and translation server's address.
 */
public class AgoagoServer extends Service {
	
	@Override
	public void onCreate() {
		super.onCreate();
		LtInstance.getInstance().setUrl(getString(R.string.lt_server));
		Agoago.getInstance().init(getApplicationContext());
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
