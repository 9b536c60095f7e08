/*
 * Groups ranking, competition, ringtone and recommendation requests into static one-line methods.
 * Each method hands a fixed action name, a request object and the caller's
 * AsyncHttpResponseHandler to APIClient.post. The class holds no state, and no method relies on
 * another having run first, so the class itself imposes no call order. Every method returns void,
 * so a caller sees the reply or failure through the handler it passed. Several methods share one
 * request type, so the action string, not the argument type, decides what the server is asked for.
 */
package com.ss.zcl.http;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ss.zcl.model.net.BaseRequest;
import com.ss.zcl.model.net.CompetitionTypeRequest;
import com.ss.zcl.model.net.CreatActivityRequest;
import com.ss.zcl.model.net.DeleteMyEventRequest;
import com.ss.zcl.model.net.DeleteMySingRequest;
import com.ss.zcl.model.net.DeleteOpusInfoRequest;
import com.ss.zcl.model.net.EventByTypeRequest;
import com.ss.zcl.model.net.MyRingtoneRequest;
import com.ss.zcl.model.net.OpusRecommendRequest;
import com.ss.zcl.model.net.PopuTimeRequest;
import com.ss.zcl.model.net.RankEventByTimeRequest;
import com.ss.zcl.model.net.RankRichCaoGenRequest;
import com.ss.zcl.model.net.RankRichRequest;
import com.ss.zcl.model.net.RankSingerBoyOrGirlRequest;
import com.ss.zcl.model.net.RankSingerGuanZhuRequest;
import com.ss.zcl.model.net.RankWeekBestRequest;
import com.ss.zcl.model.net.RankingEventRequest;
import com.ss.zcl.model.net.RankingRingSetRingRequest;
import com.ss.zcl.model.net.ShowShanSongsRequest;
import com.ss.zcl.model.net.TopListRequest;

/**
 * 排行榜
 * 
 */
public class TopManager {

	/**
	 * Action strings throughout this class are sent exactly as written, so editing one changes
	 * which server action is requested even when the request object stays the same.
	 */
	public static void toplistinfo(TopListRequest toplist,AsyncHttpResponseHandler responseHandler){

		APIClient.post("toplistinfo",toplist,responseHandler);
	}
	
	/**
	 * zhuanQianNengRen, huaQianDaDu, jiFenDaRen and jiFenXiaoFei all take a RankRichRequest and
	 * differ only in their action: rebate, expense, gainedscore and scoreexpense respectively.
	 */
	public static void zhuanQianNengRen(RankRichRequest rankrichRequest,AsyncHttpResponseHandler responseHandler){
		
		APIClient.post("rebate",rankrichRequest,responseHandler);
	}
	
	/**
	 * The parameter has the same name as its type MyRingtoneRequest. Inside this body that name
	 * resolves to the variable, so any static member of the type would need its fully qualified
	 * name here.
	 */
	public static void myringtone(MyRingtoneRequest MyRingtoneRequest, AsyncHttpResponseHandler responseHandler) {
		
		APIClient.post("myringtone",MyRingtoneRequest,responseHandler);
	}
	public static void huaQianDaDu(RankRichRequest rankrichRequest,AsyncHttpResponseHandler responseHandler){
		
		APIClient.post("expense",rankrichRequest,responseHandler);
	}
	public static void jiFenDaRen(RankRichRequest rankrichRequest,AsyncHttpResponseHandler responseHandler){
		
		APIClient.post("gainedscore",rankrichRequest,responseHandler);
	}
	
	public static void jiFenXiaoFei(RankRichRequest rankrichRequest,AsyncHttpResponseHandler responseHandler){
		
		APIClient.post("scoreexpense",rankrichRequest,responseHandler);
	}
	
	/**
	 * SingerHongRen reuses RankRichRequest but posts reduserSort, so one request object built for
	 * another ranking here can be passed unchanged.
	 */
	public static void SingerHongRen(RankRichRequest rankrichRequest,AsyncHttpResponseHandler responseHandler){
		
		APIClient.post("reduserSort",rankrichRequest,responseHandler);
	}
	
	
	/**
	 * SingerGuanZhu and SingerUNGuanZhu take the same RankSingerGuanZhuRequest type; only the
	 * action, follow versus dontfollow, separates the two calls.
	 */
	public static void SingerGuanZhu(RankSingerGuanZhuRequest rankSingerGuanZhuRequest,AsyncHttpResponseHandler responseHandler){
		
		APIClient.post("follow",rankSingerGuanZhuRequest,responseHandler);
	}
	
	public static void SingerUNGuanZhu(RankSingerGuanZhuRequest rankSingerGuanZhuRequest,AsyncHttpResponseHandler responseHandler){
		
		APIClient.post("dontfollow",rankSingerGuanZhuRequest,responseHandler);
	}
	
	/**
	 * The action is femalesort whatever the method name suggests. The method adds nothing of its
	 * own, so any selection is whatever the RankSingerBoyOrGirlRequest carries.
	 */
	public static void SingerBoyOrGirl(RankSingerBoyOrGirlRequest rankSingerBoyOrGirlRequest,AsyncHttpResponseHandler responseHandler){
		
		APIClient.post("femalesort",rankSingerBoyOrGirlRequest,responseHandler);
	}
	
	public static void SingerNewHuiYuan(RankRichRequest rankrichRequest,AsyncHttpResponseHandler responseHandler){
		
		APIClient.post("newUser",rankrichRequest,responseHandler);
	}
	
	public static void SingerFireAll(RankRichRequest rankrichRequest,AsyncHttpResponseHandler responseHandler){
		
		APIClient.post("yearBestSinger",rankrichRequest,responseHandler);
	}
		
	
	/**
	 * This and the other no-argument lookups below build a fresh BaseRequest, so they send only
	 * what a BaseRequest carries and need no input from the caller.
	 */
	public static void SingerGetYearTime(AsyncHttpResponseHandler responseHandler){
		
		APIClient.post("getAllYearRedSinger", new BaseRequest(), responseHandler);
	}
	
	/**
	 * The week and month rankings, for singers here and for works further down, all take
	 * RankWeekBestRequest. The action string, not the request type, is what separates week from
	 * month.
	 */
	public static void SingerWeekBest(RankWeekBestRequest rankWeekBestRequest,AsyncHttpResponseHandler responseHandler){
		
		APIClient.post("getWeekRedSinger",rankWeekBestRequest,responseHandler);
	}
	public static void SingerGetTime(AsyncHttpResponseHandler responseHandler){
		
		APIClient.post("getAllWeekRedSinger",new BaseRequest() ,responseHandler);
	}
	
	public static void SingerMonthBest(RankWeekBestRequest rankWeekBestRequest,AsyncHttpResponseHandler responseHandler){
		
		APIClient.post("getMonthRedSinger",rankWeekBestRequest,responseHandler);
	}
	public static void SingerGetMonthTime(AsyncHttpResponseHandler responseHandler){
		
		APIClient.post("getAllMonthRedSinger",new BaseRequest() ,responseHandler);
	}
	
	public static void shouShanSongs(ShowShanSongsRequest showShanSongsRequest,AsyncHttpResponseHandler responseHandler){
		
		APIClient.post("favoriteSong",showShanSongsRequest,responseHandler);
	}
	
	public static void SetRing(RankingRingSetRingRequest rankingRingSetRingRequest,AsyncHttpResponseHandler responseHandler){
		
		APIClient.post("setRingtone",rankingRingSetRingRequest,responseHandler);
	}
	
	
	/**
	 * Work rankings mirror the singer ones: yearBestOpus and newOpus take the shared
	 * RankRichRequest, while productionGetYearTime sends a fresh BaseRequest.
	 */
	public static void getAllBestProduction(RankRichRequest rankrichRequest,AsyncHttpResponseHandler responseHandler){
		
		APIClient.post("yearBestOpus",rankrichRequest,responseHandler);
	}
	
	public static void productionGetYearTime(AsyncHttpResponseHandler responseHandler){
		
		APIClient.post("getAllYearRedOpus", new BaseRequest(), responseHandler);
	}
	
	
	public static void getNewProduction(RankRichRequest rankrichRequest,AsyncHttpResponseHandler responseHandler){
		
		APIClient.post("newOpus",rankrichRequest,responseHandler);
	}
	
	public static void getWeekBestProduction(RankWeekBestRequest rankWeekBestRequest,AsyncHttpResponseHandler responseHandler){
		
		// This action is written all in lower case, unlike its neighbours such as getMonthRedOpus;
		// it is passed to APIClient exactly as spelled.
		APIClient.post("getweekredopus",rankWeekBestRequest,responseHandler);
	}
	
	public static void getAllWeekBestProduction(AsyncHttpResponseHandler responseHandler){
		
		APIClient.post("getAllWeekRedOpus", new BaseRequest() ,responseHandler);
	}
	
	
	public static void getMonthBestProduction(RankWeekBestRequest rankWeekBestRequest,AsyncHttpResponseHandler responseHandler){
		
		APIClient.post("getMonthRedOpus",rankWeekBestRequest,responseHandler);
	}
	
	public static void getAllMonthBestProduction(AsyncHttpResponseHandler responseHandler){
		
		APIClient.post("getAllMonthRedOpus",new BaseRequest(),responseHandler);
	}
	
	/**
	 * getEventByType and getEventByTypeSearch take the same EventByTypeRequest and differ only in
	 * posting getCompetition or searchCompetition.
	 */
	public static void getEventByType(EventByTypeRequest eventByTypeRequest,AsyncHttpResponseHandler responseHandler){
		
		APIClient.post("getCompetition",eventByTypeRequest,responseHandler);
	}
	
	public static void getEventByTypeSearch(EventByTypeRequest eventByTypeRequest,AsyncHttpResponseHandler responseHandler){
		
		APIClient.post("searchCompetition",eventByTypeRequest,responseHandler);
	}
	
	public static void getEvent(RankingEventRequest rankingEventRequest,AsyncHttpResponseHandler responseHandler){
		
		APIClient.post("getCompetitionList",rankingEventRequest,responseHandler);
	}
	
	
	/**
	 * getTimeList and getEventByTime post getSubList and getSubListDetail, but with different
	 * request types, PopuTimeRequest and RankEventByTimeRequest, so one object cannot serve both.
	 */
	public static void getTimeList(PopuTimeRequest popuTimeRequest,AsyncHttpResponseHandler responseHandler){
		
		APIClient.post("getSubList",popuTimeRequest,responseHandler);
	}
	
	
	public static void getEventByTime(RankEventByTimeRequest rankEventByTimeRequest,AsyncHttpResponseHandler responseHandler){
		
		APIClient.post("getSubListDetail",rankEventByTimeRequest,responseHandler);
	}
	
	/**
	 * setEvent posts holdCompetitionClient with a CreatActivityRequest. Its name does not match
	 * the action string.
	 */
	public static void setEvent(CreatActivityRequest creatActivityRequest,AsyncHttpResponseHandler responseHandler){
		
		APIClient.post("holdCompetitionClient",creatActivityRequest,responseHandler);
	}
	
	public static void getEventType(CompetitionTypeRequest compeType,AsyncHttpResponseHandler responseHandler){
		
		APIClient.post("getCompetitionCategory",compeType,responseHandler);
	}
	
	
	/**
	 * The three delete calls map to delCompetition, delOpus and delRingtone; deleteMySing is the
	 * one that posts delRingtone.
	 */
	public static void deleteMyEvent(DeleteMyEventRequest deleteMyEventRequest,AsyncHttpResponseHandler responseHandler){
		
		APIClient.post("delCompetition",deleteMyEventRequest,responseHandler);
	}
	
	public static void deleteOpusInfo(DeleteOpusInfoRequest deleteOpusInfoRequest,AsyncHttpResponseHandler responseHandler){
		
		APIClient.post("delOpus",deleteOpusInfoRequest,responseHandler);
	}
	
	
	public static void deleteMySing(DeleteMySingRequest deleteMySingRequest,AsyncHttpResponseHandler responseHandler){
		
		APIClient.post("delRingtone",deleteMySingRequest,responseHandler);
	}
	
	public static void getOpusRecommend(OpusRecommendRequest opusRecommendRequest,AsyncHttpResponseHandler responseHandler){
		
		APIClient.post("opusRecommend",opusRecommendRequest,responseHandler);
	}
	
	
	/**
	 * Unlike getOpusRecommend, which has its own OpusRecommendRequest, getSingerRecommend takes
	 * the shared RankRichRequest.
	 */
	public static void getSingerRecommend(RankRichRequest rankrichRequest,AsyncHttpResponseHandler responseHandler){
		
		APIClient.post("singerRecommend",rankrichRequest,responseHandler);
	}
	
	
	/**
	 * famousPartner takes a RankRichCaoGenRequest even though its parameter is named like the
	 * RankRichRequest used by its neighbours, so callers must build the RankRichCaoGenRequest
	 * type.
	 */
	public static void famousPartner(RankRichCaoGenRequest rankrichRequest,AsyncHttpResponseHandler responseHandler){
		
		APIClient.post("famousPartner",rankrichRequest,responseHandler);
	}
	
	/**
	 * getFamilyFriend is the last method here to take RankRichRequest; its method name and action
	 * string are identical.
	 */
	public static void getFamilyFriend(RankRichRequest rankrichRequest,AsyncHttpResponseHandler responseHandler){
		
		APIClient.post("getFamilyFriend",rankrichRequest,responseHandler);
	}
	

	
}
