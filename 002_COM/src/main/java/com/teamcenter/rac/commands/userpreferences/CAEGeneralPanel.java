/*
 * Builds a five-tab Swing preference page for CAE settings and moves values between the preference
 * service and its controls. The constructor builds every tab, then fills the relation combo boxes,
 * then reads stored values into the controls. That order matters because the filling and reading
 * steps write into components the tab builders create. Relation lists hold display names in
 * ArrayList fields that back each JList; stored original names are turned into display names on
 * read and back into original names on save. On save, relation lists, revision rules and the
 * pedigree flag are queued in the inherited vectorToSave when validateSavePreferences accepts them
 * against initialPreferences, while the seven color buttons save themselves. Pedigree relation
 * controls can be enabled only for group or system administrators when the enable check box is on,
 * subject to each preference's protection scope.
 */
package com.teamcenter.rac.commands.userpreferences;

import com.teamcenter.rac.commands.userpreferences.commonControls.IPreferenceControl;
import com.teamcenter.rac.commands.userpreferences.commonControls.TCPreferenceColorButton;
import com.teamcenter.rac.common.create.DisplayTypeInfo;
import com.teamcenter.rac.kernel.AvailableRelationInfo;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentCAEAnalysisRevisionType;
import com.teamcenter.rac.kernel.TCComponentCAEModelRevisionType;
import com.teamcenter.rac.kernel.TCComponentItemRevisionType;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.ArraySorter;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;

public class CAEGeneralPanel extends AbstractPreferencesPanel
{
    private static final Logger logger = Logger.getLogger(CAEGeneralPanel.class);
    /**
     * Legacy location code passed to TCPreferenceLocation.convertLocationFromLegacy when entries
     * are recorded or queued; it stays 0 until initializePanel sets it to 4 after all tabs are
     * built.
     */
    private int m_scope;
    /**
     * The three significant-relation JLists show m_cAEModelListItem, m_productListItem and
     * m_cAEAnalysisListItem; each handler rebuilds its JList from the ArrayList with setListData,
     * so the ArrayList, not the JList model, is what gets saved.
     */
    private JList m_cAEModelList;
    private JList m_productList;
    private JList m_cAEAnalyList;
    /**
     * Combos offering the display names of the relations each revision type allows, filled by
     * initializeAvailableRelationForCombo; each add button copies the selected name into its list.
     */
    private JComboBox m_cAEModelCombo;
    private JComboBox m_productCombo;
    private JComboBox m_cAEAnalysisCombo;
    /**
     * Add and remove buttons for the three significant lists; a remove button is disabled once its
     * list becomes empty and is re-enabled by the next add.
     */
    private JButton m_productAddButton;
    private JButton m_productRemoveButton;
    private JButton m_cAEModelAddButton;
    private JButton m_cAEModelRemoveButton;
    private JButton m_cAEAnalysisAddButton;
    private JButton m_cAEAnalysisRemoveButton;
    /**
     * Every TCPreferenceColorButton created by createColorPanel, across both highlight tabs;
     * savePrefForHighlightsTab asks each one to save its own value.
     */
    private final List<IPreferenceControl> m_addedPreferenceControls = new LinkedList<>();
    private TCSession m_session;
    /**
     * Display names of the chosen relations, kept sorted by the add handlers and by
     * getStringPreference; savePreference turns them back into original names.
     */
    private ArrayList<Object> m_cAEModelListItem = new ArrayList<>();
    private ArrayList<Object> m_productListItem = new ArrayList<>();
    private ArrayList<Object> m_cAEAnalysisListItem = new ArrayList<>();
    /**
     * Label and combo rows for the product and model default revision rules; both combos list the
     * display values of the same revision rules.
     */
    private JLabel configRuleNameLabelForPro;
    private JComboBox configRuleNameComboBoxForPro;
    private JLabel configRuleNameLabelForMod;
    private JComboBox configRuleNameComboBoxForMod;
    /**
     * Revision rules as name and display pairs, sorted; stays null if loading fails before the
     * list is created or extent returns null.
     */
    private List<DisplayTypeInfo> revInfo;
    /**
     * Row panels linked to the two revision rule preferences.
     */
    private JPanel m_configPanelForModel;
    private JPanel m_configPanelForProduct;
    /**
     * Pedigree combos, filled with the same relation names as the model and analysis significance
     * combos.
     */
    private JComboBox m_relationshipListComboBoxForModelItemRevision;
    private JComboBox m_relationshipListComboBoxForAnalysisItemRevision;
    /**
     * JLists showing m_modelItemPedigreeRelationshipList and
     * m_analysisItemPedigreeRelationshipList.
     */
    private JList m_modelItemRelationshipList;
    private JList m_analysisItemRelationshipList;
    /**
     * Pedigree add and remove buttons; their enabled state comes from m_enableUIForPedigree, set
     * by the check box listener and once at build time.
     */
    private JButton m_modelItemAddButton;
    private JButton m_modelItemRemoveButton;
    private JButton m_analysisItemAddButton;
    private JButton m_analysisItemRemoveButton;
    /**
     * Display names of the chosen pedigree relations; saved only for administrators, through
     * saveStringPreferenceForPedigree.
     */
    private ArrayList<Object> m_modelItemPedigreeRelationshipList = new ArrayList<>();
    private ArrayList<Object> m_analysisItemPedigreeRelationshipList = new ArrayList<>();
    /**
     * Mirror of the enable check box, set by getLogicalPreference and by the check box listener,
     * and queued as the value of CAE_enable_pedigree_operations.
     */
    private boolean m_enablePedigreeOption;
    private JCheckBox m_enablePedigreeOptionCheckBox;
    /**
     * Result of the latest enablement check for the pedigree sections; it is set to true only
     * inside the administrator checks, so for any other user it stays false.
     */
    private boolean m_enableUIForPedigree;
    
    
    
    /**
     * Any exception from building or reading is logged and shown in a message box, and the panel
     * stays as far as it got; readPreferences does not run when initializePanel throws.
     */
    public CAEGeneralPanel(TCSession session)
    {
        super(session);
        
        try
        {
            this.m_session = session;
            initializePanel();
            readPreferences();
        }
        catch(Exception e)
        {
            logger.error(e.getLocalizedMessage(), e);
            MessageBox.post(e);
        }
    }
    
    
    /**
     * Tabs are built in one order and added in another: the model highlights tab is built third
     * but shown last. initializeAvailableRelationForCombo must run after
     * createSignificantRelationsTab and createPedigreeRelationsTab, because it writes into the
     * five combo boxes those methods create.
     */
    protected void initializePanel()
    {
        setLayout(new BorderLayout());
        JTabbedPane panel = new JTabbedPane();
        JPanel signification = createSignificantRelationsTab();
        JPanel highlights = createHighlightsTab();
        JPanel modelHighlights = createModelHighlightsTab();
        JPanel revisionRule = createRevisionRuleTab();
        // createPedigreeRelationsTab reads CAE_enable_pedigree_operations itself while m_scope is
        // still 0, so that entry in initialPreferences carries the location converted from 0.
        JPanel pedigree = createPedigreeRelationsTab();
        panel.add(r.getString("caeToolGeneralPanel.TAB1.TITLE"), signification);
        panel.add(r.getString("caeToolGeneralPanel.TAB2.TITLE"), highlights);
        panel.add(r.getString("caeToolGeneralPanel.TAB3.TITLE"), revisionRule);
        panel.add(r.getString("caeToolGeneralPanel.TAB4.TITLE"), pedigree);
        panel.add(r.getString("caeToolGeneralPanel.TAB5.TITLE"), modelHighlights);
        // Set only after every tab exists; the entries that readPreferences records and
        // savePreference queues convert this value.
        m_scope = 4;
        add("Center", panel);
        initializeAvailableRelationForCombo();
    }
    
    
    /**
     * Fills five combo boxes with the display names of the relations each revision type allows:
     * ItemRevision feeds the product combo, CAEModelRevision both model combos,
     * CAEAnalysisRevision both analysis combos. Items are appended, so a second call lists every
     * name twice. A TCException stops the filling where it happened; combos already filled keep
     * their items and the rest stay empty.
     */
    public void initializeAvailableRelationForCombo()
    {
        try
        {
            TCComponentType productType = this.m_session.getTypeComponent("ItemRevision");
            // The cast relies on getTypeComponent returning the revision type class for the name;
            // a ClassCastException is not caught here and reaches the constructor's handler.
            AvailableRelationInfo[] productRelations = ((TCComponentItemRevisionType)productType).getAvailableRelation();
            // The relation infos are sorted before their names are read, so each combo lists names
            // in that sorted order.
            ArraySorter.sort(productRelations);
            for(int i = 0; i < productRelations.length; i++)
            {
                // getDisplayRelNames gives the name users see; stored preferences use
                // getOrigRelNames, and getRelationDisplayName and savePreference translate between
                // the two.
                String availableRelations = productRelations[i].getDisplayRelNames();
                this.m_productCombo.addItem(availableRelations);
            }
            TCComponentType cAEModelType = this.m_session.getTypeComponent("CAEModelRevision");
            AvailableRelationInfo[] cAEModelRelations = ((TCComponentCAEModelRevisionType)cAEModelType).getAvailableRelation();
            ArraySorter.sort(cAEModelRelations);
            for(int i = 0; i < cAEModelRelations.length; i++)
            {
                String availableRelations = cAEModelRelations[i].getDisplayRelNames();
                this.m_cAEModelCombo.addItem(availableRelations);
                // The same names feed the pedigree model combo, so pedigree choices come from the
                // same relation set as the significance choices.
                this.m_relationshipListComboBoxForModelItemRevision.addItem(availableRelations);
            }
            TCComponentType cAEAnalysisType = null;
            cAEAnalysisType = this.m_session.getTypeComponent("CAEAnalysisRevision");
            AvailableRelationInfo[] cAEAnalysisRelations = ((TCComponentCAEAnalysisRevisionType)cAEAnalysisType).getAvailableRelation();
            ArraySorter.sort(cAEAnalysisRelations);
            for(int i = 0; i < cAEAnalysisRelations.length; i++)
            {
                String availableRelations = cAEAnalysisRelations[i].getDisplayRelNames();
                this.m_cAEAnalysisCombo.addItem(availableRelations);
                this.m_relationshipListComboBoxForAnalysisItemRevision.addItem(availableRelations);
            }
        }
        catch(TCException e)
        {
            logger.error(e.getLocalizedMessage(), e);
            MessageBox.post(e);
        }
    }
    
    
    /**
     * Builds the three model color rows. Each row from createColorPanel is wrapped in its own
     * panel that is linked to the row's color preference; FlowLayout ignores the name strings
     * passed to add. The rows are added as reused, recycled, unique, which differs from the order
     * they are created in.
     */
    private JPanel createModelHighlightsTab()
    {
        JPanel panel = new JPanel(new VerticalLayout(5, 10, 10, 10, 10));
        LinkedList<JComponent> list = new LinkedList<>();
        JPanel panel1 = createColorPanel("CAE_recycled_models_color", "recycleLineColor.LABEL", list);
        JPanel panel2 = createColorPanel("CAE_reused_models_color", "reuseLineColor.LABEL", list);
        JPanel panel3 = createColorPanel("CAE_unique_models_color", "uniqueLineColor.LABEL", list);
        // FlowLayout(0) is a left-aligned flow.
        JPanel panel4 = new JPanel(new FlowLayout(0));
        linkComponentToPref(panel4, "CAE_recycled_models_color");
        panel4.add("1.2.left.top.preferred.preferred", panel1);
        JPanel panel5 = new JPanel(new FlowLayout(0));
        linkComponentToPref(panel5, "CAE_reused_models_color");
        panel5.add("1.2.left.top.preferred.preferred", panel2);
        JPanel panel6 = new JPanel(new FlowLayout(0));
        linkComponentToPref(panel6, "CAE_unique_models_color");
        panel6.add("1.2.left.top.preferred.left", panel3);
        panel.add("right.top.preferred.preferred", panel5);
        panel.add("right.top.preferred.preferred", panel4);
        panel.add("right.top.preferred.preferred", panel6);
        // Only the labels are in the list, so equal label widths line the swatches up in a column.
        setToSameWidth(list);
        return panel;
    }
    
    
    /**
     * Same layout as createModelHighlightsTab with four colors, added in the order they are
     * created.
     */
    private JPanel createHighlightsTab()
    {
        JPanel panel = new JPanel(new VerticalLayout(5, 10, 10, 10, 10));
        LinkedList<JComponent> list = new LinkedList<>();
        JPanel panel1 = createColorPanel("CAE_action_highlight_color", "caeHighColorAction.LABEL", list);
        JPanel panel2 = createColorPanel("CAE_cautionary_highlight_color", "caeHighColorCaution.LABEL", list);
        JPanel panel3 = createColorPanel("CAE_no_action_highlight_color", "caeHighColorNoAction.LABEL", list);
        JPanel panel4 = createColorPanel("CAE_out_of_scope_highlight_color", "caeHighColorOutOfScope.LABEL", list);
        JPanel panel5 = new JPanel(new FlowLayout(0));
        linkComponentToPref(panel5, "CAE_action_highlight_color");
        panel5.add("1.2.left.top.preferred.left", panel1);
        JPanel panel6 = new JPanel(new FlowLayout(0));
        linkComponentToPref(panel6, "CAE_cautionary_highlight_color");
        panel6.add("1.2.left.top.preferred.preferred", panel2);
        JPanel panel7 = new JPanel(new FlowLayout(0));
        linkComponentToPref(panel7, "CAE_no_action_highlight_color");
        panel7.add("1.2.left.top.preferred.preferred", panel3);
        JPanel panel8 = new JPanel(new FlowLayout(0));
        linkComponentToPref(panel8, "CAE_out_of_scope_highlight_color");
        panel8.add("1.2.right.top.preferred.preferred", panel4);
        panel.add("right.top.preferred.preferred", panel5);
        panel.add("right.top.preferred.preferred", panel6);
        panel.add("right.top.preferred.preferred", panel7);
        panel.add("right.top.preferred.preferred", panel8);
        setToSameWidth(list);
        return panel;
    }
    
    
    /**
     * Loads RevisionRule instances with extent(true), reads each one's object_name in one batch,
     * and lists the display values in both combo boxes. On any exception the error is shown and
     * the combos keep whatever was added, possibly nothing; the panels are still built and linked.
     */
    private JPanel createRevisionRuleTab()
    {
        JPanel revisionPage = new JPanel(new VerticalLayout(5, 10, 10, 10, 10));
        
        this.configRuleNameLabelForPro = new JLabel(this.r.getString("caeRevisionRuleForProduct.LABEL"));
        this.configRuleNameLabelForMod = new JLabel(this.r.getString("caeRevisionRuleForModel.LABEL"));
        
        this.configRuleNameComboBoxForPro = new JComboBox();
        this.configRuleNameComboBoxForMod = new JComboBox();
        try
        {
            TCComponentType revRuleType = this.getSession().getTypeComponent("RevisionRule");
            TCComponent[] tmpRevInfo = revRuleType.extent(true);
            if(tmpRevInfo != null)
            {
                // Only one property name is requested, so properties[i][0] belongs to
                // tmpRevInfo[i].
                TCProperty[][] properties = TCComponentType.getTCPropertiesSet(Arrays.asList(tmpRevInfo), new String[] { "object_name" });
                this.revInfo = new ArrayList<DisplayTypeInfo>(tmpRevInfo.length);
                for(int i = 0; i < tmpRevInfo.length; i++)
                {
                    Object propValue = properties[i][0].getPropertyValue();
                    String name = propValue.toString();
                    String display = properties[i][0].getUIFValue();
                    // The stored value becomes the name and the UI value the display; only display
                    // strings reach the combos, which matters when getPreferenceConfigRule selects
                    // by the stored string.
                    this.revInfo.add(new DisplayTypeInfo(name, display, null));
                }
                // The combo boxes are filled from the sorted revInfo, so a combo index matches an
                // index into revInfo.
                ArraySorter.sort(this.revInfo);
                for(DisplayTypeInfo info : this.revInfo)
                {
                    this.configRuleNameComboBoxForPro.addItem(info.getDisplayTypeName());
                    this.configRuleNameComboBoxForMod.addItem(info.getDisplayTypeName());
                }
            }
        }
        catch(Exception e)
        {
            logger.error(e.getLocalizedMessage(), e);
            MessageBox.post(e);
            
        }
        
        JPanel revRulePanel = new JPanel();
        revRulePanel.setLayout(new VerticalLayout(5, 2, 2, 5, 5));
        revRulePanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), this.r.getString("caeDefaultRevisionRule.BORDER.LABEL")));
        
        this.m_configPanelForProduct = new JPanel();
        this.m_configPanelForProduct.setLayout(new HorizontalLayout(5, 2, 2, 5, 5));
        this.m_configPanelForProduct.add("left.bind.left.top", this.configRuleNameLabelForPro);
        this.m_configPanelForProduct.add("left.bind.left.top", this.configRuleNameComboBoxForPro);
        
        this.m_configPanelForModel = new JPanel();
        this.m_configPanelForModel.setLayout(new HorizontalLayout(5, 2, 2, 5, 5));
        this.m_configPanelForModel.add("left.bind.left.top", this.configRuleNameLabelForMod);
        this.m_configPanelForModel.add("left.bind.left.top", this.configRuleNameComboBoxForMod);
        
        // Product rule row goes first, model rule row second; each row is linked to the preference
        // its combo is read from and saved to.
        revRulePanel.add("1.2.LEFT.TOP", this.m_configPanelForProduct);
        linkComponentToPref(this.m_configPanelForProduct, "CAE_product_view_revision_rule");
        
        revRulePanel.add("1.4.LEFT.TOP", this.m_configPanelForModel);
        linkComponentToPref(this.m_configPanelForModel, "CAE_model_view_revision_rule");
        
        revisionPage.add("right.top.preferred.preferred", revRulePanel);
        
        return revisionPage;
    }
    
    
    /**
     * Gives every component the widest preferred width in the list and keeps each one's own
     * height. For labels 80, 120 and 95 pixels wide, all three become 120 wide. An empty list
     * leaves maxw at 0 and changes nothing.
     */
    private void setToSameWidth(List<JComponent> list)
    {
        int maxw = 0;
        JComponent component;
        
        // first pass finds the widest preferred width, second pass applies it
        for(Iterator iterator1 = list.iterator(); iterator1.hasNext(); maxw = component.getPreferredSize().width > maxw
                ? component.getPreferredSize().width : maxw)
        {
            // The loop's update clause runs after this assignment, so it compares the component
            // just fetched.
            component = (JComponent)iterator1.next();
        }
        
        for(Iterator iterator1 = list.iterator(); iterator1.hasNext();)
        {
            component = (JComponent)iterator1.next();
            // A fixed preferred size also means the width no longer follows later changes to a
            // label's text.
            component.setPreferredSize(new Dimension(maxw, component.getPreferredSize().height));
        }
    }
    
    
    /**
     * Builds three sections, for ItemRevision, CAE model and CAE analysis relations, each a list
     * over a combo with remove and add buttons beside them, and wires their handlers. The combos
     * are created empty and filled later by initializeAvailableRelationForCombo; the lists are
     * filled by readPreferences.
     */
    private JPanel createSignificantRelationsTab()
    {
        JPanel panel = new JPanel(new VerticalLayout(5, 10, 10, 10, 10));
        JPanel productPanel = new JPanel(new HorizontalLayout());
        productPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(),
                r.getString("caeSigRelProduct.LABEL")));
        JPanel panel4 = new JPanel(new VerticalLayout(5, 10, 10, 10, 10));
        m_productList = new JList();
        JScrollPane scrollPane3 = new JScrollPane(m_productList);
        panel4.add("unbound.bind.left.top", scrollPane3);
        scrollPane3.setPreferredSize(new Dimension(100, 150));
        m_productCombo = new JComboBox();
        panel4.add("bottom.bind.left.bottom", m_productCombo);
        JPanel panel5 = new JPanel(new VerticalLayout(5, 2, 10, 80, 10));
        m_productRemoveButton = new JButton(r.getImageIcon("removeButton.ICON"));
        m_productRemoveButton.setFocusPainted(false);
        m_productRemoveButton.setMargin(new Insets(0, 0, 0, 0));
        m_productAddButton = new JButton(r.getImageIcon("addButton.ICON"));
        m_productAddButton.setFocusPainted(false);
        m_productAddButton.setMargin(new Insets(0, 0, 0, 0));
        panel5.add("top.bind.bottom.center", m_productRemoveButton);
        panel5.add("bottom.nobind.right.bottom", m_productAddButton);
        productPanel.add("top.bind.right.top", panel4);
        productPanel.add("top.bind.right.top", panel5);
        linkComponentToPref(productPanel, "CAE_significant_relation_types_for_Product");
        panel.add("top.bind.left.top", productPanel);
        JPanel modelPanel = new JPanel(new HorizontalLayout());
        modelPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(),
                r.getString("caeSigRelModel.LABEL")));
        JPanel panel8 = new JPanel(new VerticalLayout(5, 10, 10, 10, 10));
        m_cAEModelList = new JList();
        JScrollPane scrollPane4 = new JScrollPane(m_cAEModelList);
        panel8.add("unbound.bind.left.top", scrollPane4);
        scrollPane4.setPreferredSize(new Dimension(100, 150));
        m_cAEModelCombo = new JComboBox();
        panel8.add("bottom.bind.left.bottom", m_cAEModelCombo);
        JPanel panel9 = new JPanel(new VerticalLayout(5, 2, 10, 80, 10));
        m_cAEModelRemoveButton = new JButton(r.getImageIcon("removeButton.ICON"));
        m_cAEModelRemoveButton.setFocusPainted(false);
        m_cAEModelRemoveButton.setMargin(new Insets(0, 0, 0, 0));
        m_cAEModelAddButton = new JButton(r.getImageIcon("addButton.ICON"));
        m_cAEModelAddButton.setFocusPainted(false);
        m_cAEModelAddButton.setMargin(new Insets(0, 0, 0, 0));
        panel9.add("top.bind.bottom.center", m_cAEModelRemoveButton);
        panel9.add("bottom.nobind.right.bottom", m_cAEModelAddButton);
        modelPanel.add("top.bind.right.top", panel8);
        modelPanel.add("top.bind.right.top", panel9);
        linkComponentToPref(modelPanel, "CAE_significant_relation_types_for_CAEModel");
        panel.add("top.bind.left.top", modelPanel);
        JPanel analysisPanel = new JPanel(new HorizontalLayout());
        analysisPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(),
                r.getString("caeSigRelAnalysis.LABEL")));
        JPanel panel11 = new JPanel(new VerticalLayout(5, 10, 10, 10, 10));
        m_cAEAnalyList = new JList();
        JScrollPane scrollPane2 = new JScrollPane(m_cAEAnalyList);
        panel11.add("unbound.bind.left.top", scrollPane2);
        scrollPane2.setPreferredSize(new Dimension(100, 150));
        m_cAEAnalysisCombo = new JComboBox();
        m_cAEAnalysisCombo.setBounds(0, 20, 130, 25);
        panel11.add("bottom.bind.left.bottom", m_cAEAnalysisCombo);
        JPanel panel12 = new JPanel(new VerticalLayout(5, 2, 10, 80, 10));
        m_cAEAnalysisAddButton = new JButton(r.getImageIcon("addButton.ICON"));
        m_cAEAnalysisAddButton.setFocusPainted(false);
        m_cAEAnalysisAddButton.setMargin(new Insets(0, 0, 0, 0));
        m_cAEAnalysisRemoveButton = new JButton(r.getImageIcon("removeButton.ICON"));
        m_cAEAnalysisRemoveButton.setFocusPainted(false);
        m_cAEAnalysisRemoveButton.setMargin(new Insets(0, 0, 0, 0));
        panel12.add("right.nobind.right.top", m_cAEAnalysisRemoveButton);
        panel12.add("bottom.nobind.right.bottom", m_cAEAnalysisAddButton);
        analysisPanel.add("top.bind.right.top", panel11);
        analysisPanel.add("top.bind.right.middle", panel12);
        linkComponentToPref(analysisPanel, "CAE_significant_relation_types_for_CAEAnalysis");
        panel.add("left.bind.left.bottom", analysisPanel);
        // Adds the combo's current display name unless it is already listed, then re-sorts and
        // redraws the list. Picking a name already present changes nothing but the sort. The
        // remove button is re-enabled because removing the last entry disables it.
        m_productAddButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                String value = (String)m_productCombo.getSelectedItem();
                // contains compares with equals, so the same display name is never listed twice.
                if(!m_productListItem.contains(value))
                {
                    m_productListItem.add(value);
                }
                // Sorting after each add makes the saved order independent of the order names were
                // picked in.
                ArraySorter.sort(m_productListItem);
                m_productList.setListData(m_productListItem.toArray());
                if(!m_productRemoveButton.isEnabled())
                {
                    m_productRemoveButton.setEnabled(true);
                }
                m_productList.updateUI();
            }
        });
        // Removes every selected row. getSelectedIndices is ascending, so walking it backwards
        // deletes higher rows first and keeps the lower indices valid: with [A, B, C, D] and rows
        // 1 and 3 selected, D goes, then B, leaving [A, C]. The size check skips an index past the
        // end of the backing list.
        m_productRemoveButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                int selectIndex[] = m_productList.getSelectedIndices();
                for(int i = selectIndex.length - 1; i >= 0; i--)
                {
                    if(!m_productList.isSelectionEmpty() && m_productListItem.size() > selectIndex[i])
                    {
                        m_productListItem.remove(selectIndex[i]);
                    }
                }
                m_productList.setListData(m_productListItem.toArray());
                m_productList.updateUI();
                // size - 1 < 0 holds only for an empty list, which disables the button until the
                // next add.
                if(m_productListItem.size() - 1 < 0)
                {
                    m_productRemoveButton.setEnabled(false);
                }
            }
        });
        // Same add rule as the product handler, for the CAE model list.
        m_cAEModelAddButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                String value = (String)m_cAEModelCombo.getSelectedItem();
                if(!m_cAEModelListItem.contains(value))
                {
                    m_cAEModelListItem.add(value);
                }
                ArraySorter.sort(m_cAEModelListItem);
                m_cAEModelList.setListData(m_cAEModelListItem.toArray());
                if(!m_cAEModelRemoveButton.isEnabled())
                {
                    m_cAEModelRemoveButton.setEnabled(true);
                }
                m_cAEModelList.updateUI();
            }
        });
        // Same backward removal as the product handler, for the CAE model list.
        m_cAEModelRemoveButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                int selectIndex[] = m_cAEModelList.getSelectedIndices();
                for(int i = selectIndex.length - 1; i >= 0; i--)
                {
                    if(!m_cAEModelList.isSelectionEmpty() && m_cAEModelListItem.size() > selectIndex[i])
                    {
                        m_cAEModelListItem.remove(selectIndex[i]);
                    }
                }
                m_cAEModelList.setListData(m_cAEModelListItem.toArray());
                m_cAEModelList.updateUI();
                if(m_cAEModelListItem.size() - 1 < 0)
                {
                    m_cAEModelRemoveButton.setEnabled(false);
                }
            }
        });
        // Same add rule as the product handler, for the CAE analysis list.
        m_cAEAnalysisAddButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                String value = (String)m_cAEAnalysisCombo.getSelectedItem();
                if(!m_cAEAnalysisListItem.contains(value))
                {
                    m_cAEAnalysisListItem.add(value);
                }
                ArraySorter.sort(m_cAEAnalysisListItem);
                m_cAEAnalyList.setListData(m_cAEAnalysisListItem.toArray());
                if(!m_cAEAnalysisRemoveButton.isEnabled())
                {
                    m_cAEAnalysisRemoveButton.setEnabled(true);
                }
                m_cAEAnalyList.updateUI();
            }
        });
        // Same backward removal as the product handler, for the CAE analysis list.
        m_cAEAnalysisRemoveButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                int selectIndex[] = m_cAEAnalyList.getSelectedIndices();
                for(int i = selectIndex.length - 1; i >= 0; i--)
                {
                    if(!m_cAEAnalyList.isSelectionEmpty() && m_cAEAnalysisListItem.size() > selectIndex[i])
                    {
                        m_cAEAnalysisListItem.remove(selectIndex[i]);
                    }
                }
                m_cAEAnalyList.setListData(m_cAEAnalysisListItem.toArray());
                m_cAEAnalyList.updateUI();
                if(m_cAEAnalysisListItem.size() - 1 < 0)
                {
                    m_cAEAnalysisRemoveButton.setEnabled(false);
                }
            }
        });
        return panel;
    }
    
    
    /**
     * Builds the pedigree tab: an enable check box, then a model section and an analysis section
     * with the same list, combo and button layout as the significance tab. Administrator status is
     * read once here and captured by the check box listener, so it is not checked again while the
     * panel is open. The method also reads CAE_enable_pedigree_operations and sets the starting
     * enabled state of both sections.
     */
    private JPanel createPedigreeRelationsTab()
    {
        final boolean isSysAdmin = isUserSystemAdmin();
        final boolean isGroupAdmin = isUserGroupAdmin();
        JPanel mainPanel = new JPanel(new VerticalLayout(5, 10, 10, 10, 10));
        
        m_enablePedigreeOptionCheckBox = new JCheckBox();
        m_enablePedigreeOptionCheckBox
                .setText(r.getString("caeGenEnablePedigreeOption.LABEL"));
        linkComponentToPref(m_enablePedigreeOptionCheckBox,
                "CAE_enable_pedigree_operations");
        mainPanel.add("right.top.preferred.preferred",
                m_enablePedigreeOptionCheckBox);
        
        JPanel firstRowPanel = new JPanel(new HorizontalLayout(5, 10, 10, 10,
                10));
        
        // Final so the check box listener can enable or disable the bordered panel.
        final JPanel cAEModelPanelForAll = new JPanel(new HorizontalLayout());
        cAEModelPanelForAll.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), r
                .getString("caeGenPedigreeRelationForCAEModel.LABEL")));
        JPanel cAEModelPanel = new JPanel(new VerticalLayout(5, 10, 10, 10, 10));
        m_modelItemRelationshipList = new JList();
        JScrollPane modelItemRelationshipScrollList = new JScrollPane(
                m_modelItemRelationshipList);
        cAEModelPanel.add("unbound.bind.left.top",
                modelItemRelationshipScrollList);
        modelItemRelationshipScrollList.setPreferredSize(new Dimension(100, 150));
        
        m_relationshipListComboBoxForModelItemRevision = new JComboBox();
        cAEModelPanel.add("bottom.bind.left.bottom",
                m_relationshipListComboBoxForModelItemRevision);
        
        JPanel cAEModelButtonPanel = new JPanel(new VerticalLayout(5, 2, 10, 80, 10));
        m_modelItemRemoveButton = new JButton(r.getImageIcon("removeButton.ICON"));
        m_modelItemRemoveButton.setFocusPainted(false);
        m_modelItemRemoveButton.setMargin(new Insets(0, 0, 0, 0));
        m_modelItemAddButton = new JButton(r.getImageIcon("addButton.ICON"));
        m_modelItemAddButton.setFocusPainted(false);
        m_modelItemAddButton.setMargin(new Insets(0, 0, 0, 0));
        
        cAEModelButtonPanel.add("top.bind.bottom.center", m_modelItemRemoveButton);
        cAEModelButtonPanel.add("bottom.nobind.right.bottom", m_modelItemAddButton);
        
        cAEModelPanelForAll.add("top.bind.right.top", cAEModelPanel);
        cAEModelPanelForAll.add("top.bind.right.top", cAEModelButtonPanel);
        
        firstRowPanel.add("top.bind.right.top", cAEModelPanelForAll);
        
        mainPanel.add("top.bind.left.top", firstRowPanel);
        
        JPanel secondRowPanel = new JPanel(new HorizontalLayout(10, 10, 0, 0, 0));
        
        final JPanel cAEAnalysisPanelForAll = new JPanel(new HorizontalLayout());
        cAEAnalysisPanelForAll.setBorder(new TitledBorder(BorderFactory
                .createEtchedBorder(),
                r.getString("caeGenPedigreeRelationForCAEAnalysis.LABEL")));
        JPanel cAEAnalysisPanel = new JPanel(new VerticalLayout(5, 10, 10, 10, 10));
        m_analysisItemRelationshipList = new JList();
        JScrollPane analysisItemRelationshipScrollList = new JScrollPane(
                m_analysisItemRelationshipList);
        cAEAnalysisPanel.add("unbound.bind.left.top",
                analysisItemRelationshipScrollList);
        analysisItemRelationshipScrollList.setPreferredSize(new Dimension(100, 150));
        
        m_relationshipListComboBoxForAnalysisItemRevision = new JComboBox();
        cAEAnalysisPanel.add("bottom.bind.left.bottom",
                m_relationshipListComboBoxForAnalysisItemRevision);
        
        JPanel cAEAnalysisButtonPanel = new JPanel(new VerticalLayout(5, 2, 10, 80, 10));
        m_analysisItemAddButton = new JButton(r.getImageIcon("addButton.ICON"));
        m_analysisItemAddButton.setFocusPainted(false);
        m_analysisItemAddButton.setMargin(new Insets(0, 0, 0, 0));
        
        m_analysisItemRemoveButton = new JButton(r.getImageIcon("removeButton.ICON"));
        m_analysisItemRemoveButton.setFocusPainted(false);
        m_analysisItemRemoveButton.setMargin(new Insets(0, 0, 0, 0));
        
        cAEAnalysisButtonPanel.add("right.nobind.right.top",
                m_analysisItemRemoveButton);
        cAEAnalysisButtonPanel.add("bottom.nobind.right.bottom",
                m_analysisItemAddButton);
        
        cAEAnalysisPanelForAll.add("top.bind.right.top", cAEAnalysisPanel);
        cAEAnalysisPanelForAll.add("top.bind.right.middle",
                cAEAnalysisButtonPanel);
        
        secondRowPanel.add("top.bind.right.top", cAEAnalysisPanelForAll);
        
        mainPanel.add("top.bind.left.top", secondRowPanel);
        
        // Starts false; only the administrator checks below and in the listener set it to true, so
        // for a user who is neither kind of administrator the pedigree sections stay disabled.
        m_enableUIForPedigree = false;
        
        // Recomputes which pedigree sections are usable, the analysis section first, then the
        // model section. A ChangeListener on a check box runs on every button model change, such
        // as rollover and press, not only when the selection flips, so this can run several times
        // per click.
        ChangeListener enablePedigreeOptionCheckBoxListener = new ChangeListener()
        {
            @Override
            public void stateChanged(ChangeEvent changeeevent)
            {
                if(m_enablePedigreeOptionCheckBox.isSelected())
                {
                    m_enablePedigreeOption = true;
                }
                else
                {
                    m_enablePedigreeOption = false;
                }
                
                // The flag is not reset first, so a value left by an earlier run carries into this
                // one.
                if(isGroupAdmin || isSysAdmin)
                {
                    m_enableUIForPedigree = true;
                }
                
                // A missing protection scope counts as group scope here, but as user scope for the
                // model preference below.
                TCPreferenceService.TCPreferenceProtectionScope scope = m_session
                        .getPreferenceService().getProtectionScope(
                                "CAE_pedigree_analysis_relationships");
                if(scope == null)
                {
                    scope = TCPreferenceService.TCPreferenceProtectionScope.GROUP_PROTECTION_SCOPE;
                }
                
                // A system administrator skips these checks. For anyone else, site or system scope
                // disables the section, and so does any other non-user scope when the user is not
                // a group administrator. Example: a group administrator with a null scope gets
                // group scope, neither test fires, and the section is enabled if the box is
                // checked.
                if(!isSysAdmin)
                {
                    if(scope == TCPreferenceService.TCPreferenceProtectionScope.SITE_PROTECTION_SCOPE
                            || scope == TCPreferenceService.TCPreferenceProtectionScope.SYSTEM_PROTECTION_SCOPE)
                    {
                        m_enableUIForPedigree = false;
                    }
                    else if(scope != TCPreferenceService.TCPreferenceProtectionScope.USER_PROTECTION_SCOPE
                            && !isGroupAdmin)
                    {
                        m_enableUIForPedigree = false;
                    }
                }
                // Whatever the role and scope, an unchecked box disables the section.
                m_enableUIForPedigree = m_enableUIForPedigree
                        && m_enablePedigreeOption;
                m_analysisItemAddButton.setEnabled(m_enableUIForPedigree);
                m_analysisItemRemoveButton.setEnabled(m_enableUIForPedigree);
                m_relationshipListComboBoxForAnalysisItemRevision
                        .setEnabled(m_enableUIForPedigree);
                m_analysisItemRelationshipList.setEnabled(m_enableUIForPedigree);
                cAEAnalysisPanelForAll.setEnabled(m_enableUIForPedigree);
                m_analysisItemAddButton.updateUI();
                m_analysisItemRemoveButton.updateUI();
                m_relationshipListComboBoxForAnalysisItemRevision.updateUI();
                m_analysisItemRelationshipList.updateUI();
                cAEAnalysisPanelForAll.updateUI();
                
                // The flag still holds the analysis result, so the model section can be enabled
                // only when the analysis section was.
                scope = m_session.getPreferenceService().getProtectionScope(
                        "CAE_pedigree_model_relationships");
                if(scope == null)
                {
                    scope = TCPreferenceService.TCPreferenceProtectionScope.USER_PROTECTION_SCOPE;
                }
                
                if(!isSysAdmin)
                {
                    if(scope == TCPreferenceService.TCPreferenceProtectionScope.SITE_PROTECTION_SCOPE
                            || scope == TCPreferenceService.TCPreferenceProtectionScope.SYSTEM_PROTECTION_SCOPE)
                    {
                        m_enableUIForPedigree = false;
                    }
                    else if(scope != TCPreferenceService.TCPreferenceProtectionScope.USER_PROTECTION_SCOPE
                            && !isGroupAdmin)
                    {
                        m_enableUIForPedigree = false;
                    }
                }
                
                m_enableUIForPedigree = m_enableUIForPedigree
                        && m_enablePedigreeOption;
                m_modelItemAddButton.setEnabled(m_enableUIForPedigree);
                m_modelItemRemoveButton.setEnabled(m_enableUIForPedigree);
                m_relationshipListComboBoxForModelItemRevision
                        .setEnabled(m_enableUIForPedigree);
                m_modelItemRelationshipList.setEnabled(m_enableUIForPedigree);
                cAEModelPanelForAll.setEnabled(m_enableUIForPedigree);
                m_modelItemAddButton.updateUI();
                m_modelItemRemoveButton.updateUI();
                m_relationshipListComboBoxForModelItemRevision.updateUI();
                m_modelItemRelationshipList.updateUI();
                cAEModelPanelForAll.updateUI();
            }
        };
        
        m_enablePedigreeOptionCheckBox
                .addChangeListener(enablePedigreeOptionCheckBoxListener);
        
        // Reading the stored value calls setSelected on the check box, and the listener runs only
        // if that changes the selection; a stored false on the fresh, unchecked box leaves the
        // listener unrun. This records one entry in initialPreferences, and readPreferences
        // records another for the same preference.
        getLogicalPreference("CAE_enable_pedigree_operations");
        
        // Same add rule as the significance lists, for the model pedigree list.
        m_modelItemAddButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                String value = (String)m_relationshipListComboBoxForModelItemRevision.getSelectedItem();
                if(!m_modelItemPedigreeRelationshipList.contains(value))
                {
                    m_modelItemPedigreeRelationshipList.add(value);
                }
                ArraySorter.sort(m_modelItemPedigreeRelationshipList);
                m_modelItemRelationshipList.setListData(m_modelItemPedigreeRelationshipList
                        .toArray());
                if(!m_modelItemRemoveButton.isEnabled())
                {
                    m_modelItemRemoveButton.setEnabled(true);
                }
                m_modelItemRelationshipList.updateUI();
            }
        });
        
        // Same backward removal as the significance lists, for the model pedigree list.
        m_modelItemRemoveButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                int selectIndex[] = m_modelItemRelationshipList
                        .getSelectedIndices();
                for(int i = selectIndex.length - 1; i >= 0; i--)
                {
                    if(!m_modelItemRelationshipList.isSelectionEmpty()
                            && m_modelItemPedigreeRelationshipList.size() > selectIndex[i])
                    {
                        m_modelItemPedigreeRelationshipList.remove(selectIndex[i]);
                    }
                }
                m_modelItemRelationshipList.setListData(m_modelItemPedigreeRelationshipList
                        .toArray());
                m_modelItemRelationshipList.updateUI();
                if(m_modelItemPedigreeRelationshipList.size() - 1 < 0)
                {
                    m_modelItemRemoveButton.setEnabled(false);
                }
            }
        });
        
        // Same add rule as the significance lists, for the analysis pedigree list.
        m_analysisItemAddButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                String value = (String)m_relationshipListComboBoxForAnalysisItemRevision.getSelectedItem();
                if(!m_analysisItemPedigreeRelationshipList.contains(value))
                {
                    m_analysisItemPedigreeRelationshipList.add(value);
                }
                ArraySorter.sort(m_analysisItemPedigreeRelationshipList);
                m_analysisItemRelationshipList.setListData(m_analysisItemPedigreeRelationshipList
                        .toArray());
                if(!m_analysisItemRemoveButton.isEnabled())
                {
                    m_analysisItemRemoveButton.setEnabled(true);
                }
                m_cAEAnalyList.updateUI();
            }
        });
        
        // Same backward removal as the significance lists, for the analysis pedigree list.
        m_analysisItemRemoveButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                int selectIndex[] = m_analysisItemRelationshipList
                        .getSelectedIndices();
                for(int i = selectIndex.length - 1; i >= 0; i--)
                {
                    if(!m_analysisItemRelationshipList.isSelectionEmpty()
                            && m_analysisItemPedigreeRelationshipList.size() > selectIndex[i])
                    {
                        m_analysisItemPedigreeRelationshipList.remove(selectIndex[i]);
                    }
                }
                m_analysisItemRelationshipList.setListData(m_analysisItemPedigreeRelationshipList
                        .toArray());
                m_analysisItemRelationshipList.updateUI();
                if(m_analysisItemPedigreeRelationshipList.size() - 1 < 0)
                {
                    m_analysisItemRemoveButton.setEnabled(false);
                }
            }
        });
        
        // Links each section's inner panel, bordered panel and button panel to its pedigree
        // preference; the isEnabled checks below read those same three panels.
        linkComponentToPref(cAEAnalysisPanel, "CAE_pedigree_analysis_relationships");
        linkComponentToPref(cAEAnalysisPanelForAll,
                "CAE_pedigree_analysis_relationships");
        linkComponentToPref(cAEModelButtonPanel, "CAE_pedigree_model_relationships");
        linkComponentToPref(cAEAnalysisButtonPanel,
                "CAE_pedigree_analysis_relationships");
        linkComponentToPref(cAEModelPanel, "CAE_pedigree_model_relationships");
        linkComponentToPref(cAEModelPanelForAll, "CAE_pedigree_model_relationships");
        // Sets the starting state from role and the stored flag alone, without the scope checks
        // the listener makes; m_enablePedigreeOption already holds the value read above when one
        // was stored.
        if(isGroupAdmin || isSysAdmin)
        {
            m_enableUIForPedigree = true;
        }
        m_enableUIForPedigree = m_enableUIForPedigree && m_enablePedigreeOption;
        // A section is updated only when all three of its linked panels are enabled; otherwise its
        // controls keep the state the listener gave them, or their default enabled state.
        if(cAEModelButtonPanel.isEnabled() && cAEModelPanel.isEnabled()
                && cAEModelPanelForAll.isEnabled())
        {
            m_modelItemAddButton.setEnabled(m_enableUIForPedigree);
            m_modelItemRemoveButton.setEnabled(m_enableUIForPedigree);
            m_relationshipListComboBoxForModelItemRevision
                    .setEnabled(m_enableUIForPedigree);
            m_modelItemRelationshipList.setEnabled(m_enableUIForPedigree);
            cAEModelPanelForAll.setEnabled(m_enableUIForPedigree);
            m_modelItemAddButton.updateUI();
            m_modelItemRemoveButton.updateUI();
            m_relationshipListComboBoxForModelItemRevision.updateUI();
            m_modelItemRelationshipList.updateUI();
            cAEModelPanelForAll.updateUI();
        }
        if(cAEAnalysisButtonPanel.isEnabled() && cAEAnalysisPanel.isEnabled()
                && cAEAnalysisPanelForAll.isEnabled())
        {
            m_analysisItemAddButton.setEnabled(m_enableUIForPedigree);
            m_analysisItemRemoveButton.setEnabled(m_enableUIForPedigree);
            m_relationshipListComboBoxForAnalysisItemRevision
                    .setEnabled(m_enableUIForPedigree);
            m_analysisItemRelationshipList.setEnabled(m_enableUIForPedigree);
            cAEAnalysisPanelForAll.setEnabled(m_enableUIForPedigree);
            m_analysisItemAddButton.updateUI();
            m_analysisItemRemoveButton.updateUI();
            m_relationshipListComboBoxForAnalysisItemRevision.updateUI();
            m_analysisItemRelationshipList.updateUI();
            cAEAnalysisPanelForAll.updateUI();
        }
        
        return mainPanel;
    }
    
    
    /**
     * Fills every control from stored values and records each value found in initialPreferences,
     * which later saves are checked against. Lists and records are appended to, not cleared, so
     * each call adds to what earlier calls left. The revision rule combos must already hold their
     * items for the stored rule to be selected.
     */
    @Override
    public void readPreferences()
    {
        getStringPreference("CAE_significant_relation_types_for_CAEModel");
        getStringPreference("CAE_significant_relation_types_for_CAEAnalysis");
        getStringPreference("CAE_significant_relation_types_for_Product");
        getPreferenceConfigRule("CAE_product_view_revision_rule");
        getPreferenceConfigRule("CAE_model_view_revision_rule");
        getLogicalPreference("CAE_enable_pedigree_operations");
        getStringPreference("CAE_pedigree_analysis_relationships");
        getStringPreference("CAE_pedigree_model_relationships");
    }
    
    
    /**
     * Selects the stored rule in the product combo for CAE_product_view_revision_rule and in the
     * model combo for any other name. On these non-editable combos setSelectedItem changes the
     * selection only when the stored string equals one of the listed display values; otherwise the
     * first item stays selected. The entry is recorded even when the stored value is null.
     */
    private void getPreferenceConfigRule(String prefName)
    {
        
        String revisionRuleName = getPreferenceService().getStringValue(prefName);
        
        if(null != revisionRuleName)
        {
            if(prefName.equalsIgnoreCase("CAE_product_view_revision_rule"))
            {
                this.configRuleNameComboBoxForPro.setSelectedItem(revisionRuleName);
            }
            else
            {
                this.configRuleNameComboBoxForMod.setSelectedItem(revisionRuleName);
            }
        }
        
        // The stored string, not the combo text, is recorded, with the location converted from
        // m_scope.
        Object vateValues[] = { prefName, revisionRuleName,
                TCPreferenceService.TCPreferenceLocation.convertLocationFromLegacy(m_scope) };
        initialPreferences.add(vateValues);
    }
    
    
    /**
     * Turns each stored original relation name into its display name, drops null or empty results,
     * then sorts and shows them in the list chosen by prefName. The raw stored array, not the
     * display names, is recorded. A null array records nothing and leaves the list as it was; a
     * name matching no branch is only recorded.
     */
    private void getStringPreference(String prefName)
    {
        String values[] = getPreferenceService().getStringValues(prefName);
        if(values != null)
        {
            if(prefName.equals("CAE_significant_relation_types_for_Product"))
            {
                String revName = null;
                for(String value : values)
                {
                    // Names unknown to the relation type come back unchanged and are still listed.
                    revName = getRelationDisplayName(value, prefName);
                    if(revName != null && !revName.isEmpty())
                    {
                        m_productListItem.add(revName);
                    }
                }
                ArraySorter.sort(m_productListItem);
                m_productList.setListData(m_productListItem.toArray());
            }
            else if(prefName.equals("CAE_significant_relation_types_for_CAEModel"))
            {
                String revName = null;
                for(String value : values)
                {
                    revName = getRelationDisplayName(value, prefName);
                    if(revName != null && !revName.isEmpty())
                    {
                        m_cAEModelListItem.add(revName);
                    }
                }
                ArraySorter.sort(m_cAEModelListItem);
                m_cAEModelList.setListData(m_cAEModelListItem.toArray());
            }
            else if(prefName.equals("CAE_significant_relation_types_for_CAEAnalysis"))
            {
                String revName = null;
                for(String value : values)
                {
                    revName = getRelationDisplayName(value, prefName);
                    if(revName != null && !revName.isEmpty())
                    {
                        m_cAEAnalysisListItem.add(revName);
                    }
                }
                ArraySorter.sort(m_cAEAnalysisListItem);
                m_cAEAnalyList.setListData(m_cAEAnalysisListItem.toArray());
            }
            else if(prefName.equals("CAE_pedigree_analysis_relationships"))
            {
                String revName = null;
                for(String value : values)
                {
                    revName = getRelationDisplayName(value, prefName);
                    if(revName != null && !revName.isEmpty())
                    {
                        m_analysisItemPedigreeRelationshipList.add(revName);
                    }
                }
                ArraySorter.sort(m_analysisItemPedigreeRelationshipList);
                m_analysisItemRelationshipList
                        .setListData(m_analysisItemPedigreeRelationshipList
                                .toArray());
                
            }
            else if(prefName.equals("CAE_pedigree_model_relationships"))
            {
                String revName = null;
                for(String value : values)
                {
                    revName = getRelationDisplayName(value, prefName);
                    if(revName != null && !revName.isEmpty())
                    {
                        m_modelItemPedigreeRelationshipList.add(revName);
                    }
                }
                ArraySorter.sort(m_modelItemPedigreeRelationshipList);
                m_modelItemRelationshipList
                        .setListData(m_modelItemPedigreeRelationshipList
                                .toArray());
            }
            // Recorded as original names, the same form that savePreference and
            // saveStringPreferenceForPedigree produce.
            Object vateValues[] = { prefName, values,
                    TCPreferenceService.TCPreferenceLocation
                            .convertLocationFromLegacy(m_scope) };
            initialPreferences.add(vateValues);
        }
    }
    
    
    /**
     * Only CAE_enable_pedigree_operations updates a control; any other name is only recorded. A
     * null value leaves the flag and check box alone and records nothing.
     */
    private void getLogicalPreference(String prefName)
    {
        Boolean logicalValue = getPreferenceService().getLogicalValue(prefName);
        if(logicalValue != null)
        {
            if(prefName.equals("CAE_enable_pedigree_operations"))
            {
                // Unboxing is done only after the null check above.
                m_enablePedigreeOption = logicalValue;
                m_enablePedigreeOptionCheckBox
                        .setSelected(m_enablePedigreeOption);
                m_enablePedigreeOptionCheckBox.updateUI();
            }
            Object vateValues[] = { prefName, logicalValue,
                    TCPreferenceService.TCPreferenceLocation
                            .convertLocationFromLegacy(m_scope) };
            initialPreferences.add(vateValues);
        }
    }
    
    
    /**
     * Finds the relation whose original name equals origRelName among those allowed for the
     * revision type that prefName selects, and returns its display name. The product preference
     * uses ItemRevision, the model significance and pedigree preferences CAEModelRevision, and any
     * other name CAEAnalysisRevision. With no match, or after a TCException, origRelName comes
     * back unchanged. Example: if original name "r1" has display name "Rel One", "r1" gives "Rel
     * One" and "r2" gives "r2".
     */
    private String getRelationDisplayName(String origRelName, String prefName)
    {
        TCComponentType compType = null;
        AvailableRelationInfo relationInfo[] = null;
        
        try
        {
            
            if(prefName.equals("CAE_significant_relation_types_for_Product"))
            {
                compType = this.m_session.getTypeComponent("ItemRevision");
                
            }
            else if(prefName.equals("CAE_significant_relation_types_for_CAEModel")
                    || prefName.equals("CAE_pedigree_model_relationships"))
            {
                compType = this.m_session.getTypeComponent("CAEModelRevision");
            }
            else
            {
                compType = this.m_session.getTypeComponent("CAEAnalysisRevision");
            }
            
            relationInfo = compType.getAvailableRelation();
        }
        catch(TCException e)
        {
            logger.error(e.getLocalizedMessage(), e);
        }
        
        if(relationInfo != null && relationInfo.length > 0)
        {
            for(AvailableRelationInfo relation : relationInfo)
            {
                // The first relation with that original name decides the result.
                if(relation.getOrigRelNames().equals(origRelName))
                {
                    return relation.getDisplayRelNames();
                }
            }
            
            return origRelName;
        }
        return origRelName;
    }
    
    
    /**
     * Queues changed values in the inherited vectorToSave tab by tab and returns it; the color
     * buttons save through their own savePreferenceValue calls.
     */
    @Override
    public List savePreferences()
    {
        savePrefForSignificantTab();
        savePrefForHighlightsTab();
        savePrefForRevisionRuleTab();
        savePrefForPedigreeTab();
        return vectorToSave;
    }
    
    
    private void savePrefForRevisionRuleTab()
    {
        savePreferenceConfigRule("CAE_product_view_revision_rule");
        savePreferenceConfigRule("CAE_model_view_revision_rule");
    }
    
    
    /**
     * Queues the selected display value of the matching combo as a one-element array, checked
     * against the string recorded at read time. The third slot stays null, unlike the significance
     * entries. With an empty combo the saved element is null.
     */
    private void savePreferenceConfigRule(String prefName)
    {
        Object vateValues[] = new Object[3];
        vateValues[0] = prefName;
        String[] newVal = new String[1];
        
        if(prefName.equalsIgnoreCase("CAE_product_view_revision_rule"))
        {
            newVal[0] = (String)this.configRuleNameComboBoxForPro.getSelectedItem();
        }
        else
        {
            newVal[0] = (String)this.configRuleNameComboBoxForMod.getSelectedItem();
        }
        vateValues[1] = newVal;
        
        if(validateSavePreferences(initialPreferences, vateValues))
        {
            vectorToSave.add(vateValues);
        }
    }
    
    
    /**
     * Covers both highlight tabs: createColorPanel registers all seven color buttons, four
     * highlight colors and three model colors, in m_addedPreferenceControls.
     */
    private void savePrefForHighlightsTab()
    {
        for(IPreferenceControl control : m_addedPreferenceControls)
        {
            control.savePreferenceValue();
        }
    }
    
    
    /**
     * Each call maps one list back to original names and queues it only if validateSavePreferences
     * accepts it.
     */
    private void savePrefForSignificantTab()
    {
        savePreference("CAE_significant_relation_types_for_Product");
        savePreference("CAE_significant_relation_types_for_CAEModel");
        savePreference("CAE_significant_relation_types_for_CAEAnalysis");
    }
    
    
    /**
     * Builds a [name, original names, location] entry from the display names in the list for
     * prefName; any name other than the product and model ones uses the analysis list. An empty
     * list still gives an entry, holding an empty array.
     */
    private void savePreference(String prefName)
    {
        Object vateValues[] = new Object[3];
        vateValues[0] = prefName;
        Object stringValues[] = null;
        
        if(prefName.equals("CAE_significant_relation_types_for_Product"))
        {
            stringValues = m_productListItem.toArray();
        }
        else if(prefName.equals("CAE_significant_relation_types_for_CAEModel"))
        {
            stringValues = m_cAEModelListItem.toArray();
        }
        else
        {
            stringValues = m_cAEAnalysisListItem.toArray();
        }
        
        // The cast holds because the add handlers and getStringPreference put only String values
        // in these lists.
        int len = stringValues.length;
        String values[] = new String[len];
        String origValues[] = new String[len];
        for(int i = 0; i < len; i++)
        {
            values[i] = (String)stringValues[i];
        }
        
        TCComponentType compType = null;
        AvailableRelationInfo relationInfo[] = null;
        
        try
        {
            if(prefName.equals("CAE_significant_relation_types_for_Product"))
            {
                compType = this.m_session.getTypeComponent("ItemRevision");
                
            }
            else if(prefName.equals("CAE_significant_relation_types_for_CAEModel"))
            {
                compType = this.m_session.getTypeComponent("CAEModelRevision");
            }
            else
            {
                compType = this.m_session.getTypeComponent("CAEAnalysisRevision");
            }
            
            relationInfo = compType.getAvailableRelation();
            // An entry in origValues gets the original name when a relation's display name
            // matches exactly, and any other entry keeps the name shown in the list. For example,
            // ["A", "B"], where only "B" matches with original name "b_rel", gives ["A", "b_rel"].
            // After a TCException, every entry is null.
            if(relationInfo != null && relationInfo.length > 0)
            {
                for(AvailableRelationInfo relation : relationInfo)
                {
                    for(int j = 0; j < len; j++)
                    {
                        // When two relations share a display name, the one later in relationInfo
                        // supplies the original name.
                        if(relation.getDisplayRelNames().equals(values[j]))
                        {
                            origValues[j] = relation.getOrigRelNames();
                        }
                    }
                }
                for(int j = 0; j < len; j++)
                {
                    if(origValues[j] == null)
                    {
                        origValues[j] = values[j];
                    }
                }
            }
        }
        catch(TCException e)
        {
            logger.error(e.getLocalizedMessage(), e);
        }
        
        vateValues[1] = origValues;
        vateValues[2] = TCPreferenceService.TCPreferenceLocation
                .convertLocationFromLegacy(m_scope);
        // Queued only when validateSavePreferences accepts it against the values recorded at read
        // time.
        if(validateSavePreferences(initialPreferences, vateValues))
        {
            vectorToSave.add(vateValues);
        }
    }
    
    
    /**
     * Pedigree relation lists are saved only for group or system administrators, checked again at
     * save time; the enable flag is offered for every user.
     */
    private void savePrefForPedigreeTab()
    {
        if(isUserGroupAdmin() || isUserSystemAdmin())
        {
            saveStringPreferenceForPedigree("CAE_pedigree_analysis_relationships");
            saveStringPreferenceForPedigree("CAE_pedigree_model_relationships");
        }
        saveLogicalPreferenceForPedigree("CAE_enable_pedigree_operations");
    }
    
    
    /**
     * Same display-to-original mapping as savePreference, for the two pedigree lists. The third
     * slot is left null. If getAvailableRelation throws or returns nothing, every element of the
     * queued array is null.
     */
    private void saveStringPreferenceForPedigree(String prefName)
    {
        Object vateValues[] = new Object[3];
        vateValues[0] = prefName;
        Object[] stringValues = null;
        
        if(prefName.equals("CAE_pedigree_model_relationships"))
        {
            stringValues = m_modelItemPedigreeRelationshipList.toArray();
        }
        else if(prefName.equals("CAE_pedigree_analysis_relationships"))
        {
            stringValues = m_analysisItemPedigreeRelationshipList.toArray();
        }
        
        // An empty list, or a name matching neither pedigree preference, queues nothing at all.
        if(stringValues != null && stringValues.length > 0)
        {
            int len = stringValues.length;
            String values[] = new String[len];
            String origValues[] = new String[len];
            for(int i = 0; i < len; i++)
            {
                values[i] = (String)stringValues[i];
            }
            
            TCComponentType compType = null;
            AvailableRelationInfo relationInfo[] = null;
            
            try
            {
                if(prefName.equals("CAE_pedigree_model_relationships"))
                {
                    compType = this.m_session
                            .getTypeComponent("CAEModelRevision");
                }
                else if(prefName
                        .equals("CAE_pedigree_analysis_relationships"))
                {
                    compType = this.m_session
                            .getTypeComponent("CAEAnalysisRevision");
                }
                if(compType != null)
                {
                    relationInfo = compType.getAvailableRelation();
                    if(relationInfo != null && relationInfo.length > 0)
                    {
                        for(AvailableRelationInfo relation : relationInfo)
                        {
                            for(int j = 0; j < len; j++)
                            {
                                if(relation.getDisplayRelNames().equals(values[j]))
                                {
                                    origValues[j] = relation.getOrigRelNames();
                                }
                            }
                        }
                        for(int j = 0; j < len; j++)
                        {
                            if(origValues[j] == null)
                            {
                                origValues[j] = values[j];
                            }
                        }
                    }
                }
            }
            catch(TCException e)
            {
                logger.error(e.getLocalizedMessage(), e);
            }
            vateValues[1] = origValues;
            if(validateSavePreferences(initialPreferences, vateValues))
            {
                vectorToSave.add(vateValues);
            }
        }
    }
    
    
    /**
     * Queues the current m_enablePedigreeOption, kept in step with the check box by its listener
     * and by getLogicalPreference; any other name gives an entry with a null value. The third slot
     * stays null.
     */
    private void saveLogicalPreferenceForPedigree(String prefName)
    {
        Object vateValues[] = new Object[3];
        vateValues[0] = prefName;
        
        if(prefName.equals("CAE_enable_pedigree_operations"))
        {
            vateValues[1] = m_enablePedigreeOption;
        }
        if(validateSavePreferences(initialPreferences, vateValues))
        {
            vectorToSave.add(vateValues);
        }
    }
    
    
    /**
     * Builds one color row: a label, an etched 50 by 20 panel and a 20 by 20
     * TCPreferenceColorButton for preferenceName, laid out left to right. The button is given the
     * panel and registered in m_addedPreferenceControls so savePreferences reaches it; the label
     * goes into list so the caller can give all labels one width.
     */
    private JPanel createColorPanel(final String preferenceName, String messageKey,
            List<JComponent> list)
    {
        JPanel panel = new JPanel(new FlowLayout());
        panel.setBorder(BorderFactory.createEtchedBorder());
        TCPreferenceColorButton button = new TCPreferenceColorButton(preferenceName,
                getPreferenceService(), panel, r);
        m_addedPreferenceControls.add(button);
        JLabel label = new JLabel(r.getString(messageKey));
        list.add(label);
        JPanel panel3 = new JPanel(new FlowLayout(0));
        panel.setPreferredSize(new Dimension(50, 20));
        button.setPreferredSize(new Dimension(20, 20));
        panel3.add(label);
        panel3.add(panel);
        panel3.add(button);
        return panel3;
    }
}
