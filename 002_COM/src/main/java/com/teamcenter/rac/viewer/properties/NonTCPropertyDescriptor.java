/*
 * Describes a property that no Teamcenter property descriptor backs. Its id is the given name, and
 * its label is either that name or localized text from the text service, chosen by the shared
 * displayPref flag.
 */
package com.teamcenter.rac.viewer.properties;

import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCTextService;
import com.teamcenter.rac.providers.delegates.ITCLabelProviderDelegate;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.viewer.Activator;

import org.apache.log4j.Logger;
import org.eclipse.ui.views.properties.IPropertySource;

public class NonTCPropertyDescriptor extends AbstractPropertyDescriptor
{
    private final String m_propName;   

    public NonTCPropertyDescriptor(IPropertySource propertySource, String propName)
    {
        this.m_propertySource = propertySource;
        this.m_propName = propName;
    }

    public final Object getId()
    {
        return m_propName;
    }

    public final String getDisplayName()
    {
        // When displayPref is set, the raw name is shown and the text service is never consulted.
        if (AbstractPropertyDescriptor.displayPref)
            return m_propName;      
        
        TCTextService textService = OSGIUtil.getService(
                Activator.getDefault(), TCTextService.class);

        // Falls back to the internal name if the text lookup fails.
        String text = m_propName;
        try
        {
            text = textService.getTextValue(m_propName);
        }
        catch (TCException e)
        {
            Logger.getLogger(NonTCPropertyDescriptor.class).error(e.getLocalizedMessage(), e);
        }
        return text;
    }

    /**
     * Returns the superclass delegate unchanged; RelationPropertyDescriptor overrides this to ask
     * for a delegate specific to relations.
     */
    protected ITCLabelProviderDelegate getLPDelegate()
    {
        return super.getLPDelegate();
    }
}
