/*
 * Runs one wizard step that asks for an architecture element ID within a chosen architecture
 * breakdown and revision rule, then resolves that ID to an appearance path node and a BOM line of
 * the breakdown. The same panel serves an add flow (addCmpPanel set) and a replace flow
 * (replaceCmpPanel set), and loadingData works out the ID and the candidate breakdowns for each
 * flow when the step is entered. populateAssociatedData is the one search point: it resets and
 * refills the shared archAPN, apnVector, iaRevsVector and nvesVec, which validateValue,
 * setTreePath, setParentsToPAComboBox, getLOUs and getNVEs then read, so it must run before them.
 * Results appear either as a BOM tree expanded to the element or, when grdvMode is on and usage
 * lines exist, as a table of matched or total usage lines with optional extra named variant
 * expressions. isReady combines these results with a flag that is set only by Enter, the find
 * button, a double-click or loadingData.
 */
package com.teamcenter.rac.common.architecturemodeler;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.common.AIFTreeNode;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.common.TCTable;
import com.teamcenter.rac.common.TCTree;
import com.teamcenter.rac.common.TCTypeRenderer;
import com.teamcenter.rac.common.TCUtilities;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentArchitecture;
import com.teamcenter.rac.kernel.TCComponentArchitectureRevision;
import com.teamcenter.rac.kernel.TCComponentArchitectureType;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentBOMWindowType;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentMEAppearancePathNode;
import com.teamcenter.rac.kernel.TCComponentNamedVariantExpression;
import com.teamcenter.rac.kernel.TCComponentRevisionRule;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.pse.common.AbstractBOMPanelApplication;
import com.teamcenter.rac.pse.revisionrules.RevisionRuleManager;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.iTextField;
import com.teamcenter.rac.util.tabbedpane.AbstractStepPanel;
import com.teamcenter.rac.util.tabbedpane.StepPanelManager;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

public class SelectComponentIDPanel extends AbstractStepPanel implements InterfaceArchitectureModeler {

    /**
     * Resolves every label, tooltip, icon and message used below; most lookups pass an inline
     * fallback text for keys the registry lacks.
     */
    protected Registry registry = Registry.getRegistry(this);
    protected TCSession session = null;

    protected TCComponentArchitectureType archTypeComponent = null;
    protected TCComponentArchitecture topArch = null;
    /**
     * First appearance path node found for the current ID in the current breakdown, or null when
     * nothing matched. It is cleared at the start of every populateAssociatedData call, and
     * validateValue, setTreePath and getLOUs all do nothing useful while it is null.
     */
    protected TCComponentMEAppearancePathNode archAPN = null;
    /**
     * Created lazily once by createBOMWindow and then reused; refreshBOMWindow re-points its top
     * line and revision rule instead of building a new window, and while it is null validateValue
     * returns false.
     */
    protected TCComponentBOMWindow bomWindow = null;

    /**
     * Exactly one of addCmpPanel and replaceCmpPanel is set by each constructor, and most methods
     * branch on which one is non-null to pick the add or replace behaviour.
     */
    protected SelectComponentPanel itemPanel = null;
    protected AddComponentPanel addCmpPanel = null;
    protected SelectProductPanel productContextPanel = null;
    /**
     * Installation assembly revisions returned with the last search; setParentsToPAComboBox turns
     * them into the Target combo entries, so its content depends on the breakdown searched last.
     */
    protected Vector iaRevsVector = new Vector();

    /**
     * Named variant expressions returned with the last search; getNVEs returns them outside grdv
     * mode and enableShowManualNVEs subtracts the ones already used by usage lines.
     */
    protected Vector nvesVec = null;

    protected Vector apnVector = new Vector();
    /**
     * Scratch list for setTreePath, holding the found BOM line followed by its ancestors up to but
     * not including the top line.
     */
    protected Vector bomLineVector = new Vector();
    private boolean actionEventFiredOnButton = false;
    private boolean fromTypePanel = true;
    private boolean isNVEWarningMessage = false;
    protected TCTree tree;
    protected JTextField idField;
    protected JToggleButton findButton = null;
    protected JPanel treePanel;
    protected JComboBox archiBreakdownComboBox = null;
    private JComboBox parentAssemblyComboBox = new JComboBox();
    protected JComboBox archRevisionRuleComboBox = null;
    protected Object currentContext = null;
    protected JList assemblyList = null;
    protected DefaultListModel assemblyListModel = null;
    protected ReplaceComponentPanel replaceCmpPanel = null;

    protected String prop = null;
    protected AIFTreeNode selectedTreeNode = null;
    /**
     * Set by keyTyped and consumed by keyReleased, so a key release does work only after a key
     * that produced a character; releasing an arrow or modifier key alone leaves the search state
     * untouched.
     */
    private boolean isKeyTyped = false;
    private TCComponentArchitectureRevision archRev = null;
    private TCComponentRevisionRule archRevRule = null;
    private TCComponentBOMLine archLine = null;
    public boolean isArchHaveLOUs = false;
    protected TCTable lineOfUsageTable = null;
    protected JScrollPane lineOfUsageTableScrollPane = null;
    protected TCComponentBOMLine[] matchedUsagesBOMLines = null;
    protected TCComponentBOMLine[] totalUsagesBOMLines = null;
    protected JPanel lineOfUsagesPanel = null;
    protected JPanel lineOfUsagesButtonPanel = null;
    protected Vector matchedUsagesVector = new Vector(1, 1);
    protected Vector totalUsagesVector = new Vector(1, 1);
    protected int[] indexOfLOUsFromTableDisplayedPreviously = null;
    protected boolean isNVEWarningMessageDisplayedOnce = false;
    private TCComponentNamedVariantExpression[] nvesFromLOU = null;
    protected JLabel infoLabel;
    protected JButton matchedLOUButton = null;
    protected JButton totalLOUButton = null;

    /**
     * ID last shown in the tree or table. displayPanel compares the field against it to toggle
     * between the two views instead of searching again.
     */
    private String storePreviousArchElemID = null;
    /**
     * isReady returns false while this is false, so typing a new ID is not accepted until it is
     * confirmed with Enter, the find button, a tree double-click or a load of the step.
     */
    private boolean isActionEventOnEnterORFindButton = false;
    /**
     * Name of the breakdown selected when loadingData started, used at the end of loadingData to
     * detect that the breakdown changed and the old ID must be cleared.
     */
    protected String storePreviousArchBreakdown = null;
    private JCheckBox showManualNVEs = null;
    /**
     * Named variant expressions of the search result that no total usage line uses; when non-empty
     * they enable showManualNVEs and, if it is ticked, getNVEs appends them and isReady no longer
     * needs a table selection.
     */
    protected Vector manualNVEs = new Vector(1, 1);
    protected TCComponentNamedVariantExpression[] archNVEs = null;
    /**
     * Arguments for getNVEsOfLOUs; any value other than forAllLOUs makes it use only the selected
     * table rows.
     */
    private static final int forAllLOUs = 1;
    private static final int forSelectedLOUs = 2;
    /**
     * Usage lines handed in by the replace flow; populateLineOfUsageTable preselects the table
     * rows whose bl_occurrence matches, and loadingData takes the ID from the first one.
     */
    protected TCComponentBOMLine[] selectedLOU = null;
    private TCComponentBOMLine[] bomLinesToBeModified;
    /**
     * True when the top revision of the window has a secondary object whose context display name
     * equals "RDV_appgrp_toplevel_relation"; it switches the panel from the plain tree to the
     * usage-line table. refreshBOMWindow resets it and then rescans, while createBOMWindow only
     * sets it.
     */
    protected boolean grdvMode = false;

    protected TCComponent[] archiBreakdownArray = null;

    public String m_genericIDValue = null;
    /**
     * Caches whether an appearance path node resolves to a line of the current window, keyed
     * "apnUid~revisionUid". A null value is stored too, so a failed lookup is remembered and not
     * repeated; for APN uid "P1" in breakdown revision "R7" the key is "P1~R7".
     */
    private HashMap validBomLineMap = null;
    /**
     * Caches search results keyed by the search text directly followed by the breakdown revision
     * uid, for example "E100" with uid "R7" gives "E100R7". Each value is a Vector of three
     * Vectors in the order apnVector, iaRevsVector, nvesVec, and those same Vector objects become
     * the live fields when a hit is read back.
     */
    private Hashtable gcIdAssoDataHash = new Hashtable();

    /**
     * Add flow constructor; the breakdown combo it creates is replaced by initializeUI.
     */
    public SelectComponentIDPanel(TCSession session, SelectProductPanel productPanel, SelectComponentPanel itemPanel,
            AddComponentPanel cmpPanel) {
        super(new VerticalLayout());
        setTitle(registry.getString("selectComponentID"));
        setInfo(registry.getString("selectComponentID.INFO"));
        setToolTip(registry.getString("selectComponentID.TIP"));

        this.session = session;
        productContextPanel = productPanel;
        this.itemPanel = itemPanel;
        addCmpPanel = cmpPanel;

        archiBreakdownComboBox = new JComboBox();

        initializeUI();
    }

    /**
     * Replace flow constructor with preselected usage lines. The array must be a
     * TCComponentBOMLine[] at runtime, or the cast below throws ClassCastException, and
     * replaceComponentPanel must not be null because its lines are read here.
     */
    public SelectComponentIDPanel(TCSession session, SelectProductPanel productPanel, SelectComponentPanel itemPanel,
            ReplaceComponentPanel replaceComponentPanel, TCComponent[] selectedLOU) {
        super(new VerticalLayout());
        setTitle(registry.getString("selectComponentID"));
        setInfo(registry.getString("selectComponentIDReplace.INFO"));
        setToolTip(registry.getString("selectComponentIDReplace.TIP"));

        if (session != null)
            this.session = session;

        productContextPanel = productPanel;
        this.itemPanel = itemPanel;
        replaceCmpPanel = replaceComponentPanel;
        // Only an initial copy; loadingData reads bomLinesToBeReplaced again each time the step is
        // entered in the replace flow.
        bomLinesToBeModified = replaceComponentPanel.bomLinesToBeReplaced;

        this.selectedLOU = new TCComponentBOMLine[selectedLOU.length];
        this.selectedLOU = (TCComponentBOMLine[]) selectedLOU;

        initializeUI();
    }

    /**
     * Replace flow constructor without preselected usage lines, so populateLineOfUsageTable
     * selects the first table row instead.
     */
    public SelectComponentIDPanel(TCSession session, SelectProductPanel productPanel, SelectComponentPanel itemPanel,
            ReplaceComponentPanel replaceComponentPanel) {
        super(new VerticalLayout());
        setTitle(registry.getString("selectComponentID"));
        setInfo(registry.getString("selectComponentIDReplace.INFO"));
        setToolTip(registry.getString("selectComponentIDReplace.TIP"));

        this.session = session;
        productContextPanel = productPanel;
        this.itemPanel = itemPanel;
        replaceCmpPanel = replaceComponentPanel;
        bomLinesToBeModified = replaceComponentPanel.bomLinesToBeReplaced;
        archiBreakdownComboBox = new JComboBox();

        initializeUI();
    }

    /**
     * Builds every widget and listener, queues the revision rule load and looks up the
     * Architecture type. It needs a non-null session, since the type lookups and the queued
     * operation all go through it.
     */
    private void initializeUI() {
        // Replaces any combo made by a constructor, so the listener added below is attached to the
        // instance that is actually laid out.
        archiBreakdownComboBox = new JComboBox();
        validBomLineMap = new HashMap();

        tree = new TCTree(registry.getString("selectComponentID")) {
            // A null root is ignored, so callers may pass getTopBOMLine of a window that has no
            // top line yet without clearing the tree.
            public AIFTreeNode setRoot(Object pObject) {
                if (pObject != null)
                    return super.setRoot(pObject);
                else
                    return null;
            }

            // Keeps only BOM line children whose bl_occ_type can be read and is not
            // "ArchPartUsages". Children of other types and lines whose property read throws are
            // dropped, so children typed "X" and "ArchPartUsages" leave only the first.
            protected Object[] getChildren(AIFTreeNode pNode) {
                Object children[] = getChildren(pNode.getUserObject(), pNode.getParent());

                Vector v = new Vector(1, 1);

                if (children != null && children.length > 0) {

                    for (Object o : children) {
                        AIFComponentContext aifcomponent = (AIFComponentContext) o;

                        TCComponent tcComponent = (TCComponent) aifcomponent.getComponent();

                        if (tcComponent instanceof TCComponentBOMLine) {
                            String occType = null;
                            try {
                                occType = ((TCComponentBOMLine) tcComponent).getTCProperty("bl_occ_type")
                                        .getStringValue();
                            }
                            catch (TCException e) {
                                e.printStackTrace();
                            }
                            if (occType != null && !occType.equals("ArchPartUsages")) {
                                v.addElement(o);
                            }
                        }
                    }
                }

                // An empty array, not null, is returned when nothing passes the filter.
                return v.toArray(new Object[v.size()]);
            }
        };
        tree.setTreeIcon(TCTypeRenderer.getTypeIcon("Architecture", "ItemRevision"));

        // The tree is hidden behind a find-in-display panel that displayPanel shows only after a
        // search.
        treePanel = tree.getFindInDisplayPanel(true, true);
        treePanel.setVisible(false);
        idField = new iTextField(25);

        JPanel topPanel = new JPanel(new PropertyLayout());

        findButton = new JToggleButton(registry.getImageIcon("find.ICON"));

        String findCompIdTIP = registry.getString("findCompID.TIP",
                "Browse Architecture Breakdown \nDouble click on Architecture Element to populate Architecture Element ID Field.");
        findCompIdTIP = Utilities.getToolTipHTML(findCompIdTIP, 2);

        findButton.setToolTipText(findCompIdTIP);
        findButton.setMargin(new Insets(0, 0, 0, 0));
        findButton.setFocusPainted(false);
        // Pressing the toggle always runs findOperation, whatever its selected state; the code
        // elsewhere clears the selection with setSelected(false) whenever the tree is hidden.
        findButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionevent) {
                findOperation();
            }
        });
        tree.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent mouseevent) {
                // The second press of a double-click resolves the currently selected tree line; a
                // press with any other click count does nothing.
                if (mouseevent.getClickCount() == 2)
                    findTargets();
            }
        });
        // Changing the breakdown runs refreshBOMWindow, which also empties the ID field and Target
        // combo, so any earlier search result is discarded.
        archiBreakdownComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionevent) {
                // The wait cursor is set and cleared around the synchronous
                // refresh.
                SelectComponentIDPanel.this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                SelectComponentIDPanel.this.archiBreakdownComboBox.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

                refreshBOMWindow();

                SelectComponentIDPanel.this.archiBreakdownComboBox.setCursor(Cursor.getDefaultCursor());
                SelectComponentIDPanel.this.setCursor(Cursor.getDefaultCursor());
            }
        });
        idField.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent keyevent) {
                String field = ((iTextField) keyevent.getSource()).getText();

                // Key code 127 is KeyEvent.VK_DELETE; deleting the last character in add mode 0
                // empties the Target combo right away, which makes isReady false in that mode.
                if (keyevent.getKeyCode() == 127 && field.length() == 0 && addCmpPanel != null && addCmpPanel.mode == 0
                        && parentAssemblyComboBox != null && parentAssemblyComboBox.getItemCount() > 0)
                    parentAssemblyComboBox.removeAllItems();

                if (isKeyTyped) {
                    // Key code 10 is KeyEvent.VK_ENTER; Enter on a non-empty field searches the
                    // selected breakdown and then shows the result.
                    if (field.length() != 0 && keyevent.getKeyCode() == 10) {
                        // Reset apnVector so that new searched node is IDed.
                        apnVector = null;
                        isActionEventOnEnterORFindButton = true;

                        // The search has to run before displayPanel so that archAPN and the
                        // associated vectors belong to the ID just entered.
                        getAssociatedDataOfIDPanel(getSelectedID(),
                                (TCComponentItemRevision) archiBreakdownComboBox.getSelectedItem());

                        // doClick deselects the toggle and fires its listener, so findOperation
                        // runs displayPanel once before the call below runs it again.
                        if (findButton.isSelected())
                            findButton.doClick();

                        displayPanel();
                        if (grdvMode) {
                            if (isArchHaveLOUs) {
                                lineOfUsagesPanel.setVisible(true);
                                lineOfUsagesButtonPanel.setVisible(true);
                            }
                        }
                        isKeyTyped = false;
                    }
                    else {
                        if (addCmpPanel != null && parentAssemblyComboBox != null
                                && parentAssemblyComboBox.getItemCount() > 0) {
                            parentAssemblyComboBox.removeAllItems();
                        }
                        archLine = null;
                        isActionEventOnEnterORFindButton = false;
                        findButton.setSelected(false);
                        lineOfUsagesPanel.setVisible(false);
                        lineOfUsagesButtonPanel.setVisible(false);
                        isKeyTyped = false;
                    }
                }
            }

            public void keyTyped(KeyEvent keyevent) {
                isKeyTyped = true;
            }
        });
        assemblyListModel = new DefaultListModel();
        assemblyList = new JList(assemblyListModel);
        // Each list cell shows the icon of its object type next to the usual text.
        assemblyList.setCellRenderer(new DefaultListCellRenderer() {
            public Component getListCellRendererComponent(JList jlist, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                super.getListCellRendererComponent(jlist, value, index, isSelected, cellHasFocus);

                setIcon(TCTypeRenderer.getIcon(value, true));

                return this;
            }
        });
        archRevisionRuleComboBox = new JComboBox();
        JPanel ruleCombBoxPanel = new JPanel(new HorizontalLayout(2, 2, 2, 2, 2));
        ruleCombBoxPanel.add("left", new JLabel(registry.getString("revisionRuleLabel") + "   "));
        ruleCombBoxPanel.add("unbound.bind", archRevisionRuleComboBox);
        add("top", ruleCombBoxPanel);

        // loadRevisionRuleComboBox only queues the load, so the rule read on the next line can
        // still be null; refreshBOMWindow and createBOMWindow look up a rule again later.
        loadRevisionRuleComboBox();
        archRevRule = (TCComponentRevisionRule) archRevisionRuleComboBox.getSelectedItem();
        // Choosing another rule rebuilds the window content through refreshBOMWindow, which also
        // clears the ID field.
        archRevisionRuleComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionevent) {
                refreshBOMWindow();
            }
        });
        topPanel.add("1.1.left", new JLabel(registry.getString("intentLable")));
        topPanel.add("1.2.left", archiBreakdownComboBox);

        topPanel.add("1.3.left", ruleCombBoxPanel);
        topPanel.add("2.1.left", new JLabel(registry.getString("idLabel", "Architecture Element ID:")));
        topPanel.add("2.2.left", idField);
        topPanel.add("2.3.left", findButton);

        showManualNVEs = new JCheckBox();

        showManualNVEs.setText("<html>Include Named Variant Expressions<br>without Lines of Usage </html>");

        // The layout depends on the flow: add mode 0 shows the Target combo and the checkbox, the
        // replace flow shows only the checkbox, and other add modes show neither.
        if (addCmpPanel != null) {
            if (addCmpPanel.mode == 0) {
                topPanel.add("2.4.left", new JLabel(registry.getString("compIDparent", "Target :")));
                topPanel.add("2.5.left", parentAssemblyComboBox);
                topPanel.add("2.6.left", showManualNVEs);
            }
        }
        else {
            // If Replace Product
            topPanel.add("2.4.left", showManualNVEs);
        }
        // Stays disabled until enableShowManualNVEs finds at least one named variant expression
        // that no usage line uses.
        showManualNVEs.setEnabled(false);

        topPanel.add("3.1.center", new JLabel(""));
        topPanel.add("4.1.center", new JLabel(""));

        infoLabel = new JLabel(registry.getString("selectToLoad"));
        infoLabel.setBorder(BorderFactory.createLoweredBevelBorder());
        // The matched and total buttons switch the table between the two usage vectors; the one
        // for the view currently shown is kept disabled.
        matchedLOUButton = new JButton(registry.getImageIcon("matchedLineOfUsagesButton.ICON"));
        matchedLOUButton.setMargin(new Insets(0, 0, 0, 0));
        matchedLOUButton.setFocusPainted(false);
        matchedLOUButton.setEnabled(false);
        matchedLOUButton.setToolTipText(registry.getString("matchedLineOfUsages.TIP"));

        totalLOUButton = new JButton(registry.getImageIcon("totalLineOfUsagesButton.ICON"));
        totalLOUButton.setMargin(new Insets(0, 0, 0, 0));
        totalLOUButton.setFocusPainted(false);
        totalLOUButton.setEnabled(false);
        totalLOUButton.setToolTipText(registry.getString("totalLineOfUsages.TIP"));

        lineOfUsagesButtonPanel = new JPanel(new HorizontalLayout(2, 0, 0, 0, 0));
        lineOfUsagesButtonPanel.add("right.nobind.center.bottom", totalLOUButton);
        lineOfUsagesButtonPanel.add("right.nobind.center.bottom", matchedLOUButton);
        lineOfUsagesButtonPanel.add("unbound", infoLabel);
        lineOfUsagesButtonPanel.setVisible(false);

        // If the BOMLine type cannot be fetched the table is still built, with a null type.
        TCComponentType bomLineType = null;
        try {
            bomLineType = session.getTypeComponent("BOMLine");
        }
        catch (TCException te) {
            te.printStackTrace();
        }

        // Column layout and widths of the usage table come from the two named preferences.
        lineOfUsageTable = new TCTable(session, "PortalLOUcolumnsShownPref", "PortalLOUshownColumnsWidthPref",
                bomLineType);
        lineOfUsageTableScrollPane = new JScrollPane(lineOfUsageTable);

        lineOfUsagesPanel = new JPanel(new VerticalLayout());
        lineOfUsagesPanel.setBorder(BorderFactory
                .createTitledBorder(registry.getString("lineOfUsagePanelTitle", "Line of Usage")));
        lineOfUsagesPanel.add("unbound", lineOfUsageTableScrollPane);
        lineOfUsagesPanel.revalidate();
        lineOfUsagesPanel.repaint();
        lineOfUsagesPanel.setVisible(false);

        totalLOUButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                SelectComponentIDPanel.this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                // Nothing changes when there are no total usage lines; otherwise the table is
                // refilled and the matched button is enabled only if matched lines exist.
                if (totalUsagesVector.size() > 0) {
                    addRowsToLineOfUsageTable(totalUsagesVector);
                    if (matchedUsagesVector.size() > 0) {
                        matchedLOUButton.setEnabled(true);
                    }

                    totalLOUButton.setEnabled(false);
                    infoLabel.setText(
                            totalUsagesVector.size() + " " + SelectComponentIDPanel.this.registry.getString("totalFound"));
                }

                SelectComponentIDPanel.this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
        });

        matchedLOUButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionevent) {
                SelectComponentIDPanel.this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                // Mirrors the total button: the matched lines replace the table rows, keeping
                // selections by identity inside addRowsToLineOfUsageTable.
                if (matchedUsagesVector.size() > 0) {
                    addRowsToLineOfUsageTable(matchedUsagesVector);
                    totalLOUButton.setEnabled(true);
                    matchedLOUButton.setEnabled(false);
                    infoLabel.setText(matchedUsagesVector.size() + " "
                            + SelectComponentIDPanel.this.registry.getString("matchedFound"));
                }

                SelectComponentIDPanel.this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
        });

        add("top", topPanel);
        add("unbound", treePanel);
        add("unbound", lineOfUsagesPanel);
        add("bottom", lineOfUsagesButtonPanel);
        try {
            // The Architecture type object performs all searches, associated-data lookups and
            // usage queries below, so a failed lookup here leaves those calls without a target.
            archTypeComponent = (TCComponentArchitectureType) session.getTypeComponent("Architecture");
        }
        catch (Exception exception1) {
            MessageBox.post(exception1);
            exception1.printStackTrace();
        }

        // Clears the back/next marker so the first displayPanel call after construction toggles
        // views normally.
        if (productContextPanel != null)
            productContextPanel.setIsFromBackOrNextOperationToSelectComponentIDPanel(false);
    }

    /**
     * Queues a session operation that fetches every RevisionRule through extent() and then, on the
     * event thread, adds them to the combo and selects the rule stored for the architecture
     * modeler. JComboBox.setSelectedItem leaves the current selection when the saved rule is not
     * in the list, and it notifies the action listener, which calls refreshBOMWindow.
     */
    protected void loadRevisionRuleComboBox() {

        AbstractAIFOperation op = new AbstractAIFOperation(registry.getString("loadingRevRule")) {
            protected TCComponent[] revRules = null;

            public void executeOperation() {

                try {
                    TCComponentType type = session.getTypeService().getTypeComponent("RevisionRule");

                    revRules = type.extent();

                }
                catch (TCException tce) {
                    tce.printStackTrace();
                    MessageBox.post(tce);
                }

                // Update GUI
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {

                        TCComponentRevisionRule savedRule = AbstractBOMPanelApplication.getArchModelerRevisionRule(
                                session);

                        int size = revRules.length;

                        for (int i = 0; i < size; i++) {
                            archRevisionRuleComboBox.addItem(revRules[i]);
                        }

                        archRevisionRuleComboBox.setSelectedItem(savedRule);

                    }
                });
            }
        };

        session.queueOperation(op);

    }

    /**
     * Extends the base info text with the chosen component and product. In the add flow, component
     * "C1" and product "P1" give "<info> C1 <inProduct> P1"; the replace flow adds the revision of
     * the selected line's parent when it can be found. Any exception is printed and the text built
     * so far is returned.
     */
    public String getInfo() {
        String temp = super.getInfo();
        try {
            if (productContextPanel != null && itemPanel != null) {
                InterfaceAIFComponent productContext = productContextPanel.getSelectedProductContext();
                TCComponentItemRevision compContext = itemPanel.getItemRevision();

                TCComponentItemRevision targetProduct =null;
                if (productContext != null && compContext != null && addCmpPanel != null) {
                    temp = temp + " " + compContext + " " + registry.getString("inProduct") + " " + productContext;
                }

                if (productContext != null && compContext != null && replaceCmpPanel != null) {
                    temp = temp + " " + compContext;
                     TCComponentBOMLine bomLine = (TCComponentBOMLine) replaceCmpPanel.selectedBOMLine;
           

                    if (bomLine!=null){
                       TCComponentBOMLine parentLine = bomLine.parent();
                       targetProduct=parentLine.getItemRevision();
                    }
                    if (targetProduct != null)
                        temp = temp + " " + registry.getString("in") + " " + targetProduct + " "
                                + registry.getString("forProduct") + " " + productContext;
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return temp;
    }

    /**
     * True only when the ID field is not blank, a search found an appearance path node and that
     * node resolves to a BOM line of the current window; in addition, add mode 1 or a non-empty
     * Target combo is needed in the add flow, while the replace flow needs nothing more.
     * Resolutions are cached in validBomLineMap, so repeated isReady calls do not query the window
     * again.
     */
    private boolean validateValue() {
        boolean temp = false;

        if (idField.getText() != null && idField.getText().trim().length() > 0 && archAPN != null) {
            Object[] args = null;
            Object[] result = null;
            TCComponentBOMLine line = null;
            try {
                if (bomWindow != null) {
                    TCComponentItemRevision archRev = bomWindow.getTopBOMLine().getItemRevision();
                    if (archRev != null) {
                        String key = archAPN.getUid() + "~" + archRev.getUid();

                        // A stored null means the node was already found not to resolve in this
                        // breakdown revision, and the result stays false.
                        if (validBomLineMap.containsKey(key)) {
                            if (validBomLineMap.get(key) != null)
                                line = (TCComponentBOMLine) validBomLineMap.get(key);
                        }
                        else {
                            line = bomWindow.getBOMLineFromAppearancePathNode(archAPN, null);
                            if (line != null) {
                                validBomLineMap.put(key, line);
                            }
                            else {
                                validBomLineMap.put(key, null);
                            }
                        }
                    }
                }

            }
            catch (TCException exception) {
                exception.printStackTrace();
            }

            if (line != null) {
                if (addCmpPanel != null) {
                    if (addCmpPanel.mode == 1 || parentAssemblyComboBox.getItemCount() > 0)
                        temp = true;
                }
                else if (replaceCmpPanel != null)
                    temp = true;
            }

        }

        return temp;
    }

    /**
     * Handles a double-click on a tree line: the line's architecture generic_component_id is
     * copied into the ID field and searched, usage lines are loaded in grdv mode, and either the
     * usage table is filled or the tree is hidden. Lines that are not BOM lines are ignored.
     */
    private void findTargets() {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        tree.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        isActionEventOnEnterORFindButton = true;
        InterfaceAIFComponent target = tree.getSelectedComponent();

        if (target instanceof TCComponentBOMLine) {

            TCComponentBOMLine line = (TCComponentBOMLine) target;
            // Starts empty so a line whose item is not an architecture clears the ID field instead
            // of keeping a stale value.
            prop = "";
            try {
                TCComponentItem itemObj = line.getItem();

                if (itemObj instanceof TCComponentArchitecture) {
                    prop = ((TCComponentArchitecture) itemObj).getProperty("generic_component_id");
                    // archRev is set only here and is what getSelectedArchRevision returns.
                    archRev = (TCComponentArchitectureRevision) line.getItemRevision();
                }

            }
            catch (TCException e) {
                e.printStackTrace();
            }

            idField.setText(prop);
            revalidate();
            selectedTreeNode = tree.getSelectedNode();
            archLine = line;

            // The search runs only in the add or replace flow, which each constructor guarantees.
            if (addCmpPanel != null || replaceCmpPanel != null) {
                getAssociatedDataOfIDPanel(prop, (TCComponentItemRevision) archiBreakdownComboBox.getSelectedItem());
            }

            if (grdvMode) {
                getLOUs((TCComponentItemRevision) archiBreakdownComboBox.getSelectedItem());
            }

            if (isArchHaveLOUs)
                populateLineOfUsageTable();
            else {
                findButton.setSelected(false);
                treePanel.setVisible(false);
            }
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            tree.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }

    }

    /**
     * Runs displayPanel under a wait cursor and then marks the ID as confirmed; the flag is set
     * after displayPanel, so validation inside displayPanel still sees its earlier value.
     */
    private void findOperation() {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        findButton.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        displayPanel();
        isActionEventOnEnterORFindButton = true;
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        findButton.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Resets the entry fields and grdvMode, then, if the window exists, points its top line at the
     * selected breakdown item and the chosen rule, refreshes it, re-roots the tree and rescans the
     * top revision's secondary objects for the grdv relation. With no window yet, only the reset
     * happens.
     */
    private void refreshBOMWindow() {
        idField.setText("");
        parentAssemblyComboBox.removeAllItems();
        treePanel.setVisible(false);
        findButton.setSelected(false);

        repaint();
        revalidate();
        grdvMode = false;
        try {
            if (bomWindow != null) {

                topArch = getArchitecture();

                archRevRule = (TCComponentRevisionRule) archRevisionRuleComboBox
                        .getSelectedItem();

                // A null topArch or rule leaves that setting of the window unchanged.
                if (topArch != null) {
                    bomWindow.setWindowTopLine(topArch, null, null, null);
                }

                if (archRevRule != null) {
                    bomWindow.setRevisionRule(archRevRule);
                }

                bomWindow.refresh();

                tree.setRoot(bomWindow.getTopBOMLine());
                tree.refresh();

                AIFComponentContext childs[] = bomWindow.getTopBOMLine().getItemRevision().getSecondary();

                if (childs != null && childs.length > 0) {
                    for (int i = 0; i < childs.length; i++) {
                        Object pObject = childs[i].getContextDisplayName();

                        if (pObject != null && pObject.toString().equals("RDV_appgrp_toplevel_relation")) {
                            grdvMode = true;
                            break;
                        }
                    }
                }

            }
        }
        catch (TCException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Called when the step is entered. In the add flow it derives the generic ID from the chosen
     * item revision, finds the first context breakdown containing it and refills the combo when
     * the product or ID changed. In the replace flow it works out one preferred occurrence ID from
     * the lines being replaced, limits the combo to breakdowns containing it and loads usage
     * lines. Finally, outside grdv mode, it either clears a stale ID or redisplays the current
     * one.
     */
    @Override
    public void loadingData() throws Exception {
        // Keeps the ID from the previous entry so a change of derived ID can be detected below.
        String m_genericIDValue1 = m_genericIDValue;
        boolean isArchContextChanged = false;
        TCComponentArchitecture prevArch = getArchitecture();

        if (prevArch != null)
            storePreviousArchBreakdown = prevArch.toString();

        // The base loading runs only once per panel, on the first entry.
        if (bLoaded == false) {
            super.loadingData();

            if (productContextPanel != null)
                productContextPanel.setIsFromBackOrNextOperationToSelectComponentIDPanel(false);
        }

        // Next is disabled while the lookup runs and re-enabled on every exit from this branch,
        // including the early return.
        if (addCmpPanel != null) {
            addCmpPanel.nextButton.setEnabled(false);
            addCmpPanel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

            InterfaceAIFComponent productContext = productContextPanel.getSelectedProductContext();

            if (productContext == null) {
                setCursor(Cursor.getDefaultCursor());
                addCmpPanel.nextButton.setEnabled(true);
                addCmpPanel.setCursor(Cursor.getDefaultCursor());
                return;
            }

            TCComponent[] ArchiArray = TCUtilities
                    .getContextArchitecture((TCComponentItemRevision) productContext);

            this.m_genericIDValue = getGenericMappingIDValue();

            boolean found = false;
            TCComponent componentTemp = null;
            // Each populateAssociatedData call resets the shared state, so the loop stops at the
            // first breakdown with a match and archAPN and the vectors belong to it; with no match
            // they belong to the last breakdown tried.
            for (TCComponent archiComp : ArchiArray) {
                populateAssociatedData(m_genericIDValue, (TCComponentItemRevision) archiComp);
                if (archAPN != null) {
                    componentTemp = archiComp;
                    found = true;
                    break;
                }
            }
            if (productContext instanceof TCComponentItemRevision) {
                boolean contextChanged;
                // The context counts as unchanged only when it is the same object and the derived
                // ID is equal ignoring case, with two nulls also counted equal; "E1" and "e1"
                // under the same product skip the refill.
                if ((currentContext == productContext) && (this.m_genericIDValue == null ? m_genericIDValue1 == null
                        : this.m_genericIDValue.equalsIgnoreCase(m_genericIDValue1))) {
                    contextChanged = false;
                }
                else {

                    currentContext = productContext;
                    contextChanged = true;
                }
                if (contextChanged) {
                    // When no breakdown matched, componentTemp is null and the new combo model
                    // keeps its first entry selected.
                    fillArchiBreakdownComboBox(ArchiArray, componentTemp);
                    // fillArchiBreakdownComboBox replaces the combo model before it returns, so
                    // getSelectedItem below sees the new breakdown.
                    Thread.sleep(100);
                    if (found) {
                        getAssociatedDataOfIDPanel(m_genericIDValue, (TCComponentItemRevision) archiBreakdownComboBox
                                .getSelectedItem());
                        isArchContextChanged = true;
                    }
                }

            }
            setCursor(Cursor.getDefaultCursor());
            addCmpPanel.nextButton.setEnabled(true);
            addCmpPanel.setCursor(Cursor.getDefaultCursor());
        }
        else if (replaceCmpPanel != null) {
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            if (actionEventFiredOnButton) {
                getAssociatedDataOfIDPanel(getSelectedID(),
                        (TCComponentItemRevision) archiBreakdownComboBox.getSelectedItem());
                actionEventFiredOnButton = false;
            }
            else {

                bomLinesToBeModified = replaceCmpPanel.bomLinesToBeReplaced;
                if (bomLinesToBeModified != null && bomLinesToBeModified.length > 0) {
                    String tempProp = null;
                    String selectedBOMLinePreffAbsOccId = null;
                    String tempselectedtedArchPrefAbsOccId = "";

                    boolean isDifferent = true;
                    int counter = 0;

                    try {
                        String firstBOMLinesPreffAbsOccId = bomLinesToBeModified[0]
                                .getProperty("bl_preferred_abs_occ_id");

                        // With several lines the first non-empty preferred ID becomes the
                        // reference, and any later non-empty value that differs leaves the result
                        // null. For values "", "A1", "A1" the result is "A1"; for "A1", "B2" it is
                        // null. Empty values never count as a difference.
                        if (bomLinesToBeModified.length > 1) {
                            for (TCComponentBOMLine compLine : bomLinesToBeModified) {
                                tempProp = compLine.getProperty("bl_preferred_abs_occ_id");
                                if (!tempProp.equals("") && firstBOMLinesPreffAbsOccId.equals("")) {
                                    firstBOMLinesPreffAbsOccId = tempProp;
                                }
                                if (!tempProp.equals("") && !tempProp.equals(firstBOMLinesPreffAbsOccId)) {
                                    isDifferent = false;
                                    break;
                                }
                            }
                            if (isDifferent) {
                                selectedBOMLinePreffAbsOccId = firstBOMLinesPreffAbsOccId;
                            }
                        }
                        else {
                            selectedBOMLinePreffAbsOccId = bomLinesToBeModified[0]
                                    .getProperty("bl_preferred_abs_occ_id");
                        }
                    }
                    catch (Exception exception) {

                        exception.printStackTrace();
                    }
                    if (counter == bomLinesToBeModified.length && tempselectedtedArchPrefAbsOccId.length() > 0) {
                        selectedBOMLinePreffAbsOccId = tempselectedtedArchPrefAbsOccId;
                    }

                    // An ID on the first preselected usage line takes precedence over the one
                    // derived from the lines being replaced.
                    if (selectedLOU != null) {
                        String selectedArchPrefAbsOccId = selectedLOU[0].getTCProperty("Usage_ArchitectureId")
                                .getStringValue();
                        if (selectedArchPrefAbsOccId != null) {
                            selectedBOMLinePreffAbsOccId = selectedArchPrefAbsOccId;
                        }
                    }

                    Vector tempArchVec = new Vector();
                    Vector archBreakdownCompVector = new Vector();
                    Vector archBreakdownVecWithoutApn = new Vector();

                    // Splits the context breakdowns into those where the ID resolves and those
                    // where it does not; a null ID leaves only the full list filled.
                    getArchiBreakdownsAssociatedToAbsOccId(selectedBOMLinePreffAbsOccId, tempArchVec,
                            archBreakdownCompVector, archBreakdownVecWithoutApn);

                    // If any breakdown contains the ID, only those are offered and the ID is
                    // written into an empty field; otherwise every context breakdown is offered.
                    if (archBreakdownCompVector != null && archBreakdownCompVector.size() > 0) {
                        archiBreakdownArray = (TCComponent[]) archBreakdownCompVector
                                .toArray(new TCComponent[archBreakdownCompVector.size()]);

                        if (idField.getText() == null || idField.getText().trim().length() == 0) {
                            idField.setText(selectedBOMLinePreffAbsOccId);
                        }

                    }
                    else {
                        archiBreakdownArray = (TCComponent[]) tempArchVec.toArray(new TCComponent[tempArchVec.size()]);
                    }

                    if (archiBreakdownArray != null && archiBreakdownArray.length > 0) {

                        fillArchiBreakdownComboBox(archiBreakdownArray, null);
                        // Same pause as in the add flow; the new combo model is already in place
                        // for the invokeAndWait block below.
                        Thread.sleep(100);

                    }
                }

                // SwingUtilities.invokeAndWait cannot be called on the event dispatch thread, so
                // this branch expects loadingData to run on another thread; it blocks until the
                // usage lines are loaded and shown.
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        try {
                            if (archiBreakdownArray != null && archiBreakdownArray.length > 0) {
                                if (idField.getText() != null && idField.getText().trim().length() > 0) {
                                    if (!treePanel.isVisible()) {
                                        // Usage lines are loaded for the first breakdown of the
                                        // array, which the new combo model also selects by
                                        // default.
                                        if (grdvMode)
                                            getLOUs((TCComponentItemRevision) archiBreakdownArray[0]);

                                        if (isArchHaveLOUs) {
                                            isActionEventOnEnterORFindButton = true;
                                            populateLineOfUsageTable();
                                        }
                                    }
                                }
                            }
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
            setCursor(Cursor.getDefaultCursor());
        }
        // Outside grdv mode a breakdown change since entry clears the ID and hides both views,
        // unless the add flow itself changed the context this time; otherwise the current ID is
        // confirmed and redisplayed.
        if (!grdvMode) {
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

            if (getArchitecture() != null && getSelectedID() != null && getSelectedID().length() > 0) {
                if (storePreviousArchBreakdown != null && storePreviousArchBreakdown.trim().length() > 0
                        && !storePreviousArchBreakdown.equals(getArchitecture().toString())
                        && isArchContextChanged == false) {
                    idField.setText("");
                    lineOfUsagesPanel.setVisible(false);
                    lineOfUsagesButtonPanel.setVisible(false);
                    treePanel.setVisible(false);
                    findButton.setSelected(false);
                    if (addCmpPanel != null && parentAssemblyComboBox != null
                            && parentAssemblyComboBox.getItemCount() > 0) {
                        parentAssemblyComboBox.removeAllItems();
                    }
                }
                else {
                    isActionEventOnEnterORFindButton = true;
                    displayPanel();
                }
            }
            else {
                // Without a breakdown or an ID everything is hidden and the confirm flag cleared,
                // so isReady returns false.
                treePanel.setVisible(false);
                findButton.setSelected(false);
                lineOfUsagesPanel.setVisible(false);
                lineOfUsagesButtonPanel.setVisible(false);
                isActionEventOnEnterORFindButton = false;
                if (addCmpPanel != null && parentAssemblyComboBox != null && parentAssemblyComboBox.getItemCount() > 0)
                    parentAssemblyComboBox.removeAllItems();
            }
        }
        else {
            // In grdv mode the usage lines were already handled above, so only the confirm flag is
            // set.
            isActionEventOnEnterORFindButton = true;
        }

        setCursor(Cursor.getDefaultCursor());
    }

    /**
     * Returns the field text trimmed, so "  E1 " is compared and searched as "E1".
     */
    public String getSelectedID() {
        if (idField.getText() != null)
            return idField.getText().trim();

        return null;
    }

    /**
     * Gives null while the step is not ready, otherwise a label followed by the current ID.
     */
    public String selectedStatus() {
        if (!isReady()) {
            return null;
        }
        else {
            return registry.getString("idLable", "Architecture Element ID:") + " " + getSelectedID();
        }
    }

    public TCComponentMEAppearancePathNode getArchApn() {
        return archAPN;
    }

    /**
     * Add mode 1 needs only validateValue. Otherwise add mode 0 first needs a Target entry, a
     * visible usage table with total lines needs a selected row unless the manual-NVE checkbox is
     * enabled, ticked and manualNVEs is non-empty, and finally validateValue and the confirm flag
     * must both hold. The warning block below can post a message but never changes the result.
     */
    public boolean isReady() {
        boolean ready = true;

        if (addCmpPanel != null && addCmpPanel.mode == 1) {
            ready = validateValue() & ready;
            if (ready)
                return true;
            return false;
        }

        if (addCmpPanel != null && addCmpPanel.mode == 0) {
            ready = (parentAssemblyComboBox != null && parentAssemblyComboBox.getItemCount() > 0);
        }

        if (lineOfUsagesPanel.isVisible() && totalUsagesVector.size() > 0) {
            if (showManualNVEs.isEnabled() && showManualNVEs.isSelected()) {
                if (manualNVEs == null || manualNVEs.size() <= 0) {
                    ready = ready && (lineOfUsageTable != null && lineOfUsageTable.getSelectedRowCount() > 0);
                }
            }
            else {
                ready = ready && (lineOfUsageTable != null && lineOfUsageTable.getSelectedRowCount() > 0);
            }
        }

        ready = ready && validateValue() && isActionEventOnEnterORFindButton;

        // Warn when the selected lines of usage share the same NVEs, if the
        // GMO_restrict_invalid_LineOfUsages preference is set

        try {
            String preferenceValue = session.getPreferenceService().getString(4,
                    "GMO_restrict_invalid_LineOfUsages");

            // The duplicate-NVE warning runs only while isNVEWarningMessage is set, the preference
            // has a value and more than one row is selected; posting it clears
            // isNVEWarningMessage, so later isReady calls skip it.
            if (isNVEWarningMessage && preferenceValue != null && preferenceValue.length() > 0
                    && lineOfUsageTable != null && lineOfUsageTable.getSelectedRowCount() > 1) {

                Vector validNVEVector = new Vector(1, 1);
                InterfaceAIFComponent[] tcInterfaceAIFComponent = null;

                tcInterfaceAIFComponent = new InterfaceAIFComponent[lineOfUsageTable.getSelectedRowCount()];
                for (int i = 0; i < lineOfUsageTable.getSelectedRowCount(); i++) {
                    tcInterfaceAIFComponent[i] = lineOfUsageTable.getRowComponent(i);
                }

                TCComponentBOMLine[] selectBomLines = new TCComponentBOMLine[tcInterfaceAIFComponent.length];
                for (int i = 0; i < tcInterfaceAIFComponent.length; i++) {
                    selectBomLines[i] = (TCComponentBOMLine) tcInterfaceAIFComponent[i];
                }

                for (int i = 0; i < selectBomLines.length - 1; i++) {
                    if (validNVEVector.size() > 0) {
                        validNVEVector.clear();
                    }
                    boolean isValidVector = false;
                    StringBuffer message = new StringBuffer();

                    Vector tempVector = new Vector(1, 1);
                    String nve = selectBomLines[i].getProperty("bl_all_nves");
                    // A value without a comma produces no tokens, so single-expression values are
                    // all treated as the same empty set.
                    if (nve != null && nve.length() > 0 && nve.indexOf(',') >= 0) {

                        StringTokenizer st = new StringTokenizer(nve, ",");
                        while (st.hasMoreElements()) {
                            tempVector.add(st.nextElement());
                        }
                    }

                    for (int j = i + 1; j < selectBomLines.length; j++) {

                        Vector tempVector1 = new Vector(1, 1);
                        nve = selectBomLines[i].getProperty("bl_all_nves");

                        if (nve != null && nve.length() > 0 && nve.indexOf(',') >= 0) {

                            StringTokenizer st = new StringTokenizer(nve, ",");
                            while (st.hasMoreElements()) {
                                tempVector1.add(st.nextElement());
                            }
                        }
                        if (tempVector.size() == tempVector1.size()) {
                            isValidVector = true;
                            for (int k = 0; k < tempVector1.size(); k++) {
                                if (!tempVector.contains(tempVector1.elementAt(k))) {
                                    isValidVector = false;
                                    break;
                                }
                            }
                        }
                    }

                    if (isValidVector) {
                        isNVEWarningMessage = false;
                        message.append(registry.getString("gmoNVEMessagePrefix", "The selected Usages having "));
                        message.append(registry.getString("usageProduct", "Usage product") + " - ");
                        message.append(selectBomLines[i].getProperty("Usage_Product") + "; ");
                        message.append(registry.getString("modelYear ", "Model year") + " - ");
                        message.append(selectBomLines[i].getProperty("Usage_ModelYear") + "; ");
                        message.append(registry.getString("modelCode", "Model code") + " - ");
                        message.append(selectBomLines[i].getProperty("Usage_ModelCode") + " ");
                        message.append(registry.getString("gmoNVEMessageSuffix", "have same NVEs"));
                        MessageBox.post(message.toString(),
                                registry.getString("GMOInvalidLOU.TITLE", "Restrict invalid Line of Usage"),
                                MessageBox.WARNING);
                    }
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return ready;
    }

    /**
     * No action is taken when the step is performed.
     */
    public void performAction(StepPanelManager stepPanelmanager) throws Exception {
    }

    /**
     * Creates the window once, using archRevRule or, when that is still null, the rule whose name
     * matches the RDV_default_Architecture_Breakdown_RevRule preference; with several matches the
     * last one wins. The window is then reconfigured whenever its top line is missing or belongs
     * to another item than topArch. If creation fails the window stays null and the following
     * steps end in the caught exception.
     */
    public void createBOMWindow() {
        if (bomWindow == null) {
            TCComponentBOMWindow tcComponentBOMWindow = null;
            try {
                TCComponentBOMWindowType typeComponent = (TCComponentBOMWindowType) session
                        .getTypeComponent("BOMWindow");

                if (archRevRule == null) {
                    try {
                        TCPreferenceService prefService = session.getPreferenceService();

                        if (prefService != null) {
                            String revruleName = prefService.getString(0,
                                    "RDV_default_Architecture_Breakdown_RevRule");
                            if (revruleName != null && revruleName.length() > 0) {

                                TCComponentRevisionRule[] rules = RevisionRuleManager
                                        .instance(AIFUtility.getCurrentApplication()).listRules(null);
                                if (rules != null && rules.length > 0) {
                                    for (TCComponentRevisionRule tempRule : rules) {
                                        if (tempRule.toString().equals(revruleName)) {
                                            archRevRule = tempRule;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    catch (TCException e) {
                    }
                }

                tcComponentBOMWindow = typeComponent.create(archRevRule);

            }
            catch (Exception e) {
                e.printStackTrace();
            }
            bomWindow = tcComponentBOMWindow;
        }

        try {
            // Reconfiguring happens only on a change of top architecture, so repeated calls for
            // the same breakdown leave the tree and grdvMode as they are.
            if (bomWindow.getTopBOMLine() == null || bomWindow.getTopBOMLine().getItem() != topArch) {

                TCComponentItemRevision selTopArchRev = (TCComponentItemRevision) archiBreakdownComboBox
                        .getSelectedItem();
                if (selTopArchRev != null) {
                    bomWindow.setWindowTopLine(null, selTopArchRev, null, null);
                }
                else {
                    bomWindow.setWindowTopLine(topArch, null, null, null);
                }

                // Whichever branch ran above, the window's top line ends up taken from topArch.
                bomWindow.setWindowTopLine(topArch, null, null, null);

                // The top line is made the context line for absolute occurrences, and
                // out-of-context and suppressed lines are hidden from the window and so from the
                // tree.
                bomWindow.setAbsoccEditMode(true);
                bomWindow.setAbsoccContextBOMLine(bomWindow.getTopBOMLine());

                bomWindow.setLogicalProperty("show_out_of_context_lines", false);
                bomWindow.showSuppressedOccs(false);

                tree.setRoot(bomWindow.getTopBOMLine());

                AIFComponentContext childs[] = bomWindow.getTopBOMLine().getItemRevision().getSecondary();

                if (childs != null && childs.length > 0) {
                    for (int i = 0; i < childs.length; i++) {
                        Object pObject = childs[i].getContextDisplayName();

                        if (pObject != null && pObject.toString().equals("RDV_appgrp_toplevel_relation")) {
                            grdvMode = true;
                            break;
                        }

                    }
                }

            }
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    /**
     * Gives the type of the selected breakdown's item, or null when nothing is selected or the
     * item cannot be read.
     */
    public Object getArchitectureType() {
        TCComponentItemRevision selTopArchRev = (TCComponentItemRevision) archiBreakdownComboBox.getSelectedItem();
        if (selTopArchRev != null) {
            try {
                return selTopArchRev.getItem().getType();
            }
            catch (Exception exception) {
                exception.printStackTrace();
                return null;
            }
        }
        return null;
    }

    public boolean getValueFromTypePanelOrNot() {
        return fromTypePanel;
    }

    public void setFromTypePanelOrNot(boolean value) {
        fromTypePanel = value;
    }

    /**
     * Casts the selected breakdown's item to an architecture; null when nothing is selected or the
     * read fails, but an item of another class throws ClassCastException.
     */
    public TCComponentArchitecture getArchitecture() {
        TCComponentItemRevision selTopArchRev = (TCComponentItemRevision) archiBreakdownComboBox.getSelectedItem();
        if (selTopArchRev != null) {
            try {
                return (TCComponentArchitecture) selTopArchRev.getItem();
            }
            catch (TCException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * Set only when a tree line is double-clicked.
     */
    protected TCComponentArchitectureRevision getSelectedArchRevision() {
        return archRev;
    }

    /**
     * @return the workspaceObject of type
     *         <code>TCComponentItemRevision</code>
     *         or null if not selected
     **/
    public TCComponentItemRevision getInstallationAssembly() {
        if (parentAssemblyComboBox != null) {
            return (TCComponentItemRevision) parentAssemblyComboBox.getSelectedItem();
        }

        return null;
    }

    /**
     * Clears the ID field and Target combo; the breakdown combo keeps its model.
     */
    public void refreshIDPanel() {
        idField.setText("");
        idField.revalidate();
        idField.repaint();

        archiBreakdownComboBox.setSelectedItem("");
        archiBreakdownComboBox.revalidate();
        archiBreakdownComboBox.repaint();

        parentAssemblyComboBox.removeAllItems();
        parentAssemblyComboBox.revalidate();
        parentAssemblyComboBox.repaint();
    }

    /**
     * Fills the caller's vectors: tempArchVec receives every context breakdown, and the other two
     * receive the breakdowns where the ID resolves and where it does not. Every search goes
     * through populateAssociatedData, so the shared search state is left from the last breakdown
     * in the array. productContextPanel and all three vectors must be non-null.
     */
    public void getArchiBreakdownsAssociatedToAbsOccId(String selectedArchPrefAbsOccId, Vector tempArchVec,
            Vector archBreakdownCompVector, Vector archBreakdownCompWihoutApnVector) {

        InterfaceAIFComponent productContext = productContextPanel.getSelectedProductContext();

        TCComponent ArchiArray[] = null;

        if (productContext != null) {
            ArchiArray = TCUtilities.getContextArchitecture((TCComponentItemRevision) productContext);
        }

        if (ArchiArray == null)
            return;

        for (TCComponent tempCom : ArchiArray) {
            tempArchVec.add(tempCom);
        }

        if (selectedArchPrefAbsOccId == null)
            return;

        for (TCComponent archiComp : ArchiArray) {
            populateAssociatedData(selectedArchPrefAbsOccId, (TCComponentItemRevision) archiComp);

            if (archAPN != null) {
                archBreakdownCompVector.add(archiComp);
            }
            else {
                archBreakdownCompWihoutApnVector.add(archiComp);
            }
        }
    }

    /**
     * Resets archAPN, the Target combo and the three associated vectors, then fills them for
     * searchText within one breakdown revision. A cached entry is reused; otherwise findArch looks
     * up architectures matching the text in the breakdown's item type and getAssociatedData is
     * tried on each until one yields an appearance path node. The result is cached even when empty
     * or after a swallowed exception, so a failed search is not retried for the same key.
     */
    private void populateAssociatedData(String searchText, TCComponentItemRevision archiRev) {
        TCComponentItem componentItem = null;
        try {
            componentItem = archiRev.getItem();
        }
        catch (TCException e1) {
            e1.printStackTrace();
        }

        archAPN = null;

        if (parentAssemblyComboBox != null && parentAssemblyComboBox.getItemCount() > 0)
            parentAssemblyComboBox.removeAllItems();

        apnVector = new Vector();
        iaRevsVector = new Vector();
        nvesVec = new Vector();

        // A null or empty ID ends here with archAPN null and nothing cached.
        if (searchText == null || searchText.equalsIgnoreCase(""))
            return;

        Object args[] = null;
        String hashKey = searchText + archiRev.getUid();

        if (gcIdAssoDataHash.containsKey(hashKey)) {
            Vector assoVect = (Vector) gcIdAssoDataHash.get(hashKey);
            if (assoVect != null && assoVect.size() > 0) {
                apnVector = (Vector) assoVect.elementAt(0);
                iaRevsVector = (Vector) assoVect.elementAt(1);
                nvesVec = (Vector) assoVect.elementAt(2);

                if (apnVector != null && apnVector.size() > 0) {
                    archAPN = (TCComponentMEAppearancePathNode) apnVector.elementAt(0);
                }
            }
        }
        else {
            Object result[] = null;
            try {
                String archTypeRev = componentItem.getType();
                if (archTypeRev != null && archTypeRev.length() > 0) {
                    TCComponentArchitecture arch[] = null;

                    arch = archTypeComponent.findArch(searchText, archTypeRev);
                    if (arch != null && arch.length > 0) {
                        for (TCComponentArchitecture tempArch : arch) {
                            try {
                                archTypeComponent.getAssociatedData(tempArch, archiRev, apnVector, iaRevsVector,
                                        nvesVec);
                                // The first architecture that returns a path node wins; its first
                                // node becomes archAPN.
                                if (apnVector != null && apnVector.size() > 0) {
                                    archAPN = (TCComponentMEAppearancePathNode) apnVector.elementAt(0);
                                    break;
                                }
                            }
                            catch (TCException e) {
                            }
                        }
                    }

                }
            }
            catch (TCException e1) {
            }
            Vector entityVec = new Vector();
            entityVec.addElement(apnVector);
            entityVec.addElement(iaRevsVector);
            entityVec.addElement(nvesVec);
            gcIdAssoDataHash.put(hashKey, entityVec);

        }

    }

    /**
     * Searches the ID in one breakdown; on a match it writes the ID back, refills the Target combo
     * in add mode 0 and queues the tree expansion. A null or empty ID only re-roots the tree, and
     * a null breakdown returns without touching anything.
     */
    protected void getAssociatedDataOfIDPanel(String searchID, TCComponentItemRevision archRev) {
        if (searchID == null || searchID.equalsIgnoreCase("")) {
            if (bomWindow != null) {
                try {
                    tree.setRoot(bomWindow.getTopBOMLine());
                }
                catch (TCException exception1) {
                    exception1.printStackTrace();
                }
            }
            return;
        }

        if (archRev == null)
            return;

        populateAssociatedData(searchID, archRev);
        if (archAPN != null) {
            idField.setText(searchID);

            if (addCmpPanel != null && addCmpPanel.mode == 0) {
                setParentsToPAComboBox();
            }

            setTreePath();
        }

        // setTreePath only queues its work, so this re-rooting runs first and the queued task
        // later rebuilds the path from the new root.
        if (bomWindow != null) {
            try {
                tree.setRoot(bomWindow.getTopBOMLine());
            }
            catch (TCException exception1) {
                exception1.printStackTrace();
            }
        }
    }

    /**
     * On the event thread, resolves archAPN to a BOM line, records it in archLine and expands the
     * tree down to it. bomLineVector holds the line and its ancestors, for top, A, B, line it is
     * [line, B, A]; the loop then loads the root, picks the child for A, loads it, picks B, then
     * the line. When no child matches, the walk stays on the deepest node found. TCException is
     * swallowed and archLine may stay null.
     */
    private void setTreePath() {
        if (archAPN != null) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    try {
                        archLine = bomWindow.getBOMLineFromAppearancePathNode(archAPN, null);

                        if (archLine != null) {
                            bomLineVector.clear();
                            bomLineVector.addElement(archLine);

                            TCComponentBOMLine topLine = bomWindow.getTopBOMLine();
                            // Walks parents by identity until the top line or a null parent, so
                            // the top line itself is never added.
                            for (TCComponentBOMLine tempLine = archLine.parent(); tempLine != null && topLine != null
                                    && tempLine != topLine; tempLine = tempLine.parent()) {
                                bomLineVector.addElement(tempLine);
                            }

                            int size = bomLineVector.size();

                            if (topLine != null && bomLineVector != null && bomLineVector.size() > 0) {
                                tree.setRoot(topLine);

                                AIFTreeNode root = tree.getRootNode();

                                for (int i = 0; i < size; i++) {
                                    tree.loadNode(root, false, -1);
                                    int childCount = root.getChildCount();
                                    Object treeObj = bomLineVector.get(size - 1 - i);

                                    for (int j = 0; j < childCount; j++) {
                                        AIFTreeNode child = (AIFTreeNode) root.getChildAt(j);

                                        // Children are matched by object identity of their
                                        // component, so the ancestors must be the same objects the
                                        // tree loaded from the window.
                                        if (treeObj == ((AIFComponentContext) child.getUserObject()).getComponent()) {
                                            root = child;
                                            break;
                                        }
                                    }
                                }

                                tree.expand(root.getTreePath());
                                tree.setSelectionPath(root.getTreePath());
                                selectedTreeNode = root;
                                storePreviousArchElemID = idField.getText();

                                tree.refresh();
                                tree.validate();
                            }
                        }

                    }
                    catch (TCException tcException) {
                    }
                }
            });
        }
    }

    /**
     * Rebuilds the Target combo from iaRevsVector according to two preferences. If using all
     * installation assemblies is "TRUE" and the condition is "ERROR", an error is posted and the
     * combo stays empty, which keeps isReady false in add mode 0; with "TRUE" and any other
     * condition, every distinct revision is added in order, so [R1, R2, R1] gives R1, R2;
     * otherwise only the first revision is offered. The new model is swapped in later on the event
     * thread.
     */
    @SuppressWarnings("unchecked")
    private void setParentsToPAComboBox() {
        if (parentAssemblyComboBox.getItemCount() > 0) {
            parentAssemblyComboBox.removeAllItems();
        }

        if (iaRevsVector == null || iaRevsVector.size() <= 0) {
            return;
        }

        try {
            TCPreferenceService prefService = session.getPreferenceService();
            String useAllInstallationAssemblies = prefService.getString(4,
                    "ArchitectureModeler_use_all_installation_assemblies");
            String multipleAssemblyCondition = prefService.getString(4,
                    "ArchitectureModeler_multiple_installation_assemblies_condition");
            final DefaultComboBoxModel finalIAComboModel = new DefaultComboBoxModel();

            if (useAllInstallationAssemblies != null && useAllInstallationAssemblies.equalsIgnoreCase("TRUE")) {
                if (multipleAssemblyCondition != null && multipleAssemblyCondition.equalsIgnoreCase("ERROR")) {
                    MessageBox.post(registry.getString("unableMultipleIAsOption",
                            "You are unable to proceed as you have opted for multiple Parent Assemblies"),
                            registry.getString("addDesignTitle", "Add Design to Product..."), MessageBox.ERROR);

                    return;
                }
                else {
                    Vector iaVector = new Vector();
                    for (int iaCount = 0; iaCount < iaRevsVector.size(); iaCount++) {
                        TCComponentItemRevision instAssemRev = (TCComponentItemRevision) iaRevsVector
                                .elementAt(iaCount);
                        if (!iaVector.contains(instAssemRev)) {
                            finalIAComboModel.addElement(instAssemRev);
                            iaVector.addElement(instAssemRev);
                        }
                    }
                }
            }
            else {
                finalIAComboModel.addElement(iaRevsVector.elementAt(0));
            }

            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    parentAssemblyComboBox.setModel(finalIAComboModel);
                    parentAssemblyComboBox.revalidate();
                    parentAssemblyComboBox.repaint();
                    parentAssemblyComboBox.updateUI();
                }
            });
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Derives the generic ID from the chosen item revision: the item type of the first context
     * breakdown names a preference "<type>_generic_id_mapping", whose values are passed as
     * property names to askCompositeProperties, and the first returned value is used; type "X"
     * reads "X_generic_id_mapping". Returns null when there is no breakdown, the preference is
     * empty, no item revision is chosen or a call fails.
     */
    private String getGenericMappingIDValue() {

        TCComponent[] ArchiArray1 = TCUtilities
                .getContextArchitecture((TCComponentItemRevision) productContextPanel.getSelectedProductContext());
        String genericMappingIdentity = null;
        try {
            if (ArchiArray1 != null && ArchiArray1.length > 0) {
                if (ArchiArray1 == null || ArchiArray1.length < 1) {
                    return null;
                }
                String objectType = ((TCComponentItemRevision) ArchiArray1[0]).getItem().getType();
                if (objectType != null && objectType.length() >= 0) {
                    String preferenceName = objectType + "_generic_id_mapping";
                    String[] argouments = session.getPreferenceService()
                            .getStringArray(0, preferenceName);
                    if (argouments != null && argouments.length > 0) {
                        TCComponentItemRevision itemRevision = itemPanel.getItemRevision();
                        if (itemRevision != null) {
                            String[] propertyValue = session.getRDVService().askCompositeProperties(itemRevision,
                                    argouments);
                            if (propertyValue != null && propertyValue.length > 0) {
                                genericMappingIdentity = propertyValue[0];
                            }
                        }
                    }
                }
            }
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
        return genericMappingIdentity;
    }

    /**
     * Shows an error and leaves the combo untouched when the array is empty. Otherwise, on the
     * event thread (directly or through invokeAndWait), it installs a new model, selects
     * topArchRev when given or keeps the first entry, sets topArch and calls createBOMWindow.
     * JComboBox.setSelectedItem notifies action listeners, so refreshBOMWindow runs in that path
     * and clears the ID field and Target combo before createBOMWindow.
     */
    private void fillArchiBreakdownComboBox(final TCComponent[] finalArchiBreakdownArray,
            final TCComponent topArchRev)
    {
        if (finalArchiBreakdownArray == null || finalArchiBreakdownArray.length == 0) {
            MessageBox.post(registry.getString("noArchBreakdownFound", "No Architecture Breakdown found\nCan not procced"), registry.getString("addDesignTitle", "Add Design to Product..."), MessageBox.ERROR);
            return;
        }

        Runnable fillRunnable = new Runnable() {
            public void run() {
                DefaultComboBoxModel compboxModel = new DefaultComboBoxModel();
                compboxModel = new DefaultComboBoxModel(finalArchiBreakdownArray);
                archiBreakdownComboBox.setModel(compboxModel);
                archiBreakdownComboBox.revalidate();
                archiBreakdownComboBox.repaint();

                try {
                    if (topArchRev != null) {
                        archiBreakdownComboBox.setSelectedItem(topArchRev);

                        topArch = (TCComponentArchitecture) ((TCComponentItemRevision) topArchRev).getItem();
                    }
                    else if (finalArchiBreakdownArray != null && finalArchiBreakdownArray.length > 0) {
                        // Without a preferred revision the first entry's item becomes topArch;
                        // that entry must be an architecture revision or the cast throws.
                        topArch = (TCComponentArchitecture) ((TCComponentArchitectureRevision) finalArchiBreakdownArray[0])
                                .getItem();
                    }
                }
                catch (TCException e)
                {
                    e.printStackTrace();
                }

                createBOMWindow();
            }
        };
        if (SwingUtilities.isEventDispatchThread()) {
            fillRunnable.run();
        }
        else {
            try {
                SwingUtilities.invokeAndWait(fillRunnable);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Set by a double-click or by setTreePath, and cleared when a non-Enter key is typed.
     */
    public TCComponentBOMLine getArchLine() {
        return archLine;
    }

    /**
     * In grdv mode with usage lines it returns the expressions of the selected usage lines and,
     * when the checkbox is enabled and ticked, appends manualNVEs after them: two from lines plus
     * one manual give an array of three in that order. Otherwise it returns nvesVec as an array.
     * In grdv mode with nothing selected and the box not ticked it returns null.
     */
    protected TCComponentNamedVariantExpression[] getNVEs() {
        TCComponentNamedVariantExpression[] archNVES = null;

        if (grdvMode && isArchHaveLOUs()) {
            archNVES = getNVEsOfLOUs(forSelectedLOUs);

            if (showManualNVEs.isEnabled() && showManualNVEs.isSelected()) {
                TCComponentNamedVariantExpression[] nves = null;
                int len = 0;
                if (archNVES != null)
                    len = archNVES.length;

                nves = new TCComponentNamedVariantExpression[len + manualNVEs.size()];

                int count = 0;
                if (archNVES != null) {
                    for (count = 0; count < archNVES.length; count++) {
                        nves[count] = archNVES[count];
                    }
                }
                for (int i = 0; i < manualNVEs.size(); i++) {
                    nves[count] = (TCComponentNamedVariantExpression) manualNVEs.elementAt(i);
                    count++;
                }

                return nves;
            }
        }
        else {
            archNVES = (TCComponentNamedVariantExpression[]) nvesVec
                    .toArray(new TCComponentNamedVariantExpression[nvesVec.size()]);
        }

        return archNVES;
    }

    /**
     * Returns null when there is no table or no selected row, even for forAllLOUs. forAllLOUs uses
     * every row, any other value only the selected rows, and askUsageNVEs turns those lines into
     * expressions. On failure the message is shown and the value from the previous call is
     * returned.
     */
    protected TCComponentNamedVariantExpression[] getNVEsOfLOUs(int isForAllOrSelectedLOUs) {
        if (lineOfUsageTable == null || lineOfUsageTable.getSelectedRowCount() == 0)
            return null;

        InterfaceAIFComponent[] tcInterfaceAIFComponent = null;

        if ((lineOfUsageTable.getSelectedRowCount() != 0) && (isForAllOrSelectedLOUs != forAllLOUs)) {
            tcInterfaceAIFComponent = lineOfUsageTable.getSelectedComponents();
        }
        else {
            tcInterfaceAIFComponent = new InterfaceAIFComponent[lineOfUsageTable.getRowCount()];

            // retrieve all the LOU's for the particular architecture
            for (int i = 0; i < lineOfUsageTable.getRowCount(); i++) {
                tcInterfaceAIFComponent[i] = lineOfUsageTable.getRowComponent(i);
            }
        }

        try {
            if (tcInterfaceAIFComponent != null && tcInterfaceAIFComponent.length > 0) {
                TCComponentBOMLine[] selectedRowBomLines = new TCComponentBOMLine[tcInterfaceAIFComponent.length];
                for (int i = 0; i < tcInterfaceAIFComponent.length; i++) {
                    selectedRowBomLines[i] = (TCComponentBOMLine) tcInterfaceAIFComponent[i];
                }
                nvesFromLOU = archTypeComponent.askUsageNVEs(tcInterfaceAIFComponent.length, selectedRowBomLines);
            }
        }
        catch (Exception ex) {
            MessageBox.post(ex);
            ex.printStackTrace();
        }
        return nvesFromLOU;
    }

    /**
     * Repeats the search for the raw field text, then asks the server for the usage lines of
     * archAPN in the window, using the chosen item revision, or in the replace flow without
     * itemPanel the revisions of the lines being replaced. Both usage vectors are cleared first,
     * and isArchHaveLOUs ends true exactly when total lines came back.
     */
    protected void getLOUs(TCComponentItemRevision selectedArchRev) {
        try {
            isArchHaveLOUs = false;

            // Populate archAPN first and then call askUsageLines
            populateAssociatedData(idField.getText(), selectedArchRev);
            TCComponentItemRevision productItems[] = null;
            if (addCmpPanel != null || replaceCmpPanel != null) {
                if (itemPanel != null) {
                    productItems = new TCComponentItemRevision[1];
                    productItems[0] = itemPanel.getItemRevision();
                }
                else if (replaceCmpPanel != null) {
                    TCComponentBOMLine[] bomLines = replaceCmpPanel.bomLinesToBeReplaced;
                    productItems = new TCComponentItemRevision[bomLines.length];
                    for (int i = 0; i < bomLines.length; i++) {
                        productItems[i] = bomLines[i].getItemRevision();
                    }
                }
            }

            if (matchedUsagesVector.size() > 0)
                matchedUsagesVector.clear();

            if (totalUsagesVector.size() > 0)
                totalUsagesVector.clear();

            if (bomWindow != null && archAPN != null)
                archTypeComponent.askUsageLines(bomWindow, archAPN, productItems.length, productItems,
                        matchedUsagesVector, totalUsagesVector);
        }
        catch (Exception exception) {
            MessageBox.post(exception);
            exception.printStackTrace();
        }

        if (totalUsagesVector != null && totalUsagesVector.size() > 0)
            isArchHaveLOUs = true;
    }

    // add all the LOU's in to the table
    protected void populateLineOfUsageTable() {
        indexOfLOUsFromTableDisplayedPreviously = null;

        if (matchedUsagesVector.size() > 0) {
            addRowsToLineOfUsageTable(matchedUsagesVector);
            totalLOUButton.setEnabled(true);
            infoLabel.setText(matchedUsagesVector.size() + " " + registry.getString("matchedFound"));
        }
        else if (totalUsagesVector.size() > 0) {
            addRowsToLineOfUsageTable(totalUsagesVector);
            totalLOUButton.setEnabled(false);

            if (matchedUsagesVector.size() > 0) {
                matchedLOUButton.setEnabled(true);
            }

            infoLabel.setText(totalUsagesVector.size() + " " + registry.getString("totalFound"));
        }

        if (lineOfUsageTable.getRowCount() > 0) {
            try {
                if (this.selectedLOU != null) {
                    for (TCComponentBOMLine bomline : this.selectedLOU) {
                        String lou = bomline.getProperty("bl_occurrence");
                        for (int i = 0; i < lineOfUsageTable.getRowCount(); i++) {
                            TCComponentBOMLine templine = (TCComponentBOMLine) lineOfUsageTable.getRowComponent(i);
                            String tempLou = templine.getProperty("bl_occurrence");
                            // Only the first row with an equal bl_occurrence is selected for each
                            // preselected line.
                            if (lou.equals(tempLou)) {
                                lineOfUsageTable.getSelectionModel().addSelectionInterval(i, i);
                                break;
                            }
                        }
                    }
                }
                else
                    lineOfUsageTable.setSelected(lineOfUsageTable.getRowLines(new int[1]));
            }
            catch (Exception exception) {
                exception.printStackTrace();
            }

            // setting the value of stored archElement ID to newly searched
            // element
            storePreviousArchElemID = idField.getText().trim();
            lineOfUsagesPanel.setVisible(true);
            lineOfUsagesButtonPanel.setVisible(true);
            treePanel.setVisible(false);
            findButton.setSelected(false);
        }

        // Check and see if there are "Manual NVEs"
        enableShowManualNVEs();

    }

    /**
     * Collects into manualNVEs the expressions of the search result that none of the total usage
     * lines use, without duplicates; with nvesVec [N1, N2, N3] and used [N2] it becomes [N1, N3].
     * The checkbox is enabled exactly when the list is not empty. A failed usage query counts as
     * no used expressions.
     */
    private void enableShowManualNVEs() {

        TCComponentBOMLine[] totalLines = null;
        TCComponentNamedVariantExpression[] nvesOfTotalLine = null;

        totalLines = new TCComponentBOMLine[totalUsagesVector.size()];
        for (int k = 0; k < totalUsagesVector.size(); k++) {
            totalLines[k] = (TCComponentBOMLine) totalUsagesVector.elementAt(k);
        }

        try {
            nvesOfTotalLine = archTypeComponent.askUsageNVEs(totalUsagesVector.size(), totalLines);
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }

        Vector usedNves = new Vector(1, 1);
        if (nvesOfTotalLine != null) {
            for (TCComponentNamedVariantExpression nve : nvesOfTotalLine) {
                usedNves.addElement(nve);
            }
        }

        TCComponentNamedVariantExpression[] nvesVecArray = (TCComponentNamedVariantExpression[]) nvesVec
                .toArray(new TCComponentNamedVariantExpression[nvesVec.size()]);

        manualNVEs.clear();

        if (usedNves != null && nvesVecArray != null) {

            for (TCComponentNamedVariantExpression nve : nvesVecArray) {
                if (!usedNves.contains(nve) && !manualNVEs.contains(nve)) {
                    manualNVEs.addElement(nve);
                }
            }
        }

        if (manualNVEs.size() > 0) {
            showManualNVEs.setEnabled(true);
        }
        else {
            showManualNVEs.setEnabled(false);
        }
    }

    // add line of usage bomlines to usage tree table if user clicks the
    // matchedLOUButton or total button
    protected void addRowsToLineOfUsageTable(Vector selectedBomLinesVector) {
        InterfaceAIFComponent[] prevSelectedComps = null;
        if (lineOfUsageTable != null && lineOfUsageTable.getRowCount() > 0) {
            if (lineOfUsageTable.getSelected() != null) {
                prevSelectedComps = lineOfUsageTable.getSelectedComponents();
            }
        }

        if (lineOfUsageTable.getRowCount() > 0) {
            lineOfUsageTable.removeAllRows();
        }

        for (int i = 0; i < selectedBomLinesVector.size(); i++) {
            try {
                TCComponentBOMLine bomLine = (TCComponentBOMLine) selectedBomLinesVector.elementAt(i);
                lineOfUsageTable.addRow(bomLine);
            }
            catch (Exception exception) {
                MessageBox.post(exception);
                exception.printStackTrace();
            }
        }

        if (prevSelectedComps != null) {
            InterfaceAIFComponent tempComp;
            for (int u = 0; u < lineOfUsageTable.getRowCount(); u++) {
                tempComp = lineOfUsageTable.getRowComponent(u);
                for (int r = 0; r < prevSelectedComps.length; r++) {
                    if (prevSelectedComps[r] == tempComp) {
                        lineOfUsageTable.getSelectionModel().addSelectionInterval(u, u);
                    }
                }

            }

        }
    }

    protected boolean isArchHaveLOUs() {
        return isArchHaveLOUs;
    }

    @SuppressWarnings("unchecked")
    protected void invokeNVEWarningMessage() {

        String previousUsageProduct = null;
        String previousUsageModelYear = null;
        String previousUsageModelCode = null;

        try {
            InterfaceAIFComponent[] tcInterfaceAIFComponent = null;
            int[] selectedRows = lineOfUsageTable.getSelectedRows();
            tcInterfaceAIFComponent = new InterfaceAIFComponent[selectedRows.length];

            // retrieve all the selected LOU's from TABLE
            for (int i = 0; i < selectedRows.length; i++) {
                tcInterfaceAIFComponent[i] = lineOfUsageTable.getRowComponent(selectedRows[i]);
            }

            TCComponentBOMLine[] selectBomLines = new TCComponentBOMLine[tcInterfaceAIFComponent.length];
            for (int i = 0; i < tcInterfaceAIFComponent.length; i++) {
                selectBomLines[i] = (TCComponentBOMLine) tcInterfaceAIFComponent[i];
            }

            StringBuffer sb = new StringBuffer();

            for (int i = 0; i < selectBomLines.length - 1; i++) {
                boolean isValidVector = false;

                Vector mainAllNves = new Vector();
                String nves = selectBomLines[i].getProperty("bl_all_nves");

                if (nves != null && nves.length() > 0) {
                    if (nves.indexOf(',') >= 0) {
                        StringTokenizer st = new StringTokenizer(nves, ",");
                        while (st.hasMoreElements()) {
                            mainAllNves.add(st.nextElement());
                        }
                    }

                    for (int j = i + 1; j < selectBomLines.length; j++) {

                        Vector mainAllNves1 = new Vector();
                        String nves1 = selectBomLines[j].getProperty("bl_all_nves");

                        if (nves1 != null && nves1.length() > 0) {
                            if (nves1.indexOf(',') >= 0) {
                                StringTokenizer st = new StringTokenizer(nves1, ",");
                                while (st.hasMoreElements()) {
                                    mainAllNves1.add(st.nextElement());
                                }
                            }

                            if (mainAllNves.isEmpty() || mainAllNves1.isEmpty()) {
                                if (nves.equals(nves1) && mainAllNves1.isEmpty())
                                    isValidVector = true;
                            }
                            else if (mainAllNves.size() == mainAllNves1.size()) {
                                isValidVector = true;
                                for (int k = 0; k < mainAllNves1.size(); k++) {
                                    if (!mainAllNves.contains(mainAllNves1.elementAt(k))) {
                                        isValidVector = false;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }

                // A line with the same product, model year and model code as the one warned about
                // last is not warned again.
                if (previousUsageProduct != null && previousUsageProduct.equals(selectBomLines[i].getProperty("Usage_Product"))
                        && previousUsageModelYear.equals(selectBomLines[i].getProperty("Usage_ModelYear"))
                        && previousUsageModelCode.equals(selectBomLines[i].getProperty("Usage_ModelCode")))
                {
                    isValidVector = false;
                }

                if (isValidVector) {

                    sb.setLength(0);
                    sb.append(registry.getString("gmoNVEMessagePrefix", "The selected Usages having "));
                    sb.append(registry.getString("usageProduct", "Usage product") + " - ");
                    sb.append(selectBomLines[i].getProperty("Usage_Product") + "; ");
                    sb.append(registry.getString("modelYear ", "Model year") + " - ");
                    sb.append(selectBomLines[i].getProperty("Usage_ModelYear") + "; ");
                    sb.append(registry.getString("modelCode", "Model code") + " - ");
                    sb.append(selectBomLines[i].getProperty("Usage_ModelCode") + " ");
                    sb.append(registry.getString("gmoNVEMessageSuffix", "have same NVEs"));
                    MessageBox.post(sb.toString(),
                            registry.getString("GMOInvalidLOU.TITLE", "Restrict invalid Line of Usage"), MessageBox.WARNING);

                    previousUsageProduct = selectBomLines[i].getProperty("Usage_Product");
                    previousUsageModelYear = selectBomLines[i].getProperty("Usage_ModelYear");
                    previousUsageModelCode = selectBomLines[i].getProperty("Usage_ModelCode");

                    indexOfLOUsFromTableDisplayedPreviously = null;
                    indexOfLOUsFromTableDisplayedPreviously = lineOfUsageTable.getSelectedRows();
                    isNVEWarningMessageDisplayedOnce = true;
                }
            }
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * The box counts as selected only while it is also enabled, which needs at least one manual
     * expression.
     */
    protected boolean isManualNVECheckboxSelected() {
        if (showManualNVEs != null && showManualNVEs.isEnabled()) {
            return showManualNVEs.isSelected();
        }
        return false;
    }

    /**
     * If the confirmed ID is unchanged, still valid and a result view is visible, it only toggles
     * between tree and usage table, or after a back/next move keeps the view and resets that
     * marker, and returns. Otherwise it rebuilds the result: a valid ID loads usage lines in grdv
     * mode and shows the table when there are any, else the tree; an invalid ID clears the table
     * and shows the tree after a search.
     */
    public void displayPanel() {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        if (storePreviousArchElemID != null && storePreviousArchElemID.trim().length() > 0) {
            if (getSelectedID() != null && getSelectedID().length() > 0
                    && getSelectedID().equals(storePreviousArchElemID.trim()) && validateValue()) {
                if (treePanel.isVisible() || lineOfUsagesPanel.isVisible()) {
                    if (productContextPanel != null
                            && !productContextPanel.getIsFromBackOrNextOperationToSelectComponentIDPanel()) {
                        if (treePanel.isVisible()) {
                            if (isArchHaveLOUs()) {
                                treePanel.setVisible(false);
                                lineOfUsagesPanel.setVisible(true);
                                lineOfUsagesButtonPanel.setVisible(true);
                            }
                        }
                        else if (lineOfUsagesPanel.isVisible()) {
                            if (isArchHaveLOUs()) {
                                lineOfUsagesPanel.setVisible(false);
                                lineOfUsagesButtonPanel.setVisible(false);
                                treePanel.setVisible(true);
                                if (tree != null && selectedTreeNode != null)
                                    tree.setSelectionPath(selectedTreeNode.getTreePath());
                            }
                        }
                    }
                    else if (productContextPanel != null) {
                        productContextPanel.setIsFromBackOrNextOperationToSelectComponentIDPanel(false);
                    }
                    return;
                }
            }
        }

        if (validateValue()) {
            // Component.isValid reports layout validity, not visibility, so this search runs only
            // while the tree panel still needs a layout pass.
            if (!treePanel.isValid()) {
                getAssociatedDataOfIDPanel(getSelectedID(),
                        (TCComponentItemRevision) archiBreakdownComboBox.getSelectedItem());
                treePanel.setVisible(true);
            }

            if (grdvMode) {
                getLOUs((TCComponentItemRevision) archiBreakdownComboBox.getSelectedItem());
            }

            if (isArchHaveLOUs) {
                populateLineOfUsageTable();
                treePanel.setVisible(false);
                lineOfUsagesPanel.setVisible(true);
                lineOfUsagesButtonPanel.setVisible(true);
                // In the add flow the Target combo is refilled from the assemblies of the search
                // just repeated by getLOUs.
                if (addCmpPanel != null)
                    setParentsToPAComboBox();
            }
            else {
                if (showManualNVEs != null) {
                    showManualNVEs.setEnabled(false);
                }
                if (lineOfUsageTable != null) {
                    lineOfUsageTable.removeAllRows();
                }
                lineOfUsagesPanel.setVisible(false);
                lineOfUsagesButtonPanel.setVisible(false);

                // setting the value of stored archElement ID to newly
                // searched element
                storePreviousArchElemID = getSelectedID();
                getAssociatedDataOfIDPanel(getSelectedID(),
                        (TCComponentItemRevision) archiBreakdownComboBox.getSelectedItem());
                treePanel.setVisible(true);
            }
        }
        else {
            // The search still runs for an invalid ID, so a match in the tree can become
            // selectable before validation succeeds.
            findButton.setSelected(false);
            lineOfUsagesPanel.setVisible(false);
            lineOfUsagesButtonPanel.setVisible(false);

            // setting the value of stored archElement ID to newly searched
            // element
            storePreviousArchElemID = getSelectedID();
            getAssociatedDataOfIDPanel(getSelectedID(), (TCComponentItemRevision) archiBreakdownComboBox.getSelectedItem());
            treePanel.setVisible(true);
        }
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
}
