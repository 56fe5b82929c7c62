package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;

/**
 * <p>
 * TCComponentIncrementalChangeElement represents an incremental change element.
 * </p>
 * @see TCComponent
 * @see TCComponentIncrementalChangeElementType
 */

public class TCComponentIncrementalChangeElement extends TCComponent
{
    public static final String PREDECESOR_CONTEXT = "PSOccurrence::pred_list";

    // Incremental change types.
    public static final short Incremental_Change_Add = 1;

    public static final short Incremental_Change_Remove = 2;

    public static final short Incremental_Change_Create = 3;

    public static final short Incremental_Change_Delete = 4;

    // Incremental change element list selections.
    public static final short ICE_List_None = 0;

    public static final short ICE_List_Adds = 1;

    public static final short ICE_List_Removes = 2;

    /**
     * Both is 3, the bitwise OR of Adds (1) and Removes (2). None is 0.
     */
    public static final short ICE_List_Both = 3;

    public TCComponentIncrementalChangeElement()
    {
    }

    /**
     * Retrieve the Parent and the child information for this particular Component.
     *
     * @return AIFComponentContext the Parent and the child information for this particular Component.
     * @exception TCException
     */

    public AIFComponentContext getParentAndChildComponents()
        throws TCException
    {
        // Delegates to the type component on every call. Nothing is cached here.
        return ((TCComponentIncrementalChangeElementType)getTypeComponent()).getParentAndChildComponents(this);
    }
}
