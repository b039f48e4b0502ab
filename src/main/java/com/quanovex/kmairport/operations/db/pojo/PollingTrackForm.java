/*
 * Bundles four parameter holders for polling-track records, shaped like the clear-check holders
 * but with more fields. Search adds a track number, a track time number and an integer type to the
 * user id, polling task id and upload flag. Edit adds a list of PollingTrackPoint values to its
 * ids, upload flag and error text. UnUpload holds only a type, and Del holds an id and a track
 * number. Every field stays null until set, and every setter returns its own holder so calls can
 * be chained.
 */
package com.quanovex.kmairport.operations.db.pojo;

import java.util.List;

public class PollingTrackForm {


    public static class Search {

        private Long userId;

        private String trackNo;

        private String trackTimeNo;

        private Long pollingTaskId;

        /**
         * Held as an Integer here, while PollingTrackPoint keeps its type as a String, so a caller
         * moving a value between the two must convert it.
         */
        private Integer type;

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

        public Integer getType() {
            return type;
        }

        public Search setType(Integer type) {
            this.type = type;
            return this;
        }

        public String getTrackNo() {
            return trackNo;
        }

        public Search setTrackNo(String trackNo) {
            this.trackNo = trackNo;
            return this;
        }

        public String getTrackTimeNo() {
            return trackTimeNo;
        }

        public Search setTrackTimeNo(String trackTimeNo) {
            this.trackTimeNo = trackTimeNo;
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
        private List<Long> ids;

        private Boolean upload;

        private String error;

        /**
         * Both list references are kept as passed in, with no copy, so the caller's later edits to
         * either list are visible through the getters.
         */
        private List<PollingTrackPoint> points;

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

        public List<PollingTrackPoint> getPoints() {
            return points;
        }

        public Edit setPoints(List<PollingTrackPoint> points) {
            this.points = points;
            return this;
        }
    }

    /**
     * Del carries both an id and a track number, and neither field is checked or required here.
     */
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
