package com.teamcenter.rac.pse.common;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponentEventListener;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.attachments.AttachmentsPanel;
import com.teamcenter.rac.common.ic.InterfaceIncrementalChangePanel;
import com.teamcenter.rac.common.referencers.ReferencersPanel;
import com.teamcenter.rac.kernel.InterfaceUnderlyingComponentOfLineChangeEventListener;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentBOMWindowType;
import com.teamcenter.rac.kernel.TCComponentClosureRule;
import com.teamcenter.rac.kernel.TCComponentConfigurationContext;
import com.teamcenter.rac.kernel.TCComponentGDELine;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentSavedVariantRule;
import com.teamcenter.rac.kernel.TCComponentStructureContext;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.UnderlyingComponentOfBOMLineChangeEvent;
import com.teamcenter.rac.kernel.tcservices.InterfaceServerRestored;
import com.teamcenter.rac.kernel.variants.BOMVariantRulePartialException;
import com.teamcenter.rac.kernel.variants.BOMVariantSOAHelper;
import com.teamcenter.rac.officeliveservices.InterfaceExcelExportable;
import com.teamcenter.rac.pse.AbstractPSEApplication;
import com.teamcenter.rac.pse.AbstractPSEApplicationPanel;
import com.teamcenter.rac.pse.gbc.InterfaceStructurePanel;
import com.teamcenter.rac.pse.revisionrules.InterfaceConfigurable2;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;
import com.teamcenter.rac.psebase.common.BOMViewerManager;
import com.teamcenter.rac.treetable.TreeTableNode;
import com.teamcenter.rac.util.AbstractDelayedPanel;
import com.teamcenter.rac.util.InterfaceSignalOnClose;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.services.rac.structuremanagement.StructureService;
import com.teamcenter.services.rac.structuremanagement._2011_06.Structure;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.apache.log4j.Logger;
import org.eclipse.ui.ISourceProviderListener;

public class BOMPanel extends javax.swing.JPanel implements InterfaceAIFComponentEventListener, 
InterfaceSignalOnClose, InterfaceConfigurable2, InterfaceBOMTreeTableWindowChangeListener, 
InterfaceIncrementalChangePanel, InterfaceStructurePanel, InterfaceServerRestored, InterfaceExcelExportable, ISourceProviderListener{

	private static final Logger logger = Logger.getLogger(BOMPanel.class);

	protected BOMTreeTable treeTable;
	protected AbstractPSEApplication pseApp;
	protected AbstractPSEApplicationPanel pseAppPan;

	protected TCComponentBOMWindow bomWindow;

	protected IC_attachmentsPanel attachmentsPanel;
	private boolean tabPanelShown = false;
	private boolean tabPanelHasFocus = false;
	private JTabbedPane tabPanel;
	private ReferencersPanel referencersPanel;
	private DelayedReferencersPanel delayedReferencersPanel;

	/**
	 * Static, so every BOMPanel compares its tab selection against the same index.
	 */
	public static int ATTACHMENTSPANEL_INDEX;

	protected BOMViewerManager bomViewerManager;

	private boolean isAttachPanelSelected=false;

	private String m_structureContxtTitle;

	private TCComponentStructureContext m_structureContext = null;
	private boolean isAttachmentPanelActive = true;

	/** Operation that opens the BOM and applies the configuration of the structure context. */
	private final class BOMOpenOp extends AbstractAIFOperation{

		private TCComponent variantRule;

		private void configureBomWindowFromStructureContext(TCSession session, TCComponentBOMWindow window)
				throws TCException, BOMVariantRulePartialException {
			// Configuration runs only when a structure context title has been set. Each step below
			// also skips itself when the configuration context is null.
			if(m_structureContxtTitle != null){
				TCComponentConfigurationContext context = m_structureContext.askConfigContext();
				configureEffeGrpFromConfigurationContext(window, context);
				configureClosureRuleFromConfigurationContext(session, window, context);
				configureVariantRuleFromConfigurationContext(window, context);
				configurePrefBasedFlagsFromConfigurationContext(window, context);
			}
		}

		private void configurePrefBasedFlagsFromConfigurationContext(TCComponentBOMWindow window,
				TCComponentConfigurationContext context) throws TCException {
			if(context != null){
				boolean showUnconfiguredChanges = context.getShowUnconfiguredChangesValue();
				boolean showUnconfiguredOccEff = context.getShowUnconfiguredOccEffValue();
				boolean showUnconfiguredVar = context.getShowUnconfiguredVarValue();
				boolean showSuppressLine = context.isShowSuppressLine();
				window.showUnconfiguredOccs(showUnconfiguredOccEff);
				window.showUnconfiguredChanges(showUnconfiguredChanges);
				window.showSuppressedOccs(showSuppressLine);
				if(showUnconfiguredVar){
					window.showVariants();
				}else{
					window.hideVariants();
				}
			}
		}

		private void configureVariantRuleFromConfigurationContext(TCComponentBOMWindow window,
				TCComponentConfigurationContext context) throws TCException, BOMVariantRulePartialException {
			if(context != null){
				// The selected variant rule's label is set as the current rule, and also as the
				// variant rule name list when a product configurator context exists.
				if(variantRule != null){
					if(PCASupportHelper.hasProductConfiguratorContext(window)){
						String[] ruleNames = {variantRule.toStringLabel()};
						bomWindow.setVariantRuleNames(ruleNames);
					}
					bomWindow.setCurrentSOSName(variantRule.toStringLabel(), false, false);
				}
				TCComponent[] variantRules = context.getReferenceListProperty("variant_rules");
				// Several saved variant rules are applied together in overlay mode
				if(variantRules != null && variantRules.length > 1){
					List list = new ArrayList<>(variantRules.length);
					for(int i = 0; i < variantRules.length; i++){
						// Every referenced rule is cast to a saved variant rule, so a reference of
						// any other type makes this loop throw ClassCastException.
						list.add((TCComponentSavedVariantRule) variantRules[i]);
					}
					// Overlay mode is set first, then the saved rules replace the overlay set, and
					// the rules read back from the window are applied. With fewer than two rules
					// the variant mode is left as it was.
					window.setVariantConfigurationMode(TCComponentBOMWindow.VariantConfigurationMode.Overlay);
					BOMVariantSOAHelper.overrideVariantRulesInOverlay(window, list);
					BOMVariantSOAHelper.applyVariantRules(window, window.askVariantRules());
				}
			}
		}

		private void configureClosureRuleFromConfigurationContext(TCSession session, TCComponentBOMWindow window,
				TCComponentConfigurationContext context) throws TCException {
			if(context != null){
				TCComponent closureRule = context.getReferenceProperty("closure_rule");
				// Only a closure-rule reference is applied. A missing reference or one of any
				// other type leaves the window's closure rule unchanged.
				if(closureRule != null && closureRule instanceof TCComponentClosureRule){
					TCComponentClosureRule rule = (TCComponentClosureRule) closureRule;
					// The closure rule is applied with no variables, and the user-entries map
					// below is reset to empty to match.
					Structure.ClosureRuleVariableInfo[] infos = new Structure.ClosureRuleVariableInfo[0];
					StructureService.getService(session).setClosureRuleVariablesAndValues(window, rule.getName(), infos);
					window.setClosureRule(rule);
					window.setClosureRuleUserEntriesMap(new HashMap<>(0));
					window.setClosureRuleName(rule.getName());
				}
			}
		}

		private void configureEffeGrpFromConfigurationContext(TCComponentBOMWindow window,
				TCComponentConfigurationContext context) throws TCException {
			if(context != null){
				TCProperty effGrpProperty = context.getTCProperty("Fnd0EffectvtyGrpList");
				TCComponent[] components = null;
				if(effGrpProperty != null){
					components = effGrpProperty.getReferenceValueArray();
				}
				int count = 0;
				if(components != null){
					count = components.length;
				}
				// With no effectivity group references the window's groups are left untouched.
				// Otherwise, for example, three references become a three-element revision array.
				// Any element that is not an item revision makes Arrays.copyOf throw
				// ArrayStoreException.
				if(count != 0){
					TCComponentItemRevision[] revisions = Arrays.copyOf(components, count, TCComponentItemRevision[].class);
					window.setEffGrpRevs(revisions);
				}
			}
		}

		private boolean isEndItemPreferenceSetForPSE(){
			String applicationId;
			// Falls back to the current application when this panel has no PSE application.
			if(pseApp != null){
				applicationId = pseApp.getApplicationId();
			}else{
				applicationId = AIFUtility.getCurrentApplication().getApplicationId();
			}
			// The EndItemState preference is read only for this exact application id. A missing
			// preference value counts as false.
			if(applicationId != null && applicationId.equals("com.teamcenter.rac.pse.PSEApplication")){
				Boolean endItemState = ((TCPreferenceService) OSGIUtil.getService(Activator.getDefault(),
						TCPreferenceService.class)).getLogicalValue("EndItemState");
				if(endItemState != null && endItemState){
					return true;
				}
				return false;
			}
			return false;
		}
	}

	private final class SetRoot implements Runnable{

		private final AIFComponentContext root;
		private final TCComponentBOMWindow bomWin;

		private SetRoot(AIFComponentContext root, TCComponentBOMWindow bomWin){
			this.root = root;
			this.bomWin = bomWin;
		}

		@Override
		public void run() {
			try {
				// The window is assigned before setRoot so that the rule-name and search updates
				// see the new window.
				bomWindow = bomWin;
				setRoot(root);
				updateRuleName();
				updateSearchAvailable();

			} catch (Exception e) {
				logger.error(e.getLocalizedMessage(), e);
			}

			// The open event is fired even if the setup above failed, because that exception is
			// only logged.
			if(root != null){
				pseAppPan.fireApplicationOpen((TCComponent)root.getComponent());
			}
		}

	}

	private final class BOMPanelSelectionListener extends MouseAdapter implements ContainerListener{

		private BOMPanelSelectionListener(){
			// Listeners go onto the whole existing component subtree. The container listener then
			// covers children added or removed later.
			recursivelyAddListeners(BOMPanel.this);
		}

		private void remove(){
			recursivelyRemoveListeners(BOMPanel.this);
		}

		@Override
		public void componentAdded(ContainerEvent e) {
			recursivelyAddListeners(e.getChild());            
		}

		@Override
		public void componentRemoved(ContainerEvent e) {

			recursivelyRemoveListeners(e.getChild());
		}

		@Override
		public void mouseClicked(MouseEvent e) {

			/*
			 * If we have a cell editor manually tell the table to stop editing
			 * prior to any actions triggered by the click. If we don't this
			 * stealth cell editor can mask the first mouse click as editor -> table
			 * when using things like the search palette.
			 */

			BOMTreeTable tt = getTreeTable();
			if(tt.isEditing()){
				// rowAtPoint returns -1 outside the table rows, so editing is stopped only for
				// clicks outside the rows that are not popup triggers.
				final boolean weAreInsidePseTable = tt.rowAtPoint(e.getPoint())>=0;
				if(!weAreInsidePseTable){
					if(e.getClickCount()>=1&&!e.isPopupTrigger()){
						tt.getCellEditor().stopCellEditing();
					}
				}
			}

			/*
			 * Keep the selection state of the attachments panel in sync.
			 */

			if(tabPanelShown){
				boolean attn = false;
				final int tabPanSelIdx = tabPanel.getSelectedIndex();
				// A click while the attachments tab is selected moves focus to the tab panel and
				// re-enables the attachments panel if it reported itself selected. Any other tab
				// disables it.
				if(tabPanSelIdx==ATTACHMENTSPANEL_INDEX&&attachmentsPanel!=null){
					if(attachmentsPanel.getSelected()){
						tabPanelHasFocus = true;
						attachmentsPanel.setSelected(false);
						attachmentsPanel.enablePanel(true);
						attn = true;
					}else{
						attn = disableAttachmentPanel();
					}
				}else{
					disableAttachmentPanel();
				}
				boolean attachmentPanelWasHighlighted = isAttachPanelSelected;
				// The highlight flag is written only when it differs from the result of this
				// click.
				if(attachmentPanelWasHighlighted != attn){
					isAttachPanelSelected = attn;
				}
			}

		}

		@Override
		public void mousePressed(MouseEvent e) {
			select();
		}

		private final void recursivelyAddListeners(Component child){
			child.addMouseListener(BOMPanelSelectionListener.this);

			if(child instanceof Container){
				((Container)child).addContainerListener(BOMPanelSelectionListener.this);
				for(Component c: ((Container)child).getComponents()){
					recursivelyAddListeners(c);
				}
			}
		}

		private final void recursivelyRemoveListeners(Component child){
			try{
				// A NullPointerException during removal is logged at debug level and ignored, so
				// the recursion into children still continues.
				child.removeMouseListener(BOMPanelSelectionListener.this);
			}catch(NullPointerException e){
				/*
				 * If we reach the call stack here, the component had no mouse listeners,
				 * or the local mouse listener to be removed. Either way the tripped 
				 * exception is safe and should be ignored.
				 */	
				logger.debug(e.getLocalizedMessage(), e);
			}

			if(child instanceof Container){
				((Container)child).removeContainerListener(BOMPanelSelectionListener.this);

				for(Component c: ((Container)child).getComponents()){
					recursivelyRemoveListeners(c);
				}
			}
		}

	}

	/** The panel that is displayed when the referencers panel is not created yet. */
	private final class DelayedReferencersPanel extends AbstractDelayedPanel implements
	InterfaceUnderlyingComponentOfLineChangeEventListener
	{
		/** The current line. */
		private TCComponentBOMLine      currentLine;

		/**
		 * Gets the panel this delayed panel should delay for.
		 * 
		 * @return the child panel
		 */
		public JPanel getChildPanel()
		{
			return referencersPanel;
		}

		/**
		 * Creates the referencers panel.
		 */
		protected void createPanel()
		{
			// The panel is built lazily. Until then openBOMLine only moves the change listener and
			// does not set a component.
			referencersPanel = new ReferencersPanel(BOMPanel.this.getApp(), false, false, false, false);

			TreeTableNode[] selectedBOMLines = BOMPanel.this.getTreeTable().getSelectedNodes(BOMLineNode.class);
			// Only the first selected BOM line is shown. With no selection the panel is cleared.
			if(selectedBOMLines.length > 0)
			{
				try
				{
					openBOMLine(((BOMLineNode) selectedBOMLines[0]).getBOMLine());
				}
				catch (TCException e)
				{
					logger.error(e.getLocalizedMessage(), e);
				}
			}
			else
				referencersPanel.setComponent(null);
			// Add revision rule
			referencersPanel.setCurrentRevisionRule(BOMPanel.this.getRevisionRule(), (short) 2);
			add(referencersPanel);
		}

		/**
		 * Close panel.
		 */
		public void closePanel()
		{
			setCurrentBOMLine(null);
		}

		/**
		 * Displays the referencers panel for the indicated selected line.
		 * 
		 * @param selectedBOMLineToOpen
		 *            selected BOM line
		 * @throws TCException
		 *             the tC exception
		 */
		public void openBOMLine(final TCComponentBOMLine selectedBOMLineToOpen) throws TCException
		{
			if (referencersPanel != null)
			{
				TCComponent objectToShow = null;

				// For GDE lines the related line object is shown. For all other lines the item
				// revision is shown.
				if (selectedBOMLineToOpen instanceof TCComponentGDELine)
				{
					objectToShow = selectedBOMLineToOpen.getRelatedComponent("bl_line_object");
					referencersPanel.setComponent(objectToShow);
				}
				else
				{
					final TCComponentItemRevision revToShow = selectedBOMLineToOpen.getItemRevision();
					objectToShow = revToShow;
					referencersPanel.setComponent(objectToShow);
				}
			}
			setCurrentBOMLine(selectedBOMLineToOpen);
		}

		private void setCurrentBOMLine(TCComponentBOMLine newLine)
		{

			// Lines are compared by identity. The change listener moves from the old line to the
			// new one, so at most one line is watched. currentLine is updated even if
			// re-registering the listener fails.
			if (newLine != currentLine)
			{
				try
				{
					final TCComponentBOMWindowType bomWindowType = (TCComponentBOMWindowType) BOMPanel.this.getApp().getSession().getTypeComponent("BOMWindow");

					if (currentLine != null) bomWindowType.removeUnderlyingComponentEventListener(this, currentLine);
					if (newLine != null) bomWindowType.addUnderlyingComponentEventListener(this, newLine);

				}
				catch (TCException e)
				{
					logger.error(e.getLocalizedMessage(), e);
				}

				currentLine = newLine;
			}
		}

		/**
		 * Line components changed.
		 * 
		 * @param ev
		 *            the event
		 */
		public void lineComponentsChanged(UnderlyingComponentOfLineChangeEvent ev)
		{   
			// Only BOM-line change events refresh the panel, and the line carried by the event is
			// shown again.
			if (ev instanceof UnderlyingComponentOfBOMLineChangeEvent)
			{
				try
				{
					TCComponentBOMLine lineToDisplay = ((UnderlyingComponentOfBOMLineChangeEvent) ev).getBOMLine();
					openBOMLine(lineToDisplay);
				}
				catch (TCException err)
				{
					logger.error(err.getLocalizedMessage(), err);
				}
			}

		}
	}

	private final class SelectionListener implements TreeSelectionListener{

		@Override
		public void valueChanged(TreeSelectionEvent e) {

			TreeSelectionModel selModel = BOMPanel.this.treeTable.getTree().getSelectionModel();
			int selCnt = selModel.getSelectionCount();
			// Only a single selection updates the referencers. An empty selection or a multiple
			// selection leaves the panel as it was.
			if(selCnt == 1){
				TreePath treePath = selModel.getSelectionPath();
				Object lastPathComponent = treePath.getLastPathComponent();
				if(lastPathComponent instanceof BOMLineNode){
					BOMLineNode bomLineNode = (BOMLineNode) lastPathComponent;
					TCComponentBOMLine bomLine = bomLineNode.getBOMLine();
					if(delayedReferencersPanel != null){
						try {
							if(bomLine != null){
								delayedReferencersPanel.openBOMLine(bomLine);
							}
						} catch (TCException exce) {
							logger.debug("traceback,exception,tcexception", exce);
						}
					}
				}

			}	
		}


	}

	private final class BOMPanelHierarchyListener implements HierarchyListener{

		@Override
		public void hierarchyChanged(HierarchyEvent e) {

			// Reacts only to showing-state changes, and only once the tab panel exists.
			if ( (e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0
					&& tabPanel != null) {
				viewerVisibilityChanged( bomViewerManager.getViewer().isShowing());
			}
		}
	}

	private final class PSECellEditListener implements BOMTreeTable.BOMTreeTableCellEditListener{

		@Override
		public void cellEditPerformed(String commandId) {

			// The desktop is marked busy for the duration of the action, which runs synchronously
			// on the calling thread.
			BOMPanel.this.pseApp.getDesktop().setBusy();
			BOMPanel.this.pseApp.performAction(commandId);
			BOMPanel.this.pseApp.getDesktop().setIdle();

		}
	}

	/** Listener that is asked before a BOMPanel is closed. */
	public interface IBOMPanelCloseListener{

		/**
		 * A component using this BOMPanel uses this method to determine any
		 * state that might disqualify this BOMPanel for eventual close.
		 * 
		 * @return true if the panel may be closed
		 */
		public boolean confirmClose();
	}

	private class IC_attachmentsPanel extends AttachmentsPanel
	{

		public IC_attachmentsPanel(AbstractBOMLineViewerApplication app, TCComponentBOMWindow bomWindow) {
			super(app, bomWindow);
			// Constructing the panel sets the shared outer flag, so a new attachments panel starts
			// active.
			isAttachmentPanelActive = true;		
		}

		@Override
		protected void valueHasChanged(TreeSelectionEvent evt)
		{
			// While the panel is inactive, tree selection changes are dropped instead of being
			// queued.
			if (isAttachmentPanelActive == true)
			{
				super.valueHasChanged(evt);		
			}
		}
		/**
		 * Set the panel to active state. activate the panel
		 */
		public void setActive() 
		{
			isAttachmentPanelActive = true;
			/* When active sync the attachment panel with the bom selected*/
			attachmentsPanel.processMainPanelSelectionChange(treeTable.getSelectedContextObjects());
		}

		/**
		 * Set the panel to in active state. deactivate the panel
		 */
		public void setInActive() 
		{
			isAttachmentPanelActive = false;

		}
		@Override
		public void  processMainPanelSelectionChange(final AIFComponentContext[] selection)
		{
			if (isAttachmentPanelActive == true)
			{
				super.processMainPanelSelectionChange(selection);
			}
		}
	}
}
