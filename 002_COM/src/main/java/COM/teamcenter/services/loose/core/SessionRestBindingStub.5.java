package com.teamcenter.services.loose.core;
import com.teamcenter.schemas.core._2008_03.session.GetFavoritesInput;
import com.teamcenter.schemas.core._2008_03.session.SetFavoritesInput;
import com.teamcenter.schemas.core._2008_06.session.GetDisplayStringsInput;
import com.teamcenter.schemas.soa._2006_03.exceptions.InvalidCredentialsException;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.loose.core._2006_03.Session;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.client.model.PopulateModel;
import com.teamcenter.soa.internal.common.Monitor;
import java.util.List;

/**
 * REST binding for the session service. Each operation builds a wire input from a schema factory
 * and sends it through restSender. The reply is then converted into local types while the model is
 * locked.
 */
public class SessionRestBindingStub extends SessionService
{
    private Sender restSender;
    private PopulateModel modelManager;
    private Connection localConnection;
    
    /**
     * One factory per schema namespace, shared by all instances. The 2008_03 factory builds the
     * favorites inputs; the 2008_06 factory below builds the display-string and login inputs.
     */
    static com.teamcenter.schemas.core._2008_03.session.ObjectFactory Session_200803Factory = 
                    new com.teamcenter.schemas.core._2008_03.session.ObjectFactory();
    
    static com.teamcenter.schemas.core._2008_06.session.ObjectFactory Session_200806Factory = 
                    new com.teamcenter.schemas.core._2008_06.session.ObjectFactory();
    
    /**
     * Retrieves favorite objects from the server.
     */
    public @Override @Deprecated com.teamcenter.services.loose.core._2008_03.Session.FavoritesResponse getFavorites()
                throws ServiceException
    {
    	try
		{
    		this.restSender.pushRequestId();
			Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.getFavorites");
			Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.getFavorites.localToWire");
			
    	    GetFavoritesInput localGetFavoritesInput = null;
    	    localGetFavoritesInput = Session_200803Factory.createGetFavoritesInput();
    	    
    	    Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.getFavorites.localToWire");
    	    // The service name Core-2008-03-Session matches the 2008_03 factory used for the
    	    // input. The two colon-separated namespace lists are identical, and the same pair is
    	    // passed by every operation in this class.
    	    Object obj = this.restSender.invoke2("Core-2008-03-Session", "getFavorites", localGetFavoritesInput, 
    	    		"com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2006_03.base", 
    	    		"com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2006_03.base");
   

    	    // The model lock is taken only after the server call returns, so no lock is held
    	    // during the round trip. It must be taken before the reply is rethrown or converted,
    	    // because the finally block always calls unlockModel.
    	    this.modelManager.lockModel();

    	    // A server fault comes back from invoke2 as a returned object rather than being
    	    // thrown. It is rethrown here, after the lock is taken, so the unlock in finally
    	    // follows a lock on this path.
    	    if (obj instanceof ServiceException)
    	       throw ((ServiceException)obj);

    	    // The wireToLocal section covers both the conversion and the optional clearing of the
    	    // client data model. The localToWire section above covers only building the input.
    	    Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.getFavorites.wireToLocal");
    	    // Any result other than a ServiceException is expected to be a 2008_03
    	    // FavoritesResponse. Another type makes this cast throw ClassCastException.
    	    com.teamcenter.services.loose.core._2008_03.Session.FavoritesResponse localFavoritesResponse1 = toLocal((com.teamcenter.schemas.core._2008_03.session.FavoritesResponse)obj, this.modelManager);

    	    // When OPT_CACHE_MODEL_OBJECTS is anything but "true", the client data model is
    	    // emptied. The response is converted first, because conversion loads the reply's
    	    // objects into that same model.
    	    if (!(this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")))
    	         this.localConnection.getClientDataModel().removeAllObjects();

			Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.getFavorites.wireToLocal");
    	    Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.getFavorites");
    	    return localFavoritesResponse1;
	    }
		finally
    	{
    		// Request ids are pushed and popped in pairs. Popping in finally keeps the sender's id
    		// stack balanced on a normal return and on a rethrown ServiceException alike.
    		this.restSender.popRequestId();
    		this.modelManager.unlockModel();
    	}
    }
    
    /**
     * Saves a list of favorite objects to the server.
     */
    public @Override ServiceData setFavorites(com.teamcenter.services.loose.core._2008_03.Session.FavoritesInfo input)
                throws ServiceException
    {
    	try
    	{
    		this.restSender.pushRequestId();
    		Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.setFavorites");
    		Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.setFavorites.localToWire");
    		
    	    SetFavoritesInput localSetFavoritesInput = null;
    	    localSetFavoritesInput = Session_200803Factory.createSetFavoritesInput();
    	    localSetFavoritesInput.setInput(toWire(input));

    	    Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.setFavorites.localToWire");
    	    Object obj = this.restSender.invoke2("Core-2008-03-Session", "setFavorites", localSetFavoritesInput, 
    	    		"com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2006_03.base", 
    	    		"com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2006_03.base");

    	    this.modelManager.lockModel();

    	    if (obj instanceof ServiceException)
    	       throw ((ServiceException)obj);   
    	    Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.setFavorites.wireToLocal");
    	    // setFavorites returns just the service data from the reply; there is no other payload
    	    // to convert.
    	    ServiceData localServiceData = this.modelManager.loadServiceData( (com.teamcenter.schemas.soa._2006_03.base.ServiceData)obj);

    	    if (!(this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")))
    	       this.localConnection.getClientDataModel().removeAllObjects();
   	    
			Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.setFavorites.wireToLocal");
    	    Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.setFavorites");
    	    return localServiceData;
	    }
		finally
    	{
    		this.restSender.popRequestId();
    		this.modelManager.unlockModel();
    	}
 }

    //
    // GetDisplayStringsOutput
    //
    static public com.teamcenter.schemas.core._2008_06.session.GetDisplayStringsOutput toWire(com.teamcenter.services.loose.core._2008_06.Session.GetDisplayStringsOutput in) {
        // Copies key and value unchanged into a new wire object. A null argument throws
        // NullPointerException.
        com.teamcenter.schemas.core._2008_06.session.GetDisplayStringsOutput out = null;
        out = Session_200806Factory.createGetDisplayStringsOutput();
        out.setKey(in.key);
        out.setValue(in.value);
        return out;
    }
    
    static public com.teamcenter.services.loose.core._2008_06.Session.GetDisplayStringsOutput
    toLocal(com.teamcenter.schemas.core._2008_06.session.GetDisplayStringsOutput in, PopulateModel modelManager){
        // Mirrors toWire above: key and value are copied unchanged into a new local object.
        com.teamcenter.services.loose.core._2008_06.Session.GetDisplayStringsOutput out = new com.teamcenter.services.loose.core._2008_06.Session.GetDisplayStringsOutput();
        out.key = in.getKey();
        out.value = in.getValue();
        return out;
    }

    //
    // GetDisplayStringsResponse
    //
    static public com.teamcenter.services.loose.core._2008_06.Session.GetDisplayStringsResponse 
    toLocal(com.teamcenter.schemas.core._2008_06.session.GetDisplayStringsResponse in,   PopulateModel modelManager){
        com.teamcenter.services.loose.core._2008_06.Session.GetDisplayStringsResponse out = new com.teamcenter.services.loose.core._2008_06.Session.GetDisplayStringsResponse();

        // Service data is loaded into the model before the output entries are copied.
        out.serviceData = modelManager.loadServiceData(in.getServiceData());
        
        List<com.teamcenter.schemas.core._2008_06.session.GetDisplayStringsOutput> outList = in.getOutput();
        // The local array matches the wire list in size and order. For example, three wire entries
        // become output[0] to output[2], and an empty list gives a zero-length array.
        out.output = new com.teamcenter.services.loose.core._2008_06.Session.GetDisplayStringsOutput[outList.size()];
        for (int i=0; i<outList.size(); i++) {
            out.output[i] = toLocal(outList.get(i),  modelManager);
        }
        
        return out;
    }    

    public @Override com.teamcenter.services.loose.core._2008_06.Session.GetDisplayStringsResponse getDisplayStrings(String[] names)
    {
    	try
		{
    		this.restSender.pushRequestId();
			Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.getDisplayStrings");
			Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.getDisplayStrings.localToWire");
			
        GetDisplayStringsInput getDisplayStringsInput = null;
        getDisplayStringsInput = Session_200806Factory.createGetDisplayStringsInput();
        List<String> keys = getDisplayStringsInput.getInfo();
        // Names are appended in array order. A null names array or a null entry throws
        // NullPointerException before anything is sent.
        for (int i=0; i<names.length; i++) {
            keys.add(new String(names[i]));
        }
        
        Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.getDisplayStrings.localToWire");
        // Core-2008-06-Session matches the 2008_06 factory that built the input.
        Object obj = this.restSender.invoke2("Core-2008-06-Session", "getDisplayStrings", getDisplayStringsInput,
        		"com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2006_03.base", 
 	    		"com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2006_03.base");

        this.modelManager.lockModel();
        Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.getDisplayStrings.wireToLocal");
        // The reply is expected to be a 2008_06 GetDisplayStringsResponse. Any other type makes
        // this cast throw ClassCastException.
        com.teamcenter.services.loose.core._2008_06.Session.GetDisplayStringsResponse getDisplayStringsResponse = toLocal( (com.teamcenter.schemas.core._2008_06.session.GetDisplayStringsResponse)obj, this.modelManager);

        if (!(this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")))
	         this.localConnection.getClientDataModel().removeAllObjects();
    	    
        Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.getDisplayStrings.wireToLocal");
        Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.getDisplayStrings");
        return getDisplayStringsResponse;

	    }
		finally
    	{
    		this.restSender.popRequestId();
    		this.modelManager.unlockModel();
    	}
	}

    public @Override Session.LoginResponse login(String userID, String password, String group,
                String role, String locale, String discriminator) 
                throws InvalidCredentialsException
    {
    	try
    	{
    		this.restSender.pushRequestId();
			Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.login");
			Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.login.localToWire");

    	    // The login input comes from the 2008_06 schema, while the reply is read below as a
    	    // 2006_03 LoginResponse.
    	    com.teamcenter.schemas.core._2008_06.session.LoginInput localLoginInput = null;
    	    localLoginInput = Session_200806Factory.createLoginInput();
    	    localLoginInput.setUsername(userID);
    	    localLoginInput.setPassword(password);
    	    localLoginInput.setGroup(group);
    	    localLoginInput.setRole(role);
    	    localLoginInput.setLocale(locale);
    	    localLoginInput.setSessionDiscriminator(discriminator);
	
			Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.login.localToWire");
    	    Object obj = this.restSender.invoke2("Core-2008-06-Session", "login", localLoginInput, 
    	    		"com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2006_03.base", 
    	    		"com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2006_03.base");

    	    this.modelManager.lockModel();

    	    // Only InvalidCredentialsException is rethrown here. Any other result must be a
    	    // 2006_03 LoginResponse, or the cast below throws ClassCastException.
    	    if (obj instanceof InvalidCredentialsException)
    	    	throw ((InvalidCredentialsException)obj);
    	    Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.login.wireToLocal");
    	    Session.LoginResponse localLoginResponse1 = toLocal( (com.teamcenter.schemas.core._2006_03.session.LoginResponse)obj, this.modelManager);

    	    if (!(this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")))
    	         this.localConnection.getClientDataModel().removeAllObjects();
    	    
    	    Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.login.wireToLocal");
    	    Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.login");
    		return localLoginResponse1;
    	}
		finally
    	{
    		this.restSender.popRequestId();
    		this.modelManager.unlockModel();
    	}
    }

    public @Override Session.LoginResponse loginSSO(String userID, String ssoCredentials, 
                String groupName, String roleName, String locale, String discriminator) 
                throws InvalidCredentialsException
    {
    	try
    	{
    		this.restSender.pushRequestId();
			Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.loginSSO");
			Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.loginSSO.localToWire");

    	    com.teamcenter.schemas.core._2008_06.session.LoginSSOInput localLoginSSOInput = null;
    	    localLoginSSOInput = Session_200806Factory.createLoginSSOInput();
    	    localLoginSSOInput.setUsername(userID);
    	    // Same flow as login, with ssoCredentials in place of the password. The reply goes
    	    // through the same 2006_03 LoginResponse conversion.
    	    localLoginSSOInput.setSsoCredentials(ssoCredentials);
    	    localLoginSSOInput.setGroup(groupName);
    	    localLoginSSOInput.setRole(roleName);
    	    localLoginSSOInput.setLocale(locale);
    	    localLoginSSOInput.setSessionDiscriminator(discriminator);
    	    
			Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.loginSSO.localToWire");
    	    Object obj = this.restSender.invoke2("Core-2008-06-Session", "loginSSO", localLoginSSOInput, 
    	    		"com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2006_03.base", 
    	    		"com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2006_03.base");

    	    this.modelManager.lockModel();

    	    // As in login, only InvalidCredentialsException is rethrown, and it is rethrown while
    	    // the model lock is held.
    	    if (obj instanceof InvalidCredentialsException)
    	    	throw ((InvalidCredentialsException)obj);
    	    Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.loginSSO.wireToLocal");
    	    Session.LoginResponse localLoginResponse1 = toLocal( (com.teamcenter.schemas.core._2006_03.session.LoginResponse)obj, this.modelManager);

    	    // The cache option is read after conversion on every call, so changing it takes effect
    	    // on the next operation.
    	    if (!(this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")))
    	         this.localConnection.getClientDataModel().removeAllObjects();
    	    
    	    Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.loginSSO.wireToLocal");
    	    Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.loginSSO");
    		return localLoginResponse1;
    	}
		finally
    	{
    		this.restSender.popRequestId();
    		this.modelManager.unlockModel();
    	}
    }

}
