package com.teamcenter.services.loose.core;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.client.model.PopulateModel;
import com.teamcenter.soa.internal.common.Monitor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * REST binding for SessionService. Each operation converts local structures to generated wire
 * types, calls invoke2, and converts the reply back under the model lock. The static
 * toWire/toLocal helpers perform those conversions field by field.
 */
public class SessionRestBindingStub extends com.teamcenter.services.loose.core.SessionService
{
    /**
     * One factory instance is shared by all calls and all helpers for the _2010_04 session schema.
     */
    static com.teamcenter.schemas.core._2010_04.session.ObjectFactory Session_201004Factory = new com.teamcenter.schemas.core._2010_04.session.ObjectFactory();

    /**
     * Pairs keys and values by position, which relies on keySet() and values() of one map
     * iterating in the same order, as the standard Map implementations do. Keys must be BigInteger
     * or the cast throws. Entries are appended, and wireMapList is not cleared first.
     */
    public static void toWireLHNTcObjectSectionComponentMap(Map localMap, List wireMapList)
    {
        Object[] keys = localMap.keySet().toArray();
        Object[] values = localMap.values().toArray();
        for(int i = 0; i < localMap.size(); i++)
        {
            com.teamcenter.schemas.core._2010_04.session.LHNTcObjectSectionComponentMap wireMap = Session_201004Factory.createLHNTcObjectSectionComponentMap();
            wireMap.setKey( (java.math.BigInteger) keys[i]);
            com.teamcenter.services.loose.core._2010_04.Session.LHNTcObjectSectionComponent localValue = (com.teamcenter.services.loose.core._2010_04.Session.LHNTcObjectSectionComponent) values[i];
            com.teamcenter.schemas.core._2010_04.session.LHNTcObjectSectionComponent wireValue = null;
            wireValue = com.teamcenter.services.loose.core.SessionRestBindingStub.toWire(localValue);
            wireMap.setValue( wireValue);
            wireMapList.add(wireMap);
        }
    }

    /**
     * Builds a HashMap from the wire entries. If a key repeats, the later entry wins. An empty
     * list gives an empty map.
     */
    public static Map toLocalLHNTcObjectSectionComponentMap(List wireMapList, PopulateModel popModel)
    {
        Map localMap = new HashMap();
        for(int i = 0; i < wireMapList.size(); i++)
        {
            com.teamcenter.schemas.core._2010_04.session.LHNTcObjectSectionComponentMap wireMap =
 (com.teamcenter.schemas.core._2010_04.session.LHNTcObjectSectionComponentMap) wireMapList.get(i);
            java.math.BigInteger localKey = null;
            localKey = wireMap.getKey();
            com.teamcenter.services.loose.core._2010_04.Session.LHNTcObjectSectionComponent localValue = null;
            localValue = com.teamcenter.services.loose.core.SessionRestBindingStub.toLocal(wireMap.getValue(), popModel);
            localMap.put(localKey, localValue);
        }
        return localMap;
    }

    /**
     * Every operation dereferences all three fields without a null check.
     */
    private Sender restSender;
    private PopulateModel modelManager;
    private Connection localConnection;
    /**
     * Sends each scoped preference name set in array order. An empty array sends an empty list.
     * Unlike getShortcuts, a ServiceException object in the response is not rethrown before the
     * cast.
     */
    @Override
    @Deprecated
    public com.teamcenter.services.loose.core._2010_04.Session.MultiPreferenceResponse2 getPreferences2( com.teamcenter.services.loose.core._2007_01.Session.ScopedPreferenceNames[] localPs)
    {
        try {
        // Each pushRequestId is matched by popRequestId in the finally block, so the request id
        // stack is unwound on both return and exception.
        restSender.pushRequestId();

            Object responseObj = null;
            // The outer timing mark spans the whole call. Nested marks time the localToWire and
            // wireToLocal phases separately.
            Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.getPreferences2");

            Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.getPreferences2.localToWire");
            com.teamcenter.schemas.core._2010_04.session.GetPreferences2Input Input2 = null;
            Input2 = Session_201004Factory.createGetPreferences2Input();
            java.util.List wordInput1 = Input2.getPreferenceNames();
            // A null localPs array throws NullPointerException before any request is sent.
            for(int i = 0; i < localPs.length; i++)
            {
                com.teamcenter.schemas.core._2007_01.session.ScopedPreferenceNames wirePs = null;
                wirePs = com.teamcenter.services.loose.core.SessionRestBindingStub.toWire(localPs[i]);
                wordInput1.add(wirePs);
            }

            Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.getPreferences2.localToWire");
            // Colon-separated schema packages handed to the sender for marshalling the request and
            // unmarshalling the response. Every generated type used by the request and response
            // must belong to one of them.
            String restInputPackages =
             "com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2006_03.base";
            String restOutputPackages =
             "com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2006_03.base";
            // The service name version matches the _2010_04 schema of the input type.
            responseObj = restSender.invoke2("Core-2010-04-Session", "getPreferences2", Input2, restInputPackages, restOutputPackages);
        // The model lock is taken only after invoke2 returns, so it is not held during the remote
        // wait. It covers response conversion and the cache purge, and the finally block releases
        // it.
        modelManager.lockModel();
            com.teamcenter.schemas.core._2010_04.session.MultiPreferenceResponse2 wireResp = (com.teamcenter.schemas.core._2010_04.session.MultiPreferenceResponse2) responseObj;
            Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.getPreferences2.wireToLocal");
            com.teamcenter.services.loose.core._2010_04.Session.MultiPreferenceResponse2 localResp = null;
            localResp = com.teamcenter.services.loose.core.SessionRestBindingStub.toLocal(wireResp,  modelManager);

            // Unless the connection option is exactly "true", the client data model is emptied on
            // every call. This runs after toLocal, so the returned response keeps the objects it
            // already resolved, but the model no longer caches them.
            if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
            {
                localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.getPreferences2.wireToLocal");
            Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.getPreferences2");
            return localResp;
        } finally {
        restSender.popRequestId();
            modelManager.unlockModel();
        }
    }

    /**
     * The shortcut input map is flattened into the request list by toWireLHNShortcutInputs. A
     * service-level failure surfaces as ServiceException.
     */
    @Override
    public com.teamcenter.services.loose.core._2010_04.Session.GetShortcutsResponse getShortcuts( Map localSis) throws ServiceException
    {
        try {
        restSender.pushRequestId();

            Object responseObj = null;
            Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.getShortcuts");

            Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.getShortcuts.localToWire");
            com.teamcenter.schemas.core._2010_04.session.GetShortcutsInput Input1 = null;
            Input1 = Session_201004Factory.createGetShortcutsInput();
            java.util.List paramInputList1 = Input1.getShortcutInputs();
            toWireLHNShortcutInputs(localSis, paramInputList1);

            Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.getShortcuts.localToWire");
            String restInputPackages =
             "com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2006_03.base";
            String restOutputPackages =
             "com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2006_03.base";
            responseObj = restSender.invoke2("Core-2010-04-Session", "getShortcuts", Input1, restInputPackages, restOutputPackages);
        modelManager.lockModel();
            // invoke2 can hand back a ServiceException as the response object instead of throwing
            // it. It is rethrown here, before the cast below, which would otherwise fail with a
            // ClassCastException. getPreferences2 has no such check.
            if (responseObj instanceof com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException)
            {
                throw (com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException) responseObj;
            }

            com.teamcenter.schemas.core._2010_04.session.GetShortcutsResponse wireResp = (com.teamcenter.schemas.core._2010_04.session.GetShortcutsResponse) responseObj;
            Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.getShortcuts.wireToLocal");
            com.teamcenter.services.loose.core._2010_04.Session.GetShortcutsResponse localResp = null;
            localResp = com.teamcenter.services.loose.core.SessionRestBindingStub.toLocal(wireResp,  modelManager);

            if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
            {
                localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.getShortcuts.wireToLocal");
            Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.getShortcuts");
            return localResp;
        } finally {
        restSender.popRequestId();
            modelManager.unlockModel();
        }
    }

    /**
     * Shared factory for the _2011_06 session schema types.
     */
    static com.teamcenter.schemas.core._2011_06.session.ObjectFactory Session_201106Factory = new com.teamcenter.schemas.core._2011_06.session.ObjectFactory();

    /**
     * The order of local.features is preserved in the wire list. A null features array throws
     * NullPointerException, and an empty one sends no features.
     */
    public static com.teamcenter.schemas.core._2011_06.session.ClientCacheInfo toWire(com.teamcenter.services.loose.core._2011_06.Session.ClientCacheInfo local)
    {
        com.teamcenter.schemas.core._2011_06.session.ClientCacheInfo wire = null;
        wire = Session_201106Factory.createClientCacheInfo();
        // Convert feature members
        java.util.List wordfeatures = wire.getFeatures();
        for(int i = 0; i < local.features.length; i++)
        {
            com.teamcenter.schemas.core._2011_06.session.Feature fea = null;
            fea = com.teamcenter.services.loose.core.SessionRestBindingStub.toWire(local.features[i]);
            wordfeatures.add(fea);
        }
        return wire;
    }

    /**
     * Builds the features array to the same size and order as the wire list. Partial errors are
     * loaded through popModel, which the caller holds locked.
     */
    public static com.teamcenter.services.loose.core._2011_06.Session.ClientCacheInfo toLocal(com.teamcenter.schemas.core._2011_06.session.ClientCacheInfo wire, PopulateModel popModel)
    {
        com.teamcenter.services.loose.core._2011_06.Session.ClientCacheInfo local = new com.teamcenter.services.loose.core._2011_06.Session.ClientCacheInfo();
        // Convert feature members
        java.util.List wordfea = wire.getFeatures();
        // The array is sized from the wire list, so an empty reply yields a zero-length array, not
        // null.
        local.features = new com.teamcenter.services.loose.core._2011_06.Session.Feature[wordfea.size()];
        for(int i = 0; i < wordfea.size(); i++)
        {
            local.features[i] = com.teamcenter.services.loose.core.SessionRestBindingStub.toLocal(
             (com.teamcenter.schemas.core._2011_06.session.Feature) wordfea.get(i),  popModel);
        }

        local.partialErrors = popModel.loadPartialErrors(wire.getPartialErrors());
        return local;
    }

    /**
     * Copies every credential field unchanged, including the password, as given.
     */
    public static com.teamcenter.schemas.core._2011_06.session.Credentials toWire(com.teamcenter.services.loose.core._2011_06.Session.Credentials local)
    {
        com.teamcenter.schemas.core._2011_06.session.Credentials wire = null;
        wire = Session_201106Factory.createCredentials();
        wire.setUser(local.user);
        wire.setPassword(local.password);
        wire.setGroup(local.group);
        wire.setRole(local.role);
        wire.setLocale(local.locale);
        wire.setDescrimator(local.descrimator);
        return wire;
    }

    public static com.teamcenter.services.loose.core._2011_06.Session.Credentials toLocal(com.teamcenter.schemas.core._2011_06.session.Credentials wire, PopulateModel popModel)
    {
        com.teamcenter.services.loose.core._2011_06.Session.Credentials local = new com.teamcenter.services.loose.core._2011_06.Session.Credentials();
        local.user = wire.getUser();
        local.password = wire.getPassword();
        local.group = wire.getGroup();
        local.role = wire.getRole();
        local.locale = wire.getLocale();
        local.descrimator = wire.getDescrimator();
        return local;
    }

    public static com.teamcenter.schemas.core._2011_06.session.Feature toWire(com.teamcenter.services.loose.core._2011_06.Session.Feature local)
    {
        com.teamcenter.schemas.core._2011_06.session.Feature wire = null;
        wire = Session_201106Factory.createFeature();
        wire.setName(local.name);
        // Convert CacheTickets
        com.teamcenter.services.loose.core.SessionRestBindingStub.toWireCacheTickets(local.cacheTickets, wire.getCacheTickets());
        return wire;
    }

    /**
     * Cache tickets arrive as a list of key/value entries and are rebuilt into a String-to-String
     * map.
     */
    public static com.teamcenter.services.loose.core._2011_06.Session.Feature toLocal(com.teamcenter.schemas.core._2011_06.session.Feature wire, PopulateModel popModel)
    {
        com.teamcenter.services.loose.core._2011_06.Session.Feature local = new com.teamcenter.services.loose.core._2011_06.Session.Feature();
        local.name = wire.getName();
        // Convert CacheTickets
        local.cacheTickets = com.teamcenter.services.loose.core.SessionRestBindingStub.toLocalCacheTickets(wire.getCacheTickets(), popModel);
        return local;
    }

    public static com.teamcenter.schemas.core._2011_06.session.LoginResponse toWire(com.teamcenter.services.loose.core._2011_06.Session.LoginResponse local)
    {
        com.teamcenter.schemas.core._2011_06.session.LoginResponse wire = null;
        wire = Session_201106Factory.createLoginResponse();
        // Convert ServerInfo
        com.teamcenter.services.loose.core.SessionRestBindingStub.toWireServerInfo(local.serverInfo, wire.getServerInfo());
        return wire;
    }

    /**
     * Server info is rebuilt from wire entries into a String map. Partial errors go through
     * popModel.
     */
    public static com.teamcenter.services.loose.core._2011_06.Session.LoginResponse toLocal(com.teamcenter.schemas.core._2011_06.session.LoginResponse wire, PopulateModel popModel)
    {
        com.teamcenter.services.loose.core._2011_06.Session.LoginResponse local = new com.teamcenter.services.loose.core._2011_06.Session.LoginResponse();
        // Convert ServerInfo
        local.serverInfo = com.teamcenter.services.loose.core.SessionRestBindingStub.toLocalServerInfo(wire.getServerInfo(), popModel);
        local.partialErrors = popModel.loadPartialErrors(wire.getPartialErrors());
        return local;
    }

    /**
     * Keys and values are sent as their toString() forms, so a null key or value throws
     * NullPointerException. Positional pairing relies on keySet() and values() iterating in the
     * same order.
     */
    public static void toWireCacheTickets(Map localMap, List wireMapList)
    {
        Object[] keys = localMap.keySet().toArray();
        Object[] values = localMap.values().toArray();
        for(int i = 0; i < localMap.size(); i++)
        {
            com.teamcenter.schemas.core._2011_06.session.CacheTickets wireMap = Session_201106Factory.createCacheTickets();
            wireMap.setKey((keys[i].toString()).toString());
            wireMap.setValue((values[i].toString()).toString());

            wireMapList.add(wireMap);
        }
    }

    /**
     * Keys and values come back as the strings sent on the wire, so a map passed to
     * toWireCacheTickets with non-string types does not round-trip. For example, Integer key 7
     * returns as the String "7".
     */
    public static Map toLocalCacheTickets(List wireMapList, PopulateModel popModel)
    {
        Map localMap = new HashMap();
        for(int i = 0; i < wireMapList.size(); i++)
        {
            com.teamcenter.schemas.core._2011_06.session.CacheTickets wireMap =
 (com.teamcenter.schemas.core._2011_06.session.CacheTickets) wireMapList.get(i);
            localMap.put(wireMap.getKey(), wireMap.getValue());
        }
        return localMap;
    }

    /**
     * Same string conversion as toWireCacheTickets. A null key or value throws
     * NullPointerException, and entries are appended to wireMapList.
     */
    public static void toWireServerInfo(Map localMap, List wireMapList)
    {
        Object[] keys = localMap.keySet().toArray();
        Object[] values = localMap.values().toArray();
        for(int i = 0; i < localMap.size(); i++)
        {
            com.teamcenter.schemas.core._2011_06.session.ServerInfo wireMap = Session_201106Factory.createServerInfo();
            wireMap.setKey((keys[i].toString()).toString());
            wireMap.setValue((values[i].toString()).toString());

            wireMapList.add(wireMap);
        }
    }

    /**
     * Returns String keys and values. For a repeated key, the last entry wins.
     */
    public static Map toLocalServerInfo(List wireMapList, PopulateModel popModel)
    {
        Map localMap = new HashMap();
        for(int i = 0; i < wireMapList.size(); i++)
        {
            com.teamcenter.schemas.core._2011_06.session.ServerInfo wireMap =
 (com.teamcenter.schemas.core._2011_06.session.ServerInfo) wireMapList.get(i);
            localMap.put(wireMap.getKey(), wireMap.getValue());
        }
        return localMap;
    }

    /**
     * Feature names are sent in array order. The response is a ClientCacheInfo that is converted
     * back, including its partial errors.
     */
    @Override
    public com.teamcenter.services.loose.core._2011_06.Session.ClientCacheInfo getClientCacheData( String[] localFeatureNames)
    {
        try {
        restSender.pushRequestId();

            Object responseObj = null;
            Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.getClientCacheData");

            Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.getClientCacheData.localToWire");
            // Convert featureNames
            com.teamcenter.schemas.core._2011_06.session.GetClientCacheDataInput wireInput = null;
            wireInput = Session_201106Factory.createGetClientCacheDataInput();
            java.util.List wordfea = wireInput.getFeatures();
            // Each name goes through toString(), so a null element throws NullPointerException
            // before the request is sent.
            for(int i = 0; i < localFeatureNames.length; i++)
            {
                java.lang.String wireFeatureNames = null;
                wireFeatureNames = ((localFeatureNames[i].toString()).toString());
                wordfea.add(wireFeatureNames);
            }

            Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.getClientCacheData.localToWire");
            // Unlike the 2010_04 operations, these lists add the _2011_06 metamodel schema
            // package, where the TypeSchema response type lives. Packages are separated by ':'.
            String restInputPackages =
             "com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2011_06.metamodel:com.teamcenter.schemas.soa._2006_03.base";
            String restOutputPackages =
             "com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2011_06.metamodel:com.teamcenter.schemas.soa._2006_03.base";
            responseObj = restSender.invoke2("Core-2011-06-Session", "getClientCacheData", wireInput, restInputPackages, restOutputPackages);
        modelManager.lockModel();
            // process the response object here
            com.teamcenter.schemas.core._2011_06.session.ClientCacheInfo tmpValue = (com.teamcenter.schemas.core._2011_06.session.ClientCacheInfo) responseObj;
            Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.getClientCacheData.wireToLocal");
            com.teamcenter.services.loose.core._2011_06.Session.ClientCacheInfo localResp = null;
            localResp = com.teamcenter.services.loose.core.SessionRestBindingStub.toLocal(tmpValue,  modelManager);

            if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
            {
                localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.getClientCacheData.wireToLocal");
            Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.getClientCacheData");
            return localResp;
        } finally {
        restSender.popRequestId();
            modelManager.unlockModel();
        }
    }

    /**
     * Type names are sent in array order. The response needs no local conversion.
     */
    @Override
    public com.teamcenter.schemas.soa._2011_06.metamodel.TypeSchema getTypeDescriptions( String[] localTypeNames)
    {
        try {
        restSender.pushRequestId();

            Object responseObj = null;
            Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.getTypeDescriptions");

            Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.getTypeDescriptions.localToWire");
            // Convert typeNames
            com.teamcenter.schemas.core._2011_06.session.GetTypeDescriptionsInput wireInput = null;
            wireInput = Session_201106Factory.createGetTypeDescriptionsInput();
            java.util.List wordty = wireInput.getTypeNames();
            // A null element in localTypeNames throws NullPointerException here, before invoke2
            // runs.
            for(int i = 0; i < localTypeNames.length; i++)
            {
                java.lang.String wireTypeNames = null;
                wireTypeNames = ((localTypeNames[i].toString()).toString());
                wordty.add(wireTypeNames);
            }

            Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.getTypeDescriptions.localToWire");
            String restInputPackages =
             "com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2011_06.metamodel:com.teamcenter.schemas.soa._2006_03.base";
            String restOutputPackages =
             "com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2011_06.metamodel:com.teamcenter.schemas.soa._2006_03.base";
            responseObj = restSender.invoke2("Core-2011-06-Session", "getTypeDescriptions", wireInput, restInputPackages, restOutputPackages);
        modelManager.lockModel();
            // convert the response object
            Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.getTypeDescriptions.wireToLocal");
            // TypeSchema is both the wire type and the public return type, so the response is
            // returned as is, without a toLocal conversion step.
            com.teamcenter.schemas.soa._2011_06.metamodel.TypeSchema localResp = (com.teamcenter.schemas.soa._2011_06.metamodel.TypeSchema) responseObj;

            if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
            {
                localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.getTypeDescriptions.wireToLocal");
            Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.getTypeDescriptions");
            return localResp;
        } finally {
        restSender.popRequestId();
            modelManager.unlockModel();
        }
    }

}
