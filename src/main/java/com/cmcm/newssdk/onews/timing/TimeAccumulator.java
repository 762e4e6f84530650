/*
 * A labeled running total of milliseconds with chainable setters; TimeMarker extends it to hold
 * first a timestamp, then a duration.
 */
package com.cmcm.newssdk.onews.timing;

public class TimeAccumulator {
	public String label;
	long elapsed = 0;

	public TimeAccumulator(String label_) {
		label = label_;
	}

	public long getElapsed() {
		return elapsed;
	}

	public TimeAccumulator addElapsed(long elapsed) {
		this.elapsed += elapsed;
		return this;
	}

	/**
	 * Flipping the sign lets a later addElapsed produce a difference.
	 */
	public TimeAccumulator negate() {
		this.elapsed = - this.elapsed;
		return this;
	}

	public TimeAccumulator setElapsed(long elapsed) {
		this.elapsed = elapsed;
		return this;
	}

	public String toString() {
		return String.format("%d", elapsed);
	}
}
