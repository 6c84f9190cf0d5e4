/*
 * Request naming one configuration entry by its configname field.
 */
package com.zallatix.bean;

public class RequestConfig {
	public String configname;
}
