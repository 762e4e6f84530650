package us.renbenix.common.network;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import rx.Observable;
import rx.Subscriber;
import us.renbenix.common.network.request.VolleyBaseRequest;

/**
 * Sends a request through HttpRequestQueue on subscription and emits its parsed reply once.
 */
public class RxVolley {

    public static <T> Observable<T> observe(final VolleyBaseRequest<T> request) {
        return Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(final Subscriber<? super T> subscriber) {
                request.setListener(new Response.Listener<T>() {
                    @Override
                    public void onResponse(T response) {
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext(response);
                            subscriber.onCompleted();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onError(error);
                        }
                    }
                });
                HttpRequestQueue.getInstance().addRequest(request);
            }
        });
    }
}
