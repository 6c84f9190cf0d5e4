/*
 * Evaluation request whose only field is the user id.
 */
package com.zallatix.bean.request;

public class DemandsEvaluateRequestBean {
	public String userid;
}
