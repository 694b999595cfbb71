// Stand-in (stubs/): see README, "Stand-ins".
package io.agora.rtc;

/**
 * Stand-in (stubs/) for the video engine's event handler: the two events the stand-in engine
 * raises. Override the ones wanted.
 */
public abstract class IRtcEngineEventHandler {
    /** Another engine joined this engine's channel: its video is the first remote video. */
    public void onUserJoined(int uid, int elapsed) {
    }

    /** Another engine left this engine's channel. */
    public void onUserOffline(int uid, int reason) {
    }
}
