// Stand-in for the Agora RTC SDK (a voice/video engine and its servers, not served by any
// registry). It carries no sound or video: it keeps the state the app sets (channel, role, local
// and remote mutes, speaker, video) and reports joining and leaving to the event handler on its
// own thread, as the engine does. Joining without a token reports ERR_INVALID_TOKEN.
package io.agora.rtc;

import android.content.Context;
import android.view.SurfaceView;

import io.agora.rtc.video.VideoCanvas;

import java.util.HashMap;
import java.util.Map;

/**
 * Setters only record their value and return 0; only joinChannel and leaveChannel produce
 * callbacks.
 */
public class RtcEngine {
    private final IRtcEngineEventHandler handler;
    private String channel;
    private int uid;
    private int channelProfile;
    private int clientRole = Constants.CLIENT_ROLE_AUDIENCE;
    private int audioProfile;
    private boolean localAudioMuted;
    private boolean allRemoteAudioMuted;
    private final Map<Integer, Boolean> remoteAudioMuted = new HashMap<>();
    private boolean speakerphone = true;
    private boolean localVideoMuted;
    private VideoCanvas remoteVideo;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    /**
     * Every call builds a new engine and destroy() does nothing, whereas Agora keeps a single
     * engine until destroy().
     */
    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        return new RtcEngine(handler);
    }

    public static void destroy() {
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    public int setChannelProfile(int profile) {
        channelProfile = profile;
        return 0;
    }

    public int setClientRole(int role) {
        clientRole = role;
        return 0;
    }

    /**
     * The scenario argument is ignored.
     */
    public int setAudioProfile(int profile, int scenario) {
        audioProfile = profile;
        return 0;
    }

    public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        if (token == null || token.isEmpty()) {
            report(() -> handler.onError(Constants.ERR_INVALID_TOKEN));
            return -Constants.ERR_INVALID_TOKEN;
        }
        channel = channelName;
        uid = optionalUid;
        // optionalUid is reported back as given, even 0, whereas the real engine replaces 0 with a
        // uid it assigns.
        report(() -> handler.onJoinChannelSuccess(channelName, optionalUid, 0));
        return 0;
    }

    public int leaveChannel() {
        if (channel != null) {
            channel = null;
            report(handler::onLeaveChannel);
        }
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        localAudioMuted = muted;
        return 0;
    }

    public int muteAllRemoteAudioStreams(boolean muted) {
        allRemoteAudioMuted = muted;
        return 0;
    }

    public int muteRemoteAudioStream(int uid, boolean muted) {
        remoteAudioMuted.put(uid, muted);
        return 0;
    }

    public int setEnableSpeakerphone(boolean enabled) {
        speakerphone = enabled;
        return 0;
    }

    public int muteLocalVideoStream(boolean muted) {
        localVideoMuted = muted;
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas canvas) {
        remoteVideo = canvas;
        return 0;
    }

    public String getChannel() {
        return channel;
    }

    public int getClientRole() {
        return clientRole;
    }

    public boolean isLocalAudioMuted() {
        return localAudioMuted;
    }

    public boolean isAllRemoteAudioMuted() {
        return allRemoteAudioMuted;
    }

    public boolean isSpeakerphoneEnabled() {
        return speakerphone;
    }

    private void report(Runnable callback) {
        Thread thread = new Thread(callback, "rtc-event");
        thread.setDaemon(true);
        thread.start();
    }
}
