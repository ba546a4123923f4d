/*
 * Groups the five-digit response code strings that the server returns, with "00000" as the shared
 * success code and one nested class per request type. Callers compare a response code against the
 * constant for the request they made. The same value can appear under several requests, and one
 * value can carry different names: 30005 is ACCOUNT_EXIST for Register but ORDER_FAIL for
 * GetAlipayParams. The nested class therefore fixes the meaning, not the number alone.
 */
package com.belvenor.jqgamesdk.result;

public class ResponseCodeConstant {

    /**
     * Success is the same for every request group below.
     */
    public static final String SUCCESS = "00000";

    /**
     * Login shares 30017 and 30018 for verification-code errors with Recover and BindPhone.
     */
    public static final class Login {
        public static final String ACCOUNT_OR_PWD_ERROR = "30001";
        public static final String ACCOUNT_CLOSED       = "30002";
        public static final String ACCOUNT_NOT_EXIST    = "30003";
        public static final String REQUEST_PARAMS_ERROR = "30010";
        public static final String SIGNATURE_ERROR      = "30013";
        public static final String LOGIN_TYPE_EXCEPTION = "30021";
        /**
         * Same value as Recover.PHONE_NO_EXIST, under a different name.
         */
        public static final String PHONE_NUM_NO_EXIST   = "30045";
        public static final String VERIFICATION_CODE_ERROR = "30017";
        public static final String VERIFICATION_CODE_EXPIRED = "30018";
    }

    public static final class SendMsg {
        public static final String SMS_TYPE_ERROR = "30014";
        public static final String SMS_SEND_ERROR = "30015";
        public static final String VERIFICATION_CODE_EXIST = "30016";

    }

    /**
     * Holds only the shared parameter error 30010, which Login, Register and FusionLogin also use.
     */
    public static final class CheckUserPhone {
        public static final String REQUEST_PARAMS_ERROR = "30010";
    }

    public static final class Register {
        public static final String ACCOUNT_EXIST = "30005";
        public static final String REQUEST_PARAMS_ERROR = "30010";
        public static final String REGISTER_EXCEPTION = "30022";
    }

    /**
     * Init codes cover a banned player and an empty game configuration.
     */
    public static final class Init {
        public static final String PLAYER_IS_BANNED     = "30046";
        public static final String GAME_CONFIGURATION_IS_EMPTY = "30035";
    }

    public static final class Recover {
        public static final String PHONE_NO_EXIST       = "30045";
        public static final String ALTER_PWD_FAIL       = "30020";
        public static final String VERIFICATION_CODE_ERROR = "30017";
        public static final String VERIFICATION_CODE_EXPIRED = "30018";
    }

    public static final class BindPhone {
        public static final String PHONE_EXIST = "30044";
        public static final String VERIFICATION_CODE_EXPIRED = "30018";
        public static final String VERIFICATION_CODE_ERROR = "30017";
        public static final String BIND_PHONE_FAIL = "30019";
    }

    /**
     * CheckToken reuses 30002 for a closed account, as Login and FusionLogin do.
     */
    public static final class CheckToken {
        public static final String TOKEN_INVALID = "30011";
        public static final String PWD_MODIFIED = "30059";
        public static final String ACCOUNT_CLOSED = "30002";
    }

    public static final class HeepayInit {
        public static final String EXCEPTION = "30036";
    }

    /**
     * Deducting platform currency fails with 30064 for a low balance and 30067 otherwise.
     */
    public static final class DeductPlatformCurrency {
        public static final String INSUFFICIENT_BALANCE = "30064";
        public static final String FAIL = "30067";
    }

    /**
     * Fetching the web pay URL fails with 30066, or with 30074 for a repeated CP order.
     */
    public static final class GetHeepayWebPayUrl {
        public static final String FAIL = "30066";
        public static final String CP_ORDER_REPEAT = "30074";
    }

    public static final class FusionLogin {
        public static final String ACCOUNT_CLOSED = "30002";
        public static final String REQUEST_PARAMS_ERROR = "30010";
        public static final String SIGNATURE_ERROR = "30013";
        public static final String THIRD_LOGIN_FAILED = "30047";
    }

    public static final class GetAlipayParams {
        /**
         * Shares 30005 with Register.ACCOUNT_EXIST, so it must be checked only against
         * GetAlipayParams responses.
         */
        public static final String ORDER_FAIL = "30005";
    }

    public static final class AddOrder {
        public static final String ADD_ORDER_ERROR = "30027";
    }

    public static final class YsdkDeduct {
        /**
         * Code for a failed Tencent deduction in the YsdkDeduct request.
         */
        public static final String TENCENT_DEDUCT_FAILED = "30048";
    }
}
