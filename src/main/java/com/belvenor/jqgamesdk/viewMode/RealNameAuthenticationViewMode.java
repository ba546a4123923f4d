/*
 * Sends the real name and ID number for the account in AppConfig.sCurrentUid and reports the
 * outcome through one LiveData. A successful answer posts the literal "success" and any failure
 * posts the server's message, so an observer can tell the two apart only by comparing the value
 * with "success".
 */
package com.belvenor.jqgamesdk.viewMode;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;

import com.belvenor.jqgamesdk.config.AppConfig;
import com.belvenor.jqgamesdk.utils.ParamsUtils;
import com.belvenor.jqgamesdk.utils.RetrofitUtils;

import org.json.JSONObject;

/**
 * Verifies the logged-in account's real name: the result is "success" or the message to show.
 */
public class RealNameAuthenticationViewMode extends AndroidViewModel {

    private final MutableLiveData<String> realResultData = new MutableLiveData<>();

    public RealNameAuthenticationViewMode(Application application) {
        super(application);
    }

    public MutableLiveData<String> getRealResultData() {
        return realResultData;
    }

    public void realNameAuthentication(String realName, String idNumber) {
        RetrofitUtils.getInstance().realName(ParamsUtils.getInstance().generateRealNameParams(AppConfig.sCurrentUid, realName, idNumber), new BaseObserver<JSONObject>() {
            @Override
            public void onNext(JSONObject body) {
                // The flag is raised before the value is posted, and setValue reaches active
                // observers at once, so an observer reacting to "success" already sees the account
                // as verified.
                AppConfig.isRealNameAuthenticated = true;
                realResultData.setValue("success");
            }

            @Override
            public void onFail(String msg, String code) {
                realResultData.setValue(msg);
            }
        });
    }
}
