/*
 * Implements the AsMaintained operations of four interface versions by passing each call to the
 * connection's sender. Every method follows the same steps: it pushes a request id, marks a
 * monitor start, wraps its single argument in a one-element Object array, calls invoke3 with a
 * port name, an operation name and the matching interface class, casts the result, clears the
 * client data model unless caching is on, marks the monitor end and returns. The request id is
 * popped in a finally block. The sender and connection are captured once in the constructor and
 * shared by all calls.
 */
package com.teamcenter.services.strong.asmaintained;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.strong.asmaintained._2009_06.AsMaintained;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.StrongObjectFactory;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

/**
 * REST binding of the AsMaintained service operations.
 */
public class AsMaintainedRestBindingStub extends AsMaintainedService
{
	/**
	 * Each port name goes with the interface class of the same version in the invoke3 calls below;
	 * the 2009-06 methods pass the same text as a literal instead of this constant, so changing
	 * the constant does not reach them.
	 */
	final static String ASMAINTAINED_200906_PORT_NAME = "AsMaintained-2009-06-AsMaintained";
	final static String ASMAINTAINED_201004_PORT_NAME = "AsMaintained-2010-04-AsMaintained";
    final static String ASMAINTAINED_201406_PORT_NAME = "AsMaintained-2014-06-AsMaintained";
	final static String ASMAINTAINED_201503_PORT_NAME = "AsMaintained-2015-03-AsMaintained";

    /**
     * Taken from the connection once at construction and shared by every call; each call pushes
     * and pops a request id on it.
     */
    private Sender restSender;
    /**
     * Kept so each call can read the caching option and reach the client data model after invoke3
     * returns.
     */
    private Connection localConnection;

    /**
     * Constructs the proxy class with the given connection
     */
    public AsMaintainedRestBindingStub( Connection connection )
    {
        // A null connection fails with NullPointerException on the next line, before the factory
        // init runs.
        localConnection = connection;
        restSender = connection.getSender();

        // Initialize objects defined in the model
        StrongObjectFactory.init(); 
    }

    @Override
    public AsMaintained.ApplyMroRevisionRuleResponse applyMroRevisionRule(AsMaintained.ApplyMroRevisionRuleInputInfo[] input)
    {
    	Object service = null;
        try
        {
            // The push is inside the try, so the pop in finally runs whether invoke3 returns
            // normally or throws.
            restSender.pushRequestId();
         
            // markStart and markEnd use the same fully qualified name; markEnd sits outside
            // finally, so only a call that returns normally gets an end mark.
            Monitor.markStart("com.teamcenter.services.strong.asmaintained.AsMaintainedRestBindingStub.applyMroRevisionRule");         

            // invoke3 takes the arguments as an Object array in parameter order; with one
            // parameter, the array has one element, which is the whole input array.
            Object[] inputs = {
            		input
            };
                                  
            // The result comes back as Object along with the port and operation names, and is cast
            // to this operation's response type on the next line.
            service = restSender.invoke3("AsMaintained-2009-06-AsMaintained","applyMroRevisionRule", 
            		inputs, AsMaintained.class );             
            	
           	AsMaintained.ApplyMroRevisionRuleResponse response = (AsMaintained.ApplyMroRevisionRuleResponse)service;	
      
            // The option is compared case-sensitively with "true": a value of "TRUE" or "yes"
            // still causes every cached model object to be removed after the call.
            if (!localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals("true") )
               localConnection.getClientDataModel().removeAllObjects();
            
            Monitor.markEnd( "com.teamcenter.services.strong.asmaintained.AsMaintainedRestBindingStub.applyMroRevisionRule" );
            return response; 
        }   	              
        finally
        {
            // Runs on every exit path, including exceptions from invoke3 or the cast, and balances
            // the push at the top of the try.
            restSender.popRequestId();
        }
    }       

    /**
     * Same sequence as applyMroRevisionRule against the 2009-06 port, with
     * ChangeDispositionResponse as the cast target.
     */
    @Override
    public AsMaintained.ChangeDispositionResponse changePhysicalPartDisposition(AsMaintained.ChangeDispositionInfo[] input)
    {
    	Object service = null;
        try
        {
            restSender.pushRequestId();
         
            Monitor.markStart("com.teamcenter.services.strong.asmaintained.AsMaintainedRestBindingStub.changePhysicalPartDisposition");         

            Object[] inputs = {
            		input
            };
                                  
            service = restSender.invoke3("AsMaintained-2009-06-AsMaintained","changePhysicalPartDisposition", 
            		inputs, AsMaintained.class );             
            	
           	AsMaintained.ChangeDispositionResponse response = (AsMaintained.ChangeDispositionResponse)service;	
      
            if (!localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals("true") )
               localConnection.getClientDataModel().removeAllObjects();
            
            Monitor.markEnd( "com.teamcenter.services.strong.asmaintained.AsMaintainedRestBindingStub.changePhysicalPartDisposition" );
            return response; 
        }   	              
        finally
        {
            restSender.popRequestId();
        }
    }       

    /**
     * Unlike the other methods, this one declares ServiceException and checks the invoke3 result
     * for it before casting.
     */
    @Override
    public AsMaintained.GenerateAsMaintainedStructureResponse generateAsMaintainedStructure(AsMaintained.GenerateAsMaintainedStructureInfo[] input)
    throws ServiceException
    {
    	Object service = null;
        try
        {
            restSender.pushRequestId();
         
            Monitor.markStart("com.teamcenter.services.strong.asmaintained.AsMaintainedRestBindingStub.generateAsMaintainedStructure");         

            Object[] inputs = {
            		input
            };
                                  
            service = restSender.invoke3("AsMaintained-2009-06-AsMaintained","generateAsMaintainedStructure", 
            		inputs, AsMaintained.class );             
            	
            // If invoke3 returns a ServiceException as its value, it is rethrown here; this skips
            // the cache clear and markEnd, while finally still pops the request id.
            if(service instanceof ServiceException){
            	throw(ServiceException)service;
            }
           	AsMaintained.GenerateAsMaintainedStructureResponse response = (AsMaintained.GenerateAsMaintainedStructureResponse)service;	
      
            if (!localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals("true") )
               localConnection.getClientDataModel().removeAllObjects();
            
            Monitor.markEnd( "com.teamcenter.services.strong.asmaintained.AsMaintainedRestBindingStub.generateAsMaintainedStructure" );
            return response; 
        }   	              
        finally
        {
            restSender.popRequestId();
        }
    }       

    /**
     * Same steps against the 2009-06 port, cast to InstallAsmPhysicalPartResponse.
     */
    @Override
    public AsMaintained.InstallAsmPhysicalPartResponse installAsmPhysicalPart(AsMaintained.InstallAsmPhysicalPartInputInfo[] input)
    {
    	Object service = null;
        try
        {
            restSender.pushRequestId();
         
            Monitor.markStart("com.teamcenter.services.strong.asmaintained.AsMaintainedRestBindingStub.installAsmPhysicalPart");         

            Object[] inputs = {
            		input
            };
                                  
            service = restSender.invoke3("AsMaintained-2009-06-AsMaintained","installAsmPhysicalPart", 
            		inputs, AsMaintained.class );             
            	
           	AsMaintained.InstallAsmPhysicalPartResponse response = (AsMaintained.InstallAsmPhysicalPartResponse)service;	
      
            if (!localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals("true") )
               localConnection.getClientDataModel().removeAllObjects();
            
            Monitor.markEnd( "com.teamcenter.services.strong.asmaintained.AsMaintainedRestBindingStub.installAsmPhysicalPart" );
            return response; 
        }   	              
        finally
        {
            restSender.popRequestId();
        }
    }       

    /**
     * Same steps against the 2009-06 port, sending the operation name movePhysicalPart and casting
     * to MovePhysicalPartResponse.
     */
    @Override
    public AsMaintained.MovePhysicalPartResponse movePhysicalPart(AsMaintained.MovePhysicalPartInfo[] input)
    {
    	Object service = null;
        try
        {
            restSender.pushRequestId();
         
            Monitor.markStart("com.teamcenter.services.strong.asmaintained.AsMaintainedRestBindingStub.movePhysicalPart");         

            Object[] inputs = {
            		input
            };
                                  
            service = restSender.invoke3("AsMaintained-2009-06-AsMaintained","movePhysicalPart", 
            		inputs, AsMaintained.class );             
            	
           	AsMaintained.MovePhysicalPartResponse response = (AsMaintained.MovePhysicalPartResponse)service;	
      
            if (!localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals("true") )
               localConnection.getClientDataModel().removeAllObjects();
            
            Monitor.markEnd( "com.teamcenter.services.strong.asmaintained.AsMaintainedRestBindingStub.movePhysicalPart" );
            return response; 
        }   	              
        finally
        {
            restSender.popRequestId();
        }
    }       

    /**
     * Sends the operation name replaceAsmPhysicalPart to the 2009-06 port, while the result is
     * cast to ReplacePhysicalPartResponse; the two names differ, so match each to its own side
     * when editing.
     */
    @Override
    public AsMaintained.ReplacePhysicalPartResponse replaceAsmPhysicalPart(AsMaintained.ReplaceAsMaintainedPartInputInfo[] input)
    {
    	Object service = null;
        try
        {
            restSender.pushRequestId();
         
            Monitor.markStart("com.teamcenter.services.strong.asmaintained.AsMaintainedRestBindingStub.replaceAsmPhysicalPart");         

            Object[] inputs = {
            		input
            };
                                  
            service = restSender.invoke3("AsMaintained-2009-06-AsMaintained","replaceAsmPhysicalPart", 
            		inputs, AsMaintained.class );             
            	
           	AsMaintained.ReplacePhysicalPartResponse response = (AsMaintained.ReplacePhysicalPartResponse)service;	
      
            if (!localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals("true") )
               localConnection.getClientDataModel().removeAllObjects();
            
            Monitor.markEnd( "com.teamcenter.services.strong.asmaintained.AsMaintainedRestBindingStub.replaceAsmPhysicalPart" );
            return response; 
        }   	              
        finally
        {
            restSender.popRequestId();
        }
    }       

    /**
     * Same steps against the 2009-06 port, cast to UninstallPhysicalPartResponse.
     */
    @Override
    public AsMaintained.UninstallPhysicalPartResponse uninstallPhysicalPart(AsMaintained.UninstallPhysicalPartInputInfo[] input)
    {
    	Object service = null;
        try
        {
            restSender.pushRequestId();
         
            Monitor.markStart("com.teamcenter.services.strong.asmaintained.AsMaintainedRestBindingStub.uninstallPhysicalPart");         

            Object[] inputs = {
            		input
            };
                                  
            service = restSender.invoke3("AsMaintained-2009-06-AsMaintained","uninstallPhysicalPart", 
            		inputs, AsMaintained.class );             
            	
           	AsMaintained.UninstallPhysicalPartResponse response = (AsMaintained.UninstallPhysicalPartResponse)service;	
      
            if (!localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals("true") )
               localConnection.getClientDataModel().removeAllObjects();
            
            Monitor.markEnd( "com.teamcenter.services.strong.asmaintained.AsMaintainedRestBindingStub.uninstallPhysicalPart" );
            return response; 
        }   	              
        finally
        {
            restSender.popRequestId();
        }
    }       

	/**
	 * Belongs to the 2010-04 interface and is written with fully qualified names because the
	 * imported AsMaintained is the 2009-06 one. It uses the 2010-04 port constant and passes that
	 * version's interface class to invoke3.
	 */
	@Override
	public com.teamcenter.services.strong.asmaintained._2010_04.AsMaintained.SearchInstallablePhysPartResponse searchInstallablePhysPart(
			com.teamcenter.services.strong.asmaintained._2010_04.AsMaintained.SearchInstallablePhysPartInputInfo[] input) {
        Object service = null;
        try
        {
            restSender.pushRequestId();
         
            Monitor.markStart("com.teamcenter.services.strong.asmaintained.AsMaintainedRestBindingStub.searchInstallablePhysPart");         

            Object[] inputs = {
            		input
            };
                                  
            service = restSender.invoke3(ASMAINTAINED_201004_PORT_NAME,"searchInstallablePhysPart", 
            		inputs, com.teamcenter.services.strong.asmaintained._2010_04.AsMaintained.class );             
            	
            com.teamcenter.services.strong.asmaintained._2010_04.AsMaintained.SearchInstallablePhysPartResponse response = (com.teamcenter.services.strong.asmaintained._2010_04.AsMaintained.SearchInstallablePhysPartResponse)service;	
      
            if (!localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals("true") )
               localConnection.getClientDataModel().removeAllObjects();
            
            Monitor.markEnd( "com.teamcenter.services.strong.asmaintained.AsMaintainedRestBindingStub.searchInstallablePhysPart" );
            return response; 
        }   	              
        finally
        {
            restSender.popRequestId();
        }
	}

	/**
	 * Also from the 2010-04 interface, with the same port constant and class as
	 * searchInstallablePhysPart; the result is cast to SetMroWindowTopLineResponse.
	 */
	@Override
	public com.teamcenter.services.strong.asmaintained._2010_04.AsMaintained.SetMroWindowTopLineResponse setMroWindowTopLine(
			com.teamcenter.services.strong.asmaintained._2010_04.AsMaintained.SetMroWindowTopLineInfo[] input) {
        Object service = null;
        try
        {
            restSender.pushRequestId();
         
            Monitor.markStart("com.teamcenter.services.strong.asmaintained.AsMaintainedRestBindingStub.setMroWindowTopLine");         

            Object[] inputs = {
            		input
            };
                                  
            service = restSender.invoke3(ASMAINTAINED_201004_PORT_NAME,"setMroWindowTopLine", 
            		inputs, com.teamcenter.services.strong.asmaintained._2010_04.AsMaintained.class );             
            	
            com.teamcenter.services.strong.asmaintained._2010_04.AsMaintained.SetMroWindowTopLineResponse response = (com.teamcenter.services.strong.asmaintained._2010_04.AsMaintained.SetMroWindowTopLineResponse)service;	
      
            if (!localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals("true") )
               localConnection.getClientDataModel().removeAllObjects();
            
            Monitor.markEnd( "com.teamcenter.services.strong.asmaintained.AsMaintainedRestBindingStub.setMroWindowTopLine" );
            return response; 
        }   	              
        finally
        {
            restSender.popRequestId();
        }
	}

	/**
	 * Overloads the 2009-06 generateAsMaintainedStructure by parameter type. It takes the 2014-06
	 * GenerateAsMaintainedStructureInfo1 array and uses the 2014-06 port and class, and the result
	 * is cast to the 2009-06 response type that this override returns. It declares no
	 * ServiceException and has no instanceof check.
	 */
	@Override
	public AsMaintained.GenerateAsMaintainedStructureResponse generateAsMaintainedStructure(
			com.teamcenter.services.strong.asmaintained._2014_06.AsMaintained.GenerateAsMaintainedStructureInfo1[] input) {
        Object service = null;
        try
        {
            restSender.pushRequestId();
         
            // Uses the same monitor name as the 2009-06 overload, so marks from both overloads are
            // recorded under one name.
            Monitor.markStart("com.teamcenter.services.strong.asmaintained.AsMaintainedRestBindingStub.generateAsMaintainedStructure");         

            Object[] inputs = {
            		input
            };
                                  
            service = restSender.invoke3(ASMAINTAINED_201406_PORT_NAME,"generateAsMaintainedStructure", 
            		inputs, com.teamcenter.services.strong.asmaintained._2014_06.AsMaintained.class );             
            	
           	AsMaintained.GenerateAsMaintainedStructureResponse response = (AsMaintained.GenerateAsMaintainedStructureResponse)service;	
      
            if (!localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals("true") )
               localConnection.getClientDataModel().removeAllObjects();
            
            Monitor.markEnd( "com.teamcenter.services.strong.asmaintained.AsMaintainedRestBindingStub.generateAsMaintainedStructure" );
            return response; 
        }   	              
        finally
        {
            restSender.popRequestId();
        }
	}

	/**
	 * From the 2015-03 interface; its parameter is named utilizationDetails, and it is wrapped
	 * alone in the inputs array in the same way as input in the other methods.
	 */
	@Override
	public com.teamcenter.services.strong.asmaintained._2015_03.AsMaintained.RecordUtilizationResponse recordUtilization(
			com.teamcenter.services.strong.asmaintained._2015_03.AsMaintained.RecordUtilizationInputInfo[] utilizationDetails) {
        Object service = null;
        try
        {
            restSender.pushRequestId();
         
            Monitor.markStart("com.teamcenter.services.strong.asmaintained.AsMaintainedRestBindingStub.recordUtilization");         

            Object[] inputs = {
            		utilizationDetails
            };
                                  
            // Uses the 2015-03 port constant together with the 2015-03 interface class.
            service = restSender.invoke3(ASMAINTAINED_201503_PORT_NAME,"recordUtilization", 
            		inputs, com.teamcenter.services.strong.asmaintained._2015_03.AsMaintained.class );             
            	
          com.teamcenter.services.strong.asmaintained._2015_03.AsMaintained.RecordUtilizationResponse response = (com.teamcenter.services.strong.asmaintained._2015_03.AsMaintained.RecordUtilizationResponse)service;	
      
            // Same case-sensitive caching check as in every other method; unless the option reads
            // exactly "true", the data model is emptied after this call as well.
            if (!localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals("true") )
               localConnection.getClientDataModel().removeAllObjects();
            
            Monitor.markEnd( "com.teamcenter.services.strong.asmaintained.AsMaintainedRestBindingStub.recordUtilization" );
            return response; 
        }   	              
        finally
        {
            restSender.popRequestId();
        }
	}                
}
