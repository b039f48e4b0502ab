/*
 * Constant server bases and build settings read by the client annotations and ApiHttpFactory; an
 * empty product switches request logging off.
 */
package com.quanovex.kmairport.operations.http;

public interface ApiHttp {
         String appApi = "https://www.operations.example/appapi2";

    String appApiKey = "YOUR_APP_API_KEY";

      String resApi = "https://www.operations.example/resource";

    String appWeb = "https://www.operations.example/appweb2";

    String product = "";
    String pushPrev = "online_";
}
