package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.soaictstubs.ICCTExternalDataSource;
import com.teamcenter.soaictstubs.IntHolder;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.uidSeqValue_uHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Component type for the external data sources used by the External
 * Interface.
 */

public class TCComponentExternalDataSourceType extends TCComponentType {

    /**
     * Create an External Interface data source.
     * 
     * @param name
     *            Name of the datasource.
     * @param hostname
     *            Hostname for the data source.
     * @param urlName
     *            URL for the data source. A value of null or an empty string
     *            defaults the URL to "url".
     * @param eint_adapter
     *            Name of the EINT adapter to be used by the data source.
     */
    public TCComponentExternalDataSource create(String name, String hostname, String urlName, String eint_adapter)
            throws TCException {
        // A null or empty URL becomes "url" before logging and before the stub call, so the debug
        // line shows the value actually sent.
        if (urlName == null || urlName.equals(""))
            urlName = "url";
        // The message is built only when the "EINT" debug flag is on.
        if (Debug.isOn("EINT")) {
            Debug.println("Creating TCComponentExternalDataSource(" + name + ", " + hostname + ", " + urlName + ", "
                    + eint_adapter + ")");
        }
        StringHolder uid = new StringHolder();
        StringHolder type = new StringHolder();
        try {
            ICCTExternalDataSource stubAbsExtDS = (ICCTExternalDataSource) getStub();
            stubAbsExtDS.create(name, hostname, urlName, eint_adapter, uid, type);
        } catch (Exception e) {
            throw TCComponent.handleException(e);
        }

        TCComponentExternalDataSource comp = (TCComponentExternalDataSource) getTCComponent(uid, type);
        // Listeners are told of the new data source only after the stub call and the lookup have
        // succeeded.
        comp.fireComponentCreateEvent();
        return comp;
    }

    /**
     * Search for an external data source
     * 
     * @param eintDsName
     *            Name of the external data source to find.
     */
    public TCComponentExternalDataSource[] find(String eintDsName) throws TCException {
        // The stub fills parallel sequences of UIDs and type names, and componentVector pairs them
        // by position.
        uidSeqValue_uHolder uidult = new uidSeqValue_uHolder();
        uidSeqValue_uHolder typeHolder = new uidSeqValue_uHolder();

        try {
            ICCTExternalDataSource stubAbsExtDS = (ICCTExternalDataSource) getStub();
            stubAbsExtDS.find(eintDsName, uidult, typeHolder);
        } catch (Exception e) {
            throw TCComponent.handleException(e);
        }
        List tcCompVec = componentVector(uidult, typeHolder);
        // If nothing matches, the result is a zero-length array, not null. The array cast assumes
        // every match is a data source.
        TCComponentExternalDataSource[] extDSComp = new TCComponentExternalDataSource[tcCompVec.size()];
        extDSComp = (TCComponentExternalDataSource[]) tcCompVec.toArray(extDSComp);
        return extDSComp;
    }

    /**
     * Find proxy account component in an external data source.
     * 
     * @param externalDataSource
     *            Handle of the external data source.
     * @param userId
     *            Proxy account to search for.
     */

    public TCComponent findProxyAccount(TCComponentExternalDataSource externalDataSource, String userId)
            throws TCException {
        StringHolder uid = new StringHolder();
        StringHolder type = new StringHolder();

        try {
            ICCTExternalDataSource stubAbsExtDS = (ICCTExternalDataSource) getStub();
            stubAbsExtDS.findProxyAccount(externalDataSource.getUid(), userId, uid, type);
        } catch (Exception e) {
            throw TCComponent.handleException(e);
        }
        TCComponent comp = getTCComponent(uid, type);
        // A create event is fired for the account that was found, even though it already existed.
        comp.fireComponentCreateEvent();
        return comp;
    }

    /**
     * Add a Proxy Account to an existing external data source
     * 
     * @param eintDs
     *            Handle of the external data source.
     * @param proxyAccountDesc
     *            Proxy account description
     * @param user_id
     *            User id to be used by the proxy account
     * @param user_interface_type
     *            User interface type. One of the following integer values:
     *            <ul>
     *            <li>EINT_PROXY_USER = 0</li>
     *            <li>EINT_LOGIN_USER = 1</li>
     *            <li>EINT_PROMPT_USER = 2</li>
     *            </ul>
     */
    public void addProxyAccount(TCComponentExternalDataSource eintDs, String proxyAccountDesc, String user_id,
            int user_interface_type) throws TCException {

        try {
            ICCTExternalDataSource stubAbsExtDS = (ICCTExternalDataSource) getStub();
            stubAbsExtDS.addProxyAccount(eintDs.getUid(), proxyAccountDesc, user_id, user_interface_type);
        } catch (Exception e) {
            throw TCComponent.handleException(e);
        }
        // The change event fires on the data source only after the stub call succeeds. A failure
        // throws before any listener is told.
        eintDs.fireComponentChangeEvent();

    }

    /**
     * Remove an proxy account from an existing <code>ExternalDataSource</code>.
     * 
     * @param eintDs
     *            Handle of the external data source.
     * @param proxyAccountDesc
     *            Proxy account description
     */
    public void removeProxyAccount(TCComponentExternalDataSource eintDs, String proxyAccountDesc) throws TCException {

        try {
            ICCTExternalDataSource stubAbsExtDS = (ICCTExternalDataSource) getStub();
            stubAbsExtDS.removeProxyAccount(eintDs.getUid(), proxyAccountDesc);
        } catch (Exception e) {
            throw TCComponent.handleException(e);
        }
        eintDs.fireComponentChangeEvent();

    }

    /**
     * Set Proxy account properties on an External Data Source.
     * 
     * @param eintDs
     *            Handle of the external data source.
     * @param proxyAccount
     *            Proxy account to be modified.
     * @param proxyAccountDesc
     *            New proxy account description.
     * @param user_id
     *            User id to be used by the proxy account.
     * @param user_type
     *            User type of the proxy account.
     */
    public void setProxyAccount(TCComponentExternalDataSource eintDs, TCComponent proxyAccount, String proxyAccountDesc,
            String user_id, int user_type) throws TCException {
        try {
            ICCTExternalDataSource stubAbsExtDS = (ICCTExternalDataSource) getStub();
            // The stub takes UIDs, not components, so both objects must already have UIDs.
            stubAbsExtDS.setProxyAccount(eintDs.getUid(), proxyAccount.getUid(), proxyAccountDesc, user_id, user_type);
        } catch (Exception e) {
            throw TCComponent.handleException(e);
        }
        eintDs.fireComponentChangeEvent();

    }

    /**
     * Get Proxy Account from an existing <code>ExternalDataSource</code> .
     * 
     * @param eintDs
     *            Handle of the external data source.
     * @param proxyAccount
     *            Proxy account to be queried.
     * 
     * @return List where
     *         <ul>
     *         <li>0 proxy account description</li>
     *         <li>1 user id</li>
     *         <li>2 user type</li>
     *         </ul>
     */
    public List getProxyAccount(TCComponentExternalDataSource eintDs, TCComponent proxyAccount) throws TCException {
        StringHolder proxyAccountDesc = new StringHolder();
        StringHolder userId = new StringHolder();
        IntHolder type = new IntHolder();
        try {
            ICCTExternalDataSource stubAbsExtDS = (ICCTExternalDataSource) getStub();
            stubAbsExtDS.getProxyAccount(eintDs.getUid(), proxyAccount.getUid(), proxyAccountDesc, userId, type);
        } catch (Exception e) {
            throw TCComponent.handleException(e);
        }
        // Fixed layout: description at 0, user id at 1, user type boxed as an Integer at 2.
        ArrayList arr = new ArrayList(3);
        arr.add(0, proxyAccountDesc.value);
        arr.add(1, userId.value);
        arr.add(2, Integer.valueOf(type.value));
        return arr;
    }
    

   /**
     * Return the proxy account available to the given group member.
     * 
     * @param eintDs
     *            Handle of the external data source.
     * @param accessor
     *            Group member of the proxy account.
     * 
     * @return List where
     *         <ul>
     *         <li>0 proxy account description</li>
     *         <li>1 user id</li>
     *         <li>2 user type</li>
     *         </ul>
     */
    public List getGroupMemberProxyAccount(TCComponentExternalDataSource eintDs, TCComponent accessor)
            throws TCException {
        StringHolder proxyAccountDesc = new StringHolder();
        StringHolder userId = new StringHolder();
        IntHolder type = new IntHolder();

        try {
            ICCTExternalDataSource stubAbsExtDS = (ICCTExternalDataSource) getStub();
            stubAbsExtDS.getGroupMemberProxyAccount(eintDs.getUid(), accessor.getUid(), proxyAccountDesc, userId, type);
        } catch (Exception e) {
            throw TCComponent.handleException(e);
        }
        // Same layout as getProxyAccount.
        List arr = new ArrayList();

        arr.add(0, proxyAccountDesc.value);
        arr.add(1, userId.value);
        arr.add(2, Integer.valueOf(type.value));
        return arr;
    }

    /**
     * Add selected group members as accessors of a proxy account.
     * 
     * @param datasource
     *            Handle of the external data source.
     * @param proxyAccount
     *            Proxy account to be modified.
     * @param members
     *            Group members who should be added to the accessor list.
     */
    public void addProxyAccountAccessors(TCComponentExternalDataSource datasource, TCComponent proxyAccount,
            TCComponentGroupMember[] members) throws TCException {
        // A null array returns without calling the stub or firing an event. An empty array still
        // goes to the stub.
        if (members == null)
            return;

        // The stub takes member UIDs, not components.
        String memberList[] = componentToUids(members);
        try {
            ICCTExternalDataSource stubAbsExtDS = (ICCTExternalDataSource) getStub();
            stubAbsExtDS.addProxyAccountAccessors(datasource.getUid(), proxyAccount.getUid(), memberList);
        } catch (Exception e) {
            throw TCComponent.handleException(e);
        }
        datasource.fireComponentChangeEvent();
    }

    /**
     * Removes group members from the accessor list of a proxy account.
     * 
     * @param datasource
     *            Handle of the external data source.
     * @param proxyAccount
     *            Proxy account to be modified.
     * @param members
     *            Group members to be removed.
     */
    public void removeProxyAccountAccessors(TCComponentExternalDataSource datasource,

    TCComponent proxyAccount, TCComponentGroupMember[] members) throws TCException {
        // A null array returns without calling the stub or firing an event, as in
        // addProxyAccountAccessors.
        if (members == null)
            return;

        String memberList[] = componentToUids(members);

        try {
            ICCTExternalDataSource stubAbsExtDS = (ICCTExternalDataSource) getStub();
            stubAbsExtDS.removeProxyAccountAccessors(datasource.getUid(), proxyAccount.getUid(), memberList);
        } catch (Exception e) {
            throw TCComponent.handleException(e);
        }
        datasource.fireComponentChangeEvent();
    }

    /**
     * Return list of members given proxy account.
     * 
     * @param datasource
     *            Handle of the external data source.
     * @param proxyAccount
     *            Proxy account to be queried.
     */
    public TCComponentGroupMember[] listProxyAccountAccessors(TCComponentExternalDataSource datasource,

    TCComponent proxyAccount) throws TCException {
        uidSeqValue_uHolder uids = new uidSeqValue_uHolder();
        uidSeqValue_uHolder types = new uidSeqValue_uHolder();
        try {
            ICCTExternalDataSource stubAbsExtDS = (ICCTExternalDataSource) getStub();
            stubAbsExtDS.listProxyAccountAccessors(datasource.getUid(), proxyAccount.getUid(), uids, types);
        } catch (Exception e) {
            throw TCComponent.handleException(e);
        }

        List tcCompVec = componentVector(uids, types);
        TCComponentGroupMember[] extDSComp = new TCComponentGroupMember[tcCompVec.size()];
        // The array cast assumes every returned component is a group member. No match yields a
        // zero-length array.
        extDSComp = (TCComponentGroupMember[]) tcCompVec.toArray(extDSComp);
        return extDSComp;

    }

    /**
     * Clear the accessors of a proxy account attached to this external data
     * source.
     * 
     * @param datasource
     *            Handle of the external data source.
     * @param proxyAccount
     *            Proxy account to be modified.
     */
    public void clearProxyAccountAccessors(TCComponentExternalDataSource datasource,

    TCComponent proxyAccount) throws TCException {
        try {
            ICCTExternalDataSource stubAbsExtDS = (ICCTExternalDataSource) getStub();
            stubAbsExtDS.clearProxyAccountAccessors(datasource.getUid(), proxyAccount.getUid());
        } catch (Exception e) {
            throw TCComponent.handleException(e);
        }
        // The change event fires only after the stub call succeeds.
        datasource.fireComponentChangeEvent();
    }

}
