/*
 * Lets activity cost components be edited only when a per-type preference allows it;
 * okToModifyPassThru returns the inherited check without that gate.
 */
package com.teamcenter.rac.kernel;

public class TCComponentActivityCost extends TCComponent
{
    private static final String ENABLE_PROPERTIES_EDIT = ".ENABLE_PROPERTIES_EDIT";
    
    public TCComponentActivityCost( )
    {
    }

    // Editable only when the preference "<type>.ENABLE_PROPERTIES_EDIT" is "true"
    @Override
    public boolean okToModify() throws TCException
    {
        String preferenceName = this.getType() + ENABLE_PROPERTIES_EDIT;

        String prefValue = getSession().getPreferenceService().getStringValue( preferenceName );
        // For example, for a type named Cost the preference is Cost.ENABLE_PROPERTIES_EDIT; the
        // value true in any letter case allows editing, and a missing value blocks it.
        if ((prefValue != null) && prefValue.equalsIgnoreCase("true"))
        {
        	return super.okToModify();
        }

        return false;
    }

    public boolean okToModifyPassThru() throws TCException
    {
         return super.okToModify();
    }
}
