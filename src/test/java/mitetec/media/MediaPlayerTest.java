/*
 * Exercises the client MediaPlayer against a StandInMediaPlayerService that is started once on its
 * own looper thread and wrapped so that every release request is recorded. Before any test, a 200
 * ms WAV is written to a temporary folder. Tests that need callbacks prepare a Looper on their own
 * thread, register a listener that quits it, start the work, and then loop until the callback has
 * run.
 */
package mitetec.media;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import mitetec.os.Handler;
import mitetec.os.HandlerThread;
import mitetec.os.IBinder;
import mitetec.os.Looper;

/**
 * MediaPlayer as an app uses it, on the stand-in service. Each test runs on a thread of its own
 * (the timeout), which runs a Looper for the callbacks when it needs them.
 */
public class MediaPlayerTest {
    @ClassRule
    public static TemporaryFolder sFolder = new TemporaryFolder();

    private static String sWav;
    /** The players the service was asked to release. */
    private static final List<IBinder> sReleased = new CopyOnWriteArrayList<IBinder>();

    @BeforeClass
    public static void startServiceAndWriteWav() throws Exception {
        HandlerThread service = new HandlerThread("mediaPlayerService");
        service.start();
        CountDownLatch created = new CountDownLatch(1);
        // The service is created inside the post so that its objects belong to the service
        // thread's Looper; the latch lets setup wait until that has happened.
        new Handler(service.getLooper()).post(() -> {
            new StandInMediaPlayerService() {
                @Override
                public void releaseMediaPlayer(IBinder mediaPlayer) {
                    sReleased.add(mediaPlayer);
                    // Calls through after recording, so the real release still happens.
                    super.releaseMediaPlayer(mediaPlayer);
                }
            }.onCreate();
            created.countDown();
        });

        // 200 ms: 1600 frames of 8 kHz, 8-bit mono
        File wav = sFolder.newFile("tone.wav");
        // Signed, little-endian PCM, one byte per frame, which is why the frame count passed below
        // equals the byte count.
        AudioFormat format = new AudioFormat(8000, 8, 1, true, false);
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(new byte[1600]), format, 1600),
                AudioFileFormat.Type.WAVE, wav);
        sWav = wav.getPath();
        // Waits for the service only after writing the file, so the two overlap.
        created.await();
    }

    @Test(timeout = 10000)
    public void createPreparesTheFile() {
        // create prepares synchronously, so the duration is available immediately; a null context
        // is accepted.
        MediaPlayer mp = MediaPlayer.create(null, sWav);
        assertEquals(200, mp.getDuration());
        mp.start();
        assertTrue(mp.isPlaying());
        mp.stop();
        assertFalse(mp.isPlaying());
        // The looping flag is kept and reported even after stop.
        mp.setLooping(true);
        assertTrue(mp.isLooping());
    }

    @Test(timeout = 10000)
    public void missingSourceIsRefused() throws Exception {
        // The baseline is needed because sReleased is shared by all tests, which may run in any
        // order.
        int released = sReleased.size();
        // A missing file makes create return null, and the count below shows it also released the
        // player it had made.
        assertNull(MediaPlayer.create(null, new File(sFolder.getRoot(), "missing.wav").getPath()));
        try {
            // A null data source is refused on the caller's side with IllegalArgumentException.
            new MediaPlayer().setDataSource(null);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        // the service has handled the release before the new player that it created since
        assertEquals(released + 1, sReleased.size());
    }

    @Test(timeout = 10000)
    public void prepareAsyncCallsBackOnTheCallersThread() throws Exception {
        // The Looper exists before any player call, so the prepared callback can be queued on this
        // thread.
        Looper.prepare();
        MediaPlayer mp = new MediaPlayer();
        mp.setDataSource(sWav);
        // Arrays let the lambda record values, because captured locals must be effectively final.
        Object[] prepared = new Object[2];
        mp.setOnPreparedListener(p -> {
            prepared[0] = p;
            prepared[1] = Thread.currentThread();
            Looper.myLooper().quit();
        });
        mp.prepareAsync();
        // Blocks until the callback quits the loop; the test timeout bounds a callback that never
        // comes.
        Looper.loop();
        assertSame(mp, prepared[0]);
        assertSame(Thread.currentThread(), prepared[1]);
    }

    @Test(timeout = 10000)
    public void playCompletes() {
        Looper.prepare();
        MediaPlayer mp = MediaPlayer.create(null, sWav);
        MediaPlayer[] completed = new MediaPlayer[1];
        mp.setOnCompletionListener(p -> {
            completed[0] = p;
            Looper.myLooper().quit();
        });
        // The 200 ms file plays to its end, and the completion callback then quits the loop below.
        mp.start();
        Looper.loop();
        assertSame(mp, completed[0]);
        // Completion leaves the player not playing.
        assertFalse(mp.isPlaying());
    }

    @Test(timeout = 10000)
    public void prepareAsyncOnNoAudioReportsTheError() throws Exception {
        Looper.prepare();
        File text = sFolder.newFile("notes.wav");
        // The name ends in .wav but the content is text, so prepareAsync must report
        // MEDIA_ERROR_UNSUPPORTED through the error listener instead of throwing.
        Files.writeString(text.toPath(), "not audio");
        MediaPlayer mp = new MediaPlayer();
        mp.setDataSource(text.getPath());
        int[] error = new int[1];
        mp.setOnErrorListener((p, what, extra) -> {
            error[0] = what;
            Looper.myLooper().quit();
            return true;
        });
        mp.prepareAsync();
        Looper.loop();
        assertEquals(MediaPlayer.MEDIA_ERROR_UNSUPPORTED, error[0]);
    }

    @Test(timeout = 10000)
    public void releaseStopsThePlayer() {
        MediaPlayer mp = MediaPlayer.create(null, sWav);
        mp.start();
        // Releasing a playing player also stops it.
        mp.release();
        assertFalse(mp.isPlaying());
    }
}
