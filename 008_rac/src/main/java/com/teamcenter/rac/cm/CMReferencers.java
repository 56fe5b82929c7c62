/*
 * Shows a switchable graph of where an object is used or where it is referenced, with toolbars
 * above and below the graph. The constructor builds the top toolbar (layout choice, a button that
 * re-roots the tree on the selected node, find-in-display) and the bottom toolbar (mode, revision
 * rule, depth and reference direction), then leaves an empty container for the graph.
 * displayGraphPanel stores the caller's contexts and calls displayWUsed or displayWReferenced.
 * Each of those builds a fresh graph panel, puts it in the container, applies the chosen settings
 * and layout, and records the new root node. Later combo box changes act on whichever panel is
 * current.
 */
package com.teamcenter.rac.cm;

import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.common.referencers.ReferencerUINode;
import com.teamcenter.rac.common.referencers.ReferencersReverseHorizontalNodeLayout;
import com.teamcenter.rac.common.referencers.ReferencersTreeLookNodeLayout;
import com.teamcenter.rac.common.referencers.ReferencersVerticalNodeLayout;
import com.teamcenter.rac.common.referencers.SelectReferencerNodeEvent;
import com.teamcenter.rac.common.referencers.SelectReferencerNodeListener;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.pse.cmgenealogy.CMGenealogyPanel;
import com.teamcenter.rac.util.AbstractUINode;
import com.teamcenter.rac.util.GraphPanel;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.border.EtchedBorder;

public class CMReferencers extends JPanel
{
  /**
   * These values match the order of the entries in ImageListModel, so a layout combo index can be
   * passed to setLayoutManager as is.
   */
  public static final int REVERSEHORIZONTAL_LAYOUT = 0;
  public static final int VERTICAL_LAYOUT = 1;
  public static final int TREELOOK_LAYOUT = 2;
  /**
   * Holds either nothing or exactly one graph panel. setLayoutManager relies on that count of one.
   */
  public JPanel containerOfGraphPanel;
  private Registry registry;
  private JComboBox layoutComboBox;
  /**
   * Root node of the graph now shown, or null when nothing is displayed. Search, selection and
   * target lookups all check it before doing anything.
   */
  private ReferencerUINode root_Of_GraphPanel;
  private CMAffectedItems theApp;
  private CMWhereUsedPanel panelWU;
  private CMWhereReferencedPanel panelWReferenced;
  private CMGenealogyPanel genealogyPanel;
  private JComboBox conditionsComboBox;
  private JLabel labelRevisionRule;
  private JComboBox revisionRuleComboBox;
  /**
   * Kept in step with revisionRuleComboBox item by item: index 0 is null for the "all" entry, and
   * each later index holds the rule shown at the same combo index.
   */
  private List<TCComponent> revisionRuleVector;
  /**
   * 0 while the "all" entry is chosen, 2 once a real rule is chosen. It is passed to the
   * where-used panel together with selectedRevisionRule.
   */
  private short selectedRevisionRuleFlag;
  private TCComponent selectedRevisionRule;
  /**
   * Copy of the last chosen rule that getRevisionRule exposes to the genealogy panel.
   */
  private TCComponent geneSelectedRevisionRule;
  private JComboBox depthComboBox;
  private JLabel labelDepth;
  /**
   * Index of the depth combo: 0 one level, 1 all levels, 2 top level. It starts at ONE_LEVEL,
   * which matches the combo's default first entry.
   */
  private int whereUsedDepth;
  private JLabel labelReferenced;
  private JComboBox referenced;
  protected JTextField findInDisplayText;
  private JButton findInDisplayButton;
  /**
   * Saved by displayGraphPanel so that switching modes later can rebuild a panel without the
   * caller passing the contexts again.
   */
  private AIFComponentContext[] contextsCallerApplication;
  private static int ONE_LEVEL = 0;

  private ImageIcon horizontalIcon;
  private ImageIcon verticalIcon;
  private ImageIcon treeIcon;
  private TCSession session;
  private AbstractAIFUIApplication abstractApp;
  /**
   * Points at panelWU or panelWReferenced, whichever was built last. Its runtime type decides
   * which panel answers getTargetContexts and getSelectedNodes_On_GraphPanel.
   */
  private GraphPanel graph;
  private boolean OnlyWhereUsed;
  /**
   * Notified when find-in-display selects a node.
   */
  protected Set<SelectReferencerNodeListener> listeners = new HashSet();

  public CMReferencers(boolean onlyWhereUsed, CMAffectedItems affectedItems, AbstractAIFUIApplication application, TCSession tcSession)
  {
    super(new BorderLayout());

    containerOfGraphPanel = null;

    root_Of_GraphPanel = null;

    this.theApp = affectedItems;
    // With an application the session comes from it, and tcSession is ignored. Without one, the
    // passed session is used. loadRevisionRules needs it during toolBarBottom, so it must be set
    // before the toolbars are built.
    if (application != null)
      this.session = ((TCSession)application.getSession());
    else
      this.session = tcSession;
    this.abstractApp = application;
    this.revisionRuleVector = new ArrayList();
    this.selectedRevisionRuleFlag = 0;
    this.selectedRevisionRule = null;
    this.whereUsedDepth = ONE_LEVEL;
    this.OnlyWhereUsed = onlyWhereUsed;

    this.registry = Registry.getRegistry(this);

    // The icons must be loaded before toolBarTop runs, because ImageListModel reads them while the
    // layout combo is created.
    this.horizontalIcon = this.registry.getImageIcon("reverseHorizontalLayoutAction.ICON");
    this.verticalIcon = this.registry.getImageIcon("verticalLayoutAction.ICON");
    this.treeIcon = this.registry.getImageIcon("treeLookLayoutAction.ICON");

    // toolBarBottom creates conditionsComboBox, revisionRuleComboBox and the other controls that
    // the display and layout methods use later.
    add(toolBarTop(), "North");

    this.containerOfGraphPanel = new JPanel(new BorderLayout());
    add(this.containerOfGraphPanel, "Center");
    add(toolBarBottom(), "South");
  }

  public synchronized void addSelectReferencerNodeListener(SelectReferencerNodeListener listener) {
    this.listeners.add(listener);
  }

  public synchronized void removeSelectReferencerNodeListener(SelectReferencerNodeListener listener) {
    this.listeners.remove(listener);
  }

  /**
   * Iterates over a snapshot, so a listener that adds or removes listeners during the callback
   * does not disturb the loop.
   */
  private void fireSelectReferencerNode(SelectReferencerNodeEvent event) {
    ArrayList listenersCopy = new ArrayList(this.listeners);
    for (Iterator iterator = listenersCopy.iterator(); iterator.hasNext(); ) { SelectReferencerNodeListener listener = (SelectReferencerNodeListener)iterator.next();
      listener.processSelectReferencerNode(event);
    }
  }

  /**
   * Clearing root and graph makes search and selection treat the view as empty until the next
   * display call.
   */
  public void resetGraphPanel()
  {
    this.root_Of_GraphPanel = null;
    this.containerOfGraphPanel.removeAll();
    this.containerOfGraphPanel.updateUI();
    this.graph = null;
  }

  public ReferencerUINode getRootGraphPanel() {
    return this.root_Of_GraphPanel;
  }

  /**
   * Returns 0 before any graph is displayed or after a reset, otherwise 1.
   */
  public int numbComponent()
  {
    return this.containerOfGraphPanel.getComponentCount();
  }

  /**
   * Builds the layout combo, the optional re-root button and the find controls. The find field and
   * button sit on the right, everything else on the left.
   */
  public JPanel toolBarTop()
  {
    JPanel panel = new JPanel();
    panel.setLayout(new HorizontalLayout(5, 2, 2, 2, 2));
    panel.setBorder(new EtchedBorder(1));

    ImageListModel model = new ImageListModel();
    this.layoutComboBox = new JComboBox(model);
    this.layoutComboBox.setRenderer(new LayoutCellRenderer());
    // Selects the reverse horizontal layout first. The listener is added afterwards, so this
    // initial choice does not call setLayoutManager.
    this.layoutComboBox.setSelectedIndex(0);
    this.layoutComboBox.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent event) {
        int i = CMReferencers.this.layoutComboBox.getSelectedIndex();
        CMReferencers.this.setLayoutManager(i);
      }

    });
    // The re-root button exists only in the full mode.
    if (!this.OnlyWhereUsed) {
      JButton button = new JButton(this.registry.getImageIcon("leftsign.ICON"));
      button.setToolTipText(this.registry.getString("leftsign.TIP"));
      button.setMargin(new Insets(0, 0, 0, 0));
      button.setPreferredSize(new Dimension(25, 25));
      button.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent event) {
          // getSelectedNodes_On_GraphPanel shows its own message and returns null when no graph
          // exists. The root check below keeps a second message from appearing in that case.
          List selectedNodes = CMReferencers.this.getSelectedNodes_On_GraphPanel();
          Object target;
          if (selectedNodes == null) {
            if (CMReferencers.this.root_Of_GraphPanel == null)
              return;
            target = new MessageBox(CMReferencers.this.registry.getString("noSelection.MESSAGE"), CMReferencers.this.registry.getString("info.TITLE"), 2);

            ((MessageBox)target).setModal(true);
            ((MessageBox)target).setVisible(true);
            return;
          }if (selectedNodes.size() == 1) {
            target = ((ReferencerUINode)selectedNodes.get(0)).getTCComponent();
            CMReferencers.this.theApp.setTree(null, (TCComponent)target);
            CMReferencers.this.resetGraphPanel();
          }

          if (selectedNodes.size() > 1)
          {
            MessageBox box = new MessageBox(CMReferencers.this.registry.getString("oneObjectOnly.MESSAGE"), CMReferencers.this.registry.getString("info.TITLE"), 2);

            box.setModal(true);
            box.setVisible(true);
            return;
          }
        }
      });
      panel.add("left.nobind", button);
      panel.add("left.nobind", new JLabel("  "));
    }
    // Pressing Enter in the field clicks the find button, so both routes run the same search.
    this.findInDisplayText = new JTextField(15);
    this.findInDisplayText.setToolTipText(this.registry.getString("findInDisplay"));
    this.findInDisplayText.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent event) {
        CMReferencers.this.findInDisplayButton.doClick();
      }
    });
    Registry commonRegistry = Registry.getRegistry("com.teamcenter.rac.common.common");
    this.findInDisplayButton = new JButton(commonRegistry.getImageIcon("findInDisplay.ICON"));
    this.findInDisplayButton.setMargin(new Insets(0, 0, 0, 0));
    this.findInDisplayButton.setToolTipText(this.registry.getString("findInDisplay"));
    this.findInDisplayButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent event) {
        Rectangle rectangle = null;
        ReferencerUINode rootNode = CMReferencers.this.root_Of_GraphPanel;
        AbstractUINode foundNode = null;
        Registry listenerRegistry = Registry.getRegistry(this);

        if (rootNode != null) {
          // The match ignores case. An empty search text matches the first node visited, because
          // indexOf of an empty string is 0.
          String searchText = CMReferencers.this.findInDisplayText.getText().toLowerCase();
          // Passing null starts the inward walk, and each later call continues from the previous
          // node. The loop ends at the first match or when traverse returns null.
          AbstractUINode currentNode = CMReferencers.this.root_Of_GraphPanel.traverse(null, AbstractUINode.INWARD);
          while (currentNode != null) {
            if (currentNode.getText().toLowerCase().indexOf(searchText) >= 0) {
              rectangle = currentNode.getBounds();
              foundNode = currentNode;
              currentNode = null;
            } else {
              currentNode = CMReferencers.this.root_Of_GraphPanel.traverse(currentNode, AbstractUINode.INWARD);
            }
          }
          // The found node is scrolled into view, selected after clearing the existing selection,
          // and announced to the listeners before the graph repaints.
          if (foundNode != null) {
            CMReferencers.this.graph.getViewport().scrollRectToVisible(rectangle);
            foundNode.clearSelection();
            foundNode.setSelect(true);
            CMReferencers.this.fireSelectReferencerNode(new SelectReferencerNodeEvent(foundNode));
            CMReferencers.this.graph.updateDisplay();
          }
          else {
            MessageBox.post(listenerRegistry.getString("noObjectsFound.MESSAGE"), listenerRegistry.getString("noObjectsFound.TITLE"), 2);
          }

        }
        else
          MessageBox.post(listenerRegistry.getString("noObjectsToFind.MESSAGE"), listenerRegistry.getString("noObjectsToFind.TITLE"), 2);
      }
    });
    panel.add("left.nobind", new JLabel(this.registry.getString("layout.LABEL")));
    panel.add("left.nobind", this.layoutComboBox);
    panel.add("right.nobind", this.findInDisplayButton);
    panel.add("right.nobind", this.findInDisplayText);

    return panel;
  }

  /**
   * Builds the mode, revision rule, reference direction and depth controls in one horizontal row.
   * Which ones are visible depends on the mode shown.
   */
  public JPanel toolBarBottom() {
    JPanel panel = new JPanel();
    panel.setLayout(new BoxLayout(panel, 0));
    panel.setBorder(new EtchedBorder(1));

    this.conditionsComboBox = new JComboBox();
    this.conditionsComboBox.addItem(this.registry.getString("WHERE_USED.ITEM"));
    this.conditionsComboBox.addItem(this.registry.getString("WHERE_REFERENCED.ITEM"));
    // In where-used-only mode the combo stays at index 0 but is hidden. displayGraphPanel reads
    // that hidden state as "always where used".
    if (this.OnlyWhereUsed) {
      this.conditionsComboBox.setSelectedIndex(0);
      this.conditionsComboBox.setVisible(false);
    } else {
      this.conditionsComboBox.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent event) {
          int i = CMReferencers.this.conditionsComboBox.getSelectedIndex();
          if (i == 0)
            CMReferencers.this.displayWUsed();
          else if (i == 1) {
            CMReferencers.this.displayWReferenced();
          }
        }
      });
    }
    this.revisionRuleComboBox = new JComboBox();
    this.labelRevisionRule = new JLabel(this.registry.getString("whereUsedRule"));

    // Fills revisionRuleComboBox before its listener is attached, so loading the entries does not
    // run the handler below.
    loadRevisionRules(this.session, this.registry);
    this.revisionRuleComboBox.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent event) {
        // The rule is stored even with no graph shown, so the next where-used display uses it.
        {
          int i = CMReferencers.this.revisionRuleComboBox.getSelectedIndex();
          // Index i maps directly into revisionRuleVector. For example, picking the third entry (i
          // = 2) gives the second rule that loadRevisionRules read, and sets the flag to 2.
          // Picking "all" (i = 0) gives null and flag 0.
          CMReferencers.this.selectedRevisionRule = CMReferencers.this.revisionRuleVector.get(i);
          if (i > 0)
            CMReferencers.this.selectedRevisionRuleFlag = 2;
          else {
            CMReferencers.this.selectedRevisionRuleFlag = 0;
          }
          if (CMReferencers.this.panelWU != null)
            CMReferencers.this.panelWU.setTheGraphPanel(CMReferencers.this.selectedRevisionRuleFlag, CMReferencers.this.selectedRevisionRule, CMReferencers.this.whereUsedDepth);
          // The genealogy panel, if one is set, reads the new rule through getRevisionRule when it
          // refreshes its product list.
          CMReferencers.this.setRevisionRule(CMReferencers.this.selectedRevisionRule);
          if (CMReferencers.this.genealogyPanel != null)
            CMReferencers.this.genealogyPanel.updateProductList();
        }
      }
    });
    this.depthComboBox = new JComboBox();
    this.labelDepth = new JLabel(this.registry.getString("whereUsedDepth"));
    this.depthComboBox.addItem(this.registry.getString("oneLevel"));
    this.depthComboBox.addItem(this.registry.getString("allLevels"));
    this.depthComboBox.addItem(this.registry.getString("topLevel"));
    this.depthComboBox.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent event) {
        // The depth index is stored as is and only passed to an existing where-used panel. A panel
        // built later picks it up in displayWUsed.
        int i = CMReferencers.this.depthComboBox.getSelectedIndex();
        CMReferencers.this.whereUsedDepth = i;

        if (CMReferencers.this.panelWU != null) {
          CMReferencers.this.panelWU.setTheGraphPanel(CMReferencers.this.selectedRevisionRuleFlag, CMReferencers.this.selectedRevisionRule, CMReferencers.this.whereUsedDepth);
        }
      }
    });
    if (!this.OnlyWhereUsed) {
      this.referenced = new JComboBox();
      this.labelReferenced = new JLabel(this.registry.getString("referenced"));
      this.referenced.addItem(this.registry.getString("referencedComboBox.ITEM_ReferencedBy"));

      this.referenced.addItem(this.registry.getString("referencedComboBox.ITEM_Referenced"));

      this.referenced.setVisible(false);
      this.labelReferenced.setVisible(false);
      // Index 0 shows objects referenced by the target and index 1 shows the reverse, going by the
      // item labels. Changing it rebuilds the current panel's graph, then applies the layout again
      // and takes the new root.
      this.referenced.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent event) {
          if (CMReferencers.this.panelWReferenced != null) {
            int i = CMReferencers.this.referenced.getSelectedIndex();
            if (i == 0) {
              CMReferencers.this.panelWReferenced.setTheGraphPanel(0);
            }
            else if (i == 1) {
              CMReferencers.this.panelWReferenced.setTheGraphPanel(1);
            }
            else {
              return;
            }
            int j = CMReferencers.this.layoutComboBox.getSelectedIndex();
            CMReferencers.this.setLayoutManager(j);
            CMReferencers.this.panelWReferenced.updateDisplay();
            CMReferencers.this.root_Of_GraphPanel = CMReferencers.this.panelWReferenced.getRootGraphPanel();
          }
        }
      });
    }
    if (!this.OnlyWhereUsed) {
      panel.add(new JLabel(this.registry.getString("where")));
    }
    panel.add(this.conditionsComboBox);
    panel.add(this.labelRevisionRule);
    panel.add(this.revisionRuleComboBox);
    if (!this.OnlyWhereUsed) {
      panel.add(this.labelReferenced);
      panel.add(this.referenced);
    }
    panel.add(this.labelDepth);
    panel.add(this.depthComboBox);

    return panel;
  }

  /**
   * Replaces the stored genealogy rule. A null argument, from the "all" entry, clears it.
   */
  private void setRevisionRule(TCComponent revisionRule) {
    if (this.geneSelectedRevisionRule != null) {
      this.geneSelectedRevisionRule = null;
    }
    this.geneSelectedRevisionRule = revisionRule;
  }

  public TCComponent getRevisionRule() {
    return this.geneSelectedRevisionRule;
  }

  public void setGenealogyPanel(CMGenealogyPanel panel) {
    this.genealogyPanel = panel;
  }

  /**
   * Reads every RevisionRule instance through the session's type service. If that fails, the error
   * is posted and only the "all" entry is left.
   */
  private void loadRevisionRules(TCSession tcSession, Registry rulesRegistry)
  {
    TCComponent[] components = null;
    try
    {
      components = tcSession.getTypeService().getTypeComponent("RevisionRule").extent();
    } catch (TCException e) {
      MessageBox.post(e);
    }
    // The "all" entry and its null placeholder are always added, so the combo and the vector have
    // the same length and index 0 means no rule.
    this.revisionRuleComboBox.addItem(rulesRegistry.getString("all"));
    this.revisionRuleVector.add(null);

    if (components == null) {
      return;
    }
    int j = components.length;
    for (int k = 0; k < j; k++) {
      this.revisionRuleComboBox.addItem(components[k].toString());
      this.revisionRuleVector.add(components[k]);
    }
  }

  /**
   * Returns null when no graph is shown. Otherwise the current panel supplies the contexts.
   */
  public AIFComponentContext[] getTargetContexts() {
    AIFComponentContext[] contexts = null;
    if (this.root_Of_GraphPanel != null) {
      if ((this.graph instanceof CMWhereUsedPanel)) {
        contexts = this.panelWU.getTargetContexts();
      }
      else if ((this.graph instanceof CMWhereReferencedPanel)) {
        contexts = this.panelWReferenced.getTargetContexts();
      }

    }

    return contexts;
  }

  /**
   * When no graph is shown, a modal message appears and null is returned, so callers must handle
   * null.
   */
  public List getSelectedNodes_On_GraphPanel()
  {
    Object nodes = null;
    if (this.root_Of_GraphPanel != null) {
      if ((this.graph instanceof CMWhereUsedPanel))
        nodes = this.panelWU.getContextsGraphPanel();
      else if ((this.graph instanceof CMWhereReferencedPanel))
        nodes = this.panelWReferenced.getContextsGraphPanel();
    }
    else
    {
      MessageBox box = new MessageBox(this.registry.getString("noGraphDisplayed.MESSAGE"), this.registry.getString("info.TITLE"), 2);

      box.setModal(true);
      box.setVisible(true);
    }

    return (List)nodes;
  }

  /**
   * Drops both panel references, so only the panel built by the calling display method is
   * reachable through these fields afterwards.
   */
  private void disposeMemory() {
    if (this.panelWU != null) {
      this.panelWU = null;
    }
    if (this.panelWReferenced != null)
      this.panelWReferenced = null;
  }

  /**
   * Repaints whichever panels currently exist.
   */
  public void updateDisplay()
  {
    if (this.panelWU != null) {
      this.panelWU.updateDisplay();
    }
    if (this.panelWReferenced != null)
      this.panelWReferenced.updateDisplay();
  }

  /**
   * The contexts are stored first because both display methods build their panel from
   * contextsCallerApplication.
   */
  public void displayGraphPanel(AIFComponentContext[] contexts)
  {
    this.contextsCallerApplication = contexts;
    if (!this.conditionsComboBox.isVisible()) {
      displayWUsed();
    } else {
      int i = this.conditionsComboBox.getSelectedIndex();
      if (i == 0)
        displayWUsed();
      else if (i == 1)
        displayWReferenced();
    }
  }

  /**
   * Shows the where-used controls and hides the reference-direction controls, then replaces the
   * graph with a new where-used panel.
   */
  private void displayWUsed()
  {
    if (!this.OnlyWhereUsed) {
      this.labelReferenced.setVisible(false);
      this.referenced.setVisible(false);
    }
    this.labelRevisionRule.setVisible(true);
    this.revisionRuleComboBox.setVisible(true);
    this.labelDepth.setVisible(true);
    this.depthComboBox.setVisible(true);
    disposeMemory();
    // The previous root, which may be null, is passed to the new panel.
    this.panelWU = new CMWhereUsedPanel(this.root_Of_GraphPanel, this.contextsCallerApplication, this.abstractApp, this.session);

    this.graph = this.panelWU;
    this.containerOfGraphPanel.removeAll();
    this.containerOfGraphPanel.add(this.panelWU, "Center");
    this.containerOfGraphPanel.updateUI();

    // The panel must be in the container before setLayoutManager runs, because that method does
    // nothing unless the container holds exactly one component.
    this.panelWU.setTheGraphPanel(this.selectedRevisionRuleFlag, this.selectedRevisionRule, this.whereUsedDepth);

    int i = this.layoutComboBox.getSelectedIndex();
    setLayoutManager(i);
    this.panelWU.updateDisplay();
    // The root is read only after updateDisplay, so search and selection see the graph just built.
    this.root_Of_GraphPanel = this.panelWU.getRootGraphPanel();
  }

  /**
   * Mirror of displayWUsed for the where-referenced mode: revision rule and depth controls are
   * hidden, and the reference direction chooses the graph.
   */
  private void displayWReferenced()
  {
    this.labelReferenced.setVisible(true);
    this.referenced.setVisible(true);
    this.labelRevisionRule.setVisible(false);
    this.revisionRuleComboBox.setVisible(false);
    this.labelDepth.setVisible(false);
    this.depthComboBox.setVisible(false);
    disposeMemory();
    this.panelWReferenced = new CMWhereReferencedPanel(this.root_Of_GraphPanel, this.contextsCallerApplication, this.abstractApp, this.session);

    this.graph = this.panelWReferenced;
    this.containerOfGraphPanel.removeAll();
    this.containerOfGraphPanel.add(this.panelWReferenced, "Center");
    this.containerOfGraphPanel.updateUI();

    // With an item selected, the index is 0 or 1, and the panel is set, laid out and displayed.
    // Any other index returns early, before the layout is applied.
    int i = this.referenced.getSelectedIndex();

    if (i == 0) {
      this.panelWReferenced.setTheGraphPanel(0);
    }
    else if (i == 1) {
      this.panelWReferenced.setTheGraphPanel(1);
    }
    else {
      return;
    }int j = this.layoutComboBox.getSelectedIndex();
    setLayoutManager(j);
    this.panelWReferenced.updateDisplay();
    this.root_Of_GraphPanel = this.panelWReferenced.getRootGraphPanel();
  }

  /**
   * Index 0 picks the reverse horizontal layout, 1 the vertical layout, and any other value the
   * tree-look layout. A fresh layout object is created on each call.
   */
  public void setLayoutManager(int layoutIndex)
  {
    // With no panel displayed, a layout change is ignored. The display methods apply the chosen
    // layout once their panel is added.
    if (this.containerOfGraphPanel.getComponentCount() == 1) {
      // The mode combo decides which panel gets the layout. In where-used-only mode it stays at 0,
      // so panelWU is always used.
      int i = this.conditionsComboBox.getSelectedIndex();
      if (layoutIndex == 0) {
        ReferencersReverseHorizontalNodeLayout horizontalLayout = new ReferencersReverseHorizontalNodeLayout();
        if (i == 0) {
          this.panelWU.setGraphLayout(horizontalLayout);
          this.panelWU.updateDisplay();
        } else if (i == 1) {
          this.panelWReferenced.setGraphLayout(horizontalLayout);
          this.panelWReferenced.updateDisplay();
        }
      } else if (layoutIndex == 1) {
        ReferencersVerticalNodeLayout verticalLayout = new ReferencersVerticalNodeLayout();
        if (i == 0) {
          this.panelWU.setGraphLayout(verticalLayout);
          this.panelWU.updateDisplay();
        } else if (i == 1) {
          this.panelWReferenced.setGraphLayout(verticalLayout);
          this.panelWReferenced.updateDisplay();
        }
      } else {
        ReferencersTreeLookNodeLayout treeLookLayout = new ReferencersTreeLookNodeLayout();
        if (i == 0) {
          this.panelWU.setGraphLayout(treeLookLayout);
          this.panelWU.updateDisplay();
        } else if (i == 1) {
          this.panelWReferenced.setGraphLayout(treeLookLayout);
          this.panelWReferenced.updateDisplay();
        }
      }
    }
  }

  /**
   * Each entry is a map with "label" and "icon" keys, which LayoutCellRenderer reads back. The
   * order of entries is the layout index order.
   */
  class ImageListModel extends DefaultComboBoxModel
  {
    private Hashtable result = new Hashtable();

    public ImageListModel() {
      this.result.put("label", CMReferencers.this.registry.getString("layoutComboBox.ITEM_Horizontal"));
      this.result.put("icon", new ImageIcon(CMReferencers.this.horizontalIcon.getImage()));
      addElement(this.result);
      // A new table is created before each entry, so the three combo elements are distinct maps
      // and not three references to the same one.
      this.result = new Hashtable();
      this.result.put("label", CMReferencers.this.registry.getString("layoutComboBox.ITEM_Vertical"));
      this.result.put("icon", new ImageIcon(CMReferencers.this.verticalIcon.getImage()));
      addElement(this.result);
      this.result = new Hashtable();
      this.result.put("label", CMReferencers.this.registry.getString("layoutComboBox.ITEM_Tree"));
      this.result.put("icon", new ImageIcon(CMReferencers.this.treeIcon.getImage()));
      addElement(this.result);
    }
  }

  /**
   * One opaque JLabel is reused for every cell. It takes the list's selection colours so the
   * highlight shows.
   */
  static class LayoutCellRenderer
    implements ListCellRenderer
  {
    private JLabel renderer = new JLabel();

    public LayoutCellRenderer()
    {
      this.renderer.setOpaque(true);
    }

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
    {
      // A null value, as when nothing is selected, shows a blank cell instead of failing on the
      // cast.
      if (value == null) {
        this.renderer.setText("");
        this.renderer.setIcon(null);
      } else {
        Map entry = (Map)value;
        this.renderer.setText((String)entry.get("label"));
        this.renderer.setIcon((Icon)entry.get("icon"));
      }
      this.renderer.setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());

      this.renderer.setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());

      return this.renderer;
    }
  }
}
