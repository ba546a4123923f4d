/*
 * Retrofit interface for the SDK server. Each method is a POST to a relative path under sdk/ that
 * takes a request body already built by the caller. Each returns an RxJava Observable of
 * ResultContent that wraps the typed reply body. Nothing is sent until that Observable is
 * subscribed. The paths are resolved against the base URL of the Retrofit instance that creates
 * the service.
 */
package com.belvenor.jqgamesdk.request;

import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.bean.result.ResultGetPlatformBalanceBody;
import com.belvenor.jqgamesdk.bean.result.ResultInitBody;
import com.belvenor.jqgamesdk.bean.result.ResultLoginBody;
import com.belvenor.jqgamesdk.bean.result.ResultPayCheckBody;
import com.belvenor.jqgamesdk.bean.result.ResultQueryOrderBody;
import com.belvenor.jqgamesdk.fusion.body.ResultAddOrderBody;
import com.belvenor.jqgamesdk.fusion.body.ResultFusionLoginBody;

import org.json.JSONObject;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The SDK server's requests. Each body is the URL-encoded JSON {head, body}.
 */
public interface RequestService {

    @POST("sdk/init")
    Observable<ResultContent<ResultInitBody>> init(@Body RequestBody body);

    @POST("sdk/payCheck")
    Observable<ResultContent<ResultPayCheckBody>> payCheck(@Body RequestBody body);

    /**
     * Trades a channel login for the SDK account, whose reply carries uid, userName and token.
     */
    @POST("sdk/fusionLogin")
    Observable<ResultContent<ResultFusionLoginBody>> fusionLogin(@Body RequestBody body);

    /**
     * Creates the server order for a channel payment; the reply carries orderId and notifyUrl.
     */
    @POST("sdk/addOrder")
    Observable<ResultContent<ResultAddOrderBody>> addOrder(@Body RequestBody body);

    /**
     * Calls with no typed reply declare JSONObject as their body type, so what they yield depends
     * on the converter the Retrofit instance uses.
     */
    @POST("sdk/sendServer")
    Observable<ResultContent<JSONObject>> sendServer(@Body RequestBody body);

    @POST("sdk/sendCode")
    Observable<ResultContent<JSONObject>> sendCode(@Body RequestBody body);

    @POST("sdk/loginCode")
    Observable<ResultContent<ResultLoginBody>> loginCode(@Body RequestBody body);

    @POST("sdk/loginUserName")
    Observable<ResultContent<ResultLoginBody>> loginUserName(@Body RequestBody body);

    @POST("sdk/loginToken")
    Observable<ResultContent<ResultLoginBody>> loginToken(@Body RequestBody body);

    @POST("sdk/updatePwd")
    Observable<ResultContent<JSONObject>> updatePwd(@Body RequestBody body);

    @POST("sdk/realName")
    Observable<ResultContent<JSONObject>> realName(@Body RequestBody body);

    @POST("sdk/bindPhone")
    Observable<ResultContent<JSONObject>> bindPhone(@Body RequestBody body);

    @POST("sdk/modifyBindPhone")
    Observable<ResultContent<JSONObject>> modifyBindPhone(@Body RequestBody body);

    @POST("sdk/queryOrder")
    Observable<ResultContent<ResultQueryOrderBody>> queryOrder(@Body RequestBody body);

    @POST("sdk/platformBalance")
    Observable<ResultContent<ResultGetPlatformBalanceBody>> platformBalance(@Body RequestBody body);
}
