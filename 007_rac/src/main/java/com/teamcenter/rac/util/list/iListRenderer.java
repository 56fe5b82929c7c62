package com.teamcenter.rac.util.list;

import com.teamcenter.rac.util.ImageUtilities;
import com.teamcenter.rac.util.Registry;

import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JList;

/**
* <code>iListRenderer</code> Is used to override the default list renderer
* in <code>JList (javax.swing.JList)</code>.  This class enables element
* specific text and icons and can work in conjunction with
* <code>iListItem</code> to allow for the selection of <code>JList</code>
* items.<p>
* The call to get the renderer for a <code>JList</code> is
* <code>JList.getCellRenderer()</code>.  A renderer can be set
* using <code>JList.setCellRenderer(ListCellRenderer)</code>.<p>
* The override class must return <code>this</code> object in the
* <code>getListCellRendererComponent()</code> method. It returns
* a component that has been configured to `paint' the specified 
* element.  When rendering is necessary, the UI will invoke this
* class's<code>getListCellRendererComponent(list, element, index,
* isSelected, cellHasFocus)</code> method and pass in the
* appropriate settings.<p><p>
* Three properties are defined to display the selection of an
* element.  Each of the three are <code>javax.swing.ImageIcons</code>.
* These three are used to display a selected item, a non-selected
* iListItem or an icon to be used for all elements.
*
* @see iListItem
*/
public class iListRenderer extends DefaultListCellRenderer
{
    /**
    * indicates the display of the check box
    */
protected boolean bDisplayingCheck = true;
  
    /**
    * the icon to be placed with each element.  This is used with
    * non-iListItems
    */
protected ImageIcon elementIcon;

    /**
    * icon used to display a selected iListItem
    */
protected ImageIcon checkedIcon;

    /**
    * icon used to display a not selected iListItem
    */
protected ImageIcon unCheckedIcon;

    /**
    * the width of one of the icons
    */
protected int checkWidth;
    
    /**
     * Whether to draw the default selection, or leave the element renderers to do it
     */
protected boolean bDrawSelection = true;
    
    /**
     * table to store the value-text association table
     */
protected Map valueTextTable;

	/**
     * table to store the value-icon association table
     */
protected Map valueIconTable;

    /**
    * constructor for <code>iListRenderer</code>.  Null for parameters
    * sets default showCheck to be true, which means that non-iListItems
    * <b>will</b> be shown with a check column/icon
    */
    public iListRenderer( )
	{
        // Default renderer: no element icon, and the check column is shown for checkable items.
        this( null, true );
	}
	
    /**
    * iListRenderer
    *<p>
     * 	Constructor 
     *<p>
     * 	@param valueTextTable - The Text association table
     * 	@param valueIconTable - The icon association table
     */
    public iListRenderer( Map valueTextTable, Map valueIconTable )
	{
        // Delegates with showCheck false, so check icons are not drawn until
        // setDisplayingCheck(true) is called, and there is no element icon.
        this( null, false );
        // These replace the empty maps made by the delegated constructor. A null table disables
        // that lookup, because getListCellRendererComponent skips null tables.
        setValueTextTable( valueTextTable );
    	setValueIconTable( valueIconTable );
	}
	
    /**
    * constructor for <code>iListRenderer</code>.
    *
    * @param icon the icon to show for all non-iListItems
    * @param showCheck whether to show a col/check box for the items
    */
    public iListRenderer( ImageIcon icon, boolean showCheck )
	{
        super( );
            
        // Initialize
        bDisplayingCheck = showCheck;
        elementIcon = icon;

        //set the value-text table
        valueTextTable = new HashMap();

        //set the value-icon table
        valueIconTable = new HashMap();

        // get the icons from the registry
        Registry reg = Registry.getRegistry( this );
        // Both icons are looked up through the registry for this class. Later code allows either
        // one to be null.
        checkedIcon = reg.getImageIcon( "checked.ICON" );
        unCheckedIcon = reg.getImageIcon( "unChecked.ICON" );
        
        // determine the width of the icons
        checkWidth = ( checkedIcon == null ) ? 0 : 
			checkedIcon.getIconWidth();
        // The checked icon's width is used when it is non-zero, otherwise the unchecked icon's
        // width. The value 16 is used only when the unchecked icon is null. For example, with no
        // checked icon and a 12-wide unchecked icon, checkWidth is 12.
        checkWidth = ( checkWidth == 0 ) ? ( ( unCheckedIcon == null ) ?
										16 : unCheckedIcon.getIconWidth() ) : 
										checkWidth;
	}

    /**
    * Return a component that has been configured to display the
    * specified value.
    *
    * @return the <code>Component</code> to display in the list
    */
    public Component getListCellRendererComponent( JList list, Object value, 
		int index, boolean isSelected, boolean cellHasFocus)
	{
		// Get the base version from super
		super.getListCellRendererComponent( list, value, index, bDrawSelection ? isSelected : false, bDrawSelection ? cellHasFocus : false );

		// Check to see if end product should be a combination
		ImageIcon icon = ( valueIconTable != null && value != null ) ?
							(ImageIcon) valueIconTable.get( value ) : null;
        // An icon from the value-icon table wins over elementIcon for this value.
        icon = ( icon == null ) ? elementIcon : icon;
		if( value instanceof InterfaceCheckable )
		{
			// Check to see the areas to show
			InterfaceCheckable check = (InterfaceCheckable)value;
			// For checkable items the item's own icon replaces any table icon, falling back to
			// elementIcon.
			icon = ( check.getIcon() == null ) ?
					elementIcon : check.getIcon();
			// With no other icon, the check icon is used alone. Otherwise it is merged with the
			// item icon on the renderer background. If the check icon is null, the item icon
			// stands alone.
			if( bDisplayingCheck == true )
			{
				// Determine what the icon should be
				ImageIcon checkedIcon = 
					check.isChecked() ? this.checkedIcon :
					unCheckedIcon;

				// If there already is an icon - combine
				if( icon == null )
				{
					// Set the one icon
					icon = checkedIcon;
				}
				else if( checkedIcon != null )
				{
					// There are two, combine them into one ...
					icon = ImageUtilities.union( checkedIcon.getImage(), icon.getImage(), this.getBackground() );
				}
			}
		}

		// Show a final single icon
		 if( icon != null )
		 	setIcon( icon );

		//get the display text if it is provided
		Object displayText = ( value != null && valueTextTable != null )? valueTextTable.get( value ) : null;

		// Table text overrides the toString() text set by super. Values with no entry keep that
		// text.
		if( displayText != null )
			this.setText( displayText.toString() );

        // This one component is reused for every cell, so each call must set all of its display
        // state again.
        return( this );
	}

    /**
    * Returns whether to show any icons for checked box and unchecked box
    */
    public boolean isDisplayingCheck( )
	{
        return( bDisplayingCheck );
	}

    /**
    * Sets whether to show any icons for checked box and unchecked box
    */
    public void setDisplayingCheck( boolean showCheck )
	{
        bDisplayingCheck = showCheck;
	}

    /**
    * Sets the icon which will be displayed with each element
    *
    * @param elementIcon_i the icon to be displayed with each element
    */
    public void setElementIcon( ImageIcon elementIcon_i )
	{
        elementIcon = elementIcon_i;
	}

    /**
    * Gets the width used for the check column
    *
    * @return the width for the checked column
    */
    public int getCheckWidth( )
	{
        return( checkWidth );
	}

	/**
	* set the value-icon hashmap
    * 
	* @param {@link Map} - the value-icon table
    */
public void setValueIconTable(Map valueIconTable)
	{
	this.valueIconTable = valueIconTable;
	}

	/**
	* set the value-text hashmap
    * 
	* @param {@link Map} - the value-text table
    */
public void setValueTextTable(Map valueTextTable)
	{
	this.valueTextTable = valueTextTable;
	}

    /**
     * By default, the IListRenderer will itself use the default styles for rectangular selections
     * @param selected true to draw the default selection, false to leave it to the element renderers
     */
    public void drawSelection( boolean selected )
    {
        bDrawSelection = selected;
    }
	}
