package com.teamcenter.services.loose.businessmodeler;

import com.teamcenter.services.loose.businessmodeler._2007_06.RulesBasedFramework;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

/**
 * REST binding of the Rules Based Framework (RBF) service.
 *
 * <br><br><b>Methods:</b><br>
 * executeRbfRules(String id, RbfNameValue[] inputs)<br><br>
 * &nbsp;&nbsp;&nbsp;&nbsp;<i>Executes the Rules Based Framework rules associated with the given rule identifier.</i><br>
 */
public class RulesBasedFrameworkRestBindingStub extends RulesBasedFrameworkService
{
    /**
     * Both fields come from the constructor argument. The sender is read once and then reused by
     * every call.
     */
    private Sender restSender;
    private Connection localConnection;
    static final String RULESBASEDFRAMEWORK_200706_PORT_NAME = "BusinessModeler-2007-06-RulesBasedFramework";
    /**
     * Constructor with the local Connection.
     */
    public RulesBasedFrameworkRestBindingStub( Connection con )
    {
        localConnection = con;
        restSender = con.getSender();
    }
    
    /**
     ** Executes the Rules Based Framework rules associated with the given rule identifier.
     **
     * @param id Specifies the unique identifier for the rules
     * @param inputs RBF name-value pairs that contain properties required for the specified rules
     * @return  ExecuteRbfRulesResponse
     *          The RBF name-value pairs returned by the rules and the Service Data.
     */
    @Override
    public RulesBasedFramework.ExecuteRbfRulesResponse executeRbfRules( String id, RulesBasedFramework.RbfNameValue[] inputs)
    {
        try
        {
            // The request id is pushed before anything else and popped in finally, so it is popped
            // even when invoke3 throws.
            restSender.pushRequestId();
               
            Monitor.markStart( "com.teamcenter.services.loose.businessmodeler.RulesBasedFrameworkRestBindingStub.executeRbfRules" );
                
            // The slots follow the InputParam order on the interface method: id first, then
            // inputs.
            Object[] requestObjs = new Object[2];
            requestObjs[0]=id;
            requestObjs[1]=inputs;
                
            com.teamcenter.services.loose.businessmodeler._2007_06.RulesBasedFramework.ExecuteRbfRulesResponse returnValue = (RulesBasedFramework.ExecuteRbfRulesResponse)restSender.invoke3( RULESBASEDFRAMEWORK_200706_PORT_NAME, "executeRbfRules", requestObjs, com.teamcenter.services.loose.businessmodeler._2007_06.RulesBasedFramework.class);
            // Any option value other than exactly "true" (case-sensitive) empties the whole client
            // data model. This runs only after invoke3 has returned its response.
            if( !(localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals( "true" )))
            {
                // Free memory from the client cache
                localConnection.getClientDataModel().removeAllObjects();
            }

            // This is reached only when invoke3 returns. If it throws, the Monitor mark is left
            // open.
            Monitor.markEnd( "com.teamcenter.services.loose.businessmodeler.RulesBasedFrameworkRestBindingStub.executeRbfRules" );
            return returnValue;
        }
        finally
        {
            restSender.popRequestId();
        }
    }
}
