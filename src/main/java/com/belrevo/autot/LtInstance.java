package com.belrevo.autot;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Speech and translation: records the microphone, and asks the server (its address is the
 * lt_server string, handed on by AgoagoServer) for recognition, translation and speech. Answers
 * are JSON, "ed" "-1" with the message in "e" on failure, else the result in "a"; they arrive on a
 * worker thread, and a request that cannot reach the server calls checkedException.
 */
public class LtInstance {
	private static final int RATE = 16000;
	private static LtInstance instance;
	
	private String url;
	private String garea = "";
	private AudioManager audioManager;
	private Handler volumeHandler;
	
	private AudioRecord audioRecord;
	private Thread recordThread;
	private volatile boolean recording;
	private ByteArrayOutputStream pcm;
	private String recordLang;
	
	public static synchronized LtInstance getInstance() {
		if (instance == null) {
			instance = new LtInstance();
		}
		return instance;
	}
	
	public void setUrl(String url) {
		this.url = url;
	}
	
	public void setGarea(String area) {
		garea = area;
	}
	
	public void setAudioManager(AudioManager audioManager) {
		this.audioManager = audioManager;
	}
	
	/**
	 * While recording, the handler gets what 1 with the volume (0..100) as a String.
	 */
	public void setVolumeHandler(Handler handler) {
		volumeHandler = handler;
	}
	
	/**
	 * Records the microphone (16 kHz mono 16-bit) until stopRecord.
	 */
	public void startRecord(String lang) {
		recordLang = lang;
		final int size = Math.max(AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), 3200);
		final AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		audioRecord = record;
		pcm = out;
		recording = true;
		record.startRecording();
		recordThread = new Thread(new Runnable() {
			@Override
			public void run() {
				byte[] buffer = new byte[size];
				while (recording) {
					int n = record.read(buffer, 0, buffer.length);
					if (n < 0) {
						break;
					}
					out.write(buffer, 0, n);
					Handler handler = volumeHandler;
					if (handler != null && n > 0) {
						handler.sendMessage(Message.obtain(handler, 1, String.valueOf(volume(buffer, n))));
					}
				}
			}
		});
		recordThread.start();
	}
	
	private static int volume(byte[] buffer, int n) {
		ByteBuffer bb = ByteBuffer.wrap(buffer, 0, n).order(ByteOrder.LITTLE_ENDIAN);
		long sum = 0;
		int count = n / 2;
		for (int i = 0; i < count; i++) {
			short s = bb.getShort();
			sum += s * s;
		}
		double rms = count == 0 ? 0 : Math.sqrt(sum / (double) count);
		return (int) Math.min(100, rms * 100 / 32768 * 4);
	}
	
	/**
	 * Stops recording and sends it, with its language, for recognition: the text comes in "a".
	 */
	public void stopRecord(AsrBlock block) {
		recording = false;
		try {
			recordThread.join(2000);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		audioRecord.stop();
		audioRecord.release();
		byte[] data = pcm.toByteArray();
		request("asr", "lang=" + enc(recordLang), wav(data, RATE), block);
	}
	
	public void Tls(String text, String from, String to, AsrBlock block) {
		request("tls", "text=" + enc(text) + "&from=" + enc(from) + "&to=" + enc(to), null, block);
	}
	
	/**
	 * Speech for text in lang: "a" holds a WAV file in Base64.
	 */
	public void Tts(String text, String lang, AsrBlock block) {
		request("tts", "text=" + enc(text) + "&lang=" + enc(lang), null, block);
	}
	
	/**
	 * Asks the server for this client's area and hands it to checkedException; when the server
	 * cannot be reached nothing is called and the saved area stays.
	 */
	public void validateUrlget(final AsrBlock block) {
		request("area", "", null, new AsrBlock() {
			@Override
			public void checkedSuccess(JSONObject jsonObj) {
				if (jsonObj.optString("ed").equals("0")) {
					block.checkedException(jsonObj.optString("a"));
				}
			}
			
			@Override
			public void checkedException(String e) {
			}
			
			@Override
			public void checkedSuccessb(byte[] data) {
			}
		});
	}
	
	public void AddLamp(String a, String b, String c, String d, AsrBlock block) {
		request("addlamp", "a=" + enc(a) + "&b=" + enc(b) + "&c=" + enc(c) + "&d=" + enc(d), null, block);
	}
	
	/**
	 * Plays a WAV file (16-bit PCM) through AudioTrack, on the call stream while the audio mode
	 * is communication.
	 */
	public void startPlay(byte[] wav) {
		ByteBuffer bb = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
		int channels = 1, rate = RATE, pos = 12;
		while (pos + 8 <= wav.length) {
			int id = bb.getInt(pos), len = bb.getInt(pos + 4);
			if (id == 0x20746d66) { // "fmt "
				channels = bb.getShort(pos + 10);
				rate = bb.getInt(pos + 12);
			} else if (id == 0x61746164) { // "data"
				len = Math.min(len, wav.length - pos - 8);
				int config = channels == 2 ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO;
				int stream = audioManager != null && audioManager.getMode() == AudioManager.MODE_IN_COMMUNICATION
						? AudioManager.STREAM_VOICE_CALL : AudioManager.STREAM_MUSIC;
				AudioTrack track = new AudioTrack(stream, rate, config, AudioFormat.ENCODING_PCM_16BIT,
						Math.max(AudioTrack.getMinBufferSize(rate, config, AudioFormat.ENCODING_PCM_16BIT), len), AudioTrack.MODE_STREAM);
				track.play();
				track.write(wav, pos + 8, len);
				track.stop();
				track.release();
				return;
			}
			pos += 8 + len + (len & 1);
		}
	}
	
	private static byte[] wav(byte[] data, int rate) {
		ByteBuffer bb = ByteBuffer.allocate(44 + data.length).order(ByteOrder.LITTLE_ENDIAN);
		bb.put("RIFF".getBytes()).putInt(36 + data.length).put("WAVEfmt ".getBytes()).putInt(16)
				.putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16)
				.put("data".getBytes()).putInt(data.length).put(data);
		return bb.array();
	}
	
	private static String enc(String s) {
		try {
			return URLEncoder.encode(s == null ? "" : s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
	
	/**
	 * Sends path?query (and body, when there is one) to the server on a new thread.
	 */
	private void request(final String path, final String query, final byte[] body, final AsrBlock block) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url + path + "?area=" + enc(garea) + "&" + query).openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(60000);
					if (body != null) {
						conn.setDoOutput(true);
						conn.setRequestMethod("POST");
						conn.setRequestProperty("Content-Type", "audio/wav");
						OutputStream os = conn.getOutputStream();
						os.write(body);
						os.close();
					}
					InputStream in = conn.getInputStream();
					ByteArrayOutputStream answer = new ByteArrayOutputStream();
					byte[] buffer = new byte[8192];
					int n;
					while ((n = in.read(buffer)) != -1) {
						answer.write(buffer, 0, n);
					}
					in.close();
					conn.disconnect();
					block.checkedSuccess(new JSONObject(answer.toString("UTF-8")));
				} catch (IOException | JSONException e) {
					block.checkedException(String.valueOf(e.getMessage()));
				}
			}
		}).start();
	}
}
