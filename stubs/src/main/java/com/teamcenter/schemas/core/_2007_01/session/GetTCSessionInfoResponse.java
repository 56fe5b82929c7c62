package com.teamcenter.schemas.core._2007_01.session;

import com.teamcenter.schemas.soa._2006_03.base.ModelObject;
import com.teamcenter.schemas.soa._2006_03.base.ServiceData;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for GetTCSessionInfoResponse of the server's client library, outside code.
 */
public class GetTCSessionInfoResponse
{
    /**
     * This stub has no setters, so outside its package or a subclass every field here stays false
     * or null and each list stays empty. A class generated by JAXB xjc has a setter for each
     * single-valued property.
     */
    protected boolean admJournaling;
    protected boolean appJournaling;
    protected boolean bypass;
    protected List<ExtraInfo> extraInfo;
    protected ModelObject group;
    protected boolean isInV7Mode;
    protected boolean isPartBOMUsageEnabled;
    protected boolean isSubscriptionMgrEnabled;
    protected boolean journaling;
    protected BigInteger moduleNumber;
    protected boolean privileged;
    protected ModelObject project;
    protected ModelObject role;
    protected boolean secJournaling;
    protected String serverVersion;
    protected ServiceData serviceData;
    protected ModelObject site;
    protected ModelObject tcVolume;
    protected List<TextInfo> textInfos;
    protected String transientVolRootDir;
    protected ModelObject user;
    protected ModelObject workContext;

    public List<ExtraInfo> getExtraInfo()
    {
        if (extraInfo == null)
            extraInfo = new ArrayList<>();
        return extraInfo;
    }

    public ModelObject getGroup()
    {
        return group;
    }

    public BigInteger getModuleNumber()
    {
        return moduleNumber;
    }

    public ModelObject getProject()
    {
        return project;
    }

    public ModelObject getRole()
    {
        return role;
    }

    public String getServerVersion()
    {
        return serverVersion;
    }

    public ServiceData getServiceData()
    {
        return serviceData;
    }

    public ModelObject getSite()
    {
        return site;
    }

    public ModelObject getTcVolume()
    {
        return tcVolume;
    }

    public List<TextInfo> getTextInfos()
    {
        if (textInfos == null)
            textInfos = new ArrayList<>();
        return textInfos;
    }

    public String getTransientVolRootDir()
    {
        return transientVolRootDir;
    }

    public ModelObject getUser()
    {
        return user;
    }

    public ModelObject getWorkContext()
    {
        return workContext;
    }

    public boolean isAdmJournaling()
    {
        return admJournaling;
    }

    public boolean isAppJournaling()
    {
        return appJournaling;
    }

    public boolean isBypass()
    {
        return bypass;
    }

    public boolean isIsInV7Mode()
    {
        return isInV7Mode;
    }

    public boolean isIsPartBOMUsageEnabled()
    {
        return isPartBOMUsageEnabled;
    }

    public boolean isIsSubscriptionMgrEnabled()
    {
        return isSubscriptionMgrEnabled;
    }

    public boolean isJournaling()
    {
        return journaling;
    }

    public boolean isPrivileged()
    {
        return privileged;
    }

    public boolean isSecJournaling()
    {
        return secJournaling;
    }
}
