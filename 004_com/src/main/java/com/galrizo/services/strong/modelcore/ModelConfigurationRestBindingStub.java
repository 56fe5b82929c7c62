/*
 * Sends the model-core model configuration requests through the connection's REST sender, using
 * two versioned ports. Each method pushes a request id, marks the monitor, packs its parameters
 * into an Object array, and casts the invoke3 result to its response type. After the call it
 * clears the client data model unless OPT_CACHE_MODEL_OBJECTS is exactly "true", and it pops the
 * request id in a finally block.
 */
package com.galrizo.services.strong.modelcore;

import com.galrizo.services.strong.modelcore._2011_06.ModelConfiguration;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.StrongObjectFactory;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

public class ModelConfigurationRestBindingStub extends ModelConfigurationService{
    private Sender restSender;
	private Connection localConnection;
	final static String MODELCONFIGURATION_201106_PORT_NAME = "ModelCore-2011-06-ModelConfiguration";
	/**
	 * Pairs with the _2014_10.ModelConfiguration class in changeMinorConfiguration, while the
	 * 2011-06 port serves findRevisionRulesForModel.
	 */
	final static String MODELCONFIGURATION_201410_PORT_NAME = "ModelCore-2014-10-ModelConfiguration";
	public ModelConfigurationRestBindingStub(Connection connection)
    {
    	localConnection = connection;
    	restSender = localConnection.getSender();
    	StrongObjectFactory.init();
    }
    @Override
    public ModelConfiguration.FindRevisionRulesForModelResponse findRevisionRulesForModel()
    {
         try
         {
       	restSender.pushRequestId();
       	// START MARK
        Monitor.markStart("com.galrizo.services.strong.modelcore.ModelConfigurationRestBindingStub.findRevisionRulesForModel");
        	// Is a zero-length array because this operation takes no parameters; invoke3 still
        	// receives an array, not null.
        	Object[] inputs = new Object[0];
        	ModelConfiguration.FindRevisionRulesForModelResponse ret =
        		((ModelConfiguration.FindRevisionRulesForModelResponse)restSender.invoke3(MODELCONFIGURATION_201106_PORT_NAME, "findRevisionRulesForModel", inputs, ModelConfiguration.class));
            // CLEAN UP ANY ICPOs THAT MAY HAVE BEEN CREATED
            if( !localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")  )
            {
            	localConnection.getClientDataModel().removeAllObjects();
            }
            // END MARK
            Monitor.markEnd("com.galrizo.services.strong.modelcore.ModelConfigurationRestBindingStub.findRevisionRulesForModel");
            // Is reached only when nothing above threw, so markEnd has run by this point.
            return ret;
         }
         finally
        {
       	restSender.popRequestId();
        }
    }
   @Override
   public com.galrizo.services.strong.modelcore._2014_10.ModelConfiguration.ChangeMinorConfigurationResponse changeMinorConfiguration(ModelObject revisionRule, ModelObject[] modelCS)
   {
	   try
       {
      	restSender.pushRequestId();
      	// START MARK
       Monitor.markStart("com.galrizo.services.strong.modelcore.ModelConfigurationRestBindingStub.changeMinorConfiguration");     	
       	// Slot order follows the parameter order, revisionRule first and modelCS second; swapping
       	// the slots would send each value as the other parameter.
       	Object[] inputs = new Object[2];
       		inputs[0] = revisionRule;
       		inputs[1] = modelCS;
       	// Uses the 2014-10 port and interface class, unlike findRevisionRulesForModel, which uses
       	// the 2011-06 pair.
       	com.galrizo.services.strong.modelcore._2014_10.ModelConfiguration.ChangeMinorConfigurationResponse ret =
       		((com.galrizo.services.strong.modelcore._2014_10.ModelConfiguration.ChangeMinorConfigurationResponse)restSender.invoke3(MODELCONFIGURATION_201410_PORT_NAME, "changeMinorConfiguration", inputs, com.galrizo.services.strong.modelcore._2014_10.ModelConfiguration.class));
           // CLEAN UP ANY ICPOs THAT MAY HAVE BEEN CREATED
           if( !localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")  )
           {
           	// The case-sensitive equals means any option value other than "true" empties the
           	// client data model after this call.
           	localConnection.getClientDataModel().removeAllObjects();
           }
           // END MARK
           Monitor.markEnd("com.galrizo.services.strong.modelcore.ModelConfigurationRestBindingStub.changeMinorConfiguration");
           return ret;
        }
        finally
       {
      	restSender.popRequestId();
       }
   }
}
