package us.renbenix.admobvista;

/**
 * An ad adapter a banner may hold; nothing fills it yet.
 */
public class AdvInfo {
}
