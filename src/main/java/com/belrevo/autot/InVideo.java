/*
 * Runs one video call with a peer, as the calling side when the "type" extra is "1" or otherwise
 * as the answering side, and adds speech translation on top. onCreate turns on Bluetooth SCO,
 * starts the local preview with the microphone off, and hands three handlers to singletons. The
 * handler assigned to Agoago.agohandler receives call events and drives joining, remote video,
 * incoming translated text and exit. bleHandler toggles recording on string codes: a recognized
 * phrase is added to the transcript and sent to the peer, and an incoming phrase is translated and
 * spoken. onPause detaches the handlers and onResume attaches them again, so events reach this
 * screen only while it is in front.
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
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class InVideo extends FragmentActivity {

    /**
     * Read from the launching Intent in onCreate; phone identifies the peer for invites, hang-ups
     * and messages, and channelID names the channel joined by both sides.
     */
    private String name,phone,type,channelID;
    private TextView contentText, ntxt, ptxt;
    private FileHelper fileHelper;
    /**
     * Static, so every InVideo instance shares it; each onCreate reassigns it, and it is also read
     * from worker threads in startPlay and the Tts callback.
     */
    static private AudioManager audioManager;
    private Button joinButton,muteButton;
    private Handler handler;
    private Handler volumeHandler;
    private Handler bleHandler;
    /**
     * iscalling becomes true once the media channel is joined (message 4 or jtAct) and decides how
     * exitView leaves. isspk is the value muAct passes to enableLocalAudio before flipping it.
     */
    private boolean iscalling,isspk;
    /**
     * 2 means no recording is running and 1 means one is; each earpiece code acts only in the
     * matching state, so a repeated start or stop code is ignored.
     */
    private int callState = 2;
    private int prevCallState = 0;
    private String fyf,fyt,hgtype,bot;
    /**
     * Set in onStop and read only by message 21 of handler.
     */
    private boolean isStopped;
    /**
     * Holds the current tone; playTone replaces it and stopTone releases it and sets it to null.
     */
    SoundPool soundPool;
    int streamID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on for the whole call.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.invideo);
        fileHelper = new FileHelper(this);
        audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
        // Runs before the extras are read, so SCO and communication mode are already on even when
        // the screen finishes at once; onDestroy turns them off again.
        openScoNow();
        name = getIntent().getStringExtra("name");
        phone = getIntent().getStringExtra("phone");
        type = getIntent().getStringExtra("type");
        channelID = getIntent().getStringExtra("channelID");
        // Without a type the screen cannot choose a side; the early return keeps initView and the
        // type.equals calls below from running on null.
        if (type == null) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            return;
        }
        initView();
        // Video and the local preview start before any channel is joined, while local audio
        // capture starts disabled until muAct turns it on.
        Agoago.getInstance().enableVideo();
        setupLocalVideo();
        Agoago.getInstance().startPreview();
        Agoago.getInstance().enableLocalAudio(false);
        // Stored in MySingleton as well, which is where messages with what 5 are sent; msg.obj
        // must be a String.
        MySingleton.getInstance().bleHandler = bleHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                if(msg.what == 5){
                    System.out.println(msg.obj);
                    final String recvData = (String)msg.obj;
                    // Trace: with callState 2, "B10201BE" sets callState to 1 and starts recording
                    // in the language stored under "hlg"; a later "B10202BE" while callState is 1
                    // sets it back to 2 and runs stopRecordAndRecognize. The two "B101" codes
                    // behave the same way.
                    if (recvData.equals("B10201BE") && callState == 2){
                        callState = 1;
                        LtInstance.getInstance().startRecord(fileHelper.read("hlg"));
                    }else if (recvData.equals("B10101BE") && callState == 2){
                        callState = 1;
                        LtInstance.getInstance().startRecord(fileHelper.read("hlg"));
                    }else if (recvData.equals("B10202BE") && callState == 1){
                        callState = 2;
                        stopRecordAndRecognize();
                    }else if (recvData.equals("B10102BE") && callState == 1){
                        callState = 2;
                        stopRecordAndRecognize();
                    }
                }else{
                    super.handleMessage(msg);
                }
            }
        };
        // Passed to LtInstance; what 1 carries a volume string, which is only logged.
        volumeHandler = new Handler(){

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        Log.i("音量:", (String) msg.obj);
                        break;
                    case 2:
                        break;
                    default:
                        super.handleMessage(msg);
                }
            }

        };
        LtInstance.getInstance().setVolumeHandler(volumeHandler);
        // Receives call events through Agoago.agohandler and the delayed exit message that
        // setStart posts.
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Messages 0, 9 and 5 all stop the tone, show a toast and post message 11
                    // after 6000 ms, so the screen closes through exitView once that delay has
                    // passed.
                    case 0:
                        stopTone();
                        Toast.makeText(InVideo.this, "The other party stops calling", Toast.LENGTH_LONG).show();
                        setStart(11, 6000);
                        break;
                    case 2:
                        break;
                    case 21:
                        // Message 21 is dropped while the activity has not been stopped.
                        if (!isStopped) {
                            return;
                        }
                        super.handleMessage(msg);
                    break;
                    case 11:
                        exitView();
                        break;
                    case 17:
                        // msg.obj is the remote uid as an Integer.
                        setupRemoteVideo((Integer) msg.obj);
                        break;
                    case 3:
                        try {
                            // msg.obj carries the keys that sendMsg writes on the other side, so
                            // the sender's "myselfname" becomes youname here; type 2 makes
                            // translate also speak the result.
                            translate(((JSONObject) msg.obj).getString("msg"), ((JSONObject) msg.obj).getString("lg"), ((JSONObject) msg.obj).getString("myselfname"), ((JSONObject) msg.obj).getString("youself"), ((JSONObject) msg.obj).getString("myself"), 2);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 8:
                        MySingleton.getInstance().showInfo(InVideo.this, "The other party is not online", 4000);
                        break;
                    case 9:
                        stopTone();
                        Toast.makeText(InVideo.this, "The other party refused to accept", Toast.LENGTH_LONG).show();
                        setStart(11, 6000);
                        break;
                    case 5:
                        stopTone();
                        Toast.makeText(InVideo.this, "The other party hang up the phone", Toast.LENGTH_LONG).show();
                        setStart(11, 6000);
                        break;
                    // Stops the ringback, marks the call as active for exitView, and joins the
                    // media channel.
                    case 4:
                        stopTone();
                        iscalling = true;
                        Agoago.getInstance().joinChannelByToken(channelID);
                        break;
                    default:
                        super.handleMessage(msg);
                }
            }
        };
        Agoago.getInstance().agohandler = handler;
        // Caller side: the invite carries type 4 and our stored "aname" as the name, then the
        // signalling channel is joined and the ringback R.raw.bo loops (-1) until stopTone.
        if (type.equals("1")) {
            joinButton.setVisibility(View.INVISIBLE);
            MySingleton.getInstance().showInfo(this, "Dialing...", 10 * 1000);
            JSONObject extra = new JSONObject();
            try {
                extra.put("_require_peer_online", 0);
                extra.put("_timeout", 30);
                extra.put("type", 4);
                extra.put("name", fileHelper.read("aname"));
            }catch (JSONException e){
                e.printStackTrace();
            }
            Agoago.getInstance().channelInviteUser(channelID, phone, extra.toString());
            Agoago.getInstance().channelJoin(channelID);
            playTone(R.raw.bo, "eb", -1);
        } else {
            // Answering side: R.raw.ji loops until the user answers in jtAct, hangs up, or a
            // message from the peer stops it.
            MySingleton.getInstance().showInfo(this, "Waiting to answer...", 10 * 1000);
            playTone(R.raw.ji, "eb", -1);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Leaving by back ends the call as hanging up does.
     */
    public void back(View v){
        gdAct(v);
    }
    public void onResume() {
        super.onResume();
        // The engine and earpiece handlers are attached again here because onPause clears them.
        Agoago.getInstance().agohandler = handler;
        MySingleton.getInstance().bleHandler = bleHandler;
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
    public void onPause() {
        super.onPause();
        // Clearing both handlers means events that arrive while paused are not given to this
        // activity's handlers.
        Agoago.getInstance().agohandler = null;
        MySingleton.getInstance().bleHandler = null;
    }

    public void onStop() {
        super.onStop();
        isStopped = true;
    }

    /**
     * Local video goes into R.id.lov with uid 0; setZOrderMediaOverlay draws this surface above
     * the remote SurfaceView.
     */
    private void setupLocalVideo() {
        FrameLayout container = findViewById(R.id.lov);
        SurfaceView surfaceView = RtcEngine.CreateRendererView(getBaseContext());
        surfaceView.setZOrderMediaOverlay(true);
        container.addView(surfaceView);
        Agoago.getInstance().setupLocalVideo(new VideoCanvas(surfaceView, VideoCanvas.RENDER_MODE_FIT, 0));
    }

    private void setupRemoteVideo(int uid) {
        FrameLayout container = findViewById(R.id.remote_video_view_container1);
        // Only the first remote user is shown; later message 17s are ignored while the container
        // already has a view.
        if (container.getChildCount() >= 1) {
            return;
        }
        SurfaceView surfaceView = RtcEngine.CreateRendererView(getBaseContext());
        container.addView(surfaceView);
        Agoago.getInstance().setupRemoteVideo(new VideoCanvas(surfaceView, VideoCanvas.RENDER_MODE_FIT, uid));
    }
    /**
     * Sends `what` to handler after `time` milliseconds. Each call creates a new daemon Timer, and
     * sendMessage from the timer thread hands the message to handler's own thread.
     */
    public void setStart(final int what, int time) {
        TimerTask task = new TimerTask() {
            public void run() {
                Message message = new Message();
                message.what = what;
                handler.sendMessage(message);
            }
        };
        Timer timer = new Timer(true);
        timer.schedule(task, time);
    }

    private void initView(){
        joinButton = findViewById(R.id.jtbtn);
        muteButton = findViewById(R.id.mubtn);
        contentText = findViewById(R.id.cttxt);
        contentText.setMovementMethod(ScrollingMovementMethod.getInstance());
        // The answer button is shown only on the answering side.
        if (type.equals("1")) {
            joinButton.setVisibility(View.INVISIBLE);
        }else{
            joinButton.setVisibility(View.VISIBLE);
        }
    }
    /**
     * A new SoundPool is made on every call, and stopTone releases it. `times` is the
     * SoundPool loop count: -1 loops until stopped, 0 plays once.
     */
    private void playTone(int sdid, final String sdtype, final int times){
        // Up to 10 simultaneous streams, played on the voice-call stream.
        soundPool = new SoundPool(10, AudioManager.STREAM_VOICE_CALL, 5);
        final int soundId =soundPool.load(InVideo.this,sdid,0);
        //异步需要等待加载完成，否则有可能播放失败
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                //第一个参数为播放音频的ID，第二个和第三个为左右声道，第四个为优先级，第五个为是否循环播放0不循环-1循环，第六个为播放速度1为正常速度
                streamID = soundPool.play(soundId,2,2,0,times,1);
            }
        });
    }
    /**
     * streamID is set only once loading completes, so the pool is released as well: a tone that
     * finishes loading after the stop then cannot start.
     */
    private void stopTone(){
        if(soundPool != null){
            soundPool.stop(streamID); //关闭播放的声音
            soundPool.release();
            soundPool = null;
        }
    }
    /**
     * Hang-up action: the tone stops before exitView chooses how to leave.
     */
    public void gdAct(View v) {
        stopTone();
        exitView();
    }
    /**
     * Answer action: accepts the invite, joins the signalling channel and the media channel, and
     * sets iscalling so that a later exit leaves both.
     */
    public void jtAct(View v) {
        stopTone();
        iscalling = true;
        joinButton.setVisibility(View.INVISIBLE);
        Agoago.getInstance().channelInviteAccept(channelID, phone, "");
        Agoago.getInstance().channelJoin(channelID);
        Agoago.getInstance().joinChannelByToken(channelID);
    }
    /**
     * The current isspk is applied first and then flipped, so each press alternates the capture
     * state and the button image (jjy when isspk was true, jjyn otherwise).
     */
    public void muAct(View v){
        Agoago.getInstance().enableLocalAudio(isspk);
        if (isspk) {
            muteButton.setBackgroundResource(R.drawable.jjy);
        } else {
            muteButton.setBackgroundResource(R.drawable.jjyn);
        }
        isspk = !isspk;
    }
    /**
     * Three exits: during a call, leave the media channel and then the signalling channel; as the
     * caller before an answer, end the invite and leave the signalling channel; as the callee
     * before answering, refuse the invite. Each path finishes the activity.
     */
    private void exitView() {
        if (iscalling) {
            Agoago.getInstance().leaveChannel();
            Agoago.getInstance().channelLeave(channelID);
            finish();
        } else if (type.equals("1")) {
            Agoago.getInstance().channelInviteEnd(channelID, phone);
            Agoago.getInstance().channelLeave(channelID);
            finish();
        } else {
            Agoago.getInstance().channelInviteRefuse(channelID, phone, "");
            finish();
        }
    }
    private void stopRecordAndRecognize(){
        // On success, unless "ed" is "-1", the recognized text in "a" is added to the transcript
        // and sent to the peer on the UI thread. Bytes delivered through checkedSuccessb are
        // played directly.
        LtInstance.getInstance().stopRecord(new AsrBlock() {
            public void checkedSuccess( final JSONObject jsdata) {
                try {
                    if(!jsdata.getString("ed").equals("-1")){
                        System.out.println(jsdata);
                        InVideo.this.runOnUiThread(new Runnable(){
                            public void run() {
                                try {
                                    addContent(jsdata.getString("a"));
                                    sendMsg(jsdata.getString("a"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }catch(JSONException e){
                    e.printStackTrace();
                }
                InVideo.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }

            public void checkedSuccessb(byte[] data) {
                LtInstance.getInstance().startPlay(data);
            }
            public void checkedException(String msg) {

            }

        });
    }
    /**
     * Appends a block of the form "\n<aname>:\n<content>\n" under our own stored name.
     */
    private void addContent(String content){
        String text = contentText.getText().toString() + "\n" + fileHelper.read("aname") + ":\n" + content +"\n";
        contentText.setText(text);
        scrollToLastLine(contentText);
    }
    /**
     * Trace: 10 lines of 40 px give offset 400; with a height of 300, 400 > 300 - 40 - 20 = 240,
     * so the view scrolls to 400 - 300 + 40 + 20 = 160. Shorter text stays unscrolled.
     */
    private void scrollToLastLine(TextView textView) {
        int offset = textView.getLineCount()
                * textView.getLineHeight();
        if (offset > (textView.getHeight() - textView
                .getLineHeight()) - 20) {
            textView.scrollTo(0, offset
                    - textView.getHeight()
                    + textView.getLineHeight() + 20);
        }
    }
    /**
     * Builds the same key set that handler's message 3 reads, with type "3", our translation
     * language "htslg", and our account and name as the "myself" fields, then sends it to phone.
     */
    private void sendMsg(String data){
        JSONObject json = new JSONObject();
        try {
            json.put("lg",fileHelper.read("htslg"));
            json.put("youself",phone);
            json.put("youselfname",name);
            json.put("myself",fileHelper.read("account"));
            json.put("myselfname",fileHelper.read("aname"));
            json.put("type","3");
            json.put("msg", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Agoago.getInstance().messageInstantSend(phone,json.toString());
    }
    /**
     * Starts SCO, routes audio to it and enters communication mode at once, without waiting for
     * the SCO link to connect.
     */
    private void openScoNow(){
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        am.startBluetoothSco();
        am.setBluetoothScoOn(true);
        am.setMode(AudioManager.MODE_IN_COMMUNICATION);
    }
    /**
     * Waits for SCO state broadcasts: on CONNECTED it routes audio to SCO and unregisters itself,
     * and on any other state it sleeps one second and starts SCO again.
     */
    private void openSco(){
        if (null == audioManager) {
            return;
        }
        if (!audioManager.isBluetoothScoAvailableOffCall()){
            return;
        }
        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.startBluetoothSco();
        System.out.println("开始打开sco");
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,100,0);
        registerReceiver(new BroadcastReceiver(){
            public void onReceive(Context context, Intent intent) {
                int state = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1);
                if (AudioManager.SCO_AUDIO_STATE_CONNECTED == state) {
                    audioManager.setBluetoothScoOn(true);
                    //用完后关闭不使用
                    unregisterReceiver(this);
                    System.out.println("打开sco成功");
                } else {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    audioManager.startBluetoothSco();
                }
            }
        }, new IntentFilter(AudioManager.ACTION_SCO_AUDIO_STATE_CHANGED));
    }
    private void translate(final String data, final String youlg, final String youname, final String youself, final String myself, final int type){
        // When the peer's language equals our "htslg", nothing is translated: a notice is shown
        // and the text is appended as-is under youname.
        if (youlg.equals(fileHelper.read("htslg"))){
            MySingleton.getInstance().showInfo(InVideo.this, "You are the same language as the other party and cannot translate", 2000);
            String text = contentText.getText().toString() + "\n" + youname + ":" + "\n" + data +"\n";
            contentText.setText(text);
            scrollToLastLine(contentText);
        }else{
            // Translates from youlg into our "htslg". An "ed" of "-1" shows the error in "e" and
            // stops. Otherwise the original and the translation in parentheses are appended, and
            // when type is 2 the translation is spoken in "hlg".
            LtInstance.getInstance().Tls(data, youlg, fileHelper.read("htslg"), new AsrBlock() {
                @Override
                public void checkedSuccess( final JSONObject jsdata) {
                    Log.i("response", jsdata.toString());
                    try {
                        if (jsdata.getString("ed").equals("-1")){
                            InVideo.this.runOnUiThread(new Runnable() {
                                public void run() {
                                    try {
                                        MySingleton.getInstance().showInfo(InVideo.this, jsdata.getString("e"), 3000);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            return;
                        }
                    }catch(JSONException e){
                        e.printStackTrace();
                    }
                    InVideo.this.runOnUiThread(new Runnable() {
                        public void run() {
                            try {
                                String text = contentText.getText().toString() + "\n" + youname + ":\n" + data +"\n(" +jsdata.getString("a") + ")\n";
                                contentText.setText(text);
                                scrollToLastLine(contentText);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    new Thread(new Runnable() {
                        public void run() {
                            try{
                                if (type ==2)speakText(jsdata.getString("a"), fileHelper.read("hlg"), "");
                            }catch(JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                }
                @Override
                public void checkedSuccessb(byte[] data) {

                }

                @Override
                public void checkedException(final String msg) {
                    InVideo.this.runOnUiThread(new Runnable() {
                        public void run() {
                            MySingleton.getInstance().showInfo(InVideo.this, msg, 3000);
                        }
                    });
                }
            });
        }

    }
    /**
     * Synthesizes speech for data. An "ed" of "-1" shows "e"; otherwise the audio in "a" goes to
     * the earpiece ("eb") when a wired headset is plugged in and to the speaker ("sb") otherwise.
     */
    private void speakText(String data, final String lg, final String mode){
        LtInstance.getInstance().Tts(data, lg, new AsrBlock() {
            @Override
            public void checkedSuccess( final JSONObject jsdata) {
                try {
                    if (!jsdata.getString("ed").equals("-1")){
                    }else{
                        InVideo.this.runOnUiThread(new Runnable() {
                            public void run() {
                                try {
                                    MySingleton.getInstance().showInfo(InVideo.this, jsdata.getString("e"), 3000);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        return;
                    }
                }catch(JSONException e){
                    e.printStackTrace();
                }
                try {
                    if (audioManager.isWiredHeadsetOn()){
                        startPlay(jsdata.getString("a"), mode, "eb");
                    }else{
                        startPlay(jsdata.getString("a"), mode, "sb");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void checkedSuccessb(byte[] data) {

            }
            @Override
            public void checkedException(final String msg) {
                InVideo.this.runOnUiThread(new Runnable() {
                    public void run() {
                        MySingleton.getInstance().showInfo(InVideo.this, msg, 3000);
                    }
                });
            }
        });
    }
    private void startPlay(final String data, String lg, final String fymode){
        // Playback is skipped entirely while the stored "go" value is "1".
        if (fileHelper.read("go").equals("1")) {
            return;
        }
        // "a" holds Base64 audio; it is decoded here on the calling thread, and the routing and
        // playback happen on a new thread.
        final byte[] audio = Base64.decode(data, Base64.NO_WRAP);
        new Thread(new Runnable() {
            public void run() {
                // Both modes use communication mode; "eb" turns the speakerphone off and any other
                // value turns it on.
                if (fymode.equals("eb")){
                    audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                    audioManager.setSpeakerphoneOn(false);
                }else{
                    audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                    audioManager.setSpeakerphoneOn(true);
                }
                LtInstance.getInstance().startPlay(audio);
            }
        }).start();
    }
    private void startSpk(final String data) {

    }
}
