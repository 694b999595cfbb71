/*
 * Runs a one-to-one call screen: the starting intent says whether this side places the call (type
 * "1") or waits to be called, and the page invites or answers through Agoago and rings with a
 * looping tone until the call connects or ends. Once connected, codes from the earpiece start and
 * stop recording through LtInstance, and the recognized text is appended to the transcript and
 * sent to the peer untranslated. Messages arriving from the peer come in as what 3 on handler, are
 * translated into this side's language, added to the transcript and spoken. Agoago and MySingleton
 * deliver events through handler and bleHandler, which onPause clears and onResume sets again.
 * Every way out goes through exitView, which picks how to leave from iscalling and type.
 */
package com.belrevo.autot;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

//一对一通信界面
public class InChat extends FragmentActivity {

    private TextView nameText,promptText;
    private Button answerButton,speakerButton;
    /**
     * name, phone, type and channelID come from the starting intent; phone identifies the peer for
     * invites, channel calls and messages.
     */
    private String name,phone,type,channelID,hangupType;


    private int speechState = 2;//1=录音中 2=空闲
    private int previousSpeechState = 0;

    private String botId,fromLanguage,toLanguage;
    /**
     * iscalling turns true once the call connects (answered here in jtAct, or by the peer as what
     * 4) and decides how exitView leaves; isspk starts false and is flipped on each jyAct press.
     */
    private boolean iscalling,isspk;
    private TextView contentText;
    private FileHelper fileHelper;
    SoundPool soundPool;
    /**
     * Set only inside the SoundPool load callback, so it is 0 if stopTone runs before the tone has
     * loaded.
     */
    int streamID;
    /**
     * Static, assigned in onCreate and then used by the tone, speech playback and onDestroy.
     */
    private static AudioManager audioManager;
    private boolean  isStopped;
    private Handler volumeHandler;
    /**
     * Kept in a field so onResume can hand it back to MySingleton after onPause clears it there.
     */
    private Handler bleHandler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState);
        setContentView(R.layout.inchat);

        //防止休眠
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        fileHelper=new FileHelper(this);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // SCO and communication mode are switched on before the type check, so they are also set
        // when the page finishes at once; onDestroy turns them back.
        openScoNow();

        name = getIntent().getStringExtra("name");
        phone = getIntent().getStringExtra("phone");
        type = getIntent().getStringExtra("type");
        channelID = getIntent().getStringExtra("channelID");

        // Without a type the page cannot tell caller from callee, so it returns to MainActivity;
        // the return keeps the handlers and tones below from being set up.
        if (type==null){
            startActivity(new Intent(this,MainActivity.class));
            finish();
            return;
        }
        initView();

        // Earpiece data arrives as hex strings with what 5. B10201BE or B10101BE starts recording
        // only while idle (state 2), and B10202BE or B10102BE stops it only while recording (state
        // 1), so repeated codes are ignored: start, start, stop gives one recording and one
        // recognition.
        MySingleton.getInstance().bleHandler=bleHandler=new Handler(){
            @Override
            public void handleMessage(Message msg) {

                switch (msg.what){

                    case 5://获取设备返回的数据
                        System.out.println(msg.obj);
                        String packetMsg=(String) msg.obj ;
                        if (packetMsg.equals("B10201BE")&&speechState==2){
                            speechState = 1;
                            // The recording language is the stored value under hlg, the same key
                            // later used to speak translations.
                            LtInstance.getInstance().startRecord(fileHelper.read("hlg"));
                        }else if (packetMsg.equals("B10101BE")&&speechState==2){
                            speechState = 1;
                            LtInstance.getInstance().startRecord(fileHelper.read("hlg"));

                        }else if (packetMsg.equals("B10202BE")&&speechState==1){
                            speechState = 2;
                            // recognizeSpeech is what stops the recording and sends the result on.
                            recognizeSpeech();
                        }
                        else if (packetMsg.equals("B10102BE")&&speechState==1){
                            speechState = 2;
                            recognizeSpeech();
                        }

                        break;
                    default:
                        super.handleMessage(msg);
                }
            }
        };

        // Only what 1 (a level string) is logged; what 2 is accepted and dropped.
        volumeHandler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what){
                    case 1:
                        Log.i("音量:",(String)msg.obj);
                        break;
                    case 2:
                        break;
                    default:
                        super.handleMessage(msg);
                        break;
                }
            }
        };
        LtInstance.getInstance().setVolumeHandler(volumeHandler);

        // Call events posted to agohandler. Ending events 0, 5 and 9 stop the tone, show a toast
        // and, through setStart, post what 11 six seconds later, which runs exitView.
        handler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what){

                    case 0:
                        stopTone();
                        Toast.makeText(InChat.this,"The other party has ended the call",Toast.LENGTH_LONG).show();
                        setStart(11,6000);
                        break;
                    case 3:
                        try {
                            // A missing msg, lg, myselfname, youself or myself key throws
                            // JSONException, which is caught and the message dropped; type 2 makes
                            // translate also speak the result.
                            translate(((JSONObject)(msg.obj)).getString("msg"),((JSONObject)(msg.obj)).getString("lg"),((JSONObject)(msg.obj)).getString("myselfname"),((JSONObject)(msg.obj)).getString("youself"),((JSONObject)(msg.obj)).getString("myself"),2);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 4://被叫接听后调用

                        stopTone();
                        // Marks the call connected so that exitView leaves the channel instead of
                        // ending the invite.
                        iscalling = true;
                        promptText.setText("");
                        break;
                    case 5://对方挂了电话
                        stopTone();
                        Toast.makeText(InChat.this,"The other party hang up the phone",Toast.LENGTH_LONG).show();
                        setStart(11,6000);
                        break;
                    case 2:
                    case 21:
                        break;
                    case 9://对方拒接
                        stopTone();
                        Toast.makeText(InChat.this,"The other party refused to accept",Toast.LENGTH_LONG).show();
                        setStart(11,6000);
                        break;
                    // Unlike the ending events, this only shows a toast: the tone keeps ringing
                    // and the page stays open.
                    case 8://对方不在线
                        Toast.makeText(InChat.this,"The other party is not online",Toast.LENGTH_LONG).show();
                        break;
                    case 11://退出本页面
                        exitView();
                        break;
                    default:
                        super.handleMessage(msg);
                }
            }
        };
        Agoago.getInstance().agohandler=handler;

        // Caller side: send the invite, join the channel and play the ringback tone.
        if (type.equals("1")){//呼叫
            answerButton.setVisibility(View.INVISIBLE);

            JSONObject jsonObject=new JSONObject();
            try {
                // The invite payload carries _require_peer_online 0, _timeout 30, type 2 and this
                // user's stored name read from aname.
                jsonObject.put("_require_peer_online",0);
                jsonObject.put("_timeout",30);
                jsonObject.put("type",2);
                jsonObject.put("name",fileHelper.read("aname"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The invite goes out before this side joins the channel it names.
            Agoago.getInstance().channelInviteUser(channelID,phone,jsonObject.toString());
            Agoago.getInstance().channelJoin(channelID);
            // A loop of -1 repeats the tone until stopTone stops it.
            playTone(R.raw.bo,"eb",-1);
        }else {//等被叫
            // The callee keeps ringing until jtAct, gdAct or a call event stops the tone.
            playTone(R.raw.ji,"eb",-1);
        }
    }

    /**
     * Leaving by back ends the call as hanging up does.
     */
    public void back(View view){
        // Same path as the hang-up button: stop the tone, then exitView.
        gdAct(view);
    }

    @Override
    public void onBackPressed() {
        // No view is needed, since gdAct and exitView never read it.
        back(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPause clears agohandler and bleHandler, so both are set again here. Without this, call
        // events and earpiece codes would stop reaching this page after it comes back.
        Agoago.getInstance().agohandler=handler;
        MySingleton.getInstance().bleHandler=bleHandler;
    }

    /**
     * Gives back what onCreate took: the tone's SoundPool, Bluetooth SCO and communication mode.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopTone();
        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.setBluetoothScoOn(false);
        audioManager.stopBluetoothSco();
    }

    @Override
    public void onStop() {
        super.onStop();
        isStopped = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        Agoago.getInstance().agohandler=null;
        MySingleton.getInstance().bleHandler=null;
    }

    Handler handler;
    /**
     * Posts a message with code what to handler after delay ms, from a daemon Timer thread;
     * handler belongs to the main thread, so setStart(11, 6000) runs exitView there six seconds
     * later. Each call creates its own Timer.
     */
    public void setStart(final int what, int delay){
        TimerTask task = new TimerTask() {
            public void run() {
                Message message = new Message();
                message.what = what;
                handler.sendMessage(message);
            }
        };
        Timer timer = new Timer(true);
        timer.schedule(task, delay);
    }

    private void initView(){
        nameText = findViewById(R.id.ntxt);
        promptText = findViewById(R.id.ptxt);

        answerButton = findViewById(R.id.jtbtn);
        speakerButton = findViewById(R.id.jybtn);

        contentText = findViewById(R.id.cttxt);
        contentText.setMovementMethod(ScrollingMovementMethod.getInstance());

        // The peer is labelled by its phone value in parentheses, not by name.
        nameText.setText("(" + phone + ")");
        if (type.equals("1")){
            answerButton.setVisibility(View.INVISIBLE);
            promptText.setText("Dialing...");
        }else {
            answerButton.setVisibility(View.VISIBLE);
            promptText.setText("Waiting to answer...");
        }
    }

    /**
     * A new SoundPool is created on every call and released by stopTone. Play is started from
     * the load callback because the sample cannot play before it has loaded. streamID is only set
     * once that callback runs.
     */
    private void playTone(int id, String type, int loop){
        // Up to 10 streams on the voice-call stream, so the tone follows the call audio routing
        // set in openScoNow.
        soundPool = new SoundPool(10, AudioManager.STREAM_VOICE_CALL, 5);//声音池创建
        int soundId = soundPool.load(this, id, 0);
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool pool, int sampleId, int status) {
                // Equal left and right volume, priority 0, the loop count given by the caller and
                // rate 1 for normal speed.
                streamID= pool.play(soundId,2 , 2, 0, loop, 1);
            }
        });
    }

    /**
     * Stops the tone and releases its SoundPool, so a tone that finishes loading later cannot
     * start.
     */
    private void stopTone(){
        if (soundPool!=null){
            soundPool.stop(streamID);
            soundPool.release();
            soundPool=null;
        }
    }

    /**
     * Hang-up button: stops any ringing, then leaves the call the way exitView chooses.
     */
    public void gdAct(View view){

        stopTone();

        exitView();
    }

    /**
     * Answer button: the invite is accepted before joining the channel, and iscalling is set so a
     * later hang-up leaves the channel.
     */
    public void jtAct(View view){
        stopTone();

        iscalling = true;
        answerButton.setVisibility(View.INVISIBLE);
        Agoago.getInstance().channelInviteAccept(channelID,phone,"");
        Agoago.getInstance().channelJoin(channelID);
        promptText.setText("");
    }

    /**
     * enableLocalAudio gets the value from before the flip: from the initial false, the first
     * press disables local audio and shows jjyn, and the second enables it and shows jjy.
     */
    public void jyAct(View view){

        Agoago.getInstance().enableLocalAudio(isspk);
        if (isspk){
            speakerButton.setBackgroundResource(R.drawable.jjy);
        }else {
            speakerButton.setBackgroundResource(R.drawable.jjyn);
        }
        isspk = !isspk;
    }

    /**
     * Three ways out: a connected call leaves both the call and the channel; an unanswered caller
     * ends its invite and leaves; an unanswered callee refuses the invite.
     */
    private void exitView(){
        if (iscalling){

            Agoago.getInstance().leaveChannel();
            Agoago.getInstance().channelLeave(channelID);
            finish();
        }else {
            if (type.equals("1")){
                Agoago.getInstance().channelInviteEnd(channelID, phone);
                Agoago.getInstance().channelLeave(channelID);
                finish();
            }else {
                // The callee never joined the channel, so there is no channelLeave here.
                Agoago.getInstance().channelInviteRefuse(channelID,phone,"");
                finish();
            }
        }
    }

    ///////////////////////////////////////////

    private void recognizeSpeech(){

        // Stopping the recording triggers recognition; the result comes back through the AsrBlock
        // callbacks, on a thread LtInstance picks, so UI work goes through runOnUiThread.
        LtInstance.getInstance().stopRecord(new AsrBlock() {

            @Override
            public void checkedSuccess(JSONObject response) {

                try {
                    // An ed of "-1" marks a failed result and nothing is shown or sent; otherwise
                    // a holds the recognized text.
                    if (!response.getString("ed").equals("-1")){
                        System.out.println(response);
                        InChat.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    addContent(response.getString("a"));
                                    // The text is sent in this side's language; the receiving side
                                    // translates it when it arrives as what 3.
                                    sendMsg(response.getString("a"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                InChat.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }

            @Override
            public void checkedException(String ex) {
            }

            @Override
            public void checkedSuccessb(byte[] ex) {
                // Byte results are handed straight to LtInstance for playback.
                LtInstance.getInstance().startPlay(ex);
            }
        });

    }

    private void addContent(String content){

        // Own speech goes into the transcript under this user's stored name read from aname.
        String content_text = contentText.getText().toString()+"\n"+fileHelper.read("aname")+":\n"+content+"\n";
        contentText.setText(content_text);
        scrollToLastLine(contentText);
    }

    private void scrollToLastLine(TextView tv){
        // Example: 20 lines of 40 px give 800; in a 500 px view it scrolls to 300 so the last line
        // sits at the bottom.
        int offset=tv.getLineCount()*tv.getLineHeight();//获取TextView内容的整体大小跟实体的偏移量
        if(offset>tv.getHeight()){//当文字超过了显示范围进行滚动
            tv.scrollTo(0,offset-tv.getHeight());//移动屏幕
        }
    }

    /**
     * lg carries this side's language from htslg so the receiver can compare it with its own; type
     * "3" marks a chat message.
     */
    private void sendMsg(String send){

        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("lg", fileHelper.read("htslg"));
            jsonObject.put("youself", phone);
            jsonObject.put("youselfname", name);
            jsonObject.put("myself", fileHelper.read("account"));
            jsonObject.put("myselfname", fileHelper.read("aname"));
            jsonObject.put("type", "3");
            jsonObject.put("msg", send);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Agoago.getInstance().messageInstantSend(phone,jsonObject.toString());

    }

    /**
     * Uses a local AudioManager rather than the static field, and asks for SCO without waiting for
     * it to connect.
     */
    private void openScoNow(){

        AudioManager audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
        audioManager.startBluetoothSco();
        audioManager.setBluetoothScoOn(true);
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);

    }

    /**
     * Returns early when there is no AudioManager or SCO cannot run outside a phone call.
     */
    private void openSco() {
        if (audioManager == null) {
            return;
        }
        //是否支持在非通话状态下使用SCO
        if (!audioManager.isBluetoothScoAvailableOffCall()) {
            return; //不支持。
        }
        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.startBluetoothSco();
        System.out.println("开始打开sco");
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,100,0);
        // The receiver asks for SCO again after each non-connected state change, and once
        // connected turns SCO on and unregisters itself.
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int state = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1);
                if (AudioManager.SCO_AUDIO_STATE_CONNECTED == state) {
                    audioManager.setBluetoothScoOn(true);  //打开SCO
                    unregisterReceiver(this);  //状态已连上，取消注册这个Receiver不再监听状态变化。
                    System.out.println("打开sco成功");
                } else {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    audioManager.startBluetoothSco(); //再次请求开启SCO
                }
            }
        }, new IntentFilter(AudioManager.ACTION_SCO_AUDIO_STATE_CHANGED));
    }

    private void translate(String s, String slg,String myselfname,String youself,String myself,int type){


        // When the sender's language equals this side's htslg, the text is added as is, with no
        // translation and no speech.
        if (slg.equals(fileHelper.read("htslg"))){
            MySingleton.getInstance().showInfo(this,"You are the same language as the other party and cannot translate",2000);

            String content_text = contentText.getText().toString()+"\n"+myselfname+":\n"+s+"\n";
            contentText.setText(content_text);
            scrollToLastLine(contentText);

            return;
        }

        // Translates from the sender's language slg into this side's language read from htslg.
        LtInstance.getInstance().Tls(s, slg,fileHelper.read("htslg"), new AsrBlock() {
            @Override
            public void checkedSuccess(JSONObject response) {
                Log.i("response",response.toString());
                try {
                    // An ed of "-1" is a failure: the e text is shown and nothing is added or
                    // spoken.
                    if (response.getString("ed").equals("-1")){
                        InChat.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    MySingleton.getInstance().showInfo(InChat.this,response.getString("e"),3000);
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
                InChat.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            // The transcript shows the sender's name, the original text, then the
                            // translation in parentheses.
                            String content_text = contentText.getText().toString()+"\n"+myselfname+":\n"+s+"\n("+response.getString("a")+")\n";
                            contentText.setText(content_text);
                            scrollToLastLine(contentText);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

                // Speech runs on its own thread, and only for type 2, the value used for incoming
                // messages.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (type==2){
                                // The translated text is spoken with the language stored under
                                // hlg.
                                speak(response.getString("a"),fileHelper.read("hlg"),"");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }

            @Override
            public void checkedException(String ex) {
                InChat.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MySingleton.getInstance().showInfo(InChat.this,ex,3000);
                    }
                });
            }

            @Override
            public void checkedSuccessb(byte[] ex) {

            }
        });
    }

    private void speak(String text,String lg,String type){

        // On success the a field holds Base64 audio, which is played through startPlay.
        LtInstance.getInstance().Tts(text, lg, new AsrBlock() {
            @Override
            public void checkedSuccess(JSONObject response) {
                try {
                    if (response.getString("ed").equals("-1")){
                        InChat.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    MySingleton.getInstance().showInfo(InChat.this,response.getString("e"),3000);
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
                try {
                    // A wired headset picks "eb" and anything else "sb"; startPlay maps eb to
                    // speakerphone off and sb to speakerphone on.
                    if (audioManager.isWiredHeadsetOn()){
                        startPlay(response.getString("a"),type,"eb");
                    }else {
                        startPlay(response.getString("a"),type,"sb");
                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void checkedException(String ex) {
                InChat.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MySingleton.getInstance().showInfo(InChat.this,ex,3000);
                    }
                });
            }

            @Override
            public void checkedSuccessb(byte[] ex) {

            }
        });

    }

    private void startPlay(String base64Data,String type,String en){

        // With go set to "1" the translation is only shown and never played.
        if (fileHelper.read("go").equals("1")){//只翻译
            return;
        }


        // The Base64 text is decoded on the calling thread; only the routing and playback move to
        // the new thread.
        byte[] data= Base64.decode(base64Data,Base64.NO_WRAP);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Both branches set communication mode; only the speakerphone setting differs.
                if (en.equals("eb")){
                    audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                    audioManager.setSpeakerphoneOn(false);
                }else {
                    audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                    audioManager.setSpeakerphoneOn(true);
                }
                LtInstance.getInstance().startPlay(data);
            }
        }).start();
    }

    private void startSpk(String content){

    }

}
