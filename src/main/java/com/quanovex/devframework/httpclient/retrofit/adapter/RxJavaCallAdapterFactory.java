/*
 * Adapts Retrofit service methods returning the framework's Call into RxCall wrappers that run the
 * request through an RxJava Observable. ResponseToHttpResult executes a clone of the wrapped call
 * and maps the response to an HttpResult, so one RxCall can be requested repeatedly. CallSubscribe
 * stores each result and, when a handler is set, passes it to the handler's success or error
 * method. The blocking request() subscribes without schedulers, so the subscriber already holds
 * the result when subscribe returns. request(target, handler) executes on the io scheduler and
 * delivers on the Android main thread.
 */
package com.quanovex.devframework.httpclient.retrofit.adapter;

import com.quanovex.devframework.httpclient.HttpResult;
import com.quanovex.devframework.httpclient.IHttpClientHandler;
import com.quanovex.devframework.httpclient.retrofit.Call;
import com.quanovex.devframework.httpclient.retrofit.converter.ConvertBean;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.CallAdapter;
import retrofit2.Response;
import retrofit2.Retrofit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class RxJavaCallAdapterFactory extends CallAdapter.Factory {

    @Override
    public CallAdapter<?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        // Returning null lets Retrofit fall through to other factories for non-Call return types.
        if (getRawType(returnType) != Call.class) {
            return null;
        }
        return new RxCallAdapter(returnType);
    }

    private static final class RxCallAdapter implements CallAdapter<Call<?>> {

        final Type returnType;

        private RxCallAdapter(Type returnType) {
            // A raw Call maps to String; Call<User> maps to User through the first type argument's
            // upper bound.
            if (returnType instanceof Class) {
                this.returnType = String.class;
            } else {
                this.returnType = getParameterUpperBound(0, (ParameterizedType) returnType);
            }
        }

        @Override
        public Type responseType() {
            return returnType;
        }

        @Override
        public <R> Call<?> adapt(retrofit2.Call<R> call) {
            return new RxCall<>(call);
        }

    }

    private static final class RxCall<T> implements Call<T> {

        /**
         * Kept uncloned here because ResponseToHttpResult clones it on every request.
         */
        private retrofit2.Call<T> call;

        private RxCall(retrofit2.Call<T> call) {
            this.call = call;
        }

        @Override
        public HttpResult<T> request() {
            // Has no handler, so it only records the result for getHttpResult.
            CallSubscribe<T> subscriber = new CallSubscribe<>();
            Observable.just(call)
                    .map(new ResponseToHttpResult<T>())
                    .subscribe(subscriber);
            // No scheduler is set, so map and onNext run inside subscribe on this thread and the
            // result is ready here.
            return subscriber.getHttpResult();
        }

        @Override
        public void request(Object target, IHttpClientHandler handler) {
            CallSubscribe subscriber = new CallSubscribe<>(target, handler);
            Observable.just(call)
                    .subscribeOn(Schedulers.io())
                    .map(new ResponseToHttpResult<T>())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(subscriber);
        }

    }

    private static final class CallSubscribe<T> extends Subscriber<HttpResult<T>> {
        IHttpClientHandler handler;
        Object target;
        HttpResult<T> httpResult;

        public CallSubscribe() {
            super();
        }

        public CallSubscribe(Object target, IHttpClientHandler handler) {
            this();
            this.handler = handler;
            this.target = target;
        }

        /**
         * There is nothing to do here: onNext or onError has already delivered the single result.
         */
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            // Runtime exceptions thrown inside map, such as a request that cannot be built, arrive
            // here and become an error result.
            e.printStackTrace();
            notifyHandler(new HttpResult.Builder<T>()
                    .setError("访问错误")
                    .build());
        }

        @Override
        public void onNext(HttpResult<T> httpResult) {
            notifyHandler(httpResult);
        }

        private void notifyHandler(HttpResult<T> httpResult) {
            // Stored before dispatch, so getHttpResult works whether or not a handler is set.
            this.httpResult = httpResult;
            if (handler != null) {
                if (httpResult.isSuccessful()) {
                    handler.httpClientSuccess(target, httpResult);
                } else {
                    handler.httpClientError(target, httpResult);
                }
            }
        }

        HttpResult<T> getHttpResult() {
            return httpResult;
        }
    }

    private static final class ResponseToHttpResult<T> implements Func1<retrofit2.Call<T>, HttpResult<T>> {

        @Override
        public HttpResult<T> call(retrofit2.Call<T> call) {
            HttpResult.Builder<T> builder = new HttpResult.Builder<>();
            Response<T> response;
            try {
                // A clone is executed because a retrofit2.Call runs only once; the wrapped call
                // stays reusable.
                response = call.clone().execute();
            } catch (IOException e) {
                e.printStackTrace();
                return builder.setError("访问失败").build();
            }
            // A non-2xx response is reported with the same text as an IOException and carries no
            // raw response.
            if (response == null || !response.isSuccessful()) {
                return builder.setError("访问失败").build();
            }
            builder.setResponse(response.raw());
            T body = response.body();

            // A ResponseBody, or no body at all (such as 204 No Content), is returned as is. Every
            // other body is expected to be a ConvertBean from the converter.
            if (body == null || body instanceof ResponseBody) {
                builder.setResult(body);
                return builder.build();
            }

            // Copying the converter's error lets a 2xx response still count as a failed result.
            ConvertBean<T> convertBean = (ConvertBean<T>) body;
            builder.setError(convertBean.getError());
            builder.setBodyStr(convertBean.getBodyStr());
            builder.setRawBodyStr(convertBean.getRawBodyStr());
            builder.setResult(convertBean.getResult());
            return builder.build();
        }
    }

}
