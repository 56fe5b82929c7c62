package com.teamcenter.soa.client;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.soa.common.ObjectPropertyPolicy;
import com.teamcenter.soa.common.PolicyType;

import java.util.List;

/**
 * Keeps the object property policies of a connection: which properties the server returns with
 * the objects of each type. One policy is current for the connection, another may be set for a
 * thread.
 */
public interface ObjectPropertyPolicyManager
{
    /**
     * Fixed: a policy the server holds under its name; RefCounted and Dyanmic: a policy the client
     * sends, kept while it is used.
     */
    public enum PolicyStyle
    {
        Fixed, RefCounted, Dyanmic
    }

    /**
     * @return the id to set the policy by
     */
    public String addPolicy(String policyName, PolicyStyle policyStyle) throws ServiceException;

    public String addPolicy(ObjectPropertyPolicy policy, boolean useRefCount) throws ServiceException;

    public void setPolicy(String policyName) throws ServiceException;

    public void setPolicyPerThread(String policyName) throws ServiceException;

    public void clearPolicyPerThread();

    public void updatePolicy(String policyName, boolean addAsIs, List<PolicyType> adds, List<PolicyType> removes) throws ServiceException;

    public void updatePolicy(String policyName, boolean addAsIs, PolicyType[] adds, PolicyType[] removes) throws ServiceException;

    public List<String> getAvailablePolices();

    public String getPreviousPolicy();

    public String getCurrentPolicy();

    public ObjectPropertyPolicy getPolicy(String policyName);
}
