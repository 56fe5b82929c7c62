/*
 * Wraps an organization group as a tree node, together with its location uid, relation type and
 * location relation. Equality and hashing use only the group name and the location uid, so two
 * wrappers of the same group with different uids are separate entries.
 */
package com.teamcenter.rac.commands.assigncomploc;

import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentTcRelation;
import com.teamcenter.rac.kernel.TCException;

import org.apache.log4j.Logger;

class ProxyGroup {
    private String m_groupname;
    private TCComponentGroup m_group;
    private String m_compLocUid = "";
    private String m_relationType;
    private TCComponentTcRelation m_grpCompLocRelation;
    final static Logger logger = Logger.getLogger(ProxyGroup.class);

    ProxyGroup(String groupname, String relationType, TCComponentGroup group, String compLocUid, TCComponentTcRelation grpCompLocRelation) {
        this.m_groupname = groupname;
        this.m_relationType = relationType;
        this.m_group = group;
        this.m_compLocUid = compLocUid;
        this.m_grpCompLocRelation = grpCompLocRelation;
    }

    protected String getcompLocUid() {
        return m_compLocUid;
    }

    protected void setcompLocUid(String uid) {
        this.m_compLocUid = uid;
    }

    protected String getGroupName() {
        return m_groupname;
    }

    protected String getRelationType() {
        return m_relationType;
    }

    /**
     * Refreshes the relation only when one was given; failures are logged and not thrown.
     */
    protected void refreshGroupCompLocRelation() {
        try {
            if (m_grpCompLocRelation != null) {
                m_grpCompLocRelation.refresh();
            }
        } catch (TCException e) {
            logger.error(e.getClass().getName(), e);
        }
    }

    protected void setRelationType(String logicalOp) {
        this.m_relationType = logicalOp;
    }

    protected TCComponentGroup getGroupComponent() {
        return m_group;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof ProxyGroup))
            return false;
        // toString is the name followed by the uid, so once the names match this comparison comes
        // down to the uids.
        if (((ProxyGroup) obj).getGroupName().equals(this.getGroupName()) &&
                this.toString().equals(obj.toString())) {
            return true;
        }

        return false;
    }

    public String toString() {
        return getGroupName() + getcompLocUid();
    }

    public int hashCode() {
        // hc starts at 0, so the multiplier drops out and the result is the name hash plus the uid
        // hash, which agrees with equals; a null name or uid throws here.
        int hc = 0;
        hc = 1000003 * hc + getGroupName().hashCode();
        hc = hc + getcompLocUid().hashCode();
        return hc;
    }
}
