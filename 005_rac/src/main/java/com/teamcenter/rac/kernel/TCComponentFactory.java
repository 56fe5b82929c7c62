/*
 * Builds client-side component objects for server objects identified by a uid and a type uid, and
 * caches which Java class to use for each type uid. newComponent fills in a missing type uid
 * through the session's type service. It then takes the class given, the cached one, or one looked
 * up by type name and then along the type's class hierarchy. It instantiates that class with its
 * no-argument constructor, initializes the object and registers it with the component manager.
 * initialize must be called first, because every other method reads the factory manager it stores.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponentFactory;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.Debug;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Assert;

public class TCComponentFactory implements InterfaceAIFComponentFactory
{
    private static final Logger logger = Logger.getLogger(TCComponentFactory.class);
    
    protected String factoryName;
    protected TCComponentFactoryManager componentFactoryManager;
    /**
     * Cache from type uid to the chosen component class. It is filled on first lookup in
     * getComponentClass and never cleared here, so each type uid is resolved at most once per
     * factory.
     */
    protected final Map<String, Class> typeComponentClassList = new HashMap<String, Class>();

    void initialize(TCComponentFactoryManager factoryManager, String name) throws Exception
    {
        componentFactoryManager = factoryManager;
        factoryName = name;
    }

    TCComponentManager getComponentManager()
    {
        return (TCComponentManager)componentFactoryManager.getComponentManager();
    }

    public String getName()
    {
        return factoryName;
    }

    protected TCSession getSession()
    {
        return componentFactoryManager.getSession();
    }
    
    public TCComponent newComponent(String uid, String typeUid) throws TCException
    {
    	return newComponent((Class) null, uid, typeUid);
    }
    
    public TCComponent newComponent(Class componentClass, String uid, String typeUid) throws TCException
    {
        // An empty or sentinel type uid is replaced by asking the type service for the object's
        // type, so the class lookup and initialization below receive a real type uid.
        if( typeUid == TCComponent.NULLUID || typeUid.length() == 0 )
        {
            TCTypeService tctypeservice = getSession().getTypeService();
            typeUid = tctypeservice.getObjectTypeUid(uid);
        }
        if(componentClass == null)
            componentClass = getComponentClass(typeUid);
        Object instance = null;
        try
        {
            instance = componentClass.newInstance();
        }
        catch(InstantiationException exception1)
        {
            logger.error(exception1.getClass().getName(), exception1);
        }
        catch(IllegalAccessException exception)
        {
            logger.error(exception.getClass().getName(), exception);
        }
        // Instantiation failures are only logged above. A null instance becomes a TCException
        // whose message joins a registry string with the class name.
        if(instance == null)
        {
            Registry registry = componentFactoryManager.getRegistry();
            throw new TCException(registry.getString("invalidFactoryComponentEntry") + " " + componentClass.getName());
        }
        TCComponent tccomponent = (TCComponent)instance;
        initializeComponent(tccomponent, uid, typeUid);
        // Initialization runs before registration, so the object is already set up when the
        // manager receives it.
        getComponentManager().addComponent(tccomponent);
        if(Debug.isOn("cache,kernel,tccomponent"))
        {
            Debug.addToLoadedUids(uid);
            Debug.println("Created a new [" + componentClass.getName() + "] from uid " + uid + ", typeUid " + typeUid + "\n     toString() returns [" + tccomponent.toString() + "], object type [" + tccomponent.getType() + "]");
        }
        return tccomponent;
    }

    private void initializeComponent(TCComponent tccomponent, String uid, String typeUid) throws TCException
    {
        tccomponent.initialize((TCComponentManager)componentFactoryManager.getComponentManager(), uid, typeUid);
    }

    private Class getComponentClass(String typeUid) throws TCException
    {
        Class klass = (Class)typeComponentClassList.get(typeUid);
        String classNames[];

        if( klass == null )
        {
            TCTypeService tctypeservice = getSession().getTypeService();
            String typeName = tctypeservice.getObjectTypeNameGivenTypeUid(typeUid);
            TCComponentType tccomponenttype = tctypeservice.getTypeComponentGivenUid(typeUid);
            // Any type that is an ExternalObject is looked up under that name, so all such types
            // share one registered class.
            if( tccomponenttype.isTypeOf("ExternalObject") )
                typeName = "ExternalObject";
            klass = getComponentManager().getFactoryManager().getComponentClass(typeName);
            if(klass == null)
            {
                // Fall back to the first registered class along the type's class hierarchy
                classNames = tccomponenttype.getClassNameHierarchy();
                // If the hierarchy is null or no name in it has a registered class, klass stays
                // null. The assertion below then throws instead of caching null for this type uid.
                if(classNames != null)
                {
                    for(int i = 0; i < classNames.length; i++)
                    {
                        klass = getComponentManager().getFactoryManager().getComponentClass(classNames[i]);
                        if(klass != null)
                            break;
                    }
                }
                Assert.isNotNull(klass);
            }
            typeComponentClassList.put(typeUid, klass);
        }
        return klass;
    }

    /**
     * Creates a component from a type name rather than a type uid. Any TCException is printed and
     * null is returned, so callers must handle a null result.
     */
    TCComponent createComponent(Class componentClass, String uid, String typeName)
    {
        try
        {
            return newComponent(componentClass, uid, getSession().getTypeService().getTypeComponent(typeName).getUid());
        }
        catch (TCException e)
        {
            e.printStackTrace();
            return null;
        }
    }
}
