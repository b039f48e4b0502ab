/*
 * Lets JS send HTTP requests as NativeHttp through the shared HttpClient, against either the
 * appApi or the appWeb server. requestAppApi and requestAppWeb only choose the server; request
 * builds the url, method, content type, headers, body and query args from the JS params and passes
 * itself as the handler. HttpClient then calls httpClientSuccess or httpClientError with the same
 * promise. Both end in sendResult, so the promise is always resolved with a JSON string and never
 * rejected: the raw response body on success, or an ApiResult with code -1 and a message on
 * failure.
 */
package com.quanovex.kmairport.operations.rn.module;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.quanovex.devframework.common.utils.gson.GsonUtils;
import com.quanovex.devframework.common.utils.lang3.StringUtils;
import com.quanovex.devframework.httpclient.HttpClient;
import com.quanovex.devframework.httpclient.HttpResult;
import com.quanovex.devframework.httpclient.IHttpClientHandler;
import com.quanovex.kmairport.operations.http.ApiHttp;
import com.quanovex.kmairport.operations.http.ApiHttpFactory;
import com.quanovex.kmairport.operations.http.ApiResult;

import java.util.HashMap;

public class HttpModule extends BaseModule implements IHttpClientHandler<Promise, ApiResult> {

  private static final String NAME = "NativeHttp";
  private String TAG = "HttpModule";

  private ReactApplicationContext context;

  public HttpModule(ReactApplicationContext reactContext) {
    super(reactContext);
    context = reactContext;
  }

  @ReactMethod
  public void requestAppApi(ReadableMap params, Promise promise){
    request("appApi", params, promise);
  }

  @ReactMethod
  public void requestAppWeb(ReadableMap params, Promise promise){
    request("appWeb", params, promise);
  }

  private void request(String domain, ReadableMap params, Promise promise){

    String strUrl = getString(params, "url");

    String absUrl = "";
    // Any domain other than appApi, compared ignoring case, goes to the appWeb server. The url
    // param is appended to the server value as it stands, so a server base B and url "/x/list"
    // give "B/x/list".
    if ("appApi".equalsIgnoreCase(domain)){
      absUrl = String.format("%s%s", ApiHttpFactory.server(ApiHttp.appApi), strUrl);
    }else {
      absUrl = String.format("%s%s", ApiHttpFactory.server(ApiHttp.appWeb), strUrl);
    }

    String strMethod = getString(params, "method");
    // A blank method defaults to POST. A blank contentType becomes "formData", which matches no
    // case in the switch below, so setContextType is never called and the request keeps its
    // default.
    strMethod = StringUtils.isBlank(strMethod) ? "POST" : strMethod;

    String strContextType = getString(params, "contentType");
    strContextType = StringUtils.isBlank(strContextType) ? "formData" : strContextType;

    ReadableMap body = getReadableMap(params, "body");
    ReadableMap query = getReadableMap(params, "query");
    ReadableMap header = getReadableMap(params, "header");

    // Missing maps become empty ones, so the builder always gets non-null headers, body and query
    // args.
    HashMap<String, Object> bodyMap = body == null ? new HashMap<>() : body.toHashMap();
    HashMap<String, Object> queryMap = query == null ? new HashMap<>() : query.toHashMap();
    HashMap<String, Object> headMap = header == null ? new HashMap<>() : header.toHashMap();

    HttpClient.Request<ApiResult> apiRequest = HttpClient.getInstance().new Request<ApiResult>()
      .setReturnType(ApiResult.class)
      .setHeaders(headMap)
      .setBody(bodyMap)
      .method(strMethod)
      .setUrlArgs(queryMap)
      .setUrl(absUrl);
    // Only the exact, case-sensitive values form, multipart and json are recognized; any other
    // value leaves the context type as the builder set it.
    switch (strContextType) {
      case "form":
        apiRequest.setContextType(HttpClient.ContextType.FORM);
        break;
      case "multipart":
        apiRequest.setContextType(HttpClient.ContextType.MULTIPART_FORM_DATA);
        break;
      case "json":
        apiRequest.setContextType(HttpClient.ContextType.JSON);
        break;
    }

    apiRequest.request(promise, this);

  }


  @Override
  public void httpClientSuccess(Promise promise, HttpResult<ApiResult> result) {

    // A result not marked successful resolves with its error text wrapped in an ApiResult instead
    // of rejecting.
    if (!result.isSuccessful()){
      sendErrorResult(promise, result.getError());
      return;
    }

    ApiResult apiResult = result.getResult();
    if (apiResult == null){
      sendErrorResult(promise,"服务器返回数据错误");
      return;
    }

    // The parsed ApiResult is only checked for null; JS receives the raw body string, not a
    // re-serialized object.
    sendResult(promise, result.getBodyStr());

  }

  @Override
  public void httpClientError(Promise promise, HttpResult<ApiResult> result) {
    sendErrorResult(promise, result.getError());
  }

  private void sendResult(Promise p, String data){
    p.resolve(data);
  }

  private void sendErrorResult(Promise p, String message){
    sendErrorResult(p, -1, message);
  }

  /**
   * Builds the failure as Gson JSON of an ApiResult holding the code and message, for example code
   * -1 and message m, and resolves it the same way as a success, so JS has to read the code to
   * tell them apart.
   */
  private void sendErrorResult(Promise p, int code, String message){
    ApiResult apiResult = new ApiResult();
    apiResult.setCode(code);
    apiResult.setMessage(message);
    sendResult(p, GsonUtils.toJson(apiResult));
  }

  @Override
  public String getName() {
    return NAME;
  }

}
