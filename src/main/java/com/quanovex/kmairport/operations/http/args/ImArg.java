/*
 * Carries a single String key for a group search, set through a setter that returns this for
 * chaining.
 */
package com.quanovex.kmairport.operations.http.args;

public class ImArg {

    public static class GroupSearch {
        private String key;

        public String getKey() {
            return key;
        }

        public GroupSearch setKey(String key) {
            this.key = key;
            return this;
        }
    }
}
