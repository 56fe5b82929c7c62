package com.teamcenter.services.loose.core;
import com.teamcenter.schemas.core._2011_06.session.UpdateObjectPropertyPolicyInput;
import com.teamcenter.schemas.core._2011_06.session.UpdateObjectPropertyPolicyOutput;
import com.teamcenter.schemas.core._2012_02.session.RegisterStateInput;
import com.teamcenter.schemas.soa._2006_03.exceptions.InvalidCredentialsException;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.common.PolicyType;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.client.model.PopulateModel;
import com.teamcenter.soa.internal.common.Monitor;
import com.teamcenter.soa.internal.common.PolicyMarshaller;

import java.math.BigInteger;
import java.util.List;

/**
 * REST binding of the session service. Every call follows the same order: push a request id, build
 * the wire input, send it, and lock the model. It then either rethrows a returned fault or
 * converts the output, and optionally empties the client data model. The finally block pops the id
 * and unlocks.
 */
public class SessionRestBindingStub extends SessionService {
	private Sender restSender;       
	private PopulateModel modelManager;  
	private Connection     localConnection;
	
	/**
	 * These factories are static and shared by all instances. The 201106 factory builds inputs for
	 * the 2011_06 operations. The 201202 factory builds inputs for the 2012_02 operations and the
	 * objects for the converters below.
	 */
	static com.teamcenter.schemas.core._2011_06.session.ObjectFactory Session_201106Factory = new com.teamcenter.schemas.core._2011_06.session.ObjectFactory();
	static com.teamcenter.schemas.core._2012_02.session.ObjectFactory Session_201202Factory = new com.teamcenter.schemas.core._2012_02.session.ObjectFactory();

	/**
	 * Logs in with the given credentials and returns the converted login response. Throws
	 * InvalidCredentialsException when the server returns that fault.
	 */
	@Override
	public com.teamcenter.services.loose.core._2011_06.Session.LoginResponse login( com.teamcenter.services.loose.core._2011_06.Session.Credentials credentials)
    
            throws InvalidCredentialsException
    {        
    	

        try
        {
        	// The request id is pushed before anything else so that everything this call sends is
        	// made under it. It is popped in the finally block.
        	restSender.pushRequestId();    		
            // Each markStart is paired with a markEnd of the same name. The outer pair spans the
            // whole call, and the inner pairs time conversion to and from the wire. Only a normal
            // return reaches the closing markEnd calls.
            Monitor.markStart( "com.teamcenter.services.loose.core.SessionRestBindingStub.login" );
            Monitor.markStart( "com.teamcenter.services.loose.core.SessionRestBindingStub.login.localToWire" );
	        com.teamcenter.schemas.core._2011_06.session.LoginInput REST_ROOT = Session_201106Factory.createLoginInput();
	        REST_ROOT.setCredentials(toWire(credentials));
	
		    com.teamcenter.services.loose.core._2011_06.Session.LoginResponse local = null;        
            Monitor.markEnd( "com.teamcenter.services.loose.core.SessionRestBindingStub.login.localToWire" );
            
        	// The two colon-separated package lists are passed unchanged and are identical in
        	// every call of this class.
        	Object response = restSender.invoke2( "Core-2011-06-Session", "login",    
                REST_ROOT,
                "com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2011_06.metamodel:com.teamcenter.schemas.soa._2006_03.base",
                "com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2011_06.metamodel:com.teamcenter.schemas.soa._2006_03.base" );
            

        	// lock model
        	modelManager.lockModel();

            // The sender returns a declared service fault as the response object instead of
            // throwing it, so it is rethrown here. The model lock taken just above is still
            // released by the finally block.
            if( response instanceof InvalidCredentialsException )
            {
                throw (InvalidCredentialsException)response;
            }
            else
            {
                Monitor.markStart( "com.teamcenter.services.loose.core.SessionRestBindingStub.login.wireToLocal" );
                // Any response that is not InvalidCredentialsException is cast to LoginResponse. A
                // response of another type fails here with ClassCastException.
                local = this.toLocal(  (com.teamcenter.schemas.core._2011_06.session.LoginResponse)response , modelManager);
                // Unless the connection option is exactly "true", the client data model is emptied
                // after each response is converted, so objects from one call are not kept for the
                // next. This runs while the model lock is held.
                if( !this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true") )
                	this.localConnection.getClientDataModel().removeAllObjects();
                Monitor.markEnd( "com.teamcenter.services.loose.core.SessionRestBindingStub.login.wireToLocal" );            
            }
        
            Monitor.markEnd( "com.teamcenter.services.loose.core.SessionRestBindingStub.login" );
            return local;
        }
        finally
        {
        	// This runs on both normal return and exception, so the request id pushed at the start
        	// of this call is always removed.
        	restSender.popRequestId();
        	
        	// unlock model
        	modelManager.unlockModel();
        }
    }
	/**
	 * Same flow as login, but sends a LoginSSOInput to the loginSSO operation. The response is
	 * read as the same LoginResponse type.
	 */
	@Override
	public com.teamcenter.services.loose.core._2011_06.Session.LoginResponse loginSSO( com.teamcenter.services.loose.core._2011_06.Session.Credentials credentials)
    
            throws InvalidCredentialsException
    {
    	
        try
        {
        	restSender.pushRequestId();    		
            Monitor.markStart( "com.teamcenter.services.loose.core.SessionRestBindingStub.loginSSO" );
            Monitor.markStart( "com.teamcenter.services.loose.core.SessionRestBindingStub.loginSSO.localToWire" );
	        com.teamcenter.schemas.core._2011_06.session.LoginSSOInput REST_ROOT = Session_201106Factory.createLoginSSOInput();
	        REST_ROOT.setCredentials(toWire(credentials));
	
		    com.teamcenter.services.loose.core._2011_06.Session.LoginResponse local = null;        
            Monitor.markEnd( "com.teamcenter.services.loose.core.SessionRestBindingStub.loginSSO.localToWire" );
            
        	Object response = restSender.invoke2( "Core-2011-06-Session", "loginSSO",    
                REST_ROOT,
                "com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2011_06.metamodel:com.teamcenter.schemas.soa._2006_03.base",
                "com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2011_06.metamodel:com.teamcenter.schemas.soa._2006_03.base" );
            

        	// lock model
        	modelManager.lockModel();

            if( response instanceof InvalidCredentialsException )
            {
                throw (InvalidCredentialsException)response;
            }
            else
            {
                Monitor.markStart( "com.teamcenter.services.loose.core.SessionRestBindingStub.loginSSO.wireToLocal" );
                local = this.toLocal(  (com.teamcenter.schemas.core._2011_06.session.LoginResponse)response , modelManager);
                if( !this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true") )
                	this.localConnection.getClientDataModel().removeAllObjects();
                Monitor.markEnd( "com.teamcenter.services.loose.core.SessionRestBindingStub.loginSSO.wireToLocal" );            
            }
        
            Monitor.markEnd( "com.teamcenter.services.loose.core.SessionRestBindingStub.loginSSO" );
            return local;
        }
        finally
        {
        	restSender.popRequestId();
        	
        	// unlock model
        	modelManager.unlockModel();
        }
    }
    
    
    /**
     * Sends additions and removals for the policy with the given id. Returns the string from the
     * output's out field.
     */
    @Override
    public String updateObjectPropertyPolicy(String policyID, PolicyType[] addProperties, PolicyType[] removeProperties)
    
            throws ServiceException
    {
    	

        try
        {
        	restSender.pushRequestId();    		
            Monitor.markStart( "com.teamcenter.services.loose.core.SessionRestBindingStub.updateObjectPropertyPolicy" );
            Monitor.markStart( "com.teamcenter.services.loose.core.SessionRestBindingStub.updateObjectPropertyPolicy.localToWire" );
	        UpdateObjectPropertyPolicyInput REST_ROOT = Session_201106Factory.createUpdateObjectPropertyPolicyInput();
	        REST_ROOT.setPolicyID(policyID);
	        
	        // addProperties and removeProperties must not be null. An empty array sends an empty
	        // list. Entries are appended to the list the input object returns, in array order.
	        List addList = REST_ROOT.getAddProperties();
	        for(int i=0; i<addProperties.length; i++)
	        {
	             addList.add(PolicyMarshaller.toWire(addProperties[i]));
	        }        
	        
	        List removeList = REST_ROOT.getRemoveProperties();
	        for(int i=0; i<removeProperties.length; i++)
	        {
	             removeList.add(PolicyMarshaller.toWire(removeProperties[i]));
	        }        
	        
		    java.lang.String local = null;        
            Monitor.markEnd( "com.teamcenter.services.loose.core.SessionRestBindingStub.updateObjectPropertyPolicy.localToWire" );
            
        	Object response = restSender.invoke2( "Core-2011-06-Session", "updateObjectPropertyPolicy",    
                REST_ROOT,
                "com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2011_06.metamodel:com.teamcenter.schemas.soa._2006_03.base",
                "com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2011_06.metamodel:com.teamcenter.schemas.soa._2006_03.base" );
            

        	// lock model
        	modelManager.lockModel();

            if( response instanceof ServiceException )
            {
                throw (ServiceException)response;
            }
            else
            {
                Monitor.markStart( "com.teamcenter.services.loose.core.SessionRestBindingStub.updateObjectPropertyPolicy.wireToLocal" );
                // This operation returns a plain string, so there is no toLocal conversion and no
                // model population.
                local = ((UpdateObjectPropertyPolicyOutput)response).getOut();
                if( !this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true") )
                	this.localConnection.getClientDataModel().removeAllObjects();
                Monitor.markEnd( "com.teamcenter.services.loose.core.SessionRestBindingStub.updateObjectPropertyPolicy.wireToLocal" );            
            }
        
            Monitor.markEnd( "com.teamcenter.services.loose.core.SessionRestBindingStub.updateObjectPropertyPolicy" );
            return local;
        }
        finally
        {
        	restSender.popRequestId();
        	
        	// unlock model
        	modelManager.unlockModel();
        }
    }
	/**
	 * Converts a local register index to its 2012_02 wire form. localObj must not be null.
	 */
	static public com.teamcenter.schemas.core._2012_02.session.RegisterIndex  toWire( com.teamcenter.services.loose.core._2012_02.Session.RegisterIndex localObj )
    {
    	com.teamcenter.schemas.core._2012_02.session.RegisterIndex wireObj = Session_201202Factory.createRegisterIndex();
        // The int is converted through its decimal string. An index of 42 becomes "42" and then
        // BigInteger 42, and a negative index keeps its sign.
        wireObj.setRegistryIndex(  new BigInteger(Integer.toString(localObj.registryIndex)));

        return wireObj;
    }

    /**
     * Builds a new local RegisterIndex from the wire value. wireObj and its index must both be
     * non-null.
     */
    static public com.teamcenter.services.loose.core._2012_02.Session.RegisterIndex  toLocal( com.teamcenter.schemas.core._2012_02.session.RegisterIndex wireObj, PopulateModel modelManager )
    {
		com.teamcenter.services.loose.core._2012_02.Session.RegisterIndex localObj;
     	localObj = new com.teamcenter.services.loose.core._2012_02.Session.RegisterIndex();
        {
            // intValue keeps only the low 32 bits, so a wire index outside the int range comes
            // back wrapped without any error; for example 4294967301 (2^32 + 5) becomes 5.
            localObj.registryIndex = wireObj.getRegistryIndex().intValue();
        }
        return localObj;
    }
	/**
	 * policyId is copied as is, and the policy content is converted by PolicyMarshaller.
	 */
	static public com.teamcenter.schemas.core._2012_02.session.SetPolicyResponse  toWire( com.teamcenter.services.loose.core._2012_02.Session.SetPolicyResponse localObj )
    {
    	com.teamcenter.schemas.core._2012_02.session.SetPolicyResponse wireObj = Session_201202Factory.createSetPolicyResponse();
        wireObj.setPolicyId(  localObj.policyId);
        wireObj.setObjectPropertyPolicy(  PolicyMarshaller.toWire( localObj.policy));

        return wireObj;
    }

    /**
     * Reverse of the converter above: policyId is copied and the policy is rebuilt by
     * PolicyMarshaller.toLocal.
     */
    static public com.teamcenter.services.loose.core._2012_02.Session.SetPolicyResponse  toLocal( com.teamcenter.schemas.core._2012_02.session.SetPolicyResponse wireObj, PopulateModel modelManager )
    {
		com.teamcenter.services.loose.core._2012_02.Session.SetPolicyResponse localObj;
     	localObj = new com.teamcenter.services.loose.core._2012_02.Session.SetPolicyResponse();
        {
            localObj.policyId = wireObj.getPolicyId();
            localObj.policy = PolicyMarshaller.toLocal(wireObj.getObjectPropertyPolicy());
        }
        return localObj;
    }

    
	/**
	 * Registers state at the given level and returns the index the server assigns. No checked
	 * exception is declared, and the response is cast straight to RegisterIndex.
	 */
	@Override
	public com.teamcenter.services.loose.core._2012_02.Session.RegisterIndex registerState( java.lang.String level)
    
    {
    	

        try
        {
        	restSender.pushRequestId();    		
            Monitor.markStart( "com.teamcenter.services.loose.core.SessionRestBindingStub.registerState" );
            Monitor.markStart( "com.teamcenter.services.loose.core.SessionRestBindingStub.registerState.localToWire" );
	        RegisterStateInput REST_ROOT = Session_201202Factory.createRegisterStateInput();
	        REST_ROOT.setLevel(level);
	
		    com.teamcenter.services.loose.core._2012_02.Session.RegisterIndex local = null;        
            Monitor.markEnd( "com.teamcenter.services.loose.core.SessionRestBindingStub.registerState.localToWire" );
            
        	Object response = restSender.invoke2( "Core-2012-02-Session", "registerState",    
                REST_ROOT,
                "com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2011_06.metamodel:com.teamcenter.schemas.soa._2006_03.base",
                "com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2011_06.metamodel:com.teamcenter.schemas.soa._2006_03.base" );
            

        	// lock model
        	modelManager.lockModel();

            {
                Monitor.markStart( "com.teamcenter.services.loose.core.SessionRestBindingStub.registerState.wireToLocal" );
                local = this.toLocal(  (com.teamcenter.schemas.core._2012_02.session.RegisterIndex)response , modelManager);
                if( !this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true") )
                	this.localConnection.getClientDataModel().removeAllObjects();
                Monitor.markEnd( "com.teamcenter.services.loose.core.SessionRestBindingStub.registerState.wireToLocal" );            
            }
        
            Monitor.markEnd( "com.teamcenter.services.loose.core.SessionRestBindingStub.registerState" );
            return local;
        }
        finally
        {
        	restSender.popRequestId();
        	
        	// unlock model
        	modelManager.unlockModel();
        }
    }
    
    
    /**
     * Sets the named object property policy and returns its id together with the converted policy.
     * Throws ServiceException when the server returns that fault.
     */
    @Override
    public com.teamcenter.services.loose.core._2012_02.Session.SetPolicyResponse setObjectPropertyPolicy(java.lang.String policyName, boolean useRefCounting)
    
            throws ServiceException
    {
    	

        try
        {
        	restSender.pushRequestId();    		
            Monitor.markStart( "com.teamcenter.services.loose.core.SessionRestBindingStub.setObjectPropertyPolicy" );
            Monitor.markStart( "com.teamcenter.services.loose.core.SessionRestBindingStub.setObjectPropertyPolicy.localToWire" );
	        com.teamcenter.schemas.core._2012_02.session.SetObjectPropertyPolicyInput REST_ROOT = Session_201202Factory.createSetObjectPropertyPolicyInput();
	        REST_ROOT.setPolicyName(policyName);
	        // useRefCounting is sent unchanged, and this code does not act on it.
	        REST_ROOT.setUseRefCounting(useRefCounting);
	
		    com.teamcenter.services.loose.core._2012_02.Session.SetPolicyResponse local = null;        
            Monitor.markEnd( "com.teamcenter.services.loose.core.SessionRestBindingStub.setObjectPropertyPolicy.localToWire" );
            
        	Object response = restSender.invoke2( "Core-2012-02-Session", "setObjectPropertyPolicy",    
                REST_ROOT,
                "com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2011_06.metamodel:com.teamcenter.schemas.soa._2006_03.base",
                "com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2011_06.metamodel:com.teamcenter.schemas.soa._2006_03.base" );
            

        	// lock model
        	modelManager.lockModel();

            if( response instanceof ServiceException )
            {
                throw (ServiceException)response;
            }
            else
            {
                Monitor.markStart( "com.teamcenter.services.loose.core.SessionRestBindingStub.setObjectPropertyPolicy.wireToLocal" );
                local = this.toLocal(  (com.teamcenter.schemas.core._2012_02.session.SetPolicyResponse)response , modelManager);
                if( !this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true") )
                	this.localConnection.getClientDataModel().removeAllObjects();
                Monitor.markEnd( "com.teamcenter.services.loose.core.SessionRestBindingStub.setObjectPropertyPolicy.wireToLocal" );            
            }
        
            Monitor.markEnd( "com.teamcenter.services.loose.core.SessionRestBindingStub.setObjectPropertyPolicy" );
            return local;
        }
        finally
        {
        	restSender.popRequestId();
        	
        	// unlock model
        	modelManager.unlockModel();
        }
    }
}
