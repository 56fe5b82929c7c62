/*
 * Declares one operation, deleting preference categories by name, which
 * PreferenceManagementService implements beside the older contract.
 */
package com.teamcenter.services.internal.loose.administration._2018_06;

import com.teamcenter.soa.client.model.ServiceData;

public interface PreferenceManagement
{
    public ServiceData deletePreferenceCategories(String[] strings);
}
