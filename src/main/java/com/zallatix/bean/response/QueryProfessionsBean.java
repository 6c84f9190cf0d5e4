/*
 * Answer listing professions, each with an id, a name and its own list of abilities, and each
 * ability with an id and a name; every list and string starts empty rather than null.
 */
package com.zallatix.bean.response;

import com.zallatix.bean.BaseResponseBean;
import java.util.ArrayList;

public class QueryProfessionsBean extends BaseResponseBean {
	public ArrayList<ProfessionItem> data = new ArrayList<ProfessionItem>();

	public static class ProfessionItem {
		public String professionid = "";
		public String professionname = "";
		public ArrayList<AbilityItem> abilities = new ArrayList<AbilityItem>();
	}

	public static class AbilityItem {
		public String abilityid = "";
		public String abilityname = "";
	}
}
