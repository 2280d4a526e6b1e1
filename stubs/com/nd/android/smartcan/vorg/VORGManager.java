package com.nd.android.smartcan.vorg;

import com.nd.smartcan.frame.exception.DaoException;

/**
 * Stand-in for the virtual organisation SDK: -1 until a test or the start command sets a virtual
 * org.
 */
public class VORGManager {

    private static final VORGManager sInstance = new VORGManager();

    private long mVOrgId = -1;

    public static VORGManager getInstance() {
        return sInstance;
    }

    public void setVOrganizationId(long vOrgId) {
        mVOrgId = vOrgId;
    }

    public Long getVOrganizationId() throws DaoException {
        return mVOrgId;
    }
}
