package retrofit2;

import java.util.List;
import java.util.Map;

/**
 * Each hook receives one key/value pair and the current entry list, and returns an entry list.
 */
public interface IGlobalParamCreator {

    List<Map.Entry<String, String>> globalFieldParam(String key, String value, List<Map.Entry<String, String>> list);

    List<Map.Entry<String, String>> globalHeaderParam(String key,
                                                      String value, List<Map.Entry<String, String>> list);

    /*
        加入全局 URL的参数
    */
    List<Map.Entry<String, String>> globalUrlParam(String key,
                                                   String Value, List<Map.Entry<String, String>> list);
}
