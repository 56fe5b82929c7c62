/*
 * Sends the two geometric-constraint status queries to the server through the connection's sender
 * and returns the typed responses. Each method runs the same steps in order: push a request id,
 * mark a monitor start, pack the arguments in the order named on the interface method, invoke the
 * port, clear the client data model unless caching is on, mark the end, and pop the request id in
 * a finally block. Both methods share the sender and connection captured in the constructor.
 */
package com.beldetia.services.internal.strong.tcincpd;

import com.beldetia.services.internal.strong.tcincpd._2015_07.Geometricconstraints;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.StrongObjectFactory;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

public class GeometricconstraintsRestBindingStub extends GeometricconstraintsService
{
    private Sender restSender;
    private Connection localConnection;

    /**
     * Port name passed to invoke3 by both methods, since both operations are declared in the
     * _2015_07 interface.
     */
    static final String GEOMETRICCONSTRAINTS_201507_PORT_NAME = "Internal-TcinCpd-2015-07-Geometricconstraints";

    public GeometricconstraintsRestBindingStub( Connection connection )
    {
        localConnection = connection;
        // The sender is fetched once here and reused for every call, so a stub stays bound to the
        // connection it was built with.
        restSender = localConnection.getSender();

        StrongObjectFactory.init();
    }

    public Geometricconstraints.GetContainersUpToDateStatusResponse getContainersUpToDateStatus( Geometricconstraints.ContainerToCheckInputInfo[] containers, Geometricconstraints.NavigationOptions navOptions, double linearTolerance, double angularTolerance )
    {
        try
        {
            // Paired with popRequestId in the finally block, so the pushed id is removed even when
            // invoke3 throws.
            restSender.pushRequestId();

            final String MID_NAME = "com.beldetia.services.internal.strong.tcincpd.GeometricconstraintsRestBindingStub.getContainersUpToDateStatus";
            // markEnd below is reached only when invoke3 returns normally, so a failed call leaves
            // this start without a matching end.
            Monitor.markStart( MID_NAME );

            // Order must match the names declared on the interface method (containers, navOptions,
            // linearTolerance, angularTolerance); the two doubles are boxed to Double here.
            Object [] requestData =
            {
                containers,
                navOptions,
                linearTolerance,
                angularTolerance
            };

            Geometricconstraints.GetContainersUpToDateStatusResponse ret = (Geometricconstraints.GetContainersUpToDateStatusResponse)restSender.invoke3( GEOMETRICCONSTRAINTS_201507_PORT_NAME, "getContainersUpToDateStatus", requestData, Geometricconstraints.class );
            // Unless the OPT_CACHE_MODEL_OBJECTS option equals exactly "true", all objects are
            // removed from the client data model after each call, so ret is still returned but its
            // objects are not kept there between calls.
            if( !localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals( "true" ) )
            {
                localConnection.getClientDataModel().removeAllObjects();
            }

            Monitor.markEnd( MID_NAME );

            return ret;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    public Geometricconstraints.GetUpToDateStatusResponse getUpToDateStatus( Geometricconstraints.ElementToCheckInputInfo[] inputs, Geometricconstraints.NavigationOptions navOptions, double linearTolerance, double angularTolerance )
    {
        try
        {
            restSender.pushRequestId();

            final String MID_NAME = "com.beldetia.services.internal.strong.tcincpd.GeometricconstraintsRestBindingStub.getUpToDateStatus";
            Monitor.markStart( MID_NAME );

            Object [] requestData =
            {
                inputs,
                navOptions,
                linearTolerance,
                angularTolerance
            };

            // Same port and steps as getContainersUpToDateStatus; only the operation name, the
            // inputs array and the cast type differ.
            Geometricconstraints.GetUpToDateStatusResponse ret = (Geometricconstraints.GetUpToDateStatusResponse)restSender.invoke3( GEOMETRICCONSTRAINTS_201507_PORT_NAME, "getUpToDateStatus", requestData, Geometricconstraints.class );
            if( !localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals( "true" ) )
            {
                localConnection.getClientDataModel().removeAllObjects();
            }

            Monitor.markEnd( MID_NAME );

            return ret;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

}
