package com.teamcenter.services.rac.administration._2010_04;

/**
 * Stand-in for IRM of the server's client library, outside code: the structures of this service
 * release, filled by the caller and by the server.
 */
public interface IRM
{
    public class ACLInfo
    {
        public IRM.DisplayNameInfo accessorIdInfo;
        public IRM.DisplayNameInfo accessorTypeNameInfo;
        public IRM.DisplayNameInfo aclNameInfo;
        public IRM.DisplayNameInfo[] grantedPrivsInfo = new IRM.DisplayNameInfo[0];
        public IRM.DisplayNameInfo[] revokedPrivsInfo = new IRM.DisplayNameInfo[0];
    }

    public class DisplayNameInfo
    {
        public String displayName = "";
        public String internalName = "";
    }

    public class ExtraProtectionInfo
    {
        public IRM.DisplayNameInfo accessorTypeNameInfo;
        public IRM.DisplayNameInfo aclNameInfo;
        public IRM.DisplayNameInfo privilegeNameInfo;
        public String[] ruleEvaluation = new String[0];
        public String[] rules = new String[0];
        public boolean verdict;
    }
}
