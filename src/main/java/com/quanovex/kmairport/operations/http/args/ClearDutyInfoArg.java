/*
 * Holds search filters: Search takes an optional task id, area id and status through chainable
 * setters, while DutySearch is empty.
 */
package com.quanovex.kmairport.operations.http.args;

public class ClearDutyInfoArg {

    public static class Search {
        private Long taskId;
        private Long areaId;

        /**
         * Integer, so an unset status stays null and differs from a status of 0.
         */
        private Integer status;

        public Long getTaskId() {
            return taskId;
        }

        public Search setTaskId(Long taskId) {
            this.taskId = taskId;
            return this;
        }

        public Long getAreaId() {
            return areaId;
        }

        public Search setAreaId(Long areaId) {
            this.areaId = areaId;
            return this;
        }

        public Integer getStatus() {
            return status;
        }

        public Search setStatus(Integer status) {
            this.status = status;
            return this;
        }
    }

    /**
     * Has no fields, so it carries no filter values.
     */
    public static class DutySearch {
    }
}
