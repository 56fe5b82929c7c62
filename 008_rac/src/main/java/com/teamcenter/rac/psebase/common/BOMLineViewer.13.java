package com.teamcenter.rac.psebase.common;
import com.teamcenter.rac.common.tcviewer.JTViewer;
import com.teamcenter.rac.common.tcviewer.Viewable;
import com.teamcenter.rac.kernel.TCComponentIDCLine;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.pse.common.BOMLineNode;
import com.teamcenter.rac.pse.common.BOMTreeTable;
import com.teamcenter.rac.pse.common.PublishShapeDataHelper;
import com.teamcenter.rac.pse.gbc.GBCViewableComponent;
import com.teamcenter.rac.util.InterfaceSignalOnClose;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.viewer.IPartActivationListener;
import com.teamcenter.rac.util.viewer.JTViewerReadyInterface;
import com.ugs.plmvis.components.InvalidFileFormatException;
import com.ugs.plmvis.components.ToolbarButtonPressListener;
import java.beans.PropertyChangeListener;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import org.apache.log4j.Logger;

/**
 * Panel that shows BOM tree nodes in a JT viewer. The inherited map ties viewer part names to
 * nodes, with separate entries for plain parts, assembly geometry (Alg) and assemblies (Assy).
 */
public class BOMLineViewer extends AbstractBOMTreeViewPanel implements PropertyChangeListener, InterfaceSignalOnClose, ToolbarButtonPressListener, JTViewerReadyInterface, InterfaceGraphicsViewerPanel, IPartActivationListener
{
	private static final Logger logger = Logger.getLogger(BOMLineViewer.class);

	private String bv_uid_str;
	private JTViewer jtViewer;
	private TCSession session;
	private Map<Viewable, String> pmiPLMap;
	private Map<AbstractViewableNode, String> sideCarMap;
	private int loadType;
	/**
	 * Viewer units are decided once, by the first node that reaches handleViewerUnits or the first
	 * proxy component resolved; later nodes never change them.
	 */
	private boolean firstLoad = true;
	private String topLevelNodeName =null;
	protected List<Viewable> movedNodes;
	protected List<AbstractViewableNode> allSideCars;
	/**
	 * Keyed by the owning BOM line's toString(), so lines with equal strings share one vector of
	 * proxy components.
	 */
	public final HashMap<String, Vector<ProxyJTComponentNode>> blToJTs = new HashMap();
	private List<AbstractViewableNode> suppressedEndItemNodes;
	protected ArrayList<BOMLineNode> selectedNodes =null;

	/**
	 * set the bomLineNode elements to what is selected in the 3D viewer
	 */
	public void storeSelectedBOMLineNodes()
	{
		if(selectedNodes==null)
			selectedNodes = new ArrayList<BOMLineNode>();
		else
			selectedNodes.clear();

		Iterator iterator = getViewerSelectionModel()[0].iterator();
		while (iterator.hasNext())
		{
			BOMLineNode aomv = null;
			Viewable viewable = (Viewable)iterator.next();
			if (viewable != null && (viewable instanceof BOMLineNode))
				selectedNodes.add((BOMLineNode)viewable);
		}
	}
	
	public void setBVUIDString(String s)
	{
		bv_uid_str = s;
	}

	/**
	 * Returns the JT URL for datasets and the route for routes. Any other type, or any exception
	 * from the viewable, gives null.
	 */
	protected String getViewableInfo(Viewable viewable, Viewable.Type type)
	{
		String s = null;
		try
		{
			if (type == Viewable.Type.DATASET)
				s =  viewable.getJTUrl();
			else if  (type == Viewable.Type.ROUTE)
				s =  viewable.getRoute();
		}
		catch (Exception exception)
		{
			s = null;
		}
		return s;
	}

	/**
	 * Proxy components resolve to their BOM line and are recorded in blToJTs as a side effect;
	 * other unknown types resolve to null.
	 */
	protected AbstractViewableNode getAbstractViewableNodeType(Viewable viewable)
	{
		AbstractViewableNode viewablenode = null;
		if ((viewable instanceof AbstractViewableNode))
			viewablenode = (AbstractViewableNode) viewable;
		else if ((viewable instanceof GBCViewableComponent))
			viewablenode = ((GBCViewableComponent)viewable).getViewableNode();
		else if ((viewable instanceof ProxyJTComponentNode))
		{
			BOMLineNode bomLineNode = ((ProxyJTComponentNode)viewable).getBOMLineNode();
			if (bomLineNode != null && blToJTs != null)
			{
				viewablenode = bomLineNode;
				String s = ((ProxyJTComponentNode)viewable).getBOMLineNode().toString();
				if (blToJTs.containsKey(s))
					blToJTs.get(s).add((ProxyJTComponentNode)viewable);
				else
				{
					Vector vector = new Vector();
					vector.add((ProxyJTComponentNode)viewable);
					blToJTs.put(s, vector);
				}
			}
			// The first proxy component forces preference units and clears firstLoad, so
			// handleViewerUnits will not choose units again.
			if (firstLoad)
			{
				jtViewer.usePrefUnitsValue(true);
				firstLoad = false;
			}
		}
		return viewablenode;
	}

	/**
	 * Only datasets carry a transform; routes and other types get null.
	 */
	protected double[] getNodeTransform(Viewable viewable, Viewable.Type type)
	{
		double ad[] = null;
		if (type == Viewable.Type.DATASET)
			ad = viewable.getTransform();
		return ad;
	}

	protected void handleViewerUnits(AbstractViewableNode abstractviewablenode)
	{
		// A root node uses preference units. A node whose ancestors carry units uses those, and
		// sets assembly units only if they are not set yet. Any other node uses preference units.
		if (firstLoad)
		{
			if (abstractviewablenode.getNodeParent() == null)
				jtViewer.usePrefUnitsValue(true);
			else if (abstractviewablenode.doAncestorsHaveUnits())
			{
				jtViewer.usePrefUnitsValue(false);
				if (!jtViewer.isAssyUnitsSet())
					setAssemblyUnits(abstractviewablenode.getAncestorsUnits());
			}
			else
				jtViewer.usePrefUnitsValue(true);
			firstLoad = false;
		}
	}

	public void replaceLWBNodeWithNewLineNode(BOMLineLiteNode bomlinelitenode, AbstractViewableNode oldViewableNodeIn)
	{
		boolean newViewableNodeObjectIsAnExistingAssembly = false;
		// Moves the map entries of a lightweight node onto its full node. The plain entry is tried
		// first, then the assembly entry; only the assembly case also moves the Alg entry and
		// applies end-item state.
		Object newViewableNodeObject = map.get(bomlinelitenode);

		if (newViewableNodeObject == null)
		{
			newViewableNodeObject = map.getAssy(bomlinelitenode);
			if (newViewableNodeObject != null)
				newViewableNodeObjectIsAnExistingAssembly = true;
		}
		if (newViewableNodeObject != null)
		{
			if (newViewableNodeObjectIsAnExistingAssembly)
			{
				map.removeAssy(bomlinelitenode);
				map.putAssy(newViewableNodeObject, oldViewableNodeIn);
				if (oldViewableNodeIn instanceof BOMLineNode)
				{
					BOMLineNode bomlinenode = (BOMLineNode)oldViewableNodeIn;
					// EndItem nodes are queued as suppressed, EndItemOverriden nodes are marked as
					// end items in the viewer, and a null state is ignored.
					com.teamcenter.rac.pse.common.BOMEndItemStateUtil.BOMEndItemStateEnum bomenditemstateenum = com.teamcenter.rac.pse.common.BOMEndItemStateUtil.getEndItemState(bomlinenode.getBOMLine());
					if (bomenditemstateenum != null)
						if (bomenditemstateenum == com.teamcenter.rac.pse.common.BOMEndItemStateUtil.BOMEndItemStateEnum.EndItem)
							suppressedEndItemNodes.add(bomlinenode);
						else if (bomenditemstateenum == com.teamcenter.rac.pse.common.BOMEndItemStateUtil.BOMEndItemStateEnum.EndItemOverriden)
							jtViewer.setEndItem(bomlinenode.getJTAssemblyNodeName(), true);
				}

				Object obj = map.getAlg(bomlinelitenode);
				if (obj != null)
				{
					map.removeAlg(bomlinelitenode);
					map.putAlg(obj, oldViewableNodeIn);
				}
			}
			else
			{
				map.remove(bomlinelitenode);
				map.put(newViewableNodeObject, oldViewableNodeIn);
			}

			// Ancestors are re-keyed from their lightweight entries the same way, walking up until
			// an ancestor the map already holds as an assembly, or the root.
			boolean flag2 = false;
			AbstractViewableNode absviewnode = oldViewableNodeIn.getNodeParent();
			if (map.containsAssy(absviewnode))
				flag2 = true;

			while (absviewnode != null && flag2 == false)
			{
				String s = absviewnode.getCloneStableID();
				Viewable viewable = map.getViewableFromCS(s);
				if (viewable != null && (viewable instanceof BOMLineLiteNode))
				{
					Object obj1 = map.getAlg(viewable);
					if (obj1 != null)
					{
						map.removeAlg(viewable);
						map.putAlg(obj1, absviewnode);
					}
					Object obj2 = map.getAssy(viewable);
					if (obj2 != null)
					{
						map.removeAssy(viewable);
						map.putAssy(obj2, absviewnode);
						if (absviewnode instanceof BOMLineNode)
						{
							BOMLineNode bomlinenode1 = (BOMLineNode)absviewnode;
							com.teamcenter.rac.pse.common.BOMEndItemStateUtil.BOMEndItemStateEnum bomenditemstateenum1 = com.teamcenter.rac.pse.common.BOMEndItemStateUtil.getEndItemState(bomlinenode1.getBOMLine());
							if (bomenditemstateenum1 != null)
								if (bomenditemstateenum1 == com.teamcenter.rac.pse.common.BOMEndItemStateUtil.BOMEndItemStateEnum.EndItem)
									suppressedEndItemNodes.add(bomlinenode1);
								else if (bomenditemstateenum1 == com.teamcenter.rac.pse.common.BOMEndItemStateUtil.BOMEndItemStateEnum.EndItemOverriden)
									jtViewer.setEndItem(bomlinenode1.getJTAssemblyNodeName(), true);
						}
					}
				}
				absviewnode = absviewnode.getNodeParent();
				if (absviewnode != null && map.containsAssy(absviewnode))
					flag2 = true;
			}

		}
	}

	/**
	 * A node counts as loaded if it has either a plain part entry or an assembly geometry entry.
	 */
	public boolean isLoadedInViewer(Viewable viewable)
	{
		if (map.contains(viewable))
			return true;
		return map.containsAlg(viewable);
	}

	/**
	 * Returns the viewer part name, or null for a null node or a failed load. Leaves, solid
	 * breakdowns and overriding nodes load as parts; other nodes load their assembly-level JT
	 * once, as Alg.
	 */
	protected String loadPartToViewer(AbstractViewableNode viewableNode, String fileName, double rotation[], String lodStr, boolean forceLoad)
	{
		Object obj = null;
		String name = null;

		try
		{
			if (viewableNode == null)
				return null;
			boolean flag1 = false;

			if( viewableNode.getJTAssyConstructed() == false )
				createAndSetParentJTNode(viewableNode,(viewableNode.getDirectModelFileList().size() > 0));

			AbstractViewableNode abstractViewableNodeParent = viewableNode.getNodeParent();

			if( viewableNode.isLeaf() || viewableNode.getSolidBreakDown() || viewableNode.overrideChildren() )
			{
				name  = getUniqueViewableLineId(viewableNode, "^", true);

				// Registered before loading so the failure handlers below can remove the entry
				// again.
				map.put(name, viewableNode );

				// The parent's assembly node is tried first, honouring forceLoad. Without one, the
				// node's own assembly node (defaulting to the part name) is tried with forced
				// loading. If both fail, the part goes under the top-level node.
				if( abstractViewableNodeParent != null && abstractViewableNodeParent.getJTAssyConstructed() )
				{
					flag1 = loadPartInStructureWithNGID(viewableNode, abstractViewableNodeParent.getJTAssemblyNodeName(), name, fileName, rotation,
							false, lodStr, true, true, forceLoad);
					if (flag1)
						return name;
				}
				else 
				{
					if(viewableNode.getJTAssemblyNodeName()==null)
						viewableNode.setJTAssemblyNodeName(name);

					if(viewableNode.getJTAssemblyNodeName() != null)
					{
						flag1 = loadPartInStructureWithNGID(viewableNode, viewableNode.getJTAssemblyNodeName(), name, fileName, rotation,
								false, lodStr, true, true, true);

						if (flag1)
							return name; 
					}
				} 

				// The top-level node is made lazily. "TOPLEVEL_NODE" is created only when
				// createTopAncesterJTNode returns false.
				if(topLevelNodeName == null && !(jtViewer.isTopLevelCreated))
				{
					if(!createTopAncesterJTNode()){
						topLevelNodeName = "TOPLEVEL_NODE";
						jtViewer.createAssemblyNode(topLevelNodeName);
					}
				}

				jtViewer.loadPartInStructure(topLevelNodeName,
						name, fileName, rotation, lodStr);
			}
			else
			{
				if( viewableNode.hasAssyLevelJT  && viewableNode.getJTAssyConstructed() )
				{
					// Assembly geometry already loaded is only shown again, and only when
					// forceLoad is set and it is not a side-car JT.
					if( map.containsAlg(viewableNode) )
					{
						name = getPartNameOnly(viewableNode);
						if(!jtViewer.isSideCarJT(name) && forceLoad)
						{
							jtViewer.setPartVisible( name, true );
						}

					}
					else 
					{						
						// A name already in pmiPLMap is reused without loading again.
						if (pmiPLMap.containsKey(viewableNode))
						{
							name = (String)pmiPLMap.get(viewableNode);
						}
						else
						{
							name = getUniqueAssyGeomName(viewableNode, "^", true);

							if( viewableNode.isMRMNode() == false )
							{
								// GBC viewers pass false for the sixth argument, other viewers
								// true.
								if(this.isGBCViewerType)
								{
									flag1 = loadPartInStructureWithNGID(viewableNode, viewableNode.getJTAssemblyNodeName(), name, fileName, rotation,
											false, null, true, true, true); 
								}
								else
								{	
									flag1 = loadPartInStructureWithNGID(viewableNode, viewableNode.getJTAssemblyNodeName(), name, fileName, rotation,
											true, null, true, true, true); 
								}
							}
							else
							{
								// MRM nodes are imported directly; the NGID name is set only when
								// the result is not a side-car JT.
								jtViewer.importPart(name, fileName, viewableNode.getJTAssemblyNodeName(), rotation, false, null);

								if( jtViewer.isSideCarJT(name) == false )
									setNGIDNodeName(viewableNode, name, false, true);

							}

							// Each node loaded here is recorded once, along with its assembly node
							// name.
							if( allSideCars.contains(viewableNode) == false )
							{
								allSideCars.add( viewableNode);
								sideCarMap.put(viewableNode, viewableNode.getJTAssemblyNodeName()); 
							}

						}

						if( !jtViewer.isSideCarJT(name) )
							jtViewer.setPartVisible( name,true );                            

						// Registering as Alg sends the next call for this node down the
						// already-loaded branch.
						map.putAlg( name, viewableNode);
					} 
					viewableNode.setVisible(true);
				} 
			} 
		}
		catch(InvalidFileFormatException invalidfileformatexception)
		{
			map.remove(name);
			MessageBox.post(registry.getString("PortalViewer.invalidFileFormatErrorMsg"), registry.getString("error.TITLE"), 1);
			return null;
		}
		catch (FileNotFoundException filenotfoundexception)
		{
			map.remove(name);
			MessageBox.post(registry.getString("PortalViewer.fileNotFoundErrorMsg"), registry.getString("error.TITLE"), 1);
			return null;
		}
		catch (Exception exception)
		{
			logger.error(exception.getClass().getName(), exception);
			return null;
		}
		return name;
	}

	/**
	 * Only BOMLineNode with valid proxy shape data is handled. It is registered under its AO path
	 * name (or toString when that is null), selected, shown and checked. Anything else returns
	 * false and changes nothing.
	 */
	protected boolean loadViewableWithoutInfo(Viewable viewable)
	{
		if ((viewable instanceof BOMLineNode) && ((BOMLineNode)viewable).isValidProxyShapeData( ((BOMLineNode)viewable).proxyShapeDataFlag))
		{
			if(topLevelNodeName == null && !(jtViewer.isTopLevelCreated))
			{
				if(!createTopAncesterJTNode())
				{
					topLevelNodeName = "TOPLEVEL_NODE";
					jtViewer.createAssemblyNode(topLevelNodeName);
				}
			}

			if( (viewable instanceof AbstractViewableNode) )
			{
				AbstractViewableNode viewablenode = (AbstractViewableNode)viewable;			
				if( viewablenode.getJTAssyConstructed() == false && 
						viewablenode.isLeaf() )
				{
					createAndSetParentJTNode(viewablenode, (viewablenode.getDirectModelFileList().size() > 0));
				}
			}
			String name = getAOPathNode(viewable, true);
			if( name == null )
			{
				name = viewable.toString();
			}

			map.put(name, viewable);
			selectPart(name, true);
			((BOMLineNode)viewable).setVisible(true);
			((BOMLineNode)viewable).setChecked(true);
			return true;
		} else
		{
			return false;
		}
	}

	/**
	 * flag shows the part, flag1 selects it, s is its URL. Without a URL, or when a proxy is
	 * preferred, the node goes through loadViewableWithoutInfo. A node already loaded is only made
	 * visible again when flag is set.
	 */
	protected void loadPartwithHighLight_refactor(Viewable viewable, boolean flag, boolean flag1, String s)
	{
		String s1 = null;
		int i = 0;
		boolean flag2 = false;
		String s2 = null;
		double ad[] = null;

		if(!isLoadedInViewer(viewable))
		{				
			AbstractViewableNode viewablenode = getAbstractViewableNodeType(viewable);
			Viewable.Type type = viewable.getViewableType();

			boolean useProxyForViewable = shouldViewableBeLoadedAsProxyJTNode(viewable); 

			if (s != null && useProxyForViewable == false)
			{
				ad = getNodeTransform(viewable, type);
				if (viewablenode != null)
					handleViewerUnits(viewablenode);
				loadType = 0;
				if (type == Viewable.Type.DATASET)
				{
					if (viewablenode != null && ! (viewable instanceof ProxyJTComponentNode))
						s1 = loadPartToViewer(viewablenode, s, ad, viewablenode.getReferenceSetInUse(), flag);
					else
						s1 = loadGraphicsToViewer(viewable, s, ad, s2);
				} else if (type == Viewable.Type.ROUTE)
				{
					s1 = getAOPathNode(viewable, true);
					map.put(s1, viewable);
					flag2 = true;
					displayRoute(s1, s);
				}
			} 
			else 
			{
				flag2 = loadViewableWithoutInfo(viewable);
			}
		}  
		else if (flag)
		{
			if (flag2)
			{
				i = 1;
			}
			s1 = getPartNameOnly(viewable);
			if (s1 != null)
				jtViewer.setPartVisible(s1, true);
		}
		if (s1 != null && !(viewable instanceof ProxyJTComponentNode) && flag)
		{
			// GBC viewers leave node state untouched.
			if (!isGBCViewerType)
			{
				viewable.setVisible(true);
				viewable.setLoaded(true);
				if (viewable instanceof AbstractViewableNode)
				{
					AbstractViewableNode abstractviewablenode = (AbstractViewableNode)viewable;
					if (hasMonoJT(viewable) && showMonolithicJTIcon(viewable))
					{
						abstractviewablenode.showMonolithicJTIcon(true);
						if (absVbTreeTable instanceof BOMTreeTable)
							 ((BOMTreeTable)absVbTreeTable).repaint();
					}
				}
			}
			if (flag2 && i == 0)
			{
				if(!jtViewer.isVisible(s1))
					jtViewer.setPartVisible(s1,true);
				int i1 = 0;
			}
			// The part is selected if any selection model holds the viewable.
			if (selectionModel != null  && flag1)
			{
				ViewerSelectionModel aviewerselectionmodel[] = selectionModel;
				int j = aviewerselectionmodel.length;
				for (int k = 0; k < j; k++)
				{
					ViewerSelectionModel viewerselectionmodel = aviewerselectionmodel[k];
					if (viewerselectionmodel != null && viewerselectionmodel.isSelected(viewable))
					{
						selectPart(s1, true);
					}
				}
			}
		}
	}

	/**
	 * Metadata is added only for a non-empty object ID.
	 */
	private void addObjectIDToPart(AbstractViewableNode viewablenode, String s)
	{
		String s1 = viewablenode.getObjectID();
		if (s1 != null && !s1.isEmpty())
			jtViewer.addMetaData(s, "TC_object_ID", s1);
	}

	/**
	 * Monolithic means more than one child component, or exactly one child that itself has
	 * children; for example one child with zero children gives false. Lightweight nodes always
	 * give false. The result is stored on the node.
	 */
	private boolean hasMonoJT(Viewable viewable)
	{
		boolean flag = false;
		String s = null;
		AbstractViewableNode viewablenode = null;
		if ((viewable instanceof AbstractViewableNode))
		{
			viewablenode = (AbstractViewableNode)viewable;
			if (! (viewablenode instanceof BOMLineLiteNode))
				s = getPartNameOnly(viewablenode);
		}
		if (s != null)
		{
			Integer integer = jtViewer.partNameToID(s);
			if (integer != null)
			{
				int i = jtViewer.getNumChildrenComponents(integer);
				if (i == 1)
				{
					int ai[] = jtViewer.getChildrenComponents(integer);
					flag = jtViewer.getNumChildrenComponents(ai[0]) >= 1;
				} else
				if (i > 1)
					flag = true;
			}
		}
		if (viewablenode != null)
			viewablenode.hasMonoJT(flag);
		return flag;
	}

	/**
	 * Nodes that override their children always show the icon. Others follow the
	 * JT_File_Use_Monolithic_Icon preference, and get false without a session.
	 */
	private boolean showMonolithicJTIcon(Viewable viewable)
	{
		boolean flag = false;
		if ((viewable instanceof AbstractViewableNode))
			if (((AbstractViewableNode)viewable).overrideChildren())
				flag = true;
			else
			if (session != null)
				flag = session.getPreferenceService().getLogicalValue("JT_File_Use_Monolithic_Icon");
		return flag;
	}

	/**
	 * A proxy component goes under its tree parent's assembly node, else under its BOM line's
	 * parent, else under the top-level node. Returns null if the viewer refuses the load.
	 */
	protected String loadGraphicsToViewer(Viewable viewable, String as, double matrix[], String lod)
	{
		Object obj = null;

		if(topLevelNodeName == null && !(jtViewer.isTopLevelCreated))
		{
			if(!createTopAncesterJTNode()){
				topLevelNodeName = "TOPLEVEL_NODE";
				jtViewer.createAssemblyNode(topLevelNodeName);	
			}
		}

		String s0 = getAOPathNode(viewable,true);

		try
		{
			String parentPart = topLevelNodeName;
			if(viewable instanceof ProxyJTComponentNode)
			{
				ProxyJTComponentNode proxyJTComponentNode = (ProxyJTComponentNode) viewable;
				BOMLineNode bomLineNode = (BOMLineNode)(proxyJTComponentNode).getParent();
				if( bomLineNode == null )
				{
					bomLineNode = ((ProxyJTComponentNode)viewable).getBOMLineNode();
					if( bomLineNode != null )
					{
						bomLineNode = bomLineNode.getBOMParent();
					}
				}
				if( bomLineNode != null )
					parentPart = bomLineNode.getJTAssemblyNodeName();
			}

			if (!jtViewer.loadPartInStructure(parentPart,
					s0, as, matrix, lod))
				return null;
			map.put(s0, viewable);
			if( viewable instanceof ProxyJTComponentNode )
			{
				BOMLineNode bomlinenode = ((ProxyJTComponentNode)viewable).getBOMLineNode();
				map.put(s0, bomlinenode);
			}

		}
		catch (InvalidFileFormatException invalidfileformatexception)
		{
			map.remove(s0);
			MessageBox.post(registry.getString("PortalViewer.invalidFileFormatErrorMsg"), registry.getString("error.TITLE"), 1);
			return null;
		}
		catch (FileNotFoundException filenotfoundexception)
		{
			map.remove(s0);
			MessageBox.post(registry.getString("PortalViewer.fileNotFoundErrorMsg"), registry.getString("error.TITLE"), 1);
			return null;
		}
		catch (Exception exception)
		{
			logger.error(exception.getClass().getName(), exception);
			return null;
		}
		return s0;
	}

	/**
	 * With no DAK obid, or with the node already in all three maps, the existing part is only
	 * shown again. Otherwise the file path comes from the IDC line, and the method returns quietly
	 * if the path cannot be resolved.
	 */
	protected void loadPartFromUsgDakServer_refactor(Viewable viewable)
	{

		String s = null;
		TCComponentIDCLine tcComponentIDCLine = null;
		String s2 = null;
		String localFilePath = null;

		boolean flag1 = true;
		boolean flag2 = false;    	
		boolean flag3 = false;	

		String s1 = viewable.getDakObid();

		if ((s1 == null || s1.equals("") || (map.contains(viewable) &&
				map.containsAlg(viewable) && map.containsAssy(viewable))))
		{
			s = getPartOrAssyNodeName(viewable);
			if (s == null)
			{
				return;
			}
			else if( jtViewer.isVisible(s) == false)
			{
				jtViewer.setPartVisible(s, true);
			}
		}
		else
		{
			double ad[] = null;
			ad = viewable.getTransform();		
			// Assumes the component of such a viewable is an IDC line.
			tcComponentIDCLine = (TCComponentIDCLine)viewable.getComponent();
			try
			{
				s2 = PublishShapeDataHelper.getFilePathFromIDCLine(tcComponentIDCLine);
			}
			catch (TCException tcexception)
			{
				logger.error(tcexception.getClass().getName(), tcexception);
			}
			if (s2 == null)
			{
				return;
			}
			localFilePath = s2;
			// Cleared so loadPartToViewer receives no reference set.
			s2 = null;
			if ((viewable instanceof AbstractViewableNode))
			{
				AbstractViewableNode abstractviewablenode = (AbstractViewableNode)viewable;
				handleViewerUnits(abstractviewablenode);
				Viewable.Type type = viewable.getViewableType();
				loadType = 0;
				if (type == Viewable.Type.DATASET)
				{
					s = loadPartToViewer(abstractviewablenode, localFilePath, ad, s2, flag1);
				} 
				else if (type == Viewable.Type.ROUTE)
				{
					s = getAOPathNode(viewable, true);
					map.put(s, viewable);
					flag3 = true;
					displayRoute(s, localFilePath);
				}
			} 

		}   
		if (s != null)
		{
			viewable.setVisible(true);
			viewable.setLoaded(true);

			if (flag3 && !flag2)
			{
				if( jtViewer.isVisible(s) == false )
					jtViewer.setPartVisible(s, true);
				int i = 0;
			}
			if (selectionModel != null )
			{
				ViewerSelectionModel aviewerselectionmodel[] = selectionModel;
				int j = aviewerselectionmodel.length;
				for (int k = 0; k < j; k++)
				{
					ViewerSelectionModel viewerselectionmodel = aviewerselectionmodel[k];
					if (viewerselectionmodel != null && viewerselectionmodel.isSelected(viewable))
					{
						selectPart(s, true);
					}
				}
			}
		}
	}

	/**
	 * The list is created on first use and holds no duplicates.
	 */
	public void addMovedNode(Viewable viewable)
	{
		if(movedNodes == null)
			movedNodes = new ArrayList<Viewable>();
		if(!movedNodes.contains(viewable))
		{
			movedNodes.add(viewable);
		}
	}

	/**
	 * Only nodes still loaded are unloaded, but the whole list is cleared.
	 */
	public void unloadMovedNodes()
	{
		if(movedNodes == null || movedNodes.size() < 1)
			return ;
		for(Iterator<Viewable> iterator = movedNodes.iterator(); iterator.hasNext(); )
		{
			Viewable viewable = iterator.next();
			if(viewable instanceof AbstractViewableNode)
			{
				AbstractViewableNode viewablenode = (AbstractViewableNode) viewable;
				if( viewablenode.getLoaded() )
					unloadPart(viewablenode);
			}
		}

		movedNodes.clear();
	}

}
