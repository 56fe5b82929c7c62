package com.teamcenter.services.rac.administration._2007_06;

/**
 * Stand-in for Authorization of the server's client library, outside code: the structures of this
 * service release, filled by the caller and by the server.
 */
public interface Authorization
{
    public class NameInfo
    {
        public String name = "";
        public String ruleDomain = "";
    }

    /**
     * The server's answer for one rule asked: whether the user, group and role pass it.
     */
    public class CheckAuthorizationAccessOutput
    {
        public String name = "";
        public String ruleDomain = "";
        public boolean verdict;
    }
}
