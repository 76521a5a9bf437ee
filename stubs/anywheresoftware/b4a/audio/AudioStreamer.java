// Stand-in for the B4A library class AudioStreamer: records PCM from the microphone with
// android.media.AudioRecord on a background thread and raises RecordBuffer(byte[]) on the main thread.
package anywheresoftware.b4a.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import anywheresoftware.b4a.BA;

import java.util.Arrays;

public class AudioStreamer {
    private BA ba;
    private String eventName;
    private int sampleRate;
    private boolean mono;
    private int bitsPerSample;
    private volatile boolean recording;
    private Thread thread;

    /**
     * Sets the format: sampleRate Hz, mono or stereo, 8 or 16 bits per sample. volumeChannel is the
     * audio stream used for playing, which this stand-in does not do.
     */
    public void Initialize(BA ba, String eventName, int sampleRate, boolean mono, int bitsPerSample, int volumeChannel) {
        if (recording)
            StopRecording();
        if (bitsPerSample != 8 && bitsPerSample != 16)
            throw new IllegalArgumentException("BitsPerSample must be 8 or 16.");
        this.ba = ba;
        this.eventName = eventName.toLowerCase(BA.cul);
        this.sampleRate = sampleRate;
        this.mono = mono;
        this.bitsPerSample = bitsPerSample;
    }

    public void StartRecording() {
        if (ba == null)
            throw new RuntimeException("Object should first be initialized (AudioStreamer).");
        if (recording)
            return;
        int channel = mono ? AudioFormat.CHANNEL_IN_MONO : AudioFormat.CHANNEL_IN_STEREO;
        int encoding = bitsPerSample == 16 ? AudioFormat.ENCODING_PCM_16BIT : AudioFormat.ENCODING_PCM_8BIT;
        int min = AudioRecord.getMinBufferSize(sampleRate, channel, encoding);
        final int bytesPerSecond = sampleRate * (mono ? 1 : 2) * bitsPerSample / 8;
        // buffers of about 1/20 s, at least the device's minimum
        final int bufferSize = Math.max(min > 0 ? min : 0, Math.max(bytesPerSecond / 20, 256));
        final AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, channel, encoding, bufferSize * 2);
        if (record.getState() != AudioRecord.STATE_INITIALIZED) {
            record.release();
            throw new RuntimeException("AudioRecord could not be initialized.");
        }
        record.startRecording();
        recording = true;
        final BA eventBA = ba;
        final String event = eventName + "_recordbuffer";
        thread = new Thread(new Runnable() {
            public void run() {
                byte[] buf = new byte[bufferSize];
                long start = System.currentTimeMillis();
                long total = 0;
                try {
                    while (recording) {
                        int n = record.read(buf, 0, buf.length);
                        if (n < 0)
                            break;
                        if (n == 0)
                            continue;
                        eventBA.raiseEventFromDifferentThread(AudioStreamer.this, null, 0, event, false,
                                new Object[] {Arrays.copyOf(buf, n)});
                        // keep to real time where read() returns at once (no blocking source)
                        total += n;
                        long due = start + total * 1000L / bytesPerSecond;
                        long wait = due - System.currentTimeMillis();
                        if (wait > 0)
                            Thread.sleep(wait);
                    }
                } catch (InterruptedException e) {
                    // StopRecording ends the loop
                } finally {
                    record.stop();
                    record.release();
                }
            }
        }, "AudioStreamer");
        thread.start();
    }

    public void StopRecording() {
        recording = false;
        Thread t = thread;
        thread = null;
        if (t != null) {
            t.interrupt();
            try {
                t.join(2000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
