package com.zallatix.bean.request;

/**
 * Sent as is by NRBPackageBiz.userIDCertify; no caller fills it.
 */
public class IDCertifyRequestBean {
}
