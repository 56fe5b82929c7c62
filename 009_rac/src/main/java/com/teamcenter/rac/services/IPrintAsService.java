/*
 * Prints any target object, with a flag for showing a dialog; inherits the service id constants.
 */
package com.teamcenter.rac.services;

public interface IPrintAsService
    extends com.teamcenter.rac.services.IServiceConstants
{

    public abstract void print(Object target, boolean showDialog);
}
