package com.renn.rennsdk.param;

/**
 * Stand-in for the sign-in SDK's batch profile request: the users with the given ids.
 */
public class BatchUserParam {
    private Long[] userIds;

    public Long[] getUserIds() {
        return userIds;
    }

    public void setUserIds(Long[] userIds) {
        this.userIds = userIds;
    }
}
