/*
 * Lets a form field write its value into the given form component as a property and return that
 * property.
 */
package com.teamcenter.rac.form;

import com.teamcenter.rac.kernel.TCComponentForm;
import com.teamcenter.rac.kernel.TCProperty;

/**
 * @deprecated Interface InterfaceBufferedTCFormComponent is deprecated
 */
@Deprecated
public interface InterfaceBufferedTCFormComponent
{

    public abstract TCProperty saveProperty(TCComponentForm tccomponentform)
        throws Exception;
}
