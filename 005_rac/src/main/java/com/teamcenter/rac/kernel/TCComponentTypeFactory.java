/*
 * Builds client type objects from UIDs by calling a server factory stub through reflection.
 * initialize fetches the factory stub, reusing the session's cached copy when there is one, and
 * narrow converts a generic reference into the concrete stub class set up for this factory name.
 * newComponent gets the stub for one component, finds the type UID when none is given, creates the
 * configured Java class and registers the result with the component manager. reinitComponentType
 * repeats the stub lookup to refresh an existing type object in place. Stubs are shared through
 * the session's caches, keyed by factory name for factories and by UID for components.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.tc.kernel.icctstubs.ICCT;
import com.teamcenter.tc.kernel.icctstubs.ICCTSession;
import com.teamcenter.tc.kernel.icctstubs.InterfaceClientSession;
import com.teamcenter.tc.kernel.icctstubs.ObjectReference;
import com.teamcenter.tc.kernel.icctstubs.ObjectReferenceHolder;
import com.teamcenter.tc.kernel.icctstubs.ObjectReferenceImp;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Assert;

public class TCComponentTypeFactory extends TCComponentFactory {
	private static final Logger logger = Logger.getLogger(TCComponentTypeFactory.class);
	/**
	 * Set in initialize; newComponent uses it, so initialize must run first.
	 */
	private ObjectReference factoryStub;

    @Override
    void initialize(TCComponentFactoryManager componentFactoryManager, String factoryName) throws Exception {
        this.componentFactoryManager = componentFactoryManager;
        this.factoryName = factoryName;
        this.factoryStub = getFactoryStub(getSession().getSessionStub());
    }

    /**
     * Loads the holder class named after this factory's ICCT class with "Holder" appended, then
     * calls the stub's two-argument getComponent for that holder and passes the holder's value to
     * reinit. Every exception, including a failed assertion, is only logged, so the caller is not
     * told that the refresh failed.
     */
    void reinitComponentType(TCComponentType object) {
        try {
            TCSession session = object.getSession();
            String uid = object.getUid();
            String className = getComponentManager().getFactoryManager().getICCTClassName(this.factoryName);
            String holderClassName = className + "Holder";
            Object holder = KernelPlugin.getDefault().getBundle().loadClass(holderClassName).newInstance();
            ObjectReference stub = getFactoryStub(session.getSessionStub());
            boolean getComponent = false;
            // getComponent is matched by name and by a second parameter of exactly the holder
            // class, which picks the overload for this factory's holder.
            Method[] methods = stub.getClass().getMethods();
            Class holderClass = holder.getClass();
            int i = 0;
            while (i < methods.length) {
                if (methods[i].getName().equals("getComponent")) {
                    Class[] params = methods[i].getParameterTypes();
                    if (params.length == 2 && params[1] == holderClass) {
                        // The UID is sent as bytes in the server's encoding.
                        methods[i].invoke(stub, uid.getBytes(session.getServerEncodingName()), holder);
                        getComponent = true;
                        break;
                    }
                }
                i++;
            }
            // Eclipse's Assert throws when no matching method was found; the catch below turns
            // that into a log entry.
            Assert.isTrue(getComponent);
            boolean setObject = false;
            // The holder's result is read from a declared field named value by reflection, because
            // the holder class is known only by name at runtime.
            Field[] fields = holder.getClass().getDeclaredFields();
            int i2 = 0;
            while (i2 < fields.length) {
                if (fields[i2].getName().equals("value")) {
                    object.reinit((ICCT) fields[i2].get(holder));
                    setObject = true;
                    break;
                } else {
                    i2++;
                }
            }
            Assert.isTrue(setObject);
        } catch (Exception e) {
            logger.error(e.getClass().getName(), e);
        }
    }

    /**
     * Uses the session's cached stub for this factory name when one exists. Otherwise it asks the
     * session stub with getFactory, narrows the reply and caches the narrowed stub so that later
     * calls skip the server round trip.
     */
    private ObjectReference getFactoryStub(ICCTSession icctSession) throws Exception {
        TCSession session = getSession();
        String factoryStubClassName = getComponentManager().getFactoryManager().getICCTFactoryClassName(this.factoryName);
        ObjectReference stub = session.getCachedFactoryStub(this.factoryName);
        if (stub != null) {
            return narrow(session, stub, factoryStubClassName);
        }
        ObjectReferenceHolder orh = new ObjectReferenceHolder();
        icctSession.getFactory(this.factoryName, orh);
        stub = narrow(orh.value, factoryStubClassName);
        session.cacheFactoryStub(this.factoryName, stub);
        return stub;
    }

    /**
     * A null stub is returned unchanged, and so is a stub already of the configured class. A
     * generic ObjectReferenceImp is rebuilt as the configured class, constructed with the session,
     * and given the same object_id so both point at one server object. Any other object, or a
     * failed rebuild (which is logged), ends in ClassCastException.
     */
    private ObjectReference narrow(TCSession session, Object stub, String factoryStubClassName) {
        if (stub == null) {
            return (ObjectReference) stub;
        }
        if (stub.getClass().getName().equals(factoryStubClassName)) {
            return (ObjectReference) stub;
        }
        if (stub instanceof ObjectReferenceImp) {
            try {
                Class factoryStubClass = KernelPlugin.getDefault().getBundle().loadClass(factoryStubClassName);
                // The configured stub class must have a public constructor that takes an
                // InterfaceClientSession; the TCSession is passed as that argument.
                ObjectReference factoryStub = (ObjectReference) factoryStubClass.getConstructor(new Class[]{InterfaceClientSession.class}).newInstance(new Object[]{session});
                factoryStub.object_id(((ObjectReferenceImp) stub).object_id());
                return factoryStub;
            } catch (ClassCastException e) {
                throw e;
            } catch (Exception e2) {
                logger.error(e2.getClass().getName(), e2);
            }
        }
        throw new ClassCastException();
    }

    /**
     * Takes the session from the reference itself and asserts that it is this factory's session
     * before narrowing, so a reference from another session fails the assertion.
     */
    private ObjectReference narrow(Object stub, String factoryStubClassName) {
        if (stub == null) {
            return (ObjectReference) stub;
        }
        if (stub.getClass().getName().equals(factoryStubClassName)) {
            return (ObjectReference) stub;
        }
        if (stub instanceof ObjectReferenceImp) {
            TCSession session = (TCSession) ((ObjectReferenceImp) stub).client_session();
            Assert.isTrue(session == getSession());
            return narrow(session, stub, factoryStubClassName);
        }
        throw new ClassCastException();
    }

    @Override
    public TCComponentType newComponent(String componentUID, String typeUID) throws TCException {
        Object stub = null;
        try {
            // The component stub is cached under its UID right after lookup; any failure is logged
            // and wrapped in a TCException.
            stub = (ObjectReference) getComponentStub(this.factoryStub, componentUID);
            getSession().cacheComponentStub(componentUID, (ObjectReference) stub);
        } catch (Exception e) {
            logger.error(e.getClass().getName(), e);
            throw new TCException((Throwable) e);
        }
        String type_uid = typeUID;
        // The == test matches only the NULLUID constant object itself; when it matches or the
        // string is empty, the type UID is asked from the type service by the component UID.
        if (type_uid == TCComponent.NULLUID || type_uid.length() == 0) {
            type_uid = getSession().getTypeService().getObjectTypeUid(componentUID);
        }
        if (Debug.isOn("instancer")) {
            Debug.println("New component from uid " + componentUID + ", type uid " + type_uid);
        }
        // Instantiation failures below are logged and leave component null, which the check after
        // them reports as a TCException naming the class.
        Class c = getComponentClass(componentUID);
        TCComponentType component = null;
        try {
            component = (TCComponentType) c.newInstance();
        } catch (InstantiationException e2) {
            logger.error(e2.getClass().getName(), e2);
        } catch (IllegalAccessException e3) {
            logger.error(e3.getClass().getName(), e3);
        }
        if (component == null) {
            throw new TCException(this.componentFactoryManager.getRegistry().getString("invalidFactoryComponentEntry") + " " + c);
        }
        // The type is initialized with its stub, manager, UID and type UID before addComponent, so
        // the manager receives an initialized object.
        component.initialize((ObjectReference) stub, getComponentManager(), componentUID, type_uid);
        getComponentManager().addComponent(component);
        return component;
    }

    /**
     * Caches classes by component UID. On a miss the class comes from the factory manager by
     * factoryName alone, so every UID in this factory maps to the same class, and the assertion
     * fails when none is configured.
     */
    private Class getComponentClass(String componentUID) {
        Class componentClass = (Class) this.typeComponentClassList.get(componentUID);
        if (componentClass == null) {
            componentClass = getComponentManager().getFactoryManager().getComponentTypeClass(this.factoryName);
            Assert.isNotNull(componentClass, "Unable to get class name for factoryName=" + this.factoryName);
            this.typeComponentClassList.put(componentUID, componentClass);
        }
        return componentClass;
    }

    /**
     * Uses the same reflective getComponent call as reinitComponentType, but the holder class name
     * comes from getICCTHolderClassName, and errors are logged and then rethrown to newComponent.
     */
    private ObjectReference getComponentStub(ObjectReference factoryStub, String componentUID) throws Exception {
        TCSession session = getSession();
        String iccpComponentClassName = getComponentManager().getFactoryManager().getICCTClassName(this.factoryName);
        // A cached stub is narrowed to the component's ICCT class through the narrow that checks
        // the session.
        ObjectReference stub = (ObjectReference) session.getCachedComponentStub(componentUID);
        if (stub != null) {
            return narrow((Object) stub, iccpComponentClassName);
        }
        boolean getComponent = false;
        String holderName = getComponentManager().getFactoryManager().getICCTHolderClassName(this.factoryName);
        Class c = KernelPlugin.getDefault().getBundle().loadClass(holderName);
        Object holder = c.getConstructor(new Class[0]).newInstance(new Object[0]);
        try {
            Method[] methods = factoryStub.getClass().getMethods();
            Class holderClass = holder.getClass();
            int i = 0;
            while (i < methods.length) {
                if (methods[i].getName().equals("getComponent")) {
                    Class[] params = methods[i].getParameterTypes();
                    if (params.length == 2 && params[1] == holderClass) {
                        methods[i].invoke(factoryStub, componentUID.getBytes(session.getServerEncodingName()), holder);
                        getComponent = true;
                        break;
                    }
                }
                i++;
            }
            Assert.isTrue(getComponent);
            boolean setObject = false;
            Field[] fields = holder.getClass().getDeclaredFields();
            int i2 = 0;
            while (i2 < fields.length) {
                if (fields[i2].getName().equals("value")) {
                    stub = (ObjectReference) fields[i2].get(holder);
                    setObject = true;
                    break;
                } else {
                    i2++;
                }
            }
            Assert.isTrue(setObject);
        } catch (Exception e) {
            logger.error(e.getClass().getName(), e);
            throw e;
        }
        // The fetched stub is cached here, and newComponent caches it again under the same UID.
        session.cacheComponentStub(componentUID, stub);
        return stub;
    }
}
