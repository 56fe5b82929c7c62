/*
 * Shows the supersedure genealogy of the BOM line selected in a BOM panel: a graph with a toolbar
 * and status line on top, and a where-used panel below, in one split pane. A selection in the tree
 * table, or the panel becoming visible, runs a fixed chain: setWhereUsed fills the where-used
 * panel, setContextItem resolves the context item, updateProductList optionally gathers top-level
 * products, and setGenealogy fetches the first supersedure and the pure adds and cancels before
 * setNode passes them to the displayer. The Load button runs the same chain against a where-used
 * revision by setting wubvr, which replaces the root BOM view revision as context until the next
 * selection resets it. The chain shares comp, rootComp, wubvr, sup, pureAdds and pureCancels, plus
 * a per-BOM-change cache of supersedures. The toolbar also switches layout and motion modes, opens
 * a watcher window and the note and variant change history dialogs, and, above a viewer module
 * level, launches a graphical compare.
 */
package com.teamcenter.rac.pse.genealogy;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.referencers.ReferencerUINode;
import com.teamcenter.rac.ecmanagement.ECMReferencers;
import com.teamcenter.rac.ecmanagement.dialogs.NoteChangeHistoryDialog;
import com.teamcenter.rac.ecmanagement.dialogs.VariantChangeHistoryDialog;
import com.teamcenter.rac.kernel.CMNoteChangeDetails;
import com.teamcenter.rac.kernel.CMVariantChangeDetails;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMView;
import com.teamcenter.rac.kernel.TCComponentBOMViewRevision;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentBomChange;
import com.teamcenter.rac.kernel.TCComponentBomChangeType;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentSupercedure;
import com.teamcenter.rac.kernel.TCComponentSupercedureType;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.pse.AbstractPSEApplication;
import com.teamcenter.rac.pse.cmgenealogy.InterfaceCMGenealogyPanel;
import com.teamcenter.rac.pse.common.BOMLineNode;
import com.teamcenter.rac.pse.common.BOMPanel;
import com.teamcenter.rac.pse.common.BOMTreeTable;
import com.teamcenter.rac.pse.gbc.GBCApplicationDialog;
import com.teamcenter.rac.pse.gbc.SupersedureCompareResult;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.InterfaceSignalOnClose;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.SplitPane;
import com.teamcenter.rac.util.log.Debug;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToggleButton;
import javax.swing.ListCellRenderer;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.viewers.ISelectionProvider;

/**
 * Panel showing the genealogy of the selected BOM line.
 */

public class GenealogyPanel extends JPanel implements InterfaceSignalOnClose, InterfaceCMGenealogyPanel, IAdaptable 
{

   /**
    * Preference read in the constructor; when its value is exactly "NEW", the static
    * dontRepeatMode flag is switched on.
    */
   public static final String ECM_GENEALOGY_EXPANSION_RULE = "ECM_genealogy_expansion_rule";	
	
   /**
    * Panel containing the <code>GenealogyDisplayer</code>.
    */
   private JPanel topPanelContainer;
  
   /**
    * Panel containing the where-used genealogy.
    */
   private JPanel lowerPanelContainer;
 
   /**
    * Associated <code>BOMPanel</code>.
    */
   private BOMPanel theBomPanel;

   /**
    * Associated <code>BOMTreeTable</code>.
    */
   private BOMTreeTable treeTable;
  
   /**
    * Where-used panel at the bottom of the genealogy window.
    */
   private final ECMReferencers panelWhereUsed;

   /**
    * Main graph for genealogy definition.
    */
   private GenealogyDisplayer drawerGraph;

   /**
    * <code>TCComponent</code> object.
    */
   private TCComponent comp;

   /**
    * Previous <code>TCComponent</code> object.
    */
   private TCComponent prevComp;

   /**
    * Root <code>TCComponent</code> object in the associated <code>BOMPanel</code>.
    */
   private TCComponent rootComp;

   /**
    *  Teamcenter <code>TCSession</code>.
    */
   private TCSession session;

   /**
    * Revision rule of the where-used panel.
    */
   private TCComponent revisionRule;

   /**
    * Where-used flag: 0 without a revision rule, 2 with one.
    */
   private short revisionRuleFlag;

   /**
    * Resource manager.
    */
   private Registry registry;

   /**
    * Main split pane containing upper and lower panels.
    */
   private SplitPane vertPanel;

   /**
    * True while the expand button has hidden the where-used panel and given the whole split pane
    * to the graph.
    */
   private boolean expanded = false;
   /**
    * Fraction of vertPanel given to the graph: 0.6 when the where-used panel shows, 1.0 when
    * expanded.
    */
   private double dividerRatio = 0.6;

   // For saving dialog divider location
   private int dividerLocation = -1000;
   // Helpful when the dialog is in expanded mode
   private int currentDividerLocation;

   /**
    * Type object used for every supersedure query; looked up by the name "Supercedure" in the
    * constructor, again on each setGenealogy, and in the Load handler when still null.
    */
   private TCComponentSupercedureType supType;
   /**
    * Component returned by the BOM panel when the expand button is pressed; its divider is moved
    * only when it is a JSplitPane.
    */
   private JComponent current;
   /**
    * First supersedure found for comp, either in its own structure or in the where-used revision
    * chosen by Load; null means none was found.
    */
   private TCComponentSupercedure sup;
   /**
    * Element 0 of the list returned by getPureAddsCancels or getPureAddsCancelsForWU.
    */
   private List pureAdds;
   /**
    * Element 1 of that same list.
    */
   private List pureCancels;
   /**
    * BOM view revision picked by the Load button; while set it replaces rootComp as the context in
    * setContextItem and updateProductList, and each new selection or refresh sets it back to null.
    */
   private TCComponentBOMViewRevision wubvr;
   /**
    * Set once the panel has been shown while comp is known; reported by hasComp, and nothing in
    * this class sets it back to false.
    */
   private boolean hasCompFlag = false;
   /**
    * One-shot flag in setNode, raised when comp differs from prevComp and lowered just before the
    * display is cleared.
    */
   private boolean messageFlag = false;
  
   /**
    * Combobox listing the top-level products (<code>Item</code> objects) where the context structure is used.
    */
   private JComboBox prodComboBox; 
   
   /**
    * Product item chosen in the combo box; setGenealogy and Load pass it to setNode as the context
    * item, so it stays null when the product list is off.
    */
   private TCComponentItem selectedComponent;
   /**
    * Last product that led to a redraw; a new pick with the same display string is ignored.
    */
   private TCComponentItem prevSelComponent;
   /**
    * Top-level revisions collected by getWhereUsed for the combo box; rebuilt on each
    * updateProductList.
    */
   private List<TCComponentItemRevision> prodVec;
   /**
    * Every revision visited during that where-used walk, used to keep the recursion from
    * revisiting one.
    */
   private List trailVec;

   /**
    * Automatic layout toggle button.
    */
   private JToggleButton automatic;

   /**
    * Motion mode toggle button.
    */
   private JToggleButton moveStructure;

   /**
    * Watcher button.
    */
   private JToggleButton watcher;
   
   /**
    * Run the supersedure graphical viewer button (GBC) 
    */
   private JButton graphicalviewer;

   /**
    * Label for the context (parent item of the context BOM view revision).
    */
   private JLabel contextTextLabel;
   
   /**
    * Context label (displays the parent item of the context BOM view revision). 
    */
   private JLabel contextLabel;

   /**
    * Status line beneath the graph display.
    */
   private JLabel statusLabel;

   /**
    * Layout and motion texts that the toolbar listeners and setNode join into the status line.
    */
   private String layoutLabel;
   private String motionLabel;
   /**
    * Watcher window, created when the watcher toggle is selected and disposed when it is
    * deselected.
    */
   private WatcherWindow watcherDialog;
   private AIFDesktop desktop;
   private AbstractPSEApplication pseApp;
   /**
    * Preference service from the session; null when the session is null.
    */
   private TCPreferenceService prefService;
   /**
    * Value of ECM_GENEALOGY_EXPANSION_RULE; stays null if the session, the preference service or
    * the lookup is missing.
    */
   private String delPref; 
   /**
    * Decides whether the product combo box exists at all; updateProductList and the product part
    * of the toolbar run only when it is true.
    */
   private boolean useProductList;

   /**
    * Written by the first queued compare operation and read by the second one, which opens the
    * graphical viewer.
    */
   private SupersedureCompareResult supersedureCompareResult;

   /**
    * Static, so all panels share it, and each new panel overwrites it from its own delPref.
    */
   public static boolean dontRepeatMode = false;
   /**
    * Context item found by setContextItem; it keeps its old value when a later lookup fails.
    */
   private TCComponentItem contItem;
   /**
    * Second queued GBC operation, held in a field so its own body can ask
    * operation.isAbortRequested().
    */
   private AbstractAIFOperation operation;
   
   /**
    * Cache from BOM change to its add and cancel supersedures; created on the first getSups call
    * and dropped by clearBomChangeToSupList.
    */
   private Map<TCComponentBomChange, SupersedureNodeInfo> bomChangeToSupList;
   private static final Logger logger = Logger.getLogger(GenealogyPanel.class);


  
  /**
   * Creates the genealogy <code>JPanel</code> and fills its contents.
   * @param theBomPanel The associated <code>BOMPanel</code>.
   */
   public GenealogyPanel(BOMPanel theBomPanel)
   {
   	
      // Border layout, so the split pane added at the end fills the whole panel.
      super(new BorderLayout());
      this.theBomPanel = theBomPanel;
      registry = Registry.getRegistry(this);
      // Registry flag, compared case-insensitively with "true"; it is read before the toolbar is
      // built because toolBar creates the combo box only when the flag is on.
      String useProdListStr = registry.getString("useProductList.FLAG");
      useProductList =("true".equals(useProdListStr.toLowerCase()));

      // With a null session, supType, prefService and delPref all stay null.
      session = this.theBomPanel.getApp().getSession();
      if (session != null) {
          prefService = session.getPreferenceService();
          try {
              // A TCException here is swallowed, leaving supType null until setGenealogy or Load
              // looks it up again.
              TCComponentType localTCComponentType = session.getTypeComponent("Supercedure");
              if ((localTCComponentType != null) && ((localTCComponentType instanceof TCComponentSupercedureType)))
                  supType = ((TCComponentSupercedureType)localTCComponentType);
              if (prefService != null)
                  delPref = prefService.getString(4, ECM_GENEALOGY_EXPANSION_RULE);
          }
          catch (TCException localTCException) 
          {}
      }
      // Compares the literal first, so a missing preference simply leaves the mode off.
      dontRepeatMode = "NEW".equals(delPref);
    
      desktop = theBomPanel.getApp().getDesktop();
      // pseApp has to be set before toolBar runs, because toolBar reads the viewer module level
      // through it; if that read fails, the graphical viewer button stays hidden.
      pseApp = theBomPanel.getApp();
      
      vertPanel = new SplitPane(1);
      vertPanel.setMinimumSize(new Dimension(0, 0));
      vertPanel.setDividerSize(2);
      vertPanel.setDividerLocation(dividerRatio);
    
      topPanelContainer = new JPanel(new BorderLayout());
      // The displayer gets this panel so it can call back, for example into getSups.
      drawerGraph = new GenealogyDisplayer(session, this);
  
      contextTextLabel = new JLabel(registry.getString("context.LABEL") + " ");
      contextLabel = new JLabel();
      contextLabel.setIcon(registry.getImageIcon("bomchange.ICON"));
    
      layoutLabel = registry.getString("layoutAutomatic.LABEL");
      motionLabel = registry.getString("motionInactive.LABEL");
      // Status line in the form "<layout.LABEL> <layout>   <motion.LABEL> <motion>"; the toolbar
      // listeners and setNode rebuild the same form.
      statusLabel = new JLabel(registry.getString("layout.LABEL") + " " + layoutLabel + "   " + 
        registry.getString("motion.LABEL") + " " + motionLabel);
      statusLabel.setBorder(new LineBorder(Color.black, 1));
      statusLabel.setBackground(Color.white);
    
      // Context caption, context item and status line sit beneath the graph.
      JPanel labelPanel = new JPanel(new HorizontalLayout(2, 2, 2, 2, 2));
      labelPanel.add("left.nobind", contextTextLabel);
      labelPanel.add("left.nobind", contextLabel);
      labelPanel.add("left.nobind", statusLabel);
    
      // Toolbar on top, graph in the center, labels at the bottom of the upper half.
      topPanelContainer.add("North", toolBar());
      topPanelContainer.add("Center", drawerGraph);
      topPanelContainer.add("South", labelPanel);
    
      lowerPanelContainer = new JPanel(new BorderLayout());
      JScrollPane js = new JScrollPane();
      // The where-used panel is final: built once here, and later given this panel through
      // setWhereUsed.
      panelWhereUsed = new ECMReferencers(true, null, null, session);
      panelWhereUsed.setPreferredSize(new Dimension(100, 50));
      js.getViewport().add(panelWhereUsed);
      lowerPanelContainer.add(js, "Center");
    
      vertPanel.setTopComponent(topPanelContainer);
      vertPanel.setBottomComponent(lowerPanelContainer);
      add(vertPanel, "Center");
    
      treeTable = theBomPanel.getTreeTable();
      // Drives the genealogy from the BOM tree selection.
      treeTable.addTreeSelectionListener(new TreeSelectionListener()
      {
        public void valueChanged(TreeSelectionEvent e)
        {
          // Events arriving while the panel is hidden are dropped; the hierarchy listener below
          // catches up by calling refresh when the panel shows again.
          if (!GenealogyPanel.this.isShowing()) {
            return;
          }
          TreePath[] selectedPaths = e.getPaths();
          ArrayList<BOMLineNode> selectedNodes = new ArrayList();
    
          for (int idx = 0; idx < selectedPaths.length; idx++)
          {
            // Only newly added paths count, so an event that only deselects lines leaves the
            // display as it is.
            if (e.isAddedPath(selectedPaths[idx])) {
              // Assumes every tree node is a BOMLineNode.
              selectedNodes.add((BOMLineNode)selectedPaths[idx].getLastPathComponent());
            }
          }
          if (selectedNodes.size() > 0)
          {
            int nodeCount = selectedNodes.size();
            AIFComponentContext[] selectedObjects = new AIFComponentContext[nodeCount];
            for (int i = 0; i < nodeCount; i++)
              try {
                TCComponentBOMLine bomLine = selectedNodes.get(i).getBOMLine();
                // Each context pairs the line with its parent line, the form the where-used panel
                // receives.
                selectedObjects[i] = new AIFComponentContext(bomLine.parent(), bomLine, null);
              }
              catch (TCException ex) {
                GenealogyPanel.logger.error(ex.getLocalizedMessage(), ex);
                // One failing line stops the whole update, and the earlier display stays.
                return;
              }
            // The root is fetched lazily here in case the BOM window had no view revision when the
            // panel was built.
            if (rootComp == null) {
              rootComp = GenealogyPanel.this.getRootComponent();
            }
            // Only the first added line drives the genealogy graph; all added lines go to the
            // where-used panel.
            comp = (TCComponent)selectedObjects[0].getComponent();
            setWhereUsed(comp, selectedObjects);
            // A new selection drops the where-used revision from Load, so the context goes back to
            // the root view revision.
            if (wubvr != null) {
              wubvr = null;
            }
            setContextItem();
            if (useProductList) {
              updateProductList();
            }
            // In manual layout the next structure is still placed once by the displayer.
            if (!drawerGraph.getAutomaticLayout()) {
              drawerGraph.setInitialLaying(true);
            }
            setGenealogy(comp);
          }
        }
      });
      // May be null when the BOM window is not loaded yet; the selection listener retries.
      rootComp = getRootComponent();
      addHierarchyListener(new HierarchyListener()
      {
        public void hierarchyChanged(HierarchyEvent e) {
          // Bit 4 is HierarchyEvent.SHOWING_CHANGED; together with isShowing it reacts only when
          // the panel becomes visible, not when it is hidden.
          if (((e.getChangeFlags() & 4L) != 0L) && 
            (GenealogyPanel.this.isShowing()))
          {
            // Picks up any selection made while the panel was hidden, then refreshes the context
            // label.
            GenealogyPanel.this.refresh();
            GenealogyPanel.this.setContextItem();
    
            if (GenealogyPanel.this.comp != null)
              GenealogyPanel.this.hasCompFlag = true;
          }
        }
      });
   }

  /* clears bomChangeToSupList map when active bomline is changed.
   * currently getSups() has caching mechanism.
  */
  public void clearBomChangeToSupList()
  {
      // Setting the map to null, not just clearing it, makes getSups build a fresh map on its next
      // call.
      if(bomChangeToSupList != null)
      {
          bomChangeToSupList.clear();
          bomChangeToSupList = null;
      }
  }
  
  /**
   * Returns the add supersedures of a BOM change when add is true, and the cancel supersedures
   * otherwise. On the first request for bc it fetches both lists and caches them together, so
   * getSups(bc, true) followed by getSups(bc, false) costs one pair of queries. When the fetch
   * throws, nothing is cached and null is returned; the next call for the same bc tries again. The
   * cache lasts until setGenealogy or Load calls clearBomChangeToSupList.
   */
  public TCComponentSupercedure[] getSups(TCComponentBomChange bc,boolean add)
  {
      TCComponentSupercedure cancel[] = null;
      TCComponentSupercedure addList[] = null;
      if(bomChangeToSupList == null)
          bomChangeToSupList = new HashMap ();
      if(bomChangeToSupList.containsKey(bc) == false)
      {
          try 
          {
              // Both lists are fetched even when one is asked for, so the other request is served
              // from the cache.
              addList = supType.getAddSupercedures(bc);
              cancel = supType.getCancelSupercedures(bc);
              SupersedureNodeInfo supInfo = new SupersedureNodeInfo(addList,cancel);
              bomChangeToSupList.put(bc,supInfo);
          }catch(TCException e)
          {
              logger.error(e.getLocalizedMessage(), e);
          }
      }
      
      SupersedureNodeInfo supInfo = bomChangeToSupList.get(bc);
      TCComponentSupercedure addCancel[] = null;
      // Reached only when the fetch above failed for a new key.
      if(supInfo == null)
          return null;
      if(add == true )
          addCancel = supInfo.getAddSupList();
      else
          addCancel = supInfo.getCancelSupList();
      
      return addCancel;
  }
  

  /**
   * Return root component of the associated <code>BOMPanel</code>.
   * @return root component
   */
   public TCComponent getRootComponent()
   {
      // Returns the BOM view revision of the BOM panel's window, or null when there is no window
      // or askBvr throws. Callers check instanceof TCComponentBOMViewRevision before using it as a
      // context.
      TCComponentBOMViewRevision bvr = null;
      try {
          TCComponentBOMWindow bomWindow = theBomPanel.getBOMWindow();
          if (bomWindow != null)
              bvr = bomWindow.askBvr();
      }
      catch (TCException localTCException) {
          logger.error(localTCException.getLocalizedMessage(), localTCException);
      }
      return bvr;
   }


   /**
    * Nothing to release on close.
    */
   public void closeSignaled()  {}

  /**
    * Accessor method for the list of selected BOM lines in the BOM tree.
    * Convert list to AIFComponentContext.
    * 
    *  @return The array of selected BOM lines in the BOM tree of the main <code>PSE</code> dialog.
    */
   private AIFComponentContext[] getTreeTableSelection()
   {
      // Builds one context per selected line, with the parent line as the context parent; returns
      // null on failure, and refresh then stops. The loop runs backwards but writes to the same
      // index, so the order matches the selection.
      try {
    	  TCComponentBOMLine[] selectedItems = treeTable.getSelectedBOMLines();
    	  AIFComponentContext[] selectedObjects = new AIFComponentContext[selectedItems.length];
    	  for(int i = selectedItems.length - 1; i >= 0; i--)
    	  {
    		  TCComponentBOMLine bomLine = selectedItems[i]  ;		
    		  selectedObjects[i] = new AIFComponentContext(bomLine.parent(), bomLine, null);
    	  }
    
    	  return selectedObjects;
      }
      catch(TCException e)
      {
    	  e.printStackTrace();
    	  return null;
      }
   }

  /**
   * Refreshes the where-used panel and the genealogy from the current BOM selection.
   */ 
   public void refresh()
   {
     // Unlike the selection listener, this keeps the previous comp when nothing is selected, and
     // it does not fetch a missing rootComp, so nothing happens until a root is known.
     AIFComponentContext[] selectedObjects = getTreeTableSelection();
     if (selectedObjects == null)
       return;
     if (selectedObjects.length > 0)
       comp = (TCComponent)selectedObjects[0].getComponent();
     if ((comp != null) && (isShowing()) && (rootComp != null)){
       setWhereUsed(comp, selectedObjects);
       if (wubvr != null) {
         wubvr = null;
       }
       if (useProductList) {
         updateProductList();
       }
       setGenealogy(comp);
     }
   }

   /**
    * Tells callers whether a component has been shown in the genealogy since the panel was first
    * made visible.
    */
   public boolean hasComp()
   {
     return hasCompFlag;
   }

   public void setContextItem()
   {
	   // Walks context view revision -> "bom_view" -> "parent_item" and shows that item in the
	   // context label.
	   TCComponentBOMViewRevision bvr = null;
	   TCComponentBOMView bv = null;

	   // The view revision chosen by Load takes priority; without it, only a root that is a BOM
	   // view revision gives a context.
	   if (wubvr == null) 
	   {
		   if ((rootComp == null) || (!(rootComp instanceof TCComponentBOMViewRevision))) {
			   return;
		   }

		   bvr = (TCComponentBOMViewRevision)rootComp;
	   }
	   else 
	   {
		   bvr = wubvr;
	   }
	   try 
	   {
		   TCProperty prop = null;
		   if (bvr != null)
		   {
			   prop = bvr.getTCProperty("bom_view");
			   if (prop  != null) 
			   {
				   bv = (TCComponentBOMView)prop.getReferenceValue();
			   }
		   }

	   }
	   catch (TCException t) 
	   {
		   logger.error(t.getLocalizedMessage(), t);
	   }

	   try 
	   {
		   TCProperty prop = null;
		   if (bv != null)
		   {
			   prop = bv.getTCProperty("parent_item");
			   if (prop != null)
			   {
				   // When either lookup fails, contItem keeps its previous value and the label is
				   // left unchanged.
				   contItem = (TCComponentItem)prop.getReferenceValue();
			   }
		   }
	   }
	   catch (TCException localTCException1) 
	   {
		   logger.error(localTCException1.getLocalizedMessage(), localTCException1);
	   }

	   if (contItem != null) {
		   contextLabel.setText(contItem.toString());
	   }
   }


   /**
    * Fills the product combo box with the top-level items where the context structure is used. It
    * finds the item revision that owns the context view revision, trying working revisions first
    * and then released ones, and hands it to getWhereUsed. Call it only when useProductList is
    * true, because prodComboBox exists only then.
    */
   public void updateProductList()
   {
      TCComponentBOMViewRevision bvr = null;

      if (prodVec != null) {
        prodVec = null;
      }
      if (trailVec != null) {
        trailVec = null;
      }
      prodVec = new ArrayList();
      trailVec = new ArrayList();

      if (panelWhereUsed != null) 
      {
        // The revision rule is re-read on every call, so a rule changed in the where-used panel
        // applies to the next product search.
        revisionRule = panelWhereUsed.getRevisionRule();
      }
      if (revisionRule == null) 
      {
        revisionRuleFlag = 0;
      }
      else 
      {
        revisionRuleFlag = 2;
      }

      TCComponentItemRevision rev = null;
      TCComponent bv = null;
      TCComponent parentItem = null;
      TCComponentItem item = null;
      // Empty arrays make both search loops do nothing when no parent item is found.
      TCComponentItemRevision[] ttworkingRevs = new TCComponentItemRevision[0];
      TCComponentItemRevision[] ttreleaseRevs = new TCComponentItemRevision[0];

      if (wubvr == null) 
      {
        if ((rootComp instanceof TCComponentBOMViewRevision)) {
          bvr = (TCComponentBOMViewRevision)rootComp;
        }
      }
      else 
      {
        bvr = wubvr;
      }
      try 
      {
        TCProperty prop = null;
        if (bvr != null) 
        {
          prop = bvr.getTCProperty("bom_view");
          if (prop != null) 
          {
            bv = prop.getReferenceValue();
          }
        }

      }
      catch (TCException t)
      {
        logger.error(t.getLocalizedMessage(), t);
      }

      try 
      {
        TCProperty prop = null;
        if (bv != null) 
        {
          prop = ((TCComponentBOMView)bv).getTCProperty("parent_item");
          if (prop != null) 
          {
            parentItem = prop.getReferenceValue();
          }
          if ((parentItem != null) && ((parentItem instanceof TCComponentItem)))
          {
            ttworkingRevs = ((TCComponentItem)parentItem).getWorkingItemRevisions();
            ttreleaseRevs = ((TCComponentItem)parentItem).getReleasedItemRevisions();
          }
        }
        // Without a context view revision, the method returns with empty lists and the combo box
        // left untouched.
        if (bvr == null)
        {
          return;
        }
        // Revisions are matched by display string, not by object identity.
        String wupid = bvr.toString();
        for (TCComponentItemRevision itemRev : ttworkingRevs) 
        {
          TCComponent[] structRevs = new TCComponent[0];
          try 
          {
            prop = itemRev.getTCProperty("structure_revisions");
            structRevs = prop.getReferenceValueArray();
          }
          catch (TCException localTCException1) 
          {
            logger.error(localTCException1.getLocalizedMessage(), localTCException1);
          }
          for (TCComponent sRev : structRevs) 
          {
            // Assumes every structure revision is a BOM view revision; the first match stops the
            // inner loop, and the outer loop stops after it.
            if ((bvr != null) && (((TCComponentBOMViewRevision)sRev).toString().equals(wupid))) 
            {
              rev = itemRev;
              break;
            }
          }
          if (rev != null) 
          {
            break;
          }
        }
        // Released revisions are searched only when no working revision owns the context
        // structure.
        if (rev == null) 
        {
          for (TCComponentItemRevision itemRev : ttreleaseRevs) 
          {
            TCComponent[] structRevs = new TCComponent[0];
            try 
            {
              prop = itemRev.getTCProperty("structure_revisions");
              structRevs = prop.getReferenceValueArray();
            }
            catch (TCException t) 
            {
              logger.error(t.getLocalizedMessage(), t);
            }
            for (TCComponent sRev : structRevs) 
            {
              if ((bvr != null) && (((TCComponentBOMViewRevision)sRev).toString().equals(wupid))) 
              {
                rev = itemRev;
                break;
              }
            }
            if (rev != null){
              break;
            }
          }
        }
      }
      catch (TCException t)
      {
        logger.error(t.getLocalizedMessage(), t);
      }
      // With no owning revision found, the combo box keeps its old entries.
      if (rev != null) 
      {
        getWhereUsed(rev, prodVec, trailVec);

        if (prodComboBox.getItemCount() > 0) {
          prodComboBox.removeAllItems();
        }
        for (int i = 0; i < prodVec.size(); i++)
        {
          rev = prodVec.get(i);
          if (rev != null) 
          {
            item = null;
            try 
            {
              item = rev.getItem();
            }
            catch (TCException localTCException3) 
            {
            }
            // A null item, left when getItem failed, is still added; the renderer shows it as a
            // blank entry.
            prodComboBox.addItem(item);
          }
        }
      }
   }

   /**
    * Forgets the saved outer divider position unless the panel is expanded; the ratio set here is
    * replaced by 0.60 or 1.0 on the next expand press before vertPanel uses it.
    */
   public void resetExpandButtonValues()
   {
     if (!expanded) {
       dividerLocation = -1000;
     }
     dividerRatio = 0.06D;
  }

  /**
   * Creates the toolbar for buttons.
   * <LI> Expand -> hides or shows the where-used panel
   * <LI> Load -> load the genealogy of the selected where-used revision in the main graph
   * <LI> Layout: Automatic, Manual
   * <LI> Motion: MoveStructure, MoveNode
   * <LI> Watcher, note change history, variant change history
   * <LI> Supersedure graphical viewer and product list, when available
   * @return The completed toolbar panel.
   */
  private JPanel toolBar()
  {
    // Each button handler below reads panel state at click time, so the order in which the buttons
    // are built does not matter.
    JPanel toolp = new JPanel();
    toolp.setLayout(new HorizontalLayout(5, 2, 2, 2, 2));
    toolp.setBorder(new EtchedBorder(1));
    JButton expandBOM = new JButton(registry.getImageIcon("expand.ICON"));
    expandBOM.setToolTipText(registry.getString("expand.TIP"));
    expandBOM.setMargin(new Insets(0, 0, 0, 0));
    expandBOM.setPreferredSize(new Dimension(25, 25));
    expandBOM.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e) {
        // Fetched on every press, since the BOM panel's current component can change.
        current = theBomPanel.getCurrent();

        // A negative value (the -1000 start or a reset) means no position has been saved, so the
        // outer split position is stored only once, before the first expansion.
        if (dividerLocation < 0) {
          if ((current instanceof JSplitPane)) {
            dividerLocation = ((JSplitPane)current).getDividerLocation();
          }
        }
        // Toggles between views; for example, with a saved location of 300, expanding sets the
        // ratio to 1.0 and the outer divider to 0, and collapsing sets the ratio back to 0.60 and
        // the outer divider back to 300.
        if (expanded) 
        {		
          dividerRatio = 0.60D;
          currentDividerLocation = dividerLocation;
          expanded = false;
          panelWhereUsed.setVisible(true);
        }
        else
        {
          dividerRatio = 1.0D;
          currentDividerLocation = 0;
          expanded = true;
          panelWhereUsed.setVisible(false);
        }
        vertPanel.setDividerLocation(dividerRatio);

        if ((current instanceof JSplitPane)) {
          ((JSplitPane)current).setDividerLocation(currentDividerLocation);
        }
        // Repaints at once and then lays the panel out again with the new dividers.
        GenealogyPanel.this.update(GenealogyPanel.this.getGraphics());
        GenealogyPanel.this.validate();
      }
    });
    JButton loadBOM = new JButton(registry.getImageIcon("load.IMAGE"));
    loadBOM.setToolTipText(registry.getString("load.TIP"));
    loadBOM.setMargin(new Insets(0, 0, 0, 0));
    loadBOM.setPreferredSize(new Dimension(25, 25));
    loadBOM.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e) {
        // Loads the genealogy of comp as used inside the revision selected in the where-used
        // graph; only the first selected node counts.
        List myNodes_list = panelWhereUsed.getSelectedNodes_On_GraphPanel();
        List nodes_list = myNodes_list;
        if (nodes_list != null) {
          if (nodes_list.size() > 0) {
            TCComponent[] vrs = null;
            TCComponent componentSelected_l = ((ReferencerUINode)nodes_list.get(0)).getTCComponent();
    
            // Only an item revision gives structure revisions; for anything else vrs stays null
            // and the display is just re-checked below.
            if ((componentSelected_l != null) && ((componentSelected_l instanceof TCComponentItemRevision))) 
            {
              TCComponentItemRevision rev = (TCComponentItemRevision)componentSelected_l;
    
              try {
                TCProperty prop = rev.getTCProperty("structure_revisions");
                vrs = prop.getReferenceValueArray();
              }
              catch (TCException localTCException1)
              {
            	  logger.error(localTCException1.getLocalizedMessage(), localTCException1);
              }
            }
            try {
              // Looks up the supersedure type again in case the constructor could not.
              if (supType == null) {
                TCComponentType localTCComponentType = session.getTypeComponent("Supercedure");
                if ((localTCComponentType != null) && ((localTCComponentType instanceof TCComponentSupercedureType)))
                  supType = ((TCComponentSupercedureType)localTCComponentType);
              }
              // Clears the old supersedure so a failed match does not redraw stale data.
              if (sup != null) {
                sup = null;
              }
              // comp must be a BOM line, because it is cast to one below, and the root must be a
              // BOM view revision so that its view type can be compared.
              if ((vrs != null) && (comp != null) && (vrs.length > 0) && (rootComp != null) && ((rootComp instanceof TCComponentBOMViewRevision)))
              {
                // View type of the root structure; only a where-used view revision of the same
                // type is loaded.
                TCComponent wtype = rootComp.getReferenceProperty("bom_view").getReferenceProperty("view_type");
                for (TCComponent v : vrs) {
                  if (((v instanceof TCComponentBOMViewRevision)) && 
                    (v.getReferenceProperty("bom_view").getReferenceProperty("view_type").toString().equals(wtype.toString())))
                  {
                    if (wubvr != null) {
                      wubvr = null;
                    }
                    wubvr = ((TCComponentBOMViewRevision)v);
                    // The product list is rebuilt for the where-used revision before the
                    // supersedure query.
                    if (useProductList) {
                      updateProductList();
                    }
                    // Cached supersedures belong to the earlier context, so they are dropped.
                    clearBomChangeToSupList();
                    sup = supType.getSupercedureForWU((TCComponentBOMLine)comp, (TCComponentBOMViewRevision)v);
                    List al = supType.getPureAddsCancelsForWU((TCComponentBOMLine)comp, (TCComponentBOMViewRevision)v);
                    // Element 0 holds the pure adds and element 1 the pure cancels.
                    pureAdds = ((List)al.get(0));
                    pureCancels = ((List)al.get(1));
                    setContextItem();
                    break;
                  }
                }
              }

            }
            catch (TCException t)
            {
              logger.error(t.getLocalizedMessage(), t);
            }
    
            // Draws when any of the three results is present; otherwise the graph is reset and the
            // no-genealogy message shown.
            if ((sup != null) || ((pureAdds != null) && (pureAdds.size() > 0)) || (
              (pureCancels != null) && (pureCancels.size() > 0))) {
              // Static list on GenealogyDisplayer, reset so the redraw starts empty.
              GenealogyDisplayer.displayedSupercedures = new ArrayList();
              setNode(selectedComponent);
            }
            else
            {
              clearDisplay();
            }
          }
        }
      }
    });
    JLabel productLabel = null;
    // The combo box and its label exist only when the product list flag is on.
    if (useProductList)
    {
      prodComboBox = new JComboBox();
      productLabel = new JLabel(registry.getString("productList"));
      prodComboBox.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e) {
          // The first event only records the pick, with no redraw; for example, picking A records
          // A, a later pick of B redraws, and picking B again is ignored because the display
          // strings match.
          if (selectedComponent == null)
          {
            selectedComponent = ((TCComponentItem)prodComboBox.getSelectedItem());
            prevSelComponent = selectedComponent;
          }
          else
          {
            selectedComponent = ((TCComponentItem)prodComboBox.getSelectedItem());
            // A null pick, such as while the box is being emptied, is ignored.
            if ((selectedComponent == null) || (prevSelComponent == null)) {
              return;
            }
            if (selectedComponent.toString().equals(prevSelComponent.toString()))
            {
              return;
            }
            // While hidden or with no comp, prevSelComponent is not updated, so the next pick is
            // compared against the older product.
            if ((comp != null) && (isShowing())) {
              prevSelComponent = selectedComponent;
              setGenealogy(comp);
            }
          }
        }
      });
      prodComboBox.setRenderer(new LayoutCellRenderer());
    }
    automatic = new JToggleButton(registry.getImageIcon("automatic.ICON"));
    automatic.setToolTipText(registry.getString("layoutAutomatic.TIP"));
    automatic.setSelected(true);
    automatic.setMargin(new Insets(0, 0, 0, 0));
    automatic.setPreferredSize(new Dimension(25, 25));
    automatic.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e) {
        // Automatic layout shows the motion mode as inactive, turns off initial laying and redraws
        // at once; manual layout shows the current motion mode and turns on initial laying so the
        // next structure is placed once.
        if (automatic.isSelected()) {
          automatic.setToolTipText(registry.getString("layoutAutomatic.TIP"));
          layoutLabel = registry.getString("layoutAutomatic.LABEL");
          motionLabel = registry.getString("motionInactive.LABEL");
          drawerGraph.setAutomaticLayout(true);
          drawerGraph.setInitialLaying(false);
          drawerGraph.updateDisplay();
        }
        else {
          automatic.setToolTipText(registry.getString("layoutManual.TIP"));
          layoutLabel = registry.getString("layoutManual.LABEL");
          if (drawerGraph.getSingleNodeMotion()) {
            motionLabel = registry.getString("motionSingleNode.LABEL");
          }
          else {
            motionLabel = registry.getString("motionStructure.LABEL");
          }
          drawerGraph.setAutomaticLayout(false);
          drawerGraph.setInitialLaying(true);
        }
        statusLabel.setText(registry.getString("layout.LABEL") + " " + layoutLabel + "   " + 
          registry.getString("motion.LABEL") + " " + motionLabel);
      }
    });
    moveStructure = new JToggleButton(registry.getImageIcon("motion.ICON"));
    moveStructure.setSelected(true);
    moveStructure.setToolTipText(registry.getString("motionSingleNode.TIP"));
    moveStructure.setMargin(new Insets(0, 0, 0, 0));
    moveStructure.setPreferredSize(new Dimension(25, 25));
    moveStructure.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e) {
        // Switches between moving single nodes and moving whole structures; while automatic layout
        // is on, the status line still shows motion as inactive.
        if (moveStructure.isSelected()) {
          moveStructure.setToolTipText(registry.getString("motionSingleNode.TIP"));
          if (drawerGraph.getAutomaticLayout()) {
            motionLabel = registry.getString("motionInactive.LABEL");
          }
          else {
            motionLabel = registry.getString("motionSingleNode.LABEL");
          }
          drawerGraph.setSingleNodeMotion(true);
        }
        else {
          moveStructure.setToolTipText(registry.getString("motionStructure.TIP"));
          if (drawerGraph.getAutomaticLayout()) {
            motionLabel = registry.getString("motionInactive.LABEL");
          }
          else {
            motionLabel = registry.getString("motionStructure.LABEL");
          }
          drawerGraph.setSingleNodeMotion(false);
        }
        statusLabel.setText(registry.getString("layout.LABEL") + " " + layoutLabel + "   " + 
          registry.getString("motion.LABEL") + " " + motionLabel);
      }
    });
    watcher = new JToggleButton(registry.getImageIcon("watchbox.ICON"));
    watcher.setSelected(false);
    watcher.setToolTipText(registry.getString("watchbox.TIP"));
    watcher.setMargin(new Insets(0, 0, 0, 0));
    watcher.setPreferredSize(new Dimension(25, 25));
    watcher.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e) {
        try {
          // With a supersedure node selected, opens the watcher beside the toggle; getLocation is
          // relative to the toolbar, not the screen.
          if (watcher.isSelected())
          {
            if (nodeSelected(drawerGraph.getSelectedNode()))
            {
              watcherDialog = new WatcherWindow(desktop);
              if (watcherDialog != null) {
                watcherDialog.createUI();
                drawerGraph.listener.setWatcherBox(watcherDialog);
                watcherDialog.setAction(drawerGraph.getSelectedNode());
    
                Point where = watcher.getLocation();
                watcherDialog.setLocation(where.x + 25, where.y);
                watcherDialog.validate();
                watcherDialog.repaint();
                watcherDialog.setVisible(true);
              }
            }
            else
            {
              // Without a suitable node, a window is still created and registered, but its UI is
              // not built or shown.
              watcherDialog = new WatcherWindow(desktop);
              drawerGraph.listener.setWatcherBox(watcherDialog);
            }
          }
          else
          {
            // Deselecting disposes any window and unregisters it from the graph listener.
            if (watcherDialog != null) {
              watcherDialog.dispose();
            }
            drawerGraph.listener.setWatcherBox(null);
          }
        }
        catch (Exception ex) {
          ex.printStackTrace();
        }
      }
    });
    JButton noteButton = new JButton(registry.getImageIcon("notebutton.ICON"));
    noteButton.setToolTipText(registry.getString("notebutton.TIP"));
    noteButton.setMargin(new Insets(0, 0, 0, 0));
    noteButton.setPreferredSize(new Dimension(25, 25));
    noteButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent ev) {
        // Shows the note change history of exactly one selected non-top BOM line; any other
        // selection gets a warning.
        List noteTableList = new ArrayList();
        InterfaceAIFComponent[] selBOMLines = theBomPanel.getSelectedComponents();
        String[] formFldNames = null;
        TCComponentBOMWindow bomWin = theBomPanel.getBOMWindow();

        if ((selBOMLines != null) && (selBOMLines.length == 1) && ((selBOMLines[0] instanceof TCComponentBOMLine)) && (bomWin != null))
        {
          try
          {
            TCComponentBOMLine selLine = (TCComponentBOMLine)selBOMLines[0];
            if (bomWin.getTopBOMLine().equals(selLine)) {
              MessageBox.post(registry.getString("topLineSelected.MESSAGE"), "", MessageBox.ERROR);
            }
            else
            {
              TCComponentBomChangeType bomChg = (TCComponentBomChangeType)session.getTypeComponent("BomChange");
              CMNoteChangeDetails chgDet[] = bomChg.getNoteChangeHistoryInfo(selLine);
              if ((chgDet == null) || (chgDet.length < 1)) {
                MessageBox.post(registry.getString("noNoteChangeRecord.MESSAGE"), "", MessageBox.INFORMATION);
              }
              else
              {
                // Column headers come from the first record; each row has 7 fixed cells plus one
                // per form field, so 2 form fields give 9 cells, with the field values at indexes
                // 7 and 8.
                formFldNames = chgDet[0].getFormFldNames();
    
                for (CMNoteChangeDetails chg : chgDet)
                {
                  String noteChgColVal[] = new String[7 + (formFldNames == null ? 0 : formFldNames.length)];
    
                  noteChgColVal[0] = chg.getECRevString();
                  noteChgColVal[1] = chg.getECType();
                  noteChgColVal[2] = chg.getAffRevString();
                  noteChgColVal[3] = chg.getProbRevString();
                  noteChgColVal[4] = chg.getNoteTypeName();
                  noteChgColVal[5] = chg.getNoteBeforeValue();
                  noteChgColVal[6] = chg.getNoteAfterValue();
                  if (formFldNames != null)
                  {
                    String formFldVal[] = chg.getFormFldValues();
                    for (int i = 0; i < formFldNames.length; i++) {
                      // Assumes every record has at least as many form values as the first record
                      // has field names.
                      noteChgColVal[(7 + i)] = formFldVal[i];
                    }
                  }
                  noteTableList.add(noteChgColVal);
                }
    
                // Title text is the item name followed by the line's sequence number in
                // parentheses.
                String bomLineName = selLine.getItem().toString() + "(" + registry.getString("sequence.LABEL") + " " + 
                  selLine.getStringProperty("bl_sequence_no") + ")";
    
                // The parent line's BOM view revision is passed to the dialog as text.
                TCComponent topLineRev = selLine.getReferenceProperty("bl_parent").getReferenceProperty("bl_bomview");

                new NoteChangeHistoryDialog(desktop, bomChg.getSession(), 
                  bomLineName, topLineRev.toString(), formFldNames, noteTableList);
              }
            }
          }
          catch (TCException localTCException1) {
            // Any server failure while collecting history is reported in a message box.
            MessageBox.post(localTCException1);
          }
        }
        else {
          MessageBox.post(registry.getString("noBOMLine.MESSAGE"), "", MessageBox.WARNING);
        }
      }
    });
    JButton varCondButton = new JButton(registry.getImageIcon("vchistorybutton.ICON"));
    varCondButton.setToolTipText(registry.getString("vchistorybutton.TIP"));
    varCondButton.setMargin(new Insets(0, 0, 0, 0));
    varCondButton.setPreferredSize(new Dimension(25, 25));
    varCondButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent ev) {
        // Same flow as the note history, but for variant condition changes.
        String[] formFldNames = null;
        List vcChgList = new ArrayList();
        InterfaceAIFComponent[] selBOMLines = theBomPanel.getSelectedComponents();
        TCComponentBOMWindow bomWin = theBomPanel.getBOMWindow();
        String[] vcChgColVal;
        if ((selBOMLines == null) || (selBOMLines.length != 1) || (!(selBOMLines[0] instanceof TCComponentBOMLine)) || (bomWin == null))
        {
          MessageBox.post(registry.getString("noBOMLine.MESSAGE"), "", MessageBox.WARNING);
        }
        else {
          try {
            TCComponentBOMLine selLine = (TCComponentBOMLine)selBOMLines[0];
            if (bomWin.getTopBOMLine().equals(selLine)) {
              MessageBox.post(registry.getString("variantTopLineSelected.MESSAGE"), "", MessageBox.ERROR);
            }
            else
            {
              TCComponentBomChangeType bomChg = (TCComponentBomChangeType)session.getTypeComponent("BomChange");
    
              CMVariantChangeDetails chgDet[] = bomChg.getVariantChangeHistoryInfo(selLine);
              if ((chgDet == null) || (chgDet.length < 1)) {
                MessageBox.post(registry.getString("noVariantChangeRecord.MESSAGE"), "", MessageBox.INFORMATION);
              }
              else
              {
                formFldNames = chgDet[0].getFormFldNames();
    
                for (CMVariantChangeDetails chg : chgDet)
                {
                  // Here 5 fixed cells come first, so 3 form fields give 8 cells, with the field
                  // values at indexes 5 to 7.
                  vcChgColVal = new String[5 + (formFldNames == null ? 0 : formFldNames.length)];
    
                  vcChgColVal[0] = chg.getECRevString();
                  vcChgColVal[1] = chg.getAffRevString();
                  vcChgColVal[2] = chg.getProbRevString();
                  vcChgColVal[3] = chg.getVCBeforeValue();
                  vcChgColVal[4] = chg.getVCAfterValue();
                  if (formFldNames != null)
                  {
                    String formFldVal[] = chg.getFormFldValues();
                    for (int i = 0; i < formFldNames.length; i++) {
                      vcChgColVal[(5 + i)] = formFldVal[i];
                    }
                  }
                  vcChgList.add(vcChgColVal);
                }
    
                String bomLineName = selLine.getItem().toString() + "(" + registry.getString("sequence.LABEL") + " " + 
                  selLine.getStringProperty("bl_sequence_no") + ")";
    
                TCComponent topLineRev = selLine.getReferenceProperty("bl_parent").getReferenceProperty("bl_bomview");

                new VariantChangeHistoryDialog(desktop, bomChg.getSession(), 
                  bomLineName, topLineRev.toString(), formFldNames, vcChgList);
              }
    
            }

          }
          catch (TCException localTCException1)
          {
            MessageBox.post(localTCException1);
          }
        }
      }
    });
    // The graphical viewer button is added only when the viewer module level is above 2; any
    // failure leaves the level at 0, so the button stays hidden.
    boolean gbcButtonVisible = false;
    int licenseLevel = 0;
    try
    {
      licenseLevel = pseApp.getSession().getPVViewerService().getPVModuleLevel();
    }
    catch (Exception localException) {
      localException.printStackTrace();
    }
    if (licenseLevel > 2) {
      gbcButtonVisible = true;
    }
    if (gbcButtonVisible) {
      graphicalviewer = new JButton(registry.getImageIcon("graphicalviewer.ICON"));
      graphicalviewer.setToolTipText(registry.getString("graphicalviewer.TIP"));
      graphicalviewer.setMargin(new Insets(0, 0, 0, 0));
      graphicalviewer.setPreferredSize(new Dimension(25, 25));
      graphicalviewer.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e) {
          // A selected node that is not a supersedure node is rejected; with nothing selected, ne
          // below is null and the click does nothing.
          if ((drawerGraph.getSelectedNode() != null) && (!nodeSelected(drawerGraph.getSelectedNode())))
          {
            MessageBox.post(registry.getString("incorrectNode.MESSAGE"), 
              registry.getString("incorrectNode.TITLE"), MessageBox.INFORMATION);
            return;
          }
          SupercedureNode ne = (SupercedureNode)drawerGraph.getSelectedNode();
    
          if (ne != null)
          {
            // Only the central supersedure node can be compared.
            if (!ne.isCentral)
            {
              MessageBox.post(registry.getString("incorrectNode.MESSAGE"), 
                registry.getString("incorrectNode.TITLE"), MessageBox.INFORMATION);
            }
            else
            {
              // Static flag, so only one GBC dialog is allowed open at a time.
              if (GBCApplicationDialog.isOpen) {
                MessageBox.post(registry.getString("RefreshCapabilities.MESSAGE"), "Refresh", MessageBox.ERROR);
                return;
              }
              // Two operations are queued: the first builds the compare result, and the second
              // reads it and opens the dialog; the desktop set busy here is set idle only by the
              // second.
              session.setReadyStatus();
              desktop.setBusy();
              session.queueOperation(new AbstractAIFOperation(registry.getString("compareOperation.MESSAGE"))
              {
                public void executeOperation() throws Exception {
                  supersedureCompareResult = null;
                  supersedureCompareResult = new SupersedureCompareResult(pseApp, ne);
                }
              });
              operation = new AbstractAIFOperation(registry.getString("launchingSup.MESSAGE"))
              {
                public void executeOperation() throws Exception {
                  // The dialog opens only when the compare succeeded and the operation was not
                  // aborted.
                  if ((!operation.isAbortRequested()) && (supersedureCompareResult != null) && (supersedureCompareResult.isCompareOK()))
                  {
                    new GBCApplicationDialog(desktop, pseApp, supersedureCompareResult);
                  }
                  // Idle is restored whatever the compare result was.
                  pseApp.getDesktop().setIdle();
                }
              };
              session.queueOperation(operation);
            }
          }
        }
      });
    }
    toolp.add("left.nobind", expandBOM);
    toolp.add("left.nobind", loadBOM);
    toolp.add("left.nobind", automatic);
    toolp.add("left.nobind", moveStructure);
    toolp.add("left.nobind", watcher);
    toolp.add("left.nobind", noteButton);
    toolp.add("left.nobind", varCondButton);
    if (gbcButtonVisible) {
      // Spacer that separates the viewer button from the others.
      toolp.add("left.nobind", new JLabel("  "));
      toolp.add("left.nobind", graphicalviewer);
    }
    if (useProductList) {
      // Right-bound items are added in this order, combo box first and then its label.
      toolp.add("right.nobind", prodComboBox);
      toolp.add("right.nobind", productLabel);
    }
    return toolp;
  }

  /**
   * Collects the top-level assemblies where the given revision is used.
   * @param rev Revision to start from
   * @param products Receives the revisions that have no further where-used
   * @param trail Revisions already visited
   */
  public void getWhereUsed(TCComponentItemRevision rev, List products, List trail)
  {
    // Depth-first walk up the where-used links: revisions with no where-used results go into
    // products, and every visited revision goes into trail. For example, if A is used in B and C,
    // B in D, and C and D are unused, then trail becomes [B, D, C] and products becomes [D, C].
    TCComponent[] wuItemRevs = null;
    TCComponentItemRevision wuItemRev = null;

    try
    {
      // A failed query is treated like an empty result, which makes rev count as a top-level
      // product.
      wuItemRevs = rev.whereUsed(revisionRuleFlag, revisionRule);
    } catch (TCException localTCException1) {
    }
    if (wuItemRevs == null) {
      wuItemRevs = new TCComponent[0];
    }
    for (TCComponent wuItem : wuItemRevs) {
      boolean in = false;
      // Assumes whereUsed returns item revisions.
      wuItemRev = (TCComponentItemRevision)wuItem;

      // Compared by reference, so a revision is skipped only if the same object is already in
      // trail.
      for (int i = 0; (i < trail.size()) && (!in); i++) {
        if (wuItemRev == (TCComponentItemRevision)trail.get(i)) {
          in = true;
        }
      }
      if (!in) {
        trail.add(wuItemRev);
        getWhereUsed(wuItemRev, products, trail);
      }
    }
    if (wuItemRevs.length == 0)
      products.add(rev);
  }

  /**
   * Initializes the where used components and graph, the supersedure framework and the graph.
   * @param theNode Selected node when the genealogy was selected
   */
  public void setGenealogy(TCComponent theNode)
  {
    // Resets the last results; an empty pureAdds or pureCancels list is kept rather than nulled.
    if (sup != null) {
      sup = null;
    }
    if ((pureAdds != null) && (pureAdds.size() > 0)) {
      pureAdds = null;
    }
    if ((pureCancels != null) && (pureCancels.size() > 0)) {
      pureCancels = null;
    }
    try
    {
      // The supersedure type is looked up again on each call.
      TCComponentType localTCComponentType = session.getTypeComponent("Supercedure");
      if ((localTCComponentType != null) && ((localTCComponentType instanceof TCComponentSupercedureType)))
        supType = ((TCComponentSupercedureType)localTCComponentType);
    } catch (TCException t) {
      logger.error(t.getLocalizedMessage(), t);
    }
    // Always true here, because sup was just cleared.
    if (sup == null)
    {
      drawerGraph.setClearSelection();
      try
      {
        clearBomChangeToSupList();
        // theNode must be a BOM line; the cache is cleared first because the context changes.
        sup = supType.getFirstSupercedure((TCComponentBOMLine)theNode);
        List addsCancels = supType.getPureAddsCancels((TCComponentBOMLine)theNode);
        // A list with fewer than two entries means no pure adds or cancels, and the fields keep
        // what was left above.
        if ((addsCancels != null) && (addsCancels.size() > 1)) {
          pureAdds = ((List)addsCancels.get(0));
          pureCancels = ((List)addsCancels.get(1));
        }
        else
        {
        	if (Debug.isOn("bom,bomline,gdeline,supercedure"))
        	{
        		Debug.printStackTrace("supercedure is NOT supported for TCComponent " + theNode);
        	}
        }
      }
      catch (TCException tc)
      {
        if (Debug.isOn("exception,TCException,traceback,supercedure"))
        {
        	Debug.printStackTrace(tc);
        }
      }
    }
    // Passes the product chosen in the combo box as context, or null when none is chosen.
    setNode(selectedComponent);
  }

  /**
   * When no supersedure, adds or cancels exist, the display is cleared only if comp differs by
   * display string from prevComp. For example, selecting X with no genealogy clears the view and
   * records X; showing X again with nothing found goes on to draw with empty inputs.
   */
  private void setNode(TCComponentItem contItem)
  {
    if ((sup == null) && ((pureAdds == null) || (pureAdds.size() <= 0)) && (
      (pureCancels == null) || (pureCancels.size() <= 0)))
    {
      if ((comp != null) && (
        (prevComp == null) || (!prevComp.toString().equals(comp.toString())))) {
        messageFlag = true;
        prevComp = comp;
      }
      if (messageFlag) {
        messageFlag = false;
        clearDisplay();
        return;
      }
    }
    
    if (comp != null) 
    {
      prevComp = comp;
    }
    // Restores the layout and motion status that clearDisplay replaced with a message.
    statusLabel.setText(registry.getString("layout.LABEL") + " " + layoutLabel + "   " + 
      registry.getString("motion.LABEL") + " " + motionLabel);
    // Hands the whole structure to the displayer, then redraws.
    drawerGraph.addFirstStructure(comp, sup, contItem,pureAdds,pureCancels);
    drawerGraph.updateDisplay();
  }

  private void clearDisplay()
  {
    // Resets the graph when it exists and shows the no-genealogy message in the status line.
    if (drawerGraph != null) {
      drawerGraph.resetGraph();
      drawerGraph.updateDisplay();
    }
    statusLabel.setText(registry.getString("information") + " : " + registry.getString("noGenealogyMessage"));
  }

  private void setWhereUsed(final TCComponent component, final AIFComponentContext[] bomLines)
  {
    // Registers this panel so the where-used panel can call back into the genealogy.
    panelWhereUsed.displayGraphPanel(bomLines); 
    panelWhereUsed.setGenealogyPanel(this);   
  }
  

  /**
   * Determines if the selected node is a supersedure node.
   * @param node Selected node.
   * @return True if a supersedure node is selected, otherwise false.
   */
  public boolean nodeSelected(AbstractNodeComponent node)
  {
    // True only for a non-null SupercedureNode.
    return (node != null) && ((node instanceof SupercedureNode)) && (
      ((SupercedureNode)node != null));
  }

  /**
   * On frame close, clears the graph's watcher and unselects the watcher toggle; other frame
   * events are ignored.
   */
  class InternalFrameManager implements InternalFrameListener
  {
   
    public InternalFrameManager() {
    }

    public void internalFrameActivated(InternalFrameEvent e) {
    }

    public void internalFrameClosing(InternalFrameEvent e) {
    }

    public void internalFrameClosed(InternalFrameEvent e) {
      drawerGraph.listener.setWatcher(null);
      watcher.setSelected(false);
    }

    public void internalFrameDeactivated(InternalFrameEvent e) {
    }

    public void internalFrameDeiconified(InternalFrameEvent e) {
    }

    public void internalFrameIconified(InternalFrameEvent e) {
    }

    public void internalFrameOpened(InternalFrameEvent e) {
    }
  }

  /**
   * Cell renderer for the combo box showing the product list.
   */
  class LayoutCellRenderer
    implements ListCellRenderer
  {
    /**
     * One label is reused for every cell, and it is opaque so the selection colors paint.
     */
    private JLabel renderer = new JLabel();
    private ImageIcon itemIcon;

    public LayoutCellRenderer()
    {
      renderer.setOpaque(true);
      itemIcon = registry.getImageIcon("item.ICON");
    }

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
    {
      // Null or non-item values show as blank entries without an icon.
      if ((value == null) || (!(value instanceof TCComponentItem)))
      {
        renderer.setText("");
        renderer.setIcon(null);
      }
      else {
        renderer.setText(value.toString());
        renderer.setIcon(itemIcon); 
      }
      renderer.setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
      renderer.setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
      return renderer;
    }
  }
  
  // Cached add and cancel supersedures of a BOM change
  class SupersedureNodeInfo
  {
  	/**
  	 * Either array may be null if the supersedure type returned null; getSups returns them
  	 * unchanged.
  	 */
  	TCComponentSupercedure[] addSupList;
  	TCComponentSupercedure[] cancelSupList;
  	
  	SupersedureNodeInfo(TCComponentSupercedure[] addSupList, TCComponentSupercedure[] cancelSupList) {

  		this.addSupList = addSupList;
  		this.cancelSupList = cancelSupList;
  	
  	}

	public TCComponentSupercedure[] getAddSupList() {
		return addSupList;
	}

	public TCComponentSupercedure[] getCancelSupList() {
		return cancelSupList;
	}

	/**
	 * Replaces a cached list in place without touching the map key.
	 */
	public void setAddSupList(TCComponentSupercedure[] addSupList) {
		this.addSupList = addSupList;
	}

	public void setCancelSupList(TCComponentSupercedure[] cancelSupList) {
		this.cancelSupList = cancelSupList;
	}
  }

/**
 * Only ISelectionProvider is served, taken from the where-used panel, so its selection reaches the
 * Eclipse workbench; every other adapter request gets null.
 */
@Override
public Object getAdapter(Class adapter) {
	if (ISelectionProvider.class == adapter) 
	{
          Object provider = AdapterUtil.getAdapter(panelWhereUsed, adapter);  
	
          return provider;
	}
          
      return null;
}
  

}
