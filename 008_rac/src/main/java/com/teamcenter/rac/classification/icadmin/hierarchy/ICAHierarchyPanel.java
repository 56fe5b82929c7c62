/*
 * Builds the Hierarchy tab of the classification admin UI: a tree above a class viewer on the
 * left, and a title bar over a swappable details panel on the right. View changes reported by the
 * hierarchy context reach viewChanged, which updates the tree, then calls setActiveObject to swap
 * the group, class or view details panel and refresh the title and tool bar on the Swing event
 * thread, then publishes the tree's selected component through updateSelection. The field
 * m_details is the details panel currently shown, and m_maxPanel records whether the layout is
 * maximized. The constructor and the inner tool bar register listeners that close removes, so
 * close must run when the panel is discarded.
 */
package com.teamcenter.rac.classification.icadmin.hierarchy;

import com.teamcenter.rac.aifrcp.SwingRCPSelectionHelper;
import com.teamcenter.rac.classification.common.G4MButton;
import com.teamcenter.rac.classification.common.G4MClassViewer;
import com.teamcenter.rac.classification.common.G4MToolBarHelper;
import com.teamcenter.rac.classification.common.G4MViewer;
import com.teamcenter.rac.classification.common.InterfaceG4MInstanceListener;
import com.teamcenter.rac.classification.common.InterfaceG4MModeListener;
import com.teamcenter.rac.classification.common.InterfaceG4MResizeHandler;
import com.teamcenter.rac.classification.common.InterfaceG4MToolBarEntry;
import com.teamcenter.rac.classification.common.InterfaceG4MViewListener;
import com.teamcenter.rac.classification.common.InterfaceImageChangedListener;
import com.teamcenter.rac.classification.common.commands.G4MExportTranslationsHandler;
import com.teamcenter.rac.classification.common.tree.G4MTree;
import com.teamcenter.rac.classification.common.tree.G4MTreeNode;
import com.teamcenter.rac.classification.icadmin.AbstractICAdminSubContext;
import com.teamcenter.rac.classification.icadmin.AbstractICAdminSubPanel;
import com.teamcenter.rac.classification.icadmin.ICAdminContext;
import com.teamcenter.rac.kernel.TCClassificationService;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.ics.AbstractICSAdminObject;
import com.teamcenter.rac.kernel.ics.ICSAdminClass;
import com.teamcenter.rac.kernel.ics.ICSDatasetFile;
import com.teamcenter.rac.services.ITogglePropertiesService;
import com.teamcenter.rac.tcapps.TcappsPlugin;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.SplitPane;
import com.teamcenter.rac.util.log.Debug;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.text.View;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Acts as view listener, image listener, resize handler for the class viewer and workbench
 * selection listener; each registration is made in the constructor, initializeDisplay or the tool
 * bar, and is undone in close.
 */
public class ICAHierarchyPanel extends AbstractICAdminSubPanel implements InterfaceG4MViewListener, InterfaceImageChangedListener, InterfaceG4MResizeHandler, ISelectionListener
{
    /**
     * Supplies the registry, active object, mode and admin objects that every other method reads.
     */
    private ICAHierarchyContext m_hierarchyContext;
    private Registry m_registry;

    private G4MTree m_g4mTree;
    private G4MClassViewer m_classViewer;

    private ICAHierachyTitleBar m_titleBar;
    /**
     * Always one of the three panels below; setActiveObject replaces it and it starts as the group
     * panel.
     */
    private ICAHierarchyDetails m_details;
    private ICAClassDetails m_classDetails;
    private ICAGroupDetails m_groupDetails;
    private ICAViewDetails m_viewDetails;
    private JPanel m_detailsPanel;

    private ICADefaultToolBar m_toolBar;

    private SplitPane m_treeSplitPane;
    private SplitPane m_mainSplitPane;

    /**
     * Non-null only while maximized; it is used purely as a flag, the component itself is never
     * placed in the layout.
     */
    private JComponent m_maxPanel = null;

    /**
     * Fractions of the split pane size, used both at build time and when resetComponent restores
     * the layout.
     */
    private static final double m_defaultMainDividerLocation = 0.33;
    private static final double m_defaultTreeDividerLocation = 0.55;

    /**
     * Static, so all panels share it; getPreferenceSettings overwrites it from the session
     * preference each time a panel is built.
     */
    public static boolean overridePreference = true;
    public static boolean m_isLocalizationEnabled = true;
    public static final String PREFERENCE_localization_display = "TC_language_localization_display";

    public boolean translationflag = false;
    /**
     * Holds an InClassRulePanel when access control is on and its check passes, otherwise a
     * DummyPanel; close and removeRuleTreeListener branch on this type.
     */
    protected JPanel m_accessControlPanel;
    /**
     * Filled by the tool bar constructor when a loaded button is named g4mremoveImage; it stays
     * null otherwise, which imageChanged tolerates.
     */
    protected G4MButton m_removeImageButton;	//Image button

    public ICAHierarchyPanel( ICAdminContext context )
    {
        super( context, 2, "Hierarchy" );

        // Both fields must be set before initializeDisplay, because the details panels, title bar
        // and DummyPanel read them.
        m_hierarchyContext = context.getHierarchyContext();
        m_registry = m_hierarchyContext.getRegistry();

        try
        {
            initializeDisplay();
            // The tool bar is created after initializeDisplay, and only its constructor fills
            // m_removeImageButton.
            m_toolBar = new ICADefaultToolBar( m_context );

            // These registrations are reversed at the top of close.
            m_hierarchyContext.setHierarchyPanel( this );
            m_hierarchyContext.addG4MViewListener( this );
            m_hierarchyContext.getContext().addSelectionListener(this);
            getPreferenceSettings();
        }
        catch ( Exception e )
        {
            // A failure here only gets logged, so the panel can be left partly built; this is why
            // close and setActiveObject test fields for null.
            Logger.getLogger(ICAHierarchyPanel.class).error(e.getLocalizedMessage(), e);
        }
    }

    /**
     * Only the real rule panel has a tree listener; with a DummyPanel this does nothing.
     */
    public void removeRuleTreeListener(TCSession session)
    {

        if(m_accessControlPanel instanceof InClassRulePanel)
        {
           ((InClassRulePanel)m_accessControlPanel).removeTreeListener(session);
        }
    }

	/**
	 * This is the method called when an image has been chosen. It adjusts the
	 * functionality for the removeImage button.
	 */
	public void imageChanged(ICSDatasetFile imageFile)
	{
		if (m_removeImageButton != null)
		{
			AbstractICSAdminObject activeObj = m_hierarchyContext.getActiveObject();
			// Editing is allowed only for a locally owned object that passes isPrivileged(2);
			// otherwise the button is forced off, and when allowed the current mode decides its
			// state.
			boolean canEdit = (activeObj != null && activeObj.isLocallyOwned() && activeObj.isPrivileged( 2 ));

			if(!canEdit)
			{
				m_removeImageButton.getComponent().setEnabled(false);
			}else{
				m_removeImageButton.setMode( m_context.getMode() );
			}
		}
	}

    public void initializeDisplay()
    {
        try
        {
            m_g4mTree = new G4MTree(m_hierarchyContext);

            m_classViewer = new G4MClassViewer(m_context, this);
            m_classViewer.setTitle("");
            m_classViewer.getG4MViewer().addImageChangedListener(this);
            // The class viewer listens for view changes directly; close removes it again.
            m_hierarchyContext.addG4MViewListener( m_classViewer );

            m_classDetails = new ICAClassDetails(m_hierarchyContext);
            m_groupDetails = new ICAGroupDetails(m_hierarchyContext);
            m_viewDetails = new ICAViewDetails(m_hierarchyContext);
            m_details = m_groupDetails;

            m_titleBar =  new ICAHierachyTitleBar(m_registry);
            m_detailsPanel = new JPanel(new BorderLayout());
            m_detailsPanel.add(m_titleBar, BorderLayout.NORTH);
            m_detailsPanel.add(m_details, BorderLayout.CENTER);

            // Minimum sizes of 1x1 let the split panes shrink these parts to almost nothing.
            m_detailsPanel.setMinimumSize(new Dimension(1, 1));

            m_treeSplitPane = new SplitPane(1);
            m_treeSplitPane.setTopComponent(m_g4mTree);
            m_treeSplitPane.setBottomComponent(m_classViewer);
            m_treeSplitPane.setMinimumSize(new Dimension(1, 1));
            m_treeSplitPane.setDividerLocation(m_defaultTreeDividerLocation);

            m_mainSplitPane = new SplitPane(0);
	     m_mainSplitPane.setLeftComponent(m_treeSplitPane);
	     m_mainSplitPane.setRightComponent(m_detailsPanel);
	     m_mainSplitPane.setDividerLocation(m_defaultMainDividerLocation);

            m_viewDetails.getViewAttributesPanel().getNormalAttributePanel().setDividerLocation(400);

            this.setLayout(new BorderLayout());
            this.add(m_mainSplitPane, BorderLayout.CENTER);
            // Built last because DummyPanel reads m_registry and m_context.
            createAccessControlPanel();   
        }
        catch ( Exception e )
        {
        	Logger.getLogger(ICAHierarchyPanel.class).error( e.getLocalizedMessage(), e );
        }
    }

    /**
     * Three cases: with access control off, DummyPanel(null) is an empty panel; when the check
     * passes, the real rule panel is used; when the check throws, DummyPanel shows the first error
     * string.
     */
    private void createAccessControlPanel()
    {
        TCClassificationService classService = m_context.getClassificationService();
        boolean accessControl = classService.useAccessControl();
        String exceptionMessage = null;
        if(accessControl)
        {
        	try
        	{
        		classService.checkAccessControl();
        	}
        	catch(TCException e)
        	{
        		// A failed check always yields a non-null message, "" when no error string is
        		// given, so a failure never reaches the rule panel branch.
        		exceptionMessage = (e.errorStrings != null && e.errorStrings.length != 0 && e.errorStrings[0] != null) ? e.errorStrings[0] : "";
        	}
        }
        if(accessControl && exceptionMessage == null)
        {
        	m_accessControlPanel = new InClassRulePanel(m_context);
        }
        else
        {
        	m_accessControlPanel = new DummyPanel(exceptionMessage);
        }
    }

    public JPanel getAccessControlPanel()
    {
        return m_accessControlPanel;
    }

    public G4MTree getG4MTree()
    {
        return m_g4mTree;
    }

    public void viewChanged(String name)
    {
        // Bits 4 and 8 of the mode mark unsaved edits: mode 4 gives 4 & 0xc = 4, which counts as
        // unsaved, while mode 1 gives 0 and the change goes ahead.
        boolean unsaved = (( (m_hierarchyContext.getMode() & 0xc) != 0 ) );
        if ( ! unsaved )
        {
            // View changes are ignored while the static tab-change flag is set.
            if(ICAHierarchyContext.m_inTabChangemode != true)
            {
                // The tree is updated first, so that updateSelection reads the newly selected
                // node.
                m_g4mTree.viewChanged(name);
                setActiveObject(m_hierarchyContext.getActiveObjectType(), name);
                updateSelection();
            }
        }
        else //Unsaved changes.
        {
            MessageBox.post(m_registry.getString("icaHierarchyPanelUnsavedChanges.MESSAGE"), m_registry.getString("icaHierarchyPanelChangeObject.TITLE", "Change Object"), MessageBox.ERROR);
        }
    }

    /**
     * All work is queued on the Swing event thread. StorageClass is shown with the class panel and
     * SubClass with the view panel, but the title uses the raw type. For example, SubClass gets
     * the SubClass label with the class instance count, the view details panel and the "View" tool
     * bar state.
     */
    public void setActiveObject(final String theObjectType, final String theObjectName)
    {
        SwingUtilities.invokeLater( new Runnable()
            {
                public void run()
                {
                    Debug.println ( "ICA", "ICAHierarcyPanel.setActiveObject( " + theObjectType + ", " + theObjectName + " ) ..." );

                    // Clears the ICA_OPEN_IN_NX toggle on every activation.
                    OSGIUtil.getService(TcappsPlugin.getDefault(),ITogglePropertiesService.class).setToggleProperty("ICA_OPEN_IN_NX",false,new Object());
	                String panelType = theObjectType;

	                if (theObjectType.equals("StorageClass"))
	                {
	                    panelType = "Class";
	                }
	                else if (theObjectType.equals("SubClass"))
	                {
	                    panelType = "View";
	                }

	                if (m_titleBar != null)
	                {
                        if (panelType.equals("Class"))
		                {
		                    if(m_hierarchyContext.getICSAdminClass().isAbstract())
		                    {
		                        m_titleBar.setType(m_registry.getString("icaHierarchyPanel.AbstractClass.LABEL"));
		                    }
		                    else
		                    {
		                        m_titleBar.setType(m_registry.getString("icaHierarchyPanel.StorageClass.LABEL"));
		                    }
		                    // The title reads the name and then the instance count in brackets,
		                    // for example "Bolts [12]".
		                    m_titleBar.setObject(theObjectName + " [" +  m_hierarchyContext.getICSAdminClass().getInstanceCount() + "]");
		                }
		                else if (theObjectType.equals("View"))
		                {
		                    m_titleBar.setType(((m_hierarchyContext).getICSAdminView()).getTypeName());
		                    m_titleBar.setObject(theObjectName + " [" +  m_hierarchyContext.getICSAdminView().getInstanceCount() + "]");
		                }
		                else if (theObjectType.equals("SubClass"))
		                {
		                    m_titleBar.setType(m_registry.getString("icaHierarchyPanel.SubClass.LABEL"));
		                    m_titleBar.setObject(theObjectName + " [" +  m_hierarchyContext.getICSAdminClass().getInstanceCount() + "]");
		                }
		                else
		                {
		                    // Root, Group and any other type get the group label with no count.
		                    m_titleBar.setType(m_registry.getString("icaHierarchyPanel.GroupClass.LABEL"));
		                    m_titleBar.setObject(theObjectName);
		                }
	                }

	                if (m_detailsPanel != null)
	                {
	                    // The old panel is removed while m_details still refers to it.
	                    m_detailsPanel.remove(m_details);

	                    // An unknown panel type leaves m_details unchanged, so the previous panel
	                    // is activated and added back.
	                    if ((panelType.equals("Root")) || (panelType.equals("Group")))
	                    {
	                        m_details = m_groupDetails;
	                    }
	                    else if (panelType.equals("Class"))
	                    {
	                        m_details = m_classDetails;
	                    }
	                    else if (panelType.equals("View"))
	                    {
	                        m_details = m_viewDetails;
	                    }

	                    m_details.setActive();
	                    m_detailsPanel.add(m_details, BorderLayout.CENTER);
	                    // The children changed after layout, so the panel must be laid out and
	                    // painted again.
	                    m_detailsPanel.revalidate();
	                    m_detailsPanel.repaint();
	                }

                    if (m_toolBar != null)
                    {
                        m_toolBar.setActive(panelType);
                    }
                }
            }
        );

       // Printed as soon as the work is queued, before the Runnable has run.
       Debug.println ( "ICA", "ICAHierarcyPanel.setActiveObject( ... ) done." );
    }

    /**
     * Whatever component is passed, the tree and class viewer are moved straight into the main
     * split and the details panel is dropped; a second call while maximized is ignored.
     */
    public void maximizeComponent( JComponent component )
    {
        Debug.println ( "G4M", "ICAHierarchyPanel    maximizeComponent( " + component.getClass().getName() + " )" );
        if (m_maxPanel == null)
        {
            m_mainSplitPane.setLeftComponent(m_g4mTree);
            m_mainSplitPane.setRightComponent(m_classViewer);
            revalidate();
            m_maxPanel = component;
        }
    }

    public void minimizeComponent( JComponent component )
    {
    }

    /**
     * A Swing component has only one parent, and maximizing took the tree and viewer out of the
     * tree split, so both must be added back before that split returns to the main pane.
     */
    public void resetComponent( JComponent component )
    {
        Debug.println ( "G4M", "ICAHierarchyPanel    resetComponent( " + component.getClass().getName() + " )" );
        if (m_maxPanel != null)
        {
             m_treeSplitPane.setTopComponent(m_g4mTree);
             m_treeSplitPane.setBottomComponent(m_classViewer);
             m_mainSplitPane.setLeftComponent(m_treeSplitPane);
             m_mainSplitPane.setRightComponent(m_detailsPanel);

             m_mainSplitPane.setDividerLocation(m_defaultMainDividerLocation);
             m_treeSplitPane.setDividerLocation(m_defaultTreeDividerLocation);

             revalidate();
             // Repaints the whole panel area so nothing of the maximized layout is left on screen.
             repaint(new Rectangle(getSize()));

             m_maxPanel = null;
        }
    }

    /**
     * Expects an active object. After it is deleted, its parent becomes active, typed Group only
     * for a class whose parent is not a class and Class in every other case, and the tree is
     * refreshed at that parent.
     */
    public void removeDeletedObject()
    {
        AbstractICSAdminObject obj = m_hierarchyContext.getActiveObject();
        String newParent = "Class";//Default parent type is a class.
        String parentName = obj.getParent();

        if (obj instanceof ICSAdminClass && !((ICSAdminClass)obj).isParentAClass())
        {
            newParent = "Group";//Parent is a group.
        }
        m_hierarchyContext.setActiveObject( newParent, parentName, true );
        getG4MTree().refresh(parentName, true, true);
    }

    public void getPreferenceSettings()
    {
        // The preference value replaces the static field shared by all panels.
        Boolean override = m_context.getSession().getPreferenceService().isTrue(4, "ICS_allow_min_max_range_override");
        setOverridePreference(override.booleanValue());
    }

    private static void setOverridePreference(Boolean override)
    {
        overridePreference = override.booleanValue();
    }
    
    /**
     * Every selection is passed to the translation export handler; the three toggles are set only
     * for a non-null selection while the hierarchy sub-context is active.
     */
    public void selectionChanged(IWorkbenchPart part, ISelection selection)
    {
      G4MExportTranslationsHandler.setClassificationSelection(selection);
      if ( selection != null && m_context.getActiveSubContext() instanceof ICAHierarchyContext )
      {
    	  ITogglePropertiesService togService = OSGIUtil.getService(TcappsPlugin.getDefault(),ITogglePropertiesService.class);
	  	  
	  	  togService.setToggleProperty("ICAADMIN_MODE","SHOW",new Object());
	  	  
	   	  togService.setToggleProperty("ICAADMIN_SELECTED","SELECTED",new Object());
	 	  
	   	  togService.setToggleProperty("ICAADMIN_EDITMODEENABLED","ENABLED",new Object());

      }
    }

    /**
     * Updates the selection based on the selected node in the tree.
     * Steps:
     *   1. Get tree selected Node.
     *   2. Get node's UID.
     *   3. Get TCComponent from the UID.
     *   4. Fire the selection change on the context.
     */
    public void updateSelection()
    {
        TCComponent tcComp = null;
		// When the node has no UID, tcComp stays null: the export selection is left alone, but the
		// context still fires a change built from null.
		String uid = "";
		G4MTreeNode selectedNode = m_g4mTree.getSelectedNode();
        try
        {
            if ( selectedNode != null && m_context!=null)
            {
                 uid =  selectedNode.getICSDescriptor().getUid();
                 if(uid!=null && !uid.equals(""))
                 {
                     tcComp =  m_context.getClassificationService().getTCComponent(uid);
                     G4MExportTranslationsHandler.setClassificationSelection(SwingRCPSelectionHelper.createSelection(tcComp));
                 }
                 m_context.fireSelectionChanged(SwingRCPSelectionHelper.createSelection(tcComp));
            }
        }
        catch (TCException anException)
        {
        	Logger.getLogger(ICAHierarchyPanel.class).error(anException.getLocalizedMessage(), anException);
        }
    }

    /**
     * Listeners are detached first, then the child panels are emptied and released; m_g4mTree and
     * m_toolBar are emptied or closed but not set to null.
     */
    public void close() throws Exception
    {
        if ( m_hierarchyContext != null )
        {
            m_hierarchyContext.removeG4MViewListener( this );
            if(m_hierarchyContext.getContext() != null )
            {
                m_hierarchyContext.getContext().removeSelectionListener(this);
            }
        }

        // The real rule panel holds resources to close. The DummyPanel only drops its instance listener.
        if(m_accessControlPanel instanceof InClassRulePanel)
        {
            ((InClassRulePanel) m_accessControlPanel).close();
        }
        else if(m_accessControlPanel instanceof DummyPanel)
        {
            m_context.removeG4MInstanceListener((DummyPanel) m_accessControlPanel);
        }

        if( m_g4mTree != null )
        {
            m_g4mTree.removeAll();
        }

        if ( m_classViewer != null )
        {
            if ( m_hierarchyContext != null )
            {
                // This undoes the registration made in initializeDisplay.
                m_hierarchyContext.removeG4MViewListener(m_classViewer);
            }
            if ( m_classViewer.getG4MViewer() != null )
            {
                m_classViewer.getG4MViewer().removeImageChangedListener( this );
            }

            m_classViewer.removeAll();
            m_classViewer = null;
        }

        if ( m_detailsPanel != null )
        {
            m_detailsPanel.removeAll();
            m_detailsPanel = null;
        }

        if ( m_titleBar != null )
        {
            m_titleBar.removeAll();
            m_titleBar = null;
        }

        if ( m_classDetails != null )
        {
            m_classDetails.removeAll();
            m_classDetails.close();
            m_classDetails = null;
        }

        if ( m_groupDetails != null )
        {
            m_groupDetails.removeAll();
            m_groupDetails = null;
        }

        if ( m_viewDetails != null )
        {
            m_viewDetails.removeAll();
            m_viewDetails = null;
        }

        if ( m_toolBar != null )
        {
            m_toolBar.close();
        }

        removeAll();
    }

    /**
     * Loads its buttons from the registry key icaClassPanelButtons, picks out the remove-image
     * button and updates the buttons when the panel type or the context mode changes.
     */
    private class ICADefaultToolBar extends JToolBar implements InterfaceG4MModeListener
    {
        private ICAdminContext m_adminContext;
        private InterfaceG4MToolBarEntry[] m_buttons;

        public ICADefaultToolBar( ICAdminContext icaContext )
        {
            m_adminContext = icaContext;

            setFloatable(false);
            setBorder(BorderFactory.createCompoundBorder(BorderFactory.createRaisedBevelBorder(), BorderFactory.createEmptyBorder(3, 3, 3, 3)));

            m_buttons = G4MToolBarHelper.loadComponents(m_context, this, "icaClassPanelButtons");	//Add the Toolbar button.

       	int length = m_buttons.length;
       	// The loop stops at the first match, or at once if the outer field is already set.
       	for ( int i = 0; i< length && m_removeImageButton == null; i++)
       	{
       		if (m_buttons[i] instanceof G4MButton && "g4mremoveImage".equals( ((G4MButton)m_buttons[i]).getName() ) )
       	    {
       	           m_removeImageButton = (G4MButton)m_buttons[i];
       	    }
       	}

            G4MViewer viewer = m_context.getClassViewer();
            if ( viewer != null )
            {
                // The outer panel also listens to the context's class viewer; close on this tool
                // bar removes that listener.
                viewer.addImageChangedListener( ICAHierarchyPanel.this );
            }

            m_context.addG4MModeListener( this );
        }

        /**
         * Each button is first made active or inactive for the panel type. In mode 4 without edit
         * rights, an enabled button is disabled, and only buttons still enabled receive the mode;
         * for example, a read-only object in mode 4 gets its buttons disabled and setMode is
         * skipped.
         */
        public void setActive(String panelType)
    	{
       	 AbstractICSAdminObject activeObj = m_hierarchyContext.getActiveObject();
       	 boolean  canEdit = activeObj != null && activeObj.isLocallyOwned() && activeObj.isPrivileged( 2 );

       	    for (int i = 0; i < m_buttons.length; i++)
       	    {
       	        if (m_buttons[i] != null)
       	        {
       	        	m_buttons[i].setActive(G4MToolBarHelper.getActiveOn(panelType));
       	        	Component component = m_buttons[i].getComponent();
                        int mode = m_hierarchyContext.getMode();

                        if(4 == mode && !canEdit && component.isEnabled())
	                     {
	                          	component.setEnabled(false);
	                     }

                        if(component.isEnabled())
                        {
                             m_buttons[i].setMode(mode);
                        }
       	        }
       	    }
    	}

        /**
         * Reapplies the button states for the active object type whenever the context mode
         * changes.
         */
        public void modeChanged()
        {
            setActive(m_hierarchyContext.getActiveObjectType());
        }

        public void close() throws Exception
        {
            if ( m_adminContext != null )
            {
                // Unregisters through the context kept by the constructor.
                m_adminContext.removeG4MModeListener( this );
                G4MViewer viewer = m_adminContext.getClassViewer();
                if ( viewer != null )
                {
                    viewer.removeImageChangedListener( ICAHierarchyPanel.this );
                }
            }

            removeAll();
        }
    }

    /**
     * Replaces the rule panel: it shows the access-control error text, or nothing when the message
     * is null.
     */
    class DummyPanel extends JPanel implements InterfaceG4MInstanceListener
    {
        public DummyPanel(String message)
        {
            super(new GridBagLayout());
            if(message != null)
            {
                StringBuffer buf = new StringBuffer();
                buf.append(m_registry.getString("accessControl.errorMessage1", "!!!accessControl.errorMessage1"));
                buf.append( "\n" );
                buf.append(message);
                buf.append( "\n" );
                buf.append( m_registry.getString( "accessControl.errorMessage2", "!!!accessControl.errorMessage2" ) );
                String id = new String(buf);

                JTextArea area = new JTextArea(id);
                area.setLineWrap(true);
                // Takes a label's background and font so the read-only text looks like a label.
                area.setBackground(new JLabel().getBackground());
                area.setWrapStyleWord(true);
                area.setFont(new JLabel().getFont());
                area.setEditable(false);

                // Size the wrapped text to roughly a 5:1 width/height ratio
                Rectangle2D r2d = area.getFontMetrics(area.getFont()).getStringBounds(area.getText(), area.getGraphics());
                View v = area.getUI().getRootView(area).getView(0);
                float wantedRatio = 5;
                // Choosing width W with W / H = 5 and W * H equal to the text's one-line area
                // gives W = sqrt(5 * w * h); text 1000 wide and 16 high gives W ≈ 283, which wraps
                // to about 57 high.
                float wantedView = (float) (Math.sqrt(wantedRatio * r2d.getWidth() * r2d.getHeight()));
                // Fixing the root view's width makes the text wrap at that width, so the preferred
                // size follows from it.
                v.setSize(wantedView, 1);

                this.add(area);
                // The panel listens for instance changes only when a message is shown.
                m_context.addG4MInstanceListener(this);
            }
        }

        @Override
        public void instanceChanged(boolean visible)
        {
            AbstractICAdminSubContext subCtx = m_context.getActiveSubContext();
            if(subCtx instanceof ICAHierarchyContext)
            {
                ICAHierarchyDetails hierarchyUI = ((ICAHierarchyContext)subCtx).getActiveUI();
                if(hierarchyUI != null)
                {
                    hierarchyUI.getAMPanelHolder().add(this, BorderLayout.CENTER);
                }
            }
        }
    }
}
