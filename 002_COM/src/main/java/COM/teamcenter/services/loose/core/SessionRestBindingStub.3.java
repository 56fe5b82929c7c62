package com.teamcenter.services.loose.core;
import com.teamcenter.schemas.core._2006_03.session.SetSessionGroupMemberInput;
import com.teamcenter.schemas.core._2007_01.session.ExtraInfo;
import com.teamcenter.schemas.core._2007_01.session.GetTCSessionInfoInput;
import com.teamcenter.schemas.core._2007_01.session.SetObjectPropertyPolicyInput;
import com.teamcenter.schemas.soa._2006_03.base.ObjectFactory;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.client.model.PopulateModel;
import com.teamcenter.soa.internal.common.Monitor;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * REST binding for the Session service. Each operation converts its local input to a wire object,
 * calls the server through restSender, and converts the reply back under the model lock.
 */
public class SessionRestBindingStub extends SessionService
{
    private Sender restSender;

    private PopulateModel modelManager;

    private Connection localConnection;

    /**
     * The factories are static and shared by all instances and by the static converters below.
     */
    static ObjectFactory base_Factory = new ObjectFactory();

    static com.teamcenter.schemas.core._2006_03.session.ObjectFactory Session_200603Factory = new com.teamcenter.schemas.core._2006_03.session.ObjectFactory();

    static com.teamcenter.schemas.core._2007_01.session.ObjectFactory Session_200701Factory = new com.teamcenter.schemas.core._2007_01.session.ObjectFactory();



    @Override
    public ServiceData setSessionGroupMember( ModelObject groupMember ) throws ServiceException
    {
        // The operation name keys the Monitor timings. The ".localToWire" and ".wireToLocal"
        // suffixes time the two conversion phases separately.
        String OPERATION_NAME = "com.teamcenter.services.loose.core.SessionRestBindingStub.setSessionGroupMember";
        try
        {
            // The request id is pushed before anything else and popped in the finally block, so
            // every exit leaves the id stack balanced.
            restSender.pushRequestId();
            Monitor.markStart( OPERATION_NAME );

            Monitor.markStart( OPERATION_NAME + ".localToWire" );
            SetSessionGroupMemberInput wireInput = null;

            wireInput = Session_200603Factory.createSetSessionGroupMemberInput();
            com.teamcenter.schemas.soa._2006_03.base.ModelObject wireGroupMember = base_Factory.createModelObject();
            if( groupMember == null )
            {
                // A null group member is still sent as a wire object, carrying this fixed uid
                // instead of leaving the group member unset.
                wireGroupMember.setUid( "AAAAAAAAAAAAAA" );
            }
            else
            {
                wireGroupMember.setUid( groupMember.getUid() );
            }
            wireInput.setGroupMember( wireGroupMember );

            Monitor.markEnd( OPERATION_NAME + ".localToWire" );

            // The same namespace list is passed in both positions and repeated in every call in
            // this class. Keep all copies in step when the list changes.
            Object wireOutput = restSender.invoke2( "Core-2006-03-Session", "setSessionGroupMember", wireInput
                                                    , "com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2006_03.base"
                                                    , "com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2006_03.base" );
            Object restOutput = null;

            // The lock is taken only after the server call returns. That way the service data is
            // loaded and the cache cleared under the lock. The finally block releases it on every
            // path, including the rethrown ServiceException.
            modelManager.lockModel();
            // Server faults come back as a returned value rather than a thrown one, so they are
            // rethrown here. This happens before the cast below, which would otherwise fail with
            // ClassCastException.
            if( wireOutput instanceof ServiceException )
            {
                throw (ServiceException) wireOutput;
            }

            Monitor.markStart( OPERATION_NAME + ".wireToLocal" );
            // For this operation the server's whole output is the ServiceData itself, with no
            // wrapper response.
            com.teamcenter.schemas.soa._2006_03.base.ServiceData wireServiceData =
                     (com.teamcenter.schemas.soa._2006_03.base.ServiceData) wireOutput;
            ServiceData localOutput = modelManager.loadServiceData( wireServiceData );
            // Unless OPT_CACHE_MODEL_OBJECTS is exactly "true", every object is dropped from the
            // client data model. This happens after loadServiceData, so the returned ServiceData
            // is built first, but the objects it loaded are not kept in the cache.
            if( !localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals( "true" ) )
            {
                localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd( OPERATION_NAME + ".wireToLocal" );
            restOutput = localOutput;

            Monitor.markEnd( OPERATION_NAME );
            return (ServiceData) restOutput;
        }
        finally
        {
            // This runs even if the server call threw before lockModel was reached, so unlockModel
            // can run without a matching lock on that path.
            restSender.popRequestId();
            modelManager.unlockModel();
        }
    }

    /**
     * Builds the local session info response from the wire response. Scalar fields are copied
     * directly and object references are loaded through modelMgr.
     */
    public static com.teamcenter.services.loose.core._2007_01.Session.GetTCSessionInfoResponse toLocal( com.teamcenter.schemas.core._2007_01.session.GetTCSessionInfoResponse wireObject, PopulateModel modelMgr )
    {
        com.teamcenter.services.loose.core._2007_01.Session.GetTCSessionInfoResponse localObject = new com.teamcenter.services.loose.core._2007_01.Session.GetTCSessionInfoResponse();
        // Model objects are resolved through modelMgr, so the user, group, role and other
        // references point into the client data model.
        localObject.serviceData = modelMgr.loadServiceData( wireObject.getServiceData() );
        localObject.serverVersion = wireObject.getServerVersion();
        localObject.transientVolRootDir = wireObject.getTransientVolRootDir();
        localObject.isInV7Mode = wireObject.isIsInV7Mode();
        // The wire module number must be present, because unboxing a null Integer throws
        // NullPointerException.
        localObject.moduleNumber = wireObject.getModuleNumber().intValue();
        localObject.user = modelMgr.loadObjectData( wireObject.getUser() );
        localObject.group = modelMgr.loadObjectData( wireObject.getGroup() );
        localObject.role = modelMgr.loadObjectData( wireObject.getRole() );
        localObject.tcVolume = modelMgr.loadObjectData( wireObject.getTcVolume() );
        localObject.project = modelMgr.loadObjectData( wireObject.getProject() );
        localObject.workContext = modelMgr.loadObjectData( wireObject.getWorkContext() );
        localObject.site = modelMgr.loadObjectData( wireObject.getSite() );
        localObject.bypass = wireObject.isBypass();
        localObject.journaling = wireObject.isJournaling();
        localObject.appJournaling = wireObject.isAppJournaling();
        localObject.secJournaling = wireObject.isSecJournaling();
        localObject.admJournaling = wireObject.isAdmJournaling();
        localObject.privileged = wireObject.isPrivileged();
        localObject.isPartBOMUsageEnabled = wireObject.isIsPartBOMUsageEnabled();
        localObject.isSubscriptionMgrEnabled = wireObject.isIsSubscriptionMgrEnabled();
        // The local array is sized from the wire list, so an empty list yields an empty array
        // rather than null.
        List<com.teamcenter.schemas.core._2007_01.session.TextInfo> wireTextInfo = wireObject.getTextInfos();
        localObject.textInfos =
            new com.teamcenter.services.loose.core._2007_01.Session.TextInfo[wireTextInfo.size()];
        for( int ii = 0; ii < wireTextInfo.size(); ++ii )
        {
            // Construct from a wire object.
            localObject.textInfos[ii] = toLocal( wireTextInfo.get( ii ), modelMgr );
        }
        // Extra info arrives as key and value pairs and is returned as a map. See toLocalExtraInfo
        // for duplicate keys.
        localObject.extraInfo = toLocalExtraInfo( wireObject.getExtraInfo(), modelMgr );
        return localObject;
    }

    /**
     * Builds the local preferences response. Each wire ReturnedPreferences becomes one array
     * element in the same order.
     */
    public static com.teamcenter.services.loose.core._2007_01.Session.MultiPreferencesResponse toLocal( com.teamcenter.schemas.core._2007_01.session.MultiPreferencesResponse wireObject, PopulateModel modelMgr )
    {
        com.teamcenter.services.loose.core._2007_01.Session.MultiPreferencesResponse localObject = new com.teamcenter.services.loose.core._2007_01.Session.MultiPreferencesResponse();
        localObject.serviceData = modelMgr.loadServiceData( wireObject.getServiceData() );
        List<com.teamcenter.schemas.core._2007_01.session.ReturnedPreferences> wirePreferences = wireObject.getPreferences();
        localObject.preferences =
            new com.teamcenter.services.loose.core._2007_01.Session.ReturnedPreferences[wirePreferences.size()];
        for( int ii = 0; ii < wirePreferences.size(); ++ii )
        {
            // Construct from a wire object.
            localObject.preferences[ii] = toLocal( wirePreferences.get( ii ), modelMgr );
        }
        return localObject;
    }

    /**
     * Copies name, scope and every value into a new wire ReturnedPreferences.
     */
    public static com.teamcenter.schemas.core._2007_01.session.ReturnedPreferences toWire( com.teamcenter.services.loose.core._2007_01.Session.ReturnedPreferences localObject )
    {
        com.teamcenter.schemas.core._2007_01.session.ReturnedPreferences wireObject = null;
        wireObject = Session_200701Factory.createReturnedPreferences();

        wireObject.setName( localObject.name );
        wireObject.setScope( localObject.scope );
        List<String> wireValues = wireObject.getValues();
        // localObject.values must not be null, and a null element throws NullPointerException in
        // new String. An empty array sends an empty value list.
        for( int ii = 0; ii < localObject.values.length; ++ii )
        {
            // Construct a wire object from the local object.
            wireValues.add( new String( localObject.values[ii] ) );
        }
        return wireObject;
    }

    /**
     * Copies name, scope and every value from the wire ReturnedPreferences. modelMgr is not used
     * here.
     */
    public static com.teamcenter.services.loose.core._2007_01.Session.ReturnedPreferences toLocal( com.teamcenter.schemas.core._2007_01.session.ReturnedPreferences wireObject, PopulateModel modelMgr )
    {
        com.teamcenter.services.loose.core._2007_01.Session.ReturnedPreferences localObject = new com.teamcenter.services.loose.core._2007_01.Session.ReturnedPreferences();
        localObject.name = wireObject.getName();
        localObject.scope = wireObject.getScope();
        List<String> wireObjects1 = wireObject.getValues();
        localObject.values = new String[wireObjects1.size()];
        for( int ii = 0; ii < wireObjects1.size(); ++ii )
        {
            // Construct from a wire object.
            localObject.values[ii] = new String( wireObjects1.get( ii ).toString() ).toString();
        }
        return localObject;
    }

    /**
     * Copies the scope and every name into a new wire ScopedPreferenceNames.
     */
    public static com.teamcenter.schemas.core._2007_01.session.ScopedPreferenceNames toWire( com.teamcenter.services.loose.core._2007_01.Session.ScopedPreferenceNames localObject )
    {
        com.teamcenter.schemas.core._2007_01.session.ScopedPreferenceNames wireObject = null;
        wireObject = Session_200701Factory.createScopedPreferenceNames();

        wireObject.setScope( localObject.scope );
        List<String> wireNames = wireObject.getNames();
        // localObject.names must not be null, and a null element throws NullPointerException in
        // new String.
        for( int ii = 0; ii < localObject.names.length; ++ii )
        {
            // Construct a wire object from the local object.
            wireNames.add( new String( localObject.names[ii] ) );
        }
        return wireObject;
    }

    public static com.teamcenter.services.loose.core._2007_01.Session.ScopedPreferenceNames toLocal( com.teamcenter.schemas.core._2007_01.session.ScopedPreferenceNames wireObject, PopulateModel modelMgr )
    {
        com.teamcenter.services.loose.core._2007_01.Session.ScopedPreferenceNames localObject = new com.teamcenter.services.loose.core._2007_01.Session.ScopedPreferenceNames();
        localObject.scope = wireObject.getScope();
        List<String> wireObjects1 = wireObject.getNames();
        localObject.names = new String[wireObjects1.size()];
        for( int ii = 0; ii < wireObjects1.size(); ++ii )
        {
            // Construct from a wire object.
            localObject.names[ii] = new String( wireObjects1.get( ii ).toString() ).toString();
        }
        return localObject;
    }

    /**
     * Copies realName and displayName into a new wire TextInfo.
     */
    public static com.teamcenter.schemas.core._2007_01.session.TextInfo toWire( com.teamcenter.services.loose.core._2007_01.Session.TextInfo localObject )
    {
        com.teamcenter.schemas.core._2007_01.session.TextInfo wireObject = null;
        wireObject = Session_200701Factory.createTextInfo();

        wireObject.setRealName( localObject.realName );
        wireObject.setDisplayName( localObject.displayName );
        return wireObject;
    }

    /**
     * Copies realName and displayName from the wire TextInfo. modelMgr is not used here.
     */
    public static com.teamcenter.services.loose.core._2007_01.Session.TextInfo toLocal( com.teamcenter.schemas.core._2007_01.session.TextInfo wireObject, PopulateModel modelMgr )
    {
        com.teamcenter.services.loose.core._2007_01.Session.TextInfo localObject = new com.teamcenter.services.loose.core._2007_01.Session.TextInfo();
        localObject.realName = wireObject.getRealName();
        localObject.displayName = wireObject.getDisplayName();
        return localObject;
    }

    /**
     * Converts a map into wire ExtraInfo elements, adding one element per entry to wireObject.
     */
    public static void toWireExtraInfo( Map<String,String> localObject, List<ExtraInfo> wireObject )
    {        
        // keys[ii] is paired with values[ii], so this relies on keySet() and values() of the given
        // map iterating in the same order. A null key or value throws NullPointerException at
        // toString().
        Object[] keys = localObject.keySet().toArray();
        Object[] values = localObject.values().toArray();

        // Entries are appended to the caller's list, which is not cleared first. An empty map
        // leaves it unchanged.
        for( int ii = 0; ii < localObject.size(); ++ii )
        {
            ExtraInfo wireElement = null;
            wireElement = Session_200701Factory.createExtraInfo();
            wireElement.setKey( new String( keys[ii].toString() ).toString() );
            wireElement.setValue( new String( values[ii].toString() ).toString() );
            wireObject.add( wireElement );
        }
    }
    
    /**
     * Converts the wire pairs into a HashMap. Wire order is not kept, and for a repeated key the
     * later entry wins because put overwrites. A null list throws NullPointerException.
     */
    public static Map<String,String> toLocalExtraInfo( List<ExtraInfo> wireObject, PopulateModel modelMgr )
    {
        Map<String,String> localObject = new HashMap<String,String>();
    
        String key = null;
        String value = null;
        ExtraInfo element = null;
        for( int ii = 0; ii < wireObject.size(); ++ii )
        {
            element = wireObject.get( ii );
            key = element.getKey();
            value = element.getValue();
            localObject.put( key, value );
        }
        return localObject;
    }

    /**
    * Queries the preferences named in the given scoped preference names.
    */
    @Override
    @Deprecated
    public com.teamcenter.services.loose.core._2007_01.Session.MultiPreferencesResponse getPreferences( com.teamcenter.services.loose.core._2007_01.Session.ScopedPreferenceNames[] AllScopedPreferences ) throws ServiceException
    {
        String OPERATION_NAME = "com.teamcenter.services.loose.core.SessionRestBindingStub.getPreferences";
        try
        {
            restSender.pushRequestId();
            Monitor.markStart( OPERATION_NAME );

            Monitor.markStart( OPERATION_NAME + ".localToWire" );
            com.teamcenter.schemas.core._2007_01.session.GetPreferencesInput wireInput = null;

            wireInput = Session_200701Factory.createGetPreferencesInput();
            List<com.teamcenter.schemas.core._2007_01.session.ScopedPreferenceNames> wirepairNames = wireInput.getRequestedPrefs();
            // AllScopedPreferences must not be null. An empty array sends a request with no
            // requested preferences.
            for( int ii = 0; ii < AllScopedPreferences.length; ++ii )
            {
                wirepairNames.add( toWire( AllScopedPreferences[ii] ) );
            }

            Monitor.markEnd( OPERATION_NAME + ".localToWire" );

            Object wireOutput = restSender.invoke2( "Core-2007-01-Session", "getPreferences", wireInput
                                                    , "com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2006_03.base"
                                                    , "com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2006_03.base" );
            Object restOutput = null;

            modelManager.lockModel();
            if( wireOutput instanceof ServiceException )
            {
                throw (ServiceException) wireOutput;
            }

            Monitor.markStart( OPERATION_NAME + ".wireToLocal" );
            // The wire output is assumed to be a MultiPreferencesResponse once the
            // ServiceException check has passed.
            com.teamcenter.services.loose.core._2007_01.Session.MultiPreferencesResponse localOutput = toLocal( (com.teamcenter.schemas.core._2007_01.session.MultiPreferencesResponse) wireOutput, modelManager );
            if( !localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals( "true" ) )
            {
                localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd( OPERATION_NAME + ".wireToLocal" );
            restOutput = localOutput;

            Monitor.markEnd( OPERATION_NAME );
            return (com.teamcenter.services.loose.core._2007_01.Session.MultiPreferencesResponse) restOutput;
        }
        finally
        {
            restSender.popRequestId();
            modelManager.unlockModel();
        }
    }

    /**
    * Fetches information about the current session.
    */
    @Override
    public com.teamcenter.services.loose.core._2007_01.Session.GetTCSessionInfoResponse getTCSessionInfo() throws ServiceException
    {
        String OPERATION_NAME = "com.teamcenter.services.loose.core.SessionRestBindingStub.getTCSessionInfo";
        try
        {
            restSender.pushRequestId();
            Monitor.markStart( OPERATION_NAME );

            Monitor.markStart( OPERATION_NAME + ".localToWire" );
            GetTCSessionInfoInput wireInput = null;

            // This request carries no fields. The input object is created only because the call
            // needs one.
            wireInput = Session_200701Factory.createGetTCSessionInfoInput();
            Monitor.markEnd( OPERATION_NAME + ".localToWire" );

            Object wireOutput = restSender.invoke2( "Core-2007-01-Session", "getTCSessionInfo", wireInput
                                                    , "com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2006_03.base"
                                                    , "com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2006_03.base" );
            Object restOutput = null;

            modelManager.lockModel();
            if( wireOutput instanceof ServiceException )
            {
                throw (ServiceException) wireOutput;
            }

            Monitor.markStart( OPERATION_NAME + ".wireToLocal" );
            // The wire output is assumed to be a GetTCSessionInfoResponse once the
            // ServiceException check has passed.
            com.teamcenter.services.loose.core._2007_01.Session.GetTCSessionInfoResponse localOutput = toLocal( (com.teamcenter.schemas.core._2007_01.session.GetTCSessionInfoResponse) wireOutput, modelManager );
            if( !localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals( "true" ) )
            {
                localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd( OPERATION_NAME + ".wireToLocal" );
            restOutput = localOutput;

            Monitor.markEnd( OPERATION_NAME );
            return (com.teamcenter.services.loose.core._2007_01.Session.GetTCSessionInfoResponse) restOutput;
        }
        finally
        {
            restSender.popRequestId();
            modelManager.unlockModel();
        }
    }

    /**
    * Sets the object property policy for the session.
    */
    @Override
    public boolean setObjectPropertyPolicy( String policyName ) throws ServiceException
    {
        String OPERATION_NAME = "com.teamcenter.services.loose.core.SessionRestBindingStub.setObjectPropertyPolicy";
        try
        {
            restSender.pushRequestId();
            Monitor.markStart( OPERATION_NAME );

            Monitor.markStart( OPERATION_NAME + ".localToWire" );
            SetObjectPropertyPolicyInput wireInput = null;

            wireInput = Session_200701Factory.createSetObjectPropertyPolicyInput();
            // The policy name is sent as given, and null is not checked here.
            wireInput.setPolicyName( policyName );
            Monitor.markEnd( OPERATION_NAME + ".localToWire" );

            Object wireOutput = restSender.invoke2( "Core-2007-01-Session", "setObjectPropertyPolicy", wireInput
                                                    , "com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2006_03.base"
                                                    , "com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2006_03.base" );
            Object restOutput = null;

            modelManager.lockModel();
            if( wireOutput instanceof ServiceException )
            {
                throw (ServiceException) wireOutput;
            }

            Monitor.markStart( OPERATION_NAME + ".wireToLocal" );
            // The primitive result is boxed into restOutput and unboxed again by the cast at the
            // return.
            boolean localOutput = ((com.teamcenter.schemas.core._2007_01.session.SetObjectPropertyPolicyOutput) wireOutput).isOut();
            if( !localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals( "true" ) )
            {
                localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd( OPERATION_NAME + ".wireToLocal" );
            restOutput = localOutput;

            Monitor.markEnd( OPERATION_NAME );
            // The cast from Object to boolean unboxes the Boolean stored above.
            return (boolean) restOutput;
        }
        finally
        {
            restSender.popRequestId();
            modelManager.unlockModel();
        }
    }

}
