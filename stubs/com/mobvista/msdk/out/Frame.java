/* Stand-in for the Mobvista ad SDK (com.mobvista.msdk), which no registry serves: the members the project calls. */
package com.mobvista.msdk.out;

/** A group of campaigns loaded as frames; this stand-in loads none. */
public class Frame {
}
