// Stand-in for the WeChat SDK's media object type carried by a WXMediaMessage.
package com.tencent.mm.sdk.modelmsg;

public interface WXMediaObject {
}
