/*
 * Sends the diagramming operations to the server through the connection's sender and returns the
 * typed responses. The constructor keeps the Connection, takes its Sender and initialises the
 * strong object factory. Every operation then runs the same order: push a request id, mark a
 * monitor start, call invoke3 with a port name, operation name and interface class, optionally
 * clear the client data model, mark the end, and pop the request id in finally. Four operations
 * use the 2015-07 port; findDiagrams2 uses the 2017-05 port.
 */
package com.vallanor.services.strong.diagramming;

import com.vallanor.services.strong.diagramming._2015_07.Diagramming;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.StrongObjectFactory;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

public class DiagrammingRestBindingStub extends DiagrammingService
{
    /**
     * Shared by all five operations for push, invoke and pop; it is fetched once in the
     * constructor, so it stays tied to that connection.
     */
    private Sender restSender;
    private Connection localConnection;
    /**
     * Port names passed as the first argument to invoke3; the 2015-07 name serves four methods and
     * the 2017-05 name only findDiagrams2.
     */
    static final String DIAGRAMMING_201507_PORT_NAME = "Diagramming-2015-07-Diagramming"; //$NON-NLS-1$
    static final String DIAGRAMMING_201705_PORT_NAME = "Diagramming-2017-05-Diagramming"; //$NON-NLS-1$

    public DiagrammingRestBindingStub(Connection connection)
    {
        localConnection = connection;
        restSender = localConnection.getSender();
        // Called once per stub construction, before any operation on this stub can run.
        StrongObjectFactory.init();
    }

    @Override
    public Diagramming.FindDiagramResponse findDiagrams(Diagramming.FindDiagramInputInfo[] input)
    {
        try
        {
            // Pushed first so the request id is in place for the whole call; the finally block
            // pops it whether invoke3 returns or throws, keeping pushes and pops balanced.
            restSender.pushRequestId();
            Monitor.markStart("com.vallanor.services.strong.diagramming.DiagrammingRestBindingStub.findDiagrams"); //$NON-NLS-1$
            // The input array is wrapped as a single element, so invoke3 sees one parameter,
            // matching the one name in the interface's InputParam annotation.
            Object[] fparams = new Object[] { input };
            
            // The port constant, the operation name and Diagramming.class together identify the
            // call; the returned Object is cast to FindDiagramResponse, so a different runtime
            // type would raise ClassCastException.
            Diagramming.FindDiagramResponse response = (Diagramming.FindDiagramResponse) restSender.invoke3(DIAGRAMMING_201507_PORT_NAME, "findDiagrams", fparams, Diagramming.class); //$NON-NLS-1$

            // The comparison with "true" is exact and case-sensitive: "true" keeps cached model
            // objects, while "false" or "TRUE" clears the whole client data model after the
            // response is obtained.
            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) //$NON-NLS-1$ //$NON-NLS-2$
            {
                localConnection.getClientDataModel().removeAllObjects();
            }

            // markEnd runs on the normal path only; if invoke3 throws, control passes from the try
            // straight to the finally block.
            Monitor.markEnd("com.vallanor.services.strong.diagramming.DiagrammingRestBindingStub.findDiagrams"); //$NON-NLS-1$
            return response;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    @Override
    public Diagramming.ElementsResponse queryDiagramElementsAssociatedWith(Diagramming.DiagramQueryAssociatedInputInfo[] input)
    {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.vallanor.services.strong.diagramming.DiagrammingRestBindingStub.queryDiagramElementsAssociatedWith"); //$NON-NLS-1$
            Object[] fparams = new Object[] { input };
            
            // Same sequence as findDiagrams; only the operation name and the cast to
            // ElementsResponse differ, and this response type serves the next two methods as well.
            Diagramming.ElementsResponse response = (Diagramming.ElementsResponse) restSender.invoke3(DIAGRAMMING_201507_PORT_NAME, "queryDiagramElementsAssociatedWith", fparams, Diagramming.class); //$NON-NLS-1$
            
            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) //$NON-NLS-1$ //$NON-NLS-2$
            {
                localConnection.getClientDataModel().removeAllObjects();
            }

            Monitor.markEnd("com.vallanor.services.strong.diagramming.DiagrammingRestBindingStub.queryDiagramElementsAssociatedWith"); //$NON-NLS-1$
            return response;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    @Override
    public Diagramming.ElementsResponse queryDiagramElementsNotAssociated(Diagramming.DiagramQueryInputInfo[] input)
    {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.vallanor.services.strong.diagramming.DiagrammingRestBindingStub.queryDiagramElementsNotAssociated"); //$NON-NLS-1$
            Object[] fparams = new Object[] { input };
            
            Diagramming.ElementsResponse response = (Diagramming.ElementsResponse) restSender.invoke3(DIAGRAMMING_201507_PORT_NAME, "queryDiagramElementsNotAssociated", fparams, Diagramming.class); //$NON-NLS-1$
            
            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) //$NON-NLS-1$ //$NON-NLS-2$
            {
                localConnection.getClientDataModel().removeAllObjects();
            }

            Monitor.markEnd("com.vallanor.services.strong.diagramming.DiagrammingRestBindingStub.queryDiagramElementsNotAssociated"); //$NON-NLS-1$
            return response;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    @Override
    public Diagramming.ElementsResponse queryElementsNotInDiagram(Diagramming.DiagramQueryNotAssociatedInputInfo[] input)
    {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.vallanor.services.strong.diagramming.DiagrammingRestBindingStub.queryElementsNotInDiagram"); //$NON-NLS-1$
            Object[] fparams = new Object[] { input };
            
            Diagramming.ElementsResponse response = (Diagramming.ElementsResponse) restSender.invoke3(DIAGRAMMING_201507_PORT_NAME, "queryElementsNotInDiagram", fparams, Diagramming.class); //$NON-NLS-1$
            
            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) //$NON-NLS-1$ //$NON-NLS-2$
            {
                localConnection.getClientDataModel().removeAllObjects();
            }

            Monitor.markEnd("com.vallanor.services.strong.diagramming.DiagrammingRestBindingStub.queryElementsNotInDiagram"); //$NON-NLS-1$
            return response;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    /**
     * Takes the 2017-05 FindDiagramInputInfo2 array but returns the 2015-07 FindDiagramResponse;
     * the same push, monitor, cache and pop steps apply.
     */
    @Override
    public Diagramming.FindDiagramResponse findDiagrams2(com.vallanor.services.strong.diagramming._2017_05.Diagramming.FindDiagramInputInfo2[] input)
    {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.vallanor.services.strong.diagramming.DiagrammingRestBindingStub.findDiagrams2"); //$NON-NLS-1$
            Object[] fparams = new Object[] { input };
            
            // Here the port is the 2017-05 one and the interface class passed is the 2017-05
            // Diagramming, while the cast targets the 2015-07 response type.
            Diagramming.FindDiagramResponse response = (Diagramming.FindDiagramResponse) restSender.invoke3(DIAGRAMMING_201705_PORT_NAME, "findDiagrams2", fparams, com.vallanor.services.strong.diagramming._2017_05.Diagramming.class); //$NON-NLS-1$

            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) //$NON-NLS-1$ //$NON-NLS-2$
            {
                localConnection.getClientDataModel().removeAllObjects();
            }

            Monitor.markEnd("com.vallanor.services.strong.diagramming.DiagrammingRestBindingStub.findDiagrams2"); //$NON-NLS-1$
            return response;
        }
        finally
        {
            restSender.popRequestId();
        }
    }
}
