/*
 * Runs the launch screen: it seeds default settings on first run, starts the AgoagoServer service,
 * then walks a chain of runtime permission requests, checks Bluetooth and, after a two-second
 * delay, opens Home and closes itself. Control passes from askPermission to
 * onRequestPermissionsResult and back, then to checkBluetooth, which either asks to enable
 * Bluetooth (answered in onActivityResult) or calls setStart. The handler turns the timer and
 * Bluetooth steps into UI actions on the main thread. A permission denial or a device without
 * Bluetooth LE leaves the app on this screen.
 */
package com.belrevo.autot;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends Activity {
	/**
	 * Built in onCreate on the main thread, so messages sent to it from the timer thread are
	 * handled on the main thread; what 1 opens Home and what 2 asks to enable Bluetooth.
	 */
	private Handler handler;
	private FileHelper fileHelper;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		fileHelper = new FileHelper(this);
		
		Intent pintent = new Intent(MainActivity.this, AgoagoServer.class);
		startService(pintent);
		
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					Intent main = new Intent(MainActivity.this, Home.class);
			        startActivity(main);
			        // Finishing removes this screen from the back stack, so Back from Home does
			        // not return here.
			        finish();
					break;
				case 2:
					Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
					// Request code 101 is the one onActivityResult checks.
					startActivityForResult(intent, 101);	
					break;

				default:
					super.handleMessage(msg);
					break;
				}
			}
		};
		
		// initValue runs before the permission chain, so the settings exist before the chain can
		// reach Home.
		initValue();
		askPermission(1);
	}
	
	/**
	 * Writes defaults only while "allvalue" reads "0"; saving "1" there makes later launches skip
	 * the block and keep any changed values. The "time" default of "5" matches the marker Set
	 * shows for 5.
	 */
	private void initValue() {
		if(fileHelper.read("allvalue").equals("0")){
			fileHelper.save("allvalue", "1");
			fileHelper.save("eee", "YOUR_API_KEY");
			fileHelper.save("hlgstr", "English");
			fileHelper.save("hlg", "en-US");
			fileHelper.save("htslg", "en");
			fileHelper.save("glgstr", "Chinese");
			fileHelper.save("glg", "cmn-Hans-CN");
			fileHelper.save("gtslg", "zh-CN");
			fileHelper.save("autop", "1");
			fileHelper.save("time", "5");
		}
	}
	/**
	 * Schedules message 1 once, after 2000 ms, on a daemon Timer whose thread does not keep the
	 * process alive; the handler then opens Home. Each call creates a new Timer.
	 */
	public void setStart(){
		TimerTask task = new TimerTask() { 
            @Override 
            public void run() { 
            	Message message = new Message();
				message.what = 1;
				handler.sendMessage(message);
            }
        }; 
        Timer timer = new Timer(true); 
        timer.schedule(task, 2000);
	}
	
	/**
	 * Step i checks one permission and, when granted, moves to step i + 1; step 4 goes on to
	 * checkBluetooth. A denial stops the chain. Below API 23 this method does nothing, so neither checkBluetooth
	 * nor setStart runs.
	 */
	private void askPermission(int i) {
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
			if(i == 1){
				if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
					   requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
				}else{
					askPermission(2);
				}
			}else if(i == 2){
				if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
					   requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
				}else{
					askPermission(3);
				}
			}else if(i == 3){
				if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
					   requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
				}else{
					askPermission(4);
				}
			}else if(i == 4){
				if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
					   requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO,Manifest.permission.RECORD_AUDIO}, 4);
				}else{
					checkBluetooth();
				}
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 101:
			// Refusing Bluetooth closes this screen, and enabling it continues to Home.
			if(resultCode == RESULT_CANCELED){
				finish();
			}else if(resultCode == RESULT_OK){
				setStart();
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Request codes 1 to 4 match the steps of askPermission; only the first grant result is read. An
		// interrupted request comes back with no results and counts as not granted.
		switch (requestCode) {
		case 1:
			if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
				askPermission(2);
			}
			break;
		case 2:
			if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
				askPermission(3);
			}
			break;
		case 3:
			if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
				askPermission(4);
			}
			break;
		case 4:
			if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
				checkBluetooth();
			}
		default:
			break;
		}
	}
	
	public void checkBluetooth(){
		// Without Bluetooth LE the method returns and nothing further runs, so the app stays on
		// this screen.
		if (!this.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
			return;
		}
		final BluetoothManager bluetoothManager = (BluetoothManager) this.getSystemService(Context.BLUETOOTH_SERVICE);
		BluetoothAdapter mBluetoothAdapter = bluetoothManager.getAdapter();
		
		// A null adapter is treated like a disabled one and also triggers the enable request
		// through message 2.
		if(mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()){
			Message message = new Message();
			message.what = 2;
			handler.sendMessage(message);
		}else{
			setStart();
		}
	}
}
