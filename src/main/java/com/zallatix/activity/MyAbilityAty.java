package com.zallatix.activity;

/**
 * 我的能力
 */
public class MyAbilityAty extends BlankAty {
}
