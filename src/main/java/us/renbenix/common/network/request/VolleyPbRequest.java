package us.renbenix.common.network.request;

import android.text.TextUtils;

import com.google.protobuf.MessageLite;

import java.util.HashMap;
import java.util.Map;

/**
 * Request whose body is a serialized protobuf message.
 */
public class VolleyPbRequest<T> extends VolleyBaseRequest<T> {

    private final static String PROTOCOL_CONTENT_TYPE = "application/x-protobuf";

    private MessageLite request;

    /**
     * Creates a new request from the given builder.
     *
     * @param builder Builder
     */
    protected VolleyPbRequest(Builder builder) {
        super(builder.method, builder.url, builder.headers, builder.cacheKey, builder.respType);
        this.request = builder.message;
    }

    /**
     * Returns requests body bytes.
     */
    @Override
    public byte[] getBody() {
        // Without a message, the body comes from the superclass; the message is serialized again
        // on every call.
        return request == null ? super.getBody() : request.toByteArray();
    }

    /**
     * Returns requests content type.
     */
    @Override
    public String getBodyContentType() {
        // Reported even when getBody falls back to the superclass body.
        return PROTOCOL_CONTENT_TYPE;
    }

    public MessageLite getProtobuf() {
        return request;
    }

    /**
     * Builder of {@link VolleyPbRequest}
     */
    public static final class Builder<T> {

        // 1 is the POST method
        private int method = 1;

        private Class respType;

        private String url;

        private MessageLite message;

        private Map<String, String> headers;

        private String cacheKey;

        /**
         * Create new VolleyPbRequest Builder
         *
         * @param createType response type Class
         */
        public Builder(Class createType) {
            respType = createType;
        }

        /**
         * Add Custom header
         *
         * @param key   key
         * @param value value
         * @return Builder
         */
        public Builder addHeader(String key, Object value) {
            // Created on the first addHeader call only, so a builder with no headers passes null
            // to the superclass.
            if (headers == null) {
                headers = new HashMap<String, String>();
            }
            // Null or empty keys are dropped silently. A null value is stored as "" rather than
            // the text "null" that String.valueOf would give. A repeated key replaces the earlier
            // value.
            if (!TextUtils.isEmpty(key)) {
                if (value == null) {
                    value = "";
                }
                headers.put(key, String.valueOf(value));
            }
            return this;
        }

        /**
         * Build VolleyPbRequest
         *
         * @return VolleyPbRequest
         */
        public VolleyPbRequest<T> build() {
            // Reads the builder's current fields; the message object is shared, not copied here.
            return new VolleyPbRequest<T>(this);
        }

        /**
         * Request cache key
         *
         * @param key cache key
         * @return Builder
         */
        public Builder withCacheKey(String key) {
            this.cacheKey = key;
            return this;
        }

        /**
         * Http method
         *
         * @param method request method value
         * @return Builder
         */
        public Builder withMethod(int method) {
            // 0 is GET, 3 is DELETE
            if (method == 0 || method == 3) {
                // Only 0 and 3 are rejected; any other int is accepted unchecked, and the default
                // stays 1.
                throw new IllegalArgumentException("VolleyPbRequest method can not be GET or DELETE");
            }
            this.method = method;
            return this;
        }

        /**
         * Protobuf message sent as the request body
         *
         * @param protobuf protobuf
         * @return Builder
         */
        public Builder withProtobuf(MessageLite protobuf) {
            this.message = protobuf;
            return this;
        }

        /**
         * Set url
         *
         * @param url url
         * @return Builder
         */
        public Builder withUrl(String url) {
            this.url = url;
            return this;
        }
    }
}
