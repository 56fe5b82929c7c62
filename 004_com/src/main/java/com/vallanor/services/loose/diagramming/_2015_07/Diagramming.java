/*
 * Declares four diagram query operations in loosely typed form: every object reference is a plain
 * ModelObject. findDiagrams returns a FindDiagramResponse, while the three element queries share
 * ElementsResponse, whose outputs pair a clientId with an element array. The same type names and
 * XML namespace appear in the strongly typed Diagramming interface, which uses specific model
 * classes instead.
 */
package com.vallanor.services.loose.diagramming._2015_07;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

@SuppressWarnings("unused")
@XMLNamespace("http://vallanor.com/Schemas/Diagramming/2015-07/Diagramming")
public interface Diagramming
{
    // Operation: findDiagrams
    public static class FindDiagramInputInfo
    {
        /**
         * clientId defaults to an empty string and each object reference to null; the output types
         * carry a clientId field of their own.
         */
        public String clientId = "";
        public ModelObject element = null;
        public ModelObject partition = null;
        public ModelObject context = null;
    }

    public static class FindDiagramOutput
    {
        public String clientId = "";
        public ModelObject[] diagrams = new ModelObject[0];
    }

    public static class FindDiagramResponse
    {
        public FindDiagramOutput[] results = new FindDiagramOutput[0];
        /**
         * serviceData has no initializer, so a new response holds null there.
         */
        public ServiceData serviceData;
    }

    @InputParam(names = "input")
    public FindDiagramResponse findDiagrams(FindDiagramInputInfo[] input);

    // Operation: queryDiagramElementsAssociatedWith
    public static class DiagramQueryAssociatedInputInfo
    {
        public String clientId = "";
        public ModelObject[] elements = new ModelObject[0];
        public ModelObject diagram = null;
    }

    public static class ElementsOutput
    {
        public String clientId = "";
        public ModelObject[] elements = new ModelObject[0];
    }

    public static class ElementsResponse
    {
        public ElementsOutput[] results = new ElementsOutput[0];
        public ServiceData serviceData;
    }

    @InputParam(names = "input")
    public ElementsResponse queryDiagramElementsAssociatedWith(DiagramQueryAssociatedInputInfo[] input);

    // Operation: queryDiagramElementsNotAssociated
    public static class DiagramQueryInputInfo
    {
        public String clientId = "";
        public ModelObject diagram = null;
        public ModelObject context = null;
    }

    /**
     * Despite the naming, queryDiagramElementsNotAssociated takes DiagramQueryInputInfo, while
     * DiagramQueryNotAssociatedInputInfo below is the input of queryElementsNotInDiagram.
     */
    @InputParam(names = "input")
    public ElementsResponse queryDiagramElementsNotAssociated(DiagramQueryInputInfo[] input);

    // Operation: queryElementsNotInDiagram
    public static class DiagramQueryNotAssociatedInputInfo
    {
        public String clientId = "";
        /**
         * Unlike findDiagrams, which takes one element per entry, this query takes an array of
         * diagrams plus a partition and a context.
         */
        public ModelObject[] diagrams = new ModelObject[0];
        public ModelObject partition = null;
        public ModelObject context = null;
    }

    @InputParam(names = "input")
    public ElementsResponse queryElementsNotInDiagram(DiagramQueryNotAssociatedInputInfo[] input);
}
