/*
 * Wraps account, balance, promotion, goods and payment requests as static methods. Each method
 * posts a fixed action name with the given request and handler through APIClient.post. accountInfo
 * is the one method that takes no request; it sends a fresh BaseRequest. The class keeps no state
 * and returns nothing, so it imposes no call order, and every outcome reaches the caller through
 * the handler. Method names match their actions except getUser, which posts getNickByTel.
 */
package com.ss.zcl.http;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ss.zcl.model.net.BaseRequest;
import com.ss.zcl.model.net.CoinDetailRequest;
import com.ss.zcl.model.net.FormOrderRequest;
import com.ss.zcl.model.net.GetUserRequest;
import com.ss.zcl.model.net.GoodsListRequest;
import com.ss.zcl.model.net.PayGoodsRequest;
import com.ss.zcl.model.net.PromotionListRequest;
import com.ss.zcl.model.net.PromotionListRequest2;
import com.ss.zcl.model.net.ShopByScoreRequest;
import com.ss.zcl.model.net.WithdrawRequest;
import com.ss.zcl.model.net.ZhaoCaiMoneyDetailRequest;

public class ZhaoCaiUserManager {
    
    
    public static void accountInfo(AsyncHttpResponseHandler responseHandler){
        
        APIClient.post("accountInfo", new BaseRequest(), responseHandler);
    }
    
    
    /**
     * coinDetail and moneyDetail are separate actions with separate request types,
     * CoinDetailRequest and ZhaoCaiMoneyDetailRequest, so neither request can be passed to the
     * other method.
     */
    public static void coinDetail(CoinDetailRequest coinDetailRequest,AsyncHttpResponseHandler responseHandler){
        APIClient.post("coinDetail", coinDetailRequest, responseHandler);
    }
    
    
    
    /**
     * spreadList1 and spreadList2 take different request types, PromotionListRequest and
     * PromotionListRequest2, so one request object cannot be passed to both.
     */
    public static void spreadList1(PromotionListRequest promotionListRequest,AsyncHttpResponseHandler responseHandler){
        
        APIClient.post("spreadList1", promotionListRequest, responseHandler);
    }
    
    
    public static void spreadList2(PromotionListRequest2 promotionListRequest2,AsyncHttpResponseHandler responseHandler){
        
        APIClient.post("spreadList2", promotionListRequest2, responseHandler);
    }
    
    
    
    
    public static void getUser(GetUserRequest getUserRequest,AsyncHttpResponseHandler responseHandler){
        
        APIClient.post("getNickByTel", getUserRequest, responseHandler);
    }
    
    
    
    public static void moneyDetail(ZhaoCaiMoneyDetailRequest moneyDetailRequest,AsyncHttpResponseHandler responseHandler){
        
        APIClient.post("moneyDetail", moneyDetailRequest, responseHandler);
    }
    
    
    public static void boughtGoods(GoodsListRequest goodsListRequest,AsyncHttpResponseHandler responseHandler){
        
        APIClient.post("boughtGoods", goodsListRequest, responseHandler);
    }
    
    
    
    public static void withdraw(WithdrawRequest withdrawRequest,AsyncHttpResponseHandler responseHandler){
        APIClient.post("withdraw", withdrawRequest, responseHandler);
    }
    
    
    /**
     * shopByScore has its own ShopByScoreRequest, which is distinct from the request types the
     * payment calls below use.
     */
    public static void shopByScore(ShopByScoreRequest shopByScoreRequest,AsyncHttpResponseHandler responseHandler){
        
        APIClient.post("shopByScore", shopByScoreRequest, responseHandler);
    }
    
    
    
    
    
    /**
     * calPayment and formOrder use separate request types, PayGoodsRequest and FormOrderRequest,
     * so a PayGoodsRequest cannot be handed to formOrder.
     */
    public static void calPayment(PayGoodsRequest payGoodsRequest,AsyncHttpResponseHandler responseHandler){
        APIClient.post("calPayment", payGoodsRequest, responseHandler);
    }
    
    
    
    
    
    public static void formOrder(FormOrderRequest formOrderRequest,AsyncHttpResponseHandler responseHandler){
        
        APIClient.post("formOrder", formOrderRequest, responseHandler);
    }
    
    
}
