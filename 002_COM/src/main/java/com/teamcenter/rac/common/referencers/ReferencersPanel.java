/*
 * Builds a Swing panel that draws, as a graph, the objects that use or reference a chosen
 * component, and lets the user choose the kind of search, its depth, a revision rule and type or
 * relation filters. The constructor puts together three parts: the control strips, a
 * ReferencersGraphPanel, and an optional viewer and property-table split. It then calls
 * setupWhereUsed, which shows the where-used controls. Changing the function, depth or rule clears
 * the expanded limb of the current node and normally calls doubleClick, which turns the current
 * selections into a ReferencerSearchRule for the graph panel. Combo contents are filled by session
 * operations, which share fields such as revisionRuleVector, customerRule and the two volatile
 * loaded flags with the UI listeners.
 */
package com.teamcenter.rac.common.referencers;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.FindingList;
import com.teamcenter.rac.aif.common.FindingPanel;
import com.teamcenter.rac.aif.common.InterfaceFinding;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.common.AbstractTCApplication;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.MRUButton;
import com.teamcenter.rac.common.TCComponentUINode;
import com.teamcenter.rac.common.TCTable;
import com.teamcenter.rac.common.TCUtilities;
import com.teamcenter.rac.common.create.DisplayTypeInfo;
import com.teamcenter.rac.common.genericselection.SelectComponentEvent;
import com.teamcenter.rac.common.openbyname.OpenByNameButton;
import com.teamcenter.rac.common.tcviewer.TCViewerPanel;
import com.teamcenter.rac.kernel.AvailableRelationInfo;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.AbstractUINode;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.ArraySorter;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.Cookie;
import com.teamcenter.rac.util.GraphPanel;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.Instancer;
import com.teamcenter.rac.util.InterfaceSignalOnClose;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.SplitPane;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.WildcardStringMatcher;
import com.teamcenter.rac.util.combobox.iComboBox;
import com.teamcenter.rac.util.iToggleButton;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.viewers.ISelectionProvider;

public class ReferencersPanel extends JPanel
  implements IReferencersUIControl, InterfaceFinding, InterfaceSignalOnClose, IAdaptable
{
	  private static final Logger logger = Logger.getLogger(ReferencersPanel.class);

  /**
   * Depth codes in the same order as the depthComboBox entries, so a selected index can be stored
   * in depth and compared with these directly.
   */
  public static int ONE_LEVEL = 0;
  public static int ALL_LEVELS = 1;
  public static int TOP_LEVEL = 2;
  /**
   * Search kinds passed to ReferencerSearchRule; doubleClick maps function combo index 0, 1 and 2
   * to 3, 1 and 2 respectively. The setup methods store the same codes in functionMode.
   */
  public static final int WHERE_REFERENCED_USER = 1;
  public static final int WHERE_REFERENCED_POM = 2;
  public static final int WHERE_USED = 3;
  protected SplitPane topSplitPane;
  protected SplitPane bottomSplitPane;
  private TCTable propertyTable;
  protected TCViewerPanel viewPanel = null;
  
  protected FindingPanel findingPanel;
  
  private final ReferencersGraphPanel nodePanel;
  
  public JComboBox depthComboBox;
  public JComboBox functionComboBox;
  private iComboBox revisionRuleComboBox;
  private iComboBox wuPropComboBox;
  private iComboBox filterTypeComboBox;
  private iComboBox filterRelationComboBox;
  private MRUButton mruButton;
  private OpenByNameButton openByNameButton;
  private final JCheckBox wuTypeFilterCheckBox = new JCheckBox();
  private final JCheckBox wuIncSubTypesCheckBox = new JCheckBox();
  
  private JPanel wuRulePanel;
  private JPanel wuPropPanel;
  private JPanel whereReferencedPanel;
  private JPanel wuTypeFilterPanel;
  private iComboBox wuTypeFilterComboBox;
  private iComboBox wuFilterLevelsComboBox;
  private JLabel wuTypeFilterLabel1;
  private JLabel wuTypeFilterLabel2;
  private JLabel wuTypeFilterLabel3;
  private int depth;
  private boolean wuTypeFilterEnabled;
  private boolean wuFilterIncludeSubtypes;
  private String wuFilterType;
  private int wuFilterLevels;
  private TCSession session;
  /**
   * Parallel to the revisionRuleComboBox entries: the "all" slot and the optional "from PSE" slot
   * hold null, and every later slot holds the rule component shown at that index.
   */
  private List revisionRuleVector;
  /**
   * 0 means the "all" entry (index 0) is chosen and 2 means a specific rule; revRuleForWhereUsed
   * returns a rule only for 2.
   */
  private short selectedRevisionRuleFlag;
  private boolean selectedRuleFromPSE;
  /**
   * Index of the "from PSE" entry, or -1 until the rule list has been filled while a pseApp is
   * present.
   */
  private int indexForFromPseRule;
  /**
   * Volatile because session operations set these while combo loaders on another thread poll them.
   */
  private volatile boolean objectTypesLoaded;
  private volatile boolean objectRelationsLoaded;
  /**
   * -1 means no function has been set up for the current root; the function combo listener then
   * neither runs a setup method nor restarts the search. setComponent and setRoot reset it to -1.
   */
  private int functionMode = -1;
  private Color whereUsedColor;
  private Color whereReferencedColor;
  
  protected AbstractAIFUIApplication theApp;
  private AbstractTCApplication pseApp;
  private List listeners = new ArrayList();
  private JButton wizardButton;
  public static final String WHERE_REF_POM_PREFERENCE = "WhereReferencePOMPref";
  public static final String WHERE_REF_POM_ON = "1";
  public static final String WHERE_REF_POM_OFF = "0";
  /**
   * Result of the POM where-referenced preference; only "1" adds the POM entry to the function
   * combo.
   */
  private String whereRefPref;
  /**
   * Index shared by revisionRuleComboBox and revisionRuleVector, so both must keep the same order.
   */
  private int selectedRuleIndex;
  public static final String REFERENCERS_LAST_USED_LAYOUT = "REFERENCERS_LAST_USED_LAYOUT";
  private boolean whereReferencedPOMOnly = false;
  /**
   * Property shown on where-used nodes, kept in the "ReferencerDefaults" cookie. displayProperty
   * holds what the graph currently shows, and the where-referenced modes set it to null.
   */
  private String wuProperty;
  private String displayProperty;
  protected static final int startPos = -1;
  private Registry registry;
  /**
   * Rule name taken from REV_RULE_WHERE_USED_DEFAULT_VALUE; ProcessCustomerRuleOperation sets it
   * to null when no rule or "from PSE" label matches it.
   */
  private String customerRule;
  
  /**
   * Taken from WHERE_USED_START_ONLY_ON_DOUBLE_CLICK; when true, changing function, depth or rule
   * only clears the current node's limb instead of starting a new search.
   */
  private boolean isDoubleClick = false;
  
  public ReferencersPanel(AbstractAIFUIApplication app, boolean viewScheme, boolean showMRU, boolean showOpenByName, boolean showViewPanel)
  {
    this(app, viewScheme, showMRU, showOpenByName, showViewPanel, false);
  }
  
  public ReferencersPanel(AbstractAIFUIApplication app, boolean viewScheme, boolean showMRU, boolean showOpenByName, boolean showViewPanel, boolean whereReferencedPOM)
  {
    // The order below matters: nodePanel and whereRefPref must exist before
    // createFunctionPlusTypeFilterPanel reads them. setupWhereUsed runs last because it needs
    // wuRulePanel to already have a parent.
    super(new BorderLayout());
    this.setBackground(Color.white);
    try
    {
      // If the session lookup fails, the error is logged and construction goes on with session
      // left unset.
      session = ((TCSession)Activator.getDefault().getSessionService().getSession(TCSession.class.getName()));
    }
    catch (Exception e)
    {
    	logger.error(e.getClass().getName(), e);
    }
    depth = ONE_LEVEL;
    selectedRuleIndex = 0;
    registry = Registry.getRegistry(this);
    
    revisionRuleVector = new ArrayList();
    selectedRevisionRuleFlag = 0;
    selectedRuleFromPSE = false;
    indexForFromPseRule = -1;
    
    theApp = app;
    // The "from PSE" rule entry and the wizard's BOM-window rule are offered only when the
    // application is an AbstractTCApplication with an open BOM window.
    if ((theApp != null) && ((theApp instanceof AbstractTCApplication)) && 
      (((AbstractTCApplication)theApp).getBOMWindow() != null))
    {
      pseApp = ((AbstractTCApplication)theApp);
    }
    JPanel panelWorkAndStatus = new JPanel(new BorderLayout());
    panelWorkAndStatus.setOpaque(false);
    
    whereReferencedPOMOnly = whereReferencedPOM;
    nodePanel = new ReferencersGraphPanel(this, whereReferencedPOMOnly);
    nodePanel.setMinimumSize(new Dimension(0, 0));
    whereRefPref = nodePanel.getWhereReferencePOMPreference(session);
    // The viewer and property table are built only when requested and an application is given,
    // because TCViewerPanel needs that application cast to AbstractTCApplication.
    if ((showViewPanel) && (theApp != null))
    {
      bottomSplitPane = new SplitPane(0);
      bottomSplitPane.setMinimumSize(new Dimension(0, 0));
      
      viewPanel = new TCViewerPanel((AbstractTCApplication)theApp);
      propertyTable = new TCTable((TCSession)theApp.getSession(), "ReferenceColumnShow", "ReferenceColumnWidths");
      bottomSplitPane.setLeftComponent(viewPanel);
      bottomSplitPane.setRightComponent(propertyTable.getThreshHoldManagerPanel());
    }
    topSplitPane = new SplitPane(1);
    topSplitPane.setTopComponent(nodePanel);
    if (bottomSplitPane != null) {
      topSplitPane.setBottomComponent(bottomSplitPane);
    }
    // A divider at 1.0 gives the graph the whole height at first, so the bottom split starts
    // hidden.
    topSplitPane.setDividerLocation(1.0D);
    
    panelWorkAndStatus.add("North", createFunctionPlusTypeFilterPanel());
    panelWorkAndStatus.add("Center", topSplitPane);
    panelWorkAndStatus.add("South", createCommonPanel(showMRU, showOpenByName));
    add("Center", panelWorkAndStatus);
    setMinimumSize(new Dimension(0, 0));
    
    setupWhereUsed();
  }
  
  protected void createWuRulePanel()
  {
    // The rule list is loaded only the first time the popup opens with no entries.
    // queueOperationAndWait blocks until the entries exist, and customerRule is passed so that
    // rule gets selected.
    revisionRuleComboBox = new iComboBox()
    {
      public void loadSelectionItems()
      {
        if (revisionRuleComboBox.getItemCount() == 0)
        {
          LoadRevisionRuleOperation loadRevisionRuleOp = new LoadRevisionRuleOperation(-1, customerRule);
          session.queueOperationAndWait(loadRevisionRuleOp);
        }
      }
      
    };
    revisionRuleComboBox.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent event)
      {
        // A negative index occurs while the list is being emptied or reloaded; it is ignored so
        // the rule state is not overwritten.
        if (revisionRuleComboBox.getSelectedIndex() < 0) {
          return;
        }
        int oldRuleIndex = selectedRuleIndex;
        selectedRuleIndex = revisionRuleComboBox.getSelectedIndex();
        selectedRuleFromPSE = false;
        // Index 0 is the "all" entry, so flag 0; any other index is a specific rule, flag 2. With
        // a pseApp present, index 1 is the "from PSE" entry.
        if (selectedRuleIndex == 0)
        {
          selectedRevisionRuleFlag = 0;
        }
        else
        {
          selectedRevisionRuleFlag = 2;
          if ((pseApp != null) && (selectedRuleIndex == indexForFromPseRule)) {
            selectedRuleFromPSE = true;
          }
        }
        // The search is restarted only when a root exists and the index actually changed, so
        // reselecting the same rule does nothing.
        if ((nodePanel.getRootNode() != null) && 
          (oldRuleIndex != selectedRuleIndex))
        {
          // Works on the first selected node, or the root when nothing is selected; its old limb
          // is removed so the new rule's results replace it.
          ReferencerUINode rn = getReferencerUINode();
          if (rn.isParent())
          {
            rn.removeLimb();
            nodePanel.updateDisplay();
            rn.setToolTipText(null);
          }
          if (!isDoubleClick) {
            doubleClick(rn);
          }
        }
      }
    });
    wuRulePanel = new JPanel();
    wuRulePanel.setLayout(new BoxLayout(wuRulePanel, 0));
    wuRulePanel.setOpaque(false);
    JLabel wuRuleLabel = new JLabel(registry.getString("whereUsedRule"));
    wuRulePanel.add(wuRuleLabel);
    wuRulePanel.add(revisionRuleComboBox);
  }
  
  protected void createWuPropPanel()
  {
    // The popup list is rebuilt each time it opens from the sorted displayable properties of
    // ItemRevision, then reselects the current wuProperty. Any failure is shown in a message box.
    wuPropComboBox = new iComboBox()
    {
      public void loadSelectionItems()
      {
        try
        {
          removeAllItems();
          
          List v = session.getTypeComponent("ItemRevision").getDisplayablePropertyDescriptors();
          ArraySorter.sort(v);
          addItems(v.toArray());
          if (wuProperty != null)
          {
            TCPropertyDescriptor itemDesc = session.getTypeComponent("ItemRevision").getPropertyDescriptor(wuProperty);
            if (itemDesc != null) {
              setSelectedItem(itemDesc);
            }
          }
        }
        catch (Exception tce)
        {
          MessageBox.post(tce);
        }
      }
    };
    wuPropComboBox.setAutoCompleteSuggestive(false);
    Cookie peragent = Cookie.getCookie("ReferencerDefaults", true);
    // The saved property name falls back to object_string. If the saved name has no descriptor,
    // object_string is tried again; lookup errors are ignored, so the combo may start empty.
    wuProperty = peragent.getString("WHERE_USED.DISPLAY_PROPERTY");
    if (wuProperty == null) {
      wuProperty = "object_string";
    }
    TCPropertyDescriptor itemDesc = null;
    try
    {
      itemDesc = session.getTypeComponent("ItemRevision").getPropertyDescriptor(wuProperty);
    }
    catch (TCException e) {}
    if (itemDesc == null) {
      try
      {
        itemDesc = session.getTypeComponent("ItemRevision").getPropertyDescriptor("object_string");
      }
      catch (TCException e) {}
    }
    // Until the popup is opened, the combo holds only this one descriptor, which avoids loading
    // all properties at startup.
    if (itemDesc != null)
    {
      wuPropComboBox.addItem(itemDesc);
      wuPropComboBox.setSelectedItem(itemDesc);
    }
    wuPropComboBox.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent event)
      {
        TCPropertyDescriptor desc = (TCPropertyDescriptor)wuPropComboBox.getSelectedItem();
        if (desc != null)
        {
          wuProperty = desc.getName();
          // The cookie write and the update of every node run only when the property differs from
          // the one already displayed. setDisplayProperty still runs on each selection.
          if (!wuProperty.equals(displayProperty))
          {
            ReferencersGraphPanel.setReferencerCookieValue("WHERE_USED.DISPLAY_PROPERTY", wuProperty);
            
            ReferencerUINode rn = nodePanel.getRootNode();
            if (rn != null) {
              rn.setDisplayPropertyOnAllNodes(wuProperty);
            }
          }
          displayProperty = wuProperty;
          nodePanel.setDisplayProperty(displayProperty);
        }
      }
    });
    wuPropPanel = new JPanel();
    wuPropPanel.setLayout(new BoxLayout(wuPropPanel, 0));
    wuPropPanel.setOpaque(false);
    Registry registry = Registry.getRegistry(this);
    JLabel wuPropLabel = new JLabel(registry.getString("displayedPropertyLabel"));
    wuPropPanel.add(wuPropLabel);
    wuPropPanel.add(wuPropComboBox);
    
    wuPropLabel.setToolTipText(registry.getString("displayedProperty.TIP"));
    wuPropComboBox.setToolTipText(registry.getString("displayedProperty.TIP"));
  }
  
  protected void createWuTypeFilterPanel()
  {
    Registry registry = Registry.getRegistry(this);
    wuTypeFilterPanel = new JPanel();
    wuTypeFilterPanel.setLayout(new BoxLayout(wuTypeFilterPanel, 0));
    wuTypeFilterPanel.setOpaque(false);
    
    wuTypeFilterCheckBox.setOpaque(false);
    wuTypeFilterPanel.add(wuTypeFilterCheckBox);
    wuTypeFilterLabel1 = new JLabel(registry.getString("filterLabel"));
    wuTypeFilterPanel.add(wuTypeFilterLabel1);
    
    // Offers the subtypes of the four listed base types; each entry is added with its display name
    // and type name.
    wuTypeFilterComboBox = new iComboBox()
    {
      public void loadSelectionItems()
      {
        removeAllItems();
        try
        {
          List v = TCUtilities.getSubTypeNamesWithDisplayInfo(new String[] { "Item", "MEProcess", "MEOP", "MEWorkarea" });
          for (int i = 0; i < v.size(); i++)
          {
            String name = ((DisplayTypeInfo)v.get(i)).getTypeName();
            String displayName = ((DisplayTypeInfo)v.get(i)).getDisplayTypeName();
            wuTypeFilterComboBox.addItem(displayName, name, name);
          }
        }
        catch (Exception ex)
        {
          MessageBox.post(ex);
        }
      }
    };
    String displayName = "";
    // With no filter type yet, the combo starts with a single entry for the Item type, using its
    // type and display names.
    if (wuFilterType == null) {
      try
      {
        wuFilterType = session.getTypeComponent("Item").getTypeName();
        displayName = session.getTypeComponent("Item").getDisplayTypeName();
      }
      catch (TCException e) {}
    }
    wuTypeFilterComboBox.addItem(displayName, wuFilterType, wuFilterType);
    wuTypeFilterComboBox.setSelectedItem(wuFilterType);
    wuFilterType = "Item";
    wuTypeFilterComboBox.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent event)
      {
        Object selected = wuTypeFilterComboBox.getSelectedItem();
        String value = (selected == null) ? null : selected.toString();
        // Only a real change is acted on. Collapsing the graph makes the next expansion use the
        // new type, and the choice is saved in the cookie.
        if ((value != null) && (!value.equals(wuFilterType)))
        {
          wuFilterType = value;
          nodePanel.collapse();
          
          ReferencersGraphPanel.setReferencerCookieValue("WHERE_USED.FILTER_TYPE", value);
        }
      }
    });
    wuTypeFilterPanel.add(wuTypeFilterComboBox);
    wuTypeFilterLabel2 = new JLabel(registry.getString("atLabel"));
    wuTypeFilterLabel2.setOpaque(false);
    wuTypeFilterPanel.add(wuTypeFilterLabel2);
    
    wuFilterLevelsComboBox = new iComboBox();
    wuFilterLevelsComboBox.addItem(registry.getString("allLevels"));
    wuFilterLevelsComboBox.addItem(registry.getString("topLevel"));
    Cookie peragent = Cookie.getCookie("ReferencerDefaults", true);
    // The saved level number is used directly as the combo index, where 0 is all levels and 1 is
    // top level; the default is ReferencersGraphPanel.WU_FILTER_ALL_LEVELS.
    wuFilterLevels = peragent.getNumber("WHERE_USED.FILTER_LEVELS", ReferencersGraphPanel.WU_FILTER_ALL_LEVELS);
    wuFilterLevelsComboBox.setSelectedIndex(wuFilterLevels);
    wuFilterLevelsComboBox.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent event)
      {
        if (wuFilterLevelsComboBox.getSelectedIndex() != wuFilterLevels)
        {
          wuFilterLevels = wuFilterLevelsComboBox.getSelectedIndex();
          nodePanel.collapse();
          
          ReferencersGraphPanel.setReferencerCookieValue("WHERE_USED.FILTER_LEVELS", "" + wuFilterLevels);
        }
      }
    });
    wuTypeFilterPanel.add(wuFilterLevelsComboBox);
    
    wuIncSubTypesCheckBox.setOpaque(false);
    wuTypeFilterPanel.add(wuIncSubTypesCheckBox);
    wuTypeFilterLabel3 = new JLabel(registry.getString("includeSubtypesLabel"));
    wuTypeFilterLabel3.setOpaque(false);
    wuTypeFilterPanel.add(wuTypeFilterLabel3);
    peragent = Cookie.getCookie("ReferencerDefaults", true);
    // getBooleanTrue reads the saved flag for including subtypes, and the checkbox starts in that
    // state.
    wuFilterIncludeSubtypes = peragent.getBooleanTrue("WU_FILTER_INC_SUBTYPES");
    wuIncSubTypesCheckBox.setSelected(wuFilterIncludeSubtypes);
    wuIncSubTypesCheckBox.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent event)
      {
        if (wuIncSubTypesCheckBox.isSelected() != wuFilterIncludeSubtypes)
        {
          wuFilterIncludeSubtypes = wuIncSubTypesCheckBox.isSelected();
          nodePanel.collapse();
          
          ReferencersGraphPanel.setReferencerCookieValue("WU_FILTER_INC_SUBTYPES", "" + wuFilterIncludeSubtypes);
        }
      }
    });
    peragent = Cookie.getCookie("ReferencerDefaults", true);
    // The main filter checkbox enables or disables the three labels, both combos and the subtype
    // checkbox together, both at startup and in its listener.
    wuTypeFilterEnabled = peragent.getBooleanTrue("WHERE_USED.TYPE_FILTER_ENABLED");
    wuTypeFilterCheckBox.setSelected(wuTypeFilterEnabled);
    wuTypeFilterLabel1.setEnabled(wuTypeFilterEnabled);
    wuTypeFilterLabel2.setEnabled(wuTypeFilterEnabled);
    wuTypeFilterLabel3.setEnabled(wuTypeFilterEnabled);
    wuTypeFilterComboBox.setEnabled(wuTypeFilterEnabled);
    wuFilterLevelsComboBox.setEnabled(wuTypeFilterEnabled);
    wuIncSubTypesCheckBox.setEnabled(wuTypeFilterEnabled);
    wuTypeFilterCheckBox.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent event)
      {
        // On a real toggle the controls follow the new state, the graph collapses so results are
        // recomputed, and the flag is saved.
        if (wuTypeFilterCheckBox.isSelected() != wuTypeFilterEnabled)
        {
          wuTypeFilterEnabled = wuTypeFilterCheckBox.isSelected();
          wuTypeFilterLabel1.setEnabled(wuTypeFilterEnabled);
          wuTypeFilterLabel2.setEnabled(wuTypeFilterEnabled);
          wuTypeFilterLabel3.setEnabled(wuTypeFilterEnabled);
          wuTypeFilterComboBox.setEnabled(wuTypeFilterEnabled);
          wuFilterLevelsComboBox.setEnabled(wuTypeFilterEnabled);
          wuIncSubTypesCheckBox.setEnabled(wuTypeFilterEnabled);
          
          nodePanel.collapse();
          
          ReferencersGraphPanel.setReferencerCookieValue("WHERE_USED.TYPE_FILTER_ENABLED", "" + wuTypeFilterEnabled);
        }
      }
    });
  }
  
  protected void createWrFilterPanel()
  {
    filterTypeComboBox = new iComboBox()
    {
      // Each popup opening queues a full type reload and polls objectTypesLoaded every 500 ms
      // until it is set. After a first load the flag stays true, so later openings return at once
      // while the reload runs in the background.
      public void loadSelectionItems()
      {
        LoadAllTypesOperation loadTypesOp = new LoadAllTypesOperation();
        session.queueOperation(loadTypesOp);
        try
        {
          while (!objectTypesLoaded) {
            // An interruption or other exception during the wait is swallowed, and the popup then
            // shows whatever entries already exist.
            Thread.sleep(500L);
          }
        }
        catch (Exception ex) {}
      }
    };
    filterTypeComboBox.setMultipleSelect(true);
    filterTypeComboBox.setMaximumRowCount(10);
    filterTypeComboBox.setAutoCompleteSuggestive(false);
    
    filterRelationComboBox = new iComboBox()
    {
      // Works like the type loader but waits on objectRelationsLoaded, which
      // LoadAllRelationsOperation clears at its start and sets again when it ends.
      public void loadSelectionItems()
      {
        LoadAllRelationsOperation loadRelationsOp = new LoadAllRelationsOperation();
        session.queueOperation(loadRelationsOp);
        try
        {
          while (!objectRelationsLoaded) {
            Thread.sleep(500L);
          }
        }
        catch (Exception ex) {}
      }
    };
    // Both filter combos allow several selections; doubleClick turns each selected item into a
    // string for the where-referenced rule.
    filterRelationComboBox.setMultipleSelect(true);
    filterRelationComboBox.setMaximumRowCount(10);
    filterRelationComboBox.setAutoCompleteSuggestive(false);
    
    whereReferencedPanel = new JPanel();
    whereReferencedPanel.setLayout(new BoxLayout(whereReferencedPanel, 0));
    whereReferencedPanel.setOpaque(false);
    JLabel whereRefRelLabel = new JLabel(registry.getString("whereReferencedRelationFilter"));
    whereReferencedPanel.add(whereRefRelLabel);
    whereReferencedPanel.add(filterRelationComboBox);
    JLabel whereRefTypeLabel = new JLabel(registry.getString("whereReferencedTypeFilter"));
    whereReferencedPanel.add(whereRefTypeLabel);
    whereReferencedPanel.add(filterTypeComboBox);
  }
  
  protected JPanel createCommonPanel(boolean showMRU, boolean showOpenByName)
  {
    JPanel referencersPanel = new JPanel();
    
    referencersPanel.setLayout(new BoxLayout(referencersPanel, 0));
    referencersPanel.setOpaque(false);
    
    // Entries are added in ONE_LEVEL, ALL_LEVELS, TOP_LEVEL order, so the selected index equals
    // the depth code.
    depthComboBox = new JComboBox();
    depthComboBox.addItem(registry.getString("oneLevel"));
    depthComboBox.addItem(registry.getString("allLevels"));
    depthComboBox.addItem(registry.getString("topLevel"));
    depthComboBox.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent event)
      {
        int newIndex = depthComboBox.getSelectedIndex();
        int oldDepth = depth;
        depth = newIndex;
        if ((nodePanel.getRootNode() != null) && (depth != oldDepth))
        {
          // Type and relation filters apply only at one level. For any other depth they are
          // disabled, and if some were selected they are cleared and the user is told. Returning
          // to one level enables them again.
          if (((filterTypeComboBox.getSelectedItemCount() > 0) || (filterRelationComboBox.getSelectedItemCount() > 0)) && (newIndex != 0))
          {
            filterTypeComboBox.setSelectedItem(null);
            filterTypeComboBox.setEnabled(false);
            
            filterRelationComboBox.setSelectedItem(null);
            filterRelationComboBox.setEnabled(false);
            
            MessageBox.post(Utilities.getCurrentFrame(), registry.getString("clearFilter.MESSAGE"), registry.getString("clearFilter.TITLE"), 2, "clear_reference_filter");
          }
          else if (newIndex != 0)
          {
            filterTypeComboBox.setEnabled(false);
            filterRelationComboBox.setEnabled(false);
          }
          else
          {
            filterTypeComboBox.setEnabled(true);
            filterRelationComboBox.setEnabled(true);
          }
          // As with the other controls, the current node's limb is removed and the search restarts
          // at the new depth unless the preference limits searches to double clicks.
          ReferencerUINode rn = getReferencerUINode();
          if ((rn != null) && (rn.isParent()))
          {
            rn.removeLimb();
            nodePanel.updateDisplay();
            rn.setToolTipText(null);
          }
          if (!isDoubleClick) {
            doubleClick(rn);
          }
        }
      }
    });
    wizardButton = new JButton(registry.getImageIcon("report.ICON"));
    
    wizardButton.setMargin(new Insets(0, 0, 0, 0));
    wizardButton.setToolTipText(registry.getString("reportWizard"));
    wizardButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent event)
      {
        // The print wizard is created by reflection, and its twelve constructor arguments must
        // stay in this exact order. The type filter is passed as an empty string when disabled,
        // and the level choice as a boolean that is true for all levels.
        ReferencerUINode rn = nodePanel.getRootNode();
        if (rn != null)
        {
          TCComponent revRuleComp = null;
          // A revision rule component is passed only when a BOM window is present; a failure to
          // read it is shown, and the wizard still opens with null.
          if (pseApp != null) {
            try
            {
              revRuleComp = pseApp.getBOMWindow().getReferenceProperty("revision_rule");
            }
            catch (TCException ex)
            {
              MessageBox.post(ex);
            }
          }
          AbstractAIFDialog printDialog = (AbstractAIFDialog)Instancer.newInstance("com.teamcenter.rac.common.referencers.printwizard.RefsPrintWizardDialog", new Object[] {AIFUtility.getActiveDesktop(), rn.getTCComponent(), Integer.valueOf(functionMode), Integer.valueOf(depth), whereRefPref, Integer.valueOf(selectedRuleIndex), revRuleComp, wuProperty, wuTypeFilterEnabled ? wuFilterType : "", Boolean.valueOf(wuFilterLevels == ReferencersGraphPanel.WU_FILTER_ALL_LEVELS), Boolean.valueOf(wuFilterIncludeSubtypes), Boolean.valueOf(whereReferencedPOMOnly) });
          

          printDialog.setVisible(true);
        }
        else
        {
          Registry reg = Registry.getRegistry(this);
          MessageBox.post(AIFUtility.getActiveDesktop(), reg.getString("noObjectSelect.MESSAGE"), reg.getString("noObjectSelect.TITLE"), 4);
        }
      }
    });
    if (showMRU)
    {
      mruButton = new MRUButton(session);
      mruButton.setSuggestedVerticalAlignment(1);
    }
    if (showOpenByName)
    {
      // The open-by-name button searches ItemRevision by name and revision id. A chosen component
      // becomes the new graph root without resetting functionMode.
      openByNameButton = new OpenByNameButton(session, "ItemRevision", new String[] { "object_name", "item_revision_id" })
      {
        public void processSelectComponent(SelectComponentEvent event)
        {
          InterfaceAIFComponent component = event.getComponent();
          if (component != null) {
            ReferencersPanel.this.startOpenOperation((TCComponent)component);
          }
          postDown();
        }
      };
      openByNameButton.setSuggestedVerticalAlignment(1);
    }
    // The finding panel calls back into finding and objectFound on this panel, and its clear
    // button is hidden.
    findingPanel = new FindingPanel(this, session, false);
    findingPanel.setOpaque(false);
    findingPanel.getClearButton().setVisible(false);
    referencersPanel.add(findingPanel);
    if (openByNameButton != null) {
      referencersPanel.add(openByNameButton);
    }
    if (mruButton != null) {
      referencersPanel.add(mruButton);
    }
    referencersPanel.add(wizardButton);
    // Layout toggle buttons are added only when the MRU button is not shown.
    if (!showMRU) {
      referencersPanel.add(loadLayoutButtonsPanel());
    }
    referencersPanel.add(new JLabel(registry.getString("depth")));
    referencersPanel.add(depthComboBox);
    return referencersPanel;
  }
  
  protected JPanel createFunctionPlusTypeFilterPanel()
  {
    Registry registry = Registry.getRegistry(this);
    JPanel panel = new JPanel();
    panel.setLayout(new BoxLayout(panel, 1));
    panel.setOpaque(false);
    JPanel functionPanel = new JPanel();
    functionPanel.setLayout(new BoxLayout(functionPanel, 0));
    functionPanel.setOpaque(false);
    
    functionComboBox = new JComboBox();
    // The function entries depend on the mode: in POM-only mode there is a single POM entry.
    // Otherwise the list is where used, where referenced (user), and also POM when the preference
    // is "1", at indexes 0, 1 and 2.
    if (!whereReferencedPOMOnly)
    {
      functionComboBox.addItem(registry.getString("whereUsed"));
      functionComboBox.addItem(registry.getString("whereReferencedUser"));
    }
    if ((whereReferencedPOMOnly) || (whereRefPref.equals("1"))) {
      functionComboBox.addItem(registry.getString("whereReferencedPOM"));
    }
    nodePanel.setUsageTitle((String)functionComboBox.getItemAt(functionComboBox.getSelectedIndex()));
    functionComboBox.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent event)
      {
        int function = functionComboBox.getSelectedIndex();
        
        nodePanel.setUsageTitle((String)functionComboBox.getItemAt(function));
        // The chosen function index is stored in the cookie only when the graph panel's inner
        // panel holds exactly one component.
        if (nodePanel.getPanel().getComponentCount() == 1) {
          ReferencersGraphPanel.setReferencerCookieValue(".FUNCTION", "" + function);
        }
        // functionMode is captured before a setup method changes it, so the search is restarted
        // only when the mode actually changed and was not in the -1 state.
        int oldFunction = functionMode;
        if (functionMode != -1) {
          if (whereReferencedPOMOnly)
          {
            setupWhereReferencedPOM();
          }
          else
          {
            if (function == 0) {
              setupWhereUsed();
            } else if (function == 1) {
              setupWhereReferencedUser();
            } else {
              setupWhereReferencedPOM();
            }
          }
        }
        if (nodePanel.getRootNode() != null)
        {
          ReferencerUINode rn = getReferencerUINode();
          
          if ((functionMode != -1) && (functionMode != oldFunction))
          {
            if (rn.isParent())
            {
              rn.removeLimb();
              nodePanel.updateDisplay();
              rn.setToolTipText(null);
            }
            if (!isDoubleClick) {
              doubleClick(rn);
            }
          }
        }
      }
    });
    // The four sub-panels share one row, and the setup methods switch between the where-used and
    // where-referenced groups by changing their visibility.
    createWuRulePanel();
    createWuPropPanel();
    functionPanel.add(new JLabel(registry.getString("where")));
    functionPanel.add(functionComboBox);
    functionPanel.add(wuRulePanel);
    functionPanel.add(wuPropPanel);
    createWrFilterPanel();
    functionPanel.add(whereReferencedPanel);
    createWuTypeFilterPanel();
    panel.add(functionPanel);
    panel.add(wuTypeFilterPanel);
    return panel;
  }
  
  public AIFComponentContext[] getTargetContexts()
  {
    AIFComponentContext[] targets = (AIFComponentContext[])null;
    // The rows selected in the property table are preferred; when the table is absent, hidden or
    // has no selection, every context in the graph is used.
    if ((propertyTable != null) && (propertyTable.isVisible()))
    {
      targets = propertyTable.getSelectedContextObjects();
      if ((targets == null) || (targets.length <= 0)) {
        targets = getAllContexts();
      }
    }
    else
    {
      targets = getAllContexts();
    }
    return targets;
  }
  
  public AIFComponentContext[] getAllContexts()
  {
    return nodePanel.getAllContexts();
  }
  
  public void clearSelection()
  {
    ReferencerUINode rootNode = nodePanel.getRootNode();
    rootNode.clearSelection();
  }
  
  public Color getWhereReferencedColor()
  {
    return whereReferencedColor;
  }
  
  public Color getWhereUsedColor()
  {
    return whereUsedColor;
  }
  
  public GraphPanel getNodePanel()
  {
    return nodePanel;
  }
  
  public void close() {}
  
  public void closeSignaled()
  {
    nodePanel.close();
  }
  
  public void setLayoutManager(int newLayout)
  {
    // 0 selects the reverse horizontal layout and 1 the vertical one; any other value selects the
    // tree-look layout. Each layout gets both edge colours before the graph is redrawn.
    if (newLayout == 0)
    {
      ReferencersReverseHorizontalNodeLayout nodeLayout = new ReferencersReverseHorizontalNodeLayout();
      nodeLayout.setWhereUsedColor(whereUsedColor);
      nodeLayout.setWhereReferencedColor(whereReferencedColor);
      nodePanel.setGraphLayout(nodeLayout);
    }
    else if (newLayout == 1)
    {
      ReferencersVerticalNodeLayout nodeLayout = new ReferencersVerticalNodeLayout();
      nodeLayout.setWhereUsedColor(whereUsedColor);
      nodeLayout.setWhereReferencedColor(whereReferencedColor);
      nodePanel.setGraphLayout(nodeLayout);
    }
    else
    {
      ReferencersTreeLookNodeLayout nodeLayout = new ReferencersTreeLookNodeLayout();
      nodeLayout.setWhereUsedColor(whereUsedColor);
      nodeLayout.setWhereReferencedColor(whereReferencedColor);
      nodePanel.setGraphLayout(nodeLayout);
    }
    nodePanel.updateDisplay();
  }
  
  public void setComponent(TCComponent component)
  {
    // Resetting functionMode makes the next function change set up its controls without restarting
    // a search for the new root.
    functionMode = -1;
    nodePanel.setComponent(component);
  }
  
  public void startOpenOperation(TCComponent component)
  {
    nodePanel.setComponent(component);
  }
  
  public void setRootUI(TCComponent rootComp)
  {
    // The new root is recorded in the MRU list and saved, but only while that button is visible.
    if ((mruButton != null) && (mruButton.isVisible()))
    {
      mruButton.insertMRUComponent(rootComp);
      mruButton.saveMRUEntries();
    }
    // The property table is reduced to a single row for the root, and the viewer shows the same
    // component; any failure is shown in a message box.
    if ((bottomSplitPane != null) && (bottomSplitPane.isVisible())) {
      try
      {
        propertyTable.clear();
        propertyTable.addRow(rootComp);
        viewPanel.setInput(rootComp);
      }
      catch (Exception ex)
      {
        MessageBox.post(ex);
      }
    }
  }
  
  public void setRoot(TCComponent component)
  {
    functionMode = -1;
    nodePanel.setComponent(component);
  }
  
  public void setCurrentRevisionRule(TCComponent revRule, short revRuleTypeFlag)
  {
    // Flag 0 means "all" and maps to index 0; otherwise the rule is matched by its display string.
    // A null rule with a nonzero flag gives neither index nor name, so the selection is left
    // alone.
    selectedRevisionRuleFlag = revRuleTypeFlag;
    int index = -1;
    String revRuleName = null;
    if (revRuleTypeFlag == 0) {
      index = 0;
    } else if (revRule != null) {
      revRuleName = revRule.toString();
    }
    // When the list is still empty, the wanted selection goes into a queued load operation so it
    // is applied after the entries exist; otherwise it is applied now.
    if (revisionRuleComboBox.getItemCount() == 0)
    {
      LoadRevisionRuleOperation loadRevisionRuleOp = new LoadRevisionRuleOperation(index, revRuleName);
      
      session.queueOperation(loadRevisionRuleOp);
    }
    else if (index >= 0)
    {
      revisionRuleComboBox.setSelectedIndex(index);
    }
    else if (revRuleName != null)
    {
      revisionRuleComboBox.setSelectedItem(revRuleName);
    }
  }
  
  /**
   * Synchronized and free of duplicates: a listener that is already registered is not added again.
   */
  public synchronized void addSelectReferencerNodeListener(SelectReferencerNodeListener rnl)
  {
    if (!listeners.contains(rnl)) {
      listeners.add(rnl);
    }
  }
  
  public synchronized void removeSelectReferencerNodeListener(SelectReferencerNodeListener rnl)
  {
    listeners.remove(rnl);
  }
  
  public void objectFound(Object searchObj)
  {
    // Only graph nodes are handled: the graph scrolls to the found node and selects it.
    if ((searchObj instanceof AbstractUINode))
    {
      AbstractUINode foundNode = (AbstractUINode)searchObj;
      nodePanel.scrollToNode(foundNode);
      setNodeSelected(foundNode, true);
    }
  }
  
  public FindingList finding(String searchString)
  {
    // Both the pattern and each node text are lower-cased, so matching ignores case, and a null
    // pattern is treated as an empty one.
    searchString = searchString == null ? "" : searchString.toLowerCase();
    WildcardStringMatcher matcher = new WildcardStringMatcher(searchString);
    
    ReferencerUINode rootNode = nodePanel.getRootNode();
    
    FindingList foundList = new FindingList();
    // Walks every node inward from the root through traverse; with no root the loop does not run
    // and an empty list is returned.
    for (AbstractUINode node = rootNode; node != null; node = rootNode.traverse(node, AbstractUINode.INWARD))
    {
      String text = node.getText().toLowerCase();
      if ((text != null) && (matcher.match(text))) {
        foundList.add(node);
      }
    }
    return foundList;
  }
  
  public void setNodeSelected(AbstractUINode node, boolean selected)
  {
    nodePanel.setNodeSelected(node, selected);
  }
  
  public void setupWhereReferencedUser()
  {
    // Hides the revision rule, display property and type filter groups and shows the relation and
    // type filters instead. The combo is set to index 1 only when the mode differs, and the parent
    // is re-laid out if the panel is attached.
    wuRulePanel.setVisible(false);
    wuPropPanel.setVisible(false);
    wuTypeFilterPanel.setVisible(false);
    
    revisionRuleComboBox.setEnabled(false);
    depthComboBox.setEnabled(true);
    if (functionMode != 1) {
      functionComboBox.setSelectedIndex(1);
    }
    functionMode = 1;
    whereReferencedPanel.setVisible(true);
    if (whereReferencedPanel.getParent() != null)
    {
      whereReferencedPanel.getParent().validate();
      whereReferencedPanel.getParent().repaint();
    }
    // Where-referenced nodes use no special display property, so null is passed to the graph.
    displayProperty = null;
    nodePanel.setDisplayProperty(displayProperty);
  }
  
  public void setupWhereReferencedPOM()
  {
    revisionRuleComboBox.setEnabled(false);
    depthComboBox.setEnabled(true);
    wuRulePanel.setVisible(false);
    wuPropPanel.setVisible(false);
    wuTypeFilterPanel.setVisible(false);
    if (functionMode != 2)
    {
      // In POM-only mode the POM entry is the only one, at index 0; otherwise it is the third
      // entry.
      int index = whereReferencedPOMOnly ? 0 : 2;
      functionComboBox.setSelectedIndex(index);
    }
    functionMode = 2;
    whereReferencedPanel.setVisible(true);
    if (whereReferencedPanel.getParent() != null)
    {
      whereReferencedPanel.getParent().validate();
      whereReferencedPanel.getParent().repaint();
    }
    displayProperty = null;
    nodePanel.setDisplayProperty(displayProperty);
  }
  
  public void setupWhereUsed()
  {
    try
    {
    	// The double-click preference is read again on each where-used setup. If reading it fails,
    	// the error is logged and the previous value stays.
    	TCPreferenceService store = session.getPreferenceService();
    	
      isDoubleClick = store.isTrue(4, "WHERE_USED_START_ONLY_ON_DOUBLE_CLICK");
    }
    catch (Exception ex) {
		logger.error(ex.getClass().getName(), ex);
	}
    revisionRuleComboBox.setEnabled(true);
    depthComboBox.setEnabled(true);
    whereReferencedPanel.setVisible(false);
    wuRulePanel.setVisible(true);
    wuPropPanel.setVisible(true);
    wuTypeFilterPanel.setVisible(true);
    
    // Selecting index 0 happens only when the mode differs, and functionMode is set to 3
    // afterwards.
    if (functionMode != 3) {
      functionComboBox.setSelectedIndex(0);
    }
    functionMode = 3;
    
    // getParent must not be null here, so this method may run only after the function panel has
    // been added to its container, as the constructor does.
    wuRulePanel.getParent().validate();
    wuRulePanel.getParent().repaint();
    displayProperty = wuProperty;
    nodePanel.setDisplayProperty(displayProperty);
    
    int defaultPos = 0;
    // While the rule list is still empty, the customer default rule is read in the background so
    // the first load can select it.
    if (revisionRuleComboBox.getItemCount() == 0)
    {
      ProcessCustomerRuleOperation processCustomerRuleOp = new ProcessCustomerRuleOperation();
      session.queueOperation(processCustomerRuleOp);
    }
  }
  
  private void startComponentSelectionOperation(ReferencerUINode node)
  {
    Registry registry = Registry.getRegistry(this);
    AbstractAIFSession activeSession = Activator.getDefault().getSessionService().getActivePerspectiveSession();
    
    // Queued on the session of the active perspective, with the node's text added to the operation
    // title for status display.
    activeSession.queueOperation(new ComponentSelectionSessionOperation(activeSession, registry.getString("loadingProperties") + " " + node.getText(), node));
  }
  
  private void loadRevisionRules(TCSession session, Registry registry, int selectedIndex, String selectedRevRule)
  {
    TCComponent[] revRules = null;
    try
    {
      // The placeholder entry is added on the event thread, while the rule instances are fetched
      // outside it. If fetching fails, revRules stays null and only the fixed entries are listed.
      SwingUtilities.invokeAndWait(new Runnable()
      {
        public void run()
        {
          Registry registry = Registry.getRegistry(this);
          revisionRuleComboBox.addItem(registry.getString("loadingRevRules"));
          revisionRuleComboBox.hideSelections();
        }
      });
      revRules = session.getTypeService().getTypeComponent("RevisionRule").extent();
    }
    catch (Exception ex)
    {
      MessageBox.post(ex);
    }
    // Filling the combo must happen on the event thread: it runs directly when already there, and
    // otherwise waits through invokeAndWait.
    if (SwingUtilities.isEventDispatchThread())
    {
      LoadRevisionRulesThread thread = new LoadRevisionRulesThread(revRules, selectedIndex, selectedRevRule);
      
      thread.run();
    }
    else
    {
      try
      {
        SwingUtilities.invokeAndWait(new LoadRevisionRulesThread(revRules, selectedIndex, selectedRevRule));
      }
      catch (Exception ex) {}
    }
  }
  
  private void setSelectedItem(iComboBox comboBox, String selItem)
  {
    Object[] items = comboBox.getItems();
    // Selects the first entry equal to selItem ignoring case; with no match the selection is
    // unchanged.
    for (Object obj : items)
    {
      String item = (String) obj;
      if (item.equalsIgnoreCase(selItem))
      {
        comboBox.setSelectedItem(item);
        break;
      }
    }
  }
  
  public void doubleClick(ReferencerUINode rn)
  {
    // Expanding an unexpanded node at all levels first asks for confirmation, and an answer of 1
    // cancels the expansion.
    if ((!rn.isParent()) && (depth == ALL_LEVELS))
    {
      Registry registry = Registry.getRegistry(this);
      if (ConfirmationDialog.post(AIFDesktop.getActiveDesktop(), registry.getString("allLevelWarn.TITLE"), registry.getString("allLevelWarn.MESSAGE"), "ReferencersAllLevelWarning") == 1) {
        return;
      }
    }
    // An expanded node is collapsed instead of searched again, which makes double click a toggle.
    if (rn.isParent())
    {
      nodePanel.collapseNode(rn);
    }
    else
    {
      Object searchRule = null;
      int selectedDepth = depthComboBox.getSelectedIndex();
      int selectedUsage = functionComboBox.getSelectedIndex();
      int searchType = -1;
      switch (selectedUsage)
      {
      case 0: 
        searchType = 3;
        break;
      case 1: 
        searchType = 1;
        break;
      case 2: 
        searchType = 2;
      }
      // In POM-only mode the sole entry, at position 0, is the POM reference function.
      if (whereReferencedPOMOnly) {
        searchType = 2;
      }
      ReferencerSearchRule rule;
      if (searchType == 3)
      {
        // When a specific rule is chosen but the rule list is empty and a customer rule is known,
        // the list is loaded with that rule selected and this call returns without searching.
        if (useCustomerRuleAndLoad())
        {
          LoadRevisionRuleOperation loadRevisionRuleOp = new LoadRevisionRuleOperation(-1, customerRule);
          
          session.queueOperation(loadRevisionRuleOp);
          return;
        }
        // A where-used rule carries the type-filter state, levels, filter type, rule flag and the
        // resolved rule component.
        rule = new ReferencerSearchRule(searchType, selectedDepth, wuTypeFilterEnabled, wuFilterIncludeSubtypes, wuFilterLevels, wuFilterType, selectedRevisionRuleFlag, revRuleForWhereUsed());
      }
      else
      {
        String[] selectedTypes = (String[])null;
        String[] selectedRelations = (String[])null;
        // Each filter becomes an array of item strings, or null when nothing is selected, and only
        // these go into a where-referenced rule.
        Object[] selectedListItems = filterTypeComboBox.getSelectedItems();
        if (selectedListItems != null)
        {
          selectedTypes = new String[selectedListItems.length];
          for (int typeIndex = 0; typeIndex < selectedListItems.length; typeIndex++) {
            selectedTypes[typeIndex] = selectedListItems[typeIndex].toString();
          }
        }
        selectedListItems = filterRelationComboBox.getSelectedItems();
        if (selectedListItems != null)
        {
          selectedRelations = new String[selectedListItems.length];
          for (int typeIndex = 0; typeIndex < selectedListItems.length; typeIndex++) {
            selectedRelations[typeIndex] = selectedListItems[typeIndex].toString();
          }
        }
        rule = new ReferencerSearchRule(searchType, selectedDepth, selectedRelations, selectedTypes);
      }
      nodePanel.startReferencersSourceOperation(rn, rule);
    }
  }
  
  public void singleClick(ReferencerUINode rn)
  {
    // Property loading runs only when the viewer and property table exist.
    if (bottomSplitPane != null) {
      startComponentSelectionOperation(rn);
    }
  }
  
  protected JButton getComboBoxButton(JComboBox comboBox)
  {
    JButton button = null;
    // Returns the first JButton child, the combo's arrow button under standard look and feels, or
    // null if there is none.
    for (int i = 0; i < comboBox.getComponentCount(); i++) {
      if ((comboBox.getComponent(i) instanceof JButton))
      {
        button = (JButton)comboBox.getComponent(i);
        break;
      }
    }
    return button;
  }
  
  public void print(boolean withDialog, Frame frame)
  {
    nodePanel.print(withDialog, frame);
  }
  
  protected void getWhereReferenceText(AbstractUINode tree, String prefix, StringBuffer returnBuf)
  {
    // Every level adds six spaces to the prefix; for a root with one child the output is the root
    // line, then the child line indented by six spaces. Nodes that are not TCComponentUINode are
    // not printed, but their children still are.
    if ((tree instanceof TCComponentUINode)) {
      returnBuf.append(prefix + ((TCComponentUINode)tree).getTCComponent() + "\n");
    }
    for (AbstractUINode child = tree.child; child != null; child = child.next) {
      getWhereReferenceText(child, prefix + "      ", returnBuf);
    }
  }
  
  private TCComponent revRuleForWhereUsed()
  {
    // Flag 2 with the "from PSE" entry reads the BOM window's current rule; any other specific
    // rule comes from revisionRuleVector. For example, with a pseApp and rules R1, R2 the vector
    // is [null, null, R1, R2], so index 3 yields R2.
    if (selectedRevisionRuleFlag == 2)
    {
      if (selectedRuleFromPSE)
      {
        try
        {
          return pseApp.getBOMWindow().getReferenceProperty("revision_rule");
        }
        catch (TCException ex)
        {
          MessageBox.post(ex);
          return null;
        }
      }
      return (TCComponent)revisionRuleVector.get(selectedRuleIndex);
    }
    return null;
  }
  
  private boolean useCustomerRuleAndLoad()
  {
    // True only for a specific, non-PSE rule chosen while the rule list is still empty and a
    // customer rule name is known.
    if ((selectedRevisionRuleFlag == 2) && (!selectedRuleFromPSE) && ((revisionRuleVector == null) || (revisionRuleVector.size() == 0)) && (customerRule != null))
    {
      return true;
    }
    return false;
  }
  
  public ReferencerUINode getReferencerUINode()
  {
    ReferencerUINode rootNode = nodePanel.getRootNode();
    ReferencerUINode rn = null;
    if (rootNode != null)
    {
      // Returns the first selected node, the root when nothing is selected, or null when there is
      // no root.
      List selectedNodes = rootNode.getSelectedNodes();
      if ((selectedNodes == null) || (selectedNodes.isEmpty())) {
        rn = rootNode;
      } else {
        rn = (ReferencerUINode)selectedNodes.get(0);
      }
    }
    return rn;
  }
  
  public void valueChanged(ListSelectionEvent e) {}
  
  private class ComponentSelectionSessionOperation extends AbstractAIFOperation
  {
    public ComponentSelectionSessionOperation(AbstractAIFSession session, String title, ReferencerUINode node)
    {
      super(title);
    }
    
    /**
     * Runs as a session operation. The table is cleared at once, while the rows are added later on
     * the event thread from a fresh target list. The viewer shows the first target's component, or
     * nothing.
     */
    public void executeOperation()
    {
      nodePanel.validate();
      nodePanel.repaint();
      
      AIFComponentContext[] targets = getTargetContexts();
      propertyTable.clear();
      try
      {
        SwingUtilities.invokeLater(new Runnable()
        {
          public void run()
          {
            AIFComponentContext[] targets = getTargetContexts();
            try
            {
              propertyTable.addRows(targets);
            }
            catch (Exception e)
            {
              MessageBox.post(e);
            }
          }
        });
      }
      catch (Exception e) {}
      SwingUtilities.invokeLater(new Runnable()
      {
        public void run()
        {
          propertyTable.validate();
          propertyTable.repaint();
        }
      });
      if ((targets != null) && (targets.length > 0)) {
        viewPanel.setInput(targets[0].getComponent());
      } else {
        viewPanel.setInput(null);
      }
      ReferencersPanel.this.session.setStatus(null);
    }
  }
  
  private class LoadAllRelationsOperation extends AbstractAIFOperation
  {
    public LoadAllRelationsOperation() {}
    
    public void executeOperation()
    {
      Registry registry = Registry.getRegistry(this);
      ReferencersPanel.this.session.setStatus(registry.getString("loadingRelations"));
      objectRelationsLoaded = false;
      try
      {
        // The available ItemRevision relations are sorted. Next, the preference list is kept only
        // for names that are ImanRelation subtypes, using their display names. For example, if the
        // preference holds X and Y and only Y is a subtype, submittedValCnt ends at 1.
        AvailableRelationInfo[] availableList = ReferencersPanel.this.session.getTypeComponent("ItemRevision").getAvailableRelation();
        
        ArraySorter.sort(availableList);
        TCPreferenceService prefServ = ReferencersPanel.this.session.getPreferenceService();
        String[] displayValues = prefServ.getStringArray(4, "WHERE_REFERENCED_RELATIONS_FILTER");
        
        List imanRelSubTypevector = TCUtilities.getSubTypeNamesWithDisplayInfo("ImanRelation");
        
        String[] sDisplayValues = new String[displayValues.length];
        String[] sDisplayKeys = new String[displayValues.length];
        int submittedValCnt = 0;
        for (int j = 0; j < displayValues.length; j++) {
          for (int k = 0; k < imanRelSubTypevector.size(); k++) {
            if (displayValues[j].equals(((DisplayTypeInfo)imanRelSubTypevector.get(k)).getTypeName()))
            {
              sDisplayValues[submittedValCnt] = ((DisplayTypeInfo)imanRelSubTypevector.get(k)).getDisplayTypeName();
              sDisplayKeys[submittedValCnt] = ((DisplayTypeInfo)imanRelSubTypevector.get(k)).getTypeName();
              submittedValCnt++;
            }
          }
        }
        // The combo lists the available relations first and then the kept preference entries, each
        // as a display name with its internal name.
        filterRelationComboBox.removeAllItems();
        if (availableList != null) {
          for (int i = 0; i < availableList.length; i++) {
            filterRelationComboBox.addItem((Object)availableList[i].getDisplayRelNames(), (Object)availableList[i].getOrigRelNames());
          }
        }
        if (displayValues.length > 0) {
          for (int i = 0; i < submittedValCnt; i++) {
            filterRelationComboBox.addItem((Object)sDisplayValues[i], (Object)sDisplayKeys[i]);
          }
        }
      }
      catch (Exception ex)
      {
        ex.printStackTrace();
      }
      // The flag is set after the try block even when an exception was caught, so a loader polling
      // it stops waiting.
      objectRelationsLoaded = true;
      ReferencersPanel.this.session.setStatus(null);
    }
  }
  
  private class LoadAllTypesOperation extends AbstractAIFOperation
  {
    public LoadAllTypesOperation() {}
    
    public void executeOperation()
    {
      // Lists every WorkspaceObject subtype. The flag is set only after the combo is filled, so
      // the polling loader returns with the entries in place.
      List classes = TCUtilities.getSubTypeNamesWithDisplayInfo("WorkspaceObject");
      filterTypeComboBox.removeAllItems();
      for (int i = 0; i < classes.size(); i++)
      {
        String name = ((DisplayTypeInfo)classes.get(i)).getTypeName();
        String displayName = ((DisplayTypeInfo)classes.get(i)).getDisplayTypeName();
        filterTypeComboBox.addItem(displayName, name, name);
      }
      objectTypesLoaded = true;
      ReferencersPanel.this.session.setStatus(null);
    }
  }
  
  private class LoadRevisionRuleOperation extends AbstractAIFOperation
  {
    private int selectedIndex;
    private String selectedRevRule;
    
    public LoadRevisionRuleOperation(int selectedIndex, String selectedRevRule)
    {
      this.selectedIndex = selectedIndex;
      this.selectedRevRule = selectedRevRule;
    }
    
    public void executeOperation()
    {
      // Shows a status message while loadRevisionRules runs on the operation thread and clears it
      // afterwards.
      Registry registry = Registry.getRegistry(this);
      ReferencersPanel.this.session.setStatus(registry.getString("loadingRevRules"));
      
      loadRevisionRules(ReferencersPanel.this.session, registry, selectedIndex, selectedRevRule);
      ReferencersPanel.this.session.setStatus(null);
    }
  }
  
  /**
   * A Runnable run on the event thread, not a separate thread; it rebuilds the combo and
   * revisionRuleVector together so their indexes match.
   */
  private class LoadRevisionRulesThread
    implements Runnable
  {
    private TCComponent[] revRules;
    private int selectedIndex;
    private String selectedRevRule;
    
    public LoadRevisionRulesThread(TCComponent[] revRules, int selectedIndex, String selectedRevRule)
    {
      this.revRules = revRules;
      this.selectedIndex = selectedIndex;
      this.selectedRevRule = selectedRevRule;
    }
    
    public void run()
    {
      revisionRuleComboBox.removeAllItems();
      revisionRuleVector.clear();
      
      Registry registry = Registry.getRegistry(this);
      // The layout is "all" at 0, "from PSE" at 1 when a pseApp is present, then each rule. With a
      // pseApp and two rules, the combo has four entries and indexForFromPseRule is 1.
      revisionRuleComboBox.addItem(registry.getString("all"));
      revisionRuleVector.add(null);
      if (pseApp != null)
      {
        revisionRuleComboBox.addItem(registry.getString("fromPse"));
        indexForFromPseRule = (revisionRuleComboBox.getItemCount() - 1);
        revisionRuleVector.add(null);
      }
      if (revRules != null)
      {
        int cnt = revRules.length;
        for (int j = 0; j < cnt; j++)
        {
          revisionRuleComboBox.addItem(revRules[j].toString());
          revisionRuleVector.add(revRules[j]);
        }
      }
      // An explicit index takes priority over a rule name, and the name is matched ignoring case.
      if (selectedIndex >= 0) {
        revisionRuleComboBox.setSelectedIndex(selectedIndex);
      } else if (selectedRevRule != null) {
        ReferencersPanel.this.setSelectedItem(revisionRuleComboBox, selectedRevRule);
      }
    }
  }
  
  private class ProcessCustomerRuleOperation extends AbstractAIFOperation
  {
    public ProcessCustomerRuleOperation() {}
    
    public void executeOperation()
    {
      processCustomerRule();
    }
    
    /**
     * The default rule preference is accepted if it equals the "from PSE" label or any rule's
     * name, ignoring case. It is then selected on the event thread; otherwise customerRule is set
     * to null.
     */
    private void processCustomerRule()
    {
      TCPreferenceService prefServ = null;
      try
      {
        prefServ = ReferencersPanel.this.session.getPreferenceService();
        customerRule = prefServ.getString(0, "REV_RULE_WHERE_USED_DEFAULT_VALUE");
      }
      catch (Exception ex)
      {
    	  // If the preference service or the value cannot be read, the error is logged and
    	  // customerRule stays as it was.
    	  logger.error(ex.getClass().getName(), ex);
        return;
      }
      Registry registry = Registry.getRegistry(this);
      if ((customerRule != null) && (customerRule.length() > 0))
      {
        TCComponent[] revRules = null;
        try
        {
          revRules = ReferencersPanel.this.session.getTypeService().getTypeComponent("RevisionRule").extent();
        }
        catch (Exception ex)
        {
        	logger.error(ex.getClass().getName(), ex);
        }
        boolean found = false;
        String fromPSE = registry.getString("fromPse");
        if (customerRule.equalsIgnoreCase(fromPSE))
        {
          found = true;
        }
        else if (revRules != null)
        {
          TCComponent[] rules = revRules;int cnt = revRules.length;
          for (int i = 0; i < cnt; i++)
          {
            TCComponent revRule = rules[i];
            String ruleStr = revRule.toString();
            if (customerRule.equalsIgnoreCase(ruleStr))
            {
              found = true;
              break;
            }
          }
        }
        if (found) {
          SwingUtilities.invokeLater(new Runnable()
          {
            public void run()
            {
              ReferencersPanel.this.setSelectedItem(revisionRuleComboBox, customerRule);
            }
          });
        } else {
          customerRule = null;
        }
      }
    }
  }
  
  /**
   * The three toggle buttons form a ButtonGroup, so only one is pressed at a time. Their codes 0,
   * 1 and 2 match setLayoutManager, and each click applies the layout and saves it in the cookie.
   */
  private JPanel loadLayoutButtonsPanel()
  {
    Registry registry = Registry.getRegistry(this);
    ImageIcon defaultImageIcon = registry.getImageIcon("defaultAction.ICON");
    JPanel layoutPanel = new JPanel(new HorizontalLayout(2, 5, 2, 2, 2));
    layoutPanel.setOpaque(false);
    ImageIcon image = registry.getImageIcon("reverseHorizontalLayoutAction.ICON", defaultImageIcon);
    JToggleButton reverseHorizontalLayoutButton = new iToggleButton(image);
    reverseHorizontalLayoutButton.setOpaque(false);
    reverseHorizontalLayoutButton.setToolTipText(registry.getString("reverseHorizontalLayoutAction.TIP", null));
    reverseHorizontalLayoutButton.setMargin(new Insets(0, 0, 0, 0));
    reverseHorizontalLayoutButton.setActionCommand("reverseHorizontalLayoutAction");
    reverseHorizontalLayoutButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        nodePanel.setLayoutManager(0);
        nodePanel.setLayoutInCookie(0);
      }
    });
    image = registry.getImageIcon("verticalLayoutAction.ICON", defaultImageIcon);
    JToggleButton verticalLayoutButton = new iToggleButton(image);
    verticalLayoutButton.setOpaque(false);
    verticalLayoutButton.setToolTipText(registry.getString("verticalLayoutAction.TIP", null));
    verticalLayoutButton.setMargin(new Insets(0, 0, 0, 0));
    verticalLayoutButton.setActionCommand("verticalLayoutAction");
    verticalLayoutButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        nodePanel.setLayoutManager(1);
        nodePanel.setLayoutInCookie(1);
      }
    });
    image = registry.getImageIcon("treeLookLayoutAction.ICON", defaultImageIcon);
    JToggleButton treeLookLayoutButton = new iToggleButton(image);
    treeLookLayoutButton.setOpaque(false);
    treeLookLayoutButton.setToolTipText(registry.getString("treeLookLayoutAction.TIP", null));
    treeLookLayoutButton.setMargin(new Insets(0, 0, 0, 0));
    treeLookLayoutButton.setActionCommand("treeLookLayoutAction");
    treeLookLayoutButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        nodePanel.setLayoutManager(2);
        nodePanel.setLayoutInCookie(2);
      }
    });
    ButtonGroup buttons = new ButtonGroup();
    buttons.add(reverseHorizontalLayoutButton);
    buttons.add(verticalLayoutButton);
    buttons.add(treeLookLayoutButton);
    // The saved layout chooses the pressed button, and any value other than 0 or 1 selects the
    // tree-look button.
    int set = nodePanel.getLayoutFromCookie();
    if (set == 0) {
      reverseHorizontalLayoutButton.setSelected(true);
    } else if (set == 1) {
      verticalLayoutButton.setSelected(true);
    } else {
      treeLookLayoutButton.setSelected(true);
    }
    layoutPanel.add("left.bind", reverseHorizontalLayoutButton);
    layoutPanel.add("left.bind", verticalLayoutButton);
    layoutPanel.add("left.bind", treeLookLayoutButton);
    return layoutPanel;
  }
  
  public Object getAdapter(Class adapter)
  {
    // Only ISelectionProvider is supported and is delegated to the graph panel; every other
    // adapter type returns null.
    if (ISelectionProvider.class == adapter) {
      return AdapterUtil.getAdapter(getNodePanel(), adapter);
    }
    return null;
  }
}
