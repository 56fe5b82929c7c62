package com.teamcenter.rac.pse.common;

import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponentEventListener;
import com.teamcenter.rac.aifrcp.event.ClientEventDispatcher;
import com.teamcenter.rac.commandsuppression.ICommandSuppressionService;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.ic.IncrementalChangePanel;
import com.teamcenter.rac.common.ic.InterfaceIncrementalChangePanel;
import com.teamcenter.rac.common.referencers.ReferencersPanel;
import com.teamcenter.rac.common.tcviewer.TCViewerPanel;
import com.teamcenter.rac.kernel.RevisionRuleEntry;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentAssemblyArrangement;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentRevisionRule;
import com.teamcenter.rac.kernel.TCComponentStructureContext;
import com.teamcenter.rac.kernel.TCComponentVariantRule;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.bom.PendingEditHelper;
import com.teamcenter.rac.kernel.tcservices.InterfaceServerRestored;
import com.teamcenter.rac.kernel.variants.BOMVariantRuleModel;
import com.teamcenter.rac.kernel.variants.BOMVariantSOAHelper;
import com.teamcenter.rac.officeliveservices.InterfaceExcelExportable;
import com.teamcenter.rac.pse.AbstractPSEApplication;
import com.teamcenter.rac.pse.AbstractPSEApplicationPanel;
import com.teamcenter.rac.pse.actions.SaveBOMAction;
import com.teamcenter.rac.pse.cmgenealogy.InterfaceCMGenealogyPanel;
import com.teamcenter.rac.pse.gbc.InterfaceStructurePanel;
import com.teamcenter.rac.pse.revisionrules.InterfaceConfigurable2;
import com.teamcenter.rac.psebase.common.BOMViewerManager;
import com.teamcenter.rac.tcapps.TcappsPlugin;
import com.teamcenter.rac.treetable.TreeTableNode;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.Cookie;
import com.teamcenter.rac.util.InterfaceSignalOnClose;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.soaictstubs.BooleanHolder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.ui.ISourceProvider;
import org.eclipse.ui.ISourceProviderListener;
import org.osgi.framework.ServiceRegistration;

/**
 * Panel holding the BOM tree table and its side tabs for a structure application. Listeners and
 * services registered with it are released in closeSignaled, which also nulls the main references.
 */
public class BOMPanel extends JPanel
	implements InterfaceAIFComponentEventListener, InterfaceSignalOnClose, InterfaceConfigurable2, 
	InterfaceBOMTreeTableWindowChangeListener, InterfaceIncrementalChangePanel, InterfaceStructurePanel, InterfaceServerRestored, InterfaceExcelExportable, ISourceProviderListener{

	private static final Logger logger = Logger.getLogger(BOMPanel.class);
    private final Registry reg = Registry.getRegistry(this);
    
	protected BOMTreeTable treeTable;
    protected AbstractPSEApplication pseApp;
    protected AbstractPSEApplicationPanel pseAppPan;
    protected TCComponentBOMWindow bomWindow;
    protected TCComponentRevisionRule currentRevisionRule;
    protected TCComponentAssemblyArrangement activeArrangement;
    protected InterfaceCMGenealogyPanel genealogyPanel;
    protected IC_attachmentsPanel attachmentsPanel;
    protected IncrementalChangePanel incrementalChangePanel;
    private JTabbedPane tabPanel;
    private String currentVariantRuleName;
    private BOMPanelSelectionListener selectedPanelListener;
    private SelectionListener selectionListener;
    private ServiceRegistration closureRuleListener;
    private ReferencersPanel referencersPanel;
    private DelayedReferencersPanel delayedReferencersPanel;
    /**
     * Names persisted in the "PSETabPanel" cookie. The index of each name must match the position
     * of its tab in tabPanel, because the selected index is used to look the name up.
     */
    private static final String[] tabPanels;
	protected TCViewerPanel viewerPanel;
	protected BOMViewerManager bomViewerManager;
	private JButton closeButton;
	private BOMEventHandler bomEventHandler;
    private String sosName = "";
    private boolean saveStarted = false;
    private boolean redliningMode = false;
    private String m_structureContxtTitle;
    private TCComponentStructureContext m_structureContext = null;
    /**
     * Returning false from confirmClose vetoes closing the panel.
     */
    public static interface IBOMPanelCloseListener {
        public boolean confirmClose();
    }
    
    
    /**
     * Held in a HashSet, so adding the same listener twice registers it once and the order in
     * which listeners are asked is unspecified.
     */
    private final Set<IBOMPanelCloseListener> m_closeLsnrs = new HashSet<IBOMPanelCloseListener>();
    
    /**
     * Returns null only when the tree has neither BOM line nodes nor configured-out nodes.
     * Otherwise it returns an array, which may be empty.
     */
    public TCComponentBOMLine[] getAllPendingEditLines() {
		TreeTableNode allNodes[] = getTreeTable().getAllNodes(BOMLineNode.class);
		
		TreeTableNode[] containedDeletedNodes = getTreeTable().getConfiguredOutBOMLineNodes();
        
        if (allNodes.length<=0 && containedDeletedNodes.length<=0)
        {
            return null;
        }
        TCComponentBOMLine arrBOMLine[] = null;
        List<TCComponentBOMLine> pendingEditLinesList = new ArrayList<TCComponentBOMLine>();
        List<TCComponentBOMLine> packedLines = new ArrayList<TCComponentBOMLine>();
        
        for(TreeTableNode node : allNodes)
        {
        	TCComponentBOMLine bomLine = ((BOMLineNode) node).getBOMLine();
        	if(bomLine != null)
        	{
        		if (PendingEditHelper.hasPendedEdit(bomLine))
        		{
        			pendingEditLinesList.add(bomLine);
        		}
        		if (bomLine.isPacked())
        		{
        			packedLines.add(bomLine);
        		}
        	}
        }
        if (!packedLines.isEmpty())
        {
        	// Called once for the whole batch of packed lines, before each one is asked for its
        	// member lines.
        	TCComponentBOMLine.listPackedLineSet(packedLines);
        }
        // Pending edits on lines folded into a packed line are collected from getPackedLines. A
        // failure on one packed line is logged and the others are still checked.
        for (TCComponentBOMLine packedLine : packedLines)
        {
        	try
        	{
				TCComponentBOMLine pendingChildrenLines[] = packedLine.getPackedLines();
				 for (TCComponentBOMLine pendingLine : pendingChildrenLines)
				 {
					 if (PendingEditHelper.hasPendedEdit(pendingLine))
					 {
						 pendingEditLinesList.add(pendingLine);
					 }
				 }
			} catch (TCException e) {
				logger.error(e.getLocalizedMessage(), e);
			}
        }
        
        // Configured-out lines are always included, without a pending-edit check and without a
        // null check.
        for(TreeTableNode node : containedDeletedNodes)
        {
        	pendingEditLinesList.add(((BOMLineNode) node).getBOMLine());
        }
        
        arrBOMLine = new TCComponentBOMLine[pendingEditLinesList.size()];
        arrBOMLine = pendingEditLinesList.toArray(arrBOMLine);
		return arrBOMLine;
	}	
    
    
    /**
     * Always false outside redlining mode. Stops at the first line found with a pending edit.
     */
    public boolean hasAnyPendingEditLine()
    { 
    	if(!redliningMode)
    	{
    		return false;
    	}
    	TreeTableNode allNodes[] = getTreeTable().getAllNodes(BOMLineNode.class);
    	
        // Configured-out nodes only take part in the empty check below. They never make this
        // method return true.
        TreeTableNode[] containedDeletedNodes = getTreeTable().getConfiguredOutBOMLineNodes();
        
        if (allNodes.length<=0 && containedDeletedNodes.length<=0)
        {
            return false;
        }
        List<TCComponentBOMLine> packedLines = new ArrayList<TCComponentBOMLine>();
        for(TreeTableNode node : allNodes)
        {
        	TCComponentBOMLine bomLine = ((BOMLineNode) node).getBOMLine();
        	if (PendingEditHelper.hasPendedEdit(bomLine))
            {
                return true;
            }
        	if (bomLine.isPacked())
        	{
        		packedLines.add(bomLine);
        	}
        }
        if (!packedLines.isEmpty())
        {
        	TCComponentBOMLine.listPackedLineSet(packedLines);
        }
        for (TCComponentBOMLine packedLine : packedLines)
        {
        	try
        	{
				TCComponentBOMLine pendingChildrenLines[] = packedLine.getPackedLines();
				for (TCComponentBOMLine pendingLine : pendingChildrenLines)
				{
					if (PendingEditHelper.hasPendedEdit(pendingLine))
					{
						return true;
					}
				}
			} catch (TCException e) {
				logger.error(e.getLocalizedMessage(), e);
			}
        }
        return false;
    }
    
    /**
     * Clears stored occurrence edits by occurrence UID. If any line's occurrence cannot be read,
     * nothing is cleared.
     */
    private void clearPendingEditCache(TCComponentBOMLine arrBOMLine[])
    {

    	List<String> bomOccUidForClearCacheList = new ArrayList<String>(arrBOMLine.length);
    	try
    	{
	    	for(TCComponentBOMLine bomline: arrBOMLine)
	    	{
	    		bomOccUidForClearCacheList.add(bomline.getTCProperty("bl_occurrence").getReferenceValue().getUid());		    	
	    	}
    	}
		catch(TCException e)
		{
			logger.error(e.getLocalizedMessage(), e);
			return;
		}
    	//call to clear the PendingEdit cache

    	if(!bomOccUidForClearCacheList.isEmpty())
    	{
    		String bomOccUidForClearCacheArr[] = new String[bomOccUidForClearCacheList.size()];
    		bomOccUidForClearCacheArr = bomOccUidForClearCacheList.toArray(bomOccUidForClearCacheArr);
    		PendingEditHelper.clearStoredOccurrenceEdits(bomOccUidForClearCacheArr);
    	}
    }
    
    public void clearPendingAttributeEditCache()
    {
		// Null here means the tree has no nodes at all, which is reported as a missing BOM window.
		TCComponentBOMLine arrBOMLine[] = getAllPendingEditLines();
		if(arrBOMLine != null)
		{
			clearPendingEditCache(arrBOMLine);
			// Runs even when clearPendingEditCache gave up after an error.
			getTreeTable().clearConfiguredOutBOMLineNodes();
		}
		else
		{
            MessageBox.post(reg.getString("noBOMWindow", "No BOM Window to save"), reg.getString("variabilityError.TITLE"), 1);
            return;
		}
    }
     
    public void refreshBOM()
    {
        pseApp.refreshBOM();
    }
    
    public void addCloseListener(IBOMPanelCloseListener listener) {
        m_closeLsnrs.add(listener);
    }
    
    public void removeCloseListener(IBOMPanelCloseListener listener) {
        m_closeLsnrs.remove(listener);
    }
    
    /**
     * Any close listener can veto. A shared window then needs confirmation, and only an unmodified
     * window closes without the save prompt.
     */
    public boolean confirmClose() {
        for (IBOMPanelCloseListener closeLsnr : m_closeLsnrs) {
            if (! closeLsnr.confirmClose()) {
                return false;
            }
        }
        TCProperty shareCount = null;
        try {
            if (bomWindow != null && bomWindow.isValidUid())
            {
                // Drops the cached value first so the share count is read anew rather than taken
                // from the cache.
                bomWindow.clearCache("fnd0ShareCount");
                shareCount = bomWindow.getTCProperty("fnd0ShareCount");
                if (shareCount!=null && shareCount.getIntValue()>0)
                {
                    // Only a dialog result of 2 lets the close go on.
                    if (ConfirmationDialog.post(Utilities.getParentFrame(BOMPanel.this), reg.getString("windowShared"), reg.getString("windowSharedQuestion"), false)
                            != 2) {
                        return false;
                    }
                }
            }

            if (! isModified()) {
                if (shareCount!=null) {
                    // Resets the share count before closing an unmodified window.
                    shareCount.setIntValue(0);
                }
                return true;
            }
        }
        catch (TCException e) {
            logger.error( e.getLocalizedMessage(), e);
        }
        int resultYesNoCancel = ConfirmationDialog.post(Utilities.getParentFrame(BOMPanel.this), reg.getString("unsavedChangesExist"), reg.getString("saveUnsavedChangesQuestion"), true);
        // A result of 3 keeps the panel open, 2 saves, and any other value discards the changes.
        if (resultYesNoCancel == 3) {
            return false;
        }
        if (resultYesNoCancel == 2) {
            // doSave sets saveStarted, which makes closeSignaled wait for the save.
            doSave(null);
        }
        else {
            discardChanges();
        }
        try {
            if (shareCount!=null) {
                shareCount.setIntValue(0);
            }
        }
        catch (TCException e) {
            logger.error(e.getLocalizedMessage(), e);
        }
        return true;
    }

    public int promptToSaveOnClose() {
        try {
            // 3 means there is nothing to save.
            if (bomWindow == null || !isModified()){
                return 3;
            }
            int answer = 2;
            if (answer == 2) {
                return 0;
            }
            if (answer == 1) {
                discardChanges();
                return 1;
            }
            return 2;
        }
        catch (TCException e) {
            // Cleared so that closeSignaled does not wait on a save that never began.
            saveStarted = false;
            logger.error(e.getLocalizedMessage(), e);
            return 2;
        }
    }

    public void doSave(IProgressMonitor monitor)
    {
        saveStarted = true;
        new SaveBOMAction(pseApp, "saveBOMAction").run();
    }

    private void storeTabPanelCookie()
    {
        // getSelectedIndex is -1 when no tab is selected; nothing is stored then.
        if(tabPanel.getSelectedIndex() > -1)
        {
            try {										
                Cookie pseCookie = Cookie.getCookie("PSETabPanel", true);
                pseCookie.setString("LastTabPanel", tabPanels[tabPanel.getSelectedIndex()]);
                pseCookie.close();
            } catch (Exception e) {
                logger.error(e.getLocalizedMessage(), e);
            }
        }
    }
    private void getTabPanelCookie()
    {
        // The first tab is the default, and it stays selected when the stored name matches no tab.
        tabPanel.setSelectedIndex(0);
        try{
            Cookie pseCookie = Cookie.getCookie("PSETabPanel", true);
            if(pseCookie.isKeyDefined("LastTabPanel"))
            {
                String tabSelected = pseCookie.getString("LastTabPanel");
                for(int i = 0; i < tabPanels.length; i++)
                {
                    if(tabSelected.equals(tabPanels[i])){
                        tabPanel.setSelectedIndex(i);
                        break;
                    }
                }
            }
            pseCookie.close();
        }catch(Exception e){logger.error(e.getLocalizedMessage(), e);}
    }
   
    /**
     * The order of steps matters. The tab cookie is stored while tabPanel is still set, and the
     * references are nulled only at the very end.
     */
    @Override
    public void closeSignaled()
    {
        if(tabPanel != null)
            storeTabPanelCookie();
        if(referencersPanel != null)
            referencersPanel.closeSignaled();
        if(delayedReferencersPanel != null)
            delayedReferencersPanel.closePanel();
        if(attachmentsPanel != null)
        {
            if(attachmentsPanel.getAttachmentsSubPanel() != null)
                attachmentsPanel.getAttachmentsSubPanel().closePanel();
            attachmentsPanel = null;
        }
        if(incrementalChangePanel != null)
        {
            if(incrementalChangePanel.getSubPanel() != null)
                incrementalChangePanel.getSubPanel().closePanel();
            incrementalChangePanel = null;
        }
        if (genealogyPanel != null)
            genealogyPanel.closeSignaled();
        if (viewerPanel != null)
            viewerPanel.closeSignaled();
        try{
        	// The split-view toggle is switched off only for windows carrying the EC or CM flag.
        	if(bomWindow != null && bomWindow.isValidUid() && (bomWindow.askECFlag() || bomWindow.askCMFlag()))
	        	Activator.getDefault().setToggleProperty("com.teamcenter.rac.pse.PSEApplicationPanel.PSE_SPLIT_VIEW_ENABLED", false, this);
        }
        catch(TCException e){ logger.error(e.getLocalizedMessage(), e); }
        
        if(treeTable != null){
        	treeTable.removeBOMWindowChangeListener(this);
        	treeTable.close(pseApp); 
        }
        
        if(pseApp != null)
            pseApp.closeXFormDialog();
        closeSpatialDialogAsNeeded();
        if (tabPanel != null && bomViewerManager != null && bomViewerManager.getMouseEnteredListener() != null) 
        {
        	tabPanel.removeMouseListener(bomViewerManager.getMouseEnteredListener());
        } 
        if ( pseApp != null && pseApp.getEffectivityChangeControl() != null )
        {
        	pseApp.getEffectivityChangeControl().deRegisterIncrementalChangePanel(this);
        }

        int count = 0;
        // Waits at most 10 × 500 ms = 5 s for a save started by doSave before the BOM window is
        // closed. The flag is cleared afterwards either way.
        while (saveStarted && count < 10) {
            try {
                Thread.sleep(500);
                count++;
            } catch (Exception ex) {
                logger.error(ex.getLocalizedMessage(), ex);
            }
        }
        saveStarted = false;
        closeBOMWindow();
        if(closeButton.isDefaultButton())
            getRootPane().setDefaultButton(null);
        
        selectedPanelListener.remove();
        
        if(pseApp != null)
        {
        	TCSession session = getTCSession();
			session.removeAIFComponentEventListener(treeTable);
        	session.removeAIFComponentEventListener(bomEventHandler);
        } 
        
        if(treeTable != null && selectionListener != null)
        {
        	treeTable.removeTreeSelectionListener(selectionListener);
        	selectionListener = null;          	
        }  
        
        TcappsPlugin.getSessionService().getActivePerspectiveSession().removeAIFComponentEventListener(this);

        if (closureRuleListener != null) {
            ClientEventDispatcher.removeEventHandler(closureRuleListener);
            closureRuleListener = null;
        }

        ICommandSuppressionService hideMenuService = (ICommandSuppressionService)OSGIUtil.getService(Activator.getDefault(), ICommandSuppressionService.class);
        ((ISourceProvider)hideMenuService).removeSourceProviderListener(this);

        tabPanel = null;
        treeTable = null;
        pseApp = null;
        pseAppPan = null;
    }
     
    /**
     * activeArrangement is updated only after the window has accepted the arrangement. On any
     * exception the BOM is not refreshed and false is returned.
     */
    public boolean setActiveArrangementNotify(TCComponentAssemblyArrangement arrArg) {
        try {
            bomWindow.setActiveArrangement(arrArg);
            activeArrangement = arrArg;
            refreshBOM();
            return true;
        }
        catch (Exception ex) {
            logger.error(ex.getLocalizedMessage(), ex);
        }
        return false;
    }

    public TCComponentAssemblyArrangement getActiveArrangement() {
        return activeArrangement;
    }

    /**
     * Only this variant asks for confirmation when unattached or all-history nodes would be lost.
     * A cancel returns false and leaves currentRevisionRule unchanged.
     */
    @Override
    public boolean setRevisionRuleNotify(TCComponentRevisionRule revisionRule) {
        resetStructureContext();
        return setRevisionRuleInternal(revisionRule, true);
    }

    @Override
    public void setRevisionRule(TCComponentRevisionRule revisionRule) {
        resetStructureContext();
        setRevisionRuleInternal(revisionRule, false);
    }

    /**
     * A close event for the old context is queued, and both fields are cleared whether or not a
     * context was set.
     */
    public void resetStructureContext() {
        if (m_structureContext != null){
            ClientEventDispatcher.fireEventLater(BOMPanel.this, "com/teamcenter/rac/aifrcp/component/Close", new Object[] {
                    InterfaceAIFComponent.class, m_structureContext, AbstractAIFUIApplication.class,
                    pseApp });
        }
        m_structureContxtTitle = null;
        m_structureContext = null;
    }

    /**
     * structContext must not be null, because its label is read at once. The title is updated even
     * if the top line cannot be read.
     */
    public  void updateNewStructureContextonWindow(TCComponentStructureContext structContext) {
        m_structureContext = structContext;
        m_structureContxtTitle = m_structureContext.toStringLabel();

        try {
            TCComponentBOMLine newTopline = bomWindow.getTopBOMLine();
            ClientEventDispatcher.fireEventLater(this, "com/teamcenter/rac/aifrcp/component/Close", new Object[] {
                    InterfaceAIFComponent.class, newTopline, AbstractAIFUIApplication.class,
                    pseApp });
        } catch (TCException e) {
            Logger.getLogger(BOMPanel.class).error(e.getLocalizedMessage(), e);
        }
        updateTitle();
    }
    
    private boolean setRevisionRuleInternal(TCComponentRevisionRule revisionRule, boolean notify) {
        if (revisionRule == null)
            return false;
        if (bomWindow != null) {
            // A dialog answer other than OK aborts before the window is touched.
            if (notify && (treeTable.hasUnattachedNodes() || treeTable.hasAllHistoryNodes()) && JOptionPane.showConfirmDialog(null,
                    reg.getString("bomTreeTableNodesDeleteWarning.MSG"),
                    reg.getString("bomTreeTableNodesDeleteWarning.TITLE"), JOptionPane.OK_CANCEL_OPTION,
                    JOptionPane.WARNING_MESSAGE, reg.getImageIcon("warning.ICON")) != JOptionPane.OK_OPTION)
                return false;
            try {
                boolean foundSlctdDate = false;
                boolean equalRule = false;
                int entryCount = 0;
                RevisionRuleEntry ruleEntries[] = null;
                ruleEntries = revisionRule.getEntries();
                if(ruleEntries != null)
                    entryCount = ruleEntries.length;
                for(int i = 0; i < entryCount; i++)
                {
                    if((ruleEntries[i].getType() == 3) || 
                       (ruleEntries[i].getType() == 4) || 
                       (ruleEntries[i].getType() == 8) ||
                       (ruleEntries[i].getType() == 9) ||
                       (ruleEntries[i].getType() == 12) ||
                       (ruleEntries[i].getType() == 2)){
                       foundSlctdDate = true;
                         break;
                    }
                }
                // Identity comparison, so an equal but distinct rule object counts as a different
                // rule.
                equalRule = (bomWindow.getRevisionRule() == revisionRule);
                // Reapply the rule when it differs or holds date or status dependent entries
                if(foundSlctdDate || !equalRule){
                    bomWindow.setRevisionRule(revisionRule);
                }
            } catch (Exception ex) {
                logger.error(ex.getLocalizedMessage(), ex);
                MessageBox.post(Utilities.getParentFrame(BOMPanel.this), ex);
                return false;
            }
        }
        // Without a BOM window the rule is only recorded, and the events are still fired.
        TCComponentRevisionRule prev = currentRevisionRule;
        currentRevisionRule = revisionRule;
        // Property change support skips this event when the old and new rule are the same non-null
        // object.
        firePropertyChange("revisionRule", prev, currentRevisionRule);
        // The old value is null, so this event fires on every successful call, even when the rule
        // has not changed.
        firePropertyChange("revisionRuleUpdate", null, currentRevisionRule);
        updateTitle();
        return true;
    }

    @Override
    public TCComponentRevisionRule getRevisionRule() {
        return currentRevisionRule;
    }
 
  
    /**
     * The rule is applied to the window's first variant rule. An empty list throws, which is
     * logged, and the method returns without refreshing the name.
     */
    public void setVariantRule(TCComponent vr) {
        if(vr != null && bomWindow != null)
        {
            try
            {
                List<?> list = bomWindow.askVariantRules();
                TCComponentVariantRule oldRule = (TCComponentVariantRule) list.get(0);
                oldRule.applyFullVRule(vr);
            }
            catch (Exception ex)
            {
                logger.error(ex.getLocalizedMessage(), ex);
                return;
            }
        }
        updateRuleName();
    }

    /**
     * The name starts as "" and is reset to "" on any exception. A single model without a saved
     * rule also leaves it "".
     */
    public void updateRuleName() {
        try {
            currentVariantRuleName = "";
            if (bomWindow == null) {
                return;
            }
            BooleanHolder dynamic = new BooleanHolder();
            List<BOMVariantRuleModel> models = null;
            // In the configurator case the first name is used, and the method returns below
            // because no models are read.
            if (PCASupportHelper.hasProductConfiguratorContext(bomWindow)) {
                List<String> names = bomWindow.getPCAVariantRuleNames();
                if (names != null && !names.isEmpty()) {
                    currentVariantRuleName = names.get(0);
                }
                updateTitle();
            } else if (bomWindow.isValidUid()) {
                models = BOMVariantSOAHelper.getVariantRules(bomWindow);
            }
            if (models == null || models.isEmpty()) {
                return;
            }
            // Several rules are shown as "<count> <rules.TITLE> " followed by the comma-joined
            // names, kept within 50 characters.
            if (models.size() != 1) {
                int size = models.size();
                StringBuilder ruleNames = new StringBuilder(models.get(0).getSavedVariantRule()
                        .toDisplayString());
                for (int i = 1; i < size; i++) {
                    ruleNames.append(",");
                    ruleNames.append(models.get(i).getSavedVariantRule()
                            .toDisplayString());
                }
                StringBuilder s1 = new StringBuilder(Integer
                        .toString(size));
                s1.append(" ");
                s1.append(reg.getString("rules.TITLE"));
                s1.append(" ");
                if ((s1.length() + ruleNames.length()) <= 50) {
                    s1.append(ruleNames);
                }
                else {
                    // Example: with 3 rules and a title of 5 characters, the prefix "3 Rules " is
                    // 8 characters. Names fill it up to 47 characters, that is 39 name characters,
                    // and "..." brings the total to 50.
                    int index = 0;
                    while ((s1.length() < 47) && (index < ruleNames.length())) {
                        s1.append(ruleNames.charAt(index++));
                    }
                    s1.append("...");
                }
                currentVariantRuleName = s1.toString();

            }
            else if (models.get(0)
                    .getSavedVariantRule() != null) {
                StringBuilder ruleName = new StringBuilder(models.get(0)
                        .getSavedVariantRule().toDisplayString());
                if (models.get(0).isSavedVariantRuleModified()) {
                    ruleName.append(" ");
                    ruleName.append(reg.getString("varRule.modified"));
                }
                currentVariantRuleName = ruleName.toString();
            }
            // sosName keeps its previous value when the window reports no current SOS name.
            if (bomWindow.getCurrentSOSName() != null) {
                sosName = bomWindow.getCurrentSOSName();
                dynamic.value = bomWindow.isCurrentSOSModified();
            }
            updateTitle();
        }
        catch (Exception e) {
            logger.error(e.getLocalizedMessage(), e);
            currentVariantRuleName = "";
        }
    }
}
