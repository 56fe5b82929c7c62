package com.teamcenter.rac.providers.delegates;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;

/**
 * <p>
 * Descriptor for a TCLabelProviderDelegate, built either from a configuration
 * element or from an actual delegate instance.
 * </p>
 */
public class TCLabelProviderDelegateDescriptor implements ITCLabelProviderDelegateDescriptor {

    /**
     * Either given directly or created lazily from the configuration element on first request,
     * then reused.
     */
    private ITCLabelProviderDelegate m_labelProviderDelegate;
    private final String m_type;
    private final String m_property;
    private final int m_priority;
    /**
     * Stays null for descriptors built from a delegate instance, so no instantiation is ever
     * attempted for them.
     */
    private IConfigurationElement m_lpDelegateConfigElement;

    /**
     * construct a descriptor from a ConfigurationElement
     *
     * @param element
     * @param type
     * @param property
     * @param priority
     */
    public TCLabelProviderDelegateDescriptor(IConfigurationElement element, String type, String property, int priority) {
        super();
        m_lpDelegateConfigElement = element;
        m_type = type;
        m_property = property;
        m_priority = priority;
    }

    /**
     * construct a descriptor from an actual Delegate instance
     *
     * @param labelProviderDelegate
     * @param type
     * @param property
     * @param priority
     */
    public TCLabelProviderDelegateDescriptor(ITCLabelProviderDelegate labelProviderDelegate, String type,
            String property, int priority) {
        super();
        m_labelProviderDelegate = labelProviderDelegate;
        m_type = type;
        m_property = property;
        m_priority = priority;
    }

    /**
     * @return the ITCLabelProviderDelegate object associated with this
     *         descriptor
     */
    @Override
    public ITCLabelProviderDelegate getLabelProviderDelegate() {

        // Cached after the first successful creation; a failed creation leaves the field null, so
        // each later call tries again.
        if (m_labelProviderDelegate == null) {
            m_labelProviderDelegate = instantiateLabelProviderDelegate();
        }

        return m_labelProviderDelegate;
    }

    /**
     * @return type represented by this descriptor
     */
    @Override
    public String getType() {
        return m_type;
    }

    /**
     * @return priority of this descriptor
     */
    @Override
    public int getPriority() {
        return m_priority;
    }

    /**
     * @return property associated with this descriptor
     */
    @Override
    public String getProperty() {
        return m_property;
    }

    /**
     * @return the ITCLabelProviderDelegate object (i.e. executable extension)
     *         instantiated from the ConfigurationElement, or <code>null</code>
     */
    protected ITCLabelProviderDelegate instantiateLabelProviderDelegate() {

        ITCLabelProviderDelegate labelProviderDelegate = null;

        // A missing or no longer valid configuration element yields null without attempting
        // creation.
        if (m_lpDelegateConfigElement != null && m_lpDelegateConfigElement.isValid()) {

            try {
                // Creates the class named by the "class" attribute. A CoreException is logged and
                // null returned; the configured class has to implement ITCLabelProviderDelegate
                // for the cast to hold.
                labelProviderDelegate = (ITCLabelProviderDelegate) m_lpDelegateConfigElement
                        .createExecutableExtension("class");

            }
            catch (CoreException e) {

                Logger.getLogger(TCLabelProviderDelegateDescriptor.class).error(e.getLocalizedMessage(), e);

            }
        }

        return labelProviderDelegate;
    }
}
