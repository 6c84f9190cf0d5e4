package com.zallatix.activity;

/**
 * 添加能力
 */
public class AddAbilityAty extends BlankAty {
}
