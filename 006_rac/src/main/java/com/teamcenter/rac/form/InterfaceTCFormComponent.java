/*
 * Contract for a form part that reads its values from a given form component and writes them back;
 * either step may throw.
 */
package com.teamcenter.rac.form;

import com.teamcenter.rac.kernel.TCComponentForm;

/**
 * @deprecated Interface InterfaceTCFormComponent is deprecated
 */
@Deprecated
public interface InterfaceTCFormComponent
{

    public abstract void load(TCComponentForm tccomponentform)
        throws Exception;

    public abstract void save(TCComponentForm tccomponentform)
        throws Exception;
}
