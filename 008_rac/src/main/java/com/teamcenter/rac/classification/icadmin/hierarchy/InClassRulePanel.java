/*
 * Edits access-manager rules for the active hierarchy object inside the classification admin view.
 * The panel holds a rule tree with move-up and move-down buttons on top, an ACL editor in the
 * center and the inherited add, modify and delete buttons below. The tree selection drives the
 * rest: valueChanged records the selected node, works out which move buttons apply and which write
 * privileges the ACL panel offers, then passes the rule to the base panel through setComponent.
 * Context callbacks reattach the panel when the active object changes and recompute read-only
 * state from an access flag and the current mode. close detaches the panel and unregisters its
 * listeners.
 */
package com.teamcenter.rac.classification.icadmin.hierarchy;

import com.teamcenter.rac.accessmanager.AbstractAMRulePanel;
import com.teamcenter.rac.classification.common.AbstractG4MContext;
import com.teamcenter.rac.classification.common.InterfaceG4MInstanceListener;
import com.teamcenter.rac.classification.common.InterfaceG4MModeListener;
import com.teamcenter.rac.classification.icadmin.AbstractICAdminSubContext;
import com.teamcenter.rac.classification.icadmin.ICAdminContext;
import com.teamcenter.rac.common.acl.NamedACLPanel;
import com.teamcenter.rac.common.amrule.AMRuleTreeNode;
import com.teamcenter.rac.common.amrule.InterfaceAMRuleTree;
import com.teamcenter.rac.kernel.TCComponentAMTree;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.ics.AbstractICSAdminObject;
import com.teamcenter.rac.kernel.ics.G4MConstants;
import com.teamcenter.rac.kernel.ics.ICSAdminHierarchyObject;
import com.teamcenter.rac.util.AIFImageIcon;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;

public class InClassRulePanel extends AbstractAMRulePanel implements InterfaceG4MInstanceListener, InterfaceG4MModeListener, InterfaceTreeModelListener, InterfaceAMRuleTree
{
    protected InClassRuleTree m_tree;
    protected ICAdminContext m_context;
    /**
     * Set from the active object's access flags in instanceChanged; modeChanged reads it to decide
     * whether editing is allowed. It starts false, so the panel stays read-only until an object
     * grants the flag.
     */
    protected boolean m_userMayModify;
    protected JButton m_moveUpButton;
    protected JButton m_moveDownButton;
    protected static Border m_border;
    protected static ImageIcon m_moveUpIcon;
    protected static ImageIcon m_moveDownIcon;
    protected static String m_moveUpMessage;
    protected static String m_moveDownMessage;
    /**
     * A square size shared by both move buttons; its height comes from a button holding the
     * move-up icon.
     */
    protected static Dimension m_preferredButtonSize;
    /**
     * Set to true by any press of add, modify or delete. This class never clears it; only
     * setTreeHasChanged resets it.
     */
    private boolean m_treeHasChanged = false;
    

    /**
     * Builds the border, icons, messages and button size once, shared by every instance. Each icon
     * falls back to a bundled default image when the access manager registry has no entry for it.
     */
    static 
    {
        EmptyBorder emptyborder= new EmptyBorder(2,5,2,2);
        Border border = BorderFactory.createBevelBorder(1);
        m_border = new CompoundBorder(border, emptyborder);
        Registry registry = Registry.getRegistry("com.teamcenter.rac.accessmanager.accessmanager");
        m_moveUpIcon = registry.getImageIcon("moveUpAMRuleTreeAction.ICON");
        if(m_moveUpIcon == null)
        {
            m_moveUpIcon = AIFImageIcon.getImageIcon(InClassRulePanel.class.getName(), "images/defaultaction.gif");
        }
        m_moveDownIcon = registry.getImageIcon("moveDownAMRuleTreeAction.ICON");
        if(m_moveDownIcon == null)
        {
            m_moveDownIcon = AIFImageIcon.getImageIcon(InClassRulePanel.class.getName(), "images/defaultaction.gif");
        }
        m_moveUpMessage = registry.getString("moveUp.MESSAGE", "!!!moveUp.MESSAGE");
        m_moveDownMessage = registry.getString("moveDown.MESSAGE", "!!!moveDown.MESSAGE");
        m_preferredButtonSize = new JButton(m_moveUpIcon).getPreferredSize();
        // Copying the height into the width makes the icon buttons square, for example 26x22
        // becomes 22x22.
        m_preferredButtonSize.width = m_preferredButtonSize.height;
    }

    /**
     * Registers for instance and mode events on the shared context before building the UI. It then
     * starts read-only, so nothing can be edited until modeChanged grants it.
     */
    public InClassRulePanel(ICAdminContext context)
    {
    	super(context.getContext().getSession());
        m_userMayModify = false;
        m_context = context;
        AbstractG4MContext abstractg4mcontext = m_context.getContext();
        abstractg4mcontext.addG4MInstanceListener(this);
        abstractg4mcontext.addG4MModeListener(this);
        initialize();
        namedACLPanel.setPrivilegesEnabled(G4MConstants.INCLASS_PRIVILEGES, true);
        setReadOnlyFlag(true);
    }

    /**
     * The order matters here: the ACL and main panels must exist before they are added, and
     * createMainPanel sets mainPanel, which the North slot uses.
     */
    protected void initialize()
    {
        selectedRule = null;
        m_selectedNode = null;
        r=Registry.getRegistry(this);
        createNamedACLPanel();
        createMainPanel();
        JPanel buttonPanel = createButtonPanel();
        setLayout(new BorderLayout(2,2));
        setBorder(new EmptyBorder(2,2,2,2));
        add(mainPanel,"North");
        add(namedACLPanel,"Center");
        add(buttonPanel,"South");
    }

    /**
     * The base class creates addButton, modifyButton and deleteButton, so the extra listener can
     * only be attached after the super call. This listener runs in addition to the base behaviour
     * and does not replace it.
     */
    protected JPanel createButtonPanel()
    {
        JPanel createButtonPanel = super.createButtonPanel();
        ActionListener actionListener = new ActionListener() {

            public void actionPerformed(ActionEvent e)
            {
                m_treeHasChanged = true;
            }


        };
        addButton.addActionListener(actionListener);
        modifyButton.addActionListener(actionListener);
        deleteButton.addActionListener(actionListener);
        return createButtonPanel;
    }

    /**
     * With no selection or in read-only mode, all three buttons are disabled. Otherwise each
     * button follows its own check, so root rule nodes can take a new child but cannot be modified
     * or deleted.
     */
    protected void enableButtons()
    {
        if(m_selectedNode == null || readOnlyFlag)
        {
            addButton.setEnabled(false);
            modifyButton.setEnabled(false);
            deleteButton.setEnabled(false);
        } else
        {
            addButton.setEnabled(enableCreate());
            modifyButton.setEnabled(isModifiable());
            deleteButton.setEnabled(isDeletable());
        }
    }

    public void removeTreeListener(TCSession session)
    {
        session.removeAIFComponentEventListener(m_tree);
    }

    /**
     * Empties the tree and removes the panel from whatever container holds it. instanceChanged
     * then adds it back to the current details view.
     */
    protected void clear()
    {
        m_tree.removeAll();
        selectedRule = null;
        Container parent = getParent();
        if(parent != null)
        {
            parent.remove(this);
        }
    }

    /**
     * Runs only while the hierarchy sub-context is active. The panel is detached, placed in the
     * active details UI's AM holder, and the tree is reset for the new object.
     */
    public void instanceChanged(boolean flag)
    {
        AbstractICAdminSubContext abstracticadminsubcontext = m_context.getActiveSubContext();
        if(abstracticadminsubcontext instanceof ICAHierarchyContext)
        {
            clear();
            ICAHierarchyContext icahierarchycontext = (ICAHierarchyContext)abstracticadminsubcontext;
            ICAHierarchyDetails icahierarchydetails = icahierarchycontext.getActiveUI();
            if(icahierarchydetails != null)
            {
                icahierarchydetails.getAMPanelHolder().add(this,"Center");
                m_tree.reset();
                AbstractICSAdminObject abstractclassificationobject = icahierarchycontext.getActiveObject();
                if((abstractclassificationobject instanceof ICSAdminHierarchyObject) && ((ICSAdminHierarchyObject)abstractclassificationobject).isAMObject())
                {
                    // Bit value 8 of the access flags grants modification. For example, flags 12
                    // give 12 & 8 = 8, so the user may modify; flags 4 give 0, so the user may
                    // not. The flag is only recomputed for hierarchy objects that report
                    // isAMObject.
                    m_userMayModify = (((ICSAdminHierarchyObject)abstractclassificationobject).getAccessFlags() & 8) != 0;
                }
                icahierarchydetails.enableAccessControl();
            }
        }
    }

    public void modeChanged()
    {
        int mode = m_context.getMode();
        // Because && binds tighter than ||, the panel is editable only when the user may modify
        // and the mode is 4 or 8. For example, mode 4 with permission gives false, so the panel is
        // editable; mode 2 gives true.
        boolean readOnly = !m_userMayModify || mode != 4 && mode != 8;
        setReadOnlyFlag(readOnly);
    }

    /**
     * Only disables the move buttons. Re-enabling them is left to valueChanged, which checks the
     * node's position first.
     */
    protected void setAsReadOnly(boolean readOnlyFlag)
    {
        if(readOnlyFlag)
        {
            m_moveUpButton.setEnabled(false);
            m_moveDownButton.setEnabled(false);
        }
        super.setAsReadOnly(readOnlyFlag);
    }

    protected void createNamedACLPanel()
    {
        namedACLPanel = new NamedACLPanel(true, session)
        {
            public boolean isRowRemovable(int row)
            {
                return true;
            }

            // The AM tree is fetched before the base save runs. A TCException from either step
            // makes the method return false instead of propagating.
            public boolean saveAccessChanges()
            {
                boolean valError = false;
                try
                {
					session.getTCAccessControlService().getAMTree();
					valError = super.saveAccessChanges();
				}
                catch (TCException e)
                {
					valError = false;
				}
                return valError;
            }
        };
        namedACLPanel.setTableViewportSize(-1, 0);
    }

    /**
     * Builds the tree and stacks the square move buttons vertically to the east of it. Placing the
     * pair in the West slot keeps the tree at its preferred width instead of stretching it.
     */
    protected void createMainPanel()
    {
        m_tree = new InClassRuleTree(m_context, this, this);
        m_tree.setBorder(m_border);
        m_moveUpButton = new JButton(m_moveUpIcon);
        m_moveUpButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                // Acts on the rule that the base panel last received through setComponent. Nothing
                // happens when no rule is selected.
                TCComponentAMTree tccomponentamtree = getSelectedRule();
                if(tccomponentamtree != null)
                {
                    try
                    {
                    	TCSession tcsession = m_context.getContext().getSession();
                        tcsession.setStatus(m_moveUpMessage);
                        tccomponentamtree.moveUp();
                        tcsession.setReadyStatus();
                    }
                    catch(Exception exception)
                    {
                        // A failed move is shown in a message box owned by the enclosing Frame, or
                        // by no owner if the panel is not in one.
                        MessageBox.post((Frame)SwingUtilities.getAncestorOfClass(java.awt.Frame.class, InClassRulePanel.this), exception);
                    }
                }
            }
        });
        m_moveDownButton = new JButton(m_moveDownIcon);
        m_moveDownButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e)
            {
                TCComponentAMTree tccomponentamtree = getSelectedRule();
                if(tccomponentamtree != null)
                {
                    try
                    {
                    	TCSession tcsession = m_context.getContext().getSession();
                        tcsession.setStatus(m_moveDownMessage);
                        tccomponentamtree.moveDown();
                        tcsession.setReadyStatus();
                    }
                    catch(Exception exception)
                    {
                        MessageBox.post((Frame)SwingUtilities.getAncestorOfClass(java.awt.Frame.class, InClassRulePanel.this), exception);
                    }
                }
            }

        });
        m_moveUpButton.setPreferredSize(m_preferredButtonSize);
        m_moveDownButton.setPreferredSize(m_preferredButtonSize);
        JPanel movePanel = new JPanel();
        
        movePanel.setLayout(new BoxLayout(movePanel, BoxLayout.Y_AXIS));
        movePanel.add(m_moveUpButton);
        movePanel.add(m_moveDownButton);
        JPanel jpanel1 = new JPanel(new BorderLayout(2,2));
        jpanel1.add(m_tree, "Center");
        jpanel1.add(movePanel, "East");
        mainPanel = new JPanel(new BorderLayout());
        mainPanel.add(jpanel1, "West");
        // The panel listens to its own tree so that every selection change reaches valueChanged.
        m_tree.addTreeSelectionListener(this);
    }

    /**
     * Returns null unless the hierarchy sub-context is active.
     */
    protected AbstractICSAdminObject getActiveObject()
    {
        AbstractICSAdminObject abstractclassificationobject = null;
        AbstractICAdminSubContext abstracticadminsubcontext = m_context.getActiveSubContext();
        if(abstracticadminsubcontext instanceof ICAHierarchyContext)
        {
            abstractclassificationobject = ((ICAHierarchyContext)abstracticadminsubcontext).getActiveObject();
        }
        return abstractclassificationobject;
    }

    /**
     * For a root rule node the node itself is used as the parent; for any other node its tree
     * parent is used. The result is null when nothing is selected.
     */
    protected AMRuleTreeNode getParentNode()
    {
        AMRuleTreeNode amruletreenode = null;
        if(m_selectedNode != null)
        {
            if(m_tree.isRootRuleNode(m_selectedNode))
            {
                amruletreenode = m_selectedNode;
            } else
            {
                amruletreenode = (AMRuleTreeNode)m_selectedNode.getParent();
            }
        }
        return amruletreenode;
    }

    /**
     * Asks the active object for the rule argument matching the root type of the parent node. Any
     * exception, including a failed cast when the object is not a hierarchy object, yields null.
     */
    protected String getValue()
    {
        String ruleArgument = null;
        try
        {
            AbstractICSAdminObject abstractclassificationobject = getActiveObject();
            if(abstractclassificationobject != null)
            {
                int rootType = m_tree.getRootType(getParentNode());
                ruleArgument = ((ICSAdminHierarchyObject)abstractclassificationobject).getAMRuleArgument(rootType);
            }
        }
        catch(Exception exception) { }
        return ruleArgument;
    }

    /**
     * Re-evaluates the current selection when nodes change. valueChanged reads the selection from
     * the tree itself, so the null event is never used.
     */
    public void treeNodesChanged(TreeModelEvent event)
    {
        valueChanged(null);
    }

    public void treeNodesInserted(TreeModelEvent treemodelevent)
    {
    }

    public void treeNodesRemoved(TreeModelEvent treemodelevent)
    {
    }

    public void treeStructureChanged(TreeModelEvent treemodelevent)
    {
    }

    /**
     * The tree selection may change only if the ACL panel's recordAccessChanges call succeeds.
     */
    public boolean okToChangeSelection()
    {
        return namedACLPanel.recordAccessChanges();
    }

    /**
     * Works out the selected rule, whether it may move up or down, and whether write privileges
     * apply. Selecting the tree root itself counts as no selection, so setComponent then receives
     * null.
     */
    public void valueChanged(TreeSelectionEvent treeselectionevent)
    {
        TreePath treepath = m_tree.getSelectionPath();
        TCComponentAMTree tccomponentamtree = null;
        boolean canMoveUp = false;
        boolean canMoveDown = false;
        if(treepath == null)
        {
            m_selectedNode = null;
        } else
        {
            m_selectedNode = (AMRuleTreeNode)treepath.getLastPathComponent();
            AMRuleTreeNode amruletreenode = (AMRuleTreeNode)m_selectedNode.getParent();
            if(amruletreenode == null)
            {
                m_selectedNode = null;
            } else
            {
                tccomponentamtree = (TCComponentAMTree)m_selectedNode.getUserObject();
                AMRuleTreeNode amruletreenode1 = amruletreenode;
                amruletreenode = m_selectedNode;
                // When the selected node sits directly under the tree root, no walk happens and
                // both move buttons stay disabled. Only nodes below a top-level rule can be
                // reordered.
                if(!amruletreenode1.isRoot())
                {
                    // walk up to the top-level rule directly below the tree root
                    do
                    {
                        amruletreenode = amruletreenode1;
                        amruletreenode1 = (AMRuleTreeNode)amruletreenode1.getParent();
                    } while(!amruletreenode1.isRoot());

                    if(!readOnlyFlag)
                    {
                        // The position is taken within the top-level rule. For example, with three
                        // children, index 0 allows only a move down, index 2 allows only a move
                        // up, and index 1 allows both.
                        int i = amruletreenode.getIndex(m_selectedNode);
                        if(i != 0)
                        {
                            canMoveUp = true;
                        }
                        if(i < amruletreenode.getChildCount() - 1)
                        {
                            canMoveDown = true;
                        }
                    }
                }
                // Write privileges are offered only for nodes under the first top-level rule
                // (index 0). Anything under the second top-level rule has them disabled.
                int j = amruletreenode1.getIndex(amruletreenode);
                namedACLPanel.setSpecialPrivilegesEnabled(G4MConstants.WRITE_PRIVILEGES, j == 0);
            }
        }
        setComponent(tccomponentamtree);
        m_moveUpButton.setEnabled(canMoveUp);
        m_moveDownButton.setEnabled(canMoveDown);
    }

    /**
     * For a root rule node, the rule is initialized before its component is returned. For any
     * other node, the parent node's rule is returned. The result is null without a selection.
     */
    protected TCComponentAMTree getParentRule()
    {
        TCComponentAMTree tccomponentamtree = null;
        if(m_selectedNode != null)
        {
            if(m_tree.isRootRuleNode(m_selectedNode))
            {
                m_tree.initializeRule(m_selectedNode);
                tccomponentamtree = (TCComponentAMTree)m_selectedNode.getUserObject();
            } else
            {
                tccomponentamtree = (TCComponentAMTree)((AMRuleTreeNode)m_selectedNode.getParent()).getUserObject();
            }
        }
        return tccomponentamtree;
    }

    /**
     * Returns the selected rule itself, or null when nothing is selected or the selected node is a
     * root rule node.
     */
    protected TCComponentAMTree getPreviousRule()
    {
        TCComponentAMTree tccomponentamtree = null;
        if(m_selectedNode != null && !m_tree.isRootRuleNode(m_selectedNode))
        {
            tccomponentamtree = (TCComponentAMTree)m_selectedNode.getUserObject();
        }
        return tccomponentamtree;
    }

    protected String getCondition()
    {
        return "Has Attribute";
    }

    /**
     * Root rule nodes are neither modifiable nor deletable. enableButtons calls this only after
     * checking that a node is selected.
     */
    protected boolean isModifiable()
    {
        return !m_tree.isRootRuleNode(m_selectedNode);
    }

    protected boolean isDeletable()
    {
        return isModifiable();
    }

    public String defaultAMRuleTreeRootNodeName()
    {
        return r.getString("loadingRuleTree.MESSAGE");
    }

    /**
     * Returns null and logs the error if the AM tree cannot be fetched.
     */
    public TCComponentAMTree getAMRuleTreeRootObject()
    {
        TCComponentAMTree root_rule = null;
        try
        {
        	root_rule = session.getTCAccessControlService().getAMTree();
        }
        catch (TCException e)
        {
			logger.error(e.getClass().getName(), e);
		}
        return root_rule;
    }
    
    public boolean saveAMRuleTreeExpansionInfo()
    {
        return false;
    }
    
    /**
     * Decides node visibility using reference equality. Both root rules, and the AM tree root when
     * it has no parent, are always shown. Any other rule without a parent is hidden unless the
     * tree treats it as a root rule. Every rule that has a parent is shown.
     */
    public boolean showAMRuleTreeNode(TCComponentAMTree amRule, TCComponentAMTree parentRule)
    {
        if(amRule == m_tree.getRootRule(0) || amRule == m_tree.getRootRule(1))
        {
            return true;
        }
        boolean flag = true;
        TCComponentAMTree root_tree = null;
		try
		{
			root_tree = m_tree.getAMTree();
		} catch (TCException e)
		{
			logger.error(e.getClass().getName(), e);
		}
        if(amRule == root_tree && parentRule == null)
        {
            return true;
        }
        if(!m_tree.isRootRule(amRule) && parentRule == null)
        {
            return false;
        }
        return flag;
    }

    /**
     * Stops tree selection callbacks first, then detaches the panel and unregisters from the
     * context. The ACL panel is signalled, emptied and dropped before the panel's own children are
     * removed.
     */
    public void close()
        throws Exception
    {
        if(m_tree != null)
        {
            m_tree.removeTreeSelectionListener(this);
        }
        clear();
        AbstractG4MContext abstractg4mcontext = m_context.getContext();
        if(abstractg4mcontext != null)
        {
            abstractg4mcontext.removeG4MInstanceListener(this);
            abstractg4mcontext.getContext().removeG4MModeListener(this);
        }
        if(namedACLPanel != null)
        {
            namedACLPanel.closeSignaled();
            namedACLPanel.removeAll();
            namedACLPanel = null;
        }
        removeAll();
    }
    
    /**
     * Reports whether add, modify or delete has been pressed since the flag was last reset through
     * setTreeHasChanged.
     */
    public boolean getTreeHasChanged(){
    	return this.m_treeHasChanged;
    }

    public void setTreeHasChanged(boolean changed){
    	this.m_treeHasChanged = changed;
    }

    private static final Logger logger = Logger.getLogger(InClassRulePanel.class);
}
