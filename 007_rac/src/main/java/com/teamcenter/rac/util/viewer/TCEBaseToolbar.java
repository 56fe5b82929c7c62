/*
 * Extends the registry-driven toolbar with a right-click popup of check-box items, where each item
 * is tied to a host panel and a secondary JToolBar. Selecting an item, by click or through the
 * showHideVisToolbarAndMenuItem overloads, docks its toolbar into the panel at a BorderLayout edge
 * read from the cookie. Clearing the item removes and hides that toolbar. The markup buttons share
 * one action listener, and only the create-markup path fires a property-change event to listeners
 * added through addButtonPropertyChangeListener. toolbarCookieRestoreSequence replays saved dock
 * positions, so setToolbarCookieFileName and setToolbarLayout must be called before it.
 */
package com.teamcenter.rac.util.viewer;

import com.teamcenter.rac.util.Cookie;
import com.teamcenter.rac.util.iPopupMenu;
import com.teamcenter.rac.util.log.Debug;
import com.ugs.plmvis.components.Viewer3DBean;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class TCEBaseToolbar extends TCEToolbar
{
	/**
	 * Routes clicks from the markup buttons by comparing the event source with the current button
	 * fields; events from any other source are ignored.
	 */
	class MarkupButtonActionListener implements ActionListener
	{
		@Override
		public void actionPerformed(ActionEvent e)
		{
			Object source = e.getSource();
			
			if (source == m_openFileBtn)
			{
				openFile_actionPerformed();
			}
			else if (source == m_saveLyrBtn)
			{
				savelayers_actionPerformed();
			}
			else if (source == m_openFile2dBtn)
			{
				createMarkup_actionPerformed();
			}
		}
	}
	
	/**
	 * Shows the shared popup menu on right-button release over a component it was added to:
	 * secondary toolbars and buttons made with addToolBarButtonWithMenu.
	 */
	protected class MenuMouseAdapter extends MouseAdapter
	{
		private final iPopupMenu m_menu;
		
		public MenuMouseAdapter(iPopupMenu menu)
		{
			m_menu = menu;
		}
		
		@Override
		public void mouseReleased(MouseEvent evt)
		{
			if (SwingUtilities.isRightMouseButton(evt))
			{
				
				if (m_menu == null)
				{
					return;
				}
				
				// The flag stays false after the first switch, so later shows skip this call.
				if (m_menu.isLightWeightPopupEnabled())
				{
					m_menu.setLightWeightPopupEnabled(false);
				}
				
				// Coordinates are relative to the component that received the release, so the menu
				// opens at the pointer.
				m_menu.show((Component) (evt.getSource()), evt.getX(), evt.getY());
			}
		}
	}
	
	private final static Logger								logger	= Logger.getLogger(TCEBaseToolbar.class);
	/**
	 * Maps each popup check-box item to a two-element list: index 0 is the panel that hosts the
	 * toolbar and index 1 is the toolbar; every reader casts by those positions.
	 */
	private final Map<JMenuItem, List<JComponent>>			m_map	= new HashMap<JMenuItem, List<JComponent>>();
	private iPopupMenu										m_menu;
	protected MenuMouseAdapter								m_menuMouseAdapter;
	
	private Cookie											m_toolbarCookie;
	private ToolbarDockLayout								m_toolbarLayout;
	
	private JButton											m_saveLyrBtn;
	private JButton											m_openFileBtn;
	private JButton											m_openFile2dBtn;
	
	/**
	 * Last states set by the enable*Button methods, kept so markupButtonsEnable and
	 * markupButtonSetVisible can reapply them.
	 */
	private boolean											m_saveLayerEnabled		= false;
	private boolean											m_openFileEnabled		= false;
	private boolean											m_openFile2dEnabled		= false;
	protected boolean										m_mkButtonEnable		= false;
	
	private PropertyChangeSupport							m_propertySupport;
	private MarkupButtonActionListener						m_markupButtonListener;
	
	/**
	 * Raises this class's logger to DEBUG when the "ViewerToolbar" debug flag is on and debug is
	 * not already enabled.
	 */
	static
	{
		if (logger.isDebugEnabled() == false && Debug.isOn("ViewerToolbar"))
		{
			logger.setLevel(Level.DEBUG);
		}
	}
	
	/**
	 * The popup and its mouse adapter exist before initializeToolbarBase runs; that method does
	 * not use the viewer argument.
	 */
	public TCEBaseToolbar(int toolbarLevel, Viewer3DBean viewer)
	{
		super(toolbarLevel);
		m_menu = new iPopupMenu();
		m_menuMouseAdapter = new MenuMouseAdapter(m_menu);
		initializeToolbarBase(viewer);
	}
	
	void initializeToolbarBase(Viewer3DBean viewer)
	{
		m_propertySupport = new PropertyChangeSupport(this);
		m_markupButtonListener = new MarkupButtonActionListener();
	}
	
	/**
	 * Old and new values are null, and PropertyChangeSupport only suppresses events whose values
	 * are equal and non-null, so every call reaches the listeners.
	 */
	public void fireToolbarPropertyChangeEvent(String propertyName)
	{
		PropertyChangeEvent event = new PropertyChangeEvent(this, propertyName, null, null);
		
		m_propertySupport.firePropertyChange(event);
	}
	
	public void addButtonPropertyChangeListener(PropertyChangeListener listener)
	{
		if (m_propertySupport != null)
		{
			m_propertySupport.addPropertyChangeListener(listener);
		}
		
	}
	
	/**
	 * Detaches the listener from both the private support used for toolbar events and the
	 * component's own support.
	 */
	@Override
	public void removePropertyChangeListener(PropertyChangeListener listener)
	{
		if (m_propertySupport != null)
		{
			m_propertySupport.removePropertyChangeListener(listener);
		}
		super.removePropertyChangeListener(listener);
	}
	
	/**
	 * Final, so every menu item gets the toggle listener and joins the popup, and subclasses
	 * cannot skip either step.
	 */
	@Override
	protected final JMenuItem addMenuItem(String menuItem)
	{
		JMenuItem mi = super.addMenuItem(menuItem);
		
		mi.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent ae)
			{
				Object actionSource = ae.getSource();
				// The click has already flipped the check state, so the toolbar is shown or hidden
				// to match the new selection.
				showHideVisToolbarAndMenuItem(actionSource);
			}
		});
		
		m_menu.add(mi);
		
		if (logger.isDebugEnabled())
		{
			logger.debug(" added MenuItem  " + mi.getText());
		}
		
		return mi;
	}
	
	/**
	 * Registers a secondary toolbar: it gets the popup on right-click and a new check-box item
	 * keyed to it, and it starts hidden with the item unchecked. Always returns true.
	 */
	public boolean addVisToolbarAndMenuItem(JPanel toolbarPanelContainer, JToolBar toolbar, String menuItem)
	{
		toolbar.invalidate();
		toolbarPanelContainer.validate();
		
		toolbar.addMouseListener(m_menuMouseAdapter);
		
		JMenuItem mi = addMenuItem(menuItem);
		
		// Order matters because readers take index 0 as the panel and index 1 as the toolbar.
		List<JComponent> tmp = new ArrayList<JComponent>();
		tmp.add(0, toolbarPanelContainer);
		tmp.add(1, toolbar);
		m_map.put(mi, tmp);
		
		mi.setEnabled(true);
		
		toolbar.setVisible(false);
		mi.setSelected(false);
		
		if (logger.isDebugEnabled())
		{
			logger.debug("added Toolbar " + toolbar.getName() + " and showing with MenuItem  " + mi.getText());
		}
		
		return true;
		
	}
	
	/**
	 * Changes only the check marks; toolbar visibility is not updated.
	 */
	public void setTCEMenuItemSelected(boolean selected)
	{
		for (JMenuItem key : m_map.keySet())
		{
			key.setSelected(selected);
			
			if (logger.isDebugEnabled())
			{
				logger.debug("setTCEMenuItemSelected " + key.getText() + " is " + key.isSelected());
			}
		}
	}
	
	/**
	 * menuItem is a registry key whose resolved label is matched against item text. Only the first
	 * matching item changes, and an unknown key does nothing.
	 */
	public void showHideVisToolbarAndMenuItem(boolean selected, String menuItem)
	{
		String propVal = registry.getString(menuItem);
		
		for (JMenuItem key : m_map.keySet())
		{
			if (key.getText().equals(propVal))
			{
				key.setSelected(selected);
				showHideVisToolbarAndMenuItem(key);
				break;
			}
		}
		
	}
	
	/**
	 * Items not registered through addVisToolbarAndMenuItem are ignored.
	 */
	public void showHideVisToolbarAndMenuItem(boolean selected, JMenuItem menuItem)
	{
		if (m_map.containsKey(menuItem))
		{
			menuItem.setSelected(selected);
			showHideVisToolbarAndMenuItem(menuItem);
		}
	}
	
	/**
	 * Precondition: actionSource must be a key of m_map, because its list supplies the panel and
	 * the toolbar.
	 */
	public void showHideVisToolbarAndMenuItem(Object actionSource)
	{
		List<JComponent> tmp = m_map.get(actionSource);
		JMenuItem mi = (JMenuItem) actionSource;
		JPanel toolbarPanelContainer = (JPanel) tmp.get(0);
		JToolBar toolbar = (JToolBar) tmp.get(1);
		
		if (mi.isSelected())
		{
			mi.setEnabled(true);
			// addToolbarToPanel skips the add when the toolbar is already a child, so selecting an
			// item again does not add the toolbar twice.
			addToolbarToPanel(toolbarPanelContainer, toolbar);
			
			toolbar.setVisible(true);
			
			if (logger.isDebugEnabled())
			{
				logger.debug("Showing Toolbar " + toolbar.getName() + " and MenuItem  " + mi.getText());
			}
		}
		else
		{
			// The toolbar leaves the panel entirely, so showing it again re-reads its dock
			// position from the cookie.
			toolbarPanelContainer.remove(toolbar);
			toolbar.setVisible(false);
			
			if (logger.isDebugEnabled())
			{
				logger.debug("Hiding Toolbar " + toolbar.getName() + " and MenuItem  " + mi.getText() + "from the panel");
			}
		}
	}
	
	/**
	 * Buttons created here also open the popup on right-click.
	 */
	protected JButton addToolBarButtonWithMenu(String str)
	{
		JButton retVal = addToolBarButton(str);
		retVal.addMouseListener(m_menuMouseAdapter);
		return retVal;
	}
	
	/**
	 * Re-enables every registered menu item, undoing setVisToolbarMenuEnable(false).
	 */
	public void updateVISMenuItemsState()
	{
		for (JMenuItem key : m_map.keySet())
		{
			key.setEnabled(true);
		}
	}
	
	/**
	 * Compares the registry label for key with item text and returns the first JToolBar in the
	 * matching item's list, or null when no item matches.
	 */
	public JToolBar getToolBarByKey(String key)
	{
		for (Map.Entry<JMenuItem, List<JComponent>> entry : m_map.entrySet())
		{
			if (entry.getKey().getText().equals(registry.getString(key)))
			{
				for (JComponent component : entry.getValue())
				{
					if (component instanceof JToolBar)
					{
						return (JToolBar) component;
					}
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Does nothing by default; subclasses override it to handle the save-layers button.
	 */
	protected void savelayers_actionPerformed()
	{
		return;
	}
	
	protected void openFile_actionPerformed()
	{
		return;
	}
	
	/**
	 * Listeners added through addButtonPropertyChangeListener receive the property name
	 * "CREATE_MARKUP_DATA_SET".
	 */
	protected void createMarkup_actionPerformed()
	{
		fireToolbarPropertyChangeEvent("CREATE_MARKUP_DATA_SET");
	}
	
	/**
	 * Enable state and visibility change together, and the state is remembered for later
	 * reapplication. Before the button exists, the call does nothing and the state is not stored.
	 */
	public void enableSaveLayerButton(boolean enable)
	{
		if (m_saveLyrBtn != null)
		{
			m_saveLyrBtn.setEnabled(enable);
			m_saveLayerEnabled = enable;
			m_saveLyrBtn.setVisible(enable);
			repaint();
		}
	}
	
	public void enableOpenFileButton(boolean enable)
	{
		if (m_openFileBtn != null)
		{
			m_openFileBtn.setEnabled(enable);
			m_openFileEnabled = enable;
			m_openFileBtn.setVisible(enable);
			repaint();
		}
	}
	
	public void enableOpenFile2dButton(boolean enable)
	{
		if (m_openFile2dBtn != null)
		{
			m_openFile2dBtn.setEnabled(enable);
			m_openFile2dEnabled = enable;
			m_openFile2dBtn.setVisible(enable);
			repaint();
		}
	}
	
	/**
	 * Creates the 3D variant with three buttons. The 2D open-file button shares the "Open File"
	 * command with the 3D one, and the listener tells them apart by source, not by command.
	 */
	protected void addMarkupButtons()
	{
		m_saveLyrBtn = addToolBarButtonWithMenu("btnsavelayers3d");
		m_saveLyrBtn.addActionListener(m_markupButtonListener);
		m_saveLyrBtn.setActionCommand("Save Layers");
		
		m_openFileBtn = addToolBarButtonWithMenu("btnopenfile3d");
		m_openFileBtn.addActionListener(m_markupButtonListener);
		m_openFileBtn.setActionCommand("Open File");
		
		m_openFile2dBtn = addToolBarButtonWithMenu("btnopenfile");
		m_openFile2dBtn.addActionListener(m_markupButtonListener);
		m_openFile2dBtn.setActionCommand("Open File");
	}
	
	/**
	 * Creates the 2D variant with only save-layers and open-file, so m_openFile2dBtn is not
	 * assigned here.
	 */
	protected void add2dMarkupButtons()
	{
		m_saveLyrBtn = addToolBarButtonWithMenu("btnsavelayers");
		m_saveLyrBtn.addActionListener(m_markupButtonListener);
		m_saveLyrBtn.setActionCommand("Save Layers");
		
		m_openFileBtn = addToolBarButtonWithMenu("btnopenfile");
		m_openFileBtn.addActionListener(m_markupButtonListener);
		m_openFileBtn.setActionCommand("Open File");
		
	}
	
	/**
	 * Reapplies the remembered enable states; the 2D open-file button is not touched.
	 */
	protected void markupButtonsEnable()
	{
		if (m_saveLyrBtn != null)
		{
			m_saveLyrBtn.setEnabled(m_saveLayerEnabled);
		}
		
		if (m_openFileBtn != null)
		{
			m_openFileBtn.setEnabled(m_openFileEnabled);
		}
	}
	
	/**
	 * A button shows only when its remembered state is enabled and visible is true. For example,
	 * visible=true with m_saveLayerEnabled=false keeps save-layers hidden.
	 */
	protected void markupButtonSetVisible(boolean visible)
	{
		if (m_saveLyrBtn != null)
		{
			m_saveLyrBtn.setVisible(m_saveLayerEnabled && visible);
		}
		
		if (m_openFileBtn != null)
		{
			m_openFileBtn.setVisible(m_openFileEnabled && visible);
		}
		
		if (m_openFile2dBtn != null)
		{
			m_openFile2dBtn.setVisible(m_openFile2dEnabled && visible);
		}
		
	}
	
	/**
	 * Detaches the shared listener from whichever markup buttons exist; the buttons stay on the
	 * toolbar.
	 */
	public void removeListeners()
	{
		if (m_saveLyrBtn != null && m_markupButtonListener != null)
		{
			m_saveLyrBtn.removeActionListener(m_markupButtonListener);
		}
		if (m_openFileBtn != null && m_markupButtonListener != null)
		{
			m_openFileBtn.removeActionListener(m_markupButtonListener);
		}
		if (m_openFile2dBtn != null && m_markupButtonListener != null)
		{
			m_openFile2dBtn.removeActionListener(m_markupButtonListener);
		}
	}
	
	public void shutdown()
	{
	}
	
	/**
	 * Uses the same lookup as the string overload of showHideVisToolbarAndMenuItem: registry label
	 * against item text, first match only.
	 */
	public void setVisToolbarMenuEnable(boolean enable, String menuItem)
	{
		String propVal = registry.getString(menuItem);
		
		for (JMenuItem key : m_map.keySet())
		{
			if (key.getText().equals(propVal))
			{
				key.setEnabled(enable);
				break;
			}
		}
	}
	
	public void setVisToolbarMenuEnable(boolean enable, JMenuItem menuItem)
	{
		if (m_map.containsKey(menuItem))
		{
			menuItem.setEnabled(enable);
		}
	}
	
	/**
	 * Checks only the panel's direct children, comparing with equals.
	 */
	private boolean doesToolbarExistInPanel(final JPanel panel, final JToolBar toolbar)
	{
		
		boolean result = false;
		
		Component components[] = panel.getComponents();
		for (Component component : components)
		{
			if (component instanceof JToolBar && component.equals(toolbar))
			{
				
				result = true;
				break;
			}
		}
		
		return result;
	}
	
	/**
	 * Cookie position 1 docks north horizontally, 2 west vertically, 3 south horizontally and 4
	 * east vertically. With no cookie or no stored value the position is 1, and any other number
	 * adds nothing.
	 */
	private void addToolbarToPanel(final JPanel panel, final JToolBar toolbar)
	{
		int orientation = javax.swing.JToolBar.HORIZONTAL;
		int pos = getToolbarCookieOrientation(toolbar);
		if (doesToolbarExistInPanel(panel, toolbar))
		{
			return;
		}
		if (pos == 1)
		{
			orientation = javax.swing.JToolBar.HORIZONTAL;
			toolbar.setOrientation(orientation);
			panel.add(toolbar, java.awt.BorderLayout.NORTH);
		}
		else if (pos == 2)
		{
			orientation = javax.swing.JToolBar.VERTICAL;
			toolbar.setOrientation(orientation);
			panel.add(toolbar, java.awt.BorderLayout.WEST);
		}
		else if (pos == 3)
		{
			orientation = javax.swing.JToolBar.HORIZONTAL;
			toolbar.setOrientation(orientation);
			panel.add(toolbar, java.awt.BorderLayout.SOUTH);
		}
		else if (pos == 4)
		{
			orientation = javax.swing.JToolBar.VERTICAL;
			toolbar.setOrientation(orientation);
			panel.add(toolbar, java.awt.BorderLayout.EAST);
		}
	}
	
	public void setToolbarLayout(ToolbarDockLayout layout)
	{
		m_toolbarLayout = layout;
	}
	
	/**
	 * Requires setToolbarLayout to have been called first.
	 */
	private void saveToolbarInCookie(boolean saveIt)
	{
		m_toolbarLayout.setCookieSaveState(saveIt);
	}
	
	public void interceptSaveCookie(boolean saveCookie)
	{
		m_toolbarLayout.interceptSaveCookie(saveCookie);
	}
	
	public void setToolbarCookieFileName(Cookie cookie)
	{
		m_toolbarCookie = cookie;
	}
	
	/**
	 * The key is the toolbar's runtime class name plus ".Orientation", so all toolbars of one
	 * class share one position. For example, a class listed under WEST stores "2".
	 */
	private void setToolbarCookieOrientation(JToolBar toolbar, int pos)
	{
		
		if (m_toolbarCookie != null)
		{
			String className = toolbar.getClass().getName();
			String orientationField = className + "." + "Orientation";
			m_toolbarCookie.setString(orientationField, Integer.toString(pos));
		}
	}
	
	/**
	 * Integer.parseInt throws NumberFormatException if the stored value is not numeric.
	 */
	private int getToolbarCookieOrientation(JToolBar toolbar)
	{
		int pos = 1;
		if (m_toolbarCookie != null)
		{
			String className = toolbar.getClass().getName();
			String orientationField = className + "." + "Orientation";
			String value = m_toolbarCookie.getString(orientationField);
			if (value != null)
			{
				pos = Integer.parseInt(value);
			}
		}
		return pos;
	}
	
	/**
	 * Failures on close are logged, not thrown.
	 */
	private void closeToolbarCookieFile()
	{
		try
		{
			m_toolbarCookie.close();
		}
		catch (Exception ie)
		{
			logger.error(ie.getLocalizedMessage(), ie);
		}
	}
	
	/**
	 * The order follows HashMap iteration, not registration order.
	 */
	public JMenuItem[] getToolBarMenuItemNames()
	{
		Set<JMenuItem> keys = m_map.keySet();
		return keys.toArray(new JMenuItem[keys.size()]);
	}
	
	/**
	 * Walks the dock ids in the order north, west, south, east, so index plus one is the position
	 * code that addToolbarToPanel reads. Every registered toolbar whose class is listed is docked,
	 * shown and checked. m_toolbarCookie must be set first.
	 */
	public void toolbarCookieRestoreSequence()
	{
		String toolbarDockPositionIds[] =
		{ java.awt.BorderLayout.NORTH, java.awt.BorderLayout.WEST, java.awt.BorderLayout.SOUTH, java.awt.BorderLayout.EAST };
		for (int i = 0; i < toolbarDockPositionIds.length; i++)
		{
			String[] clazzNames = m_toolbarCookie.getStringArray(toolbarDockPositionIds[i]);
			if (clazzNames != null)
			{
				for (String clazzName : clazzNames)
				{
					for (Map.Entry<JMenuItem, List<JComponent>> entry : m_map.entrySet())
					{
						JPanel panel = (JPanel) entry.getValue().get(0);
						JToolBar tbar = (JToolBar) entry.getValue().get(1);
						
						if (clazzName.equals(tbar.getClass().getName()))
						{
							setToolbarCookieOrientation(tbar, (i + 1));
							closeToolbarCookieFile();
							addToolbarToPanel(panel, tbar);
							tbar.setVisible(true);
							entry.getKey().setSelected(true);
						}
					}
				}
			}
		}
		// After restoring, the layout is told not to save the toolbar cookie.
		saveToolbarInCookie(false);
	}
}
