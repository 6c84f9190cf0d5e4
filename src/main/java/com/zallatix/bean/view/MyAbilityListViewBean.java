/*
 * One ability row for a list view: ability id and name, empty by default.
 */
package com.zallatix.bean.view;

public class MyAbilityListViewBean {
	public String abilityid = "";
	public String abilityname = "";
}
