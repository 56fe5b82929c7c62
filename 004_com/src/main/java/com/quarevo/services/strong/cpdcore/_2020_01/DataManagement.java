/*
 * Declares one batch operation that maps an array of GenerateDesignContextInfo to a
 * GenerateDesignContextResponse; both nested classes have no fields.
 */
package com.quarevo.services.strong.cpdcore._2020_01;

public interface DataManagement
{
    public DataManagement.GenerateDesignContextResponse generateDesignContext(DataManagement.GenerateDesignContextInfo[] generateDesignContextInfos);

    public class GenerateDesignContextInfo
    {
    }

    public class GenerateDesignContextResponse
    {
    }
}
