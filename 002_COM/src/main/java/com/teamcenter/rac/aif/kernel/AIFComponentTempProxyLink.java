/*
 * Stands in as a component identified only by an application id and an object id, with no UID,
 * properties or children. Equality and hashing use just the two ids, so two links made separately
 * for the same pair are equal and hash alike.
 */
package com.teamcenter.rac.aif.kernel;

import java.util.Map;

public class AIFComponentTempProxyLink implements InterfaceAIFComponent
{
    private final String m_appId;
    private final String m_objId;
    private final AbstractAIFSession m_session;

    /**
     * Both ids must be non-null, because equals and hashCode call methods on them.
     */
    public AIFComponentTempProxyLink(AbstractAIFSession session, String aAppId, String aObjId)
    {
        m_appId = aAppId;
        m_objId = aObjId;
        m_session = session;
    }

    @Override
    public AbstractAIFSession getSession()
    {
        return m_session;
    }

    public String getAppId()
    {
        return m_appId;
    }

    public String getObjId()
    {
        return m_objId;
    }

    @Override
    public String toString()
    {
        return m_objId;
    }

    @Override
    public boolean equals(Object aObject)
    {
        if(aObject instanceof AIFComponentTempProxyLink)
        {
            AIFComponentTempProxyLink proxyLink = (AIFComponentTempProxyLink) aObject;
            if(m_appId.equals(proxyLink.getAppId()) && m_objId.equals(proxyLink.getObjId()))
                return true;
        }
        return false;
    }

    @Override
    public int hashCode()
    {
        return m_appId.hashCode() + m_objId.hashCode();
    }

    /**
     * Compares against raw ids without building a second link.
     */
    public boolean equals(String aAppId, String aObjId)
    {
        if(m_appId.equals(aAppId) && m_objId.equals(aObjId))
            return true;
        return false;
    }

    public String getUid()
    {
        // Always null, so this link cannot be found by UID.
        return null;
    }

    public String getType()
    {
        return "TempProxyLink"; //$NON-NLS-1$
    }

    public String getProperty(String name) throws Exception
    {
        // Property, URL and child queries all return null, and getChildrenCount returns 0.
        return null;
    }

    public String[] getProperties(String[] attributes) throws Exception
    {
        return null;
    }

    public Map<String, String> getProperties() throws Exception
    {
        return null;
    }

    public String getObjectString()
    {
        return null;
    }

    public String getWebURL() throws Exception
    {
        return null;
    }

    public AIFComponentContext[] getChildren() throws Exception
    {
        return null;
    }

    public int getChildrenCount() throws Exception
    {
        return 0;
    }

}
