package com.belrevo.autot;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

/**
 * Keypad screen. The entered digits go back through MySingleton.callnum, which Call reads in
 * onResume.
 */
public class CallNum extends FragmentActivity {
	
	private String ctnm;
	private TextView sctxt;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.callnum);
		
		MySingleton.getInstance().callnum="";
		
		ctnm="";
		sctxt=findViewById(R.id.sctxt);
	}
	
	/**
	 * Bound by view id from the layout. Every key refreshes the display after the switch.
	 */
	public void onCall(View v) {
		switch (v.getId()) {
		case R.id.ccall:
			MySingleton.getInstance().callnum=ctnm;
			finish();
			break;
		
		case R.id.ccancle:
			MySingleton.getInstance().callnum="";
			finish();
			break;
			
		case R.id.cb1:
			ctnm=ctnm+"1";
			break;
		case R.id.cb2:
			ctnm=ctnm+"2";
			break;
		case R.id.cb3:
			ctnm=ctnm+"3";
			break;
		case R.id.cb4:
			ctnm=ctnm+"4";
			break;
		case R.id.cb5:
			ctnm=ctnm+"5";
			break;
		case R.id.cb6:
			ctnm=ctnm+"6";
			break;
		case R.id.cb7:
			ctnm=ctnm+"7";
			break;
		case R.id.cb8:
			ctnm=ctnm+"8";
			break;
		case R.id.cb9:
			ctnm=ctnm+"9";
			break;
		case R.id.cb0:
			ctnm=ctnm+"0";
			break;
		case R.id.cbx:
			// Backspace; does nothing when the number is empty.
			if(ctnm.length()>0)
				ctnm=ctnm.substring(0, ctnm.length()-1);
			break;
		default:
			break;
		}
		
		sctxt.setText(ctnm);
	}
}
