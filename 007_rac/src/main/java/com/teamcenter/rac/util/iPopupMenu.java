package com.teamcenter.rac.util;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.Window;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * Standard enhanced JPopupMenu
 */
public class iPopupMenu extends JPopupMenu {

    protected Component invoker;
    private JMenuItem header;

    /**
     * Removes adjacent duplicate separators.
     * Inserts a blank icon if an icon exists in one of the child items
     */
    static void adjustPopupIcons(JPopupMenu menu) {
    	// First drop every separator that directly follows another separator.
    	// Then give each item without an icon a blank icon so the texts of items with and without images line up
    	boolean foundOnePopupWithIcon = false;
    	// Separator resolves to JPopupMenu.Separator here. A separator is dropped only when the
    	// one before it is also a separator, so a leading or trailing separator stays.
    	for (int i = 0; i < menu.getComponentCount(); i++) {
    		Component component = menu.getComponent(i);
     		if (i>0 && component instanceof Separator && menu.getComponent(i-1) instanceof Separator){
   				// Stepping i back rechecks the component that slid into this slot, so a run of
   				// three or more separators shrinks to one.
   				menu.remove(i);
   				i--;
			} else if (!foundOnePopupWithIcon && component instanceof JMenuItem){
				if (((JMenuItem)component).getIcon()!=null) foundOnePopupWithIcon=true;
			}
		}

    	// Blank icons are added only when at least one item has an icon; a menu with no icons
    	// keeps its text flush left.
    	if (foundOnePopupWithIcon){
    		Component[] components = menu.getComponents();
    		for (Component popupComponent : components){
    			if (popupComponent instanceof JMenuItem){
		    		JMenuItem menuItem = (JMenuItem) popupComponent;
		    		if (menuItem.getIcon()==null) menuItem.setIcon(BlankIcon.icon16x16);
    			}
        	}
    	}
    }

    /**
     * Shows the popup menu, moving it up and/or left when it would run past the screen edge
     */
    public void show(Component invoker, int x, int y){
		// Runs before the size is read, so the size used below already reflects the removed
		// separators and the added icons.
		adjustPopupIcons(this);

		this.invoker = invoker;
    	Point xy = invoker.getLocationOnScreen();
    	int xscreen = x+xy.x;
    	int yscreen = y+xy.y;
    	Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension popupSize = getSize();
    	// A popup that was never shown reports a zero size, so the preferred size is used.
    	if (popupSize.width==0) popupSize = getPreferredSize();
    	// Example: screen height 1000 and a popup 200 high opened at screen y 800. Since 800 + 200
    	// > 900, the popup opens 200 pixels higher.
    	if (yscreen + popupSize.height> 0.9*screenSize.height){
	    	if (xscreen + popupSize.width>.95*screenSize.width){
	    		// Position above and to the left
	        	x = x-popupSize.width;
	        	y = y-popupSize.height;
	    	} else {
	    		// Position above
	    		y = y-popupSize.height;
	    	}
    	} else if (xscreen + popupSize.width>.95*screenSize.width){
    		// Position to the left
    		x = x-popupSize.width;
    	}
		super.show(invoker, x, y);
	} 	
	/**
	 * Adds popup title header to the top of menu
	 * @param title
	 * @return The new header MenuItem created
	 */
	public JMenuItem addPopupHeader(String title) {
		header = new JMenuItem(title);
		Font defaultFont = header.getFont();
		Font headerFont = new Font(defaultFont.getName(), Font.ITALIC, defaultFont.getSize() -1);
		header.setFont(headerFont);
		header.setForeground(SystemColor.activeCaptionText);
		header.setBackground(SystemColor.controlShadow);
		add(header);
		// Two separators are added, but adjustPopupIcons removes the second one when the menu is
		// shown.
		addSeparator();
		addSeparator();
		return header;
	}
	/**
	 * Get the header menu item created
	 * @return MenuItem for the popup if it was created
	 */
	public JMenuItem getPopupHeader(){
		return header;
	}

	/**
	 * Override setVisible for a popup menu to dispose of heavyweight frame when it becomes invisible
	 * Runs on the awt event thread before disposing the heavyweight popup
	 * @param b desired visibility of popup menu
	 */
	public void setVisible( final boolean b){
		if (SwingUtilities.isEventDispatchThread()){
			// Read before hiding, because a hidden popup no longer has this window as its
			// ancestor.
			Window windowBefore = SwingUtilities.getWindowAncestor(this);
			super.setVisible(b);
			if (!b){
				Window windowAfter = SwingUtilities.getWindowAncestor(this);
				// A window is disposed only when the hide released it and its class has this
				// simple name; any other ancestor is left alone.
				if (windowBefore!=null && windowAfter == null && windowBefore.getClass().getSimpleName().equals("HeavyWeightWindow")){
					windowBefore.dispose();	// Always dispose of heavy weight window of JPopupMenu
				}
			}
		}else {
			// Off the event thread the call is reposted, so the visibility change happens after
			// this method returns.
			SwingUtilities.invokeLater(new Runnable(){
				public void run() {setVisible(b);}});
		}
	}


} // end class iPopupMenu
