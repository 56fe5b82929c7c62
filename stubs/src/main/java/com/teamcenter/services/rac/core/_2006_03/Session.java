package com.teamcenter.services.rac.core._2006_03;

import com.teamcenter.rac.kernel.TCComponentGroupMember;

/**
 * Stand-in for Session of the server's client library, outside code: the structures of this service
 * release, filled by the caller and by the server.
 */
public interface Session
{
    public class GetGroupMembershipResponse
    {
        public TCComponentGroupMember[] groupMembers = new TCComponentGroupMember[0];
    }
}
