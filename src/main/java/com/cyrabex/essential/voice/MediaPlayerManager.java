/*
 * Plays a list of raw audio resources back to back on one MediaPlayer on the music stream. playIds
 * takes the first id, and playDescriptor prepares and starts it. Each clip's completion listener
 * removes the next id from the shared pendingIds and recurses, calling onComplete once the list is
 * empty. A failure on any clip reports onError and ends the chain.
 */
package com.cyrabex.essential.voice;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.cyrabex.base.lib.utils.NearLogger;

import java.io.IOException;
import java.util.List;

public class MediaPlayerManager {

    private MediaPlayer player;

    /**
     * This is the caller's own list, shortened in place with remove(0), so it must be mutable and
     * is emptied as playback goes on.
     */
    private List<Integer> pendingIds = null;

    private Context context;

    /**
     * Default playback rate of 1.2 times normal, applied to every clip after prepare.
     */
    private float speed = 1.2f;

    MediaPlayerManager(Context context) {
        this.player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        this.context = context;
    }

    void setSpeed(float speed) {
        this.speed = speed;
    }

    /**
     * A new call replaces pendingIds, and onStart fires once per list. With a null or empty list
     * or a null listener, no callback is made at all.
     */
    void playIds(List<Integer> ids, MediaPlayerListener listener) {
        if (ids == null || ids.size() == 0 || listener == null) {
            NearLogger.e("playWithFd(): params error. fileDescriptors is '%s', listener is '%s'", ids, listener);
            return;
        }

        this.pendingIds = ids;

        listener.onStart();
        Integer id = this.pendingIds.remove(0);

        AssetFileDescriptor assetFileDescriptor = context.getResources().openRawResourceFd(id);

        playDescriptor(assetFileDescriptor, listener);
    }


    private void playDescriptor(@Nullable AssetFileDescriptor assetFileDescriptor, @NonNull MediaPlayerListener listener) {
        try {
            // reset lets the one player be loaded again for each clip in the list.
            player.reset();
            player.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(),
                    assetFileDescriptor.getLength());
            player.prepare();
            // Playback speed needs API 23; below it clips play at normal rate.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                player.setPlaybackParams(new PlaybackParams().setSpeed(speed));
            }
            player.setOnCompletionListener(mp -> {
                if (pendingIds != null && pendingIds.size() > 0) {
                    Integer id = pendingIds.remove(0);
                    AssetFileDescriptor nextAssetFileDescriptor = context.getResources().openRawResourceFd(id);
                    playDescriptor(nextAssetFileDescriptor, listener);
                } else {
                    if (listener != null) {
                        listener.onComplete();
                    }
                }

            });
            player.start();
        } catch (Exception e) {
            if (listener != null) {
                listener.onError(e);
            }
        } finally {
            // Runs after setup of every clip, whether setup succeeded or failed; the player no
            // longer needs the descriptor once setDataSource has returned.
            if (assetFileDescriptor != null) {
                try {
                    assetFileDescriptor.close();
                } catch (IOException e) {
                    NearLogger.e(e.getMessage());
                }
            }
        }
    }

    public interface MediaPlayerListener {
        void onStart();

        void onComplete();

        void onError(Exception e);
    }

}
