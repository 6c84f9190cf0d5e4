package com.zallatix.activity;

/**
 * 意见反馈
 */
public class SuggestionsAty extends BlankAty {
}
