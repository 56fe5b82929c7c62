package com.teamcenter.rac.publish;

import com.teamcenter.rac.publish.commandmgt.InterfaceVisPublishCommandManagee;

/**
 * A publishing page panel as the command manager and the page actions see it.
 */
public interface InterfaceVisPublishPageManagee extends InterfaceVisPublishCommandManagee
{
}
