/*
 * Settings screen for a single "time" value chosen from 3, 5, 7, 9, 11, 13 or 15. Each row click
 * hides every marker, shows the chosen row's marker, saves the value and sends a matching fixed
 * code string to the handler held by MySingleton. On open, initView shows the marker for the saved
 * value.
 */
package com.belrevo.autot;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

public class Set extends Activity {
	private FileHelper fileHelper;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set);
		
		fileHelper = new FileHelper(this);
		
		initView();
	}
	public void back(View view) {
		finish();
	}
	
	/**
	 * Click handler for the lay rows. hideMarkers runs first, so exactly one marker is visible
	 * after a known row is clicked. An unknown id leaves all markers hidden and saves nothing.
	 */
	public void goDj(View view) {
		hideMarkers();
		switch (view.getId()) {
		case R.id.lay3:
			findViewById(R.id.bt3).setVisibility(View.VISIBLE);
			
			fileHelper.save("time", "3");
			sendCode("b20105be");
			break;
		case R.id.lay5:
			findViewById(R.id.bt5).setVisibility(View.VISIBLE);
			
			fileHelper.save("time", "5");
			sendCode("b20106be");
			break;
		case R.id.lay7:
			findViewById(R.id.bt7).setVisibility(View.VISIBLE);
			
			fileHelper.save("time", "7");
			sendCode("b20108be");
			break;
		case R.id.lay9:
			findViewById(R.id.bt9).setVisibility(View.VISIBLE);
			
			fileHelper.save("time", "9");
			sendCode("b2010bbe");
			break;
		case R.id.lay11:
			findViewById(R.id.bt11).setVisibility(View.VISIBLE);
			
			fileHelper.save("time", "11");
			sendCode("b2010cbe");
			break;
		case R.id.lay13:
			findViewById(R.id.bt13).setVisibility(View.VISIBLE);
			
			fileHelper.save("time", "13");
			sendCode("b2010ebe");
			break;
		case R.id.lay15:
			findViewById(R.id.bt15).setVisibility(View.VISIBLE);
			
			fileHelper.save("time", "15");
			sendCode("b2010fbe");
			break;
		default:
			break;
		}
	}
	
	private void initView(){
		String time = fileHelper.read("time");
		// A reading of "0" is handled as 5 and written back as "5". A listed value is saved again
		// unchanged. Any other value shows no marker and saves nothing.
		switch (time) {
		case "0":
		case "5":
			findViewById(R.id.bt5).setVisibility(View.VISIBLE);
			fileHelper.save("time", "5");
			break;
		case "3":
			findViewById(R.id.bt3).setVisibility(View.VISIBLE);
			fileHelper.save("time", "3");
			break;
		case "7":
			findViewById(R.id.bt7).setVisibility(View.VISIBLE);
			fileHelper.save("time", "7");
			break;
		case "9":
			findViewById(R.id.bt9).setVisibility(View.VISIBLE);
			fileHelper.save("time", "9");
			break;
		case "11":
			findViewById(R.id.bt11).setVisibility(View.VISIBLE);
			fileHelper.save("time", "11");
			break;
		case "13":
			findViewById(R.id.bt13).setVisibility(View.VISIBLE);
			fileHelper.save("time", "13");
			break;
		case "15":
			findViewById(R.id.bt15).setVisibility(View.VISIBLE);
			fileHelper.save("time", "15");
			break;
		default:
			break;
		}
	}
	private void hideMarkers(){
		findViewById(R.id.bt3).setVisibility(View.INVISIBLE);
		findViewById(R.id.bt5).setVisibility(View.INVISIBLE);
		findViewById(R.id.bt7).setVisibility(View.INVISIBLE);
		findViewById(R.id.bt9).setVisibility(View.INVISIBLE);
		findViewById(R.id.bt11).setVisibility(View.INVISIBLE);
		findViewById(R.id.bt13).setVisibility(View.INVISIBLE);
		findViewById(R.id.bt15).setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Sends the code as message.obj with what 19. If bleHandler is null on the singleton, this
	 * call throws a NullPointerException.
	 */
	private void sendCode(String data){
		Message message = new Message();
		message.what = 19;
		message.obj = data;
		MySingleton.getInstance().bleHandler.sendMessage(message);
	}
}
