package com.zallatix.activity;

/**
 * 关于
 */
public class AboutAty extends BlankAty {
}
