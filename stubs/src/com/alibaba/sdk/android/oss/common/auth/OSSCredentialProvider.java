// Stand-in for the Alibaba OSS SDK's credential provider (not served by any registry).
package com.alibaba.sdk.android.oss.common.auth;

public interface OSSCredentialProvider {
}
