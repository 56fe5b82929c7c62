package com.teamcenter.services.loose.core;
import com.teamcenter.schemas.core._2007_06.session.RefreshPOMCachePerRequestInput;
import com.teamcenter.schemas.core._2007_12.session.SetAndEvaluateIdDisplayRuleInput;
import com.teamcenter.schemas.core._2007_12.session.SetUserSessionStateInput;
import com.teamcenter.schemas.core._2008_03.session.ConnectInput;
import com.teamcenter.schemas.soa._2006_03.base.ObjectFactory;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.client.model.PopulateModel;
import com.teamcenter.soa.internal.common.Monitor;
import java.util.List;

/**
 * REST binding for the Session service. Every operation follows the same order: push a request id,
 * build the wire input, invoke2, lock the model, convert the response, optionally clear cached
 * model objects, and finally pop the id and unlock.
 */
public class SessionRestBindingStub extends SessionService {
    private Sender restSender;
    private PopulateModel modelManager;
    private Connection localConnection;

    /**
     * The factories are static and shared by every stub instance. Each call creates fresh wire
     * objects from them.
     */
    static ObjectFactory base_Factory  = new ObjectFactory();
    static com.teamcenter.schemas.core._2007_06.session.ObjectFactory Session_200706Factory  = new com.teamcenter.schemas.core._2007_06.session.ObjectFactory();
    static com.teamcenter.schemas.core._2007_12.session.ObjectFactory Session_200712Factory  = new com.teamcenter.schemas.core._2007_12.session.ObjectFactory();
    static com.teamcenter.schemas.core._2008_03.session.ObjectFactory Session_200803Factory  = new com.teamcenter.schemas.core._2008_03.session.ObjectFactory();

    public boolean refreshPOMCachePerRequest(boolean refresh)
{
     try
     {
        // The request id is pushed before any other work, and the finally block pops it.
        restSender.pushRequestId();
        // Monitor marks nest: the outer mark spans the whole call, and localToWire and wireToLocal
        // time the two conversion phases. When an exception is thrown, the remaining end marks are
        // skipped.
        Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.refreshPOMCachePerRequest");
        Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.refreshPOMCachePerRequest.localToWire");
        Object inputObj = null;
        RefreshPOMCachePerRequestInput client_refreshPOMCachePerRequest_cparam0 = Session_200706Factory.createRefreshPOMCachePerRequestInput();
        client_refreshPOMCachePerRequest_cparam0.setRefresh(refresh);
        inputObj = client_refreshPOMCachePerRequest_cparam0;
        Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.refreshPOMCachePerRequest.localToWire");
        // The service name carries the same version as the 2007_06 input type built above. The two
        // colon-separated lists name the core session schema packages from 2006_03 through 2015_10
        // plus soa base 2006_03, and they are identical here.
        Object response = restSender.invoke2("Core-2007-06-Session", "refreshPOMCachePerRequest", inputObj,
            "com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2006_03.base",
            "com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2006_03.base");
        // The model lock is taken only after invoke2 returns. The network round trip therefore
        // runs unlocked, and only the conversion of the response into local objects is serialized.
        modelManager.lockModel();
        // Extract the results from the response
        Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.refreshPOMCachePerRequest.wireToLocal");
        // The cast expects the 2007_06 output type. Any other response type throws
        // ClassCastException, which still passes through the finally block.
        com.teamcenter.schemas.core._2007_06.session.RefreshPOMCachePerRequestOutput client_refreshPOMCachePerRequest_out_param_0 = (com.teamcenter.schemas.core._2007_06.session.RefreshPOMCachePerRequestOutput)response;
        // The server's out flag is returned unchanged.
        boolean Value = client_refreshPOMCachePerRequest_out_param_0.isOut();
        // Any option value other than exactly "true" empties the client data model after each
        // call. The clear comes after the response has already been converted into the returned
        // value.
        if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
            localConnection.getClientDataModel().removeAllObjects();
        Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.refreshPOMCachePerRequest.wireToLocal");
        Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.refreshPOMCachePerRequest");
        return Value;
     }
     finally
     {
        // This runs on every exit, including an exception from invoke2 or from the cast below. The
        // request id pushed at the start is popped and the model is unlocked either way.
        restSender.popRequestId();
        modelManager.unlockModel();
     }
}
    /**
     * Copies name and value unchanged into a new wire object.
     */
    public static com.teamcenter.schemas.core._2007_12.session.StateNameValue toWire(com.teamcenter.services.loose.core._2007_12.Session.StateNameValue src)
{
     Object returnObj = null;
	 com.teamcenter.schemas.core._2007_12.session.StateNameValue dest = Session_200712Factory.createStateNameValue();
	 dest.setName(src.name);
	 dest.setValue(src.value);
	 return dest;
}

    /**
     * Copies name and value unchanged into a new local object.
     */
    public static com.teamcenter.services.loose.core._2007_12.Session.StateNameValue toLocal(com.teamcenter.schemas.core._2007_12.session.StateNameValue src, PopulateModel modelManager)
{
     com.teamcenter.services.loose.core._2007_12.Session.StateNameValue dest = new com.teamcenter.services.loose.core._2007_12.Session.StateNameValue();
	 dest.name = src.getName();
	 dest.value = src.getValue();
	 return dest;
}
    public ServiceData setUserSessionState(com.teamcenter.services.loose.core._2007_12.Session.StateNameValue pairs[])
{
     try
     {
        restSender.pushRequestId();
        Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.setUserSessionState");
        Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.setUserSessionState.localToWire");
        Object inputObj = null;
        SetUserSessionStateInput setUserSessionState_cparam0 = Session_200712Factory.createSetUserSessionStateInput();
        {
            List vector = setUserSessionState_cparam0.getPairs();
            // A null pairs array throws NullPointerException here, before any request is sent. An
            // empty array sends an empty list, and pairs keep their order.
            for(int i = 0; i < pairs.length; i++)
            {
               vector.add( toWire(pairs[i]) );
            }
        }
        inputObj = setUserSessionState_cparam0;
        Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.setUserSessionState.localToWire");
        Object response = restSender.invoke2("Core-2007-12-Session", "setUserSessionState", inputObj,
            "com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2006_03.base",
            "com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2006_03.base");
        modelManager.lockModel();
        // Extract the results from the response
        Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.setUserSessionState.wireToLocal");
        com.teamcenter.schemas.soa._2006_03.base.ServiceData client_setUserSessionState_out_param_0 = (com.teamcenter.schemas.soa._2006_03.base.ServiceData)response;
        // The wire ServiceData becomes client model objects here, under the model lock.
        ServiceData ClientResult = modelManager.loadServiceData(client_setUserSessionState_out_param_0);
        // loadServiceData has already run, so the returned ServiceData is built before the client
        // data model is emptied.
        if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
            localConnection.getClientDataModel().removeAllObjects();
        Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.setUserSessionState.wireToLocal");
        Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.setUserSessionState");
        return ClientResult;
     }
     finally
     {
        restSender.popRequestId();
        modelManager.unlockModel();
     }
}
    public ServiceData setAndEvaluateIdDisplayRule(ModelObject identifiableObjects[], ModelObject displayRule, boolean setRuleAsCurrentInDB)
{
     try
     {
        restSender.pushRequestId();
        Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.setAndEvaluateIdDisplayRule");
        Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.setAndEvaluateIdDisplayRule.localToWire");
        Object inputObj = null;
        SetAndEvaluateIdDisplayRuleInput setAndEvaluateIdDisplayRule_cparam0 = Session_200712Factory.createSetAndEvaluateIdDisplayRuleInput();
        {
            List vector = setAndEvaluateIdDisplayRule_cparam0.getIdentifiableObjects();
            // A null identifiableObjects array throws NullPointerException here, before any
            // request is sent. An empty array sends an empty list.
            for(int i = 0; i < identifiableObjects.length; i++)
            {
               com.teamcenter.schemas.soa._2006_03.base.ModelObject dest = null;
                   dest = base_Factory.createModelObject();
                   // A null entry is still sent, carrying a fixed placeholder uid, so the wire
                   // list keeps one element per input element in the same order.
                   if (identifiableObjects[i] == null)
                      dest.setUid("AAAAAAAAAAAAAA");
                   else
                      dest.setUid( identifiableObjects[i].getUid() );
                   vector.add( dest);
            }
        }
        {
           com.teamcenter.schemas.soa._2006_03.base.ModelObject dest = null;
           dest = base_Factory.createModelObject();
           // A null display rule is sent as the same placeholder uid rather than being left out.
           if (displayRule == null)
              dest.setUid("AAAAAAAAAAAAAA");
           else
              dest.setUid( displayRule.getUid() );
           setAndEvaluateIdDisplayRule_cparam0.setDisplayRule(dest);
        }
        // The flag is passed through unchanged. Whether the rule becomes current in the database
        // is decided by the server.
        setAndEvaluateIdDisplayRule_cparam0.setSetRuleAsCurrentInDB(setRuleAsCurrentInDB);
        inputObj = setAndEvaluateIdDisplayRule_cparam0;
        Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.setAndEvaluateIdDisplayRule.localToWire");
        Object response = restSender.invoke2("Core-2007-12-Session", "setAndEvaluateIdDisplayRule", inputObj,
            "com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2006_03.base",
            "com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2006_03.base");
        modelManager.lockModel();
        // Extract the results from the response
        Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.setAndEvaluateIdDisplayRule.wireToLocal");
        com.teamcenter.schemas.soa._2006_03.base.ServiceData client_setAndEvaluateIdDisplayRule_out_param_0 = (com.teamcenter.schemas.soa._2006_03.base.ServiceData)response;
        // The wire ServiceData becomes client model objects here, under the model lock.
        ServiceData ClientResult = modelManager.loadServiceData(client_setAndEvaluateIdDisplayRule_out_param_0);
        if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
            localConnection.getClientDataModel().removeAllObjects();
        Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.setAndEvaluateIdDisplayRule.wireToLocal");
        Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.setAndEvaluateIdDisplayRule");
        return ClientResult;
     }
     finally
     {
        restSender.popRequestId();
        modelManager.unlockModel();
     }
}
    public static com.teamcenter.services.loose.core._2008_03.Session.ConnectResponse toLocal(com.teamcenter.schemas.core._2008_03.session.ConnectResponse src, PopulateModel modelManager)
{
     com.teamcenter.services.loose.core._2008_03.Session.ConnectResponse dest = new com.teamcenter.services.loose.core._2008_03.Session.ConnectResponse();
	 // The service data goes through loadServiceData, so the objects it names are loaded into the
	 // client data model.
	 dest.serviceData = modelManager.loadServiceData(src.getServiceData());
	 // intValue() converts the wire number to int. A missing outputVal throws
	 // NullPointerException.
	 dest.outputVal = src.getOutputVal().intValue();
	 return dest;
}
    /**
     * Copies the five container fields unchanged, parentId included, so the hierarchy is carried
     * by ids.
     */
    public static com.teamcenter.schemas.core._2008_03.session.FavoritesContainer toWire(com.teamcenter.services.loose.core._2008_03.Session.FavoritesContainer src)
{
     Object returnObj = null;
	 com.teamcenter.schemas.core._2008_03.session.FavoritesContainer dest = Session_200803Factory.createFavoritesContainer();
	 dest.setClientId(src.clientId);
	 dest.setId(src.id);
	 dest.setType(src.type);
	 dest.setDisplayName(src.displayName);
	 dest.setParentId(src.parentId);
	 return dest;
}

    public static com.teamcenter.services.loose.core._2008_03.Session.FavoritesContainer toLocal(com.teamcenter.schemas.core._2008_03.session.FavoritesContainer src, PopulateModel modelManager)
{
     com.teamcenter.services.loose.core._2008_03.Session.FavoritesContainer dest = new com.teamcenter.services.loose.core._2008_03.Session.FavoritesContainer();
	 dest.clientId = src.getClientId();
	 dest.id = src.getId();
	 dest.type = src.getType();
	 dest.displayName = src.getDisplayName();
	 dest.parentId = src.getParentId();
	 return dest;
}
    /**
     * Converts containers first, then objects, keeping the order of each array.
     */
    public static com.teamcenter.schemas.core._2008_03.session.FavoritesList toWire(com.teamcenter.services.loose.core._2008_03.Session.FavoritesList src)
{
     Object returnObj = null;
	 com.teamcenter.schemas.core._2008_03.session.FavoritesList dest = Session_200803Factory.createFavoritesList();
	 List vector1 = dest.getContainers();
	 // Both containers and objects must be non-null arrays. Their entries are converted in order
	 // into the wire lists.
	 for(int i=0; i<src.containers.length; i++)
	 {
	    vector1.add( toWire(src.containers[i]) );
	 }
	 List vector2 = dest.getObjects();
	 for(int i=0; i<src.objects.length; i++)
	 {
	    vector2.add( toWire(src.objects[i]) );
	 }
	 return dest;
}

    /**
     * Builds a local list from the wire list, converting containers and objects element by
     * element.
     */
    public static com.teamcenter.services.loose.core._2008_03.Session.FavoritesList toLocal(com.teamcenter.schemas.core._2008_03.session.FavoritesList src, PopulateModel modelManager)
{
     com.teamcenter.services.loose.core._2008_03.Session.FavoritesList dest = new com.teamcenter.services.loose.core._2008_03.Session.FavoritesList();
	 List vector1 = src.getContainers();
	 // The arrays are sized from the wire lists, so an empty list yields a zero-length array,
	 // never null.
	 dest.containers = new com.teamcenter.services.loose.core._2008_03.Session.FavoritesContainer[vector1.size()];
	 for(int i=0; i < vector1.size(); i++)
	 {
	    dest.containers[i] = toLocal((com.teamcenter.schemas.core._2008_03.session.FavoritesContainer)vector1.get(i), modelManager);
	 }
	 List vector2 = src.getObjects();
	 dest.objects = new com.teamcenter.services.loose.core._2008_03.Session.FavoritesObject[vector2.size()];
	 for(int i=0; i < vector2.size(); i++)
	 {
	    dest.objects[i] = toLocal((com.teamcenter.schemas.core._2008_03.session.FavoritesObject)vector2.get(i), modelManager);
	 }
	 return dest;
}
    public static com.teamcenter.schemas.core._2008_03.session.FavoritesInfo toWire(com.teamcenter.services.loose.core._2008_03.Session.FavoritesInfo src)
{
     Object returnObj = null;
	 com.teamcenter.schemas.core._2008_03.session.FavoritesInfo dest = Session_200803Factory.createFavoritesInfo();
	 // Both the current and the new favorites use the FavoritesList overload, which reads their
	 // containers and objects arrays directly.
	 dest.setCurFavorites(toWire(src.curFavorites));
	 dest.setNewFavorites(toWire(src.newFavorites));
	 return dest;
}

    public static com.teamcenter.services.loose.core._2008_03.Session.FavoritesInfo toLocal(com.teamcenter.schemas.core._2008_03.session.FavoritesInfo src, PopulateModel modelManager)
{
     com.teamcenter.services.loose.core._2008_03.Session.FavoritesInfo dest = new com.teamcenter.services.loose.core._2008_03.Session.FavoritesInfo();
	 dest.curFavorites = toLocal(src.getCurFavorites(), modelManager);
	 dest.newFavorites = toLocal(src.getNewFavorites(), modelManager);
	 return dest;
}
    /**
     * Builds a wire favorite whose objectTag carries only the referenced object's uid.
     */
    public static com.teamcenter.schemas.core._2008_03.session.FavoritesObject toWire(com.teamcenter.services.loose.core._2008_03.Session.FavoritesObject src)
{
     Object returnObj = null;
	 com.teamcenter.schemas.core._2008_03.session.FavoritesObject dest = Session_200803Factory.createFavoritesObject();
	 dest.setClientId(src.clientId);
	 {
	    com.teamcenter.schemas.soa._2006_03.base.ModelObject _dest = null;
	    _dest = base_Factory.createModelObject();
	    // A null objectTag is sent as the same placeholder uid, so the wire object always carries
	    // an objectTag.
	    if (src.objectTag == null)
	       _dest.setUid("AAAAAAAAAAAAAA");
	    else
	       _dest.setUid( src.objectTag.getUid() );
	    dest.setObjectTag(_dest );
	 }
	 dest.setDisplayName(src.displayName);
	 dest.setParentId(src.parentId);
	 return dest;
}

    public static com.teamcenter.services.loose.core._2008_03.Session.FavoritesObject toLocal(com.teamcenter.schemas.core._2008_03.session.FavoritesObject src, PopulateModel modelManager)
{
     com.teamcenter.services.loose.core._2008_03.Session.FavoritesObject dest = new com.teamcenter.services.loose.core._2008_03.Session.FavoritesObject();
	 dest.clientId = src.getClientId();
	 // objectTag is resolved through the model manager into a client model object instead of being
	 // kept as a raw wire reference.
	 dest.objectTag = modelManager.loadObjectData(src.getObjectTag() );
	 dest.displayName = src.getDisplayName();
	 dest.parentId = src.getParentId();
	 return dest;
}
    /**
     * Loads the service data before converting the favorites output.
     */
    public static com.teamcenter.services.loose.core._2008_03.Session.FavoritesResponse toLocal(com.teamcenter.schemas.core._2008_03.session.FavoritesResponse src, PopulateModel modelManager)
{
     com.teamcenter.services.loose.core._2008_03.Session.FavoritesResponse dest = new com.teamcenter.services.loose.core._2008_03.Session.FavoritesResponse();
	 dest.serviceData = modelManager.loadServiceData(src.getServiceData());
	 dest.output = toLocal(src.getOutput(), modelManager);
	 return dest;
}
    /**
     * Sends featureKey and Action unchanged. The response is converted by the ConnectResponse
     * toLocal overload while the model is locked.
     */
    public com.teamcenter.services.loose.core._2008_03.Session.ConnectResponse connect(String featureKey, String Action)
{
     try
     {
        restSender.pushRequestId();
        Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.connect");
        Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.connect.localToWire");
        Object inputObj = null;
        ConnectInput connect_cparam0 = Session_200803Factory.createConnectInput();
        connect_cparam0.setFeatureKey(featureKey);
        connect_cparam0.setAction(Action);
        inputObj = connect_cparam0;
        Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.connect.localToWire");
        Object response = restSender.invoke2("Core-2008-03-Session", "connect", inputObj,
            "com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2006_03.base",
            "com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2006_03.base");
        modelManager.lockModel();
        // Extract the results from the response
        Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.connect.wireToLocal");
        com.teamcenter.schemas.core._2008_03.session.ConnectResponse client_connect_out_param_0 = (com.teamcenter.schemas.core._2008_03.session.ConnectResponse)response;
        // The ConnectResponse toLocal overload loads the service data and reads outputVal.
        com.teamcenter.services.loose.core._2008_03.Session.ConnectResponse ClientResult = toLocal(client_connect_out_param_0, modelManager);
        if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
            localConnection.getClientDataModel().removeAllObjects();
        Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.connect.wireToLocal");
        Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.connect");
        return ClientResult;
     }
     finally
     {
        restSender.popRequestId();
        modelManager.unlockModel();
     }
}
}
