/*
 * Opens one component or an array of them and can close, each returning a boolean; it inherits the
 * perspective and view id constants.
 */
package com.teamcenter.rac.services;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;

public interface IOpenService
    extends com.teamcenter.rac.services.IServiceConstants
{

    public abstract boolean open(InterfaceAIFComponent components[]);

    public abstract boolean open(InterfaceAIFComponent component);

    public abstract boolean close()
        throws Exception;
}
