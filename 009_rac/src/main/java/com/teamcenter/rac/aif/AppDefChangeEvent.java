/*
 * Event whose source is an ApplicationDef; getAppDef returns that source cast back to its type.
 */
package com.teamcenter.rac.aif;

import java.util.EventObject;

public class AppDefChangeEvent extends EventObject{

	public AppDefChangeEvent(ApplicationDef source) {
		super(source);
	}
	
	public ApplicationDef getAppDef(){
		return (ApplicationDef)getSource();
	}

}
