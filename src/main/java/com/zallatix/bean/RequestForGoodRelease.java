package com.zallatix.bean;

/**
 * Sent as is by NRBPackageBiz.forGoodRelease; no caller fills it.
 */
public class RequestForGoodRelease {
}
