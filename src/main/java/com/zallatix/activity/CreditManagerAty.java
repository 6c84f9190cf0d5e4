package com.zallatix.activity;

/**
 * 信用管理
 */
public class CreditManagerAty extends BlankAty {
}
