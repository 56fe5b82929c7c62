/*
 * Keeps the blocked okToModify answer apart from okToModifyPassThru, which reads the per-type edit
 * preference and returns the inherited modify check.
 */
package com.teamcenter.rac.kernel;

public class TCComponentActivityEntryValue extends TCComponent
{
    private static final String ENABLE_PROPERTIES_EDIT = ".ENABLE_PROPERTIES_EDIT";
    
    public TCComponentActivityEntryValue( )
    {
    }

    // ActivityEntryValues are never modifiable through this check
    @Override
    public boolean okToModify() throws TCException
    {
    	return false;
    }

    public boolean okToModifyPassThru() throws TCException
    {
        // The preference name is the component type followed by .ENABLE_PROPERTIES_EDIT and is
        // read as a string; both outcomes of the test return super.okToModify().
        String preferenceName = this.getType() + ENABLE_PROPERTIES_EDIT;

        String prefValue = getSession().getPreferenceService().getStringValue( preferenceName );
        if ((prefValue != null) && prefValue.equalsIgnoreCase("true"))
        {
        	return super.okToModify();
        }

        return super.okToModify();
    }

}
