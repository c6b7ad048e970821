// Stand-in for Aliyun VOD upload (not served): the plain upload client, which the app only names as a field type.
package com.alibaba.sdk.android.vod.upload;

public class VODUploadClientImpl {
}
