package com.zallatix.activity;

/**
 * 快速发布
 */
public class FastReleaseAty extends BlankAty {
}
