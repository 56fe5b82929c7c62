/*
 * String constants for two view identifiers, a saved variant rule change event name, and three
 * names for the configurable, expression container and configurator perspective. The interface
 * holds no behavior.
 */
package com.teamcenter.rac.kernel.variants;

/**
 * This interface hosts constants used by the Variants viewers.
 *
 */
public interface IVariantConstants
{
    String VARIANT_CONDITIONS_VIEW_ID = "com.teamcenter.rac.pca.views.VariantConditionsView";
    String VARIANT_CONFIGURATION_VIEW_ID = "com.teamcenter.rac.pca.views.VariantConfigurationView";
    String SVR_CHANGE_EVENT = "CONFIGURATOR_SVR_CHANGED";

    String VARIANT_CONFIGURABLE = "VariantConfigurable";
    String VARIANT_EXPRESSION_CONTAINER = "VariantExpressionContainer";
    String CONFIGURATOR_PERSPECTIVE = "ConfiguratorPerspective";
}
