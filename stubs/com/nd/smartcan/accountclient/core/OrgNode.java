package com.nd.smartcan.accountclient.core;

/**
 * Stand-in for the sign-in SDK's organisation node of a user.
 */
public class OrgNode {

    private final long mOrgId;

    public OrgNode(long orgId) {
        mOrgId = orgId;
    }

    public long getOrgId() {
        return mOrgId;
    }
}
