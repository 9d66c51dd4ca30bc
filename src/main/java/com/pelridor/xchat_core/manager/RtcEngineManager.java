/*
 * Keeps one process-wide RTC engine for room voice and remembers the role and mute choices the
 * user makes. The engine is created the first time any method needs it. Setters store their value
 * and also push it to the engine, so a choice made before joining is kept and replayed by
 * startRtcEngine just before joinChannel. Engine events arrive through the handler field and are
 * posted to the main thread before they touch channel or call the listener, so the listener should
 * be set before joining to hear the result. leaveChannel resets the stored state so the next room
 * starts fresh.
 */
package com.pelridor.xchat_core.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import com.pelridor.xchat_core.room.bean.RoomInfo;

import java.util.HashMap;
import java.util.Map;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

/**
 * The room's voice channel over the RTC engine: joins the room's channel with a token from the
 * server (OnLoginCompletionListener hears whether it worked), and keeps this user's role
 * (1 broadcaster on a seat, 2 audience), local mute, remote (speaker) mute and video mute.
 */
public class RtcEngineManager {
    /**
     * volatile is needed for the double-checked locking in get(), so another thread never sees a
     * half-built instance.
     */
    private static volatile RtcEngineManager instance;

    /**
     * Bound to the main looper: engine callbacks are posted through it, so channel is written and
     * the listener runs on the UI thread.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    private RtcEngine engine;
    private OnLoginCompletionListener loginCompletionListener;
    /**
     * Only stored for getAudioOrganization; startRtcEngine does not reapply it, and leaveChannel
     * does not reset it.
     */
    private int audioOrganization = 1;
    /**
     * Starts as audience, is applied at each join, and goes back to audience on leaveChannel.
     */
    private int role = Constants.CLIENT_ROLE_AUDIENCE;
    private boolean mute;
    private boolean remoteMute;
    private boolean videoMute;
    /**
     * Per-member mutes, keyed by uid; only isRemoteUserMuted reads it, it is not replayed at join,
     * and leaveChannel clears it.
     */
    private final Map<Long, Boolean> remoteUserMuted = new HashMap<>();
    /**
     * Set only when a join succeeds, using the channel name the engine reports, and cleared by
     * leaveChannel.
     */
    private String channel;

    /**
     * Double-checked locking: the unsynchronized first check skips the lock once the instance
     * exists, and the second check inside the lock stops two threads from each creating one.
     */
    public static RtcEngineManager get() {
        if (instance == null) {
            synchronized (RtcEngineManager.class) {
                if (instance == null) {
                    instance = new RtcEngineManager();
                }
            }
        }
        return instance;
    }

    /**
     * The engine may call these from its own thread, so each handler only posts work to main.
     */
    private final IRtcEngineEventHandler handler = new IRtcEngineEventHandler() {
        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            main.post(() -> {
                RtcEngineManager.this.channel = channel;
                if (loginCompletionListener != null) {
                    loginCompletionListener.joinRoomSuccess();
                }
            });
        }

        @Override
        public void onError(int err) {
            main.post(() -> {
                if (loginCompletionListener != null) {
                    // The numeric error code becomes the message; any engine error reaches
                    // onLoginCompletionFail, even one that arrives after a successful join.
                    loginCompletionListener.onLoginCompletionFail(String.valueOf(err));
                }
            });
        }
    };

    /**
     * Lazily creates the engine and sets the live-broadcast profile once; because every setter
     * goes through here, calling setMute before any join already creates the engine.
     */
    private RtcEngine engine() {
        if (engine == null) {
            engine = RtcEngine.create(null, "", handler);
            engine.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
        }
        return engine;
    }

    public void setOnLoginCompletionListener(OnLoginCompletionListener listener) {
        loginCompletionListener = listener;
    }

    /** The room's audio quality setting (1 default, others music quality). */
    public void setAudioOrganization(int audioChannel) {
        audioOrganization = audioChannel;
        // 1 maps to the default profile and any other value to high-quality music, e.g. 2 or 0
        // both give music; the scenario is the same either way.
        engine().setAudioProfile(audioChannel == 1 ? Constants.AUDIO_PROFILE_DEFAULT : Constants.AUDIO_PROFILE_MUSIC_HIGH_QUALITY,
                Constants.AUDIO_SCENARIO_GAME_STREAMING);
    }

    /** Joins the room's voice channel (its channelId, else its roomId) as uid. */
    public void startRtcEngine(long uid, String token, RoomInfo roomInfo) {
        // A null channelId falls back to the room id as text, e.g. roomId 1234 gives "1234"; an
        // empty but non-null channelId is used as it is.
        String channelName = roomInfo.getChannelId() != null ? roomInfo.getChannelId() : String.valueOf(roomInfo.getRoomId());
        RtcEngine rtc = engine();
        // Replays the stored role and mute flags so settings chosen before the join take effect in
        // the new channel.
        rtc.setClientRole(role);
        rtc.muteLocalAudioStream(mute);
        rtc.muteAllRemoteAudioStreams(remoteMute);
        // uid is narrowed to int, so ids above Integer.MAX_VALUE wrap, e.g. 2147483648 becomes
        // -2147483648.
        rtc.joinChannel(token, channelName, null, (int) uid);
    }

    public void leaveChannel() {
        // Leaves only if an engine exists and never destroys it; the state below is reset even
        // when no engine was created.
        if (engine != null) {
            engine.leaveChannel();
        }
        // Cleared at once rather than on a leave callback, so getChannel reports null straight
        // away.
        channel = null;
        role = Constants.CLIENT_ROLE_AUDIENCE;
        mute = false;
        remoteMute = false;
        videoMute = false;
        remoteUserMuted.clear();
    }

    /** The voice channel joined, or null. */
    public String getChannel() {
        return channel;
    }

    /** 1 broadcaster (on a seat), 2 audience. */
    public void setRole(int role) {
        this.role = role;
        engine().setClientRole(role);
    }

    public boolean isAudienceRole() {
        // Only the audience constant counts; any other role value reads as not audience.
        return role == Constants.CLIENT_ROLE_AUDIENCE;
    }

    /** Mutes this user's own mic. */
    public void setMute(boolean mute) {
        this.mute = mute;
        engine().muteLocalAudioStream(mute);
    }

    public boolean isMute() {
        return mute;
    }

    /** Mutes what the others say (the speaker). */
    public void setRemoteMute(boolean remoteMute) {
        this.remoteMute = remoteMute;
        engine().muteAllRemoteAudioStreams(remoteMute);
    }

    public boolean isRemoteMute() {
        return remoteMute;
    }

    /** Mutes one member's voice for this user only. */
    public void muteRemoteUser(long uid, boolean mute) {
        remoteUserMuted.put(uid, mute);
        // Same int narrowing as in startRtcEngine; the map keeps the full long uid while the
        // engine gets the wrapped value.
        engine().muteRemoteAudioStream((int) uid, mute);
    }

    public boolean isRemoteUserMuted(long uid) {
        // A uid never passed to muteRemoteUser has no entry and reads as not muted.
        Boolean muted = remoteUserMuted.get(uid);
        return muted != null && muted;
    }

    public void setVideoMute(boolean videoMute) {
        this.videoMute = videoMute;
        engine().muteLocalVideoStream(videoMute);
    }

    public boolean isVideoMute() {
        return videoMute;
    }

    public int getAudioOrganization() {
        return audioOrganization;
    }

    public SurfaceView createRendererView(Context context) {
        // Static call, so it does not create the engine.
        return RtcEngine.CreateRendererView(context);
    }

    public void setupRemoteVideo(VideoCanvas canvas) {
        engine().setupRemoteVideo(canvas);
    }
}
