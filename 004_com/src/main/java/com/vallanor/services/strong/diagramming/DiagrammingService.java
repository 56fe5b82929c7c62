/*
 * Abstract client facade for diagramming. It implements the diagramming interfaces of two
 * releases, 2015_07 and 2017_05, so a single instance serves both. getService returns a REST stub
 * and rejects other bindings. The query operations return a shared ElementsResponse type.
 */
package com.vallanor.services.strong.diagramming;

import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.StrongObjectFactory;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;
import com.vallanor.services.strong.diagramming._2015_07.Diagramming;

public abstract class DiagrammingService implements com.vallanor.services.strong.diagramming._2015_07.Diagramming, com.vallanor.services.strong.diagramming._2017_05.Diagramming
{
    /**
     * Only the REST binding is served.
     */
    public static DiagrammingService getService(Connection connection)
    {
        // Matching ignores case, and a null binding throws NullPointerException.
        if (connection.getBinding().equalsIgnoreCase("REST"))
            return new DiagrammingRestBindingStub(connection);
        throw new IllegalArgumentException("The " + connection.getBinding() + " binding is not supported.");
    }

    public abstract Diagramming.FindDiagramResponse findDiagrams(Diagramming.FindDiagramInputInfo[] input);

    public abstract Diagramming.ElementsResponse queryDiagramElementsAssociatedWith(Diagramming.DiagramQueryAssociatedInputInfo[] input);

    public abstract Diagramming.ElementsResponse queryDiagramElementsNotAssociated(Diagramming.DiagramQueryInputInfo[] input);

    public abstract Diagramming.ElementsResponse queryElementsNotInDiagram(Diagramming.DiagramQueryNotAssociatedInputInfo[] input);

    /**
     * Takes the 2017_05 input type but returns the 2015_07 FindDiagramResponse, the same type that
     * findDiagrams returns.
     */
    public abstract Diagramming.FindDiagramResponse findDiagrams2(com.vallanor.services.strong.diagramming._2017_05.Diagramming.FindDiagramInputInfo2[] input);
}
