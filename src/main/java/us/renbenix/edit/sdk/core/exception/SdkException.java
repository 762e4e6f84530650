/*
 * Unchecked exception carrying only a message, so methods that throw it need not declare it.
 */
package us.renbenix.edit.sdk.core.exception;

/**
 * SDK common exception
 */
public class SdkException extends RuntimeException {
    public SdkException(String message) {
        super(message);
    }
}
