/*
 * Empty abstract base type with no members, so it adds no behavior to subclasses.
 */
package com.cmcm.newssdk.activity;

public abstract class ActivityBase {

}
