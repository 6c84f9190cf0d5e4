/*
 * Listener for share results that shows a short toast on the current activity for each outcome:
 * completed, error or cancelled. The response object and the error details are ignored.
 */
package com.zallatix.util;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.kjframe.AppContext;

public class BaseUiListener implements IUiListener {

    @Override
    public void onComplete(Object response) {
        AppContext.getCurrentActivity().toast("分享成功");
    }

    @Override
    public void onError(UiError e) {
        AppContext.getCurrentActivity().toast("分享失败");
    }

    @Override
    public void onCancel() {
        AppContext.getCurrentActivity().toast("分享已取消");
    }
}
