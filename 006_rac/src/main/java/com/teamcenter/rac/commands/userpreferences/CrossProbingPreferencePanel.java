/*
 * Builds the cross-probing user-preferences panel with three sections. The first sets a traversal
 * depth (search all, or a typed level) and has an indirect tracelink report checkbox. The second
 * offers three exclusive traversal-type choices. The third is a dual-list picker that copies
 * relation types from an allowed list into a sorted selected list. The constructor lays out the
 * widgets, then readPreferences loads stored values into them and appends each starting value to
 * initialPreferences. savePreferences turns widget state back into name/value pairs in
 * vectorToSave, except the selected relation types, which it writes straight to the preference
 * service; afterSavePreferences reloads the panel when cache files are deleted.
 */
package com.teamcenter.rac.commands.userpreferences;

import com.teamcenter.rac.common.TCUtilities;
import com.teamcenter.rac.common.create.DisplayTypeInfo;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.FilterDocument;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.SplitPane;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.iTextField;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

/**
 * The widget fields are shared by the builder methods, readPreferences and savePreferences, so the
 * builders must run before readPreferences, which dereferences every one of them.
 */
public class CrossProbingPreferencePanel extends AbstractPreferencesPanel
{
    /**
     * savePreferences reads the action command of the chosen button in each group to decide the
     * stored value, so each button's action command must stay equal to its label text.
     */
    private ButtonGroup m_relationTraversalDepthGroup;
    private ButtonGroup m_relationTraversalTypeGroup;
    private JRadioButton m_primaryComponentButton;
    private JRadioButton m_secondaryComponentButton;
    private JRadioButton m_bothComponentButton;
    /**
     * Left-hand list of every allowed type; after readPreferences its rows are DisplayTypeInfo
     * objects in sorted order.
     */
    private JList m_allowedRelationList;
    private JList m_selectedRelationList;
    private JButton m_addRelButton;
    private JButton m_removeRelButton;
    private JButton m_addAllRels;
    private JButton m_removeAllRels;
    /**
     * Depth level entry, editable and enabled only while the explicit-depth button is chosen.
     */
    private iTextField m_enterLevelText;
    private static final String CROSSPROBING_RELATION_DEPTH_TRAVERSAL = "CrossProbing_RelationDepthTraversal";
    private static final String CROSSPROBING_RELATION_TRAVERSAL_TYPE = "CrossProbing_RelationTraversalType";
    private static final String CROSSPROBING_ALLOWED_RELATION_TYPES = "CrossProbing_AllowedRelationTypes";
    private static final String CROSSPROBING_SELECTION_RELATION_TYPES = "CrossProbing_SelectedRelationTypes";
    private static final String INDIRECT_TRACELINK_REPORT_PREF = "Indirect_Tracelink_Report";
    private JCheckBox m_indirectTraceReportCheckBox;
    private JRadioButton m_searchAllButton;
    private JRadioButton m_enterDepthLevelButton;
    /**
     * Allowed types resolved to display info and sorted once here; it stays null when the
     * preference is empty or resolution throws, and readPreferences then leaves both lists empty.
     */
    private List<DisplayTypeInfo> m_relationTypes;
    
    /**
     * Order matters: readPreferences writes into buttons, lists and the text field that
     * setPropertyPanel creates, so swapping these calls would dereference null fields.
     */
    public CrossProbingPreferencePanel(final TCSession session) {
        super(session);
        setPropertyPanel();
        readPreferences();
    }
    
    protected void setPropertyPanel() {
        setLayout(new VerticalLayout());
        // getPreferenceValues returns the names already sorted, or null when the preference has no
        // values, which skips resolution entirely.
        final String[] allowedRelationTypes = getPreferenceValues("CrossProbing_AllowedRelationTypes");
        if (allowedRelationTypes != null && allowedRelationTypes.length > 0) {
            try {
                m_relationTypes = TCUtilities.getDisplayTypeInfoFromTypeNames(getSession(), allowedRelationTypes);
                if (m_relationTypes != null && !m_relationTypes.isEmpty()) {
                    // Sorting uses DisplayTypeInfo's natural ordering; this order fixes the row
                    // order of the allowed list and the order in which readPreferences fills the
                    // selected list.
                    Collections.sort(m_relationTypes);
                }
            }
            catch (TCException tcexception) {
                // A failed lookup is only logged; the panel is still built, just with nothing to
                // offer in the relation lists.
                final Logger logger = Logger.getLogger(CrossProbingPreferencePanel.class);
                logger.error(tcexception.getLocalizedMessage(), tcexception);
            }
        }
        // Stacks the depth, traversal-type and relation sections top to bottom, each bound to the
        // top-left.
        final JPanel mainPanel = new JPanel(new VerticalLayout(5, 10, 10, 10, 10));
        final JPanel relationTraversalDepth = buildRelationTraversalDepthPanel();
        mainPanel.add("top.bind.left.top", relationTraversalDepth);
        final JPanel tracelinkPanel = buildRelationTraversalTypePanel();
        mainPanel.add("top.bind.left.top", tracelinkPanel);
        final JPanel relationPanel = buildCrossProbingRelationPanel();
        mainPanel.add("top.bind.left.top", relationPanel);
        add("Center", mainPanel);
    }
    
    /**
     * Lays out a four-row grid: label with search-all button, the explicit-depth button, the
     * numeric level field, and the indirect tracelink label with its checkbox.
     */
    private JPanel buildRelationTraversalDepthPanel() {
        final JPanel relationTraversalDepthPanel = new JPanel(new VerticalLayout(2, 10, 10, 10, 10));
        relationTraversalDepthPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), r.getString("relationDepthTraversal.LABEL")));
        final JLabel relationTraversalDepthLabel = new JLabel(r.getString("relationDepthTraversal.LABEL"));
        this.linkComponentToPref(relationTraversalDepthLabel, "CrossProbing_RelationDepthTraversal");
        final JPanel relationTraversalDepthValuesPanel = new JPanel();
        relationTraversalDepthValuesPanel.setLayout(new PropertyLayout(5, 5, 2, 5, 5, 5));
        (this.m_searchAllButton = new JRadioButton(r.getString("searchAll.LABEL"))).setActionCommand(r.getString("searchAll.LABEL"));
        this.linkComponentToPref(this.m_searchAllButton, "CrossProbing_RelationDepthTraversal");
        // Choosing search-all locks the level field; any typed value stays visible but
        // savePreferences stores -1 for this button regardless.
        this.m_searchAllButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                CrossProbingPreferencePanel.this.m_enterLevelText.setEditable(false);
                CrossProbingPreferencePanel.this.m_enterLevelText.setEnabled(false);
            }
        });
        // Blank spacer label for the first column, indenting the depth button and level field
        // beneath the search-all button.
        final JLabel lb_indentation = new JLabel("  ");
        (this.m_enterDepthLevelButton = new JRadioButton(r.getString("enterDepthLevel.LABEL"))).setActionCommand(r.getString("enterDepthLevel.LABEL"));
        this.linkComponentToPref(this.m_enterDepthLevelButton, "CrossProbing_RelationDepthTraversal");
        this.m_enterDepthLevelButton.setToolTipText(r.getString("enterLevelText.TOOLTIP"));
        // Choosing an explicit depth unlocks the level field so a number can be typed.
        this.m_enterDepthLevelButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                CrossProbingPreferencePanel.this.m_enterLevelText.setEditable(true);
                CrossProbingPreferencePanel.this.m_enterLevelText.setEnabled(true);
            }
        });
        (this.m_relationTraversalDepthGroup = new ButtonGroup()).add(this.m_searchAllButton);
        this.m_relationTraversalDepthGroup.add(this.m_enterDepthLevelButton);
        relationTraversalDepthValuesPanel.add("1.1.left.top.preferred.preferred", relationTraversalDepthLabel);
        relationTraversalDepthValuesPanel.add("1.2.left.top.preferred.preferred", this.m_searchAllButton);
        relationTraversalDepthValuesPanel.add("2.1.left.top.preferred.preferred", lb_indentation);
        relationTraversalDepthValuesPanel.add("2.2.right.top.preferred.preferred", this.m_enterDepthLevelButton);
        final String m_encoding = TCSession.getServerEncodingName(this.getSession());
        // The document is built from the decimal digit characters and the server encoding, with
        // negative values turned off, to restrict what the level field accepts.
        final FilterDocument numericDocument = new FilterDocument("0123456789", 2, m_encoding);
        numericDocument.setNegativeAccepted(false);
        (this.m_enterLevelText = new iTextField(numericDocument, "", 32, 4096, false, null)).setOpaque(true);
        this.linkComponentToPref(this.m_enterLevelText, "CrossProbing_RelationDepthTraversal");
        this.m_enterLevelText.setToolTipText(r.getString("enterLevelText.TOOLTIP"));
        this.m_enterLevelText.setVisible(true);
        // After each key release, an editable field whose value parses to 0 is cleared. Typing 0
        // or 00 parses to 0 and empties the field; empty or unparsable text leaves numText at its
        // initial 0 and is cleared too, so zero is never kept as a depth.
        this.m_enterLevelText.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(final KeyEvent evt) {
                if (CrossProbingPreferencePanel.this.m_enterLevelText.isEditable()) {
                    final String text = CrossProbingPreferencePanel.this.m_enterLevelText.getText();
                    int numText = 0;
                    try {
                        numText = Integer.parseInt(text);
                    }
                    catch (NumberFormatException ex) {}
                    if (numText == 0) {
                        CrossProbingPreferencePanel.this.m_enterLevelText.setText("");
                    }
                }
            }
        });
        relationTraversalDepthValuesPanel.add("3.1.left.top.preferred.preferred", lb_indentation);
        relationTraversalDepthValuesPanel.add("3.2.right.top.preferred.preferred", this.m_enterLevelText);
        // The checkbox mirrors a preference stored as the text true or false.
        this.m_indirectTraceReportCheckBox = new JCheckBox(r.getString("indirectTracelinkMode.ON"));
        this.linkComponentToPref(this.m_indirectTraceReportCheckBox, "Indirect_Tracelink_Report");
        final JLabel m_indirectTracelinkLabel = new JLabel(r.getString("indirectTracelinkMode.LABEL"));
        this.linkComponentToPref(m_indirectTracelinkLabel, "Indirect_Tracelink_Report");
        relationTraversalDepthValuesPanel.add("4.1.right.top.preferred.preferred", m_indirectTracelinkLabel);
        relationTraversalDepthValuesPanel.add("4.2.right.top.preferred.preferred", this.m_indirectTraceReportCheckBox);
        relationTraversalDepthPanel.add("1.1.LEFT.TOP", relationTraversalDepthValuesPanel);
        return relationTraversalDepthPanel;
    }
    
    /**
     * Three exclusive buttons whose action commands equal their labels; savePreferences maps
     * primary to 1, secondary to 2 and both to 0.
     */
    private JPanel buildRelationTraversalTypePanel() {
        this.m_primaryComponentButton = new JRadioButton(r.getString("primaryComponent"));
        this.m_primaryComponentButton.setActionCommand(r.getString("primaryComponent"));
        this.m_secondaryComponentButton = new JRadioButton(r.getString("secondaryComponent"));
        this.m_secondaryComponentButton.setActionCommand(r.getString("secondaryComponent"));
        this.m_bothComponentButton = new JRadioButton(r.getString("bothComponent"));
        this.m_bothComponentButton.setActionCommand(r.getString("bothComponent"));
        (this.m_relationTraversalTypeGroup = new ButtonGroup()).add(this.m_primaryComponentButton);
        this.m_relationTraversalTypeGroup.add(this.m_secondaryComponentButton);
        this.m_relationTraversalTypeGroup.add(this.m_bothComponentButton);
        final JPanel tracelinkPanel = new JPanel(new VerticalLayout());
        tracelinkPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), r.getString("relationTraversalType.LABEL")));
        tracelinkPanel.add("top.nobind.left.top", this.m_primaryComponentButton);
        tracelinkPanel.add("top.nobind.left.top", this.m_secondaryComponentButton);
        tracelinkPanel.add("top.nobind.left.top", this.m_bothComponentButton);
        // The preference link is attached to the enclosing panel rather than to each radio button.
        this.linkComponentToPref(tracelinkPanel, "CrossProbing_RelationTraversalType");
        return tracelinkPanel;
    }
    
    /**
     * Builds the dual-list picker: allowed types on the left beside the four move buttons,
     * selected types on the right, inside a split pane.
     */
    private JPanel buildCrossProbingRelationPanel() {
        // Placeholder model only; readPreferences swaps in freshly filled models for both lists.
        final DefaultListModel allowedFiles = new DefaultListModel();
        (this.m_allowedRelationList = new JList(allowedFiles)).setCellRenderer(new ExcludeListCellRenderer());
        this.m_allowedRelationList.setVisibleRowCount(10);
        // Any highlight change in the allowed list re-evaluates which move buttons are enabled.
        this.m_allowedRelationList.addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(final ListSelectionEvent e) {
                CrossProbingPreferencePanel.this.validateButtons();
            }
        });
        // A double-click acts like pressing > for whatever is highlighted after the click.
        this.m_allowedRelationList.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(final MouseEvent e) {
                if (e.getClickCount() == 2) {
                    CrossProbingPreferencePanel.this.m_addRelButton.doClick();
                }
            }
        });
        final JPanel allowedTableViewPanel = new JPanel(new BorderLayout());
        allowedTableViewPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), r.getString("allowedRelations")));
        allowedTableViewPanel.add(new JScrollPane(this.m_allowedRelationList), "Center");
        final JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new ButtonLayout(2));
        (this.m_addRelButton = this.createButton(">", r.getString("addRelButton.TOOLTIP"))).addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                // Copies every highlighted allowed type to the selected list; addElement keeps
                // that list sorted and never inserts a duplicate.
                CrossProbingPreferencePanel.this.addToSelectedRelations(CrossProbingPreferencePanel.this.m_allowedRelationList.getSelectedValuesList().toArray(), CrossProbingPreferencePanel.this.m_selectedRelationList);
            }
        });
        buttonPanel.add(this.m_addRelButton);
        (this.m_addAllRels = this.createButton(">>", r.getString("addAllRelsButton.TOOLTIP"))).addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                // Copies every allowed type, then drops the highlight that addElement leaves on
                // each inserted or matched row, so the < button ends disabled.
                CrossProbingPreferencePanel.this.addToSelectedRelations(((DefaultListModel)CrossProbingPreferencePanel.this.m_allowedRelationList.getModel()).toArray(), CrossProbingPreferencePanel.this.m_selectedRelationList);
                CrossProbingPreferencePanel.this.m_selectedRelationList.clearSelection();
            }
        });
        buttonPanel.add(this.m_addAllRels);
        (this.m_removeRelButton = this.createButton("<", r.getString("removeRelButton.TOOLTIP"))).addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                // Removes the highlighted types from the right-hand list; the allowed list already
                // holds every type, so nothing has to be put back.
                CrossProbingPreferencePanel.this.removeFromSelectedRelations(CrossProbingPreferencePanel.this.m_selectedRelationList.getSelectedValuesList().toArray(), CrossProbingPreferencePanel.this.m_selectedRelationList, CrossProbingPreferencePanel.this.m_allowedRelationList);
            }
        });
        buttonPanel.add(this.m_removeRelButton);
        (this.m_removeAllRels = this.createButton("<<", r.getString("removeAllRelsButton.TOOLTIP"))).addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                // Passes the whole right-hand model, emptying the selected list.
                CrossProbingPreferencePanel.this.removeFromSelectedRelations(((DefaultListModel)CrossProbingPreferencePanel.this.m_selectedRelationList.getModel()).toArray(), CrossProbingPreferencePanel.this.m_selectedRelationList, CrossProbingPreferencePanel.this.m_allowedRelationList);
                // Clearing the allowed highlight fires its selection listener, which runs
                // validateButtons again.
                CrossProbingPreferencePanel.this.m_allowedRelationList.clearSelection();
            }
        });
        buttonPanel.add(this.m_removeAllRels);
        // Also a placeholder that readPreferences replaces.
        final DefaultListModel selectedRels = new DefaultListModel();
        (this.m_selectedRelationList = new JList(selectedRels)).setVisibleRowCount(10);
        this.linkComponentToPref(this.m_selectedRelationList, "CrossProbing_SelectedRelationTypes");
        this.m_selectedRelationList.setCellRenderer(new IncludeListCellRenderer());
        this.m_selectedRelationList.addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(final ListSelectionEvent e) {
                CrossProbingPreferencePanel.this.validateButtons();
            }
        });
        // A double-click removes the highlighted types through the < button.
        this.m_selectedRelationList.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(final MouseEvent e) {
                if (e.getClickCount() == 2) {
                    CrossProbingPreferencePanel.this.m_removeRelButton.doClick();
                }
            }
        });
        final JPanel rightAreaPanel = new JPanel(new BorderLayout());
        rightAreaPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), r.getString("selectedRelations")));
        rightAreaPanel.add(new JScrollPane(this.m_selectedRelationList), "Center");
        // Both list panels get four fifths of the larger preferred width and height so the two
        // sides match; preferred sizes 300x200 and 250x220 give 240x176 for each.
        Dimension rightPrefDim = rightAreaPanel.getPreferredSize();
        Dimension leftPrefDim = allowedTableViewPanel.getPreferredSize();
        int width = (rightPrefDim.width > leftPrefDim.width) ? rightPrefDim.width : leftPrefDim.width;
        int height = (rightPrefDim.height > leftPrefDim.height) ? rightPrefDim.height : leftPrefDim.height;
        final Dimension dim = new Dimension(width * 4 / 5, height * 4 / 5);
        rightAreaPanel.setPreferredSize(dim);
        allowedTableViewPanel.setPreferredSize(dim);
        // The move buttons sit at the right edge of the left pane, between the two lists.
        final JPanel leftAreaPanel = new JPanel(new HorizontalLayout(3, 3, 3, 3, 3));
        leftAreaPanel.add("unbound.bind", allowedTableViewPanel);
        leftAreaPanel.add("right.bind.center.center", buttonPanel);
        final SplitPane splitPanel = new SplitPane(0);
        splitPanel.setLeftComponent(leftAreaPanel);
        splitPanel.setRightComponent(rightAreaPanel);
        splitPanel.setDividerLocation(0.5);
        final JPanel pane = new JPanel(new BorderLayout());
        pane.setBorder(BorderFactory.createTitledBorder(r.getString("relationPanel.LABEL")));
        pane.add(splitPanel, "Center");
        return pane;
    }
    
    /**
     * Zero margins keep the arrow-labelled buttons narrow; focus painting is turned off.
     */
    private JButton createButton(final String buttonLabel, final String toolTip) {
        final JButton button = new JButton(buttonLabel);
        button.setMargin(new Insets(0, 0, 0, 0));
        button.setFocusPainted(false);
        button.setToolTipText(toolTip);
        return button;
    }
    
    /**
     * Null or empty input is a no-op. toList's highlight is cleared first, so validateButtons then
     * disables the > button until a new allowed item is picked.
     */
    private void removeFromSelectedRelations(final Object[] relationToRemove, final JList fromList, final JList toList) {
        if (relationToRemove == null || relationToRemove.length <= 0) {
            return;
        }
        toList.clearSelection();
        this.removeElements(relationToRemove, fromList);
        this.validateButtons();
    }
    
    /**
     * The target's old highlight is cleared first so that, after addElement runs for each element,
     * only the inserted or matched rows remain highlighted.
     */
    private void addToSelectedRelations(final Object[] relationToAdd, final JList targetList) {
        if (relationToAdd == null || relationToAdd.length <= 0) {
            return;
        }
        targetList.clearSelection();
        for (final Object eachElement : relationToAdd) {
            this.addElement(eachElement, targetList);
        }
        this.validateButtons();
    }
    
    /**
     * Enables >> and << only when their source list has rows, and > and < only when their source
     * list has a highlighted row. Once both lists exist, all four buttons exist too, because they
     * are created between the two lists; the early return covers calls made before that point.
     */
    private void validateButtons() {
        if (this.m_selectedRelationList == null || this.m_allowedRelationList == null) {
            return;
        }
        final DefaultListModel model = (DefaultListModel)this.m_selectedRelationList.getModel();
        final DefaultListModel allowedModel = (DefaultListModel)this.m_allowedRelationList.getModel();
        if (allowedModel != null) {
            this.m_addAllRels.setEnabled(allowedModel.getSize() > 0);
        }
        if (model != null) {
            this.m_removeAllRels.setEnabled(model.getSize() > 0);
        }
        this.m_addRelButton.setEnabled(this.m_allowedRelationList.getSelectedIndex() >= 0);
        this.m_removeRelButton.setEnabled(this.m_selectedRelationList.getSelectedIndex() >= 0);
    }
    
    /**
     * Each value removes its first equal element from the model; values not present are ignored by
     * DefaultListModel.removeElement.
     */
    private void removeElements(final Object[] relationToRemove, final JList fromList) {
        if (relationToRemove == null || relationToRemove.length <= 0) {
            return;
        }
        final DefaultListModel model = (DefaultListModel)fromList.getModel();
        for (final Object eachElement : relationToRemove) {
            model.removeElement(eachElement);
        }
        fromList.validate();
    }
    
    /**
     * Keeps the list in case-insensitive ascending order of toString, scanning linearly to the
     * first row not less than o. An equal row is only highlighted and scrolled to, so duplicates
     * never enter. With rows A and C and o = b: A is less and the scan continues, C is greater and
     * it breaks at index 1, so b lands between them.
     */
    private void addElement(final Object o, final JList list) {
        final DefaultListModel model = (DefaultListModel)list.getModel();
        final int n = model.getSize();
        int index0;
        for (index0 = 0; index0 < n; ++index0) {
            final String nextElement = model.getElementAt(index0).toString();
            final String o2 = o.toString();
            final int result = nextElement.toUpperCase().compareTo(o2.toUpperCase());
            if (result < 0) {
                continue;
            }
            if (result == 0) {
                list.addSelectionInterval(index0, index0);
                list.ensureIndexIsVisible(index0);
                return;
            }
            break;
        }
        // Reached on a break, or after the loop with index0 equal to n, in which case the element
        // is appended.
        model.insertElementAt(o, index0);
        list.addSelectionInterval(index0, index0);
        list.ensureIndexIsVisible(index0);
        list.repaint();
    }
    
    /**
     * Sorts the returned array in place before handing it back; null when the service has no
     * values.
     */
    private String[] getPreferenceValues(final String prefName) {
        String[] oldRelTypes = null;
        final TCPreferenceService prefService = this.getPreferenceService();
        oldRelTypes = prefService.getStringValues(prefName);
        if (oldRelTypes != null) {
            Arrays.sort(oldRelTypes);
            return oldRelTypes;
        }
        return null;
    }
    
    /**
     * Resets every widget from the stored preferences and appends four name/value pairs to
     * initialPreferences: depth, indirect report, traversal type and selected relations.
     */
    @Override
    public void readPreferences() {
        final Object[] valueMap = new Object[2];
        final TCPreferenceService prefService = this.getPreferenceService();
        // Depth defaults to 1 when the preference is unset or empty.
        int depthValue = 1;
        final String depth = prefService.getStringValue("CrossProbing_RelationDepthTraversal");
        if (depth != null && depth.length() > 0) {
            try {
                depthValue = Integer.parseInt(depth);
            }
            catch (Exception e) {
                // Unparsable text falls back to depth 0, which takes the explicit-depth branch and
                // shows 0 in the field.
                depthValue = 0;
                final Logger logger = Logger.getLogger(CrossProbingPreferencePanel.class);
                logger.error(e.getLocalizedMessage(), e);
            }
            // -1 means search all: the field shows -1 but is disabled. Any other value, for
            // example 3, selects the explicit-depth button and shows 3 in the field.
            if (depthValue == -1) {
                this.m_searchAllButton.setSelected(true);
                this.m_enterLevelText.setText("-1");
                this.m_enterLevelText.setEnabled(false);
            }
            else {
                this.m_enterDepthLevelButton.setSelected(true);
                this.m_enterLevelText.setText(Integer.toString(depthValue));
            }
        }
        else {
            depthValue = 1;
            this.m_enterDepthLevelButton.setSelected(true);
            this.m_enterLevelText.setText(Integer.toString(depthValue));
        }
        valueMap[0] = "CrossProbing_RelationDepthTraversal";
        // The parsed number is recorded, or 1 when the preference was unset.
        valueMap[1] = depthValue;
        this.initialPreferences.add(valueMap);
        final String indirectTracelinkReportMode = prefService.getStringValue("Indirect_Tracelink_Report");
        // Boolean.valueOf is true only for the text true in any letter case; null or any other
        // text leaves the box unchecked.
        this.m_indirectTraceReportCheckBox.setSelected(Boolean.valueOf(indirectTracelinkReportMode));
        final Object[] itrMap = { "Indirect_Tracelink_Report", indirectTracelinkReportMode };
        this.initialPreferences.add(itrMap);
        final String relationTraversalType = prefService.getStringValue("CrossProbing_RelationTraversalType");
        // 1 selects primary and 2 secondary; 0, any other number, unparsable text or an unset
        // preference all select both.
        int relTypeValue = 0;
        if (relationTraversalType != null && !relationTraversalType.isEmpty()) {
            try {
                relTypeValue = Integer.parseInt(relationTraversalType);
            }
            catch (Exception e) {
                relTypeValue = 0;
                final Logger logger = Logger.getLogger(CrossProbingPreferencePanel.class);
                logger.error(e.getLocalizedMessage(), e);
            }
            if (relTypeValue == 1) {
                this.m_primaryComponentButton.setSelected(true);
            }
            else if (relTypeValue == 2) {
                this.m_secondaryComponentButton.setSelected(true);
            }
            else {
                this.m_bothComponentButton.setSelected(true);
            }
        }
        else {
            relTypeValue = 0;
            this.m_bothComponentButton.setSelected(true);
        }
        final Object[] typeMap = new Object[2];
        typeMap[0] = "CrossProbing_RelationTraversalType";
        // The raw preference text, possibly null, is recorded rather than the resolved number.
        typeMap[1] = relationTraversalType;
        this.initialPreferences.add(typeMap);
        ((DefaultListModel)this.m_selectedRelationList.getModel()).removeAllElements();
        ((DefaultListModel)this.m_allowedRelationList.getModel()).removeAllElements();
        // Fresh models are filled and swapped in at the end, replacing the placeholders created by
        // the builder.
        final DefaultListModel selectedRelList = new DefaultListModel();
        final DefaultListModel allowedRelList = new DefaultListModel();
        String[] selRelTypes = null;
        selRelTypes = prefService.getStringValues("CrossProbing_SelectedRelationTypes");
        // The selected list takes the allowed types, in their sorted order, whose type name
        // appears in the stored selection; stored names not among the allowed types are dropped.
        if (this.m_relationTypes != null && this.m_relationTypes.size() > 0) {
            for (final DisplayTypeInfo relationType : this.m_relationTypes) {
                if (selRelTypes != null && selRelTypes.length > 0) {
                    for (final String selRelType : selRelTypes) {
                        if (selRelType.equals(relationType.getTypeName())) {
                            selectedRelList.addElement(relationType);
                        }
                    }
                }
            }
            // The allowed list always shows every resolved type, including those already selected.
            for (final DisplayTypeInfo relationType2 : this.m_relationTypes) {
                allowedRelList.addElement(relationType2);
            }
        }
        this.m_selectedRelationList.setModel(selectedRelList);
        this.m_allowedRelationList.setModel(allowedRelList);
        final Object[] selectedMap = new Object[2];
        selectedMap[0] = "CrossProbing_SelectedRelationTypes";
        // The recorded value is the list component itself, not an array of names.
        selectedMap[1] = this.m_selectedRelationList;
        this.initialPreferences.add(selectedMap);
        // Refreshes button enablement for the new models, which start with no highlighted rows.
        this.validateButtons();
    }
    
    @Override
    public void afterSavePreferences(final boolean deleteCacheFiles, final int manageobjectdata) {
        super.afterSavePreferences(deleteCacheFiles, manageobjectdata);
        if (deleteCacheFiles) {
            this.readPreferences();
        }
    }
    
    @Override
    public List savePreferences() {
        // Starts each save from an empty list; each of the three pairs below is queued only if
        // validateSavePreferences accepts it against the initialPreferences snapshot.
        this.vectorToSave.clear();
        final TCPreferenceService prefService = this.getPreferenceService();
        final Object[] depthValueMap = new Object[2];
        // No depth button chosen saves 1; search-all saves -1; explicit depth saves the field
        // text, or 1 when the field is empty.
        if (this.m_relationTraversalDepthGroup.getSelection() == null) {
            depthValueMap[0] = "CrossProbing_RelationDepthTraversal";
            depthValueMap[1] = "1";
        }
        else if (this.m_relationTraversalDepthGroup.getSelection().getActionCommand().equals(r.getString("searchAll.LABEL"))) {
            depthValueMap[0] = "CrossProbing_RelationDepthTraversal";
            depthValueMap[1] = "-1";
        }
        else if (this.m_relationTraversalDepthGroup.getSelection().getActionCommand().equals(r.getString("enterDepthLevel.LABEL"))) {
            depthValueMap[0] = "CrossProbing_RelationDepthTraversal";
            String newlevelsValue = this.m_enterLevelText.getText();
            if (newlevelsValue == null || newlevelsValue.length() == 0) {
                newlevelsValue = "1";
            }
            depthValueMap[1] = newlevelsValue;
        }
        if (validateSavePreferences(this.initialPreferences, depthValueMap)) {
            this.vectorToSave.add(depthValueMap);
        }
        final Object[] itrSelectedValueMap = new Object[2];
        itrSelectedValueMap[0] = "Indirect_Tracelink_Report";
        // The checkbox state is saved as the text true or false, the form readPreferences parses
        // back.
        if (this.m_indirectTraceReportCheckBox.isSelected()) {
            itrSelectedValueMap[0] = "Indirect_Tracelink_Report";
            itrSelectedValueMap[1] = "true";
        }
        else {
            itrSelectedValueMap[0] = "Indirect_Tracelink_Report";
            itrSelectedValueMap[1] = "false";
        }
        if (validateSavePreferences(this.initialPreferences, itrSelectedValueMap)) {
            this.vectorToSave.add(itrSelectedValueMap);
        }
        final Object[] typeValueMap = new Object[2];
        // No traversal button chosen saves 0, the same value as both; primary saves 1 and
        // secondary 2.
        if (this.m_relationTraversalTypeGroup.getSelection() == null) {
            typeValueMap[0] = "CrossProbing_RelationTraversalType";
            typeValueMap[1] = "0";
        }
        else if (this.m_relationTraversalTypeGroup.getSelection().getActionCommand().equals(r.getString("primaryComponent"))) {
            typeValueMap[0] = "CrossProbing_RelationTraversalType";
            typeValueMap[1] = "1";
        }
        else if (this.m_relationTraversalTypeGroup.getSelection().getActionCommand().equals(r.getString("secondaryComponent"))) {
            typeValueMap[0] = "CrossProbing_RelationTraversalType";
            typeValueMap[1] = "2";
        }
        else if (this.m_relationTraversalTypeGroup.getSelection().getActionCommand().equals(r.getString("bothComponent"))) {
            typeValueMap[0] = "CrossProbing_RelationTraversalType";
            typeValueMap[1] = "0";
        }
        if (validateSavePreferences(this.initialPreferences, typeValueMap)) {
            this.vectorToSave.add(typeValueMap);
        }
        // Selected types are written to the service directly and are not part of the returned
        // list; a failure is only logged and the other pairs are still returned.
        try {
            prefService.setStringValues("CrossProbing_SelectedRelationTypes", this.getSelectedRelations());
        }
        catch (TCException e) {
            final Logger logger = Logger.getLogger(CrossProbingPreferencePanel.class);
            logger.error(e.getLocalizedMessage(), e);
        }
        return this.vectorToSave;
    }
    
    /**
     * Returns the type names of the right-hand list in display order; an empty list gives an
     * empty, non-null array. Every row must be a DisplayTypeInfo or the cast fails.
     */
    public String[] getSelectedRelations() {
        final DefaultListModel selectedRelations = (DefaultListModel)this.m_selectedRelationList.getModel();
        int relationsCount = 0;
        if (selectedRelations != null) {
            relationsCount = selectedRelations.getSize();
        }
        final String convertTo = null;
        final String[] relationsList = new String[relationsCount];
        if (relationsCount > 0) {
            for (int ii = 0; ii < relationsCount; ++ii) {
                relationsList[ii] = ((DisplayTypeInfo)selectedRelations.getElementAt(ii)).getTypeName();
            }
            return relationsList;
        }
        return relationsList;
    }
    
    /**
     * Shows a DisplayTypeInfo by its display type name and any other value by toString, reusing
     * one opaque label painted with the list's selection or normal colours.
     */
    class ExcludeListCellRenderer extends JLabel implements ListCellRenderer
    {
        private JLabel renderer;
        
        public ExcludeListCellRenderer() {
            this.renderer = new JLabel();
            this.renderer.setOpaque(true);
        }
        
        @Override
        public Component getListCellRendererComponent(final JList list, final Object value, final int index, final boolean isSelected, final boolean cellHasFocus) {
            String displayString = value.toString();
            if (value instanceof DisplayTypeInfo) {
                displayString = ((DisplayTypeInfo)value).getDisplayTypeName();
            }
            this.renderer.setText(displayString);
            this.renderer.setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
            this.renderer.setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
            return this.renderer;
        }
    }
    
    /**
     * Renders the same way as ExcludeListCellRenderer and is used for the selected list; being
     * static, it holds no reference to the panel.
     */
    static class IncludeListCellRenderer extends JLabel implements ListCellRenderer
    {
        private JLabel renderer;
        
        public IncludeListCellRenderer() {
            this.renderer = new JLabel();
            this.renderer.setOpaque(true);
        }
        
        @Override
        public Component getListCellRendererComponent(final JList list, final Object value, final int index, final boolean isSelected, final boolean cellHasFocus) {
            String displayString = value.toString();
            if (value instanceof DisplayTypeInfo) {
                displayString = ((DisplayTypeInfo)value).getDisplayTypeName();
            }
            this.renderer.setText(displayString);
            this.renderer.setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
            this.renderer.setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
            return this.renderer;
        }
    }
}
