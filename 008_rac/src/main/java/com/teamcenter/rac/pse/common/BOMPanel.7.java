package com.teamcenter.rac.pse.common;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AIFComponentChangeEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentDeleteEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentIncrementalChangeEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentPropertyChangeEvent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponentEventListener;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.GlobalConstantsHelper;
import com.teamcenter.rac.common.ic.InterfaceIncrementalChangePanel;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentIdDisplayRuleType;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentRevisionRule;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.tcservices.InterfaceServerRestored;
import com.teamcenter.rac.officeliveservices.InterfaceExcelExportable;
import com.teamcenter.rac.pse.AbstractPSEApplication;
import com.teamcenter.rac.pse.gbc.InterfaceStructurePanel;
import com.teamcenter.rac.pse.revisionrules.InterfaceConfigurable2;
import com.teamcenter.rac.pse.revisionrules.RevisionRuleManager;
import com.teamcenter.rac.pse.variants.VariantSuperPanel;
import com.teamcenter.rac.psebase.common.BOMLineViewer;
import com.teamcenter.rac.psebase.common.BOMViewerManager;
import com.teamcenter.rac.util.FontHelper;
import com.teamcenter.rac.util.InterfaceSignalOnClose;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.List;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.ISourceProviderListener;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;

/**
 * Swing panel showing one BOM window's structure table. It turns server component events into
 * table refreshes, title updates and stored view-toggle preferences.
 */
@SuppressWarnings({"serial", "deprecation"})
public class BOMPanel extends JPanel implements InterfaceAIFComponentEventListener, InterfaceSignalOnClose, InterfaceConfigurable2, InterfaceBOMTreeTableWindowChangeListener,
    InterfaceIncrementalChangePanel, InterfaceStructurePanel, InterfaceServerRestored, InterfaceExcelExportable, ISourceProviderListener
{
    private static final Logger logger = Logger.getLogger(BOMPanel.class);
    final private Registry reg = Registry.getRegistry(this);
    protected BOMTreeTable treeTable;
    protected AbstractPSEApplication pseApp;
    protected TCComponentBOMWindow bomWindow;
    protected TCComponentRevisionRule currentRevisionRule;
    protected JScrollPane tableScroll;
    public com.teamcenter.rac.pse.variants.VariantSuperPanel variantPanel;
    private boolean tabPanelShown = false;
    private JTabbedPane tabPanel;
    private boolean isRemoteBOMLine = false;
    private String name;
    private String title;
    private String separator;
    private RevisionRuleManager ruleManager;
    private JLabel titleLabel;
    // Shared by all instances. It is compared with the selected tab index to decide whether the
    // variant panel is visible and needs refreshing.
    public static int VARIANTPANEL_INDEX;
    private static String saveTip;
    protected BOMViewerManager bomViewerManager;
    private List<ChangeListener> bomPanelChangeListeners;
    // Composite workspace context label:
    private JPanel contextPanel;
    private JLabel contextLabel;
    private String sosName = "";
    private String m_structureContxtTitle;
    private boolean recoveredSession = false;
    
    private JButton saveButton;
    private Font m_oldFont = null;

    @SuppressWarnings("rawtypes")
	@Override
    public void processComponentEvents(AIFComponentEvent[] events)
    {
        // Until a window is attached there is nothing to match events against.
        if( bomWindow == null )
        {
            return;
        }

        // Events are ignored while the table is being created for a product view.
        if(treeTable == null || treeTable.getIsInCreateProductView())
        {
            return;
        }

        // The flags below last for one batch of events. The title and the variant refresh are then
        // applied once per batch rather than once per event.
        if(treeTable != null)
        {
            boolean selected = false;
            boolean doneOne = true;
            boolean recomputeVariants = true;
            boolean changedTitle = false;
            boolean changedTitleModified = false;
            String uidString = null;
            BOMTreeTableModel model = (BOMTreeTableModel)treeTable.getTreeTableModel();
            for(AIFComponentEvent event : events)
            {
                TCComponent itemRev = (TCComponent)event.getComponent();
                // Only the window itself or its lines are handled here. Other components are
                // handled only for a deleted current revision rule or a changed ID display rule.
                if(itemRev == bomWindow || itemRev instanceof TCComponentBOMLine) // this event is for us
                {
                    if(itemRev instanceof TCComponentBOMLine && event instanceof AIFComponentIncrementalChangeEvent)
                    {
                        BOMLineNode bomLineNode = (BOMLineNode)model.getNode((TCComponentBOMLine)itemRev);
                        if(bomLineNode != null)
                        {
                            try
                            {
                                int eventProperty = bomLineNode.getBOMLine().getIntProperty("bl_affecting_ice_types");
                                // The property is a bit mask. Bit 0x01 means executable and bit
                                // 0x02 means suspended, so a value of 3 sets both the add and the
                                // remove status.
                                boolean isExecutableState = (eventProperty & 0x01) != 0;
                                boolean isSuspendedState = (eventProperty & 0x02) != 0;
                                bomLineNode.setAddIncrementalChangeStatus(isExecutableState);
                                bomLineNode.setRemoveIncrementalChangeStatus(isSuspendedState);
                                // This triggers the deferred refresh with expansion below. That
                                // cast is valid because itemRev is a BOMLine on this path.
                                selected = true;
                            }
                            catch(Exception e)
                            {
                                logger.error(e.getLocalizedMessage(), e);
                            }
                        }
                    }
                    else if(itemRev instanceof TCComponentBOMLine && event instanceof AIFComponentPropertyChangeEvent)
                    {
                        try
                        {
                            TCComponentBOMLine bomline = (TCComponentBOMLine)itemRev;
                            if(!getTCSession().getPreferenceService().getLogicalValue("PSEShowSubstitutesPref") && bomline.hasSubstitutes())
                            {
                                bomline.listSubstitutes();
                            }
                            // The first property change in the batch records the window uid.
                            // Because recomputeVariants starts true, that first event schedules
                            // the variant refresh. Later events schedule another only if the uid
                            // differs after the flag was cleared.
                            if(uidString == null || uidString.length() == 0)
                            {
                                uidString = bomWindow.getUid();
                            }
                            else if(!uidString.equals(bomWindow.getUid()) && !recomputeVariants)
                            {
                                uidString = bomWindow.getUid();
                                recomputeVariants = true;
                            }

                            if(recomputeVariants)
                            {
                                recomputeVariants = false;
                                // The refresh runs only when the variant tab is showing, and it
                                // runs later on the event dispatch thread.
                                if(tabPanelShown && tabPanel.getSelectedIndex() == VARIANTPANEL_INDEX && variantPanel != null)
                                {
                                    SwingUtilities.invokeLater(new Runnable()
                                    {
                                        public void run()
                                        {
                                            try
                                            {
                                                variantPanel.refresh();
                                            }
                                            catch(Exception e)
                                            {
                                                logger.error(e.getLocalizedMessage(), e);
                                            }
                                        }
                                    });
                                }
                            }
                            // Any line property change may leave unsaved edits, so the modified
                            // marker is checked after the loop.
                            changedTitleModified = true;
                        }
                        catch(Exception e)
                        {
                            logger.error(e.getLocalizedMessage(), e);
                        }
                    }
                    else if(itemRev == bomWindow && event instanceof AIFComponentChangeEvent)
                    {
                        if(event instanceof AIFComponentPropertyChangeEvent )
                        {
                            // reset toggle states which may have changed in bomwindow.
                            checkViewToggleStateChanges( (AIFComponentPropertyChangeEvent)event );
                        }
                        
                        // The root title and rule name are re-read at most once per batch, however
                        // many window change events arrive.
                        if(doneOne && treeTable != null)
                        {
                            doneOne = false;
                            try
                            {
                                TCComponentBOMLine bl = treeTable.getRoot();
                                if(bl != null)
                                {
                                    name = bl.getProperty("bl_formatted_title");
                                }
                                updateRuleName();
                                // Without VMS only the name is refreshed here. The full title
                                // rebuild is requested only when VMS is installed.
                                if(vmsIsInstalled())
                                {
                                    changedTitle = true;
                                }
                                // reflect the BOMWindow's classic variants filtering state in the toggle
                                if (bomWindow.getFilterUnconfiguredDueToClassicVariantsMode())
                                {
                                    // This only ever sets the toggle to true. Nothing here clears
                                    // it when the mode is off.
                                    Activator.getDefault().setToggleProperty("BOMWINDOW_IN_FILTERING_UNCONFIGURED_DUE_TO_CLASSIC_VARIANTS_MODE"
                                            , true, this);
                                }
                            }
                            catch(Exception e)
                            {
                                logger.error(e.getLocalizedMessage(), e);
                            }
                        }
                    }
                    else if(itemRev instanceof TCComponentBOMLine && event instanceof AIFComponentChangeEvent)
                    {
                        // A plain change refreshes the line in place without expanding it. The
                        // incremental-change path instead refreshes with expansion.
                        treeTable.refreshBOMLine((TCComponentBOMLine)itemRev, false); // don't expand
                    }
                }
                else if(event instanceof AIFComponentDeleteEvent && itemRev instanceof TCComponentRevisionRule && currentRevisionRule == itemRev)
                {
                    // the current revision rule was deleted: fall back to the default rule
                    itemRev.getSession().queueOperation(new AbstractAIFOperation()
                    {
                        @Override
                        public void executeOperation()
                        {
                            try
                            {
                                TCComponentRevisionRule defaultRule = ruleManager.getDefault();
                                setRevisionRule(defaultRule);
                            }
                            catch(Exception e)
                            {
                                MessageBox.post(Utilities.getParentFrame(BOMPanel.this), e);
                            }
                        }
                    });
                }
                else if(itemRev instanceof TCComponentIdDisplayRuleType && event instanceof AIFComponentPropertyChangeEvent)
                {
                    try
                    {
                        TCComponentBOMLine root = getTreeTable().getRoot();
                        root.clearCache();
                        name = root.getProperty("bl_formatted_title");
                        changedTitle = true;
                        // itemRev is replaced by the root line so that the cast in the selected
                        // block below gets a BOMLine. The display rule type is not one.
                        itemRev = root;
                        refreshBOM();
                        selected = true;
                    }
                    catch(Exception e)
                    {
                        logger.error(e.getLocalizedMessage(), e);
                    }
                }

                // selected is cleared for each event, so each refresh with expansion matches the
                // event that set the flag.
                if(selected)
                {
                    selected = false;
                    final TCComponentBOMLine bomline = (TCComponentBOMLine)itemRev;
                    SwingUtilities.invokeLater(new Runnable()
                    {
                        public void run()
                        {
                            if(treeTable != null)
                            {
                                treeTable.refreshBOMLine(bomline, true);
                            }
                        }
                    });
                }
            }
            // updateTitle already calls updateTitleModified, so the modified-only update is needed
            // only when no full rebuild happens.
            if(changedTitle)
            {
                updateTitle();
            }
            else if(changedTitleModified)
            {
                updateTitleModified();
            }
            // The variant panel and the table always see the whole batch, including events this
            // panel did not match.
            if(variantPanel != null)
            {
                variantPanel.checkComponentEvents(events);
            }
            if(treeTable != null)
            {
                treeTable.processNotifyEvents(events);
            }
        }
    }

    /**
     * Check for change in view toggle states(i.e. Show unconfigured,Show supressed e.t.c).
     * If changed then save the preferences and refresh the corresponding menu and toolbar items.
     * @param evt  event generated from BOMWindow of the toggle state change.
     */
    private void checkViewToggleStateChanges( AIFComponentPropertyChangeEvent evt)
    {
        //Collect all the commands to be refreshed
      final  ICommandService commandService = (ICommandService)PlatformUI.getWorkbench().getService( ICommandService.class );
        // prefNames and prefValues are parallel lists: entry i of one belongs with entry i of the
        // other.
        TCPreferenceService prefService = getTCSession().getPreferenceService();
        final ArrayList<String> commandsToBeRefreshed = new ArrayList<String>(); 
        ArrayList<String> prefNames = new ArrayList<String>();
        ArrayList<String> prefValues = new ArrayList<String>();        
        boolean fnd0Show_uncnf_occ_eff = false;
        boolean show_unconfigured_variants = false;
        boolean show_unconfigured_changes = false;
        boolean show_suppressed_occurrences = false;
        boolean fnd0show_gcs_cps = false;
        
        try
        {
            if(evt.isChangedProperty("fnd0show_uncnf_occ_eff"))
            {
                fnd0Show_uncnf_occ_eff = bomWindow.getLogicalProperty( "fnd0show_uncnf_occ_eff" );
                // A preference is written, and its command refreshed, only when the window's value
                // differs from the stored one. Unchanged toggles cause no preference write.
                if( fnd0Show_uncnf_occ_eff != prefService.isTrue( 0, "PSEShowUnconfigdEffPref" ) )
                {
                    prefNames.add( "PSEShowUnconfigdEffPref" );
                    prefValues.add( fnd0Show_uncnf_occ_eff?"1":"0" );
                    commandsToBeRefreshed.add( "com.teamcenter.rac.showUnconfiguredOccs" );
                }
            }
            if(evt.isChangedProperty("show_unconfigured_variants"))
            {
                show_unconfigured_variants = bomWindow.getLogicalProperty( "show_unconfigured_variants" );
                if( show_unconfigured_variants != prefService.isTrue( 0, "PSEShowUnconfigdVarPref" ) )
                {
                    prefNames.add( "PSEShowUnconfigdVarPref" );
                    prefValues.add( show_unconfigured_variants?"1":"0" );
                    commandsToBeRefreshed.add( "com.teamcenter.rac.showUnconfiguredItems" );
                }
            }

            if( evt.isChangedProperty( "show_unconfigured_changes" ) )
            {
                show_unconfigured_changes = bomWindow.getLogicalProperty( "show_unconfigured_changes" );
                if( show_unconfigured_changes != prefService.isTrue( 0,
                        "ShowUnconfiguredByChangeEffectivity" ) )
                {
                    prefNames.add( "ShowUnconfiguredByChangeEffectivity" );
                    prefValues.add( show_unconfigured_changes ? "1" : "0" );
                    commandsToBeRefreshed.add( "com.teamcenter.rac.showUnconfiguredChanges" );
                }
            }

            if( evt.isChangedProperty("show_suppressed_occurrences") )
            {
                show_suppressed_occurrences = bomWindow.getLogicalProperty( "show_suppressed_occurrences" );
                if( show_suppressed_occurrences != prefService.isTrue( 0, "PSEShowSuppressedOccsPref" ) )
                {
                    //Save changed value to preference
                    prefNames.add( "PSEShowSuppressedOccsPref" );
                    prefValues.add( show_suppressed_occurrences?"1":"0" );
                    commandsToBeRefreshed.add( "com.teamcenter.rac.showSuppressedOccs" );
                }
            }
            
            if(evt.isChangedProperty("fnd0show_gcs_cps"))
            {
                fnd0show_gcs_cps = bomWindow.getLogicalProperty("fnd0show_gcs_cps");
                if(fnd0show_gcs_cps != prefService.isTrue(0, "GCSModePref"))
                {
                    prefNames.add("GCSModePref");
                    prefValues.add(fnd0show_gcs_cps?"1":"0");
                    commandsToBeRefreshed.add("com.teamcenter.rac.GCSMode");
                }
            }
            
            /** Save collected preference values */
            for( int i = 0; i < prefNames.size(); ++i )
            {
                // Values are stored as "1" or "0".
                prefService.setStringValue( prefNames.get( i ), prefValues.get( i ) );
            }

            // Command state is refreshed on the SWT UI thread, since this method can run off it.
            if( commandsToBeRefreshed.size() > 0 )
            {
                // Refresh command state
                org.eclipse.swt.widgets.Display
                        .getDefault()
                        .asyncExec(
                                new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        for( String commandId : commandsToBeRefreshed )
                                        {
                                            commandService.refreshElements( commandId, null );
                                        }
                                    }
                                } );
            }
        }
        catch(TCException e)
        {
            logger.error(e.getLocalizedMessage(), e);
        }
    }

    /**
     * Marks the title and enables the save button when the BOM has unsaved changes.
     */
    private void updateTitleModified()
    {
        try
        {
            // This only adds the "*" marker and enables saving. Removing the marker is left to
            // updateTitle.
            if(isModified())
            {
                SwingUtilities.invokeLater(new Runnable()
                {
                    @SuppressWarnings("deprecation")
                    @Override
                    public void run()
                    {
                        // The prefix check keeps a title from becoming "* * ..." when several
                        // deferred updates run.
                        if(!title.startsWith("*"))
                        {
                            title = "* " + title;
                            titleLabel.setText(title);
                            saveButton.setEnabled(true);
                            saveButton.setToolTipText(saveTip + " " + name);
                        }
                    }
                });
            }
        }
        catch(TCException e)
        {
            logger.error(e.getLocalizedMessage(), e);
        }
    }

    /*
     *   Scroll the BOMTreeTable to a particular row
     */
    public void ensureRowIsVisible(int row, int centeringOffset)
    {
        // The row count is passed so the scroll target can be limited to existing rows.
        Utilities.ensureRowIsVisible(tableScroll, row, treeTable.getRowCount(), centeringOffset);
    }

    // This toggles both tree editing and viewer selection. The viewer is optional.
    public void setSelectionState(boolean b)
    {
        getTreeTable().getTree().setEditable(b);
        if(bomViewerManager != null)
        {
            if(bomViewerManager.getViewer() != null)
            {
                ((BOMLineViewer)bomViewerManager.getViewer()).getJtViewer().setSelectionEnabled(b);
            }
        }
    }

    /**
     * Add a change listener to this panel
     * @param listener
     */
    public void addBOMPanelChangeListener(ChangeListener listener)
    {
        // The list is created on first add. Duplicates are kept, and each remove drops only one
        // occurrence.
        if(bomPanelChangeListeners == null)
        {
            bomPanelChangeListeners = new ArrayList<ChangeListener>();
        }
        bomPanelChangeListeners.add(listener);
    }

    /**
     * Remove a change listener from this panel
     * @param listener
     */
    public void removeBOMPanelChangeListener(ChangeListener listener)
    {
        // Before any listener is added, removal does nothing.
        if(bomPanelChangeListeners != null)
        {
            bomPanelChangeListeners.remove(listener);
        }
    }

    /**
     * Set the workspace context label.  If there is text, set it visible.
     * Otherwise, set it hidden.
     * @param s String
     */
    public void setContextLabel(String s)
    {
        // A null or empty string hides the panel. The label text is still set, even to null.
        contextPanel.setVisible(s != null && s.length() > 0);
        contextLabel.setText(s);
    }

    /**
     * This panel will only be updated if the changed RevisionRule
     * is the BOM RevisionRule
     * @param revisionRule
     */
    public void updateTitle(TCComponentRevisionRule revisionRule)
    {
        try
        {
            // The rule is compared by reference, so only the window's own rule object triggers an
            // update.
            if(bomWindow != null && bomWindow.getRevisionRule() == revisionRule)
            {
                updateTitle();
            }
        }
        catch(TCException e)
        {
            logger.error(e.getLocalizedMessage(), e);
        }
    }
    
    @SuppressWarnings("rawtypes")
    private void updateTitle()
    {
        String oldTitle = title;
        try
        {
            // The rule is synced first because the title below is built from the current rule's
            // name and date.
            if(bomWindow != null && bomWindow.getRevisionRule() != currentRevisionRule)
            {
                currentRevisionRule = bomWindow.getRevisionRule();
                setRevisionRuleInternal(currentRevisionRule, false);
            }
        }
        catch(TCException e)
        {
            logger.error(e.getLocalizedMessage(), e);
        }
        
        if(m_structureContxtTitle != null)
        {
            title = m_structureContxtTitle + separator + getName() + separator + getRevisionRuleName();
        }
        else
        {
            title = getName() + separator + getRevisionRuleName();
        }

        if(currentRevisionRule != null && pseApp != null)
        {
            try
            {
                title += (separator + pseApp.askRevisionRuleDateUnitIntentString(currentRevisionRule));
            }
            catch(TCException e)
            {
                logger.error(e.getLocalizedMessage(), e);
                // On failure the title is rebuilt as name and rule only, replacing the structure
                // context prefix as well as the date suffix.
                title = getName() + separator + getRevisionRuleName();
            }
        }

        try
        {
            if(bomWindow != null)
            {
                TCComponent bcc = bomWindow.getCurrentConfiguratorContext();
                if(bcc != null)
                {
                    String cString = bcc.toDisplayString();
                    // An empty configurator context display string adds nothing to the title.
                    if(cString.length() > 0)
                    {
                        title += (separator + reg.getString("configuratorContext") + separator + cString);
                    }
                }
            }
        }
        catch(TCException temp)
        {
            Logger.getLogger(BOMPanel.class).error(temp.getLocalizedMessage(), temp);
        }

        // A variant rule name takes precedence. The SOS name and its modified marker are shown
        // only when there is no variant rule name.
        if(getVariantRuleName().length() > 0)
        {
            title += (separator + getVariantRuleName());
        }
        else if(getSOSName().length() > 0)
        {
            title += (separator + getSOSName());
            if(sosName.length() > 0 && isSOSModified())
            {
                title += " " + reg.getString("varRule.modified");
            }
        }
        // A remote line's title is reduced to the name alone. Suffixes appended after this point
        // are still added.
        if(isRemoteBOMLine) // remote bom line needs special handling
        {
            title = getName();
        }

        if (bomWindow!=null&&(bomWindow.getFilterUnconfiguredDueToClassicVariantsMode()))
        {
            title += separator + reg.getString("Configure_to_Load.TITLE");
            final ImageIcon c2L = reg.getImageIcon("configuredToLoad.ICON");
            // Alignment is set on the calling thread, while icon, colour and bold font are
            // deferred to the event dispatch thread.
            titleLabel.setHorizontalAlignment(SwingConstants.LEADING);
            final Font baseFont = this.getFont();

            SwingUtilities.invokeLater(new Runnable()
                    {
                        public void run()
                        {
                            titleLabel.setIcon(c2L);
                            titleLabel.setForeground(Color.BLUE);
                            titleLabel.setFont(new Font(baseFont.getName(), Font.BOLD, baseFont.getSize()));
                        }
                    });
        }

        if (isMultiUnitConfigurationOn() && bomWindow != null) {
            @SuppressWarnings("unchecked")
			List<TCComponentItemRevision> currEffrevs = bomWindow
                    .getCurrentEffGrpRevList();
            int count = currEffrevs != null ? bomWindow.getCurrentEffGrpRevList().size() : 0;
            // The effectivity group status is added only when the list holds at least one non-null
            // revision. A null, empty or all-null list adds nothing.
            if (count > 0) {
                boolean status = false;
                for (TCComponentItemRevision itemrev : currEffrevs) {
                    if (itemrev != null) {
                        status = true;
                        break;
                    }
                }
                if (status)
                    title += separator + reg.getString("effGrpStatus");
            }
        }

        // Closure Rule in bom Editor title
        if (bomWindow != null) {
            String clsRuleName = bomWindow.getClosureRuleName();
            if (clsRuleName != null && !clsRuleName.isEmpty()) {
                title += separator + clsRuleName;

            }
        }

        if(recoveredSession)
        {
                title += separator + reg.getString("recoveredSession");
                final Font baseFont = this.getFont();
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        titleLabel.setForeground(Color.RED);
                        titleLabel.setFont(FontHelper.getItalicFont(baseFont, true, Font.PLAIN));
                    }
                });
        }

        // Runnables posted with invokeLater run in posting order. The marker from
        // updateTitleModified and the font change below therefore land before the final runnable
        // copies title into the label.
        updateTitleModified(); // will change title if necessary
        try
        {
            final boolean fModified = isModified();
            final Font baseFont = this.getFont();
            SwingUtilities.invokeLater(new Runnable()
            {
                @Override
                public void run()
                {
                    // make the title italic, set save button, etc.
                    if(fModified)
                    {
                        // The unmodified font is kept so it can be restored once the window is no
                        // longer modified.
                        m_oldFont = baseFont;
                        if(!title.startsWith("*"))
                        {
                            title = "* " + title;
                            titleLabel.setFont(FontHelper.getItalicFont(baseFont, true, Font.PLAIN));
                        }
                    }
                    else if(m_oldFont != null)
                    {
                        titleLabel.setFont(m_oldFont);
                    }
                }
            });

        }
        catch(TCException e)
        {
            logger.error(e.getLocalizedMessage(), e);
        }

        // This is posted last, so the label shows the title after every queued edit. The save
        // button state follows the "*" prefix.
        Runnable r = new Runnable()
        {
            public void run()
            {
                titleLabel.setText(title);
                titleLabel.setToolTipText(title);

                if(title.startsWith("*"))
                {
	                if(!saveButton.isEnabled())
	                {
	                    saveButton.setEnabled(true);
	                    saveButton.setToolTipText(saveTip + " " + name);
	                }
                }
                else
                {
	                if(saveButton.isEnabled())
	                {
	                    saveButton.setEnabled(false);
	                    saveButton.setToolTipText(saveTip);
	                }
                }
                
                if(bomWindow != null)
                {
                	// oldTitle was captured on entry. The event pair is fired only when the
                	// displayed text actually changed.
                	if(!title.equals(oldTitle))
                	{
                		fireComponentEvent(false);
                		fireComponentEvent(true);
                	}
                }
            }
        };
        SwingUtilities.invokeLater(r);
    }
    
    /**
     * To check whether the multi UnitConfiguration property is set to true or false
     * 
     * @return enableMultiUnitConfiguration
     */

    private boolean isMultiUnitConfigurationOn() {
        boolean enableMultiUnitConfiguration = false;
        int i = 0;
        try {
            TCSession tcSession = getTCSession();
            // Any failure, including a null constant value, leaves the result false. Only "true"
            // in any letter case enables it.
            String gc = GlobalConstantsHelper.getInstance().getGlobalConstantValue(tcSession, "Fnd0EnableMultiUnitConfiguration");
            if (gc.equalsIgnoreCase("true")) {
                enableMultiUnitConfiguration = true;
            } else {
                enableMultiUnitConfiguration = false;
            }
        } catch (Exception tce) {
            logger.error(tce.getLocalizedMessage(), tce);
        }
        return enableMultiUnitConfiguration;
    }
}
