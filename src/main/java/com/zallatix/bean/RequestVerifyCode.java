/*
 * Verification-code request that adds a phone number and a code purpose to the common fields.
 */
package com.zallatix.bean;

public class RequestVerifyCode extends BaseRequestBean{
    public String phone; //手机号
    public int codetype; // 注册：0；修改密码：1
}
