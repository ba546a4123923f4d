/*
 * Model side of the pay screen. payCheck builds the request parameters for the uid with
 * ParamsUtils and passes them, with the caller's observer, to the RetrofitUtils payCheck request.
 */
package com.belvenor.jqgamesdk.pay;

import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.bean.result.ResultPayCheckBody;
import com.belvenor.jqgamesdk.utils.ParamsUtils;
import com.belvenor.jqgamesdk.utils.RetrofitUtils;

import io.reactivex.Observer;

public class PayModel implements Pay.Model {

    @Override
    public void payCheck(String uid, Observer<ResultContent<ResultPayCheckBody>> observer) {
        RetrofitUtils.getInstance().payCheck(ParamsUtils.getInstance().generatePayCheckParams(uid), observer);
    }
}
