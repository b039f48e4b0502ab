/*
 * Carries one optional type id filter for a search, with a setter that returns this so calls
 * chain.
 */
package com.quanovex.kmairport.operations.http.args;

public class CarArg {

    public static class Search {
        private Long typeId;

        public Long getTypeId() {
            return typeId;
        }

        public Search setTypeId(Long typeId) {
            this.typeId = typeId;
            return this;
        }
    }
}
