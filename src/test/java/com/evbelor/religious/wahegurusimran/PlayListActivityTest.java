/*
 * Checks the playlist's rows, its ad container, and the result a row tap returns, then the back
 * key. While the static MainActivity.mIsInitialized flag is false, back asks to quit, and once it
 * is true, back simply finishes the list. The flag is reset around the test because it is shared
 * static state.
 */
package com.evbelor.religious.wahegurusimran;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PlayListActivityTest {

	@Test
	public void rowsShowBundledTracksAndTapReturnsTheirIndex() {
		PlayListActivity list = Robolectric.setupActivity(PlayListActivity.class);
		ListView listView = list.getListView();
		// Three rows, one per bundled track.
		assertEquals(3, listView.getAdapter().getCount());
		View row = listView.getAdapter().getView(1, null, listView);
		// Row 1's title and description, as shown to the user.
		assertEquals("Waheguru Waheguru", ((TextView) row.findViewById(R.id.songTitle)).getText().toString());
		assertEquals("Simran, twice", ((TextView) row.findViewById(R.id.songDesc)).getText().toString());
		ImageView icon = row.findViewById(R.id.listImage);
		// The icon is compared by the drawable resource it was created from.
		assertEquals(R.drawable.icon_blue, shadowOf(icon.getDrawable()).getCreatedFromResId());
		FrameLayout adMobView = list.findViewById(R.id.adMobView);
		// An AdView is added as the first child of the frame.
		assertTrue(adMobView.getChildAt(0) instanceof AdView);

		// Tapping row 2 returns code 100 with songIndex 2 and finishes the list, which is what
		// MainActivity's onActivityResult expects.
		listView.performItemClick(row, 2, 2);
		assertEquals(100, shadowOf(list).getResultCode());
		assertEquals(2, shadowOf(list).getResultIntent().getIntExtra("songIndex", -1));
		assertTrue(list.isFinishing());
	}

	@Test
	public void backAsksToQuitUntilPlayerIsInitialized() {
		MainActivity.mIsInitialized = false;
		PlayListActivity list = Robolectric.setupActivity(PlayListActivity.class);
		// With no track ever loaded, back shows the quit dialog; choosing the negative button
		// dismisses it and leaves the list alive.
		list.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Quit", shadowOf(quit).getTitle().toString());
		assertEquals("Do you want to quit Waheguru Simran?", shadowOf(quit).getMessage().toString());
		assertEquals("Yes", quit.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		quit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(getMainLooper()).idle();
		assertFalse(quit.isShowing());
		assertFalse(list.isFinishing());

		MainActivity.mIsInitialized = true;
		// Once a track has been loaded, back just finishes the list and returns to the player.
		list.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(list.isFinishing());
		// Restored for the other tests, because the flag is static.
		MainActivity.mIsInitialized = false;
	}
}
