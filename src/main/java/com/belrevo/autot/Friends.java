/*
 * Lets the user add a contact to the Lamps group by typing an id into a dialog. onYu builds the
 * dialog, and its Confirm button passes the user's own value from the "email" file together with
 * the typed text to addLamp. addLamp sends both to LtInstance.AddLamp and reports the reply
 * through MySingleton.showInfo on the UI thread. back closes the activity.
 */
package com.belrevo.autot;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Friends extends Activity{
private FileHelper fileHelper;
private EditText editText;
/**
 * Starts empty; isLamp searches it by each entry's IMEI.
 */
private List<Lamp> lampList=new ArrayList<Lamp>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       setContentView(R.layout.friends);
        fileHelper=new FileHelper(this);
    }

    public void back(View V){
        finish();
    }

    /**
     * Empty input sends nothing and only shows a message. Input already present in lampList is
     * reported instead of being sent.
     */
    public void onYu(View V){
        // A new EditText is made on each call and kept in the field, where the Confirm listener
        // reads it; input is not trimmed, so spaces alone count as non-empty.
        editText=new EditText(this);
        SpannableString ss=new SpannableString("Please enter contacts e-mail");
        editText.setHint(ss);
        new AlertDialog.Builder(this).setTitle("Please enter contacts e-mail").setView(editText)
                .setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(editText.getText().toString().length()>0) {
                            String s=editText.getText().toString();
                            if(isLamp(s)){
                                MySingleton.getInstance().showInfo(Friends.this, s+"Already in the Lamps group", 3000);
                            }else {
                             // The first id comes from the "email" file; if that file can't be
                             // read, FileHelper gives "0" and that value is sent.
                             addLamp(fileHelper.read("email"),s);
                            }

                        }else{
                            MySingleton.getInstance().showInfo(Friends.this, "Please make sure Lamps ID is 19 characters", 3000);
                        }
                    }
                }).setNegativeButton("Cancel", null).show();
    }
    /**
     * Exact, case-sensitive match against the IMEI of each entry in lampList.
     */
    private boolean isLamp(String imei){
        for(int i=0;i<lampList.size();i++) {
            if (imei.equals(lampList.get(i).getImei())) {
               return true;
            }
        }
        return false;
    }
    private void addLamp(String imeia,String imeib){
        LtInstance.getInstance().AddLamp(imeia,imeib,"","",new AsrBlock(){
            @Override public void checkedSuccess(final JSONObject response) {
                runOnUiThread(new Runnable() {
                    @Override public void run() {
                        try {
                            // Only an "a" of exactly "ok" counts as added; any other value, or a
                            // missing "a", shows the does-not-exist message.
                            if (response.getString("a").equals("ok")) {
                                MySingleton.getInstance().showInfo(Friends.this, "Added to the Lamps group", 3000);
                            }else{
                                MySingleton.getInstance().showInfo(Friends.this, "Lamps ID does not exist", 3000);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            MySingleton.getInstance().showInfo(Friends.this, "Lamps ID does not exist", 3000);
                        }
                    }
                });
            }
            // The failure text from LtInstance is shown as is, with the same 3000 as the other
            // messages.
            @Override public void checkedException(final String msg) {
                runOnUiThread(new Runnable() {
                    @Override public void run() {
                        MySingleton.getInstance().showInfo(Friends.this, msg, 3000);
                    }
                });
            }
            @Override public void checkedSuccessb(byte[] data) {
            }
        });
    }

}
