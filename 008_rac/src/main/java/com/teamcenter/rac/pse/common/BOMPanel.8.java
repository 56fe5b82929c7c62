package com.teamcenter.rac.pse.common;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponentEventListener;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.common.AbstractTCApplication;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.ic.InterfaceIncrementalChangePanel;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentAssemblyArrangement;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMViewRevision;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentRevisionRule;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.tcservices.InterfaceServerRestored;
import com.teamcenter.rac.kernel.tcservices.TcStatefulnessUtil;
import com.teamcenter.rac.officeliveservices.InterfaceExcelExportable;
import com.teamcenter.rac.pse.AbstractPSEApplication;
import com.teamcenter.rac.pse.AbstractPSEApplicationPanel;
import com.teamcenter.rac.pse.gbc.InterfaceStructurePanel;
import com.teamcenter.rac.pse.revisionrules.InterfaceConfigurable2;
import com.teamcenter.rac.pse.revisionrules.RevisionRuleManager;
import com.teamcenter.rac.pse.search.PSESearchCriteriaPanel;
import com.teamcenter.rac.pse.variants.VariantSuperPanel;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;
import com.teamcenter.rac.psebase.common.BOMViewerManager;
import com.teamcenter.rac.tcapps.TcappsPlugin;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.InterfaceSignalOnClose;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.views.AbstractRACView;
import java.awt.Color;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;
import org.eclipse.ui.ISourceProviderListener;

public class BOMPanel extends JPanel  implements InterfaceAIFComponentEventListener, InterfaceSignalOnClose, InterfaceConfigurable2, InterfaceBOMTreeTableWindowChangeListener, InterfaceIncrementalChangePanel, InterfaceStructurePanel, InterfaceServerRestored, InterfaceExcelExportable, ISourceProviderListener
{
    private static final Logger logger = Logger.getLogger(BOMPanel.class);
    private final Registry reg = Registry.getRegistry(this);
    private String sosName = "";
    private boolean sosModified = false;
    private int readModeReg;
    private int editModeReg;
    private static final Map<String, Color> colorNameMap = new HashMap<String, Color>(13);
    private boolean qSearchEnabled = true;
    private boolean recoveredSession = false;
    protected BOMTreeTable treeTable;
    protected AbstractPSEApplication pseApp;
    protected AbstractPSEApplicationPanel pseAppPan;
    protected TCComponentBOMWindow bomWindow;
    protected TCComponentRevisionRule currentRevisionRule;
    protected TCComponentAssemblyArrangement activeArrangement;
    public VariantSuperPanel variantPanel;
    protected IC_attachmentsPanel attachmentsPanel;
    private boolean tabPanelShown = false;
    private boolean tabPanelHasFocus = false;
    private JTabbedPane tabPanel;
    private String title;
    private RevisionRuleManager ruleManager;
    private PSESearchCriteriaPanel searchPanel;
    private boolean searchAvailable;
    public static int ATTACHMENTSPANEL_INDEX;
    private static final String tabPanels[];
    protected BOMViewerManager bomViewerManager;
    private List<ChangeListener> bomPanelChangeListeners;
    private boolean m_isDeleteTopItemOnClose = false;
    private boolean m_dirty = false;
    private boolean isAttachmentPanelActive = true;

    private void closeBOMWindow()
    {
    	// The two registration counters are read and zeroed under one lock, so a registration is
    	// unregistered only once. Zero means none is held. This runs before the null-window check,
    	// so registrations are released even when no window is open.
    	synchronized(this)
    	{
            if(readModeReg > 0)
            {
                TcStatefulnessUtil.unregister(getTCSession(), readModeReg);
                readModeReg = 0;
            }
            
            if(editModeReg > 0)
            {
                TcStatefulnessUtil.unregister(getTCSession(), editModeReg);
                editModeReg = 0;
            }   		
    	}
    	
        if(bomWindow == null)
            return;
        if(variantPanel != null)
        {
            variantPanel.setAsleep(true);
            variantPanel.setBOMLine(null);
        }
        AbstractBOMLineViewerApplication.mutateClipboardContents(bomWindow);
        fireComponentEvent(false);
        TCComponentItem itemToDelete = null;
        try
        {
        	// The top item is captured while the window is still open. If this throws,
        	// itemToDelete stays null and the queued close deletes nothing.
        	itemToDelete = bomWindow.getTopBOMLine().getItem();
            BOMLineNode node = treeTable.getNode(bomWindow.getTopBOMLine());
            List nodeList = new ArrayList();
            if(node != null)
            {
                BOMTreeTable.queryBOMLineNodeChildren(node, nodeList);
            }
            for(BOMLineNode tbLineNode : (List<BOMLineNode>)nodeList)
            {
                if(tbLineNode != null)
                    tbLineNode.destroy();
            }
        }
        catch(TCException e1)
        {
            logger.error(e1.getLocalizedMessage(), e1);
        }
        // A recovered session closes the window at once on the calling thread, without clearing
        // the cache and without deleting the top item. It returns early, so it must call
        // closeWindow on the rule manager and clear the dirty flag itself.
        if(recoveredSession)
        {
            try
            {
                bomWindow.close();
                getTCSession().getComponentManager().removeComponent(bomWindow);
                bomWindow = null;
            }
            catch(TCException e1)
            {
                logger.warn(e1.getLocalizedMessage(), e1);
            }
            RevisionRuleManager.instance(getTCSession()).closeWindow(this);
            m_dirty = false;
            if(getApp() != null && getApp().getApplicationView() != null)
                ((AbstractRACView)(Object)getApp().getApplicationView()).fireDirtyProperty();

            return;
        } else {      	
        	
	        final TCComponentItem itemToDelete1 = itemToDelete;
	        
	        // On the normal path the close runs as a session operation, and bomWindow stays set
	        // until that operation runs. The closeWindow call after this block runs as soon as the
	        // operation is queued.
	        getTCSession().queueOperation(new AbstractAIFOperation("") {
	        	public void executeOperation()
	            {
	                try
	                {
	                    bomWindow.setClearCacheOnClose(true);
	                    bomWindow.close();
	                    getTCSession().getComponentManager().removeComponent(bomWindow);
	                    bomWindow = null;
	                    // The flag is cleared before deletion starts, so a later close never tries
	                    // to delete the same item again, even if this attempt fails.
	                    if(m_isDeleteTopItemOnClose && itemToDelete1 != null)
	                    {
	                        m_isDeleteTopItemOnClose = false;
	                        List folderList = new ArrayList();
	                        try
	                        {
	                        	// The item is cut from the contents of every folder that
	                        	// references it before it is deleted. Each folder is recorded so a
	                        	// failed delete can paste the item back into exactly those
	                        	// folders.
	                        	AIFComponentContext whereUsed[] = itemToDelete1.whereReferenced();
	                            int count = whereUsed.length;
	                            for(int j = 0; j < count; j++)
	                            {
	                            	AIFComponentContext context = whereUsed[j];
	                                if(context.getComponent() instanceof TCComponentFolder)
	                                {
	                                    ((TCComponentFolder)context.getComponent()).cutOperation("contents", new TCComponent[] {
	                                        (TCComponent)itemToDelete1
	                                    });
	                                    folderList.add((TCComponentFolder)context.getComponent());
	                                }
	                            }
	
	                            itemToDelete1.delete();
	                        }
	                        catch(TCException ex)
	                        {
	                            logger.error(ex.getLocalizedMessage(),ex);
	                            // Restore the item into the folders it was cut from before reopening it
	                            pasteBack(folderList, itemToDelete1);
	                            // Reopening the item and posting the error are done on the event
	                            // thread, after the item is back in its folders.
	                            SwingUtilities.invokeLater(new Runnable() {
	                            	public void run()
	                                {
	                                    ((AbstractTCApplication)AIFUtility.getCurrentApplication()).open(itemToDelete1);
	                                    MessageBox.post(ex);
	        	                    }
	        	                });
	        	            }
	                    }
	                    // The dirty flag is cleared on the event thread only after the close
	                    // succeeded. If close throws, the flag stays set and the view is not
	                    // notified.
	                    SwingUtilities.invokeLater(new Runnable() {
	                    	
	                    	public void run()
	                        {
	                            m_dirty = false;
	                            if(getApp() != null && getApp().getApplicationView() != null)
	                                ((AbstractRACView)(Object)getApp().getApplicationView()).fireDirtyProperty();
	                        }
	                    });
	                }
	                catch(TCException e)
	                {
	                    logger.warn(e.getLocalizedMessage(), e);
	                }        
	            }
	        });
	    }
        
        RevisionRuleManager.instance(getTCSession()).closeWindow(this);
    }

    /**
     * Drops a window that can no longer be used and queues a fresh open of the same item revision,
     * revision rule, BOM view revision and markup mode. recoveredSession is set first, so a later
     * closeBOMWindow takes the immediate close path. Any value that cannot be read is passed to
     * the open as null.
     */
    public void cleanupInvalidWindow()
    {
        if(bomWindow == null)
        {
            return;
        } else
        {
            recoveredSession = true;
            TCComponentBOMWindow bomWindowToRemove = bomWindow;
            TCComponentBOMLine bomLineToRemove = null;
            try
            {
                // The tree root is preferred, and the window's top line is used only when the
                // table has no root.
                bomLineToRemove = treeTable.getRoot() != null ? treeTable.getRoot() : bomWindowToRemove.getTopBOMLine();
            }
            catch (TCException e)
            {
                logger.info(e.getLocalizedMessage(), e);
            }
            final TCComponentBOMLine bomLineToRemove1 = bomLineToRemove;
            // The old root node is removed on the event thread. Failures there are only logged so
            // the reopen still goes ahead.
            SwingUtilities.invokeLater(new Runnable() {

                public void run()
                {
                    try
                    {
                        treeTable.removeRootNode(bomLineToRemove1);
                        AbstractBOMLineViewerApplication.mutateClipboardContents(bomWindowToRemove);
                    }
                    catch(Exception e)
                    {
                        logger.info(e.getLocalizedMessage(), e);
                    }
                }
            });
            TCComponentItemRevision bomItemRev;
            TCComponentRevisionRule bomRevRule;
            TCComponentBOMViewRevision bomBOMViewRev;
            
        	synchronized(this)
        	{
                if(readModeReg > 0)
                {
                    TcStatefulnessUtil.unregister(getTCSession(), readModeReg);
                    readModeReg = 0;
                }
                
                if(editModeReg > 0)
                {
                    TcStatefulnessUtil.unregister(getTCSession(), editModeReg);
                    editModeReg = 0;
                }  
                
                bomItemRev = null;
                bomRevRule = null;
                bomBOMViewRev = null;
        	}
        	
            try
            {
                if(bomLineToRemove != null)
                    bomItemRev = bomLineToRemove.getItemRevision();
            }
            catch(TCException e)
            {
                logger.info(e.getLocalizedMessage(), e);
            }
                        
            try{
                bomRevRule = bomWindowToRemove.getRevisionRule();
                String ruleName = treeTable.getCurrentRevisionRuleString();
                // A modified rule shows its base name followed by the modified marker. The rule is
                // rebuilt only when the marker appears after at least one character, so a position
                // of 0 or -1 keeps the window's own rule. For example, a label of "Latest Working"
                // plus the marker gives the base name "Latest Working".
                int modifiedPos = ruleName.indexOf(getTCSession().getTextService().getTextValue("k_revrule_modified_rule"));
                // A modified rule is rebuilt as a copy of its base rule carrying the window's settings
                if(modifiedPos > 0)
                {
                    String currentRuleName = ruleName.substring(0, modifiedPos).trim();
                    // The first rule whose display name equals the base name is copied under the
                    // full modified label. The window rule's unit, end item and date are then
                    // carried over. With no match, the window's rule is used unchanged.
                    TCComponentRevisionRule rules[] = ruleManager.listRules(this);
                    int count = rules.length;
                    for(int j = 0; j < count; j++)
                    {
                        TCComponentRevisionRule comp = rules[j];
                        if(comp.toString().equals(currentRuleName))
                        {
                            TCComponentRevisionRule copiedRule = comp.copy(ruleName);
                            copiedRule.setIntProperty("rule_unit", bomRevRule.getIntProperty("rule_unit"));
                            copiedRule.setReferenceProperty("rule_end_item", bomRevRule.getReferenceProperty("rule_end_item"));
                            copiedRule.setDateProperty("rule_date", bomRevRule.getDateProperty("rule_date"));
                            bomRevRule = copiedRule;
                            break;
                        }
                    }
                }
            }
            catch(Exception e)
            {
                logger.info(e.getLocalizedMessage(), e);
            }
            
            try
            {
                if(bomLineToRemove != null)
                    bomBOMViewRev = (TCComponentBOMViewRevision)bomLineToRemove.getRelatedComponent("bl_bomview_rev");
            }
            catch(TCException e)
            {
                logger.info(e.getLocalizedMessage(), e);
            }
            try
            {
                TcappsPlugin.getSessionService().getActivePerspectiveSession().queueOperationLater(new BOMOpenOp(bomItemRev, bomRevRule, null, bomBOMViewRev, bomWindowToRemove.getMarkupMode()));
            }
            catch(Exception e)
            {
                logger.error(e.getLocalizedMessage(), e);
            }
            try {
				this.requestFocusInWindow();
				this.grabFocus();
			} catch (Exception e) {
				logger.error(e.getLocalizedMessage(), e);
			}
            if(bomWindow == null)
                return;
            try {
				if(variantPanel != null)
				{
				    variantPanel.setAsleep(true);
				    variantPanel = null;
				}
			} catch (Exception e) {
				logger.error(e.getLocalizedMessage(), e);
			}
            try {
				if(tabPanelShown)
				    setTabPanelShown(false);
			} catch (Exception e) {
				logger.error(e.getLocalizedMessage(), e);
			}
            return;
        }
    }

    public void discardChanges()
    {
        if(variantPanel != null)
            variantPanel.abandonEdits();
    }

    /**
     * Does nothing when no listener list exists. All listeners share one event whose source is
     * this panel.
     */
    private void fireBOMPanelChange()
    {
        if(bomPanelChangeListeners != null)
        {
            ChangeEvent ce = new ChangeEvent(this);
            for(ChangeListener listener : bomPanelChangeListeners)
                listener.stateChanged(ce);

        }
    }

    /**
     * The JPanel constructor calls updateUI before treeTable is assigned, so the colour maps are
     * built only once the table exists.
     */
    public void updateUI()
    {
        super.updateUI();
        if(treeTable != null)
        {
            treeTable.updateUI();
            treeTable.setFgColourMap("bl_fg_colour_int_as_str",getFgColourMap());
            treeTable.setFgColourWhenSelectedMap("bl_fg_colour_int_as_str", getFgColourWhenSelectedMap());
            treeTable.setBgColourMap("bl_bg_colour_int_as_str", getBgColourMap());
            treeTable.setBgColourWhenSelectedMap("bl_bg_colour_int_as_str", getBgColourWhenSelectedMap());
            setBackground(treeTable.getBackground());
        }
    }

    /**
     * Map keys are the string form of the integer held in the row's colour property. Key "1" gets
     * the default foreground shifted by 128.
     */
    private Map<String, Color> getFgColourMap()
    {
        Map<String, Color> map = new HashMap<String, Color>(2);
        Color defaultColour = treeTable.getForeground();
        map.put("0", defaultColour);
        map.put("1", alterColour(defaultColour, 128));
        return map;
    }

    private Map<String,Color> getFgColourWhenSelectedMap()
    {
        Map map = new HashMap(2);
        Color selectionForeground = treeTable.getSelectionForeground();
        map.put("0", selectionForeground);
        map.put("1", alterColour(selectionForeground, 128));
        return map;
    }

    /**
     * Preference colours are added only when an application and a session are present. Otherwise
     * keys 1, 8, 16, 32 and 64 are absent. Keys 2, 4, 6, 10, 12 and 14 are always set, whatever
     * the preferences say.
     */
    private Map<String, Color> getBgColourMap()
    {
        Map map = new HashMap(20);
        Color ownedColorChanged = null;
        TCPreferenceService preferenceService = null;
        if(pseApp != null)
        {
            TCSession session = getTCSession();
            if(session != null)
                preferenceService = session.getPreferenceService();
        }
        map.put("0", treeTable.getBackground());
        if(preferenceService != null)
        {
            String stringColor = preferenceService.getStringValue("PSEAdditionColorPref");
            map.put(Integer.toString(1), getColorByName(stringColor, Color.green, "PSEAdditionColorPref"));
            stringColor = preferenceService.getStringValue("PSEChangedColorPref");
            map.put(Integer.toString(8), getColorByName(stringColor, Color.yellow, "PSEChangedColorPref"));
            String propertyName = "PSESubstituteColorPref";
            stringColor = preferenceService.getStringValue(propertyName);
            // An empty substitute preference falls back to the alternate preference. propertyName
            // follows it, so any error message names the preference actually read.
            if(stringColor.length() == 0)
            {
                propertyName = "PSEAlternateColorPref";
                stringColor = preferenceService.getStringValue(propertyName);
            }
            map.put(Integer.toString(16), getColorByName(stringColor, treeTable.getBackground(), propertyName));
            propertyName = "PSEPreciseColorPref";
            stringColor = preferenceService.getStringValue(propertyName);
            map.put(Integer.toString(32), getColorByName(stringColor, treeTable.getBackground(), propertyName));
            propertyName = "PSEImpreciseColorPref";
            stringColor = preferenceService.getStringValue(propertyName);
            map.put(Integer.toString(64), getColorByName(stringColor, treeTable.getBackground(), propertyName));
        }
        map.put(Integer.toString(2), Color.red);
        Color ownedColorAdded = Color.pink;
        map.put(Integer.toString(4), ownedColorAdded);
        ownedColorChanged = Color.yellow;
        map.put(Integer.toString(6), ownedColorChanged);
        map.put(Integer.toString(10), Color.red);
        map.put(Integer.toString(12), ownedColorAdded);
        map.put(Integer.toString(14), ownedColorChanged);
        return map;
    }

    /**
     * A colour name is looked up in colorNameMap first. Otherwise Color.decode parses a numeric
     * value, so "#00FF00" gives green. A null, empty or unparsable value returns defaultColor, and
     * a parse failure logs the preference name.
     */
    public static Color getColorByName(String colorName, Color defaultColor, String propteryName)
    {
        Color color = null;
        Registry registry = Registry.getRegistry(com.teamcenter.rac.pse.common.BOMPanel.class);
        if(colorName != null && colorName.length() > 0)
        {
            Color colorHash = colorNameMap.get(colorName);
            if(colorHash != null)
                return colorHash;
            try
            {
                color = Color.decode(colorName);
            }
            catch(NumberFormatException ne)
            {
                logger.error(MessageFormat.format(registry.getString("BOMPanelColorPrefValueError.MSG"), new Object[] {
                    propteryName
                }));
            }
            catch(Exception ne)
            {
                logger.error(ne.getLocalizedMessage(), ne);
            }
        }
        if(color == null)
            color = defaultColor;
        return color;
    }

    private Map getBgColourWhenSelectedMap()
    {
        Map map = new HashMap(10);
        Color selectionBackground = treeTable.getSelectionBackground();
        map.put("0", selectionBackground);
        map.put("1", alterColour(selectionBackground, 128));
        return map;
    }

    /**
     * A channel sum above 384 counts as light and is darkened, while anything else is lightened;
     * each channel is clamped to 0..255. For example, white (255,255,255) gives (127,127,127) and
     * black gives (128,128,128).
     */
    private Color alterColour(Color defaultColour, int alpha)
    {
        int r = defaultColour.getRed();
        int g = defaultColour.getGreen();
        int b = defaultColour.getBlue();
        // Light colours are darkened, dark ones lightened
        if(r + g + b > 384)
            alpha = -alpha;
        r = Math.max(0, Math.min(255, r + alpha));
        g = Math.max(0, Math.min(255, g + alpha));
        b = Math.max(0, Math.min(255, b + alpha));
        return new Color(r, g, b);
    }

    private void select()
    {
        pseAppPan.selectBOM(this);
    }

    private boolean disableAttachmentPanel()
    {
        boolean activePanelChanged = false;
        if(attachmentsPanel != null)
        {
            tabPanelHasFocus = false;
            attachmentsPanel.enablePanel(false);
        }
        return activePanelChanged;
    }

    public boolean canViewBOMLine()
    {
        if(getTabPanelShown() && bomViewerManager != null && bomViewerManager.getDisplayViewer())
            return true;
        else
            return false;
    }

    public boolean isSearchAvailable()
    {
        return searchAvailable;
    }

    /**
     * The preference is compared without regard to case. Any failure reading it counts as neither
     * mode.
     */
    public boolean isModularOrHybridMode()
    {
        try
        {
            String modular = getTCSession().getPreferenceService().getStringValue("PSEVariantsMode");
            if("modular".equalsIgnoreCase(modular) || "hybrid".equalsIgnoreCase(modular))
                return true;
        }
        catch(Exception e)
        {
            logger.error(e.getLocalizedMessage(), e);
        }
        return false;
    }

    /**
     * Search starts from inUse() and is never available without a window. When quick search is
     * off, the window must also have an appearance root.
     */
    private void updateSearchAvailable()
    {
        boolean wasAvailable = searchAvailable;
        searchAvailable = inUse();
        boolean hasVarRules;
        if(bomWindow == null)
            searchAvailable = false;
        if(!qSearchEnabled && searchAvailable)
            try
            {
                hasVarRules = bomWindow.getReferenceProperty("appearance_root") != null;
                searchAvailable = hasVarRules;
            }
            catch(TCException te)
            {
                // This error code is only logged, and only when a search panel exists. Any other
                // error is shown in a dialog. Either way search becomes unavailable.
                int m = 82018;
                if(te.getErrorCode() != m)
                    MessageBox.post(Utilities.getParentFrame(this), te);
                else if(searchPanel != null)
                    logger.debug(te.getLocalizedMessage(), te);
                searchAvailable = false;
            }
        if(searchPanel != null)
        {
            if(!qSearchEnabled && searchAvailable && searchPanel.isActivated() & !checkSearchableConfiguration())
                searchAvailable = false;
            searchPanel.activatePanel(searchAvailable);
        }
        // The toggle is published on every call, but listeners are told only when availability
        // actually changes.
        Activator.getDefault().setToggleProperty("com.teamcenter.rac.pse.PSEApplicationPanel.PSE_SEARCH_AVAILABLE", searchAvailable, this);
        if(wasAvailable != searchAvailable)
            fireBOMPanelChange();
    }

    public boolean isAttachmentDataPanelActive()
    {
        return isAttachmentPanelActive;
    }

    public void setBOMPanelActive(boolean active)
    {
        if(bomViewerManager != null && bomViewerManager.getViewer() != null)
            bomViewerManager.getViewer().setViewerActive(active);
    }

    /**
     * Returns true even when no window is open and no change revision was set.
     */
    public boolean setActiveChangeOrder(TCComponent changeItemRev)
    {
        try
        {
            if(getBOMWindow() != null)
                bomWindow.setIncrementalChangeRev(changeItemRev);
            
            return true;
        }
        catch(TCException e)
        {
            logger.error(e.getLocalizedMessage(), e);
        }
        return false;
    }

    public boolean isSaveNeeded() throws TCException
    {
        return isModified();
    }

    /**
     * Returns true when there is no window or nothing is modified. Only a dialog result of 2 saves
     * and returns true. Any other answer, or a failed save, returns false.
     */
    public boolean confirmSaved()
    {
        try
        {
            if(bomWindow != null && isModified())
            {
                if(pseAppPan != null)
                    pseAppPan.selectBOM(this);
                int n = ConfirmationDialog.post(Utilities.getParentFrame(this), title, reg.getString("saveAndChangeICQuestion"), false);
                if(n == 2)
                {
                    saveBOM();
                    return true;
                } else
                {
                    return false;
                }
            } else
            {
                return true;
            }
        }
        catch(TCException e)
        {
            logger.error(e.getLocalizedMessage(), e);
        }
        return false;
    }

    /**
     * If reading the rule or the arrangement fails, the fields not yet reached keep their previous
     * values. The SOS name and modified flag are always reset for the new window.
     */
    public void bomWindowChanged(TCComponentBOMWindow window)
    {
        bomWindow = window;
        try
        {
            currentRevisionRule = (TCComponentRevisionRule)bomWindow.getRelatedComponent("revision_rule");
            activeArrangement = bomWindow.askActiveArrangement();
        }
        catch(TCException e)
        {
            logger.error(e.getLocalizedMessage(), e);
        }
        sosName = "";
        sosModified = false;
    }

    /**
     * A panel is returned only while the tab panel is shown and the attachments tab is the
     * selected one.
     */
    public IC_attachmentsPanel getActiveTabPanel()
    {
        if(tabPanelShown && attachmentsPanel != null && tabPanel.getSelectedIndex() == ATTACHMENTSPANEL_INDEX)
            return attachmentsPanel;
        else
            return null;
    }

    public boolean isTabPanelActive()
    {
        if(tabPanelShown && attachmentsPanel != null && tabPanel.getSelectedIndex() == ATTACHMENTSPANEL_INDEX)
            return tabPanelHasFocus;
        else
            return false;
    }

    public boolean isTabPanelShown()
    {
        if(tabPanelShown && tabPanels != null)
            return tabPanelShown;
        else
            return false;
    }

    public void refreshIncrementalChangeIcons(boolean active)
    {
        if(treeTable != null)
            treeTable.repaint();
    }

    public BOMTreeTable getStructureTable()
    {
        return getTreeTable();
    }

    public TCComponentBOMWindow getStructureWindow()
    {
        return getBOMWindow();
    }
    
    public InterfaceStructurePanel getSecondaryPanel()
    {
            return null;
    }
    
    public String getSOSName()
    {
            return sosName;
    }

    /**
     * The structure context is reset before the new name is stored, and the title is then rebuilt
     * from the new values.
     */
    public void setSOSName(String sosName, boolean sosModified)
    {
            resetStructureContext();
            this.sosName = sosName;
            this.sosModified = sosModified;
            updateTitle();
    }
}
