/*
 * Inputs for performAction3 and performActionWithSignature; propertyNameValues maps a name to a
 * string array and starts null, unlike the empty-string fields.
 */
package com.teamcenter.services.loose.workflow._2014_06;

import java.util.HashMap;

public interface Workflow
{
    public class ApplySignatureInput
    {
        public Object base64String;
        public Object object;
    }

    public class PerformActionInputInfo
    {
        public String action = "";
        public Object actionableObject;
        public String clientId = "";
        public HashMap<String, String[]> propertyNameValues;
    }
}
