// Stand-in for Tencent Cloud's SessionQCloudCredentials: temporary key, secret and token with their validity.
package com.tencent.qcloud.core.auth;

public class SessionQCloudCredentials {
    private final String secretId;
    private final String secretKey;
    private final String token;
    private final long startTime;
    private final long expiredTime;

    public SessionQCloudCredentials(String secretId, String secretKey, String token, long startTime, long expiredTime) {
        this.secretId = secretId;
        this.secretKey = secretKey;
        this.token = token;
        this.startTime = startTime;
        this.expiredTime = expiredTime;
    }

    public String getSecretId() {
        return secretId;
    }

    /** Valid while now (seconds) is inside [startTime, expiredTime]; 0 means unbounded. */
    public boolean isValid() {
        long now = System.currentTimeMillis() / 1000;
        return (startTime == 0 || now >= startTime) && (expiredTime == 0 || now <= expiredTime);
    }
}
