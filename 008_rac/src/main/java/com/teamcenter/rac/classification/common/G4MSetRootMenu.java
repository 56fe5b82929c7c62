/*
 * Shows the current root of a classification tree as a label and, when clicked, posts a popup menu
 * for choosing another root. The menu is rebuilt from two preferences on every popup; each holds
 * flat (class ID, name) pairs. A root entry comes first, then site entries, then user entries,
 * then an optional filter entry and an add-current-class entry. Each menu item's action listener
 * stores its text in m_selectedEntry, and a shared mouse listener then reads it. A left click
 * re-roots the tree, adds the selected class or opens FilterDialog; a right click offers to remove
 * a user entry. FilterDialog maps the library types in a preference to display names from a list
 * of values, and on OK pushes their internal values into the tree model's filter.
 */
package com.teamcenter.rac.classification.common;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.classification.common.tree.G4MTree;
import com.teamcenter.rac.classification.common.tree.G4MTreeNode;
import com.teamcenter.rac.explorer.search.dialog.MultiIconLabel;
import com.teamcenter.rac.kernel.ListOfValuesInfo;
import com.teamcenter.rac.kernel.TCComponentListOfValues;
import com.teamcenter.rac.kernel.TCComponentListOfValuesType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.ics.ICSHierarchyNodeDescriptor;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.FontHelper;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Painter;
import com.teamcenter.rac.util.RACColors;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.iPopupMenu;
import com.teamcenter.rac.util.log.Debug;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class G4MSetRootMenu extends MultiIconLabel implements ActionListener
{
    /**
     * Holds this instance so the anonymous listener below can pass it as the invoker of the remove
     * popup, because inside the listener this refers to the listener.
     */
    private G4MSetRootMenu m_menu;
    private AbstractG4MContext m_context;
    private Registry m_reg;
    private TCPreferenceService m_prefService;
    private TCSession m_session;
    /**
     * m_entriesClassIDs, m_entriesNames, m_entriesToolTips and m_entriesIcons are parallel: the
     * same index describes one menu entry. retrieveSetRootMenuEntries replaces all four before
     * each popup.
     */
    private String[] m_entriesClassIDs;
    private String[] m_entriesNames;
    private String[] m_entriesToolTips;
    private ImageIcon[] m_entriesIcons;
    /**
     * Holds the visible name of the last item clicked, not its class ID; getClassIDForName maps it
     * back.
     */
    private String m_selectedEntry;
    /**
     * m_siteEntries and m_userEntries are flat pairs read from preferences: even indices hold
     * class IDs and odd indices hold names.
     */
    private String[] m_siteEntries;
    private String[] m_userEntries;
    private G4MTree m_tree = null;
    private boolean m_showFilterMenu;
    /**
     * Created on first use and then kept, so the dialog and its last selection survive between
     * openings.
     */
    private FilterDialog m_filterDialog = null;
    private static final Logger logger = Logger.getLogger(G4MSetRootMenu.class);
    

    /**
     * When the "G4M" debug flag is on, the logger is raised to DEBUG unless debug output is
     * already enabled.
     */
    static
    {
        if (Debug.isOn("G4M"))
            if (!logger.isDebugEnabled()) {
                logger.setLevel(Level.DEBUG);
            }
    }

    /**
     * The tree must be non-null, because its root label is read in the super call before any field
     * is set. The constructor registers itself with the context and caches the session and
     * preference service for later calls.
     */
    public G4MSetRootMenu(AbstractG4MContext context,G4MTree tree,boolean showFilter)
    {
        super(tree.getRoodNodeLabel(false), Registry.getRegistry("com.teamcenter.rac.classification.common.common").getImageIcon("g4mTree.RootNode.ICON"), new Color(200, 200, 200));

        logger.debug("Constructor");
        m_menu=this;
        m_context    = context;
        m_reg        = m_context.getRegistry();
        m_context.setSetRootMenu(this);
        m_session    = m_context.getSession();
        m_tree       = tree;
        m_showFilterMenu = showFilter;
        m_prefService = m_session.getPreferenceService();
    }
    
    /**
     * Rebuilds the menu data and posts a popup of all entries at the click position on this label.
     */
    public void postPopupEvent(MouseEvent e)
    {
        logger.debug(e);
        // A single adapter is shared by every item. It acts on m_selectedEntry, so it depends on
        // actionPerformed having stored the clicked item's text.
        MouseAdapter ma = new MouseAdapter ()
        {
            public void mouseReleased(MouseEvent evt)
            {	
                logger.debug("Mouse Button: "+evt.getButton());
                if (evt.getButton()==MouseEvent.BUTTON1)
                {
                    logger.debug("actionPerformed() m_selectedEntry: "+m_selectedEntry);
                    // The menu names in retrieveSetRootMenuEntries come from the same registry
                    // keys and defaults, so these equals checks detect the two special entries.
                    if(m_selectedEntry.equals(m_reg.getString("addClass", "!!!Add Current Class")))
                    {
                        addCurrentClassToMenu();
                    }
                    else if(m_selectedEntry.equals(m_reg.getString(" filterLibraries ", "!!! Filter Classification Hierarchy")))
                    {
                    	addCurrentLibrariesToMenu();
                    }
                    else
                    {
                        // Any other entry is a root choice. The name maps back to its class ID,
                        // and when names repeat, the first match wins.
                        setRoot(getClassIDForName(m_selectedEntry),null);
                    }
                }
                else if (evt.getButton()==MouseEvent.BUTTON3)
                {
                    
                    // A right click opens a one-item popup that removes the clicked entry from the
                    // user preference.
                    iPopupMenu pm = new iPopupMenu();
                    JMenuItem mi = new JMenuItem(MessageFormat.format(m_reg.getString("removeEntry"),
                                                                      new Object[] { m_selectedEntry }), m_reg.getImageIcon("remove.ICON"));
                    mi.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent ml_evt)
                        {
                            logger.debug("Remove selected entry: "+m_selectedEntry);
                            // entries are (class ID, name) pairs; only the names at odd indices are compared
                            for(int i=0; i+1<m_siteEntries.length; ++i)
                            {
                                // Steps i onto the name index. For a length-4 array, index 1 is
                                // checked, then the loop moves to 2 and this step moves to 3; at 4
                                // the condition fails.
                                ++i;
                                if(m_siteEntries[i].equals(m_selectedEntry))
                                {
                                    MessageBox.post(m_reg.getString("siteEntryCantBeRemoved",
                                                                    "!!!You are trying to remove a site entry from the set root menu.\nSite entries can not be removed."),
                                                    m_reg.getString("siteEntryCantBeRemoved.TITLE", "!!!Site Entry"),
                                                    MessageBox.INFORMATION);
                                    // Site entries cannot be removed here; the user sees a message
                                    // and nothing changes.
                                    return;
                                }
                            }
                            for(int i=0; i<m_userEntries.length; ++i)
                            {
                                ++i;
                                if(m_userEntries[i].equals(m_selectedEntry))
                                {
                                    // Builds an array two shorter that drops the name at i and its
                                    // class ID at i-1. For example, [A,a,B,b] with "b" at index 3
                                    // becomes [A,a].
                                    String[] newEntries = new String[m_userEntries.length-2];
                                    for(int j=0,k=0; j<m_userEntries.length; ++j)
                                    {
                                        if(j!=i && j!=i-1)
                                        {
                                            newEntries[k] = m_userEntries[j];
                                            ++k;
                                        }
                                    }
                                    try
                                    {
                                        // Only the preference is updated. The visible menu
                                        // reflects the removal the next time it is built. A
                                        // failure is logged and not shown.
                                        m_prefService.setStringArray(1, "ICS_root_selector_entries", newEntries);
                                    }
                                    catch (TCException e)
                                    {
                                        logger.error(e.getClass().getName(), e);
                                    }
                                    // Stops after the first matching name, so only one of several
                                    // user entries with that name is removed.
                                    return;
                                }
                            }
                        }
                    });
                    pm.add(mi);
                    pm.show(m_menu, evt.getX(), evt.getY());
                }
            }
        };
        
        // Rereads both preferences, so entries added or removed since the last popup appear now.
        retrieveSetRootMenuEntries();
        iPopupMenu popupmenu = new iPopupMenu()
        {
            public void paint(Graphics g)
            {
                Painter.paintHorizontalGradient(this, g, RACColors.MENU_ITEM_DARK_BACKGROUND, RACColors.MENU_ITEM_LIGHT_BACKGROUND);
                super.paint(g);
            }
        };
        for (int i=0; i<m_entriesNames.length; ++i)
        {
            JMenuItem mi = new JMenuItem(m_entriesNames[i], m_entriesIcons[i])
            {
                public void paint(Graphics g)
                {
                    Painter.paintHorizontalGradient(this, g, RACColors.MENU_ITEM_DARK_BACKGROUND, RACColors.MENU_ITEM_LIGHT_BACKGROUND);
                    super.paint(g);
                }
            };
            // The last entry is always add-current-class. It gets an italic font and a separator
            // above it.
            if (i==m_entriesNames.length-1)
            {
                mi.setFont(FontHelper.getItalicFont(this.getFont(), Font.PLAIN));
                popupmenu.addSeparator();
            }
            mi.setOpaque(false);
            mi.setEnabled(true);
            mi.setToolTipText(m_entriesToolTips[i]);
            // JMenuItem's action command defaults to its text, so actionPerformed records the
            // entry name.
            mi.addActionListener(this);
            popupmenu.add(mi);
            mi.addMouseListener(ma);
        }
        popupmenu.show(this, e.getX(), e.getY());
    }

    /**
     * Rebuilds the parallel entry arrays from the site and user preferences. Example: 4 site
     * strings, 2 user strings and the filter on give 2+1+2+1 = 6 slots: root at 0, site at 1 and
     * 2, user at 3, filter at 4 and add-class at 5.
     */
    private void retrieveSetRootMenuEntries()
    {
        logger.debug("");
        // Replaces the context registry stored by the constructor. From here on, every lookup in
        // this class uses this registry.
        m_reg = Registry.getRegistry(this);
        m_siteEntries = m_prefService.getStringArray(
            4, "ICS_default_root_selector_entries");
        m_userEntries = m_prefService.getStringArray(
            1, "ICS_root_selector_entries");
        int length = 2; // root node + "add current class"
        if (m_showFilterMenu)
        	++length;
        // Arrays of length 0 or 1 add no slots, and integer division drops an odd trailing
        // element.
        if (null != m_siteEntries && m_siteEntries.length>1)
        {
            length += m_siteEntries.length/2;
        }
        if (null != m_userEntries && m_userEntries.length>1)
        {
            length += m_userEntries.length/2;
        }

        m_entriesClassIDs = new String[length];
        m_entriesNames    = new String[length];
        m_entriesToolTips = new String[length];
        m_entriesIcons    = new ImageIcon[length];

        // The root class ID depends on whether the context is the admin application.
        m_entriesClassIDs[0] = m_context.isAdminApp()?"SAM":"ICM";
        m_entriesNames[0]    = m_tree.getRoodNodeLabel(false);
        m_entriesToolTips[0] = m_reg.getString("g4mTree.LABEL", "!!!Classification Root");
        m_entriesIcons[0]    = m_reg.getImageIcon("g4mTree.RootNode.ICON");

        for (int i=0; null != m_siteEntries && m_siteEntries.length>1 && i < m_siteEntries.length/2; ++i)
        {
            m_entriesClassIDs[i+1] = m_siteEntries[2*i];
            m_entriesNames[i+1]    = m_siteEntries[2*i+1];
            m_entriesToolTips[i+1] = m_siteEntries[2*i+1];
            m_entriesIcons[i+1]    = getIconForClass(m_siteEntries[2*i]);
        }
        for (int i=0; null != m_userEntries && m_userEntries.length>1 && i < m_userEntries.length/2; ++i)
        {
            // User entries are placed directly after the site entries.
            int index = 0;
            if(null != m_siteEntries)
            {
                index += (m_siteEntries.length / 2);
            }
            m_entriesClassIDs[i+1+index] = m_userEntries[2*i];
            m_entriesNames[i+1+index]    = m_userEntries[2*i+1];
            m_entriesToolTips[i+1+index] = m_userEntries[2*i+1];
            m_entriesIcons[i+1+index]    = getIconForClass(m_userEntries[2*i]);
        }

        // The add-class slot has an empty class ID, because the listener recognises it by name,
        // not by ID.
        m_entriesClassIDs[length-1] = "";
        m_entriesNames[length-1] = m_reg.getString("addClass", "!!!Add Current Class");
        m_entriesToolTips[length-1] = m_reg.getString("addClass", "!!!Add Current Class");
        m_entriesIcons[length -1] = m_reg.getImageIcon("g4mAddCompButton.ICON");
        // The filter entry takes the second-to-last slot only when enabled; otherwise that slot is
        // the last site or user entry.
        if (m_showFilterMenu)
        {
        	m_entriesClassIDs[length-2]="";
            m_entriesNames[length-2] = m_reg.getString(" filterLibraries ", "!!! Filter Classification Hierarchy");
            m_entriesToolTips[length-2] = m_reg.getString(" filterLibraries", "!!! Filter Classification Hierarchy");
            m_entriesIcons[length-2]  = m_reg.getImageIcon("g4mFilterClassificationHierarchy.ICON");
        }
    }

    private ImageIcon getIconForClass(String ClassID)
    {
        return m_reg.getImageIcon("g4mTree.StorageClassNode.ICON");
    }

    /**
     * Stores the clicked item's action command, which is its text, for the mouse listener to use.
     */
    public void actionPerformed(ActionEvent evt)
    {
        m_selectedEntry = evt.getActionCommand();
    }
    
    /**
     * Opens the library-type filter dialog. The first call creates it, owned by the context's
     * classification dialog if there is one and otherwise by the desktop frame. Later calls
     * restore the selection last confirmed with OK.
     */
    private void addCurrentLibrariesToMenu()
    {
    	if(m_filterDialog == null)
    	{
    		G4MInClassDialog classificationdialog = m_context.getClassificationDialog();
    		if(classificationdialog == null)
    		{
    			AIFDesktop desktop = AIFUtility.getCurrentApplication().getDesktop();
        		m_filterDialog = new FilterDialog(desktop);
    		}
    		else
    		{
    			m_filterDialog = new FilterDialog(classificationdialog);
    		}
    	}
    	else
    	{
    		m_filterDialog.updateUserSelection();
    	}
    	m_filterDialog.setVisible(true);
    }
    
    
    /**
     * Describes the node at depth 0. If it does not exist, the user is told and the tree is left
     * unchanged. The name argument is only logged.
     */
    public void setRoot(String id, String name)
    {
        logger.debug(id+" - "+name);
        ICSHierarchyNodeDescriptor icsnd = m_session.getClassificationService().describeNode(id, 0);
        if(icsnd == null)
        {
            MessageBox.post(MessageFormat.format(m_reg.getString("noClassFound", "!!!No class found with ID {0}"), id),
                            m_reg.getString("noClassFound.TITLE", "!!!No class found"), MessageBox.INFORMATION);
            return;
        }
        G4MTreeNode node = null;
        // The two root IDs get a node with the fixed type "Root" and a label from the tree; every
        // other ID gets a node built from its descriptor.
        if(icsnd.getId().equals("ICM") || icsnd.getId().equals("SAM"))
        {
            String label=icsnd.getId().equals("ICM")?m_tree.getIcmNodeLabel(icsnd):m_tree.getSamNodeLabel();
            node = new G4MTreeNode(m_tree, "Root", icsnd.getId(), label);
        }
        else
            node = new G4MTreeNode(m_tree, icsnd);
        // After replacing the tree root, the label's title and icon follow the new root node.
        m_tree.setRootNode(node, true);
        this.setTitle(node.getNodeLabel(), node.getIcon(true));
    }

    /**
     * Linear search by name that returns the first matching class ID, or an empty string when no
     * name matches.
     */
    private String getClassIDForName(String name)
    {
        for (int i=0; i<m_entriesNames.length; ++i)
        {
            if(m_entriesNames[i].equals(name))
            {
                logger.debug(name+" -> "+m_entriesClassIDs[i]);
                return m_entriesClassIDs[i];
            }
        }
        return "";
    }

    /**
     * Adds the tree's selected class to the user entries, or shows a message when nothing is
     * selected.
     */
    private void addCurrentClassToMenu()
    {
        logger.debug("");
        G4MTreeNode node = m_tree.getSelectedNode();
        if(node==null)
        {
            MessageBox.post(m_reg.getString("noClassSelected", "!!!Please select at first a class in the tree!"),
                            m_reg.getString("noClassSelected.TITLE", "!!!No class selected"), MessageBox.INFORMATION);
            return;
        }
        ICSHierarchyNodeDescriptor icsnd = node.getICSDescriptor();
        addClassToMenu(icsnd.getId(), icsnd.getName());
    }

    /**
     * Prompts for an entry name prefilled with the class name; cancelling returns null and stores
     * nothing. The pair is appended to the user preference, so (B,"b") turns [A,a] into [A,a,B,b].
     * Duplicates are not checked, and a failure is only logged.
     */
    public void addClassToMenu(String classID, String className)
    {
        String entryName = (String)JOptionPane.showInputDialog(
            this,
            m_reg.getString("specifyName1.NAME", "!!!Please specify the menu entry name for class")+"\n"+
            m_reg.getString("specifyName2.NAME", "!!!ID:")+"\t"+classID+"\n"+
            m_reg.getString("specifyName3.NAME", "!!!Name:")+"\t"+className,
            m_reg.getString("specifyName.TITLE", "!!!Define Entry Name"),
            JOptionPane.QUESTION_MESSAGE,
            null,
            null,
            className
            );
        if (entryName==null) return;
        try
        {
            String[] newEntries = null;
            String entries[] = m_prefService.getStringArray(
                1, "ICS_root_selector_entries");
            int offset = 0;
            // A missing preference is treated as empty, so the new array holds just this pair.
            if(null==entries)
            {
                offset = 0;
            }
            else
            {
                offset = entries.length;
            }
            newEntries = new String[offset+2];
            if(null!=entries)
            {
                System.arraycopy(entries, 0, newEntries, 0, offset);
            }
            newEntries[offset+0] = classID;
            newEntries[offset+1] = entryName;
            m_prefService.setStringArray(1, "ICS_root_selector_entries", newEntries);
        }
        catch (TCException e)
        {
            logger.error(e.getClass().getName(), e);
        }
    }
    /*********************************************************************

               inner class FilterDialog

    *********************************************************************/
    class FilterDialog extends AbstractAIFDialog
    {
    	/**
    	 * Replaced by a list backed by listModel in initializeDialog; all later code uses that
    	 * list.
    	 */
    	JList selectedList = new JList();
    	/**
    	 * Indices selected when OK was last accepted, reapplied by updateUserSelection.
    	 */
    	int selectedIndices[] = null;
    	
    	/**
    	 * Both constructors hide the dialog on close instead of disposing it, so one instance can
    	 * be shown again.
    	 */
    	FilterDialog(Frame p)
        {
            super(p);
            setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
            initializeDialog();
        }
        FilterDialog(Dialog d)
        {
            super(d);
            setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
            initializeDialog();
        }
        private void initializeDialog()
        {
            setTitle(m_reg.getString("icaAddFilter.TITLE", "!!!Set Filter Criteria"));

            // The OK listener is attached further down, after the map and list model it reads are
            // built.
            JButton ok = new JButton(m_reg.getString("g4mOK.NAME"));
            
            JButton cancel = new JButton(m_reg.getString("icaHierarchyPanel.cancel.LABEL"));
            cancel.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ml_evt) {
                	setVisible(false);
                }
            });
            
            JPanel buttonpanel = new JPanel(new ButtonLayout());
            buttonpanel.add(ok);
            buttonpanel.add(cancel);
            
            DefaultListModel listModel = new DefaultListModel();
       		selectedList = (new JList(listModel));
    		JScrollPane jscrollpane = new JScrollPane(selectedList);
    		jscrollpane.setPreferredSize(new Dimension(200, 80));
    		// These values are internal library type names. The list shows each one through its
    		// display name where the list of values knows it.
    		String[] filterLibraryTypes = m_prefService.getStringArray(
                    4, "ICS_FilterBy_Library_types");// getting the values from preference 
            String[] filterLibraryTypesFinalValues=filterLibraryTypes;
            int filterLibraryTypesSize=filterLibraryTypes.length;
            // Maps display value to internal value. If the lookup throws, the error is shown and
            // the map stays partly filled or empty, so raw preference values are listed.
            HashMap map = new HashMap();
    		try
    		{
	    		TCComponentListOfValues listOfValues = TCComponentListOfValuesType.findLOVByName(m_context.getSession(), "Fnd0LibraryType");
				Object valueOfLOV[] = null;
				Object displayValueOfLOV[]=null;
				if(listOfValues != null)
				{
				    ListOfValuesInfo listOfValuesInfo = listOfValues.getListOfValues();
				    Object listOfValue[] = listOfValuesInfo.getListOfValues();
				    for(int i = 0; i < listOfValue.length;i++)
				    {
				    	map.put(listOfValuesInfo.getDisplayableValue(listOfValue[i]), listOfValue[i]);
				    }
				}
    		}
    		catch(Exception e)
    		{
    			MessageBox.post(e);
    		}
    		// Lists each preference type by display name when it is an internal LOV value, else
    		// as-is. For example, a value whose LOV display name is "Parts" is shown as "Parts".
    		for(int i=0; i<filterLibraryTypesSize;i++)
    		{
    			if(map.containsValue(filterLibraryTypes[i]))
    			{
    				for(Object o:map.entrySet())
    				{
    					Map.Entry val = (Map.Entry)o;
    					if(val.getValue().equals(filterLibraryTypes[i]))
    					{
    						listModel.addElement(val.getKey());
    					}
    				}
    			}
    			else
    			{
    				listModel.addElement(filterLibraryTypes[i]);
    			}
    		}
    		
    		// A "Select All" item is appended last, after all library types.
    		listModel.addElement(m_reg.getString("icaSelectedALL.NAME", "!!!Select All"));//adding an element select all
    		selectedList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    		
    		ok.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ml_evt) {
                
                	
                	Object filterLibraryTypeSelected[] = selectedList.getSelectedValues();  //selected values from ui
                	String fValues[] = null;
            		// With nothing selected, OK does nothing and the dialog stays open.
            		if(!(filterLibraryTypeSelected==null||filterLibraryTypeSelected.length==0))
            		{
	                	int sizeFilter = filterLibraryTypeSelected.length;
	                	// Choosing only "Select All" passes every preference value unchanged as
	                	// the filter.
	                	if(sizeFilter == 1 && selectedList.getSelectedValue().toString().equalsIgnoreCase(m_reg.getString("icaSelectedALL.NAME", "!!!Select All")))
	                	{
	                		fValues = filterLibraryTypesFinalValues;
            			}
	                	else
	                	{
	                		fValues  = new String[sizeFilter];
	                		 for(int i=0; i<sizeFilter;i++)
	                		 {
	                			// Display names map back to internal values. Names not in the map
	                			// are passed through as shown.
	                			if(map.containsKey(filterLibraryTypeSelected[i]))
	        	                {
        	                		Object displayValue =null;
        	                		displayValue = map.get(filterLibraryTypeSelected[i]);
        	                		String internalValue = displayValue.toString();
        	                		if(!(internalValue==null||internalValue.equals("")))    //Now fValues contains the selected library types that has internal value.
        	                		{
        	                			fValues[i] = internalValue;
        	                		}
        	                		
	        	                }
	        	                else
	        	                {
	        	               
	        	                	fValues[i] = (String)filterLibraryTypeSelected[i];
	        	                }
	        	            }
	                	}
	                	// Sets the filter and clears the model's loaded flag before the refresh,
	                	// so the root is reloaded under the new filter and then expanded one
	                	// level.
	                	m_tree.getG4MTreeModel().setFilterValue(fValues);
	                    m_tree.getG4MTreeModel().setFilteredTreeIsLoaded(false);
	                    m_tree.getRootNode().refresh();
	                    m_tree.expand (m_tree.getRootNode(), 1, true);
	                    // The indices are saved only on a successful OK, so cancelling keeps the
	                    // earlier saved selection.
	                    selectedIndices = selectedList.getSelectedIndices();
	                    setVisible(false);
            		}
                }
			});
            
            JPanel listpanel = new JPanel();
            listpanel.setLayout(new BorderLayout());
            listpanel.add(new JLabel(m_reg.getString("ObjTypeFilterLabel.NAME","Select library types to  filter by")),BorderLayout.NORTH);
            listpanel.add(jscrollpane, BorderLayout.CENTER);
            listpanel.add(buttonpanel, BorderLayout.SOUTH);
            this.getRootPane().setDefaultButton(ok);
            setContentPane(listpanel);
            centerToScreen();
            pack();
        }
        
        /**
         * Clears the list and reselects the indices saved at the last OK, if any, so a reopened
         * dialog matches the active filter.
         */
        private void updateUserSelection()
        {
        	selectedList.clearSelection();
        	if(selectedIndices != null && selectedIndices.length > 0)
        	{
        		selectedList.setSelectedIndices(selectedIndices);
        	}
        	
        }
    }
}
