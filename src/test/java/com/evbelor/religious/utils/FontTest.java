/*
 * Checks that a text view and a button inflated from the rate-prompt layout carry the bundled
 * font, and that FontCache returns one Typeface per path and null for a missing asset.
 * Robolectric's shadow exposes the loaded font's asset path as its family name.
 */
package com.evbelor.religious.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;

import com.evbelor.religious.wahegurusimran.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FontTest {

	private final Activity activity = Robolectric.setupActivity(Activity.class);

	@Test
	public void viewsFromLayoutsUseBundledFont() {
		// A null parent is enough, because the views are only inspected and never attached.
		View rater = LayoutInflater.from(activity).inflate(R.layout.apprater, null);
		STTextView message = rater.findViewById(R.id.message);
		STButton rate = rater.findViewById(R.id.rate);
		assertEquals("fonts/BLKCHCRY.TTF", shadowOf(message.getTypeface()).getFontDescription().getFamilyName());
		assertEquals("fonts/BLKCHCRY.TTF", shadowOf(rate.getTypeface()).getFontDescription().getFamilyName());
	}

	@Test
	public void fontCacheKeepsOneTypefacePerPathAndNullForMissing() {
		Typeface font = FontCache.get("fonts/BLKCHCRY.TTF", activity);
		// The second lookup must return the identical instance, not a freshly loaded one.
		assertSame(font, FontCache.get("fonts/BLKCHCRY.TTF", activity));
		// A missing asset yields null instead of an exception.
		assertNull(FontCache.get("fonts/missing.ttf", activity));
	}
}
