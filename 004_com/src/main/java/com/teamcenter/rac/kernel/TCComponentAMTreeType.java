/*
 * Bridges TCComponentAMTree nodes to the ICCTAMTree stub. Each method turns its node arguments
 * into UID strings, calls the stub, and rebuilds the returned UID and type pairs into components
 * with getTCComponent or getTCComponents. Results come back through StringHolder or
 * uidSeqValue_uHolder out-parameters, which are read only after the stub call returns. A stub
 * exception is converted by TCComponent.handleException and rethrown. After a successful change,
 * create, add, moveUp and moveDown notify the parent node when there is one, and setRuleInfo
 * notifies the node itself.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTAMTree;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.uidSeqValue_uHolder;

public class TCComponentAMTreeType extends TCComponentType
{
    /**
     * Narrows the inherited stub to ICCTAMTree; a stub of any other kind fails here with
     * ClassCastException.
     */
    protected ICCTAMTree getStub()
    {
        return (ICCTAMTree)super.getStub();
    }

    /**
     * The stub fills the uid and type holders with the root's identity, and the pair is turned
     * into a component only after the call succeeded.
     */
    TCComponentAMTree getRootNode() throws TCException
    {
        StringHolder uid = new StringHolder();
        StringHolder type = new StringHolder();
        try
        {
            getStub().getRootNode(uid, type);
        }
        catch(Exception ex)
        {
            throw TCComponent.handleException(ex);
        }
        return (TCComponentAMTree)getTCComponent(uid, type);
    }

    /**
     * Any of parent, after and pseudoACL may be null, and each null is passed to the stub as a
     * null UID.
     */
    public TCComponentAMTree create(String name, String objectType, TCComponentAMTree parent, TCComponentAMTree after, TCComponentACL pseudoACL)
        throws TCException
    {
        try
        {
            StringHolder uid = new StringHolder();
            StringHolder type = new StringHolder();
            // The parent's children cache is cleared before the stub call, so it is dropped even
            // when creation then throws.
            if(parent != null)
                parent.clearChildrenCache();
            String parent_uid = parent != null ? parent.getUid() : null;
            String after_uid = after != null ? after.getUid() : null;
            String acl_uid = pseudoACL != null ? pseudoACL.getUid() : null;
            getStub().create(name, objectType, parent_uid, after_uid, acl_uid, uid, type);
            TCComponentAMTree node = (TCComponentAMTree)getTCComponent(uid, type);
            // The add-child event fires only after the new node has been built from the returned
            // pair; a null parent means no event.
            if(parent != null)
                parent.fireComponentAddChildEvent(node, null);
            return node;
        }
        catch(Exception ex)
        {
            throw TCComponent.handleException(ex);
        }
    }

    /**
     * parent.getUid() runs inside the try, so a null parent surfaces as an exception passed
     * through handleException.
     */
    TCComponentAMTree[] getChildrenNodes(TCComponentAMTree parent) throws TCException
    {
        uidSeqValue_uHolder uids = new uidSeqValue_uHolder();
        uidSeqValue_uHolder types = new uidSeqValue_uHolder();
        try
        {
            getStub().getChildren(parent.getUid(), uids, types);
        }
        catch(Exception ex)
        {
            throw TCComponent.handleException(ex);
        }
        TCComponent children[] = getTCComponents(uids, types);
        // The count comes from the returned uid sequence, and each of that many entries of
        // children is cast in turn.
        int len = uids.value.seqValue().length;
        TCComponentAMTree nodes[] = new TCComponentAMTree[len];
        for(int i = 0; i < len; i++)
            nodes[i] = (TCComponentAMTree)children[i];

        return nodes;
    }

    /**
     * One stub call returns the rule name, rule argument and the ACL's uid and type; the ACL is
     * rebuilt as a component and all three are packed into a RuleInfo.
     */
    RuleInfo getRuleInfo(TCComponentAMTree node) throws TCException
    {
        StringHolder acl_uid = new StringHolder();
        StringHolder acl_type = new StringHolder();
        StringHolder rule_name = new StringHolder();
        StringHolder rule_arg = new StringHolder();
        try
        {
            getStub().getRuleInfo(node.getUid(), rule_name, rule_arg, acl_uid, acl_type);
        }
        catch(Exception ex)
        {
            throw TCComponent.handleException(ex);
        }
        TCComponentACL acl = (TCComponentACL)getTCComponent(acl_uid, acl_type);
        RuleInfo ri = new RuleInfo(rule_name.value, rule_arg.value, acl);
        return ri;
    }

    /**
     * Attaches an existing node under parent, placed after the given sibling. A null parent or
     * after is passed as a null UID.
     */
    void add(TCComponentAMTree node, TCComponentAMTree parent, TCComponentAMTree after) throws TCException
    {
        try
        {
            String parent_uid = parent != null ? parent.getUid() : null;
            String after_uid = after != null ? after.getUid() : null;
            getStub().add(node.getUid(), parent_uid, after_uid);
        }
        catch(Exception ex)
        {
            throw TCComponent.handleException(ex);
        }
        // Outside the try, so listeners on the parent are told only when the stub call succeeded.
        if(parent != null)
            parent.fireComponentChangeEventRT(true);
    }

    /**
     * Unlike add and the move methods, this fires no event on any node.
     */
    void remove(TCComponentAMTree node) throws TCException
    {
        try
        {
            getStub().remove(node.getUid());
        }
        catch(Exception ex)
        {
            throw TCComponent.handleException(ex);
        }
    }

    void moveUp(TCComponentAMTree node) throws TCException
    {
        // The parent is looked up before the move, and outside the try, so its failure propagates
        // directly; it names the node whose listeners are told afterwards.
        TCComponentAMTree parent = node.getParentNode();
        try
        {
            getStub().moveUp(node.getUid());
        }
        catch(Exception ex)
        {
            throw TCComponent.handleException(ex);
        }
        if(parent != null)
            parent.fireComponentChangeEventRT(true);
    }

    void moveDown(TCComponentAMTree node) throws TCException
    {
        // Same order as moveUp: fetch the parent first, then move, then notify that parent.
        TCComponentAMTree parent = node.getParentNode();
        try
        {
            getStub().moveDown(node.getUid());
        }
        catch(Exception ex)
        {
            throw TCComponent.handleException(ex);
        }
        if(parent != null)
            parent.fireComponentChangeEventRT(true);
    }

    TCComponentAMTree getParentNode(TCComponentAMTree node) throws TCException
    {
        StringHolder uid = new StringHolder();
        StringHolder type = new StringHolder();
        try
        {
            getStub().getParentNode(node.getUid(), uid, type);
        }
        catch(Exception ex)
        {
            throw TCComponent.handleException(ex);
        }
        return (TCComponentAMTree)getTCComponent(uid, type);
    }

    /**
     * A RuleInfo without an ACL is sent with a null ACL UID.
     */
    void setRuleInfo(TCComponentAMTree node, RuleInfo ri) throws TCException
    {
        TCComponentACL acl = ri.getACL();
        try
        {
            String acl_uid = acl != null ? acl.getUid() : null;
            getStub().setRuleInfo(node.getUid(), ri.getRuleName(), ri.getRuleArg(), acl_uid);
        }
        catch(Exception ex)
        {
            throw TCComponent.handleException(ex);
        }
        // The three property names match what getRuleInfo returns, and the event fires only after
        // the stub accepted the new values.
        node.firePropertyChangeEventRT(new String[] {
            "rule_name", "rule_arg", "acl"
        }, true);
    }

    /**
     * A null node is passed as a null UID; name and rule_name go to the stub unchanged.
     */
    public TCComponentAMTree[] findNodes(TCComponentAMTree node, String name, String rule_name)
        throws TCException
    {
        uidSeqValue_uHolder uids = new uidSeqValue_uHolder();
        uidSeqValue_uHolder types = new uidSeqValue_uHolder();
        try
        {
            String node_uid = node != null ? node.getUid() : null;
            getStub().findNodes(node_uid, name, rule_name, uids, types);
        }
        catch(Exception ex)
        {
            throw TCComponent.handleException(ex);
        }
        TCComponent children[] = getTCComponents(uids, types);
        // Here the array is sized from the built components rather than from the uid sequence.
        int len = children.length;
        TCComponentAMTree nodes[] = new TCComponentAMTree[len];
        for(int i = 0; i < len; i++)
            nodes[i] = (TCComponentAMTree)children[i];

        return nodes;
    }
}
