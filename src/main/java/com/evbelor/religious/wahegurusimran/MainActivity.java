/*
 * Plays the mp3 files in assets/tracks through one MediaPlayer, chosen either by the play button
 * or by the row index PlayListActivity returns. onCreate lists the tracks once and starts a
 * Handler runnable that refreshes the time labels and seek bar every 100 ms for the activity's
 * whole life. Touching the seek bar pauses that refresh, seeks the player when the touch ends, and
 * restarts it. mSongIndex stays -1 until playSong succeeds, and both the refresh and the seek
 * leave the player alone until then. onDestroy stops the refresh before releasing the player.
 */
package com.evbelor.religious.wahegurusimran;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.SeekBar;

import com.evbelor.religious.utils.STButton;
import com.evbelor.religious.utils.STTextView;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The player. Plays the mp3 tracks bundled under assets/tracks, in the same order as the rows of
 * PlayListActivity, so a returned songIndex names the same file here.
 */
public class MainActivity extends Activity implements SeekBar.OnSeekBarChangeListener {

	// False until a track has been loaded into the player, true from then on.
	public static boolean mIsInitialized = false;

	/**
	 * One player is reused for every track: playSong resets it before each new source, and
	 * onDestroy releases it.
	 */
	MediaPlayer mPlayer = new MediaPlayer();
	private ArrayList<String> mTracks = new ArrayList<String>();
	/**
	 * -1 means nothing is loaded. It is set only after prepare and start succeed, so a failed load
	 * keeps the previous value.
	 */
	private int mSongIndex = -1;
	private Handler mHandler = new Handler();
	private Utilities mUtils = new Utilities();
	private STButton mPlayButton;
	private SeekBar mSeekBar;
	private STTextView mCurrentTime;
	private STTextView mTotalTime;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);
		// The immersive flags need API 19; onWindowFocusChanged sets them again whenever the
		// window regains focus.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().getDecorView().setSystemUiVisibility(Utilities.IMMERSIVE_UI_FLAGS);
		}
		mPlayButton = findViewById(R.id.btnPlay);
		mCurrentTime = findViewById(R.id.songCurrentDuration);
		mTotalTime = findViewById(R.id.songTotalDuration);
		mSeekBar = findViewById(R.id.songProgressBar);
		mSeekBar.setOnSeekBarChangeListener(this);
		// Only the label changes here. mSongIndex stays set, so the next press of Play takes the
		// start() branch of onPlayClicked instead of reloading the file.
		mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				mPlayButton.setText(R.string.play);
			}
		});

		try {
			// Indices everywhere are positions in this filtered list, in the order the asset
			// listing returns. Only the exact endings .mp3 and .MP3 match, and if the listing
			// throws, the list stays empty.
			for (String track : getAssets().list("tracks")) {
				if (track.endsWith(".mp3") || track.endsWith(".MP3")) {
					mTracks.add(track);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Posted once here; the runnable reposts itself whether or not anything is playing.
		mHandler.post(mUpdateTimeTask);
		SMAppRater.launchRateDialog(this, 1);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().getDecorView().setSystemUiVisibility(Utilities.IMMERSIVE_UI_FLAGS);
		}
	}

	public void playSong(int songIndex) {
		try {
			// The descriptor is opened before reset, so if openFd throws, the current track keeps
			// playing. The descriptor is closed only after the player has taken it, and prepare
			// runs synchronously before start.
			AssetFileDescriptor afd = getAssets().openFd("tracks/" + mTracks.get(songIndex));
			mPlayer.reset();
			mPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			afd.close();
			mPlayer.prepare();
			mPlayer.start();
			mSongIndex = songIndex;
			mIsInitialized = true;
			mPlayButton.setText(R.string.pause);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void onPlayClicked(View view) {
		// Nothing loaded yet plays row 0; otherwise the button toggles pause and resume on the
		// loaded track.
		if (mSongIndex < 0) {
			playSong(0);
		} else if (mPlayer.isPlaying()) {
			mPlayer.pause();
			mPlayButton.setText(R.string.play);
		} else {
			mPlayer.start();
			mPlayButton.setText(R.string.pause);
		}
	}

	public void onPlaylistClicked(View view) {
		startActivityForResult(new Intent(getApplicationContext(), PlayListActivity.class), 100);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// This tests the result code, not the request code; PlayListActivity returns 100 with a
		// songIndex extra, and any other result, such as backing out, plays nothing.
		if (resultCode == 100) {
			playSong(data.getExtras().getInt("songIndex"));
		}
	}

	public void onOptionsClicked(View view) {
		OptionsMenu.launchOptionsMenu(this);
	}

	public void onRateClicked(View view) {
		// The options dialog is closed first, so it does not stay open behind the rate prompt.
		OptionsMenu.closeDialog();
		SMAppRater.launchRateDialogNoCheck(this, 1);
	}

	public void onQuitClicked(View view) {
		OptionsMenu.closeDialog();
		PlayListActivity.confirmQuitApplication(this);
	}

	@Override
	public void onBackPressed() {
		// Back never finishes directly; it goes through the same quit confirmation as the menu.
		PlayListActivity.confirmQuitApplication(this);
	}

	// Every 100 ms: the elapsed and total time, and the seek bar's progress.
	private Runnable mUpdateTimeTask = new Runnable() {
		// Worked example: at 30 s of a 120 s track, the labels read 0:30 and 2:00 and the progress
		// is 25.
		public void run() {
			if (mSongIndex >= 0) {
				long totalDuration = mPlayer.getDuration();
				long currentDuration = mPlayer.getCurrentPosition();
				mTotalTime.setText(mUtils.milliSecondsToTimer(totalDuration));
				mCurrentTime.setText(mUtils.milliSecondsToTimer(currentDuration));
				mSeekBar.setProgress(mUtils.getProgressPercentage(currentDuration, totalDuration));
			}
			// Reposted unconditionally, so it only stops through removeCallbacks.
			mHandler.postDelayed(this, 100);
		}
	};

	/**
	 * Intentionally empty: seeking happens only when the touch ends, not on every step of the
	 * drag.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {
	}

	// While the bar is dragged the refresh stops, so it does not move the thumb back.
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		mHandler.removeCallbacks(mUpdateTimeTask);
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// The percentage becomes milliseconds; 50 on a 245 s track seeks to 122000. Removing
		// before posting keeps exactly one refresh chain alive.
		if (mSongIndex >= 0) {
			mPlayer.seekTo(mUtils.progressToTimer(seekBar.getProgress(), mPlayer.getDuration()));
		}
		mHandler.removeCallbacks(mUpdateTimeTask);
		mHandler.post(mUpdateTimeTask);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The refresh is stopped so it never queries the player after release.
		mHandler.removeCallbacks(mUpdateTimeTask);
		mPlayer.release();
	}
}
