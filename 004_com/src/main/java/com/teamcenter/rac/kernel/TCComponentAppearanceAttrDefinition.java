/*
 * Attribute definition object whose deleteInstances and askName both delegate to its
 * TCComponentAppearanceAttrDefinitionType, which calls the server with this object's uid.
 */
package com.teamcenter.rac.kernel;

public class TCComponentAppearanceAttrDefinition extends TCComponent
{

	public TCComponentAppearanceAttrDefinition()
	{
	}
	
	public void deleteInstances() throws TCException
	{
		TCComponentAppearanceAttrDefinitionType type = (TCComponentAppearanceAttrDefinitionType) getTypeComponent();
		type.deleteInstances(this);
	}	
	
	public String askName() throws TCException
	{
		TCComponentAppearanceAttrDefinitionType type = (TCComponentAppearanceAttrDefinitionType) getTypeComponent();
		String name = type.askName(this);
		
		return name;
	}

}
