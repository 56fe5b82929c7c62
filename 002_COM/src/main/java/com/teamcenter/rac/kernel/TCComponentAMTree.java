package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.log.Debug;

/**
 *  Represents a node of the Teamcenter Access Manager rule tree.
 */
public class TCComponentAMTree extends TCComponent
{

    /**
     * All caches start empty and are filled lazily from the type component.
     */
    public TCComponentAMTree()
    {
        m_nodeInfo = null;
        m_children = null;
        m_parentNode = null;
        m_acl = null;
    }

    @Override
    public TCComponentAMTreeType getTypeComponent()
    {
        return (TCComponentAMTreeType)super.getTypeComponent();
    }

    /**
     *  Returns the list of children of this Access Manager Tree component.
     *  @return list of children.
     */
	public TCComponentAMTree[] getChildrenNodes() throws TCException
    {
        // Children stay cached until clearChildrenCache runs. add, remove, moveUp and moveDown
        // clear the parent's cache so the next call re-reads the tree.
        if(m_children == null)
            m_children = getTypeComponent().getChildrenNodes(this);
        return m_children;
    }

    /**
     *  Returns the rule info which is an attribute of this Access Manager Tree component.
     *  @return rule info
     */
	public RuleInfo getRuleInfo()throws TCException
    {
        RuleInfo ruleinfo;
        // A fetched rule info is not stored in m_nodeInfo. Only setRuleInfo and toString fill that
        // field.
        if(m_nodeInfo != null)
            ruleinfo = m_nodeInfo;
        else
            ruleinfo = getTypeComponent().getRuleInfo(this);
        return ruleinfo;
    }

    /**
     *  Returns the root node of this Access Manager Tree component.
     *  @return the root node.
     */
	public TCComponentAMTree getRootNode() throws TCException
    {
        return getTypeComponent().getRootNode();
    }

    /**
     *  Adds this Access Manager Tree component under the given parent node.
     *  @param parent - the node to add this node to. 
     *  @param sibling - sibling which is an optional element.
     */
	public void add(TCComponentAMTree parent, TCComponentAMTree sibling) throws TCException
    {
        // sibling may be null, which is how the paste operations call this.
        getTypeComponent().add(this, parent, sibling);
        // The parent's cache is cleared only after the server add succeeds. Otherwise
        // getChildrenNodes would keep returning the old list.
        parent.clearChildrenCache();
    }

    /**
     *  Removes this node from the respective access manager tree node.
     */
	public void remove() throws TCException
    {
        // The parent is resolved before removal because it is needed afterwards to fire its change
        // event and clear its cache.
        if(m_parentNode == null)
            getParentNode();
        getTypeComponent().remove(this);
        if(m_parentNode != null)
        {
            m_parentNode.fireComponentChangeEventRT(true);
            m_parentNode.clearChildrenCache();
            m_parentNode = null;
        }
    }

    /**
     *  Moves this Access Manager Tree component up.
     */
	public void moveUp() throws TCException
    {
        getTypeComponent().moveUp(this);
        // The parent is looked up if not yet known, and its child cache is cleared so the new
        // order is re-read.
        if(m_parentNode == null)
            m_parentNode = getParentNode();
        if(m_parentNode != null)
            m_parentNode.clearChildrenCache();
    }

    /**
     *  Moves this Access Manager Tree component down.
     */
	public void moveDown() throws TCException
    {
        getTypeComponent().moveDown(this);
        if(m_parentNode == null)
            m_parentNode = getParentNode();
        if(m_parentNode != null)
            m_parentNode.clearChildrenCache();
    }

    /**
     *  Gets the parent node of this Access Manager Tree component.
     *  @return parent node.
     */
	public TCComponentAMTree getParentNode() throws TCException
    {
        if(m_parentNode == null)
            m_parentNode = getTypeComponent().getParentNode(this);
        return m_parentNode;
    }

    /**
     *  Sets the rule info which is an attribute of this Access Manager Tree component.
     *  @param ruleinfo - rule info
     */
	public void setRuleInfo(RuleInfo ruleinfo) throws TCException
    {
        // The server call is skipped when the info is unchanged. The cache is updated only after
        // the server call returns without throwing.
        if(!Utilities.isEqual(m_nodeInfo, ruleinfo))
        {
            getTypeComponent().setRuleInfo(this, ruleinfo);
            m_nodeInfo = ruleinfo;
        }
    }

    /**
     *  Clears the list of children in cache for this Access Manager Tree component.
     */
	@Override
    public void clearChildrenCache()
    {
        super.clearChildrenCache();
        m_children = null;
    }

    /**
     *  Returns the rule name and argument of this node, followed by its ACL if there is one.
     *  @deprecated use {@link TCComponentAMTree#getRuleInfo()} instead.
     */
	@Override
	@Deprecated
    public String toString()
    {
        // Any exception is swallowed, so this may return "" or just the rule part. As a side
        // effect it fills m_nodeInfo and m_acl. Example output: "name( arg ) -> acl".
        String ruleText = "";
        String aclText = null;
        try
        {
            if(m_nodeInfo != null)
            {
                ruleText = m_nodeInfo.getRuleName() + "( " + m_nodeInfo.getRuleArg() + " )";
            } else
             { 
                m_nodeInfo = getRuleInfo();
                ruleText = m_nodeInfo.getRuleName() + "( " + m_nodeInfo.getRuleArg() + " )";
             }
            m_acl = m_nodeInfo.getACL();
            if(m_acl != null)
                aclText = m_acl.toString();
        }
        catch(Exception exception) { }
        if(aclText != null)
            return ruleText + " -> " + aclText;
        else
            return ruleText;
    }

    int getChildrenNodeCount()
    {
        int count = 0;
        if(m_children != null)
            count = m_children.length;
        return count;
    }

    void emptyAMTreeChildrenCache()
    {
        // Recurses only through children already loaded, so no server fetch happens.
        int childCount = getChildrenNodeCount();
        for(int j = 0; j < childCount; j++)
            if(m_children[j] != null)
                m_children[j].emptyAMTreeChildrenCache();

        clearChildrenCache();
    }

    @Override
    public AIFComponentContext pasteOperation(AIFComponentContext aifcomponentcontext)
        throws TCException
    {
        TCComponent pastedComponent = (TCComponent)aifcomponentcontext.getComponent();
        TCComponent parentComponent = (TCComponent)aifcomponentcontext.getParentComponent();
        // The single-target check runs only with debug on. Otherwise the node is added under this
        // node whatever its context's parent is.
        if(Debug.isOn() && parentComponent != this)
            throw TCComponent.handleException("Attempt to paste objects to multiple targets");
        if(pastedComponent instanceof TCComponentAMTree)
            try
            {
                ((TCComponentAMTree)pastedComponent).add(this, null);
            }
            catch(Exception exception)
            {
                throw TCComponent.handleException(exception);
            }
        return aifcomponentcontext;
    }

    @Override
    public Object pasteOperation(AIFComponentContext aaifcomponentcontext[])
        throws TCException
    {
        for(AIFComponentContext aifcomponentcontext : aaifcomponentcontext)
        {
            TCComponent pastedComponent = (TCComponent) aifcomponentcontext.getComponent();
            TCComponent parentComponent = (TCComponent) aifcomponentcontext.getParentComponent();
            if(Debug.isOn() && parentComponent != this)
                throw TCComponent.handleException("Attempt to paste objects to multiple targets");
            if(pastedComponent instanceof TCComponentAMTree)
                try
                {
                    ((TCComponentAMTree)pastedComponent).add(this, null);
                }
                catch(Exception exception)
                {
                    // A failure stops the loop. Nodes added by earlier iterations remain added.
                    throw TCComponent.handleException(exception);
                }
        }

        return aaifcomponentcontext;
    }

    @Override
    public void cutOperation(String s, TCComponent atccomponent[])
        throws TCException
    {
        // Only the first element's type is checked. A later non-tree element fails its cast, and
        // handleException rethrows it after the earlier removals have already happened.
        if(atccomponent.length <= 0 || !(atccomponent[0] instanceof TCComponentAMTree))
            return;
        for(TCComponent tcComponent : atccomponent)
        {
            try
            {
                ((TCComponentAMTree)tcComponent).remove();
            }
            catch(Exception exception)
            {
                throw TCComponent.handleException(exception);
            }
        }

    }

    private RuleInfo m_nodeInfo;

    private TCComponentAMTree m_children[];

    private TCComponentAMTree m_parentNode;

    private TCComponentACL m_acl;
}
