package com.zallatix.bean;

import java.util.ArrayList;

/**
 * abilities/abilities: the user's ability (scene) names.
 */
public class ResponsePersonalAbilitiesBean extends BaseResponseBean {
	public ArrayList<String> data = new ArrayList<String>();
}
