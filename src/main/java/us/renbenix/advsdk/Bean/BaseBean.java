package us.renbenix.advsdk.Bean;

/** Base of the ad server's JSON answers, which ResponseCallback parses into its bean class. */
public class BaseBean {
}
