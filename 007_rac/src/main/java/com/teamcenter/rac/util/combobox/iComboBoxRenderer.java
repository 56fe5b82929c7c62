package com.teamcenter.rac.util.combobox;

import com.teamcenter.rac.util.BlankIcon;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.UIManager;

/**
 * Provides consistent renderer functionality, for use by iComboBox and other related classes.
 * 
 */
public class iComboBoxRenderer extends JLabel 
{
		/**
		 * Either flag switches on the selection colors and the black border. They are kept
		 * separate so each can be cleared on its own.
		 */
		private boolean selected;
		private boolean highlighted;
    private Object displayObject;
    private Object dataObject;
		
		// Blank spacing icon used when no icon is set.
		private static final Icon blank = BlankIcon.icon16x16;	
		
		
		/**
		 * Constructor
		 * 
		 * @param iDisplayObject (an object that implements toString() for displaying the string)
		 * @param iDataObject    (an object containing the data used on subsequent operations)
		 * 
		 */
    public iComboBoxRenderer(Object iDisplayObject, Object iDataObject)
		{
			displayObject = iDisplayObject;
			dataObject = iDataObject;

      highlighted = false;
      selected = false;

      // This is a value comparison, so any empty string becomes two spaces. iDisplayObject must
      // not be null, because toString() is called
      // on it.
      setText("".equals(displayObject)? "  ":displayObject.toString());

      // Goes through the override below, so the label starts with the blank icon rather than no
      // icon.
      setIcon(null);
      // Non-opaque because paint() fills the background itself, leaving the icon column unfilled.
      setOpaque(false);
      setBackground(Color.white);
    }
		
		
		/**
		 * Sets whether the label indicates it is currently selected.
		 * 
		 * @param iSelected      - whether the Label should indicate it is currently selected or not; if true, displays as chosen
		 * 
		 */
		public void setSelected(boolean iSelected)
    {
			selected = iSelected;
			setColorScheme();
		} 
		
		
		public boolean isSelected()
		{
			return selected;
		}
		
		
		/**
		 * Sets whether the label indicates it is currently highlighted.
		 * 
		 * @param iHighlighted   whether or not the Label should indicate it is currently highlighted; if true, displays as chosen
		 * 
		 */
		public void setHighlighted(boolean iHighlighted)
		{
			highlighted = iHighlighted;	
			setColorScheme();
		}

		
		public boolean isHighlighted()
		{
			return highlighted;
		}
		
		
		/**
		 * Returns the icon being rendered, or null if it is the blank icon.
		 * 
		 */
		public Icon getRenderingIcon()
		{
			Icon iconObject = super.getIcon();
			// Identity check against the shared blank instance, so an icon set through
			// setIcon(null) reads back as null.
			if (iconObject == blank) {
				return null;
			} else {
				return iconObject;
			}
		}

		
		/**
		 * Applies the look-and-feel colors:
		 * 
		 *          white where neither highlighted nor selected, and the menu selection colors otherwise
		 * 
		 */
		public void setColorScheme()
		{
			if (highlighted || selected)
			{
				setForeground(UIManager.getColor("MenuItem.selectionForeground"));
				setBackground(UIManager.getColor("MenuItem.selectionBackground"));
			} else {
				setForeground(UIManager.getColor("Label.foreground"));
				setBackground(Color.white);
			}		
		} 
		
		
		/**
		 * Sets the icon to the blank icon if null, otherwise performs the same function as setIcon under JLabel.
		 * 
		 * @param iIcon the icon, replaced by the blank icon if null
		 * 
		 */
		public void setIcon(Icon iIcon)
		{
			// Every label has an icon, so the text starts at the same offset whether or not a row
			// has an icon.
			super.setIcon((iIcon == null)? blank: iIcon);		
		}   // setIcon 
		
		
		/**
		 * getDisplayObject - gets the object representing tha data this renderer may be showing
		 * 
		 */
		public Object getDisplayObject()
		{
			return displayObject;
		}

		
		/**
		 * getDataObject - gets the data representing tha data this renderer may be showing
		 * 
		 */
		public Object getDataObject()
		{
			return dataObject;
		}
		
		
		/**
		 * setDisplayObject - sets the displayed objects
		 * 
		 */
		public void setDisplayObject(Object iDisplayObject)
		{
			displayObject = iDisplayObject;
		}

		
		/**
		 * setDataObject - sets the data object being displated
		 * 
		 */
		public void setDataObject(Object iDataObject)
		{
			dataObject = iDataObject;
		}

		
		/**
		 * paint - overrides the paint to add a black border on highlight and selection
		 * 
		 */
		public void paint(Graphics graphicsContext) {
			Dimension graphicsAreaSize = getSize();
			graphicsContext.setColor(getBackground());
			// Fills from x=19 to the right edge, leaving the icon column alone. For example, a
			// 120x18 label gets a 101x18 fill starting at x=19.
			graphicsContext.fillRect(19, 0, graphicsAreaSize.width -19, graphicsAreaSize.height);
			if (!selected && highlighted) {
			} else {
			}
			// Icon and text are painted after the fill, so they sit on top of it.
			super.paint(graphicsContext);
			// The border is drawn last and spans the whole label, icon column included. Using
			// width-1 and height-1 keeps the right and bottom edges inside the bounds.
			if (selected || highlighted) {
				graphicsContext.setColor(Color.black);
				graphicsContext.drawRect(0, 0, graphicsAreaSize.width-1, graphicsAreaSize.height-1);
			}	
		}

		/**
		 * getDisplayTextObject - gets the object representing tha data this renderer may be showing
		 * 
		 */
		public Object getDisplayTextObject() {
			// Returns the same object as getDisplayObject.
			return displayObject;
		}

}  // iComboBoxRenderer
