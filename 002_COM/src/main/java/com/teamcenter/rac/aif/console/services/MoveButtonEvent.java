package com.teamcenter.rac.aif.console.services;

import java.util.EventObject;

/**
 * Event definition used to pass information to listeners of the IButtonMover interface
 * to pass along information that indicates which perspectives are associated with
 * these button changes. Note that both perspective iDs should not be <i>null</i>.
 */
public class MoveButtonEvent extends EventObject {

	/**
	 * Both arrays are kept and returned as given, not copied, so a change to them by the creator
	 * or any listener is seen by every holder of this event.
	 */
	private String[]		m_primaryIds;
	private String[]		m_secondaryIds;

	/**
	 * Creates a button mover event.
	 *
	 * @param source	object where the event was fired
	 * @param primaryIds	array of one or more primary perspective ids
	 * @param secondaryIds array of one or more secondary perspective ids
	 */
	public MoveButtonEvent(Object source, String[] primaryIds, String[] secondaryIds) 
	{
		// EventObject rejects a null source with IllegalArgumentException.
		super(source);
		m_primaryIds = primaryIds;
		m_secondaryIds = secondaryIds;
	}

	/**
	 * Get the primary perspective IDs that will be receiving the changes to be made
	 * (applied to the primary perspective(s))
	 * 
	 * @return      Array of one or more perspective ids.
	 */
	public String[] getPrimaryPerspectiveIds() 
	{
		return m_primaryIds;
	}

	/**
	 * Get the secondary perspective IDs that will be receiving the changes to be made
	 * (applied to the secondary perspective(s))
	 * 
	 * @return      Array of one or more perspective ids.
	 */
	public String[] getSecondaryPerspectiveIds() 
	{
		return m_secondaryIds;
	}
	
}
