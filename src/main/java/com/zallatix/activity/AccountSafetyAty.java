package com.zallatix.activity;

/**
 * 账户安全
 */
public class AccountSafetyAty extends BlankAty {
}
