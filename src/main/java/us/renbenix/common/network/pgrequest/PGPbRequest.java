/*
 * Describes a request whose body is a protobuf message serialized to bytes and labelled with the
 * protobuf content type. The nested Builder stores plain settings itself but routes the
 * encryption, key and signature choices into a transfer header builder. At build time it hands
 * everything, including the built transfer header, to the base request constructor.
 */
package us.renbenix.common.network.pgrequest;

import android.text.TextUtils;

import com.google.protobuf.MessageLite;

import java.util.HashMap;
import java.util.Map;

import us.renbenix.common.network.common.header.PGTransHeader;

public class PGPbRequest<T> extends PGBaseRequest<T> {
    private static final String PROTOCOL_CONTENT_TYPE =
            "application/x-protobuf";

    private MessageLite request;

    /**
     * transBuilder.build() runs here. Transfer-header settings made on the same Builder after
     * build() therefore do not reach this request.
     */
    protected PGPbRequest(Builder builder) {
        super(builder.method,
                builder.domain,
                builder.uriPath,
                builder.transBuilder.build(),
                builder.headers,
                builder.ussEncryptAlg,
                builder.cacheKey,
                builder.uid,
                builder.token,
                builder.networkType,
                builder.lan,
                builder.lon,
                builder.timeZone,
                builder.respType);
        // May be null, in which case getBodyContent falls back to the base class body.
        this.request = builder.message;
    }

    @Override
    public byte[] getBodyContent() {
        // The message is serialized again on every call rather than cached.
        return request == null ? super.getBodyContent() : request.toByteArray();
    }

    @Override
    public String getBodyContentType() {
        return PROTOCOL_CONTENT_TYPE;
    }

    public MessageLite getProtobuf() {
        return request;
    }

    public static final class Builder<T> {
        // 1 = POST
        private int method = 1;
        private String domain;
        private Class respType;
        private String uriPath;
        private PGTransHeader.Builder transBuilder;
        private Map<String, String> headers;
        private String ussEncryptAlg;
        private String cacheKey;
        private String uid;
        private String token;
        private String networkType;
        private float lan;
        private float lon;
        private String timeZone;
        private MessageLite message;


        /**
         * Each Builder gets its own transfer header builder, so header choices are never shared
         * between builders. respType ends up as the base constructor's last argument.
         */
        public Builder(Class respType) {
            this.respType = respType;
            this.transBuilder = new PGTransHeader.Builder();
        }

        /**
         * The map is created on the first call even when the key is rejected. A null or empty key
         * is ignored, and a null value is stored as an empty string. Other values go through
         * String.valueOf, e.g. 5 becomes "5", and a repeated key replaces the earlier value. If
         * this is never called, headers stays null.
         */
        public Builder addHeader(String key, Object value) {
            if (headers == null) {
                headers = new HashMap<String, String>();
            }
            if (!TextUtils.isEmpty(key)) {
                value = value == null ? "" : value;
                headers.put(key, String.valueOf(value));
            }
            return this;
        }

        public PGPbRequest<T> build() {
            return new PGPbRequest<T>(this);
        }

        public Builder withCacheKey(String cacheKey) {
            this.cacheKey = cacheKey;
            return this;
        }

        public Builder withDomain(String domain) {
            this.domain = domain;
            return this;
        }

        /**
         * Like withKeyAlg, withKeyInclude and withSigAlg, this only updates the transfer header
         * builder, which is built in the constructor.
         */
        public Builder withEncryptAlg(String encryptAlg) {
            transBuilder.encryptAlg(encryptAlg);
            return this;
        }

        public Builder withKeyAlg(String keyAlg) {
            transBuilder.keyAlg(keyAlg);
            return this;
        }

        public Builder withKeyInclude(int keyInclude) {
            transBuilder.keyInclude(keyInclude);
            return this;
        }

        /**
         * The check throws before the field changes, so a rejected call leaves the earlier method
         * in place. Any other int is stored unchecked.
         */
        public Builder withMethod(int method) {
            // 0 = GET, 3 = DELETE
            if (method == 0 || method == 3) {
                throw new IllegalArgumentException("PGPbRequest method can not be GET or DELETE");
            }
            this.method = method;
            return this;
        }

        public Builder withNetworkType(String networkType) {
            this.networkType = networkType;
            return this;
        }

        public Builder withProtobuf(MessageLite message) {
            this.message = message;
            return this;
        }

        public Builder withSigAlg(String sigAlg) {
            transBuilder.sigAlg(sigAlg);
            return this;
        }

        public Builder withToken(String token) {
            this.token = token;
            return this;
        }

        public Builder withUid(String uid) {
            this.uid = uid;
            return this;
        }

        public Builder withUriPath(String uriPath) {
            this.uriPath = uriPath;
            return this;
        }

        /**
         * Passed to the base constructor on its own, apart from the transfer header builder's
         * settings.
         */
        public Builder withUssEncryptAlg(String ussEncryptAlg) {
            this.ussEncryptAlg = ussEncryptAlg;
            return this;
        }

    }
}
