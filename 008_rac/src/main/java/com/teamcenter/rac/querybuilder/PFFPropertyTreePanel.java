/*
 * Shows a type's properties as a tree for a query builder and turns the chosen property path into
 * a clause for the clause panel held by the application panel. createTree wires one handler for
 * both selection and mouse events, plus a renderer that sets a tooltip and an icon for each row.
 * The shared field selectedTreeNode is written by the selection handler and by setReferencedType,
 * then read by the double-click handler, getSelectedPropClause and expandTypedReferenceClass. Tree
 * rebuilds are queued as session operations; a listener on the operation's end reloads the model
 * and re-expands the node. Reference properties open a type dialog on a separate thread, and two
 * of those dialogs are cached and reused.
 */
package com.teamcenter.rac.querybuilder;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.common.TCTypeRenderer;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class PFFPropertyTreePanel extends AbstractPropertyTreePanel
{
    /**
     * Null until the first selection event or a setReferencedType call; code that reads it relies
     * on a selection having happened first.
     */
    private PropertyTreeNode selectedTreeNode;
    /**
     * Built lazily by ClassTreeThread for properties that are neither the classification property
     * nor type 9; close operation 1 (HIDE_ON_CLOSE) hides it so the same instance can be shown
     * again.
     */
    private TypeTreeDialog classTreeDialog = null;
    /**
     * Built lazily only for the "IMAN_classification" property and reused afterwards, like
     * classTreeDialog.
     */
    private TypeTreeDialog inClassTreeDialog = null;
    /**
     * Supplies the clause panel that receives clauses and the desktop that parents the type
     * dialogs.
     */
    private PffBuilderApplicationPanel pAppPanel = null;

    public PFFPropertyTreePanel(AbstractAIFUIApplication app, JTable queryTable, PffBuilderApplicationPanel pAppPanel)
    {
        super(app, queryTable);
        this.pAppPanel = pAppPanel;
    }

    public PFFPropertyTreePanel(TCSession session, JTable queryTable, PffBuilderApplicationPanel pAppPanel, Registry registry)
    {
        super(session, queryTable, registry);
        this.pAppPanel = pAppPanel;
    }

    public PropertyTree createTree(TCSession session)
    {
        PropertyTree propertytree = new PropertyTree(session);
        // Mode 1 is single selection, so getSelectionPath always names the one node the other
        // methods act on; a row height of -1 lets the renderer size each row.
        propertytree.getSelectionModel().setSelectionMode(1);
        propertytree.setRowHeight(-1);
        // A JTree shows renderer tooltips only after it is registered with the ToolTipManager.
        ToolTipManager.sharedInstance().registerComponent(propertytree);
        propertytree.setCellRenderer(new TipCellRenderer());
        PropertyTreeEventHandler propertytreeeventhandler = new PropertyTreeEventHandler();
        propertytree.addTreeSelectionListener(propertytreeeventhandler);
        propertytree.addMouseListener(propertytreeeventhandler);
        return propertytree;
    }

    /**
     * Builds a dotted path from the root's label and each later node's name: a root labelled R
     * with selected descendant b under a gives "R.a.b". Returns null after posting a message when
     * nothing is selected, when only the root is selected, or when the last node has property type
     * 11, 13 or 14.
     */
    public String getSelectedNode()
    {
        if(m_containerTree.getSelectionCount() <= 0)
        {
            MessageBox.post(m_appReg.getString("nothingSelected.MESSAGE"), m_appReg.getString("nothingSelected.MESSAGE.TITLE"), 2);
            return null;
        }
        TreePath treepath = m_containerTree.getSelectionPath();
        Object aobj[] = treepath.getPath();
        // A path of length 1 is the root alone, which is not a property.
        if(aobj.length <= 1)
        {
            MessageBox.post(m_appReg.getString("nothingSelected.MESSAGE"), m_appReg.getString("nothingSelected.MESSAGE.TITLE"), 2);
            return null;
        }
        PropertyTreeNode propertytreenode = (PropertyTreeNode)treepath.getLastPathComponent();
        int i = propertytreenode.getPropertyType();
        if(i == 11 || i == 13 || i == 14)
        {
            MessageBox.post(m_appReg.getString("referenceSelected.MESSAGE"), m_appReg.getString("referenceSelected.MESSAGE.TITLE"), 1);
            return null;
        }
        // The root contributes its toString label, while every other node contributes getName,
        // which may differ from the label the tree shows.
        StringBuilder stringbuffer = new StringBuilder(aobj[0].toString());
        for(int j = 1; j < aobj.length; j++)
        {
            stringbuffer.append(".");
            stringbuffer.append(((PropertyTreeNode)aobj[j]).getName());
        }

        return stringbuffer.toString();
    }

    public boolean getClassPropertyMode()
    {
        return getClassAttributeMode();
    }

    public boolean getPropertyNameMode()
    {
        return getAttributeNameMode();
    }

    /**
     * Requires a current selection: the selected node takes refClass as its referenced type and is
     * expanded at once. A queued operation then specializes the tree, and the listener's
     * endOperation reloads the model on completion.
     */
    public void setReferencedType(final QueryableType refClass)
    {
        final PropertyTree tree = m_containerTree;
        TreePath treepath = tree.getSelectionPath();
        selectedTreeNode = (PropertyTreeNode)treepath.getLastPathComponent();
        selectedTreeNode.setReferencedType(refClass);
        tree.expandUntypedReferencedNode(selectedTreeNode);
        AbstractAIFOperation op = new AbstractAIFOperation(m_appReg.getString("builTree.MESSAGE") + refClass.toString())
        {
            public void executeOperation()
                throws Exception
            {
                specializePropertyTree(selectedTreeNode, selectedTreeNode.getReferencedType());
                m_session.setReadyStatus();
            }
        };
        m_session.queueOperation(op);
        op.addOperationListener(new InterfaceAIFOperationListener()
        {

            public void startOperation(String msg)
            {
            }

            public void endOperation()
            {
                PropertyTree tree = m_containerTree;
                ((DefaultTreeModel)tree.getModel()).reload();
                TreeNode atreenode[] = selectedTreeNode.getPath();
                TreePath treepath1 = new TreePath(atreenode);
                if(tree.isCollapsed(treepath1))
                    tree.expandPath(treepath1);
                // The node is reselected only when the reload left no selection, so an existing
                // selection stays as it is.
                if(tree.getSelectionCount() <= 0)
                    tree.setSelectionPath(treepath1);
                tree.validate();
                tree.repaint();
                m_session.setReadyStatus();
            }
        });
    }

    /**
     * Called from queued operations that may run off the event thread, so the reload, validate and
     * repaint are posted to the Swing event thread instead of being done inline.
     */
    public void specializePropertyTree(PropertyTreeNode treeNode, QueryableType referencedClass)
    {
        SwingUtilities.invokeLater(new Runnable()
        {

            public void run()
            {
                ((DefaultTreeModel)m_containerTree.getModel()).reload();
                m_containerTree.validate();
                m_containerTree.repaint();
            }
        });
    }

    /**
     * Runs on the event thread. A null object gives a tree whose only node is an empty-labelled
     * root; otherwise the root is set from the type using the all-properties and real-name flags,
     * and a specializing operation is queued for it.
     */
    void buildTree(final Object theObject)
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                if(theObject == null)
                {
                    PropertyTreeNode propertytreenode = new PropertyTreeNode("");
                    m_containerTree.setModel(new DefaultTreeModel(propertytreenode));
                } else
                {
                    final QueryableType classCmp = (QueryableType)theObject;
                    m_containerTree.setRoot(classCmp, m_allPropertiesFlag, m_realNameFlag);
                    // The root is read back from the model because setRoot creates it; the
                    // operation below needs that node.
                    final PropertyTreeNode rootNode = (PropertyTreeNode)((DefaultTreeModel)m_containerTree.getModel()).getRoot();
                    m_session.queueOperation(new AbstractAIFOperation(m_appReg.getString("builTree.MESSAGE") + classCmp.toString())
                    {

                        public void executeOperation()
                            throws Exception
                        {
                            specializePropertyTree(rootNode, classCmp);
                            m_session.setReadyStatus();
                        }

                    });
                }
            }
        });
    }

    /**
     * Returns the dotted path and the display name of the selected property, or null whenever
     * getSelectedNode refuses. The cast needs the selected node's user object to be a
     * TCPropertyDescriptor.
     */
    public Object[] getSelectedPropClause()
    {
        String propertyName = getSelectedNode();
        if(propertyName == null)
            return null;
        String expandedDescName = ((TCPropertyDescriptor)selectedTreeNode.getUserObject()).getDisplayName();
        return (new Object[] {
            propertyName, expandedDescName
        });
    }

    /**
     * Runs as a queued operation for a type-9 node. When the logical referenced type has immediate
     * subtypes, a dialog thread lets the user pick one; otherwise the node is expanded with that
     * type directly and rebuilt the same way setReferencedType does.
     */
    private void expandTypedReferenceClass()
    {
        m_session.queueOperation(new AbstractAIFOperation(m_appReg.getString("expandTypeRefMsg"))
        {

            public void executeOperation()
                throws Exception
            {
                TCPropertyDescriptor propDesc = (TCPropertyDescriptor)selectedTreeNode.getUserObject();
                final QueryableType typedClass = selectedTreeNode.getLogicalReferencedType();
                QueryableType subClasses[] = typedClass.getImmediateSubTypes();
                if(subClasses != null && subClasses.length > 0)
                    (new ClassTreeThread(propDesc, typedClass)).start();
                else
                {
                    m_containerTree.expandUntypedReferencedNode(selectedTreeNode);
                    AbstractAIFOperation op = new AbstractAIFOperation(m_appReg.getString("builTree.MESSAGE") + typedClass.toString())
                    {

                        public void executeOperation()
                            throws Exception
                        {
                            specializePropertyTree(selectedTreeNode, typedClass);
                            m_session.setReadyStatus();
                        }
                    };
                    m_session.queueOperation(op);
                    op.addOperationListener(new InterfaceAIFOperationListener()
                    {

                        public void startOperation(String msg)
                        {
                        }

                        public void endOperation()
                        {
                            PropertyTree tree = m_containerTree;
                            ((DefaultTreeModel)tree.getModel()).reload();
                            TreeNode atreenode[] = selectedTreeNode.getPath();
                            TreePath treepath = new TreePath(atreenode);
                            if(tree.isCollapsed(treepath))
                                tree.expandPath(treepath);
                            if(tree.getSelectionCount() <= 0)
                                tree.setSelectionPath(treepath);
                            tree.validate();
                            tree.repaint();
                            m_session.setReadyStatus();
                        }

                    });
                    m_session.setReadyStatus();
                }
            }

        });
    }

    /**
     * Chooses the tooltip key from the node's position and property type. The root gets its own
     * label plus "rootExpand.TIP" text when collapsed or "rootCollapse.TIP" text when expanded.
     * Type 9 toggles between expand and collapse tips, types 10, 11, 13 and 14 share one tip, and
     * all other descriptor types get the add-clause tip. Non-root nodes without a descriptor get
     * null and therefore no tooltip.
     */
    protected String getTooTipText(JTree tree, DefaultMutableTreeNode node)
    {
        String text = null;
        TreePath path = new TreePath(node.getPath());
        if(node.getLevel() == 0)
            text = node + " " + m_appReg.getString((new StringBuilder(String.valueOf(tree.isCollapsed(path) ? "rootExpand" : "rootCollapse"))).append(".TIP").toString());
        else
        if(node.getUserObject() instanceof TCPropertyDescriptor)
            switch(((TCPropertyDescriptor)node.getUserObject()).getType())
            {
            case 9:
                if(tree.isCollapsed(path))
                    text = m_appReg.getString("expand.TIP");
                else
                    text = m_appReg.getString("collapse.TIP");
                break;

            case 10:
            case 11:
            case 13:
            case 14:
                text = m_appReg.getString("untypeRef.TIP");
                break;

            default:
                text = m_appReg.getString("addClause.TIP");
                break;
            }
        return text;
    }


    /**
     * One instance listens for both selection and mouse events, so the first click of a
     * double-click has already set selectedTreeNode through valueChanged before mouseClicked reads
     * it.
     */
    private class PropertyTreeEventHandler extends MouseAdapter
        implements TreeSelectionListener
    {
        /**
         * Path from the latest selection event; only valueChanged writes it.
         */
        private TreePath currentPath;

        public void valueChanged(TreeSelectionEvent e)
        {
            // selectedTreeNode is updated even when no clause panel exists; only the add-button
            // state depends on the panel.
            currentPath = e.getPath();
            selectedTreeNode = (PropertyTreeNode)currentPath.getLastPathComponent();
            PffClausePanel pffClausePanel = pAppPanel.getPffClausePanel();
            if(pffClausePanel != null )
            {	
            	// The root is the queried type itself, not a property, so it can never be added as
            	// a clause.
            	if(  (PropertyTreeNode)((DefaultTreeModel)m_containerTree.getModel()).getRoot() == selectedTreeNode )
            	{
            		pffClausePanel.enableAddButton(false);
            		return;
            	}
            	 
            	if( selectedTreeNode.getUserObject() instanceof TCPropertyDescriptor)
            	{
                	TCPropertyDescriptor propDesc = (TCPropertyDescriptor)selectedTreeNode.getUserObject();
                	int propType = propDesc.getType();
                	// The add button stays disabled for property types 13 and 14
                		if( propType == 13 || propType == 14)
                			pffClausePanel.enableAddButton(false);
                		else
                			pffClausePanel.enableAddButton(true);
            	}
                else
            		pffClausePanel.enableAddButton(false);
            }
        }

        /**
         * Acts only on double-clicks with a selected, non-root node. Type 9 expands through its
         * logical referenced type, types 10, 11, 13 and 14 open the type dialog, and every other
         * type is inserted as a clause. Types 11, 13 and 14 therefore never reach the default
         * branch here.
         */
        public void mouseClicked(MouseEvent e)
        {
            if(e.getClickCount() < 2)
                return;
            if(m_containerTree.getSelectionPath() == null)
                return;
            if( (PropertyTreeNode)((DefaultTreeModel)m_containerTree.getModel()).getRoot() == selectedTreeNode )
            	return;
            TCPropertyDescriptor propDesc;
            switch(selectedTreeNode.getPropertyType())
            {
            case 9:
                expandTypedReferenceClass();
                break;

            case 10:
            case 11:
            case 13:
            case 14:
                propDesc = selectedTreeNode.getTCPropertyDescriptor();
                (new ClassTreeThread(propDesc, selectedTreeNode.getLogicalReferencedType())).start();
                break;

            default:
                // Without a clause panel the double-click does nothing, matching the disabled add
                // button in valueChanged.
                if(pAppPanel.getPffClausePanel() == null)
                    return;
                String propertyName = getSelectedNode();
                if(propertyName == null)
                    return;
                String expandedDescName = selectedTreeNode.getDisplayName();
                Object acceptedClause[] = {
                    propertyName, expandedDescName
                };
                pAppPanel.getPffClausePanel().insertClause(acceptedClause);
                // The application panel's buttons are rechecked after each insert, since the
                // clause list has changed.
                pAppPanel.validateButtons();
                break;
            }
        }

    }


    /**
     * Sets the tooltip on the renderer for every row it paints; JTree then reads that tooltip back
     * through the ToolTipManager registration made in createTree.
     */
    private class TipCellRenderer extends DefaultTreeCellRenderer
    {

        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus)
        {
            super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;
            String text = getTooTipText(tree, node);
            setToolTipText(text);
            Object userObject = node.getUserObject();
            // Descriptor nodes get the icon for their property; every other node, including the
            // root, gets the default class icon.
            if(userObject instanceof TCPropertyDescriptor)
                setIcon(TCTypeRenderer.getIcon(userObject));
            else
                setIcon(TCTypeRenderer.getDefaultClassIcon());
            return this;
        }

    }


    /**
     * Runs the choice and display of a type dialog on its own thread so the queued operation or
     * mouse handler that starts it is not held up.
     */
    private class ClassTreeThread extends Thread
    {
        private TCPropertyDescriptor prop;
        private QueryableType lrClass;

        public void run()
        {
            JDialog currentClassTreeDialog = null;
            // For the classification property, a type-14 QueryableProperty over lrClass is built;
            // it reaches a dialog only the first time, since later runs reuse the cached
            // inClassTreeDialog.
            if( prop != null && prop.getName().compareTo("IMAN_classification") == 0)
            {
            	QueryableProperty classProperty = new QueryableProperty(lrClass, "IMAN_classification", prop.getDisplayName(), 14, null, null);
                if(inClassTreeDialog == null)
                {
                	inClassTreeDialog= new TypeTreeDialog(m_session, pAppPanel.getDesktop(), m_appReg, PFFPropertyTreePanel.this, classProperty);
                	inClassTreeDialog.setDefaultCloseOperation(1);
                }
                currentClassTreeDialog = inClassTreeDialog;
            }
            else
            if(prop == null || prop.getType() != 9)
            {
                if(classTreeDialog == null)
                {
                	classTreeDialog = new TypeTreeDialog(m_session, pAppPanel.getDesktop(), m_appReg, PFFPropertyTreePanel.this, null);
                	classTreeDialog.setDefaultCloseOperation(1);
                }
                currentClassTreeDialog = classTreeDialog;
            } else
            {
                currentClassTreeDialog = new TypeTreeDialog(m_session, pAppPanel.getDesktop(), m_appReg, PFFPropertyTreePanel.this, lrClass, null);
            }
            if(currentClassTreeDialog != null)
            {
                currentClassTreeDialog.setVisible(true);
            }
        }

		public ClassTreeThread(TCPropertyDescriptor prop, QueryableType lrClass)
		{
			this.prop = null;
			this.lrClass = null;
			this.prop = prop;
			this.lrClass = lrClass;
		}
    }

}
