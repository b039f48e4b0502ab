/*
 * Holds user lookup arguments: Get names one user by id, and Search filters by a list of ids plus
 * a flag, each with chainable setters.
 */
package com.quanovex.kmairport.operations.http.args;

import java.util.List;

public class UserArg {
    public static class Get {
        /**
         * Primitive long, so an unset id reads as 0 rather than null.
         */
        private long id;

        public long getId() {
            return id;
        }

        public Get setId(long id) {
            this.id = id;
            return this;
        }
    }

    public static class Search {
        /**
         * Primitive boolean, so it is false when never set.
         */
        private boolean incCompany;

        private List<Long> userIds;

        public List<Long> getUserIds() {
            return userIds;
        }

        public Search setUserIds(List<Long> userIds) {
            this.userIds = userIds;
            return this;
        }

        public boolean isIncCompany() {
            return incCompany;
        }

        public Search setIncCompany(boolean incCompany) {
            this.incCompany = incCompany;
            return this;
        }
    }
}
