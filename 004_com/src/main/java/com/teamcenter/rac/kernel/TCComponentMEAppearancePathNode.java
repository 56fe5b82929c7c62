/*
 * Resolves an appearance path node through its MEAppearancePathNode type. Each method casts the
 * type component and passes it this node together with the given revision rule or output lists.
 */
package com.teamcenter.rac.kernel;

import java.util.List;

public class TCComponentMEAppearancePathNode extends TCComponent
{
    public TCComponentMEAppearancePathNode()
    {
    }

    public TCComponentAppearance getConfiguredAppearance(TCComponentRevisionRule rule) throws TCException
    {
    	// The cast throws ClassCastException if the type component is not a
    	// TCComponentMEAppearancePathNodeType.
    	TCComponentMEAppearancePathNodeType type = (TCComponentMEAppearancePathNodeType)getTypeComponent();
        return type.getConfiguredAppearance(this, rule);
    }
    
    public TCComponentItem getPathNodeItem(TCComponentRevisionRule rule) throws TCException
    {
    	TCComponentMEAppearancePathNodeType type = (TCComponentMEAppearancePathNodeType)getTypeComponent();
    	return type.getPathNodeItem(this, rule);
    }
    
    // Fills the given lists with the parent hierarchy information of this path node
    public void getParentHierarchyInfo(List<TCComponent> firstInfoList,List<TCComponent> secondInfoList)
	throws TCException
    {
    	TCComponentMEAppearancePathNodeType type = (TCComponentMEAppearancePathNodeType)getTypeComponent();
	type.getParentHierarchyInfo(this, firstInfoList, secondInfoList);
    }
    
}
