package com.teamcenter.rac.kernel.ics;

/**
 * Class is used for the ICS Search Result. Search results are wrapped into instances of this class.
 */
public class ICSSearchResult
{
    private String m_icoId;

    private String m_classId;

    private String m_icoUid;

    private String m_wsoUid;

    /**
     * Constructor.
     * 
     * @param icoId
     *            The ICO-id which was found.
     * @param classId
     *            The Class-id of the object which fits to the ICO-id.
     * @param icoUid
     *            The Teamcenter object, containing the ICO-Id.
     * @param wsoUid
     *            The Teamcenter object, containing the object which is associated with the ICO.
     */
    public ICSSearchResult(String icoId, String classId, String icoUid, String wsoUid)
    {
        // All four values are stored as given, with no null check; only getWsoUid needs wsoUid to
        // be non-null.
        m_icoId = icoId;
        m_classId = classId;
        m_icoUid = icoUid;
        m_wsoUid = wsoUid;
    }

    /**
     * Returns the ICO-Id.
     * 
     * @return The ICO-Id.
     */
    public String getIcoId()
    {
        return m_icoId;
    }

    /**
     * Returns the Class-Id.
     * 
     * @return The Class-Id.
     */
    public String getClassId()
    {
        return m_classId;
    }

    /**
     * Returns the Teamcenter object UID, containing the ICO-Id.
     * 
     * @return The Teamcenter object UID, containing the ICO-Id.
     */
    public String getIcoUid()
    {
        return m_icoUid;
    }

    /**
     * Returns the Teamcenter object UID, containing the object which is associated with the ICO.
     * 
     * @return The Teamcenter object UID, containing the object which is associated with the ICO.
     */
    public String getWsoUid()
    {
        // A stored UID equal to this fixed string is returned as an empty string, and any other
        // value is returned unchanged. m_wsoUid must not be null here because equals is called on
        // it.
        if (m_wsoUid.equals("AAAAAAAAAAAAAA"))
        {
            return "";
        }

        return m_wsoUid;
    }

    /**
     * Sets the ICO-Id.
     * 
     * @param icoId
     *            The ICO-Id.
     */
    public void setIcoId(String icoId)
    {
        m_icoId = icoId;
    }

    /**
     * Sets the Class-Id.
     * 
     * @param classId
     *            The Class-Id
     */
    public void setClassId(String classId)
    {
        m_classId = classId;
    }

    /**
     * Sets the Teamcenter object UID, containing the ICO-Id.
     * 
     * @param icoUid
     *            The Teamcenter object UID.
     */
    public void setIcoUid(String icoUid)
    {
        m_icoUid = icoUid;
    }

    /**
     * Sets the Teamcenter object UID, containing the object which is associated with the ICO.
     * 
     * @param wsoUid
     *            The Teamcenter object UID.
     */
    public void setWsoUid(String wsoUid)
    {
        // The value is stored as given; the swap to an empty string happens only when it is read
        // in getWsoUid.
        m_wsoUid = wsoUid;
    }
}
