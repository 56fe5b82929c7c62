package com.teamcenter.services.loose.core;
import com.teamcenter.schemas.core._2009_04.session.StartOperationInput;
import com.teamcenter.schemas.core._2009_04.session.StartOperationOutput;
import com.teamcenter.schemas.core._2009_04.session.StopOperationInput;
import com.teamcenter.schemas.core._2009_04.session.StopOperationOutput;
import com.teamcenter.schemas.core._2010_04.session.LHNNonTcObjectSectionComponentMap;
import com.teamcenter.schemas.core._2010_04.session.LHNSectionComponentDetails;
import com.teamcenter.schemas.core._2010_04.session.LHNSectionComponentsMap;
import com.teamcenter.schemas.core._2010_04.session.LHNShortcutInputs;
import com.teamcenter.schemas.soa._2006_03.base.ObjectFactory;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.common.ObjectPropertyPolicy;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.client.model.PopulateModel;
import com.teamcenter.soa.internal.common.Monitor;
import com.teamcenter.soa.internal.common.PolicyMarshaller;

import java.math.BigInteger;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Binding stub for the Session service. It turns local structures into wire schema objects, sends
 * them through restSender, and turns the replies back into local types, loading any returned
 * objects into the client data model.
 */
public class SessionRestBindingStub extends SessionService
{	
	/**
	 * These factories are static, so every stub instance and every static converter below shares
	 * them. Each factory builds wire objects for its own schema package.
	 */
	static ObjectFactory base_Factory = new ObjectFactory();
	static com.teamcenter.schemas.core._2008_06.session.ObjectFactory Session_200806Factory = new com.teamcenter.schemas.core._2008_06.session.ObjectFactory();
	static com.teamcenter.schemas.core._2009_04.session.ObjectFactory Session_200904Factory = new com.teamcenter.schemas.core._2009_04.session.ObjectFactory();
	static com.teamcenter.schemas.core._2010_04.session.ObjectFactory Session_201004Factory = new com.teamcenter.schemas.core._2010_04.session.ObjectFactory();
    
    /**
     * Marshals the policy with PolicyMarshaller, sends it to Core-2008-06-Session and returns the
     * string carried in the response.
     */
    @Override
    public String setObjectPropertyPolicy( final ObjectPropertyPolicy in )
    {
        // The request id is pushed inside the try, so the finally block pops it on every exit,
        // including when invoke2 or the response cast throws. unlockModel also runs on every exit.
        try
        {
            restSender.pushRequestId();

            Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.setObjectPropertyPolicy");
            Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.setObjectPropertyPolicy.localToWire");
            com.teamcenter.schemas.core._2008_06.session.SetObjectPropertyPolicyInput allWireInputs = null;
            allWireInputs = Session_200806Factory.createSetObjectPropertyPolicyInput();
            allWireInputs.setObjectPropertyPolicy(PolicyMarshaller.toWire(in));
            Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.setObjectPropertyPolicy.localToWire");

            // Make all Tc calls
            final Object responseObj = restSender.invoke2(
                                                            "Core-2008-06-Session",
                 "setObjectPropertyPolicy",
                allWireInputs,
           		"com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:"+
           		"com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:"+
           		"com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:"+
           		"com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:"+
           		"com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:"+
           		"com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2006_03.base",
         		"com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:"+
           		"com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:"+
           		"com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:"+
           		"com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:"+
           		"com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:"+
           		"com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2006_03.base" ); 
  
            // Lock model so other threads cannot change it while we process response.
            modelManager.lockModel();

            // The model lock is taken only after invoke2 returns. The server round trip runs
            // unlocked, while conversion and cache clearing run under the lock.
            Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.setObjectPropertyPolicy.wireToLocal");
            String out = null;
            // This cast assumes invoke2 returned the 2008-06 output type. Any other type throws
            // ClassCastException, and the finally block still runs.
            com.teamcenter.schemas.core._2008_06.session.SetObjectPropertyPolicyOutput allOutput = (com.teamcenter.schemas.core._2008_06.session.SetObjectPropertyPolicyOutput) responseObj;

            // Handle the service return value
            out = allOutput.getOut();

            // The cache is kept only when the option is exactly the string "true", compared
            // case-sensitively. Any other value empties the client data model after every call,
            // and this happens while the model is still locked.
            if( !localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true") )
            {
                localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.setObjectPropertyPolicy.wireToLocal");
            Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.setObjectPropertyPolicy");
            return out;
        }
        finally
        {
            restSender.popRequestId();
            modelManager.unlockModel();
        }
    }

    /**
     * Sends an input with no fields set to Core-2009-04-Session and returns the string from the
     * response. The request id and model lock follow the same pairing as setObjectPropertyPolicy.
     */
    @Override
    public String startOperation()
    {
        try
        {
            restSender.pushRequestId();

            Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.startOperation");
            Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.startOperation.localToWire");
            StartOperationInput allWireInputs = null;
            allWireInputs = Session_200904Factory.createStartOperationInput();
            Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.startOperation.localToWire");

            // Make all Tc calls
            final Object responseObj = restSender.invoke2(
                                                            "Core-2009-04-Session",
                 "startOperation",
                allWireInputs,
           		"com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:"+
           		"com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:"+
           		"com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:"+
           		"com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:"+
           		"com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:"+
           		"com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2006_03.base",
         		"com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:"+
           		"com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:"+
           		"com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:"+
           		"com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:"+
           		"com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:"+
           		"com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2006_03.base" ); 
  
            // Lock model so other threads cannot change it while we process response.
            modelManager.lockModel();

            Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.startOperation.wireToLocal");
            String out = null;
            StartOperationOutput allOutput = (StartOperationOutput) responseObj;

            // Handle the service return value
            out = allOutput.getOut();

            // As in setObjectPropertyPolicy, cached objects are dropped unless caching is set to
            // exactly "true".
            if( !localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true") )
            {
                localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.startOperation.wireToLocal");
            Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.startOperation");
            return out;
        }
        finally
        {
            restSender.popRequestId();
            modelManager.unlockModel();
        }
    }

    /**
     * Puts opId on the wire unchanged and returns the boolean from the response.
     */
    @Override
    public boolean stopOperation( final String opId )
    {
        try
        {
            restSender.pushRequestId();

            Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.stopOperation");
            Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.stopOperation.localToWire");
            StopOperationInput allWireInputs = null;
            allWireInputs = Session_200904Factory.createStopOperationInput();
            allWireInputs.setOpId(opId);
            Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.stopOperation.localToWire");

            // Make all Tc calls
            final Object responseObj = restSender.invoke2(
                                                            "Core-2009-04-Session",
                 "stopOperation",
                allWireInputs,
           		"com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:"+
           		"com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:"+
           		"com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:"+
           		"com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:"+
           		"com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:"+
           		"com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2006_03.base",
         		"com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:"+
           		"com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:"+
           		"com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:"+
           		"com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:"+
           		"com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:"+
           		"com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2006_03.base" ); 
  
            // Lock model so other threads cannot change it while we process response.
            modelManager.lockModel();

            Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.stopOperation.wireToLocal");
            boolean out = false;
            StopOperationOutput allOutput = (StopOperationOutput) responseObj;

            // Handle the service return value
            out = allOutput.isOut();

            // The same cache rule applies here, and the return value is read before the objects
            // are removed.
            if( !localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true") )
            {
                localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.stopOperation.wireToLocal");
            Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.stopOperation");
            return out;
        }
        finally
        {
            restSender.popRequestId();
            modelManager.unlockModel();
        }
    }

    /**
     * Loads the service data first, then converts favorites and the shortcut sections into local
     * maps.
     */
    public static com.teamcenter.services.loose.core._2010_04.Session.GetShortcutsResponse toLocal( final com.teamcenter.schemas.core._2010_04.session.GetShortcutsResponse res,
                                                final PopulateModel modelManager )
    {
        com.teamcenter.services.loose.core._2010_04.Session.GetShortcutsResponse ret = new com.teamcenter.services.loose.core._2010_04.Session.GetShortcutsResponse();
        ret.serviceData = modelManager.loadServiceData( res.getServiceData() );
        ret.favorites = toLocal(res.getFavorites(), modelManager );
        ret.shortcuts = toLocalLHNSectionComponentsMap(res.getShortcuts(), modelManager );
        return ret;
    }


    /**
     * The details map goes into the wire object's nonTcObjects list. Keys and values are written
     * with toString.
     */
    public static com.teamcenter.schemas.core._2010_04.session.LHNNonTcObjectSectionComponent toWire(final com.teamcenter.services.loose.core._2010_04.Session.LHNNonTcObjectSectionComponent obj )
    {
        com.teamcenter.schemas.core._2010_04.session.LHNNonTcObjectSectionComponent w = null;
        w = Session_201004Factory.createLHNNonTcObjectSectionComponent();
        toWireLHNSectionComponentDetails(obj.nonTcObjects, w.getNonTcObjects() );
        return w;
    }
    /**
     * The reverse of toWire. An empty details list gives an empty map.
     */
    public static com.teamcenter.services.loose.core._2010_04.Session.LHNNonTcObjectSectionComponent toLocal(final com.teamcenter.schemas.core._2010_04.session.LHNNonTcObjectSectionComponent wObj, PopulateModel modelManager )
    {
        com.teamcenter.services.loose.core._2010_04.Session.LHNNonTcObjectSectionComponent newObj = new com.teamcenter.services.loose.core._2010_04.Session.LHNNonTcObjectSectionComponent();
        newObj.nonTcObjects = toLocalLHNSectionComponentDetails(wObj.getNonTcObjects(), modelManager );
        return newObj;
    }

    /**
     * Both maps are converted with the helpers below. The non-Tc map needs BigInteger keys.
     */
    public static com.teamcenter.schemas.core._2010_04.session.LHNSectionComponents toWire(final com.teamcenter.services.loose.core._2010_04.Session.LHNSectionComponents obj )
    {
        com.teamcenter.schemas.core._2010_04.session.LHNSectionComponents w = null;
        w = Session_201004Factory.createLHNSectionComponents();
        toWireLHNNonTcObjectSectionComponentMap(obj.nonTcObjects, w.getNonTcObjects() );
        toWireLHNTcObjectSectionComponentMap(obj.tcObjects, w.getTcObjects() );
        return w;
    }
    public static com.teamcenter.services.loose.core._2010_04.Session.LHNSectionComponents toLocal(final com.teamcenter.schemas.core._2010_04.session.LHNSectionComponents wObj, PopulateModel modelManager )
    {
        com.teamcenter.services.loose.core._2010_04.Session.LHNSectionComponents newObj = new com.teamcenter.services.loose.core._2010_04.Session.LHNSectionComponents();
        newObj.nonTcObjects = toLocalLHNNonTcObjectSectionComponentMap(wObj.getNonTcObjects(), modelManager );
        newObj.tcObjects = toLocalLHNTcObjectSectionComponentMap(wObj.getTcObjects(), modelManager );
        return newObj;
    }

    /**
     * A null tcObject is still written as a ModelObject element. It carries the fixed uid below
     * instead of being left out, so the wire object always has a tcObject.
     */
    public static com.teamcenter.schemas.core._2010_04.session.LHNTcObjectSectionComponent toWire(final com.teamcenter.services.loose.core._2010_04.Session.LHNTcObjectSectionComponent obj )
    {
        com.teamcenter.schemas.core._2010_04.session.LHNTcObjectSectionComponent w = null;
        w = Session_201004Factory.createLHNTcObjectSectionComponent();
        com.teamcenter.schemas.soa._2006_03.base.ModelObject w3 = null;
        w3 = base_Factory.createModelObject();
        if(obj.tcObject == null)
        {
            w3.setUid("AAAAAAAAAAAAAA");
        }
        else
        {
           w3.setUid(obj.tcObject.getUid());
         }w.setTcObject(w3);

        toWireLHNSectionComponentDetails(obj.details, w.getDetails() );
        return w;
    }
    /**
     * Object data from the wire is loaded into the client model through modelManager, and the
     * local component holds whatever loadObjectData returns.
     */
    public static com.teamcenter.services.loose.core._2010_04.Session.LHNTcObjectSectionComponent toLocal(final com.teamcenter.schemas.core._2010_04.session.LHNTcObjectSectionComponent wObj, PopulateModel modelManager )
    {
        com.teamcenter.services.loose.core._2010_04.Session.LHNTcObjectSectionComponent newObj = new com.teamcenter.services.loose.core._2010_04.Session.LHNTcObjectSectionComponent();
        newObj.tcObject = modelManager.loadObjectData( wObj.getTcObject() );
        newObj.details = toLocalLHNSectionComponentDetails(wObj.getDetails(), modelManager );
        return newObj;
    }

    /**
     * The preferences array has the same length and order as the wire list, and an empty list
     * gives an empty array.
     */
    public static com.teamcenter.services.loose.core._2010_04.Session.MultiPreferenceResponse2 toLocal( final com.teamcenter.schemas.core._2010_04.session.MultiPreferenceResponse2 res,
                                                final PopulateModel modelManager )
    {
        com.teamcenter.services.loose.core._2010_04.Session.MultiPreferenceResponse2 ret = new com.teamcenter.services.loose.core._2010_04.Session.MultiPreferenceResponse2();
        ret.data = modelManager.loadServiceData( res.getServiceData() );
        {
            List<com.teamcenter.schemas.core._2010_04.session.ReturnedPreferences2> items = res.getPreferences();
            ret.preferences = new com.teamcenter.services.loose.core._2010_04.Session.ReturnedPreferences2[items.size()];
            for(int i = 0; i < items.size(); i++)
                ret.preferences[i] = toLocal(items.get(i), modelManager);
        }

        return ret;
    }
    public static com.teamcenter.schemas.core._2010_04.session.ReturnedPreferences2 toWire(final com.teamcenter.services.loose.core._2010_04.Session.ReturnedPreferences2 obj )
    {
        com.teamcenter.schemas.core._2010_04.session.ReturnedPreferences2 w = null;
        w = Session_201004Factory.createReturnedPreferences2();
        w.setScope(obj.scope);
        w.setCategory(obj.category);
        w.setDescription(obj.description);
        // The int travels as a decimal string into BigInteger, so a prefType of 7 becomes
        // BigInteger 7.
        w.setPrefType(new BigInteger(Integer.toString(obj.prefType)));
        w.setIsArray(obj.isArray);
        w.setIsDisabled(obj.isDisabled);
		{
             List<String> items = w.getValues();
             // obj.values must not be null, or the loop throws NullPointerException. The values
             // are appended in array order.
             for(int i = 0; i < obj.values.length; i++)
                  items.add(new String(obj.values[i]));

        }

        w.setName(obj.name);
        return w;
    }
    public static com.teamcenter.services.loose.core._2010_04.Session.ReturnedPreferences2 toLocal(final com.teamcenter.schemas.core._2010_04.session.ReturnedPreferences2 wObj, PopulateModel modelManager )
    {
        com.teamcenter.services.loose.core._2010_04.Session.ReturnedPreferences2 newObj = new com.teamcenter.services.loose.core._2010_04.Session.ReturnedPreferences2();
        newObj.scope = wObj.getScope();
        newObj.category = wObj.getCategory();
        newObj.description = wObj.getDescription();
        // intValue keeps only the low 32 bits, so a wire value above the int range wraps. For
        // example, 4294967301 (2^32 + 5) becomes 5.
        newObj.prefType = wObj.getPrefType().intValue();
        newObj.isArray = wObj.isIsArray();
        newObj.isDisabled = wObj.isIsDisabled();
        {
              List<String> items = wObj.getValues();
              // The local array is sized from the wire list, so an empty list gives a zero-length
              // array rather than null.
              newObj.values = new String[items.size()];
              for(int i = 0; i < items.size(); i++)
                  newObj.values[i] = new String(items.get(i).toString()).toString();

        }

        newObj.name = wObj.getName();
        return newObj;
    }


   /**
    * keys[i] and values[i] are paired by index. This depends on keySet() and values() iterating in
    * the same order, and on the map not changing between the two toArray calls.
    */
   public static void toWireLHNNonTcObjectSectionComponentMap(final Map obj, List list )
    {
        Object[] keys = obj.keySet().toArray();
        Object[] values = obj.values().toArray();
        for(int i = 0; i < obj.size(); i++)
        {
           LHNNonTcObjectSectionComponentMap w = null;
           w = Session_201004Factory.createLHNNonTcObjectSectionComponentMap();
           // Every key must be a BigInteger, and every value must be a local
           // LHNNonTcObjectSectionComponent. Anything else throws ClassCastException.
           w.setKey(((BigInteger)keys[i]));
           w.setValue(toWire((com.teamcenter.services.loose.core._2010_04.Session.LHNNonTcObjectSectionComponent)values[i] ));
           list.add( w );
        }
    }
    
    public static Map toLocalLHNNonTcObjectSectionComponentMap(final List list, PopulateModel modelManager )
    {
        // Entries go into a HashMap. If a key repeats, the later list entry overwrites the earlier
        // one, and the wire order is not kept.
        Map map = new HashMap();
        for(int i = 0; i < list.size(); i ++ )
        {
            LHNNonTcObjectSectionComponentMap response = (LHNNonTcObjectSectionComponentMap)list.get(i);
            map.put(response.getKey(), toLocal( response.getValue(),  modelManager ));
         }
         return map;
    }

   /**
    * Keys and values are paired by index, as in the map converter above.
    */
   public static void toWireLHNSectionComponentDetails(final Map obj, List list )
    {
        Object[] keys = obj.keySet().toArray();
        Object[] values = obj.values().toArray();
        for(int i = 0; i < obj.size(); i++)
        {
           LHNSectionComponentDetails w = null;
           w = Session_201004Factory.createLHNSectionComponentDetails();
           // toString is called on each key and value, so a null key or value throws
           // NullPointerException. Non-string entries are sent in their toString form.
           w.setKey(new String(keys[i].toString()).toString());
           w.setValue(new String(values[i].toString()).toString());
           list.add( w );
        }
    }
    
    public static Map toLocalLHNSectionComponentDetails(final List list, PopulateModel modelManager )
    {
        // Keys and values stay strings. A repeated key keeps the last value.
        Map map = new HashMap();
        for(int i = 0; i < list.size(); i ++ )
        {
            LHNSectionComponentDetails response = (LHNSectionComponentDetails)list.get(i);
            map.put(response.getKey(), response.getValue());
         }
         return map;
    }

   /**
    * Keys are sent in their toString form, and values must be local LHNSectionComponents.
    */
   public static void toWireLHNSectionComponentsMap(final Map obj, List list )
    {
        Object[] keys = obj.keySet().toArray();
        Object[] values = obj.values().toArray();
        for(int i = 0; i < obj.size(); i++)
        {
           LHNSectionComponentsMap w = null;
           w = Session_201004Factory.createLHNSectionComponentsMap();
           w.setKey(new String(keys[i].toString()).toString());
           w.setValue(toWire((com.teamcenter.services.loose.core._2010_04.Session.LHNSectionComponents)values[i] ));
           list.add( w );
        }
    }
    
    public static Map toLocalLHNSectionComponentsMap(final List list, PopulateModel modelManager )
    {
        // Each value is converted with the LHNSectionComponents toLocal. A repeated key keeps the
        // last converted value.
        Map map = new HashMap();
        for(int i = 0; i < list.size(); i ++ )
        {
            LHNSectionComponentsMap response = (LHNSectionComponentsMap)list.get(i);
            map.put(response.getKey(), toLocal( response.getValue(),  modelManager ));
         }
         return map;
    }

   /**
    * Keys and values are paired by index and both sent as strings, so null entries throw
    * NullPointerException.
    */
   public static void toWireLHNShortcutInputs(final Map obj, List list )
    {
        Object[] keys = obj.keySet().toArray();
        Object[] values = obj.values().toArray();
        for(int i = 0; i < obj.size(); i++)
        {
           LHNShortcutInputs w = null;
           w = Session_201004Factory.createLHNShortcutInputs();
           w.setKey(new String(keys[i].toString()).toString());
           w.setValue(new String(values[i].toString()).toString());
           list.add( w );
        }
    }
    
    public static Map toLocalLHNShortcutInputs(final List list, PopulateModel modelManager )
    {
        // An empty list gives an empty map, and a repeated key keeps the last value.
        Map map = new HashMap();
        for(int i = 0; i < list.size(); i ++ )
        {
            LHNShortcutInputs response = (LHNShortcutInputs)list.get(i);
            map.put(response.getKey(), response.getValue());
         }
         return map;
    }

	private Sender restSender;
	private PopulateModel modelManager;
	private Connection localConnection;
}
