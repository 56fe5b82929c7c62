/*
 * Extends the open contract with an aspect's perspective definition and registry, an open that
 * takes extra parameters, and an initialize step that may throw.
 */
package com.teamcenter.rac.services;

import com.teamcenter.rac.aif.IPerspectiveDef;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.util.Registry;

public interface IAspectService
    extends com.teamcenter.rac.services.IOpenService
{

    public abstract IPerspectiveDef getPerspectiveDef();

    public abstract Registry getRegistry();

    public abstract boolean open(InterfaceAIFComponent component, Object params[]);

    public abstract void initialize()
        throws Exception;
}
