/*
 * Posts microblog content in the background, handling three kinds of work: new posts, reposts and
 * comments. Each arrives in an Intent carrying a PostParam and, for posts and reposts, a list of
 * scopes. onHandleIntent picks a task by post type and starts it on the WbAsyncTask executor.
 * Publish and repost tasks send one request per scope, save each returned microblog through
 * MicroBlogInfoDao, and pass each per-scope outcome as a ForwardResult to the UI-thread callbacks,
 * which show toasts and send refresh broadcasts. The comment task makes a single request and
 * reports in onPostExecute, while shared helpers build the device source string and copy location
 * data into request objects.
 */
package com.nd.android.weiboui.business;

import android.app.IntentService;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.nd.android.weibo.bean.user.MicroblogScope;
import com.nd.android.weibo.dao.microblog.bean.MicroblogPublishInfo;
import com.nd.android.weibo.dao.microblog.bean.MicroblogRepostInfo;
import com.nd.android.weiboui.R;
import com.nd.android.weiboui.bean.GeoInfo;
import com.nd.android.weiboui.bean.MicroblogCommentExt;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.bean.PostParam;
import com.nd.android.weiboui.business.dao.MicroBlogInfoDao;
import com.nd.android.weiboui.business.serviceExt.MicroblogServiceExt;
import com.nd.android.weiboui.business.serviceExt.UserExt;
import com.nd.android.weiboui.task.WbAsyncTask;
import com.nd.android.weiboui.utils.common.NetWorkUtils;
import com.nd.android.weiboui.utils.common.ToastUtils;
import com.nd.android.weiboui.utils.vote.VoteManager;
import com.nd.android.weiboui.utils.weibo.BroadcastHelper;
import com.nd.android.weiboui.utils.weibo.ErrMsgHelper;
import com.nd.android.weiboui.utils.weibo.OptimizeUtil;
import com.nd.android.weiboui.utils.weibo.WeiboLogTool;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.weibo.GlobalSetting;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PostTweetService extends IntentService{

	private static final String TAG = "PostTweetService";
	private static final int DURATION = 10000;
	
	/**
	 * The name passed to IntentService is used for its worker thread.
	 */
	public PostTweetService() {
		super("PostTweetService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent == null) {
			return;
		}
		
		// The extra keys "postParam" and "scopeList" must match the keys the sender used; only
		// postParam is checked for null here.
		PostParam postParam = (PostParam)intent.getSerializableExtra("postParam");
		@SuppressWarnings("unchecked")
		List<MicroblogScope> scopeList = (List<MicroblogScope>)intent.getSerializableExtra("scopeList");
		if (postParam == null) {
			WeiboLogTool.e(TAG, "PostParam is null");
			return;
		}
		
		int postType = postParam.getPostType();
		// 0: publish, 1: repost, 2: comment
		switch (postType) {
		case 0:
			// onHandleIntent returns right after scheduling, so the work lives on in the task
			// rather than in this call.
			WbAsyncTask.executeOnExecutor(new PublishTask(postParam, scopeList));
			break;
		case 1:
			WbAsyncTask.executeOnExecutor(new RepostTask(postParam, scopeList));
			break;
		case 2:
			WbAsyncTask.executeOnExecutor(new CommentPostTask(postParam));
			break;
		// Post types other than 0, 1 and 2 are dropped without any log or feedback.
		default:
			break;
		}
	}

	/**
	 * Reposts one microblog into each scope in turn and reports every scope separately through
	 * publishProgress.
	 */
	private class RepostTask extends WbAsyncTask<Void, ForwardResult, Void> {
		private PostParam postParam;
		private String microblogId;
		private List<MicroblogScope> scopeList;
		
		public RepostTask(PostParam param, List<MicroblogScope> scopeList) {
			super(PostTweetService.this);
			postParam = param;
			microblogId = postParam.getMicroblogId();
			this.scopeList = scopeList;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			MicroblogServiceExt microblogService = MicroblogManager.INSTANCE.getMicroBlogService();
			// One request object is reused for all scopes; only the scope id and type are
			// overwritten on each pass.
			MicroblogRepostInfo mReleasePostInfo = new MicroblogRepostInfo();
			mReleasePostInfo.setId(microblogId);
			mReleasePostInfo.setContent(postParam.getContent());
			mReleasePostInfo.setSource(getSourceFrom());
			setGeo(mReleasePostInfo, postParam.getGeoInfo());
			MicroblogInfoExt resultMicroblog = null;
			MicroblogScope scope;
			ForwardResult result;
			long uid = postParam.getMicroblogUserId();
			boolean isComposeMore = postParam.isComposeMore();
			for (Iterator<MicroblogScope> iterator = scopeList.iterator(); iterator.hasNext();) {
				scope = iterator.next();
				// Reset on every pass so a failed scope never reports the previous scope's
				// microblog.
				resultMicroblog = null;
				result = new ForwardResult();
				result.scope = scope;
				// Without a network the request is skipped, but a result with a null microblog is
				// still published, so that scope is reported as failed.
				if (NetWorkUtils.judgeNetWorkStatus(mContext)) {
					try {
						mReleasePostInfo.setScopeId(scope.scopeId);
						mReleasePostInfo.setScopeType(scope.scopeType);
						long orgId = GlobalSetting.getVirtualOrgId();
						long vOrgId = GlobalSetting.getVirtualVOrgId();
						resultMicroblog = microblogService.repostMicroblog(
								 uid,
								mReleasePostInfo,isComposeMore,orgId, vOrgId);
						if (resultMicroblog != null) {
							resultMicroblog.setUser(UserExt.getCurMicroblogUser());
							MicroBlogInfoDao dao = new MicroBlogInfoDao();
							dao.insertNewMicroblog(resultMicroblog);
						}
					} catch (DaoException e) {
						e.printStackTrace();
						// The exception is kept in the task's field so the UI-thread callback can
						// build the error message; it is not cleared between scopes.
						mDaoException = e;
					}
				}
				result.microblog = resultMicroblog;
				publishProgress(result);
			}
			
			return null;
		}
		
		@Override
		protected void onProgressUpdate(ForwardResult... values) {
			super.onProgressUpdate(values);
			// publishProgress is always called with a single ForwardResult, so values[0] is the
			// whole update.
			ForwardResult result = values[0];
			MicroblogInfoExt resultMicroblog = result.microblog;
			
			if (resultMicroblog != null) {
				ToastUtils.display(mContext, R.string.weibo_transpond_weibo_success);
				BroadcastHelper.sendRefreshForwardBroadcast(
						mContext, resultMicroblog);
				// composeMore picks the refresh broadcast: the combined comment-and-forward one,
				// or the forward one with -1.
				if (postParam.isComposeMore()) {
					BroadcastHelper.sendRefreshMicroblogCommentForwardBroadcast(mContext, microblogId);
				}else{
					BroadcastHelper.sendRefreshMicroblogForwardBroadcast(mContext, microblogId, -1);
				}
				
			} else {
				ToastUtils.display(mContext, ErrMsgHelper.getDaoExceptionErrMsg(mContext, mDaoException));
			}
			// Sent on both success and failure, with a possibly null microblog together with
			// localCreateAt and the scope.
			if (postParam.isNeedForwardBroadcast()) {
				BroadcastHelper.sendRefreshLocalMicroblogBroadcast(mContext, resultMicroblog, postParam.getLocalCreateAt(),result.scope);
			}
			String strLog = postParam.isComposeMore()?"转发并评论微博":"转发微博";
			OptimizeUtil.log(strLog, mBeginTime);
		}
	}
	
	/**
	 * Posts one comment in postParam's scope and reports the outcome once, in onPostExecute.
	 */
	private class CommentPostTask extends WbAsyncTask<Void, Void, MicroblogCommentExt> {

		private PostParam postParam;
		private String microblogId;
		
		public CommentPostTask(PostParam param) {
			super(PostTweetService.this);
			postParam = param;
			microblogId = postParam.getMicroblogId();
		}

		@Override
		protected MicroblogCommentExt doInBackground(Void... params) {
			MicroblogCommentExt commentExt = null;
			try {
				commentExt = MicroblogManager.INSTANCE.getMicroblogCommentService().createMicroComment(
						postParam.getScope(), postParam.getMicroblogUserId(),microblogId, postParam.getContent(),postParam.isComposeMore());
				if (commentExt != null) {
					commentExt.setUser(UserExt.getCurMicroblogUser());
				}
			} catch (DaoException e) {
				e.printStackTrace();
				mDaoException = e;
			}
			return commentExt;
		}

		@Override
		protected void onPostExecute(MicroblogCommentExt commentExt) {
			super.onPostExecute(commentExt);
			// The local comment broadcast is sent even on failure, in which case commentExt is
			// null.
			if (postParam.isNeedCommentBroadcast()) {
				BroadcastHelper.sendRefreshLocalMicroblogCommentBroadcast(
						PostTweetService.this, commentExt, postParam.getLocalCreateAt());
			}
			if (commentExt != null) {
				if (postParam.isComposeMore()) {
					BroadcastHelper.sendRefreshMicroblogCommentForwardBroadcast(PostTweetService.this,microblogId);
				}else{
					BroadcastHelper.sendRefreshMicroblogCommentBroadcast(PostTweetService.this,microblogId,-1);
				}
			} else {
				String errMsg = ErrMsgHelper.getDaoExceptionErrMsg(mContext, mDaoException);
				ToastUtils.display(mContext, errMsg);
			}
			String strLog = postParam.isComposeMore()?"评论并转发微博":"评论微博";
			OptimizeUtil.log(strLog, mBeginTime);
		}
	}
	
	/**
	 * Uploads any attachments first, then publishes the same request into each scope. It returns
	 * false if an upload fails, the scope list is empty, or a JSON or upload DaoException occurs,
	 * and true once the scope loop finishes, even if some scopes failed.
	 */
	private class PublishTask extends WbAsyncTask<Void, ForwardResult, Boolean> {
		private PostParam postParam;
		private List<MicroblogScope> scopeList;
		
		public PublishTask(PostParam param, List<MicroblogScope> scopeList) {
			super(PostTweetService.this);
			postParam = param;
			this.scopeList = scopeList;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				MicroblogPublishInfo mReleasePostInfo = new MicroblogPublishInfo();
				mReleasePostInfo.setContent(postParam.getContent());
				mReleasePostInfo.setSource(getSourceFrom());
				setGeo(mReleasePostInfo, postParam.getGeoInfo());
						
				JSONObject jsonAddition;
				// A malformed addition string throws JSONException, which is caught at the end and
				// yields false. The same object is handed to every upload call before being
				// serialised into the request.
				if (!TextUtils.isEmpty(postParam.getAdditionJson())) {
					jsonAddition = new JSONObject(postParam.getAdditionJson());
				} else {
					jsonAddition = new JSONObject();
				}
				
				MicroblogServiceExt microblogService = MicroblogManager.INSTANCE.getMicroBlogService();
				
				String picAttId = null;
				// The image list uploads as one call returning one attachment id; an empty id
				// stops the publish before any scope is tried.
				if (postParam.getLocalImgPathList() != null) {
					picAttId = microblogService.uploadImageList(postParam.getLocalImgPathList(), jsonAddition, GlobalSetting.getVirtualOrgId(), GlobalSetting.getVirtualVOrgId());
					if (TextUtils.isEmpty(picAttId)) {
						return false;
					}
					mReleasePostInfo.setImageList(picAttId);
				}
				
				// The category grows with each attachment. For example, audio plus a vote gives
				// "text,audio,vote".
				StringBuffer category = new StringBuffer("text");
				String audioPath = null;
				// The local path is kept so the file can be deleted after a fully successful
				// publish.
				if (postParam.getAudioInfo() != null) {
					audioPath = postParam.getAudioInfo().getUri();
					String audioId = microblogService.uploadAudio(postParam.getAudioInfo(), jsonAddition, GlobalSetting.getVirtualOrgId(), GlobalSetting.getVirtualVOrgId());
					if (TextUtils.isEmpty(audioId)) {
						return false;
					}
					mReleasePostInfo.setAudioId(audioId);
					category.append(",").append("audio");
				}
				
				String videoPath = null;
				if (postParam.getVideoInfo() != null) {
					videoPath = postParam.getVideoInfo().getUri();
					String videoId = microblogService.uploadVideo(postParam.getVideoInfo(), jsonAddition, GlobalSetting.getVirtualOrgId(), GlobalSetting.getVirtualVOrgId());
					
					if (TextUtils.isEmpty(videoId)) {
						return false;
					}
					
					mReleasePostInfo.setVideoId(videoId);
					category.append(",").append("video");
				}
				
				if (postParam.getVoteInfo() != null) {
					// The returned id is used directly; an empty id aborts the publish.
					String voteId = VoteManager.getInstance().createVoteAsync(postParam.getVoteInfo());
					if (TextUtils.isEmpty(voteId)) {
						return false;
					}
					
					mReleasePostInfo.setVoteId(voteId);
					category.append(",").append("vote");
				}
				mReleasePostInfo.setCategory(category.toString());
				mReleasePostInfo.setAddition(jsonAddition.toString());

				// This check runs after all uploads, so attachments are already uploaded when an
				// empty list returns false.
				if (scopeList.isEmpty()) {
					WeiboLogTool.e(TAG, "不能不指定范围");
					return false;
				}
				
				MicroblogInfoExt resultMicroblog = null;
				// Becomes false if any scope ends with a null microblog, which keeps the local
				// media files.
				boolean isSuccess = true;
				MicroblogScope scope;
				ForwardResult result;
				for (Iterator<MicroblogScope> iterator = scopeList.iterator(); iterator.hasNext();) {
					scope = iterator.next();
					resultMicroblog = null;
					result = new ForwardResult();
					result.scope = scope;
					if (NetWorkUtils.judgeNetWorkStatus(mContext)) {
						mReleasePostInfo.setScopeId(scope.scopeId);
						mReleasePostInfo.setScopeType(scope.scopeType);
						try {
							long orgId = GlobalSetting.getVirtualOrgId();
							long vOrgId = GlobalSetting.getVirtualVOrgId();
							resultMicroblog = microblogService.createMicroblog(mReleasePostInfo, orgId, vOrgId);
							if (resultMicroblog != null) {
								resultMicroblog.setUser(UserExt.getCurMicroblogUser());
								MicroBlogInfoDao dao = new MicroBlogInfoDao();
								dao.insertNewMicroblog(resultMicroblog);
							}
						} catch (DaoException e) {
							e.printStackTrace();
							mDaoException = e;
						}
					}
					if (resultMicroblog == null) {
						isSuccess = false;
					}
					result.microblog = resultMicroblog;
					publishProgress(result);
				}
				
				// Local media files are removed only when every scope was published
				if (isSuccess) {
					try {
						if (audioPath != null) {
							File audioFile = new File(audioPath);
							audioFile.delete();
						}
						if (videoPath != null ) {
							File videoFile = new File(videoPath);
							videoFile.delete();
							// The video thumbnail is removed along with the video; any failure
							// while deleting is only printed.
							File thumbFile = new File(postParam.getVideoInfo().videoThumbUri);
							thumbFile.delete();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				// Per-scope failures were already reported through onProgressUpdate, so true here
				// means only that the loop ran.
				return true;
			} catch (DaoException e) {
				e.printStackTrace();
				mDaoException = e;
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// Reached only after one of the caught exceptions.
			return false;
		}
		
		@Override
		protected void onProgressUpdate(ForwardResult... values) {
			super.onProgressUpdate(values);
			ForwardResult result = values[0];
			
			MicroblogInfoExt microblog = result.microblog;
			long localCreateAt = postParam.getLocalCreateAt();
			String errMsg;
			if (microblog != null) {
				errMsg = getString(R.string.weibo_send_weibo_success);
			} else {
				errMsg = ErrMsgHelper.getDaoExceptionErrMsg(mContext, mDaoException);
			}
			ToastUtils.display(mContext, errMsg);
			// Every scope outcome is broadcast, with a null microblog on failure, so listeners can
			// update the local entry for localCreateAt.
			BroadcastHelper.sendRefreshLocalMicroblogBroadcast(mContext, microblog, localCreateAt, result.scope);
			OptimizeUtil.log("发布微博", mBeginTime);
		}
		
		@Override
		protected void onPostExecute(Boolean isSucess) {
			super.onPostExecute(isSucess);
			// False is returned only before the scope loop's progress could cover the scopes, so a
			// failure broadcast is sent for every scope here.
			if (!isSucess) {
				long localCreateAt = postParam.getLocalCreateAt();
				String errMsg = ErrMsgHelper.getDaoExceptionErrMsg(mContext, mDaoException);
				ToastUtils.display(mContext, errMsg);
				for (Iterator<MicroblogScope> iterator = scopeList.iterator(); iterator.hasNext();) {
					MicroblogScope scope = iterator.next();
					BroadcastHelper.sendRefreshLocalMicroblogBroadcast(mContext, null, localCreateAt, scope);
					OptimizeUtil.log("发布微博", mBeginTime);
				}
			}
		}
	}
	
	
	/**
	 * Computed on first use and cached for the whole process, because device model values do not
	 * change.
	 */
	private static String sSourceFrom;
	public static String getSourceFrom() {
		
		if (sSourceFrom == null) {
			StringBuilder builder = new StringBuilder();
			String model = Build.MODEL;
			String manufacturer = Build.MANUFACTURER;
			// The manufacturer is prefixed only when the model does not already contain it. For
			// example, manufacturer "Foo" with model "Z1" gives "Foo Z1", while model "Foo Z1"
			// stays "Foo Z1".
			if (!model.contains(manufacturer)) {
				builder.append(manufacturer).append(" ");
			}

			builder.append(model);
			// Falls back to "Android" when the manufacturer and model are both empty.
			if (TextUtils.isEmpty(builder)) {
				builder.append("Android");
			}
			sSourceFrom = builder.toString();
		}
		
		return sSourceFrom;
	}
		
	/**
	 * Copies the coordinates as strings and the city code into a publish request. The address JSON
	 * gets "address" and "addname" only when they are non-empty, so it can be "{}".
	 */
	public void setGeo(MicroblogPublishInfo postInfo ,GeoInfo info) {
		if (postInfo != null && info != null) {
			postInfo.setLatitude(String.valueOf(info.latitude));
			postInfo.setLongtitude(String.valueOf(info.longitude));
			postInfo.setCity(info.cityCode);

			JSONObject address = new JSONObject();
			try {
				if (!TextUtils.isEmpty(info.address)) {
					address.put("address", info.address);
				}
				if (!TextUtils.isEmpty(info.title)) {
					address.put("addname", info.title);
				}
				postInfo.setAdderss(address.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Does the same as the publish overload for a repost request, since the two request types are
	 * filled separately.
	 */
	public void setGeo(MicroblogRepostInfo postInfo ,GeoInfo info) {
		if (postInfo != null && info != null) {
			postInfo.setLatitude(String.valueOf(info.latitude));
			postInfo.setLongtitude(String.valueOf(info.longitude));
			postInfo.setCity(info.cityCode);
	
			JSONObject address = new JSONObject();
			try {
				if (!TextUtils.isEmpty(info.address)) {
					address.put("address", info.address);
				}
				if (!TextUtils.isEmpty(info.title)) {
					address.put("addname", info.title);
				}
				postInfo.setAdderss(address.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Pairs a scope with its result; a null microblog means publishing into that scope failed.
	 */
	private static class ForwardResult {
		public MicroblogScope scope;
		public MicroblogInfoExt microblog;
	}
}
