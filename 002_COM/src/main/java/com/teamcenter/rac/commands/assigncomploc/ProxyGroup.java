package com.teamcenter.rac.commands.assigncomploc;

import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentTcRelation;
import com.teamcenter.rac.kernel.TCException;

import org.apache.log4j.Logger;

/**
 *
 * Wraps a TCComponentGroup together with its group name, relation type,
 * compLoc uid and group/compLoc relation so it can be shown in the UI.
 *
 */
class ProxyGroup
{
    private String              m_groupname;
    private String              m_relationType;
    private String              m_compLocUid = "";
    private TCComponentGroup    m_group;
    private TCComponentTcRelation  m_grpCompLocRelation;
    static final Logger logger = Logger.getLogger(ProxyGroup.class);


    /**
     * groupname and compLocUid must be non-null, because equals, toString and hashCode dereference
     * them.
     */
    ProxyGroup(String groupname,String relationType,TCComponentGroup group,String  compLocUid,TCComponentTcRelation grpCompLocRelation)
    {
        m_groupname = groupname;
        m_relationType = relationType;
        m_group = group;
        m_compLocUid = compLocUid;
        m_grpCompLocRelation = grpCompLocRelation;
    }

    protected String getcompLocUid()
    {
        return m_compLocUid;
    }
    
    /**
     * Changes toString, equals and hashCode. A proxy held in a hash-based collection must not be
     * changed in place.
     */
    protected void setcompLocUid(String compLocUid)
    {
         m_compLocUid = compLocUid;
    }

    protected String getGroupName()
    {
        return m_groupname;
    }

    protected String getRelationType()
    {
        return m_relationType;

    }

    /**
     * Does nothing when there is no relation. Refresh failures are only logged.
     */
    protected void refreshGroupCompLocRelation()
    {
        try{
           if(null!=m_grpCompLocRelation)
                m_grpCompLocRelation.refresh();
          }
          catch(TCException e)
          {
              logger.error(e.getClass().getName(), e);
          }
    }
    protected void setRelationType(String relationType)
    {
        m_relationType = relationType;
    }
    /**
     * Gets the TCComponentGroup for this proxy class.
     *
     * @return TCComponentGroup for this proxy
     */
    protected TCComponentGroup getGroupComponent()
    {
        return m_group;
    }

    /**
     * Checks if the passed Object (should always be a ProxyGroup)
     * is equal to this object based on groupname and toString()
     *
     *
     * @param other  object to check
     *
     * @return true if equal, otherwise false
     */
    public boolean equals(Object other)
    {
        if( !(other instanceof ProxyGroup) )
            return( false );

        ProxyGroup role = (ProxyGroup)other;

        // Comparing the name and toString (name followed by compLocUid) amounts to comparing name
        // and compLocUid. The group component itself is not compared. The separate name check
        // keeps "AB"+"C" from matching "A"+"BC".
        if (role.getGroupName().equals(getGroupName()) &&
            this.toString().equals(other.toString()))
        {
            return(true);
        }
        else
        {
            return false;
        }
    }

    public String toString()
    {
        return new StringBuilder().append(getGroupName()).append(getcompLocUid()).toString();
    }

    public int hashCode()
    {
        // Sum of the name and compLocUid hashes, which keeps it consistent with equals.
        int result = 0;
        result = result + getGroupName().hashCode();
        result = result + getcompLocUid().hashCode();
        return result;
    }
}
