package com.teamcenter.rac.util.combobox;

import javax.swing.ImageIcon;

/**
 * Contract for the popup list behind a combo box. Items can be selected by object, name or row
 * index, and the popup can match typed text and supply a per-item icon.
 */
public interface InterfaceComboPopup 
{
	public Object[] getSelectedItems();			// Gets a collection representing the currently selected item objects.
	public Object getSelectedItem();			// Gets the first currently selected item object.
		
	public String[] getSelectedNames();		// Gets a collection representing the currently selected item names.	
	public String getSelectedName();			// Gets the first currently selected item name.
	
	
	public int getSelectedIndex();				// Gets the row selected, or -1 if none.
	public Object[] getItems();					// Gets the item data collection.
	
	public void clearSelections();				// Clears any current selections.
	public void setSelected(Object[] selectedItems);	// Sets the items selected.
	/**
	 * Index form of setSelected. getSelectedIndex reports -1 when nothing is selected.
	 */
	public void setSelected(int selectedIndex);			// Sets the index selected.
	public void scrollToVisible(Object visibleItem);	// Scrolls the list to show the item passed as visible.
	
	public String matchText(StringBuffer checkInWord);	// Checks for text in a list; if a complete word, completes the word in the text field.
												// Returns: The name matched, if any (null if none).
	
	public ImageIcon getObjectIcon(Object obj);					// Get an icon.
}
