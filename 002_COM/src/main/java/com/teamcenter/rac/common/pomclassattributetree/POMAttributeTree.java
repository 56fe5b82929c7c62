/*
 * Shows the attributes of a POM class as a Swing tree, rooted at a node for the class with one
 * child node per attribute. All loading goes through loadAttributesDirectly, which runs either on
 * the calling thread or inside a LoadAttributesOperation queued on the session. It sets a status
 * message, filters the attributes, adds nodes under the given parent, reloads the model and
 * expands that parent. Expanding a reference attribute loads the referenced class's attributes
 * under that attribute's node in the same way, and the renderer gives attribute nodes their type
 * icon and every other node the default class icon.
 */
package com.teamcenter.rac.common.pomclassattributetree;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.common.TCTypeRenderer;
import com.teamcenter.rac.kernel.TCAttribute;
import com.teamcenter.rac.kernel.TCClass;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.Registry;

import java.awt.Component;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class POMAttributeTree extends JTree
{

    private AbstractAIFSession session;
    private Registry appReg;
    /**
     * Descriptor tokens used for filtering: 0 keeps every attribute, while any other value leaves
     * out attributes that have these descriptors.
     */
    private int filteredAttrTokens = 0;

    public POMAttributeTree(AbstractAIFSession session)
    {
        this(session, 0);
    }

    /**
     * The chained constructor resets the token count to 0, so it has to be assigned again after
     * that call.
     */
    public POMAttributeTree(AbstractAIFSession session, int tokens)
    {
        this(session, (TCClass)null);
        filteredAttrTokens = tokens;
    }

    public POMAttributeTree(AbstractAIFSession session, TCClass root)
    {
        this(session, root, false, true);
    }

    /**
     * With a null root no model is installed here; setRoot or setRootDirectly supplies one later.
     */
    public POMAttributeTree(AbstractAIFSession session, TCClass root, boolean loadAllAttrs, boolean realNameMode)
    {
        appReg = Registry.getRegistry(this);
        this.session = session;
        filteredAttrTokens = 0;
        setCellRenderer(new DefaultTreeCellRenderer() {

            public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, 
                    int row, boolean hasFocus)
            {
                super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
                DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;
                Object userObject = node.getUserObject();
                if(userObject != null && (userObject instanceof TCAttribute))
                    setIcon(TCTypeRenderer.getIcon(userObject));
                else
                    setIcon(TCTypeRenderer.getDefaultClassIcon());
                return this;
            }

        }
);
        setRootVisible(true);
        if(root != null)
            setRoot(root, loadAllAttrs, realNameMode);
    }

    /**
     * The load is queued on the session rather than run here; the model installed below holds the
     * same root node that the queued operation fills.
     */
    public void setRoot(TCClass root, boolean loadAllAttrs, boolean realNameMode)
    {
        POMClassAttributeTreeNode rootNode = new POMClassAttributeTreeNode(root);
        startLoadAttributesOperation(rootNode, root, loadAllAttrs, realNameMode);
        DefaultTreeModel model = new DefaultTreeModel(rootNode);
        setModel(model);
    }

    /**
     * Unlike the untyped variant, existing children are not removed first, and the class is taken
     * from the attribute's own referenced class.
     */
    public void expandTypedReferencedNode(POMClassAttributeTreeNode node, boolean loadAllAttrs, boolean realNameMode)
    {
        TCAttribute tcattr = (TCAttribute)node.getUserObject();
        TCClass refclass = tcattr.getAttributeReferencedClass();
        if(refclass != null)
            startLoadAttributesOperation(node, refclass, loadAllAttrs, realNameMode);
    }

    /**
     * Children are cleared before the queued load so the referenced class's attributes replace
     * them instead of being appended.
     */
    public void expandUntypedReferencedNode(POMClassAttributeTreeNode node, boolean loadAllAttrs, boolean realNameMode)
    {
        TCClass refclass = node.getReferencedClass();
        if(refclass != null)
        {
            node.removeAllChildren();
            startLoadAttributesOperation(node, refclass, loadAllAttrs, realNameMode);
        }
    }

    /**
     * Loads synchronously on the calling thread. A TCException is printed, leaving the node empty
     * because its children were already removed.
     */
    public void expandSingleNode(POMClassAttributeTreeNode node, boolean loadAllAttrs, boolean realNameMode)
    {
        TCClass refclass = node.getReferencedClass();
        if(refclass != null)
        {
            node.removeAllChildren();
            try
            {
                loadAttributesDirectly(node, refclass, loadAllAttrs, realNameMode);
            }
            catch(TCException tce) { tce.printStackTrace(); }
        }
    }

    /**
     * The attributes are loaded into the root before the model is built, so the model shows them
     * once installed; a TCException is printed and leaves the root without children.
     */
    public void setRootDirectly(TCClass root, boolean loadAllAttrs, boolean realNameMode)
    {
        POMClassAttributeTreeNode rootNode = new POMClassAttributeTreeNode(root);
        try
        {
            loadAttributesDirectly(rootNode, root, loadAllAttrs, realNameMode);
        }
        catch(TCException tce) { tce.printStackTrace(); }
        DefaultTreeModel model = new DefaultTreeModel(rootNode);
        setModel(model);
    }

    private void startLoadAttributesOperation(POMClassAttributeTreeNode node, TCClass tcclass, boolean loadAllAttrs, boolean realNameMode)
    {
        com.teamcenter.rac.common.pomclassattributetree.POMAttributeTree.LoadAttributesOperation op = new LoadAttributesOperation(node, tcclass, loadAllAttrs, realNameMode);
        session.queueOperation(op);
    }

    /**
     * Hook for subclasses to reject attributes; in this class every attribute passes.
     */
    public boolean attributeOkToAdd(TCAttribute tcattr)
    {
        return true;
    }

    private void loadAttributesDirectly(POMClassAttributeTreeNode parent, TCClass tcclass, boolean loadAllAttrs, boolean realNameMode)
        throws TCException
    {
        // The status line names the class while it loads, and it is reset to ready both when the
        // fetch fails and at the end.
        session.setStatus(MessageFormat.format(appReg.getString("loadingAttribute.MESSAGE"), new Object[] {
            tcclass.toString()
        }));
        List attrList = null;
        try
        {
            // loadAllAttrs chooses getAllTCAttributes over getTCAttributes.
            attrList = loadAllAttrs ? tcclass.getAllTCAttributes() : tcclass.getTCAttributes();
        }
        catch(TCException e)
        {
            session.setReadyStatus();
            throw e;
        }
        if(attrList != null)
        {
            Iterator it = attrList.iterator();
            while(it.hasNext()) 
            {
                TCAttribute tcattr = (TCAttribute)it.next();
                POMClassAttributeTreeNode node = new POMClassAttributeTreeNode(tcattr);
                if(!realNameMode)
                    node.setRealNameMode(false);
                // A node is added only if it has display text, passes the descriptor filter and
                // passes attributeOkToAdd; with tokens at 0 the descriptor check is skipped
                // entirely.
                if(node.toString() != null && (filteredAttrTokens == 0 || !tcattr.hasDescriptors(filteredAttrTokens)) && attributeOkToAdd(tcattr))
                    parent.add(node);
            }
            if(parent != null)
            {
                ((DefaultTreeModel)getModel()).reload();
                TreePath vp = new TreePath(parent.getPath());
                if(isCollapsed(vp))
                    expandPath(vp);
            }
        }
        session.setReadyStatus();
    }

    //attributes loading job
    private class LoadAttributesOperation extends AbstractAIFOperation
    {

        private TCClass classCmp;
        private POMClassAttributeTreeNode parent;
        private boolean loadAllAttrs;
        private boolean realNameMode;

        public void executeOperation()
            throws TCException
        {
            loadAttributesDirectly(parent, classCmp, loadAllAttrs, realNameMode);
        }

        public LoadAttributesOperation(POMClassAttributeTreeNode parent, TCClass classCmp, boolean loadAllAttrs, boolean realNameMode)
        {
            this.parent = parent;
            this.classCmp = classCmp;
            this.loadAllAttrs = loadAllAttrs;
            this.realNameMode = realNameMode;
        }
    }


}
