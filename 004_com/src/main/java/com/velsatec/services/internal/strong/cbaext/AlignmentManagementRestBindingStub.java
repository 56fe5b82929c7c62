/*
 * Sends each alignment operation to the server over REST through the connection's Sender. It picks
 * a port name by interface version: 2012-02, 2013-05 or 2014-12. Every method runs the same steps
 * in order: push a request ID, mark the monitor start, pack the arguments into an Object array in
 * parameter order, call invoke3 with port, operation name, arguments and interface class, and cast
 * the result. It then clears the client data model unless caching is on, marks the monitor end and
 * returns. popRequestId sits in a finally block, so it runs even when invoke3 throws.
 */
package com.velsatec.services.internal.strong.cbaext;

import com.velsatec.services.internal.strong.cbaext._2012_02.AlignmentManagement;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.StrongObjectFactory;
import com.teamcenter.soa.client.model.strong.ACTLine;
import com.teamcenter.soa.client.model.strong.BOMLine;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

//Class to do the actual web service calls
public class AlignmentManagementRestBindingStub extends AlignmentManagementService
{
    /**
     * Both fields are set once in the constructor and shared by every operation on this stub.
     */
    private Sender restSender;
    private Connection localConnection;

    /**
     * Each constant names the server port for one interface version; an operation must use the
     * port of the version that declares it.
     */
    static final String ALIGNMENTMANAGEMENT_201202_PORT_NAME ="Internal-CbaExt-2012-02-AlignmentManagement";
    static final String ALIGNMENTMANAGEMENT_201305_PORT_NAME ="Internal-CbaExt-2013-05-AlignmentManagement";
    static final String ALIGNMENTMANAGEMENT_201412_PORT_NAME ="Internal-CbaExt-2014-12-AlignmentManagement";

    public AlignmentManagementRestBindingStub( Connection connection )
    {
        localConnection = connection;
        restSender = connection.getSender();
        // Runs on every construction, before any operation can send a request.
        StrongObjectFactory.init();
    }

    @Override
    public ServiceData linkDesignOccToACTLine( BOMLine[] bomComponentIn, ACTLine[] actComponentIn ) 
    {
        try
        {
            // Pushed before any other work so the pop in the finally block always has a matching
            // entry.
            restSender.pushRequestId();
            Monitor.markStart( "com.velsatec.services.internal.strong.cbaext.AlignmentManagementRestBindingStub.linkDesignOccToACTLine" );

            // The array order must match the parameter order of the operation.
            Object args[] = { bomComponentIn, actComponentIn };
            // The 2012-02 port and interface class go with this operation; the result is cast
            // straight to ServiceData.
            ServiceData ret = (ServiceData)restSender.invoke3( ALIGNMENTMANAGEMENT_201202_PORT_NAME, "linkDesignOccToACTLine", args, AlignmentManagement.class );

            // Only the exact string "true" keeps cached objects; any other value, such as "TRUE"
            // or "false", clears the whole client data model after each call.
            if( ! localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals( "true" ) )
            {
                localConnection.getClientDataModel().removeAllObjects();
            }
            // Reached only on success; if invoke3 throws, the end mark is skipped, but the request
            // ID is still popped.
            Monitor.markEnd( "com.velsatec.services.internal.strong.cbaext.AlignmentManagementRestBindingStub.linkDesignOccToACTLine" );
            return ret;
        }
        finally
        {
            // Runs on both the normal return and an exception, keeping pushes and pops balanced.
            restSender.popRequestId();
        }
    }

    @Override
    public ServiceData unalignDesignOccsToACTLines( BOMLine[] designBomLineIn, ACTLine[] actLineIn )
    {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart( "com.velsatec.services.internal.strong.cbaext.AlignmentManagementRestBindingStub.unalignDesignOccsToACTLines" );

            Object args[] = { designBomLineIn, actLineIn };
            // This operation belongs to the 2013-05 version, so both the port and the interface
            // class differ from linkDesignOccToACTLine.
            ServiceData ret = (ServiceData)restSender.invoke3( ALIGNMENTMANAGEMENT_201305_PORT_NAME, "unalignDesignOccsToACTLines", args, com.velsatec.services.internal.strong.cbaext._2013_05.AlignmentManagement.class );

            if( ! localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals( "true" ) )
            {
                localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd( "com.velsatec.services.internal.strong.cbaext.AlignmentManagementRestBindingStub.unalignDesignOccsToACTLines" );
            return ret;
        }
        finally
        {
            restSender.popRequestId();
        }
    }
    
    
    /**
     * Operation alignCadOccsWithSolutions
     */
    @Override
    public com.velsatec.services.internal.strong.cbaext._2014_12.AlignmentManagement.AlignmentResponse alignCadOccsWithSolutions(com.velsatec.services.internal.strong.cbaext._2014_12.AlignmentManagement.SolutionAlignmentInputType alignmentInput) 
    {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart( "com.velsatec.services.internal.strong.cbaext.AlignmentManagementRestBindingStub.alignCadOccsWithSolutions" );

            Object args[] = { alignmentInput };
            // The single input object is wrapped in a one-element array and sent to the 2014-12
            // port.
            com.velsatec.services.internal.strong.cbaext._2014_12.AlignmentManagement.AlignmentResponse ret = ( com.velsatec.services.internal.strong.cbaext._2014_12.AlignmentManagement.AlignmentResponse )restSender.invoke3( ALIGNMENTMANAGEMENT_201412_PORT_NAME, "alignCadOccsWithSolutions", args, com.velsatec.services.internal.strong.cbaext._2014_12.AlignmentManagement.class );

            if( ! localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals( "true" ) )
            {
                localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd( "com.velsatec.services.internal.strong.cbaext.AlignmentManagementRestBindingStub.alignCadOccsWithSolutions" );
            return ret;
        }
        finally
        {
            restSender.popRequestId();
        }

    }

    /**
     * Operation alignDesignsWithParts
     */
    @Override
    public com.velsatec.services.internal.strong.cbaext._2014_12.AlignmentManagement.AlignmentResponse alignDesignsWithParts(com.velsatec.services.internal.strong.cbaext._2014_12.AlignmentManagement.PartAlignmentInputType partAlignmentInput) 
    {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart( "com.velsatec.services.internal.strong.cbaext.AlignmentManagementRestBindingStub.alignDesignsWithParts" );

            Object args[] = { partAlignmentInput };
            // Uses the same 2014-12 port and class as alignCadOccsWithSolutions; only the
            // operation name and the input type differ.
            com.velsatec.services.internal.strong.cbaext._2014_12.AlignmentManagement.AlignmentResponse ret = ( com.velsatec.services.internal.strong.cbaext._2014_12.AlignmentManagement.AlignmentResponse )restSender.invoke3( ALIGNMENTMANAGEMENT_201412_PORT_NAME, "alignDesignsWithParts", args, com.velsatec.services.internal.strong.cbaext._2014_12.AlignmentManagement.class );

            if( ! localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals( "true" ) )
            {
                localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd( "com.velsatec.services.internal.strong.cbaext.AlignmentManagementRestBindingStub.alignDesignsWithParts" );
            return ret;
        }
        finally
        {
            restSender.popRequestId();
        }

    }
    
    
}
