package com.xm.plugin_browser.ui.activity.main_play_video;

import android.media.AudioTrack;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAudioTrack;

/**
 * The device's audio output as it plays: written frames leave the track at its sample rate while it
 * plays. Robolectric's track counts each written frame as played at once, so a player runs minutes
 * ahead of the test's clock and past its loader's waits.
 */
@Implements(AudioTrack.class)
public class ShadowPacedAudioTrack extends ShadowAudioTrack {
    @RealObject
    private AudioTrack track;
    private long played;
    private long since;

    @Implementation
    @Override
    protected int getPlaybackHeadPosition() {
        long now = SystemClock.elapsedRealtime();
        if (track.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
            played = Math.min(super.getPlaybackHeadPosition(), played + (now - since) * track.getSampleRate() / 1000);
        }
        since = now;
        return (int) played;
    }

    @Implementation
    @Override
    protected void play() {
        getPlaybackHeadPosition();
        super.play();
    }

    @Implementation
    protected void pause() {
        getPlaybackHeadPosition();
        Shadow.directlyOn(track, AudioTrack.class, "pause");
    }

    @Implementation
    @Override
    protected void flush() {
        super.flush();
        played = 0;
    }
}
