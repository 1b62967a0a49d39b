// Stand-in for Tencent Cloud's BasicLifecycleCredentialProvider: caches credentials and fetches new ones when they expire.
package com.tencent.qcloud.core.auth;

public abstract class BasicLifecycleCredentialProvider {
    private SessionQCloudCredentials credentials;

    protected abstract SessionQCloudCredentials fetchNewCredentials();

    public synchronized SessionQCloudCredentials getCredentials() {
        if (credentials == null || !credentials.isValid()) {
            credentials = fetchNewCredentials();
        }
        return credentials;
    }
}
