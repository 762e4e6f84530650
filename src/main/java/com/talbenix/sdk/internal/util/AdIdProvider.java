package com.talbenix.sdk.internal.util;

import java.io.Serializable;

/**
 * The tracker an AdItem carries. Nothing sets it yet; the type is kept so the ad record stays
 * serializable as one.
 */
public class AdIdProvider implements Serializable {
}
