// Stand-in for the Sina Weibo SDK's IWeiboShareAPI (the app only creates it).
package com.sina.weibo.sdk.api.share;

public interface IWeiboShareAPI {
}
