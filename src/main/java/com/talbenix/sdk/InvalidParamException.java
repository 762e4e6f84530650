/*
 * AdException with its code fixed at 3004; AdRequest.execute throws it for every request failure.
 */
package com.talbenix.sdk;

public class InvalidParamException extends AdException {
    public InvalidParamException(String msg) {
        super(3004,msg);
    }
}
