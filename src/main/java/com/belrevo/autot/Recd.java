/*
 * Reads every row of table red through DBHelper.queryred into maps and shows them in a two-line
 * list view, with cursor column 1 on the upper line and column 2 on the lower; back closes the
 * screen.
 */
package com.belrevo.autot;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Translation records: the pairs FF saved in table red, newest first, each as its original text
 * over its translation.
 */
public class Recd extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recd);
		
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		// Column 0 is skipped, and the keys ytxt and dtxt must match the adapter's from array.
		Cursor cursor = DBHelper.getInstance(this).queryred();
		while (cursor.moveToNext()) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("ytxt", cursor.getString(1));
			map.put("dtxt", cursor.getString(2));
			list.add(map);
		}
		// The cursor can be closed here because the adapter reads only the copied maps.
		cursor.close();
		
		ListView recdList = findViewById(R.id.recdlist);
		recdList.setAdapter(new SimpleAdapter(this, list, android.R.layout.simple_list_item_2,
				new String[]{"ytxt", "dtxt"}, new int[]{android.R.id.text1, android.R.id.text2}));
	}
	
	public void back(View view) {
		finish();
	}
}
