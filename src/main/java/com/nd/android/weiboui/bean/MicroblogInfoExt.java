/*
 * Maps one microblog to a row of an ORMLite table and is Serializable so it can travel in an
 * Intent. The database generates the row id. The signed-in uid and the request source are not set
 * by the constructor but through setters, so one microblog can fill several rows. The author and
 * the display spans are transient and have no column, so they are neither stored nor serialized.
 */
package com.nd.android.weiboui.bean;

import android.text.SpannableString;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.nd.android.weibo.bean.user.MicroblogScope;
import com.nd.android.weiboui.business.dao.MicroBlogInfoDao;
import com.nd.android.weiboui.business.serviceExt.UserExt;

import java.io.Serializable;

/**
 * 微博，缓存于 tb_weibo_info（每个请求来源一行）
 */
@DatabaseTable(tableName = MicroBlogInfoDao.TABLE_NAME)
public class MicroblogInfoExt implements Serializable {
    /**
     * The database fills this on insert; it is 0 before that.
     */
    @DatabaseField(generatedId = true, columnName = "_id")
    private long mRowId;
    @DatabaseField(columnName = "id")
    private String mId;
    @DatabaseField(columnName = "mid")
    private long mMid;
    @DatabaseField(columnName = "uid")
    private long mUid;
    @DatabaseField(columnName = "content")
    private String mContent;
    @DatabaseField(columnName = "category")
    private String mCategory;
    @DatabaseField(columnName = "scope_type")
    private int mScopeType;
    @DatabaseField(columnName = "scope_id")
    private String mScopeId;
    @DatabaseField(columnName = "create_at")
    private long mCreateAt;
    /**
     * Set only through setCurUid; it is 0 otherwise.
     */
    @DatabaseField(columnName = "weibo_cur_uid")
    private long mCurUid;
    /**
     * Set only through setRequestFrom; it is 0 otherwise.
     */
    @DatabaseField(columnName = "weibo_request_from")
    private int mRequestFrom;

    /**
     * Has no column, so it is never stored. It is transient, so it comes back null after
     * deserialization.
     */
    private transient UserExt mUser;
    /** 显示用的内容（含链接、表情等样式），不入库 */
    private transient SpannableString mContentSpan;

    /**
     * ORMLite uses this no-argument constructor to build objects from rows it reads.
     */
    public MicroblogInfoExt() {
    }

    public MicroblogInfoExt(String id, long mid, long uid, String content, String category, int scopeType,
                            String scopeId, long createAt) {
        mId = id;
        mMid = mid;
        mUid = uid;
        mContent = content;
        mCategory = category;
        mScopeType = scopeType;
        mScopeId = scopeId;
        mCreateAt = createAt;
    }

    public String getId() {
        return mId;
    }

    public long getMid() {
        return mMid;
    }

    public long getUid() {
        return mUid;
    }

    public String getCategory() {
        return mCategory;
    }

    public boolean isPublicScope() {
        // Compares the stored code with MicroblogScope's constant. A code that matches neither the
        // public nor the circle constant gives false from both checks.
        return mScopeType == MicroblogScope.TYPE_PUBLIC;
    }

    public boolean isCircleScope() {
        return mScopeType == MicroblogScope.TYPE_CIRCLE;
    }

    public void setCurUid(long curUid) {
        mCurUid = curUid;
    }

    public void setRequestFrom(int requestFrom) {
        mRequestFrom = requestFrom;
    }

    public void setUser(UserExt user) {
        mUser = user;
    }

    public SpannableString getContentSpan() {
        return mContentSpan;
    }

    public void setContentSpan(SpannableString contentSpan) {
        mContentSpan = contentSpan;
    }
}
