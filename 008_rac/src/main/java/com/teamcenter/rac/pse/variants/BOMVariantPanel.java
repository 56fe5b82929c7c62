/*
 * Shows and edits the variant data of one BOM line: its options, option defaults and rule checks
 * appear as three folders in a tree, and selecting a node shows a matching editor card below the
 * tree with create, modify, delete and clear buttons. Selecting a line in the BOM tree table
 * records it as the next line and, if the panel is showing, starts a reload on a background
 * thread. Reload requests made while one is pending are merged, and a running reload is
 * interrupted and replaced. Edits stay in the loaded ItemRevVariantData until Save commits them or
 * Refresh abandons them. Moving to another line or tree node first asks the user what to do with
 * unsaved edits. While a reload runs, the panel shows a downloading card instead of the tree.
 */
package com.teamcenter.rac.pse.variants;

import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.common.architecturemodeler.CreateVariabilityPanel;
import com.teamcenter.rac.kernel.BOMVariantDefault;
import com.teamcenter.rac.kernel.BOMVariantDerivedDefault;
import com.teamcenter.rac.kernel.BOMVariantFixedDefault;
import com.teamcenter.rac.kernel.BOMVariantOption;
import com.teamcenter.rac.kernel.BOMVariantRuleCheck;
import com.teamcenter.rac.kernel.ItemRevVariantData;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.pse.common.BOMTreeTable;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;

public class BOMVariantPanel extends VariantPanel
{
  private static final Logger logger = Logger.getLogger(BOMVariantPanel.class);

  /**
   * Table whose selected BOM lines drive this panel; changeTreeTable replaces it.
   */
  private BOMTreeTable m_treeTable;

  /**
   * Editor area under the tree. It is also the tree's selection listener, so it must exist before
   * variantsTree builds the tree.
   */
  private RightPane bottomPane;

  private JScrollPane topPane;

  private JPanel buttonsPanel;

  private JButton saveButton;
  /**
   * Tracks the save button's intended state. setButtonsEnabled switches the button directly
   * without touching this flag, and valueChanged uses the flag to put the button back.
   */
  private boolean saveButtonIsOn;
  private JButton refreshButton;

  /**
   * Switches the whole panel between the main card and the disabled (downloading) card; see
   * setHidden.
   */
  private CardLayout myLayout;

  /**
   * bomLine is the line whose data is loaded now. nextBomLine is the line requested last; DoUpdate
   * copies it into bomLine under this object's lock when a reload starts.
   */
  private TCComponentBOMLine bomLine;
  private TCComponentBOMLine nextBomLine;
  /**
   * Text of the tree's root node and of the unsaved-changes prompt. It holds the revision string,
   * the line's object string, a stub marker or the no-selection label.
   */
  private String rootTitle;

  private final Registry m_registry;

  private ItemRevVariantData variantData;

  /**
   * visible follows isShowing through the hierarchy listener. upToDate is set only after a reload
   * finishes and is cleared when a new line is requested, so a panel that was hidden reloads once
   * it is shown.
   */
  private boolean visible = false;
  private boolean upToDate = false;

  private BOMVariantOption[] options;
  /**
   * Option last changed with Modify. doSave clears its component cache after a commit and then
   * resets it to null.
   */
  private BOMVariantOption currentOption = null;
  private BOMVariantFixedDefault[] fixedDefaults;
  private BOMVariantDerivedDefault[] derivedDefaults;
  private BOMVariantRuleCheck[] ruleChecks;

  private JTree theTree;
  private DefaultTreeModel treeModel;
  private DefaultMutableTreeNode rootNode;
  private DefaultMutableTreeNode variantOptionsNode;
  private DefaultMutableTreeNode variantDefaultsNode;
  private DefaultMutableTreeNode variantRuleChecksNode;

  /**
   * Shared by all instances and filled from the registry by the first constructor call. The three
   * folder labels also serve as the keys valueChanged matches to pick an editor card.
   */
  private static String noSelectionTitle;
  private static String optionsTreeNodeLabel;
  private static String optionDefaultsTreeNodeLabel;
  private static String ruleChecksTreeNodeLabel;

  private static final String BLANK = "blank";
  private static final String OPTION = "option";
  private static final String DEFAULT = "default";
  private static final String RULE_CHECK = "rule check";
  private static final String MAINMAN = "theMainMan";
  private static final String DISABLED = "disabled";

  /**
   * Filled from the PSM_global_option_item_ids preference when the session has a preference
   * service; it stays null otherwise.
   */
  protected String[] globalOptionItemIDs;
  protected TCComponentBOMWindow window;

  private CreateVariabilityPanel variabilityPanel;

  /**
   * Thread running the last DoUpdate. Waiter interrupts and joins it before starting the next one.
   */
  private Thread currentUpdateThread;
  /**
   * True from the moment updateTree starts a Waiter until DoUpdate has copied nextBomLine. Calls
   * to updateTree in between return at once, so several quick selections lead to one reload of the
   * latest line.
   */
  private boolean waiting = false;

  public BOMVariantPanel(BOMTreeTable treeTable)
  {
    this(treeTable, true);
  }

  public BOMVariantPanel(BOMTreeTable treeTable, boolean initInReturn)
  {
    super(treeTable, initInReturn);
    this.m_treeTable = treeTable;
    m_registry = Registry.getRegistry(this);
    try
    {
      // A TCException here or in the preference lookup is only logged. The panel is still built,
      // possibly with no window or global option IDs.
      window = treeTable.getBOMWindow();

      TCPreferenceService prefs = treeTable.getSession().getPreferenceService();

      if (prefs != null)
      {
        globalOptionItemIDs = prefs.getStringArray(0, "PSM_global_option_item_ids");
      }
    }
    catch (TCException e)
    {
      logger.error(e.getClass().getName(), e);
    }

    // Loaded once per class. This must run before variantsTree, which names the folder nodes after
    // these labels.
    if (noSelectionTitle == null)
    {
      noSelectionTitle = m_registry.getString("noLineSelected");
      optionsTreeNodeLabel = m_registry.getString("optionsTreeNodeLabel");
      optionDefaultsTreeNodeLabel = m_registry.getString("optionDefaultsTreeNodeLabel");
      ruleChecksTreeNodeLabel = m_registry.getString("ruleChecksTreeNodeLabel");
    }

    this.myLayout = new CardLayout();
    setLayout(this.myLayout);

    JPanel mainPane = new JPanel(new BorderLayout());
    // With VERTICAL_SPLIT the "left" component is the top and the "right" one the
    // bottom, matching topPane and bottomPane.
    JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
    int splitDivSize = 4;
    splitPane.setDividerSize(splitDivSize);

    // Created before the tree because variantsTree registers it as the tree's selection listener.
    this.bottomPane = new RightPane(this);
    this.bottomPane.setMinimumSize(new Dimension(100, 40));
    splitPane.setRightComponent(this.bottomPane);

    this.theTree = variantsTree();
    this.topPane = new JScrollPane(this.theTree);
    this.topPane.setMinimumSize(new Dimension(100, 100));
    this.topPane.setPreferredSize(new Dimension(100, 100));
    splitPane.setLeftComponent(this.topPane);
    mainPane.add("Center", splitPane);

    this.buttonsPanel = new JPanel(new ButtonLayout());
    mainPane.add("South", this.buttonsPanel);

    this.saveButton = new JButton(this.m_registry.getImageIcon("save.ICON"));
    this.saveButton.setMargin(new Insets(0, 0, 0, 0));

    // Save starts disabled. It is enabled after a create, modify or delete succeeds, and
    // valueChanged restores it from saveButtonIsOn.
    setSaveButtonEnabled(false);
    this.saveButton.setToolTipText(this.m_registry.getString("save.TIP"));
    this.buttonsPanel.add("left", this.saveButton);

    this.saveButton.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent ev)
        {
          BOMVariantPanel.this.doSave();
        }
      });
    this.refreshButton = new JButton(this.m_registry.getImageIcon("refresh.ICON"));

    this.refreshButton.setToolTipText(this.m_registry.getString("refresh.TIP"));
    this.refreshButton.setMargin(new Insets(0, 0, 0, 0));
    this.buttonsPanel.add("left", this.refreshButton);
    this.refreshButton.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent ev)
        {
          BOMVariantPanel.this.refresh();
        }
      });
    // The main pane and the disabled card are keyed by the names setHidden switches between.
    add("theMainMan", mainPane);

    JPanel disabledPanel = new JPanel(new BorderLayout());
    disabledPanel.add("Center", new JLabel(this.m_registry.getImageIcon("downloading.ICON")));
    add("disabled", disabledPanel);
    this.myLayout.show(this, "theMainMan");

    // Reloads lazily: a line chosen while the panel was not showing is loaded the next time the
    // panel becomes showing.
    addHierarchyListener(new HierarchyListener()
      {
        public void hierarchyChanged(HierarchyEvent e)
        {
          // 4 is HierarchyEvent.SHOWING_CHANGED
          if ((e.getChangeFlags() & 4L) != 0L)
          {
            BOMVariantPanel.this.visible = BOMVariantPanel.this.isShowing();
            if ((BOMVariantPanel.this.visible) && (!BOMVariantPanel.this.upToDate))
              BOMVariantPanel.this.updateTree();
          }
        }
      });
  }

  /**
   * Returns false when the user cancels the unsaved-changes prompt, leaving nextBomLine unchanged.
   * Returns true otherwise, including when bl already equals the pending line. Comparing with
   * nextBomLine rather than bomLine means a line that is already queued does not trigger a second
   * reload. upToDate is cleared before the prompt, so even after a cancel the panel reloads the
   * next time it becomes showing. When the panel is not visible, only nextBomLine is recorded and
   * the hierarchy listener loads it later.
   */
  public boolean setBomLine(TCComponentBOMLine bl)
  {
    if (this.nextBomLine != bl)
    {
      this.upToDate = false;
      if (!checkModified())
      {
        return false;
      }
      this.nextBomLine = bl;

      if (this.visible)
        updateTree();
    }
    return true;
  }

  public boolean isModified()
  {
    try
    {
      ItemRevVariantData data = this.variantData;
      if ((data != null) && (data.isModified()))
      {
        return true;
      }

      return false;
    }
    catch (TCException e)
    {
      // A TCException while querying the data drops the loaded variant data, so later calls see no
      // data and report false.
      logger.error(e.getClass().getName(), e);
      this.variantData = null;
    }
    return false;
  }

  public void setVariabilityPanel(CreateVariabilityPanel createVariabilityPanel)
  {
    this.variabilityPanel = createVariabilityPanel;
  }

  public void save()
  {
    doSave();
  }

  /**
   * Repaints the selected node through the editor area, then reloads the whole tree in the
   * background.
   */
  public void refreshCurrentNode()
  {
    if (this.bottomPane != null) {
      this.bottomPane.refreshCurrentNode();
      updateTree();
    }
  }

  /**
   * Clears every cached option, default and rule check and repaints the tree's data nodes without
   * reloading the line.
   */
  public void refreshAllNodes()
  {
    if (this.bottomPane != null) {
      this.bottomPane.refreshAllNodes();
    }
  }

  /**
   * Discards uncommitted edits in the variant data, then rebuilds all three folders from the
   * restored data and tells the tree model that each folder changed. Does nothing when no data is
   * loaded. A TCException is shown in a message box.
   */
  public void abandonEdits()
  {
    ItemRevVariantData data = this.variantData;
    if (data != null)
      try
      {
        data.abandonEdits();
        setSaveButtonEnabled(false);
        this.bottomPane.optionPanel.setEnabled(false);
        updateOptions();
        this.treeModel.nodeStructureChanged(this.variantOptionsNode);
        updateDefaults();
        this.treeModel.nodeStructureChanged(this.variantDefaultsNode);
        updateRuleChecks();
        this.treeModel.nodeStructureChanged(this.variantRuleChecksNode);
      }
      catch (TCException e)
      {
        MessageBox.post(e);
      }
  }

  protected TCComponentBOMLine getBomLine()
  {
    return this.bomLine;
  }

  /**
   * Asks what to do with unsaved edits before the user leaves the current line or node. Returns
   * true when there is nothing to ask, or when the user chose to save (result 2) or discard
   * (result 1). Any other answer is treated as cancel and returns false. A TCException while
   * checking is posted and also returns false. Runs under this object's lock, the same lock
   * DoUpdate takes to swap in the next line.
   */
  private boolean checkModified()
  {
    synchronized (this)
    {
      ItemRevVariantData data = this.variantData;
      if ((this.bomLine != null) && (data != null))
      {
        boolean modified;
        try
        {
          modified = data.isModified();
        }
        catch (TCException ex)
        {
          MessageBox.post(ex);
          return false;
        }

        if (modified)
        {
          String message = this.m_registry.getString("saveUnsavedVariantChangesQuestionPre") + 
            " " + this.rootTitle + " " + 
            this.m_registry.getString("saveUnsavedVariantChangesQuestionPost");

          int result = 
            ConfirmationDialog.post(AIFUtility.getActiveDesktop(), this.m_registry
              .getString("unsavedVariantChangesExist"), message, true);

          if (result == 2) {
            doSave();
          }
          else if (result == 1) {
            abandonEdits();
          }
          else
          {
            // Cancel: puts the tree selection back. beenChanged tells valueChanged that the coming
            // selection event is made here, and the parent of the previously selected path is
            // selected.
            if (this.bottomPane.lastPath != null)
            {
              this.theTree.removeSelectionRows(this.theTree.getSelectionRows());
              this.bottomPane.beenChanged = true;
              this.bottomPane.currentPath = this.bottomPane.lastPath;
              this.theTree.setSelectionPath(this.bottomPane.currentPath.getParentPath());
            }

            return false;
          }
        }
        else
        {
          // No unsaved edits: the create button and the main and editor buttons are switched off,
          // and valueChanged enables the ones that fit the new selection.
          this.bottomPane.setCreateButton(false);
          setButtonsEnabled(false);
        }
      }
      return true;
    }
  }

  /**
   * Only the first selected BOM line is used; an empty selection passes null, which loads the
   * no-selection view. If the user cancels the unsaved-changes prompt, the table selection is
   * reset to the line that is still loaded.
   */
  protected void selectionHasChanged()
  {
    TCComponentBOMLine bomLine = null;

    TCComponentBOMLine[] bomLines = this.m_treeTable.getSelectedBOMLines();
    if ((bomLines != null) && (bomLines.length != 0))
    {
      bomLine = bomLines[0];
    }

    if (!setBomLine(bomLine))
    {
      this.m_treeTable.clearSelection();
      this.m_treeTable.addSelectedBOMLine(this.bomLine);
    }
  }

  /**
   * Reads the window through the inherited treeTable after the superclass has handled the switch.
   * A TCException is only logged.
   */
  public void changeTreeTable(BOMTreeTable treeTable)
  {
    super.changeTreeTable(treeTable);
    this.m_treeTable = treeTable;
    try {
      this.window = this.treeTable.getBOMWindow();
    } catch (TCException e) {
      logger.error(e.getClass().getName(), e);
    }
  }

  /**
   * true shows the downloading card in place of the tree and editors; false shows them again.
   */
  public void setHidden(boolean hidden)
  {
    if (hidden)
    {
      this.myLayout.show(this, "disabled");
    }
    else
    {
      this.myLayout.show(this, "theMainMan");
    }
  }

  /**
   * Fetches the two named properties of all options in one batch and stores them through
   * updateNameDescCache, so proppertyNames needs at least two entries. Values are matched by
   * position: the j-th property named like proppertyNames[0] and the j-th named like
   * proppertyNames[1] go to options[j], so the batch must return rows in option order. Options
   * past the end of the shorter list are skipped. For example, with 3 options and only 2
   * descriptions found, options[2] keeps its old cache. A TCException is logged and leaves all
   * caches as they were.
   */
  public void fetchOptionProperties(BOMVariantOption[] options, String[] proppertyNames)
  {
    List optionComps = new ArrayList(options.length);
    for (BOMVariantOption option : options) {
      optionComps.add(option.getComp());
    }
    TCProperty[][] allOptionProperties = null;
    List propertyNames = new ArrayList();
    List propertyDescriptions = new ArrayList();
    try
    {
      allOptionProperties = TCComponentType.getTCPropertiesSet(optionComps, proppertyNames);
    }
    catch (TCException e) {
      logger.error(e.getClass().getName(), e);
      return;
    }
    for (TCProperty[] properties : allOptionProperties) {
      for (TCProperty property : properties) {
        if (proppertyNames[0].equalsIgnoreCase(property.getPropertyName())) {
          propertyNames.add(property);
        }
        if (proppertyNames[1].equalsIgnoreCase(property.getPropertyName())) {
          propertyDescriptions.add(property);
        }
      }
    }

    for (int j = 0; j < options.length; ++j)
    {
      if ((propertyNames.size() <= j) || (propertyDescriptions.size() <= j))
        continue;
      options[j].updateNameDescCache((String)((TCProperty)propertyNames.get(j)).getPropertyValue(), (String)((TCProperty)propertyDescriptions.get(j)).getPropertyValue());
    }
  }

  /**
   * Rebuilds the options folder. It lists the options, caches their names and descriptions in one
   * batch, sorts the options by their natural order and adds one node per option. With no variant
   * data the folder is left empty.
   */
  private void updateOptions()
    throws TCException
  {
    this.variantOptionsNode.removeAllChildren();
    if (this.variantData != null) {
      this.options = this.variantData.listOptions();

      if (this.options.length > 0)
      {
        String[] properties = { "name", "description" };
        fetchOptionProperties(this.options, properties);
      }

      if ((this.options != null) && (this.options.length > 0))
      {
        if (this.options.length > 1)
          Arrays.sort(this.options);
        for (BOMVariantOption option : this.options) {
          this.variantOptionsNode.add(new DefaultMutableTreeNode(option));
        }
      }
    }
  }

  // Loads the given properties of the components in one call so they are cached
  public void updateAsStringCache(List<TCComponent> compList, String[] propertyNames) {
    List returnProperties = new ArrayList();
    TCProperty[][] allProperties = null;
    try {
      allProperties = TCComponentType.getTCPropertiesSet(compList, propertyNames);
    } catch (TCException e) {
      logger.error(e.getClass().getName(), e);
      return;
    }
    for (TCProperty[] properties : allProperties) {
      for (TCProperty property : properties) {
        if (propertyNames.equals(property))
          returnProperties.add(property);
      }
    }
  }

  /**
   * Rebuilds the defaults folder with all fixed defaults followed by all derived defaults, each
   * kind in the order the variant data lists it. Before the nodes of each kind are added, their
   * as_string property is fetched in one batch. The batch is skipped for an empty list.
   */
  private void updateDefaults()
    throws TCException
  {
    this.variantDefaultsNode.removeAllChildren();
    if (this.variantData != null) {
      this.fixedDefaults = this.variantData.listFixedDefaults();
      List fixedDefaultComps = new ArrayList(this.fixedDefaults.length);
      for (BOMVariantFixedDefault fixedDefault : this.fixedDefaults) {
        fixedDefaultComps.add(fixedDefault.getComp());
      }
      if (this.fixedDefaults.length > 0) {
        updateAsStringCache(fixedDefaultComps, new String[] { "as_string" });
      }
      for (BOMVariantFixedDefault fixedDefault : this.fixedDefaults) {
        this.variantDefaultsNode.add(new DefaultMutableTreeNode(fixedDefault));
      }

      this.derivedDefaults = this.variantData.listDerivedDefaults();
      List derivedDefaultComps = new ArrayList(this.derivedDefaults.length);
      for (BOMVariantDerivedDefault derivedDefault : this.derivedDefaults) {
        derivedDefaultComps.add(derivedDefault.getComp());
      }
      if (this.derivedDefaults.length > 0) {
        updateAsStringCache(derivedDefaultComps, new String[] { "as_string" });
      }
      for (BOMVariantDerivedDefault derivedDefault : this.derivedDefaults) {
        this.variantDefaultsNode.add(new DefaultMutableTreeNode(derivedDefault));
      }
    }
  }

  /**
   * Rebuilds the rule checks folder. Each rule check's cache is cleared before its node is added,
   * and the as_string values are then fetched in one batch for all of them.
   */
  private void updateRuleChecks()
    throws TCException
  {
    this.variantRuleChecksNode.removeAllChildren();
    if (this.variantData != null) {
      this.ruleChecks = this.variantData.listRuleChecks();

      for (BOMVariantRuleCheck ruleCheck : this.ruleChecks) {
        ruleCheck.clearCache();
        this.variantRuleChecksNode.add(new DefaultMutableTreeNode(ruleCheck));
      }

      List ruleCheckComps = new ArrayList(this.ruleChecks.length);
      for (BOMVariantRuleCheck ruleCheck : this.ruleChecks) {
        ruleCheckComps.add(ruleCheck.getComp());
      }
      if (this.ruleChecks.length > 0)
        updateAsStringCache(ruleCheckComps, new String[] { "as_string" });
    }
  }

  /**
   * Builds the fixed tree skeleton. It consists of a root, whose label is replaced by the root
   * title on each reload, and the three folder nodes that updateOptions, updateDefaults and
   * updateRuleChecks refill. The bottom pane must already exist because it is registered here as
   * the selection listener. The custom renderer supplies tooltips, so the tree is registered with
   * the shared ToolTipManager.
   */
  JTree variantsTree()
  {
    JTree aTree;
    this.rootNode = new DefaultMutableTreeNode("");
    this.variantOptionsNode = new DefaultMutableTreeNode(optionsTreeNodeLabel);
    this.variantDefaultsNode = new DefaultMutableTreeNode(optionDefaultsTreeNodeLabel);
    this.variantRuleChecksNode = new DefaultMutableTreeNode(ruleChecksTreeNodeLabel);

    this.rootNode.add(this.variantOptionsNode);
    this.rootNode.add(this.variantDefaultsNode);
    this.rootNode.add(this.variantRuleChecksNode);

    this.treeModel = new DefaultTreeModel(this.rootNode);
    aTree = new JTree(this.treeModel);
    aTree.addTreeSelectionListener(this.bottomPane);
    ToolTipManager.sharedInstance().registerComponent(aTree);
    aTree.setCellRenderer(new SelectedNodeCellRenderer());

    return aTree;
  }

  /**
   * Commits all pending edits and clears the modified option's component cache. It then refreshes
   * the item revision the data was built from and that revision's item, disables save and modify,
   * and resets the default editor's condition panel. A TCException is posted and skips the
   * remaining steps in the try block. If a variability panel was attached, it is refreshed
   * whenever variant data exists, even when the commit failed.
   */
  private void doSave()
  {
    ItemRevVariantData data = this.variantData;
    if (data != null)
    {
      try {
        data.commitEdits();
        if (this.currentOption != null) {
          this.currentOption.askOptionComponent().clearCache();
          this.currentOption = null;
        }
        TCComponentItemRevision rootOfEdit = data.itemRev();
        rootOfEdit.refresh();
        rootOfEdit.getItem().refresh();

        setSaveButtonEnabled(false);
        setModifyButton(false);

        this.bottomPane.defaultPanel.resetConditionPanel(false);
        this.bottomPane.defaultPanel.updateSelectionToLastValues();
      }
      catch (TCException e) {
        MessageBox.post(e);
      }

      if (this.variabilityPanel != null)
        this.variabilityPanel.refresh();
    }
  }

  /**
   * Refresh button: drops unsaved edits without asking, then reloads the line.
   */
  private void refresh()
  {
    abandonEdits();
    updateTree();
  }

  /**
   * setRPButtonsEnabled calls setCreateButton, which overwrites bottomPane.modified, so the flag
   * is saved before that call and restored after it. The save button is switched directly here
   * without updating saveButtonIsOn.
   */
  private void setButtonsEnabled(boolean enabled)
  {
    boolean modified = this.bottomPane.modified;
    this.bottomPane.setRPButtonsEnabled(enabled);
    this.saveButton.setEnabled(enabled);
    this.refreshButton.setEnabled(enabled);
    this.bottomPane.modified = modified;
  }

  public void setCreateButton(boolean enableFlag)
  {
    this.bottomPane.setCreateButton(enableFlag);
  }

  public void setModifyButton(boolean enableFlag)
  {
    this.bottomPane.setModifyButton(enableFlag);
  }

  public void setDeleteButton(boolean enableFlag)
  {
    this.bottomPane.setDeleteButton(enableFlag);
  }

  public boolean isSelectedDataNode()
  {
    return this.bottomPane.haveSelectedDataNode;
  }

  /**
   * Returns true when the shown editor is the default editor with all required fields filled, or
   * else the rule check editor with all required fields filled. Returns false for the option
   * editor or when no editor is shown.
   */
  public boolean isRestDefined()
  {
    boolean restDefined = isDefaultDefined();
    if (!restDefined) {
      restDefined = isRuleDefined();
    }

    return restDefined;
  }

  public boolean isDefaultDefined()
  {
    if (this.bottomPane.defaultPanel != null) {
      if (this.bottomPane.defaultPanel == this.bottomPane.currentPanel) {
        return this.bottomPane.defaultPanel.allRequiredFields();
      }
    }

    return false;
  }

  public boolean isRuleDefined() {
    if (this.bottomPane.ruleCheckPanel != null)
      if (this.bottomPane.ruleCheckPanel == this.bottomPane.currentPanel)
        return this.bottomPane.ruleCheckPanel.allRequiredFields();
    return false;
  }

  /**
   * Keeps saveButtonIsOn in step with the button, so valueChanged can restore the button after
   * setButtonsEnabled has changed it.
   */
  private void setSaveButtonEnabled(boolean enable)
  {
    this.saveButtonIsOn = enable;
    this.saveButton.setEnabled(enable);
  }

  /**
   * context is Option, Default or Rule, which gives registry keys such as createOption.TIP or
   * deleteRule.TIP.
   */
  private void setContextTip(String context)
  {
    this.bottomPane.createButton.setToolTipText(this.m_registry.getString("create" + context + ".TIP"));
    this.bottomPane.modifyButton.setToolTipText(this.m_registry.getString("modify" + context + ".TIP"));
    this.bottomPane.deleteButton.setToolTipText(this.m_registry.getString("delete" + context + ".TIP"));
    this.bottomPane.clearButton.setToolTipText(this.m_registry.getString("clear" + context + ".TIP"));
  }

  /**
   * Shows the downloading card, then starts a Waiter unless one is already pending. A pending
   * Waiter loads whatever nextBomLine holds when its DoUpdate starts, so later requests need no
   * thread of their own. Example: selecting lines A, B and C quickly starts one Waiter for A. The
   * calls for B and C return here, and if DoUpdate has not yet started, it loads C.
   */
  private void updateTree() {
    setHidden(true);
    synchronized (this) {
      if (this.waiting) {
        return;
      }
      this.waiting = true;
      new Thread(new Waiter()).start();
    }
  }

  /**
   * Runs on a DoUpdate thread and loads the state for bomLine. It clears the old variant data,
   * picks the root title, creates ItemRevVariantData for a loaded line, passes the window to the
   * editors and refills the three folders. Between steps it checks Thread.interrupted and returns
   * early, leaving the downloading card to the newer reload that interrupted it. For no line or a
   * stub line, no variant data is created, so the folders end up empty. A TCException is posted
   * and the main card is shown again without refreshing the tree.
   */
  private void threadedUpdate()
  {
    this.variantData = null;
    TCComponentBOMWindow bw = null;
    try {
      if (this.bomLine == null) {
        this.rootTitle = noSelectionTitle;
      } else if (this.bomLine.loadState() == TCComponentBOMLine.LoadState.LOADED) {
        try {
          // bl_rev_object_string is preferred as the title; the line's object string is used if
          // that property cannot be read.
          this.rootTitle = this.bomLine
            .getProperty("bl_rev_object_string");
        } catch (TCException e) {
          this.rootTitle = this.bomLine.getObjectString();
        }

        if (Thread.interrupted()) {
          return;
        }

        bw = this.bomLine.window();
        this.window = bw;
        TCComponentItemRevision itemRev = (TCComponentItemRevision)this.bomLine.getRelatedComponent("bl_revision");
        // With no revision, the user is told, the main card comes back and variantData stays null.
        if (itemRev == null) {
          MessageBox.post(this.m_registry.getString("nullRev.TEXT"), 
            this.m_registry.getString("nullRev.TITLE"), 4);
          setHidden(false);
          return;
        }

        this.variantData = ItemRevVariantData.create(itemRev, bw);
        if (Thread.interrupted())
          return;
      }
      else
      {
        this.rootTitle = "(Stub Line Selected)";
      }

      // bw is null for no line or a stub line, and a null window clears all editors.
      this.bottomPane.setPanelsBomWindow(bw);
      updateOptions();
      if (Thread.interrupted()) {
        return;
      }
      updateDefaults();
      if (Thread.interrupted()) {
        return;
      }
      updateRuleChecks();
      if (Thread.interrupted()) {
        return;
      }
      this.bottomPane.setPanelsVariantData(this.variantData);
      if (Thread.interrupted())
        return;
    }
    catch (TCException tce) {
      MessageBox.post(tce);
      setHidden(false);
      return;
    }

    // On success, shows the new title and enables the buttons with save off. Clearing the
    // selection first makes row 1, just below the root, a fresh selection even if it was already
    // selected, so valueChanged runs and shows the matching editor.
    this.rootNode.setUserObject(this.rootTitle);
    setButtonsEnabled(true);
    setSaveButtonEnabled(false);
    this.treeModel.nodeStructureChanged(this.rootNode);
    this.theTree.removeSelectionRows(this.theTree.getSelectionRows());
    this.theTree.addSelectionRow(1);
    // Set only here, so an interrupted or failed reload leaves upToDate false.
    this.upToDate = true;

    setHidden(false);
  }

  public ItemRevVariantData getVariantData()
  {
    return this.variantData;
  }

  /**
   * Editor area: a card panel holding a blank card and one editor per folder, above a row of
   * create, modify, delete and clear buttons that act on whichever editor is shown (currentPanel).
   * As the tree's selection listener, it picks the card from the selected node's folder and fills
   * the editor with that node's object. The outer panel reads and writes several of its fields
   * directly.
   */
  class RightPane extends JPanel
    implements TreeSelectionListener
  {
    private DefaultMutableTreeNode selectedNode = null;
    private JPanel cardPanel = null;
    private CardLayout cardLayout;
    private BOMVariantOptionPanel optionPanel = null;
    private BOMVariantDefaultPanel defaultPanel = null;
    private BOMVariantRuleCheckPanel ruleCheckPanel = null;
    private JPanel currentPanel = null;
    /**
     * Lead selection paths of the latest selection event; checkModified uses lastPath to undo a
     * cancelled move.
     */
    private TreePath currentPath = null;
    private TreePath lastPath = null;
    /**
     * Set by checkModified before it changes the tree selection itself, so valueChanged treats
     * that event as a restore rather than a new choice.
     */
    private boolean beenChanged = false;
    /**
     * True when the selected path has more than two elements, meaning a data node under a folder
     * rather than the root or a folder.
     */
    private boolean haveSelectedDataNode = false;
    /**
     * Follows the create button's enabled state, as set by setCreateButton.
     */
    private boolean modified = false;

    private JButton createButton;
    private JButton modifyButton;
    private JButton deleteButton;
    private JButton clearButton;
    private JButton legacyButton;

    public RightPane(BOMVariantPanel superPanel)
    {
      setLayout(new VerticalLayout(2, 2, 2, 2, 2));

      this.cardLayout = new CardLayout();
      this.cardPanel = new JPanel(this.cardLayout);
      this.cardPanel.add("blank", new JPanel());
      this.optionPanel = new BOMVariantOptionPanel(superPanel);
      this.cardPanel.add("option", this.optionPanel);
      this.defaultPanel = new BOMVariantDefaultPanel(superPanel);
      this.cardPanel.add("default", this.defaultPanel);
      this.ruleCheckPanel = new BOMVariantRuleCheckPanel(superPanel);
      this.cardPanel.add("rule check", this.ruleCheckPanel);

      Box box = Box.createVerticalBox();
      box.add(this.cardPanel);
      box.add(theButtonPanel());

      add("unbound", new JScrollPane(box));
    }

    private JPanel theButtonPanel()
    {
      JPanel panel = new JPanel();
      panel.setLayout(new ButtonLayout());
      this.createButton = new JButton(BOMVariantPanel.this.m_registry.getImageIcon("create.ICON"));

      setCreateButton(false);
      this.createButton.setToolTipText(BOMVariantPanel.this.m_registry.getString("createOption.TIP"));
      this.createButton.setMargin(new Insets(0, 0, 0, 0));
      panel.add(this.createButton);
      this.createButton.addActionListener(new ActionListener()
        {
          public void actionPerformed(ActionEvent ev) {
            BOMVariantPanel.RightPane.this.createPanelData();
            if (BOMVariantPanel.RightPane.this.optionPanel != null)
              BOMVariantPanel.RightPane.this.optionPanel.setEnabled(false);
          }
        });
      this.modifyButton = new JButton(BOMVariantPanel.this.m_registry.getImageIcon("modify.ICON"));

      this.modifyButton.setEnabled(false);
      this.modifyButton.setMargin(new Insets(0, 0, 0, 0));
      this.modifyButton.setToolTipText(BOMVariantPanel.this.m_registry.getString("modifyOption.TIP"));
      panel.add(this.modifyButton);

      this.modifyButton.addActionListener(new ActionListener()
        {
          public void actionPerformed(ActionEvent ev) {
            BOMVariantPanel.RightPane.this.modifyPanelData();
            BOMVariantPanel.RightPane.this.setCreateButton(false);
          }
        });
      this.deleteButton = new JButton(BOMVariantPanel.this.m_registry.getImageIcon("delete.ICON"));

      this.deleteButton.setEnabled(false);
      this.deleteButton.setToolTipText(BOMVariantPanel.this.m_registry.getString("deleteOption.TIP"));
      this.deleteButton.setMargin(new Insets(0, 0, 0, 0));
      panel.add(this.deleteButton);
      this.deleteButton.addActionListener(new ActionListener()
        {
          public void actionPerformed(ActionEvent ev) {
            BOMVariantPanel.RightPane.this.deletePanelData();
            if (BOMVariantPanel.RightPane.this.optionPanel != null)
              BOMVariantPanel.RightPane.this.optionPanel.setEnabled(false);
          }
        });
      this.clearButton = new JButton(BOMVariantPanel.this.m_registry.getImageIcon("clear.ICON"));

      this.clearButton.setEnabled(true);
      this.clearButton.setToolTipText(BOMVariantPanel.this.m_registry.getString("clearOption.TIP"));
      this.clearButton.setMargin(new Insets(0, 0, 0, 0));
      panel.add(this.clearButton);
      this.clearButton.addActionListener(new ActionListener()
        {
          public void actionPerformed(ActionEvent ev) {
            BOMVariantPanel.RightPane.this.clearPanelData();
            if (BOMVariantPanel.RightPane.this.optionPanel != null) {
              BOMVariantPanel.RightPane.this.optionPanel.setEnabled(false);
            }
          }
        });
      Registry reg = Registry.getRegistry(this);

      // The legacy switch is added only when the session's variants mode is not LEGACY; pressing
      // it asks the outer panel's superPanel to swap panels.
      if (VariantsMode.getSafeVariantsMode(
        BOMVariantPanel.this.treeTable.getSession()) != VariantsMode.LEGACY) {
        this.legacyButton = new JButton(reg.getImageIcon("legacySwitchReverse.ICON"));

        this.legacyButton.setPressedIcon(reg.getImageIcon("legacySwitch.ICON"));

        this.legacyButton.setEnabled(true);
        this.legacyButton.setToolTipText(reg.getString("modVarVariantTab.TIP"));
        this.legacyButton.setMargin(new Insets(0, 0, 0, 0));
        this.legacyButton.addActionListener(new ActionListener()
          {
            public void actionPerformed(ActionEvent ae)
            {
              Object source = ae.getSource();

              if ((source instanceof JButton)) {
                BOMVariantPanel.this.superPanel.swapPanel();
              }

            }

          });
        panel.add(this.legacyButton);
      }

      return panel;
    }

    /**
     * Creates an object with the shown editor. If the editor returns one, this appends its node to
     * the matching folder, refreshes that folder in the model, enables save, empties the editor
     * and expands the current path if this was the folder's first child. Only option creation also
     * clears the default and rule check editor caches. A null result from the editor changes
     * nothing here.
     */
    private void createPanelData()
    {
      if ((this.currentPanel == this.optionPanel) && (this.optionPanel != null))
      {
        BOMVariantOption newOption = this.optionPanel.createOption(BOMVariantPanel.this.variantData);
        if (newOption != null) {
          BOMVariantPanel.this.variantOptionsNode.add(new DefaultMutableTreeNode(newOption));

          BOMVariantPanel.this.treeModel.nodeStructureChanged(BOMVariantPanel.this.variantOptionsNode);
          BOMVariantPanel.this.setSaveButtonEnabled(true);
          clearPanelData();
          expandFirst(BOMVariantPanel.this.variantOptionsNode);
          clearCache();
        }
      } else if ((this.currentPanel == this.defaultPanel) && (this.defaultPanel != null))
      {
        BOMVariantDefault newDefault = this.defaultPanel.createDefault(BOMVariantPanel.this.variantData);
        if (newDefault != null) {
          BOMVariantPanel.this.variantDefaultsNode.add(new DefaultMutableTreeNode(newDefault));

          BOMVariantPanel.this.treeModel.nodeStructureChanged(BOMVariantPanel.this.variantDefaultsNode);
          BOMVariantPanel.this.setSaveButtonEnabled(true);
          clearPanelData();
          expandFirst(BOMVariantPanel.this.variantDefaultsNode);
        }
      } else if ((this.currentPanel == this.ruleCheckPanel) && (this.ruleCheckPanel != null))
      {
        BOMVariantRuleCheck newRuleCheck = this.ruleCheckPanel.createRuleCheck(BOMVariantPanel.this.variantData);
        if (newRuleCheck != null) {
          BOMVariantPanel.this.variantRuleChecksNode.add(new DefaultMutableTreeNode(newRuleCheck));

          BOMVariantPanel.this.treeModel.nodeStructureChanged(BOMVariantPanel.this.variantRuleChecksNode);
          BOMVariantPanel.this.setSaveButtonEnabled(true);
          clearPanelData();
          expandFirst(BOMVariantPanel.this.variantRuleChecksNode);
        }
      }
    }

    /**
     * Applies the shown editor's edits to its selected object. A non-null result repaints the
     * selected node through this pane's own refreshCurrentNode and enables save. A modified option
     * is kept in currentOption so doSave can clear its component cache.
     */
    private void modifyPanelData() {
      if ((this.currentPanel == this.optionPanel) && (this.optionPanel != null))
      {
        BOMVariantPanel.this.currentOption = this.optionPanel.modifyOption(BOMVariantPanel.this.variantData);
        if (BOMVariantPanel.this.currentOption != null) {
          refreshCurrentNode();

          BOMVariantPanel.this.setSaveButtonEnabled(true);
          clearCache();
        }
      }
      else if ((this.currentPanel == this.defaultPanel) && (this.defaultPanel != null))
      {
        BOMVariantDefault modifiedDefault = this.defaultPanel.modifyDefault(BOMVariantPanel.this.variantData);
        if (modifiedDefault != null) {
          refreshCurrentNode();

          BOMVariantPanel.this.setSaveButtonEnabled(true);
        }
      }
      else if ((this.currentPanel == this.ruleCheckPanel) && (this.ruleCheckPanel != null))
      {
        BOMVariantRuleCheck modifiedRuleCheck = this.ruleCheckPanel.modifyRuleCheck(BOMVariantPanel.this.variantData);
        if (modifiedRuleCheck != null) {
          refreshCurrentNode();

          BOMVariantPanel.this.setSaveButtonEnabled(true);
        }
      }
    }

    /**
     * Deletes the selected object through the shown editor. If it was removed, this takes
     * selectedNode out of its folder and enables save; only option deletion also clears the other
     * editors' caches. All editors are emptied afterwards, whether or not anything was removed.
     */
    private void deletePanelData()
    {
      if ((this.currentPanel == this.optionPanel) && (this.optionPanel != null))
      {
        boolean removed = this.optionPanel.deleteCurrentOption();
        if (removed) {
          BOMVariantPanel.this.variantOptionsNode.remove(this.selectedNode);

          BOMVariantPanel.this.treeModel.nodeStructureChanged(BOMVariantPanel.this.variantOptionsNode);
          BOMVariantPanel.this.setSaveButtonEnabled(true);
          clearCache();
        }
      } else if ((this.currentPanel == this.defaultPanel) && (this.defaultPanel != null))
      {
        boolean removed = this.defaultPanel.deleteCurrentDefault();
        if (removed) {
          BOMVariantPanel.this.variantDefaultsNode.remove(this.selectedNode);

          BOMVariantPanel.this.treeModel.nodeStructureChanged(BOMVariantPanel.this.variantDefaultsNode);
          BOMVariantPanel.this.setSaveButtonEnabled(true);
        }
      } else if ((this.currentPanel == this.ruleCheckPanel) && (this.ruleCheckPanel != null))
      {
        boolean removed = this.ruleCheckPanel.deleteCurrentRuleCheck();
        if (removed) {
          BOMVariantPanel.this.variantRuleChecksNode.remove(this.selectedNode);

          BOMVariantPanel.this.treeModel.nodeStructureChanged(BOMVariantPanel.this.variantRuleChecksNode);
          BOMVariantPanel.this.setSaveButtonEnabled(true);
        }
      }
      clearPanels();
    }

    /**
     * Empties the shown editor by populating it with no object; the default and rule editors still
     * receive the current line. Modify, delete and create are then switched off.
     */
    private void clearPanelData()
    {
      if ((this.currentPanel == this.optionPanel) && (this.optionPanel != null)) {
        this.optionPanel.populate(null);
      }
      else if ((this.currentPanel == this.defaultPanel) && (this.defaultPanel != null)) {
        this.defaultPanel.populate(BOMVariantPanel.this.bomLine, BOMVariantPanel.this.variantData, null);
      }
      else if ((this.currentPanel == this.ruleCheckPanel) && (this.ruleCheckPanel != null)) {
        this.ruleCheckPanel.populate(BOMVariantPanel.this.bomLine, null);
      }

      this.modifyButton.setEnabled(false);
      this.deleteButton.setEnabled(false);
      setCreateButton(false);
    }

    /**
     * A folder with exactly one child has just received its first node, and expanding the current
     * path then makes that node visible.
     */
    private void expandFirst(DefaultMutableTreeNode node) {
      if ((this.currentPath != null) && (node.getChildCount() == 1))
        BOMVariantPanel.this.theTree.expandPath(this.currentPath);
    }

    private void clearCache()
    {
      if (this.defaultPanel != null) {
        this.defaultPanel.clearCache();
      }
      if (this.ruleCheckPanel != null)
        this.ruleCheckPanel.clearCache();
    }

    private void refreshCurrentNode()
    {
      BOMVariantPanel.this.treeModel.nodeChanged(this.selectedNode);
    }

    /**
     * Errors while clearing caches are ignored, so the nodes are still repainted.
     */
    private void refreshAllNodes()
    {
      try {
        clearAllCaches();
      }
      catch (TCException e) {
      }
      refreshChildren(BOMVariantPanel.this.variantOptionsNode);
      refreshChildren(BOMVariantPanel.this.variantDefaultsNode);
      refreshChildren(BOMVariantPanel.this.variantRuleChecksNode);
    }

    /**
     * Lists every option, fixed default, derived default and rule check again, stores them in the
     * outer arrays and clears each one's cache. Does nothing when no data is loaded.
     */
    private void clearAllCaches() throws TCException
    {
      ItemRevVariantData data = BOMVariantPanel.this.variantData;
      if (data != null) {
        BOMVariantPanel.this.options = data.listOptions();
        for (BOMVariantOption option : BOMVariantPanel.this.options) {
          option.clearCache();
        }
        BOMVariantPanel.this.fixedDefaults = data.listFixedDefaults();
        for (BOMVariantFixedDefault fixedDefault : BOMVariantPanel.this.fixedDefaults) {
          fixedDefault.clearCache();
        }
        BOMVariantPanel.this.derivedDefaults = data.listDerivedDefaults();
        for (BOMVariantDerivedDefault derivedDefault : BOMVariantPanel.this.derivedDefaults) {
          derivedDefault.clearCache();
        }

        BOMVariantPanel.this.ruleChecks = data.listRuleChecks();
        for (BOMVariantRuleCheck ruleCheck : BOMVariantPanel.this.ruleChecks) {
          ruleCheck.clearCache();
        }
      }
    }

    /**
     * nodeChanged on each child makes the tree render it again, so the renderer reads the object's
     * text anew after its cache was cleared.
     */
    private void refreshChildren(TreeNode folderNode) {
      int count = folderNode.getChildCount();
      TreeNode child = null;
      for (int ii = 0; ii < count; ++ii) {
        child = (TreeNode)BOMVariantPanel.this.treeModel.getChild(folderNode, ii);
        BOMVariantPanel.this.treeModel.nodeChanged(child);
      }
    }

    /**
     * Chooses the editor for the new lead selection. A move to a different path first runs
     * checkModified, whose result is not used here. Without a loaded line, the blank card is shown
     * and the buttons are disabled. The path length decides the rest: 1 (root) gives the blank
     * card, 2 (folder) an empty editor for creating, and 3 or more a data node filled into the
     * editor. The folder is found by comparing the text of nodes[1] with the folder labels; for
     * example, the path [root, options folder, option] shows the option card with that option.
     */
    public void valueChanged(TreeSelectionEvent ev)
    {
      this.currentPath = ev.getNewLeadSelectionPath();
      this.lastPath = ev.getOldLeadSelectionPath();

      // When beenChanged is set, the event comes from checkModified restoring the selection, and
      // only the else branch runs.
      if ((this.currentPath != null) && (!this.beenChanged)) {
        if (!this.currentPath.equals(this.lastPath))
        {
          BOMVariantPanel.this.checkModified();
        }

        if ((BOMVariantPanel.this.bomLine == null) || (BOMVariantPanel.this.bomLine.loadState() != TCComponentBOMLine.LoadState.LOADED)) {
          this.cardLayout.show(this.cardPanel, "blank");
          this.currentPanel = null;
          BOMVariantPanel.this.setButtonsEnabled(false);
          return;
        }
        if (this.currentPath != null)
        {
          this.selectedNode = ((DefaultMutableTreeNode)this.currentPath.getLastPathComponent());
          Object[] nodes = this.currentPath.getPath();

          this.haveSelectedDataNode = (nodes.length > 2);
          setCreateButton(false);
          this.clearButton.setEnabled(true);
          this.modifyButton.setEnabled(this.haveSelectedDataNode);
          this.deleteButton.setEnabled(this.haveSelectedDataNode);
          // Restores save to its recorded state, since setButtonsEnabled may have changed the
          // button directly.
          BOMVariantPanel.this.setSaveButtonEnabled(BOMVariantPanel.this.saveButtonIsOn);
          BOMVariantPanel.this.refreshButton.setEnabled(true);
          if (nodes.length < 2)
          {
            this.cardLayout.show(this.cardPanel, "blank");
            this.currentPanel = null;
            BOMVariantPanel.this.setButtonsEnabled(false);
            return;
          }
          if (nodes[1].toString().equals(BOMVariantPanel.optionsTreeNodeLabel))
          {
            this.cardLayout.show(this.cardPanel, "option");
            this.currentPanel = this.optionPanel;
            BOMVariantPanel.this.setContextTip("Option");
            if (this.haveSelectedDataNode) {
              this.optionPanel.populate((BOMVariantOption)this.selectedNode.getUserObject());

              setCreateButton(false);
              setModifyButton(true);
            }
            else {
              this.optionPanel.populate(null);
              setCreateButton(false);
              setModifyButton(false);
            }
          } else if (nodes[1].toString().equals(BOMVariantPanel.optionDefaultsTreeNodeLabel))
          {
            this.cardLayout.show(this.cardPanel, "default");
            this.currentPanel = this.defaultPanel;
            BOMVariantPanel.this.setContextTip("Default");
            if (this.haveSelectedDataNode) {
              // Unlike options and rule checks, a selected default leaves modify off.
              this.defaultPanel.populate(BOMVariantPanel.this.bomLine, BOMVariantPanel.this.variantData, (BOMVariantDefault)this.selectedNode.getUserObject());

              setCreateButton(false);
              setModifyButton(false);
            }
            else {
              this.defaultPanel.populate(BOMVariantPanel.this.bomLine, BOMVariantPanel.this.variantData, null);

              setCreateButton(false);
              setModifyButton(false);
            }
          }
          else if (nodes[1].toString().equals(BOMVariantPanel.ruleChecksTreeNodeLabel))
          {
            this.cardLayout.show(this.cardPanel, "rule check");
            this.currentPanel = this.ruleCheckPanel;
            BOMVariantPanel.this.setContextTip("Rule");
            if (this.haveSelectedDataNode) {
              this.ruleCheckPanel.populate(BOMVariantPanel.this.bomLine, (BOMVariantRuleCheck)this.selectedNode.getUserObject());

              setCreateButton(false);
              setModifyButton(true);
            }
            else {
              this.ruleCheckPanel.populate(BOMVariantPanel.this.bomLine, null);
              setCreateButton(false);
              setModifyButton(false);
            }
          }

        }

        validate();
        repaint();
      } else if (this.beenChanged) {
        this.beenChanged = false;

        setCreateButton(true);
        setModifyButton(this.haveSelectedDataNode);
      }
    }

    /**
     * A null window, as for no line or a stub line, empties all editors instead of being passed
     * on.
     */
    private void setPanelsBomWindow(TCComponentBOMWindow bw) {
      if (bw == null) {
        clearPanels();
      } else {
        if (this.optionPanel != null) {
          this.optionPanel.setBomWindow(bw);
        }

        if (this.defaultPanel != null) {
          this.defaultPanel.setBomWindow(bw);
        }

        if (this.ruleCheckPanel != null)
          this.ruleCheckPanel.setBomWindow(bw);
      }
    }

    /**
     * Hands the same variant data, possibly null, to all three editors.
     */
    private void setPanelsVariantData(ItemRevVariantData variantData)
    {
      if (this.optionPanel != null) {
        this.optionPanel.setVariantData(variantData);
      }

      if (this.defaultPanel != null) {
        this.defaultPanel.setVariantData(variantData);
      }

      if (this.ruleCheckPanel != null)
        this.ruleCheckPanel.setVariantData(variantData);
    }

    private void clearPanels()
    {
      if (this.optionPanel != null) {
        this.optionPanel.populate(null);
      }

      if (this.defaultPanel != null) {
        this.defaultPanel.populate(null, null, null);
      }

      if (this.ruleCheckPanel != null)
        this.ruleCheckPanel.populate(null, null);
    }

    /**
     * Also sets modified through setCreateButton; setButtonsEnabled preserves that flag around
     * this call.
     */
    private void setRPButtonsEnabled(boolean enabled)
    {
      this.modifyButton.setEnabled(enabled);
      this.deleteButton.setEnabled(enabled);
      this.clearButton.setEnabled(enabled);

      setCreateButton(enabled);
    }

    public void setCreateButton(boolean enable) {
      this.createButton.setEnabled(enable);
      this.modified = enable;
    }

    public void setModifyButton(boolean enable) {
      this.modifyButton.setEnabled(enable);
    }

    public void setDeleteButton(boolean enable) {
      this.deleteButton.setEnabled(enable);
    }
  }

  /**
   * Renders each node as its toString text, which also becomes the tooltip. A focused row has its
   * foreground and background swapped, and the background is painted only for selected rows
   * because opacity follows sel.
   */
  private class SelectedNodeCellRenderer extends JLabel
    implements TreeCellRenderer
  {
    private String toolTipText = "";
    private Color defaultFg;
    private Color defaultBg;

    public SelectedNodeCellRenderer()
    {
      this.defaultFg = getForeground();
      this.defaultBg = getBackground();
    }

    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus)
    {
      this.toolTipText = value.toString();
      setText(this.toolTipText);
      setBackground(hasFocus ? this.defaultFg : this.defaultBg);
      setForeground(hasFocus ? this.defaultBg : this.defaultFg);

      setOpaque(sel);

      return this;
    }

    public String getToolTipText()
    {
      return this.toolTipText;
    }
  }

  /**
   * Runs on its own thread, so waiting for the old reload never blocks the caller of updateTree.
   * It interrupts the running DoUpdate and joins it, so that threadedUpdate stops at its next
   * interrupted check before the new reload starts. If this thread is itself interrupted while
   * joining, no new reload is started.
   */
  private class Waiter
    implements Runnable
  {
    private Waiter()
    {
    }

    public void run()
    {
      if (BOMVariantPanel.this.currentUpdateThread != null) {
        BOMVariantPanel.this.currentUpdateThread.interrupt();
        try {
          BOMVariantPanel.this.currentUpdateThread.join();
        } catch (InterruptedException e) {
          return;
        }
      }
      BOMVariantPanel.this.currentUpdateThread = new Thread(new DoUpdate());
      BOMVariantPanel.this.currentUpdateThread.start();
    }
  }

  /**
   * Takes the pending line under the panel's lock and clears waiting in the same block, so any
   * updateTree call after that starts a fresh Waiter; it then loads the line.
   */
  private class DoUpdate
    implements Runnable
  {
    private DoUpdate()
    {
    }

    public void run()
    {
      synchronized (BOMVariantPanel.this) {
        BOMVariantPanel.this.bomLine = BOMVariantPanel.this.nextBomLine;
        BOMVariantPanel.this.waiting = false;
      }
      BOMVariantPanel.this.threadedUpdate();
    }
  }
}
