/*
 * Pins Utilities' time and percentage conversions to worked values.
 */
package com.evbelor.religious.wahegurusimran;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The examples that Utilities' comments give. */
public class UtilitiesTest {

	private final Utilities utils = new Utilities();

	@Test
	public void timerShowsHoursOnlyWhenNonzeroAndPadsSeconds() {
		// 3725000 ms is 1 h 2 min 5 s; the hour field appears only when nonzero, and seconds are
		// padded to two digits.
		assertEquals("1:02:05", utils.milliSecondsToTimer(3_725_000));
		assertEquals("1:05", utils.milliSecondsToTimer(65_000));
	}

	@Test
	public void percentageCountsWholeSeconds() {
		// Only whole seconds count: 1999 of 10000 ms is 1 s of 10 s, which gives 10.
		assertEquals(10, utils.getProgressPercentage(1_999, 10_000));
		assertEquals(0, utils.getProgressPercentage(500, 999));
		assertEquals(Integer.MAX_VALUE, utils.getProgressPercentage(1_000, 999));
	}

	@Test
	public void progressGivesWholeSecondsInMilliseconds() {
		// 50% of 245 s is 122.5 s, which is kept as whole seconds: 122000 ms.
		assertEquals(122_000, utils.progressToTimer(50, 245_000));
	}
}
