package com.teamcenter.rac.viewer.provider;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.viewer.provider.node.BOMWindowNode;
import com.teamcenter.rac.viewer.provider.node.ComponentContextNode;
import com.teamcenter.rac.viewer.provider.node.ComponentNode;
import com.teamcenter.rac.viewer.provider.node.IContentNode;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Assert;

/**
 * Factory to create the contents inside a content provider.
 */
public class ContentNodeFactory
{
    /**
     * Logger.
     */
    private static final Logger logger = Logger.getLogger(ContentNodeFactory.class);

    /**
     * Map of classes used to find the node class to create.
     */
    private final Map<Class, Class> m_map = new HashMap<Class, Class>();

    /**
     * The single ContentNodeFactory object.
     */
    private static ContentNodeFactory m_instance;

    /**
     * Singleton constructor.
     */
    protected ContentNodeFactory()
    {
        // Built-in mappings are keyed by exact class. A later registerContentNode call with the
        // same key replaces them.
        m_map.put(TCComponent.class, ComponentNode.class);
        m_map.put(AIFComponentContext.class, ComponentContextNode.class);
        m_map.put(TCComponentBOMWindow.class, BOMWindowNode.class);
    }

    /**
     * Get the single ContentNodeFactory object.
     *
     * @return The single object
     */
    public static ContentNodeFactory getInstance()
    {
        // Created lazily on the first call. Every later call returns the same instance and its
        // map.
        if (m_instance == null)
        {
            m_instance = new ContentNodeFactory();
        }
        return m_instance;
    }

    /**
     * Register a new class that creates IContentNode objects.
     *
     * @param key
     *            The key object class. All the objects of this type will use
     *            the content node class to display the object.
     * @param clazz
     *            The node class to display the object. This class must
     *            implement the IContentNode interface.
     */
    public void registerContentNode(Class key, Class clazz)
    {
        Assert.isNotNull(key);
        Assert.isNotNull(clazz);
        Assert.isTrue(IContentNode.class.isAssignableFrom(clazz));
        // A second registration for the same key overwrites the first, including a built-in one.
        m_map.put(key, clazz);
    }

    /**
     * Create a IContentNode object for the given object.
     *
     * @param object
     *            The object to create the node
     * @return The created node
     */
    public IContentNode createNode(Object object)
    {
        /** Assert params */
        Assert.isNotNull(object);

        /** Create the node */
        Class key = object.getClass();
        boolean createdBySuperClass = false;
        Class clazz = null;
        // Walks from the runtime class up the superclass chain until a registered key is found, so
        // the nearest registered superclass wins. Interfaces are never looked up.
        while ((key != null) && ((clazz = m_map.get(key)) == null))
        {
            createdBySuperClass = true;
            key = key.getSuperclass();
        }
        if (clazz == null)
        {
            // Nothing in the chain up to Object is registered, so no node exists and callers get
            // null.
            return null;
        } else if (createdBySuperClass)
        {
            // Caches the resolved node class under the exact runtime class so the next lookup
            // needs no walk. Registering a different node for the superclass later does not change
            // classes already cached here.
            m_map.put(object.getClass(), clazz);
        }
        try
        {
            // The node class needs an accessible no-argument constructor. Any failure to build or
            // initialise the node is logged, and the method then returns null.
            IContentNode node = (IContentNode) clazz.newInstance();
            node.setObject(object);
            return node;

        } catch (Exception e)
        {
            logger.error(e.getClass().getName(), e);
        }
        return null;
    }

    /**
     * Create a IContentNode object for the given object by using the given
     * adapter.
     *
     * @param object
     *            The object to create the node
     * @param adapter
     *            The adapter class
     * @return The created node
     */
    public IContentNode createNode(Object object, Class adapter)
    {
        /** Assert params */
        Assert.isNotNull(object);
        Assert.isNotNull(adapter);

        /** Create node */
        IContentNode node = createNode(object);
        if (node == null)
        {
            // The adapter is tried only when the object itself maps to no node class. A node for
            // the object itself always takes precedence.
            Object adapted = AdapterUtil.getAdapter(object, adapter);
            if (adapted != null)
            {
                node = createNode(adapted);
            }
        }
        return node;
    }
}
