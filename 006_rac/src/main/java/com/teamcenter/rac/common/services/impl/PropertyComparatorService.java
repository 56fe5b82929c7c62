/*
 * Maps property names to comparators contributed through the IPropertySourceComparator extension
 * point. activate must run before getComparator, since it builds the name-to-element cache that
 * getComparator reads, and deactivate drops that cache until the next activate. Each lookup
 * instantiates the element's class attribute and wraps it so it compares any objects adaptable to
 * IPropertySource.
 */
package com.teamcenter.rac.common.services.impl;

import com.teamcenter.rac.common.comparator.IPropertyComparator;
import com.teamcenter.rac.common.services.IPropertyComparatorService;
import com.teamcenter.rac.util.AdapterUtil;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.views.properties.IPropertySource;

public class PropertyComparatorService implements IPropertyComparatorService {

	private Map<String, IConfigurationElement> m_cache;
	
	private static final String EXT_IPROPERTY_SOURCE_CMP = "com.teamcenter.rac.common.IPropertySourceComparator";
	private static final String EXT_ATTR_PROPERTY_NAME = "propertyName";
	private static final String EXT_ATTR_PROPERTY_CLASS = "class";

	public void activate() {
		IConfigurationElement[] confElems = Platform.getExtensionRegistry().getConfigurationElementsFor(EXT_IPROPERTY_SOURCE_CMP);
		if (confElems != null && confElems.length > 0) {
			m_cache = new HashMap<String, IConfigurationElement>(confElems.length);
			for (IConfigurationElement confElement : confElems) {
				String propertyName = confElement.getAttribute(EXT_ATTR_PROPERTY_NAME);
				// Elements sharing a propertyName overwrite each other, so the last one returned
				// by the registry wins.
				m_cache.put(propertyName, confElement);
			}
		}
		else {
			m_cache = Collections.emptyMap();
		}
		
	}

	@Override
	public Comparator getComparator(String propertyName) {

		IConfigurationElement confElem = m_cache.get(propertyName);
		if (confElem != null) {
			try {
				// A new comparator instance is created on every call; a CoreException is logged
				// and null is returned.
				Object executableExtension = confElem.createExecutableExtension(EXT_ATTR_PROPERTY_CLASS);
				if (executableExtension == null) {
					return null;
				}
				return new WrapperComparator((Comparator)executableExtension, propertyName);
			} catch (CoreException e) {
				Logger.getLogger(PropertyComparatorService.class).error(e.getLocalizedMessage(), e);
			}
		}
		return null;
	}

	public void deactivate() {
		if (m_cache != null) {
			m_cache.clear();
			m_cache = null;
		}		
	}

    /**
     * Converts a comparator of IPropertySource to a Comparator of any object carrying an adapter to IPropertySource
     */
    public static class WrapperComparator implements Comparator {

        private Comparator<IPropertySource> m_comparator;

        /**
         * @param comparator
         *            IPropertySource comparator
         */
        public WrapperComparator(Comparator<IPropertySource> comparator, String propertyName) {
            super();
            m_comparator = comparator;
            // Comparators implementing IPropertyComparator are told which property they sort by.
            if (m_comparator instanceof IPropertyComparator) {
            	((IPropertyComparator)m_comparator).setPropertyName(propertyName);
            }
        }

        @Override
        public int compare(Object obj1, Object obj2) {
            // The adapted objects, null or not, go straight to the wrapped comparator, which must
            // cope with objects that have no IPropertySource adapter.
            IPropertySource ps1 = AdapterUtil.getAdapter(obj1, IPropertySource.class);
            IPropertySource ps2 = AdapterUtil.getAdapter(obj2, IPropertySource.class);
            return m_comparator.compare(ps1, ps2);
        }
    }
}
