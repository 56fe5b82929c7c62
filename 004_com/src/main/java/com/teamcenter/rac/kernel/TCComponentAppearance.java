/*
 * Client object for an appearance that reads two reference properties, returning the item in
 * component_item and the parent appearance in parent, each cast to its expected class.
 */
package com.teamcenter.rac.kernel;

public class TCComponentAppearance extends TCComponent
{

	public TCComponentAppearance()
	{
	}	
	
	public TCComponentItem askAppearanceItem() throws TCException
	{
		TCComponentItem tcItem = (TCComponentItem) getReferenceProperty("component_item");
		
		return tcItem;
	}
	
	public TCComponentAppearance askParentAppearance() throws TCException
	{
		TCComponentAppearance tcApp = (TCComponentAppearance) getReferenceProperty("parent");
		
		return tcApp;
	}

}
