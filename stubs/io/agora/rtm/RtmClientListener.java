// Stand-in (stubs/): see README, "Stand-ins".
package io.agora.rtm;

/**
 * Stand-in (stubs/): what a signalling client is told by its peers.
 */
public interface RtmClientListener {
    void onMessageReceived(String text, String peerId);

    void onInvitationReceived(String callerId, String channelId, String content);

    void onInvitationAccepted(String calleeId, String channelId, String response);

    void onInvitationRefused(String calleeId, String channelId, String response);

    void onInvitationCanceled(String callerId, String channelId);

    void onMemberLeft(String channelId, String memberId);
}
