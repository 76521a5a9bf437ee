// Stand-in for the B4A runtime: SoundPoolWrapper, an android.media.SoundPool loading sounds from files or
// from assets (by the lower-cased name, through an AssetFileDescriptor).
package anywheresoftware.b4a.audio;

import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.SoundPool;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.streams.File;

import java.io.FileNotFoundException;
import java.io.IOException;

public class SoundPoolWrapper extends AbsObjectWrapper<SoundPool> {

    /** A pool that plays at most maxStreams sounds at once. */
    public void Initialize(int maxStreams) {
        if (getObjectOrNull() != null)
            getObjectOrNull().release();
        setObject(new SoundPool.Builder()
                .setMaxStreams(maxStreams)
                .setAudioAttributes(new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_GAME)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build())
                .build());
    }

    /** Loads a sound and returns its id for Play. */
    public int Load(String dir, String fileName) throws IOException {
        SoundPool sp = getObject();
        if (!File.getDirAssets().equals(dir))
            return sp.load(new java.io.File(dir, fileName).getAbsolutePath(), 1);
        String name = fileName.toLowerCase(BA.cul);
        int id = 0;
        try {
            AssetFileDescriptor afd = BA.applicationContext.getAssets().openFd(name);
            try {
                id = sp.load(afd, 1);
            } finally {
                afd.close();
            }
        } catch (FileNotFoundException compressed) {
            // a compressed asset has no file descriptor
        }
        if (id != 0)
            return id;
        // not loadable from the asset itself (compressed, or 0 from load): load a copy in the cache folder
        String cache = File.getDirInternalCache();
        File.Copy(dir, fileName, cache, name);
        return sp.load(new java.io.File(cache, name).getAbsolutePath(), 1);
    }

    /** Plays a loaded sound; returns the stream id (0 when it could not be played). */
    public int Play(int soundId, float leftVolume, float rightVolume, int priority, int loop, float rate) {
        return getObject().play(soundId, leftVolume, rightVolume, priority, loop, rate);
    }
}
