/*
 * Lets an application hand out its context configuration panel through one getter.
 */
package com.teamcenter.rac.designcontext;

public interface IDesignContextApplication
{
    IContextConfigurationPanel getContextConfigurationPanel();
}
