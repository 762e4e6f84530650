/*
 * Abstract source that subclasses implement to supply an AdInfo configuration.
 */
package com.talbenix.sdk.internal.model;

import com.talbenix.sdk.AdInfo;

public abstract class ConfigProvider {

  public abstract AdInfo getConfig();

}
