/*
 * Contract between the pay screen's parts. The model sends payCheck for a uid and reports to an
 * RxJava Observer. The presenter is begun with start(). The view shows a web pay page, a message
 * or a failure.
 */
package com.belvenor.jqgamesdk.pay;

import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.bean.result.ResultPayCheckBody;

import io.reactivex.Observer;

/**
 * The pay screen's view, presenter and model.
 */
public interface Pay {

    interface View {

        void setPresenter(Presenter presenter);

        void fusionPay();

        void showWebPayFragment(String payUrl);

        String getUid();

        void showMsg(String msg);

        void payFail(String msg);
    }

    interface Presenter {

        void start();
    }

    interface Model {

        void payCheck(String uid, Observer<ResultContent<ResultPayCheckBody>> observer);
    }
}
