package us.renbenix.edit.sdk.core.config;

/**
 * Empty config
 */
public class EmptyConfig {
}
