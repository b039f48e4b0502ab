/*
 * Groups two nested argument types: Add gathers the values of one check record, and Search has no
 * fields. Each setter in Add stores its value and returns the same Add, so a record is built by
 * chaining calls such as new Add().setTaskId(3L).setResult(r). Every field is a boxed number or a
 * String, so a field never set stays null and cannot be told apart from one set to null on
 * purpose.
 */
package com.quanovex.kmairport.operations.http.args;

public class ClearCheckArg {

    /**
     * The id and name pairs for task, check area, check user and post are set separately, and
     * nothing here keeps a name in step with its id.
     */
    public static class Add {
        private Long taskId;

        private String taskName;

        private Long checkAreaId;

        private String checkAreaName;

        private Long checkUserId;

        private String checkUserName;

        private Long postId;

        private String postName;

        private String postUser;

        /**
         * Integer kept apart from postId, postName and postUser; no range or meaning is enforced
         * on it here.
         */
        private Integer post;

        private String note;

        /**
         * Held as one String, so several URLs must be packed into it by the caller, since no
         * splitting or joining happens in this class.
         */
        private String imgUrls;
        private String result;

        public Long getTaskId() {
            return taskId;
        }

        public Add setTaskId(Long taskId) {
            this.taskId = taskId;
            return this;
        }

        public String getTaskName() {
            return taskName;
        }

        public Add setTaskName(String taskName) {
            this.taskName = taskName;
            return this;
        }

        public Long getCheckAreaId() {
            return checkAreaId;
        }

        public Add setCheckAreaId(Long checkAreaId) {
            this.checkAreaId = checkAreaId;
            return this;
        }

        public String getCheckAreaName() {
            return checkAreaName;
        }

        public Add setCheckAreaName(String checkAreaName) {
            this.checkAreaName = checkAreaName;
            return this;
        }

        public Long getCheckUserId() {
            return checkUserId;
        }

        public Add setCheckUserId(Long checkUserId) {
            this.checkUserId = checkUserId;
            return this;
        }

        public String getCheckUserName() {
            return checkUserName;
        }

        public Add setCheckUserName(String checkUserName) {
            this.checkUserName = checkUserName;
            return this;
        }

        public Long getPostId() {
            return postId;
        }

        public Add setPostId(Long postId) {
            this.postId = postId;
            return this;
        }

        public String getPostName() {
            return postName;
        }

        public Add setPostName(String postName) {
            this.postName = postName;
            return this;
        }

        public String getPostUser() {
            return postUser;
        }

        public Add setPostUser(String postUser) {
            this.postUser = postUser;
            return this;
        }

        public Integer getPost() {
            return post;
        }

        public Add setPost(Integer post) {
            this.post = post;
            return this;
        }

        public String getNote() {
            return note;
        }

        public Add setNote(String note) {
            this.note = note;
            return this;
        }

        public String getImgUrls() {
            return imgUrls;
        }

        public Add setImgUrls(String imgUrls) {
            this.imgUrls = imgUrls;
            return this;
        }

        public String getResult() {
            return result;
        }

        public Add setResult(String result) {
            this.result = result;
            return this;
        }
    }

    /**
     * Declares no fields, so an instance carries no filter values at all.
     */
    public static class Search {

    }
}
