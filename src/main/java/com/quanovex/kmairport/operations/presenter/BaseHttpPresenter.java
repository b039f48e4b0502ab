/*
 * Common base for presenters that make HTTP calls: it receives the client's success and error
 * callbacks, closes the view's three loading dialogs, shows errors, and forwards only good replies
 * to the subclass. Each request carries an HttpTag whose int tells the subclass which call
 * answered, and whose ignoreError flag suppresses error dialogs for background calls.
 */
package com.quanovex.kmairport.operations.presenter;

import android.content.Context;

import com.quanovex.devframework.httpclient.HttpResult;
import com.quanovex.devframework.httpclient.IHttpClientHandler;
import com.quanovex.kmairport.operations.http.ApiResult;
import com.quanovex.kmairport.operations.presenter.view.IView;

public abstract class BaseHttpPresenter implements IHttpClientHandler<BaseHttpPresenter.HttpTag<?>, ApiResult<?>> {

    protected Context context;

    protected IView _rootView;

    public BaseHttpPresenter(Context ctx, IView rootView) {
        this.context = ctx;
        this._rootView = rootView;
    }


    /**
     * Order of checks: the dialogs close first in every case; a null ApiResult shows a fixed
     * "数据错误" message; a result marked not successful shows the server's message; only a reply that
     * passes both reaches httpSuccess. A null tag counts as not ignoring errors.
     */
    @Override
    public void httpClientSuccess(HttpTag<?> tag, HttpResult<ApiResult<?>> result) {
        _rootView.closeDoingDialog();
        _rootView.closeLoadingMoreDialog();
        _rootView.closeRefreshLoadingDialog();

        ApiResult<?> data = result.getResult();
        if (data == null) {
            if (tag == null || !tag.ignoreError) {
                _rootView.showErrorDialog("数据错误");
            }
            return;
        }

        //接口返回失败时提示错误信息
        if (data.isNotSuccess()) {
            if (tag == null || !tag.ignoreError) {
                _rootView.showErrorDialog(data.getMsg());
            }
            return;
        }

        httpSuccess(tag, result);
    }

    /**
     * Unlike the success path, httpError runs after the dialog step whether or not the error was
     * shown, so subclasses still learn about failures of silent requests.
     */
    @Override
    public void httpClientError(HttpTag<?> tag, HttpResult<ApiResult<?>> result) {
        _rootView.closeDoingDialog();
        _rootView.closeLoadingMoreDialog();
        _rootView.closeRefreshLoadingDialog();

        //获取数据结束，但是失败的会进入该分支
        if (tag == null || !tag.ignoreError) {
            _rootView.showErrorDialog(result.getError());
        }
        httpError(tag, result);

    }

    /**
     * Package-private, so a subclass must live in this package to override it.
     */
    abstract void httpSuccess(HttpTag<?> tag, HttpResult<ApiResult<?>> result);

    protected void httpError(HttpTag<?> tag, HttpResult<ApiResult<?>> result) {

    }


    public static class HttpTag<T> {
        private int tag;

        private T data;

        private boolean ignoreError;

        public static <T> Builder<T> builder() {
            return new Builder<>();
        }

        private HttpTag(int tag, T data, boolean ignoreError) {
            this.tag = tag;
            this.data = data;
            this.ignoreError = ignoreError;

        }

        public int getTag() {
            return tag;
        }

        public T getData() {
            return data;
        }

        public boolean isIgnoreError() {
            return ignoreError;
        }

        /**
         * Fields left unset keep their defaults: tag 0, data null, ignoreError false.
         */
        public static class Builder<T> {
            private int tag;
            private T data;
            private boolean ignoreError;

            public Builder<T> setTag(int tag) {
                this.tag = tag;
                return this;
            }


            public Builder<T> setData(T data) {
                this.data = data;
                return this;
            }

            public Builder<T> setIgnoreError(boolean ignoreError) {
                this.ignoreError = ignoreError;
                return this;
            }

            public HttpTag<T> build() {
                return new HttpTag<>(this.tag, this.data, this.ignoreError);
            }
        }

    }
}
