package com.teamcenter.soaictstubs;

/**
 * Stand-in for aclInfo_s of the server's client library, outside code.
 */
public class aclInfo_s
{
    public String accessorTypeUid;
    public String accessorUid;
    public String aclTypeUid;
    public String aclUid;
    public boolean grantedNull;
    public String[] grantedPrivilegeUids;
    public String[] grantedPrivileges;
    public String[] grantedTypeUids;
    public boolean revokedNull;
    public String[] revokedPrivilegeUids;
    public String[] revokedPrivileges;
    public String[] revokedTypeUids;
}
