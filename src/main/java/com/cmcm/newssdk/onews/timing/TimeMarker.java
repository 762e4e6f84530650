/*
 * Measures elapsed time: setToNow stores the current time, and negateAndAddNow turns it into now
 * minus that start, so 1000 followed by 1250 gives 250.
 */
package com.cmcm.newssdk.onews.timing;

public class TimeMarker extends TimeAccumulator {

	public TimeMarker(String label_) {
		super(label_);
	}

	public TimeMarker setToNow() {
		setElapsed(System.currentTimeMillis());
		return this;
	}

	public TimeMarker negateAndAddNow() {
		long now = System.currentTimeMillis();
		return (TimeMarker) negate().addElapsed(now);
	}
}
