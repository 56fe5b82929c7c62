/*
 * Builds and runs a Swing dialog that edits a revision rule's date, unit number and end item, and
 * its intents when the application enables them. When the multi-unit configuration global constant
 * is "true", it also edits the ordered list of effectivity group revisions on the active BOM
 * window. Every constructor sets its fields, builds the widgets through createDialog, and then
 * queues RefreshEntriesWrapper on the Swing event thread. That wrapper copies values from the rule
 * and disables any field that the saved rule hard-wires. okPressed finds which widgets carry
 * changes, asks RevisionRuleManager for a modified rule, writes properties onto it, and queues an
 * operation that hands the rule to the configurable. The effectivity group tab edits a
 * DefaultListModel of item revisions seeded from the BOM window, and a static field holds the
 * group editor opened from that tab.
 */
package com.teamcenter.rac.pse.revisionrules;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.common.AbstractTCApplication;
import com.teamcenter.rac.common.GlobalConstantsHelper;
import com.teamcenter.rac.commonclient.date.DateComponent;
import com.teamcenter.rac.commonclient.date.DateViewModel;
import com.teamcenter.rac.kernel.RevisionRuleEntry;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentRevisionRule;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.pse.common.EndItemSelectComponent;
import com.teamcenter.rac.pse.common.IntentListPanel;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;
import com.teamcenter.rac.psebase.InterfaceBOMLineViewerApplication;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.iTextField;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.Date;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;
import org.eclipse.swt.widgets.Shell;

public class SetMiscFieldsDialog extends AbstractAIFDialog
{
    /**
     * Has the same value as the literal -1 that getGivenUnitNo, okPressed, getEffectiveUnitNumber
     * and RefreshEntriesWrapper use to mean that no unit number is set.
     */
    public static final int NO_UNIT = -1;
    private final Registry reg;
    private JButton okBtn;
    private JButton cancelBtn;
    /**
     * The rule whose values the dialog shows and from which okPressed derives the rule it writes.
     * Each constructor assigns it once, and the desktop-only constructor leaves it null.
     */
    private final TCComponentRevisionRule ruleToModify;
    /**
     * Stays null until okPressed picks a rule to apply. A non-null value is refreshed and passed
     * to setRevisionRule, so a null value means OK only closes the dialog.
     */
    private TCComponentRevisionRule newRule;
    /**
     * Receives the resulting rule in setRevisionRule and is passed to
     * RevisionRuleManager.modifyRule. The desktop, rule-only and Dialog constructors leave it
     * null.
     */
    protected final InterfaceConfigurable configurable;
    private RevisionRuleManager mgr;
    protected JCheckBox todayCheckBox;
    protected DateComponent dateBtn;
    private JLabel dateLabel;
    private JLabel unitNoLabel;
    protected JLabel endItemLabel;
    protected iTextField unitNoField;
    protected EndItemSelectComponent endItemSelectComponent;
    private EndItemSelectComponent effGrpSelectComponent;
    private IntentListPanel intentList;
    /**
     * Read from the session before createDialog runs, because createDialog and showEndItemPanel
     * consult it. It stays false if reading the session throws.
     */
    private boolean isV7;
    private DefaultListModel model;
    private JList effGrpLst;
    /**
     * Shared by every instance of this dialog. editPressed returns early while it is non-null, so
     * a second group editor is not opened from any instance.
     */
    private static SetMultiEndItemDialog setMultiEndItemDialog;
    private JButton append;
    private JButton remove;
    private JButton replace;
    private JButton insert;
    private JButton edit;
    /**
     * Set by editPressed when a group revision is opened for editing. okPressed then reloads the
     * effectivity groups even if the list matches the BOM window's current revisions.
     */
    private boolean isEffGrpRevModified;
    /**
     * Passed to DateComponent.setUseOnTopStyle in datePanel, so each constructor must settle it
     * before calling createDialog. It is true by default, false in the rule-only constructor, and
     * chosen by the caller in the Dialog constructor.
     */
    private boolean m_useOnTopStyleForDateComponent;
    /**
     * The tab to preselect when the tabbed layout is used. createDialog reads it once and honours
     * it only if that tab is enabled.
     */
    private DefaultTab selectedTab;
    private static final Logger logger;

    /**
     * Passes the same application both as the desktop owner and as the BOM line viewer argument of
     * the three-argument constructor.
     */
    public SetMiscFieldsDialog(final AbstractBOMLineViewerApplication application, final InterfaceConfigurable configurable) {
        this(application, application, configurable);
    }

    /**
     * Creates a non-modal dialog with ruleToModify and configurable left null. It does not look up
     * a RevisionRuleManager or the session's V7 mode, so isV7 stays false.
     */
    public SetMiscFieldsDialog(final AIFDesktop desktop) {
        super(desktop, false);
        this.reg = Registry.getRegistry((Object)this);
        this.newRule = null;
        this.remove = null;
        this.isEffGrpRevModified = false;
        this.m_useOnTopStyleForDateComponent = true;
        // Defaults to the effectivity group tab (index 1) when multi-unit configuration is on, and
        // otherwise to the date, unit and end item tab (index 0).
        this.selectedTab = (this.isMultiUnitConfigurationOn() ? DefaultTab.EFFECTIVITY_GROUP : DefaultTab.DATE_UNIT_ENDITEM);
        this.ruleToModify = null;
        this.configurable = null;
        this.createDialog();
        this.getEntries();
    }

    /**
     * Non-modal. The rule comes from configurable.getRevisionRule(), so configurable must not be
     * null here.
     */
    public SetMiscFieldsDialog(final AbstractTCApplication application, final InterfaceBOMLineViewerApplication application2, final InterfaceConfigurable configurable) {
        super(application.getDesktop(), false);
        this.reg = Registry.getRegistry((Object)this);
        this.newRule = null;
        this.remove = null;
        this.isEffGrpRevModified = false;
        this.m_useOnTopStyleForDateComponent = true;
        this.selectedTab = (this.isMultiUnitConfigurationOn() ? DefaultTab.EFFECTIVITY_GROUP : DefaultTab.DATE_UNIT_ENDITEM);
        this.configurable = configurable;
        this.ruleToModify = this.configurable.getRevisionRule();
        this.mgr = RevisionRuleManager.instance(this.m_app);
        try {
            final TCSession session = (TCSession)this.m_app.getSession();
            this.isV7 = session.isInV7Mode();
        }
        catch (Exception ex) {
            MessageBox.post((Throwable)ex);
        }
        this.createDialog();
        this.getEntries();
    }

    /**
     * Same setup as the three-argument constructor, except that the dialog is modal and owned by
     * the given frame.
     */
    public SetMiscFieldsDialog(final Frame frame, final AbstractTCApplication application, final InterfaceBOMLineViewerApplication application2, final InterfaceConfigurable configurable) {
        super(frame, true);
        this.reg = Registry.getRegistry((Object)this);
        this.newRule = null;
        this.remove = null;
        this.isEffGrpRevModified = false;
        this.m_useOnTopStyleForDateComponent = true;
        this.selectedTab = (this.isMultiUnitConfigurationOn() ? DefaultTab.EFFECTIVITY_GROUP : DefaultTab.DATE_UNIT_ENDITEM);
        this.configurable = configurable;
        this.ruleToModify = this.configurable.getRevisionRule();
        this.mgr = RevisionRuleManager.instance(this.m_app);
        try {
            final TCSession session = (TCSession)this.m_app.getSession();
            this.isV7 = session.isInV7Mode();
        }
        catch (Exception ex) {
            MessageBox.post((Throwable)ex);
        }
        this.createDialog();
        this.getEntries();
    }

    /**
     * Modal, with no configurable. The date component is built without the on-top style.
     */
    public SetMiscFieldsDialog(final AbstractTCApplication application, final TCComponentRevisionRule ruleToModify) {
        super(application.getDesktop(), true);
        this.reg = Registry.getRegistry((Object)this);
        this.newRule = null;
        this.remove = null;
        this.isEffGrpRevModified = false;
        this.m_useOnTopStyleForDateComponent = true;
        this.selectedTab = (this.isMultiUnitConfigurationOn() ? DefaultTab.EFFECTIVITY_GROUP : DefaultTab.DATE_UNIT_ENDITEM);
        this.configurable = null;
        this.ruleToModify = ruleToModify;
        this.mgr = RevisionRuleManager.instance(this.m_app);
        try {
            final TCSession session = (TCSession)this.m_app.getSession();
            this.isV7 = session.isInV7Mode();
        }
        catch (Exception ex) {
            MessageBox.post((Throwable)ex);
        }
        // Overrides the default true set above. It must come before createDialog because datePanel
        // reads it.
        this.m_useOnTopStyleForDateComponent = false;
        this.createDialog();
        this.getEntries();
    }

    /**
     * Uses the caller's tab choice instead of the computed default. createDialog still falls back
     * when that tab is disabled.
     */
    public SetMiscFieldsDialog(final AbstractTCApplication application, final TCComponentRevisionRule ruleToModify, final InterfaceConfigurable configurable, final DefaultTab selectedTab) {
        super(application.getDesktop(), true);
        this.reg = Registry.getRegistry((Object)this);
        this.newRule = null;
        this.remove = null;
        this.isEffGrpRevModified = false;
        this.m_useOnTopStyleForDateComponent = true;
        this.selectedTab = selectedTab;
        this.configurable = configurable;
        this.ruleToModify = ruleToModify;
        this.mgr = RevisionRuleManager.instance(this.m_app);
        try {
            final TCSession session = (TCSession)this.m_app.getSession();
            this.isV7 = session.isInV7Mode();
        }
        catch (Exception ex) {
            MessageBox.post((Throwable)ex);
        }
        this.createDialog();
        this.getEntries();
    }

    /**
     * Modal child of another dialog with no configurable. The caller decides the date component
     * style, which is applied before createDialog runs.
     */
    public SetMiscFieldsDialog(final Dialog dialog, final TCComponentRevisionRule ruleToModify, final boolean useOnTopStyleForDateComponent) {
        super(dialog, true);
        this.reg = Registry.getRegistry((Object)this);
        this.newRule = null;
        this.remove = null;
        this.isEffGrpRevModified = false;
        this.m_useOnTopStyleForDateComponent = true;
        this.selectedTab = (this.isMultiUnitConfigurationOn() ? DefaultTab.EFFECTIVITY_GROUP : DefaultTab.DATE_UNIT_ENDITEM);
        this.configurable = null;
        this.ruleToModify = ruleToModify;
        this.mgr = RevisionRuleManager.instance(this.m_app);
        try {
            final TCSession session = (TCSession)this.m_app.getSession();
            this.isV7 = session.isInV7Mode();
        }
        catch (Exception ex) {
            MessageBox.post((Throwable)ex);
        }
        this.m_useOnTopStyleForDateComponent = useOnTopStyleForDateComponent;
        this.createDialog();
        this.getEntries();
    }

    /**
     * Returns the picker's date as it is, even while the Today box is ticked. Callers that care
     * check isTodayChosen.
     */
    protected Date getChosenDate() {
        return this.dateBtn.getDate();
    }

    protected DefaultListModel getEffectivityGroupListModel() {
        return this.model;
    }

    protected boolean isTodayChosen() {
        return this.todayCheckBox.isSelected();
    }

    /**
     * Returns -1 when the field is disabled (hard-wired) or blank. Otherwise it parses the
     * untrimmed text and lets NumberFormatException propagate, whereas getEffectiveUnitNumber
     * trims the text and wraps the failure in a TCException.
     */
    protected int getGivenUnitNo() {
        int unitNo = -1;
        if (this.unitNoField.isEnabled()) {
            final String unitText = this.unitNoField.getText();
            if (unitText == null || unitText.trim().isEmpty()) {
                unitNo = -1;
            }
            else {
                unitNo = Integer.parseInt(unitText);
            }
        }
        return unitNo;
    }

    /**
     * Returns null when the end item selector is disabled because the saved rule hard-wires it, or
     * when nothing is selected.
     */
    protected TCComponent getChosenEndItem() {
        TCComponent chosenItem = null;
        if (this.endItemSelectComponent.isEnabled()) {
            chosenItem = this.endItemSelectComponent.getComponent();
        }
        return chosenItem;
    }

    protected IntentListPanel getIntentList() {
        return this.intentList;
    }

    @Override
    public void run() {
        this.pack();
        this.validate();
        this.centerToScreen(1.3, 1.0);
        this.setVisible(true);
    }

    private void createDialog() {
        // Picks one of four registry titles from two flags. For example, intents off with
        // multi-unit on gives titleWithoutIntentsEffectivityGroups, and intents on with multi-unit
        // off gives miscFields.title.
        if (this.m_app.isIntentsEnabled()) {
            if (this.isMultiUnitConfigurationOn()) {
                this.setTitle(this.reg.getString("miscFields.titleWithIntentsEffectivityGroups"));
            }
            else {
                this.setTitle(this.reg.getString("miscFields.title"));
            }
        }
        else if (this.isMultiUnitConfigurationOn()) {
            this.setTitle(this.reg.getString("miscFields.titleWithoutIntentsEffectivityGroups"));
        }
        else {
            this.setTitle(this.reg.getString("miscFields.titleWithoutIntents"));
        }
        // Stacks the date, unit and end item rows with separators between them. When multi-unit is
        // on, this panel becomes the first tab.
        final JPanel unitEndItemPanel = new JPanel(new VerticalLayout(4, 4, 4, 4, 4));
        unitEndItemPanel.add("top", this.datePanel());
        unitEndItemPanel.add("top", new Separator());
        unitEndItemPanel.add("top", this.unitPanel());
        unitEndItemPanel.add("top", new Separator());
        unitEndItemPanel.add("top", this.endItemPanel());
        // The trailing separator is added only in V7 mode, matching the end item row that
        // showEndItemPanel fills only in that mode.
        if (this.isV7) {
            unitEndItemPanel.add("top", new Separator());
        }
        if (this.m_app.isIntentsEnabled()) {
            final JPanel intentPanel = new JPanel(new HorizontalLayout(4, 4, 4, 4, 4));
            // intentList exists only when intents are enabled. okPressed and RefreshEntriesWrapper
            // check that flag, or null, before using it.
            this.intentList = new IntentListPanel(this.m_app.getDesktop(), (TCSession)this.m_app.getSession(), true);
            intentPanel.setBorder(new TitledBorder(this.reg.getString("intents")));
            intentPanel.add("unbound", this.intentList);
            unitEndItemPanel.add("top", intentPanel);
            unitEndItemPanel.add("top", new Separator());
        }
        final Container cp = this.getContentPane();
        cp.setLayout(new VerticalLayout(4, 4, 4, 4, 4));
        // Tabs are added in the order that DefaultTab's indices assume: date, unit and end item at
        // 0, effectivity groups at 1.
        if (this.isMultiUnitConfigurationOn()) {
            final JTabbedPane tabbedPane = new JTabbedPane();
            tabbedPane.addTab(this.reg.getString("miscFields.setDateUnitEndItem"), unitEndItemPanel);
            final JPanel effGrpPanel = this.createEffGrpTab();
            tabbedPane.addTab(this.reg.getString("miscFields.effectivityGroupTab"), effGrpPanel);
            this.updateTabs(tabbedPane);
            // This runs after updateTabs, so the tab requested by the constructor overrides the
            // one updateTabs selected, unless updateTabs disabled it.
            if (tabbedPane.isEnabledAt(this.selectedTab.getTabIndex())) {
                tabbedPane.setSelectedIndex(this.selectedTab.getTabIndex());
            }
            cp.add("top", tabbedPane);
        }
        else {
            cp.add("top", unitEndItemPanel);
        }
        // The button row goes at the bottom of the content pane, so OK and Cancel stay below
        // whichever layout was chosen.
        cp.add("bottom", this.ctrlBtnPanel());
        // Must run last, because it reads the three labels that datePanel, unitPanel and
        // endItemPanel create.
        this.setLabelsSize();
    }

    /**
     * Disables the last tab, the effectivity group tab, and gives it a tip when no BOM window or
     * top BOM line is available. Otherwise it selects that tab. A TCException is posted and
     * logged, and the tabs are left as they were.
     */
    protected void updateTabs(final JTabbedPane tabbedPane) {
        try {
            final TCComponentBOMWindow topLevelBom = this.getBOMWindow();
            if (topLevelBom == null || topLevelBom.getTopBOMLine() == null) {
                tabbedPane.setEnabledAt(tabbedPane.getTabCount() - 1, false);
                tabbedPane.setToolTipTextAt(tabbedPane.getTabCount() - 1, this.reg.getString("miscFields.NoBOMWindowOpen.Tip"));
            }
            else {
                tabbedPane.setSelectedIndex(tabbedPane.getTabCount() - 1);
            }
        }
        catch (TCException tce) {
            MessageBox.post((Throwable)tce);
            Logger.getLogger((Class)SetMiscFieldsDialog.class).error(tce.getLocalizedMessage(), (Throwable)tce);
        }
    }

    // Gives all three labels the width of the widest one
    private void setLabelsSize() {
        // Copies the whole preferred Dimension of the widest label, height included, to all three.
        // For example, widths of 60, 80 and 70 give max = 1, so every label takes dateLabel's
        // size.
        final Dimension[] d = { this.unitNoLabel.getPreferredSize(), this.dateLabel.getPreferredSize(), this.endItemLabel.getPreferredSize() };
        int i = 0;
        int maxWidth = 0;
        int max = 0;
        while (i < 3) {
            final int w = (int)d[i].getWidth();
            if (w > maxWidth) {
                maxWidth = w;
                max = i;
            }
            ++i;
        }
        this.unitNoLabel.setPreferredSize(d[max]);
        this.dateLabel.setPreferredSize(d[max]);
        this.endItemLabel.setPreferredSize(d[max]);
    }

    private JPanel unitPanel() {
        final JPanel unitPanel = new JPanel(new HorizontalLayout(4, 4, 4, 4, 4));
        this.unitNoLabel = new JLabel(this.reg.getString("miscFields.unitLabel"));
        this.unitNoField = new iTextField(11, 11, false);
        unitPanel.add("left.nobind", this.unitNoLabel);
        unitPanel.add("left.nobind", this.unitNoField);
        return unitPanel;
    }

    private JPanel datePanel() {
        final JPanel dateTimePanel = new JPanel(new HorizontalLayout(5, 1, 140, 4, 4));
        final JPanel todayPanel = new JPanel(new HorizontalLayout(2, 1, 2, 4, 4));
        final JPanel datePanel = new JPanel(new HorizontalLayout(2, 2, 2, 4, 4));
        this.dateLabel = new JLabel(this.reg.getString("miscFields.dateLabel"));
        (this.dateBtn = new DateComponent(new DateViewModel())).setUseOnTopStyle(this.m_useOnTopStyleForDateComponent);
        this.dateBtn.setVisible(false);
        this.dateBtn.getDateViewModel().setEnabled(false);
        this.todayCheckBox = new JCheckBox(this.reg.getString("useToday"));
        this.todayCheckBox.setText(this.reg.getString("useToday"));
        this.todayCheckBox = new JCheckBox(this.reg.getString("useToday"));
        this.todayCheckBox.setEnabled(true);
        // Ticking Today disables the date picker and unticking enables it again. okPressed writes
        // a null rule_date while Today is ticked.
        this.todayCheckBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                SetMiscFieldsDialog.this.dateBtn.getDateViewModel().setEnabled(!SetMiscFieldsDialog.this.todayCheckBox.isSelected());
            }
        });
        datePanel.add("left.left", this.dateLabel);
        datePanel.add("left.left", this.dateBtn);
        todayPanel.add("left.left", this.todayCheckBox);
        dateTimePanel.add("left.left", datePanel);
        dateTimePanel.add("left.left", todayPanel);
        return dateTimePanel;
    }

    private JPanel endItemPanel() {
        final JPanel endItemPanel = new JPanel(new HorizontalLayout(4, 4, 4, 4, 4));
        this.endItemLabel = new JLabel(this.reg.getString("miscFields.endItemLabel"));
        (this.endItemSelectComponent = new EndItemSelectComponent()).setSuggestedVerticalAlignment(1);
        this.endItemSelectComponent.setSuggestedHorizontalAlignment(2);
        this.endItemSelectComponent.setColumns(22);
        this.endItemSelectComponent.setEditable(false);
        this.showEndItemPanel(endItemPanel);
        return endItemPanel;
    }

    /**
     * Adds the label and selector only in V7 mode. Otherwise the panel stays empty, but the
     * components still exist and okPressed still reads them.
     */
    protected void showEndItemPanel(final JPanel endItemPanel) {
        if (this.isV7) {
            endItemPanel.add("left.nobind", this.endItemLabel);
            endItemPanel.add("unbound", this.endItemSelectComponent);
        }
    }

    /**
     * OK runs okPressed. Cancel disposes the dialog through IC_DisposeActionListener without
     * touching the rule.
     */
    private JPanel ctrlBtnPanel() {
        final JPanel panel = new JPanel(new ButtonLayout(1));
        (this.okBtn = new JButton(this.reg.getString("OK"))).addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                SetMiscFieldsDialog.this.okPressed();
            }
        });
        this.okBtn.setEnabled(true);
        this.cancelBtn = new JButton(this.reg.getString("cancel"));
        this.cancelBtn.addActionListener(new AbstractAIFDialog.IC_DisposeActionListener(this));
        panel.add("left", this.okBtn);
        panel.add("right", this.cancelBtn);
        return panel;
    }

    protected void okPressed() {
        try {
            // Each flag records whether a widget carries a value to write. Together they decide
            // whether modifyRule is called at all.
            boolean unitChanged = false;
            boolean endItemChanged = false;
            boolean dateChanged = false;
            boolean intentChanged = false;
            boolean unitEnabled = false;
            TCComponent newUnit = null;
            int newUnitNo = -1;
            // The unit counts as changed only when its field is enabled and non-empty. A blank
            // enabled field still sets unitEnabled, so if another change triggers a write,
            // rule_unit is set to -1.
            if (this.unitNoField.isEnabled()) {
                unitEnabled = true;
                if (this.unitNoField.getText().length() > 0) {
                    // Non-numeric text makes getEffectiveUnitNumber throw a TCException. The catch
                    // below posts it, no rule is applied, and the dialog is still disposed.
                    newUnitNo = this.getEffectiveUnitNumber();
                    unitChanged = true;
                }
            }
            // The date counts as changed when Today is ticked or the enabled picker holds a date.
            // Because the refresh ticks Today for a rule without a date, OK on such a rule always
            // reaches modifyRule.
            if (this.todayCheckBox.isSelected() || (this.dateBtn.getDateViewModel().getDate() != null && this.dateBtn.getDateViewModel().isEnabled())) {
                dateChanged = true;
            }
            // A chosen end item is recorded in the selector's MRU list before the rule is written.
            if (this.endItemSelectComponent.isEnabled()) {
                newUnit = this.endItemSelectComponent.getComponent();
                if (newUnit != null) {
                    this.endItemSelectComponent.addItemToMRUList(newUnit);
                    endItemChanged = true;
                }
            }
            // Intent changes count only when intents are enabled and the panel reports a
            // modification.
            if (this.m_app.isIntentsEnabled() && this.intentList != null && this.intentList.isIntentModified()) {
                intentChanged = true;
            }
            boolean effGrpUpdated = false;
            // The group list is reloaded only when a BOM window exists and either its current
            // group revisions differ from the list, in content or order, or a group was edited.
            if (this.isMultiUnitConfigurationOn()) {
                final TCComponentItemRevision[] currentRevs = this.getNewEffGrpItemRevisions();
                final TCComponentBOMWindow currentBomWindow = this.getBOMWindow();
                if (currentBomWindow != null && (!currentBomWindow.isSameEffGrpRevision(currentRevs) || this.isEffGrpRevModified)) {
                    this.loadMultiUnitConfiguration(currentRevs);
                    effGrpUpdated = true;
                }
            }
            // A new rule is written when the manager already treats ruleToModify as modified or
            // any widget changed. The rule to edit comes from modifyRule, given the configurable
            // and the current rule.
            if (this.mgr.isModifiedRule(this.ruleToModify) || unitChanged || endItemChanged || dateChanged || intentChanged) {
                this.newRule = this.mgr.modifyRule(this.configurable, this.ruleToModify);
                // A disabled, hard-wired unit or end item keeps its stored value. The date is always
                // written; an enabled empty end item clears it, and Today stores a null date.
                if (unitEnabled) {
                    this.newRule.setIntProperty("rule_unit", newUnitNo);
                }
                if (this.endItemSelectComponent.isEnabled()) {
                    this.newRule.setReferenceProperty("rule_end_item", newUnit);
                }
                this.newRule.setDateProperty("rule_date", this.todayCheckBox.isSelected() ? null : this.dateBtn.getDateViewModel().getDate());
                if (intentChanged) {
                    // Replaces the rule's intents and its any_intent flag together, both taken
                    // from the intent panel.
                    this.newRule.setIntents(this.intentList.getIntentList());
                    this.newRule.setLogicalProperty("any_intent", this.intentList.isAnySelected());
                }
            }
            else if (this.isMultiUnitConfigurationOn() && effGrpUpdated) {
                this.newRule = this.ruleToModify;
            }
            // Refreshes the rule before handing it to the configurable through a queued operation.
            if (this.newRule != null) {
                this.newRule.refresh();
                this.setRevisionRule(this.newRule);
            }
        }
        catch (Exception e) {
            MessageBox.post((Throwable)e);
        }
        // Runs after the try block, so the dialog closes whether applying the rule succeeded or
        // failed.
        this.disposeDialog();
    }

    /**
     * Trims the field text, so "12 " gives 12 and a blank field gives -1. Text such as "abc"
     * raises a TCException whose registry message is formatted with the raw text.
     */
    int getEffectiveUnitNumber() throws TCException {
        if (this.unitNoField.getText().trim().length() != 0) {
            try {
                return Integer.parseInt(this.unitNoField.getText().trim());
            }
            catch (NumberFormatException exception) {
                final Registry reg = Registry.getRegistry((Object)this);
                throw new TCException(MessageFormat.format(reg.getString("miscFields.notAUnit"), this.unitNoField.getText()));
            }
        }
        return -1;
    }

    /**
     * Does not set the rule inside the button handler. It queues an AbstractAIFOperation on the
     * rule's session that later calls configurable.setRevisionRule, so configurable must not be
     * null when that operation runs.
     */
    protected void setRevisionRule(final TCComponentRevisionRule newRule) {
        newRule.getSession().queueOperation(new AbstractAIFOperation() {
            @Override
            public void executeOperation() {
                SetMiscFieldsDialog.this.configurable.setRevisionRule(newRule);
            }
        });
    }

    /**
     * Pushes the revisions to the configurable when it implements IEffGrpConfigurable, and
     * otherwise straight to the BOM window. It then checks the item typed in the group selector
     * and warns when neither its type nor its type's parent type is Fnd0EffectvtyGrp. That warning
     * comes after the push and does not undo it.
     */
    private void loadMultiUnitConfiguration(final TCComponentItemRevision[] effGrpRevisions) {
        if (this.isMultiUnitConfigurationOn()) {
            try {
                if (this.configurable instanceof IEffGrpConfigurable) {
                    ((IEffGrpConfigurable)this.configurable).setEffectivityGroups(effGrpRevisions);
                }
                else {
                    final TCComponentBOMWindow currentBomWindow = this.getBOMWindow();
                    currentBomWindow.setEffGrpRevs(effGrpRevisions);
                }
                final TCComponentItem newEffGrp = this.getSelectedEffGrp();
                if (newEffGrp != null) {
                    if (!"Fnd0EffectvtyGrp".equals(newEffGrp.getType()) && !"Fnd0EffectvtyGrp".equals(newEffGrp.getTypeComponent().getParent().getType())) {
                        MessageBox.post(this.reg.getString("listSubstitutes.noEffGrpInfo.MSG"), this.reg.getString("listSubstitutes.noEffGrpInfo.TITLE"), MessageBox.WARNING);
                    }
                    else {
                        this.effGrpSelectComponent.addItemToMRUList(newEffGrp);
                    }
                }
            }
            catch (Exception exception) {
                // Failures are posted and logged, and OK still goes on to apply the rule.
                MessageBox.post((Throwable)exception);
                SetMiscFieldsDialog.logger.error(exception.getClass().getName(), (Throwable)exception);
            }
        }
    }

    /**
     * Defers filling the fields with invokeLater, so RefreshEntriesWrapper runs on the Swing event
     * thread after the constructor has built every widget it touches.
     */
    protected void getEntries() {
        SwingUtilities.invokeLater(new RefreshEntriesWrapper());
    }

    /**
     * Creates and seeds the model through init before the JList is built on it. Every action
     * button starts disabled. Edit and Remove then follow the list selection, Append follows only
     * the group text, and Insert and Replace need both one selected row and non-empty text.
     */
    private JPanel createEffGrpTab() {
        final JPanel panel = new JPanel(new VerticalLayout(4, 4, 4, 4, 4));
        final JPanel effGrpPanel = new JPanel(new HorizontalLayout(4, 4, 4, 4, 4));
        this.model = new DefaultListModel();
        this.init();
        this.effGrpLst = new JList(this.model);
        final JScrollPane list = new JScrollPane(this.effGrpLst);
        list.setPreferredSize(new Dimension(20, 4));
        effGrpPanel.add("unbound.bind.center.center", list);
        final JPanel buttonPanel = new JPanel(new ButtonLayout(2, 1, 2));
        (this.edit = new JButton(this.reg.getString("miscFields.view_edit"))).setEnabled(false);
        this.edit.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                SetMiscFieldsDialog.this.editPressed();
            }
        });
        buttonPanel.add("top", this.edit);
        (this.remove = new JButton(this.reg.getString("miscFields.remove"))).setEnabled(false);
        this.remove.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                SetMiscFieldsDialog.this.removePressed();
            }
        });
        buttonPanel.add("top", this.remove);
        effGrpPanel.add("right", buttonPanel);
        panel.add("top", effGrpPanel);
        panel.add("top", new Separator());
        final JPanel newEffGrpPanel = new JPanel(new HorizontalLayout(4, 4, 4, 4, 4));
        newEffGrpPanel.add("left", this.effGrpPanel());
        panel.add("top", newEffGrpPanel);
        final JPanel buttonPanel2 = new JPanel(new ButtonLayout(2, 1, 2));
        (this.replace = new JButton(this.reg.getString("replace"))).setEnabled(false);
        this.replace.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                SetMiscFieldsDialog.this.replacePressed();
            }
        });
        buttonPanel2.add("top", this.replace);
        (this.insert = new JButton(this.reg.getString("insert"))).setEnabled(false);
        this.insert.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                SetMiscFieldsDialog.this.insertPressed();
            }
        });
        buttonPanel2.add("top", this.insert);
        (this.append = new JButton(this.reg.getString("append"))).setEnabled(false);
        this.append.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                SetMiscFieldsDialog.this.appendPressed();
            }
        });
        buttonPanel2.add("top", this.append);
        // With one row selected, Edit and Remove are enabled, and Insert and Replace too if the
        // group text is non-empty. With several rows, Edit, Replace and Insert are disabled but
        // Remove keeps its state. With none selected, all four are disabled. Append is never
        // touched here.
        this.effGrpLst.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(final ListSelectionEvent arg0) {
                final Object[] selectedGroups = SetMiscFieldsDialog.this.effGrpLst.getSelectedValues();
                if (selectedGroups == null || selectedGroups.length <= 1) {
                    if (selectedGroups != null && selectedGroups.length == 1) {
                        SetMiscFieldsDialog.this.edit.setEnabled(true);
                        SetMiscFieldsDialog.this.remove.setEnabled(true);
                        if (!SetMiscFieldsDialog.this.effGrpSelectComponent.getText().equals("")) {
                            SetMiscFieldsDialog.this.insert.setEnabled(true);
                            SetMiscFieldsDialog.this.replace.setEnabled(true);
                        }
                    }
                }
                else {
                    SetMiscFieldsDialog.this.edit.setEnabled(false);
                    SetMiscFieldsDialog.this.replace.setEnabled(false);
                    SetMiscFieldsDialog.this.insert.setEnabled(false);
                }
                if (selectedGroups.length == 0) {
                    SetMiscFieldsDialog.this.edit.setEnabled(false);
                    SetMiscFieldsDialog.this.remove.setEnabled(false);
                    SetMiscFieldsDialog.this.replace.setEnabled(false);
                    SetMiscFieldsDialog.this.insert.setEnabled(false);
                }
            }
        });
        newEffGrpPanel.add("right.nobind.center.center", buttonPanel2);
        panel.add("top", newEffGrpPanel);
        return panel;
    }

    /**
     * The selector is built with the type name Fnd0EffectvtyGrp and made editable so that a group
     * can be typed. The document listener keeps Append, Insert and Replace in step with the text.
     */
    private JPanel effGrpPanel() {
        final JPanel endItemPanel = new JPanel(new HorizontalLayout(4, 4, 4, 4, 4));
        final JLabel effGrpLbl = new JLabel(this.reg.getString("miscFields.effectivityGroupField"));
        (this.effGrpSelectComponent = new EndItemSelectComponent("Fnd0EffectvtyGrp")).setSuggestedVerticalAlignment(1);
        this.effGrpSelectComponent.setSuggestedHorizontalAlignment(2);
        this.effGrpSelectComponent.setColumns(25);
        this.effGrpSelectComponent.setEditable(true);
        // insertUpdate always enables Append because the text cannot be empty after an insertion.
        // removeUpdate and changedUpdate test for emptiness, and Insert and Replace also need
        // exactly one selected row.
        this.effGrpSelectComponent.getEndItemTextField().getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void changedUpdate(final DocumentEvent e) {
                if (SetMiscFieldsDialog.this.effGrpSelectComponent.getEndItemTextField().getText().equals("")) {
                    SetMiscFieldsDialog.this.append.setEnabled(false);
                    SetMiscFieldsDialog.this.insert.setEnabled(false);
                    SetMiscFieldsDialog.this.replace.setEnabled(false);
                }
                else if (SetMiscFieldsDialog.this.effGrpLst.getSelectedIndices().length == 1) {
                    SetMiscFieldsDialog.this.insert.setEnabled(true);
                    SetMiscFieldsDialog.this.replace.setEnabled(true);
                }
            }
            
            @Override
            public void insertUpdate(final DocumentEvent e) {
                SetMiscFieldsDialog.this.append.setEnabled(true);
                if (SetMiscFieldsDialog.this.effGrpLst.getSelectedIndices().length == 1) {
                    SetMiscFieldsDialog.this.insert.setEnabled(true);
                    SetMiscFieldsDialog.this.replace.setEnabled(true);
                }
            }
            
            @Override
            public void removeUpdate(final DocumentEvent e) {
                if (SetMiscFieldsDialog.this.effGrpSelectComponent.getEndItemTextField().getText().equals("")) {
                    SetMiscFieldsDialog.this.append.setEnabled(false);
                    SetMiscFieldsDialog.this.insert.setEnabled(false);
                    SetMiscFieldsDialog.this.replace.setEnabled(false);
                }
                else {
                    SetMiscFieldsDialog.this.append.setEnabled(true);
                    if (SetMiscFieldsDialog.this.effGrpLst.getSelectedIndices().length == 1) {
                        SetMiscFieldsDialog.this.insert.setEnabled(true);
                        SetMiscFieldsDialog.this.replace.setEnabled(true);
                    }
                }
            }
        });
        endItemPanel.add("left.nobind", effGrpLbl);
        endItemPanel.add("unbound", this.effGrpSelectComponent);
        return endItemPanel;
    }

    /**
     * Looks at the active desktop rather than this dialog's own application. It returns null
     * unless the current application is an AbstractBOMLineViewerApplication.
     */
    protected TCComponentBOMWindow getBOMWindow() {
        TCComponentBOMWindow bomWin = null;
        final AIFDesktop desktop = AIFUtility.getActiveDesktop();
        if (desktop.getCurrentApplication() instanceof AbstractBOMLineViewerApplication) {
            final AbstractBOMLineViewerApplication app = (AbstractBOMLineViewerApplication)desktop.getCurrentApplication();
            bomWin = app.getBOMWindow();
        }
        return bomWin;
    }

    /**
     * Inserts the chosen group's latest revision before the selected row, then selects the row one
     * below the index that getSelectedIndex reports after the insert. A duplicate gets a warning.
     * A missing or wrong-type group, or no selection, gets a different warning and the group text
     * is cleared. A TCException is only logged.
     */
    private void insertPressed() {
        try {
            if (this.effGrpSelectComponent.getComponent() != null && this.effGrpSelectComponent.getComponent().isTypeOf("Fnd0EffectvtyGrp") && this.effGrpLst.getSelectedIndex() != -1) {
                if (!this.containsItem()) {
                    this.model.insertElementAt(this.getSelectedEffGrp().getLatestItemRevision(), this.effGrpLst.getSelectedIndex());
                    this.effGrpLst.setSelectedIndex(this.effGrpLst.getSelectedIndex() + 1);
                }
                else {
                    // Disables the dialog while the warning is posted and enables it again
                    // afterwards. The other list actions use the same pattern.
                    this.setEnabled(false);
                    MessageBox.post(this.reg.getString("miscFields.effGrpExistsMsg"), this.reg.getString("miscFields.effGrpExistsTitle"), MessageBox.WARNING);
                    this.setEnabled(true);
                }
            }
            else {
                this.setEnabled(false);
                MessageBox.post(this.reg.getString("listSubstitutes.noEffGrpInfo.MSG"), this.reg.getString("listSubstitutes.noEffGrpInfo.TITLE"), MessageBox.WARNING);
                this.clearEndItemSelectComponent();
                this.setEnabled(true);
            }
        }
        catch (TCException exception) {
            SetMiscFieldsDialog.logger.error(exception.getClass().getName(), (Throwable)exception);
        }
    }

    /**
     * Adds the chosen group's latest revision at the end of the list, so no row needs to be
     * selected. It uses the same duplicate and type checks as insertPressed.
     */
    private void appendPressed() {
        try {
            if (this.effGrpSelectComponent.getComponent() != null && this.effGrpSelectComponent.getComponent().isTypeOf("Fnd0EffectvtyGrp")) {
                if (!this.containsItem()) {
                    this.model.add(this.model.getSize(), this.getSelectedEffGrp().getLatestItemRevision());
                }
                else {
                    this.setEnabled(false);
                    MessageBox.post(this.reg.getString("miscFields.effGrpExistsMsg"), this.reg.getString("miscFields.effGrpExistsTitle"), MessageBox.WARNING);
                    this.setEnabled(true);
                }
            }
            else {
                this.setEnabled(false);
                MessageBox.post(this.reg.getString("listSubstitutes.noEffGrpInfo.MSG"), this.reg.getString("listSubstitutes.noEffGrpInfo.TITLE"), MessageBox.WARNING);
                this.clearEndItemSelectComponent();
                this.setEnabled(true);
            }
        }
        catch (TCException exception) {
            SetMiscFieldsDialog.logger.error(exception.getClass().getName(), (Throwable)exception);
        }
    }

    /**
     * With several rows selected, each one is removed by value. A single row is removed by index.
     * With nothing selected, a warning is posted instead.
     */
    private void removePressed() {
        final Object[] selectedGroups = this.effGrpLst.getSelectedValues();
        if (selectedGroups != null && selectedGroups.length > 1) {
            for (int i = 0; i < selectedGroups.length; ++i) {
                this.model.removeElement(selectedGroups[i]);
            }
        }
        else if (selectedGroups != null && selectedGroups.length == 1) {
            this.model.remove(this.effGrpLst.getSelectedIndex());
        }
        else {
            this.setEnabled(false);
            MessageBox.post(this.reg.getString("miscFields..NoEffGrpSelMsg"), this.reg.getString("miscFields..NoEffGrpSelTitle"), MessageBox.WARNING);
            this.setEnabled(true);
        }
    }

    /**
     * Inserts the new revision at the selected index, then removes the row one past the index that
     * getSelectedIndex reports at that moment. It uses the same duplicate and type checks as
     * insertPressed.
     */
    private void replacePressed() {
        try {
            if (this.effGrpSelectComponent.getComponent() != null && this.effGrpSelectComponent.getComponent().isTypeOf("Fnd0EffectvtyGrp") && this.effGrpLst.getSelectedIndex() != -1) {
                if (!this.containsItem()) {
                    this.model.insertElementAt(this.getSelectedEffGrp().getLatestItemRevision(), this.effGrpLst.getSelectedIndex());
                    this.model.remove(this.effGrpLst.getSelectedIndex() + 1);
                }
                else {
                    this.setEnabled(false);
                    MessageBox.post(this.reg.getString("miscFields.effGrpExistsMsg"), this.reg.getString("miscFields.effGrpExistsTitle"), MessageBox.WARNING);
                    this.setEnabled(true);
                }
            }
            else {
                this.setEnabled(false);
                MessageBox.post(this.reg.getString("listSubstitutes.noEffGrpInfo.MSG"), this.reg.getString("listSubstitutes.noEffGrpInfo.TITLE"), MessageBox.WARNING);
                this.clearEndItemSelectComponent();
                this.setEnabled(true);
            }
        }
        catch (TCException exception) {
            SetMiscFieldsDialog.logger.error(exception.getClass().getName(), (Throwable)exception);
        }
    }

    /**
     * Marks the groups as modified before checking for an open editor, so an early return still
     * forces okPressed to reload them. It disables this dialog and opens SetMultiEndItemDialog
     * asynchronously on the SWT display, in a child shell of the active desktop's shell.
     */
    private void editPressed() {
        final Shell shell = AIFDesktop.getActiveDesktop().getShell();
        if (this.effGrpLst.getSelectedValue() != null) {
            this.isEffGrpRevModified = true;
            final TCComponentItemRevision effGrpRevision = (TCComponentItemRevision)this.model.get(this.effGrpLst.getSelectedIndex());
            if (getSetMultiEndItemDialog() != null) {
                return;
            }
            this.setEnabled(false);
            shell.getDisplay().asyncExec(new Runnable() {
                @Override
                public void run() {
                    // Passes returnThis() because inside the Runnable, this would refer to the
                    // Runnable rather than the dialog.
                    SetMiscFieldsDialog.setSetMultiEndItemDialog(new SetMultiEndItemDialog(new Shell(shell, 65536), effGrpRevision, false, returnThis()));
                    SetMiscFieldsDialog.setMultiEndItemDialog.open();
                }
            });
        }
        else {
            this.setEnabled(false);
            MessageBox.post(this.reg.getString("miscFields..NoEffGrpSelMsg"), this.reg.getString("miscFields..NoEffGrpSelTitle"), MessageBox.WARNING);
            this.setEnabled(true);
        }
    }

    /**
     * Gives anonymous inner classes a plain expression for the enclosing dialog instance.
     */
    private SetMiscFieldsDialog returnThis() {
        return this;
    }

    /**
     * Returns null before effGrpPanel has run, which is the case whenever multi-unit configuration
     * is off and the group tab was never built.
     */
    public TCComponentItem getSelectedEffGrp() {
        if (this.effGrpSelectComponent != null) {
            return (TCComponentItem)this.effGrpSelectComponent.getComponent();
        }
        return null;
    }

    /**
     * Compares each list entry with the latest revision of the chosen item. For example, a list
     * holding an older revision A/01 does not block adding A/02. A failure on one row is logged,
     * and the loop goes on to the next row.
     */
    private boolean containsItem() {
        boolean isItemExist = false;
        for (int i = 0; i < this.model.getSize(); ++i) {
            try {
                if (((TCComponentItemRevision)this.model.get(i)).equals(((TCComponentItem)this.effGrpSelectComponent.getComponent()).getLatestItemRevision())) {
                    isItemExist = true;
                    break;
                }
            }
            catch (Exception exception) {
                SetMiscFieldsDialog.logger.error(exception.getClass().getName(), (Throwable)exception);
            }
        }
        return isItemExist;
    }

    /**
     * Seeds the model from the BOM window's current group revision list, keeping its order. With
     * no BOM window the list starts empty, and any failure is only logged.
     */
    private void init() {
        try {
            final TCComponentBOMWindow topLevelBom = this.getBOMWindow();
            if (topLevelBom != null) {
                final List<TCComponentItemRevision> updatedEffGrpRevList = (List<TCComponentItemRevision>)(List)topLevelBom.getCurrentEffGrpRevList();
                for (final TCComponentItemRevision rev : updatedEffGrpRevList) {
                    this.model.addElement(rev);
                }
            }
        }
        catch (Exception exception) {
            SetMiscFieldsDialog.logger.error(exception.getClass().getName(), (Throwable)exception);
        }
    }

    /**
     * Fetches the global constant on every call. The value is compared with "true" ignoring case,
     * and any exception, including a null value reaching equalsIgnoreCase, yields false.
     */
    private boolean isMultiUnitConfigurationOn() {
        final int count = 0;
        boolean isMultiUnitConfigOn = false;
        try {
            final TCSession session = (TCSession)this.m_app.getSession();
            final String preferenceValue = GlobalConstantsHelper.getInstance().getGlobalConstantValue(session, "Fnd0EnableMultiUnitConfiguration");
            if (preferenceValue.equalsIgnoreCase("true")) {
                isMultiUnitConfigOn = true;
            }
        }
        catch (Exception exception) {
            SetMiscFieldsDialog.logger.error(exception.getClass().getName(), (Throwable)exception);
        }
        return isMultiUnitConfigOn;
    }

    /**
     * Copies the model into an array in display order. Order matters because okPressed hands it to
     * isSameEffGrpRevision and setEffGrpRevs.
     */
    protected TCComponentItemRevision[] getNewEffGrpItemRevisions() {
        final int size = this.model.getSize();
        final TCComponentItemRevision[] revs = new TCComponentItemRevision[size];
        for (int i = 0; i < size; ++i) {
            revs[i] = (TCComponentItemRevision)this.model.getElementAt(i);
        }
        return revs;
    }

    public static SetMultiEndItemDialog getSetMultiEndItemDialog() {
        return SetMiscFieldsDialog.setMultiEndItemDialog;
    }

    public static void setSetMultiEndItemDialog(final SetMultiEndItemDialog setMultiEndItemDialog) {
        SetMiscFieldsDialog.setMultiEndItemDialog = setMultiEndItemDialog;
    }

    /**
     * Clears the effectivity group selector's text and tooltip. If the text was non-empty, the
     * document listener then disables Append, Insert and Replace.
     */
    private void clearEndItemSelectComponent() {
        final JTextField endItemTextField = this.effGrpSelectComponent.getEndItemTextField();
        endItemTextField.setText("");
        endItemTextField.setToolTipText("");
    }

    /**
     * createDialog reads selectedTab only once, during construction, so calling this afterwards
     * changes no tab that is already shown.
     */
    protected void setSelectedTabIndex(final DefaultTab index) {
        this.selectedTab = index;
    }

    static {
        SetMiscFieldsDialog.setMultiEndItemDialog = null;
        logger = Logger.getLogger((Class)SetMiscFieldsDialog.class);
    }

    /**
     * Each constant's index matches the position at which createDialog adds its tab.
     */
    protected enum DefaultTab
    {
        DATE_UNIT_ENDITEM(0),
        EFFECTIVITY_GROUP(1);
        
        private int tabIndex;
        
        private DefaultTab(final int tabIndex) {
            this.tabIndex = tabIndex;
        }
        
        protected int getTabIndex() {
            return this.tabIndex;
        }
    }

    // Fills the fields from the rule and disables those hard-wired by the saved rule
    private class RefreshEntriesWrapper implements Runnable
    {
        private static final int EXTERNAL_REFERENCE = 7028;
        
        /**
         * Leaves every field at its initial state when getSavedRule returns null. In that case no
         * flag is set and the date picker stays hidden.
         */
        @Override
        public void run() {
            boolean dateHardWired = false;
            boolean unitHardWired = false;
            boolean endItemHardWired = false;
            boolean intentHardWired = false;
            try {
                final TCComponentRevisionRule savedRule = SetMiscFieldsDialog.this.mgr.getSavedRule(SetMiscFieldsDialog.this.ruleToModify);
                if (savedRule != null) {
                    if (SetMiscFieldsDialog.this.m_app.isIntentsEnabled()) {
                        // Intents shown to the user come from the rule being edited, but whether
                        // they are hard-wired depends on the saved rule. They count as hard-wired
                        // when its any_intent flag is set or its intent list is non-empty.
                        final TCComponent[] modifiedIntents = SetMiscFieldsDialog.this.ruleToModify.getRelatedComponents("intent_list");
                        SetMiscFieldsDialog.this.intentList.setIntentList(modifiedIntents);
                        SetMiscFieldsDialog.this.intentList.setAnyIntent(SetMiscFieldsDialog.this.ruleToModify.getLogicalProperty("any_intent"));
                        final TCComponent[] savedIntents = savedRule.getRelatedComponents("intent_list");
                        if (savedRule.getLogicalProperty("any_intent") || (savedIntents != null && savedIntents.length > 0)) {
                            intentHardWired = true;
                            SetMiscFieldsDialog.this.intentList.setEnabled(false);
                            SetMiscFieldsDialog.this.intentList.setToolTipText(SetMiscFieldsDialog.this.reg.getString("miscFields.intentsHardWired.TIP"));
                        }
                    }
                    final RevisionRuleEntry[] modifiedRuleEntries = SetMiscFieldsDialog.this.ruleToModify.getEntries();
                    final RevisionRuleEntry[] savedRuleEntries = savedRule.getEntries();
                    // Entries count as hard-wired only when both rules hold the same entries
                    boolean matchFound = false;
                    // Requires equal lengths and that each modified entry equals some saved entry.
                    // For example, with three entries each and every modified entry found,
                    // matchFound stays true.
                    matchFound = (savedRuleEntries.length == modifiedRuleEntries.length);
                    if (matchFound) {
                        for (final RevisionRuleEntry ruleEntry : modifiedRuleEntries) {
                            matchFound = false;
                            for (final RevisionRuleEntry element : savedRuleEntries) {
                                if (ruleEntry.equals(element)) {
                                    matchFound = true;
                                    break;
                                }
                            }
                            if (!matchFound) {
                                break;
                            }
                        }
                    }
                    if (matchFound) {
                        // Entry type 3 marks the date as hard-wired, type 4 the unit and type 8
                        // the end item. Other types are ignored.
                        for (final RevisionRuleEntry element2 : modifiedRuleEntries) {
                            final int entryType = element2.getType();
                            if (entryType == 3) {
                                dateHardWired = true;
                            }
                            else if (entryType == 4) {
                                unitHardWired = true;
                            }
                            else if (entryType == 8) {
                                endItemHardWired = true;
                            }
                        }
                    }
                    // A unit of -1 is shown as an empty field, which okPressed and getGivenUnitNo
                    // read back as -1.
                    final int unit = SetMiscFieldsDialog.this.ruleToModify.getIntProperty("rule_unit");
                    String unitStr = "";
                    if (unit != -1) {
                        unitStr = Integer.toString(unit);
                    }
                    SetMiscFieldsDialog.this.unitNoField.setText(unitStr);
                    if (unitHardWired) {
                        SetMiscFieldsDialog.this.unitNoLabel.setEnabled(false);
                        SetMiscFieldsDialog.this.unitNoField.setEnabled(false);
                        SetMiscFieldsDialog.this.unitNoLabel.setToolTipText(SetMiscFieldsDialog.this.reg.getString("miscFields.unitHardWired.TIP"));
                        SetMiscFieldsDialog.this.unitNoField.setToolTipText(SetMiscFieldsDialog.this.reg.getString("miscFields.unitHardWired.TIP"));
                    }
                    final TCProperty dateProperty = SetMiscFieldsDialog.this.ruleToModify.getTCProperty("rule_date");
                    // Shows or hides the time part according to the rule_date property descriptor.
                    SetMiscFieldsDialog.this.dateBtn.getDateViewModel().setShowTime(dateProperty.getPropertyDescriptor().isTimeVisible());
                    final Date date = SetMiscFieldsDialog.this.ruleToModify.getDateProperty("rule_date");
                    SetMiscFieldsDialog.this.dateBtn.getDateViewModel().setDate(date);
                    // A rule date fills the picker and unticks Today. No date ticks Today and
                    // disables the picker. A hard-wired date then disables the label, the picker
                    // and Today alike.
                    SetMiscFieldsDialog.this.dateBtn.getDateViewModel().setEnabled(date != null);
                    SetMiscFieldsDialog.this.todayCheckBox.setSelected(date == null);
                    if (dateHardWired) {
                        SetMiscFieldsDialog.this.dateLabel.setEnabled(false);
                        SetMiscFieldsDialog.this.dateBtn.getDateViewModel().setEnabled(false);
                        SetMiscFieldsDialog.this.todayCheckBox.setEnabled(false);
                        SetMiscFieldsDialog.this.dateLabel.setToolTipText(SetMiscFieldsDialog.this.reg.getString("miscFields.dateHardWired.TIP"));
                        SetMiscFieldsDialog.this.dateBtn.setToolTipText(SetMiscFieldsDialog.this.reg.getString("miscFields.dateHardWired.TIP"));
                        SetMiscFieldsDialog.this.todayCheckBox.setToolTipText(SetMiscFieldsDialog.this.reg.getString("miscFields.dateHardWired.TIP"));
                    }
                    SetMiscFieldsDialog.this.dateBtn.setVisible(true);
                    // Fills the end item selector only when the rule has an end item. Otherwise
                    // the selector keeps its empty initial state.
                    final TCComponent endItem = SetMiscFieldsDialog.this.ruleToModify.getReferenceProperty("rule_end_item");
                    if (endItem != null) {
                        SetMiscFieldsDialog.this.endItemSelectComponent.setComponent(endItem);
                        SetMiscFieldsDialog.this.endItemSelectComponent.setText(endItem.toString());
                    }
                    if (endItemHardWired) {
                        SetMiscFieldsDialog.this.endItemLabel.setEnabled(false);
                        SetMiscFieldsDialog.this.endItemSelectComponent.setEnabled(false);
                        SetMiscFieldsDialog.this.endItemSelectComponent.setEditable(false);
                        SetMiscFieldsDialog.this.endItemLabel.setToolTipText(SetMiscFieldsDialog.this.reg.getString("miscFields.endItemHardWired.TIP"));
                        SetMiscFieldsDialog.this.endItemSelectComponent.setToolTipText(SetMiscFieldsDialog.this.reg.getString("miscFields.endItemHardWired.TIP"));
                    }
                    else {
                        SetMiscFieldsDialog.this.endItemSelectComponent.setEditable(true);
                    }
                }
            }
            catch (Exception exception) {
                // Error code 7028, the value of EXTERNAL_REFERENCE, puts the session text for
                // k_external_ref in the end item field with no component. Fields that follow the
                // failing call stay unfilled. If fetching that text fails, the error is posted and
                // run returns before the hard-wired check below.
                if (exception instanceof TCException && ((TCException)exception).getErrorCode() == 7028) {
                    String refStr = "";
                    try {
                        refStr = SetMiscFieldsDialog.this.ruleToModify.getSession().getTextService().getTextValue("k_external_ref");
                    }
                    catch (Exception e) {
                        MessageBox.post((Throwable)e);
                        return;
                    }
                    SetMiscFieldsDialog.this.endItemSelectComponent.setComponent(null);
                    SetMiscFieldsDialog.this.endItemSelectComponent.setText(refStr);
                }
                else {
                    // Any other failure is posted and the dialog is disposed.
                    MessageBox.post((Throwable)exception);
                    SetMiscFieldsDialog.this.disposeDialog();
                }
            }
            // OK is disabled with a warning only when the rule is unmodified and the unit, date
            // and end item are all hard-wired, plus the intents when intents are enabled. This
            // check also runs after the external reference case, using whatever flags were set
            // before it.
            if (!SetMiscFieldsDialog.this.mgr.isModifiedRule(SetMiscFieldsDialog.this.ruleToModify) && unitHardWired && dateHardWired && endItemHardWired && (!SetMiscFieldsDialog.this.m_app.isIntentsEnabled() || intentHardWired)) {
                SetMiscFieldsDialog.this.okBtn.setEnabled(false);
                MessageBox.post(SetMiscFieldsDialog.this.reg.getString("miscFields.allHardWired"), SetMiscFieldsDialog.this.reg.getString("warning.TITLE"), MessageBox.WARNING);
            }
        }
    }
}
