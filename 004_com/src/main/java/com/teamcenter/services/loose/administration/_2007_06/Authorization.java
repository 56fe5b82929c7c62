package com.teamcenter.services.loose.administration._2007_06;

public interface Authorization
{
    public class NameInfo
    {
        public String name = "";
        public String ruleDomain = "";
    }
}
