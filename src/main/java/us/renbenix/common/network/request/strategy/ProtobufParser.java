/*
 * Decodes protobuf response bodies. It finds the target message's default instance by reflection,
 * merges the raw bytes into a fresh builder from it, and returns the built message with cache
 * metadata taken from the response headers.
 */
package us.renbenix.common.network.request.strategy;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.protobuf.MessageLite;

import java.lang.reflect.Type;

public class ProtobufParser<T extends MessageLite> implements IAcceptParser<T> {

    private final static String PROTOCOL_ACCEPT = "application/x-protobuf";

    @Override
    public String getAcceptType() {
        return PROTOCOL_ACCEPT;
    }

    @Override
    public Response<T> parseNetworkResponse(NetworkResponse response, Type parseType) {
        try {
            // parseType must be a Class with a static getDefaultInstance method; if it is not, the
            // cast or lookup throws and ends up as a ParseError.
            MessageLite defInstance = (MessageLite) ((Class) parseType).
                    getMethod("getDefaultInstance").invoke(null);

            return (Response<T>) Response.success(
                    defInstance.newBuilderForType().mergeFrom(response.data).build(),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            e.printStackTrace();
            return Response.error(new ParseError(e));
        }
    }
}
