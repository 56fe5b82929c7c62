/*
 * Shows the access-manager rules that apply to the classification hierarchy object active in the
 * admin context, as a tree whose own root is hidden. The root's first two children act as
 * root-rule nodes: the first for the class or group definition and the second for instances.
 * Children are fetched from the classification service only for the hidden root and for those two
 * nodes, so the tree is at most three levels deep. Selection changes and collapses that would drop
 * the selection ask the tree-model listener first. A custom renderer labels root nodes with
 * registry texts and rule nodes with their ACL names.
 */
package com.teamcenter.rac.classification.icadmin.hierarchy;

import com.teamcenter.rac.classification.icadmin.AbstractICAdminSubContext;
import com.teamcenter.rac.classification.icadmin.ICAdminContext;
import com.teamcenter.rac.common.amrule.AMRuleTree;
import com.teamcenter.rac.common.amrule.AMRuleTreeCellRenderer;
import com.teamcenter.rac.common.amrule.AMRuleTreeNode;
import com.teamcenter.rac.common.amrule.InterfaceAMRuleTree;
import com.teamcenter.rac.kernel.RuleInfo;
import com.teamcenter.rac.kernel.TCClassificationService;
import com.teamcenter.rac.kernel.TCComponentACL;
import com.teamcenter.rac.kernel.TCComponentAMTree;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCTextService;
import com.teamcenter.rac.kernel.ics.AbstractICSAdminObject;
import com.teamcenter.rac.kernel.ics.ICSAdminClass;
import com.teamcenter.rac.kernel.ics.ICSAdminHierarchyObject;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.Component;
import java.awt.Frame;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;

/**
 * Built by either constructor, which both run the private initializeTree(context, listener);
 * reset() then fills the tree and registers the listener on the resulting model.
 */
public class InClassRuleTree extends AMRuleTree
{
	/**
	 * These values are both the results of getRootType and the indexes into m_rootTexts, so they
	 * must stay in step with how that array is filled.
	 */
	public static final int GROUP =0;
	public static final int CLASS =1;
	public static final int SUBCLASS=2;
	public static final int INSTANCE=3;
	public static final int NOTHING=4;

	/**
	 * Text-service key whose resolved value, held in m_aclName, is compared against the start of
	 * an instance root node's label when rules are marked as legacy.
	 */
	private static final String RULE_NAME_HAS_ATTRIBUTE= "k_am_rule_has_any_attr";

	protected ICAdminContext m_context;
	protected InterfaceTreeModelListener m_treeModelListener;
	protected TCComponentAMTree m_amTree;
	private String m_aclName;
	/**
	 * Label shown when a rule has no ACL or when no other text was found for a node.
	 */
	static String m_emptyACLText;
	/**
	 * Indexed by the root-type constants; the NOTHING slot and the unused sixth slot stay null,
	 * and that null is what tells the renderer a node is not a root.
	 */
	static String[] m_rootTexts = new String[6];
	private static String m_toolTipText = null;
	
    private static final Logger logger = Logger.getLogger(InClassRuleTree.class);

	/**
	 * Loads the labels once per class from the icadmin registry, with the "!!!" strings used when
	 * a key is missing.
	 */
	static
	{
		final String BASENAME = "com.teamcenter.rac.classification.icadmin.icadmin";
		Registry registry = Registry.getRegistry(BASENAME);

		m_emptyACLText = registry.getString("accessControlText.emptyACL", "!!!accessControlRootText.Group");
		m_rootTexts[GROUP]= registry.getString("accessControlRootText.Group", "!!!accessControlRootText.Group");
		m_rootTexts[CLASS] = registry.getString("accessControlRootText.Class", "!!!accessControlRootText.Class");
		m_rootTexts[SUBCLASS] = registry.getString("accessControlRootText.Subclass", "!!!accessControlRootText.Subclass");
		m_rootTexts[INSTANCE] = registry.getString("accessControlRootText.Instance", "!!!accessControlRootText.Instance");
		m_rootTexts[NOTHING] = null;
		
    	m_toolTipText = registry.getString("accessControlRootText.Tooltip", "!!!This is a legacy rule and not applicable to child classes. If you want child classes to inherit this rule, delete it and create the same rule again.");
    }

	/**
	 * Runs the session-only base constructor; the other constructor also passes a delegate to the
	 * base class.
	 */
	public InClassRuleTree(ICAdminContext context, InterfaceTreeModelListener listener)
    {
		super(context.getContext().getSession());
		initializeTree(context, listener);
	}

    public InClassRuleTree(ICAdminContext context, InterfaceTreeModelListener listener, InterfaceAMRuleTree miDelegate)
    {
		super(context.getContext().getSession(), null, miDelegate);
		initializeTree(context, listener);
	}

	/**
	 * If the text or access-control lookup throws, the error is only logged and m_aclName and
	 * m_amTree stay null. With m_amTree null, the "m_amTree != rule" checks elsewhere pass for
	 * every non-null rule.
	 */
	private void initializeTree(ICAdminContext context, InterfaceTreeModelListener listener)
	{
		m_context = context;
		m_treeModelListener = listener;
		// A JTree shows no cell tooltips until it is registered with the shared ToolTipManager,
		// and the renderer's legacy-rule tooltip depends on this.
		ToolTipManager.sharedInstance().registerComponent(this);

		TCTextService textService = session.getTextService();
		try 
		{
			m_aclName = textService.getTextValue(RULE_NAME_HAS_ATTRIBUTE);
	        m_amTree = m_context.getContext().getSession().getTCAccessControlService().getAMTree();
		} 
		catch (TCException e) 
		{
        	logger.error(e.getClass().getName(), e);
		}
	}


   /**
	 * Adds no mouse listeners to the tree.
	 */
	protected void addMouseListener()
	{
	}

	/**
	 * Clears the tree and reloads it from the top through loadTree(null), then attaches the
	 * listener to the model that getModel() returns once loading is done.
	 */
	public void reset()
    {
        removeAll();
	    loadTree(null);
		getModel().addTreeModelListener(m_treeModelListener);
    }

	/**
	 * Always returns a two-element array. An entry stays null when the model has no root or the
	 * root has fewer children, so callers compare nodes with == against possibly null entries.
	 */
	protected AMRuleTreeNode[] getRootRuleNodes()
	{
		AMRuleTreeNode rootRuleNodes[] = new AMRuleTreeNode[2];
		AMRuleTreeNode rootRuleNode = (AMRuleTreeNode) getModel().getRoot();
		if( null != rootRuleNode )
		{
			int nbChildren = rootRuleNode.getChildCount();
			if( 0 != nbChildren )
			{
				rootRuleNodes[0] = (AMRuleTreeNode) rootRuleNode.getChildAt(0);
				if( 1 < nbChildren )
				{
					rootRuleNodes[1] = (AMRuleTreeNode) rootRuleNode.getChildAt(1); 
				}
			}
		}
		return rootRuleNodes;
	}

	/**
	 * Root-rule nodes can start out holding a placeholder user object; initializeRule uses this
	 * test to decide whether the real rule still has to be loaded.
	 */
	protected boolean isDummyUserObject(Object object)
	{
		TCClassificationService classService = m_context.getContext().getClassificationService();
		return classService.isDummyUserObject(object);
	}

    /**
     * Loads the real root rule into one of the two root-rule nodes while it still holds a
     * placeholder. Nothing happens for a null node, for any other node, or when the active object
     * is not an AM-enabled hierarchy object.
     */
    public void initializeRule(AMRuleTreeNode node) {
        if (null != node && isDummyUserObject(node.getUserObject())) {
            int i = -1;
            AMRuleTreeNode[] rootRuleNodes = getRootRuleNodes();
            if (rootRuleNodes[0] == node) {
                i = 0;
            } else if (rootRuleNodes[1] == node) {
                i = 1;
            }
            if (-1 != i) {
                AbstractICSAdminObject activeObject = getActiveObject();
                if ((null != activeObject) && (activeObject instanceof ICSAdminHierarchyObject)) {
                    ICSAdminHierarchyObject classificationObject = (ICSAdminHierarchyObject)activeObject;
                    if ((classificationObject.isAMObject())) {
                        try {
                            TCClassificationService classService = m_context.getContext().getClassificationService();
                            // A class passes an empty id and any other hierarchy object passes its
                            // own id. The last argument is false for the first root node and true
                            // for the second (instance) root node.
                            node.setUserObject(classService.getRootRule(classificationObject.getClassId(),
                                    (classificationObject instanceof ICSAdminClass) ? "" : classificationObject.getId(),
                                            (i == 0) ? false : true));
                        }
                        catch (TCException ex) {
                            // A failure is reported in a message box attached to the frame that
                            // contains the tree, and the placeholder stays in place.
                            Frame baseFrame = (Frame) SwingUtilities.getAncestorOfClass(Frame.class, this);
                            MessageBox.post(baseFrame, ex, true);
                        }
                    }
                }
            }
        }
    }
	/**
	 * i must be 0 or 1, the only indexes of the array from getRootRuleNodes; the result is null
	 * when that child does not exist.
	 */
	protected AMRuleTreeNode getRootRuleNode(int i)
	{
		AMRuleTreeNode rootRuleNodes[] = getRootRuleNodes(); 
		return rootRuleNodes[i];
	}

	/**
	 * The cast assumes the node's user object is a TCComponentAMTree, so it should be called only
	 * after the placeholder has been replaced.
	 */
	protected TCComponentAMTree getRootRule(int i)
	{
		AMRuleTreeNode node = getRootRuleNode(i);
		return (null == node) ? null : (TCComponentAMTree) node.getUserObject();
	}

	/**
	 * The loaded access-manager tree itself never counts as a root rule, even if it sits in one of
	 * the two root slots.
	 */
	protected boolean isRootRule(TCComponentAMTree rule)
	{
		if( null != rule && m_amTree != rule && (rule == getRootRule(0) || rule == getRootRule(1)) )
		{
			return true;
		}
		return false;
	}

	/**
	 * Returns null for "no children" in three cases: no parent node, an ACL already set on the
	 * node's rule, or an ACL on a non-null parentRule while the node holds a rule. Only two depths
	 * are loaded. For the hidden root, the root rules come from the service. For a first-level
	 * node, the children of its rule come from the service. Deeper nodes get null.
	 */
	protected TCComponentAMTree [] getChildrenNodes(TCComponentAMTree parentRule, AMRuleTreeNode parentNode)
	throws TCException
	{
		TCComponentAMTree[] children = null;
		if( null == parentNode )
		{
			return null;
		}

		TCComponentAMTree rule = (TCComponentAMTree) parentNode.getUserObject();
		TCComponentACL privilege = null;
		if( null != rule )
		{
			privilege = rule.getRuleInfo().getACL();
		}
		// A rule that carries an ACL is treated as a leaf, so loading stops there.
		if( (null != parentRule && null != rule && null != parentRule.getRuleInfo().getACL()) ||
			null != privilege )
		{
			return children;
		}

		AbstractICSAdminObject activeObject = getActiveObject();
	   	if( null != activeObject && activeObject instanceof ICSAdminHierarchyObject )
       	{
	   		ICSAdminHierarchyObject classificationObject = (ICSAdminHierarchyObject) activeObject;	
	   		if(classificationObject.isAMObject())
	   		{
	   			TCClassificationService classService = m_context.getContext().getClassificationService();

	   			AMRuleTreeNode parentOfParentNode = (AMRuleTreeNode) parentNode.getParent();
	   			// A node without a parent is the hidden model root, so its children become the
	   			// root-rule nodes.
	   			if( null == parentOfParentNode )
	   			{
	   				children = classService.getRootRules(classificationObject.getClassId(), 
														(classificationObject instanceof ICSAdminClass) ?
														"" : classificationObject.getId());
	   	   		}
	   			else 
	   			{
	   				// The parent's parent is the model root only when parentNode is a first-level
	   				// node, which is a root-rule node.
	   				if( null == parentOfParentNode.getParent() && null != parentRule && m_amTree != parentRule )
	   				{
	   					children = classService.getRuleChildren(parentRule,
	   															(classificationObject instanceof ICSAdminClass),
	   															classificationObject.getId());
	   				}
	   			}
	   		}
		}
		return children;
	}

	/**
	 * Collapsing a node hides its children. If the current selection is a child of the node being
	 * collapsed, the listener must first agree to the selection change; if it refuses, the node
	 * stays expanded.
	 */
	public void collapsePath(TreePath path)
	{
		boolean okToDo = true;
		if( null != path )
		{
			TreePath selectionPath = getSelectionPath();
			if( null != selectionPath )
			{
				AMRuleTreeNode node = (AMRuleTreeNode) path.getLastPathComponent();
				if( null != node
					&& node.isNodeChild((TreeNode) selectionPath.getLastPathComponent()) )
				{
					okToDo = m_treeModelListener.okToChangeSelection();
				}
			}
		}
		if( okToDo )
		{
			super.collapsePath(path);
		}
	}
	/**
	 * The listener can veto any selection change, for example while edits to the current rule are
	 * still pending.
	 */
	public void setSelectionPath(TreePath path)
	{
		if( m_treeModelListener.okToChangeSelection() )
		{
			super.setSelectionPath(path);
		}
	}

	/**
	 * Example: for the second root node the result is INSTANCE (3), so the renderer shows
	 * m_rootTexts[3]. The first root node takes the definition type of the active hierarchy
	 * object. Any other node, or an active object that is not a hierarchy object, gives NOTHING,
	 * whose text is null.
	 */
	public int getRootType(AMRuleTreeNode node)
	{
		int rootType = NOTHING;
		if( null != node )
		{
			// The instance slot is checked first; because getRootRuleNode returns null for a
			// missing child, a non-null node never matches an absent slot.
			if( node == getRootRuleNode(1) )
			{
				rootType = INSTANCE;
			}
			else if( node == getRootRuleNode(0) )
			{
				AbstractICSAdminObject activeObject = getActiveObject();
				if( activeObject instanceof ICSAdminHierarchyObject )
				{
					rootType = ((ICSAdminHierarchyObject)activeObject).getDefinitionType();
				}
			}
		}
		return rootType;
	}

	/**
	 * Returns null unless the active sub-context is the hierarchy context, and every lookup of the
	 * active object here goes through this method.
	 */
	protected AbstractICSAdminObject getActiveObject()
    {
		AbstractICSAdminObject activeObject = null;
    	AbstractICAdminSubContext context = m_context.getActiveSubContext();
    	if( context instanceof ICAHierarchyContext )
		{
    		activeObject = ((ICAHierarchyContext) context).getActiveObject();
		}
    	return activeObject;
    }

	/**
	 * A null node, or a node that is not one of the first two children of the root, gives false.
	 */
	public boolean isRootRuleNode(AMRuleTreeNode node)
	{
		boolean result = false;
		if( null != node )
		{
			AMRuleTreeNode rootNodes[] = getRootRuleNodes(); 
			if( node == rootNodes[0] || node == rootNodes[1] )
			{
				result = true;
			}
		}
        return result;
	}

   /**
    * Get the access manager tree loaded when this tree was initialized.
    *
    * @return The <b>TCComponentAMTree</b> for this amTree.
    * @exception TCException Declared by the overridden method.
    */
	protected TCComponentAMTree getAMTree() throws TCException
    {
		return m_amTree;
    }

	/**
	 * Does nothing; all setup is done by the private initializeTree(context, listener) that each
	 * constructor calls.
	 */
	protected void initializeTree()
    {
    }

    /**
     * Initialize the look of this tree.
     */
	protected void initializeAppearance()
    {
		// The model root is hidden with its handles shown, so the two root-rule nodes appear as
		// the top level.
		setCellRenderer(new InClassRuleTreeCellRenderer());
		setRootVisible(false);
		setShowsRootHandles(true);
    }

    /**
     * Does not save anything to the cookie.
     *
     * @param parentRuleItem The node containing the information
     * @param attributeName The attribute name that holds the information
     * @param value The value for this attribute
     */
	protected void saveNodeToCookie(AMRuleTreeNode parentRuleItem, String attributeName, String value)
    {
    }

    /**
     * Does not read from the cookie.
     *
     * @param parentRuleItem The node to query.
     * @param attributeName The name of the attribute.
	 * @return Always an empty string
     */
	protected String getNodeFromCookie(AMRuleTreeNode parentRuleItem, String attributeName)
    {
    	return "";
    }

    class InClassRuleTreeCellRenderer extends AMRuleTreeCellRenderer
    {
		/**
		 * Picks the text, icon and tooltip for a node, then lets the base renderer draw it. The
		 * values are applied afterwards so that they override what the base renderer set.
		 */
		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf,
				int row, boolean hasFocus)
		{
			String text = null;
			String toolTipText = null;
			ImageIcon icon = null;
			if( value instanceof AMRuleTreeNode )
			{
				AMRuleTreeNode node = (AMRuleTreeNode) value;
				// A non-null text means the node is a root-rule node; it gets the tree icon and is
				// not looked up as a rule.
				text = m_rootTexts[getRootType(node)];
				if (null != text)
				{
					icon = treeIcon;
			    }
				else
				{
				    // Rule nodes get the rule icon and are labelled with their ACL name, or with
				    // the empty-ACL text when there is no ACL.
				    TCComponentAMTree rule = (TCComponentAMTree) node.getUserObject();
					if( null != rule && m_amTree != rule )
					{
						icon = ruleIcon;
						node.toString();
						String aclName = null;
				    	try
				    	{
				            RuleInfo ruleInfo = rule.getRuleInfo();
				    		if( null != ruleInfo )
				    		{
				    			TCComponentACL acl = ruleInfo.getACL();
				    			text = null == acl ? m_emptyACLText : acl.toString();
				    			if (null != node.getParent())
				    			{
				    				// mark rules under an instance "Has Attribute" root with * and the legacy tooltip
				    				AMRuleTreeNode parentNode = (AMRuleTreeNode) node.getParent();
				    				if (InClassRuleTree.this.getRootType(parentNode) == InClassRuleTree.INSTANCE)
				    				{
				    					String rootText = parentNode.toString();
				    					// A rule is marked with a trailing '*' and the legacy
				    					// tooltip only when its parent is the instance root and
				    					// that root's label starts with the text resolved for the
				    					// has-attribute key.
				    					if (null != m_aclName && rootText.startsWith(m_aclName))
				    					{
				    						text += '*';
				    						toolTipText = m_toolTipText;							
				    					}
				    				}
				    			}									
				    		}
				    	}
				    	catch (TCException e)
				    	{
				    	}
					}
				}
			}
        	// The inherited selected field is set here so that the base renderer uses this row's
        	// selection state.
        	selected = sel;
			super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
	        // When no text was set, because of a missing rule, a null RuleInfo or a swallowed
	        // TCException, the node falls back to the empty-ACL text.
	        setText((null == text) ? m_emptyACLText : text);
			setIcon(icon);
			// A null tooltip clears any tooltip left from the previous row, because this one
			// renderer instance is reused for every row.
			super.setToolTipText(toolTipText);
			return this;
		}
    }

}
