/*
 * Represents a server event object. Its name comes from the eventtype_id property, while reads and
 * writes of its id and description are handed to the TCComponentEventType type component, which
 * makes the stub calls. A static helper maps event ids such as "__Delete" to one of three refresh
 * action codes.
 */
package com.teamcenter.rac.kernel;

/**************************************************
 *
 * This class represents instances and events of type
 * ImanEvent
 *
 */
public class TCComponentEvent extends TCComponent
{
	public static final String TYPE_NAME = "ImanEvent";

	public static final String PROP_OBJECT_NAME = "eventtype_id";

	public TCComponentEvent()
	{
	}

	public String getName() throws TCException
	{
		return getProperty(PROP_OBJECT_NAME);
	}

	public String askId() throws TCException
	{
		// The cast assumes the type component is a TCComponentEventType; any other type class
		// fails with ClassCastException.
		return ((TCComponentEventType) getTypeComponent()).askId(this);
	}

	public void setId(String s) throws TCException
	{
		// A null id is sent as an empty string, so the type component never receives null; setDesc
		// does the same for descriptions.
		if (s == null)
		{
			s = "";
		}
		((TCComponentEventType) getTypeComponent()).setId(this, s);
	}

	public String askDesc() throws TCException
	{
		return ((TCComponentEventType) getTypeComponent()).askDesc(this);
	}

	public void setDesc(String s) throws TCException
	{
		if (s == null)
		{
			s = "";
		}
		((TCComponentEventType) getTypeComponent()).setDesc(this, s);
	}

	//----------------------------------------------------
	// Below is code for reconciling AIF Events with TC Events.

	public static final String	TC_MODIFY_EVENT = "__Modify"; //$NON-NLS-1$
	public static final String	TC_DELETE_EVENT = "__Delete"; //$NON-NLS-1$
	public static final String	TC_CHECK_IN_EVENT = "__Check_In"; //$NON-NLS-1$
	public static final String	TC_CHECK_OUT_EVENT = "__Check_Out"; //$NON-NLS-1$
	public static final String	TC_CANCEL_CHECK_OUT_EVENT = "__Cancel_Check_Out"; //$NON-NLS-1$
	public static final String	TC_TRANSFER_CHECK_OUT_EVENT = "__Transfer_Check_Out"; //$NON-NLS-1$
	public static final String	TC_ATTAINED_RELEASE_STATUS_EVENT = "__Attained_Release_Status"; //$NON-NLS-1$
	public static final String	TC_ATTACH_EVENT = "__Attach"; //$NON-NLS-1$
	public static final String	TC_MASTER_TO_ITEM_EVENT = "__Master_Form_Modify"; //$NON-NLS-1$
	public static final String	TC_NEW_IR_EVENT = "__Item_Rev_Create"; //$NON-NLS-1$

    public static final int	    CLEAR_PROP_CACHE_ACTION = 1;
    public static final int     DELETE_ACTION = 2;
    public static final int     REFRESH_ACTION = 3;

	/**
	 * Matching is exact and case-sensitive: "__Attach" gives 1 (CLEAR_PROP_CACHE_ACTION),
	 * "__Delete" gives 2 (DELETE_ACTION), and "__Modify" or any unlisted id falls through to 3
	 * (REFRESH_ACTION). A null id throws NullPointerException.
	 */
	public static int askRefreshAction(String id)
	{
		if (     id.equals(TCComponentEvent.TC_MASTER_TO_ITEM_EVENT)
			 ||  id.equals(TCComponentEvent.TC_ATTACH_EVENT)
			 ||  id.equals(TCComponentEvent.TC_ATTAINED_RELEASE_STATUS_EVENT))
            return CLEAR_PROP_CACHE_ACTION;
		else if (id.equals(TCComponentEvent.TC_DELETE_EVENT))
            return DELETE_ACTION;
		else
            return REFRESH_ACTION;
	}

}
