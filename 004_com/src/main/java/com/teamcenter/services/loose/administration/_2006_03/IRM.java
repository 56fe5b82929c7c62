/*
 * Holds IRM privilege reports; each report is an array of privileges, and each privilege carries a
 * boolean verdict.
 */
package com.teamcenter.services.loose.administration._2006_03;

public interface IRM
{
    public class Privilege
    {
        public boolean verdict;
    }

    public class PrivilegeReport
    {
        public IRM.Privilege[] privilegeInfos = new IRM.Privilege[0];
    }
}
