package com.teamcenter.rac.common.acl;

import java.util.EventListener;

/**
 * Told when another named access control list is selected in a named ACL panel.
 */
public interface SelectACLListener extends EventListener
{
    void aclSelectionChange(SelectACLEvent event);
}
