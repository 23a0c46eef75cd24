/*
 * Plays a short beep at a tenth of full volume on the music stream when the ringer mode is normal,
 * and vibrates for 200 ms on every call. The MediaPlayer is built on the first beep and then
 * reused, rewound each time. close releases it, and a later beep builds a new one. Both public
 * methods are synchronized on the instance, so building, playing and releasing the player never
 * interleave.
 */
package com.cyrabex.essential.zxing.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;

import com.cyrabex.base.lib.utils.NearLogger;
import com.cyrabex.essential.R;

/**
 * Beeps (unless the ringer is silent or on vibrate) and vibrates when a code was scanned.
 */
public class BeepManager {

    private static final long VIBRATE_DURATION = 200L;

    private final Activity activity;
    private MediaPlayer mediaPlayer;

    public BeepManager(Activity activity) {
        this.activity = activity;
        // The hardware volume keys on this screen then adjust the same stream the beep plays on.
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    public synchronized void playBeepSoundAndVibrate() {
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // A null AudioManager counts as a normal ringer, so the beep still plays. Silent and
        // vibrate modes skip only the sound, not the vibration.
        boolean ringerNormal = audioManager == null
                || audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
        if (ringerNormal) {
            if (mediaPlayer == null) {
                mediaPlayer = buildMediaPlayer();
            }
            // buildMediaPlayer returns null when preparing fails; then nothing plays, and the next
            // call tries to build again.
            if (mediaPlayer != null) {
                // Rewinds, so a player that has already played the clip starts again from the
                // beginning.
                mediaPlayer.seekTo(0);
                mediaPlayer.start();
            }
        }
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            try {
                vibrator.vibrate(VIBRATE_DURATION);
            } catch (SecurityException e) {
                NearLogger.e(e, "vibrate not allowed.");
            }
        }
    }

    private MediaPlayer buildMediaPlayer() {
        MediaPlayer player = new MediaPlayer();
        // Try-with-resources closes the resource descriptor after setDataSource has used its
        // descriptor, offset and length. prepare runs synchronously on the calling thread.
        try (AssetFileDescriptor file = activity.getResources().openRawResourceFd(R.raw.ding_voice)) {
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
            player.setVolume(0.1f, 0.1f);
            player.prepare();
            return player;
        } catch (Exception e) {
            NearLogger.e(e, "prepare beep sound failed.");
            // Releases the partly set-up player so a failed build keeps no native resources.
            player.release();
            return null;
        }
    }

    public synchronized void close() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            // Nulling the field lets a later playBeepSoundAndVibrate build a fresh player.
            mediaPlayer = null;
        }
    }
}
