package com.fenririx.android.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import com.fenririx.android.ECLPreference;
import com.fenririx.android.R;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Animated power button with crank sound
 */
public class PowerButton extends ImageButton implements android.view.View.OnClickListener {
	/*
	 * Start time out for search button. Search button click will execute search at timeout
	 * 
	 */
	public static final int SEARCH_START_TIMEOUT = 400;
	/**
	 * Replaced on every accepted click; each tap schedules its own delayed search.
	 */
	private Timer mTimer;
	private PowerButtonClickListener mPowerButtonClickListener;
	private boolean mPlayCrank;
	private MediaPlayer mMediaPlayer;
	/**
	 * Scales both channels to 10% of the music stream volume.
	 */
	public static final float CRANK_VOLUME = 0.10f;
	private AnimationDrawable mAnimationDrawable;

	protected void defaultBackground() {
		setBackgroundResource(R.drawable.powerbutton_1);
	}
	
	protected void enabledBackground() {
		setBackgroundResource(R.anim.power_button_enable);
	}
	
	protected void tapBackground() {
		setBackgroundResource(R.anim.power_button_click);
	}
	

	/**
	 * Rewinds after playback so the next start() plays the crank from the beginning.
	 */
	private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
		public void onCompletion(MediaPlayer mediaPlayer) {
			mediaPlayer.seekTo(0);
		}
	};

	/**
	 * Created on the thread that builds the view, so onPowerButtonClick runs there even though the
	 * timer fires on its own thread.
	 */
	final Handler clickHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			if (null != mPowerButtonClickListener) {
				mPowerButtonClickListener.onPowerButtonClick();
			}
		}
	};

	private class SearchTimerTask extends TimerTask {

		@Override
		public void run() {
			clickHandler.sendEmptyMessage(0);
		}
	}

	public PowerButton(Context mContext, AttributeSet attr) {
		super(mContext, attr);

		defaultBackground();

		setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		// Without a listener, or when validInput() is false, there is no sound, animation or
		// search.
		if (mPowerButtonClickListener != null && mPowerButtonClickListener
				.validInput()) {

			playCrankSound();
			tapBackground();
			// The cast requires tapBackground to set an AnimationDrawable. Overrides must keep
			// that.
			mAnimationDrawable = (AnimationDrawable) getBackground();
			mAnimationDrawable.start();

			// A timer left from an earlier tap is stopped, so its thread ends.
			if (mTimer != null) {
				mTimer.cancel();
			}
			mTimer = new Timer();
			// Delays the search by 400 ms so the tap animation and sound start first.
			mTimer.schedule(new SearchTimerTask(), SEARCH_START_TIMEOUT);
		}
	}

	/**
	 * Handle start and stop crank animation
	 * 
	 * @param isStart
	 */
	public void handlePowerButtonAnimation(boolean isStart) {
		if (isStart) {
			enabledBackground();
			mAnimationDrawable = (AnimationDrawable) getBackground();
			mAnimationDrawable.start();
		} else {
			defaultBackground();
		}
	}

	/**
	 * If crank sound is enabled in user settings and the ringer is in normal mode then prepare the media player
	 */
	public void initCrankSound(Activity activity) {

		AudioManager audioService = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		// Recomputed on each call, so sound follows the current ringer mode and setting. The
		// player is built only once.
		if (audioService.getRingerMode() == AudioManager.RINGER_MODE_NORMAL && ECLPreference.SOUND_PREFERENCE) {
			mPlayCrank = true;
		} else {
			mPlayCrank = false;
		}

		if (mPlayCrank && mMediaPlayer == null) {
			// Play on the music stream.
			activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mMediaPlayer = new MediaPlayer();
			mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mMediaPlayer.setOnCompletionListener(beepListener);

			AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.crank);
			try {
				mMediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
				file.close();
				mMediaPlayer.setVolume(CRANK_VOLUME, CRANK_VOLUME);
				mMediaPlayer.prepare();
			} catch (IOException e) {
				// On failure the player is dropped, and playCrankSound then does nothing.
				mMediaPlayer = null;
			}
		}
	}

	/**
	 * Play crank sound if media play is initialized and crank sound is enabled in user settings
	 */
	private void playCrankSound() {
		if (mPlayCrank && mMediaPlayer != null) {
			mMediaPlayer.start();
		}
	}

	/**
	 * Set power button click listener
	 * 
	 * @param powerButtonClickListener
	 */
	public void setPowerButtonClickListener(PowerButtonClickListener powerButtonClickListener) {
		this.mPowerButtonClickListener = powerButtonClickListener;
	}
}
