/*
 * Carries one optional area id filter for a search, set through a setter that returns this for
 * chaining.
 */
package com.quanovex.kmairport.operations.http.args;

public class CleanerArg {

    public static class Search {
        private Long areaId;

        public Long getAreaId() {
            return areaId;
        }

        public Search setAreaId(Long areaId) {
            this.areaId = areaId;
            return this;
        }
    }
}
