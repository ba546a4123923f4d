/*
 * Sends the SDK's requests through Retrofit and RxJava 2. Two lazily created singletons each hold
 * their own Retrofit and RequestService, built once from a base URL chosen by the jq_test string
 * resource. Every call URL-encodes the JSON string it is given, posts it as an application/json
 * body, runs the network call on the io scheduler and delivers results on the Android main thread.
 * Some methods hand the caller's Observer straight to the stream; the rest wrap a BaseObserver in
 * an adapter such as LoginResultObserver or ResultObserver, which turns response codes into onNext
 * or onFail.
 */
package com.belvenor.jqgamesdk.utils;

import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.bean.result.ResultGetPlatformBalanceBody;
import com.belvenor.jqgamesdk.bean.result.ResultInitBody;
import com.belvenor.jqgamesdk.bean.result.ResultLoginBody;
import com.belvenor.jqgamesdk.bean.result.ResultPayCheckBody;
import com.belvenor.jqgamesdk.bean.result.ResultQueryOrderBody;
import com.belvenor.jqgamesdk.fusion.body.ResultAddOrderBody;
import com.belvenor.jqgamesdk.fusion.body.ResultFusionLoginBody;
import com.belvenor.jqgamesdk.request.RequestService;
import com.belvenor.jqgamesdk.viewMode.BaseObserver;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitUtils {

    /**
     * Timeout in milliseconds, applied separately to connect, read and write.
     */
    private static final int TIME_OUT = 8000;
    private static final String BASE_URL = "https://sdk.platform.example/";
    private static final String TEST_BASE_URL = "https://channel.platform.example/";
    private static final String BASE_URL_CHANNEL = "https://channelapp.platform.example/";
    private static final String TEST_BASE_URL_CHANNEL = "https://channelapp.platform.example/";

    /**
     * Separate singleton fields: getInstance() fills sInstance and getInstance(boolean) fills
     * sInstanceChannel, both guarded by the same class lock.
     */
    private static volatile RetrofitUtils sInstance;
    private static volatile RetrofitUtils sInstanceChannel;
    private Retrofit mRetrofit;
    private RequestService mService;

    /**
     * Uses the same client setup as the no-argument constructor but with the channel base URLs;
     * the jq_test resource equal to "1" selects the test one.
     */
    private RetrofitUtils(boolean channel) {
        boolean isTest = "1".equals(Utils.getString(Utils.getIdentifier("jq_test", "string")));

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(TIME_OUT, TimeUnit.MILLISECONDS);
        builder.writeTimeout(TIME_OUT, TimeUnit.MILLISECONDS);
        builder.connectTimeout(TIME_OUT, TimeUnit.MILLISECONDS);

        // Gson converts replies into the ResultContent types, and the RxJava2 adapter lets
        // RequestService methods return Observables.
        mRetrofit = new Retrofit.Builder()
                .baseUrl(isTest ? TEST_BASE_URL_CHANNEL : BASE_URL_CHANNEL)
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        mService = mRetrofit.create(RequestService.class);
    }

    private RetrofitUtils() {
        boolean isTest = "1".equals(Utils.getString(Utils.getIdentifier("jq_test", "string")));

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(TIME_OUT, TimeUnit.MILLISECONDS);
        builder.writeTimeout(TIME_OUT, TimeUnit.MILLISECONDS);
        builder.connectTimeout(TIME_OUT, TimeUnit.MILLISECONDS);

        mRetrofit = new Retrofit.Builder()
                .baseUrl(isTest ? TEST_BASE_URL : BASE_URL)
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        mService = mRetrofit.create(RequestService.class);
    }

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance, and the locked second check keeps it to one instance.
     */
    public static RetrofitUtils getInstance() {
        if (sInstance == null) {
            synchronized (RetrofitUtils.class) {
                if (sInstance == null) {
                    sInstance = new RetrofitUtils();
                }
            }
        }
        return sInstance;
    }

    /**
     * The instance is created on the first call only; the argument passed on later calls does not
     * change which instance is returned.
     */
    public static RetrofitUtils getInstance(boolean channel) {
        if (sInstanceChannel == null) {
            synchronized (RetrofitUtils.class) {
                if (sInstanceChannel == null) {
                    sInstanceChannel = new RetrofitUtils(channel);
                }
            }
        }
        return sInstanceChannel;
    }

    /**
     * Does the same encode, post and thread steps as request, written out inline; the caller's
     * Observer receives the raw ResultContent with no code handling.
     */
    public void init(String content, Observer<ResultContent<ResultInitBody>> observer) {
        MediaType jsonType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(jsonType, encoderJson(content));
        mService.init(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void payCheck(String content, Observer<ResultContent<ResultPayCheckBody>> observer) {
        MediaType jsonType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(jsonType, encoderJson(content));
        mService.payCheck(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void fusionLogin(String content, Observer<ResultContent<ResultFusionLoginBody>> observer) {
        MediaType jsonType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(jsonType, encoderJson(content));
        mService.fusionLogin(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void addOrder(String content, Observer<ResultContent<ResultAddOrderBody>> observer) {
        MediaType jsonType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(jsonType, encoderJson(content));
        mService.addOrder(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void sendServer(String content, Observer<ResultContent<JSONObject>> observer) {
        MediaType jsonType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(jsonType, encoderJson(content));
        mService.sendServer(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Each adapter gets this instance and the caller's BaseObserver, and then chooses between
     * onNext and onFail from the response code.
     */
    public void sendCode(String content, BaseObserver<String> observer) {
        request(mService.sendCode(toBody(content)), new VerificationCodeObserver(this, observer));
    }

    public void loginCode(String content, BaseObserver<ResultLoginBody> observer) {
        request(mService.loginCode(toBody(content)), new LoginResultObserver(this, observer));
    }

    public void loginUserName(String content, BaseObserver<ResultLoginBody> observer) {
        request(mService.loginUserName(toBody(content)), new LoginResultObserver(this, observer));
    }

    /**
     * Token login uses TokenLoginResultObserver, whose code table differs from
     * LoginResultObserver's for the same ResultLoginBody.
     */
    public void loginToken(String content, BaseObserver<ResultLoginBody> observer) {
        request(mService.loginToken(toBody(content)), new TokenLoginResultObserver(this, observer));
    }

    /**
     * updatePwd through queryOrder all use the generic ResultObserver; only the body type differs.
     */
    public void updatePwd(String content, BaseObserver<JSONObject> observer) {
        request(mService.updatePwd(toBody(content)), new ResultObserver<>(this, observer));
    }

    public void realName(String content, BaseObserver<JSONObject> observer) {
        request(mService.realName(toBody(content)), new ResultObserver<>(this, observer));
    }

    public void bindPhone(String content, BaseObserver<JSONObject> observer) {
        request(mService.bindPhone(toBody(content)), new ResultObserver<>(this, observer));
    }

    public void modifyBindPhone(String content, BaseObserver<JSONObject> observer) {
        request(mService.modifyBindPhone(toBody(content)), new ResultObserver<>(this, observer));
    }

    public void platformBalance(String content, BaseObserver<ResultGetPlatformBalanceBody> observer) {
        request(mService.platformBalance(toBody(content)), new ResultObserver<>(this, observer));
    }

    public void queryOrder(String content, BaseObserver<ResultQueryOrderBody> observer) {
        request(mService.queryOrder(toBody(content)), new ResultObserver<>(this, observer));
    }

    /**
     * A result with no head is answered as a failed request; the caller goes on only when this
     * returns true.
     */
    static boolean isResultValid(RetrofitUtils utils, ResultContent<?> resultContent, BaseObserver<?> observer) {
        // A null result or a null response code counts the same as a missing head. The error text
        // is looked up by the name "network_error" and sent with an empty code.
        if (resultContent == null || resultContent.getHead() == null || resultContent.getHead().getResponseCode() == null) {
            observer.onFail(ResUtils.getString("network_error"), "");
            return false;
        }
        return true;
    }

    /**
     * Builds the same body as the inline methods: the encoded text under the application/json
     * media type.
     */
    private RequestBody toBody(String content) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encoderJson(content));
    }

    /**
     * subscribeOn runs the call on the io scheduler, and observeOn delivers onNext, onError and
     * onComplete on the Android main thread, so observers can update UI directly.
     */
    private <T> void request(Observable<T> observable, Observer<T> observer) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * The whole JSON text is URL-encoded before it becomes the body, so {"a":"b c"} is sent as
     * %7B%22a%22%3A%22b+c%22%7D. Java always supports UTF-8, so the "" fallback is not reached in
     * practice.
     */
    private String encoderJson(String json) {
        try {
            return URLEncoder.encode(json, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }

    }
}
