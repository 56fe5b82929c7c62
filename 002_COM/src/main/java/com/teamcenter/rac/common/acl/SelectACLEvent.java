package com.teamcenter.rac.common.acl;

import com.teamcenter.rac.kernel.TCComponent;

import java.util.EventObject;

/**
 * A named access control list was selected; the source is the list selected (null for none).
 */
public class SelectACLEvent extends EventObject
{
    private static final long serialVersionUID = 1L;

    private static final Object NO_SELECTION = new Object();

    private final transient TCComponent m_acl;

    public SelectACLEvent(TCComponent acl)
    {
        super(acl != null ? acl : NO_SELECTION);
        m_acl = acl;
    }

    /**
     * The access control list selected; null for none.
     */
    public TCComponent getACL()
    {
        return m_acl;
    }
}
