/*
 * Shows a list of languages and saves the one the user picks, either for the user (type "h") or
 * for the other party (type "g"). onCreate loads the language list and the translation-code map
 * before initView, because both the rows and the click handler use them. Each row shows the name
 * in Chinese or English depending on the locale, with a check mark next to the currently saved
 * code. A tap saves the code, its display name and the mapped translation code under the keys for
 * that side, then closes the screen after 600 ms.
 */
package com.belrevo.autot;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LgView extends Activity {

    private ListView YyList;
    /**
     * One entry per language in Confg.lg order; a row's list position indexes straight into it.
     */
    private List<LgMode> yelist = new ArrayList<LgMode>();
    private TextView title;
    private ImageButton backbtn;
    private SimpleAdapter adapter;
    /**
     * duiStr is the language code currently saved for this side, used to mark a row; subype "1"
     * hides the back button.
     */
    private String type, duiStr, subype;
    /**
     * Maps each language code to its translation code, taken from the "ts" object of Confg.ts.
     */
    private JSONObject translationJson;
    private FileHelper fh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lgview);
        type = getIntent().getStringExtra("type");
        subype = getIntent().getStringExtra("subype");
        fh = new FileHelper(this);
        getYyJson();
        getTsYyJson();
        initView();
    }

    public void back(View v) {
        finish();
    }

    private void initView() {
        title = findViewById(R.id.yye);
        backbtn = findViewById(R.id.backbtn);
        if (subype.equals("1")) backbtn.setVisibility(View.INVISIBLE);
        // "h" works on the hlg, hlgstr and htslg keys, and "g" works on glg, glgstr and gtslg.
        if (type.equals("h")) {
            title.setText("Language(Self)");
            duiStr = fh.read("hlg");
        } else if (type.equals("g")) {
            title.setText("Language(Other party)");
            duiStr = fh.read("glg");
        }
        /*** 设置控件属性  ********/
        YyList = findViewById(R.id.yylist);
        YyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks the tapped row at once, before the values are saved.
                TextView tv = view.findViewById(R.id.dui);
                tv.setText("√");
                if (type.equals("h")) {
                    fh.save("hlg", yelist.get(position).getCd());
                    fh.save("hlgstr", yelist.get(position).getCen());
                    try {
                        // If the code has no entry in translationJson, the exception is printed
                        // and htslg keeps its old value while hlg already holds the new code; the
                        // "g" branch behaves the same way.
                        fh.save("htslg", translationJson.getString(yelist.get(position).getCd()));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (type.equals("g")) {
                    fh.save("glg", yelist.get(position).getCd());
                    fh.save("glgstr", yelist.get(position).getCen());
                    try {
                        fh.save("gtslg", translationJson.getString(yelist.get(position).getCd()));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The screen closes 600 ms after the tap, so the new mark stays visible until
                // then.
                LgView.this.runOnUiThread(new Runnable() {
                    public void run() {
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                finish();
                            }
                        }, 600);
                    }
                });

            }
        });
        // The map keys "lang" and "dui" fill the R.id.lang and R.id.dui views of each yycell row.
        adapter = new SimpleAdapter(this, getData(), R.layout.yycell, new String[]{"lang", "dui"}, new int[]{R.id.lang, R.id.dui});
        YyList.setAdapter(adapter);
    }

    private List<Map<String, Object>> getData() {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < yelist.size(); i++) {
            LgMode lang = yelist.get(i);
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("lang", lang.getCen());
            // Only the row whose code equals the saved code gets "√"; all others get an empty
            // string.
            if (duiStr.equals(lang.getCd())) {
                map.put("dui", "√");
            } else {
                map.put("dui", "");
            }
            list.add(map);
        }
        return list;
    }

    private void getYyJson() {
        try {
            // Each entry of the "lg" array must have "cn", "en" and "cd"; a malformed entry stops
            // the loop, and only the entries read before it are kept.
            JSONObject jsonObject = new JSONObject(Confg.lg);
            JSONArray langs = jsonObject.getJSONArray("lg");
            for (int i = 0; i < langs.length(); i++) {
                JSONObject item = langs.getJSONObject(i);
                LgMode lang = new LgMode();
                lang.setCn(item.getString("cn"));
                lang.setEn(item.getString("en"));
                // Cen is the display name, chosen once from the device language when the list is
                // built.
                if (MySingleton.getInstance().isZh(this)) {
                    lang.setCen(item.getString("cn"));
                } else {
                    lang.setCen(item.getString("en"));
                }
                lang.setCd(item.getString("cd"));
                yelist.add(lang);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void getTsYyJson() {
        try {
            JSONObject jsonObject = new JSONObject(Confg.ts);
            translationJson = jsonObject.getJSONObject("ts");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
