/*
 * Lists four configuration tabs, and toInt gives each a fixed index from 0 to 3, the same as its
 * declaration order.
 */
package com.teamcenter.rac.commands.userpreferences.caeTools;

/**
 * @class CAEUIConfigurationTabs
 * The tabs of the CAE UI configuration and their indexes
 */
public enum CAEUIConfigurationTabs {
	
    Replace(0),
    MultiReplaceQuery(1),
    OpenModel(2),
    OpenAnalysis(3);
 
    private CAEUIConfigurationTabs(int value) {
    }
    
    /**
     * The constructor stores nothing, so these indexes live only in this switch; a null tab throws
     * NullPointerException.
     */
    public static int toInt(CAEUIConfigurationTabs tab){
    	
    	int retValue = -1;
    	switch(tab){
    	case Replace: retValue = 0; break;
    	case MultiReplaceQuery: retValue = 1; break;
    	case OpenModel: retValue = 2; break;
    	case OpenAnalysis: retValue = 3; break;
    	}    	
    	return retValue;
    }
}
