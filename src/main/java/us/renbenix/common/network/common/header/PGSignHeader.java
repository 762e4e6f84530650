package us.renbenix.common.network.common.header;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import us.renbenix.common.network.encrypt.HmacSHA256;

/**
 * X-PG-Sig: Base64 of HmacSHA256 over the uri path, user agent, time, trans header value and
 * body, with the request key.
 */
public class PGSignHeader implements IPGHeader {

    private static final String HEADER_NAME = "X-PG-Sig";

    private final String value;

    private PGSignHeader(String value) {
        this.value = value;
    }

    @Override
    public String getName() {
        return HEADER_NAME;
    }

    @Override
    public String getValue() {
        return value;
    }

    public static final class Builder {
        private byte[] key;
        private String uaStr;
        private byte[] body;
        private String uriPath;
        private String timeStr;
        private PGTransHeader trans;

        public Builder key(byte[] key) {
            this.key = key;
            return this;
        }

        public Builder uaStr(String uaStr) {
            this.uaStr = uaStr;
            return this;
        }

        public Builder body(byte[] body) {
            this.body = body;
            return this;
        }

        public Builder uriPath(String uriPath) {
            this.uriPath = uriPath;
            return this;
        }

        public Builder timeStr(String timeStr) {
            this.timeStr = timeStr;
            return this;
        }

        public Builder pgEncryption(PGTransHeader trans) {
            this.trans = trans;
            return this;
        }

        public PGSignHeader build() throws Exception {
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            for (String part : new String[]{uriPath, uaStr, timeStr, trans == null ? null : trans.getValue()}) {
                text.write(String.valueOf(part).getBytes(StandardCharsets.UTF_8));
                text.write('\n');
            }
            if (body != null) {
                text.write(body);
            }
            byte[] sig = HmacSHA256.hash(text.toByteArray(), key);
            return new PGSignHeader(Base64.encodeToString(sig, Base64.NO_WRAP));
        }
    }
}
