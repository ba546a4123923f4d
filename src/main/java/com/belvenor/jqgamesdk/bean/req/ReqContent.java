package com.belvenor.jqgamesdk.bean.req;

/**
 * A request as the server takes it: {head, body}.
 */
public class ReqContent<T> {

    private ReqHeader head;
    private T body;

    public void setHead(ReqHeader head) {
        this.head = head;
    }

    public void setBody(T body) {
        this.body = body;
    }
}
