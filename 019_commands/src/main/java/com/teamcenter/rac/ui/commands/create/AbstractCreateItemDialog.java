package com.teamcenter.rac.ui.commands.create;

import com.teamcenter.rac.aifrcp.AbstractBindingDialog;
import com.teamcenter.rac.ui.commands.create.bo.IBOTypesLoader;

import org.eclipse.swt.widgets.Shell;

/**
 * Base dialog for creating a new Item.
 */
public abstract class AbstractCreateItemDialog extends AbstractBindingDialog {

    /** MRU keys */
    protected static final String MRU_PREFIX = "Create_"; //$NON-NLS-1$

    protected static final String MRU_POSTFIX = "_mru_list"; //$NON-NLS-1$

    protected static final String MRU_MAX_POSTFIX = "_mru_max"; //$NON-NLS-1$

    protected AbstractCreateItemDialog(Shell parentShell)
    {
        super(parentShell);
    }

    /**
     * Gets the MRU preference keys for the primary base type of the specified types loader.
     * @param typesLoader
     *            The types loader, which may be null.
     * @return A new String array which contains two elements:
     *         <p>
     *         [0] the MRU list preference key;
     *         <p>
     *         [1] the MRU max preference key;
     *         <p>
     *         or null if no base type name is available.
     */
    protected String[] getMRUKeys(
    	final IBOTypesLoader typesLoader
        )
    {
        // A null loader, a null or empty base-type list, or a null first entry all lead to a null
        // result.
        String typeName = null;

        if( typesLoader != null )
        {
            String[] baseTypeNames = typesLoader.getBaseTypeNames();
            if( baseTypeNames != null && baseTypeNames.length > 0 )
            {
                typeName = baseTypeNames[0]; // Use only the primary type
            }
        }

        if( typeName == null )
        {
            return null;
        }

        // For a base type "Item", the keys are "Create_Item_mru_list" and "Create_Item_mru_max".
        String mruKey = MRU_PREFIX + typeName + MRU_POSTFIX;

        String mruMaxKey = MRU_PREFIX + typeName + MRU_MAX_POSTFIX;

        return new String[]
        {
            mruKey, mruMaxKey
        };
    }
}
