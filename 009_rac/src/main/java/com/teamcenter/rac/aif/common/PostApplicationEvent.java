/*
 * An EventObject that carries, besides its source, the class name of an application, read back
 * through getApplicationClassName.
 */
package com.teamcenter.rac.aif.common;

import java.util.EventObject;

public class PostApplicationEvent extends EventObject {

	public PostApplicationEvent(Object source, String appClassname) {
		super(source);
		appClassName = appClassname;
	}

	public String getApplicationClassName() {
		return appClassName;
	}

	private String appClassName;
}
