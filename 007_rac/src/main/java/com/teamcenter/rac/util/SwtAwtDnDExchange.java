package com.teamcenter.rac.util;

import java.util.List;

/**
 * Provides convenience for drag and drop operations with objects from AWT to
 * SWT or from SWT to AWT
 * 
 */
public class SwtAwtDnDExchange
{
	/**
	 * Gets the instance of this singleton
	 * 
	 * @return this singleton
	 */
	public static SwtAwtDnDExchange getInstance()
	{
		// Created lazily on the first call, with no locking.
		if (instance == null)
		{
			instance = new SwtAwtDnDExchange();
		}
		return instance;
	}

	/**
	 * Sets the dragged info
	 * 
	 * @param aList
	 *            the list of objects being dragged
	 * @param isSWTDrag
	 *            <code>true</code> if the initial drag operation is SWT other
	 *            wise AWT
	 */
	public void setDraggedObjectList(List<Object> aList, boolean isSWTDrag)
	{
		// The origin flag and the list are set together so both describe the same drag. The list
		// is stored as given and is not copied.
		setIsSWTDrag(isSWTDrag);
		this.draggedObjectList = aList;
	}

	/**
	 * Tells whether the drag operation was from SWT originally
	 * 
	 * @return <code>true</code> if the drag originated from SWT
	 */
	public boolean isSWTDrag()
	{
		return this.isSWTDrag;
	}

	/**
	 * Sets whether the drag operation was initiated from SWT.
	 * 
	 * @param isSWTDrag
	 *            true if initiated from SWT
	 */
	public void setIsSWTDrag(boolean isSWTDrag)
	{
		this.isSWTDrag = isSWTDrag;
	}

	/**
	 * Gets the list of objects being dragged
	 * 
	 * @return the list of objects being dragged
	 */
	public List<Object> getDraggedObjectList()
	{
		return draggedObjectList;
	}

	/**
	 * Clears previous state of the singleton
	 */
	public void resetDragInfo()
	{
		// After a reset, getDraggedObjectList returns null and isSWTDrag returns false until the
		// next drag is recorded.
		setIsSWTDrag(false);
		draggedObjectList = null;
	}

	private SwtAwtDnDExchange()
	{
		// Do nothing. Singleton.
	}

	private boolean isSWTDrag = false;

	private List<Object> draggedObjectList;

	private static SwtAwtDnDExchange instance = null;
}
