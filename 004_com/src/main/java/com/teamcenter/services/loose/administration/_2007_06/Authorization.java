package com.teamcenter.services.loose.administration._2007_06;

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

    /**
     * The answers of a checkAuthorizationAccess call, one per rule asked, in the order asked.
     */
    public class CheckAuthorizationAccessResponse
    {
        public CheckAuthorizationAccessOutput[] output = new CheckAuthorizationAccessOutput[0];
    }
}
