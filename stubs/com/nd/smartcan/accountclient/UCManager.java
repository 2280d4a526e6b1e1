package com.nd.smartcan.accountclient;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.smartcan.accountclient.core.OrgNode;
import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the sign-in SDK. It starts signed out; only a test or the start command signs a
 * user in through {@link #signIn}. The organisation's members are the users of the shipped server
 * data (server/replacement-data.json).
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

    /** The members of the signed-in user's organisation, uid to name; none while signed out. */
    public Map<String, String> getOrgMembers() {
        Map<String, String> members = new LinkedHashMap<>();
        if (mCurrentUser == null) {
            return members;
        }
        try (InputStream in = UCManager.class.getResourceAsStream("/server/replacement-data.json")) {
            for (JsonNode user : new ObjectMapper().readTree(in).path("ranking").path("users")) {
                members.put(user.path("uid").asText(), user.path("name").asText());
            }
        } catch (IOException e) {
            throw new IllegalStateException("member data: " + e.getMessage(), e);
        }
        return members;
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
