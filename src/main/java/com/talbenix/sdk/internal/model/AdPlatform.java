/*
 * Lists two ad platforms, each carrying the string key that getValue returns.
 */
package com.talbenix.sdk.internal.model;

public enum AdPlatform {

  FACEBOOK("facebook"), ADSERVER("adServer");

  private String value;

  AdPlatform(String value) {
    this.value = value;
  }

  public final String getValue() {
    return value;
  }
}
