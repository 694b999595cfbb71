/*
 * A chat screen for one contact, named by the "phone" and "name" intent extras, that shows each
 * message with its translation. On create it loads the stored messages between that contact and
 * the local account into mDataArrays, which CellAdapter displays. It also registers its Handler
 * with the Agoago singleton so incoming messages arrive on the main thread. Text the user submits
 * is shown as a "z" entry, saved through DBHelper and sent as JSON through Agoago. Incoming "g"
 * entries are passed to LtInstance for translation into the "htslg" language, and the result is
 * written to both the entry and the database.
 */
package com.belrevo.autot;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class InCall extends FragmentActivity
{

    private TextView titleView;

    private EditText spktxt;
    private ListView spkList;

    private FileHelper fileHelper;


    private String name,phone;


    /**
     * Backing list that mAdapter shares; each change must be followed by notifyDataSetChanged on
     * the main thread. Type "z" marks text the local user wrote, and item clicks ignore it; "g"
     * marks entries that can be translated.
     */
    private List<SpkMode> mDataArrays = new ArrayList<SpkMode>();
    private CellAdapter mAdapter;


    /**
     * Created in onCreate and handed to Agoago; setStart also posts to it from timer threads.
     */
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.incall);

        // Keeps the screen on for as long as this activity's window is showing.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        fileHelper=new FileHelper(this);


        // The "name" extra must be present, because initView calls name.equals on it.
        name=getIntent().getStringExtra("name");
        phone=getIntent().getStringExtra("phone");


        initView();




        // Built on the main thread without a Looper argument, so it binds to the main looper and
        // handleMessage can touch views directly.
        handler = new Handler()
        {

            @Override
            public void handleMessage(Message msg)
            {
                switch (msg.what)
                {


                    case 1:

                        break;

                    case 2:

                        break;

                    case 3:

                        // For what 3, msg.obj must be a JSONObject with "msg" and "lg". If either
                        // key is missing, the JSONException is caught and no entry is added.
                        SpkMode sm = new SpkMode();

                        sm.setType("g");
                        try
                        {
                            sm.setYtxt(((JSONObject)msg.obj).getString("msg"));
                            sm.setDtxt("");
                            sm.setFlang(((JSONObject)msg.obj).getString("lg"));

                            // The entry is added before translating because translate() writes the
                            // result into this same SpkMode object. The list shows it now and
                            // again with the translation once that arrives.
                            mDataArrays.add(sm);
                            mAdapter.notifyDataSetChanged();



                            translate(sm);

                        } catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                        break;



                    case 11:


                        break;

                    default:
                        super.handleMessage(msg);
                        break;
                }
            }
        };

        // agohandler holds a single handler, and this registration is repeated in onResume so
        // delivery returns to this screen after another one replaces it.
        Agoago.getInstance().agohandler = handler;

        // Must run after initView, because getMsg fills mAdapter, which initView creates.
        getMsg();

    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {

        switch (keyCode)
        {
            // Consumes the hardware back key, so only back(View) closes this screen.
            case KeyEvent.KEYCODE_BACK:

                return true;
        }

        return super.onKeyDown(keyCode, event);
    }


    public void back(View view){

        finish();

    }




    @Override
    public void onResume()
    {
        super.onResume();

        Agoago.getInstance().agohandler = handler;

    }




    @Override
    protected void onStop()
    {
        super.onStop();

    }



    @Override
    public void onPause()
    {
        super.onPause();
    }





    private void initView()
    {

        titleView=findViewById(R.id.yye);




        spktxt=findViewById(R.id.spktxt);

        // Hiding the keyboard submits the typed text the same way onFind does. The field is then
        // cleared so the next hide does not send it again.
        SoftKeyBoardListener.setListener(InCall.this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {

            }
            @Override
            public void keyBoardHide(int height) {

                if(spktxt.getText().toString().length()>0)
                {

                    addContent(spktxt.getText().toString());
                    insertMsg(spktxt.getText().toString(),"");
                    sendMsg(spktxt.getText().toString());
                }




                spktxt.setText("");

            }
        });


        if(name.equals(""))
        {

            titleView.setText(phone);

        }else
        {


            titleView.setText(phone);

        }





        spkList=findViewById(R.id.spklist);
        spkList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {


                // Tapping an entry re-translates it on a new thread unless the user wrote it;
                // translate posts its UI updates back with runOnUiThread.
                final SpkMode sm=mDataArrays.get(position);
                if(sm.getType().equals("z"))
                {
                    return;
                }

                new Thread(new Runnable(){

                    @Override
                    public void run() {

                        translate(sm);
                    }

                }).start();




            }
        });
        // Returning true consumes the long press, so no click event follows it.
        spkList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
        {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,final int position, long id)
            {

                return true;
            }
        });

        // The adapter receives the same list instance, so later edits to mDataArrays appear after
        // notifyDataSetChanged.
        mAdapter = new CellAdapter(InCall.this, mDataArrays);
        spkList.setAdapter(mAdapter);

    }



    /**
     * Same steps as keyBoardHide: show locally, store, then send. Empty input is not sent, but the
     * field is cleared in every case.
     */
    public void onFind(View view)
    {

        if(spktxt.getText().toString().length()>0)
        {

            addContent(spktxt.getText().toString());

            insertMsg(spktxt.getText().toString(),"");




            sendMsg(spktxt.getText().toString());
        }




        spktxt.setText("");

    }



    /**
     * Stores the local account from fileHelper alongside the contact. ttxt is the written text,
     * ytxt is its translation (empty when sent), and istrans is "1".
     */
    private void insertMsg(String ttxt,String dtxt)
    {
        ContentValues values = new ContentValues();
        values.put("youself", phone);
        values.put("youselfname", name);
        values.put("myname", fileHelper.read("aname"));
        values.put("myphone", fileHelper.read("account"));
        values.put("ttxt", ttxt);
        values.put("ytxt", dtxt);
        values.put("lg", fileHelper.read("htslg"));

        values.put("istrans", "1");


        DBHelper.getInstance(InCall.this).INSERT_msg(values);
    }



    private void getMsg()
    {
        // Selects the rows for this contact's phone and the local account, in the order DBHelper
        // returns them.
        Cursor cursor = DBHelper.getInstance(InCall.this).query_msg(
                phone, fileHelper.read("account"));

        mDataArrays.clear();//清空list

        // getMsg reads columns by position: 1 contact phone, 2 contact name, 3 own name, 4 own
        // phone, 5 text, 6 translation, 7 language, 8 istrans. The table's column order must match
        // this.
        while (cursor.getCount() > 0 && cursor.moveToNext())
        {
            Msg msg = new Msg();

            msg.setMyname(cursor.getString(3));
            msg.setMyphone(cursor.getString(4));

            msg.setYouname(cursor.getString(2));
            msg.setYouphone(cursor.getString(1));

            msg.setLg(cursor.getString(7));
            msg.setIstrans(cursor.getString(8));

            msg.setTtxt(cursor.getString(5));
            msg.setYtxt(cursor.getString(6));

            SpkMode sm = new SpkMode();


            // Maps the stored flag to a display type: "1" becomes the local "z" and "0" becomes
            // the translatable "g".
            if (msg.getIstrans().equals("1"))
            {
                sm.setType("z");
            } else if (msg.getIstrans().equals("0"))
            {
                sm.setType("g");
            }

            // The stored text becomes the shown original and the stored translation becomes the
            // shown translation, so a reload keeps earlier results.
            sm.setYtxt(msg.getTtxt());
            sm.setDtxt(msg.getYtxt());
            sm.setFlang(msg.getLg());

            mDataArrays.add(sm);
            if (msg.getIstrans().equals("1"))
            {
                msg.getYtxt().length();
            }


            setStart(1);


        }
        cursor.close();

        mAdapter.setData(mDataArrays);
        mAdapter.notifyDataSetChanged();
    }



    /**
     * Each call starts a new daemon Timer, which cannot keep the process alive. After 500 ms it
     * sends a message with the given what to handler, which handles it on the main thread. getMsg
     * calls this once per row, so 5 rows schedule 5 what=1 messages.
     */
    public void setStart(int what)
    {

        TimerTask task = new TimerTask()
        {
            @Override
            public void run()
            {
                Message msg = new Message();
                msg.what = what;
                handler.sendMessage(msg);
            }
        };

        Timer timer = new Timer(true);
        timer.schedule(task, 500);
    }






    /**
     * Builds the outgoing payload and sends it to the contact's phone. If a put throws, the
     * exception is caught and the partly filled object is still sent.
     */
    private void sendMsg(String msgsend)
    {

        JSONObject myselfObj=new JSONObject();
        try {
            // The language is read from "htslg", the same value insertMsg stores.
            myselfObj.put("lg",fileHelper.read("htslg"));
            myselfObj.put("youself",phone);
            myselfObj.put("youselfname",name);
            myselfObj.put("myself",fileHelper.read("account"));
            myselfObj.put("myselfname",fileHelper.read("aname"));
            myselfObj.put("type","1");
            myselfObj.put("msg",msgsend);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Agoago.getInstance().messageInstantSend(phone, myselfObj.toString());



    }



    /**
     * Adds the user's own text as a "z" entry with an empty translation. The source language is
     * set to the literal "hlg".
     */
    private void addContent(String content)
    {
        SpkMode sm = new SpkMode();

        sm.setYtxt(content);
        sm.setDtxt("");
        sm.setType("z");
        sm.setFlang("hlg");

        mDataArrays.add(sm);

        mAdapter.notifyDataSetChanged();

    }






    /**
     * Translates sm's text from its own language (getFlang) into the "htslg" language. Because
     * every callback wraps its UI work in runOnUiThread, the callbacks may run off the main
     * thread.
     */
    private void translate(final SpkMode sm)
    {
        LtInstance.getInstance().Tls(sm.getYtxt(),sm.getFlang(),fileHelper.read("htslg"),new AsrBlock(){

            @Override
            public void checkedSuccessb(byte[] mres) {

            }

            @Override
            public void checkedSuccess(final JSONObject response) {

                Log.i("response",response.toString());

                try {
                    // An "ed" of "-1" shows the "e" text for 3000 ms and leaves the entry
                    // unchanged. If "ed" is missing, the JSONException is caught and the code goes
                    // on to read "a".
                    if(response.getString("ed").equals("-1"))
                    {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                try {
                                    MySingleton.getInstance().showInfo(InCall.this,response.getString("e"),3000);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                        return;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }



                runOnUiThread(new Runnable() {
                    public void run() {
                        try {

                            sm.setDtxt(response.getString("a"));

                            mAdapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                        // Runs even when "a" was missing. In that case sm.getDtxt() is still the
                        // earlier value, for example "" for a freshly received entry.
                        DBHelper.getInstance(InCall.this).updatemsg("1",sm.getDtxt(),sm.getYtxt());
                    }
                });

            }

            @Override
            public void checkedException(final String msg) {

                runOnUiThread(new Runnable()
                {
                    public void run()
                    {

                        MySingleton.getInstance().showInfo(InCall.this,msg,3000);

                    }
                });

            }
        });

    }


    private void openSco(int type) {
        
    }


    private void startSpk(String content) {
        
    }


}
