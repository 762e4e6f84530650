package us.renbenix.common.network.common.header;

import android.text.TextUtils;

/**
 * X-PG-Trans: how a request is protected, as "encryptAlg;keyAlg;keyInclude;sigAlg".
 */
public class PGTransHeader implements IPGHeader {

    private static final String HEADER_NAME = "X-PG-Trans";
    private static final String SEPARATOR = ";";

    private final String encryptAlg;
    private final String keyAlg;
    private final int keyInclude;
    private final String sigAlg;

    private PGTransHeader(String encryptAlg, String keyAlg, int keyInclude, String sigAlg) {
        this.encryptAlg = encryptAlg == null ? "" : encryptAlg;
        this.keyAlg = keyAlg == null ? "" : keyAlg;
        this.keyInclude = keyInclude;
        this.sigAlg = sigAlg == null ? "" : sigAlg;
    }

    public static PGTransHeader fromValue(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        String[] parts = value.split(SEPARATOR, -1);
        if (parts.length != 4) {
            return null;
        }
        try {
            return new PGTransHeader(parts[0], parts[1], Integer.parseInt(parts[2]), parts[3]);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public String getKeyAlg() {
        return keyAlg;
    }

    public int getKeyInclude() {
        return keyInclude;
    }

    @Override
    public String getName() {
        return HEADER_NAME;
    }

    @Override
    public String getValue() {
        return encryptAlg + SEPARATOR + keyAlg + SEPARATOR + keyInclude + SEPARATOR + sigAlg;
    }

    public static final class Builder {
        private String encryptAlg;
        private String keyAlg;
        private int keyInclude;
        private String sigAlg;

        public Builder encryptAlg(String encryptAlg) {
            this.encryptAlg = encryptAlg;
            return this;
        }

        public Builder keyAlg(String keyAlg) {
            this.keyAlg = keyAlg;
            return this;
        }

        public Builder keyInclude(int keyInclude) {
            this.keyInclude = keyInclude;
            return this;
        }

        public Builder sigAlg(String sigAlg) {
            this.sigAlg = sigAlg;
            return this;
        }

        public PGTransHeader build() {
            return new PGTransHeader(encryptAlg, keyAlg, keyInclude, sigAlg);
        }
    }
}
