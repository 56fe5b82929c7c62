package com.teamcenter.rac.aif.kernel;

import com.teamcenter.rac.util.Registry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractAIFComponentFactoryManager
{
    /**
     * Keyed by factory name, so adding a factory whose name is already present replaces the
     * earlier one.
     */
    private final Map<String, InterfaceAIFComponentFactory> m_factories = new HashMap<String, InterfaceAIFComponentFactory>();
    private AIFComponentManager componentManager;

    /**
     * The default constructor for all subclass.
     */
    public AbstractAIFComponentFactoryManager()
    {
    }

    /**
     * The components manager using this factory component manager.
     * 
     * @return The components manager using this factory component manager
     */
    public AIFComponentManager getComponentManager()
    {
        return componentManager;
    }

    /**
     * The session used by this factory's component manager.
     * 
     * @return The session use by this factory's component manager.
     */
    public AbstractAIFSession getSession()
    {
        // Requires initialize to have been called first. Until then, the component manager is
        // null.
        return componentManager.getSession();
    }

    /**
     * The registry used by delivered by the component manager.
     * 
     * @return The registry used by delivered by the component manager.
     * 
     * @see Registry
     */
    public Registry getRegistry()
    {
        return componentManager.getRegistry();
    }

    /**
     * List the component factories that are handled by this component factory manager.
     * 
     * @return A list of component factories.
     */
    protected List<InterfaceAIFComponentFactory> getComponentFactories()
    {
        // Returns a new list in no fixed order. Changing the list does not change the registered
        // factories.
        return new ArrayList<InterfaceAIFComponentFactory>(m_factories.values());
    }

    /**
     * Add a new component factory to the component factory manager.
     * 
     * @param factory
     *            The factory that shall be added to the component factory manager.
     */
    protected void addComponentFactory(InterfaceAIFComponentFactory factory)
    {
        m_factories.put(factory.getName(), factory);
    }

    /**
     * Remove the component factory from the component factory manager. When done, the component manager won't be able
     * to create instance of component with the given type.
     * 
     * @param factory
     *            The component factory to remove.
     */
    protected void removeComponentFactory(InterfaceAIFComponentFactory factory)
    {
        // Removes whatever factory is registered under this name, even if it is a different
        // instance.
        m_factories.remove(factory.getName());
    }

    /**
     * Remove the given component factories from the component's factory manager.
     * 
     * @param factories
     *            The list of factories to be removed from the component's factory manager.
     */
    protected void removeComponentFactories(List<InterfaceAIFComponentFactory> factories)
    {
        for (InterfaceAIFComponentFactory factory : factories)
        {
            m_factories.remove(factory.getName());
        }
    }

    /**
     * Remove the factories for the component manager.
     */
    public void removeComponentFactories()
    {
        m_factories.clear();
    }

    /**
     * Get the <code>InterfaceAIFComponentFactory</code> registered under the given name.
     * 
     * @param name
     *            The internal name of the component factory.
     * @param className
     *            Not used.
     * @return The factory associated with the name, or null.
     * @see InterfaceAIFComponentFactory
     */
    protected InterfaceAIFComponentFactory getComponentFactory(String name, String className) throws Exception
    {
        // Returns null for an unknown name. The class name is ignored.
        return m_factories.get(name);
    }

    /**
     * Initialize the component factory. (package private for component manager)
     */
    void initialize(AIFComponentManager componentManager)
    {
        this.componentManager = componentManager;
    }
}
