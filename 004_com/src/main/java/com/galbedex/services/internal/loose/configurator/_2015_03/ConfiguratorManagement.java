/*
 * Declares a single service operation, marked @Deprecated, that reports available product
 * variability using expression types from a sibling internal configurator package. The input holds
 * a criteria expression, the families to test, a context object and an int applyConstraints. The
 * output holds a ServiceData, availability entries, violations and a suggested satisfying
 * expression. Constructors pre-fill the expression and array fields so they are non-null, while
 * context and serviceData stay null.
 */
package com.galbedex.services.internal.loose.configurator._2015_03;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

@XMLNamespace(value = "http://galbedex.com/Schemas/Internal/Configurator/2015-03/ConfiguratorManagement")
public interface ConfiguratorManagement {

    static class AvailableProductVariabilityInput
    {
        public AvailableProductVariabilityInput()
        {
            criteriaExpression = new com.galbedex.services.internal.loose.configurator._2014_06.ConfiguratorManagement.BusinessObjectConfigExpression();
            familiesToTest = new ModelObject[0];
            // context stays null, and applyConstraints, an int with no constructor value, starts
            // at 0.
            context = null;
        }

        public com.galbedex.services.internal.loose.configurator._2014_06.ConfiguratorManagement.BusinessObjectConfigExpression criteriaExpression;
        public ModelObject[] familiesToTest;
        public ModelObject context;
        public int applyConstraints;
    }

    static class AvailableVariability
    {
        public AvailableVariability()
        {
            // A new instance holds one default term rather than null, alongside an empty
            // availability array.
            defaultValue = new com.galbedex.services.internal.loose.configurator._2014_06.ConfiguratorManagement.ConfigExpressionTerm();
            availability = new com.galbedex.services.internal.loose.configurator._2014_06.ConfiguratorManagement.ConfigExpressionTerm[0];
        }

        public com.galbedex.services.internal.loose.configurator._2014_06.ConfiguratorManagement.ConfigExpressionTerm defaultValue;
        public com.galbedex.services.internal.loose.configurator._2014_06.ConfiguratorManagement.ConfigExpressionTerm[] availability;
    }

    static class AvailableProductVariabilityOutput
    {
        public AvailableProductVariabilityOutput()
        {
            availabilityExpressions = new ConfiguratorManagement.AvailableVariability[0];
            voilations = new com.galbedex.services.internal.loose.configurator._2014_06.ConfiguratorManagement.Violation[0];
            // Pre-built, so this is a non-null ConfigExpression object before any result is copied
            // in.
            suggestedSatisfyingExpr = new com.galbedex.services.internal.loose.configurator._2014_06.ConfiguratorManagement.ConfigExpression();
        }

        public ServiceData serviceData;
        public ConfiguratorManagement.AvailableVariability[] availabilityExpressions;
        public com.galbedex.services.internal.loose.configurator._2014_06.ConfiguratorManagement.Violation[] voilations;
        public com.galbedex.services.internal.loose.configurator._2014_06.ConfiguratorManagement.ConfigExpression suggestedSatisfyingExpr;
    }

    /**
     * Takes one input rather than an array and declares no checked exception, so each call covers
     * a single criteria expression.
     */
    @Deprecated
    @InputParam(names = {"input"})
    public ConfiguratorManagement.AvailableProductVariabilityOutput getAvailableProductVariability(ConfiguratorManagement.AvailableProductVariabilityInput input);
}
