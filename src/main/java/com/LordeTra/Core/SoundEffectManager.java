package com.LordeTra.Core;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

/**
 * The SoundEffectManager wraps the SoundPool provided in Android, adapting it for easy integration into the game.
 * Audio effects can be easily played or looped from an instance of the game's Context, using unique identifiers
 * for the audio resources, which are kept in /res/raw. Basic limits on the number of audio streams are also included.
 */
public class SoundEffectManager {

    /**
     * Caps both the pool's simultaneous streams and the number of stream IDs tracked for pause,
     * resume and stopAll.
     */
    private static final int MAX_STREAMS = 4;

    private final Context context;
    private final SoundPool soundPool;//Works with multiple audio samples at a time to play or loop them

    /**
     * Keeps track of sounds that are loaded by soundPool, tying their resource identifiers to their R file IDs.
     */
    private final HashMap<Integer, Integer> loadedAudio = new HashMap<Integer, Integer>();

    /**
     * Keeps track of sounds that are currently playing. Uses a round-robin strategy to replace older sounds with newly
     * playing ones.
     */
    private final int[] playingStreams =  new int[MAX_STREAMS];
    /**
     * Next slot of playingStreams to overwrite. It wraps at MAX_STREAMS, so slots are filled in
     * the order 0, 1, 2, 3, 0, and so on.
     */
    private int playingStreamsIndex;

    /**
     * Used to toggle song playback.
     */
    private boolean soundOn = true;


    /**
     * The context is kept so that later loads can open resources from res/raw.
     */
    public SoundEffectManager(Context ctxt) {
        this.context = ctxt;
        this.soundPool = new SoundPool(MAX_STREAMS, AudioManager.STREAM_MUSIC, 0);
    }

    public void setSoundOn(boolean value) {
        // Acts only on a change. Turning sound off stops every tracked stream; turning it back on
        // restarts nothing.
        if (soundOn != value) {
            soundOn = value;
            if (!value) {
                stopAll();
            }
        }
    }

    public boolean isSoundOn() {
        return soundOn;
    }

    public void pause() {
        int id;
        for (int i = 0; i < MAX_STREAMS; i++) {
            id = playingStreams[i];
            // A value of 0 marks an empty slot and is never passed to the pool.
            if (id != 0)
                soundPool.pause(id);
        }
    }

    public void resume() {
        int id;
        for (int i = 0; i < MAX_STREAMS; i++) {
            id = playingStreams[i];
            if (id != 0)
                soundPool.resume(id);
        }
    }

    public void resumeAndSetVolume(float vol) {
        int id;
        for (int i = 0; i < MAX_STREAMS; i++) {
            id = playingStreams[i];
            if (id != 0) {
                // The same volume goes to both channels before the stream resumes.
                soundPool.setVolume(id, vol, vol);
                soundPool.resume(id);
            }
        }
    }

    /**
     * Uploads the requested sound resource to SoundPool. The resource ID will be used as
     * a reference to the sound when it comes time to play and unload the resource.
     * 
     * @param soundID
     *            Android resource identifier of the sound to load
     */
    public void load(int soundID) {
        getSoundId(soundID, true);
    }

    /**
     * Uploads the requested sound resource(s) to SoundPool. The resource IDs will be used
     * as a reference to the sound when it comes time to play and unload the resource.
     * 
     * @param soundIDs
     *            Android resource identifier of the sound(s) to load
     */
    public void load(int... soundIDs) {
        for (int soundID : soundIDs)
            getSoundId(soundID, true);
    }

    /**
     * Translates an Android resource identifier into a usable ID from SoundPool
     * 
     * @param soundID
     *            Android resource identifier to be translated
     * @param forceLoad
     *            If the sound is not already loaded and forceLoad is true, the sound is automatically loaded before
     *            revealing its ID.
     * @return An ID for the requested resource, 0 if the resource is not loaded, or the load failed.
     */
    private int getSoundId(int soundID, boolean forceLoad) {
        // A resource ID of 0 returns 0 without touching the map or the pool.
        Integer soundId = 0;
        if (soundID != 0) {
            soundId = loadedAudio.get(soundID);
            if (soundId == null) {
                if (forceLoad) {
                    // Priority 1. A returned 0 means the load failed, and that result is not
                    // cached, so a later call tries the load again. Loading is asynchronous, so a
                    // nonzero ID may not be playable yet.
                    soundId = soundPool.load(context, soundID, 1);
                    if (soundId != 0)
                        loadedAudio.put(soundID, soundId);
                } else {
                    // A sound that is not loaded yields 0 rather than null, which keeps the
                    // unboxing on return from throwing.
                    soundId = 0;
                }
            }
        }
        return soundId;
    }

    /**
     * Plays a sound once in a thread.
     * 
     * @param soundID
     *            The sound to play
     * @return The stream ID of the newly playing sound
     */
    public int play(int soundID) {
        return play(soundID, 1, 0);
    }

    /**
     * Plays a sound one or more times in an infinite loop in a thread.
     * 
     * @param soundID
     *            The sound to play
     * @return The stream ID of the newly playing sound
     */
    public int loop(int soundID) {
        return play(soundID, 1, -1);
    }

    /**
     * Plays a sound once in a thread with preset volume settings.
     * 
     * @param soundID
     *            The sound to play
     * @param volume
     *            A value representing the volume of the left and right channels, respectively. 1.0 is full volume.
     * @return The stream ID of the newly playing sound
     */
    public int play(int soundID, float volume) {
        return play(soundID, volume, 0);
    }

    /**
     * Plays a sound one or more times a thread with preset volume settings.
     * 
     * @param soundID
     *            The sound to play
     * @param volume
     *            A value representing the volume of the left and right channels, respectively. 1.0 is full volume.
     * @param loops
     *            < 0 will loop forever, otherwise loop that many times. 0 will play the sound once (not loop).
     * @return The stream ID of the newly playing sound.
     */
    public int play(int soundID, float volume, int loops) {
        // Allows 3 retries: up to 4 play attempts and up to 600 ms of sleeping on the caller's
        // thread.
        return play(soundID, volume, loops, 3);
    }

    /**
     * Plays a sound one or more times a thread with preset volume settings.
     * 
     * @param soundID
     *            The sound to play
     * @param volume
     *            A value representing the volume of the left and right channels, respectively. 1.0 is full volume.
     * @param loops
     *            < 0 will loop forever, otherwise loop that many times. 0 will play the sound once (not loop).
     * @return The stream ID of the newly playing sound.
     */
    private int play(int soundID, float volume, int loops, int reeattempts) {
        // With sound off, nothing is loaded or played and 0 is returned.
        if (soundID != 0 && soundOn) {
            int soundId = getSoundId(soundID, true);
            if (soundId != 0) {
                // Priority 1, no loop, normal rate. A 0 result means playback did not start, for
                // example while the sample is still loading.
                int stream = soundPool.play(soundId, volume, volume, 1, 0, 1);
                if (stream == 0) {
                    // Failed to play, try waiting a little and playing again...
                    if (reeattempts > 0) {
                        try {
                            // The sleep blocks the calling thread. An interrupt is ignored and the
                            // retry still happens.
                            Thread.sleep(200);
                        } catch (InterruptedException ie) {
                        }
                        // The inner call records the stream itself if it succeeds, so this level
                        // returns without recording it again.
                        stream = play(soundID, volume, loops, reeattempts-1);
                        return stream;
                    } else {
                        // won't play, return 0 stream.
                        return 0;
                    }
                }

                //Set loop mode
                if (loops != 0)
                    soundPool.setLoop(stream, loops);

                //Add to currently playing
                playingStreams[playingStreamsIndex] = stream;
                // Overwriting the oldest slot does not stop that stream. It keeps playing but is
                // no longer reached by pause, resume or stopAll.
                playingStreamsIndex = (playingStreamsIndex + 1) % MAX_STREAMS;
                return stream;
            }
        }
        return 0;
    }

    public void stop(int stream) {

        if (stream != 0)
            soundPool.stop(stream);
    }

    /**
     * Immediately stops all the game's sounds, attempting to free as many resources as possible.
     */
    public void stopAll() {

        int id;
        // Every slot is reset to 0, so later pause and resume calls skip the stopped streams.
        for (int i = 0; i < MAX_STREAMS; i++) {
            id = playingStreams[i];
            if (id != 0)
                soundPool.stop(id);
            // set to 0...
            playingStreams[i] = 0;
        }
    }

    /**
     * Removes a specific loaded sound from being managed by SoundPool, and thus any memory or resources allocated to it
     * as well.
     * 
     * @param soundID
     *            resource id for identifying the sound to unload
     */
    public void unload(int soundID) {
        // forceLoad is false, so unloading a sound that is not loaded never triggers a load.
        int soundId = getSoundId(soundID, false);
        if (soundId != 0) {
            soundPool.unload(soundId);
            loadedAudio.remove(soundID);
        }
    }

    public void unloadAll() {
        int soundId;
        // The map is only read while its keys are iterated and is cleared afterwards, which avoids
        // a ConcurrentModificationException.
        for (int soundID : loadedAudio.keySet()) {
            soundId = getSoundId(soundID, false);
            if (soundId != 0) {
                soundPool.unload(soundId);
            }
        }
        loadedAudio.clear();
    }

    /**
     * Stops all playing sounds and unloads them from SoundPool in one convenient call, after which SoundPool is
     * completely unloaded and unsuable from the Context's point of view. However, no garbage collection is manually
     * called; this is left as a task for whatever is using SoundPool.
     */
    public void destroy() {

        // Streams are stopped before samples are unloaded, and the pool is released last. The pool
        // must not be used after this call.
        stopAll();
        unloadAll();
        soundPool.release();
    }
}
