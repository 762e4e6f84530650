/*
 * Carries one header, named X-PG-UssTrans, whose value is the encryption algorithm string set
 * through the nested builder. getValue and getEncrypt return the same string, and a builder never
 * given an algorithm yields a null value.
 */
package us.renbenix.common.network.common.header;

public class PGUssTransHeader implements IPGHeader {

    private static final String HEADER_NAME = "X-PG-UssTrans";

    private String encrypt;

    private PGUssTransHeader(Builder builder) {
        this.encrypt = builder.encryptAlg;
    }

    public String getEncrypt() {
        return encrypt;
    }

    @Override
    public String getName() {
        return HEADER_NAME;
    }

    @Override
    public String getValue() {
        return encrypt;
    }

    public static final class Builder {
        private String encryptAlg;

        public Builder encryptAlg(String encryptAlg) {
            this.encryptAlg = encryptAlg;
            return this;
        }

        public PGUssTransHeader build() {
            return new PGUssTransHeader(this);
        }
    }
}
