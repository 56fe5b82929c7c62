/*
 * Defines the older preference-management contract: six operations plus the request and response
 * holders they exchange. Three holders have no fields. The two export holders give their ticket
 * and category fields non-null defaults, so those fields can be read on a fresh instance without a
 * null check.
 */
package com.teamcenter.services.internal.loose.administration._2007_06;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;

public interface PreferenceManagement
{
    public ServiceData createPreferenceCategories(String[] strings) throws ServiceException;

    public ServiceData deletePreferences(PreferenceManagement.PreferencesDeleteInput[] preferencesDeleteInputs) throws ServiceException;

    public PreferenceManagement.PreferenceExportResponse exportPreferences(PreferenceManagement.PreferencesExportInput preferencesExportInput);

    public PreferenceManagement.PreferenceResponse getModifiedSitePreferences() throws ServiceException;

    public PreferenceManagement.PreferenceResponse getNonSessionPreferences(String string, ModelObject modelObject);

    public ServiceData importPreferences(PreferenceManagement.PreferencesImportInput preferencesImportInput);

    public class PreferenceExportResponse
    {
        /**
         * Starts non-null; serviceData below has no default and stays null until set.
         */
        public String fileTicket = "";
        public ServiceData serviceData;
    }

    public class PreferenceResponse
    {
    }

    public class PreferencesDeleteInput
    {
    }

    public class PreferencesExportInput
    {
        /**
         * Starts as a zero-length array, so iterating a fresh input does nothing instead of
         * throwing.
         */
        public String[] categoryNames = new String[0];
        /**
         * Typed as Object, so any value compiles here; nothing in this interface constrains it.
         */
        public Object preferenceScope;
    }

    public class PreferencesImportInput
    {
    }
}
