package retrofit2;

import java.util.List;
import java.util.Map;

/**
 * Each hook receives the request method, the URL without its query and the request's params so
 * far, and returns the entries to add.
 */
public interface IGlobalParamCreator {

    List<Map.Entry<String, String>> globalFieldParam(String method, String url, List<Map.Entry<String, String>> originalParams);

    List<Map.Entry<String, String>> globalHeaderParam(String method,
                                                      String url, List<Map.Entry<String, String>> originalParams);

    /*
        加入全局 URL的参数
    */
    List<Map.Entry<String, String>> globalUrlParam(String method,
                                                   String url, List<Map.Entry<String, String>> originalParams);
}
