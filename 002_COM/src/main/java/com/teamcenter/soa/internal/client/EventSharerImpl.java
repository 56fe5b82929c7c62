package com.teamcenter.soa.internal.client;

import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.internal.client.model.ModelManagerImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Shares the changes of one client with the other clients of the same session (same user and
 * discriminator) in this program: what one client's requests changed or deleted, the others learn
 * of when they process the shared events, as shared object changes and deletions.
 */
public class EventSharerImpl
{
    /** The registered sharers by user and discriminator. */
    private static final Map<String, List<EventSharerImpl>> sessions = new HashMap<String, List<EventSharerImpl>>();

    private final Connection connection;
    private String sessionKey;
    private String clientId;
    private final Set<String> changed = new LinkedHashSet<String>();
    private final Set<String> deleted = new LinkedHashSet<String>();

    public EventSharerImpl(Connection connection)
    {
        this.connection = connection;
    }

    /**
     * Joins the shared session of the user and discriminator.
     */
    public void registerWithTcMEM(String userId, String discriminator, String clientId, String serverId)
    {
        unregisterTcMEM();
        synchronized (sessions)
        {
            this.sessionKey = userId + "/" + discriminator;
            this.clientId = clientId;
            List<EventSharerImpl> list = sessions.get(sessionKey);
            if (list == null)
            {
                list = new ArrayList<EventSharerImpl>();
                sessions.put(sessionKey, list);
            }
            list.add(this);
        }
    }

    /**
     * Leaves the shared session; does nothing when not registered.
     */
    public void unregisterTcMEM()
    {
        synchronized (sessions)
        {
            if (sessionKey == null)
            {
                return;
            }
            List<EventSharerImpl> list = sessions.get(sessionKey);
            if (list != null)
            {
                list.remove(this);
                if (list.isEmpty())
                {
                    sessions.remove(sessionKey);
                }
            }
            sessionKey = null;
        }
    }

    public String getClientId()
    {
        return clientId;
    }

    /**
     * Tells the other clients of the session of objects this client's request changed or deleted.
     */
    public void shareEvents(List<String> changedUids, List<String> deletedUids)
    {
        synchronized (sessions)
        {
            if (sessionKey == null)
            {
                return;
            }
            for (EventSharerImpl other : sessions.get(sessionKey))
            {
                if (other != this)
                {
                    other.changed.addAll(changedUids);
                    other.deleted.addAll(deletedUids);
                }
            }
        }
    }

    /**
     * Hands the changes the other clients shared since the last call to this client's model: held
     * objects that changed, and objects that were deleted.
     */
    public void processSharedEvents()
    {
        List<String> changedUids;
        List<String> deletedUids;
        synchronized (sessions)
        {
            changedUids = new ArrayList<String>(changed);
            deletedUids = new ArrayList<String>(deleted);
            changed.clear();
            deleted.clear();
        }
        ModelManagerImpl mm = (ModelManagerImpl) connection.getModelManager();
        List<ModelObject> objects = new ArrayList<ModelObject>();
        for (String uid : changedUids)
        {
            ModelObject o = mm.getObject(uid);
            if (o != null)
            {
                objects.add(o);
            }
        }
        mm.fireSharedEvents(objects.toArray(new ModelObject[objects.size()]), deletedUids.toArray(new String[deletedUids.size()]));
    }
}
