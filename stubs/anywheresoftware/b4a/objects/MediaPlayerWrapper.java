// Stand-in for the B4A runtime: MediaPlayerWrapper, an android.media.MediaPlayer that plays a file or an
// asset (by the lower-cased name) and raises the Complete event.
package anywheresoftware.b4a.objects;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.streams.File;

import java.io.FileNotFoundException;
import java.io.IOException;

public class MediaPlayerWrapper extends AbsObjectWrapper<MediaPlayer> {
    private boolean loaded;

    /** A new player whose end of playback raises eventName_Complete on ba. */
    public void Initialize2(final BA ba, String eventName) {
        if (getObjectOrNull() != null)
            getObjectOrNull().release();
        final String event = eventName.toLowerCase(BA.cul) + "_complete";
        MediaPlayer mp = new MediaPlayer();
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer p) {
                ba.raiseEvent(MediaPlayerWrapper.this, event);
            }
        });
        setObject(mp);
        loaded = false;
    }

    /** Loads dir/fileName (an asset when dir is File.DirAssets) and prepares it for playing. */
    public void Load(String dir, String fileName) throws IOException {
        MediaPlayer mp = getObject();
        mp.reset();
        loaded = false;
        if (File.getDirAssets().equals(dir)) {
            String name = fileName.toLowerCase(BA.cul);
            AssetFileDescriptor afd = null;
            try {
                afd = BA.applicationContext.getAssets().openFd(name);
            } catch (FileNotFoundException compressed) {
                // a compressed asset has no file descriptor: play a copy in the cache folder
                String cache = File.getDirInternalCache();
                File.Copy(dir, fileName, cache, name);
                mp.setDataSource(new java.io.File(cache, name).getAbsolutePath());
            }
            if (afd != null) {
                try {
                    mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                } finally {
                    afd.close();
                }
            }
        } else {
            mp.setDataSource(new java.io.File(dir, fileName).getAbsolutePath());
        }
        mp.prepare();
        loaded = true;
    }

    public void Play() {
        if (!loaded)
            throw new IllegalStateException("MediaPlayer: no file loaded.");
        getObject().start();
    }

    /** Stops playing and goes back to the start of the loaded file. */
    public void Stop() {
        if (!loaded)
            return;
        MediaPlayer mp = getObject();
        if (mp.isPlaying())
            mp.pause();
        mp.seekTo(0);
    }

    public boolean IsPlaying() {
        return loaded && getObjectOrNull() != null && getObject().isPlaying();
    }

    /** The playing position in milliseconds. */
    public int getPosition() {
        return loaded ? getObject().getCurrentPosition() : 0;
    }

    public void Release() {
        MediaPlayer mp = getObjectOrNull();
        if (mp != null)
            mp.release();
        setObject(null);
        loaded = false;
    }
}
