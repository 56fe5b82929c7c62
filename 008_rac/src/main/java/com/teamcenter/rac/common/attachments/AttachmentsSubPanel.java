/*
 * Shows, in a tree table, the configured attachment lines of whatever the main BOM panel has
 * selected, using a server attachment window built from the main panel's BOM window and its
 * revision rule. Main-panel selection, root and visibility changes all reach openRootComponent,
 * which runs one root update at a time and parks the latest request that arrives meanwhile. Each
 * update builds the panel on first use, resolves the subject, then creates the top line in a
 * queued session operation and sets it on the Swing event thread. When that update ends, the
 * parked request is replayed. An optional split pane adds viewer and referencers tabs, which
 * follow the tree selection while shown.
 */
package com.teamcenter.rac.common.attachments;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.InterfaceAIFOperationExecutionListener;
import com.teamcenter.rac.aif.kernel.AIFComponentAddChildEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponentEventListener;
import com.teamcenter.rac.common.TCTreeOpenEvent;
import com.teamcenter.rac.common.TCTreeOpenListener;
import com.teamcenter.rac.common.TCTreeTable;
import com.teamcenter.rac.common.cme.FixedJSplitPane;
import com.teamcenter.rac.common.cme.InterfaceCMEActivePanel;
import com.teamcenter.rac.common.cme.InterfaceCMEBOMTreePanel;
import com.teamcenter.rac.common.cme.InterfaceCMEBrowsingPanel;
import com.teamcenter.rac.common.datapanel.AbstractSubPanel;
import com.teamcenter.rac.common.ic.IncrementalChangeSubPanel;
import com.teamcenter.rac.common.ic.InterfaceIncrementalChangePanel;
import com.teamcenter.rac.common.referencers.ReferencersPanel;
import com.teamcenter.rac.common.tcviewer.TCViewerPanel;
import com.teamcenter.rac.kernel.BOMEvent;
import com.teamcenter.rac.kernel.InterfaceUnderlyingComponentOfLineChangeEventListener;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentBOMWindowType;
import com.teamcenter.rac.kernel.TCComponentCfgAttachmentLine;
import com.teamcenter.rac.kernel.TCComponentCfgAttachmentWindow;
import com.teamcenter.rac.kernel.TCComponentCfgAttachmentWindowType;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentForm;
import com.teamcenter.rac.kernel.TCComponentGDE;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentMEAppearanceGroupLine;
import com.teamcenter.rac.kernel.TCComponentMEAppearanceLine;
import com.teamcenter.rac.kernel.TCComponentMECfgWindow;
import com.teamcenter.rac.kernel.TCComponentRevisionRule;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.UnderlyingComponentOfBOMLineChangeEvent;
import com.teamcenter.rac.officeliveservices.ExcelExportOption;
import com.teamcenter.rac.officeliveservices.InterfaceExcelExportable;
import com.teamcenter.rac.pse.common.BOMTreeTable;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;
import com.teamcenter.rac.treetable.TreeTableNode;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.SignalOnClose;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.selection.RecursiveSwingListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.SystemColor;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.viewers.ISelectionProvider;

/**
 * Besides the main-panel callbacks, it takes tree selection events from its own table, session
 * component events, and underlying-component changes of the BOM line currently opened as root.
 */
public class AttachmentsSubPanel extends AbstractSubPanel implements TreeSelectionListener, InterfaceCMEActivePanel,
        InterfaceCMEBOMTreePanel, InterfaceCMEBrowsingPanel, InterfaceIncrementalChangePanel, InterfaceExcelExportable,
        InterfaceUnderlyingComponentOfLineChangeEventListener, IAdaptable, InterfaceAIFComponentEventListener {
    /**
     * Registry for this class; it supplies the tab labels, icons and tooltips, and the
     * comma-separated "attachment.OPEN" open rules.
     */
    private Registry appReg;
    private AbstractBOMLineViewerApplication app;
    protected JPanel treeTablePanel;
    /**
     * The component last opened through openRootComponent_internal; when it is a BOM line, this
     * panel is registered for changes to that line's underlying component.
     */
    private TCComponent currentRootComponent;
    /**
     * Together with currentLineComponent, lets openRootComponent_internal skip a reload when
     * neither the subject nor, for a BOM line, its underlying component has changed.
     */
    protected TCComponent currentSubject;
    private TCComponent currentLineComponent;

    private TCViewerPanel viewerPanel;
    protected ReferencersPanel referencersPanel;

    /**
     * Created on the first call to setDataPanelStatus(true) and reused after that.
     */
    private JTabbedPane dataPane;
    protected IncrementalChangeSubPanel icPanel;
    private TabPanelListener tabListener;

    /**
     * Tab positions passed to insertTab; TabPanelListener compares the selected index against the
     * viewer index.
     */
    private static final int VIEWERPANEL_INDEX = 0;
    private static final int REFERENCERSPANEL_INDEX = 1;
    private boolean activeStatus = false;
    /**
     * True while the split pane with the data tabs is shown; closePanel uses it to decide whether
     * the tab and selection listeners were added and must be removed.
     */
    private boolean dataPanelStatus = false;
    /**
     * Whichever component is currently added to this panel: the plain tree panel, or the split
     * pane while data tabs are shown.
     */
    private JComponent normalPane;
    private TCSession session;
    private JScrollPane treePane;

    private TCComponentCfgAttachmentWindowType attachWinType;
    private AttachmentsTreeTable attachmentTreeTable;

    /**
     * Captured once, right after the table is created, so that enablePanel(true) can restore the
     * colours after enablePanel(false) has greyed them.
     */
    private Color defaultSelectionForeground;
    private Color defaultSelectionBackground;
    private TCComponentCfgAttachmentWindow attachmentWindow;
    private TCTreeOpenListener treeOpenListener;
	/**
	 * Last visibility passed to updateOnVisibilityChange; lineComponentsChanged ignores events
	 * while it is false.
	 */
	private boolean isVisible;
	/**
	 * Set from startUpdatingRoot until endUpdatingRoot. While it is true, new root requests are
	 * only parked, and getTargetContexts reports no selection.
	 */
	private Boolean isUpdatingRoot = false;

    /**
     * True until a main BOM window is known; most public methods return early while it is set.
     */
    private boolean isEmpty = true;
    /**
     * Only the latest request made during an update is kept, so an earlier parked request is
     * overwritten. A null request is valid and means "clear the panel".
     */
    private TCComponent m_lastComponentChangeRequest;
    private boolean m_hasPendingRequest = false;
    
    /**
     * The table argument is ignored; construction is delegated to the three-argument constructor.
     */
    public AttachmentsSubPanel(AbstractBOMLineViewerApplication bomlineviewerapplication, JTable jtable, String s, TCComponentBOMWindow tccomponentbomwindow)
    {
        this(bomlineviewerapplication, s, tccomponentbomwindow);
    }
   
    /**
     * Looks up the attachment window type needed later by constructPanel. If that lookup fails,
     * the constructor returns early and isEmpty keeps its initial true value.
     */
    public AttachmentsSubPanel(AbstractBOMLineViewerApplication app, String dataPaneSelectionKey, TCComponentBOMWindow pBOMWindow )
    {
        super(app, dataPaneSelectionKey, pBOMWindow);
        appReg = Registry.getRegistry(this);
        this.app = app;
        session = this.app.getSession();
        
        try
        {
        	attachWinType = (TCComponentCfgAttachmentWindowType) session.getTypeComponent("CfgAttachmentWindow");
        }
        catch (TCException e)
        {
            Logger.getLogger(AttachmentsSubPanel.class).error(e.getLocalizedMessage(), e);
            return;
        }

        // A window supplied by the base class makes the panel usable at once; otherwise
        // openRootComponent_internal may adopt one later from an opened BOM line.
        isEmpty = mainPanelBomWindow == null;
    }
    
    /**
     * Builds one context per selected attachment line, with that line's "me_cl_parent" BOM line as
     * parent and the main BOM window as client data. It returns null while empty, before the table
     * exists, during a root update, or with nothing selected. A line whose parent lookup throws is
     * logged and left out, so three selected lines with one failure give two contexts.
     */
    @Override
	public AIFComponentContext[] getTargetContexts()
    {
    	AIFComponentContext[] compcs = null;
        if( true == isEmpty )  
            return null;
        if(attachmentTreeTable !=null )
        {	
            if(!isUpdatingRoot)
            {	
                Object obj = null;
                TCComponentCfgAttachmentLine attlines[] = attachmentTreeTable.getSelectedTCComponents();
                if(attlines != null && attlines.length > 0)
                {	
            		List<AIFComponentContext> attlinescmpContext = new ArrayList<AIFComponentContext>();
                    AIFComponentContext aifcompcs;
                    for(int j = 0; j < attlines.length; j++)
                    {
                    	try
                    	{
                    		TCComponent bomline = null;
                    		if(attlines[j] instanceof TCComponentCfgAttachmentLine)
                    			bomline	= attlines[j]
		                    																				.getRelatedComponent("me_cl_parent");
                    		aifcompcs = new AIFComponentContext(bomline, attlines[j], "MEView Line");
                            aifcompcs.setClientData(getActiveBOMWindow());
        		      	    attlinescmpContext.add(aifcompcs);
                    	}
                    	catch (TCException e)
                    	{
                    		Logger.getLogger(AttachmentsSubPanel.class).error(e.getLocalizedMessage(), e);
                    	}
                    }
        		    // The list is built first so that entries skipped on failure leave no null
        		    // slots in the returned array.
        		    compcs = attlinescmpContext.toArray(new AIFComponentContext[attlinescmpContext.size()]);
                }
            }
        }
        return compcs;
    }    

	@Override
    public TCTreeTable getTreeTable()
    {
		return null;
    }

	/**
	 * Reloads the current root by opening two components in turn. The first is derived from the
	 * root line's underlying component: the item for an item revision, or the latest revision for
	 * an item. Opening this different subject first changes currentSubject, so reopening the saved
	 * root afterwards is not skipped by the same-subject check in openRootComponent_internal.
	 */
	@Override
    public void refresh()
    {
		if ((false == isEmpty) && (null != attachmentTreeTable))
		{
	        try
	        {
	            TCComponentCfgAttachmentLine topLine = attachmentTreeTable.getRoot();
	            if (topLine != null)
	            {
		            TCComponent underlyingComp = topLine.getUnderlyingComponent();
		            TCComponent item = null;
		            if (underlyingComp instanceof TCComponentItemRevision)
		            {
		                item = ((TCComponentItemRevision) underlyingComp).getItem();
		            }
		            else if (underlyingComp instanceof TCComponentItem)
		            {
		                item = ((TCComponentItem) underlyingComp).getLatestItemRevision();
		            }
		            // Saved before the first call, because that call replaces
		            // currentRootComponent.
		            TCComponent currentRootComp = currentRootComponent;
		            // update item
		            updateOnVisibilityChange(null, new AIFComponentContext[] { new AIFComponentContext(null, item, null) }, true);
		            // update bom line
		            updateOnVisibilityChange(null, new AIFComponentContext[] { new AIFComponentContext(null, currentRootComp, null) }, true);
	            }
	        }
	        catch (TCException e)
	        {
	            Logger.getLogger(AttachmentsSubPanel.class).error(e.getLocalizedMessage(), e);
	        }
		}
    }

	/**
	 * Fully expands every selected node. Returns at once while the panel is empty.
	 */
	@Override
    public void expandBelow()
    {
        if( true == isEmpty )  
            return;
        
        TreeTableNode nodes[] = attachmentTreeTable.getSelectedNodes();
        if(nodes != null)
        {
            TreeTableNode nodeArray[];
            int count = (nodeArray = nodes).length;
            for(int i = 0; i < count; i++)
            {
                TreeTableNode node = nodeArray[i];
                attachmentTreeTable.expandBelow(node);
            }

        }
    }
	
	/**
	 * Expands each selected node by a single level; unlike expandBelow it has no empty check, so
	 * the table must already have been built by constructPanel.
	 */
	public void expand()
	{
		TreeTableNode[] nodes = attachmentTreeTable.getSelectedNodes();
		if (nodes != null)
		{
			TreeTableNode nodeArray[];
			int count = (nodeArray = nodes).length;
			for (int i = 0; i < count; i++)
			{
				TreeTableNode node = nodeArray[i];
				attachmentTreeTable.expandNode(node);
			}
		}
	}

	@Override
    public JComponent getComponentToListenTo()
    {
        // Null until constructPanel has built the scroll pane.
        return treePane;
    }

    /**
     * Disabling does not block input here; it only shows the selection in system control colours,
     * and enabling restores the colours captured in constructPanel.
     */
    @Override
    public void enablePanel(boolean enable)
    {
        if( attachmentTreeTable != null) 
        {
            if( false == isEmpty )
            {
                if(enable)
                {
                	attachmentTreeTable.setSelectionBackground(defaultSelectionBackground);
                	attachmentTreeTable.setSelectionForeground(defaultSelectionForeground);
                }
                else
                {
                	attachmentTreeTable.setSelectionBackground(SystemColor.control);
                	attachmentTreeTable.setSelectionForeground(SystemColor.controlText);
                }
                repaint();
            }
        }
    }
    
    @Override
    public void setPanelActiveStatus(boolean active)
    {
        activeStatus = active;
    }

    @Override
    public boolean getPanelActiveStatus()
    {
        return activeStatus;
    }

    /**
     * Builds the table and attachment window once, guarded by treeTablePanel, and only when a main
     * BOM window is known. If the server setup in the try block fails, a message is shown and the
     * Swing layout is still built around the table. Open events from the table run the session's
     * open command modelessly on the application desktop.
     */
    protected void constructPanel()
    {
        if(treeTablePanel == null)
        {
            if( false == isEmpty )
            {
                try
                {
                    // UNDERLYING TABLE

	    			TCComponentRevisionRule revRule = null;
	                attachmentTreeTable = new AttachmentsTreeTable(session);
	                if (mainPanelBomWindow != null)
	                {
	                	// Without a main BOM window the revision rule stays null and is passed to
	                	// createAttachmentWindow as such.
	                	revRule = (TCComponentRevisionRule) mainPanelBomWindow.getReferenceProperty("revision_rule");
	                }
	                // Incremental Change Implementation
	                attachmentWindow = attachWinType.createAttachmentWindow(revRule, mainPanelBomWindow, true);
	                
	                // Apply the incremental change management preference to the attachment window
	                TCPreferenceService preferenceService = session.getPreferenceService();                
	                // Copies the "Incremental_Change_Management" logical preference into the
	                // window's "me_cfg_icm_mode" property, so the attachment window follows the
	                // user's setting.
	                attachmentWindow.getTCProperty("me_cfg_icm_mode").setLogicalValue(preferenceService.getLogicalValue("Incremental_Change_Management"));
	                
	                
	                // Both the table and this panel listen for session component events;
	                // closePanel removes both registrations.
	                session.addAIFComponentEventListener(attachmentTreeTable);
	                session.addAIFComponentEventListener(this);
                }
                catch(Exception e)
                {
                    MessageBox.post(e);
                }

                treePane = new JScrollPane();
                treePane.setViewportView(attachmentTreeTable);
                treePane.getViewport().putClientProperty("EnableWindowBlit", Boolean.TRUE);
                // The viewport, scroll pane and panel take the table's background, so an empty
                // area matches the rows.
                treePane.getViewport().setBackground(attachmentTreeTable.getBackground());
                treePane.setBackground(attachmentTreeTable.getBackground());
                treeTablePanel = new JPanel(new BorderLayout());
                treeTablePanel.setBackground(attachmentTreeTable.getBackground());
                treeTablePanel.add(treePane, "Center");

                // Read before any call to enablePanel(false) can overwrite the selection colours.
                defaultSelectionBackground = attachmentTreeTable.getSelectionBackground();
                defaultSelectionForeground = attachmentTreeTable.getSelectionForeground();
                registerWithTreeTable();
                // The plain tree panel is the starting content; setDataPanelStatus swaps it for a
                // split pane and back.
                normalPane = treeTablePanel;
                add(normalPane);
                validate();

                // DWS setup
                if( app.getEffectivityChangeControl() != null )
                {	
                	// Registration with the effectivity change control is undone in closePanel.
                	app.getEffectivityChangeControl().registerIncrementalChangePanel(this);
                }
                treeOpenListener = new TCTreeOpenListener() {
                    @Override
                    public void openTreeNode(final TCTreeOpenEvent event)
                    {

                        try
                        {
                            final TCComponent target = event.getComponentToOpen();
                            session.getOpenCommand(new Object[]{ app.getDesktop(),target }).executeModeless();
                            
                            
                        }
                        catch(Exception e)
                        {
                            MessageBox.post(app.getDesktop(), e);
                        }
                    }
                };
                attachmentTreeTable.addTreeOpenListener(treeOpenListener);
                // Each comma-separated entry of "attachment.OPEN" is added to the table as an open
                // rule; a missing key yields null and no rules.
                String rules[] = appReg.getStringArray("attachment.OPEN", ",");
                if(rules != null)
                {
                    String ruleArray[];
                    int count = (ruleArray = rules).length;
                    for(int i = 0; i < count; i++)
                    {
                        String openRule = ruleArray[i];
                        attachmentTreeTable.addOpenRule(openRule);
                    }

                }
            }
        }
    }

    /**
     * Undoes what constructPanel and setDataPanelStatus registered, and only when the panel was
     * built. On a TCException it logs and returns without calling super.closePanel.
     */
    @Override
    public void closePanel()
    {
        if(treeTablePanel != null)
            try
            {
            	attachmentTreeTable.removeTreeOpenListener(treeOpenListener);
            	// The tab listener and tree selection listener exist only while the data pane is
            	// shown, so they are removed only in that state.
            	if(dataPane != null && dataPanelStatus)
                {
                    dataPane.removeChangeListener(tabListener);
                    attachmentTreeTable.removeTreeSelectionListener(this);
                }
                // Make sure root node isn't shown
            	attachmentTreeTable.setRootsInvalid();
                session.removeAIFComponentEventListener(this);
                session.removeAIFComponentEventListener(attachmentTreeTable);
                // Setting null also removes the underlying-component listener from the previous
                // root BOM line.
                setCurrentRootComponent((TCComponent) null);
                if(attachmentWindow != null)
                {
                    attachmentWindow.closeWindow();
                    attachmentWindow = null;
                }
                if(referencersPanel != null)
                {
                    SignalOnClose.close(referencersPanel);
                    referencersPanel = null;
                }
                // DWS clean up
                if( app.getEffectivityChangeControl() != null )
                {
                    app.getEffectivityChangeControl().deRegisterIncrementalChangePanel(this);
                }
            }
            catch(TCException e)
            {
                Logger.getLogger(AttachmentsSubPanel.class).error(e.getLocalizedMessage(), e);
                return;
            }
        super.closePanel();
    }

    @Override
    public void processMainPanelRootChange(AIFComponentContext contextToLoad)
    {
        // The new root context is not used; opening null clears the panel until a selection
        // arrives.
        updatePanel((AIFComponentContext[])null);
    }

    @Override
    public void processMainPanelSelectionChange(AIFComponentContext selection[])
    {
        updatePanel(selection);
    }

    /**
     * Records the visibility and, only when visible, loads the selection and copies the main
     * window's "show_unconfigured_changes" flag to the attachment window when its
     * "me_cfg_show_ic_unconfigured" differs. While hidden nothing is loaded, so becoming visible
     * again brings the panel up to date.
     */
    @Override
    public void updateOnVisibilityChange(AIFComponentContext rootContext, AIFComponentContext selection[], final boolean isVisible)
    {
    	this.isVisible = isVisible;
        if(isVisible)
        {
            updatePanel(selection);
            if( false == isEmpty && null != attachmentWindow ) 
            {
                try
                {	
                    boolean mainPanelUnConfigModeSet = mainPanelBomWindow.getLogicalProperty("show_unconfigured_changes");
                    boolean ccpSubPanelUnConfigModeSet = attachmentWindow.getLogicalProperty("me_cfg_show_ic_unconfigured");
                    if ( mainPanelUnConfigModeSet != ccpSubPanelUnConfigModeSet )
                    {
                        showUnconfiguredChanges(mainPanelUnConfigModeSet);
                    }
                }
                catch (TCException e)
                {   	
                    Logger.getLogger(AttachmentsSubPanel.class).error(e.getLocalizedMessage(), e);
                }
            }
        }
    }

    /**
     * Only the first context is used. An empty or null array, or a first component that is not a
     * TCComponent, opens null, which clears the panel.
     */
    private void updatePanel(AIFComponentContext selection[])
    {
        if(selection != null && selection.length > 0 && selection[0].getComponent() instanceof TCComponent)
        {
            openRootComponent((TCComponent)selection[0].getComponent());
        } else
        {
            openRootComponent((TCComponent)null);
        }
    }

	/**
	 * Reacts only to BOM line events while the panel is visible, reopening the changed line as the
	 * root. The reopen is deferred to the Swing event thread.
	 */
	public void lineComponentsChanged(
			com.teamcenter.rac.kernel.InterfaceUnderlyingComponentOfLineChangeEventListener.UnderlyingComponentOfLineChangeEvent event)
    {
        if((event instanceof UnderlyingComponentOfBOMLineChangeEvent) && isVisible)
        {
            UnderlyingComponentOfBOMLineChangeEvent ulcevent = (UnderlyingComponentOfBOMLineChangeEvent)event;

            TCComponentBOMLine line = ulcevent.getBOMLine();
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run()
                {
                	openRootComponent(line);
                }
            });
        }
    }

    /**
     * Open attachment root.
     */
    private void openRootComponent(TCComponent inputComponent)
    {  
    	if( true == isUpdatingRoot.equals( false ) )
        {
        	synchronized( isUpdatingRoot )
            {
            	if( true == isUpdatingRoot.equals( false ) )
                {
            		openRootComponent_internal(inputComponent);
                }
                else
                {
                	m_lastComponentChangeRequest = inputComponent;
                	m_hasPendingRequest = true;
                }
            }
        }
        else
        {
            /*
             * Reject the input component. Let the panel set it after current setting is finished
             */
        	m_lastComponentChangeRequest = inputComponent;
        	m_hasPendingRequest = true;
            
        }
    }
        
    /**
     * Marks a root update as started; later requests are parked until endUpdatingRoot.
     */
    private void startUpdatingRoot()
    {
    	isUpdatingRoot = true;
    }
    
    /**
     * Clears the update flag, then replays the parked request if there is one and it is null or
     * its component still has a valid uid. A parked component whose uid is no longer valid stays
     * parked. The replay goes back through openRootComponent, so it can be parked again.
     */
    private void endUpdatingRoot()
    {
        isUpdatingRoot = false;
        try
        {
            if( m_hasPendingRequest && ( null == m_lastComponentChangeRequest || m_lastComponentChangeRequest.isValidUid() ) )
            {
                synchronized( this )
                {
                    // Checked again inside the lock, and the pending fields are cleared before the
                    // replay, so each parked request is opened only once.
                    if( m_hasPendingRequest )
                    {
                        TCComponent pendingChangeRequest = m_lastComponentChangeRequest;
                        m_lastComponentChangeRequest = null;
                        m_hasPendingRequest = false;
                        openRootComponent( pendingChangeRequest );
                    }
                }
            }
        }
        catch (TCException e)
        {
        	Logger.getLogger(AttachmentsSubPanel.class).error(e.getLocalizedMessage(), e);
        }
    }

    /**
     * Open attachment root.
     */
    private void openRootComponent_internal(TCComponent inputComponent)
    {  	
    	try
        {
        	startUpdatingRoot();
        	if (mainPanelBomWindow == null)
            {
                try
                {
                    // Without a window from construction, a BOM line input supplies its own
                    // window; other input types leave it null.
                    if (inputComponent instanceof TCComponentBOMLine)
                    {
                    	mainPanelBomWindow = ((TCComponentBOMLine) inputComponent).window();
                    }
                }
                catch (TCException e)
                {
                	Logger.getLogger(AttachmentsSubPanel.class).error(e.getLocalizedMessage(), e);
                }
            }

            // isEmpty is only ever cleared here, once both an input and a window exist; opening
            // null afterwards does not set it again.
            if (inputComponent != null && mainPanelBomWindow != null)
            {
                isEmpty = false;
            }

            // A non-null input that has no BOM window cannot be shown, so the update ends without
            // touching the tree.
            if (inputComponent != null && mainPanelBomWindow == null)
            {
            	Logger.getLogger(AttachmentsSubPanel.class).error("AttachmentsSubPanel: BOM window is null");
                endUpdatingRoot();
                return;
            }

        	// The first non-empty request builds the panel; later calls return at once.
        	constructPanel();
            if( referencersPanel != null ) 
            {
                referencersPanel.setComponent(null);
            }
            setCurrentRootComponent(inputComponent);
            // The selection is cleared so that setTheTopLine, which selects row 0 only when
            // nothing is selected, selects the new top line.
            if (attachmentTreeTable != null && inputComponent != null)
                attachmentTreeTable.clearSelection();

            TCComponent subject = getSubjectComponent( inputComponent);
            TCComponent subjectUnderlying = null;
            if( subject instanceof TCComponentBOMLine)
            {
            	subjectUnderlying = ((TCComponentBOMLine)subject).getUnderlyingComponent();
            }
            // Selecting the same BOM line again, with the same underlying component, ends the
            // update without a reload. Two null inputs in a row also match here.
            if(subject == currentSubject && subjectUnderlying == currentLineComponent)
            {
            	endUpdatingRoot();
                return;
            }

            currentSubject = subject;
            currentLineComponent = subjectUnderlying;

            // Copied to a final local so that the deferred runnables and operation listener act on
            // the same table.
            final AttachmentsTreeTable theTreeTable = attachmentTreeTable;
            if (theTreeTable != null)
            {
                // The old root is removed later on the event thread, and skipped if the server has
                // already destroyed that line.
                final TCComponentCfgAttachmentLine prevTopLine = theTreeTable.getRoot();
                Utilities.invokeLater( new Runnable() {
                    @Override
                    public void run()
                    {
                        if( prevTopLine != null && !prevTopLine.isDestroyed() )
                        {
                            theTreeTable.removeRootNode(prevTopLine);
                        }
                    }
                });

                // A null subject installs no new top line; setTheTopLine(null) only ends the
                // update and revalidates.
                if(subject ==null) {
                	setTheTopLine(theTreeTable, null);
                	
                } else {
                	final TCComponent fSubject = subject;
                	// Creates the top line inside a session operation, and only if the subject's
                	// uid is still valid and the attachment window exists; otherwise no result is
                	// stored.
                	final AbstractAIFOperation topLineCreation = new AbstractAIFOperation(){
                		@Override
						public void executeOperation() throws Exception
                		{
                			if(fSubject.isValidUid())
                	        {
                        		if( attachmentWindow != null ) {

                        			TCComponentCfgAttachmentLine topLine = (TCComponentCfgAttachmentLine) attachmentWindow.createTopLine(fSubject);
                        			storeOperationResult( topLine );
                        		}
                	        }
                		}
                	};
                	
                	topLineCreation.addOperationListener( new InterfaceAIFOperationExecutionListener()
                	{
						public void startOperation(String s)
                		{
                		}
                		
						// Hands the result, which may be null when nothing was stored, to
						// setTheTopLine, which ends the update.
						public void endOperation(){
                			TCComponentCfgAttachmentLine topLine = (TCComponentCfgAttachmentLine) topLineCreation.getOperationResult();
                			setTheTopLine(theTreeTable, topLine);
                		}
                		
						// On failure the message, the root reset and the end of the update all run
						// on the event thread, so a parked request is replayed there too.
						public void exceptionThrown(Exception exception){
                			final Exception ex = exception;
                			SwingUtilities.invokeLater( new Runnable(){
                				@Override
								public void run()
								{
                					MessageBox.post(ex);
                					setCurrentRootComponent(null);
                					endUpdatingRoot();
								}
                				
                			});
                			
                		}
                	});
                	
                	session.queueOperation(topLineCreation);
                }
            }
        }
        catch (Exception ex)
        {
            MessageBox.post(ex);
            setCurrentRootComponent(null);
            endUpdatingRoot();
        }
	}

	/**
	 * On the Swing event thread, installs the new root and selects row 0 unless something is
	 * already selected, then ends the update. Ending the update may start the parked request
	 * before revalidate runs.
	 */
	private void setTheTopLine(final AttachmentsTreeTable theTreeTable, final TCComponentCfgAttachmentLine topLine) {
		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				if (topLine != null)
				{
					theTreeTable.setRoot(topLine);
					if (theTreeTable.getSelectionModel().isSelectionEmpty())
					{
						theTreeTable.setRowSelectionInterval(0, 0);
					}
				}
				endUpdatingRoot();
				theTreeTable.revalidate();
			}
		});
	}
    
    /**
     * Moves the underlying-component listener from the old root BOM line to the new one, comparing
     * by reference. The field is updated even when the window type lookup fails.
     */
    private void setCurrentRootComponent(TCComponent  inputComponent )
    {
        if (inputComponent != currentRootComponent)
        {
            try
            {
                TCComponentBOMWindowType wintype = (TCComponentBOMWindowType) session.getTypeComponent("BOMWindow");

                if (currentRootComponent instanceof TCComponentBOMLine)
                {
                    wintype.removeUnderlyingComponentEventListener(this, (TCComponentBOMLine) currentRootComponent);
                }
                if (inputComponent instanceof TCComponentBOMLine)
                {
                    wintype.addUnderlyingComponentEventListener(this, (TCComponentBOMLine) inputComponent);
                }
            }
            catch (TCException e)
            {
            	Logger.getLogger(AttachmentsSubPanel.class).error(e.getLocalizedMessage(), e);
            }

            currentRootComponent = inputComponent;
        }

    }

    /**
     * Update selection.
     */
    private void updateSelection(AIFComponentContext targets[])
    {
        TCComponent selection = null;
        AIFComponentContext selcmpCtx = null;
        TCComponent selObj;
        if(targets != null && targets.length > 0)
        {
            try
            {	
                selObj = (TCComponent)targets[0].getComponent();
                if(selObj instanceof TCComponentCfgAttachmentLine)
                {	
                    selection = ((TCComponentCfgAttachmentLine)selObj).getUnderlyingComponent();
                }
                else
                {	
                    selection = selObj;
                }
                selcmpCtx = targets[0];
            }
            catch(TCException e)
            {
                Logger.getLogger(AttachmentsSubPanel.class).error(e.getLocalizedMessage(), e);
            }
            
        }
        referencersPanel.setComponent(selection);
        viewerPanel.setInput(selection);
        if( icPanel != null) {
        	icPanel.setComponent(selcmpCtx);
        }
    }

    /**
     * Value changed.
     */
    @Override
	public void valueChanged(TreeSelectionEvent event)
    {
        updateSelection(getTargetContexts());
    }
    
	/**
	 * Maps an input to the component whose attachments are shown. A BOM line, item revision or GDE
	 * is used as is; an item gives its latest revision. An appearance line gives its related
	 * "me_apprl_bom_line"; an appearance group line or attachment line gives its underlying
	 * component. Anything else, including null, gives null.
	 */
	private TCComponent getSubjectComponent(InterfaceAIFComponent input) throws TCException
	{
		if (input instanceof TCComponentBOMLine)
		{
			return (TCComponentBOMLine) input;
		}
		else if (input instanceof TCComponentItemRevision || input instanceof TCComponentGDE)
		{
			return (TCComponent) input;
		}
		else if (input instanceof TCComponentItem)
		{
			return ((TCComponentItem) input).getLatestItemRevision();
		}
		else if (input instanceof TCComponentMEAppearanceLine)
		{
			return ((TCComponentMEAppearanceLine) input).getRelatedComponent("me_apprl_bom_line");
		}
		else if (input instanceof TCComponentMEAppearanceGroupLine)
		{
			return ((TCComponent) input).getUnderlyingComponent();
		}
		else if (input instanceof TCComponentCfgAttachmentLine)
		{
			return ((TCComponentCfgAttachmentLine) input).getUnderlyingComponent();
		}
		return null;

	}
	/**
	 * Lookup failures are logged and reported as null.
	 */
	@Override
	public InterfaceAIFComponent getSubjectComponent(AIFComponentContext context)
	{
		try
		{
			return getSubjectComponent(context.getComponent());
		}
		catch (Exception ex)
		{
			Logger.getLogger(AttachmentsSubPanel.class).error(ex.getLocalizedMessage(), ex);
			return null;
		}
	}
    
	@Override
	public TCComponentBOMWindow getActiveBOMWindow()
    {
		return mainPanelBomWindow;
    }

	public BOMTreeTable getBOMTreeTable()
    {
    	return null;
    }

	/**
	 * Any failure, including a missing main BOM window, yields null.
	 */
	@Override
    public TCComponentRevisionRule getRevisionRule()
    {
        TCComponentRevisionRule rule = null;
        try
        {
            rule = (TCComponentRevisionRule) mainPanelBomWindow.getReferenceProperty("revision_rule");
        }
        catch(Exception e)
        {
        }

        return rule;
    }

	@Override
    public void setRevisionRule(TCComponentRevisionRule rule)
    {

    }

	/**
	 * Fires a change event after switching the mode so that listeners on the window refresh;
	 * failures are shown on the application desktop.
	 */
	@Override
	public void showUnconfiguredChanges(boolean show)
	{
		try
		{
			if (attachmentWindow != null)
			{
				attachmentWindow.showUnconfiguredChanges(show);
				attachmentWindow.fireChangeEvent();
			}
		}
		catch (Exception e)
		{
			MessageBox.post(theApp.getDesktop(), e);
		}
	}

	@Override
    public void showUnconfiguredVariants(boolean showUnconfigured)
    {
    }

	@Override
    public void showUnconfiguredAssignments(boolean showUnconfigured)
    {
    }

	@Override
    public void showUnconfiguredOccs(boolean showUnconfigured)
    {
    }

	@Override
    public void applyOccurrenceTypeFilter(boolean flag)
    {
    }

	@Override
    public void variantConfigurationChanged()
    {
    }

	@Override
    public void occurrenceTypeFilterChanged()
    {
    }

	@Override
    public String[] getStructureDependentPanelKeys()
    {
        return null;
    }

    public String getPanelContextKey()
    {
        return null;
    }
    @Override
    public InterfaceAIFComponent[] getSelected()
    {
        return null;
    }

	@Override
    public JTable getBrowsingTable()
    {
        return attachmentTreeTable;
    }

	/**
	 * Showing builds the data pane once, preselects the referencers tab, pushes the current
	 * selection, adds the listeners and places the tree and tabs in a split pane. Hiding removes
	 * the listeners and restores the plain tree panel. Hiding uses dataPane and the split pane, so
	 * it expects an earlier call that showed them.
	 */
	@Override
    public void setDataPanelStatus(boolean showDataPanel)
    {
        JComponent dataPanel = null;
        if(showDataPanel)
        {
            if(dataPane == null)
            {
                viewerPanel = new TCViewerPanel(theApp);
                referencersPanel = new ReferencersPanel(theApp, false, false, false, false);

                dataPane = new JTabbedPane();
                dataPane.setTabPlacement(SwingConstants.BOTTOM);
                dataPane.insertTab(appReg.getString("CMEViewer.TABLABEL"), appReg.getImageIcon("CMEViewer.ICON"), viewerPanel, appReg
                        .getString("CMEViewer.TOOLTIP"), VIEWERPANEL_INDEX);
                dataPane.insertTab(appReg.getString("Referencers.TABLABEL"), appReg.getImageIcon("referencers.ICON"),
                        referencersPanel, appReg.getString("Referencers.TOOLTIP"), REFERENCERSPANEL_INDEX);
                tabListener = new TabPanelListener();
                dataPane.setSelectedIndex(REFERENCERSPANEL_INDEX);
            }
            // The tabs receive the current selection before the selection listener is added, so
            // they do not stay blank until the next selection change.
            updateSelection(getTargetContexts());            
            dataPane.addChangeListener(tabListener);
            attachmentTreeTable.addTreeSelectionListener(this);                
            FixedJSplitPane split = new FixedJSplitPane(JSplitPane.HORIZONTAL_SPLIT);
            split.setLeftComponent(treeTablePanel);
            split.setRightComponent(dataPane);
            // The tree side gets 60 percent of the width.
            split.setDividerLocation(0.6D);
            split.setOneTouchExpandable(true);
            split.setDividerSize(7);
            dataPanelStatus = true;
            dataPanel = split; 
        }
        else
        {
            // Detaches the tabs from the split pane that is about to be replaced.
            normalPane.remove(dataPane);
            dataPane.removeChangeListener(tabListener);
            attachmentTreeTable.removeTreeSelectionListener(this);
            dataPanel = treeTablePanel;

            dataPanelStatus = false;

            // Hands the selection focus back to the tree table once it is the only content again.
            RecursiveSwingListener.setSelectionFocus(attachmentTreeTable);
        }
        // Whichever content was shown is swapped for the new one and recorded in normalPane for
        // the next switch.
        remove(normalPane);
        add(dataPanel);
        normalPane = dataPanel;
        validate();
        repaint();
    }

	@Override
    public boolean getDataPanelStatus()
    {
        return dataPanelStatus;
    }

    public void registerWithTreeTable()
    {
    }

	/**
	 * Writes the change order to the window's "me_cfg_change_order" property. It returns false
	 * only when that write fails; with no window it does nothing and returns true.
	 */
	@Override
    public boolean setActiveChangeOrder(TCComponent changeOrder)
    {
		if(attachmentWindow != null)
		{
			try {
				((TCComponentMECfgWindow)attachmentWindow).setReferenceProperty("me_cfg_change_order", changeOrder);
			} catch (TCException e) {
				MessageBox.post(app.getDesktop(), e);
				return false;
			}
		}
        return true;
    }

	@Override
    public boolean isSaveNeeded() throws TCException
    {
		return false;
    }

	@Override
    public boolean confirmSaved()
    {
		// There is nothing to be saved in this subpanel
        return true;
    }

	/**
	 * Only repaints; the icons are drawn again from current line state.
	 */
	@Override
    public void refreshIncrementalChangeIcons(boolean flag)
    {
        repaint();

    }

    /**
     * For UserSelected it returns the selected components; for AllinView it returns the attachment
     * line of each row in the model, so five rows give five lines. Other modes, or an empty panel,
     * give null.
     */
    public TCComponent[] getComponentsToExport(ExcelExportOption mode)
{
        if( true == isEmpty )  
            return null;
        
        TCComponent components[] = null;
        if(ExcelExportOption.UserSelected == mode)
        {
            InterfaceAIFComponent selected[] = attachmentTreeTable.getSelectedComponents();
            int count = attachmentTreeTable.getSelectedComponents().length;
            components = new TCComponent[count];
            for(int j = 0; j < count; j++)
            {
                components[j] = (TCComponent)selected[j];
            }

        }
        if(ExcelExportOption.AllinView == mode)
        {
            int iCount  = attachmentTreeTable.getTreeTableModel().getRowCount();
            components  = new TCComponent[iCount];

            for(int i = 0; i < iCount; i++)
            {
                AttachmentLineNode node = (AttachmentLineNode)attachmentTreeTable.getTreeTableModel().nodeForRow(i);
                components[i] = node.getAttachmentLine();
            }

            return components;
        }
        return components;
}

    public String[] getDisplayedPropertyNames()
    {
        return attachmentTreeTable.getColumnProperties();
    }

    public AttachmentsTreeTable getAttachmentsTreeTable()
    {
        return attachmentTreeTable;
    }

    /**
     * Only ISelectionProvider is supported, adapted from the attachments table; any other class
     * yields null.
     */
    @Override
    public Object getAdapter(Class clazz)
    {
        if(ISelectionProvider.class == clazz)
        {
            return AdapterUtil.getAdapter(getAttachmentsTreeTable(), clazz);
        }
        return null;
    }

	/**
	 * A revision rule change on the main BOM window clears the cached underlying component of
	 * every attachment line, then stops processing the batch. Rule changes on other windows are
	 * skipped. For an add-child event whose child adapts to a dataset or form, that component is
	 * refreshed. So in a batch of [add dataset, main rule change] both act, but if the rule change
	 * comes first the dataset is not refreshed.
	 */
	public void processComponentEvents(AIFComponentEvent[] events)
    {
        if(events == null || events.length <= 0)
        {
            return;
        }
        for(int i = 0; i < events.length; i++)
        {
            if((events[i] instanceof BOMEvent.BOMRevisionRuleChangeEvent))
            {
                BOMEvent.BOMRevisionRuleChangeEvent bomRevEvent = (BOMEvent.BOMRevisionRuleChangeEvent) events[i];

                if (bomRevEvent.getComponent() instanceof TCComponentBOMWindow && ((TCComponentBOMWindow) bomRevEvent.getComponent()) == mainPanelBomWindow)
                {
                    TreeTableNode tNodes[] = attachmentTreeTable.getAllNodes(AttachmentLineNode.class);
                    for (int kk = 0; kk < tNodes.length; kk++)
                    {
                        ((TCComponentCfgAttachmentLine) ((AttachmentLineNode) tNodes[kk]).getComponent()).clearUnderlyingComponent();
                    }
                    return;
                }

                continue;
            }
            if(!(events[i] instanceof AIFComponentAddChildEvent))

                continue;
            TCComponent component = AdapterUtil.getAdapter(((AIFComponentAddChildEvent)events[i]).getAddedChild(), com.teamcenter.rac.kernel.TCComponent.class);
            if(component != null && ((component instanceof TCComponentDataset) || (component instanceof TCComponentForm)))
            {
                try
                {
                    component.refresh();
                }
                catch(TCException e)
                {
                    Logger.getLogger(AttachmentsSubPanel.class).error(e.getLocalizedMessage(), e);
                }
            }
        }

    }

    /**
     * Reacts only when the viewer tab becomes selected: it shows the viewer and calls addNotify on
     * it. Selecting the referencers tab does nothing here.
     */
    private class TabPanelListener
            implements ChangeListener
    {
        @Override
		public void stateChanged(ChangeEvent event)
        {
            if(dataPane.getSelectedIndex() == VIEWERPANEL_INDEX)
            {
                viewerPanel.setVisible(true);
                viewerPanel.addNotify();    
            }
        }
    }

}
