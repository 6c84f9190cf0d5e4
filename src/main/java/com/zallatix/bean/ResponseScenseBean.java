/*
 * Scene list response. Each scene has ids, a name, an icon, a numeric type and a display order
 * kept as a string.
 */
package com.zallatix.bean;

import java.util.ArrayList;

public class ResponseScenseBean extends BaseResponseBean {
    public ArrayList<ScenseInfo> data = new ArrayList<ScenseInfo>();

    public class ScenseInfo {
        public String id = "";
        public String sceneid = ""; //场景ID
        public String scenename = ""; //场景名称
        public String sceneicon = ""; //场景图标
        public int type; //ABILITY-5 TOHELP-3
        public String screenorder = ""; // 场景顺序
    }
}
