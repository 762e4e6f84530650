package us.renbenix.common.network.common.header;

/**
 * One PG request or reply header: its name and its text value.
 */
public interface IPGHeader {

    String getName();

    String getValue();
}
