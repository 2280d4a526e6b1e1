package com.nd.smartcan.accountclient;

import com.nd.smartcan.accountclient.core.OrgNode;
import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * Stand-in for the sign-in SDK. It starts signed out; only a test or the start command signs a
 * user in through {@link #signIn}.
 */
public class UCManager {

    private static final UCManager sInstance = new UCManager();

    private CurrentUser mCurrentUser;

    public static UCManager getInstance() {
        return sInstance;
    }

    public void signIn(long uid, OrgNode orgNode) {
        mCurrentUser = new CurrentUser(new User(uid, orgNode));
    }

    public void signOut() {
        mCurrentUser = null;
    }

    /** null while signed out. */
    public CurrentUser getCurrentUser() {
        return mCurrentUser;
    }

    public boolean isGuest() {
        return mCurrentUser == null;
    }

    public String getAvatarWithUid(long uid, String realm, int size) {
        return CsManager.getRealAvatar(uid, realm, size);
    }

    public static class CurrentUser {
        private final User mUser;

        CurrentUser(User user) {
            mUser = user;
        }

        public User getUser() {
            return mUser;
        }
    }

    public static class User {
        private final long mUid;
        private final OrgNode mOrgNode;

        User(long uid, OrgNode orgNode) {
            mUid = uid;
            mOrgNode = orgNode;
        }

        public long getUid() {
            return mUid;
        }

        public OrgNode getOrgNode() throws DaoException {
            return mOrgNode;
        }
    }
}
