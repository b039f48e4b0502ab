/*
 * Adapts Retrofit service methods that return the framework's Call, wrapping each retrofit2.Call
 * in an AsyncTask. The blocking request() executes a fresh clone and maps the outcome to an
 * HttpResult. request(target, handler) stores the target and handler, then starts the task. Its
 * background step runs request(), and onPostExecute passes the result to the handler's success or
 * error method on the main thread. Each wrapper is an AsyncTask, so request(target, handler) can
 * start it only once; a second executeOnExecutor throws IllegalStateException.
 */
package com.quanovex.devframework.httpclient.retrofit.adapter;

import android.os.AsyncTask;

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

public class AsyncTaskCallAdapterFactory extends CallAdapter.Factory {

    @Override
    public CallAdapter<?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        // Returning null lets Retrofit try its other factories for any other return type.
        if (getRawType(returnType) != Call.class) {
            return null;
        }
        return new AsyncTaskCallAdapter(returnType);
    }

    private static final class AsyncTaskCallAdapter implements CallAdapter<Call<?>> {

        final Type returnType;

        private AsyncTaskCallAdapter(Type returnType) {
            // A raw Call with no type argument is read as String; for example, Call<User> gives
            // User, and plain Call gives String.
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
            return new AsyncTaskCall<>(call);
        }
    }


    /**
     * T is the caller's target type, passed back to the handler untouched; R is the converted body
     * type.
     */
    private static final class AsyncTaskCall<T, R> extends AsyncTask<Object, Object, HttpResult<R>> implements Call<R> {
        private IHttpClientHandler<T, R> handler;
        private T target;
        private final retrofit2.Call<R> originalCall;

        private AsyncTaskCall(retrofit2.Call<R> originalCall) {
            // The copy is owned by this wrapper, independent of the call passed in. Each request
            // executes a fresh clone of it, since a retrofit2.Call can execute only once.
            this.originalCall = originalCall.clone();
        }

        @Override
        public HttpResult<R> request() {
            HttpResult.Builder<R> builder = new HttpResult.Builder<>();
            try {
                Response<R> response = originalCall.clone().execute();
                if (response == null || !response.isSuccessful()) {
                    // A failed or non-2xx response yields an error result, and the raw response is
                    // not attached.
                    return builder.setError("访问失败").build();
                }
                builder.setResponse(response.raw());
                R body = response.body();
                // A ResponseBody, or no body at all (such as 204 No Content), passes through
                // unconverted. Any other body must be a ConvertBean, or the cast fails.
                if (body == null || body instanceof ResponseBody) {
                    builder.setResult(body);
                    return builder.build();
                }

                // Error, body strings and result are all copied, so a converter can report an
                // error inside a 2xx response.
                ConvertBean<R> convertBean = (ConvertBean<R>) body;
                builder.setError(convertBean.getError());
                builder.setBodyStr(convertBean.getBodyStr());
                builder.setRawBodyStr(convertBean.getRawBodyStr());
                builder.setResult(convertBean.getResult());
                return builder.build();
            } catch (IOException e) {
                e.printStackTrace();
                // IOException covers network failures; it gets a different error text from the
                // unsuccessful-response case.
                return builder.setError("无法访问").build();
            } catch (RuntimeException e) {
                // Retrofit throws this for a request it cannot build, such as a body that fails
                // to encrypt; the Rx adapter gives the same error result.
                e.printStackTrace();
                return builder.setError("访问错误").build();
            }
        }

        @Override
        public void request(Object target, IHttpClientHandler handler) {
            this.target = (T) target;
            this.handler = handler;
            // The thread pool executor lets several calls run at once, rather than queueing behind
            // AsyncTask's serial default.
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        @Override
        protected HttpResult<R> doInBackground(Object... objects) {
            return request();
        }

        @Override
        protected void onPostExecute(HttpResult<R> result) {
            // With no handler the result is dropped; only the blocking request() returns it to the
            // caller.
            if (null == result || null == handler) {
                return;
            }

            if (result.isSuccessful()) {
                handler.httpClientSuccess(target, result);
            } else {
                handler.httpClientError(target, result);
            }
        }

    }
}
