package com.zallatix.activity;

/**
 * 任务列表
 */
public class TaskListAty extends BlankAty {
}
