/*
 * Holds request argument types. Search carries the platform and parentCode for a dictionary query,
 * set through chained setters that return the same instance.
 */
package com.quanovex.kmairport.operations.http.args;

public class DictionaryArg {

    /**
     * dic/list search: the children of parentCode on a platform.
     */
    public static class Search {
        private String platform;
        private String parentCode;

        public Search setPlatform(String platform) {
            this.platform = platform;
            return this;
        }

        public Search setParentCode(String parentCode) {
            this.parentCode = parentCode;
            return this;
        }
    }
}
