package com.teamcenter.rac.viewer.provider;

import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.viewer.provider.property.BOMLineIndentedTitlePropertyLabelProvider;
import com.teamcenter.rac.viewer.provider.property.BOMLinePropertyLabelProvider;
import com.teamcenter.rac.viewer.provider.property.CheckoutImageProvider;
import com.teamcenter.rac.viewer.provider.property.IPropertyLabelProvider;
import com.teamcenter.rac.viewer.provider.property.NameTypePropertyLabelProvider;
import com.teamcenter.rac.viewer.provider.property.RelationLabelProperty;
import com.teamcenter.rac.viewer.provider.property.TextPropertyLabelProvider;
import com.teamcenter.rac.viewer.provider.property.YesNoImageProvider;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.Assert;

/**
 * Factory to create the label providers inside a label provider.
 *
 * This class is deprecated.
 */
@Deprecated
public class LabelProviderFactory
{
    /**
     * Default id.
     */
    private static final String DEFAULT = "default";

    /**
     * Default BL property id.
     */
    private static final String DEFAULT_BL = "bl_";

    /**
     * Factory instance.
     */
    private static LabelProviderFactory m_instance;

    /**
     * Map of providers.
     */
    private final Map<String, IPropertyLabelProvider> m_map = new HashMap<String, IPropertyLabelProvider>();

    /**
     * Singleton constructor.
     */
    protected LabelProviderFactory()
    {
        // The "default" entry is put here and can never be re-registered. As a result, lookups
        // always end with a provider.
        m_map.put(DEFAULT, new TextPropertyLabelProvider());
        m_map.put("object_string", new NameTypePropertyLabelProvider());
        m_map.put("relation", new RelationLabelProperty());
        m_map.put("checked_out", new CheckoutImageProvider());
        // The two checkout ids get separate CheckoutImageProvider instances, not one shared
        // object.
        m_map.put("expl_checkout", new CheckoutImageProvider());
        m_map.put("is_modifiable", new YesNoImageProvider());
        m_map.put(DEFAULT_BL, new BOMLinePropertyLabelProvider());
        m_map.put("bl_indented_title", new BOMLineIndentedTitlePropertyLabelProvider());
    }

    /**
     * Get the single LabelProviderFactory object.
     *
     * @return The single object
     */
    public static LabelProviderFactory getInstance()
    {
        if (m_instance == null)
        {
            m_instance = new LabelProviderFactory();
        }
        return m_instance;
    }

    /**
     * Get the label provider to display.
     *
     * @param id
     *            The column identifier used to find the provider. If the column
     *            is a property, the id is the name of the property. Otherwise,
     *            the id is a column identifier can be field, form field, etc.
     * @return The property label provider. If no label provider is found, the
     *         default label provider is returned
     */
    public IPropertyLabelProvider getPropertyLabelProvider(String id)
    {
        Assert.isNotNull(id);
        /** Search in the label provider map. */
        IPropertyLabelProvider propertyCellRenderer = m_map.get(id);
        if (propertyCellRenderer == null)
        {
            // Fallback order: exact id, then the extracted property name, then the "bl_" provider,
            // and finally the default.
            final String propertyName = Utilities.extractPropertyName(id);
            /** Not found in the map, search the default or the bl. */
            propertyCellRenderer = m_map.get(propertyName);
            // An id starting with "bl_" or containing ".bl_" gets the "bl_" provider only when
            // nothing was found by property name.
            if ((propertyCellRenderer == null) && (id.startsWith(DEFAULT_BL) || id.contains(".bl_")))
            {
                propertyCellRenderer = m_map.get(DEFAULT_BL);
            }
            if (propertyCellRenderer == null)
            {
                propertyCellRenderer = m_map.get(DEFAULT);
            }
            /** Store the property in the map. */
            if (propertyCellRenderer != null)
            {
                // The resolved provider is cached under the full id, so the next lookup skips the
                // fallback. Once an id has been looked up, registering it fails the assertion
                // below.
                m_map.put(id, propertyCellRenderer);
            }
        }
        return propertyCellRenderer;
    }

    /**
     * Register a property label provider to display.
     *
     * @param id
     *            The column identifier used to find the provider. If the column
     *            is a property, the id is the name of the property. Otherwise,
     *            the id is a column identifier can be field, form field, etc.
     * @param propertyCellRenderer
     *            The property label provider to register
     */
    public void registerPropertyLabelProvider(String id, IPropertyLabelProvider propertyCellRenderer)
    {
        Assert.isNotNull(id);
        Assert.isNotNull(propertyCellRenderer);
        /** Not already registered. */
        Assert.isTrue(!m_map.containsKey(id));
        m_map.put(id, propertyCellRenderer);
    }
}
