/*
 * Caches microblogs in a local table, with each row tagged by current user, scope and request
 * source (branch). New posts are inserted once per branch chosen by their scope. refreshCacheData
 * deletes a scope's rows, then stores at most 20 entries. queryBlogList reads by the same columns
 * and sorts newest mid first. Failures are logged rather than thrown.
 */
package com.nd.android.weiboui.business.dao;

import android.text.SpannableString;

import com.nd.android.weibo.bean.user.MicroblogScope;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.utils.weibo.WeiboActivityUtils;
import com.nd.android.weiboui.utils.weibo.WeiboLogTool;
import com.nd.smartcan.frame.dao.OrmDao;
import com.nd.weibo.GlobalSetting;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * 微博信息操作类
 */
public class MicroBlogInfoDao extends OrmDao<MicroblogInfoExt, String> {
	private static final String TAG = "MicroBlogInfoDao";
	
	/**
	 * 要插入或更新的新微博
	 * @param microblog
	 */
	public void insertNewMicroblog(MicroblogInfoExt microblog) {
		if(microblog == null)
			return;
		
		try {
			microblog.setCurUid(GlobalSetting.getUid());
			// Stays null when the post is neither public nor circle scope, so insertMicroblog
			// returns without inserting anything.
			int[] branch = null;
			//公开范围的微博插入到请求来源 1、2、3 下
			if(microblog.isPublicScope()) {
				branch = new int[] {1, 2, 3};
			} 
			//圈子范围的微博插入到请求来源 0、3 下
			else if(microblog.isCircleScope()) {
				branch = new int[] {0, 3};
			} 
			
			insertMicroblog(microblog, branch);
		} catch (Exception e) {
			e.printStackTrace();
			WeiboLogTool.e(TAG, "insertNewMicroblog err:" + e.getMessage());
		}
	}
	
	/**
	 * 获取缓存数据，按mid降序排列
	 * @param curUid
	 * @param uid
	 * @param scope
	 * @return
	 */
	public List<MicroblogInfoExt> queryBlogList(long curUid, long uid, MicroblogScope scope) {
		List<MicroblogInfoExt> mlist = null;
		try {
			HashMap<String, Object> filters = new HashMap<String, Object>();
			filters.put("weibo_cur_uid", curUid);
			filters.put("scope_id", scope.scopeId);
			filters.put("scope_type", scope.scopeType);
			filters.put("weibo_request_from", scope.branch);
			// A uid of 0 means no author filter, so every author's posts in the scope are
			// returned.
			if(uid != 0) {
				filters.put("uid", uid);
			}
			mlist = query(filters);
			sortList(mlist);
		} catch (Exception e) {
			e.printStackTrace();
			// On any exception the caller gets an empty list instead of a partial or null result.
			mlist = new ArrayList<MicroblogInfoExt>(1);
			WeiboLogTool.e(TAG, "queryBlogList err:" + e.getMessage());
		}
		return mlist;
	}
	
	/**
	 * 按照mid的降序进行排序
	 * @param mlist
	 */
	private void sortList(List<MicroblogInfoExt> mlist) {
		if(mlist != null && mlist.size() != 0) {
			Collections.sort(mlist, new Comparator<MicroblogInfoExt>() {
				@Override
				public int compare(MicroblogInfoExt o1, MicroblogInfoExt o2) {
					return compareByMidDesc(o1, o2);
				}
				
				public int compareByMidDesc(MicroblogInfoExt lhs, MicroblogInfoExt rhs) {
					// Arguments are reversed to sort in descending order, so mids 5 and 9 come out
					// as 9, 5. Long.compare avoids the overflow a subtraction could cause.
					return Long.compare(rhs.getMid(), lhs.getMid());
				}
			});
		}
	}
	
	/**
	 * 删除该类型下的缓存数据
	 * @param curUid
	 * @param scope
	 */
	public void deleteCache(long curUid, MicroblogScope scope) {
		try {
			// Matches the same user, scope and branch columns that queryBlogList filters on, but
			// ignores uid.
			executeRaw("delete from " + TABLE_NAME + " where weibo_cur_uid = " + curUid
					+ " and scope_type = " + scope.scopeType
					+ " and scope_id = " + scope.scopeId
					+ " and weibo_request_from = " + scope.branch);
		} catch (Exception e) {
			e.printStackTrace();
			WeiboLogTool.e(TAG, "deleteCache err:" + e.getMessage());
		}
	}
	
	/**
	 * 删除该id的微博缓存
	 * @param mid
	 */
	public void deleteCache(String mid) {
		try {
			// 单引号转义，防止拼接SQL注入
			String escapedId = String.valueOf(mid).replace("'", "''");
			executeRaw("delete from " + TABLE_NAME + " where id = '" + escapedId + "'");
		} catch (Exception e) {
			e.printStackTrace();
			WeiboLogTool.e(TAG, "deleteCache err:" + e.getMessage());
		}
	}
	
	/**
	 * 刷新缓存的数据(先根据不同的来源进行删除)
	 * @param list
	 */
	public void refreshCacheData(List<MicroblogInfoExt> list, long curUid, MicroblogScope scope) {
		if(list == null)
			return;
		
		/**
		 * 需要写入缓存的微博
		 */
		try {
			// Old rows are cleared first so entries from an earlier refresh don't remain beside
			// the new page.
			deleteCache(curUid, scope);
			// Caps the cache at 20, so a list of 35 stores only its first 20 items.
			int size = Math.min(20, list.size());
			
			for(int i = 0; i < size; i++) {
				MicroblogInfoExt microblog = list.get(i);
				// Spannable fields are stripped before insert and put back afterwards. Because the
				// inner catch swallows insert errors, the caller's objects are restored either
				// way.
				SpannableString[] orginal = WeiboActivityUtils.removeSpannableValue(microblog);
				try {
					microblog.setCurUid(curUid);
					microblog.setRequestFrom(scope.branch);
					insert(microblog);
				} catch (Exception e) {
					e.printStackTrace();
				}
				WeiboActivityUtils.restoreSpannableValue(orginal, microblog);
			}
		} catch (Exception e) {
			e.printStackTrace();
			WeiboLogTool.e(TAG, "refreshCacheData err:" + e.getMessage());
		}
	}
	
	/**
	 * 将微博插入到不同的branch位置*/
	private void insertMicroblog(MicroblogInfoExt microblog, int... branch) {
		if(branch == null || branch.length == 0)
			return;
		
		for(int requestFrom : branch) {
			// The same object is changed and inserted once per branch, so afterwards it holds the
			// last branch, e.g. 3 for a public post.
			microblog.setRequestFrom(requestFrom);
			insert(microblog);
		}
	}
	
	/**
	 * Concatenated directly into the raw delete statements.
	 */
	public static final String TABLE_NAME = "tb_weibo_info";
}
