/*
 * Bundles four parameter holders for clear-check records: Search carries a user id, a polling task
 * id and an upload flag; UnUpload carries a type; Edit carries a list of ids with an upload flag
 * and an error text; Del carries an id and a track number. Every field is a boxed or reference
 * type and stays null until its setter is called. Each setter returns its own holder, so a caller
 * can fill one in a single chained expression.
 */
package com.quanovex.kmairport.operations.db.pojo;

import java.util.List;

public class ClearCheckForm {

    public static class Search {

        private Long userId;

        private Long pollingTaskId;

        private Boolean upload;

        public Long getUserId() {
            return userId;
        }

        public Search setUserId(Long userId) {
            this.userId = userId;
            return this;
        }

        public Long getPollingTaskId() {
            return pollingTaskId;
        }

        public Search setPollingTaskId(Long pollingTaskId) {
            this.pollingTaskId = pollingTaskId;
            return this;
        }

        public Boolean getUpload() {
            return upload;
        }

        public Search setUpload(Boolean upload) {
            this.upload = upload;
            return this;
        }
    }

    public static class UnUpload {
        private Integer type;

        public Integer getType() {
            return type;
        }

        public UnUpload setType(Integer type) {
            this.type = type;
            return this;
        }
    }

    public static class Edit {
        /**
         * The list reference is stored as given, so later changes the caller makes to that list
         * show through getIds.
         */
        private List<Long> ids;

        private Boolean upload;

        private String error;

        public List<Long> getIds() {
            return ids;
        }

        public Edit setIds(List<Long> ids) {
            this.ids = ids;
            return this;
        }

        public Boolean getUpload() {
            return upload;
        }

        public Edit setUpload(Boolean upload) {
            this.upload = upload;
            return this;
        }

        public String getError() {
            return error;
        }

        public Edit setError(String error) {
            this.error = error;
            return this;
        }
    }

    public static class Del {
        private Long id;

        private String trackNo;

        public Long getId() {
            return id;
        }

        public Del setId(Long id) {
            this.id = id;
            return this;
        }

        public String getTrackNo() {
            return trackNo;
        }

        public Del setTrackNo(String trackNo) {
            this.trackNo = trackNo;
            return this;
        }
    }
}
