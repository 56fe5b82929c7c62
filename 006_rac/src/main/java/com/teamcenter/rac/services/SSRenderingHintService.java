/*
 * Reads renderingHint contributions from the Eclipse extension registry into two static maps keyed
 * by id, and later instantiates the class that a contribution names. The constructor calls
 * processExtensions, which passes each extension's configuration elements to
 * processRenderingHintIntegrationProviders. That method sends each element to the property-bean
 * map or the legacy map, depending on the name of its first child, and keeps the higher-priority
 * contribution for each id. getPropertyBean and getLegacyPropertyBean both go through getBean,
 * which looks up the id in the matching map, reads the first child's class attribute and builds
 * the object with Instancer.
 */
package com.teamcenter.rac.services;

import com.teamcenter.rac.stylesheet.InterfacePropertyComponent;
import com.teamcenter.rac.util.Instancer;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;

/**
 * The Class SSRenderingHintService. This service reads
 * renderingHint extension points from all plugins and builds a map of <id, impl> 
 * for type InterfacePropertyComponent 
 */
public final class SSRenderingHintService implements ISSRenderingHintService
{
	private static final Logger logger = Logger.getLogger(SSRenderingHintService.class);

	private static final String RENDERING_HINT_EXTENSION_POINT_ID = "com.teamcenter.rac.common.renderingHint"; //$NON-NLS-1$
	private static final String ID = "id"; //$NON-NLS-1$
	private static final String PRIORITY = "priority"; //$NON-NLS-1$
	private static final String CLASS = "class"; //$NON-NLS-1$
	/**
	 * Both caches are static, so every instance shares them and each construction merges the
	 * registry contents into them again; the priority rule decides which entry stays for each id.
	 */
	private static Map<String, IConfigurationElement> m_propertyBeanCache = new HashMap<String, IConfigurationElement>();
	private static Map<String, IConfigurationElement> m_legacyPropertyBeanCache = new HashMap<String, IConfigurationElement>();
	private static final String ELEMENT_PROVIDER = "renderingHint"; //$NON-NLS-1$

	/**
	 * Selects the cache: PROPERTYBEAN when an element's first child is named PROPERTYBEAN in any
	 * letter case, LEGACYPROPERTYBEAN otherwise.
	 */
	private enum RENDERING_BEAN_STYLE {
		PROPERTYBEAN, LEGACYPROPERTYBEAN
	}

	public SSRenderingHintService()
	{
		super();

		/** Load all renderingHint contributions through extension point */
		processExtensions(RENDERING_HINT_EXTENSION_POINT_ID);
	}

	@Override
	public InterfacePropertyComponent getLegacyPropertyBean(String id, Object[] bundle)
	{
		return getBean(id, RENDERING_BEAN_STYLE.LEGACYPROPERTYBEAN, bundle);
	}

	@Override
	public InterfacePropertyComponent getPropertyBean(String propertyId, Object[] bundle)
	{
		return getBean(propertyId, RENDERING_BEAN_STYLE.PROPERTYBEAN, bundle);
	}

	private void processExtensions(String extensionPoint)
	{
		IExtensionRegistry registry = Platform.getExtensionRegistry();
		IExtensionPoint point = registry.getExtensionPoint(extensionPoint);
		IExtension[] extensions = null;
		IConfigurationElement[] elements = null;

		// A missing extension point, or one with no extensions, leaves both caches unchanged.
		extensions = (point != null ? point.getExtensions() : null);

		if ((extensions == null) || extensions.length <= 0)
		{
			return;
		}

		for (IExtension extension : extensions)
		{
			elements = extension.getConfigurationElements();

			if ((elements != null) && elements.length > 0)
			{
				processRenderingHintIntegrationProviders(elements);
			}
		}
	}

	/**
	 * Caches the renderingHint contributions of one extension.
	 * 
	 * @param elements
	 */
	private void processRenderingHintIntegrationProviders(IConfigurationElement[] elements)
	{
		Map<String, IConfigurationElement> tempPropertyBeanCache = m_propertyBeanCache;
		String id = null;

		if (elements == null)
		{
			return;
		}

		if (elements.length > 0)
		{
			for (IConfigurationElement element : elements)
			{

				// Elements with any other name are skipped, and the reset keeps the property cache
				// as the default for the next element.
				if (element.getName().equals(ELEMENT_PROVIDER) == false)
				{
					tempPropertyBeanCache = m_propertyBeanCache;
					continue;
				}

				if (getRenderingStyle(element) != RENDERING_BEAN_STYLE.PROPERTYBEAN)
				{
					tempPropertyBeanCache = m_legacyPropertyBeanCache;
				}
				else
				{
					tempPropertyBeanCache = m_propertyBeanCache;
				}

				id = element.getAttribute(ID);
				// An element without an id or without children is not cached, so a childless
				// element never reaches either map, even though getRenderingStyle styles it
				// PROPERTYBEAN.
				if ((id != null) && (element.getChildren().length > 0))
				{
					// cache class with keyword as id variable
					if (tempPropertyBeanCache != null)
					{
						// The new element is passed first and the cached one second, so a later
						// contribution replaces an earlier one only with a strictly higher
						// priority: 5 replaces 3, but 3 does not replace 3.
						tempPropertyBeanCache.put(id, getContributionWithMaxPriority(element, tempPropertyBeanCache.get(id)));
					}
				}

				tempPropertyBeanCache = m_propertyBeanCache;
			}
		}

		return;
	}

	private RENDERING_BEAN_STYLE getRenderingStyle(IConfigurationElement element)
	{
		IConfigurationElement[] configElements = element.getChildren();
		RENDERING_BEAN_STYLE style = RENDERING_BEAN_STYLE.PROPERTYBEAN;
		if ((configElements != null) && (configElements.length > 0))
		{
			if (configElements[0] == null || configElements[0].getName().equalsIgnoreCase(style.toString()) == false)
			{
				style = RENDERING_BEAN_STYLE.LEGACYPROPERTYBEAN;
			}
		}
		return style;
	}

	/**
	 * Blank, missing or unparsable priority values count as 0, as do null or invalid elements; " 7
	 * " parses to 7 after trimming, and negative numbers are accepted.
	 */
	private int getPriority(IConfigurationElement element)
	{
		int priority = 0;
		if ((element == null) || !element.isValid())
		{
			return priority;
		}

		String attribValue = element.getAttribute(PRIORITY);
		if ((attribValue != null) && ((attribValue.trim()).length() > 0))
		{
			try
			{
				priority = Integer.parseInt(attribValue.trim());
			}
			catch (NumberFormatException nfe)
			{
				priority = 0;
				logger.error("Priority invalid for renderingHint:" + element.getAttribute("id") + "" + "setting priority with its default value 0", nfe);
			}
		}
		return priority;
	}

	/**
	 * Returns the contribution with the higher priority; on a tie the
	 * already cached one is kept.
	 * 
	 * @param element1
	 * @param element2
	 * @return
	 */
	private IConfigurationElement getContributionWithMaxPriority(IConfigurationElement element1, IConfigurationElement element2)

	{
		IConfigurationElement element = element1;

		// When nothing is cached yet for the id, element2 is null and the new element wins
		// whatever its priority.
		if ((element1 == null) || (element2 == null))
		{
			return element;
		}

		int priority1 = getPriority(element1);
		int priority2 = getPriority(element2);
		if (priority1 > priority2)
		{
			element = element1;
		}
		else
		{
			element = element2;
		}

		return element;
	}

	private InterfacePropertyComponent getBean(String propertyId, RENDERING_BEAN_STYLE properyStyle, Object[] bundle)
	{
		Map<String, IConfigurationElement> tempPropertyBeanCache = m_propertyBeanCache;
		InterfacePropertyComponent providerObject = null;

		// Any style other than PROPERTYBEAN reads the legacy map.
		if (!properyStyle.equals(RENDERING_BEAN_STYLE.PROPERTYBEAN))
		{
			tempPropertyBeanCache = m_legacyPropertyBeanCache;
		}

		/** Instantiate the bean class registered for propertyId */
		if (tempPropertyBeanCache != null && (tempPropertyBeanCache.size() > 0) && (propertyId != null))
		{
			String className = getBeanClass(tempPropertyBeanCache.get(propertyId));
			// An unknown id gives a null element, so the class name is null and the result is
			// null. Otherwise the class name and bundle go to Instancer, and the cast throws
			// ClassCastException if the created object is not an InterfacePropertyComponent.
			providerObject = className == null ? null : (InterfacePropertyComponent) Instancer.newInstance(className, bundle);
		}
		return providerObject;
	}

	private String getBeanClass(IConfigurationElement element)
	{
		String className = null;
		if (element == null) return className;
		IConfigurationElement[] configElements = element.getChildren();
		if ((configElements != null) && (configElements.length > 0))
		{
			// Only the first child is read, the same child that getRenderingStyle inspects to
			// choose the map.
			className = (configElements[0] == null ? null : configElements[0].getAttribute(CLASS));
		}
		return className;
	}
}
