/*
 * Follows the app's start end to end under Robolectric. It resolves the launcher from the manifest
 * and starts LaunchActivity, then checks the logo and the window's UI visibility. Next it advances
 * the main looper's clock to the exact millisecond the splash must hand off, and finally builds
 * the player from the intent the splash sent.
 */
package com.evbelor.religious.wahegurusimran;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.SystemClock;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's start: the manifest's launcher shows the splash, then opens the player. */
@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

	@Test
	public void launcherShowsSplashThenOpensPlayer() {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
		assertEquals(LaunchActivity.class.getName(), launcher.activityInfo.name);

		// Uptime is read before the splash is built, so the delay is measured from its creation.
		long start = SystemClock.uptimeMillis();
		LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class, main).setup().get();
		ImageView logo = launch.findViewById(R.id.logoBG);
		assertNotNull(logo.getDrawable());
		assertEquals(RelativeLayout.class, logo.getParent().getClass());
		// This compares the raw value set on the decor view.
		assertEquals(5894, launch.getWindow().getDecorView().getSystemUiVisibility());

		// Idling to 1949 ms after start must not start anything, and one more millisecond, at 1950
		// ms, must; this pins the splash delay to that exact millisecond.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(start + 1949 - SystemClock.uptimeMillis()));
		assertNull(shadowOf(launch).getNextStartedActivity());
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1));
		Intent next = shadowOf(launch).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(R.anim.fade_in, shadowOf(launch).getPendingTransitionEnterAnimationResourceId());
		assertEquals(R.anim.fade_out, shadowOf(launch).getPendingTransitionExitAnimationResourceId());
		// The splash is asserted not to be finishing after handing off.
		assertFalse(launch.isFinishing());

		// Building the player from the very intent the splash sent shows that it resolves and
		// inflates its layout.
		MainActivity player = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		assertNotNull(player.findViewById(R.id.btnPlay));
	}
}
