package com.teamcenter.rac.kernel;

import java.util.List;

/**
 * Interface to components that the External Interface uses to represent an
 * external data source.
 * 
 */
public class TCComponentExternalDataSource extends TCComponent {

    /**
     * Query the specified Proxy account. No login is done against this
     * account.
     */
    final static public int EINT_PROXY_USER = 0;

    /**
     * Query using the logged-in user account.
     */
    final static public int EINT_LOGIN_USER = 1;

    /**
     * Use this option to get a login prompt.
     */

    final static public int EINT_PROMPT_USER = 2;

    /**
     * Server property names. PROP_ACCESSOR and PROP_PROXY_ACCOUNTS are relation properties read
     * with getRelatedComponents.
     */
    public final static String PROP_DSNAME = "dsname";
    public final static String PROP_URL = "eint_url";
    public final static String PROP_HOSTNAME = "hostname";
    public final static String PROP_ADAPTER_NAME = "adapter_name";
    public final static String PROP_ACCESSOR = "accessor";
    public final static String PROP_PROXY_ACCOUNTS = "proxy_accounts";

    /**
     * Set the name of the data source
     *
     * @param name
     *            data source name
     * @exception TCException
     *                        Teamcenter exception
     */
    public void setName(String name) throws TCException {
        // A null name is stored as the empty string.
        setProperty(TCComponentExternalDataSource.PROP_DSNAME, name == null ? "" : name);
    }

    /**
     * Convenience method to get the UID of a TCComponent
     *
     * @param object
     *            Teamcenter component
     */
    public static String getObjectUid(TCComponent object) {
        // Throws NullPointerException if object is null.
        return object.getUid();
    }

    /**
     * Set the URL of the external data source
     *
     * @param urlName
     *            url name
     * @exception TCException
     *                        Teamcenter exception
     */
    public void setURLName(String urlName) throws TCException {
        // A null URL is stored as the empty string. The type's create substitutes "url" instead,
        // so values written here and values given at create time can differ.
        setProperty(TCComponentExternalDataSource.PROP_URL, urlName == null ? "" : urlName);
    }

    /**
     * Set the host name
     *
     * @param hostName
     *            host name
     * @exception TCException
     *                        Teamcenter exception
     */
    public void setHostName(String hostName) throws TCException {
        // A null host name is stored as the empty string.
        setProperty(TCComponentExternalDataSource.PROP_HOSTNAME, hostName == null ? "" : hostName);
    }

    /**
     * Set the adapter name
     *
     * @param adapterName
     *            adapter name
     * @exception TCException
     *                        Teamcenter exception
     */
    public void setAdapterName(String adapterName) throws TCException {
        // A null adapter name is stored as the empty string.
        setProperty(TCComponentExternalDataSource.PROP_ADAPTER_NAME, adapterName == null ? "" : adapterName);
    }

    /**
     * Get the name of the data source
     *
     * @exception TCException
     *                        Teamcenter exception
     */
    public String getName() throws TCException {
        return getProperty(TCComponentExternalDataSource.PROP_DSNAME);
    }

    /**
     * Get the host name
     *
     * @exception TCException
     *                        Teamcenter exception
     */
    public String getHostName() throws TCException {
        return getProperty(TCComponentExternalDataSource.PROP_HOSTNAME);
    }

    /**
     * Get the URL
     *
     * @exception TCException
     *                        Teamcenter exception
     */
    public String getURLName() throws TCException {
        return getProperty(TCComponentExternalDataSource.PROP_URL);
    }

    /**
     * Get the adapter
     *
     * @exception TCException
     *                        Teamcenter exception
     */
    public String getAdapterName() throws TCException {
        return getProperty(TCComponentExternalDataSource.PROP_ADAPTER_NAME);
    }

    /**
     * Find the proxy account for this data source
     *
     * @param proxyAccountDesc
     *            name of the proxy account
     * @exception TCException
     *                        Teamcenter exception
     */
    public TCComponent findProxyAccount(String proxyAccountDesc) throws TCException {
        // All proxy account operations go through the type component, which calls the server stub.
        // The cast assumes this component's type is a TCComponentExternalDataSourceType.
        return ((TCComponentExternalDataSourceType) getTypeComponent()).findProxyAccount(this, proxyAccountDesc);
    }

    /**
     * Add a proxy account to this data source
     *
     * @param proxyaccountDesc
     *            name of the proxy account
     * @param user_id
     *            name of the user
     * @param user_interface_type
     *            user interface type
     * @exception TCException
     *                        Teamcenter exception
     */
    public void addProxyAccount(String proxyaccountDesc, String user_id, int user_interface_type) throws TCException {
        ((TCComponentExternalDataSourceType) getTypeComponent()).addProxyAccount(this, proxyaccountDesc, user_id,
                user_interface_type);
    }

    /**
     * Remove proxy account from the data source
     *
     * @param proxyaccountDesc
     *            name of the proxy account
     * @exception TCException
     *                        Teamcenter exception
     */
    public void removeProxyAccount(String proxyaccountDesc) throws TCException {
        ((TCComponentExternalDataSourceType) getTypeComponent()).removeProxyAccount(this, proxyaccountDesc);
    }

    /**
     * Set properties of the proxy account for this data source
     *
     * @param proxyAccountDesc
     *            proxy account component
     * @param oldUserID
     *            proxy account description
     * @param newuserID
     *            user id of the proxy account
     * @param userInterfaceType
     *            user interface type
     * @exception TCException
     *                        Teamcenter exception
     */
    public void setProxyAccount(TCComponent proxyAccountDesc, String oldUserID, String newuserID,
            int userInterfaceType) throws TCException {
        ((TCComponentExternalDataSourceType) getTypeComponent()).setProxyAccount(this, proxyAccountDesc, oldUserID,
                newuserID, userInterfaceType);
    }

    /**
     * Get properties for a proxy account associated with this data source.
     *
     * @param proxyaccount
     *            proxy account component
     * @exception TCException
     *                        Teamcenter exception
     */
    public List getProxyAccount(TCComponent proxyaccount) throws TCException {
        // The list holds the description at index 0, the user id at index 1 and the user type as
        // an Integer at index 2.
        return ((TCComponentExternalDataSourceType) getTypeComponent()).getProxyAccount(this, proxyaccount);

    }

    /**
     * Get the properties of the proxy account of this data source that is
     * available to the given group member.
     *
     * @param member
     *            Teamcenter groupmenber object
     * @exception TCException
     *                        Teamcenter exception
     */
    public List getGroupMemberProxyAccount(TCComponentGroupMember member) throws TCException {
        // Same three-entry layout as getProxyAccount.
        return ((TCComponentExternalDataSourceType) getTypeComponent()).getGroupMemberProxyAccount(this, member);
    }

    /**
     * List all proxy accounts for this data source.
     * 
     * @return array of TCComponent objects
     * @exception TCException
     *                        Teamcenter exception
     */
    public TCComponent[] listProxyAccounts() throws TCException {
        // Read from the relation property rather than through the stub.
        return getRelatedComponents(TCComponentExternalDataSource.PROP_PROXY_ACCOUNTS);
    }

    /**
     * Add a valid accessor to the data source
     * 
     * @param objToAdd
     *            object to add
     * @exception TCException
     *                        Teamcenter exception
     */
    public void addAccessor(TCComponentGroupMember objToAdd) throws TCException {
        // Data source accessors live in this component's own accessor relation. Proxy account
        // accessors are changed through the stub instead.
        this.add(TCComponentExternalDataSource.PROP_ACCESSOR, objToAdd);
    }

    /**
     * Remove a valid accessor from the data source.
     * 
     * @param objToRemove
     *            object to remove
     * @exception TCException
     *                        Teamcenter exception
     */
    public void removeAccessor(TCComponentGroupMember objToRemove) throws TCException {
        remove(TCComponentExternalDataSource.PROP_ACCESSOR, objToRemove);
    }

    /**
     * List all accessors assigned to this data source.
     * 
     * @return TCComponentGroupMember array of all accessors assigned to this
     *         data source.
     * @exception TCException
     *                        Teamcenter exception
     */
    public TCComponentGroupMember[] listAccessors() throws TCException {

        TCComponentGroupMember returnValue[] = null;
        returnValue = null;
        TCComponent retComp[] = getRelatedComponents(TCComponentExternalDataSource.PROP_ACCESSOR);
        // Every related component is cast to a group member, so any other kind of object in the
        // relation throws ClassCastException. An empty relation yields a zero-length array.
        returnValue = new TCComponentGroupMember[retComp.length];
        for (int i = 0; i < retComp.length; i++)
            returnValue[i] = (TCComponentGroupMember) retComp[i];

        return returnValue;
    }

    /**
     * Clear all accessors assigned to this data source.
     * 
     * @exception TCException
     *                        Teamcenter exception
     */
    public void clearAccessors() throws TCException {
        // Clears the relation by writing an empty array rather than null.
        this.setRelated(TCComponentExternalDataSource.PROP_ACCESSOR, new TCComponent[0]);
    }

    /**
     * Add user accounts to a proxy user attached to this external data source
     *
     * @param proxyaccount
     *            proxy account component
     * @param members
     *            Teamcenter groupmenber objects
     * @exception TCException
     *                        Teamcenter exception
     */
    public void addProxyAccountAccessors(TCComponent proxyaccount, TCComponentGroupMember members[])
            throws TCException {
        ((TCComponentExternalDataSourceType) getTypeComponent()).addProxyAccountAccessors(this, proxyaccount, members);
    }

    /**
     * Remove user accounts from a proxy user attached to this external data
     * source
     *
     * @param user
     *            proxy account component
     * @param members
     *            Teamcenter groupmenber objects
     * @exception TCException
     *                        Teamcenter exception
     */
    public void removeProxyAccountAccessors(TCComponent user, TCComponentGroupMember members[]) throws TCException {
        ((TCComponentExternalDataSourceType) getTypeComponent()).removeProxyAccountAccessors(this, user, members);
    }

    /**
     * List accessors of the proxy account attached to this source
     *
     * @param user
     *            proxy account component
     * @exception TCException
     *                        Teamcenter exception
     */
    public TCComponentGroupMember[] listProxyAccountAccessors(TCComponent user) throws TCException {
        // Delegates to the type component, which builds the array from the stub's UID and type
        // sequences.
        return ((TCComponentExternalDataSourceType) getTypeComponent()).listProxyAccountAccessors(this, user);
    }

    /**
     * Clear accessors of the proxy account attached to this source
     *
     * @param user
     *            proxy account component
     * @exception TCException
     *                        Teamcenter exception
     */
    public void clearProxyAccountAccessors(TCComponent user) throws TCException {
        ((TCComponentExternalDataSourceType) getTypeComponent()).clearProxyAccountAccessors(this, user);
    }

}
