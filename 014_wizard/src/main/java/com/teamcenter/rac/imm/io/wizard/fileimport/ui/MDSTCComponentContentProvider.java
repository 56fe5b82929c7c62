/*
 * Supplies tree children where an ArrayList or a TCComponent array serves as the element, and
 * hands everything else to TCComponentContentProvider.
 */
package com.teamcenter.rac.imm.io.wizard.fileimport.ui;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.providers.TCComponentContentProvider;

import java.util.ArrayList;

@SuppressWarnings("rawtypes")
public class MDSTCComponentContentProvider extends TCComponentContentProvider
	{
	    /**
	     * A null element yields null; a TCComponent[] is returned as the same array, not a copy.
	     */
	    public Object[] getChildren(Object paramObject)
	    {
	    	if(paramObject == null)
	    		return null;
	        else if ( paramObject instanceof ArrayList )
	        	return  ((ArrayList)paramObject).toArray(new Object[0]);
	        else if(paramObject instanceof TCComponent[])
	        	return  (TCComponent[])paramObject; 
	        else 
	        	return super.getChildren(paramObject);
	    }

	    /**
	     * An ArrayList has children only when it is non-empty; any other element is left to the
	     * superclass.
	     */
	    public boolean hasChildren(Object paramObject)
	    {
	        if(paramObject instanceof ArrayList)
	            if(((ArrayList)paramObject).size() > 0)
	                return true;
	            else
	                return false;
	        else
	            return super.hasChildren(paramObject);
	    }
	}
