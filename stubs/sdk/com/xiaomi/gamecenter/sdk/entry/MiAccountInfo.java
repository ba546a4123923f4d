/* Stand-in for the Mi game-center SDK's account: the channel uid and its session. */
package com.xiaomi.gamecenter.sdk.entry;

public class MiAccountInfo {

    private final long uid;
    private final String sessionId;

    public MiAccountInfo(long uid, String sessionId) {
        this.uid = uid;
        this.sessionId = sessionId;
    }

    public long getUid() {
        return uid;
    }

    public String getSessionId() {
        return sessionId;
    }
}
