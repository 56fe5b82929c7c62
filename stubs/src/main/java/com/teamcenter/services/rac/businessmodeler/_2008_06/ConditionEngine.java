package com.teamcenter.services.rac.businessmodeler._2008_06;

import com.teamcenter.rac.kernel.TCComponent;

/**
 * Stand-in for ConditionEngine of the server's client library, outside code: the structures of this
 * service release, filled by the caller and by the server.
 */
public interface ConditionEngine
{
    public class ConditionInput
    {
        public String conditionName = "";
        public TCComponent[] conditionSignature = new TCComponent[0];
    }

    public class ConditionOutput
    {
        public int exitCode;
        public boolean result;
    }

    public class EvaluateConditionsResponse
    {
        public ConditionEngine.ConditionOutput[] outputs = new ConditionEngine.ConditionOutput[0];
    }
}
