package com.belvenor.jqgamesdk.bean.result;

/**
 * An answer as the server sends it: {head: {responseCode, responseMsg}, body}.
 */
public class ResultContent<T> {

    private Head head;
    private T body;

    public Head getHead() {
        return head;
    }

    public T getBody() {
        return body;
    }

    public static class Head {

        private String responseCode;
        private String responseMsg;

        public String getResponseCode() {
            return responseCode;
        }

        public String getResponseMsg() {
            return responseMsg;
        }
    }
}
