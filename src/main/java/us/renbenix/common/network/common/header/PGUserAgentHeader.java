package us.renbenix.common.network.common.header;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * User-Agent of the PG requests: app, platform, device, network library, screen and locale,
 * as "key=value" pairs joined by ';'. Its value is part of the signed text.
 */
public class PGUserAgentHeader implements IPGHeader {

    private static final String HEADER_NAME = "User-Agent";

    private final Map<String, String> fields;

    private PGUserAgentHeader(Builder builder) {
        this.fields = new LinkedHashMap<>(builder.fields);
    }

    public String getAppName() {
        return fields.get("appName");
    }

    public String getDeviceId() {
        return fields.get("deviceId");
    }

    @Override
    public String getName() {
        return HEADER_NAME;
    }

    @Override
    public String getValue() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : fields.entrySet()) {
            if (sb.length() > 0) {
                sb.append(';');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return sb.toString();
    }

    public static final class Builder {
        private final Map<String, String> fields = new LinkedHashMap<>();

        private Builder put(String key, Object value) {
            fields.put(key, String.valueOf(value));
            return this;
        }

        public Builder appName(String v) { return put("appName", v); }
        public Builder appVersionName(String v) { return put("appVersionName", v); }
        public Builder appVersionCode(String v) { return put("appVersionCode", v); }
        public Builder channelName(String v) { return put("channelName", v); }
        public Builder platformName(String v) { return put("platformName", v); }
        public Builder platformVersion(String v) { return put("platformVersion", v); }
        public Builder deviceName(String v) { return put("deviceName", v); }
        public Builder deviceVersion(String v) { return put("deviceVersion", v); }
        public Builder netLibName(String v) { return put("netLibName", v); }
        public Builder netLibVersion(String v) { return put("netLibVersion", v); }
        public Builder screenWidth(int v) { return put("screenWidth", v); }
        public Builder screenHeight(int v) { return put("screenHeight", v); }
        public Builder deviceId(String v) { return put("deviceId", v); }
        public Builder language(String v) { return put("language", v); }
        public Builder country(String v) { return put("country", v); }
        public Builder mnc(String v) { return put("mnc", v); }
        public Builder mcc(String v) { return put("mcc", v); }

        public PGUserAgentHeader build() {
            return new PGUserAgentHeader(this);
        }
    }
}
