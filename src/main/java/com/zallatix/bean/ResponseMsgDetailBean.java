/*
 * Message detail response. The message list sits one level deeper, at data.data, and both levels
 * are created at construction.
 */
package com.zallatix.bean;

import java.util.ArrayList;
import java.util.List;

public class ResponseMsgDetailBean extends BaseResponseBean{
	
	public MsgData data=new MsgData();
		
	public class MsgData{
		public List<MsgDeatilInfo> data = new ArrayList<MsgDeatilInfo>();
	}

	public class MsgDeatilInfo {
		public String id="";
		public String category = "";
		public String title = "";
		public String content="";
		public String senttime="";
		public String posttime="";
		public String deadline="";
		public String icon="";
		public int isread;
	}
}
