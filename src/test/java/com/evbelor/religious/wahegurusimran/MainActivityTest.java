/*
 * Drives the player through its real buttons and seek bar under Robolectric's shadow MediaPlayer.
 * setUp makes every source last 120 s and tells tracks apart by their offset, so the expected data
 * source can be rebuilt from the asset's own descriptor. The tests cover choosing a row from the
 * playlist, the play button with nothing loaded, and the options menu's rate and quit paths.
 */
package com.evbelor.religious.wahegurusimran;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.res.AssetFileDescriptor;
import android.widget.SeekBar;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private MainActivity main;

	@Before
	public void setUp() {
		// The host's side: every source lasts two minutes, and is told apart by its offset in the package.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(120_000, 0));
		DataSource.setFileDescriptorTransform((fd, offset) -> "offset " + offset);
		// The flag is static and outlives each activity, so it is reset before every test.
		MainActivity.mIsInitialized = false;
		main = Robolectric.setupActivity(MainActivity.class);
	}

	private String text(int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	@Test
	public void playsChosenRowAndFollowsIt() throws Exception {
		main.findViewById(R.id.btnPlaylist).performClick();
		ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
		PlayListActivity list = Robolectric.buildActivity(PlayListActivity.class, request.intent).setup().get();
		// Position 1 is the second mp3 in the listing, simran_02.mp3.
		list.getListView().performItemClick(null, 1, 1);
		// The list's result code and intent are fed back into the player's onActivityResult.
		shadowOf(main).receiveResult(request.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());

		AssetFileDescriptor second = main.getAssets().openFd("tracks/simran_02.mp3");
		assertEquals(DataSource.toDataSource(second.getFileDescriptor(), second.getStartOffset(), second.getLength()),
				shadowOf(main.mPlayer).getDataSource());
		second.close();
		assertTrue(MainActivity.mIsInitialized);
		// The extra 100 ms lets one refresh run after the position passes 30 s: 30 of 120 s gives
		// 0:30 and progress 25.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(30_100));
		assertEquals("0:30", text(R.id.songCurrentDuration));
		assertEquals("2:00", text(R.id.songTotalDuration));
		SeekBar bar = main.findViewById(R.id.songProgressBar);
		assertEquals(25, bar.getProgress());

		// The first click pauses and the second resumes the same track, flipping the label each
		// time.
		main.findViewById(R.id.btnPlay).performClick();
		assertFalse(main.mPlayer.isPlaying());
		assertEquals("Play", text(R.id.btnPlay));
		main.findViewById(R.id.btnPlay).performClick();
		assertTrue(main.mPlayer.isPlaying());
		assertEquals("Pause", text(R.id.btnPlay));

		// The listener is called by hand, as a drag would: setting 50 and releasing seeks to 50%
		// of 120 s, 60 s, shown as 1:00.
		main.onStartTrackingTouch(bar);
		bar.setProgress(50);
		main.onStopTrackingTouch(bar);
		shadowOf(getMainLooper()).idle();
		assertEquals("1:00", text(R.id.songCurrentDuration));
		assertEquals(50, bar.getProgress());
		// One more minute reaches the 120 s end, and the completion listener puts the label back
		// to Play.
		shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(1));
		assertEquals("Play", text(R.id.btnPlay));
	}

	@Test
	public void playWithNoTrackLoadedPlaysFirstTrack() throws Exception {
		// With no track loaded, Play loads row 0, simran_01.mp3.
		main.findViewById(R.id.btnPlay).performClick();
		AssetFileDescriptor first = main.getAssets().openFd("tracks/simran_01.mp3");
		assertEquals(DataSource.toDataSource(first.getFileDescriptor(), first.getStartOffset(), first.getLength()),
				shadowOf(main.mPlayer).getDataSource());
		first.close();
		assertTrue(main.mPlayer.isPlaying());
	}

	@Test
	public void optionsMenuRatesOrAsksToQuit() {
		main.findViewById(R.id.btnOptions).performClick();
		Dialog options = ShadowDialog.getLatestDialog();
		assertEquals("Options", shadowOf(options).getTitle().toString());
		// Cancelling the options dialog is expected to bring up the quit confirmation.
		options.cancel();
		shadowOf(getMainLooper()).idle();
		AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(quit.isShowing());
		assertEquals("Quit", shadowOf(quit).getTitle().toString());
		quit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(getMainLooper()).idle();
		assertFalse(quit.isShowing());

		main.onBackPressed();
		// Each request builds a new quit dialog rather than reshowing the old one.
		assertNotSame(quit, ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

		main.findViewById(R.id.btnOptions).performClick();
		options = ShadowDialog.getLatestDialog();
		options.findViewById(R.id.optionsRate).performClick();
		assertFalse(options.isShowing());
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.rate).isShown());

		main.findViewById(R.id.btnOptions).performClick();
		options = ShadowDialog.getLatestDialog();
		quit = ShadowAlertDialog.getLatestAlertDialog();
		options.findViewById(R.id.optionsQuit).performClick();
		assertFalse(options.isShowing());
		assertNotSame(quit, ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}
}
