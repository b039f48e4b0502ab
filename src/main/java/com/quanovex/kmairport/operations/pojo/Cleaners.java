/*
 * Carries one post's id, name and assigned person, the same three fields with the same types that
 * ClearDuty has, set through chained setters.
 */
package com.quanovex.kmairport.operations.pojo;

public class Cleaners {
    /**
     * Boxed, so an unset post id stays null.
     */
    private Long postId;
    private String postName;
    private String postUser;

    public Long getPostId() {
        return postId;
    }

    public Cleaners setPostId(Long postId) {
        this.postId = postId;
        return this;
    }

    public String getPostName() {
        return postName;
    }

    public Cleaners setPostName(String postName) {
        this.postName = postName;
        return this;
    }

    public String getPostUser() {
        return postUser;
    }

    public Cleaners setPostUser(String postUser) {
        this.postUser = postUser;
        return this;
    }
}
