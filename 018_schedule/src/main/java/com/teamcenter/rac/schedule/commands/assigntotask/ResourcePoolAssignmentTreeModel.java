/*
 * Labels a proxy's resource when it is a resource pool or a component of type CompanyContact; any
 * other resource, or an underlying object that is not a proxy, gives an empty label.
 */
package com.teamcenter.rac.schedule.commands.assigntotask;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentResourcePool;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;

public class ResourcePoolAssignmentTreeModel extends AssignmentTreeModel {

	public ResourcePoolAssignmentTreeModel(ResourceAssignmentProxy proxy, TCSession session) {
		super(proxy, session);
	}

	@Override
	public String toDisplayString() {
		String resPoolStr = "";
		TCComponent underlyingComponent = getUnderlyingObject();
		if (underlyingComponent instanceof ResourceAssignmentProxy) {
			ResourceAssignmentProxy proxy = (ResourceAssignmentProxy) underlyingComponent;
			TCComponent resPool = proxy.getResource();

			if (resPool instanceof TCComponentResourcePool) {
				resPoolStr = ((TCComponentResourcePool) resPool).toString();
			} else {
				// The resource must be non-null here, since the type check is called on it; a
				// TCException is printed and the label stays empty.
				try {
					if(resPool.isTypeOf("CompanyContact")) {
						resPoolStr = resPool.toString();
					}
				} catch (TCException e) {
					e.printStackTrace();
				}
			}			
		}
		return resPoolStr;
	} 
}
