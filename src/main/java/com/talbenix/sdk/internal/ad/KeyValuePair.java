/*
 * Serializable holder for a key and value given at construction, plus an optional second key and
 * value that start as null and are set only through their setters. All four fields stay changeable
 * through setters.
 */
package com.talbenix.sdk.internal.ad;

import java.io.Serializable;

public class KeyValuePair implements Serializable {
    private String key;
    private String value;
    private String extraKey;
    private String extraValue;

    public KeyValuePair(String key,String value){
        this.key = key;
        this.value = value;
    }

    public String getExtraKey() {
        return extraKey;
    }

    public void setExtraKey(String extraKey) {
        this.extraKey = extraKey;
    }

    public String getExtraValue() {
        return extraValue;
    }

    public void setExtraValue(String extraValue) {
        this.extraValue = extraValue;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
