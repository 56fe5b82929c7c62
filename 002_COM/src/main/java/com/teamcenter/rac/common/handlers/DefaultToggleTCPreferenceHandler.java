/*
 * Supplies the preference name for the abstract toggle handler from the extension's initialization
 * data.
 */
package com.teamcenter.rac.common.handlers;

import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExecutableExtension;

/**
 * Default handler for toggling a TC preference.
 */
public class DefaultToggleTCPreferenceHandler extends AbstractToggleTCPreferenceHandler implements IExecutableExtension
{
    private String m_preferenceName;

    @Override
    protected String getPreference()
    {
        return m_preferenceName;
    }
    @Override
    public void setInitializationData(IConfigurationElement config, String propertyName, Object data) throws CoreException
    {
        // The data must hold exactly one name with no colon: "SomePref" sets the name, while "a:b"
        // splits into two parts and fails the assertion.
        String[] datas = data.toString().split(":");
        Assert.isTrue(datas.length == 1);
        m_preferenceName = datas[0];
    }
}
