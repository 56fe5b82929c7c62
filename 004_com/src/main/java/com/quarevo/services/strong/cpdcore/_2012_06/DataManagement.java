/*
 * Declares two batch operations that take arrays of input types from the _2011_06 DataManagement
 * interface and return result classes nested here.
 */
package com.quarevo.services.strong.cpdcore._2012_06;

public interface DataManagement
{
    public DataManagement.CreateOrUpdateDesignControlElementsResponse2 createOrUpdateDesignControlElements2(com.quarevo.services.strong.cpdcore._2011_06.DataManagement.DesignControlElementsInfo[] designControlElementsInfos);

    /**
     * Only the input type comes from _2011_06; the response type and both nested classes belong to
     * this interface and declare no fields.
     */
    public DataManagement.SubstituteAsReuseDesignElementResponse substituteAsReuseDesignElement2(com.quarevo.services.strong.cpdcore._2011_06.DataManagement.ReuseDesignElementInfo[] reuseDesignElementInfos);

    public class CreateOrUpdateDesignControlElementsResponse2
    {
    }

    public class SubstituteAsReuseDesignElementResponse
    {
    }
}
