package com.teamcenter.rac.util.viewer;

import com.teamcenter.rac.util.Cookie;
import com.teamcenter.rac.util.iPopupMenu;
import com.teamcenter.rac.util.log.Debug;
import com.ugs.plmvis.components.Viewer3DBean;

import java.awt.BorderLayout;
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
import java.util.Iterator;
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

/**
 *   TCEBaseToolbar is the base class for various viewer toolbars.
 *   <p>
 *   It manages the toolbars that can be shown or hidden through popup menu items, the
 *   markup buttons (SaveLayers, OpenFile and CreateMarkup) and the toolbar placement
 *   stored in a cookie.
 * 
 */

@SuppressWarnings("serial")
public class TCEBaseToolbar extends TCEToolbar
{

	    private static final Logger logger = Logger.getLogger(TCEBaseToolbar.class);
	    static
	    {
	        // Debug.java has its own roll-your-own logging framework - make sure
	        // log4j still works as a default in case that's how things were set up already.
	        if ( !logger.isDebugEnabled() && Debug.isOn("ViewerToolbar")) 
	        {
	            // Raises log4j to DEBUG when the Debug flag "ViewerToolbar" is on, so either
	            // switch enables this class's debug output.
	            logger.setLevel(Level.DEBUG);
	        }

	    }

	    // Map of each menu item to the JPanel and JToolBar it controls
	    private final Map<JMenuItem, List<JComponent>> m_map = new HashMap<JMenuItem, List<JComponent>>();
	    private iPopupMenu m_menu;
	    protected MenuMouseAdapter m_menuMouseAdapter;
	    private Cookie m_toolbarCookie;
	    private ToolbarDockLayout m_toolbarLayout;

	    // Markup buttons
	    private JButton m_saveLyrBtn;
	    private JButton m_openFileBtn;
	    private JButton m_openFile2dBtn;

	    // Requested enable state of the markup buttons
	    private boolean m_saveLayerEnabled = false;
	    private boolean m_openFileEnabled = false;
	    private boolean m_openFile2dEnabled = false;

	    protected boolean m_mkButtonEnable = false;

	    // PropertyChangeSupport
	    private PropertyChangeSupport m_propertySupport;

	    // Local listener for the markup buttons
	    private MarkupButtonActionListener m_markupButtonListener;

	    /**
	     * Creates a new instance of TCEBaseToolbar
	     * 
	     * @param arg  passed on to the TCEToolbar constructor
	     * @param m_bean  the viewer bean
	     */
	    public TCEBaseToolbar(int arg, Viewer3DBean m_bean)  
	    {
	        super(arg);
	        m_menu = new iPopupMenu();
	        m_menuMouseAdapter = new MenuMouseAdapter(m_menu);
	        
	        // Common code during construction
	        initializeToolbarBase(m_bean);
	    }

	    /**
	     * Common code to initialize the toolbar and core buttons
	     */
	    void initializeToolbarBase(Viewer3DBean m_bean)
	    {
		    // Setup the PropertyChangeSupport class for the viewer parent to fire events 
		    m_propertySupport = new PropertyChangeSupport(this);

		    // Define the listener for triggering the open file and save layer action.
		    // Both buttons should be defined in subclasses.
		    m_markupButtonListener = new MarkupButtonActionListener();	 
	    }
	
	
	    /**
	     * Used to fire the specified property change event for the listeners
	     * 
	     * @param EventProperty - the CreateToolBarButtonProperty to be fired
	     */
	    public void fireToolbarPropertyChangeEvent(String EventProperty)
	    {
	        PropertyChangeEvent pce = null;

	        // Create the PropertyCHangeEvent
	        pce = new PropertyChangeEvent( this,  EventProperty, null,	null);
	        // Fire the event
	        m_propertySupport.firePropertyChange(pce);
	    }

	    /**
	     * Used to add Viewer Toolbar PropertyChangeListeners
	     * 
	     * @param pcl
	     *            PropertyChangeListener
	     */
	    public void addButtonPropertyChangeListener(PropertyChangeListener pcl)
	    {
	        // m_propertySupport is set during construction, so this check passes for any
	        // constructed toolbar.
	        if ( m_propertySupport != null ) 
	        {
	            m_propertySupport.addPropertyChangeListener(pcl);
	        }
	    }

	    /**
	     * Removes a listener from the toolbar's property change support
	     * 
	     * @param listener
	     */
	    @Override
	    public void removePropertyChangeListener(PropertyChangeListener listener) 
	    {
	        // Removes from m_propertySupport, the list that addButtonPropertyChangeListener
	        // fills, and from the component's own listeners.
	        if ( m_propertySupport != null ) 
	        {
	            m_propertySupport.removePropertyChangeListener(listener);
	        }
	        super.removePropertyChangeListener(listener);
	    }
	    /**
	     * Adds and returns a menu item which will be used to listen for toolbar manipulations.
	     */
	    @Override
	    protected final JMenuItem addMenuItem(String keyName)
	    {
	        final JMenuItem mitem = super.addMenuItem(keyName);
	        // Every item added here toggles its toolbar. The handler requires the item to be a key
	        // in m_map, which addVisToolbarAndMenuItem arranges straight after this call.
	        mitem.addActionListener(new ActionListener()
	        {
	            @Override
	            public void actionPerformed(ActionEvent event)
	            {
	                final Object actionObj = event.getSource();                
	                showHideVisToolbarAndMenuItem(actionObj);
	            }
	        });
	        // Items appear in m_menu in the order they are added.
	        m_menu.add(mitem);
	        if ( logger.isDebugEnabled() ) 
	        {
	            logger.debug(" added MenuItem  " + mitem.getText() );
	        }
	        return mitem;
	    }

	    /**
	     * Adds the specified toolbar to the specified panel with a menu item defined by
	     * the specified keyName. This is called by the viewer panel to add the menu item to
	     * dynamically enable\disable viewer toolbars
	     * 
	     * @param contain JPanel where the Toolbar should be added
	     * @param toolBar the Toolbar which should be visible\hidden based on the menu item state.
	     * @param keyName keyName used to define the menu item which controls the Toolbar state.
	     * @return true if success, false otherwise
	     */
	    public boolean addVisToolbarAndMenuItem(JPanel contain, JToolBar toolBar,
	            String keyName) 
	    {
	        // register the menuMouseAdapter and a ActionListener on the toolbar
	        toolBar.invalidate();
	        contain.validate();		
	        // Releasing the right mouse button on the toolbar itself opens the toolbar menu.
	        toolBar.addMouseListener(m_menuMouseAdapter);
	        final JMenuItem mitem = addMenuItem(keyName);
	        final List<JComponent> list = new ArrayList<JComponent>();
	        // Put the JPanel and toolBar as a ArrayList in the map so that
	        // toolBar can be added to JPanel when the corresponding menu item is
	        // selected. Ensure the index into the ArrayList is the same location used elsewhere
	        list.add(0, contain);
	        list.add(1, toolBar);
	        // Each value list holds the panel at index 0 and the toolbar at index 1.
	        // showHideVisToolbarAndMenuItem(Object) and toolbarCookieRestoreSequence read those
	        // positions. Lookups by key name compare menu text, so each keyName should give a
	        // distinct text; with duplicates, HashMap order decides which item wins.
	        m_map.put(mitem, list);

	        // New toolbars start unselected and hidden. They appear only once their item is
	        // selected or the cookie restore picks them.
	        mitem.setEnabled(true);

	        // The toolbar stays hidden until its menu item is selected
	        toolBar.setVisible(false);
	        mitem.setSelected(false);

	        if (logger.isDebugEnabled()) 
	        {
	            logger.debug("added Toolbar " + toolBar.getName() + " and showing with MenuItem  " +
						mitem.getText());
	        }
	        // Always returns true.
	        return true;
	    }

	    /**
	     * Sets the selection state of all toolbar menu items
	     * @param menuItemSelected
	     */
	    public void setTCEMenuItemSelected(boolean menuItemSelected)
	    {
	        final Set<JMenuItem> set = m_map.keySet();
	        final Iterator<JMenuItem> itr = set.iterator();
	        while( itr.hasNext() ) 
	        {
	            final JMenuItem mitem = itr.next();
	            // setSelected fires no ActionEvent, so this changes only the check marks; toolbars
	            // are neither shown nor hidden.
	            mitem.setSelected(menuItemSelected);
	            if ( logger.isDebugEnabled() ) 
	            {
	                logger.debug("setTCEMenuItemSelected " + mitem.getText() + " is " +	mitem.isSelected());
	            }
	        }
	    }

	    /**
	     * This is for use when you wish to set the toolbar visibility programmatically. 
	     * Use the property key of the Toolbar's menu item. 
	     * 
	     * @param toolbarVisible when true indicate the toolbar visibility
	     * @param keyName keyName used to define the menu item which controls the Toolbar state.
	     */
	    public void showHideVisToolbarAndMenuItem(boolean toolbarVisible, String keyName)
	    {
	        // Matches by the displayed text from the registry, not by key. An unknown key changes
	        // nothing, and only the first match in HashMap order is handled.
	        final String menuText = registry.getString(keyName);
	        final Set<JMenuItem> set = m_map.keySet();
	        final Iterator<JMenuItem> itr = set.iterator();
	        while( itr.hasNext() ) 
	        {
	            final JMenuItem mitem = itr.next();
	            if (mitem.getText().equals(menuText)) 
	            {
	                mitem.setSelected(toolbarVisible);
	                // Called explicitly because setSelected does not fire the item's action
	                // listener.
	                showHideVisToolbarAndMenuItem(mitem);
	                break;
	            }
	        }
	    }

	    /**
	     * Selects the specified JMenuItem and shows or hides its toolbar accordingly.
	     * 
	     * @param toolbarVisible when true indicate the toolbar visibility
	     * @param mitem which controls the Toolbar state.
	     */
	    public void showHideVisToolbarAndMenuItem(boolean toolbarVisible, JMenuItem mitem)
	    {
	        // Items not registered through addVisToolbarAndMenuItem are ignored.
	        if ( m_map.containsKey(mitem) ) 
	        {
	            mitem.setSelected(toolbarVisible);
	            showHideVisToolbarAndMenuItem(mitem);
	        }
	    }

	    /**
	     * Called internally, when menu item is selected
	     * 
	     * @param obj the menu item specified object containing the Toolbar's JPanel and JToolBar objects
	     */
	    public void showHideVisToolbarAndMenuItem(Object obj)
	    {
	        // obj must be a JMenuItem key of m_map. Any other value leaves list null and the next
	        // lines throw.
	        final List<JComponent> list = m_map.get(obj);
	        final JMenuItem mitem = (JMenuItem)obj;
	        final JPanel toolPanel = (JPanel) list.get(0);
	        final JToolBar toolbar = (JToolBar) list.get(1);
	        // Logic to display or hide the corresponding toolbar,
	        // based on the menu item selection state.
	        if ( mitem.isSelected() ) 
	        {
	            mitem.setEnabled(true);
	            // Placed by the orientation stored in the cookie. A toolbar already in the panel
	            // is left where it is.
	            addToolbarToPanel(toolPanel, toolbar);
	            toolbar.setVisible(true);
	            if ( logger.isDebugEnabled() )
	            {
	                logger.debug("Showing Toolbar " + toolbar.getName() + " and MenuItem  " + mitem.getText());
	            }
	        } 
	        else 
	        {
	            // Removing a toolbar that is not in the panel does nothing.
	            toolPanel.remove(toolbar);
	            toolbar.setVisible(false);
	            if ( logger.isDebugEnabled() ) 
	            {
	                logger.debug("Hiding Toolbar " + toolbar.getName() + " and MenuItem  " +mitem.getText() + "from the panel");
	            }
	        }
	    }

	    /**
	     * Adds a toolbar button which shows the toolbar popup menu on
	     * right-mouse-up.
	     * 
	     * @return JButton
	     */
	    protected JButton addToolBarButtonWithMenu(String keyName)
	    {
	        // The button also opens the toolbar menu on right-click release, in addition to its
	        // own action.
	        JButton button = addToolBarButton(keyName);
	        button.addMouseListener(m_menuMouseAdapter);
	        return button;
	    }

	    /**
	     * Enables all menu items corresponding to the VIS toolbars.
	     */
	    public void updateVISMenuItemsState()
	    {
	        final Set<JMenuItem> set = m_map.keySet();
	        for( Iterator<JMenuItem> itr = set.iterator(); itr.hasNext();)
	        {
	            JMenuItem menuItem = itr.next();
	            // Enables every registered item, overriding any earlier
	            // setVisToolbarMenuEnable(false).
	            menuItem.setEnabled( true );
	        }
	    }

	    /**
	     * Gets the toolbar as defined by its unique key name. The key name should be a property key
	     * of the toolbar's menu item.
	     * @param keyName key name defined by JToolBar
	     * @return the JToolBar, otherwise null in case if not found.
	     */
	    public JToolBar getToolBarByKey(String keyName)
	    {
	        // Returns the first toolbar whose item text matches the registry text for keyName.
	        final String menuText = registry.getString(keyName);
	        for( Map.Entry<JMenuItem,List<JComponent>> entry : m_map.entrySet() )
	        {
	            final JMenuItem menuItem = entry.getKey();
	            if (menuItem.getText().equals(menuText))
	            {
	                Iterator<JComponent> it2 = entry.getValue().iterator();
	                while ( it2.hasNext() )
	                {
	                    final JComponent comp = it2.next();
	                    if ( comp instanceof JToolBar ) 
	                    {
	                        return (JToolBar)comp;
	                    }
	                }
	            }
	        }
	        return null;
	    }
	    
	    protected void savelayers_actionPerformed() 
	    {
	        // Derived classes will perform the defined functionality
	    }

	    protected void openFile_actionPerformed()
	    {
	        // Derived classes will perform the defined functionality
	    }

	    protected void createMarkup_actionPerformed()
	    {
	        // Listeners receive this property name with null old and new values.
	        fireToolbarPropertyChangeEvent("CREATE_MARKUP_DATA_SET");
	    }

	    
	    public void enableSaveLayerButton( boolean enable )
	    {
	    	// Before the button exists the call does nothing, and the request is not stored. An
	    	// enabled request also makes the button visible, and a disabled one hides it.
	    	if( m_saveLyrBtn != null)
	    	{
	    		m_saveLyrBtn.setEnabled( enable );
	    		// Always store the request state
	        	m_saveLayerEnabled=enable;
	        	// Adjust the visible state as well
	        	m_saveLyrBtn.setVisible( enable );	        	  
	        	repaint();
	    	}	    	  
	    }

	    public void enableOpenFileButton( boolean enable )
	    {
	    	// Same rule as enableSaveLayerButton.
	    	if( m_openFileBtn != null)
	    	{
	    		m_openFileBtn.setEnabled( enable );
	    		// Always store the request state
	        	m_openFileEnabled=enable;
	        	// Adjust the visible state as well
	        	m_openFileBtn.setVisible( enable );	        	  
	        	repaint();
	    	}	    	  
	    }

	    public void enableOpenFile2dButton( boolean enable )
	    {
	    	// Same rule as enableSaveLayerButton.
	    	if( m_openFile2dBtn != null)
	    	{
	    		m_openFile2dBtn.setEnabled( enable );
	    		// Always store the request state
	        	m_openFile2dEnabled=enable;
	        	// Adjust the visible state as well
	        	m_openFile2dBtn.setVisible( enable );	        	  
	        	repaint();
	    	}	    	  
	    }
	    
	    
	    protected void addMarkupButtons()
	    {
	    	// added for 3d markup
	    	m_saveLyrBtn = addToolBarButtonWithMenu( "btnsavelayers3d" );
	    	// The listener dispatches by comparing the event source with m_saveLyrBtn,
	    	// m_openFileBtn and m_openFile2dBtn, so these fields must keep the button references.
	    	// The action command is not used.
	    	m_saveLyrBtn.addActionListener( m_markupButtonListener );
	    	m_saveLyrBtn.setActionCommand("Save Layers"); //$NON-NLS-1$

	    	// added for 3d markup
	    	m_openFileBtn = addToolBarButtonWithMenu( "btnopenfile3d" );
	    	m_openFileBtn.addActionListener( m_markupButtonListener );                                      
	    	m_openFileBtn.setActionCommand("Open File"); //$NON-NLS-1$

	    	// Add the 2d markup button from 2d toolbar 
	    	m_openFile2dBtn = addToolBarButtonWithMenu( "btnopenfile" );
	    	m_openFile2dBtn.addActionListener( m_markupButtonListener );                                      
	    	// This shares its command text with m_openFileBtn, but dispatch by source still sends
	    	// it to createMarkup_actionPerformed.
	    	m_openFile2dBtn.setActionCommand("Open File"); //$NON-NLS-1$
	    }	    


	    // Separated to allow markup buttons to be added at the correct location
	    protected void add2dMarkupButtons()
	    {
	    	// Reuses the same fields as addMarkupButtons. If both are called, the fields keep the
	    	// buttons made last, and only those are dispatched, enabled and shown through the
	    	// methods here.
	    	m_saveLyrBtn = addToolBarButtonWithMenu( "btnsavelayers" );
	    	m_saveLyrBtn.addActionListener( m_markupButtonListener );
	    	m_saveLyrBtn.setActionCommand("Save Layers"); //$NON-NLS-1$

	    	m_openFileBtn = addToolBarButtonWithMenu( "btnopenfile" );
	    	m_openFileBtn.addActionListener( m_markupButtonListener );
	    	m_openFileBtn.setActionCommand("Open File"); //$NON-NLS-1$
	    }
	    
	    
	    
	  
	    /**
	     * Reapplies the stored enable requests; m_openFile2dBtn is not touched here.
	     */
	    protected void markupButtonsEnable()
	    {
	    	if( m_saveLyrBtn != null )
	    	{
	    		m_saveLyrBtn.setEnabled( m_saveLayerEnabled );
	    	}
	    	if( m_openFileBtn != null )
	    	{
	    		m_openFileBtn.setEnabled( m_openFileEnabled );
	    	}	    	
	    }

	    protected void markupButtonSetVisible( boolean visible )
	    {
	    	if( m_saveLyrBtn != null )
	    	{
	    		// A button shows only when it was requested enabled and visible is true.
	    		m_saveLyrBtn.setVisible( m_saveLayerEnabled && visible );
	    	}
	    	if( m_openFileBtn != null )
	    	{
	    		m_openFileBtn.setVisible( m_openFileEnabled && visible );
	    	}
	    	if( m_openFile2dBtn != null )
	    	{
	    		m_openFile2dBtn.setVisible( m_openFile2dEnabled && visible );
	    	}		    	
	    }
	    
	   
	    public void removeListeners()
	    {
	    	// Each button exists only after addMarkupButtons or add2dMarkupButtons has run.
	    	if( m_saveLyrBtn != null
	    		&&	m_markupButtonListener != null )
	    	{
	    		m_saveLyrBtn.removeActionListener( m_markupButtonListener );
	    	}
	    	if( m_openFileBtn != null
		    		&&	m_markupButtonListener != null )
		    	{
		    		m_openFileBtn.removeActionListener( m_markupButtonListener );
		    	}
	    	if( m_openFile2dBtn != null
			    		&&	m_markupButtonListener != null )
			    	{
	    				m_openFile2dBtn.removeActionListener( m_markupButtonListener );
			    	}	    	
	    }
	    
	    
	    /**
	     * Wrap up everything needed to shut the toolbar down.
	     */
	    public void shutdown()
	    {
	    }
	   
	    
	    /**
	     * Enable or disable the Vis toolbar menu item based on the specified key.
	     * 
	     * @param enable true to show, false otherwise. 
	     * @param keyName keyName used to define the menu item which controls the Toolbar state.
	     */
	    public void setVisToolbarMenuEnable(boolean enable, String keyName)
	    {
	        final String menuText = registry.getString(keyName);
	        final Set<JMenuItem> set = m_map.keySet();
	        final Iterator<JMenuItem> itr = set.iterator();
	        while( itr.hasNext() ) 
	        {
	            JMenuItem mitem = itr.next();
	            if (mitem.getText().equals(menuText))
	            {
	                mitem.setEnabled(enable);
	                break;
	            }
	        }
	    }

	    /**
	     * Enable or disable the specified menu item based on the specified boolean. The MenuItem should
	     * already be established by calling 
	     * @see addVisToolbarAndMenuItem
	     * @param enable true when to enable the menu item
	     * @param mitem the menu item to enable or disable
	     */
	    public void setVisToolbarMenuEnable(boolean enable, JMenuItem mitem)
	    {
	        if ( m_map.containsKey(mitem) ) 
	        {
	            mitem.setEnabled(enable);
	        }
	    }

	   
	    /**
	     * Checks to see if the specified Toolbar exists in the specified container
	     * 
	     * @param JPanel contain container where the Toolbar should be added.
	     * @param JToolBar toolBar the Toolbar which should be visible\hidden based on the menu item state.
	     */
	    private boolean doesToolbarExistInPanel(JPanel contain, JToolBar toolbar) {
			boolean foundTB = false;

			Component[] compList = contain.getComponents();

			for (Component comp : compList) {
				if (comp instanceof JToolBar) {
					if (comp.equals(toolbar)) {
						foundTB = true;
						break;
					}
				}
			}
			return foundTB;
		}

	    /**
	     * Adds the specified Toolbar to the specified container
	     * 
	     * @param JPanel contain container where the Toolbar should be added.
	     * @param JToolBar toolBar the Toolbar which should be visible\hidden based on the menu item state.
	     */
	    private void addToolbarToPanel(JPanel contain, JToolBar toolBar) {
	    	int orientation = 1;
	    	
	    	// Read before the presence check. A stored value outside 1 to 4 adds nothing.
	    	orientation = getToolbarCookieOrientation(toolBar);
	    	
	    	// avoid adding the toolbar to the panel if it is already there.
	    	if (doesToolbarExistInPanel( contain, toolBar ) )
	    		return;

	    	// Stored placement: 1 = north, 2 = west, 3 = south, 4 = east
	    	if (orientation == 1) {
	    		toolBar.setOrientation(JToolBar.HORIZONTAL);
    			contain.add(toolBar, BorderLayout.NORTH);
	    	} else if (orientation == 2) {
	    		toolBar.setOrientation(JToolBar.VERTICAL);
    			contain.add(toolBar, BorderLayout.WEST);
	    	} else if (orientation == 3) {
	    		toolBar.setOrientation(JToolBar.HORIZONTAL);
    			contain.add(toolBar, BorderLayout.SOUTH);
	    	} else if (orientation == 4) {
	    		toolBar.setOrientation(JToolBar.VERTICAL);
    			contain.add(toolBar, BorderLayout.EAST);
	    	}
	    }

	    /**
	     * Sets the toolbarLayout class
	     * 
	     * @param toolbarLayout toolbar layout
	     */
	    public void setToolbarLayout(ToolbarDockLayout toolbarLayout) {
	        m_toolbarLayout = toolbarLayout;
	    }

	    /**
	     * Set whether toolbars are recorded in a cookie (File) or not. 
	     * 
	     * @param boolean state 
	     */
	    private void saveToolbarInCookie(boolean state) {
	        // Requires setToolbarLayout to have been called first.
	        m_toolbarLayout.setCookieSaveState(state);
	    }

	    /**
	     * Passes the specified state on to the toolbar layout's interceptSaveCookie.
	     * 
	     * @param boolean state 
	     */
	    public void interceptSaveCookie(boolean state) {
	        // Requires setToolbarLayout to have been called first.
	        m_toolbarLayout.interceptSaveCookie(state);
	    }

	    /**
	     * Set which cookie we are suppose to record the information in
	     * 
	     * @param Cookie t 
	     */
	    public void setToolbarCookieFileName(Cookie t) {
	        m_toolbarCookie = t;
	    }

	    /**
	     * Set the orientation of the toolbar if we have a cookie defined
	     * 
	     * @param JToolBar toolBar 
	     * @param int Orientation
	     */
	    private void setToolbarCookieOrientation(JToolBar toolBar, int orientation) {
	        String toolbarCookieString;

	        if (m_toolbarCookie != null) {
	            // A toolbar of class a.b.FooBar uses the key "a.b.FooBar.Orientation"; toolbars of
	            // the same class share one entry.
	            toolbarCookieString = toolBar.getClass().getName() + ".Orientation";
	            m_toolbarCookie.setString(toolbarCookieString,
							Integer.toString(orientation));
	        }

	    }

	    /**
	     * Get the orientation of the toolbar if we have a cookie defined
	     * 
	     * @param JToolBar toolBar 
	     * @return int Orientation, 1 (north) when none is stored
	     */
	    private int getToolbarCookieOrientation(JToolBar toolBar) {
	        String toolbarCookieString;
			String toolbarCookieOrientation;
			// With no cookie or no stored entry, the default 1 places the toolbar north.
			int orientation = 1;

	        if (m_toolbarCookie != null) {
	            toolbarCookieString = toolBar.getClass().getName() + ".Orientation";
	            toolbarCookieOrientation = m_toolbarCookie.getString(toolbarCookieString);
	            if (toolbarCookieOrientation != null) {
	                // A stored value that is not an integer makes parseInt throw
	                // NumberFormatException.
	                orientation = Integer.parseInt(toolbarCookieOrientation);
	            }
	        }
	        return orientation;
	    }

	    /**
	     * Closes the edit session on the toolbar cookie file.
	     */
	    private void closeToolbarCookieFile() {
	        try {
	            // Requires setToolbarCookieFileName first. Errors from close are logged, not
	            // passed on.
	            m_toolbarCookie.close();
	        } catch (Exception e) {
	            logger.error(e.getLocalizedMessage(), e);
	        }
	    }

	    /**
	     * 
	     * @return The JMenu names as an array.
	     */
	    public JMenuItem[] getToolBarMenuItemNames()
	    {
	        final Set<JMenuItem> set = m_map.keySet();
	        // The order follows the HashMap and is unspecified.
	        return set.toArray(new JMenuItem[set.size()]);
	    }

	    /**
	     * Restore the toolbars based on what was set in the cookie file.
	     */
	    public void toolbarCookieRestoreSequence() {
	    	// This order must match the 1 to 4 codes in addToolbarToPanel. Index i is stored as
	    	// i+1, so WEST at index 1 becomes 2.
	    	String[] orientations = { BorderLayout.NORTH,
	    					BorderLayout.WEST,
	    					BorderLayout.SOUTH,
	    					BorderLayout.EAST
	                                };
	    	String[] oblist;
	    	
	        for (int i=0; i<orientations.length;i++) {
	        	
	        // Under each BorderLayout name, the cookie holds the class names of the toolbars
	        // docked there. This requires a cookie set through setToolbarCookieFileName.
	        oblist = m_toolbarCookie.getStringArray(orientations[i]);

	        if (oblist != null) {
	            for (String tempToolbar : oblist) {
	                // Locate the toolbar whose class name matches
	                for (Map.Entry<JMenuItem,List<JComponent>> entry : m_map.entrySet()) 
	                {
	                    final JPanel contain = (JPanel) entry.getValue().get(0);
	                    final JToolBar toolBar = (JToolBar) entry.getValue().get(1);

	                    // Check the toolbar name match
	                    if (tempToolbar.equals(toolBar.getClass().getName())) 
	                    {
	                        // Set orientation, update the menu item, add the toolbar to the panel
	                        setToolbarCookieOrientation(toolBar, i+1);
	                        // close after changes to prevent conflict later
	                        closeToolbarCookieFile();
	                        // The orientation is written before this call because
	                        // addToolbarToPanel reads it back from the cookie.
	                        addToolbarToPanel(contain, toolBar);
	                        toolBar.setVisible(true);
	                        final JMenuItem mitem = entry.getKey();
	                        // Marks the item so the menu matches the restored toolbar.
	                        mitem.setSelected(true);
	                    }
	                }
	            }
	        }
	    }
            // Turns off cookie recording in the layout once the restore ends; m_toolbarLayout must
            // already be set.
            saveToolbarInCookie(false);
	    }

	    /**
	     * Local Action Listener for the markup buttons
	     */
	    class MarkupButtonActionListener implements ActionListener
	    {
	        public void actionPerformed(ActionEvent e)
	        {
	            final Object source = e.getSource();
	            if ( source == m_openFileBtn )            
	            {
	                openFile_actionPerformed();
	            }
	            else if ( source == m_saveLyrBtn )
	            {
	                savelayers_actionPerformed();
	            }
	            else if ( source == m_openFile2dBtn )
	            {
	                createMarkup_actionPerformed();
	            }
	        }
	        
	    }
	    /**
	     * 
	     * This class implements the MouseAdapter interface. This is used to bring up a PopupMenu upon releasing
	     * a mouse button on a toolbar
	     * 
	     */
	    protected class MenuMouseAdapter extends MouseAdapter
	    {
	        private final iPopupMenu m_menu;

	        /**
	         * Creates an instance of MenuMouseAdapter based on a specific PopupMenu
	         * 
	         * @param popMenu
	         *            The PopupMenu that must display at the end of a mouse button release
	         */
	        public MenuMouseAdapter(iPopupMenu popMenu)
	        {
	            super();
	            m_menu = popMenu;
	        }

	        @Override
	        public void mouseReleased(MouseEvent e)
	        {
	            // Opens on release, not press, of the right button. A null menu ignores the click.
	            if ( SwingUtilities.isRightMouseButton(e) ) 
	            {
	                if ( m_menu == null ) 
	                {
	                    return;
	                }
	                if ( m_menu.isLightWeightPopupEnabled() ) 
	                {
	                    // Switched to heavyweight before showing and never switched back, so the
	                    // menu opens in its own window.
	                    m_menu.setLightWeightPopupEnabled(false);
	                }
	                // The coordinates are relative to the component that received the release.
	                m_menu.show((Component) e.getSource(), e.getX(), e.getY());
	            }
	        }
	    }

	    
	}
