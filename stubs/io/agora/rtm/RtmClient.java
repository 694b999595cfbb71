// Stand-in (stubs/): see README, "Stand-ins".
package io.agora.rtm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in (stubs/) for the signalling service, which is not to be had: the clients of this
 * process are the service. An account that logs in can be reached by the others; messages and
 * invitations go to the logged-in account (false when it is not online); accept, refuse and
 * cancel reach the other side of a pending invitation; leaving a channel reaches its other
 * members.
 */
public class RtmClient {
    private static final Map<String, RtmClient> online = new HashMap<>();
    private static final Set<String> invitations = new HashSet<>();
    private static final Map<String, Set<RtmClient>> channels = new HashMap<>();

    private final RtmClientListener listener;
    private String userId;

    public RtmClient(RtmClientListener listener) {
        this.listener = listener;
    }

    public void login(String userId) {
        synchronized (RtmClient.class) {
            if (this.userId != null) {
                online.remove(this.userId, this);
            }
            this.userId = userId;
            online.put(userId, this);
        }
    }

    private static synchronized RtmClient find(String userId) {
        return online.get(userId);
    }

    public boolean sendMessageToPeer(String peerId, String text) {
        RtmClient peer = find(peerId);
        if (peer == null) {
            return false;
        }
        peer.listener.onMessageReceived(text, userId);
        return true;
    }

    public boolean sendInvitation(String calleeId, String channelId, String content) {
        RtmClient callee = find(calleeId);
        if (callee == null) {
            return false;
        }
        synchronized (RtmClient.class) {
            invitations.add(userId + "#" + calleeId + "#" + channelId);
        }
        callee.listener.onInvitationReceived(userId, channelId, content);
        return true;
    }

    /** Ends a pending invitation from callerId to calleeId and gives the side to tell, toId; null when there was none. */
    private static synchronized RtmClient end(String callerId, String calleeId, String channelId, String toId) {
        return invitations.remove(callerId + "#" + calleeId + "#" + channelId) ? online.get(toId) : null;
    }

    public void acceptInvitation(String callerId, String channelId, String response) {
        RtmClient caller = end(callerId, userId, channelId, callerId);
        if (caller != null) {
            caller.listener.onInvitationAccepted(userId, channelId, response);
        }
    }

    public void refuseInvitation(String callerId, String channelId, String response) {
        RtmClient caller = end(callerId, userId, channelId, callerId);
        if (caller != null) {
            caller.listener.onInvitationRefused(userId, channelId, response);
        }
    }

    public void cancelInvitation(String calleeId, String channelId) {
        RtmClient callee = end(userId, calleeId, channelId, calleeId);
        if (callee != null) {
            callee.listener.onInvitationCanceled(userId, channelId);
        }
    }

    public void joinChannel(String channelId) {
        synchronized (RtmClient.class) {
            channels.computeIfAbsent(channelId, k -> new HashSet<>()).add(this);
        }
    }

    public void leaveChannel(String channelId) {
        List<RtmClient> others;
        synchronized (RtmClient.class) {
            Set<RtmClient> members = channels.get(channelId);
            if (members == null || !members.remove(this)) {
                return;
            }
            others = new ArrayList<>(members);
        }
        for (RtmClient other : others) {
            other.listener.onMemberLeft(channelId, userId);
        }
    }
}
