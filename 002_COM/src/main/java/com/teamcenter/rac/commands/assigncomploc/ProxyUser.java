package com.teamcenter.rac.commands.assigncomploc;

import com.teamcenter.rac.kernel.TCComponentTcRelation;
import com.teamcenter.rac.kernel.TCException;

import org.apache.log4j.Logger;

/**
 *
 * Wraps a user's data (user name, user id, user uid, relation type,
 * compLoc uid and user/compLoc relation) so it can be shown in the UI.
 *
 */
class ProxyUser
{
    private String m_username;
    private String m_userid;
    private String m_userUid = "";
    private String m_relationType;
    private String m_compLocUid = "";
    private TCComponentTcRelation m_userCompLocrelation;
    static final Logger logger = Logger.getLogger(ProxyUser.class);
   
    /**
     * userid comes before username here. userid and compLocUid must be non-null, because equals
     * and hashCode use them.
     */
    ProxyUser(String userid,String username,String userUid,String relationType, String compLocUid,TCComponentTcRelation userCompLocrelation)
    {
        m_username = username;
        m_userid = userid;
        m_relationType = relationType;
        m_compLocUid = compLocUid;
        m_userCompLocrelation = userCompLocrelation;
        m_userUid = userUid;
    }
   
    protected String getcompLocUid()
    {
        return m_compLocUid;
    }
   
    /**
     * @param compLocUid the compLoc uid to set
     */
    protected void setcompLocUid(String compLocUid) 
    {
         // Changes equals and hashCode. Do not change it while the proxy sits in a hashed
         // collection.
         m_compLocUid = compLocUid;
    }

    protected String getUserID()
    {
        return m_userid;
    }

    protected String getUserName()
    {
        return m_username;
    }

    protected String getRelationType()
    {
        return m_relationType;

    }

    protected void setRelationType(String relationType)
    {
        m_relationType = relationType;
    }

    protected String getUserUid()
    {
        return m_userUid;
    }
    
    /**
     * Does nothing when there is no relation. Refresh failures are only logged.
     */
    protected void refreshUserCompLocRelation()
   {
       try{
          if(null != m_userCompLocrelation)
          {
              m_userCompLocrelation.refresh();
          }
         }
         catch(TCException e)
         {
             logger.error(e.getClass().getName(), e);
         }
   }
       
    /**
     * Checks if the passed Object (should always be a ProxyUser)
     * is equal to this object based on user id and compLoc uid.
     *
     *
     * @param other  object to check
     *
     * @return true if equal, otherwise false
     */
    public boolean equals(Object other)
    {
        if( !(other instanceof ProxyUser ) )
            return( false );

        ProxyUser proxyUser = (ProxyUser)other;

        // Identity is user id plus compLoc uid. Name, user uid and relation type are ignored, so
        // one user under two compLocs gives two distinct proxies.
        if (proxyUser.getUserID().equals(getUserID()) && this.getcompLocUid().equals( proxyUser.getcompLocUid()))
            return(true);
        else
            return false;
        
    }

    public String toString()
    {
       // For example, name "Ann", id "a1" and an empty uid give "Anna1".
       return new StringBuilder().append(getUserName()).append(getUserID()).append(getcompLocUid()).toString();
    }

    public int hashCode()
    {
        // Sum of the id and compLoc uid hashes, which keeps it consistent with equals.
        int result = 0;
        result = result + getUserID().hashCode();
        result = result + getcompLocUid().hashCode();
        return result;
    }
   
}
