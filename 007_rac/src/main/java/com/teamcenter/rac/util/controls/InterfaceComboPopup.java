package com.teamcenter.rac.util.controls;

import org.eclipse.swt.graphics.Image;

/**
 * public interface to control the behavior of a popup component. it is invoked when a combo box is
 * 'popped up'
 */

public interface InterfaceComboPopup
{
    /**
     * Return the list of items that are selected. No selection will return a zero length array.
     * 
     * @return items that are selected.
     */
    public Object[] getSelectedItems();
    
    /**
     * Return the single item that is selected. If no items are selected, return null.
     * 
     * @return the single selected item
     */
    public Object getSelectedItem();
    
    /**
     * Return a list of names of the selected items. No selection will return a zero length array.
     * Alternatively, one can cast the selected objects as an interface with a name method.
     * 
     * @return names of items that are selected
     */
    public String[] getSelectedNames();
    
    /**
     * Return the name of the single selected item.
     * 
     * @return the name of the single selected item
     */
    public String getSelectedName();
    
    /**
     * Return the index of the single selected item
     */
    public int getSelectedIndex();
    
    /**
     * Return the list of all items available for selection. No items will return a zero length
     * array, null cannot be returned.
     * 
     * @return all items available for selection
     */
    public Object[] getItems();
    
    /**
     * Clear all selected items.
     */
    public void clearSelections();
    
    /**
     * Update the list of selected items.
     * 
     * @param selectedItems
     *            items to select
     */
    public void setSelected(Object[] selectedItems);
    
    /**
     * Update the selected item to the item represented by the passed index
     * 
     * @param index
     *            the index of the item to be selected
     */
    public void setSelected(int index);
    
    /**
     * This method is called when a item should be scrolled to be visible.
     * 
     * @param o
     *            the item to scroll to be visible
     */
    public void scrollToVisible(Object o);
    
    /**
     * This method will attempt to match the text in the previous text with the text of the available
     * items. The method will return the text that should be used on completion.
     * 
     * @param previousText
     *            the text that has been previously typed by the user
     * @return the text that should be returned as the completed text; may be the same as previous
     *         text
     */
    public String matchText(StringBuilder previousText);
    
    /**
     * Get an icon for a specific object
     * 
     * @param obj
     *            the object to get the icon for
     * @return the icon representing the object
     */
    public Image getObjectIcon(Object obj);
}
