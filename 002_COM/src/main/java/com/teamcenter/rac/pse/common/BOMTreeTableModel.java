/*
 * Tree table model for BOM trees whose hidden root holds one or more top-level BOM nodes. It keeps
 * an index from each BOM line to every BOMLineNode showing it, because one line can appear in
 * several places. For appearance group process lines it also keeps a second index from the
 * appearance group to its lines. Node updates are deferred through Utilities.invokeLater. Removals
 * are reported to registered Listener objects, and isLeaf stops expansion for end items or, when
 * the NGC flags say so, for non-geometry nodes. The effective column preference key stored here is
 * what BOMTreeExpandService uses to choose a property policy.
 */
package com.teamcenter.rac.pse.common;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentAppGroupBOPLine;
import com.teamcenter.rac.kernel.TCComponentAppearanceGroup;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCTextService;
import com.teamcenter.rac.treetable.TreeTableModel;
import com.teamcenter.rac.treetable.TreeTableNode;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.log.Debug;

import java.util.ArrayList;
import java.util.EventListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class BOMTreeTableModel extends TreeTableModel
{
	private static final Logger logger = Logger.getLogger(BOMTreeTableModel.class);

	/**
	 * Raises this class's logger to DEBUG when the "pse" or "BOMTreeTableModel" debug switch is
	 * on.
	 */
	static
	{
		if ((Debug.isOn("pse") || Debug.isOn("BOMTreeTableModel"))
				&& (!logger.isDebugEnabled()))
		{
			logger.setLevel(Level.DEBUG);
		}
	}

	/**
	 * Weak keys let entries vanish once a BOM line is no longer referenced elsewhere; clearAll
	 * sets this to null and getNodeMap recreates it, so other members go through getNodeMap.
	 */
	private Map<TCComponentBOMLine, ArrayList<BOMLineNode>> nodeMap = new WeakHashMap<TCComponentBOMLine, ArrayList<BOMLineNode>>();
	/**
	 * Appearance group to a weak set of its process lines, with values always null; created on the
	 * first appearance group line put.
	 */
	private Map<TCComponentAppearanceGroup, WeakHashMap<TCComponentAppGroupBOPLine, Void>> appGrpLineMap;
	private boolean m_allowNGCExpand = true;
	private boolean m_enableNGCFeature = true;
	private String effectiveColumnNamePreferenceKey;
	/**
	 * Cache of item type name to item revision type name, filled by getItemRevTypeName.
	 */
	private final HashMap typeNameMap = new HashMap();

	protected boolean isViewerShowing = false;

	@Override
	public boolean isCellEditable(int row, int column)
	{
		return true;
	}

	public BOMTreeTableModel()
	{
		TreeTableNode tn = new TreeTableNode()
		{
			@Override
			public int[] getSortOrder(String sortColumn, boolean ascending)
			{
				int childCount = getChildCount();
				int[] sortOrder = new int[childCount];
				// The array slot is chosen before i++ runs, so each slot gets its own index: three
				// children give {0, 1, 2}. The top-level roots therefore keep insertion order
				// whatever the sort column or direction.
				for (int i = 0; i < childCount; sortOrder[i] = (i++))
				{
				}
				return sortOrder;
			}
		};
		setRoot(tn);
		tn.setModel(this);
	}

	public void addRoot(TreeTableNode ch)
	{
		TreeTableNode root = (TreeTableNode) getRoot();
		int cnt = root.getChildCount();
		root.add(ch);
		int[] idx =
		{ cnt };
		Object[] children =
		{ ch };
		// The insertion is reported at the old child count, so with two roots already present the
		// new one is index 2.
		fireTreeNodesInserted(this, root.getPath(), idx, children);
	}

	public TreeTableNode getRoot(int index)
	{
		if (((TreeTableNode) getRoot()).getChildCount() > 0)
		{
			return (TreeTableNode) ((TreeTableNode) getRoot()).getChildAt(index);
		}
		return null;
	}

	/**
	 * Appends rather than replaces, so the same line can map to several nodes and the same node
	 * can be added twice.
	 */
	public void putNode(TCComponentBOMLine key, BOMLineNode value)
	{
		ArrayList nodeList = getNodeMap().get(key);
		if (nodeList == null)
		{
			nodeList = new ArrayList<BOMLineNode>();
			nodeMap.put(key, nodeList);
		}
		nodeList.add(value);

		if ((key instanceof TCComponentAppGroupBOPLine))
		{
			try
			{
				// If reading the underlying group fails, the error is logged but the node stays
				// registered in the line index.
				TCComponentAppearanceGroup appGrp = (TCComponentAppearanceGroup) key.getUnderlyingComponent();
				TCComponentAppGroupBOPLine appGrpLine = (TCComponentAppGroupBOPLine) key;
				if (appGrpLineMap == null)
				{
					appGrpLineMap = new WeakHashMap<TCComponentAppearanceGroup, WeakHashMap<TCComponentAppGroupBOPLine, Void>>();
				}
				WeakHashMap appGrpLineSet = (WeakHashMap) appGrpLineMap.get(appGrp);
				if (appGrpLineSet == null)
				{
					appGrpLineSet = new WeakHashMap<TCComponentAppGroupBOPLine, Void>();
					appGrpLineMap.put(appGrp, appGrpLineSet);
					appGrpLineSet.put(appGrpLine, null);
				}
				else if (!appGrpLineSet.containsKey(key))
				{
					appGrpLineSet.put(appGrpLine, null);
				}
			}
			catch (TCException e)
			{
				logger.error(e.getClass().getName(), e);
			}
		}
	}

	public BOMLineNode getNode(TCComponentBOMLine key)
	{
		ArrayList nodeList = getNodeMap().get(key);
		if ((nodeList != null) && (nodeList.size() > 0))
		{
			// Returns the node registered first for the line.
			return (BOMLineNode) nodeList.get(0);
		}
		return null;
	}

	public BOMLineNode[] getNodes(TCComponentBOMLine key)
	{
		ArrayList nodeList = getNodeMap().get(key);
		if ((nodeList != null) && (nodeList.size() > 0))
		{
			BOMLineNode[] nodes = (BOMLineNode[]) nodeList.toArray(new BOMLineNode[nodeList.size()]);

			return nodes;
		}
		return new BOMLineNode[0];
	}

	public BOMLineNode getNodeBasedOnUID(String uID)
	{
		// Colons are stripped from both sides before comparing, so "ab:cd" matches a line whose
		// UID is "abcd". The scan is linear over all loaded lines.
		String formatedUID = uID.replaceAll(":", "");
		for (TCComponentBOMLine bomline : getNodeMap().keySet())
		{
			String bomlineUID = bomline.getUid().replaceAll(":", "");
			if (formatedUID.equals(bomlineUID))
			{
				return getNode(bomline);
			}
		}
		return null;

	}

	public BOMLineNode getChildNode(BOMLineNode parent, TCComponentBOMLine key)
	{
		BOMLineNode firstMatchNode = null;
		ArrayList nodeList = getNodeMap().get(key);

		if (nodeList != null)
		{
			for (Iterator it = nodeList.iterator(); it.hasNext();)
			{
				BOMLineNode child = (BOMLineNode) it.next();
				// An exact parent match wins. Otherwise the first node that has no parent or sits
				// under an OrphanageNode is returned, and null if neither exists.
				if (child.getParent() == parent)
				{
					return child;
				}
				if ((firstMatchNode == null)
						&& ((child.getParent() == null) || ((child.getParent() instanceof OrphanageNode))))
				{
					firstMatchNode = child;
				}
			}
		}
		return firstMatchNode;
	}

	public Set<TCComponentAppGroupBOPLine> getLinesForAppGroup(TCComponentAppearanceGroup appGrp)
	{
		WeakHashMap appGrpLineSet;
		if (appGrpLineMap != null)
		{
			appGrpLineSet = (WeakHashMap) appGrpLineMap.get(appGrp);
			if (appGrpLineSet != null)
			{
				// Returns the map's live key set, so it reflects later puts, removes and lines
				// that have been collected.
				return appGrpLineSet.keySet();
			}
		}
		return null;
	}

	public boolean containsKey(TCComponentBOMLine bomLine)
	{
		return getNodeMap().containsKey(bomLine);
	}

	public void removeNode(TCComponentBOMLine key)
	{
		// Drops every node for the line at once and notifies listeners per node. The appearance
		// group index is only updated when the line actually had nodes.
		ArrayList list = (ArrayList) getNodeMap().remove(key);
		if (list != null)
		{
			for (Iterator listItr = list.iterator(); listItr.hasNext();)
			{
				TreeTableNode node = (TreeTableNode) listItr.next();
				fireRemoved(node);
			}
			if (((key instanceof TCComponentAppGroupBOPLine)) && (appGrpLineMap != null))
			{
				try
				{
					TCComponent appGrp = key.getUnderlyingComponent();
					WeakHashMap grpMap = (WeakHashMap) appGrpLineMap.get(appGrp);
					if (grpMap != null)
					{
						grpMap.remove(key);
					}
				}
				catch (TCException e)
				{
					logger.error(e.getClass().getName(), e);
				}
			}
		}
	}

	public BOMLineNode createNode(TCComponentBOMLine childLine)
	{
		return new BOMLineNode(this, childLine);
	}

	@Override
	public void fireNodeUpdated(final TreeTableNode node)
	{
		try
		{
			// The superclass notification runs later through Utilities.invokeLater rather than on
			// the calling thread; a failure to schedule is shown in a message box.
			Utilities.invokeLater(new Runnable()
			{

				@Override
				public void run()
				{
					BOMTreeTableModel.super.fireNodeUpdated(node);
				}
			});
		}
		catch (Exception e)
		{
			MessageBox.post(e);
		}
	}

	public String getItemRevTypeName(TCSession session, String itemName) throws TCException
	{
		String itemRevName = (String) typeNameMap.get(itemName);
		if (itemRevName != null)
		{
			return itemRevName;
		}
		TCTextService textService = session.getTextService();

		String prefix = textService.getTextValue("gk_item_rev_type_name_prefix");
		String suffix = textService.getTextValue("gk_item_rev_type_name_suffix");
		// An empty suffix text falls back to " Revision", so item type Part becomes prefix + "Part
		// Revision". If that type cannot be found, the name falls back to "PartRevision" without a
		// space, and the fallback is cached as well.
		suffix = suffix.equals("") ? " Revision" : suffix;
		String itemRevTypeName = prefix + itemName + suffix;
		try
		{
			session.getTypeComponent(itemRevTypeName);
		}
		catch (TCException e)
		{
			itemRevTypeName = itemName + "Revision";
		}
		typeNameMap.put(itemName, itemRevTypeName);

		return itemRevTypeName;
	}

	public void addBOMTreeTableModelListener(Listener l)
	{
		this.listenerList.add(Listener.class, l);
	}

	public void removeBOMTreeTableModelListener(Listener l)
	{
		this.listenerList.remove(Listener.class, l);
	}

	public void fireRemoved(TreeTableNode node)
	{
		Object[] listeners = this.listenerList.getListenerList();
		// The listener list holds pairs of listener class and listener, so the walk steps back two
		// at a time and calls only Listener entries, last added first.
		for (int i = listeners.length - 2; i >= 0; i -= 2)
		{
			if (listeners[i] == Listener.class)
			{
				((Listener) listeners[(i + 1)]).nodeRemoved(node);
			}
		}
	}

	public boolean isViewerVisible()
	{
		return isViewerShowing;
	}

	public void setViewerVisible(boolean viewerShowing)
	{
		isViewerShowing = viewerShowing;
	}

	public Iterator loadedLinesIterator()
	{
		return getNodeMap().keySet().iterator();
	}

	public void clearNodeMap()
	{
		getNodeMap().clear();
	}

	@Override
	public boolean isLeaf(Object node)
	{
		if ((node instanceof BOMLineNode))
		{
			BOMEndItemStateUtil.BOMEndItemStateEnum endItemState = BOMEndItemStateUtil
					.getEndItemState(((BOMLineNode) node).getBOMLine());
			// End items never expand. When the NGC feature is on but NGC expansion is off, every
			// node that is not UG geometry is a leaf too. Other cases are left to the superclass.
			if (BOMEndItemStateUtil.BOMEndItemStateEnum.EndItem == endItemState)
			{
				return true;
			}
			else if ((m_enableNGCFeature) && (!m_allowNGCExpand) && (!((BOMLineNode) node).isUGGeometryNode()))
			{
				return true;
			}
		}

		return super.isLeaf(node);
	}

	@Override
	public void clearAll()
	{
		super.clearAll();
		if (nodeMap != null)
		{
			nodeMap.clear();
			// Set to null rather than kept empty; the next getNodeMap call creates a new map.
			nodeMap = null;
		}
	}

	public interface Listener extends EventListener
	{
		public void nodeRemoved(TreeTableNode paramTreeTableNode);
	}

	private Map<TCComponentBOMLine, ArrayList<BOMLineNode>> getNodeMap()
	{
		if (nodeMap == null)
		{
			nodeMap = new WeakHashMap<TCComponentBOMLine, ArrayList<BOMLineNode>>();
		}
		return nodeMap;
	}

	public void setAllowNGCExpandFlag(boolean allowNGCExpand)
	{
		m_allowNGCExpand = allowNGCExpand;
	}

	public void setEnableNGCFeatureFlag(boolean enableNGCFeature)
	{
		m_enableNGCFeature = enableNGCFeature;
	}

	public BOMLineNode getNodeFromcSysId(long csysid)
	{

		return null;
	}

	public String getEffectiveColumnNamePreferenceKey()
	{
		return effectiveColumnNamePreferenceKey;
	}

	public void setEffectiveColumnNamePreferenceKey(String effectiveColumnNamePreferenceKey)
	{
		this.effectiveColumnNamePreferenceKey = effectiveColumnNamePreferenceKey;
	}

}
