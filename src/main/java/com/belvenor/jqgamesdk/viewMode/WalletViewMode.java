/*
 * Requests the balances of the account in AppConfig.sCurrentUid. The answer body goes to
 * walletData and a server failure message goes to failData. These are separate LiveData, so a
 * screen observes both to show either result.
 */
package com.belvenor.jqgamesdk.viewMode;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;

import com.belvenor.jqgamesdk.bean.result.ResultGetPlatformBalanceBody;
import com.belvenor.jqgamesdk.config.AppConfig;
import com.belvenor.jqgamesdk.utils.ParamsUtils;
import com.belvenor.jqgamesdk.utils.RetrofitUtils;

/**
 * The logged-in account's balances, or the message of a failed request.
 */
public class WalletViewMode extends AndroidViewModel {

    private final MutableLiveData<ResultGetPlatformBalanceBody> walletData = new MutableLiveData<>();
    private final MutableLiveData<String> failData = new MutableLiveData<>();

    public WalletViewMode(Application application) {
        super(application);
    }

    public MutableLiveData<ResultGetPlatformBalanceBody> getWalletData() {
        return walletData;
    }

    public MutableLiveData<String> getFailData() {
        return failData;
    }

    /**
     * Each call sends a new request; a later answer replaces the earlier walletData value, and
     * failData keeps its last message until another failure.
     */
    public void getPlatformBalance() {
        RetrofitUtils.getInstance().platformBalance(ParamsUtils.getInstance().generateBalanceParams(AppConfig.sCurrentUid), new BaseObserver<ResultGetPlatformBalanceBody>() {
            @Override
            public void onNext(ResultGetPlatformBalanceBody body) {
                walletData.setValue(body);
            }

            @Override
            public void onFail(String msg, String code) {
                failData.setValue(msg);
            }
        });
    }
}
