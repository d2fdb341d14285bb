package com.renn.rennsdk.param;

/**
 * Stand-in for the sign-in SDK's friend-list request: one page of a user's friend ids (the stand-in
 * knows only the signed-in user's friends, so the user id is not kept).
 */
public class ListUserFriendParam {
    private Integer pageNumber;
    private Integer pageSize;

    public void setUserId(Long userId) {
    }

    public Integer getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(Integer pageNumber) {
        this.pageNumber = pageNumber;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }
}
