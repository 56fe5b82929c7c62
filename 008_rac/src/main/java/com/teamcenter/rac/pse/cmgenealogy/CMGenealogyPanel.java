/*
 * Builds a Swing panel, placed beside a BOM tree table, that draws a graph of the selected BOM
 * line's supersedures and pure add/cancel edits above a where-used referencers view. A tree
 * selection drives the main flow: the listener records comp, fills the where-used view, updates
 * the context label and, if enabled, the product combo box, then calls setGenealogy, which queries
 * CMSoaHelper and passes the results through setNode to the CMGenealogyDisplayer. The load button
 * takes another path: it picks a BOM view revision from the item chosen in the where-used view,
 * stores it in wubvr and redraws against that context. The fields sup, pureAdds, pureCancels, comp
 * and prevComp are shared between these paths, and getSups caches supersedure lookups per BOM edit
 * until clearBomChangeToSupList drops the cache.
 */
package com.teamcenter.rac.pse.cmgenealogy;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.cm.CMReferencers;
import com.teamcenter.rac.cm.CMSoaHelper;
import com.teamcenter.rac.common.referencers.ReferencerUINode;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMEdit;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMSupersedure;
import com.teamcenter.rac.kernel.TCComponentBOMView;
import com.teamcenter.rac.kernel.TCComponentBOMViewRevision;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentChangeItemRevision;
import com.teamcenter.rac.kernel.TCComponentGDELine;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.pse.AbstractPSEApplication;
import com.teamcenter.rac.pse.common.BOMLineNode;
import com.teamcenter.rac.pse.common.BOMPanel;
import com.teamcenter.rac.pse.common.BOMTreeTable;
import com.teamcenter.rac.pse.gbc.GBCApplicationDialog;
import com.teamcenter.rac.util.HorizontalLayout;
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

/**
 * All state lives in instance fields written from Swing listener callbacks. The constructor hands
 * this panel to the CMGenealogyDisplayer, and setWhereUsed hands it to the referencers view after
 * each selection, so both hold a reference back to it.
 */
public class CMGenealogyPanel extends JPanel implements
		InterfaceCMGenealogyPanel {

	/**
	 * Most TCException catches below log here and then carry on with whatever was already set, so
	 * a failed server call usually leaves a field null rather than stopping the UI action.
	 */
	private static final Logger logger = Logger
			.getLogger(CMLayoutDisposer.class);
	/**
	 * Preference key read in the constructor; a value of "NEW" turns on dontRepeatMode.
	 */
	public static final String CM_GENEALOGY_EXPANSION_RULE = "CM_genealogy_expansion_rule";
	private JPanel topPanelContainer;
	private JPanel lowerPanelContainer;
	private BOMPanel theBomPanel;
	private BOMTreeTable treeTable;
	private CMReferencers panelWhereUsed;
	private CMGenealogyDisplayer drawerGraph;
	private TCComponent comp;// The selected component
	private TCComponent prevComp;// The previous component
	private TCComponent rootComp;// The root component
	private TCSession session;
	/**
	 * revisionRule is copied from panelWhereUsed in updateProductList. revisionRuleFlag is 0 when
	 * there is no rule and 2 when there is one, and getWhereUsed passes both to whereUsed.
	 */
	private TCComponent revisionRule;
	private short revisionRuleFlag;
	private Registry registry;
	private SplitPane vertPanel;
	/**
	 * Toggled by the expand button; true means the graph takes the whole vertical split and the
	 * where-used view is hidden.
	 */
	private boolean expanded = false;
	/**
	 * Passed to vertPanel.setDividerLocation: 0.6 in the normal layout and 1.0 once expanded.
	 */
	private double numb = 0.6;// The double that represents the initial split
	private int dividerLocation = -1000;// Stored divider location of the BOM panel, negative until stored
	/**
	 * Pixel location applied to the BOM panel's split: 0 when expanding, and the stored
	 * dividerLocation when collapsing.
	 */
	private int numb1;// The integer that determines the BOM panel split
	private TCComponentBOMSupersedure sup;
	private JComponent current;
	private List<TCComponentBOMEdit> pureAdds;// results shown in the graph.
	private List<TCComponentBOMEdit> pureCancels;// results shown in the graph.
	/**
	 * When non-null, setContextItem and updateProductList read this in place of rootComp. The load
	 * button sets it, and each new tree selection clears it.
	 */
	private TCComponentBOMViewRevision wubvr;
	private boolean hasCompFlag = false;// used to establish whether or not a
										// comp is selected.
	private boolean messageFlag = false;// used to control the switching between
										// displays.
	private JComboBox prodComboBox;
	/**
	 * Product item currently chosen in the combo box; setNode passes it to the displayer with each
	 * drawn structure.
	 */
	private TCComponentItem selectedComponent;
	/**
	 * Last product that triggered a redraw. Products are compared by display name, so choosing the
	 * same product again does not redraw.
	 */
	private TCComponentItem prevSelComponent;
	/**
	 * Revisions that have no where-used parents, collected by getWhereUsed as the products to
	 * offer.
	 */
	private List<TCComponentItemRevision> prodVec;
	/**
	 * Every revision visited by getWhereUsed; it keeps the upward walk from revisiting a revision.
	 */
	private List trailVec;
	private JToggleButton automatic;
	private JToggleButton moveStructure;
	private JToggleButton watcher;
	private JButton graphicalviewer;
	private JLabel contextTextLabel;
	private JLabel contextLabel;
	private JLabel statusLabel;
	/**
	 * s1 and s2 hold the layout and motion texts shown in statusLabel; the toggles and setNode
	 * rebuild the label from them.
	 */
	private String s1;
	private String s2;
	private CMWatcherWindow watcherDialog;
	private AIFDesktop desktop;
	private AbstractPSEApplication pseApp;
	private TCPreferenceService prefService;
	private String delPref;
	/**
	 * Read from the registry flag. When it is false, prodComboBox is never created, so
	 * updateProductList may only run when this is true; every call site checks it first.
	 */
	private boolean useProductList;
	private CMSupersedureCompareResult supersedureCompareResult;
	/**
	 * Static, so it is shared by all panels; each constructor overwrites it, and the last panel
	 * built decides the value.
	 */
	public static boolean dontRepeatMode;
	private TCComponentItem contItem;
	private AbstractAIFOperation operation;
	/**
	 * Cache of supersedure arrays keyed by BOM edit. getSups creates it lazily, and
	 * clearBomChangeToSupList drops it.
	 */
	private Map<TCComponentBOMEdit, CMSupersedureNodeInfo> bomChangeToSupList;
	

	/**
	 * Builds the panel in a fixed order. The registry, preferences and useProductList come first
	 * because toolBar() reads them; the split pane follows, with the graph and status bar on top
	 * and the where-used view below; the listeners come last. The given BOMPanel must already have
	 * an application, a session and a tree table.
	 */
	public CMGenealogyPanel(BOMPanel btp) 
	{
		super(new BorderLayout());
		theBomPanel = btp;
		registry = Registry.getRegistry(this);
		// The flag is lowercased before comparing, so "TRUE" or "True" also turns on the product
		// list.
		useProductList = "true".equals(registry.getString("useProductList.FLAG").toLowerCase());
		session = theBomPanel.getApp().getSession();
		if (session != null) {
			prefService = session.getPreferenceService();
			if (prefService != null) {
				// delPref stays null when there is no session or preference service, which leaves
				// dontRepeatMode false.
				delPref = prefService.getString(4, CM_GENEALOGY_EXPANSION_RULE);
			}
		}

		dontRepeatMode = "NEW".equals(delPref);
		desktop = theBomPanel.getApp().getDesktop();
		pseApp = btp.getApp();
		vertPanel = new SplitPane(1);
		vertPanel.setMinimumSize(new Dimension(0, 0));
		vertPanel.setDividerSize(2);
		vertPanel.setDividerLocation(numb);
		topPanelContainer = new JPanel(new BorderLayout());
		drawerGraph = new CMGenealogyDisplayer(session, this);
		contextTextLabel = new JLabel(
				(new StringBuilder()).append(
						registry.getString("context.LABEL")).append(" ")
						.toString());
		contextLabel = new JLabel();
		contextLabel
				.setIcon(registry.getImageIcon("bomchange.ICON"));
		s1 = registry.getString("layoutAutomatic.LABEL");
		s2 = registry.getString("motionInactive.LABEL");
		// The status text format is layout label, s1, three spaces, motion label, s2; the toggles
		// and setNode rebuild it in the same format.
		statusLabel = new JLabel((new StringBuilder())
				.append(registry.getString("layout.LABEL")).append(" ")
				.append(s1).append("   ")
				.append(registry.getString("motion.LABEL")).append(" ")
				.append(s2).toString());
		statusLabel.setBorder(new LineBorder(Color.black, 1));
		statusLabel.setBackground(Color.white);
		JPanel temp = new JPanel(new HorizontalLayout(2, 2, 2, 2, 2));
		temp.add("left.nobind", contextTextLabel);
		temp.add("left.nobind", contextLabel);
		temp.add("left.nobind", statusLabel);
		// toolBar() runs only after registry, useProductList, desktop, pseApp and drawerGraph are
		// set, because its buttons and listeners use all of them.
		topPanelContainer.add("North", toolBar());
		topPanelContainer.add("Center", drawerGraph);
		topPanelContainer.add("South", temp);
		lowerPanelContainer = new JPanel(new BorderLayout());
		JScrollPane jScrollPane = new JScrollPane();
		// The small preferred size lets the enclosing scroll pane, not the referencers view,
		// decide how much space the lower half takes.
		panelWhereUsed = new CMReferencers(true, null, null,
				session);
		panelWhereUsed.setPreferredSize(new Dimension(100, 50));
		jScrollPane.getViewport().add(panelWhereUsed);
		lowerPanelContainer.add(jScrollPane, "Center");
		vertPanel.setTopComponent(topPanelContainer);
		vertPanel.setBottomComponent(lowerPanelContainer);
		add(vertPanel, "Center");
		treeTable = theBomPanel.getTreeTable();
		// Main entry point: each tree selection change rebuilds the where-used view, the context
		// and the genealogy graph.
		treeTable.addTreeSelectionListener(new TreeSelectionListener() 
		{

			@Override
			public void valueChanged(TreeSelectionEvent e) 
			{
				// Selections made while the panel is hidden are not replayed later; on becoming
				// visible, the hierarchy listener only refreshes the context label.
				if (!isShowing())
					return;
				TreePath paths[] = e.getPaths();
				// Only newly added paths are collected, so a pure deselection leaves the graph
				// unchanged.
				ArrayList list = new ArrayList();
				for (int i = 0; i < paths.length; i++)
					if (e.isAddedPath(paths[i]))
						list.add((BOMLineNode) paths[i].getLastPathComponent());

				if (list.size() > 0) 
				{
					// Each context pairs a selected line with its parent line. If any parent()
					// call fails, the whole update is abandoned and nothing below runs.
					AIFComponentContext ctxts[] = new AIFComponentContext[list.size()];
					for (int i = 0; i < list.size(); i++)
						try 
						{
							TCComponentBOMLine bline = ((BOMLineNode) list.get(i)).getBOMLine();
							ctxts[i] = new AIFComponentContext(bline.parent(), bline, null);
						}
						catch (TCException e1) 
						{
							Logger.getLogger(CMGenealogyPanel.class).error(e1.getLocalizedMessage(), e1);
							return;
						}

					// rootComp is fetched again if the BOM window had no BOM view revision when
					// the panel was built.
					if (rootComp == null)
						rootComp = getRootComponent();
					// Only the first newly selected line drives the genealogy, while the
					// where-used view receives every selected context.
					comp = (TCComponent) ctxts[0].getComponent();
					setWhereUsed(comp, ctxts);
					// Drops any context chosen with the load button, so the context label and
					// product list fall back to rootComp.
					if (wubvr != null)
						wubvr = null;
					setContextItem();
					if (useProductList)
						updateProductList();
					// In manual layout mode this sets initial laying on the displayer, the same
					// call the automatic toggle makes when it is switched off.
					if (!drawerGraph.getAutomaticLayout())
						drawerGraph.setInitialLaying(true);
					// setGenealogy must run after setContextItem and updateProductList, because
					// setNode passes the product chosen in the combo box.
					setGenealogy(comp);
				}
			}

		});
		rootComp = getRootComponent();
		// Reacts only when the tested change bit is set and the panel is showing, then re-reads
		// the context item.
		addHierarchyListener(new HierarchyListener() 
		{
			@Override
			public void hierarchyChanged(HierarchyEvent hierarchyevent) 
			{
				if ((hierarchyevent.getChangeFlags() & 4L) != 0L)
					if (isShowing()) 
					{
						refresh();
						setContextItem();
						// Once set, hasCompFlag is not cleared anywhere in this class.
						if (comp != null)
							hasCompFlag = true;
					}
			}

		});
	}

	/**
	 * Forces the next getSups call to query the server again. The load and selection paths call
	 * this before fetching new supersedures, so edits from an earlier context are not served from
	 * the cache.
	 */
	public void clearBomChangeToSupList() 
	{
		if (bomChangeToSupList != null) {
			bomChangeToSupList.clear();
			bomChangeToSupList = null;
		}
	}
	
	/**
	 * Returns the add supersedures (add true) or the cancel supersedures for one BOM edit.
	 * CMSoaHelper is queried only the first time an edit is seen, and both arrays are cached
	 * together. Example: getSups(e, true) fetches both arrays, stores them and returns the add
	 * array; a later getSups(e, false) returns the cached cancel array with no server call. If a
	 * query throws, nothing is cached and null is returned, so the next call retries.
	 */
	public TCComponentBOMSupersedure[] getSups(TCComponentBOMEdit edit, boolean add)
	{
		TCComponentBOMSupersedure[] supList = null;
		CMSupersedureNodeInfo supListInfo = null;
		if (bomChangeToSupList == null)
			bomChangeToSupList = new HashMap<TCComponentBOMEdit, CMSupersedureNodeInfo>();
		if (!bomChangeToSupList.containsKey(edit))
		{
			try 
			{
				// Both lists are fetched together so that a single cache entry serves either value
				// of add.
				TCComponentBOMSupersedure[] addSupList = CMSoaHelper.getInstance().getAddSupersedures(edit);
				TCComponentBOMSupersedure[] cancelSupList = CMSoaHelper.getInstance().getCancelSupersedures(edit);
				CMSupersedureNodeInfo info = new CMSupersedureNodeInfo(addSupList, cancelSupList);
				bomChangeToSupList.put(edit, info);
			}
			catch (Exception e) 
			{
				logger.error(e.getLocalizedMessage(), e);
			}
		}
		// This is null only when the fetch above threw.
		supListInfo = bomChangeToSupList.get(edit); 
		if (supListInfo == null)
			return null;
		if (add)
			supList = supListInfo.getAddSupList();
		else
			supList = supListInfo.getCancelSupList();
		return supList;
	}

	/***************************************************************************
	 * Method used to get the root component and return it.
	 ***************************************************************************/
	public TCComponent getRootComponent() 
	{
		TCComponentBOMViewRevision bvr = null;
		try
		{
			TCComponentBOMWindow bomwin = theBomPanel.getBOMWindow();
			if (bomwin != null)
				bvr = bomwin.askBvr();
		} catch (TCException e1) {
			logger.error(e1.getLocalizedMessage(), e1);
		}
		return bvr;
	}

	public void closeSignaled() 
	{
	}

	/**
	 * Builds the same parent and line contexts as the selection listener, but from the current
	 * table selection. Returns null if any parent() lookup fails. The loop runs backwards but
	 * writes index for index, so the result follows the selection order.
	 */
	private AIFComponentContext[] getTreeTableSelection() 
	{
		try 
		{
			TCComponentBOMLine abomline[] = treeTable.getSelectedBOMLines();
			AIFComponentContext actx[] = new AIFComponentContext[abomline.length];
			for (int ii = abomline.length - 1; ii >= 0; ii--)
				actx[ii] = new AIFComponentContext(abomline[ii].parent(),
						abomline[ii], null);

			return actx;
		} 
		catch (TCException e) 
		{
			logger.error(e.getLocalizedMessage(), e);
		}
		return null;
	}

	/**
	 * Has no body; the hierarchy listener still calls it before setContextItem.
	 */
	public void refresh() 
	{
	}

	/***************************************************************************
	 * Method used to return the hasCompFlag value. This will indicate if
	 * anything was selected and is important to properly refresh the view.
	 ***************************************************************************/
	public boolean hasComp() 
	{
		return hasCompFlag;
	}

	/***************************************************************************
	 * Method used to show the context item of the current BOM view revision.
	 ***************************************************************************/
	public void setContextItem() 
	{
		TCComponent viewComp = null;
		TCComponentBOMViewRevision bvr = null;

		if (wubvr == null) 
		{
			// Leaves the label untouched when there is no root BOM view revision to resolve.
			if (rootComp == null || !(rootComp instanceof TCComponentBOMViewRevision))
				return;
			bvr = (TCComponentBOMViewRevision) rootComp;
		} 
		else
			bvr = wubvr;
		try 
		{
			if (bvr != null) 
			{
				TCProperty bomViewProp = bvr.getTCProperty("bom_view");
				if (bomViewProp != null)
					viewComp = bomViewProp.getReferenceValue();
			}
		} catch (TCException e) {
			logger.error(e.getLocalizedMessage(), e);
		}
		try 
		{
			if (viewComp != null) 
			{
				TCProperty itemProp = ((TCComponentBOMView) viewComp).getTCProperty("parent_item");
				if (itemProp != null)
					contItem = (TCComponentItem) itemProp.getReferenceValue();
			}
		} catch (TCException e) {
			logger.error(e.getLocalizedMessage(), e);
		}
		if (contItem != null) 
		{
			contextLabel.setText(contItem.toString());
		}
	}

	/***************************************************************************
	 * Method used to update the list of products to select.
	 ***************************************************************************/
	public void updateProductList() 
	{
		TCComponentBOMViewRevision bvr = null;
		if (prodVec != null)
			prodVec = null;
		if (trailVec != null)
			trailVec = null;
		// Fresh lists on every call keep products from a previous context out of the new result.
		prodVec = new ArrayList<TCComponentItemRevision>();
		trailVec = new ArrayList();
		if (panelWhereUsed != null)
			revisionRule = panelWhereUsed.getRevisionRule();
		if (revisionRule == null)
			revisionRuleFlag = 0;
		else
			revisionRuleFlag = 2;
		TCComponentItemRevision itemRev = null;
		TCComponent viewComp = null;
		TCComponent itemComp = null;
		TCComponentItemRevision[] workingItem = null;
		TCComponentItemRevision[] releasedItem = null;
		if (wubvr == null) 
		{
			if (rootComp instanceof TCComponentBOMViewRevision)
				bvr = (TCComponentBOMViewRevision) rootComp;
		} 
		else
			bvr = wubvr;
		try 
		{
			if (bvr != null) 
			{
				TCProperty bomViewProp = bvr.getTCProperty("bom_view");
				if (bomViewProp != null)
					viewComp = bomViewProp.getReferenceValue();
			}
		} catch (TCException e) {
			logger.error(e.getLocalizedMessage(), e);
		}
		try 
		{
			if (viewComp != null) 
			{
				TCProperty itemProp = ((TCComponentBOMView) viewComp).getTCProperty("parent_item");
				if (itemProp != null)
					itemComp = itemProp.getReferenceValue();
				if (itemComp != null && itemComp instanceof TCComponentItem) 
				{
					workingItem = ((TCComponentItem) itemComp).getWorkingItemRevisions();
					releasedItem = ((TCComponentItem) itemComp).getReleasedItemRevisions();
				}
			}
			TCComponent structRevs[] = null;
			if (bvr != null) 
			{
				// Revisions are matched by display string, so any BOM view revision whose name
				// equals the context's counts as a match, and the first one found wins.
				String bvrName = bvr.toString();
				TCComponentItemRevision aitemrev[] = workingItem;
				int ii = workingItem == null ? 0 : workingItem.length;
				for (int jj = 0; jj < ii; jj++) 
				{
					TCComponentItemRevision aitem = aitemrev[jj];
					structRevs = null;
					try 
					{
						structRevs = aitem.getTCProperty("structure_revisions").getReferenceValueArray();
					} catch (TCException e) {
						logger.error(e.getLocalizedMessage(), e);
					}
					TCComponent atccomponent[] = structRevs;
					int kk = structRevs == null ? 0 : structRevs.length;
					for (int jj1 = 0; jj1 < kk; jj1++) 
					{
						TCComponent acomp = atccomponent[jj1];
						// The cast assumes every structure revision is a BOM view revision.
						if (bvr != null && ((TCComponentBOMViewRevision) acomp).toString().equals(bvrName)) 
						{
							itemRev = aitem;
							break;
						}
					}
					// Ends the outer loop as soon as the inner loop has found a match.
					if (itemRev != null)
						break;
				}
				// Released revisions are searched only when no working revision matched.
				if (itemRev == null) 
				{
					TCComponentItemRevision aitemrev1[] = releasedItem;
					int jj = releasedItem == null ? 0 : releasedItem.length;
					for (int kk = 0; kk < jj; kk++) 
					{
						TCComponentItemRevision aitem = aitemrev1[kk];
						structRevs = null;
						try 
						{
							structRevs = aitem.getTCProperty("structure_revisions").getReferenceValueArray();
						} catch (TCException e) {
							logger.error(e.getLocalizedMessage(), e);
						}
						TCComponent atccomponent1[] = structRevs;
						int i1 = structRevs == null ? 0 : structRevs.length;
						for (int j1 = 0; j1 < i1; j1++) 
						{
							TCComponent acomp = atccomponent1[j1];
							if (bvr != null && ((TCComponentBOMViewRevision) acomp).toString().equals(bvrName)) 
							{
								itemRev = aitem;
								break;
							}
						}

						if (itemRev != null)
							break;
					}
				}
			}
		} catch (TCException e) {
			logger.error(e.getLocalizedMessage(), e);
		}

		/*
		 * itemRev stays null when no revision of the parent item holds the
		 * BOM view revision; the product list is then left unchanged.
		 */
		if (itemRev != null) 
		{
			getWhereUsed(itemRev, prodVec, trailVec);
			// The combo box is emptied only after a match, so an unmatched context keeps the
			// previous product list.
			if (prodComboBox.getItemCount() > 0)
				prodComboBox.removeAllItems();
			for (int ii = 0; ii < prodVec.size(); ii++) 
			{
				TCComponentItemRevision abc = prodVec.get(ii);
				TCComponentItem prodItem = null;
				// Null revisions are skipped. If getItem fails, a null item is added, and
				// LayoutCellRenderer draws it as an empty row.
				if (abc != null) 
				{
					try 
					{
						prodItem = abc.getItem();
					} catch (TCException e) {
						logger.error(e.getLocalizedMessage(), e);
					}
					// Adding the first item to an emptied combo box selects it and fires its
					// action listener; while selectedComponent is still null, that event only
					// records the selection.
					prodComboBox.addItem(prodItem);
				}
			}

		}
	}

	/***************************************************************************
	 * Method used to reset the button values depending on the context of whether
	 * to expand or collapse.
	 ***************************************************************************/
	public void resetExpandButtonValues() 
	{
		// Outside the expanded state, this forgets the stored BOM split location so that the next
		// expand press reads it again.
		if (!expanded)
			dividerLocation = -1000;
		numb = 0.06;
	}

	/***************************************************************************
	 * Method used to add toolbar buttons to the Genealogy panel for all sorts of
	 * functions.
	 ***************************************************************************/
	private JPanel toolBar() 
	{
		JPanel toolBar = new JPanel();
		toolBar.setLayout(new HorizontalLayout(5, 2, 2, 2, 2));
		toolBar.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
		JButton expand = new JButton(registry.getImageIcon("expand.ICON"));
		expand.setToolTipText(registry.getString("expand.TIP"));
		expand.setMargin(new Insets(0, 0, 0, 0));
		expand.setPreferredSize(new Dimension(25, 25));
		expand.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent actionevent) 
			{
				// Read on every press rather than stored once.
				current = theBomPanel.getCurrent();
				/*
				 * Remember the divider location of the BOM panel split the
				 * first time, so it can be restored when collapsing.
				 */
				if (dividerLocation < 0)
					if (current instanceof JSplitPane)
						dividerLocation = ((JSplitPane) current).getDividerLocation();
				// Example: the first press reads a BOM split of, say, 300, sets expanded, moves
				// the graph split to 1.0, moves the BOM split to 0 and hides the where-used view.
				// The next press restores 0.6 and 300 and shows the view again.
				if (expanded) 
				{
					numb = 0.6;
					numb1 = dividerLocation;
					expanded = false;
					panelWhereUsed.setVisible(true);
				} 
				else 
				{
					numb = 1.0D;
					numb1 = 0;
					expanded = true;
					panelWhereUsed.setVisible(false);
				}
				vertPanel.setDividerLocation(numb);
				if (current instanceof JSplitPane)
					((JSplitPane) current).setDividerLocation(numb1);
				// Paints immediately with the panel's current graphics before validate lays out
				// the children again.
				update(getGraphics());
				validate();
			}
		});
		JButton load = new JButton(registry.getImageIcon("load.IMAGE"));
		load.setToolTipText(registry.getString("load.TIP"));
		load.setMargin(new Insets(0, 0, 0, 0));
		load.setPreferredSize(new Dimension(25, 25));
		load
				.addActionListener(new ActionListener() 
				 {
					public void actionPerformed(ActionEvent actionevent) 
					{

						// Uses the first node selected in the where-used graph; with no selection,
						// the button does nothing.
						List nodes = panelWhereUsed.getSelectedNodes_On_GraphPanel();
						TCComponent child[] = null;
						if (nodes != null && nodes.size() > 0) 
						{
							TCComponent selectedComp = ((ReferencerUINode) nodes.get(0)).getTCComponent();
							// Only an item revision yields structure revisions to search; any
							// other selection leaves child null, so no new context is chosen.
							if (selectedComp != null && selectedComp instanceof TCComponentItemRevision) 
							{
								TCComponentItemRevision itemRev = (TCComponentItemRevision) selectedComp;
								try 
								{
									child = itemRev.getTCProperty("structure_revisions").getReferenceValueArray();
								} catch (TCException e) {
									logger.error(e.getLocalizedMessage(), e);
								}
							}
							try 
							{
								if (sup != null)
									sup = null;
								if (child != null
										&& comp != null
										&& child.length > 0
										&& rootComp != null
										&& rootComp instanceof TCComponentBOMViewRevision) 
								{
									// Root view type reached through bom_view and then view_type.
									// The first structure revision whose view type has the same
									// display string becomes the new context.
									TCComponent rootViewType = rootComp
											.getReferenceProperty("bom_view")
											.getReferenceProperty("view_type");
									TCComponent acomp1[] = child;
									int winLoop = child.length;
									for (int lineLoop1 = 0; lineLoop1 < winLoop; lineLoop1++) 
									{
										TCComponent acomp2 = acomp1[lineLoop1];
										if (acomp2 instanceof TCComponentBOMViewRevision
												&& acomp2.getReferenceProperty("bom_view")
														.getReferenceProperty("view_type").toString().equals(rootViewType.toString())) 
										{
											if (wubvr != null)
												wubvr = null;
											// wubvr is set before updateProductList and
											// setContextItem because both read it.
											wubvr = (TCComponentBOMViewRevision) acomp2;
											if (useProductList)
												updateProductList();
											// The cache is dropped before new supersedure data for
											// this context is loaded.
											clearBomChangeToSupList();
											sup = CMSoaHelper.getInstance()
												.getSupersedureForWU((TCComponentBOMLine) 
														comp,
														(TCComponentBOMViewRevision) 
														acomp2);
											
											List result = CMSoaHelper.getInstance().getPureAddsCancelsForWU((TCComponentBOMLine) 
													comp,
													(TCComponentBOMViewRevision) 
													acomp2);
											// The helper's result holds the pure adds at index 0
											// and the pure cancels at index 1.
											pureAdds = (List<TCComponentBOMEdit>)result.get(0);
											pureCancels = (List<TCComponentBOMEdit>)result.get(1);
											setContextItem();
											break;
										}
									}
								}
							} catch (TCException e)
							{
								logger.error(e.getLocalizedMessage(), e);
							}
							// Draws when any of sup, pureAdds or pureCancels has content;
							// otherwise shows the no-genealogy message.
							if (sup != null|| (pureAdds != null && pureAdds.size() > 0)|| (pureCancels != null&& pureCancels.size() > 0)) 
							{
								// Replaces the displayer's static list with an empty one before
								// redrawing.
								CMGenealogyDisplayer.displayedSupercedures = new ArrayList<>();
								setNode(selectedComponent);
							} 
							else
							{
								clearDisplay();
							}
						}
					}
				});
		JLabel pLabel = null;
		if (useProductList) 
		{
			prodComboBox = new JComboBox();
			pLabel = new JLabel(registry.getString("productList"));
			prodComboBox
					.addActionListener(new ActionListener() 
					{

						public void actionPerformed(ActionEvent e) 
						{
							// The first event only records the selection. Later events redraw only
							// when the product's display name differs from the last one, comp is
							// set and the panel is showing.
							if (selectedComponent == null) {
								selectedComponent = (TCComponentItem) prodComboBox
										.getSelectedItem();
								prevSelComponent = selectedComponent;
							} else {
								selectedComponent = (TCComponentItem) prodComboBox
										.getSelectedItem();
								if (selectedComponent == null
										|| prevSelComponent == null)
									return;
								if (selectedComponent.toString().equals(
										prevSelComponent.toString()))
									return;
								if (comp == null || !isShowing())
									return;
								prevSelComponent = selectedComponent;
								setGenealogy(comp);
							}
						}

					});
			// Items are drawn with the item icon; anything else is drawn blank.
			prodComboBox.setRenderer(new LayoutCellRenderer());
		} 

		
		automatic = new JToggleButton(registry.getImageIcon("automatic.ICON"));
		automatic.setToolTipText(registry.getString("layoutAutomatic.TIP"));
		// Starts selected, which matches the automatic layout and inactive motion texts the
		// constructor puts in the status label.
		automatic.setSelected(true);
		automatic.setMargin(new Insets(0, 0, 0, 0));
		automatic.setPreferredSize(new Dimension(25, 25));
		automatic.addActionListener(new ActionListener() 
		{

			public void actionPerformed(ActionEvent actionevent) 
			{
				// With automatic layout, motion is shown as inactive whatever the motion toggle
				// says, and the graph is redrawn at once. With manual layout, the motion text
				// follows the displayer's single-node setting and no redraw happens.
				if (automatic.isSelected()) 
				{
					automatic.setToolTipText(registry.getString("layoutAutomatic.TIP"));
					s1 = registry.getString("layoutAutomatic.LABEL");
					s2 = registry.getString("motionInactive.LABEL");
					drawerGraph.setAutomaticLayout(true);
					drawerGraph.setInitialLaying(false);
					drawerGraph.updateDisplay();
				}
				else 
				{
					automatic.setToolTipText(registry.getString("layoutManual.TIP"));
					s1 = registry.getString("layoutManual.LABEL");
					if (drawerGraph.getSingleNodeMotion())
						s2 = registry.getString("motionSingleNode.LABEL");
					else
						s2 = registry.getString("motionStructure.LABEL");
					drawerGraph.setAutomaticLayout(false);
					drawerGraph.setInitialLaying(true);
				}
				statusLabel.setText((new StringBuilder())
						.append(registry.getString("layout.LABEL"))
						.append(" ").append(s1).append("   ")
						.append(registry.getString("motion.LABEL"))
						.append(" ").append(s2).toString());
			}
		});
		moveStructure = new JToggleButton(registry.getImageIcon("motion.ICON"));
		moveStructure.setSelected(true);
		moveStructure.setToolTipText(registry.getString("motionSingleNode.TIP"));
		moveStructure.setMargin(new Insets(0, 0, 0, 0));
		moveStructure.setPreferredSize(new Dimension(25, 25));
		moveStructure.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent e) 
			{
				// The motion text changes from inactive only in manual layout, but the displayer's
				// single-node setting is updated either way.
				if (moveStructure.isSelected()) 
				{
					moveStructure.setToolTipText(registry.getString("motionSingleNode.TIP"));
					if (drawerGraph.getAutomaticLayout())
						s2 = registry.getString("motionInactive.LABEL");
					else
						s2 = registry.getString("motionSingleNode.LABEL");
					drawerGraph.setSingleNodeMotion(true);
				}
				else
				{
					moveStructure.setToolTipText(registry.getString("motionStructure.TIP"));
					if (drawerGraph.getAutomaticLayout())
						s2 = registry.getString("motionInactive.LABEL");
					else
						s2 = registry.getString("motionStructure.LABEL");
					drawerGraph.setSingleNodeMotion(false);
				}
				statusLabel.setText((new StringBuilder())
						.append(registry.getString("layout.LABEL"))
						.append(" ").append(s1).append("   ")
						.append(registry.getString("motion.LABEL"))
						.append(" ").append(s2).toString());
			}
		});
		watcher = new JToggleButton(registry.getImageIcon("watchbox.ICON"));
		watcher.setSelected(false);
		watcher.setToolTipText(registry.getString("watchbox.TIP"));
		watcher.setMargin(new Insets(0, 0, 0, 0));
		watcher.setPreferredSize(new Dimension(25, 25));
		watcher
				.addActionListener(new ActionListener() 
				{
					public void actionPerformed(ActionEvent actionevent) 
					{
						try 
						{
							// Opens the watcher window next to the button (25 pixels to the right)
							// only when the displayer's selected node is a supersedure node.
							// Otherwise the window is created hidden and registered with the
							// displayer's listener. Deselecting disposes the window and
							// unregisters it.
							if (watcher.isSelected()) 
							{
								if (nodeSelected(drawerGraph.getSelectedNode())) 
								{
									watcherDialog = new CMWatcherWindow(desktop);
									if (watcherDialog != null) 
									{
										watcherDialog.createUI();
										drawerGraph.listener.setWatcherBox(watcherDialog);
										watcherDialog.setAction(drawerGraph.getSelectedNode());
										Point p = watcher.getLocation();
										watcherDialog.setLocation(p.x + 25, p.y);
										watcherDialog.validate();
										watcherDialog.repaint();
										watcherDialog.setVisible(true);
									}
								} 
								else 
								{
									watcherDialog = new CMWatcherWindow(desktop);
									drawerGraph.listener.setWatcherBox(watcherDialog);
								}
							} 
							else 
							{
								if (watcherDialog != null)
									watcherDialog.dispose();
								drawerGraph.listener.setWatcherBox(null);
							}
						} catch (Exception e) {
							logger.error(e.getLocalizedMessage(), e);
						}

					}
				});
		
		JButton noteOrVariantChange = new JButton(registry.getImageIcon("notebutton.ICON"));
		noteOrVariantChange.setToolTipText(registry.getString("notebutton.TIP"));
		noteOrVariantChange.setMargin(new Insets(0, 0, 0, 0));
		noteOrVariantChange.setPreferredSize(new Dimension(25, 25));
		noteOrVariantChange.addActionListener(new ActionListener() 
		{
			
	
			@Override
			public void actionPerformed(ActionEvent arg0) 
			{

				// Needs exactly one selected BOM line that is not the top line. This button passes
				// 0 to the history query and the variant button below passes 1.
				InterfaceAIFComponent lines[] = null;
				TCComponentBOMWindow bomWin = theBomPanel.getBOMWindow();

				lines = theBomPanel.getSelectedComponents();
				if (lines != null && lines.length == 1 && lines[0] instanceof TCComponentBOMLine && bomWin != null) 
				{
					try 
					{
						TCComponentBOMLine aLine = (TCComponentBOMLine) lines[0];

						TCComponentBOMLine topLine = bomWin.getTopBOMLine();

						if (topLine.equals(aLine)) 
						{
							MessageBox.post(registry.getString("topLineSelected.MESSAGE"), "", MessageBox.ERROR);
						}
						else 
						{
							CMNoteOrVariantChangeDetail[] noteChangeDetailList = CMSoaHelper
									.getInstance()
									.getNoteOrVariantChangeHistoryInfo(aLine, 0);
							if (noteChangeDetailList == null || noteChangeDetailList.length < 1) 
							{
								MessageBox.post(registry.getString("noNoteChangeRecord.MESSAGE") , "", MessageBox.INFORMATION);
							}
							else 
							{
								CMNoteOrVariantChangeDialog noteChangeDlg = new CMNoteOrVariantChangeDialog(desktop.getShell(), aLine,
										noteChangeDetailList, 0);
								noteChangeDlg.post();
							}
						}
					} 
					catch (TCException ex) 
					{
						// Server errors are shown to the user in a message box instead of being
						// logged.
						MessageBox.post(ex);
					}
				} 
				else 
				{
					MessageBox.post(registry.getString("noBOMLine.MESSAGE"), "", MessageBox.WARNING);
				}			
			}
		});

		// Same checks and flow as the note button, but passes 1 to the history query and shows the
		// variant messages.
		JButton variantChangeHistory = new JButton(registry.getImageIcon("vchistorybutton.ICON"));
		variantChangeHistory.setToolTipText(registry.getString("vchistorybutton.TIP"));
		variantChangeHistory.setMargin(new Insets(0, 0, 0, 0));
		variantChangeHistory.setPreferredSize(new Dimension(25, 25));
		variantChangeHistory.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent actionevent) {
				InterfaceAIFComponent lines[] = null;
				TCComponentBOMWindow bomWin = theBomPanel.getBOMWindow();
				lines = theBomPanel.getSelectedComponents();
				if (lines != null && lines.length == 1 && lines[0] instanceof TCComponentBOMLine && bomWin != null) {
					try {
						TCComponentBOMLine aLine = (TCComponentBOMLine) lines[0];
						TCComponentBOMLine topLine = bomWin.getTopBOMLine();
						if (topLine.equals(aLine)) {
							MessageBox.post(registry.getString("variantTopLineSelected.MESSAGE"), "", MessageBox.ERROR);
						} else {
							CMNoteOrVariantChangeDetail[] variantHistoryList = CMSoaHelper.getInstance().getNoteOrVariantChangeHistoryInfo(
									aLine, 1);
							if (variantHistoryList == null || variantHistoryList.length < 1) {
								MessageBox.post(registry.getString("noVariantChangeRecord.MESSAGE"), "", MessageBox.INFORMATION);
							} else {
								new CMNoteOrVariantChangeDialog(desktop.getShell(), aLine, variantHistoryList, 1).post();
							}
						}
					} catch (TCException ex) {
						MessageBox.post(ex);
					}
				} else {
					MessageBox.post(registry.getString("noBOMLine.MESSAGE"), "", MessageBox.WARNING);
				}
			}
		});
		
		// If the module level cannot be read, gbc stays 0 and the button is hidden. Example: level
		// 3 shows the button, level 2 does not.
		boolean show = false;
		int gbc = 0;
		try
		{
			gbc = pseApp.getSession().getPVViewerService().getPVModuleLevel();
		}
		catch (Exception e)
		{
			logger.error(e.getLocalizedMessage(), e);
		}
		if (gbc > 2)
			show = true;
		if (show)
		{
			graphicalviewer = new JButton(registry.getImageIcon("graphicalviewer.ICON"));
			graphicalviewer.setToolTipText(registry.getString("graphicalviewer.TIP"));
			graphicalviewer.setMargin(new Insets(0, 0, 0, 0));
			graphicalviewer.setPreferredSize(new Dimension(25, 25));
			graphicalviewer.addActionListener(new ActionListener()
			{

				public void actionPerformed(ActionEvent actionevent)
				{
					// The cast assumes the displayer's selected node is a CMSupersedureNode or
					// null; only a central node is accepted.
					final CMSupersedureNode selectedNode = (CMSupersedureNode)drawerGraph.getSelectedNode();
					if (selectedNode != null)
					{
						if (!selectedNode.isCentral)
						{
							MessageBox.post(registry.getString("incorrectNode.MESSAGE"), registry.getString("incorrectNode.TITLE"), MessageBox.INFORMATION);
						}
						else
						{
							// While that dialog is already open, pressing the button only posts a
							// message.
							if (GBCApplicationDialog.isOpen)
							{
								MessageBox.post("Refresh capabilities not yet implemented.\nPlease close GBC and reopen.", "Refresh", MessageBox.ERROR);
							}
							else
							{
								// Two operations are queued in order: the first builds the
								// comparison result, the second opens the dialog if it was not
								// aborted and the comparison succeeded. The second always calls
								// setIdle, which pairs with setBusy here.
								session.setReadyStatus();
								desktop.setBusy();
								AbstractAIFOperation compareOperation = new AbstractAIFOperation(registry.getString("compareOperation.MESSAGE")) 
								{
									public void executeOperation() throws Exception 
									{
										// The result is cleared first, so a failed construction
										// cannot leave an earlier comparison in place for the
										// second operation.
										supersedureCompareResult = null;
										supersedureCompareResult = new CMSupersedureCompareResult(pseApp, selectedNode);
									}
								};
								
								session.queueOperation(compareOperation);
								// Kept in a field so that executeOperation can check its own abort
								// flag through it.
								operation = new AbstractAIFOperation(registry.getString("launchingSup.MESSAGE")) 
								{
									public void executeOperation() throws Exception 
									{
										if (!operation.isAbortRequested() && supersedureCompareResult != null && supersedureCompareResult.isCompareOK())
											new GBCApplicationDialog(desktop, pseApp, supersedureCompareResult);
										desktop.setIdle();
									}
								};
								session.queueOperation(operation);
							}
						}
					}
				}
			});
		}
		toolBar.add("left.nobind", expand);
		toolBar.add("left.nobind", load);
		toolBar.add("left.nobind", automatic);
		toolBar.add("left.nobind", moveStructure);
		toolBar.add("left.nobind", watcher);
		toolBar.add("left.nobind", noteOrVariantChange);
		toolBar.add("left.nobind", variantChangeHistory);
		if (show)
		{
			toolBar.add("left.nobind", new JLabel("  "));
			toolBar.add("left.nobind", graphicalviewer);
		}
		if (useProductList) 
		{
			toolBar.add("right.nobind", prodComboBox);
			toolBar.add("right.nobind", pLabel);
		}
		return toolBar;
	}

	/***************************************************************************
	 * Method used to run an internal where-used operation for product purposes.
	 ***************************************************************************/
	public void getWhereUsed(TCComponentItemRevision itemRev, List vec1,
			List vec2) 
	{
		TCComponent parents[] = null;
		try 
		{
			parents = itemRev.whereUsed(revisionRuleFlag, revisionRule);
		} catch (TCException e) {
			logger.error(e.getLocalizedMessage(), e);
		}
		// A failed lookup counts as having no parents, so itemRev itself is recorded as a product.
		if (parents == null)
			parents = new TCComponent[0];
		TCComponent atccomponent[] = parents;
		int i = parents.length;
		for (int j = 0; j < i; j++) 
		{
			TCComponent acomp = atccomponent[j];
			boolean alreadyInternal = false;
			// The cast assumes whereUsed returns item revisions.
			TCComponentItemRevision internalItm = (TCComponentItemRevision) acomp;
			for (int ii = 0; ii < vec2.size() && !alreadyInternal; ii++)
				if (internalItm == (TCComponentItemRevision) vec2.get(ii))
					alreadyInternal = true;

			if (!alreadyInternal) 
			{
				vec2.add(internalItm);
				getWhereUsed(internalItm, vec1, vec2);
			}
		}

		if (parents.length == 0) 
		{
			vec1.add(itemRev);
		}
	}

	/***************************************************************************
	 * Method used to add the nodes to the graph display depending on whether
	 * there is a comp.
	 ***************************************************************************/
	public void setGenealogy(TCComponent comp2) 
	{
		if (sup != null)
			sup = null;
		// Empty lists are not reset here; setNode treats them the same as null.
		if (pureAdds != null && pureAdds.size() > 0)
			pureAdds = null;
		if (pureCancels != null && pureCancels.size() > 0)
			pureCancels = null;
		if (sup == null) 
		{
			drawerGraph.setClearSelection();
			try
			{
				clearBomChangeToSupList();
				// GDE lines skip the supersedure lookup, and the skip is only traced when
				// debugging is on.
				if (comp2 instanceof TCComponentGDELine)
				{
					if (Debug.isOn("bom,bomline,gdeline,supercedure"))
						Debug.printStackTrace("supercedure is NOT supported for TCComponent "+ comp2);
				}
				else
				{
					TCComponentChangeItemRevision cmObject = theBomPanel.getBOMWindow().askCMObject();
					sup = CMSoaHelper.getInstance().getFirstSupercedure(cmObject,(TCComponentBOMLine) comp2);
				}
				List editList = CMSoaHelper.getInstance().getPureAddsCancels((TCComponentBOMLine)comp2);
				if (editList != null&& editList.size() > 1) 
				{
					pureAdds = (List<TCComponentBOMEdit>) editList.get(0);
					pureCancels = (List<TCComponentBOMEdit>) editList.get(1);
				} else 
					if (Debug.isOn("bom,bomline,gdeline,supercedure"))
						Debug.printStackTrace("supercedure is NOT supported for TCComponent "+ comp2);
			} 
			catch (TCException aie) 
			{
				logger.error(aie.getLocalizedMessage(), aie);
				if (Debug.isOn("exception,TCException,traceback,supercedure"))
					Debug.printStackTrace(aie);
			}
		}
		setNode(selectedComponent);
	}

	/**
	 * With nothing to show, the display is cleared only when comp's display name differs from
	 * prevComp's. If the same component comes back still empty, messageFlag stays false and the
	 * code goes on to addFirstStructure with no data.
	 */
	private void setNode(TCComponentItem _selectedComponent) 
	{
		if (sup == null&& (pureAdds == null || pureAdds.size() <= 0)&& (pureCancels == null || pureCancels.size() <= 0))
		{
			if (comp != null&& (prevComp == null || !prevComp.toString().equals( comp.toString())))
			{
				messageFlag = true;
				prevComp = comp;
			}
			if (messageFlag) 
			{
				messageFlag = false;
				clearDisplay();
				return;
			}
		}
		if (comp != null)
			prevComp = comp;
		// Restores the layout and motion status text, replacing the no-genealogy message that
		// clearDisplay writes.
		statusLabel.setText((new StringBuilder()).append(registry.getString("layout.LABEL")).append(" ")
												 .append(s1).append("   ")
												 .append(registry.getString("motion.LABEL")).append(" ")
												 .append(s2).toString());
		drawerGraph.addFirstStructure(comp, sup, _selectedComponent,pureAdds, pureCancels);
		drawerGraph.updateDisplay();
	}

	/***************************************************************************
	 * Method used to clear off the graph and
	 * tell the user that there is no genealogy for this component.
	 ***************************************************************************/
	private void clearDisplay() 
	{
		if (drawerGraph != null) 
		{
			drawerGraph.resetGraph();
			drawerGraph.updateDisplay();
		}
		statusLabel.setText((new StringBuilder())
				.append(registry.getString("information"))
				.append(" : ")
				.append(registry.getString("noGenealogyMessage"))
				.toString());
	}

	/**
	 * Shows every selected context in the referencers graph and hands it this panel after each
	 * selection.
	 */
	private void setWhereUsed(TCComponent comp2, AIFComponentContext actx[]) 
	{
		panelWhereUsed.displayGraphPanel(actx);
		panelWhereUsed.setGenealogyPanel(this);
	}
	/**
	 * True only for a non-null CMSupersedureNode; the watcher button uses this to decide whether
	 * to show its window.
	 */
	public boolean nodeSelected(AbstractCMNodeComponent selectednode) 
	{
		boolean result = false;
		if (selectednode != null && selectednode instanceof CMSupersedureNode) 
		{
			CMSupersedureNode temp = (CMSupersedureNode) selectednode;
			if (temp != null)
				result = true;
		}
		return result;
	}
	/**
	 * On close, clears the displayer's watcher and unselects the watcher toggle; every other frame
	 * event is ignored.
	 */
	class InternalFrameManager implements InternalFrameListener 
	{
		public InternalFrameManager() 
		{
		}

		public void internalFrameActivated(InternalFrameEvent internalframeevent) 
		{
		}

		public void internalFrameClosing(InternalFrameEvent internalframeevent) 
		{
		}

		public void internalFrameClosed(InternalFrameEvent internalframeevent) 
		{
			drawerGraph.listener.setWatcher(null);
			watcher.setSelected(false);
		}

		public void internalFrameDeactivated(
				InternalFrameEvent internalframeevent) 
	{
		}

		public void internalFrameDeiconified(
				InternalFrameEvent internalframeevent) 
		{
		}

		public void internalFrameIconified(
				InternalFrameEvent internalframeevent) 
		{
		}

		public void internalFrameOpened(InternalFrameEvent internalframeevent) 
		{
		}
	}

	/**
	 * One JLabel is reused for every cell. It is opaque so that the selection background set on
	 * each call is actually painted.
	 */
	class LayoutCellRenderer implements ListCellRenderer 
	{

		private JLabel renderer;
		private ImageIcon itemIcon;
		public LayoutCellRenderer() 
		{
			renderer = new JLabel();
			renderer.setOpaque(true);
			itemIcon = registry.getImageIcon("item.ICON");
		}

		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean cellHasFocus) 
		{
			if (value != null && value instanceof TCComponentItem) 
			{
				renderer.setText(value.toString());
				renderer.setIcon(itemIcon);
			}
			else 
			{
				renderer.setText("");
				renderer.setIcon(null);
			}
			renderer.setBackground(isSelected ? list.getSelectionBackground(): list.getBackground());
			renderer.setForeground(isSelected ? list.getSelectionForeground(): list.getForeground());
			return renderer;
		}
	}
	/**
	 * Cache value for one BOM edit in bomChangeToSupList, holding its add and cancel supersedure
	 * arrays exactly as CMSoaHelper returned them, nulls included.
	 */
	class CMSupersedureNodeInfo
	{
		TCComponentBOMSupersedure[] addSupList = null;
		TCComponentBOMSupersedure[] cancelSupList = null;
		CMSupersedureNodeInfo (TCComponentBOMSupersedure[] __addSupList, TCComponentBOMSupersedure[] __cancelSupList)
		{
			addSupList = __addSupList;
			cancelSupList = __cancelSupList;
		}
		public TCComponentBOMSupersedure[] getAddSupList()
		{
			return addSupList;
		}
		public TCComponentBOMSupersedure[] getCancelSupList()
		{
			return cancelSupList;
		}
		public void setAddSupList(TCComponentBOMSupersedure[] __addSupList)
		{
			addSupList = __addSupList;
		}
		public void setCancelSupList(TCComponentBOMSupersedure[] __cancelSupList)
		{
			cancelSupList = __cancelSupList;
		}
	}
}
