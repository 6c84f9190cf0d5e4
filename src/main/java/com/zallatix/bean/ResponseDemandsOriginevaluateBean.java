/*
 * Answer listing evaluation entries, each with an id, an evaltype string and text content; the
 * list starts empty rather than null.
 */
package com.zallatix.bean;

import java.util.ArrayList;

public class ResponseDemandsOriginevaluateBean extends BaseResponseBean {
	public ArrayList<DemandsOriginevaluateInfo> data = new ArrayList<DemandsOriginevaluateInfo>();

	public static class DemandsOriginevaluateInfo {
		public String id = "";
		public String evaltype = "";//0 1 2
		public String content = "";//评价内容
	}
}
