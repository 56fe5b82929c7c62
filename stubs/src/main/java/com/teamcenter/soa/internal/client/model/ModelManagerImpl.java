// Stand-in for com.teamcenter.soa.internal.client.model.ModelManagerImpl, outside code: the client
// library's model of a connection: the objects it holds by UID, their loading from the wire data
// the server sends, and the events to the listeners of changed, deleted and child-changed objects.
package com.teamcenter.soa.internal.client.model;

import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.SessionHandler;
import com.teamcenter.soa.client.model.ClientDataModel;
import com.teamcenter.soa.client.model.ErrorStack;
import com.teamcenter.soa.client.model.ModelEventListener;
import com.teamcenter.soa.client.model.ModelManager;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ObjectFactory;
import com.teamcenter.soa.client.model.PartialErrors;
import com.teamcenter.soa.client.model.Preferences;
import com.teamcenter.soa.client.model.PropertyDescription;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

public class ModelManagerImpl implements ModelManager, ClientDataModel, PopulateModel
{
    private static final String USER_SESSION_TYPE = "UserSession";

    protected final Connection m_connection;

    /** The types the loaded objects are built with. */
    protected TypeCache m_typeCache;

    private final Map<String, ModelObject> objects = new HashMap<String, ModelObject>();
    private final List<ModelEventListener> listeners = new CopyOnWriteArrayList<ModelEventListener>();
    private final List<ChildChangeListener> childListeners = new CopyOnWriteArrayList<ChildChangeListener>();
    private final List<SessionHandler> sessionHandlers = new CopyOnWriteArrayList<SessionHandler>();
    private final ReentrantLock lock = new ReentrantLock();
    private EventFilter eventFilter = new EventFilter(null, null, null, null, null);
    private ModelObject userSession;

    public ModelManagerImpl(Connection connection)
    {
        m_connection = connection;
        m_typeCache = new TypeCache();
    }

    public TypeCache getTypeCache()
    {
        return m_typeCache;
    }

    // ClientDataModel

    public ModelObject getObject(String uid)
    {
        synchronized (objects)
        {
            return uid == null ? null : objects.get(uid);
        }
    }

    public boolean containsObject(String uid)
    {
        synchronized (objects)
        {
            return objects.containsKey(uid);
        }
    }

    public void addObject(ModelObject object)
    {
        synchronized (objects)
        {
            objects.put(object.getUid(), object);
        }
    }

    public void removeObject(String uid)
    {
        synchronized (objects)
        {
            objects.remove(uid);
        }
    }

    public void removeObjects(String[] uids)
    {
        synchronized (objects)
        {
            for (String uid : uids)
            {
                objects.remove(uid);
            }
        }
    }

    public void removeObjects(ModelObject[] toRemove)
    {
        synchronized (objects)
        {
            for (ModelObject o : toRemove)
            {
                objects.remove(o.getUid());
            }
        }
    }

    /**
     * Empties the data model; the user's session object stays.
     */
    public void removeAllObjects()
    {
        synchronized (objects)
        {
            objects.clear();
            if (userSession != null)
            {
                objects.put(userSession.getUid(), userSession);
            }
        }
    }

    /**
     * @return the objects held now (a copy: later changes of the model do not show in it)
     */
    public Enumeration<ModelObject> elements()
    {
        synchronized (objects)
        {
            return Collections.enumeration(new ArrayList<ModelObject>(objects.values()));
        }
    }

    // ModelManager

    public void addModelEventListener(ModelEventListener listener)
    {
        listeners.add(listener);
    }

    public void removeModelEventListener(ModelEventListener listener)
    {
        listeners.remove(listener);
    }

    public void addChildListener(ChildChangeListener listener)
    {
        childListeners.add(listener);
    }

    public void removeChildListener(ChildChangeListener listener)
    {
        childListeners.remove(listener);
    }

    public void addSharedSessionHandler(SessionHandler handler)
    {
        sessionHandlers.add(handler);
    }

    public List<SessionHandler> getSharedSessionHandlers()
    {
        return sessionHandlers;
    }

    public void setEventFilter(EventFilter filter)
    {
        eventFilter = filter == null ? new EventFilter(null, null, null, null, null) : filter;
    }

    public ModelObject getUserSessionObject()
    {
        return userSession;
    }

    /**
     * @return the type of the name: held, else loaded through the connection's meta model, else a
     *         type known only by its name
     */
    public Type findType(String typeName)
    {
        try
        {
            return m_typeCache.getType(typeName);
        }
        catch (NotLoadedException e)
        {
            Type t = m_connection.getClientMetaModel().getType(typeName, m_connection);
            if (t == null)
            {
                t = new TypeImpl(typeName, typeName);
            }
            if (!m_typeCache.containsType(typeName))
            {
                m_typeCache.addType(t);
            }
            return t;
        }
    }

    /**
     * Makes the types of the wire objects known to the type cache, loading those not held.
     */
    protected void loadTypes(List<com.teamcenter.schemas.soa._2006_03.base.ModelObject> wireObjects)
    {
        for (com.teamcenter.schemas.soa._2006_03.base.ModelObject mo : wireObjects)
        {
            if (mo != null && mo.getType() != null)
            {
                findType(mo.getType());
            }
        }
    }

    public ModelObject constructObject(Type type, String uid)
    {
        synchronized (objects)
        {
            ModelObject o = objects.get(uid);
            if (o == null)
            {
                o = ObjectFactory.getObjectFactory().constructModelObject(type, uid);
                objects.put(uid, o);
            }
            else if (type != null && o.getTypeObject() != type)
            {
                ObjectFactory.getObjectFactory().refineType(o, type);
            }
            // (the client's types list their parents' classes, not their own)
            if (type != null && (USER_SESSION_TYPE.equals(type.getName()) || type.isInstanceOf(USER_SESSION_TYPE)))
            {
                userSession = o;
            }
            return o;
        }
    }

    public ModelObject constructObject(String typeName, String uid)
    {
        return constructObject(findType(typeName), uid);
    }

    /**
     * A UID of the form a::b::c::TypeName names its type; any other unknown UID is built as a
     * business object until the server sends it with its type.
     */
    public ModelObject constructObject(String uid)
    {
        ModelObject o = getObject(uid);
        if (o != null)
        {
            return o;
        }
        String[] tokens = uid.split("::");
        return constructObject(findType(tokens.length == 4 ? tokens[3] : "BusinessObject"), uid);
    }

    // PopulateModel

    public void lockModel()
    {
        lock.lock();
    }

    /**
     * Releases the lock if this thread holds it.
     */
    public void unlockModel()
    {
        if (lock.isHeldByCurrentThread())
        {
            lock.unlock();
        }
    }

    public ModelObject loadObjectData(com.teamcenter.schemas.soa._2006_03.base.ModelObject wireObject)
    {
        if (wireObject == null || wireObject.getUid() == null || wireObject.getUid().isEmpty())
        {
            return null;
        }
        Type type = findType(wireObject.getType());
        ModelObject object = constructObject(type, wireObject.getUid());
        ObjectFactory factory = ObjectFactory.getObjectFactory();
        for (com.teamcenter.schemas.soa._2006_03.base.Property p : wireObject.getProperties())
        {
            PropertyDescription desc = type.getPropDesc(p.getName());
            if (desc != null)
            {
                factory.addProperty(object, desc, p, this);
            }
            else
            {
                List<String> values = new ArrayList<String>();
                for (com.teamcenter.schemas.soa._2006_03.base.PropertyValue v : p.getValues())
                {
                    values.add(v.getValue());
                }
                factory.addProperty(object, p.getName(), values);
            }
        }
        return object;
    }

    public ServiceData loadServiceData(com.teamcenter.schemas.soa._2006_03.base.ServiceData wire)
    {
        ObjectFactory factory = ObjectFactory.getObjectFactory();
        if (wire == null)
        {
            return factory.constructServiceData(this, new com.teamcenter.schemas.soa._2006_03.base.ServiceData(), new ErrorStack[0]);
        }
        for (com.teamcenter.schemas.soa._2006_03.base.ModelObject mo : wire.getDataObjects())
        {
            loadObjectData(mo);
        }
        List<com.teamcenter.schemas.soa._2006_03.base.ErrorStack> wireErrors = wire.getPartialErrors();
        ErrorStack[] errors = new ErrorStack[wireErrors.size()];
        for (int i = 0; i < errors.length; i++)
        {
            errors[i] = factory.constructPartialError(this, wireErrors.get(i));
        }
        ServiceData sd = factory.constructServiceData(this, wire, errors);
        fireLocalEvents(wire);
        return sd;
    }

    public PartialErrors loadPartialErrors(com.teamcenter.schemas.soa._2006_03.base.PartialErrors wire)
    {
        ObjectFactory factory = ObjectFactory.getObjectFactory();
        List<ErrorStack> errors = new ArrayList<ErrorStack>();
        if (wire != null)
        {
            for (com.teamcenter.schemas.soa._2006_03.base.ErrorStack e : wire.getErrors())
            {
                errors.add(factory.constructPartialError(this, e));
            }
        }
        return factory.constructPartialErrors(errors.toArray(new ErrorStack[errors.size()]));
    }

    /**
     * The client form of the partial errors of a service answer. The data objects of the answer are
     * loaded first where the model does not hold them yet, so that the objects the errors name
     * resolve.
     */
    public ErrorStack[] loadPartialErrors(List<com.teamcenter.schemas.soa._2006_03.base.ErrorStack> wireErrors,
            List<com.teamcenter.schemas.soa._2006_03.base.ModelObject> dataObjects)
    {
        if (dataObjects != null)
        {
            for (com.teamcenter.schemas.soa._2006_03.base.ModelObject mo : dataObjects)
            {
                if (!containsObject(mo.getUid()))
                    loadObjectData(mo);
            }
        }
        ObjectFactory factory = ObjectFactory.getObjectFactory();
        ErrorStack[] errors = new ErrorStack[wireErrors == null ? 0 : wireErrors.size()];
        for (int i = 0; i < errors.length; i++)
        {
            errors[i] = factory.constructPartialError(this, wireErrors.get(i));
        }
        return errors;
    }

    public Preferences loadPreferences(com.teamcenter.schemas.soa._2006_03.base.Preferences wirePreferences)
    {
        return ObjectFactory.getObjectFactory().constructPreferences(wirePreferences);
    }

    private List<ModelObject> held(List<com.teamcenter.schemas.soa._2006_03.base.RefId> refs)
    {
        List<ModelObject> list = new ArrayList<ModelObject>();
        for (com.teamcenter.schemas.soa._2006_03.base.RefId r : refs)
        {
            ModelObject o = getObject(r.getUid());
            if (o != null)
            {
                list.add(o);
            }
        }
        return list;
    }

    /**
     * Tells the listeners of the objects the request updated, deleted and changed the children of,
     * as the event filter lets them pass, and shares the changes with the other clients of the
     * session.
     */
    protected void fireLocalEvents(com.teamcenter.schemas.soa._2006_03.base.ServiceData wire)
    {
        List<ModelObject> updated = new ArrayList<ModelObject>();
        for (ModelObject o : held(wire.getUpdatedObjs()))
        {
            if (eventFilter.passesLocalChange(o))
            {
                updated.add(o);
            }
            if (o == userSession)
            {
                for (SessionHandler h : sessionHandlers)
                {
                    h.localSessionChange(o);
                }
            }
        }
        List<String> deleted = new ArrayList<String>();
        for (com.teamcenter.schemas.soa._2006_03.base.RefId r : wire.getDeletedObjs())
        {
            ModelObject o = getObject(r.getUid());
            if (o == null || eventFilter.passesLocalDelete(o))
            {
                deleted.add(r.getUid());
            }
            removeObject(r.getUid());
        }
        List<ModelObject> childChanged = new ArrayList<ModelObject>();
        for (ModelObject o : held(wire.getChildChangeObjs()))
        {
            if (eventFilter.passesChildChange(o))
            {
                childChanged.add(o);
            }
        }
        if (!updated.isEmpty())
        {
            ModelObject[] a = updated.toArray(new ModelObject[updated.size()]);
            for (ModelEventListener l : listeners)
            {
                l.localObjectChange(a);
            }
        }
        if (!deleted.isEmpty())
        {
            String[] a = deleted.toArray(new String[deleted.size()]);
            for (ModelEventListener l : listeners)
            {
                l.localObjectDelete(a);
            }
        }
        if (!childChanged.isEmpty())
        {
            ModelObject[] a = childChanged.toArray(new ModelObject[childChanged.size()]);
            for (ChildChangeListener l : childListeners)
            {
                l.childObjectChange(a);
            }
        }
        if (m_connection.getEventSharer() != null && (!updated.isEmpty() || !deleted.isEmpty()))
        {
            List<String> changedUids = new ArrayList<String>();
            for (ModelObject o : updated)
            {
                changedUids.add(o.getUid());
            }
            m_connection.getEventSharer().shareEvents(changedUids, deleted);
        }
    }

    /**
     * Tells the listeners of the changes another client of the shared session made.
     */
    public void fireSharedEvents(ModelObject[] changed, String[] deletedUids)
    {
        List<ModelObject> passed = new ArrayList<ModelObject>();
        for (ModelObject o : changed)
        {
            if (eventFilter.passesSharedChange(o))
            {
                passed.add(o);
            }
            if (o == userSession)
            {
                for (SessionHandler h : sessionHandlers)
                {
                    h.sharedSessionChange(o);
                }
            }
        }
        if (!passed.isEmpty())
        {
            ModelObject[] a = passed.toArray(new ModelObject[passed.size()]);
            for (ModelEventListener l : listeners)
            {
                l.sharedObjectChange(a);
            }
        }
        if (deletedUids.length > 0)
        {
            removeObjects(deletedUids);
            for (ModelEventListener l : listeners)
            {
                l.sharedObjectDelete(deletedUids);
            }
        }
    }
}
