package com.teamcenter.rac.kernel;

/**
 * The answer of the server to an item id validation: the id and revision id as the server would
 * store them, and a status that tells whether and how they differ from the ones asked for.
 */
public class ItemValidationInfo
{
    private final String m_modifiedItemId;

    private final String m_modifiedItemRevId;

    private final int m_modificationStatus;

    public ItemValidationInfo(String modifiedItemId, String modifiedItemRevId, int modificationStatus)
    {
        m_modifiedItemId = modifiedItemId;
        m_modifiedItemRevId = modifiedItemRevId;
        m_modificationStatus = modificationStatus;
    }

    public String getModifiedItemId()
    {
        return m_modifiedItemId;
    }

    public String getModifiedItemRevId()
    {
        return m_modifiedItemRevId;
    }

    public int getModificationStatus()
    {
        return m_modificationStatus;
    }
}
