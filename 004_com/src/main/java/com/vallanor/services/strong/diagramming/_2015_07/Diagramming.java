/*
 * Declares the strongly typed form of the same four diagram queries: references use specific model
 * classes such as WorkspaceObject, Ptn0Partition, ConfigurationContext, Dia0Sheet or
 * Mdl0ConditionalElement instead of ModelObject. The REST stub accepts these input types, wraps
 * each array as one invoke3 parameter and casts replies to these response types. FindDiagramOutput
 * holds a Dia0Sheet array, and the three element queries share ElementsResponse.
 */
package com.vallanor.services.strong.diagramming._2015_07;

import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.strong.ConfigurationContext;
import com.teamcenter.soa.client.model.strong.Dia0Sheet;
import com.teamcenter.soa.client.model.strong.Mdl0ConditionalElement;
import com.teamcenter.soa.client.model.strong.Ptn0Partition;
import com.teamcenter.soa.client.model.strong.WorkspaceObject;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

/**
 * The namespace string is identical to the loose interface's, so both forms carry the same
 * namespace and type names.
 */
@SuppressWarnings("unused")
@XMLNamespace("http://vallanor.com/Schemas/Diagramming/2015-07/Diagramming")
public interface Diagramming
{
    // Operation: findDiagrams
    public static class FindDiagramInputInfo
    {
        public String clientId = "";
        /**
         * element is a single WorkspaceObject, whereas the element queries below work with
         * Mdl0ConditionalElement.
         */
        public WorkspaceObject element = null;
        public Ptn0Partition partition = null;
        public ConfigurationContext context = null;
    }

    public static class FindDiagramOutput
    {
        public String clientId = "";
        public Dia0Sheet[] diagrams = new Dia0Sheet[0];
    }

    public static class FindDiagramResponse
    {
        public FindDiagramOutput[] results = new FindDiagramOutput[0];
        public ServiceData serviceData;
    }

    @InputParam(names = "input")
    public FindDiagramResponse findDiagrams(FindDiagramInputInfo[] input);

    // Operation: queryDiagramElementsAssociatedWith
    public static class DiagramQueryAssociatedInputInfo
    {
        public String clientId = "";
        public Mdl0ConditionalElement[] elements = new Mdl0ConditionalElement[0];
        public Dia0Sheet diagram = null;
    }

    public static class ElementsOutput
    {
        public String clientId = "";
        /**
         * Query results come back as Mdl0ConditionalElement arrays, the same type as the
         * associated-with query's input elements.
         */
        public Mdl0ConditionalElement[] elements = new Mdl0ConditionalElement[0];
    }

    public static class ElementsResponse
    {
        public ElementsOutput[] results = new ElementsOutput[0];
        /**
         * serviceData has no initializer and is null on a new response.
         */
        public ServiceData serviceData;
    }

    @InputParam(names = "input")
    public ElementsResponse queryDiagramElementsAssociatedWith(DiagramQueryAssociatedInputInfo[] input);

    // Operation: queryDiagramElementsNotAssociated
    public static class DiagramQueryInputInfo
    {
        public String clientId = "";
        public Dia0Sheet diagram = null;
        public ConfigurationContext context = null;
    }

    /**
     * As in the loose form, this query's input is DiagramQueryInputInfo;
     * DiagramQueryNotAssociatedInputInfo belongs to queryElementsNotInDiagram.
     */
    @InputParam(names = "input")
    public ElementsResponse queryDiagramElementsNotAssociated(DiagramQueryInputInfo[] input);

    // Operation: queryElementsNotInDiagram
    public static class DiagramQueryNotAssociatedInputInfo
    {
        public String clientId = "";
        public Dia0Sheet[] diagrams = new Dia0Sheet[0];
        public Ptn0Partition partition = null;
        public ConfigurationContext context = null;
    }

    @InputParam(names = "input")
    public ElementsResponse queryElementsNotInDiagram(DiagramQueryNotAssociatedInputInfo[] input);
}
