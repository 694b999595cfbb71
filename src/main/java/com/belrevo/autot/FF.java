/*
 * Runs a two-party spoken exchange driven by button codes that arrive through a Handler stored in
 * MySingleton. A start code picks the side (0x81 self or 0x41 other), plays a beep, reads that
 * side's language values from FileHelper files and starts recording through LtInstance. The
 * matching stop code beeps again and ends the recording in stopRecordingAndRecognize. The text in
 * the result's "a" field is appended to one TextView and passed to translate, whose result goes to
 * the other TextView, is stored through DBHelper and is handed to speak, which plays the returned
 * audio after Base64 decoding. recordState, direction and the three language fields are shared
 * between the handler and these steps, while Bluetooth SCO with communication mode is set up in
 * onCreate and reset in onDestroy.
 */
package com.belrevo.autot;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.ScrollingMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FF extends Activity {
    private TextView translatedView=null;
    private TextView spokenView=null;
    private MediaPlayer mPlayer;
    private Button tetl,tetr;
    private static AudioManager audioManager;
    /**
     * Starts at 2, so the first start code is accepted; start codes are taken only at 2 and stop
     * codes only at 1, so a second start code while recording is dropped.
     */
    private int  recordState=2;     //1 录音中 2 停止录制
    // 0:未知, 0x81 本方说话, 0x41 对方说话
    private int direction=0;
    /**
     * Filled at each start code: for 0x81 the source is "htslg", the target "gtslg" and the
     * speaker "glg"; for 0x41 the same pairs are swapped.
     */
    private String sourceLang;
    private String targetLang;
    private String speakerLang;
    private FileHelper fileHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ff);
       getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        fileHelper=new FileHelper(this);
        initView();
        // The same AudioManager is kept in the static field, which openSco relies on, and is also
        // handed to LtInstance.
        LtInstance.getInstance().setAudioManager(audioManager= (AudioManager) getSystemService(Context.AUDIO_SERVICE));
        openScoNow();
          // Messages with what 5 must carry a non-null String code in obj, or the cast or equals
          // throws. Any other code, or a known code arriving in the wrong state, changes nothing.
          MySingleton.getInstance().bleHandler = new Handler(){
            @Override
            public void handleMessage(final Message msg) {
                switch (msg.what) {
                    case 5:
                        String code= (String) msg.obj;
                        System.out.println(code);
                        // Self side: the recording uses the "hlg" value, and speakerLang takes
                        // "glg", the value the other branch records with.
                        if(code.equals("B10201BE") && recordState==2){
                            recordState=1;
                            direction=0x81;
                            playTone(R.raw.di,"eb",0);
                            sourceLang=fileHelper.read("htslg");
                            targetLang=fileHelper.read("gtslg");
                            speakerLang=fileHelper.read("glg");
                            LtInstance.getInstance().startRecord(fileHelper.read("hlg"));
                        }else if(code.equals("B10101BE") && recordState==2){
                            recordState=1;
                            direction=0x41;
                            playTone(R.raw.di,"eb",0);
                            sourceLang=fileHelper.read("gtslg");
                            targetLang=fileHelper.read("htslg");
                            speakerLang=fileHelper.read("hlg");
                            LtInstance.getInstance().startRecord(fileHelper.read("glg"));
                        }
                        else if(code.equals("B10202BE") && recordState==1 && direction==0x81){
                            //我说
                            recordState=2;
                            stopRecordingAndRecognize();
                        }else if(code.equals("B10102BE") && recordState==1  && direction==0x41){
                            //他说
                            recordState=2;
                            stopRecordingAndRecognize();
                        }
                        break;
                    default:
                        super.handleMessage(msg);
                }
            }
        };
        // What 1 and 2 are consumed without any action; other values go to the base Handler.
        LtInstance.getInstance().setVolumeHandler(new Handler(){
            @Override
            public void handleMessage(final Message msg) {
                switch (msg.what) {
                    case 1:
                        break;
                    case 2:
                        break;
                    default:
                        super.handleMessage(msg);
                }
            }
        });
    }

    @Override
    public void onResume(){
        super.onResume();
        String hlang="Language(Self) ▼";
        // read gives "0" when the file can't be read, so the default label stays both when the
        // file is missing and when it holds "0"; the file is then read a second time to build the
        // label.
        if(!fileHelper.read("hlgstr").equals("0")){
            hlang=fileHelper.read("hlgstr")+" ▼";
        }
        SpannableString hlspan=new SpannableString(hlang);
        // Only the trailing ▼ gets size 18: for "English ▼" (length 9) the span covers index 8 to
        // 9. onResume runs each time the activity returns to the foreground, so the labels pick up
        // the current file contents.
        hlspan.setSpan(new AbsoluteSizeSpan(18), hlang.length()-1, hlang.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tetl.setText(hlspan);
        String glang="Language(Other party) ▼";
        if(!fileHelper.read("glgstr").equals("0")){
            glang=fileHelper.read("glgstr")+" ▼";
        }
        SpannableString glspan=new SpannableString(glang);
        glspan.setSpan(new AbsoluteSizeSpan(18), glang.length()-1, glang.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tetr.setText(glspan);
    }

    /**
     * Gives back what onCreate took: the beeps' SoundPool, Bluetooth SCO and communication mode.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // soundPool stays null until the first beep is played, so it may not exist here.
        if (soundPool != null) {
            soundPool.release();
        }
        // The static audioManager was set in onCreate, so it is non-null at this point.
        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.setBluetoothScoOn(false);
        audioManager.stopBluetoothSco();
    }

    /**
     * Both text views scroll by touch; tetl opens LgView with type "h" and tetr with type "g",
     * both with subype "2", and onResume relabels the buttons when the activity comes back.
     */
    private void initView() {
        translatedView=findViewById(R.id.txtyiv);
        spokenView=findViewById(R.id.txtyuv);
        translatedView.setMovementMethod(ScrollingMovementMethod.getInstance());
        spokenView.setMovementMethod(ScrollingMovementMethod.getInstance());
        tetl=findViewById(R.id.tetl);
        tetl.setOnClickListener(new View.OnClickListener(){
            @Override public void onClick(View view) {
                Intent intent = new Intent(FF.this, LgView.class);
                intent.putExtra("type","h");
                intent.putExtra("subype","2");
                startActivity(intent);
        }
        });
        tetr=findViewById(R.id.tetr);
        tetr.setOnClickListener(new View.OnClickListener(){
            @Override public void onClick(View view) {
                Intent intent = new Intent(FF.this, LgView.class);
                intent.putExtra("type","g");
                intent.putExtra("subype","2");
                startActivity(intent);
            }
        });
    }

    /**
     * With a headset proxy, this is true when the proxy lists at least one connected device; with
     * null, it falls back to the default adapter's state for the HEADSET profile. A non-null proxy
     * with no devices gives false without checking the adapter.
     */
    public boolean isBTConnected(BluetoothHeadset headset) {
        if(headset != null) {
            List<BluetoothDevice> mConnectedDevices = headset.getConnectedDevices();
            if(mConnectedDevices != null && mConnectedDevices.size() > 0) {
                return true;
            }
        }else{
            BluetoothAdapter mAdapterBT = BluetoothAdapter.getDefaultAdapter();
            int headsetState = mAdapterBT.getProfileConnectionState(BluetoothProfile.HEADSET);
            if(headsetState== BluetoothProfile.STATE_CONNECTED) {
                return true;
            }

        }
        return false;
    }
    /**
     * Starts SCO, marks it on and switches to communication mode at once, with no availability
     * check and no wait for a broadcast; it looks up its own AudioManager rather than using the
     * static field.
     */
    private void openScoNow(){
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        audioManager.startBluetoothSco();
        audioManager.setBluetoothScoOn(true);
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
    }

    /**
     * Unlike openScoNow, this gives up when SCO is not available off-call, and it waits for the
     * connected broadcast.
     */
    private void openSco(){
        // Returns quietly when called before onCreate has stored the AudioManager, or when the
        // device can't use SCO outside a call.
        if (audioManager == null) {
            return;
        }
        if (!audioManager.isBluetoothScoAvailableOffCall()) {
            return;
        }
        // Mode is set to normal here, whereas openScoNow uses communication mode.
        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.startBluetoothSco();
        audioManager.setBluetoothScoOn(true);
        System.out.println("开始打开sco");
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 100, 0);
        // A new receiver is registered on each call. It unregisters itself once the state extra
        // reports connected; any other state, including -1 when the extra is missing, pauses one
        // second and calls startBluetoothSco again, so it keeps retrying until a connected
        // broadcast arrives.
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                //状态为SCO_AUDIO_STATE_CONNECTED说明蓝牙连接成功
                int state = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1);
                if (AudioManager.SCO_AUDIO_STATE_CONNECTED == state) {
                    audioManager.setBluetoothScoOn(true);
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

    /**
     * Beeps with the second tone, then stops recording and handles three callbacks: a JSON result
     * with text, raw bytes handed straight to LtInstance.startPlay, and an exception that is
     * ignored.
     */
    private void stopRecordingAndRecognize() {
        playTone(R.raw.didi,"eb",0);
        // The side and languages of this recording are kept, since a new start code may change
        // them before its result arrives.
        final int dir=direction;
        final String from=sourceLang, to=targetLang, spk=speakerLang;
        LtInstance.getInstance().stopRecord(new AsrBlock() {
            @Override public void checkedSuccess(final JSONObject response) {
                try {
                    // An "ed" of "-1" skips display and translation; a missing "ed" throws into
                    // the catch below, which skips them too.
                    String ed=response.getString("ed");
                    if(!ed.equals("-1")){
                        System.out.println(response);
                        runOnUiThread(new Runnable() {
                            @Override public void run() {
                                try {
                                    // Self speech goes to spokenView and the other party's to
                                    // translatedView, with a blank line between entries.
                                    if(dir==0x81) {
                                        String beftxt = spokenView.getText().toString();
                                        if (!beftxt.equals("")) {
                                            spokenView.setText(beftxt + "\n\n" + response.getString("a"));
                                        } else {
                                            spokenView.setText(response.getString("a"));
                                        }
                                        scrollToLastLine(spokenView);
                                    } else if(dir==0x41) {
                                        String beftxt = translatedView.getText().toString();
                                        if (!beftxt.equals("")) {
                                            translatedView.setText(beftxt + "\n\n" + response.getString("a"));
                                        } else {
                                            translatedView.setText(response.getString("a"));
                                        }
                                        scrollToLastLine(translatedView);
                                    }
                                    // Reached only after "a" was read and shown; a missing "a"
                                    // throws before setText, leaving the view unchanged and
                                    // skipping translation.
                                    translate(response.getString("a"),dir,from,to,spk);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                runOnUiThread(new Runnable() {
                    @Override public void run() {
                    }
                });
            }

            @Override
            public void checkedSuccessb(byte[] data) {
                // Runs on whatever thread delivers the callback, unlike startPlay(String), which
                // starts a new thread.
                LtInstance.getInstance().startPlay(data);
            }

            @Override public void checkedException(String msg) {
            }
        });
    }

    /**
     * Sends txt with the source and target values to LtInstance.Tls; dir selects the view for the
     * result and spk is the value later passed to speak.
     */
    private void translate(final String txt, final int dir, String from, String to, final String spk) {
        // Translation uses the languages the recording's start code set.
        LtInstance.getInstance().Tls(txt,from, to, new AsrBlock() {
            @Override public void checkedSuccess(final JSONObject response) {
                // Unlike stopRecordingAndRecognize, a missing "ed" here is only printed and the
                // result is still shown, stored and spoken; an "ed" of "-1" returns early.
                try {
                    String ed=response.getString("ed");
                    if(ed.equals("-1")){
                        runOnUiThread(new Runnable() {
                            @Override public void run() {

                            }
                        });
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                System.out.println(response);
                runOnUiThread(new Runnable() {
                    @Override public void run() {
                        try {
                            // Views are swapped relative to stopRecordingAndRecognize: spokenView
                            // collects self speech plus translations of the other party, and
                            // translatedView the other party's speech plus translations of self.
                            if(dir==0x81) {
                                String beftxt = translatedView.getText().toString();
                                if (!beftxt.equals("")) {
                                    translatedView.setText(beftxt + "\n\n" + response.getString("a"));
                                } else {
                                    translatedView.setText(response.getString("a"));
                                }
                                scrollToLastLine(translatedView);
                            }else if(dir==0x41) {
                                String beftxt = spokenView.getText().toString();
                                if (!beftxt.equals("")) {
                                    spokenView.setText(beftxt + "\n\n" + response.getString("a"));
                                } else {
                                    spokenView.setText(response.getString("a"));
                                }
                                scrollToLastLine(spokenView);
                            }
                            // Each translated pair is stored with the "htslg" and "gtslg" values
                            // read at this moment.
                            ContentValues values = new ContentValues();
                            // ytxt is the text that was sent to Tls and dtxt its result, whichever
                            // side spoke.
                            values.put("ytxt", txt);
                            values.put("dtxt", response.getString("a"));
                            values.put("hlg", fileHelper.read("htslg"));
                            values.put("glg", fileHelper.read("gtslg"));
                            DBHelper.getInstance(FF.this).insertred(values);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                // speak runs on a new thread with spk, the speaker value captured at the start
                // code; a missing "a" is printed and nothing is spoken.
                new Thread(new Runnable(){
                    @Override
                    public void run(){
                        try {
                            speak(response.getString("a"),spk,"");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                ).start();
            }

            @Override public void checkedException(String msg) {
                runOnUiThread(new Runnable() {
                    @Override public void run() {
                    }
                });
            }

            @Override public void checkedSuccessb(byte[] data) {
            }
        });
    }

    /**
     * Sends text and lang to LtInstance.Tts; unless "ed" is "-1", the "a" field is taken as Base64
     * audio and passed to startPlay. A missing "ed" is printed and playback is still tried.
     */
    private void speak(String text,String lang,String engine) {
        LtInstance.getInstance().Tts(text,lang, new AsrBlock() {
            @Override public void checkedSuccess(JSONObject response) {
                try {
                    String ed=response.getString("ed");
                    if(ed.equals("-1")){
                        runOnUiThread(new Runnable() {
                            @Override public void run() {

                            }
                        });
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    startPlay(response.getString("a"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override public void checkedException(String msg) {
                runOnUiThread(new Runnable() {
                    @Override public void run() {
                    }
                });
            }
            @Override public void checkedSuccessb(byte[] data) {
            }
        });
    }

   /**
    * Decoding runs on the caller's thread, so malformed Base64 throws IllegalArgumentException
    * there; only LtInstance.startPlay moves to a new thread.
    */
   private void startPlay(String wav){
       final byte[] bd=Base64.decode(wav,Base64.NO_WRAP);
       new Thread(new Runnable(){
           @Override
           public void run(){
               LtInstance.getInstance().startPlay(bd);
           }
       }).start();
   }
    /**
     * Writes the bytes to a fixed file after removing any earlier one, then plays it with a new
     * MediaPlayer that starts once asynchronous preparation completes; each call replaces mPlayer.
     */
    private void playWav(final byte[] wav){
        try {
            final File file1 = new File("/sdcard/playrnm.wav");
            if (file1.exists()) {
                file1.delete();
            }

            FileOutputStream fileOutputStream = null;
            try {
                fileOutputStream = new FileOutputStream(file1);
                try {
                    fileOutputStream.write(wav);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                finally
                {
                    fileOutputStream.flush();
                    fileOutputStream.close();  //关闭文件输出流
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            mPlayer = new MediaPlayer();
            mPlayer.setDataSource("/sdcard/playrnm.wav");
            mPlayer.prepareAsync();  //调用异步准备方法
            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    //准备完成后开始播放
                    mPlayer.start();
                }
            });
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }  catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Skips text under 50 characters. Content height is line count times line height; when it
     * exceeds the view height less one line and 20 pixels, the view scrolls so the last line plus
     * that margin shows. Example: 10 lines of 40 give 400; with height 300, 400 > 240, so it
     * scrolls to 400 - 300 + 40 + 20 = 160.
     */
    private void scrollToLastLine(final TextView textview) {
        if(textview.getText().toString().length()<50){
            return;
        }
        int realHeight = textview.getLineCount() * textview.getLineHeight();
        if (realHeight > textview.getHeight() - textview.getLineHeight() - 20) {
            textview.scrollTo(0, realHeight - textview.getHeight() + textview.getLineHeight() + 20);// 跳转到最后一行
        }
    }

    private SoundPool soundPool;
    /**
     * Holds the stream id returned by the latest play call.
     */
    int streamID;
    /**
     * typeno is the raw resource to load, and loop goes straight to SoundPool.play, where 0 plays
     * the sound once.
     */
    private void playTone(int typeno,String gender,int loop) {
        // A new pool is created for every beep, and the one before it is released.
        // STREAM_VOICE_CALL plays the beep on the call stream that communication mode uses.
        if (soundPool != null) {
            soundPool.release();
        }
        soundPool = new SoundPool(10, AudioManager.STREAM_VOICE_CALL, 5);//第一个参数为同时播放数据流的最大个数，第二数据流类型，第三为声音质量
        // load is asynchronous, so playback waits for onLoadComplete; playing a sample that has
        // not finished loading would not sound.
        final int soundId = soundPool.load(this, typeno, 0);
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                streamID=soundPool.play(soundId, 2, 2, 0, loop, 1);
            }
        });
    }
}
