/*
 * Drains a CustomBuffer into an AudioTrack on a worker thread. AudioPlayStart spawns the thread
 * and AudioPlayStop clears the flag and waits for it, so each start must be matched by a stop
 * before the track is freed. The loop polls the buffer and sleeps 10 ms whenever it is empty.
 */
package sa.calmebex.com.device.camera;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

/**
 * Plays the camera's 8 kHz mono 16-bit PCM from a CustomBuffer on its own thread, between
 * AudioPlayStart and AudioPlayStop.
 */
public class AudioPlayer {
    private static final int SAMPLE_RATE = 8000;
    private final CustomBuffer audioBuffer;
    /**
     * Volatile so the play thread sees the stop request without locking.
     */
    private volatile boolean playing = false;
    private Thread playThread;

    public AudioPlayer(CustomBuffer buffer) {
        audioBuffer = buffer;
    }

    public boolean isAudioPlaying() {
        return playing;
    }

    /**
     * Synchronized together with the playing check, so a second start while running does nothing.
     */
    public synchronized void AudioPlayStart() {
        if (playing) return;
        playing = true;
        playThread = new Thread(new Runnable() {
            @Override
            public void run() {
                play();
            }
        }, "AudioPlayer");
        playThread.start();
    }

    public synchronized void AudioPlayStop() {
        if (!playing) return;
        playing = false;
        try {
            // Joining makes stop return only after the track has been stopped and released.
            playThread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        playThread = null;
    }

    private void play() {
        // The track buffer is twice the platform minimum for this format.
        int minSize = AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, minSize * 2, AudioTrack.MODE_STREAM);
        track.play();
        while (playing) {
            CustomBufferData data = audioBuffer.RemoveData();
            if (data == null) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    // An interrupt also ends the loop, and the track is still stopped and released
                    // below.
                    break;
                }
                continue;
            }
            // Writes data.head.length bytes from the packet's byte array, starting at 0.
            track.write(data.data, 0, data.head.length);
        }
        track.stop();
        track.release();
    }
}
