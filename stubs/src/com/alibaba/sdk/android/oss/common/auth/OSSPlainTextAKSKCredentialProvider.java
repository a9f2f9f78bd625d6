// Stand-in for the Alibaba OSS SDK's plain access-key credential provider (not served by any
// registry): the replacement server takes unsigned uploads, so the keys are not used.
package com.alibaba.sdk.android.oss.common.auth;

public class OSSPlainTextAKSKCredentialProvider implements OSSCredentialProvider {
    public OSSPlainTextAKSKCredentialProvider(String accessKeyId, String accessKeySecret) {
    }
}
