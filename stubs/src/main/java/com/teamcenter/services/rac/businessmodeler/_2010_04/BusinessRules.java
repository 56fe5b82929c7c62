package com.teamcenter.services.rac.businessmodeler._2010_04;

import com.teamcenter.rac.kernel.TCComponentVerificationRule;

/**
 * Stand-in for BusinessRules of the server's client library, outside code: the structures of this
 * service release, filled by the caller and by the server.
 */
public interface BusinessRules
{
    public class GetVerificationRulesResponse
    {
        public BusinessRules.VerificationRulesInfo[] outputs = new BusinessRules.VerificationRulesInfo[0];
    }

    public class VerificationRuleInput
    {
        public String conditionName = "";
        public String functionality = "";
        public String subGroup = "";
        public String typeName = "";
    }

    public class VerificationRulesInfo
    {
        public TCComponentVerificationRule[] verificationRules = new TCComponentVerificationRule[0];
    }
}
