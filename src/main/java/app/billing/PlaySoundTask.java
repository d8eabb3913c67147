/*
 * Each run builds a fresh SoundPool, registers itself as the load listener and loads the asset's
 * file descriptor. Playback starts only from the load callback, because a sample cannot play
 * before its load completes; a failed open releases the pool at once.
 */
package app.billing;

import android.media.SoundPool;

import com.unity3d.player.UnityPlayer;

import java.io.IOException;

/**
 * Loads the sound from the assets and plays it once loaded, with loops as its loop count.
 */
class PlaySoundTask implements Runnable, SoundPool.OnLoadCompleteListener {
    final UnityBridge target;
    final String sound;
    final int loops;

    PlaySoundTask(UnityBridge target, String sound, int loops) {
        this.target = target;
        this.sound = sound;
        this.loops = loops;
    }

    @Override
    public void run() {
        SoundPool soundPool = new SoundPool.Builder().build();
        soundPool.setOnLoadCompleteListener(this);
        try {
            soundPool.load(UnityPlayer.currentActivity.getAssets().openFd(sound), 1);
        } catch (IOException e) {
            e.printStackTrace();
            soundPool.release();
        }
    }

    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        if (status == 0) {
            // Plays at full volume on both channels with priority 1 and normal rate; loops is the
            // SoundPool loop count, so 0 plays once and -1 repeats forever.
            soundPool.play(sampleId, 1f, 1f, 1, loops, 1f);
        }
    }
}
