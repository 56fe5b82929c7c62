package com.teamcenter.rac.classification.common.tree;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.classification.common.G4MSetRootMenu;
import com.teamcenter.rac.classification.common.G4MUserAppContext;
import com.teamcenter.rac.classification.icadmin.hierarchy.ICAHierarchyContext;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.ics.ICSHierarchyNodeDescriptor;
import com.teamcenter.rac.util.FontHelper;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.iPopupMenu;

import java.awt.Component;
import java.awt.Font;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;

/**Popup menu for G4M tree.*/
public class G4MTreePopup implements ActionListener
{
    /**PopupMenu for g4m tree.*/
    private iPopupMenu m_popupMenu = null;
    
    /**Boolean to indicate if tree used in admin mode.*/
    private boolean m_adminMode = false;
    
	/**Popup header menu item.*/
	private JMenuItem m_popupHeader = null;
    
	/**Selected Tree Node. */
	private G4MTreeNode m_treeNode = null;
	/**Source Component. */
	private G4MTree m_tree = null ;
	
	 /**
	  * These strings are stored in the static pending action and later passed as the command name
	  * to fireNodeCommand on paste.
	  */
	 private static final String MOVE = "CutAndPaste";
	 private static final String COPY = "CopyAndPaste";

	/**Pending cut or copy action.*/
    private static String m_moveOrCopyAction = "";
    
	/**Paste menu.*/
	private static JMenuItem m_pasteMenuItem = null;
	
	/**Source of the paste action.An arbitrary tree path.*/
	private static TreePath m_pasteSourcePath;
	
	/**Registry object.*/
	private Registry m_reg;
	
	/*Buttons for popup menu items.They have been defined as instance variables to make them easy to enable/disable. */
	/**Add Image Menu Item.*/
	private JMenuItem m_addImageItem = null;
	/**Add View Menu Item.*/
	private JMenuItem m_addViewItem = null;
	/**Add Class Menu Item.*/
	private JMenuItem m_addClassItem = null;
	/**Add Group Menu Item.*/
	private JMenuItem m_addGroupItem = null;
	/**Add Subclass Menu Item.*/
	private JMenuItem m_addSubClassItem = null;
	/**Cut Class Menu Item.*/
	private JMenuItem m_cutClassItem = null;
	/**Cut Group Menu Item.*/
	private JMenuItem m_cutGroupItem = null;
	/**Copy Group Menu Item.*/
	private JMenuItem m_copyGroupItem = null;
	/**Copy Class Menu Item.*/
	private JMenuItem m_copyClassItem = null;
	/**Refresh MenuItem.*/
	private JMenuItem m_refreshItem = null;
	/**SetRootItem MenuItem.*/
	private JMenuItem m_setRootItem = null;
    /**Send To Item.*/
    private JMenuItem m_sendToItem = null;
	/**Show NodeIds Item.*/
	private JMenuItem m_showIDsItem = null;
	/**Show Instance Count Item.*/
	private JMenuItem m_showInstanceCountItem = null;
	/**Add Current Item.*/
	private JMenuItem m_addCurrentItem = null;
	/**Import Vendor product data menu.*/
	private JMenuItem m_importVendorProductDataItem = null;
	/**Separator placed before the import vendor product data menu.*/
	private final JPopupMenu.Separator m_importSeparator = new JPopupMenu.Separator();
	/**Separator placed before the paste menu in this popup.*/
	private final JPopupMenu.Separator m_pasteSeparator = new JPopupMenu.Separator();

	/**
	 * Constructor implementation.
	 * @param popRef - Reference component of the popup. 
	 * @param nodeType - the node type for which popup is shown.
	 * @param inAdmin - Boolean to tell if the popup is used in admin perspective or not.
	 */
	public G4MTreePopup(G4MTree popRef, String nodeType, boolean inAdmin)
	{
		m_tree = popRef;
	    m_adminMode = inAdmin;
		m_popupMenu = new iPopupMenu();
		addPopupHeader(nodeType);
		
		// The registry is loaded only for these two tree users. Otherwise m_reg stays null and the
		// menu holds only the header.
		if ( m_tree.getTreeUser() instanceof G4MUserAppContext ||
			 m_tree.getTreeUser() instanceof ICAHierarchyContext )
		{
    		m_reg = Registry.getRegistry("com.teamcenter.rac.classification.common.common");
		}
		
		// Without a registry, no node-specific items are added.
		if ( m_reg != null )
		{
			if ( nodeType.equals("Group")  )
			{
				addMenuItem(m_popupMenu, m_reg.getString("g4mTreePopup.menuOption.EXPAND.NAME"         , "!!!Expand"         ));
				addMenuItem(m_popupMenu, m_reg.getString("g4mTreePopup.menuOption.EXPANDALL.NAME"      , "!!!ExpandAll"      ));
		        addMenuItem(m_popupMenu, m_reg.getString("g4mTreePopup.menuOption.COLLAPSE.NAME"       , "!!!Collapse"       ));
		        addMenuItem(m_popupMenu, m_reg.getString("g4mTreePopup.menuOption.COLLAPSEALL.NAME"    , "!!!CollapseAll"    ));
		        m_refreshItem = addMenuItem(m_popupMenu, m_reg.getString("g4mTreePopup.menuOption.REFRESH.NAME", "!!!Refresh"           ));
		        // Outside admin mode, the node is offered for the admin perspective; in admin
		        // mode, for the non-admin one.
		        if ( m_adminMode == false )
		        {
		            m_sendToItem = addMenuItem(m_popupMenu, 
		                                       m_reg.getString("g4mTreePopup.menuOption.SENDTOCLASSIFICATIONADMIN.NAME", "!!!Open in Classification Admin"   ));
		        }
		        else
		        {
		            m_sendToItem = addMenuItem(m_popupMenu, 
		                                       m_reg.getString("g4mTreePopup.menuOption.SENDTOCLASSIFICATION.NAME", "!!!Open in Classification"   ));
		            
		            // Editing items such as Add Image, Add Group, Add Class, Cut and Copy exist
		            // only in admin mode.
		            m_popupMenu.addSeparator();
		            m_addImageItem = addMenuItem(m_popupMenu, 
                                                 m_reg.getString("g4mTreePopup.menuOption.ADDIMAGE.NAME", "!!!Add Image"         ));
                	m_popupMenu.addSeparator();
		            
    		        m_addGroupItem = addMenuItem(m_popupMenu, 
    		                                     m_reg.getString("g4mTreePopup.menuOption.ADDGROUP.NAME", "!!!Add Group"         ));
    		        m_addClassItem = addMenuItem(m_popupMenu, 
    		                                     m_reg.getString("g4mTreePopup.menuOption.ADDCLASS.NAME", "!!!Add Class"         ));

    		        m_popupMenu.addSeparator();

    		        m_cutGroupItem  = addMenuItem(m_popupMenu, 
                                                  m_reg.getString("g4mTreePopup.menuOption.CUTGROUP.NAME", "!!!Cut Group"          ));
                    m_copyGroupItem = addMenuItem(m_popupMenu, 
                                                  m_reg.getString("g4mTreePopup.menuOption.COPYGROUP.NAME", "!!!Copy Group"          ));
		        }
			}
			else if ( nodeType.equals("Class")  )
			{
				addMenuItem(m_popupMenu, m_reg.getString("g4mTreePopup.menuOption.SELECT.NAME"         , "!!!Select"         ));
	            addMenuItem(m_popupMenu, m_reg.getString("g4mTreePopup.menuOption.EXPAND.NAME"         , "!!!Expand"         ));
	            addMenuItem(m_popupMenu, m_reg.getString("g4mTreePopup.menuOption.EXPANDALL.NAME"      , "!!!ExpandAll"      ));
	            addMenuItem(m_popupMenu, m_reg.getString("g4mTreePopup.menuOption.COLLAPSE.NAME"       , "!!!Collapse"       ));
	            addMenuItem(m_popupMenu, m_reg.getString("g4mTreePopup.menuOption.COLLAPSEALL.NAME"    , "!!!CollapseAll"    ));
				m_refreshItem = addMenuItem(m_popupMenu, m_reg.getString("g4mTreePopup.menuOption.REFRESH.NAME", "!!!Refresh"           ));
                m_addCurrentItem = addMenuItem(m_popupMenu, 
                                               m_reg.getString("g4mTreePopup.menuOption.ADDCURRENTCLASS.NAME", "!!!Add current class to root selector"         ));
				m_setRootItem = addMenuItem(m_popupMenu, 
				                            m_reg.getString("g4mTreePopup.menuOption.SETROOTNODE.NAME", "!!!Set Root Node"         ));

                if (m_adminMode==false)
                {
                    m_sendToItem = addMenuItem(m_popupMenu, 
                                                 m_reg.getString("g4mTreePopup.menuOption.SENDTOCLASSIFICATIONADMIN.NAME", "!!!Open in Classification Admin"   ));
                }
                else
                {
                    m_sendToItem = addMenuItem(m_popupMenu, 
                                                 m_reg.getString("g4mTreePopup.menuOption.SENDTOCLASSIFICATION.NAME", "!!!Open in Classification"   ));
                    
                    m_popupMenu.addSeparator();
		            m_addImageItem = addMenuItem(m_popupMenu, 
                                                 m_reg.getString("g4mTreePopup.menuOption.ADDIMAGE.NAME", "!!!Add Image"         ));
		            m_popupMenu.addSeparator();

                    m_addClassItem = addMenuItem(m_popupMenu, 
                                                 m_reg.getString("g4mTreePopup.menuOption.ADDCLASS.NAME", "!!!Add Class"         ));
                    m_addViewItem = addMenuItem(m_popupMenu, 
                                                 m_reg.getString("g4mTreePopup.menuOption.ADDVIEW.NAME", "!!!Add View"         ));
                    // Only the Class branch offers Add SubClass; StorageClass does not.
                    m_addSubClassItem = addMenuItem(m_popupMenu, 
                                                 m_reg.getString("g4mTreePopup.menuOption.ADDSUBCLASS.NAME", "!!!Add SubClass"         ));

                    m_popupMenu.addSeparator();

                    m_cutClassItem   = addMenuItem(m_popupMenu, 
                                                  m_reg.getString("g4mTreePopup.menuOption.CUTCLASS.NAME", "!!!Cut Class"          ));
                    m_copyClassItem  = addMenuItem(m_popupMenu, 
                                                  m_reg.getString("g4mTreePopup.menuOption.COPYCLASS.NAME", "!!!Copy Class"          ));
                }
			}
			else if ( nodeType.equals("StorageClass") )
			{
				addMenuItem(m_popupMenu, m_reg.getString("g4mTreePopup.menuOption.SELECT.NAME"         , "!!!Select"         ));
				addMenuItem(m_popupMenu, m_reg.getString("g4mTreePopup.menuOption.EXPAND.NAME"         , "!!!Expand"         ));
				addMenuItem(m_popupMenu, m_reg.getString("g4mTreePopup.menuOption.EXPANDALL.NAME"      , "!!!ExpandAll"      ));
				addMenuItem(m_popupMenu, m_reg.getString("g4mTreePopup.menuOption.COLLAPSE.NAME"       , "!!!Collapse"       ));
				addMenuItem(m_popupMenu, m_reg.getString("g4mTreePopup.menuOption.COLLAPSEALL.NAME"    , "!!!CollapseAll"    ));
				m_refreshItem = addMenuItem(m_popupMenu, m_reg.getString("g4mTreePopup.menuOption.REFRESH.NAME", "!!!Refresh"           ));
                m_addCurrentItem = addMenuItem(m_popupMenu, 
                                               m_reg.getString("g4mTreePopup.menuOption.ADDCURRENTCLASS.NAME", "!!!Add current class to root selector"         ));
				m_setRootItem = addMenuItem(m_popupMenu, 
						m_reg.getString("g4mTreePopup.menuOption.SETROOTNODE.NAME", "!!!Set Root Node"         ));

                if (m_adminMode==false)
                {
                    m_sendToItem = addMenuItem(m_popupMenu, 
                                               m_reg.getString("g4mTreePopup.menuOption.SENDTOCLASSIFICATIONADMIN.NAME", "!!!Open in Classification Admin"   ));
                }
                else
                {
                    m_sendToItem = addMenuItem(m_popupMenu, 
                                               m_reg.getString("g4mTreePopup.menuOption.SENDTOCLASSIFICATION.NAME", "!!!Open in Classification"   ));
                    
                    m_popupMenu.addSeparator();
		            m_addImageItem = addMenuItem(m_popupMenu, 
                                                 m_reg.getString("g4mTreePopup.menuOption.ADDIMAGE.NAME", "!!!Add Image"         ));
		            m_popupMenu.addSeparator();

                    m_addClassItem = addMenuItem(m_popupMenu, 
                                                 m_reg.getString("g4mTreePopup.menuOption.ADDCLASS.NAME", "!!!Add Class"         ));
                    m_addViewItem = addMenuItem(m_popupMenu, 
                                                 m_reg.getString("g4mTreePopup.menuOption.ADDVIEW.NAME", "!!!Add View"         ));
                    
                    m_popupMenu.addSeparator();
                    
                    m_cutClassItem = addMenuItem(m_popupMenu, 
                                                  m_reg.getString("g4mTreePopup.menuOption.CUTCLASS.NAME", "!!!Cut Class"          ));
                    m_copyClassItem  = addMenuItem(m_popupMenu, 
                                                  m_reg.getString("g4mTreePopup.menuOption.COPYCLASS.NAME", "!!!Copy Class"          ));
                }
			}
			else if ( nodeType.equals("View") || nodeType.equals("SubClass"))
			{
				addMenuItem(m_popupMenu, m_reg.getString("g4mTreePopup.menuOption.SELECT.NAME"         , "!!!Select"         ));
				
				// Outside admin mode, View and SubClass nodes get only Select.
				if ( inAdmin )
				{
					m_popupMenu.addSeparator();
		            m_addImageItem = addMenuItem(m_popupMenu, 
                                                 m_reg.getString("g4mTreePopup.menuOption.ADDIMAGE.NAME", "!!!Add Image"         ));

				    m_popupMenu.addSeparator();
					if ( nodeType.equals("View"))
					{
					    // Copy View and Copy SubClass have no field, so the mode check never
					    // disables them.
					    addMenuItem(m_popupMenu, m_reg.getString("g4mTreePopup.menuOption.COPYVIEW.NAME", "!!!Copy View"       ));
					}
					else if ( nodeType.equals("SubClass"))
					{
					    addMenuItem(m_popupMenu, m_reg.getString("g4mTreePopup.menuOption.COPYSUBCLASS.NAME", "!!!Copy SubClass"       ));
                        m_popupMenu.addSeparator();
	                    addMenuItem(m_popupMenu, m_reg.getString("g4mTreePopup.menuOption.MIGRATESUBCLASSES.NAME", "!!!Migrate SubClasses"       ));
					}
				}
			}
			else if ( nodeType.equals("Root")  || nodeType.equals("Module"))
			{
				addMenuItem(m_popupMenu, m_reg.getString("g4mTreePopup.menuOption.EXPAND.NAME"         , "!!!Expand"         ));
				addMenuItem(m_popupMenu, m_reg.getString("g4mTreePopup.menuOption.EXPANDALL.NAME"      , "!!!Expand All"     ));
				addMenuItem(m_popupMenu, m_reg.getString("g4mTreePopup.menuOption.COLLAPSE.NAME"       , "!!!Collapse"       ));
				addMenuItem(m_popupMenu, m_reg.getString("g4mTreePopup.menuOption.COLLAPSEALL.NAME"    , "!!!CollapseAll"    ));
				m_refreshItem = addMenuItem(m_popupMenu, m_reg.getString("g4mTreePopup.menuOption.REFRESH.NAME", "!!!Refresh"           ));
                m_addCurrentItem = addMenuItem(m_popupMenu, 
                                               m_reg.getString("g4mTreePopup.menuOption.ADDCURRENTCLASS.NAME", "!!!Add current class to root selector"         ));
				m_setRootItem = addMenuItem(m_popupMenu, 
				                            m_reg.getString("g4mTreePopup.menuOption.SETROOTNODE.NAME", "!!!Set Root Node"         ));

				if ( m_adminMode == false )
		        {
		            m_sendToItem = addMenuItem(m_popupMenu, 
		                                       m_reg.getString("g4mTreePopup.menuOption.SENDTOCLASSIFICATIONADMIN.NAME", "!!!Open in Classification Admin"   ));
		        }
		        else
		        {
		            m_sendToItem = addMenuItem(m_popupMenu, 
		                                       m_reg.getString("g4mTreePopup.menuOption.SENDTOCLASSIFICATION.NAME", "!!!Open in Classification"   ));

		            m_popupMenu.addSeparator();
		            // Created disabled, but disableMenuBasedOnMode resets its state on every show.
		            m_addImageItem = addMenuItem(m_popupMenu, 
                                                 m_reg.getString("g4mTreePopup.menuOption.ADDIMAGE.NAME", "!!!Add Image"         ),false);

		            m_popupMenu.addSeparator();
		            m_addGroupItem = addMenuItem(m_popupMenu, 
                                                 m_reg.getString("g4mTreePopup.menuOption.ADDGROUP.NAME", "!!!Add Group"         ));
                    m_addClassItem = addMenuItem(m_popupMenu, 
                                                 m_reg.getString("g4mTreePopup.menuOption.ADDCLASS.NAME", "!!!Add Class"         ));
		        }
                m_popupMenu.addSeparator();
				// Both check boxes start from the tree's current display flags.
				m_showIDsItem = addCheckBoxMenuItem(m_popupMenu, m_reg.getString("g4mTreePopup.menuOption.SHOWNODEIDS.NAME"         , "Show Node IDs"  ),true,m_tree.showNodeId());
				m_showInstanceCountItem = addCheckBoxMenuItem(m_popupMenu, m_reg.getString("g4mTreePopup.menuOption.SHOWINSTANCECOUNT.NAME"         , "Show Instance Count"  ),true,m_tree.showInstanceCount());
			}
		}
	}

	/**
	 * Method to fire the show event for popup menu.
	 * @param treeNode - Source node, over which the popup menu must be displayed as a result of this method.
	 * @param compRef - Source component, upon which the popup menu must be displayed.
	 * @param mouseEvent - The mouse event instance, on which the popup menu should be shown.
	 */
	public void show(G4MTreeNode treeNode, Component compRef, MouseEvent mouseEvent)
	{
		// The node must be non-null; its type and name replace the header text given at
		// construction.
		m_treeNode = treeNode;
		m_popupHeader.setText(m_treeNode.getNodeType() + "  " + m_treeNode.getNodeName());
		
		addAdditionalMenuItems(mouseEvent);
		
		// This runs on every show, so enabled states follow the context's mode at that moment and
		// override the enabled flag given at creation.
		disableMenuBasedOnMode();
		
		// The popup is shown only after items are added, removed and enabled, so it appears with
		// its final contents.
		m_popupMenu.show(compRef, mouseEvent.getX(), mouseEvent.getY());
	}

    /**
     * Method to add additional menu items on the source node. The method does the following:
     * A. Add the paste menu to the tree node. This is done in the following manner.
     * a. Find the current path of the tree.
     * b. Find if the source node can be dropped on the target node.
     * c. If the above is true, then we add the paste menu to the root menu item. 
     *    This is done only if the paste menu is not added already.
     * d. IF the current node cannot be dropped on the target node, there is no point adding the paste menu 
     *    item. Thus we do not do anything in this case.
     * B. Check if the current node is a class, and is a child of GTC root node. 
     * a. If this is true, then we add the import vendor product data menu item.
     * b. If it is not true, then we do not add the menu. This is to be done to be sure that the 
     *    menu item is not wrongly shown on other class nodes.  
     * @param mouseEvent - The source mouse event instance.
     */
    private void addAdditionalMenuItems(MouseEvent mouseEvent)
    {
        /** A. paste menu item related code. */
        if ( m_adminMode == true && m_pasteMenuItem != null )
        {
            // The paste item is one static JMenuItem shared by every popup, and a Swing component
            // has only one parent. Adding it here moves it out of whichever popup held it last.
            // This path comes from the mouse position, not from the tree selection, so paste
            // targets the row under the pointer. It may be null when the click is off any row,
            // and it is passed on unchanged.
            TreePath currentPaste = 
                                     m_tree.getJTree().getPathForLocation(mouseEvent.getX(), mouseEvent.getY());

            int pasteState = m_tree.getTree().checkAcceptDragAdminApp(m_pasteSourcePath, currentPaste);

            // State 3 shows paste for either pending action, state 1 only for a pending copy,
            // and state 2 only for a pending move. Any other value leaves paste off this
            // popup.
            if ( pasteState == 3 ||
                (pasteState == 1 && m_moveOrCopyAction.equals(
                        COPY)) || (pasteState == 2 &&
                        m_moveOrCopyAction.equals(MOVE)))
            {
                // This check stops it from being added twice to the same popup.
                if ( m_pasteMenuItem.getParent() != m_popupMenu )
                {
                    m_popupMenu.add(m_pasteSeparator);
                    m_popupMenu.add(m_pasteMenuItem);
                    // The listener makes a paste click reach this popup, whose m_treeNode is the
                    // paste target. Listeners of popups that held the item before are dropped.
                    for ( ActionListener listener : m_pasteMenuItem.getActionListeners() )
                    {
                        m_pasteMenuItem.removeActionListener(listener);
                    }
                    m_pasteMenuItem.addActionListener(this);
                }
            }
            else
            {
                m_popupMenu.remove(m_pasteSeparator);
                m_popupMenu.remove(m_pasteMenuItem);
            }
        }
        
        /** B. Import Vendor Product Data menu item code. */
        if ( m_reg != null && m_tree.isSelNodeClassAndChildOfGTCRoot(new TreePath(m_treeNode.getPath()))  )
        {
            // The popup instance is reused across shows, so this item is added once and kept while
            // the node qualifies. It is removed as soon as a node that fails the check is shown.
            if ( m_importVendorProductDataItem == null )
            {
                m_popupMenu.add(m_importSeparator);
                m_importVendorProductDataItem = addMenuItem(m_popupMenu, 
                                           m_reg.getString("g4mTreePopup.menuOption.ImportVendorProductData.NAME", "!!!Import Vendor Product Data..."));
            }
        }
        else
        {
            if ( m_importVendorProductDataItem != null )
            {
                m_popupMenu.remove(m_importSeparator);
                m_popupMenu.remove(m_importVendorProductDataItem);
                m_importVendorProductDataItem = null;
            }
        }
    }

	/**
	 * Method to add the popup header.
	 * @param header - Popup menu header text.
	 */
	private void addPopupHeader(String header)
	{
		// The header is added directly, without this popup as listener, so clicking it runs no
		// action here.
		m_popupHeader = new JMenuItem(header);
		Font f = m_popupHeader.getFont();
		f = FontHelper.getItalicFont(f,-1);
		m_popupHeader.setFont(f);
		m_popupHeader.setForeground(SystemColor.activeCaptionText);
		m_popupHeader.setBackground(SystemColor.controlShadow);
		m_popupMenu.add(m_popupHeader);
		// The two separators set the header apart from the node items.
		m_popupMenu.addSeparator();
		m_popupMenu.addSeparator();
	}

	/**
	 * Method to add a menu item.
	 * @param popUp - The popup menu to which the item is to be added.
	 * @param menuText - The menu text.
	 * @return The JMenuItem created.
	 */
	private JMenuItem addMenuItem(JPopupMenu popUp, String menuText)
	{
	    return addMenuItem(popUp, menuText, true);
	}
	
    /**
     * Method to add a menu item.
     * @param popUp - The popup menu to which the item is to be added.
     * @param menuText - The menu text.
     * @param enabled - Boolean to indicate if the menu is to be enabled or disabled.
     * @return The JMenuItem created.
     */
	private JMenuItem addMenuItem(JPopupMenu popUp, String menuText, boolean enabled)
	{
		// Every item registers this popup as its listener, so all clicks are dispatched by text in
		// actionPerformed.
		JMenuItem menuItem = popUp.add(menuText);
		menuItem.addActionListener(this);
		menuItem.setEnabled(enabled);
		return menuItem;
	}
	
	/**
     * Method to add a check box menu item.
     * @param popUp - The popup menu to which the item is to be added.
     * @param menuText - The menu text.
     * @param enabled - Boolean to indicate if the menu is to be enabled or disabled.
     * @param isSelected - if true, this menu will be shown as it is selected in popupmenu
     * @return The JMenuItem created.
     */
    private JMenuItem addCheckBoxMenuItem(JPopupMenu popUp, String menuText, boolean enabled,boolean isSelected)
    {
        // The initial check state comes from the tree. A click toggles both the box and, in
        // actionPerformed, the tree flag, so the two stay in step.
        JMenuItem menuItem = popUp.add(new JCheckBoxMenuItem(menuText,isSelected));
        menuItem.addActionListener(this);
        menuItem.setEnabled(enabled);
        return menuItem;
    }

	/**
     * Method to handle the action when one of the popup menu items is clicked.
	 */
    @Override
    public void actionPerformed(ActionEvent ae)
    {
    	JMenuItem mItem = (JMenuItem)ae.getSource();

    	// Items are told apart by their displayed text, compared with the same registry keys the
    	// constructor used. Two items with equal text would run the same branch. Any text matched
    	// by no branch falls through to the last else and is forwarded as a node command.
    	if ( mItem.getText().equals(m_reg.getString("g4mTreePopup.menuOption.EXPAND.NAME"         , "!!!Expand"         )))
    	{
    	    // Depth 1 opens one level; -1 at the next branch opens all levels.
    	    m_tree.expand(m_treeNode, 1, true);
    	}
    	else if ( mItem.getText().equals(m_reg.getString("g4mTreePopup.menuOption.EXPANDALL.NAME"      , "!!!Expand All"     )))
    	{
            m_tree.expand(m_treeNode, -1, true);
    	}
    	else if ( mItem.getText().equals(m_reg.getString("g4mTreePopup.menuOption.COLLAPSE.NAME"       , "!!!Collapse"       )))
    	{
    	    TreePath path = new TreePath(m_treeNode.getPath());
        	m_tree.getJTree().collapsePath(path);
    	}
    	else if ( mItem.getText().equals(m_reg.getString("g4mTreePopup.menuOption.COLLAPSEALL.NAME"    , "!!!Collapse All"     )))
    	{
    	    m_tree.collapseAll(m_treeNode);
    	}
    	else if ( mItem.getText().equals(m_reg.getString("g4mTreePopup.menuOption.REFRESH.NAME"        , "!!!Refresh"        )))
    	{
    	    if ( m_tree.isEnabled() )
    	    {
                // The refresh is bracketed by true and false calls so the tree knows it is inside
                // a refresh.
                m_tree.fireNodeClickedOnRefresh(true);
    	        // The second argument is false only for the root node.
    	        m_treeNode.refresh(true,!m_treeNode.isRoot(),true);
                m_tree.fireNodeClickedOnRefresh(false);
    	    }
    	}
        else if ( mItem.getText().equals(m_reg.getString("g4mTreePopup.menuOption.ADDCURRENTCLASS.NAME"        , "!!!Add current class to root selector")))
        {
            // The node's descriptor id and name are added to the root selector.
            G4MSetRootMenu rootMenu = m_tree.getTreeUser().getContext().getSetRootMenu();
            ICSHierarchyNodeDescriptor desc = m_treeNode.getICSDescriptor();
            rootMenu.addClassToMenu(desc.getId(),desc.getName());
        }
        else if ( mItem.getText().equals(m_reg.getString("g4mTreePopup.menuOption.SETROOTNODE.NAME"        , "!!!Set Root Node")))
        {
            if ( m_tree.isEnabled() )
            {
                m_tree.getTreeUser().getContext().getSetRootMenu().setRoot(m_treeNode.getICSDescriptor().getId(),
                                                                           m_treeNode.getICSDescriptor().getName()
                                                                          );
            }
        }
        else if ( mItem.getText().equals(m_reg.getString("g4mTreePopup.menuOption.SENDTOCLASSIFICATION.NAME", "!!!Open in Classification"   )))
        {
            if ( m_tree.isEnabled() )
            {
                TCComponent cmpEntry = null;
                try
                {
                    // The component is looked up by the node's UID. If the lookup throws, the
                    // error is logged and no perspective is opened.
                    cmpEntry = m_tree.getTreeUser().getClassificationService().getTCComponent(m_treeNode.getICSDescriptor().getUid());
                    InterfaceAIFComponent[] components = new InterfaceAIFComponent[1];
                    components[0] = cmpEntry;
                    String perspective = "com.teamcenter.rac.classification.icm.ClassificationPerspective";
                    // The perspective is opened before the component is opened into it.
                    Activator.getDefault().openPerspective(perspective);
                    Activator.getDefault().openComponents(perspective, components);
                }
                catch ( TCException e )
                {
                    final String name = e.getLocalizedMessage();
                    Logger logger = Logger.getLogger(G4MTreePopup.class);
                    logger.error(name, e);
                }
            }
        }
        else if ( mItem.getText().equals(m_reg.getString("g4mTreePopup.menuOption.SENDTOCLASSIFICATIONADMIN.NAME", "!!!Open in Classification Admin"   )))
        {
            if ( m_tree.isEnabled() )
            {
                TCComponent cmpEntry = null;
                try
                {
                    cmpEntry = m_tree.getTreeUser().getClassificationService().getTCComponent(m_treeNode.getICSDescriptor().getUid());
                    InterfaceAIFComponent[] components = new InterfaceAIFComponent[1];
                    components[0] = cmpEntry;
                    String perspective = "com.teamcenter.rac.classification.icadmin.ClassificationAdminPerspective";
                    Activator.getDefault().openPerspective(perspective);
                    Activator.getDefault().openComponents(perspective, components);
                }
                catch ( TCException e )
                {
                    final String name = e.getLocalizedMessage();
                    Logger logger = Logger.getLogger(G4MTreePopup.class); 
                    logger.error(name, e);
                }
            }
        }
        else if ( mItem.getText().equals(m_reg.getString("g4mTreePopup.menuOption.SHOWNODEIDS.NAME"        , "!!!Show Node Id's"  )))
        {
            if ( m_tree.isEnabled() )
            {
	            // The tree flag is flipped, labels are rebuilt from the root down, and then the
	            // clicked node is refreshed.
	            m_tree.toggleShowNodeId();		
	            m_tree.getRootNode().setNodeLabel();
	            m_treeNode.refresh(true);
            }
        }
        else if ( mItem.getText().equals(m_reg.getString("g4mTreePopup.menuOption.SHOWINSTANCECOUNT.NAME"        , "!!!Show Instance Count"  )))
        {
            if ( m_tree.isEnabled() )
            {
                m_tree.toggleShowInstanceCount();
                m_treeNode.refresh(true);
            }
        }
		else if ( mItem.getText().equals("Show Node specific Icons") )
		{
		    if ( m_tree.isEnabled() )
		    {
				m_tree.toggleUseNodeSpecificIcons();		
				m_treeNode.refresh(true);
		    }
		}
		else if ( mItem.getText().equals("SetRootNode") )
		{
		    if ( m_tree.isEnabled() )
		    {
				// The new root is expanded right away so its children are visible.
				G4MTreeNode rNode = m_tree.setRootNode(m_treeNode,true);
				TreePath tp = new TreePath(rNode);
				m_tree.getTree().expandPath(tp);
		    }
		}
		else if ( mItem.getText().equals("ResetRootNode") )
		{
			if ( m_tree.isEnabled() )
			{
			    G4MTreeNode rNode = m_tree.resetRootNode();
			    TreePath tp = new TreePath(rNode);
				m_tree.getTree().expandPath(tp);
			}
		}
		else if ( mItem.getText().equals(m_reg.getString("g4mTreePopup.menuOption.CUTGROUP.NAME", "!!!Cut Group"          )) ||
                  mItem.getText().equals(m_reg.getString("g4mTreePopup.menuOption.CUTCLASS.NAME", "!!!Cut Class"          )) )
		{
		    if ( m_tree.isEnabled() )
		    {
	            // The source path is the tree's current selection, not a path built from
	            // m_treeNode.
	            m_tree.setNodeToPaste(m_treeNode);
	            setPasteSourcePath(m_tree.getTree().getSelectionPath());
	            // addPasteMenuItem labels the shared item from m_treeNode's type, so it must run
	            // while m_treeNode is still the cut node. The item only appears in a popup when
	            // addAdditionalMenuItems next accepts it.
	            addPasteMenuItem();
	            // The pending action is static, so a cut in one popup makes paste available in
	            // every other admin-mode popup.
	            m_moveOrCopyAction = MOVE;
		    }
		}
		else if ( mItem.getText().equals(m_reg.getString("g4mTreePopup.menuOption.COPYGROUP.NAME",  "!!!Copy Group" )) ||
		          mItem.getText().equals(m_reg.getString("g4mTreePopup.menuOption.COPYCLASS.NAME",  "!!!Copy Class" )) ||
                  mItem.getText().equals(m_reg.getString("g4mTreePopup.menuOption.COPYVIEW.NAME",   "!!!Copy View"  )) ||
                  mItem.getText().equals(m_reg.getString("g4mTreePopup.menuOption.COPYSUBCLASS.NAME","!!!Copy SubClass" ))  )
		{
		    if ( m_tree.isEnabled() )
		    {
	            m_tree.setNodeToPaste(m_treeNode);
	            setPasteSourcePath(m_tree.getTree().getSelectionPath());
	            addPasteMenuItem();
	            m_moveOrCopyAction = COPY;
		    }
		}
		else if ( mItem.getText().equals(m_reg.getString("g4mTreePopup.menuOption.PASTEVIEW",     "!!!Paste View"  )) ||
                  mItem.getText().equals(m_reg.getString("g4mTreePopup.menuOption.PASTESUBCLASS","!!!Paste SubClass"  )) ||
                  mItem.getText().equals(m_reg.getString("g4mTreePopup.menuOption.PASTEGROUP",   "!!!Paste Group"  )) ||
                  mItem.getText().equals(m_reg.getString("g4mTreePopup.menuOption.PASTECLASS",   "!!!Paste Class" )))
		{
		    if ( m_tree.isEnabled() )
		    {
		        // An empty pending action means no cut or copy is waiting, and the click is
		        // ignored.
		        if ( m_moveOrCopyAction.equals("") == false )
		        {
		            m_tree.fireNodeCommand(m_moveOrCopyAction, m_treeNode.getNodeType(), m_treeNode.getNodeName());
		            // After a paste, the shared static state is cleared and the item is dropped
		            // from this popup. The next cut or copy then builds a fresh item, and no popup
		            // offers paste until then.
		            m_moveOrCopyAction = "";
		            m_popupMenu.remove(m_pasteSeparator);
		            m_popupMenu.remove(m_pasteMenuItem);
		            setPasteSourcePath(null);
		            m_pasteMenuItem = null;
		        }
		    }
		}
		else
		{
			// The active path is set before the command is fired, so the receiver sees this node
			// as the target. Select, Add Image, Add Group, Add Class, Add View, Add SubClass,
			// Migrate SubClasses and Import Vendor Product Data all take this branch.
			m_tree.setActiveTreePath(new TreePath(m_treeNode.getPath()));
			m_tree.fireNodeCommand(mItem.getText(), m_treeNode.getNodeType(), m_treeNode.getNodeName());
		}
    }
    
    /**
     * Sets the source path of the paste action.
     * @param path - The tree path of the node to be pasted.
     */
    private static void setPasteSourcePath(TreePath path)
    {
        // The field is static, so this changes the paste source seen by every popup instance.
        m_pasteSourcePath = path;
    }
    
    
    /**
     * Disables the menuItem based on current mode.
     */
    private void disableMenuBasedOnMode()
    {
        boolean enable = true;

        // In modes 4 and 8, every stored item below is disabled except Add Image, which is enabled
        // only in those modes. Items created without a field, such as Expand, Select or Copy View,
        // are never touched here.
        if( m_tree.getTreeUser().getContext().getMode() == 4 ||
        		m_tree.getTreeUser().getContext().getMode() == 8 )
        {
            enable = false;
        }
        
        // Each field stays null unless this node type and admin flag created it, hence the checks.
        if( m_addGroupItem != null )
        {
            m_addGroupItem.setEnabled(enable);
        }
        if( m_addClassItem != null )
        {
            m_addClassItem.setEnabled(enable);
        }
        if( m_addSubClassItem != null )
        {
            m_addSubClassItem.setEnabled(enable);
        }
        if( m_cutClassItem != null )
        {
            m_cutClassItem.setEnabled(enable);
        }
        if( m_cutGroupItem != null )
        {
            m_cutGroupItem.setEnabled(enable);
        }
        if( m_copyGroupItem != null )
        {
            m_copyGroupItem.setEnabled(enable);
        }
        if( m_copyClassItem != null )
        {
            m_copyClassItem.setEnabled(enable);
        }
        if( m_addViewItem != null )
        {
            m_addViewItem.setEnabled(enable);
        }
        if( m_refreshItem != null )
        {
            m_refreshItem.setEnabled(enable);
        }
        if( m_addCurrentItem != null )
        {
            m_addCurrentItem.setEnabled(enable);
        }
        if( m_setRootItem != null )
        {
            m_setRootItem.setEnabled(enable);
        }
        if( m_sendToItem != null )
        {
            m_sendToItem.setEnabled(enable);
        }
		if( m_showIDsItem != null )
		{
		    m_showIDsItem.setEnabled(enable);
		}
		if( m_showInstanceCountItem != null )
		{
		    m_showInstanceCountItem.setEnabled(enable);
		}
		if( m_pasteMenuItem != null )
		{
		    m_pasteMenuItem.setEnabled(enable);
		}
		if( m_addImageItem != null )
		{
		    m_addImageItem.setEnabled(!enable);
		}
		
    }
	
	/**
	 * Adds the menuItem depending upon the nodeType the paste menuItem will be added with appropriate string.
	 */
	private void addPasteMenuItem()
	{
	    // The label follows the type of the node being cut or copied. Class, StorageClass and
	    // SMLClass all share "Paste Class". For any other type the item is left as it was, and it
	    // stays null if none exists yet.
	    if ( m_treeNode.getNodeType().equals("Group") )
	    {
	        if ( m_pasteMenuItem == null )
	        {
	            m_pasteMenuItem = new JMenuItem(m_reg.getString("g4mTreePopup.menuOption.PASTEGROUP", "!!!Paste Group"));
	        }
	        else
	        {
	            m_pasteMenuItem.setText(m_reg.getString("g4mTreePopup.menuOption.PASTEGROUP", "!!!Paste Group"));
	        }
	    }
	    else if ( m_treeNode.getNodeType().equals("View") )
	    {
	        if ( m_pasteMenuItem == null )
	        {
	            m_pasteMenuItem = new JMenuItem(m_reg.getString("g4mTreePopup.menuOption.PASTEVIEW", "!!!Paste View"));
	        }
	        else
	        {
	            m_pasteMenuItem.setText(m_reg.getString("g4mTreePopup.menuOption.PASTEVIEW", "!!!Paste View"));
	        }
	    }
	    else if ( m_treeNode.getNodeType().equals("SubClass") )
	    {
	        if ( m_pasteMenuItem == null )
	        {
	            m_pasteMenuItem = new JMenuItem(m_reg.getString("g4mTreePopup.menuOption.PASTESUBCLASS", "!!!Paste SubClass"));
	        }
	        else
	        {
	            m_pasteMenuItem.setText(m_reg.getString("g4mTreePopup.menuOption.PASTESUBCLASS", "!!!Paste SubClass"));
	        }
	    }
	    else if ( m_treeNode.getNodeType().equals("Class") || m_treeNode.getNodeType().equals("StorageClass") || m_treeNode.getNodeType().equals("SMLClass") )
	    {
	        if ( m_pasteMenuItem == null )
	        {
	            m_pasteMenuItem = new JMenuItem(m_reg.getString("g4mTreePopup.menuOption.PASTECLASS", "!!!Paste Class"));
	        }
	        else
	        {
	            m_pasteMenuItem.setText(m_reg.getString("g4mTreePopup.menuOption.PASTECLASS", "!!!Paste Class"));
	        }
	    }
	}
}
