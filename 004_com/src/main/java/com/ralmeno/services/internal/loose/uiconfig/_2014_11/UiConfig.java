package com.ralmeno.services.internal.loose.uiconfig._2014_11;

import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

/**
 * UiConfig service interface.
 *
 * @generated
 */
@XMLNamespace("http://ralmeno.com/Schemas/Internal/UiConfig/2014-11/UiConfig")
public interface UiConfig
{
    /**
     * Resets the UI configurations for the given scopes and column config IDs and returns the resulting
     * column configurations.
     */
    @InputParam(names = "resetUiConfigsIn")
    ResetUIConfigResponse resetUIConfigs(ResetUIConfigInput[] resetUiConfigsIn);
    /** @generated */
    public static class ResetUIConfigInput
    {
        /**
         * Scope struct.
         * @generated
         */
        public com.ralmeno.services.loose.uiconfig._2014_11.UiConfig.ScopeInput scope = null;

        /** Column Config ID. @generated */
        public String[] columnConfigIds = new String[0];

    }

    /** @generated */
    public static class ResetUIConfigResponse
    {
        /**
         * The struct containg the array of partial errors.
         * @generated
         */
        public ServiceData serviceData = null;

        /** The resulting column configurations. @generated */
        public com.ralmeno.services.loose.uiconfig._2014_11.UiConfig.ColumnConfig[] columnConfigurations = null;

    }

}
