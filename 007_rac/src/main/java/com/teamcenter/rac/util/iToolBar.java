/*
 * Provides toolbars whose border and child buttons follow a flat or raised look chosen by static
 * state shared by all instances. Constructors call init, which installs the menu-bar border while
 * the flat look is on. updateUI reinstalls the matching border after a look-and-feel change, and
 * the instance setFlatLook pushes the new state to iButton and iToggleButton children. The static
 * setFlatLook styles any JToolBar and branches on whether the platform is Windows.
 */
package com.teamcenter.rac.util;

import java.awt.Component;

import javax.swing.JToolBar;
import javax.swing.LookAndFeel;

import org.eclipse.core.runtime.Platform;

public class iToolBar extends JToolBar {
	/**
	 * Being static, a change made through one toolbar decides the border of every toolbar built
	 * later.
	 */
	private static boolean flatLook = true;
	private static boolean displaySeparator = true;
	protected static final boolean unix;
	
	public iToolBar() {
		init();
	}

	public iToolBar(int orient) {
		super(orient);
		init();
	}

	public iToolBar(String name) {
		super(name);
		init();
	}

	public iToolBar(String name, int orient) {
		super(name, orient);
		init();
	}
	
	private void init() {
		if(flatLook)
			LookAndFeel.installBorder(this, "MenuBar.border");
		setBorderPainted(true);		
	}
	
	public boolean isFlatLook() {
		return flatLook;
	}
	
	public void setFlatLook(boolean flat) {
		if(flatLook != flat) {
			flatLook = flat;
			Component comp[] = getComponents();
			// Only iButton and iToggleButton children are updated; other components keep their
			// look.
			for(int i = comp.length - 1; i >= 0; i--)
				setChildLook(comp[i]);
			LookAndFeel.installBorder(this, flat ? "MenuBar.border" : "ToolBar.border");
		}
	}

	public void updateUI() {
		super.updateUI();
		// super.updateUI lets the UI delegate install its own border, so the chosen one is
		// reinstalled afterwards.
		LookAndFeel.installBorder(this, flatLook ? "MenuBar.border" : "ToolBar.border");
	}
	
	private void setChildLook(Component comp) {
		if(comp instanceof iButton)
			((iButton)comp).setFlatLook(flatLook);
		else
			if(comp instanceof iToggleButton)
				((iToggleButton)comp).setFlatLook(flatLook);
	}
	
	public void addSeparator() {
		Separator separator = new JToolBar.Separator();
		add(separator);
		// The separator is added first and then shown or hidden according to displaySeparator.
		separator.setVisible(displaySeparator);
	}
	
	public static JToolBar setFlatLook(JToolBar toolBar) {
		if(!unix) {
			// On Windows nothing happens unless the toolbar is non-null and flatLook is true, so
			// the ternary below always picks MenuBar.border.
			if(toolBar != null && flatLook) {
				if(!displaySeparator) {
					int count = toolBar.getComponentCount();
					for(int i=0;i<count;i++) {					
						if((toolBar.getComponentAtIndex(i))instanceof Separator)
							toolBar.getComponentAtIndex(i).setVisible(false);
					}
				}	
				LookAndFeel.installBorder(toolBar, flatLook ? "MenuBar.border" : "ToolBar.border");
				toolBar.setBorderPainted(true);
				toolBar.setFloatable(true);
			}
		} else {
			LookAndFeel.installBorder(toolBar, "ToolBar.border");
			toolBar.setFloatable(true);
		}
		return toolBar;
	}

    static {
        // True on every OS other than win32.
        unix = !Platform.getOS().equals(Platform.OS_WIN32);
    }
}
