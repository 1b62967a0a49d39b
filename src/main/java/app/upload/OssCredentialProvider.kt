/*
 * Wraps an OssToken as the OSS SDK's federation credential source, so the client signs requests
 * with that token's temporary credentials.
 */
package app.upload

import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken
import com.belvaren.zqzx.body.OssToken

internal class OssCredentialProvider(
    private val ossToken: OssToken
) : OSSFederationCredentialProvider() {

    /**
     * Builds a new token from the held credentials on each call; if credentials is null, every
     * field is null.
     */
    override fun getFederationToken() = OSSFederationToken(
        ossToken.credentials?.accessKeyId,
        ossToken.credentials?.accessKeySecret,
        ossToken.credentials?.securityToken,
        ossToken.credentials?.expiration
    )

}
