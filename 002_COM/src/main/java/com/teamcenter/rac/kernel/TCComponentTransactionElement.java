package com.teamcenter.rac.kernel;

/**
 * Supplies the preference names for column display and width. Editing is also gated by a per-type
 * preference.
 */
public class TCComponentTransactionElement extends TCComponentHierarchicalWSO
{
    private static final String TRANSACTIONELEMENT_COLUMNS_SHOW = "TransactionElement.COLUMNS_SHOW";

    private static final String TRANSACTIONELEMENT_COLUMNS_WIDTH = "TransactionElement.COLUMNS_WIDTH";

    private static final String ENABLE_PROPERTIES_EDIT = ".ENABLE_PROPERTIES_EDIT";

    private static final String TRANSACTIONELEMENT_COLUMN_NAMES_WITH_TYPE_SHOWN = "TransactionElement.DisplayNameWithTypeColumnsShownPref";

    /**
     * @return The preference specifying the columns that are shown
     */
    @Override
    public String getColumnPreference()
    {
        return TRANSACTIONELEMENT_COLUMNS_SHOW;
    }

    /**
     * @return The preference specifying the column that is to include the type
     */
    @Override
    public String getDisplayTypeNameColumnPreference()
    {
        return TRANSACTIONELEMENT_COLUMN_NAMES_WITH_TYPE_SHOWN;
    }

    /**
     * @return The preference specifying the columns widths
     */
    @Override
    public String getColumnWidthPreference()
    {
        return TRANSACTIONELEMENT_COLUMNS_WIDTH;
    }

    @Override
    public boolean okToModify() throws TCException
    {
        // Property modification is enabled only when the preference
        // "<type>.ENABLE_PROPERTIES_EDIT" is set to "true".
        String enableModifyPref = getSession().getPreferenceService().getStringValue(getType()+ 
                ENABLE_PROPERTIES_EDIT);
        // A missing preference, or any value other than "true" (case ignored), blocks editing even
        // when the inherited check would allow it.
        if(enableModifyPref != null && enableModifyPref.equalsIgnoreCase("true"))
        {
            return super.okToModify();
        }
        return false;
    }

    /**
     * Skips the preference gate and applies only the inherited check.
     */
    public boolean okToModifyPassThru() throws TCException
    {
        return super.okToModify();
    }
    
}
