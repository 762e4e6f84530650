package com.cmcm.newssdk.onews.net.retry;

import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;

public class DefaultRetryPolicy implements RetryPolicy {
    /** The current timeout in milliseconds. */
    private int currentTimeout;

    /** The current retry count. */
    private int retryCount;

    /** The maximum number of attempts. */
    private final int maxRetries;

    /** The backoff multiplier for the policy. */
    private final float backoffMultiplier;

    /** The default socket timeout in milliseconds */
    public static final int DEFAULT_TIMEOUT_MS = 5000;

    /** The default number of retries */
    public static final int DEFAULT_MAX_RETRIES = 1;

    /** The default backoff multiplier */
    public static final float DEFAULT_BACKOFF_MULT = 1f;

    /**
     * Constructs a new retry policy using the default timeouts.
     */
    public DefaultRetryPolicy() {
        this(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
    }

    /**
     * Constructs a new retry policy.
     *
     * @param initialTimeoutMs
     *            The initial timeout for the policy.
     * @param maxNumRetries
     *            The maximum number of retries.
     * @param backoffMultiplier
     *            Backoff multiplier for the policy.
     */
    public DefaultRetryPolicy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
        currentTimeout = initialTimeoutMs;
        retryCount = 0;
        this.maxRetries = maxNumRetries;
        this.backoffMultiplier = backoffMultiplier;
    }

    /**
     * Returns the current timeout.
     */
    @Override
    public int getCurrentTimeout() {
        return currentTimeout;
    }

    /**
     * Returns the current retry count.
     */
    @Override
    public int getCurrentRetryCount() {
        return retryCount;
    }

    /**
     * Prepares for the next retry by applying a backoff to the timeout.
     *
     * @param error
     *            The error code of the last attempt.
     */
    @Override
    public void retry(VolleyError error) throws VolleyError {
        retryCount++;
        currentTimeout += (currentTimeout * backoffMultiplier);
        if (!hasAttemptRemaining()) {
            throw error;
        }
    }

    /**
     * Returns true if this policy has attempts remaining, false otherwise.
     */
    protected boolean hasAttemptRemaining() {
        return retryCount <= maxRetries;
    }
}
