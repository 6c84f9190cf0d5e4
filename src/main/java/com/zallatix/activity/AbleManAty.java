package com.zallatix.activity;

/**
 * 能人认证
 */
public class AbleManAty extends BlankAty {
}
