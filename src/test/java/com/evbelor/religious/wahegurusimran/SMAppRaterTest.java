/*
 * Exercises the rate prompt through real player launches, reading and rewriting the rater's shared
 * preferences. launch counts shown dialogs, so only a prompt raised by that launch counts. pass
 * shifts the stored timestamps back to simulate elapsed time. reachThresholds brings both the
 * launch count and the day count to the point where the prompt first appears.
 */
package com.evbelor.religious.wahegurusimran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The rate prompt as the player starts it: launches 5, days 3, reminder 2 in the shipped resources. */
@RunWith(RobolectricTestRunner.class)
public class SMAppRaterTest {

	private Activity activity;
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		activity = Robolectric.setupActivity(Activity.class);
		// The rater's preferences file, named after the package.
		prefs = activity.getSharedPreferences(activity.getPackageName() + ".apprater", Context.MODE_PRIVATE);
	}

	/** Starts the player once and returns the rate prompt that this start showed, or null. */
	private Dialog launch() {
		// Counting before and after ignores dialogs left over from earlier launches.
		int shown = ShadowDialog.getShownDialogs().size();
		Robolectric.setupActivity(MainActivity.class);
		return ShadowDialog.getShownDialogs().size() > shown ? ShadowDialog.getLatestDialog() : null;
	}

	/** Moves the recorded first launch and Later press back, as if that much time had passed. */
	private void pass(Duration time) {
		SharedPreferences.Editor editor = prefs.edit();
		for (String key : new String[] {"date_firstlaunch", "date_reminder_pressed"}) {
			// Zero means unset and stays zero; any other timestamp moves back by the given time.
			editor.putLong(key, prefs.getLong(key, 0) == 0 ? 0 : prefs.getLong(key, 0) - time.toMillis());
		}
		editor.commit();
	}

	private Dialog reachThresholds() {
		// Four launches, then a fifth one minute short of three days, all show nothing; the sixth,
		// at three days, shows the prompt.
		for (int i = 1; i < 5; i++) {
			assertNull(launch());
		}
		pass(Duration.ofDays(3).minusMinutes(1));
		assertNull(launch());
		pass(Duration.ofMinutes(1));
		return launch();
	}

	@Test
	public void showsOnceLaunchesAndDaysAreReachedAndNeverAfterRate() {
		Dialog rater = reachThresholds();
		assertNotNull(rater.findViewById(R.id.rate));
		// Build type 1 opens the market link. After that, even 30 days later, the prompt never
		// returns.
		rater.findViewById(R.id.rate).performClick();
		assertEquals("market://details?id=" + activity.getPackageName(),
				shadowOf(activity).getNextStartedActivity().getDataString());
		pass(Duration.ofDays(30));
		assertNull(launch());
	}

	@Test
	public void laterWaitsTheReminderDays() {
		// After Later, the prompt stays hidden until exactly two days have passed.
		reachThresholds().findViewById(R.id.rateLater).performClick();
		assertNull(launch());
		pass(Duration.ofDays(2).minusMinutes(1));
		assertNull(launch());
		pass(Duration.ofMinutes(1));
		assertNotNull(launch());
	}

	@Test
	public void dontShowOrNewVersionHoldsItBack() {
		reachThresholds();
		// dontshow holds the prompt back. After a stored versioncode of 7, the prompt stays hidden
		// and launch_count restarts at 1.
		prefs.edit().putBoolean("dontshow", true).commit();
		assertNull(launch());
		prefs.edit().putBoolean("dontshow", false).putInt("versioncode", 7).commit();
		assertNull(launch());
		assertEquals(1, prefs.getLong("launch_count", 0));
	}

	@Test
	public void rateOpensAmazonForBuildTypeTwoWithoutChecks() {
		// Shown without any threshold checks; build type 2 opens the Amazon link.
		SMAppRater.launchRateDialogNoCheck(activity, 2);
		ShadowDialog.getLatestDialog().findViewById(R.id.rate).performClick();
		assertEquals("http://www.amazon.com/gp/mas/dl/android?p=" + activity.getPackageName(),
				shadowOf(activity).getNextStartedActivity().getDataString());
	}
}
