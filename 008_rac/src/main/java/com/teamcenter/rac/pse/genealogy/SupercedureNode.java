/*
 * Builds the Swing nodes of a genealogy graph of supercedures and handles their clicks, expansion
 * and selection. Each node is either a BOM change node that shows an item name (top for cancels,
 * bottom for adds) or a central node that shows an engineering change revision, either for a real
 * supercedure or for a pure add or cancel. retrieveTopComponents and retrieveBottomComponents turn
 * a supercedure's cancels and adds into BOM change nodes, and each of those creates central nodes
 * for pure changes of the same item. Double-clicking an expandable BOM change node attaches
 * further supercedures through addAnotherStructure. Nodes share state through the displayer's
 * displayedSupercedures list, the static GenealogyDisplayer.pureAddCancelDisplayed set and the
 * GenealogyPanel.dontRepeatMode flag; clicks set selectedObject, which is exposed to Eclipse as an
 * ISelection and as an adapter.
 */
package com.teamcenter.rac.pse.genealogy;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aifrcp.SWTLegacyPopupListener;
import com.teamcenter.rac.aifrcp.SwingRCPSelectionHelper;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMView;
import com.teamcenter.rac.kernel.TCComponentBOMViewRevision;
import com.teamcenter.rac.kernel.TCComponentBomChange;
import com.teamcenter.rac.kernel.TCComponentEffectivity;
import com.teamcenter.rac.kernel.TCComponentEngineeringChange;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentReleaseStatus;
import com.teamcenter.rac.kernel.TCComponentSupercedure;
import com.teamcenter.rac.kernel.TCComponentSupercedureType;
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
 * One class serves all node roles; the constructor used decides whether labelBOMChange (BOM change
 * nodes) or labelEC (central nodes) is built, and the other label stays null.
 */
public class SupercedureNode extends AbstractNodeComponent implements
		ISelectionProvider, IAdaptable {
	private static final Logger logger = Logger.getLogger(SupercedureNode.class);
	private NodeManagerListener listener;
	private Registry registry;
	private TCSession session;
	private GenealogyDisplayer displayer;
	/**
	 * The first constructor is given ITEM_NODE for the top (cancel) nodes and SUPERSEDURE_NODE for
	 * the bottom (add) nodes.
	 */
	public static final int ITEM_NODE = 0;
	public static final int SUPERSEDURE_NODE = 1;
	public static final int PURE_NODE = 2;
	/**
	 * Preference name read in isDelivered; its value is compared with the display names of release
	 * statuses.
	 */
	public static final String ECM_DELIVERED_ENGINE_STATUS = "ECM_delivered_engine_status";
	public JLabel labelEC = null;
	public JLabel labelBOMChange = null;
	/**
	 * Multi-line text of "name = value" lines built by loadProperties for this node's object.
	 */
	public String properties = null;
	public ImageIcon expandeble;
	public ImageIcon expanded;
	public ImageIcon alreadyDisplayed;
	/**
	 * Set only by checkExpandebleNodes, when getSups finds at least one supercedure for this
	 * node's BOM change in either direction; nodeDoubleClick does nothing while it is false.
	 */
	public boolean isExpandeble = false;
	public boolean isDeliveredSupercedure = false;
	public boolean isQuantitySupersedure = false;
	/**
	 * Created lazily by addQuantityValue; isQuantityNode and getQuantityValue read it directly, so
	 * addQuantityValue must have run at least once before either is called.
	 */
	private Map<Long, Double> quantityValuesTable;
	
	/**
	 * Null for the first BOM change node built from a missing supercedure; pure-change nodes get a
	 * newly created object instead of one passed in.
	 */
	public TCComponentSupercedure supercedure;
	public TCComponentEngineeringChange engChange;
	public TCComponentBomChange bomChange;
	public TCComponentType ct1;
	public TCComponentSupercedureType supType;
	public TCComponentItem itemForRedLine;

	/**
	 * Added as a mouse listener on the node itself in every constructor, so a mouse press anywhere
	 * on the panel triggers processSelection for this node.
	 */
	private IC_SelectionHelper m_selectionHelper = new IC_SelectionHelper();
	/**
	 * Filled by the single-click handlers (the item for BOM change nodes, the change revision for
	 * central nodes) and stays null until one of them runs.
	 */
	private Object selectedObject;

	/**
	 * Builds a top or bottom BOM change node. A null supercedure marks the node as first, and that
	 * flag is later handed to the first pure-change node created from it.
	 */
	public SupercedureNode(int nodeType, TCComponentBomChange bomChange,
			TCComponentSupercedure supercedure, GenealogyDisplayer displayer,
			NodeManagerListener listener, TCSession session) {
		super(nodeType, displayer);
		if (supercedure == null)
			isFirst = true;
		this.supercedure = supercedure;
		this.listener = listener;
		this.displayer = displayer;
		this.session = session;
		this.bomChange = bomChange;

		registry = Registry.getRegistry(this);
		
		try {
			// bomchange_qty goes through getFormattedDouble before being parsed, so "2.0000"
			// becomes "2"; any failure here is swallowed and leaves quantityChangeValue as it was.
			String changeQtyString = bomChange.getProperty("bomchange_qty");
			String changedChangeQtyValue = getFormattedDouble(changeQtyString);

			quantityChangeValue = new Double(changedChangeQtyValue);
			ct1 = session.getTypeComponent("Supercedure");			
		} catch (Exception e) {
			
		}
		
		// The parsed quantity is kept in actualQtyChangeValue while quantityChangeValue is reset
		// to 1; if parsing failed, actualQtyChangeValue takes whatever quantityChangeValue held
		// before.
		actualQtyChangeValue = quantityChangeValue;
		quantityChangeValue = 1;
		
		if (ct1 != null && ct1 instanceof TCComponentSupercedureType)
			supType = (TCComponentSupercedureType) ct1;

		expandeble = registry.getImageIcon("bomexpandeble.ICON");
		expanded = registry.getImageIcon("bomexpanded.ICON");
		alreadyDisplayed = registry.getImageIcon("alreadyDisplayed.ICON");
		
		String bomChangeName = null;

		// If the item lookup fails, bomChangeName stays null and the label is created with no
		// text.
		try {			
			bomChangeName = bomChange.getItem().toString();						
		} catch (TCException e) {
			
		}

		// nodeType must be ITEM_NODE or SUPERSEDURE_NODE; any other value leaves labelBOMChange
		// null and the listener registration below fails with a NullPointerException.
		if (nodeType == ITEM_NODE)
			initializeCancel(bomChangeName);
		else if (nodeType == SUPERSEDURE_NODE)
			initializeAdd(bomChangeName);
		
		// The popup listener serves context menus, and the node manager listener receives both
		// clicks and drags of the label.
		labelBOMChange.addMouseListener(SWTLegacyPopupListener.getInstance());
		labelBOMChange.addMouseListener(listener);
		labelBOMChange.addMouseMotionListener(listener);
		addMouseListener(m_selectionHelper);
		// Runs last, after the label exists, because it creates central nodes for pure changes
		// whose item name equals this node's item name.
		createCentralForPureNode();
	}

	/**
	 * Builds the central node for a real supercedure. initializeEC (through isECofQuantitySup) and
	 * redLinesCheck read listTop and listBottom, so both must be set by the time the super call
	 * returns.
	 */
	public SupercedureNode(TCComponentSupercedure supercedure,
			AbstractNodeComponent relativeNode, boolean isTop,
			GenealogyDisplayer displayer, NodeManagerListener listener,
			TCSession session, TCComponentItem itemForRedLine) {
		super(supercedure, relativeNode, isTop, displayer, listener, session);
		this.supercedure = supercedure;
		this.displayer = displayer;
		this.listener = listener;
		registry = Registry.getRegistry(this);
		this.session = session;
		this.itemForRedLine = itemForRedLine;
		try {
			ct1 = session.getTypeComponent("Supercedure");
		} catch (TCException e) {
			
		}
		if (ct1 != null && ct1 instanceof TCComponentSupercedureType)
			supType = (TCComponentSupercedureType) ct1;
		
		TCComponentItemRevision ecObject = null;

		String irText = null;

		// getEC and then getIR must both succeed; if either throws, irText stays null and the
		// fallback below shows a plain label.
		try {
			engChange = supercedure.getEC();
			ecObject = engChange.getIR();
			irText = ecObject.toString();
			initializeEC(irText, false);
		} catch (TCException e) {
			logger.error(e.getClass().getName(), e);
			// The fallback guarantees labelEC is non-null, because the listener calls that follow
			// dereference it.
			if (labelEC == null) {
				labelEC = new JLabel(irText);
				add(BorderLayout.CENTER, labelEC);
			}
		}

		
		labelEC.addMouseListener(SWTLegacyPopupListener.getInstance());
		labelEC.addMouseListener(listener);
		labelEC.addMouseMotionListener(listener);
		addMouseListener(m_selectionHelper);
		// Needs listTop and listBottom filled and the label built, since it may add red labels to
		// those BOM change nodes.
		redLinesCheck(itemForRedLine);
		displayer.panel.add(this);
	}

	/**
	 * Builds the central node for a pure add or cancel; createCentralForPureNode passes position 0
	 * for pure adds and 1 for pure cancels.
	 */
	public SupercedureNode(TCComponentEngineeringChange ec,
			AbstractNodeComponent relativeNode,
			GenealogyDisplayer displayer, NodeManagerListener listener,
			TCSession session, int position, double quantityChange) {
		super(ec, relativeNode, displayer, listener, session, position, quantityChange);
		this.displayer = displayer;
		// A new supercedure object is created here rather than passed in; it is the one recorded
		// in displayer.displayedSupercedures at the end of this constructor.
		supercedure = new TCComponentSupercedure(true);
		this.listener = listener;
		registry = Registry.getRegistry(this);
		this.session = session;
		TCComponentItemRevision ecObject = null;

		String irText = null;

		try {
			engChange = ec;
			ecObject = engChange.getIR();
			irText = ecObject.toString();
			// The flag true makes initializeEC load properties of the matching pure BOM change
			// instead of the supercedure.
			initializeEC(irText, true);
		} catch (TCException e) {
			logger.error(e.getClass().getName(), e);
			if (labelEC == null) {
				labelEC = new JLabel(irText);
				add(BorderLayout.CENTER, labelEC);
			}
		}


		labelEC.addMouseListener(SWTLegacyPopupListener.getInstance());
		labelEC.addMouseListener(listener);
		labelEC.addMouseMotionListener(listener);
		addMouseListener(m_selectionHelper);
		displayer.panel.add(this);
		displayer.displayedSupercedures.add(supercedure);
	}

	public TCSession getTCSession() {
		return session;
	}

	/**
	 * Keeps the pure changes whose item name equals bc's item name and that are not yet in the
	 * static pureAddCancelDisplayed set, then adds them to it. For example, with pure changes P1
	 * on item A and P2 on item B and bc on item A, the result is [P1], and a later node for item A
	 * gets an empty array. A null list gives null; a failing item lookup throws to the caller.
	 */
	private EngChangeQuantity[] getECPureComponent(List pureList,
			TCComponentBomChange bc) throws TCException {
		if (pureList == null)
			return null;
		List result = new ArrayList<>();
		for (int i = 0; i < pureList.size(); i++) {
			TCComponentBomChange pure = (TCComponentBomChange) pureList.get(i);
			// each pure add/cancel is shown only once, next to the node of the same item
			if (!GenealogyDisplayer.pureAddCancelDisplayed.contains(pure)
					&& bc.getItem().toString().equals(pure.getItem().toString())) {
				// Each returned entry carries quantity 1; the real quantity is read again from the
				// entry's BOM change after the node is built.
				quantityChangeValue = 1;
				GenealogyDisplayer.pureAddCancelDisplayed.add(pure);
				result.add(new EngChangeQuantity(pure.getEC(), quantityChangeValue, pure));
			}
		}
		return (EngChangeQuantity[]) result.toArray(new EngChangeQuantity[result.size()]);
	}

	/**
	 * Pure adds are processed first, then pure cancels. If a TCException is thrown, the exception
	 * is swallowed, and any array not yet filled stays null and is skipped.
	 */
	public void createCentralForPureNode() {
		EngChangeQuantity[] pureAdds = null;
		EngChangeQuantity[] pureCancels = null;
		try {
			pureAdds = getECPureComponent(displayer.getPureAdds(), bomChange);
			pureCancels = getECPureComponent(displayer.getPureCancels(), bomChange);
		} catch (TCException e) {
			
		}
		if (pureAdds != null && pureAdds.length > 0) {
			for (EngChangeQuantity ecq : pureAdds) {
				if (ecq != null) {
					SupercedureNode pureNode = new SupercedureNode(ecq.ec, this,
							displayer, listener, session, 0, ecq.quantityChange);
					try {
						String changedChangeQtyValue = getFormattedDouble(ecq.bc
								.getProperty("bomchange_qty"));
						// Overwrites the quantity the pure node was built with, using the
						// formatted bomchange_qty of its own BOM change; parse failures keep the
						// constructor's value.
						pureNode.actualQtyChangeValue = new Double(changedChangeQtyValue);
					} catch (Exception e) {
						
					}
					// Only the first pure node created from a first BOM change node inherits
					// isFirst, because the flag is cleared here right after being handed on.
					if (isFirst) {
						pureNode.isFirst = true;
						isFirst = false;
					}
					displayer.panel.add(pureNode);
				}
			}
		}
		if (pureCancels != null && pureCancels.length > 0) {
			for (EngChangeQuantity ecq : pureCancels) {
				if (ecq != null) {
					SupercedureNode pureNode = new SupercedureNode(ecq.ec, this,
							displayer, listener, session, 1, ecq.quantityChange);
					try {
						String changedChangeQtyValue = getFormattedDouble(ecq.bc
								.getProperty("bomchange_qty"));
						pureNode.actualQtyChangeValue = new Double(changedChangeQtyValue);
					} catch (Exception e) {
						
					}
					if (isFirst) {
						pureNode.isFirst = true;
						isFirst = false;
					}
					displayer.panel.add(pureNode);
				}
			}
		}
	}

	/**
	 * Builds one ITEM_NODE per BOM cancel of the supercedure and adds each one to the panel. A
	 * null component gives null, and a failed cancel lookup gives an empty array.
	 */
	@Override
	public AbstractNodeComponent[] retrieveTopComponents(
			TCComponent component, AbstractGraphDisplayer displayer,
			NodeManagerListener m_nodeListener, TCSession session) {
		TCComponentSupercedure supercedure = (TCComponentSupercedure) component;
		if (supercedure == null)
			return null;
		TCComponentBomChange[] bomChange = new TCComponentBomChange[0];
		try {
			bomChange = supercedure.getBomCancels();
		} catch (TCException e) {
			
		}
		AbstractNodeComponent[] retArray = new AbstractNodeComponent[bomChange.length];
		for (int i = 0; i < bomChange.length; i++) {
			SupercedureNode dcn = new SupercedureNode(ITEM_NODE, bomChange[i],
					supercedure, (GenealogyDisplayer) displayer, m_nodeListener, session);
			retArray[i] = dcn;
			displayer.panel.add(dcn);
		}
		return retArray;
	}

	/**
	 * Counterpart of retrieveTopComponents: builds one SUPERSEDURE_NODE per BOM add of the
	 * supercedure and adds each one to the panel.
	 */
	@Override
	public AbstractNodeComponent[] retrieveBottomComponents(TCComponent component,
			AbstractGraphDisplayer displayer, NodeManagerListener m_nodeListener,
			TCSession session) {
		TCComponentSupercedure supercedure = (TCComponentSupercedure) component;
		if (supercedure == null)
			return null;
		TCComponentBomChange[] bomChange = new TCComponentBomChange[0];
		try {
			bomChange = supercedure.getBomAdds();
		} catch (TCException e) {
			
		}
		AbstractNodeComponent[] retArray = new AbstractNodeComponent[bomChange.length];
		for (int i = 0; i < bomChange.length; i++) {
			SupercedureNode dcn = new SupercedureNode(SUPERSEDURE_NODE, bomChange[i],
					supercedure, (GenealogyDisplayer) displayer, m_nodeListener, session);
			retArray[i] = dcn;
			displayer.panel.add(dcn);
		}
		return retArray;
	}

	/**
	 * Top and bottom nodes are identified by their item's display string and central nodes by the
	 * engineering change revision's display string; any other node, or a lookup failure, gives
	 * null.
	 */
	@Override
	public String getId() {
		try {
			if (isTop || isBottom)
				return bomChange.getItem().toString();
			if (isCentral)
				return engChange.getIR().toString();
		} catch (TCException e) {
			logger.error(e.getClass().getName(), e);
		}
		return null;
	}

	/**
	 * Status 2 toggles the expanded state, 1 forces it expanded and 0 forces it collapsed. The
	 * icon setters use labelBOMChange, so this method applies only to BOM change nodes.
	 */
	@Override
	public void changeStatus(int status) {
		switch (status) {
		case 2:
			if (isExpanded) {
				setIconNotExpanded();
				isExpanded = false;
			} else {
				setIconExpanded();
				isExpanded = true;
			}
			break;
		case 1:
			setIconExpanded();
			isExpanded = true;
			break;
		case 0:
			setIconNotExpanded();
			isExpanded = false;
			break;
		default:
			throw new IllegalArgumentException("Invalid value for status!");
		}
	}

	/**
	 * Toggles this central node's selection and returns true when it becomes selected. When
	 * selecting, the previously selected node is restored to its unselected look: top nodes get a
	 * white background, bottom nodes a white background and black text, and central nodes their
	 * add, cancel or black text colour.
	 */
	@Override
	public boolean centralNodeSingleClick(AbstractNodeComponent curSelection,
			MouseEvent e) {
		isSelected = !isSelected;
		
		try {
			// The change revision becomes the object behind getSelection and getAdapter, even when
			// the click turns selection off.
			selectedObject = supercedure.getEC().getIR();
		} catch (TCException e1) {
			logger.error(e1.getClass().getName(), e1);
		}

		if (isSelected) {
			// A selected central node shows green text, whereas a selected top or bottom node
			// shows a red background.
			labelEC.setForeground(Color.green);
			if (curSelection != null && curSelection.isTop) {
				((SupercedureNode) curSelection).setBackground(Color.white);
				curSelection.isSelected = false;
			} else if (curSelection != null && curSelection.isBottom) {
				((SupercedureNode) curSelection).setBackground(Color.white);
				((SupercedureNode) curSelection).labelBOMChange
						.setForeground(Color.black);
				curSelection.isSelected = false;
			} else if (curSelection != null && curSelection.isCentral) {
				// The same colour rule as in initializeEC: position 0 uses the add colour, 1 uses
				// the cancel colour, and anything else uses black.
				if (((SupercedureNode) curSelection).centralPurePosition == 0) {
					((SupercedureNode) curSelection).labelEC
							.setForeground(displayer.colorAdd);
				} else if (((SupercedureNode) curSelection).centralPurePosition == 1) {
					((SupercedureNode) curSelection).labelEC
							.setForeground(displayer.colorCancel);
				} else {
					((SupercedureNode) curSelection).labelEC
							.setForeground(Color.black);
				}
				curSelection.isSelected = false;
			}
			return true;
		} else {
			// On deselection the node goes back to its own add, cancel or black colour.
			if (centralPurePosition == 0) {
				labelEC.setForeground(displayer.colorAdd);
			} else if (centralPurePosition == 1) {
				labelEC.setForeground(displayer.colorCancel);
			} else {
				labelEC.setForeground(Color.black);
			}
			return false;
		}

	}
	
	/**
	 * Same selection toggle as for central nodes, but a top node marks selection with a red
	 * background only; its label text stays black.
	 */
	@Override
	public boolean topNodeSingleClick(AbstractNodeComponent curSelection,
			MouseEvent e) {
		isSelected = !isSelected;
		
		try {
			selectedObject = bomChange.getItem();
		} catch (TCException e1) {
			logger.error(e1.getClass().getName(), e1);
		}

		if (isSelected) {
			this.setBackground(Color.red);

			if (curSelection != null && curSelection.isTop) {
				((SupercedureNode) curSelection).setBackground(Color.white);
				curSelection.isSelected = false;
			} else if (curSelection != null && curSelection.isBottom) {
				((SupercedureNode) curSelection).setBackground(Color.white);
				((SupercedureNode) curSelection).labelBOMChange
						.setForeground(Color.black);
				curSelection.isSelected = false;
			} else if (curSelection != null && curSelection.isCentral) {
				SupercedureNode central = (SupercedureNode) curSelection;
				central.labelEC.setForeground(central.centralPurePosition == 0 ? displayer.colorAdd
						: central.centralPurePosition == 1 ? displayer.colorCancel : Color.black);
				curSelection.isSelected = false;
			}
			return true;
		} else {
			this.setBackground(Color.white);
			return false;
		}
	}

	/**
	 * Parses with Double.parseDouble, so a null or non-numeric value throws, then formats without
	 * grouping and with at most three fraction digits in the default locale. For example,
	 * "1234.56789" gives "1234.568" with a '.' decimal separator, and "2.0" gives "2".
	 */
	public static String getFormattedDouble(String value)
	{
		double numericDoubleValue = Double.parseDouble(value);
		NumberFormat formatter = NumberFormat.getNumberInstance();
		formatter.setGroupingUsed(false);
		formatter.setMaximumFractionDigits(3);

		return formatter.format(numericDoubleValue);
	}

	/**
	 * Like topNodeSingleClick, but the bottom label also turns white on the red background and
	 * back to black when deselected.
	 */
	@Override
	public boolean bottomNodeSingleClick(AbstractNodeComponent curSelection,
			MouseEvent e) {
		isSelected = !isSelected;
		
		try {
			selectedObject = bomChange.getItem();
		} catch (TCException e1) {
			logger.error(e1.getClass().getName(), e1);
		}

		if (isSelected) {
			this.setBackground(Color.red);
			this.labelBOMChange.setForeground(Color.white);

			if (curSelection != null && curSelection.isTop) {
				((SupercedureNode) curSelection).setBackground(Color.white);
				curSelection.isSelected = false;
			} else if (curSelection != null && curSelection.isBottom) {
				((SupercedureNode) curSelection).setBackground(Color.white);
				((SupercedureNode) curSelection).labelBOMChange
						.setForeground(Color.black);
				curSelection.isSelected = false;
			} else if (curSelection != null && curSelection.isCentral) {
				SupercedureNode central = (SupercedureNode) curSelection;
				central.labelEC.setForeground(central.centralPurePosition == 0 ? displayer.colorAdd
						: central.centralPurePosition == 1 ? displayer.colorCancel : Color.black);
				curSelection.isSelected = false;
			}
			return true;
		} else {
			this.setBackground(Color.white);
			this.labelBOMChange.setForeground(Color.black);
			return false;
		}
	}

	/**
	 * Does nothing unless the node is expandable. If the node is expanded, it collapses: the
	 * secondary structures are removed, their supercedures are dropped from displayedSupercedures,
	 * and the display is refreshed. If it is collapsed, it attaches every supercedure that getSups
	 * returns for this node's BOM change; with shift held, it first adds central nodes for any
	 * remaining pure changes of the same item.
	 */
	@Override
	public void nodeDoubleClick(boolean bShift) {

		List vect = null;

		if (isExpandeble && isExpanded) {
			setIconNotExpanded();
			vect = removeSecondaryStructures(new ArrayList<>());
			if (vect != null && vect.size() > 0) {
				for (int i = 0; i < vect.size(); i++) {
					TCComponentSupercedure sd = ((SupercedureNode) vect.get(i)).supercedure;
					displayer.displayedSupercedures.remove(sd);
				}
			}
			isExpanded = false;
			displayer.updateDisplay();
		} 
		else if (isExpandeble && !isExpanded) 
		{
			boolean addedStructure = false;
			// In dontRepeatMode the node first shows the already-displayed icon and switches to
			// the expanded icon only if at least one new structure was attached.
			if (GenealogyPanel.dontRepeatMode) {
				setIconAlreadyDisplayed();
			} else {
				setIconExpanded();
			}

			isExpanded = true;
			
			if (bShift) {
				createCentralForPureNode();
			}
			// For a top node, supercedures from getSups(..., true) are attached with isTop false
			// and those from getSups(..., false) with isTop true; a bottom node uses the opposite
			// pairing.
			if (isTop) {
				TCComponentSupercedure[] supsz = null;
				TCComponentSupercedure[] supsTop = null;
				supsTop = displayer.getGenealogyPanel().getSups(bomChange, true);
				supsz = displayer.getGenealogyPanel().getSups(bomChange, false);

				if (supsTop != null && supsTop.length > 0) {
					for (TCComponentSupercedure sup : supsTop) {
						if (!GenealogyPanel.dontRepeatMode) {
							addAnotherStructure(this, sup, false, itemForRedLine);
						} else {
							// In dontRepeatMode a supercedure is attached only if it is not in
							// displayedSupercedures, and it is recorded there right away, so it is
							// not attached again later.
							if (notAlreadyDisplayed(sup)) {
								addAnotherStructure(this, sup, false,
										itemForRedLine);
								addedStructure = true;
								displayer.displayedSupercedures.add(sup);
							}
						}
					}
				}
				if (supsz != null && supsz.length > 0) {
					for (TCComponentSupercedure sup : supsz) {
						if (!GenealogyPanel.dontRepeatMode) {
							addAnotherStructure(this, sup, true, itemForRedLine);
						} else {
							if (notAlreadyDisplayed(sup)) {
								addAnotherStructure(this, sup, true,
										itemForRedLine);
								addedStructure = true;
								displayer.displayedSupercedures.add(sup);
							}
						}
					}
				}
			} else if (isBottom) {
				TCComponentSupercedure[] supsTop = null;
				TCComponentSupercedure[] supsBottom = null;
				supsTop = displayer.getGenealogyPanel().getSups(bomChange, true);
				supsBottom = displayer.getGenealogyPanel().getSups(bomChange, false);
				if (supsTop != null && supsTop.length > 0) {
					for (TCComponentSupercedure sup : supsTop) {
						if (!GenealogyPanel.dontRepeatMode) {
							addAnotherStructure(this, sup, true, itemForRedLine);
						} else {
							if (notAlreadyDisplayed(sup)) {
								addAnotherStructure(this, sup, true,
										itemForRedLine);
								addedStructure = true;
								displayer.displayedSupercedures.add(sup);
							}
						}

					}
				}
				if (supsBottom != null && supsBottom.length > 0) {
					for (TCComponentSupercedure sup : supsBottom) {
						if (!GenealogyPanel.dontRepeatMode) {
							addAnotherStructure(this, sup, false, itemForRedLine);
						} else {
							if (notAlreadyDisplayed(sup)) {
								addAnotherStructure(this, sup, false,
										itemForRedLine);
								addedStructure = true;
								displayer.displayedSupercedures.add(sup);
							}
						}

					}
				}
			}
			if (GenealogyPanel.dontRepeatMode && addedStructure) {
				setIconExpanded();
			}
		}
	}
	
	/**
	 * Builds a central node for newSup linked to previous and marks its BOM change nodes as
	 * expandable. With manual layout the new node is placed beside the previous node's central
	 * area and every panel component is shifted into positive coordinates; otherwise, or when
	 * previous is null, the whole display is laid out again.
	 */
	@Override
	public void addAnotherStructure(SupercedureNode previous,
			TCComponentSupercedure newSup, boolean isTop, TCComponentItem item) {
		SupercedureNode sup = new SupercedureNode(newSup, previous, isTop,
				displayer, listener, this.session, item);
		sup.checkExpandebleNodes(null);
		if (previous != null && !displayer.getAutomaticLayout()) {
			LayoutDisposer.setInitialPosition(previous, sup,
					previous.getCentralNode().getOccupiedArea());
			LayoutDisposer.shiftOnPositiveDisplay(displayer.panel.getComponents());
		} else {
			displayer.updateDisplay();
		}
	}

	/**
	 * Icon priority is transfer, then delivered (real supercedures only), then pure add, pure
	 * cancel, quantity supersedure and finally the plain change icon. The tooltip joins a BVR part
	 * and an effectivity part. For example, with a BVR and an effectivity text, it reads
	 * yesbvr.TIP + BVR + "  ,  " + effectivity.TIP + text.
	 */
	private void initializeEC(String irText, boolean flagAddOrCancelPureComponent) throws TCException {
		setBackground(Color.yellow);
		ImageIcon ecIcon = null;
		boolean transfer = false;
		TCComponentBOMViewRevision bvr = null;
		if (supercedure != null && !supercedure.isVirtual())
			transfer = supercedure.isTransfer();

		if (transfer) {
			ecIcon = registry.getImageIcon("transfer.ICON");
		} else if (isDelivered() && !supercedure.isVirtual()) {
			ecIcon = registry.getImageIcon("deliveredengine.ICON");
			isDeliveredSupercedure = true;
		} else if (centralPurePosition == 0) {
			ecIcon = registry.getImageIcon("added.ICON");
		} else if (centralPurePosition == 1) {
			ecIcon = registry.getImageIcon("cancelled.ICON");
		} else if (isECofQuantitySup()) {
			ecIcon = registry.getImageIcon("quantity.ICON");
			isQuantitySupersedure = true;
		} else {
			ecIcon = registry.getImageIcon("ecmitemrev.ICON");
		}
		// Real supercedures supply their affected BVR directly; otherwise the BVR comes from the
		// pure BOM change whose change revision text equals irText.
		if (supercedure != null && !supercedure.isVirtual())
			bvr = supercedure.getAffectedBvr();
		else if (supercedure != null && supercedure.isVirtual()) {
			TCComponentBomChange pureComponent = getAssociatedPureComponent(irText);
			bvr = pureComponent.getAffectedBvr();
		}
		String tipBVR;
		if (bvr != null) {
			tipBVR = new StringBuilder().append(
					registry.getString("yesbvr.TIP")).append(bvr.toString())
					.append("  ,  ").toString();
		} else {
			tipBVR = new StringBuilder().append(
					registry.getString("nobvr.TIP")).append("    ").toString();
		}

		String effectivity = null;
		if (bvr != null) {
			effectivity = getAffBvrEffectivity(bvr);
		}

		String finalTIP;
		if (effectivity != null) {
			finalTIP = new StringBuilder().append(tipBVR).append(
					registry.getString("effectivity.TIP")).append(effectivity)
					.toString();
		} else {
			finalTIP = new StringBuilder().append(tipBVR).append(
					registry.getString("noeffectivity.TIP")).toString();
		}

		// labelEC is created before loadProperties runs, because loadProperties(2) looks up the
		// pure change by labelEC's text.
		labelEC = new JLabel(irText, ecIcon, SwingConstants.LEFT);

		Font font = Utilities.validateFont(
				registry.getString("DisplayNodeFont.NAME", "Times New Roman"),
				Font.PLAIN, registry.getInt("DisplayNodeFont.SIZE", 10), irText);
		if (font != null) {
			labelEC.setFont(font);
		}

		if (centralPurePosition == 0) {
			labelEC.setForeground(displayer.colorAdd);
		} else if (centralPurePosition == 1) {
			labelEC.setForeground(displayer.colorCancel);
		} else {
			labelEC.setForeground(Color.black);
		}
		labelEC.setToolTipText(finalTIP);
		if (flagAddOrCancelPureComponent) {
			properties = loadProperties(2);
		} else {
			properties = loadProperties(1);
		}

		add(BorderLayout.CENTER, labelEC);
	}

	/**
	 * Returns true as soon as some top node and some bottom node have equal ids, meaning the same
	 * item is both cancelled and added. For example, top ids [A, B] and bottom ids [C, B] stop at
	 * i=1, j=1 with true; if either list is empty, the result is false.
	 */
	public boolean isECofQuantitySup() {
		boolean ret = false;
		int i = 0;
		int j = 0;

		SupercedureNode top = null;
		SupercedureNode bottom = null;

		while (i < listTop.length && !ret) {
			top = (SupercedureNode) listTop[i];
			j = 0;
			while (j < listBottom.length && !ret) {
				bottom = (SupercedureNode) listBottom[j];
				ret = top.getId().equals(bottom.getId());
				if (!ret)
					j++;
			}
			if (!ret)
				i++;
		}

		return ret;
	}

	/**
	 * Follows bom_view to the BOM view and parent_item to its item, then scans the item's released
	 * revisions for one whose structure_revisions hold a BVR with the same display string as bvr.
	 * The effectivity of that revision is returned; if no revision matches, the result is null.
	 */
	private String getAffBvrEffectivity(TCComponentBOMViewRevision bvr) {
		TCComponentItemRevision[] folderContent = null;
		TCComponentItemRevision ir = null;
		TCProperty itemProp = null;
		TCProperty folderContentProp = null;
		TCComponent value = null;
		TCComponent item = null;
		String irText = "";
		String bvrText = "";
		try {
			bvrText = bvr.toString();
			if (bvr == null || bvr == null)
				return null;
			itemProp = bvr.getTCProperty("bom_view");

			if (itemProp != null)
				value = itemProp.getReferenceValue();
		} catch (TCException e1) {
			
		}
		try {
			if (value != null) {
				itemProp = ((TCComponentBOMView) value)
						.getTCProperty("parent_item");
				if (itemProp != null) {
					item = itemProp.getReferenceValue();
				}
				if (item != null && item instanceof TCComponentItem) {
					folderContent = ((TCComponentItem) item)
							.getReleasedItemRevisions();
				}
			}

			// The two breaks end both loops at the first matching revision, so earlier released
			// revisions take precedence.
			for (TCComponentItemRevision temp : folderContent) {
				TCComponent[] result = new TCComponent[0];
				try {
					folderContentProp = temp
							.getTCProperty("structure_revisions");
					result = folderContentProp.getReferenceValueArray();
				} catch (TCException e) {
					
				}
				for (TCComponent tempBVR : result) {
					if (bvr != null && tempBVR instanceof TCComponentBOMViewRevision) {
						TCComponentBOMViewRevision bvrr = (TCComponentBOMViewRevision) tempBVR;
						String bvrrText = bvrr.toString();
						if (bvrrText.equals(bvrText)) {
							ir = temp;
							break;
						}
					}

				}
				if (ir != null) {
					break;
				}
			}
		} catch (TCException e) {
			
		}
		return getIREffectivity(ir);
	}

	/**
	 * Takes the affected BVR's where-referenced list. If there is exactly one referencing object
	 * and it is an item revision, that revision's release statuses are checked; otherwise the
	 * BVR's own statuses are checked. The result is true when any status name equals the
	 * ECM_delivered_engine_status preference; a missing session, preference or supercedure gives
	 * false.
	 */
	private boolean isDelivered() {
		AIFComponentContext[] wtwh = null;
		TCComponent[] refArray = new TCComponent[0];
		TCPreferenceService ps = null;
		TCComponent ref = null;
		String delivered = null;
		if (supercedure != null && !supercedure.isVirtual()) {
			try {
				TCComponentBOMViewRevision sbvr = supercedure.getAffectedBvr();
				wtwh = sbvr.whereReferenced();
				
				if (wtwh != null) {
					if (wtwh.length == 1) {
						AIFComponentContext previous = wtwh[0];
						TCComponent referencingComponent = (TCComponent) previous.getComponent();
						if (referencingComponent instanceof TCComponentItemRevision)
							ref = referencingComponent;
					}
				}
				if (ref == null)
					ref = sbvr;
			} catch (TCException e) {
				
			}
		}
		if (session != null) {
			ps = session.getPreferenceService();
		}
		if (ps != null) {
			delivered = ps.getString(4,ECM_DELIVERED_ENGINE_STATUS);
		}
		if (delivered != null && ref != null) {
			try {
				TCProperty releaseProps = ref
						.getTCProperty("release_status_list");
				if (releaseProps != null)
					refArray = releaseProps.getReferenceValueArray();
			} catch (TCException e) {
				
			}
			for (TCComponent rel : refArray) {
				if (rel instanceof TCComponentReleaseStatus) {
					if (rel.toString().equals(delivered)) {
						return true;
					}
				}
			}
			return false;
		}
		return false;
	}

	/**
	 * The node is sized to its preferred size at the origin; its final position is set later by
	 * the layout.
	 */
	private void initializeCancel(String irText) {
		setBorder(new LineBorder(borderColor, 2));
		setBackground(Color.white);
		ImageIcon img = registry.getImageIcon("bomchange.ICON");

		labelBOMChange = new JLabel(irText, img, SwingConstants.LEFT);

		Font font = Utilities.validateFont(
				registry.getString("DisplayNodeFont.NAME", "Times New Roman"),
				Font.PLAIN, registry.getInt("DisplayNodeFont.SIZE", 10), irText);
		if (font != null) {
			labelBOMChange.setFont(font);
		}
		labelBOMChange.setForeground(Color.black);

		properties = loadProperties(0);

		add("top.nobind", labelBOMChange);
		Dimension dim = this.getPreferredSize();
		setBounds(0, 0, dim.width, dim.height);

	}

	/**
	 * Builds the bottom node's label in the same way as initializeCancel builds the top node's
	 * label.
	 */
	private void initializeAdd(String irText) {
		setBorder(new LineBorder(borderColor, 2));
		setBackground(Color.white);
		ImageIcon img = registry.getImageIcon("bomchange.ICON");

		labelBOMChange = new JLabel(irText, img, SwingConstants.LEFT);

		Font font = Utilities.validateFont(
				registry.getString("DisplayNodeFont.NAME", "Times New Roman"),
				Font.PLAIN, registry.getInt("DisplayNodeFont.SIZE", 10), irText);
		if (font != null) {
			labelBOMChange.setFont(font);
		}
		labelBOMChange.setForeground(Color.black);

		properties = loadProperties(0);

		add("top.nobind", labelBOMChange);
		Dimension dim = this.getPreferredSize();
		setBounds(0, 0, dim.width, dim.height);

	}

	/**
	 * For each top node and then each bottom node, the node is marked red-line if its item has a
	 * never-used relation to itemForRefLine. Failing that, when the registry flag usingModel is
	 * set, each related item of type ModelItemType (default "Item") is tried as well. TCExceptions
	 * are shown in a message box rather than stopping the loop.
	 */
	private void redLinesCheck(TCComponentItem itemForRefLine) {
		TCComponentItem iSup = null;
		AbstractNodeComponent[] topNodes = listTop;
		String fontName = registry.getString("DisplayNodeFont.NAME", "Times New Roman");
		int fontSize = registry.getInt("DisplayNodeFont.SIZE", 10);
		for (AbstractNodeComponent node : topNodes) {
			SupercedureNode supNode = (SupercedureNode) node;
			TCComponentBomChange bc = supNode.bomChange;
			try {
				iSup = bc.getItem();
			} catch (TCException e) {
				MessageBox.post(e);
			}

			boolean doRedLine = isRedLine(iSup, itemForRefLine);
			String relatedItemIDs = "";
			if (!doRedLine && itemForRefLine != null
					&& registry.getBoolean("usingModel", false)) {
				try {
					TCComponent[] productToModelComponents = itemForRefLine
							.getRelatedComponents(registry.getString(
									"ProductToModelRelation",
									"IMAN_reference"));
					for (int relatedCompCount = 0; productToModelComponents != null && relatedCompCount < productToModelComponents.length; relatedCompCount++) {
						if (productToModelComponents[relatedCompCount] instanceof TCComponentItem
								&& productToModelComponents[relatedCompCount]
										.getType().equals(
												registry.getString(
														"ModelItemType", "Item"))) {
							if (isRedLine(iSup,
									(TCComponentItem) productToModelComponents[relatedCompCount])) {
								doRedLine = true;
								// Matching model items are joined with ", ", so models with ids
								// 100 and 200 give "100, 200". A red label is added only when the
								// match came through models; a direct match just sets isRedLine.
								if (relatedItemIDs.length() > 0)
									relatedItemIDs = relatedItemIDs.concat(", ");
								relatedItemIDs = relatedItemIDs.concat(productToModelComponents[relatedCompCount]
										.getProperty("item_id"));
							}
						}
					}
				} catch (TCException e) {
					MessageBox.post(e);
				}
			}
			if (doRedLine) {
				supNode.isRedLine = true;
				if (relatedItemIDs.length() > 0) {
					JLabel labelRedLine = new JLabel(relatedItemIDs);
					Font font = Utilities.validateFont(fontName, Font.PLAIN,
							fontSize, relatedItemIDs);
					if (font != null) {
						labelRedLine.setFont(font);
					}
					labelRedLine.setForeground(Color.red);
					labelRedLine.setBackground(Color.white);
					supNode.add("top.nobind", labelRedLine);
					Dimension dim = supNode.getPreferredSize();
					supNode.setBounds(0, 0, dim.width, dim.height);
				}
			}
		}

		AbstractNodeComponent[] bottomNodes = listBottom;
		for (AbstractNodeComponent node : bottomNodes) {
			SupercedureNode supNode = (SupercedureNode) node;
			TCComponentBomChange bc = supNode.bomChange;
			try {
				iSup = bc.getItem();
			} catch (TCException e) {
				MessageBox.post(e);
			}

			boolean doRedLine = isRedLine(iSup, itemForRefLine);
			String relatedItemIDs = "";
			if (!doRedLine && itemForRefLine != null
					&& registry.getBoolean("usingModel", false)) {
				try {
					TCComponent[] productToModelComponents = itemForRefLine
							.getRelatedComponents(registry.getString(
									"ProductToModelRelation",
									"IMAN_reference"));
					for (int relatedCompCount = 0; productToModelComponents != null && relatedCompCount < productToModelComponents.length; relatedCompCount++) {
						if (productToModelComponents[relatedCompCount] instanceof TCComponentItem
								&& productToModelComponents[relatedCompCount]
										.getType().equals(
												registry.getString(
														"ModelItemType", "Item"))) {
							if (isRedLine(iSup,
									(TCComponentItem) productToModelComponents[relatedCompCount])) {
								doRedLine = true;
								if (relatedItemIDs.length() > 0)
									relatedItemIDs = relatedItemIDs.concat(", ");
								relatedItemIDs = relatedItemIDs.concat(productToModelComponents[relatedCompCount]
										.getProperty("item_id"));
							}
						}
					}
				} catch (TCException e) {
					MessageBox.post(e);
				}
			}
			if (doRedLine) {
				supNode.isRedLine = true;
				if (relatedItemIDs.length() > 0) {
					JLabel labelRedLine = new JLabel(relatedItemIDs);
					Font font = Utilities.validateFont(fontName, Font.PLAIN,
							fontSize, relatedItemIDs);
					if (font != null) {
						labelRedLine.setFont(font);
					}
					labelRedLine.setForeground(Color.red);
					labelRedLine.setBackground(Color.white);
					supNode.add("top.nobind", labelRedLine);
					Dimension dim = supNode.getPreferredSize();
					supNode.setBounds(0, 0, dim.width, dim.height);
				}
			}
		}
	}

	/**
	 * Checks if a redline should be created based on item and bomChangeItem.
	 * 
	 * @param item
	 * @param bomChangeItem
	 * @return Checks if a redline should be created based on item and
	 *         bomChangeItem.
	 */
	private boolean isRedLine(TCComponentItem item, TCComponentItem bomChangeItem) {
		boolean doRedLine = false;
		// Either argument being null, or a failing server call, gives false.
		if (item != null && bomChangeItem != null)
			try {
				doRedLine = item.isNeverUsedRelation(bomChangeItem);
			} catch (TCException e) {
				// eat exception
			}

		return doRedLine;
	}

	/**
	 * Selects the source by number: 0 is the BOM change, 1 is the real supercedure (empty for null
	 * or virtual) and 2 is the pure change found by labelEC's text; any other number gives "". The
	 * watch box result is expected to be two parallel lists, names at index 0 and values at 1. For
	 * example, names [a, b] with values [x, null] give "a = x\nb = \n", and a null name skips that
	 * entry.
	 */
	private String loadProperties(int propertiesGetNumber) {
		String props = "";
		List objectList = null;

		if (propertiesGetNumber == 0) // Item
		{
			if (bomChange == null) {
				return "";
			}
			try {
				objectList = bomChange.getWatchBoxProperties();
			} catch (TCException e) {
				
			}
		} else if (propertiesGetNumber == 1) // Supercedure
		{
			if (supercedure == null || supercedure.isVirtual()) {
				return "";
			}
			try {
				objectList = supercedure.getWatchBoxProperties();
			} catch (TCException e) {
				
			}
		} else if (propertiesGetNumber == 2) // Pure Engineering Change
		{			
			TCComponentBomChange pureChange = null;
			if (labelEC != null)
				pureChange = getAssociatedPureComponent(labelEC.getText());

			if (pureChange != null) {
				TCComponentType ct = null;
				// This local supType is separate from the field of the same name; the type is
				// looked up again here.
				TCComponentSupercedureType supType = null;
				try {
					ct = session.getTypeComponent("Supercedure");
					if (ct != null && ct instanceof TCComponentSupercedureType)
						supType = (TCComponentSupercedureType) ct;
					if (supType != null)
						objectList = supType.getWatchBoxProperties(pureChange);
				} catch (TCException e) {
					
				}
			}
		}
		if (objectList == null)
			return "";
		List list = null;
		list = (List) objectList.get(0);
		List propertiesValueList = (List) objectList.get(1);
		String[] properties = null;
		String[] propertiesValue = null;
		int listSize = list.size();
		properties = new String[listSize];
		propertiesValue = new String[listSize];
		for (int i = 0; i < listSize; i++) {
			properties[i] = (String) list.get(i);
			if (properties[i] != null) {
				props += properties[i];
				props += " = ";
				propertiesValue[i] = (String) propertiesValueList.get(i);
				if (propertiesValue[i] != null)
					props += propertiesValue[i] + "\n";
				else
					props += "\n";
			}
		}

		return props;
	}

	/**
	 * Performs the same BVR-to-revision search as getAffBvrEffectivity. Released revisions are
	 * searched first; working revisions are searched only if none match, and the result is null if
	 * neither contains the BVR.
	 */
	protected TCComponentItemRevision getIRComponent(TCComponentBOMViewRevision bvrev) {
		TCComponent item = null;
		TCComponentItemRevision ir = null;
		TCProperty itemProp = null;
		TCProperty folderContentProp = null;
		TCComponentItemRevision[] folderStructure = null;
		TCComponentItemRevision[] wFolderStructure = null;
		try {
			if (bvrev != null && bvrev != null) {
				itemProp = bvrev.getTCProperty("bom_view");

				if (itemProp != null)
					item = itemProp.getReferenceValue();
			}
		} catch (TCException e1) {
			
		}
		try {
			if (item != null) {
				itemProp = ((TCComponentBOMView) item).getTCProperty("parent_item");
				if (itemProp != null) {
					item = itemProp.getReferenceValue();
				}
				if (item != null && item instanceof TCComponentItem) {
					folderStructure = ((TCComponentItem) item)
							.getReleasedItemRevisions();
					wFolderStructure = ((TCComponentItem) item)
							.getWorkingItemRevisions();
				}
			}
			for (TCComponentItemRevision temp : folderStructure) {
				TCComponent[] result = new TCComponent[0];
				try {
					folderContentProp = temp
							.getTCProperty("structure_revisions");
					result = folderContentProp.getReferenceValueArray();
				} catch (TCException e) {
					
				}
				for (TCComponent tempBVR : result) {
					if (bvrev != null && tempBVR instanceof TCComponentBOMViewRevision) {
						if (((TCComponentBOMViewRevision) tempBVR).toString()
								.equals(bvrev.toString())) {
							ir = temp;
							break;
						}
					}

				}
				if (ir != null) {
					break;
				}
			}
			if (ir == null) {
				for (TCComponentItemRevision temp : wFolderStructure) {

					TCComponent[] result = new TCComponent[0];
					try {
						folderContentProp = temp
								.getTCProperty("structure_revisions");
						result = folderContentProp.getReferenceValueArray();
					} catch (TCException e) {
						
					}
					for (TCComponent tempBVR : result) {
						if (bvrev != null
								&& tempBVR instanceof TCComponentBOMViewRevision) {
							if (((TCComponentBOMViewRevision) tempBVR).toString()
									.equals(bvrev.toString())) {
								ir = temp;
								break;
							}
						}

					}
					if (ir != null)
						return ir;
				}
			}
		} catch (TCException e) {
			
		}
		return ir;
	}

	/**
	 * Reads only the first release status of the revision. For each effectivity, a unit range is
	 * preferred over a date range; entries with neither are skipped without advancing counter.
	 * Each kept entry adds "endItem  :  range    ", for example "E  :  1-10    ". An empty result
	 * becomes null.
	 */
	private String getIREffectivity(TCComponentItemRevision ir) {
		TCComponentReleaseStatus status = null;
		String effText = "";
		TCComponent[] result = null;
		TCComponentEffectivity[] eff = null;
		TCProperty releaseProps = null;
		try {
			if (ir != null) {
				releaseProps = ir.getTCProperty("release_status_list");

				if (releaseProps != null)
					result = releaseProps.getReferenceValueArray();
			}
		} catch (TCException e) {
			
		}
		if (result != null && result.length > 0
				&& result[0] instanceof TCComponentReleaseStatus)
			status = (TCComponentReleaseStatus) result[0];
		if (status != null) {
			try {
				eff = status.getEffectivities();
			} catch (TCException e1) {
				
			}
			if (eff != null && eff.length > 0) {
				int counter = 0;
				TCComponentItem iEffEnd = null;
				String dateEff = null;
				String[] datesArray = new String[eff.length];
				TCComponentItem[] itemsArray = new TCComponentItem[eff.length];

				for (TCComponentEffectivity temp : eff) {
					if (temp != null) {
						try {
							String unitEff = temp.askUnitRange();
							if (unitEff != null && unitEff.length() != 0) {
								datesArray[counter] = unitEff;
							} else {
								dateEff = temp.askDateRange();
								if (dateEff != null && dateEff.length() > 0) {
									datesArray[counter] = dateEff;
								}
							}
							if (datesArray[counter] != null) {
								iEffEnd = temp.askEndItem();
								itemsArray[counter] = iEffEnd;
								counter++;
							}
						} catch (TCException e) {
							
						}
					}
				}

				for (int i = 0; i < counter; i++) {
					if (itemsArray[i] != null) {
						effText += itemsArray[i] + "  :  ";
					}
					if (datesArray != null) {
						effText += datesArray[i] + "    ";
					}
				}
			}
		}
		if (effText.length() == 0)
			return null;
		return effText;
	}

	/**
	 * Linear scan of displayedSupercedures using equals; an empty list gives true.
	 */
	private boolean notAlreadyDisplayed(TCComponentSupercedure sup) {
		boolean notYet = true;
		int i = 0;
		while (notYet && i < displayer.displayedSupercedures.size()) {
			notYet = !displayer.displayedSupercedures.get(i).equals(sup);
			i++;
		}
		return notYet;
	}

	/**
	 * Searches pure adds before pure cancels and returns the first BOM change whose change
	 * revision text equals irText, or null if none matches. Entries whose lookup throws are
	 * skipped.
	 */
	private TCComponentBomChange getAssociatedPureComponent(String irText) {
		TCComponentBomChange bComp = null;
		List list = displayer.getPureAdds();
		int listSize = 0;
		if (list != null && list.size() > 0) {
			listSize = list.size();
			int i = 0;
			while (i < listSize) {
				TCComponentBomChange temp = (TCComponentBomChange) list.get(i);
				String tempIR = null;
				try {
					tempIR = temp.getEC().getIR().toString();
				} catch (TCException e) {
				}
				if (tempIR != null && tempIR.equals(irText)) {
					bComp = temp;
					break;
				}
				i++;
			}
		}
		if (bComp == null) {
			list = displayer.getPureCancels();
			if (list != null && list.size() > 0) {
				listSize = list.size();
				int i = 0;
				while (i < listSize) {
					TCComponentBomChange temp = (TCComponentBomChange) list
							.get(i);
					String tempIR = null;
					try {
						tempIR = temp.getEC().getIR().toString();
					} catch (TCException e) {
					}
					if (tempIR != null && tempIR.equals(irText)) {
						bComp = temp;
						return bComp;
					}
					i++;
				}
			}
		}
		return bComp;
	}

	/**
	 * The icon change can alter the label's width, so the node is resized to its preferred size
	 * while keeping its current position.
	 */
	public void setIconNotExpanded() {
		labelBOMChange.setIcon(expandeble);
		Dimension dim = this.getPreferredSize();
		setBounds(getBounds().x, getBounds().y, dim.width, dim.height);
		updateUI();
	}

	public void setIconExpanded() {
		labelBOMChange.setIcon(expanded);
		Dimension dim = this.getPreferredSize();
		setBounds(getBounds().x, getBounds().y, dim.width, dim.height);
		updateUI();
	}

	public void setIconAlreadyDisplayed() {
		labelBOMChange.setIcon(alreadyDisplayed);
		Dimension dim = this.getPreferredSize();
		setBounds(getBounds().x, getBounds().y, dim.width, dim.height);
	}

	/**
	 * Marks every top and bottom node that is not yet expanded, and that has supercedures in
	 * either direction, as expandable with the collapsed icon. It returns the last such node whose
	 * label equals bomline's item name; bottom nodes are checked after top nodes, and a null
	 * bomline gives null.
	 */
	public SupercedureNode checkExpandebleNodes(TCComponentBOMLine bomline) {
		SupercedureNode res = null;
		TCComponentSupercedure[] first = null;
		TCComponentSupercedure[] second = null;
		for (AbstractNodeComponent node : listTop) {
			SupercedureNode bcn = (SupercedureNode) node;
			if (!bcn.isExpanded) {
				try {
					first = displayer.getGenealogyPanel().getSups(bcn.bomChange, true);
					second = displayer.getGenealogyPanel().getSups(bcn.bomChange, false);
					if (first != null && first.length > 0 || second != null
							&& second.length > 0) {
						bcn.setIconNotExpanded();
						bcn.isExpandeble = true;
						if (bomline != null
								&& bcn.labelBOMChange.getText().equals(
										bomline.getItem().toString())) {
							res = bcn;
						}
					}
				} catch (TCException e) {
					
				}
			}
		}
		for (AbstractNodeComponent node : listBottom) {
			SupercedureNode bcn = (SupercedureNode) node;
			if (!bcn.isExpanded) {
				try {
					first = displayer.getGenealogyPanel().getSups(bcn.bomChange, true);
					second = displayer.getGenealogyPanel().getSups(bcn.bomChange, false);
					if (first != null && first.length > 0 || second != null
							&& second.length > 0) {
						bcn.setIconNotExpanded();
						bcn.isExpandeble = true;
						if (bomline != null
								&& bcn.labelBOMChange.getText().equals(
										bomline.getItem().toString())) {
							res = bcn;
						}
					}
				} catch (TCException e) {
					
				}
			}
		}
		return res;
	}
	
	/**
	 * Values are stored per counter; adding the same counter again replaces the earlier value.
	 */
	@Override
	public void addQuantityValue(long counter, double value) {
		if (quantityValuesTable == null)
			quantityValuesTable = new HashMap<Long, Double>();

		quantityValuesTable.put(new Long(counter), new Double(value));
	}
	
	/**
	 * True when any stored quantity is above 1. For example, {1: 1.0, 2: 2.0} gives true, and an
	 * empty map gives false.
	 */
	public boolean isQuantityNode() {
		boolean res = false;
		Collection<Double> values = quantityValuesTable.values();
		Double[] doubleArray = values.toArray(new Double[values.size()]);
		int i = 0;
		while (i < doubleArray.length && !res) {
			res = doubleArray[i].doubleValue() > 1;
			i++;
		}
		return res;
	}
	
	/**
	 * Returns null for a counter that was never added.
	 */
	@Override
	public Double getQuantityValue(long counter) {
		return quantityValuesTable.get(new Long(counter));
	}

	/**
	 * Wraps selectedObject, which stays null until a single-click handler has run.
	 */
	public ISelection getSelection()
	{
		return SwingRCPSelectionHelper.createSelection(selectedObject);
	}
	public void setSelection(ISelection isel) {}
	public void addSelectionChangedListener(ISelectionChangedListener islc)
	{
		m_selectionHelper.addSelectionChangedListener(islc);
	}
	public void removeSelectionChangedListener(ISelectionChangedListener islc)
	{
		m_selectionHelper.removeSelectionChangedListener(islc);
	}
	/**
	 * Adapts the clicked object rather than the node, so adapters follow the last click.
	 */
	@Override
	public Object getAdapter(Class adapter)
	{
		return AdapterUtil.getAdapter(selectedObject, adapter);
	}

	/**
	 * Pairs a pure change's engineering change with its quantity and its source BOM change, so
	 * createCentralForPureNode can read bomchange_qty from that BOM change after building the
	 * node.
	 */
	private class EngChangeQuantity {
		public TCComponentEngineeringChange ec = null;
		public double quantityChange = 0D;
		public TCComponentBomChange bc = null;
		/**
		 * Constructor for inner class EngChangeQuantity.
		 */
		public EngChangeQuantity(TCComponentEngineeringChange ec,
				double quantityChange, TCComponentBomChange bc) {
			this.ec = ec;
			this.quantityChange = quantityChange;
			this.bc = bc;
		}

	}
	/**
	 * Ties the node's mouse presses to the RCP selection machinery. Only mousePressed acts, and it
	 * reports this node as the selection source; all other mouse events are ignored.
	 */
	private final class IC_SelectionHelper extends SwingRCPSelectionHelper implements MouseListener 
	{
		public IC_SelectionHelper()
		{
			super(SupercedureNode.this);
		}
		public void mouseClicked(MouseEvent e) {}
		public void mousePressed(MouseEvent e) 
		{
			processSelection(SupercedureNode.this);
		}
		public void mouseReleased(MouseEvent e) {}
		public void mouseExited(MouseEvent e) {}
		public void mouseEntered(MouseEvent e) {}
	}
}
