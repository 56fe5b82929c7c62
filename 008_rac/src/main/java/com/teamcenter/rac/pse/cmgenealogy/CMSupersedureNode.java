/*
 * Draws one node of a supersedure genealogy graph as a Swing component and handles clicks on it.
 * Item nodes are built from a BOM edit with position 0 (cancelled, top) or 1 (added, bottom), and
 * they may create central nodes for matching pure adds and cancels. Central nodes are built from a
 * supersedure or a change item revision, and they show the change with an icon, a tooltip and
 * watch-box text. Two static lists on CMGenealogyDisplayer are shared by every node. They keep
 * supersedures and pure edits from being drawn twice.
 */
package com.teamcenter.rac.pse.cmgenealogy;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aifrcp.SWTLegacyPopupListener;
import com.teamcenter.rac.aifrcp.SwingRCPSelectionHelper;
import com.teamcenter.rac.cm.CMSoaHelper;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMEdit;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMSupersedure;
import com.teamcenter.rac.kernel.TCComponentBOMView;
import com.teamcenter.rac.kernel.TCComponentBOMViewRevision;
import com.teamcenter.rac.kernel.TCComponentChangeItemRevision;
import com.teamcenter.rac.kernel.TCComponentEffectivity;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentReleaseStatus;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;

/**
 * 
 * This class represents the graphic component for a supersedure object,
 * that is a link line between two items. It is represented by a node on
 * the graph
 */
public class CMSupersedureNode extends AbstractCMNodeComponent implements ISelectionProvider,IAdaptable
{
	/**
	 * Most caught exceptions in this class are logged here with their class name as the message.
	 * The red-line checks post theirs in a message box instead.
	 */
	private static final Logger logger = Logger.getLogger(CMSupersedureNode.class);

	/**
	 * Mouse and motion listener attached to each node's label, so the node manager sees clicks and
	 * drags on the text. It is also handed to every node this node creates.
	 */
	private CMNodeManagerListener listener;

	/**
	 * Resource registry for this class. It supplies icons, tooltip strings, font settings and the
	 * red-line model options.
	 */
	private Registry registry;

	private TCSession session;

	/**
	 * Owning displayer. Its panel receives every node built here, and it supplies the pure adds,
	 * pure cancels, genealogy panel and layout mode.
	 */
	private CMGenealogyDisplayer displayer;

	/**
	 * Node kind codes passed to loadProperties. The first two also serve as the position argument
	 * of the item-node constructor: 0 for a cancelled (top) item and 1 for an added (bottom) item.
	 */
	public static final int ITEM_NODE = 0;

	public static final int SUPERSEDURE_NODE = 1;

	public static final int PURE_NODE = 2;

	/**
	 * Preference name whose value is the release status name that isDelivered looks for.
	 */
	public static final String CM_DELIVERED_ENGINE_STATUS = "CM_delivered_engine_status";

	/**
	 * Label of a central node showing the change item. Item nodes leave it null.
	 */
	public JLabel labelChangeRev = null;

	/**
	 * Label of an item node showing the item. It carries the expand icons, so the icon setters
	 * need it to be non-null.
	 */
	public JLabel labelBOMChange = null;

	/**
	 * Watch-box text built by loadProperties, with one "name = value" line per property.
	 */
	public String properties = null;

	/**
	 * Icons shown on labelBOMChange: expandable, expanded, and the one used in dontRepeatMode
	 * until a new structure is drawn.
	 */
	public ImageIcon expandeble;

	public ImageIcon expanded;

	public ImageIcon alreadyDisplayed;

	/**
	 * Set by checkExpandebleNodes when the item has supersedures in either direction.
	 * nodeDoubleClick ignores nodes where it is false.
	 */
	public boolean isExpandeble = false;

	/**
	 * Set by initializeChange when it picks the delivered icon.
	 */
	public boolean isDeliveredSupercedure = false;

	/**
	 * Set by initializeChange when it picks the quantity icon, that is when a top node and a
	 * bottom node share an item.
	 */
	public boolean isQuantitySupersedure = false;

	/**
	 * Quantity per item revision UID. It is created lazily by addQuantityValue, so isQuantityNode
	 * and getQuantityValue need that call to have happened first.
	 */
	private Map<Long, Double> quantityValuesTable;

	/**
	 * Supersedure behind this node. For item nodes it is the one the edit came from and may be
	 * null. For pure central nodes the constructor creates a new object.
	 */
	public TCComponentBOMSupersedure supersedure;

	/**
	 * BOM edit of an item node. Only the item-node constructor sets it, so getId, the top and
	 * bottom click handlers and the red-line checks read it only on item nodes.
	 */
	public TCComponentBOMEdit bomEdit;

	/**
	 * Type component looked up from the session in the constructors.
	 */
	public TCComponentType ct1;

	/**
	 * Item used by the red-line check. It is passed on to each structure that nodeDoubleClick
	 * adds.
	 */
	public TCComponentItem itemForRedLine;

	/**
	 * Change revision of the supersedure or pure change. The central click handler publishes it as
	 * the selection.
	 */
	public TCComponentChangeItemRevision changeRev;
	/**
	 * Registered as a mouse listener on the node itself. A mouse press makes it publish this
	 * node's selection to the registered listeners.
	 */
	private IC_SelectionHelper m_selectionHelper = new IC_SelectionHelper();
	/**
	 * Object published through getSelection and getAdapter. The single-click handlers set it, and
	 * it stays null until the first click.
	 */
	private Object selectedObject;

	/**
	 * 
	 * @param position
	 * @param bomItem
	 * @param supersedure
	 * @param displayer
	 * @param listener
	 * @param session
	 */
	public CMSupersedureNode(int position, TCComponentBOMEdit bomItem, TCComponentBOMSupersedure supersedure, CMGenealogyDisplayer displayer, CMNodeManagerListener listener, TCSession session)
	{
		// Item-node constructor. Only the branches for position 0 (initializeCancel) and position
		// 1 (initializeAdd) create labelBOMChange, and the listener lines below need that label,
		// so position must be 0 or 1.
		super(position, displayer);

		// A null supersedure marks this item as the first node of the graph.
		// createCentralForPureNode later passes that flag to the first pure central node it
		// creates.
		if (supersedure == null)
		{
			isFirst = true;
		}
		else
		{
			this.changeRev = CMSoaHelper.getInstance().getChange(supersedure);
		}

		this.supersedure = supersedure;
		this.listener = listener;
		this.displayer = displayer;
		this.session = session;
		this.bomEdit = bomItem;
		registry = Registry.getRegistry(this);
		try
		{
			// The edit's quantity string is normalised and parsed back, for example "-2.0" becomes
			// "-2" and then -2.0. Any failure, including the type lookup below, is only logged and
			// leaves quantityChangeValue at its inherited value.
			String realAdd = bomItem.getProperty("CMBomEditQty");

			String formatAdd = getFormattedDouble(realAdd);
			//We read how many times we add or cancel the item itemrevision (-1, -2, -3, 1 ,2 , 3...)
			this.quantityChangeValue = new Double(formatAdd);

			// we get the BOMSupersedure type
			ct1 = session.getTypeComponent("BOMSupersedure");
		}
		catch (Exception e)
		{
			logger.error(e.getClass().getName(), e);
		}

		// The signed edit quantity is copied into actualQtyChangeValue before quantityChangeValue
		// is reset to 1.0, so this copy must stay before the reset.
		this.actualQtyChangeValue = this.quantityChangeValue;
		//this is the quantity of the component in the BOMLINE container:
		quantityChangeValue = 1.0;

		// Only this constructor loads the expand icons, so only item nodes can show them.
		this.expandeble = registry.getImageIcon("bomexpandeble.ICON");
		this.expanded = registry.getImageIcon("bomexpanded.ICON");
		this.alreadyDisplayed = registry.getImageIcon("alreadyDisplayed.ICON");
		// If reading the item fails, the label text stays null and the node is drawn without text.
		String nodeLabel = null;
		try
		{
			nodeLabel = bomItem.getItem().toString();
		}
		catch (TCException ex)
		{
			logger.error(ex.getClass().getName(), ex);
		}
		if (position == 0)
		{
			initializeCancel(nodeLabel);
		}
		else if (position == 1)
		{
			initializeAdd(nodeLabel);
		}
		labelBOMChange.addMouseListener(SWTLegacyPopupListener.getInstance());
		labelBOMChange.addMouseListener(listener);
		labelBOMChange.addMouseMotionListener(listener);
		this.addMouseListener(m_selectionHelper);
		// Runs last, so that bomEdit, the label and its listeners exist before pure central nodes
		// are attached to this node.
		createCentralForPureNode();

	}

	/**
	 * Constructor for top or bottom supersedures
	 * 
	 * @param supersedure
	 *            An top or bottom supersedure object
	 * @param node
	 *            the central EC node
	 * @param isBottom
	 *            boolean value to know if we have to create a bottom node (
	 *            <code>isBottom == true</code> ), or a top node (
	 *            <code>isBottom == false</code> ).
	 * @param displayer
	 *            the displayer
	 * @param listener
	 *            the listener
	 * @param session
	 *            the session
	 * @param itemForRedLine
	 *            the item for red lines
	 */
	public CMSupersedureNode(TCComponentBOMSupersedure supersedure, AbstractCMNodeComponent node, boolean isBottom, CMGenealogyDisplayer displayer, CMNodeManagerListener listener,
			TCSession session, TCComponentItem itemForRedLine)
	{
		// Central-node constructor for a supersedure attached to an existing node. The node and
		// isBottom go to the superclass, and the red-line check below reads the top and bottom
		// lists it holds.
		super(supersedure, node, isBottom, displayer, listener, session);

		this.supersedure = supersedure;//the BOMSupersedure object - the link between two Items
		this.displayer = displayer;
		this.listener = listener;
		registry = Registry.getRegistry(this);
		this.session = session;
		this.itemForRedLine = itemForRedLine;
		try
		{
			// we get the BOMSupersedure type
			ct1 = session.getTypeComponent("BOMSupersedure");
		}
		catch (TCException tce)
		{
			logger.error(tce.getClass().getName(), tce);
		}

		String nodeLabel = null;

		try
		{
			// The change item's display string becomes the label text. If the change or its item
			// cannot be read, a plain label with whatever text was obtained is added, so the
			// listener lines below still have a label.
			changeRev = CMSoaHelper.getInstance().getChange(supersedure);
			nodeLabel = changeRev.getItem().toString();
			initializeChange(nodeLabel, false);
		}
		catch (Exception e)
		{
			logger.error(e.getClass().getName(), e);
			if (labelChangeRev == null)
			{
				labelChangeRev = new JLabel(nodeLabel);
				add(BorderLayout.CENTER, labelChangeRev);
			}
		}

		labelChangeRev.addMouseListener(SWTLegacyPopupListener.getInstance());
		labelChangeRev.addMouseListener(listener);
		labelChangeRev.addMouseMotionListener(listener);
		this.addMouseListener(m_selectionHelper);

		// Checking if top item is redline
		this.redLinesCheck(itemForRedLine);

		// The central node adds itself to the displayer panel here. Item nodes built by the
		// position constructor are added by their callers instead.
		displayer.panel.add(this);
	}

	/**
	 * Constructor for central pure nodes
	 * 
	 * @param changeItemRev
	 *            A pure EC object
	 * @param parentNode
	 *            The bottom node from which we are adding the central node
	 * @param displayer
	 *            the displayer
	 * @param listener
	 *            the listener
	 * @param session
	 *            the session
	 * @param position
	 *            the pure position of the central node
	 * @param quantityChange
	 *            the quantity change
	 */
	public CMSupersedureNode(TCComponentChangeItemRevision changeItemRev, AbstractCMNodeComponent parentNode, CMGenealogyDisplayer displayer, CMNodeManagerListener listener, TCSession session,
			int position, double quantityChange)
	{
		// Pure central-node constructor. createCentralForPureNode passes position 0 for a pure add
		// and 1 for a pure cancel, which selects the added or cancelled icon and label colour in
		// initializeChange.
		super(changeItemRev, parentNode, displayer, listener, session, position, quantityChange);

		this.displayer = displayer;
		//The supersedure segment object:
		this.supersedure = new TCComponentBOMSupersedure(true);

		this.listener = listener;
		registry = Registry.getRegistry(this);
		this.session = session;

		String nodeLabel = null;

		try
		{
			this.changeRev = changeItemRev;
			nodeLabel = this.changeRev.getItem().toString();
			// Passing true makes initializeChange read the watch-box text from the pure edit whose
			// change item matches this label.
			initializeChange(nodeLabel, true);
		}
		catch (TCException tce)
		{
			logger.error(tce.getClass().getName(), tce);
			if (labelChangeRev == null)
			{
				labelChangeRev = new JLabel(nodeLabel);
				add(BorderLayout.CENTER, labelChangeRev);
			}
		}

		labelChangeRev.addMouseListener(SWTLegacyPopupListener.getInstance());
		labelChangeRev.addMouseListener(listener);
		labelChangeRev.addMouseMotionListener(listener);
		this.addMouseListener(m_selectionHelper);
		displayer.panel.add(this);

		// The new supersedure object is recorded in the shared displayed list. nodeDoubleClick
		// removes entries from that list when their structures are collapsed.
		CMGenealogyDisplayer.displayedSupercedures.add(supersedure);
	}

	/**
	 * 
	 * Constructor used when another structure is added to an EC node.
	 * 
	 * @param supersedure
	 *            The supersedure object.
	 * @param ecNode
	 *            The central EC node
	 * @param isBottom
	 *            boolean value to know if we have to create a bottom node (
	 *            <code>isBottom == true</code> ), or a top node (
	 *            <code>isBottom == false</code> ).
	 * @param displayer
	 *            The displayer.
	 * @param listener
	 *            The listener.
	 * @param session
	 *            The session
	 * @param itemForRedLine
	 *            the item for red lines.
	 */
	public CMSupersedureNode(TCComponentBOMSupersedure supersedure, CMSupersedureNode ecNode, boolean isBottom, CMGenealogyDisplayer displayer, CMNodeManagerListener listener,
			TCSession session, TCComponentItem itemForRedLine)
	{
		// Chosen by overload resolution when the attached node is statically a CMSupersedureNode,
		// as in addAnotherStructure and addAnotherBOMStructure. It labels the node like the
		// constructor above and then runs cmRedLinesCheck.
		super(supersedure, ecNode, isBottom, displayer, listener, session);

		this.supersedure = supersedure;
		this.displayer = displayer;
		this.listener = listener;
		registry = Registry.getRegistry(this);
		this.session = session;
		this.itemForRedLine = itemForRedLine;
		try
		{
			ct1 = this.session.getTypeComponent("Supercedure");
		}
		catch (TCException tce)
		{
			logger.error(tce.getClass().getName(), tce);
		}

		String nodeLabel = null;

		try
		{
			// Same labelling and fallback label as the other supersedure constructor.
			changeRev = CMSoaHelper.getInstance().getChange(supersedure);
			nodeLabel = changeRev.getItem().toString();
			initializeChange(nodeLabel, false);
		}
		catch (Exception e)
		{
			logger.error(e.getClass().getName(), e);
			if (labelChangeRev == null)
			{
				labelChangeRev = new JLabel(nodeLabel);
				add(BorderLayout.CENTER, labelChangeRev);
			}
		}

		labelChangeRev.addMouseListener(SWTLegacyPopupListener.getInstance());
		labelChangeRev.addMouseListener(this.listener);
		labelChangeRev.addMouseMotionListener(this.listener);
		this.addMouseListener(m_selectionHelper);

		cmRedLinesCheck(itemForRedLine);
		// Like the other central constructors, it adds itself to the displayer panel. The caller
		// then positions it.
		this.displayer.panel.add(this);
	}

	public TCSession getTCSession()
	{
		return this.session;
	}

	/**
	 * Creates a list of EngChangeQuantity objects from the
	 * BOMEditComponent list, in order to create pure adds and pure cancels
	 * nodes.
	 * */
	private EngChangeQuantity[] getECPureComponent(List ecPureComponent, TCComponentBOMEdit bomEditParent) throws TCException
	{
		// Returns null for a null list and an empty array when nothing matches.
		// createCentralForPureNode treats both the same way.
		if (ecPureComponent == null)
		{
			return null;
		}

		List ecList = new ArrayList();
		for (int i = 0; i < ecPureComponent.size(); i++)
		{
			TCComponentBOMEdit bomEditBOM = (TCComponentBOMEdit) ecPureComponent.get(i);
			// Edits already in the shared pureAddCancelDisplayed list already have a central node,
			// possibly built for another item node, so they are skipped. This keeps each pure edit
			// drawn once.
			if (CMGenealogyDisplayer.pureAddCancelDisplayed.contains(bomEditBOM))
			{
				continue;
			}
			// An edit matches when its item prints the same as this node's item. For example, an
			// item node for item X collects every pure edit of X not yet drawn.
			if (bomEditParent.getItem().toString().equals(bomEditBOM.getItem().toString()))
			{
				this.quantityChangeValue = 1.0;//PureEc for a BOMSupersedure must not have modified quantity (actually it has always 1)
				// The edit is recorded before its node is built, so a second item node for the
				// same item finds nothing left to add.
				CMGenealogyDisplayer.pureAddCancelDisplayed.add(bomEditBOM);
				EngChangeQuantity ecQuantity = new EngChangeQuantity(bomEditBOM.getChangeItemRev(), this.quantityChangeValue, bomEditBOM);
				ecList.add(ecQuantity);
			}
		}
		EngChangeQuantity ec[] = (EngChangeQuantity[]) ecList.toArray(new EngChangeQuantity[ecList.size()]);

		return ec;
	}

	public void createCentralForPureNode()
	{
		EngChangeQuantity pureEcAdds[] = null;
		EngChangeQuantity pureEcCancels[] = null;
		try
		{
			// A failure reading either list is logged, and any list not yet read stays null, so no
			// node is built from it.
			pureEcAdds = getECPureComponent(displayer.getPureAdds(), this.bomEdit);
			pureEcCancels = getECPureComponent(displayer.getPureCancels(), this.bomEdit);
		}
		catch (TCException e)
		{
			logger.error(e.getClass().getName(), e);
		}

		if (pureEcAdds != null && pureEcAdds.length > 0)
		{
			for (EngChangeQuantity ec1 : pureEcAdds)
			{
				if (ec1 != null)
				{
					// The pure node constructor is given a quantity of 1.0. The edit's own signed
					// quantity is then read into actualQtyChangeValue, so "-1.0" gives -1.0.
					CMSupersedureNode ecNode = new CMSupersedureNode(ec1.ec, this, displayer, listener, session, 0, ec1.quantityChange);
					try
					{
						String realAdd = ec1.bc.getProperty("CMBomEditQty");

						String formatAdd = getFormattedDouble(realAdd);
						ecNode.actualQtyChangeValue = new Double(formatAdd);
					}
					catch (Exception e)
					{
						logger.error(e.getClass().getName(), e);
					}
					// The first-node flag moves from this item node to its first pure node and is
					// cleared here, so only one node carries it.
					if (this.isFirst)
					{
						ecNode.isFirst = true;
						this.isFirst = false;
					}
					displayer.panel.add(ecNode);
				}
			}
		}
		if (pureEcCancels != null && pureEcCancels.length > 0)
		{
			for (EngChangeQuantity ec1 : pureEcCancels)
			{
				if (ec1 != null)
				{
					// Same steps as for the adds, with position 1 so the node is drawn as a
					// cancel.
					CMSupersedureNode ecNode = new CMSupersedureNode(ec1.ec, this, displayer, listener, session, 1, ec1.quantityChange);
					try
					{
						String realAdd = ec1.bc.getProperty("CMBomEditQty");

						String formatAdd = getFormattedDouble(realAdd);
						ecNode.actualQtyChangeValue = new Double(formatAdd);
					}
					catch (Exception e)
					{
						logger.error(e.getClass().getName(), e);
					}
					if (this.isFirst)
					{
						ecNode.isFirst = true;
						this.isFirst = false;
					}
					displayer.panel.add(ecNode);
				}
			}
		}
	}

	/***********************************************************************************
	 * @param tcr
	 *            The supersedure object from which we are adding this item
	 * @param displayer
	 *            the displayer
	 * @param listener
	 *            the listener
	 * @param session
	 *            the session
	 * @return the array of top nodes in the graph, or
	 *         <code>null</code> if no supersedure is given
	 */
	@Override
	public AbstractCMNodeComponent[] retrieveTopComponents(TCComponent tcr, AbstractCMGraphDisplayer displayer, CMNodeManagerListener listener, TCSession session)
	{
		// Builds one top item node per BOM cancel of the supersedure, using ITEM_NODE (0) as the
		// position so each goes through initializeCancel. A failed read leaves the array empty and
		// returns an empty node array. Only a null supersedure gives null.
		TCComponentBOMSupersedure supersedure = (TCComponentBOMSupersedure) tcr;
		if (supersedure == null)
		{
			return null;
		}
		TCComponentBOMEdit topBomLines[] = new TCComponentBOMEdit[0];
		try
		{
			topBomLines = supersedure.getBomCancels();
		}
		catch (TCException e)
		{
			logger.error(e.getClass().getName(), e);
		}
		AbstractCMNodeComponent nodes[] = new AbstractCMNodeComponent[topBomLines.length];
		CMSupersedureNode tempNode = null;
		for (int i = 0; i < topBomLines.length; i++)
		{
			tempNode = new CMSupersedureNode(ITEM_NODE, topBomLines[i], supersedure, (CMGenealogyDisplayer) displayer, listener, session);
			nodes[i] = tempNode;
			// Each node has already built its own pure central nodes in its constructor before it
			// is added here.
			displayer.panel.add(tempNode);
		}
		return nodes;
	}

	/**
	 * 
	 * @param tcr
	 *            The supersedure object from which we are adding this item
	 * @param displayer
	 *            the displayer
	 * @param listener
	 *            the listener
	 * @param session
	 *            the session
	 * @return the array of bottom nodes in the graph, or
	 *         <code>null</code> if no supersedure is given
	 */
	@Override
	public AbstractCMNodeComponent[] retrieveBottomComponents(TCComponent tcr, AbstractCMGraphDisplayer displayer, CMNodeManagerListener listener, TCSession session)
	{
		// Bottom counterpart: builds one node per BOM add, using SUPERSEDURE_NODE (1) as the
		// position so each goes through initializeAdd.
		TCComponentBOMSupersedure supersedure = (TCComponentBOMSupersedure) tcr;
		if (supersedure == null)
		{
			return null;
		}
		TCComponentBOMEdit bottomBomLines[] = new TCComponentBOMEdit[0];
		try
		{
			bottomBomLines = supersedure.getBomAdds();
		}
		catch (TCException e)
		{
			logger.error(e.getClass().getName(), e);
		}
		AbstractCMNodeComponent nodes[] = new AbstractCMNodeComponent[bottomBomLines.length];
		CMSupersedureNode tempNode = null;
		for (int i = 0; i < bottomBomLines.length; i++)
		{
			tempNode = new CMSupersedureNode(SUPERSEDURE_NODE, bottomBomLines[i], supersedure, (CMGenealogyDisplayer) displayer, listener, session);
			nodes[i] = tempNode;
			displayer.panel.add(tempNode);
		}
		return nodes;
	}

	/**
	 * Method that gets the Id of the node (that depends on its position on the
	 * diagram. A top node and a bottom node have an id based on the item,
	 * while a central node has no id
	 * 
	 * @return the id of the node
	 */
	@Override
	public String getId()
	{
		// Central nodes return null because only top and bottom nodes have a bomEdit.
		// isECofQuantitySup compares these ids across the top and bottom lists.
		String id = null;
		try
		{
			if (isTop || isBottom)
			{
				id = bomEdit.getItem().toString(); // Gets item number of the
				// item revision
			}
		}
		catch (TCException e)
		{
			logger.error(e.getClass().getName(), e);
		}
		return id;
	}

	@Override
	public void changeStatus(int newStatus)
	{
		// 0 collapses, 1 expands and 2 toggles the current state, always setting the icon before
		// the flag. Any other value throws IllegalArgumentException. The icon setters use
		// labelBOMChange, so this applies only to item nodes.
		switch (newStatus)
		{
		case 0:
			setIconNotExpanded();
			this.isExpanded = false;
			break;
		case 1:
			setIconExpanded();
			this.isExpanded = true;
			break;
		case 2:
			if (this.isExpanded)
			{
				setIconNotExpanded();
				this.isExpanded = false;
			}
			else
			{
				setIconExpanded();
				this.isExpanded = true;
			}
			break;
		default:
			throw new IllegalArgumentException("Invalid value for status!");
		}

	}

	@Override
	public boolean centralNodeSingleClick(AbstractCMNodeComponent cmNode, MouseEvent e)
	{
		// Each click toggles the selection, and the change revision is published even when the
		// click deselects. Returns true when this node ends up selected.
		this.isSelected = !this.isSelected;
		selectedObject = changeRev;
		if (this.isSelected)
		{
			labelChangeRev.setForeground(Color.green);
			// On select, cmNode, the other node passed in, gets its unselected look back according
			// to its kind, and its flag is cleared. A top node gets a white background, a bottom
			// node also gets black text, and a central node gets its add, cancel or plain colour.
			if (cmNode != null && cmNode.isTop)
			{
				((CMSupersedureNode) cmNode).setBackground(Color.white);
				cmNode.isSelected = false;
			}
			else if (cmNode != null && cmNode.isBottom)
			{
				((CMSupersedureNode) cmNode).setBackground(Color.white);
				((CMSupersedureNode) cmNode).labelBOMChange.setForeground(Color.black);
				cmNode.isSelected = false;
			}
			else if (cmNode != null && cmNode.isCentral)
			{
				// Same colour choice as initializeChange: position 0 is the add colour, 1 is the
				// cancel colour, and anything else is black.
				if (((CMSupersedureNode) cmNode).centralPurePosition == 0)
				{
					((CMSupersedureNode) cmNode).labelChangeRev.setForeground(CMGenealogyDisplayer.colorAdd);
				}
				else if (((CMSupersedureNode) cmNode).centralPurePosition == 1)
				{
					((CMSupersedureNode) cmNode).labelChangeRev.setForeground(CMGenealogyDisplayer.colorCancel);
				}
				else
				{
					((CMSupersedureNode) cmNode).labelChangeRev.setForeground(Color.black);
				}
				cmNode.isSelected = false;
			}
			return true;
		}
		// On deselect only this node's label colour is restored. The other node is left untouched.
		if (centralPurePosition == 0)
		{
			labelChangeRev.setForeground(CMGenealogyDisplayer.colorAdd);
		}
		else if (centralPurePosition == 1)
		{
			labelChangeRev.setForeground(CMGenealogyDisplayer.colorCancel);
		}
		else
		{
			labelChangeRev.setForeground(Color.black);
		}

		return false;
	}

	@Override
	public boolean topNodeSingleClick(AbstractCMNodeComponent cmNode, MouseEvent e)
	{
		// Same toggle as the central handler, but the item is published and a selected node gets a
		// red background. The other node is reset the same way.
		this.isSelected = !this.isSelected;
		try
		{
			// If the item cannot be read, selectedObject keeps whatever the previous click stored.
			selectedObject=bomEdit.getItem();
		}
		catch (TCException e1)
		{				
			logger.error(e1.getClass().getName(), e1);
		}
		if (this.isSelected)
		{
			this.setBackground(Color.red);
			if (cmNode != null && cmNode.isTop)
			{
				((CMSupersedureNode) cmNode).setBackground(Color.white);
				cmNode.isSelected = false;
			}
			else if (cmNode != null && cmNode.isBottom)
			{
				((CMSupersedureNode) cmNode).setBackground(Color.white);
				((CMSupersedureNode) cmNode).labelBOMChange.setForeground(Color.black);
				cmNode.isSelected = false;
			}
			else if (cmNode != null && cmNode.isCentral)
			{
				CMSupersedureNode central = (CMSupersedureNode) cmNode;
				central.labelChangeRev.setForeground(central.centralPurePosition == 0 ? CMGenealogyDisplayer.colorAdd
						: central.centralPurePosition == 1 ? CMGenealogyDisplayer.colorCancel : Color.black);
				cmNode.isSelected = false;
			}
			
			return true;
		}
		else
		{
			this.setBackground(Color.white);
			return false;
		}
	}

	public static String getFormattedDouble(String d)
	{
		// Prints the parsed value with the default locale's number format, without grouping and
		// with at most three decimals. In an English-style locale "12345.67891" gives "12345.679"
		// and "2.0" gives "2". A null or unparseable string throws from parseDouble.
		double aDblNb = Double.parseDouble(d);
		NumberFormat formatter = NumberFormat.getNumberInstance();
		formatter.setGroupingUsed(false); // don't want any separators
		formatter.setMaximumFractionDigits(3); // three digits after the decimal
		// point.
		return formatter.format(aDblNb);
	}

	@Override
	public boolean bottomNodeSingleClick(AbstractCMNodeComponent cmNode, MouseEvent e)
	{
		// Bottom variant of the top handler. Besides the red background, the label text turns
		// white when selected, and both are undone on deselect.
		this.isSelected = !this.isSelected;
		try
		{
			selectedObject=bomEdit.getItem();
		}
		catch (TCException e1)
		{				
			logger.error(e1.getClass().getName(), e1);
		}
		if (this.isSelected)
		{
			this.setBackground(Color.red);
			labelBOMChange.setForeground(Color.white);
			if (cmNode != null && cmNode.isTop)
			{
				((CMSupersedureNode) cmNode).setBackground(Color.white);
				cmNode.isSelected = false;
			}
			else if (cmNode != null && cmNode.isBottom)
			{
				((CMSupersedureNode) cmNode).setBackground(Color.white);
				((CMSupersedureNode) cmNode).labelBOMChange.setForeground(Color.black);
				cmNode.isSelected = false;
			}
			else if (cmNode != null && cmNode.isCentral)
			{
				CMSupersedureNode central = (CMSupersedureNode) cmNode;
				central.labelChangeRev.setForeground(central.centralPurePosition == 0 ? CMGenealogyDisplayer.colorAdd
						: central.centralPurePosition == 1 ? CMGenealogyDisplayer.colorCancel : Color.black);
				cmNode.isSelected = false;
			}
			
			return true;
		}
		else
		{
			this.setBackground(Color.white);
			labelBOMChange.setForeground(Color.black);
			return false;
		}
	}

	/**
	 * Only nodes marked expandable react. An expanded node collapses, and the supersedures of the
	 * removed nodes leave the shared list, so a later expansion can draw them again. A collapsed
	 * node fetches its edit's supersedures in both directions and attaches each as a new
	 * structure. With shift held, pure central nodes are added as well.
	 */
	@Override
	public void nodeDoubleClick(boolean isShiftKeyPressed)
	{
		//First case, the node is expanded: its secondary structures are removed
		if (this.isExpandeble && this.isExpanded)
		{
			this.setIconNotExpanded();
			List removedList = removeSecondaryStructures(new ArrayList());
			if (removedList != null && removedList.size() > 0)
			{
				for (int i = 0; i < removedList.size(); i++)
				{
					TCComponentBOMSupersedure removedSup = ((CMSupersedureNode) removedList.get(i)).supersedure;
					CMGenealogyDisplayer.displayedSupercedures.remove(removedSup);
				}
			}
			this.isExpanded = false;
			displayer.updateDisplay();
		}
		else if (this.isExpandeble && !this.isExpanded)
		{
			boolean hasAddedNewStructure = false;
			// In dontRepeatMode the node first shows the already-displayed icon. It switches to
			// the expanded icon at the end only if a supersedure not yet on screen was added.
			if (CMGenealogyPanel.dontRepeatMode)
			{
				setIconAlreadyDisplayed();
			}
			else
			{
				setIconExpanded();
			}
			this.isExpanded = true;
			// Displaying the associates pure component if active
			if (isShiftKeyPressed)
			{
				createCentralForPureNode();
			}

			//Case of Top Node:

			if (this.isTop)
			{
				TCComponentBOMSupersedure addedSupers[] = null;
				// A top node adds the results of getSups(..., true) as top structures (bottom
				// false) and the results of getSups(..., false) as bottom structures.
				addedSupers = displayer.getGenealogyPanel().getSups(this.bomEdit, true);

				TCComponentBOMSupersedure addedSupers2[] = null;
				addedSupers2 = displayer.getGenealogyPanel().getSups(this.bomEdit, false);
				//Adding the supersheduers relative to the same item on top of the node

				if ((addedSupers != null) && (addedSupers.length > 0))
				{
					for (TCComponentBOMSupersedure addedSuper : addedSupers)
					{
						// Outside dontRepeatMode each supersedure is added without consulting or
						// updating the shared displayed list.
						if (!CMGenealogyPanel.dontRepeatMode)
						{
							this.addAnotherStructure(this, addedSuper, false, this.itemForRedLine);
						}
						else
						{
							// In dontRepeatMode a supersedure already in the shared list is
							// skipped. A new one is added and then recorded, so later expansions
							// skip it.
							if (notAlreadyDisplayed(addedSuper))
							{
								this.addAnotherStructure(this, addedSuper, false, this.itemForRedLine);
								hasAddedNewStructure = true;
								CMGenealogyDisplayer.displayedSupercedures.add(addedSuper);
							}
						}
					}
				}

				if ((addedSupers2 != null) && (addedSupers2.length > 0))
				{
					for (TCComponentBOMSupersedure addedSuper : addedSupers2)
					{
						if (!CMGenealogyPanel.dontRepeatMode)
						{
							this.addAnotherStructure(this, addedSuper, true, this.itemForRedLine);
						}
						else
						{
							if (notAlreadyDisplayed(addedSuper))
							{
								this.addAnotherStructure(this, addedSuper, true, this.itemForRedLine);
								hasAddedNewStructure = true;
								CMGenealogyDisplayer.displayedSupercedures.add(addedSuper);
							}
						}
					}
				}
			}

			//Case of bottom Node double expansion:
			else if (this.isBottom)
			{
				// A bottom node uses the opposite mapping: getSups(..., true) results become
				// bottom structures and getSups(..., false) results become top structures.
				TCComponentBOMSupersedure addedSuper[] = null;
				addedSuper = displayer.getGenealogyPanel().getSups(this.bomEdit, true);
				TCComponentBOMSupersedure addedSuper2[] = null;
				addedSuper2 = displayer.getGenealogyPanel().getSups(this.bomEdit, false);

				if ((addedSuper != null) && (addedSuper.length > 0))
				{
					for (TCComponentBOMSupersedure addedSuper1 : addedSuper)
					{
						if (!CMGenealogyPanel.dontRepeatMode)
						{
							this.addAnotherStructure(this, addedSuper1, true, this.itemForRedLine);
						}
						else
						{
							if (notAlreadyDisplayed(addedSuper1))
							{
								this.addAnotherStructure(this, addedSuper1, true, this.itemForRedLine);
								hasAddedNewStructure = true;
								CMGenealogyDisplayer.displayedSupercedures.add(addedSuper1);
							}
						}
					}
				}

				if ((addedSuper2 != null) && (addedSuper2.length > 0))
				{
					for (TCComponentBOMSupersedure addedSuper3 : addedSuper2)
					{
						if (!CMGenealogyPanel.dontRepeatMode)
						{
							this.addAnotherStructure(this, addedSuper3, false, this.itemForRedLine);
						}
						else
						{
							if (notAlreadyDisplayed(addedSuper3))
							{
								this.addAnotherStructure(this, addedSuper3, false, this.itemForRedLine);
								hasAddedNewStructure = true;
								CMGenealogyDisplayer.displayedSupercedures.add(addedSuper3);
							}
						}
					}
				}
			}

			// Reached only in dontRepeatMode when something new was drawn. Otherwise the
			// already-displayed icon stays.
			if (CMGenealogyPanel.dontRepeatMode && hasAddedNewStructure)
			{
				setIconExpanded();
			}
		}
	}

	@Override
	public void addAnotherStructure(CMSupersedureNode centralNode, TCComponentBOMSupersedure supersedure, boolean bottom, TCComponentItem redLineItem)
	{
		// centralNode is typed CMSupersedureNode, so this resolves to the constructor taking a
		// CMSupersedureNode, which runs cmRedLinesCheck and adds the node to the panel.
		// checkExpandebleNodes then marks the new node's item nodes that have further
		// supersedures.
		CMSupersedureNode newNode = new CMSupersedureNode(supersedure, centralNode, bottom, displayer, listener, session, redLineItem);
		newNode.checkExpandebleNodes(null);
		// With manual layout the new node is placed against the area occupied by the central
		// node's own central node, and then all panel components are shifted into positive
		// coordinates. With automatic layout, or with no central node, the displayer is simply
		// redrawn.
		if (centralNode != null && !displayer.getAutomaticLayout())
		{
			CMLayoutDisposer.setInitialPosition(centralNode, newNode, centralNode.getCentralNode().getOccupiedArea());

			// Display should be updated only after shifting nodes
			CMLayoutDisposer.shiftOnPositiveDisplay(displayer.panel.getComponents());
		}
		else
		{
			displayer.updateDisplay();
		}
	}

	/**
	 * Method that initializes a central node: center - EC
	 * 
	 * @param itemId
	 * @param hasPureSupersedure
	 */
	private void initializeChange(String itemId, boolean hasPureSupersedure) throws TCException
	{
		// Builds a central node's label, icon, tooltip and watch-box text. The label must be
		// assigned before loadProperties(PURE_NODE) runs, because that method reads the label
		// text.
		setBackground(Color.yellow);
		boolean isTransfer = false;

		// next, set name of the node.
		String stringForTip = "";
		TCComponentBOMViewRevision bvrRev = null;

		// next, sets image for the node
		ImageIcon supersederIcon = null;
		// A null or virtual supersedure is never treated as a transfer.
		if (supersedure == null || supersedure.isVirtual())
		{
			isTransfer = false;
		}
		else
		{
			isTransfer = supersedure.isTransfer();
		}
		// The icon is the first that applies: transfer, delivered, pure add, pure cancel, quantity
		// change, then the plain change icon. isDelivered returns false for a null supersedure, so
		// the isVirtual call after it is never reached with null.
		if (isTransfer)
		{
			supersederIcon = registry.getImageIcon("transfer.ICON");
		}
		else if (isDelivered() && !supersedure.isVirtual())// only
		// display the
		// color and
		// icon when
		// the supersedure
		// is not a
		// virtual pure
		// supersedure.
		{
			supersederIcon = registry.getImageIcon("deliveredengine.ICON");
			isDeliveredSupercedure = true;
		}
		else if (this.centralPurePosition == 0)
		{
			supersederIcon = registry.getImageIcon("added.ICON");
		}
		else if (this.centralPurePosition == 1)
		{
			supersederIcon = registry.getImageIcon("cancelled.ICON");
		}
		else if (isECofQuantitySup())
		{
			supersederIcon = registry.getImageIcon("quantity.ICON");
			isQuantitySupersedure = true;
		}
		else
		{
			supersederIcon = registry.getImageIcon("changeNoticeRev.ICON");
		}

		// A real supersedure supplies its own affected BOM view revision. A virtual one takes it
		// from the pure edit found by this label text.
		if (supersedure != null && !supersedure.isVirtual())
		{
			bvrRev = supersedure.getAffectedBvr();
		}
		else if (supersedure != null && supersedure.isVirtual())
		{
			bvrRev = getAssociatedPureComponent(itemId).getAffectedBvr();
		}

		if (bvrRev != null)
		{
			// The tooltip starts with the yesbvr text, the view revision and "  ,  ", or with the
			// nobvr text when there is no revision. The effectivity or noeffectivity text follows.
			stringForTip = new StringBuilder().append(registry.getString("yesbvr.TIP")).append(bvrRev.toString()).append("  ,  ").toString();//$NON-NLS-1$ //$NON-NLS-2$
		}
		else
		{
			stringForTip = new StringBuilder().append(registry.getString("nobvr.TIP")).append("    ").toString();//$NON-NLS-1$ //$NON-NLS-2$

		}

		String bvrEffectStr = null;
		if (bvrRev != null)
		{
			bvrEffectStr = getAffBvrEffectivity(bvrRev);
		}

		if (bvrEffectStr != null)
		{
			stringForTip = new StringBuilder().append(stringForTip).append(registry.getString("effectivity.TIP")).append(bvrEffectStr).toString();//$NON-NLS-1$ //$NON-NLS-2$
		}
		else
		{
			stringForTip = new StringBuilder().append(stringForTip).append(registry.getString("noeffectivity.TIP")).toString();//$NON-NLS-1$ //$NON-NLS-2$
		}

		labelChangeRev = new JLabel(itemId, supersederIcon, SwingConstants.LEFT);

		// validateFont may return null, in which case the label keeps its default font.
		Font font = Utilities.validateFont(registry.getString("DisplayNodeFont.NAME", "Times New Roman"), Font.PLAIN, registry.getInt("DisplayNodeFont.SIZE", 10), itemId);
		if (font != null)
		{
			labelChangeRev.setFont(font);
		}

		// Pure adds and pure cancels take the displayer's add and cancel colours. The click
		// handlers restore these same colours when a node is deselected.
		if (this.centralPurePosition == 0)
		{
			labelChangeRev.setForeground(CMGenealogyDisplayer.colorAdd);
		}
		else if (this.centralPurePosition == 1)
		{
			labelChangeRev.setForeground(CMGenealogyDisplayer.colorCancel);
		}
		else
		{
			labelChangeRev.setForeground(Color.black);
		}
		labelChangeRev.setToolTipText(stringForTip);

		// Pure nodes read the watch box from their matching pure edit, and other central nodes
		// read it from the supersedure.
		if (hasPureSupersedure == true)
		{
			this.properties = loadProperties(PURE_NODE);
		}
		else
		{
			this.properties = loadProperties(SUPERSEDURE_NODE);
		}
		add(BorderLayout.CENTER, labelChangeRev);
	}

	public boolean isECofQuantitySup()
	{
		// True when some top node and some bottom node have equal ids, that is the change cancels
		// and adds the same item. For example, top ids [A, B] and bottom ids [B] give true at the
		// second top node. The loops stop at the first match, and empty lists give false.
		boolean isQuantityChange = false;
		for (int i = 0; i < this.listTop.length && !isQuantityChange; i++)
		{
			CMSupersedureNode topNode = (CMSupersedureNode) this.listTop[i];
			for (int j = 0; j < this.listBottom.length && !isQuantityChange; j++)
			{
				CMSupersedureNode bottomNode = (CMSupersedureNode) this.listBottom[j];
				if (topNode.getId().equals(bottomNode.getId()))
				{
					isQuantityChange = true;
				}
			}
		}

		return isQuantityChange;
	}

	private String getAffBvrEffectivity(TCComponentBOMViewRevision bvrRevision)
	{
		// Walks from the view revision to its BOM view and the view's parent item. Among that
		// item's released revisions it takes the first whose structure revisions include one with
		// the same display string, and returns that revision's effectivity. With no item, no
		// released revision or no match, getIREffectivity receives null and the result is null.
		TCComponent BOMView = null;
		TCComponentItemRevision irRevision = null;
		String bvrString = "";
		TCComponent item = null;
		try
		{
			// The display string is captured first because revisions are matched by string, not by
			// object identity.
			bvrString = bvrRevision.toString();
			if (bvrRevision != null && bvrRevision != null)
			{
				TCProperty bomViewProp = bvrRevision.getTCProperty("bom_view");
				if (bomViewProp != null)
				{
					BOMView = bomViewProp.getReferenceValue();
				}
			}
		}
		catch (TCException tce)
		{
			logger.error(tce.getClass().getName(), tce);
		}

		TCComponentItemRevision itemRevisions[] = null;
		try
		{
			if (BOMView != null)
			{
				TCProperty item_prop = ((TCComponentBOMView) BOMView).getTCProperty("parent_item");

				if (item_prop != null)
				{
					item = item_prop.getReferenceValue();
				}

				if (item != null && item instanceof TCComponentItem)
				{
					itemRevisions = ((TCComponentItem) item).getReleasedItemRevisions();
				}
			}

			for (TCComponentItemRevision itemRevision : itemRevisions)
			{
				TCComponent components[] = new TCComponent[0];
				try
				{
					components = itemRevision.getTCProperty("structure_revisions").getReferenceValueArray();
				}
				catch (TCException e)
				{
					logger.error(e.getClass().getName(), e);
				}

				for (TCComponent component : components)
				{
					if (bvrRevision != null && component instanceof TCComponentBOMViewRevision)
					{
						if (((TCComponentBOMViewRevision) component).toString().equals(bvrString))
						{
							irRevision = itemRevision;
							break;
						}
					}
				}
				if (irRevision != null)
				{
					break;// we found the items that this bom View belongs to.
				}
			}
		}
		catch (TCException tce)
		{
			logger.error(tce.getClass().getName(), tce);
		}

		return getIREffectivity(irRevision);
	}

	/**
	 * Method that checks if the affected object has the delivered engine
	 * release status
	 */
	private boolean isDelivered()
	{
		// The object checked is the only item revision referencing the supersedure's affected view
		// revision. With zero or several referencers, or a non-revision referencer, the view
		// revision itself is checked. A null or virtual supersedure, a missing session or a
		// missing preference gives false.
		TCComponent components[] = new TCComponent[0];
		TCComponent itemRevision = null;
		String deliveredStatus = null;

		if (supersedure != null && !supersedure.isVirtual())
		{
			TCComponent irc = null;

			try
			{
				TCComponentBOMViewRevision bvr = supersedure.getAffectedBvr();
				AIFComponentContext contextList[] = bvr.whereReferenced();

				if (contextList != null && contextList.length == 1)
				{
					irc = (TCComponent) contextList[0].getComponent();
					if (irc instanceof TCComponentItemRevision)
					{
						itemRevision = irc;
					}
				}
				if (itemRevision == null)
				{
					itemRevision = bvr;
				}
			}
			catch (TCException tce)
			{
				logger.error(tce.getClass().getName(), tce);
			}
		}

		TCPreferenceService portalPS = null;
		if (session != null)
		{
			portalPS = session.getPreferenceService();
		}
		if (portalPS != null)
		{
			// The preference is read from the session's preference service with scope value 4.
			deliveredStatus = portalPS.getString(4, CM_DELIVERED_ENGINE_STATUS);
		}

		if (deliveredStatus != null && itemRevision != null)
		{
			try
			{
				TCProperty item_release_prop = itemRevision.getTCProperty("release_status_list");

				if (item_release_prop != null)
				{
					components = item_release_prop.getReferenceValueArray();
				}
			}
			catch (TCException tce)
			{
				logger.error(tce.getClass().getName(), tce);
			}

			for (TCComponent component : components)
			{
				if (component instanceof TCComponentReleaseStatus)
				{
					// A status matches when its display string equals the preference value
					// exactly.
					String statusStr = component.toString();
					if (statusStr.equals(deliveredStatus))
					{
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Method that initializes a docked on the left side of the central that is
	 * the code of the item that was deleted in the BOM
	 * 
	 * @param itemId
	 */
	private void initializeCancel(String itemId)
	{
		// Lays out a top item node: a bordered white box with the BOM change icon and the item
		// text, added under the "top.nobind" constraint and sized to its preferred size at the
		// origin. Placement is left to the layout code. The watch-box text comes from bomEdit, so
		// the constructor assigns bomEdit before calling this.
		this.setBorder(new LineBorder(AbstractCMNodeComponent.borderColor, 2));
		this.setBackground(Color.white);

		ImageIcon bomChangeIcon = registry.getImageIcon("bomchange.ICON");

		labelBOMChange = new JLabel(itemId, bomChangeIcon, SwingConstants.LEFT);

		Font font = Utilities.validateFont(registry.getString("DisplayNodeFont.NAME", "Times New Roman"), Font.PLAIN, registry.getInt("DisplayNodeFont.SIZE", 10), itemId);
		if (font != null)
		{
			labelBOMChange.setFont(font);
		}

		labelBOMChange.setForeground(Color.black);

		this.properties = loadProperties(ITEM_NODE);

		// Docking node to component
		this.add("top.nobind", labelBOMChange);

		Dimension prefSize = this.getPreferredSize();

		this.setBounds(0, 0, prefSize.width, prefSize.height);

	}

	/**
	 * Method that initializes a docked on the right side of the central that is
	 * the code of the item that was added in the BOM
	 * 
	 * @param itemId
	 */
	private void initializeAdd(String itemId)
	{
		// The code is the same as initializeCancel. The two differ only in the position the
		// constructor was given.
		this.setBorder(new LineBorder(AbstractCMNodeComponent.borderColor, 2));
		this.setBackground(Color.white);

		ImageIcon bomChangeIcon = registry.getImageIcon("bomchange.ICON");

		labelBOMChange = new JLabel(itemId, bomChangeIcon, SwingConstants.LEFT);

		Font font = Utilities.validateFont(registry.getString("DisplayNodeFont.NAME", "Times New Roman"), Font.PLAIN, registry.getInt("DisplayNodeFont.SIZE", 10), itemId);
		if (font != null)
		{
			labelBOMChange.setFont(font);
		}

		labelBOMChange.setForeground(Color.black);

		this.properties = loadProperties(ITEM_NODE);

		// Docking node to component
		this.add("top.nobind", labelBOMChange);

		Dimension prefSize = this.getPreferredSize();

		this.setBounds(0, 0, prefSize.width, prefSize.height);

	}

	/**
	 * Checks every top node and then every bottom node around this central node to see whether its
	 * item is a red line against the given item. A direct never-used relation marks the node
	 * without an extra label. Otherwise, when the registry's usingModel flag is on, the ids of
	 * matching related model items are shown in red under the item.
	 */
	private void redLinesCheck(TCComponentItem mainItemRevision)
	{
		TCComponentItem item = null;

		AbstractCMNodeComponent[] nodes;

		// redline check on TOP node
		nodes = this.listTop; //to parent node

		String fontName = registry.getString("DisplayNodeFont.NAME", "Times New Roman");
		int fontSize = registry.getInt("DisplayNodeFont.SIZE", 10);

		for (AbstractCMNodeComponent node1 : nodes)
		{
			CMSupersedureNode superNode = (CMSupersedureNode) node1;
			TCComponentBOMEdit bomEdit = superNode.bomEdit;
			String thisModuleList = "";
			try
			{
				// Get the item for the node
				item = bomEdit.getItem();
			}
			catch (TCException te)
			{
				// A failure reading the item is shown to the user in a message box rather than
				// logged.
				MessageBox.post(te);
			}
			boolean isRedLine = isRedLine(item, mainItemRevision);

			if (!isRedLine && mainItemRevision != null && registry.getBoolean("usingModel", false))
			{
				try
				{
					// Model items are the components related to the main item through the relation
					// named in the registry, keeping only items whose type equals the registry's
					// ModelItemType. Two matching models M1 and M2 give the label "M1, M2".
					TCComponent[] dataset = mainItemRevision.getRelatedComponents(registry.getString("ProductToModelRelation", "IMAN_reference"));

					for (int j = 0; dataset != null && j < dataset.length; j++)
					{
						if ((dataset[j] instanceof TCComponentItem) && (dataset[j].getType().equals(registry.getString("ModelItemType", "Item"))))
						{
							if (isRedLine(item, (TCComponentItem) dataset[j]))
							{
								isRedLine = true;
								if (thisModuleList.length() > 0)
								{
									thisModuleList = thisModuleList.concat(", ");
								}
								thisModuleList = thisModuleList.concat(dataset[j].getProperty("item_id"));
							}
						}
					}
				}
				catch (TCException te)
				{
					MessageBox.post(te);
				}
			}

			if (isRedLine)
			{
				superNode.isRedLine = true;
				if (thisModuleList.length() > 0)
				{
					JLabel thisModuleLabel = new JLabel(thisModuleList);

					Font font = Utilities.validateFont(fontName, Font.PLAIN, fontSize, thisModuleList);
					if (font != null)
					{
						thisModuleLabel.setFont(font);
					}

					thisModuleLabel.setForeground(Color.red);
					thisModuleLabel.setBackground(Color.white);

					// Adding the module label grows the node, so it is resized to its new
					// preferred size at the origin.
					superNode.add("top.nobind", thisModuleLabel);
					Dimension prefSize = superNode.getPreferredSize();
					superNode.setBounds(0, 0, prefSize.width, prefSize.height);
				}
			}
		}

		// redline check on BOTTOM node
		nodes = this.listBottom; //to child node

		// The bottom list goes through the same steps as the top list above.
		for (AbstractCMNodeComponent node1 : nodes)
		{
			CMSupersedureNode superNode = (CMSupersedureNode) node1;
			TCComponentBOMEdit bomEdit = superNode.bomEdit;
			String thisModuleList = "";
			try
			{
				// Get the item for the node
				item = bomEdit.getItem();
			}
			catch (TCException te)
			{
				MessageBox.post(te);
			}
			boolean isRedLine = isRedLine(item, mainItemRevision);

			if (!isRedLine && mainItemRevision != null && registry.getBoolean("usingModel", false))
			{
				try
				{
					TCComponent[] dataset = mainItemRevision.getRelatedComponents(registry.getString("ProductToModelRelation", "IMAN_reference"));

					for (int j = 0; dataset != null && j < dataset.length; j++)
					{
						if (dataset[j] instanceof TCComponentItem)
						{
							if (dataset[j].getType().equals(registry.getString("ModelItemType", "Item")))
							{
								if (isRedLine(item, (TCComponentItem) dataset[j]))
								{
									isRedLine = true;
									if (thisModuleList.length() > 0)
									{
										thisModuleList = thisModuleList.concat(", ");
									}
									thisModuleList = thisModuleList.concat(dataset[j].getProperty("item_id"));
								}
							}
						}
					}
				}
				catch (TCException te)
				{
					MessageBox.post(te);
				}
			}

			if (isRedLine)
			{
				superNode.isRedLine = true;

				if (thisModuleList.length() > 0)
				{
					JLabel thisModuleLabel = new JLabel(thisModuleList);

					Font font = Utilities.validateFont(fontName, Font.PLAIN, fontSize, thisModuleList);
					if (font != null)
					{
						thisModuleLabel.setFont(font);
					}
					thisModuleLabel.setForeground(Color.red);
					thisModuleLabel.setBackground(Color.white);

					superNode.add("top.nobind", thisModuleLabel);
					Dimension prefSize = superNode.getPreferredSize();
					superNode.setBounds(0, 0, prefSize.width, prefSize.height);
				}
			}
		}

	}

	private void cmRedLinesCheck(TCComponentItem mainItemRevision)
	{
		// Performs the same red-line marking as redLinesCheck, over the same top and bottom lists
		// with the same registry options. The constructor taking a CMSupersedureNode calls it.
		TCComponentItem item = null;

		AbstractCMNodeComponent[] nodes;

		// redline check on TOP node
		nodes = this.listTop; //to parent node

		String fontName = registry.getString("DisplayNodeFont.NAME", "Times New Roman");
		int fontSize = registry.getInt("DisplayNodeFont.SIZE", 10);

		for (AbstractCMNodeComponent node1 : nodes)
		{
			CMSupersedureNode superNode = (CMSupersedureNode) node1;
			TCComponentBOMEdit bomEdit = superNode.bomEdit;
			String thisModuleList = "";
			try
			{
				// Get the item for the node
				item = bomEdit.getItem();
			}
			catch (TCException te)
			{
				MessageBox.post(te);
			}
			boolean isRedLine = isRedLine(item, mainItemRevision);

			if (!isRedLine && mainItemRevision != null && registry.getBoolean("usingModel", false))
			{
				try
				{
					TCComponent[] dataset = mainItemRevision.getRelatedComponents(registry.getString("ProductToModelRelation", "IMAN_reference"));

					for (int j = 0; dataset != null && j < dataset.length; j++)
					{
						if ((dataset[j] instanceof TCComponentItem) && (dataset[j].getType().equals(registry.getString("ModelItemType", "Item"))))
						{
							if (isRedLine(item, (TCComponentItem) dataset[j]))
							{
								isRedLine = true;
								if (thisModuleList.length() > 0)
								{
									thisModuleList = thisModuleList.concat(", ");
								}
								thisModuleList = thisModuleList.concat(dataset[j].getProperty("item_id"));
							}
						}
					}
				}
				catch (TCException te)
				{
					MessageBox.post(te);
				}
			}

			if (isRedLine)
			{
				superNode.isRedLine = true;
				if (thisModuleList.length() > 0)
				{
					JLabel thisModuleLabel = new JLabel(thisModuleList);

					Font font = Utilities.validateFont(fontName, Font.PLAIN, fontSize, thisModuleList);
					if (font != null)
					{
						thisModuleLabel.setFont(font);
					}

					thisModuleLabel.setForeground(Color.red);
					thisModuleLabel.setBackground(Color.white);

					superNode.add("top.nobind", thisModuleLabel);
					Dimension prefSize = superNode.getPreferredSize();
					superNode.setBounds(0, 0, prefSize.width, prefSize.height);
				}
			}
		}

		// redline check on BOTTOM node
		nodes = this.listBottom; //to child node

		for (AbstractCMNodeComponent node1 : nodes)
		{
			CMSupersedureNode superNode = (CMSupersedureNode) node1;
			TCComponentBOMEdit bomEdit = superNode.bomEdit;
			String thisModuleList = "";
			try
			{
				// Get the item for the node
				item = bomEdit.getItem();
			}
			catch (TCException te)
			{
				MessageBox.post(te);
			}
			boolean isRedLine = isRedLine(item, mainItemRevision);

			if (!isRedLine && mainItemRevision != null && registry.getBoolean("usingModel", false))
			{
				try
				{
					TCComponent[] dataset = mainItemRevision.getRelatedComponents(registry.getString("ProductToModelRelation", "IMAN_reference"));

					for (int j = 0; dataset != null && j < dataset.length; j++)
					{
						if (dataset[j] instanceof TCComponentItem)
						{
							if (dataset[j].getType().equals(registry.getString("ModelItemType", "Item")))
							{
								if (isRedLine(item, (TCComponentItem) dataset[j]))
								{
									isRedLine = true;
									if (thisModuleList.length() > 0)
									{
										thisModuleList = thisModuleList.concat(", ");
									}
									thisModuleList = thisModuleList.concat(dataset[j].getProperty("item_id"));
								}
							}
						}
					}
				}
				catch (TCException te)
				{
					MessageBox.post(te);
				}
			}

			if (isRedLine)
			{
				superNode.isRedLine = true;

				if (thisModuleList.length() > 0)
				{
					JLabel thisModuleLabel = new JLabel(thisModuleList);

					Font font = Utilities.validateFont(fontName, Font.PLAIN, fontSize, thisModuleList);
					if (font != null)
					{
						thisModuleLabel.setFont(font);
					}
					thisModuleLabel.setForeground(Color.red);
					thisModuleLabel.setBackground(Color.white);

					superNode.add("top.nobind", thisModuleLabel);
					Dimension prefSize = superNode.getPreferredSize();
					superNode.setBounds(0, 0, prefSize.width, prefSize.height);
				}
			}
		}

	}

	/**
	 * Method that checks if the two item are a red line
	 * 
	 * @param startItem
	 *            first item to check in the red--line
	 * @param endItem
	 *            last item to check in the red--line
	 * 
	 * @return <code>true</code> if is a red line, <code>false</code> otherwise
	 */
	private boolean isRedLine(TCComponentItem startItem, TCComponentItem endItem)
	{
		// Decided by the start item's never-used relation test against the end item. A null item
		// on either side, or a failed query, counts as not a red line.
		boolean isRedLine = false;

		if (startItem != null && endItem != null)
		{
			try
			{
				isRedLine = startItem.isNeverUsedRelation(endItem);
			}
			catch (TCException tce)
			{
				logger.error(tce.getClass().getName(), tce);
			}
		}
		return isRedLine;
	}

	/**
	 * Method that loads the properties node
	 * 
	 * @param nodeClass
	 *            one of the values available : ITEM_NODE, SUPERSEDURE_NODE,
	 *            PURE_NODE
	 */
	private String loadProperties(int nodeClass)
	{
		// Builds the watch-box text from a two-element list: names at index 0 and values at the
		// same positions at index 1. ITEM_NODE reads the BOM edit, SUPERSEDURE_NODE the real
		// supersedure, and PURE_NODE the pure edit matching the label text. A missing source or a
		// failed read gives an empty string.
		String props = "";
		List attList = null;

		if (nodeClass == ITEM_NODE)
		{
			if (bomEdit == null)
			{
				return "";
			}
			try
			{
				attList = bomEdit.getWatchBoxProperties();
			}
			catch (TCException tce)
			{
				logger.error(tce.getClass().getName(), tce);
			}
		}

		else if (nodeClass == SUPERSEDURE_NODE)
		{
			if (supersedure == null || supersedure.isVirtual())
			{
				return "";
			}

			try
			{
				attList = supersedure.getWatchBoxProperties();
			}
			catch (TCException tce)
			{
				logger.error(tce.getClass().getName(), tce);
			}
		}

		else if (nodeClass == PURE_NODE)
		{
			TCComponentBOMEdit pureComp = null;
			String changeRevLabel = null;

			if (this.labelChangeRev != null)
			{
				changeRevLabel = this.labelChangeRev.getText();
				//getting the associated pure object:
				pureComp = getAssociatedPureComponent(changeRevLabel);//get the PURE EC component
			}

			if (pureComp != null)
			{
				try
				{
					attList = pureComp.getWatchBoxProperties();
				}
				catch (TCException tce)
				{
					logger.error(tce.getClass().getName(), tce);
				}
			}
		}
		if (attList == null)
		{
			return "";
		}
		List attrKeys = (List) attList.get(0); // property names
		List attrValues = (List) attList.get(1); // property values

		int capacity = attrKeys.size();
		String[] attrNames = new String[capacity];
		String[] attrPropsValues = new String[capacity];

		for (int i = 0; i < capacity; i++)
		{
			attrNames[i] = (String) attrKeys.get(i);
			// A null name skips its entry. A null value still writes the name with an empty value,
			// so names [owner, qty] and values [x, null] give "owner = x" and "qty = " on separate
			// lines.
			if (attrNames[i] != null)
			{
				props = new StringBuilder().append(props).append(attrNames[i]).toString();
				props = new StringBuilder().append(props).append(" = ").toString();

				attrPropsValues[i] = (String) attrValues.get(i);
				if (attrPropsValues[i] != null)
				{
					props = new StringBuilder().append(props).append(attrPropsValues[i]).append("\n").toString();
				}
				else
				{
					props = new StringBuilder().append(props).append("\n").toString();
				}
			}
		}

		return props;
	}

	/**
	 * Method that gets the ItemRevision that has the given BOMViewRevision
	 * among its structure revisions
	 * 
	 * @param bomViewRev
	 *            the BOMViewRevision
	 * @return the ItemRevision that uses the BOMViewRevision
	 */
	protected TCComponentItemRevision getIRComponent(TCComponentBOMViewRevision bomViewRev)
	{
		// Follows the view revision to its BOM view and then to the parent item, and compares the
		// display strings of each revision's structure revisions. Released revisions are searched
		// first and working revisions only if none matched. The first match wins, and null means
		// no revision owns the view revision.
		TCComponentItemRevision irRevision = null;
		TCComponent item = null;
		TCComponent BOMView = null;
		TCComponentItemRevision itemRevisions[] = null;
		TCComponentItemRevision workingRevisions[] = null;
		try
		{
			if (bomViewRev != null && bomViewRev != null)
			{
				TCProperty bomViewProp = bomViewRev.getTCProperty("bom_view");
				if (bomViewProp != null)
				{
					BOMView = bomViewProp.getReferenceValue();
				}
			}
		}
		catch (TCException tce)
		{
			logger.error(tce.getClass().getName(), tce);
		}

		try
		{
			if (BOMView != null)
			{
				TCProperty item_prop = ((TCComponentBOMView) BOMView).getTCProperty("parent_item");

				if (item_prop != null)
				{
					item = item_prop.getReferenceValue();
				}

				if (item != null && item instanceof TCComponentItem)
				{
					//getting released and working revisions:
					itemRevisions = ((TCComponentItem) item).getReleasedItemRevisions();

					workingRevisions = ((TCComponentItem) item).getWorkingItemRevisions();
				}
			}

			for (TCComponentItemRevision itemRevision : itemRevisions)
			{
				TCComponent components[] = new TCComponent[0];
				try
				{
					components = itemRevision.getTCProperty("structure_revisions").getReferenceValueArray();
				}
				catch (TCException e)
				{
					logger.error(e.getClass().getName(), e);
				}

				for (TCComponent component : components)
				{
					if (bomViewRev != null && component instanceof TCComponentBOMViewRevision)
					{
						if (((TCComponentBOMViewRevision) component).toString().equals(bomViewRev.toString()))
						{
							irRevision = itemRevision;
							break;
						}
					}
				}
				if (irRevision != null)
				{
					break;
				}
			}

			if (irRevision == null)
			{
				//We have not found a match in the released ItemRevisions.
				//We Scan now the working ItemRevisions:
				for (TCComponentItemRevision workingRevision : workingRevisions)
				{
					TCComponent sr_components[] = new TCComponent[0];
					try
					{
						sr_components = workingRevision.getTCProperty("structure_revisions").getReferenceValueArray();
					}
					catch (TCException e)
					{
						logger.error(e.getClass().getName(), e);
					}
					for (TCComponent sr_component : sr_components)
					{
						if (bomViewRev != null && sr_component instanceof TCComponentBOMViewRevision)
						{
							if (((TCComponentBOMViewRevision) sr_component).toString().equals(bomViewRev.toString()))
							{
								irRevision = workingRevision;
								break;
							}
						}
					}
					if (irRevision != null)
					{
						break;
					}
				}
			}

		}
		catch (TCException tce)
		{
			logger.error(tce.getClass().getName(), tce);
		}

		return irRevision;
	}

	/**
	 * Method that gets the effectivity for the ItemRevision from its first
	 * release status
	 * 
	 * @param irRevision
	 * @return the effectivity text, or <code>null</code> if there is none
	 */
	private String getIREffectivity(TCComponentItemRevision irRevision)
	{
		// Uses only the first entry of the release status list, and only if it is a release
		// status. For each effectivity a non-empty unit range is preferred and a date range is the
		// fallback. Effectivities with neither are dropped, and the kept ones are packed at the
		// front of both arrays.
		TCComponentReleaseStatus relStatus = null;
		String effectivityStr = "";
		TCComponentEffectivity effectivities[] = null;
		TCComponent components[] = null;
		try
		{
			if (irRevision != null)
			{
				TCProperty releasedProp = irRevision.getTCProperty("release_status_list");
				if (releasedProp != null)
				{
					components = releasedProp.getReferenceValueArray();
				}
			}
		}
		catch (TCException tce)
		{
			logger.error(tce.getClass().getName(), tce);
		}

		if (components != null && components.length > 0 && components[0] instanceof TCComponentReleaseStatus)
		{
			relStatus = (TCComponentReleaseStatus) components[0];
		}

		if (relStatus != null)
		{
			try
			{
				effectivities = relStatus.getEffectivities();
			}
			catch (TCException tce)
			{
				logger.error(tce.getClass().getName(), tce);
			}

			if (effectivities != null && effectivities.length > 0)
			{
				int effectivitiesSize = 0;
				String dateRange = null;
				String ueRange[] = new String[effectivities.length];
				TCComponentItem effectivitiesEnd[] = new TCComponentItem[effectivities.length];
				TCComponentItem effectEndItem = null;

				for (TCComponentEffectivity effectivit : effectivities)
				{
					if (effectivit != null)
					{
						try
						{
							String ueStr = effectivit.askUnitRange();
							if (ueStr != null && ueStr.length() != 0)
							{
								ueRange[effectivitiesSize] = ueStr;
							}
							else
							{
								dateRange = effectivit.askDateRange();
								if (dateRange != null && dateRange.length() > 0)
								{
									ueRange[effectivitiesSize] = dateRange;
								}
							}

							if (ueRange[effectivitiesSize] != null)
							{
								effectEndItem = effectivit.askEndItem();
								effectivitiesEnd[effectivitiesSize] = effectEndItem;
								effectivitiesSize++;
							}
						}
						catch (TCException tce)
						{
							logger.error(tce.getClass().getName(), tce);
						}
					}
				}
				// Each kept entry adds its end item and "  :  " when there is an end item, then
				// its range and four spaces. An end item E with units "1-10" gives "E  :  1-10
				// ". An empty result becomes null, so callers print the noeffectivity text.
				for (int i = 0; i < effectivitiesSize; i++)
				{
					if (effectivitiesEnd[i] != null)
					{
						effectivityStr = new StringBuilder().append(effectivityStr).append(effectivitiesEnd[i]).append("  :  ").toString();
					}

					if (ueRange != null)
					{
						effectivityStr = new StringBuilder().append(effectivityStr).append(ueRange[i]).append("    ").toString();

					}
				}
			}
		}

		if (effectivityStr.length() == 0)
		{
			return null;
		}
		return effectivityStr;
	}

	/**
	 * 
	 * @param supersedure
	 * @return boolean
	 */
	private boolean notAlreadyDisplayed(TCComponentBOMSupersedure supersedure)
	{
		// Linear search of the shared displayed list using equals. It stops at the first match and
		// returns false. An empty list gives true.
		boolean isNotDisplayed = true;

		for (int i = 0; isNotDisplayed && i < CMGenealogyDisplayer.displayedSupercedures.size(); i++)
		{
			isNotDisplayed = !CMGenealogyDisplayer.displayedSupercedures.get(i).equals(supersedure);
		}
		return isNotDisplayed;
	}

	/**
	 * Method that gets the pure BOM edit associated to the EC node. It is
	 * used when the properties of the BOM edit associated to this EC node are
	 * needed
	 * 
	 * @param ecRevId
	 *            the id of the EC node
	 * @return the matching BOMEdit among the pure adds, or else among the pure
	 *         cancels
	 */
	private TCComponentBOMEdit getAssociatedPureComponent(String ecRevId)
	{
		// The id is compared with the same change item string the central constructors use as
		// label text, which is how a pure central node finds its own edit.
		TCComponentBOMEdit pureComponent = null;
		List attList = displayer.getPureAdds();
		boolean found = false;
		// Pure adds are matched by their change item's item string. Only if none matches are pure
		// cancels searched, and those are matched by their change item's item string too. Returns null
		// when neither list matches.
		if (attList != null && attList.size() > 0)
		{
			for (int i = 0; i < attList.size(); i++)
			{
				TCComponentBOMEdit tempComp = (TCComponentBOMEdit) attList.get(i);
				String changeString = null;

				try
				{
					changeString = tempComp.getChangeItemRev().getItem().toString();
				}
				catch (TCException tce)
				{
					logger.error(tce.getClass().getName(), tce);
				}

				if (changeString != null && changeString.equals(ecRevId))
				{
					found = true;
					pureComponent = tempComp;
					break;
				}
			}
		}
		if (!found)
		{
			pureComponent = null;
			attList = displayer.getPureCancels();

			if (attList != null && attList.size() > 0)
			{
				for (int i = 0; i < attList.size(); i++)
				{
					TCComponentBOMEdit tempComp = (TCComponentBOMEdit) attList.get(i);
					String itemId = null;

					try
					{
						itemId = tempComp.getChangeItemRev().getItem().toString();
					}
					catch (TCException tce)
					{
						logger.error(tce.getClass().getName(), tce);
					}

					if (itemId != null && itemId.equals(ecRevId))
					{
						pureComponent = tempComp;
						break;
					}
				}
			}
		}
		return pureComponent;
	}

	/**
	 * Swaps the item label's icon, then resizes the node to its new preferred size in place and
	 * refreshes its look. This works only on item nodes, since central nodes have no
	 * labelBOMChange.
	 */
	public void setIconNotExpanded()
	{
		labelBOMChange.setIcon(expandeble);
		Dimension prefSize = this.getPreferredSize();
		Point newLoc = this.getBounds().getLocation();
		this.setBounds(newLoc.x, newLoc.y, prefSize.width, prefSize.height);
		this.updateUI();
	}

	/**
	 * Same resize in place as setIconNotExpanded, using the expanded icon.
	 */
	public void setIconExpanded()
	{
		labelBOMChange.setIcon(expanded);
		Dimension prefSize = this.getPreferredSize();
		Point newLoc = this.getBounds().getLocation();
		this.setBounds(newLoc.x, newLoc.y, prefSize.width, prefSize.height);
		this.updateUI();
	}

	/**
	 * Same resize in place, without the look refresh that the other two icon setters perform.
	 */
	public void setIconAlreadyDisplayed()
	{
		labelBOMChange.setIcon(alreadyDisplayed);
		Dimension prefSize = this.getPreferredSize();
		Point newLoc = this.getBounds().getLocation();
		this.setBounds(newLoc.x, newLoc.y, prefSize.width, prefSize.height);
	}

	public CMSupersedureNode checkExpandebleNodes(TCComponentBOMLine bomLine)
	{
		// For each unexpanded top and bottom node around this node, asks the genealogy panel for
		// its edit's supersedures in both directions. Any result marks the node expandable and
		// gives it the expandable icon. When bomLine is given, the last marked node whose label
		// equals the line's item string is returned. Otherwise the result is null.
		TCComponentBOMSupersedure addedSupers[] = null;
		TCComponentBOMSupersedure addedSupers2[] = null;
		CMSupersedureNode foundNode = null;
		AbstractCMNodeComponent nodes[];
		nodes = this.listTop;

		for (AbstractCMNodeComponent node1 : nodes)
		{
			CMSupersedureNode node = (CMSupersedureNode) node1;
			if (!node.isExpanded)
			{
				try
				{
					addedSupers = displayer.getGenealogyPanel().getSups(node.bomEdit, true);
					addedSupers2 = displayer.getGenealogyPanel().getSups(node.bomEdit, false);

					if ((addedSupers != null && addedSupers.length > 0) || (addedSupers2 != null && addedSupers2.length > 0))
					{
						node.setIconNotExpanded();

						node.isExpandeble = true;
						if (bomLine != null)
						{
							if (node.labelBOMChange.getText().equals(bomLine.getItem().toString()))
							{
								foundNode = node;
							}
						}
					}
				}
				catch (TCException tce)
				{
					logger.error(tce.getClass().getName(), tce);
				}

			}
		}

		nodes = this.listBottom;
		for (AbstractCMNodeComponent node1 : nodes)
		{
			CMSupersedureNode node = (CMSupersedureNode) node1;

			if (!node.isExpanded)
			{
				try
				{
					addedSupers = displayer.getGenealogyPanel().getSups(node.bomEdit, true);
					addedSupers2 = displayer.getGenealogyPanel().getSups(node.bomEdit, false);

					if ((addedSupers != null && addedSupers.length > 0) || (addedSupers2 != null && addedSupers2.length > 0))
					{
						node.setIconNotExpanded();
						node.isExpandeble = true;

						if (bomLine != null)
						{
							if (node.labelBOMChange.getText().equals(bomLine.getItem().toString()))
							{
								foundNode = node;
							}
						}
					}
				}
				catch (TCException tce)
				{
					logger.error(tce.getClass().getName(), tce);
				}
			}
		}
		return foundNode;
	}

	@Override
	public void addQuantityValue(long itemRevisionUID, double qValue)
	{
		// A repeated UID replaces the value stored earlier.
		if (quantityValuesTable == null)
		{
			quantityValuesTable = new HashMap<Long, Double>();
		}
		quantityValuesTable.put(new Long(itemRevisionUID), new Double(qValue));
	}

	public boolean isQuantityNode()
	{
		// True when any stored quantity is above 1.0. Values {1.0, 3.0} give true and {1.0, 0.5}
		// give false. addQuantityValue must have run first, since it creates the table.
		Collection coll = quantityValuesTable.values();
		Double allQtyValues[] = (Double[]) coll.toArray((new Double[coll.size()]));

		boolean isQtyNode = false;
		for (int i = 0; i < allQtyValues.length && !isQtyNode; i++)
		{
			if (allQtyValues[i] > 1.0)
			{
				isQtyNode = true;
			}
		}

		return isQtyNode;
	}

	@Override
	public Double getQuantityValue(long key)
	{
		// Returns null for a UID never added. The table must already exist, as for isQuantityNode.
		return quantityValuesTable.get(new Long(key));
	}

	/**
	 * Method that adds another BOM structure to the given central node
	 * 
	 * @param centralNode
	 * @param supersedure
	 *            BOMSupersedure on which we are adding a content
	 * @param bottom
	 * @param redLineItem
	 */
	@Override
	public void addAnotherBOMStructure(CMSupersedureNode centralNode, TCComponentBOMSupersedure supersedure, boolean bottom, TCComponentItem redLineItem)
	{
		// Performs exactly the same steps as addAnotherStructure, including the constructor
		// overload and the layout choice.
		CMSupersedureNode newNode = new CMSupersedureNode(supersedure, centralNode, bottom, displayer, listener, session, redLineItem);
		newNode.checkExpandebleNodes(null);
		if (centralNode != null && !displayer.getAutomaticLayout())
		{
			//calculates the position of the new node:
			CMLayoutDisposer.setInitialPosition(centralNode, newNode, centralNode.getCentralNode().getOccupiedArea());

			// Display should be updated only after shifting nodes
			CMLayoutDisposer.shiftOnPositiveDisplay(displayer.panel.getComponents());
		}
		else
		{
			displayer.updateDisplay();
		}

	}
	
	@Override
	public ISelection getSelection()
	{
		// Wraps whatever the last single click stored: the change revision for a central node, or
		// the item for a top or bottom node.
		return SwingRCPSelectionHelper.createSelection(selectedObject);
	}
	
	/**
	 * Selection cannot be set from outside. This node's selection changes only through clicks.
	 */
	@Override
	public void setSelection(ISelection selection) {}
	
	@Override
	public void addSelectionChangedListener(ISelectionChangedListener listener) {
        // Listeners are kept by the selection helper, which notifies them when a mouse press on
        // the node calls processSelection.
        m_selectionHelper.addSelectionChangedListener(listener);
    }
	
	@Override
	public void removeSelectionChangedListener(ISelectionChangedListener listener) {
		m_selectionHelper.removeSelectionChangedListener(listener);
    }
	@Override
	public Object getAdapter(Class adapterClass)
	{
		// The adapter lookup uses selectedObject, so before the first click it is made with null.
		return AdapterUtil.getAdapter(selectedObject, adapterClass);
	}
	
	/**
	 * Bundles a pure change revision, its quantity (always 1.0 when built by getECPureComponent)
	 * and the BOM edit whose CMBomEditQty is read once the central node exists.
	 */
	private class EngChangeQuantity
	{
		public TCComponentChangeItemRevision ec = null;

		public double quantityChange = 0.0;

		public TCComponentBOMEdit bc = null;

		public EngChangeQuantity(TCComponentChangeItemRevision ec, double quantityChange, TCComponentBOMEdit bc)
		{
			this.ec = ec;
			this.quantityChange = quantityChange;
			this.bc = bc;
		}
	}
	
	/**
	 * Mouse listener on the node itself. Only a press acts: it hands this node to the helper as
	 * the selection provider, so registered listeners receive getSelection.
	 */
	private final class IC_SelectionHelper extends SwingRCPSelectionHelper implements
    MouseListener
	{

		public IC_SelectionHelper()
		{
			// The enclosing node is given to the superclass as the provider whose selection is
			// published.
			super(CMSupersedureNode.this);
		}

		@Override
		public void mouseClicked(MouseEvent e)
		{

		}

		@Override
		public void mousePressed(MouseEvent e)
		{
			processSelection(CMSupersedureNode.this);
		}

		@Override
		public void mouseReleased(MouseEvent e)
		{

		}

		@Override
		public void mouseExited(MouseEvent e)
		{

		}

		@Override
		public void mouseEntered(MouseEvent e)
		{

		}
	}
}
