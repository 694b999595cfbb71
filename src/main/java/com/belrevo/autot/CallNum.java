/*
 * Keypad screen that builds a phone number digit by digit and hands it back to Call through
 * MySingleton.callnum, which Call.onResume reads after this screen finishes.
 */
package com.belrevo.autot;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

public class CallNum extends FragmentActivity {
	
	private String number;
	private TextView sctxt;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.callnum);
		
		// Cleared on entry, so only a press of the call button leaves a number behind.
		MySingleton.getInstance().callnum="";
		
		number="";
		sctxt=findViewById(R.id.sctxt);
	}
	
	public void onCall(View v) {
		switch (v.getId()) {
		case R.id.ccall:
			MySingleton.getInstance().callnum=number;
			finish();
			break;
		
		case R.id.ccancle:
			// Cancel clears the number, so Call.onResume finds nothing to dial.
			MySingleton.getInstance().callnum="";
			finish();
			break;
			
		case R.id.cb1:
			number=number+"1";
			break;
		case R.id.cb2:
			number=number+"2";
			break;
		case R.id.cb3:
			number=number+"3";
			break;
		case R.id.cb4:
			number=number+"4";
			break;
		case R.id.cb5:
			number=number+"5";
			break;
		case R.id.cb6:
			number=number+"6";
			break;
		case R.id.cb7:
			number=number+"7";
			break;
		case R.id.cb8:
			number=number+"8";
			break;
		case R.id.cb9:
			number=number+"9";
			break;
		case R.id.cb0:
			number=number+"0";
			break;
		case R.id.cbx:
			// Backspace on an empty number leaves it empty.
			if(number.length()>0)
				number=number.substring(0, number.length()-1);
			break;
		default:
			break;
		}
		
		sctxt.setText(number);
	}
}
