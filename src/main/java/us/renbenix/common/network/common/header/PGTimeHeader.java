package us.renbenix.common.network.common.header;

/**
 * X-PG-Time: the request time in milliseconds, part of the signed text.
 */
public class PGTimeHeader implements IPGHeader {

    private static final String HEADER_NAME = "X-PG-Time";

    private final String time;

    public PGTimeHeader(long timeMillis) {
        this.time = String.valueOf(timeMillis);
    }

    private PGTimeHeader(String time) {
        this.time = time;
    }

    public static PGTimeHeader fromValue(String value) {
        return value == null ? null : new PGTimeHeader(value);
    }

    @Override
    public String getName() {
        return HEADER_NAME;
    }

    @Override
    public String getValue() {
        return time;
    }
}
