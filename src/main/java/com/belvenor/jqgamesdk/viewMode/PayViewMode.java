/*
 * startQueryPay records the bill number and posts the query runnable on the main looper. Each run
 * sends one queryOrder request. Its callback either ends the loop and publishes a PayResult to
 * payData, or posts the runnable again. queriedBillNo ties replies to the current query: stopQuery
 * clears it and removes pending posts, so replies for an older or stopped query are dropped.
 */
package com.belvenor.jqgamesdk.viewMode;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.os.Handler;
import android.os.Looper;

import com.belvenor.jqgamesdk.bean.result.ResultQueryOrderBody;
import com.belvenor.jqgamesdk.utils.ParamsUtils;
import com.belvenor.jqgamesdk.utils.ResUtils;
import com.belvenor.jqgamesdk.utils.RetrofitUtils;

/**
 * Asks the server for an order's status every two seconds until it is paid or failed, then
 * posts the result. The query stops with stopQuery or when its screen goes.
 */
public class PayViewMode extends AndroidViewModel {

    /**
     * Milliseconds between a reply and the next request, not a fixed rate: a slow reply stretches
     * the cycle.
     */
    private static final int QUERY_INTERVAL = 2000;

    private final MutableLiveData<PayResult> payData = new MutableLiveData<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    /** The order being queried; null once the query stops. */
    private String queriedBillNo;

    public static class PayResult {

        private final boolean result;
        private final String msg;

        PayResult(boolean result, String msg) {
            this.result = result;
            this.msg = msg;
        }

        public boolean isResult() {
            return result;
        }

        public String getMsg() {
            return msg;
        }
    }

    private final Runnable query = new Runnable() {
        @Override
        public void run() {
            // Captured when the run starts, so the callback can tell whether its reply still
            // belongs to the current query.
            final String billNo = queriedBillNo;
            RetrofitUtils.getInstance().queryOrder(ParamsUtils.getInstance().generateQueryOrderParams(billNo), new BaseObserver<ResultQueryOrderBody>() {
                @Override
                public void onNext(ResultQueryOrderBody body) {
                    // A reply for a bill that is no longer queried is ignored and does not repost.
                    // This happens, for example, after startQueryPay switched from bill A to bill
                    // B.
                    if (!billNo.equals(queriedBillNo)) {
                        return;
                    }
                    if ("paid".equals(body.getStatus())) {
                        // Stopping before setValue means an observer that starts a new query from
                        // this result is not undone afterwards.
                        stopQuery();
                        payData.setValue(new PayResult(true, ResUtils.getString("pay_success")));
                    } else if ("failed".equals(body.getStatus())) {
                        stopQuery();
                        payData.setValue(new PayResult(false, ResUtils.getString("pay_fail")));
                    } else {
                        // Any other status, including null, schedules another run.
                        handler.postDelayed(query, QUERY_INTERVAL);
                    }
                }

                @Override
                public void onFail(String msg, String code) {
                    // Failed requests, including network errors passed on by BaseObserver.onError,
                    // keep polling while the bill is still current, with no cap on attempts.
                    if (billNo.equals(queriedBillNo)) {
                        handler.postDelayed(query, QUERY_INTERVAL);
                    }
                }
            });
        }
    };

    public PayViewMode(Application application) {
        super(application);
    }

    public MutableLiveData<PayResult> getPayData() {
        return payData;
    }

    public void startQueryPay(String cpBillNo) {
        // Stopping first cancels any pending run for an earlier bill, so only one loop is
        // scheduled at a time.
        stopQuery();
        queriedBillNo = cpBillNo;
        // The first request also waits QUERY_INTERVAL.
        handler.postDelayed(query, QUERY_INTERVAL);
    }

    public void stopQuery() {
        queriedBillNo = null;
        handler.removeCallbacks(query);
    }

    @Override
    protected void onCleared() {
        // Removes pending runs when the view model is destroyed, so the handler no longer
        // references it and late replies are ignored.
        stopQuery();
    }
}
