/*
 * Component whose editing can be switched on by a preference named after its type.
 */
package com.teamcenter.rac.kernel;

public class TCComponentPartMovement extends TCComponent
{
	private static final String ENABLE_PROPERTIES_EDIT = ".ENABLE_PROPERTIES_EDIT";
	
	@Override
	public boolean okToModify() throws TCException
	{
		// For a type named "Foo", the key is "Foo.ENABLE_PROPERTIES_EDIT"; only a case-insensitive
		// "true" passes to the normal check, and null or any other value denies editing.
		String value = getSession().getPreferenceService().getStringValue(getType() +  ENABLE_PROPERTIES_EDIT);
		if(value != null && value.equalsIgnoreCase("true"))
			return super.okToModify();
		else
			return false;
	}
	
	public boolean okToModifyPassThru()throws TCException
	{
		return super.okToModify();
	}

}
