package com.cyrabex.essential.voice;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Test helper: records which raw clips the app's MediaPlayer is given, in order, by the sound
 * bytes behind each file descriptor (every placeholder clip is a different tone), and lets each
 * clip "play" for 20 ms of the main looper's clock.
 */
public class ClipRecorder {

    /**
     * Leaves resource descriptors open: closing one goes through Robolectric's descriptor
     * interceptor, which Java 17 refuses unless java.io is opened to it.
     */
    @Implements(AssetFileDescriptor.class)
    public static class KeepOpenAssetFileDescriptor {
        @Implementation
        protected void close() {
        }
    }

    public final List<String> played = Collections.synchronizedList(new ArrayList<>());

    public ClipRecorder start() {
        DataSource.setFileDescriptorTransform((fd, offset) -> {
            String key = key(fd, offset);
            played.add(key);
            return key;
        });
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(20, 0));
        return this;
    }

    public void stop() {
        DataSource.reset();
        ShadowMediaPlayer.resetStaticState();
    }

    /** The keys of the named raw clips, to compare with {@link #played}. */
    public static List<String> clips(Context context, String... names) throws IOException {
        List<String> keys = new ArrayList<>();
        for (String name : names) {
            int id = context.getResources().getIdentifier(name, "raw", context.getPackageName());
            try (AssetFileDescriptor afd = context.getResources().openRawResourceFd(id)) {
                keys.add(key(afd.getFileDescriptor(), afd.getStartOffset()));
            }
        }
        return keys;
    }

    /** Runs the main looper (advancing its clock) until count clips were played or time is up. */
    public void awaitPlayed(int count, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (played.size() < count && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            Thread.sleep(5);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
    }

    private static String key(FileDescriptor fd, long offset) {
        try {
            // Not closed: the descriptor belongs to the caller.
            ByteBuffer buffer = ByteBuffer.allocate(256);
            new FileInputStream(fd).getChannel().read(buffer, offset + 44);
            return "clip" + Arrays.hashCode(Arrays.copyOf(buffer.array(), buffer.position()));
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }
}
