package com.belrevo.autot;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmClientListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Calls and messages: wraps the signalling client (account, messages, invites, channels) and the
 * video engine, and hands their events to the open screen through agohandler (0 invite ended by
 * the caller, 3 message, 4 accepted, 5 peer left the channel, 8 peer not online, 9 refused, 17
 * first remote video) and to Home through agohomehandler (1 invite received).
 */
public class Agoago extends IRtcEngineEventHandler implements RtmClientListener {
	private static Agoago instance;
	
	public Handler agohandler;
	public Handler agohomehandler;
	
	private Context context;
	private RtmClient rtmClient;
	private RtcEngine rtcEngine;
	private String account;
	
	public static synchronized Agoago getInstance() {
		if (instance == null) {
			instance = new Agoago();
		}
		return instance;
	}
	
	/**
	 * Called by AgoagoServer: creates the signalling client and the video engine.
	 */
	public void init(Context context) {
		this.context = context;
		rtmClient = new RtmClient(this);
		rtcEngine = RtcEngine.create(context, context.getString(R.string.agora_app_id), this);
	}
	
	private void send(Handler handler, int what, Object obj) {
		if (handler != null) {
			handler.sendMessage(Message.obtain(handler, what, obj));
		}
	}
	
	public void login(String account) {
		this.account = account;
		rtmClient.login(account);
	}
	
	public void messageInstantSend(String peer, String text) {
		if (!rtmClient.sendMessageToPeer(peer, text)) {
			send(agohandler, 8, null);
		}
	}
	
	public void channelInviteUser(String channelID, String peer, String extra) {
		if (!rtmClient.sendInvitation(peer, channelID, extra)) {
			send(agohandler, 8, null);
		}
	}
	
	public void channelInviteAccept(String channelID, String peer, String extra) {
		rtmClient.acceptInvitation(peer, channelID, extra);
	}
	
	public void channelInviteRefuse(String channelID, String peer, String extra) {
		rtmClient.refuseInvitation(peer, channelID, extra);
	}
	
	public void channelInviteEnd(String channelID, String peer) {
		rtmClient.cancelInvitation(peer, channelID);
	}
	
	public void channelJoin(String channelID) {
		rtmClient.joinChannel(channelID);
	}
	
	public void channelLeave(String channelID) {
		rtmClient.leaveChannel(channelID);
	}
	
	public void joinChannelByToken(String channelID) {
		rtcEngine.joinChannel(null, channelID, "", 0);
	}
	
	public void leaveChannel() {
		rtcEngine.leaveChannel();
	}
	
	public void enableLocalAudio(boolean enabled) {
		rtcEngine.enableLocalAudio(enabled);
	}
	
	public void enableVideo() {
		rtcEngine.enableVideo();
	}
	
	public void startPreview() {
		rtcEngine.startPreview();
	}
	
	public void setupLocalVideo(VideoCanvas canvas) {
		rtcEngine.setupLocalVideo(canvas);
	}
	
	public void setupRemoteVideo(VideoCanvas canvas) {
		rtcEngine.setupRemoteVideo(canvas);
	}
	
	/**
	 * A text chat message (type "1", from InCall) is also stored for InCall's history and marks
	 * the sender's row in the book, so both hold while InCall is closed.
	 */
	@Override
	public void onMessageReceived(String text, String peerId) {
		try {
			JSONObject json = new JSONObject(text);
			if (json.getString("type").equals("1")) {
				ContentValues values = new ContentValues();
				values.put("youself", peerId);
				values.put("youselfname", json.optString("myselfname"));
				values.put("myname", new FileHelper(context).read("aname"));
				values.put("myphone", account);
				values.put("ttxt", json.getString("msg"));
				values.put("ytxt", "");
				values.put("lg", json.getString("lg"));
				values.put("istrans", "0");
				DBHelper.getInstance(context).INSERT_msg(values);
				DBHelper.getInstance(context).updatebook(peerId, "1");
			}
			send(agohandler, 3, json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Home gets "name#caller#channelID#type", name and type taken from the invite's extra JSON.
	 */
	@Override
	public void onInvitationReceived(String callerId, String channelId, String content) {
		try {
			JSONObject json = new JSONObject(content);
			send(agohomehandler, 1, json.optString("name") + "#" + callerId + "#" + channelId + "#" + json.optString("type"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onInvitationAccepted(String calleeId, String channelId, String response) {
		send(agohandler, 4, null);
	}
	
	@Override
	public void onInvitationRefused(String calleeId, String channelId, String response) {
		send(agohandler, 9, null);
	}
	
	@Override
	public void onInvitationCanceled(String callerId, String channelId) {
		send(agohandler, 0, null);
	}
	
	@Override
	public void onMemberLeft(String channelId, String memberId) {
		send(agohandler, 5, null);
	}
	
	@Override
	public void onUserJoined(int uid, int elapsed) {
		send(agohandler, 17, uid);
	}
}
