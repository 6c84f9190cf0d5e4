package com.zallatix.activity;

/**
 * 信豆管理
 */
public class BeansManagerAty extends BlankAty {
}
