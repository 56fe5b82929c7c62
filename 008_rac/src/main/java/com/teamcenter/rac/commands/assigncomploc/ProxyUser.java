/*
 * Wraps a user as a tree node holding an ID, display name, user uid, relation type, location uid
 * and location relation. Equality and hashing use only the user ID and the location uid; the
 * display name, user uid and relation type play no part in identity.
 */
package com.teamcenter.rac.commands.assigncomploc;

import com.teamcenter.rac.kernel.TCComponentTcRelation;
import com.teamcenter.rac.kernel.TCException;

import org.apache.log4j.Logger;

class ProxyUser {
    private String m_username;
    private String m_userid;
    private String m_compLocUid = "";
    private String m_userUid = "";

    private String m_relationType;
    private TCComponentTcRelation m_userCompLocrelation;
    final static Logger logger = Logger.getLogger(ProxyUser.class);

    /**
     * The parameter order differs from the field order: ID comes first, then name, user uid,
     * relation type and location uid, and callers must pass them in that order.
     */
    ProxyUser(String userId, String username, String userUid, String relationType, String compLocUid, TCComponentTcRelation userCompLocrelation) {
        this.m_username = username;
        this.m_userid = userId;
        this.m_relationType = relationType;
        this.m_compLocUid = compLocUid;
        this.m_userCompLocrelation = userCompLocrelation;
        this.m_userUid = userUid;

    }

    protected String getcompLocUid() {
        return m_compLocUid;
    }

    protected void setcompLocUid(String uid) {
        this.m_compLocUid = uid;
    }

    protected String getUserID() {
        return m_userid;
    }

    protected String getUserName() {
        return m_username;
    }

    protected String getRelationType() {
        return m_relationType;
    }

    protected void setRelationType(String logicalOp) {
        this.m_relationType = logicalOp;
    }

    protected String getUserUid() {
        return m_userUid;
    }

    /**
     * Does nothing when no relation was given; refresh errors are logged, not thrown.
     */
    protected void refreshUserCompLocRelation() {
        try {
            if (m_userCompLocrelation != null) {
                m_userCompLocrelation.refresh();
            }
        } catch (TCException e) {
            logger.error(e.getClass().getName(), e);
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ProxyUser))
            return false;
        if (((ProxyUser) obj).getUserID().equals(this.getUserID()) &&
                this.getcompLocUid().equals(((ProxyUser) obj).getcompLocUid())) {
            return true;
        }

        return false;
    }

    @Override
    public String toString() {
        // The parts are joined with no separator, and equals does not use this string.
        return getUserName() + getUserID() + getcompLocUid();
    }

    @Override
    public int hashCode() {
        // As in ProxyGroup, hc starts at 0, giving the ID hash plus the uid hash; a null ID or uid
        // throws here and also in equals.
        int hc = 0;
        hc = 1000003 * hc + getUserID().hashCode();
        hc = hc + getcompLocUid().hashCode();
        return hc;
    }
}
