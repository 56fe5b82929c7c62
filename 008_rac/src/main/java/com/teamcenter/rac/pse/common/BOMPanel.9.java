package com.teamcenter.rac.pse.common;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponentEventListener;
import com.teamcenter.rac.commandsuppression.ICommandSuppressionService;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.GlobalConstantsHelper;
import com.teamcenter.rac.common.attachments.AttachmentsSubPanel;
import com.teamcenter.rac.common.ic.InterfaceIncrementalChangePanel;
import com.teamcenter.rac.kernel.BOMEvent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMViewRevision;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentRevisionRule;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.bom.BOMMarkupHelper;
import com.teamcenter.rac.kernel.tcservices.InterfaceServerRestored;
import com.teamcenter.rac.officeliveservices.ExcelExportOption;
import com.teamcenter.rac.officeliveservices.InterfaceExcelExportable;
import com.teamcenter.rac.pse.AbstractPSEApplication;
import com.teamcenter.rac.pse.AbstractPSEApplicationPanel;
import com.teamcenter.rac.pse.gbc.InterfaceStructurePanel;
import com.teamcenter.rac.pse.revisionrules.InterfaceConfigurable2;
import com.teamcenter.rac.tcapps.TcappsPlugin;
import com.teamcenter.rac.util.InterfaceSignalOnClose;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.ui.ISourceProviderListener;

public class BOMPanel extends JPanel implements  InterfaceAIFComponentEventListener,
                                                InterfaceSignalOnClose, InterfaceConfigurable2, InterfaceBOMTreeTableWindowChangeListener,
                                                InterfaceIncrementalChangePanel, InterfaceStructurePanel,
                                                InterfaceServerRestored, 
                                                InterfaceExcelExportable, 
												ISourceProviderListener
{
	/** for logging **/
    private static final Logger logger = Logger.getLogger(BOMPanel.class);
    private final Registry      reg    = Registry.getRegistry(this);
    
    /** the tree table for this Panel **/
    protected BOMTreeTable        treeTable;


    /** the application to which this panel belongs **/
    protected AbstractPSEApplication pseApp;
    protected AbstractPSEApplicationPanel pseAppPan;
    /** the bom window associated with the panel's tree table **/
    protected TCComponentBOMWindow bomWindow;

    /** the vending panel in case Vendor solutions are installed */
    protected JPanel vpsPanel = null;
    
    
    /** special attachments panel based on Incremental Change Attachments panel */
    protected IC_attachmentsPanel attachmentsPanel;
    /**
     * Together with tabPanelHasFocus, decides whether export reads the attachments panel instead
     * of the tree table.
     */
    private boolean tabPanelShown = false;
    private boolean tabPanelHasFocus = false;
    private JTabbedPane tabPanel;
       
    /** determines if this bomPanel is in edit mode or not */
    public boolean   saveBOMChanges        = false;
    /** determines if this bomPanel in edit mode on close
     * dont try to save closing BomPanels that are not in edit mode
     */
    public boolean   noProbSaveBOMChanges  = false;

    /**
     * Static, so one index value is shared by every BOMPanel. Both export paths compare the
     * selected tab against it.
     */
    public static int    ATTACHMENTSPANEL_INDEX;
    private boolean sosModified = false;
       
	public boolean isSOSModified() 
    {
	return sosModified;
    }

    private boolean m_isDeleteTopItemOnClose = false;
    private boolean bomEditDialogDone = false;
    private boolean bomEditCreated = false;
    
    /**
     * Returns true if VMS feature has been installed
     * @return
     */
    public boolean vmsIsInstalled()
    {
        boolean vmsInstalled = false;
 
        TCPreferenceService prefService;
        prefService = (TCPreferenceService) OSGIUtil.getService( TcappsPlugin.getDefault(), TCPreferenceService.class);
        vmsInstalled = prefService.isTrue(4, "VendorManagement_feature_installed");
        
        return vmsInstalled;
    }

    /**
     * Return the vendor management solutions panel to be added to the tabbed
     * pane.
     * 
     * @return
     */
    public JPanel getVpsPanel()
    {
        return vpsPanel;
    }

    /**
     * Invoked when the server has been restored, but is now inconsistent 
     * with our actual client state.
     */
	public void serverRestored()
	{
		// The check runs in a background job so the caller is not held up; the dialog is opened
		// from that job.
		Job serverRestoredJob = new Job("") {
			public IStatus run(IProgressMonitor monitor) {
				BOMPanel[] bps = pseAppPan.getAllBOMPanelsReally();
				int len = bps.length;
				// Only the last panel returned by getAllBOMPanelsReally shows the warning, so one
				// restore gives one dialog rather than one per open panel. Nothing is shown when
				// no panels are returned.
				if(len > 0 && bps[len -1] == BOMPanel.this ){
					String title = reg.getString("serverRestored.InconsistentServer");
					String more = reg.getString("serverRestored.InconsistentServer.more");
					MessageBox buttonBox = new MessageBox(Utilities.getParentFrame(BOMPanel.this), title, more, reg.getString("serverRestored.TITLE"), 1);
					// Non-modal, so the warning does not block the other panels while it is open.
					buttonBox.setModal(false);
					buttonBox.setVisible(true);
				}
				return Status.OK_STATUS;
			}
	    };
	    serverRestoredJob.setSystem(true); // the user does not need to know about this job
	    serverRestoredJob.schedule(); // start it as soon as possible
	}
	
	public TCComponent[] getComponentsToExport( ExcelExportOption option )
	{
		TCComponent[] components = null;
		TCComponent comp = null;
		if( option == ExcelExportOption.UserSelected )
		{
			// Returns null when nothing is selected. Each selected item is cast to TCComponent, so
			// a selection holding anything else fails with ClassCastException.
			if( getSelectedComponents() != null )
			{
				int len = getSelectedComponents().length;
				components = new TCComponent[len];
				InterfaceAIFComponent c[] = getSelectedComponents();
				for( int i = 0; i < len; i++ )
				{
					components[i] = (TCComponent) c[i];
				}
			}
		}
		else if( option == ExcelExportOption.AllinView )
		{
			// While the attachments tab is showing and focused, exporting is handed to its sub
			// panel. If another tab is selected in that state, null is returned and the tree table
			// is not read.
			if (tabPanelShown && tabPanelHasFocus && attachmentsPanel != null)
            {
                int tabId = tabPanel.getSelectedIndex();
                if (tabId == ATTACHMENTSPANEL_INDEX)
                {
                    AttachmentsSubPanel attSubPanel = attachmentsPanel.getAttachmentsSubPanel();
                    return attSubPanel.getComponentsToExport(option);
                }
            }
			else if( treeTable != null )
			{
				// One entry per visible row, in row order. Collapsed children are not rows, so
				// they are not exported.
				int numberOfRows = treeTable.getRowCount();
				components = new TCComponent[numberOfRows];
				for( int i = 0; i < numberOfRows; i++ )
				{
					comp = treeTable.getComponentForRow( i );
					components[i] = comp;
				}
			}
		}
		return components;
	}
	
	public String[] getDisplayedPropertyNames()
	{
		String[] displayedNames = null;
		// Same tab rule as getComponentsToExport: while the attachments panel is showing and
		// focused, only its columns count.
		if (tabPanelShown && tabPanelHasFocus && attachmentsPanel != null)
        {
            int tabId = tabPanel.getSelectedIndex();
            if (tabId == ATTACHMENTSPANEL_INDEX)
            {
                AttachmentsSubPanel attSubPanel = attachmentsPanel.getAttachmentsSubPanel();
                
                displayedNames = new String[attSubPanel.getDisplayedPropertyNames().length];
                
                return attSubPanel.getDisplayedPropertyNames();
            }
        }
		else if( treeTable != null )
		{
			displayedNames = treeTable.getTreeConfiguration().columnTypeNames;
		}
		return displayedNames;
	}

	/**
	 * Posts an "unsupported type" error for the given names on the event thread.
	 */
	private void showError( final String names )
	{
		// Posted to the event thread, so this can be called from any thread.
		SwingUtilities.invokeLater(new Runnable(){
			public void run(){
				String message = pseApp.getRegistry().getString("unsupportedType.MESSAGE1") + " \"" + names + "\" "
						+ pseApp.getRegistry().getString("unsupportedType.MESSAGE2");
				MessageBox.post(Utilities.getParentFrame(BOMPanel.this), message,
						pseApp.getRegistry().getString("unsupportedType.TITLE"), 1);
			}
		});
	}

	protected static TCSession getTCSession() {
		TCSession tcSession = null;
		// Returns null if the session service fails; the error is only logged.
		try {
			tcSession = (TCSession) Activator.getDefault().getSessionService()
					.getSession(TCSession.class.getName());
		} catch (Exception e) {
			logger.error(e.getLocalizedMessage(), e);
		}
		return tcSession;
	}
	
	private static void readBMIDEConstantsForMarkup(TCSession tcSession) {
		boolean isMarkupEnabled = false;
		String[] supportedProperties = null;
		try {
			tcSession = BOMPanel.getTCSession();
			GlobalConstantsHelper globalsHelper = GlobalConstantsHelper
					.getInstance();
			String markupEnabled = globalsHelper.getGlobalConstantValue(
					tcSession, "Fnd0BOMMarkupAllowed");
			// A missing constant throws here. The catch then leaves markup disabled and the
			// property list null.
			if (markupEnabled.equalsIgnoreCase("true"))
				isMarkupEnabled = true;
			supportedProperties = globalsHelper.getGlobalConstantValues(
					tcSession, "Fnd0BOMMarkupSupportedProperties");
		} catch (Exception e) {
			logger.error(e.getLocalizedMessage(), e);
		}
		// The read switch is set even when reading failed, so the constants are read at most once
		// and a failure is not retried.
		BOMMarkupHelper.setReadGlobalSwitch(true);
		BOMMarkupHelper.setMarkupGlobalSwitch(isMarkupEnabled);
		BOMMarkupHelper.setPropertyList(supportedProperties);
	}
	
	/**
	 * Mark this BOMPanel such that when it is closed
	 * it will delete the top level item.
	 */
	public void setDeleteTopItemOnClose() 
	{
		m_isDeleteTopItemOnClose  = true;
	}

	/**
	 * Do not save this bom panel on close.
	 * @return
	 */
	public boolean getNoProbSaveBOMChanges()
	{
		return noProbSaveBOMChanges;
	}
	
	public void setNoProbSaveBOMChanges( boolean value )
	{
        // Writes are synchronized on the panel, but the getters read without the lock.
        synchronized( this )
        {		noProbSaveBOMChanges = value;
        }
	}

	/** 
	 * Save changes to this bom window before closing.
	 * @return
	 */
	public boolean getSaveBOMChanges()
	{
		return saveBOMChanges;
	}
	
	public void setSaveBOMChanges( boolean value )
	{
	    synchronized( this )
	    {
			saveBOMChanges = value;
	    }
	}

	/**
	 * Pastes each of the cut components back under the cut source
	 * with the "contents" relation.
	 * 
	 * @param cut
	 * @param cutSource
	 */
	private void pasteBack( List<TCComponent> cut, TCComponent cutSource )
	{
		// Null or empty input does nothing. A failed paste skips that component and the loop goes
		// on with the rest.
		if ( cut == null || cut.isEmpty() )
			return;			
		for ( TCComponent comp : cut )
		{
			AIFComponentContext context = new AIFComponentContext( comp, cutSource, "contents" );		
			try {
				comp.pasteOperation( context );			
			} catch ( TCException e ) {}
		}
	}

	public void setCreatedBomEdit( boolean value ) 
	{
		bomEditCreated = value;
	}

	public boolean getCreatedBomEdit() 
	{
		return bomEditCreated;
	}

	public void setBomEditDialogDone( boolean done ) 
	{
		bomEditDialogDone = done;
	}

	public boolean getBomEditDialogDone() 
	{
		return bomEditDialogDone;
	}

	public void sourceChanged(int sourcePriority, Map sourceValues)
	{
		// Either kind of source change re-evaluates the save button against the current
		// suppression service.
		final ICommandSuppressionService cmsservice = (ICommandSuppressionService) OSGIUtil.getService(Activator.getDefault(),ICommandSuppressionService.class);
		setBOMWindowSaveButton(cmsservice);	
	}

	public void sourceChanged(int sourcePriority, String sourceName, Object sourceValue)
	{
		final ICommandSuppressionService cmsservice = (ICommandSuppressionService) OSGIUtil.getService(Activator.getDefault(),ICommandSuppressionService.class);
	    setBOMWindowSaveButton(cmsservice);		
	}
	
	protected class BOMEventHandler implements InterfaceAIFComponentEventListener
	{
		public void processComponentEvents(AIFComponentEvent[] events)
		{
			// Events that arrive before the panel is fully wired to its window and application are
			// dropped.
			if(bomWindow == null || pseApp == null || pseAppPan == null)
			{
				return;
			}
			//Don't consider the BOMEvent.BOMAbsOccCtxtChanged in this check, they shouldn't mark the
			//panel as being modified.
			boolean isModified = false;
			// Events are scanned from last to first.
			if (events != null)
				for (int i = events.length-1; i >= 0; i--)
				{
					if (!isModified && !((Object) events[i] instanceof BOMEvent.BOMAbsOccCtxtChanged) &&
							!((Object) events[i] instanceof BOMEvent.BOMHideEvent) &&
							!((Object) events[i] instanceof BOMEvent.BOMShowEvent) &&
							!((Object) events[i] instanceof BOMEvent.BOMRevisionRuleChangeEvent) &&
							!((Object) events[i] instanceof BOMEvent.BOMVariantRuleChangeEvent) &&
                            !((Object) events[i] instanceof BOMEvent.BOMWindowClosedEvent))
					{
						isModified = true;
					}
					if ((Object) events[i] instanceof BOMEvent.BOMAppearanceRootChangeEvent)
					{
						//if the event was for our BOMWindow, update whether searching is available
						if (((BOMEvent.BOMAppearanceRootChangeEvent) (Object) events[i]).getComponent() == bomWindow)
						{
							updateSearchAvailable();
							// Stops the scan, so events earlier in the array are neither counted
							// toward isModified nor handled as context changes.
							break;
						}
					}
					else if ((Object) events[i] instanceof BOMEvent.BOMAbsOccCtxtChanged)
					{
						processBomContextChangedForAbsocc((BOMEvent.BOMAbsOccCtxtChanged) (Object) events[i]);
					}
				}
			
			try
			{
				// isModified() runs at most once per batch, however many events counted.
				if (isModified)
				{
					isModified();
				}
			}
			catch (TCException e)
			{
				//just log it
				logger.error(e.getLocalizedMessage(), e);
			}
		}
		private void processBomContextChangedForAbsocc(BOMEvent.BOMAbsOccCtxtChanged bomabsocctxtchanged) {
			TCComponentBOMWindow bomWindow = null;
			InterfaceAIFComponent component = bomabsocctxtchanged.getComponent();
			// Events whose component is not a BOM window are ignored.
			if(!(component instanceof TCComponentBOMWindow)){
				return;
			}
			bomWindow = (TCComponentBOMWindow)component;
			if(doesEventAffectThisPanel(bomWindow)){
				final TCComponentBOMWindow eventWindow = bomWindow;
				// The window's absocc state is read in a background job, and only the label update
				// goes back to the event thread.
				Job job = new Job("") {
					public IStatus run(IProgressMonitor monitor) {
						updateAbsoccLabel(eventWindow);
						return Status.OK_STATUS;
					}
			    };
			    job.setSystem(true);
			    job.schedule();
			    // Runs right away on the calling thread, so icons may be refreshed before the
			    // context label changes.
			    refreshTreeTableIcons();
			}
		}
		
		/**
		 * Compares by identity with this panel's current window, so an event for any other window,
		 * even an equal one, is ignored.
		 */
		private boolean doesEventAffectThisPanel(TCComponentBOMWindow bomWindow){
			
			if(bomWindow == null){
				return false;
			}
			TCComponentBOMWindow ourBomWindow = BOMPanel.this.getBOMWindow();
			if(ourBomWindow == bomWindow){
				return true;
			}
			return false;
		}

		private void updateAbsoccLabel(TCComponentBOMWindow bomWindow) {
			boolean is_absocc_mode = bomWindow.getAbsoccEditMode();
			TCComponentBOMLine absoccCtxt = bomWindow.getAbsoccContext();
			
			// The label is left empty unless the window is in absocc edit mode and has a context
			// line.
			String ctxtLabel ="";
			if(is_absocc_mode && absoccCtxt != null){
				ctxtLabel = absoccCtxt.toString();
			}
			final String updatedContextText = ctxtLabel;
			SwingUtilities.invokeLater(new Runnable(){
	            public void run(){
	            	setContextLabel( updatedContextText );
	            }
	        });
		}

		
		/**
		 * Rows that are not BOM lines, or have no node, keep their current icon.
		 */
		private void refreshTreeTableIcons() {
			BOMTreeTable table = getTreeTable();
			if(table == null){
				return;
			}
			int row_count = table.getRowCount();
			for(int x=0;x<row_count;x++){
				TCComponent tcComponent = table.getComponentForRow(x);
				if(tcComponent instanceof TCComponentBOMLine){
					BOMLineNode node = table.getNode((TCComponentBOMLine)tcComponent);
					if(node == null){
						continue;
					}
					node.refreshIcon();
				}
				table.revalidate();
				table.repaint();
			}
		}
	}
	/**
	 * Operation that opens a structure. Its title comes from the "openString" registry entry.
	 */
	private final class BOMOpenOp extends AbstractAIFOperation
	{
        private String sessionCLIString;
        private String sessionVariantRule;
        private String[] occUidPaths;
        private String[] apprUids;
        private TCComponent componentToOpen;
        private TCComponentRevisionRule revisionRule;
        private TCComponent variantRule;
        private boolean inMarkupMode;
        private TCComponentBOMViewRevision bomViewRvision;
        public Set m_occType;
        private boolean m_isEndItemEnabledForPSE = false;
        
        /**
         * Opens from a session CLI string with occurrence and appearance UID paths. Unlike the
         * other constructors, it does not read the markup constants.
         */
        private BOMOpenOp(String cliString, TCComponentRevisionRule tcrevisionrule, String variantRuleString, String uidPaths[], String appearanceUids[])
        {
            super(reg.getString("openString"));
            sessionCLIString = cliString;
            revisionRule = tcrevisionrule;
            sessionVariantRule = variantRuleString;
            occUidPaths = uidPaths;
            apprUids = appearanceUids;
            inMarkupMode = false;
        }

        private BOMOpenOp(TCComponent component, TCComponentRevisionRule tcrevisionrule, TCComponent variantRule) throws Exception
        {
            super(reg.getString("openString"));
            componentToOpen = component;
            revisionRule = tcrevisionrule;
            this.variantRule = variantRule;
            inMarkupMode = false;
			// Markup constants are read lazily by whichever open happens first. Preferences are
			// loaded only when markup is enabled.
			if (!BOMMarkupHelper.getReadGlobalSwitch()) {
				BOMPanel.readBMIDEConstantsForMarkup(BOMPanel.getTCSession());
				if (BOMMarkupHelper.getMarkupGlobalSwitch()) {
					TCPreferenceService tcPreferenceService = getTCSession().getPreferenceService();
					BOMMarkupHelper.loadMarkupPreferences(tcPreferenceService);
				}
			}
        }
        
        /**
         * The constructor for the BOM Markup
         * @throws Exception 
         */
        private BOMOpenOp(TCComponent component, TCComponentRevisionRule tcrevisionrule, TCComponent variantRule, TCComponentBOMViewRevision bomViewRvision, boolean inMarkupMode) throws Exception
        {
            super(reg.getString("openString"));
            componentToOpen = component;
            revisionRule = tcrevisionrule;
            this.variantRule = variantRule;
            this.inMarkupMode = inMarkupMode;
            this.bomViewRvision = bomViewRvision;
			if (!BOMMarkupHelper.getReadGlobalSwitch()) {
			    BOMPanel.readBMIDEConstantsForMarkup(BOMPanel.getTCSession());
	    	    if (BOMMarkupHelper.getMarkupGlobalSwitch())
	    	    {
	    	        TCPreferenceService tcPreferenceService = BOMPanel.getTCSession().getPreferenceService();
	    	        BOMMarkupHelper.loadMarkupPreferences(tcPreferenceService);
	    	    }
			}
        }
	}
	
}
