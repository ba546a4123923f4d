/*
 * The init request body, carrying only adId, which is given at construction.
 */
package com.belvenor.jqgamesdk.bean.req;

public class ReqInitBody {

    private String adId;

    public ReqInitBody(String adId) {
        this.adId = adId;
    }
}
