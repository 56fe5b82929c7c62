/*
 * Declares a resource proxy with a long id and a name, plus attribute indexes 0 and 1.
 */
package com.teamcenter.rac.schedule.project.common.dataModel;

public interface Resource extends Proxy {
	public static final int ID_ATTR = 0;
	public static final int NAME_ATTR = 1;

	public static final String NAME_PROP = "name";
	public static final String COST_VAL_PROP = "costvalue_form_tag";
	
	public long getID();

	public String getName();
}
