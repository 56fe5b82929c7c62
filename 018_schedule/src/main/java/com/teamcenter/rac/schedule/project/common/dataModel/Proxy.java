/*
 * Wraps one underlying data object, read and replaced through a getter and setter.
 */
package com.teamcenter.rac.schedule.project.common.dataModel;

public interface Proxy {

	public Object getDataObject();

	public void setDataObject(Object o);
}
