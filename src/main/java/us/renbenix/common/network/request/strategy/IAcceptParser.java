/*
 * Pairs an Accept media type with a decoder that turns a Volley response into a typed result.
 */
package us.renbenix.common.network.request.strategy;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;

import java.lang.reflect.Type;

public interface IAcceptParser<T> {

    String getAcceptType();

    Response<T> parseNetworkResponse(NetworkResponse response, Type parseType);
}
