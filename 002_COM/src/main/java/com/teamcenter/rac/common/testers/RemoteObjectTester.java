/*
 * Answers the isRemoteObject property by adapting the receiver to TCComponent and asking the
 * underlying object whether it is remote. A GDE line is resolved to its GDE, a BOM line to its
 * item, and any other component is asked directly. Any other property name, a receiver that does
 * not adapt, a null GDE or item, or a TCException gives false.
 */
package com.teamcenter.rac.common.testers;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentGDE;
import com.teamcenter.rac.kernel.TCComponentGDELine;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCException;

import org.apache.log4j.Logger;
import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.core.runtime.IAdapterManager;
import org.eclipse.core.runtime.Platform;

/**
 *
 * Checks whether the selected object is a remote object
 *
 */
public class RemoteObjectTester extends PropertyTester {
	/**
	 * The only property name this tester answers; any other name returns false.
	 */
	private static String PROP_REMOTE_OBJECT = "isRemoteObject";

	@Override
	public boolean test(Object receiver, String property, Object[] args,
			Object expectedValue) {
		boolean returnValue= false;
		if(property!=null && property.equals(PROP_REMOTE_OBJECT)){
			IAdapterManager adaptMgr = Platform.getAdapterManager();
			TCComponent selectedObj = adaptMgr.getAdapter(receiver, TCComponent.class);
			if(selectedObj !=null){
				// Lines are resolved to the object they stand for before isRemote is called.
				if (selectedObj instanceof TCComponentGDELine) {
			        try {
			            TCComponentGDE localTCComponentGDE = ((TCComponentGDELine)selectedObj).getGDE();
			            if (localTCComponentGDE != null)
			                returnValue = localTCComponentGDE.isRemote();
			        } catch (TCException e) {
			        	// Logged at error level; the result stays false.
			        	Logger.getLogger(RemoteObjectTester.class).error(e.getLocalizedMessage(), e);
			        }
			    }
			    else {
			        if (selectedObj instanceof TCComponentBOMLine) {
			            try {
			                TCComponentItem item1 = ((TCComponentBOMLine)selectedObj).getItem();
			                if (item1 != null)
			                	returnValue = item1.isRemote();
			            } catch (TCException e) {
			            	Logger.getLogger(RemoteObjectTester.class).error(e.getLocalizedMessage(), e);
			            }
			        } else
			        {
			        	// Plain components report their own remote flag.
			        	returnValue = selectedObj.isRemote();
			        }
			    }
			}

		}
		return returnValue;
	}

}
