// Stand-in for the AkLess SDK SLS credentials provider: holds the secret ARN it was made for.
package com.aliyun.akless.credprovider.plugin.common.credprovider;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class AklessSlsCredentialsProvider {
    private final String secretArn;
}
