/*
 * Static wrappers for mood posts and comments, mirrors, backgrounds, celebrity lists, lease-line
 * payment, the fan circle, group messages, blacklists and the message centre. Each method keeps no
 * state and forwards its typed request and response handler to APIClient.post under a fixed action
 * string. One method maps to one server action, and the reply comes back only through the handler.
 * Requests and handlers go straight to APIClient.post with no null checks here, so a caller must
 * build the request fully before calling.
 */
package com.ss.zcl.http;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ss.zcl.model.net.CategoryRequest;
import com.ss.zcl.model.net.CelebrityRequest;
import com.ss.zcl.model.net.ClearMsgRequest;
import com.ss.zcl.model.net.FamousAddBlackListRequest;
import com.ss.zcl.model.net.FamousDelBlackListRequest;
import com.ss.zcl.model.net.FamousDelMirrorRequest;
import com.ss.zcl.model.net.FamousPayTypeRequest;
import com.ss.zcl.model.net.FamousSendGroupMsgRequest;
import com.ss.zcl.model.net.FamousSetBackgroundReqeust;
import com.ss.zcl.model.net.FamousSetMirrorRequest;
import com.ss.zcl.model.net.FamousUserTimeRequest;
import com.ss.zcl.model.net.FamoutMirrorListRequest;
import com.ss.zcl.model.net.FanCircleRequest;
import com.ss.zcl.model.net.FirstFamousRequest;
import com.ss.zcl.model.net.GetFamilyFriendRequest;
import com.ss.zcl.model.net.GetFamousAllMsgRequest;
import com.ss.zcl.model.net.GetFamousGroupMsgRequest;
import com.ss.zcl.model.net.GetMoodAllFlowerRequest;
import com.ss.zcl.model.net.GetMoodMsgRequest;
import com.ss.zcl.model.net.GetNormalInfoRequest;
import com.ss.zcl.model.net.GetTalkStatusRequest;
import com.ss.zcl.model.net.IsHaveMsgRequest;
import com.ss.zcl.model.net.MoodCommentDeleteRequest;
import com.ss.zcl.model.net.MoodCommentListRequest;
import com.ss.zcl.model.net.MoodDeleteRequest;
import com.ss.zcl.model.net.MoodPostRequest;
import com.ss.zcl.model.net.MoodPublishRequest;
import com.ss.zcl.model.net.MoodSendFlowerRequest;
import com.ss.zcl.model.net.MoodinnCenterMsgRequest;
import com.ss.zcl.model.net.PayFamousLeaseLineRequest;
import com.ss.zcl.model.net.ReplyMoodRequest;
import com.ss.zcl.model.net.SearchAllFamousRequest;
import com.ss.zcl.model.net.SecondCelebrityRequest;
import com.ss.zcl.model.net.SecondFamousRequest;
import com.ss.zcl.model.net.SongFriendRequest;
import com.ss.zcl.model.net.TotalCelebrityRequest;
import com.ss.zcl.model.net.UploadOFRequest;
import com.ss.zcl.model.net.UserfamousRequest;

public class MingrenManager {
	
	/**
	 * Fetches the mood list through the moodList action.
	 */
	public static void getMoodPost(MoodPostRequest request, AsyncHttpResponseHandler responseHandler) {
		APIClient.post("moodList", request, responseHandler);
	}
	
	public static void sendMoodFlower(MoodSendFlowerRequest request, AsyncHttpResponseHandler responseHandler) {
		APIClient.post("", request, responseHandler);
	}
	
	/**
	 * Publishes a mood; the request passes through unchanged, so all of its content must be set by
	 * the caller.
	 */
	public static void publishMood(MoodPublishRequest request, AsyncHttpResponseHandler responseHandler) {
		APIClient.post("publishMood", request, responseHandler);
	}
	
	/**
	 * Deletes a mood through moodDel; nothing is added to the request, so it must already identify
	 * the mood.
	 */
	public static void deleteMood(MoodDeleteRequest request, AsyncHttpResponseHandler responseHandler) {
		APIClient.post("moodDel", request, responseHandler);
	}
	
	/**
	 * Replies go to moodInnComment, while listing comments uses moodCommentList and deleting them
	 * uses delMoodComment.
	 */
	public static void replyMoodComment(ReplyMoodRequest request, AsyncHttpResponseHandler responseHandler) {
		APIClient.post("moodInnComment", request, responseHandler);
	}
	
	/**
	 * The comment to delete has to be named by the request itself, since this method adds nothing.
	 */
	public static void deleteMoodComment(MoodCommentDeleteRequest request, AsyncHttpResponseHandler responseHandler) {
		APIClient.post("delMoodComment", request, responseHandler);
	}
	
	/**
	 * Lists mirrors; famousSetMirror and famousDelMirror below change them, each under an action
	 * matching its method name.
	 */
	public static void famoutMirrorList(FamoutMirrorListRequest request, AsyncHttpResponseHandler responseHandler) {
		APIClient.post("famoutMirrorList", request, responseHandler);
	}
	
	public static void famousSetMirror(FamousSetMirrorRequest request, AsyncHttpResponseHandler responseHandler) {
		APIClient.post("famousSetMirror", request, responseHandler);
	}
	
	public static void famousDelMirror(FamousDelMirrorRequest request, AsyncHttpResponseHandler responseHandler) {
		APIClient.post("famousDelMirror", request, responseHandler);
	}
	
	/**
	 * Sends the request under the userfamous action, named like the method.
	 */
	public static void userfamous(UserfamousRequest request, AsyncHttpResponseHandler responseHandler) {
		APIClient.post("userfamous", request, responseHandler);
	}
	
	/**
	 * Sets the background under famousSetBackground; the request type carries its own spelling,
	 * FamousSetBackgroundReqeust.
	 */
	public static void famousSetBackground(FamousSetBackgroundReqeust request, AsyncHttpResponseHandler responseHandler) {
		APIClient.post("famousSetBackground", request, responseHandler);
	}
	
	/**
	 * Fetches categories through the category action.
	 */
	public static void category(CategoryRequest request, AsyncHttpResponseHandler responseHandler) {
		APIClient.post("category", request, responseHandler);
	}
	
	public static void getFirstFamous(FirstFamousRequest request, AsyncHttpResponseHandler responseHandler) {
		APIClient.post("", request, responseHandler);
	}
	
	public static void getSecondFamous(SecondFamousRequest request, AsyncHttpResponseHandler responseHandler) {
		APIClient.post("", request, responseHandler);
	}
	
	/**
	 * 请求获取租线路的总费用
	 * @param request
	 * @param responseHandler
	 */
	public static void getTotalPay(PayFamousLeaseLineRequest request, AsyncHttpResponseHandler responseHandler) {
		// The total comes back in the calPayment reply; nothing is calculated here, the request is
		// only forwarded.
		APIClient.post("calPayment", request, responseHandler);
	}
	
	public static void payByType(FamousPayTypeRequest request, AsyncHttpResponseHandler responseHandler) {
		// Places the order for the chosen pay type under formOrder, using a FamousPayTypeRequest
		// rather than the lease-line request.
		APIClient.post("formOrder", request, responseHandler);
	}
	
	/**
	 * 明人上传mirror
	 * @param request
	 * @param responseHandler
	 */
	public static void uploadOF(UploadOFRequest request, AsyncHttpResponseHandler responseHandler) {
		// Forwarded under uploadOF, an action named like the method, as with many calls here.
		APIClient.post("uploadOF", request, responseHandler);
	}
	
	/**
	 * 获取粉丝圈的回复内容
	 * @param request
	 * @param responseHandler
	 */
	public static void fanCircle(FanCircleRequest request, AsyncHttpResponseHandler responseHandler) {
		// Replies for the fan circle arrive in the handler passed to fanCircle.
		APIClient.post("fanCircle", request, responseHandler);
	}
	
	/**
	 *  请求全局用户的名人信息
	 * @param request
	 * @param rsponseHandler
	 */
	public static void totalCelebrity(TotalCelebrityRequest request, AsyncHttpResponseHandler rsponseHandler) {
		// This action name uses underscores, total_celebrity, and the handler parameter is named
		// rsponseHandler.
		APIClient.post("total_celebrity", request, rsponseHandler);
	}
	
	/**
	 * 获取名人信息
	 * @param request
	 * @param responseHandler
	 */
	public static void celebrity(CelebrityRequest request, AsyncHttpResponseHandler responseHandler) {
		// Celebrity details come from the celebrity action; secondCelebrity below uses
		// second_celebrity with its own request type.
		APIClient.post("celebrity", request, responseHandler);
	}
	
	public static void secondCelebrity(SecondCelebrityRequest request, AsyncHttpResponseHandler responseHandler) {
		APIClient.post("second_celebrity", request, responseHandler);
	}
	
	/**
	 * 请求交友速配的歌曲
	 * @param request
	 * @param responseHandler
	 */
	public static void songFriend(SongFriendRequest request, AsyncHttpResponseHandler responseHandler) {
		// Requests the songs for quick friend matching under song_friend.
		APIClient.post("song_friend", request, responseHandler);
	}
	
	/**
	 * 名人空间点击聊天 请求时挺信息
	 * @param request
	 * @param responseHandler
	 */
	public static void getNormalInfo(GetNormalInfoRequest request, AsyncHttpResponseHandler responseHandler) {
		// Requested when chat is opened from a celebrity space; the reply arrives in the handler.
		APIClient.post("getNormalInfo", request, responseHandler);
	}
	
	public static void famousUserTime(FamousUserTimeRequest request, AsyncHttpResponseHandler responseHandler) {
		// Posts under famousUserTime, an action named like the method.
		APIClient.post("famousUserTime", request, responseHandler);
	}
	
	public static void searchAllFamous(SearchAllFamousRequest request, AsyncHttpResponseHandler responseHandler) {
		// Searches celebrities only, through searchAllFamous, separate from the searchAll actions
		// in GlobalSearchManager.
		APIClient.post("searchAllFamous", request, responseHandler);
	}
	
	public static void famousSendGroupMsg(FamousSendGroupMsgRequest request, AsyncHttpResponseHandler responseHandler) {
		// Sending and reading group messages use the matching pair famousSendGroupMsg and
		// getFamousGroupMsg.
		APIClient.post("famousSendGroupMsg", request, responseHandler);
	}
	
	public static void getFamousGroupMsg(GetFamousGroupMsgRequest request, AsyncHttpResponseHandler responseHandler) {
		APIClient.post("getFamousGroupMsg", request, responseHandler);
	}
	
	public static void famousAddBlackList(FamousAddBlackListRequest request, AsyncHttpResponseHandler responseHandler) {
		// Adding to and removing from the celebrity blacklist map to famousAddBlackList and
		// famousDelBlackList.
		APIClient.post("famousAddBlackList", request, responseHandler);
	}
	
	public static void famousDelBlackList(FamousDelBlackListRequest request, AsyncHttpResponseHandler responseHandler) {
		APIClient.post("famousDelBlackList", request, responseHandler);
	}
	
	public static void getTalkStatus(GetTalkStatusRequest request, AsyncHttpResponseHandler responseHandler) {
		// Fetches the chat status through getTalkStatus.
		APIClient.post("getTalkStatus", request, responseHandler);
	}
	
	public static void moodCommentList(MoodCommentListRequest request, AsyncHttpResponseHandler responseHandler)  {
		// Lists the comments on a mood through moodCommentList.
		APIClient.post("moodCommentList", request, responseHandler);
	}
	
	// /////////////////////////////////////////消息中心
	
	public static void getMoodAllFlower(GetMoodAllFlowerRequest request, AsyncHttpResponseHandler responseHandler) {
		// Message-centre calls start here; this one fetches every flower received on moods.
		APIClient.post("getMoodAllFlower", request, responseHandler);
	}
	
	public static void getMoodMsg(GetMoodMsgRequest request, AsyncHttpResponseHandler responseHandler) {
		// Fetches mood messages through getMoodMsg.
		APIClient.post("getMoodMsg", request, responseHandler);
	}
	
	public static void isHaveMsg(IsHaveMsgRequest request, AsyncHttpResponseHandler responseHandler) {
		// Asks whether there are messages through isHaveMsg; the answer comes back only through
		// the handler.
		APIClient.post("isHaveMsg", request, responseHandler);
	}
	
	public static void moodinnCenterMsg(MoodinnCenterMsgRequest request, AsyncHttpResponseHandler responseHandler) {
		// Fetches message-centre entries through moodinnCenterMsg.
		APIClient.post("moodinnCenterMsg", request, responseHandler);
	}
	
	public static void clearMsg(ClearMsgRequest request, AsyncHttpResponseHandler responseHandler) {
		// Clears messages through clearMsg; which messages are cleared depends only on the
		// request.
		APIClient.post("clearMsg", request, responseHandler);
	}
	
	public static void getFamousAllMsg(GetFamousAllMsgRequest request, AsyncHttpResponseHandler responseHandler) {
		// Fetches every celebrity message through getFamousAllMsg.
		APIClient.post("getFamousAllMsg", request, responseHandler);
	}
	
	public static void getFamilyFriend(GetFamilyFriendRequest request, AsyncHttpResponseHandler responseHandler) {
		// Fetches family friends through getFamilyFriend.
		APIClient.post("getFamilyFriend", request, responseHandler);
	}
}
