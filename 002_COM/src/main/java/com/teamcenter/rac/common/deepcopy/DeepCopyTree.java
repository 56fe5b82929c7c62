/*
 * Builds a Swing tree that previews which objects related to a source component a deep copy will
 * carry along, and with which copy action. Construction reads a preference and, when a target
 * revision is given, fetches the deep-copy rules for SaveAs or Revise and keeps those where the
 * target is primary. A background job then walks the component graph through processLoadChildren,
 * building a DeepCopyTreeNodeModel hierarchy, and hands it to the Swing thread, which converts it
 * to the displayed root, expands it and notifies listeners. During the walk, getSubNode groups
 * children under relation nodes, and findDeepCopyData and getCopyOption choose each node's action.
 * The field m_nodeEditable carries the editability chosen by the latest of those steps into the
 * next node created. A double-click lets a copy_as_object node be renamed in place.
 */
package com.teamcenter.rac.common.deepcopy;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aifrcp.AppThemeHelper;
import com.teamcenter.rac.commands.newdesign.DesignHelper;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.AvailableRelationInfo;
import com.teamcenter.rac.kernel.DeepCopyInfo;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentPseudoFolder;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCComponentVendor;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.services.rac.businessmodeler.DeepCopyRulesService;
import com.teamcenter.services.rac.businessmodeler._2008_06.DeepCopyRules;

import java.awt.Cursor;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

public class DeepCopyTree extends JTree
{
	private static Logger m_logger = Logger.getLogger(DeepCopyTree.class);
	private static final Registry m_registry = Registry.getRegistry(DeepCopyTree.class);
	private final TCSession m_session;
	/**
	 * Listeners are notified once, after the loaded model is installed and first expanded.
	 */
	private List<DeepCopyTreeExpansionListener> expListeners = new ArrayList();
	private final DeepCopyTreeNodeModel m_rootModel;
	private final DeepCopyTreeNodeModel m_rootModelVi;
	/**
	 * Operation code passed to initializeCopyOptions: 1 requests SaveAs rules and 2 requests
	 * Revise rules.
	 */
	private final int m_operations;
	/**
	 * Revision the copy targets. When null, no copy rules are fetched and the item-specific
	 * filtering in processLoadChildren is skipped.
	 */
	private final TCComponentItemRevision m_target;
	/**
	 * Makes the tree editable and is passed to the renderer. Double-click renaming also requires
	 * it.
	 */
	private final boolean m_applyCopyPref;
	/**
	 * Rules whose isTargetPrimary flag is set. Stays null when no target was given, and
	 * findDeepCopyData then finds nothing.
	 */
	private DeepCopyRules.DeepCopyData[] m_copyOptions;
	/**
	 * Holds the string "true" or "false". getCopyOption and the load loop write it, and the loop
	 * hands it to overrideCopyOption of the node it creates next, so the order of those calls
	 * decides each node's editability.
	 */
	private String m_nodeEditable;
	/**
	 * The editor, the listener and the fields below hold state for the double-click rename, shared
	 * between the mouse handler and its edit listener.
	 */
	private DeepCopyTreeCellEditor m_cellEditor;
	private CellEditorListener m_editStopListener;
	private String m_displayName;
	private DeepCopyTree m_tree;
	private DeepCopyTreeNode m_node;
	/**
	 * Children of the second source's component, stored by getContextsOfVi so isSourceViContext
	 * can recognise contexts that came from that source.
	 */
	private AIFComponentContext[] m_childContextsSourceVi;
	/**
	 * Components already visited during the current load. The job replaces this set on each run,
	 * and the set stops endless recursion on cyclic relations.
	 */
	private HashSet<TCComponent> processedComponents;

	/**
	 * Paste relation names cached by type name, so each type is queried once per tree.
	 */
	private Map<String, String[]> m_typeBasedPasteRelations = null;
	/**
	 * Preference values naming pseudo-folder properties whose runtime children are still expanded.
	 */
	private String[] m_processChildPreference;
	private static final String runtimeTypeToExpand = "TC_runtimeTypeToExpand";

	/**
	 * Builds a tree whose top level also lists the children of rootModelVi, merged in by
	 * getContextsOfVi.
	 */
	DeepCopyTree(TCSession session, DeepCopyTreeNodeModel rootModel, DeepCopyTreeNodeModel rootModelVi,
			TCComponentItemRevision target, boolean applyCopyPref, int operation
			)
	{
		this.m_session			= session;
		this.m_rootModel 		= rootModel;
		this.m_rootModelVi 		= rootModelVi;
		this.m_target 			= target;
		this.m_operations       = operation;
		this.m_applyCopyPref    = applyCopyPref;
		this.m_typeBasedPasteRelations = new HashMap<String, String[]>(0);

		initializeTree(m_rootModel, m_operations);
	}

	/**
	 * Builds a tree for a single source; m_rootModelVi stays null, so no contexts are merged.
	 */
	DeepCopyTree(TCSession session, DeepCopyTreeNodeModel rootModel, TCComponentItemRevision target,
	boolean applyCopyPref, int operation)
	{
		m_session				= session;
		m_rootModel 			= rootModel;
		m_rootModelVi 		    = null;
		m_target 				= target;
		m_operations            = operation;
		m_applyCopyPref        = applyCopyPref;
		m_typeBasedPasteRelations = new HashMap<String, String[]>(0);

		initializeTree(m_rootModel, m_operations);
	}

	/**
	 * Sets up the renderer and the editor, fetches the copy rules on the calling thread, then
	 * loads the model in a background job and hooks mouse handling immediately, before loading
	 * finishes.
	 */
	private void initializeTree(final DeepCopyTreeNodeModel rootModel, final int operation)
	{
		TCPreferenceService preferenceService = m_session.getPreferenceService();

		m_processChildPreference  = preferenceService.getStringArray(4, runtimeTypeToExpand);

		setRowHeight(AppThemeHelper.getOptimalRowHeight(getFont()));

		setEditable(m_applyCopyPref);
		DeepCopyTreeCellRenderer ren = new DeepCopyTreeCellRenderer(m_applyCopyPref);
		setCellRenderer(ren);
		m_cellEditor = new DeepCopyTreeCellEditor(this, ren);
		setRootVisible(true);
		
		if(m_target != null)
		{
			// Must run before the job, because processLoadChildren reads m_copyOptions through
			// findDeepCopyData.
			initializeCopyOptions(m_target, operation);
		}

		Job job = new Job(m_registry.getString("loadingTree.MSG"))
		{
			@Override
			protected IStatus run(IProgressMonitor progressMonitor)
			{
				String _messageString;
				try
				{
					_messageString = m_registry.getString("loadingTree.MSG");
					// A total of -1 tells the monitor that the amount of work is unknown.
					progressMonitor.beginTask(_messageString, -1);

					final HashSet<TCComponent> processedObjects = new HashSet<TCComponent>();

					processedComponents = processedObjects;

					// Builds the whole model off the Swing thread; only the conversion and
					// setModel are posted back to it.
					processLoadChildren(rootModel, null);

					SwingUtilities.invokeLater(new SetRootAndExpandRunnable(rootModel));
				}
				finally
				{
					progressMonitor.done();
				}
				return Status.OK_STATUS;
			}
		};
		job.setPriority(Job.INTERACTIVE);
		job.schedule();
		hookMouseEvents();
	}

	private void hookMouseEvents()
	{
		addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent e)
			{			
				// Compares against the exact mask, so a click made while any modifier key is held
				// is ignored.
				int modifiers = e.getModifiers();					

				if(( modifiers == InputEvent.BUTTON1_MASK ) || 
						(modifiers == InputEvent.BUTTON3_MASK) )
				{
					m_tree = (DeepCopyTree) e.getSource();
					
					int row = m_tree.getRowForLocation(e.getX(), e.getY());
					if(row != -1)
					{
						// A single click replaces the selection with the clicked row.
						if(e.getClickCount() == 1)
						{
							m_tree.clearSelection();							
							m_tree.addSelectionRow(row);
						}
						else if(e.getClickCount() == 2)
						{
							TreePath path=m_tree.getPathForRow(row);

							if(path != null)
							{
								Object lastComponent = path.getLastPathComponent();
								if(lastComponent instanceof DeepCopyTreeNode)
								{	
									m_node = (DeepCopyTreeNode) lastComponent;
									m_displayName = m_node.toString();
								}							
							}
							else
							{
								m_tree.clearSelection();
								m_tree.setEditable(false);
							}
							
							// Renaming is allowed only for nodes whose copy type is copy_as_object
							// and only when the copy preference applies.
							if(!m_node.getCopyType().equals("copy_as_object"))
							{
								m_tree.setEditable(false);
							}
							else if(m_node.getCopyType().equals(""))
							{
								m_tree.setEditable(false);
							}
							else
								if(m_applyCopyPref && m_node.getCopyType().equals("copy_as_object"))
								{
									m_tree.setEditable(m_applyCopyPref);

									if(m_tree.editable)
									{
										String treeNodeVal = m_node.getContext().getContext().toString();
										// Master forms, BOM views and structure revisions keep
										// their names; the node's own nodeEditable flag must also
										// be set.
										if((!treeNodeVal.equals("IMAN_master_form"))&&(!treeNodeVal.equals("IMAN_master_form_rev"))&&(!treeNodeVal.equals("bom_view_tags")) 
												&&(!treeNodeVal.equals("structure_revisions")) && m_node.nodeEditable)
										{
											setCellEditor(m_cellEditor);
											if(m_editStopListener != null)
												m_cellEditor.removeCellEditorListener(m_editStopListener);
											// Any earlier listener is removed first, so the shared
											// editor never holds more than one.
											m_cellEditor.addCellEditorListener(m_editStopListener = new CellEditorListener() 
											{
												public void editingStopped(ChangeEvent event) 
												{
													String strVal = m_cellEditor.getCellEditorValue().toString();
													// An empty name cancels the edit and restores the
													// name captured at the double-click.
													if(strVal.equals("")) 
													{
														m_cellEditor.cancelCellEditing();
														m_node.setDisplayName(m_displayName);
													}
												}

												public void editingCanceled(ChangeEvent arg0)
												{
												}
											});								

											if(!m_node.nodeEditable)
												m_tree.setEditable(false);

											m_tree.setInvokesStopCellEditing(true);	
											Object value   = null; 
											// Only if the editor accepts stopping is editing
											// restarted at this path and the editor's value stored
											// as the node's display name.
											if (m_cellEditor.stopCellEditing()) 
											{
												value = m_cellEditor.getCellEditorValue();
												m_tree.startEditingAtPath(path); 
												m_node.setDisplayName(value.toString());
											}
										}
										else
											m_tree.setEditable(false);
									}
								}
						}
					}
					else
						m_tree.clearSelection();
				}
			}
		});
	}

	/**
	 * Asks the deep-copy rules service for the rules of one revision and one operation, keeping
	 * only rules where the target is primary.
	 */
	void initializeCopyOptions(TCComponentItemRevision tcComponentItemRevision, int operation)
	{
		DeepCopyRulesService m_deepCopyRuleService = DeepCopyRulesService.getService(m_session);

		DeepCopyRules.DeepCopyInfoKey[] dikeys = new DeepCopyRules.DeepCopyInfoKey[1];
		dikeys[0] = new DeepCopyRules.DeepCopyInfoKey();
		dikeys[0].itemRevisionTag = tcComponentItemRevision;
		// Any operation other than 1 or 2 leaves the key's operation unset.
		if(operation == 1)
		dikeys[0].operation = "SaveAs";
		if(operation == 2)
		dikeys[0].operation = "Revise";
		
		DeepCopyRules.DeepCopyInfoResponse resp = m_deepCopyRuleService.getDeepCopyInfo(dikeys);

		if(resp.values.length > 0)
		{
			ArrayList alist = new ArrayList();
			// Only the first response value is read, matching the single key sent.
			for(DeepCopyRules.DeepCopyData eachCopyInfo : resp.values[0].deepCopyInfos)
			{
				if(eachCopyInfo.isTargetPrimary)
				{
					alist.add(eachCopyInfo);
				}
			}

			m_copyOptions = new DeepCopyRules.DeepCopyData[alist.size()];
			m_copyOptions = (DeepCopyRules.DeepCopyData[]) alist.toArray(m_copyOptions);

		}
	}

	/**
	 * Recursively adds child node models under inNode. parentNode is null only for the root, and
	 * grouping under a pseudo folder attaches nodes to parentNode instead.
	 */
	private void processLoadChildren(final DeepCopyTreeNodeModel inNode, final DeepCopyTreeNodeModel parentNode)
	{
		//Skip components that have already been visited.
		if(processedComponents.contains(inNode.getComponent()))
		{
			return;
		}
		processedComponents.add(inNode.getComponent());

		if(parentNode == null)
		{
			inNode.initCachedValues(true);
		}

		//Check if this node has already been loaded. If so just return.

		if(inNode.getChildCount() > 0)
		{
			return;
		}

		boolean isRelation = false;

		try
		{
			final AIFComponentContext[] childContexts = inNode.getComponent().getChildren();
			AIFComponentContext[] viContexts = null;
			// At the root, children of the second source are appended after the root's own
			// children.
			if(parentNode == null)
			{
				List contexts = new ArrayList();
				Collections.addAll(contexts, childContexts);

				if(m_rootModelVi != null)
				{
					getContextsOfVi(contexts);
				}

				viContexts = (AIFComponentContext[]) contexts.toArray(new AIFComponentContext[contexts.size()]);
			}

			final AIFComponentContext[] contexts = (parentNode == null) ? viContexts:childContexts;
			final TCComponent tccomponent = inNode.getComponent();

			String[] pasteRelations = getPasteRelationsForComponent(tccomponent);
			boolean isPseudoFolder = tccomponent.isTypeOf("PseudoFolder");

			if(contexts != null)
			{
				// Fetches display properties for all contexts in one batch before the loop reads
				// them one by one.
				preloadToStringProperties(contexts);

				for(AIFComponentContext context : contexts)
				{
					int isRecursiveReloc = 0;
					String recursiveProp = "";
					DeepCopyRules.DeepCopyData copyOption = null;

					TCComponent child = (TCComponent) context.getComponent();

					// Under an item, only the target revision is kept; every other revision is
					// skipped.
					if((inNode.getComponent() instanceof TCComponentItem)
							&& (child instanceof TCComponentItemRevision)
							&& child != m_target)
					{
						continue;
					}

					int isSingleItem = 0;

					final String contextStr = context.getContext().toString();

					if(child.isTypeOf("PseudoFolder") == false)
					{
						if(checkIsItem(child))
						{
							isSingleItem = 1;
						}

						// With a target, an item or revision child is kept only at the root or
						// under a revision or pseudo folder.
						if(m_target != null && (isSingleItem != 0))
						{
							TCComponent parnt = (TCComponent) context.getParentComponent();
							final boolean p1 = !(inNode == m_rootModel);

							final boolean p2 = !(parnt instanceof TCComponentItemRevision);
							final boolean p3 = !(parnt instanceof TCComponentPseudoFolder);

							if( (p1 && p2 && p3) )
							{
								continue;
							}

							// An item or revision under a revision, other than the target, takes
							// its action from the rules and is marked so the freeze step below
							// keeps that action.
							if((parnt instanceof TCComponentItemRevision)
									&& ((child instanceof TCComponentItemRevision)||(child instanceof TCComponentItem))
									&& (child != m_target))
							{
								recursiveProp = getCopyOption(context);
								isRecursiveReloc = 1;
							}
						}
						else if(!(context.getContext().toString().equals("bom_view_tags")) && !(context.getContext().toString().equals("IMAN_master_form"))
								&& ((context.getParentComponent() instanceof TCComponentItem) 
										|| !(context.getParentComponent() instanceof TCComponentPseudoFolder) && !(context.getParentComponent() instanceof TCComponentItemRevision)))
						{
							continue; 
						}
					}
					else
					{
						// Under a valid revision type, a pseudo folder whose object_string is
						// "Representation For" is left out.
						if(DesignHelper.isValidRevisionType(tccomponent))
						{
							String objString = child.getProperty("object_string");
							if(objString.compareTo("Representation For")==0)
							{
								continue;
							}
						}
					}

					// The relation group node is resolved, or created, before the copy decision so
					// the new subnode can be attached to it.
					final DeepCopyTreeNodeModel parentSearchNode = getSubNode(inNode, parentNode, context);
					boolean isRuntime = false;
					boolean allowProcessChildren = false;
					
					if(child.isTypeOf("PseudoFolder"))
					{
						TCProperty viProp = child.getTCProperty("property_name");
						String propName = viProp.getStringValue();
						
						isRelation = isRelationView(propName);
						isRuntime = isRuntimeProperty(tccomponent, propName);
						allowProcessChildren = isRecurseAllowed(propName);
					}
					
					boolean isPseudoFolderView = child.isTypeOf("PseudoFolder");

					// Example: an item child of the root gives p1 and p2 true, so shouldBefreeze
					// is set and the node is shown with no action and as not editable.
					final boolean p1 = isSingleItem != 0;
					final boolean p2 = inNode == m_rootModel;
					final boolean shouldBefreeze = p1 && p2;

					final boolean p2_1 = !inNode.getComponent().isTypeOf("PseudoFolder");
					final boolean p3_1 = parentNode == m_rootModel;
					final boolean p4_1 = m_rootModel.getNodeClass().equals("Item");
					final boolean m_rootFreeze = (p1 && p2_1 && p3_1 && p4_1);

					{
						if(shouldBefreeze || m_rootFreeze || (isRelation) || (isPseudoFolderView))
						{
							if(isRecursiveReloc == 0)
							{
								recursiveProp = "";
								m_nodeEditable = "false";
							}
						}
						else if( ((contextStr).equals("IMAN_master_form")) || 
								((contextStr).equals("IMAN_master_form_rev")) ||
								((contextStr).equals("bom_view_tags")) || 
								((contextStr).equals("structure_revisions"))	)
						{
							recursiveProp = "copy_as_object";
							m_nodeEditable = "false";
						}
						else if((contextStr).equals("IMAN_classification"))
						{
							recursiveProp = "copy_as_reference";
							m_nodeEditable = "true";
						}
						else if((contextStr).equals("IMAN_master_form") 
								|| (contextStr).equals("IMAN_master_form_rev"))
						{
							if((contextStr).equals("bom_view_tags") 
									|| (contextStr).equals("structure_revisions"))
							{
							} // do nothing, treated the same way as default
						}
						else
						{							
							// When the parent component is a PseudoFolder, the copy option is taken directly.
							for(int i=0;((isPseudoFolder||(i<pasteRelations.length)));i++) 
							{
								if((isPseudoFolder) || ((pasteRelations[i]).compareTo(contextStr) == 0 ))
								{
									recursiveProp = getCopyOption(context);
									break;
								}

								if(i ==(pasteRelations.length-1))
								{
									recursiveProp = "no_copy";
									m_nodeEditable = "true";
								}
							}
						}
					}

					// Contexts that came from the second source are always set to no_copy and
					// editable, overriding the choice above.
					if((isSourceViContext(context)))
					{
						recursiveProp = "no_copy";
						m_nodeEditable = "true";
					}

					TCComponent component = (TCComponent) context.getComponent();

					// The rule for this object and relation gives the node's flags. Without one,
					// every flag defaults to true and the relation name to null.
					copyOption = findDeepCopyData(component, (String) context.getContext());

					boolean isTargetPrimary = (copyOption != null)?copyOption.isTargetPrimary:true;
					boolean isRequired      = (copyOption != null)?copyOption.isRequired:true;
					boolean copyRelations   = (copyOption != null)?copyOption.copyRelations:true;
					String relName          = (copyOption != null)?copyOption.relationTypeName:null;

					if(copyOption == null)
					{
						m_nodeEditable = "true";
					}
					DeepCopyTreeNodeModel subnode = new DeepCopyTreeNodeModel(component, recursiveProp, isTargetPrimary, isRequired, relName, copyRelations);

					subnode.setContext(context);
					// If no step in this iteration wrote m_nodeEditable, the value left from an
					// earlier node is passed.
					subnode.overrideCopyOption(m_nodeEditable);

					// Without a group node, the subnode goes to inNode when neither component is a
					// pseudo folder, or to parentNode when only inNode is one; in any other case
					// it is not attached.
					if(parentSearchNode == null)
					{
						//If there is no relation node to store fold this into the subnode structure

						if((subnode.getComponent().isTypeOf("PseudoFolder") == false) 
								&& (inNode.getComponent().isTypeOf("PseudoFolder")==false))
						{
							DeepCopyTreeNodeModel.add(inNode, subnode);
						}
						else if( (inNode.getComponent().isTypeOf("PseudoFolder")) && 
								(subnode.getComponent().isTypeOf("PseudoFolder") == false))
						{
							DeepCopyTreeNodeModel.add(parentNode, subnode);
						}
					}
					else
					{
						DeepCopyTreeNodeModel.add(parentSearchNode, subnode);
					}

					subnode.initCachedValues(false);

					boolean isLoadableChild = false;
					// A pseudo-folder subnode is expanded further only when the current component
					// is an item or revision.
					if(subnode.getComponent().isTypeOf("PseudoFolder"))
					{
						TCComponent tcComp = inNode.getComponent();
						
						if((tcComp instanceof TCComponentItem) || (tcComp instanceof TCComponentItemRevision))
							isLoadableChild  = true;
					}
					else
					{
						isLoadableChild = true;
					}
										
					// Load this child's children only if this is not a raw string value
					
					if((!isRelation) && (!isRuntime) && (isLoadableChild))
					{
						processLoadChildren(subnode, inNode);
					}
					else if((!isRelation) && (isRuntime) && (isLoadableChild) && allowProcessChildren)
					{
						processLoadChildren(subnode, inNode);
					}
					else
					{
						isRelation = false;
						isRuntime = false;
					}
				}
			}
		}
		catch(final Exception e)
		{
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					MessageBox.post(Utilities.getParentFrame(DeepCopyTree.this), e);
				}
			});		
		}
	}
	
	/**
	 * Exact, case-sensitive match against the preference list; a missing or empty preference
	 * allows nothing.
	 */
	private boolean isRecurseAllowed(String propName)
	{
		boolean status = false;
		if(m_processChildPreference == null || m_processChildPreference.length == 0)
			return false;
		
		for(int inx = 0; inx < m_processChildPreference.length; inx++)
		{
			if(propName.equals(m_processChildPreference[inx]))
			{
				status = true;
				break;
			}
			
		}
		
		return status;
	}

	/**
	 * Matches by component identity against the children stored by getContextsOfVi.
	 */
	boolean isSourceViContext(AIFComponentContext context)
	{
		if(m_childContextsSourceVi == null)
			return false;

		for(AIFComponentContext viContext : m_childContextsSourceVi)
		{
			if(context.getComponent() == viContext.getComponent())
			{
				return true;
			}
		}

		return false;
	}

	/**
	 * Appends the second source's children to contexts, skipping form, BOM, structure and
	 * PseudoFolder relations, and stops at the first child that is a relation view. Also stores
	 * all of that source's children for isSourceViContext.
	 */
	void getContextsOfVi(List<AIFComponentContext> contexts) throws TCException
	{
		m_childContextsSourceVi = m_rootModelVi.getComponent().getChildren();

		if(m_childContextsSourceVi == null)
			return;

		for(AIFComponentContext context: m_childContextsSourceVi)
		{
			String strContext = context.getContext().toString();
			{
				if((strContext.equals("IMAN_master_form")) || 
						(strContext.equals("IMAN_master_form_rev")) ||
						(strContext.equals("bom_view_tags")) || 
						(strContext.equals("structure_revisions")) ||
						(strContext.equals("PseudoFolder")))
				{/*do nothing*/}
				else
				{
					TCComponent tcviightComp = (TCComponent) context.getComponent();


					boolean isRelation = false;
					if(tcviightComp.isTypeOf("PseudoFolder"))
					{
						String property = tcviightComp.getProperty("object_string");
						isRelation = isRelationView(property);
					}

					if(isRelation)
					{
						//Once we reach the relation views break out.
						break;
					}

					contexts.add(context);
				}
			}
		}
	}

	boolean checkIsItem(TCComponent child)
	{
		boolean childIsItem = false;

		if(child == null)
			return false;

		if((child instanceof TCComponentItem) || 
				(child instanceof TCComponentItemRevision))
		{
			childIsItem = true;
		}

		return childIsItem;
	}

	/**
	 * True when propertyName exactly equals one of the type names of PSViewType.
	 */
	private boolean isRelationView(String propertyName) throws TCException
	{
		TCComponentType tcPseudoFolderTypeComp = m_session.getTypeComponent("PSViewType");
		String typeNames[] = tcPseudoFolderTypeComp.getTypeNames();

		int infSize = typeNames.length;

		if(infSize == 0)
			return false;

		boolean isRelation = false;
		for(int i=0; (i<typeNames.length);i++)
		{
			if(typeNames[i].compareTo(propertyName) == 0)
			{
				isRelation = true;
				break;
			}
			else if(i == typeNames.length)
			{
				isRelation = false;
				break;
			}
		}

		return isRelation;
	}
	/**
	 * Reads the descriptor of propName on the type of child.
	 */
	private boolean isRuntimeProperty(TCComponent child, String propName) throws TCException 
	{
		TCComponentType compType = child.getTypeComponent();
		TCPropertyDescriptor propDesc  = compType.getPropertyDescriptor(propName);
		
		// 5 marks a runtime property
		if (propDesc.getType2()==5) 
		{
			return true;
		}
		
		return false;
	}

	/**
	 * Finds or creates the grouping node named after the relation of context. It goes under inNode
	 * or, when inNode is a pseudo folder, under parentNode. Returns null for revision_list,
	 * bom_view_tags and structure_revisions, which are never grouped. An existing node is found by
	 * comparing its text with the internal or display relation name, and when several match the
	 * last one wins.
	 */
	private DeepCopyTreeNodeModel getSubNode(DeepCopyTreeNodeModel inNode, DeepCopyTreeNodeModel parentNode,
	AIFComponentContext context)
	{
		DeepCopyTreeNodeModel node = null;
		String contextStr = context.getContext().toString();
		String contextDisplay = context.getContextDisplayName().toString();

		Enumeration children = null;

		if( (contextStr.equals("revision_list")) || 
				(contextStr.equals("bom_view_tags")) || 
				(contextStr.equals("structure_revisions")) )
		{
			return null;
		}
		else
		{
			try
			{
				// A model with no component is a grouping node and searches its own children.
				if(inNode.getComponent() != null)
				{
					if(inNode.getComponent().isTypeOf("PseudoFolder"))
					{
						children = parentNode.children();
					}
					else
					{
						children = inNode.children();
					}
				}

				else
				{
					children = inNode.children();
				}
			}
			catch(final Exception e)
			{
				SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						MessageBox.post(Utilities.getParentFrame(DeepCopyTree.this), e);
					}
				});			
			}

			for(; (children != null) && children.hasMoreElements();)
			{
				DeepCopyTreeNodeModel tempNode = (DeepCopyTreeNodeModel) children.nextElement();
				if(tempNode.toString().equals(contextStr) || tempNode.toString().equals(contextDisplay))
				{
					node = tempNode;
				}
			}

			//If there is no node above this context make a node for this context.
			if(node == null)
			{
				try
				{
					/** This preference defines whether name or display name has to be shown in the nodes in the dialog
			      		value=false, display names will be shown
			      		value=true, object names will be shown */
					TCPreferenceService tcPrefService = OSGIUtil.getService(Activator.getDefault(), TCPreferenceService.class);
					boolean showDisplayName = tcPrefService.isFalse( 0, "TC_display_real_prop_names" );

					// An empty or missing display name falls back to the internal relation name.
					String nodeDisplayName = contextDisplay;
					if(showDisplayName == false || nodeDisplayName == null || nodeDisplayName.length() == 0 )
					{
						node = new DeepCopyTreeNodeModel(contextStr, "pseudoNode");
					}
					else
					{
						node = new DeepCopyTreeNodeModel(nodeDisplayName, "pseudoNode");
					}

					DeepCopyTreeNodeModel parent = null;
					if(inNode.getComponent() != null)
					{
						if(inNode.getComponent().isTypeOf("PseudoFolder"))
							parent = parentNode;
						else
							parent = inNode;
					}
					else
						parent = inNode;

					DeepCopyTreeNodeModel.add(parent, node);
					TCComponent parComp = null;
					// When the parent component's type offers displayable_revisions, the node is
					// also added under parentNode.
					if(parentNode != null &&(parComp = parentNode.getComponent())!= null ) 
					{
						AvailableRelationInfo[] availableReln = parComp.getTypeComponent().getAvailableRelation();
						for (int l_inx = 0; l_inx < availableReln.length; l_inx++) 
						{

							if (availableReln[l_inx].getOrigRelNames().equals("displayable_revisions")) 
							{		
								DeepCopyTreeNodeModel.add(parentNode, node);		
							}

						}
					}				

				}
				catch(final Exception e)
				{
					SwingUtilities.invokeLater(new Runnable()
					{
						public void run()
						{
							MessageBox.post(Utilities.getParentFrame(DeepCopyTree.this), e);
						}
					});			
				}
			}
		}

		return node;
	}

	/**
	 * Runs expandBelowWork for each path that ends in a DeepCopyTreeNode; null means nothing to
	 * do.
	 */
	private void expandBelow(TreePath[] paths)
	{
		if(paths == null)
		{
			return;
		}

		for(TreePath path : paths)
		{
			if(path.getLastPathComponent() instanceof DeepCopyTreeNode)
			{
				expandBelowWork(path);
			}
		}
	}

	/**
	 * Collects the rules whose other-side object is targetObject, by identity, and whose relation
	 * name equals relationToTarget. One match is returned directly and several return the first in
	 * rule order. With none, or with a null relation (equals(null) never matches), the result is
	 * null.
	 */
	public DeepCopyRules.DeepCopyData findDeepCopyData(TCComponent targetObject, String relationToTarget)
	{
		ArrayList data = new ArrayList();
		DeepCopyRules.DeepCopyData deepCopyData = null;
		for(int i=0; (m_copyOptions != null && i < m_copyOptions.length); i++)
		{
			if(targetObject == m_copyOptions[i].otherSideObjectTag && 
					((m_copyOptions[i].relationTypeName).equals(relationToTarget)))
			{
				data.add(m_copyOptions[i]);
			}
		}

		if(data.size() == 1)
		{
			deepCopyData = (DeepCopyRules.DeepCopyData) data.get(0);

		}
		else if(relationToTarget != null)
		{
			for(int i=0; i < data.size() && deepCopyData == null; i++)
			{
				DeepCopyRules.DeepCopyData  dCopyData = (DeepCopyRules.DeepCopyData) data.get(i);
				if(dCopyData.otherSideObjectTag == targetObject)
				{
					if(relationToTarget.equals(dCopyData.relationTypeName))
					{
						deepCopyData = dCopyData;
					}
				}
			}
		}

		return deepCopyData;
	}

	/**
	 * Picks the copy action for a context and, as a side effect, sets m_nodeEditable. A null
	 * component gives copy_as_reference, not editable. A vendor under a CommercialPart root gives
	 * copy_as_reference, editable. Otherwise the rule's action is used, editable only when the
	 * rule is required.
	 */
	public String getCopyOption(AIFComponentContext context)
	{
		String value = null;
		DeepCopyRules.DeepCopyData deepCopyData = null;
		TCComponent tccomponent = (TCComponent) context.getComponent();
		if(tccomponent == null)
		{
			m_nodeEditable ="false";
			return "copy_as_reference";
		}
		else if(tccomponent instanceof TCComponentVendor && m_rootModel.getComponent().getType().equalsIgnoreCase("CommercialPart"))
		{
			m_nodeEditable = "true";
			return "copy_as_reference";
		}
		else
		{
			deepCopyData =  findDeepCopyData(tccomponent, (String) context.getContext());
			{
				value = (deepCopyData != null)?DeepCopyInfo.getCopyName(deepCopyData.action):null;
				m_nodeEditable = (deepCopyData != null && deepCopyData.isRequired)?"true":"false";					
			}

		}

		TCComponentType comptype = tccomponent.getTypeComponent();
		try
		{
			boolean isPseudoFolder = true;

			// A null type is treated like a pseudo folder, so the value is returned unadjusted and
			// may be null.
			if(comptype != null && comptype.isTypeOf("PseudoFolder") == false)
			{
				isPseudoFolder= false;
			}

			if(!isPseudoFolder)
			{
				String contextString = context.getContext().toString();

				// With no rule, a real object defaults to copy_as_reference and cannot be edited.
				if(value == null)
				{
					value = "copy_as_reference";
					m_nodeEditable = "false";
				}
				
				if(contextString.compareTo("DPVClusterGroupContent")==0)
				{
					value = "relate_to_latest";											
				}


				// copy_as_object is downgraded to copy_as_reference for Folder-class objects and
				// for the wave, alias and part-family relations.
				if(value.equals("copy_as_object"))
				{
					String typeName = comptype.getTCClass().toString();
					if(typeName.equals("Folder"))
					{
						//Folders are copied as reference.
						value = "copy_as_reference";
					}
					
					if ((contextString.compareTo("IMAN_UG_wave_geometry") == 0) ||
						(contextString.compareTo("IMAN_UG_wave_part_link") == 0) ||
						(contextString.compareTo("IMAN_UG_wave_position") == 0) ||
						(contextString.compareTo("IMAN_alias") == 0)) 
					{
						value = "copy_as_reference";
					}
					
					if (contextString.compareTo("IMAN_UG_part_family_link") == 0)
					{
						value = "copy_as_reference";
					}
				}
			}
		}
		catch(TCException exp)
		{
			
			final Exception e = exp;
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					MessageBox.post(Utilities.getParentFrame(DeepCopyTree.this), e);
				}
			});	
		}

		return value;
	}

	/**
	 * True when any ancestor on the path holds a component equal to the last node's component.
	 */
	private boolean isReferencedByItself(TreePath workPath)
	{
		// Check to ensure we do not have a recursive relationship.
		int pathCnt = workPath.getPathCount();
		DefaultMutableTreeNode lastNode = (DefaultMutableTreeNode) workPath.getPathComponent(pathCnt-1);
		TCComponent lastMod = null;
		TCComponent tree_component = null;

		if(lastNode instanceof DeepCopyTreeNode)
		{
			lastMod = ((DeepCopyTreeNode)lastNode).getComponent();
		}
		if((lastMod != null))
		{
			for(int i=0; i<pathCnt-1; i++)
			{
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) workPath.getPathComponent(i);

				if(node instanceof DeepCopyTreeNode)
				{
					tree_component = ((DeepCopyTreeNode)node).getComponent();
				}
				if(tree_component != null)
				{
					if(lastMod.equals(tree_component))
					{
						return true;
					}
				}
			}
		}

		return false;
	}

	/**
	 * Walks rows from the path's row to the end. getRowCount is re-read each pass, so rows
	 * revealed by an expansion are visited too. Expands the root, items or revisions at level 1,
	 * and pseudo-folder nodes, skipping rows that repeat an ancestor's component.
	 */
	private void expandBelowWork(TreePath path)
	{
		int childIndex = getRowForPath(path);
		
		TreePath workPath = path;
		for(int i=childIndex; i<getRowCount(); i++)
		{
			workPath = getPathForRow(i);

			//Bail out if we find a recursive relationship
			if(isReferencedByItself(workPath))
			{
				continue;
			}

			Object lastComponent = workPath.getLastPathComponent();
			try
			{
				if(lastComponent instanceof DeepCopyTreeNode)
				{
					DeepCopyTreeNode node = (DeepCopyTreeNode) lastComponent;
					if((node.getComponent() == null)&&(node.isRoot()))
					{
						if((!isExpanded(workPath)))
						{
							expandPath(workPath);
						}
					}
					else
					{
						String nodeClass = null;
						if(node.getComponent() == null)
							nodeClass = "PseudoFolder";
						else
							nodeClass = node.getNodeClass();

						int level = 0;

						level = node.getLevel();
						boolean isSingleItem = false;

						TCComponent child = node.getComponent();

						if(checkIsItem(child))
						{
							isSingleItem = true;
						}

						if((isSingleItem && (level == 1)) || (nodeClass.equals("PseudoFolder")) ||
						(node.isRoot()) )
						{		

							if( (!isExpanded(workPath)) )
							{
								expandPath(workPath);
							}
						}
					}
				}
			}
			catch(final Exception e)
			{
				SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						MessageBox.post(Utilities.getParentFrame(DeepCopyTree.this), e);
					}
				});			
			}
		}

		// Marks the session ready and restores the cursor after the walk, whether or not any row
		// failed.
		m_session.setReadyStatus();
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
	/**
	 * Runs on the Swing thread: converts the loaded model to a root node, installs it, expands it
	 * and then notifies expansion listeners.
	 */
	private class SetRootAndExpandRunnable implements Runnable
	{
		private final DeepCopyTreeNodeModel m_rootModel;

		private SetRootAndExpandRunnable(DeepCopyTreeNodeModel rootModel)
		{
			m_rootModel = rootModel;
		}

		public void run()
		{
			DeepCopyTreeNode root = DeepCopyTreeNodeModel.convertToRoot(m_rootModel);
			TreeModel model = new DefaultTreeModel(root);
			setModel(model);

			TreePath[] paths = new TreePath[1];
			paths[0] = root.getTreePath();

			expandBelow(paths);
			TreeExpansionEvent event = new TreeExpansionEvent(DeepCopyTree.this, paths[0]);
			notifyDeepCopyTreeExpansionListeners(event);
		}
	}

	/**
	 * Breadth-first search for the first node whose context holds the same component instance;
	 * returns null when none matches.
	 */
	public TreePath getPathBasedOnTheContext(AIFComponentContext context)
	{
		TreeModel model = getModel();
		TreePath path = null;
		DeepCopyTreeNode rootNode = (DeepCopyTreeNode)((DefaultTreeModel)model).getRoot();
		Enumeration enumeration = rootNode.breadthFirstEnumeration();

		while(enumeration.hasMoreElements())
		{
			DeepCopyTreeNode node = (DeepCopyTreeNode)enumeration.nextElement();
			if(node != null)
				if(node != null && node.getContext() != null)
				{
					if(node.getContext().getComponent() == context.getComponent())
					{
						path = node.getTreePath();				
						break;				
					}
				}
		}

		return path;
	}
	/**
	 * Collects the components and their distinct type names and loads their properties in one
	 * call. Errors are only logged, so loading goes on without the prefetch.
	 */
	private void preloadToStringProperties(AIFComponentContext contexts[])
	{
		if (contexts == null || contexts.length <= 0) 
		{
			//Nothing to do
			return;
		}
		
		List<TCComponent> parentComponents = new ArrayList<TCComponent>(contexts.length);
		
		List<String> typesList = new ArrayList<String>(0);
		//Populate the input list and types array
		for (AIFComponentContext context : contexts) 
		{
			if (! (context.getComponent() instanceof TCComponent)) 
			{
				continue;
			}
			
			TCComponent parentComp = (TCComponent) context.getComponent();
			parentComponents.add(parentComp);
			String type = parentComp.getType();
			if (typesList.contains(type) == false) 
			{
				typesList.add(type);
			}
		}
		
		if (parentComponents.isEmpty() == true || typesList.isEmpty() == true) 
		{
			//Nothing to do
			return;
		}
		
		String[] types = typesList.toArray(new String[typesList.size()]);
		try 
		{
			TCComponentType.getPropertiesSet(parentComponents, types);
		} 
		catch (TCException tce) 
		{			
			m_logger.error(tce.getClass().getName(), tce);
		}		 
	}
	
	private String[] getPasteRelationsForComponent(TCComponent component) throws TCException
	{
		String[] pasteRelations = null;
		// A type whose query returned null is cached as null and is still returned as an empty
		// array.
		if(m_typeBasedPasteRelations.containsKey(component.getType()))
		{
			pasteRelations = m_typeBasedPasteRelations.get(component.getType());
		}
		else
		{
			pasteRelations = component.getPasteRelationNames();
			m_typeBasedPasteRelations.put(component.getType(), pasteRelations);
		}
			
		return (pasteRelations == null) ? new String[0] : pasteRelations; 
	}
	
	public void addDeepCopyTreeExpansionListener(DeepCopyTreeExpansionListener listener)
	{
		if(listener != null) 
		{
			expListeners.add(listener);
		}
	}

	public void removeDeepCopyTreeExpansionListener(DeepCopyTreeExpansionListener listener)
	{
		if(listener != null) 
		{
			expListeners.remove(listener);
		}
	}

	private void notifyDeepCopyTreeExpansionListeners(TreeExpansionEvent evt)
	{
		for(DeepCopyTreeExpansionListener listener : expListeners) 
		{
			listener.deepCopyTreeExpanded(evt);
		} 
	} 
	
	/**
	 * Null when the tree was built without a target.
	 */
	public DeepCopyRules.DeepCopyData[] getCopyOptions()
	{
		return m_copyOptions;
	}
	
	/**
	 * Lists related objects for relations the component's type offers but that produce no child
	 * context, excluding revision_list. An item is replaced by the target revision first. Returns
	 * null after posting a message on error.
	 */
	public AIFComponentContext[] getHiddenRelation(final TCComponent comp)
	{
		final ArrayList revElements = new ArrayList();
		final ArrayList chldElements = new ArrayList();
		AIFComponentContext[] returnedContext = null;
		TCComponent tcComponent = comp;
		if(tcComponent instanceof TCComponentItem){
			tcComponent = m_target;
		}
		try{
				TCComponentType tcType = tcComponent.getTypeComponent();
				AvailableRelationInfo[] availableReln = tcType.getAvailableRelation();
				for (int inx = 0; inx < availableReln.length; inx++)
				{
					revElements.add(availableReln[inx].getOrigRelNames());
				}
				AIFComponentContext[] childComponents=tcComponent.getChildren();
				
				for (int inx = 0; inx < childComponents.length; inx++)
				{
					// Pseudo-folder children carry a display name, so it is mapped back to the
					// internal relation name before comparison.
					if((childComponents[inx].getContext()).toString().equals("pseudo_folder"))
					{
						chldElements.add(convertToRealRelationName(childComponents[inx].toString(), availableReln));
					}
					else
					{
					chldElements.add((childComponents[inx].getContext()).toString());
				}
				}
				revElements.removeAll(chldElements);

				if(revElements.contains("revision_list"))
				{
					revElements.remove("revision_list");
				}
				returnedContext = tcComponent.getRelated((String[]) revElements.toArray(new String[revElements.size()]));
		}
		
		catch(final TCException tce)
		{
			MessageBox.post(tce);
		}

		return returnedContext;
	}
	/**
	 * Maps a relation's display name to its internal name; an unmatched name is returned
	 * unchanged.
	 */
	private String convertToRealRelationName(String pseudoFolderName, AvailableRelationInfo[] availInfo){
		
		for (int i=0; availInfo!= null && i<availInfo.length; i++) {
			if (pseudoFolderName.equals(availInfo[i].getDisplayRelNames()))
			{
				return availInfo[i].getOrigRelNames();
			}
		}
		
		return pseudoFolderName;
	}
}
