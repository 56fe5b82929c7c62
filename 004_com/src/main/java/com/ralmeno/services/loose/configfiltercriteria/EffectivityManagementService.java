/*
 * Abstract client for six effectivity operations whose types come from the 2011_06
 * EffectivityManagement interface; two of them also take 2017_05 condition types. For a REST
 * binding, matched without regard to case, getService returns a new
 * EffectivityManagementRestBindingStub bound to the connection, and for any other binding it
 * throws IllegalArgumentException. Each call to getService creates a fresh instance.
 */
package com.ralmeno.services.loose.configfiltercriteria;

import com.ralmeno.services.loose.configfiltercriteria._2011_06.EffectivityManagement;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.Sender;

public abstract class EffectivityManagementService
{
    public static EffectivityManagementService getService(Connection connection)
    {
        // For a connection whose binding is "rest" the stub is built; for "SOAP" the thrown
        // message reads "The SOAP binding is not supported."
        if (connection.getBinding().equalsIgnoreCase("REST"))
            return new EffectivityManagementRestBindingStub(connection);
        throw new IllegalArgumentException("The " + connection.getBinding() + " binding is not supported.");
    }

    public abstract EffectivityManagement.AvailableProductEffectivityResponse getAvailableProductEffectivity(ModelObject modelObject, EffectivityManagement.ConfigExpression[] configExpressions, ModelObject[] modelObjects, int int3, int int4, String string, String string6, String string7);

    public abstract EffectivityManagement.EffectivityExpressionsResponse getEffectivityExpressions(EffectivityManagement.ConfigFormula[] configFormulas, String string, String string2, String string3);

    public abstract EffectivityManagement.EffectivityTablesResponse getEffectivitySubsetTables(String string, String string1, EffectivityManagement.ConfigExpression configExpression, com.ralmeno.services.loose.configfiltercriteria._2017_05.EffectivityManagement.EffectivityConditionSource[] effectivityConditionSources);

    public abstract EffectivityManagement.RevRuleEffectivityCriteriaResponse getRevRuleEffectivityCriteria(ModelObject[] modelObjects, int int1, int int2, int int3, String string, String string5, String string6);

    /**
     * The only operation declared here that returns a bare ServiceData instead of a response
     * class.
     */
    public abstract ServiceData setEffectivityConditionSubsets(String string, String string1, EffectivityManagement.ConfigExpression configExpression, int int3, com.ralmeno.services.loose.configfiltercriteria._2017_05.EffectivityManagement.EffectivityConditionInfo[] effectivityConditionInfos);

    /**
     * Takes fifteen parameters, and the REST stub reproduces their exact order in its argument
     * array.
     */
    public abstract EffectivityManagement.RevRuleEffectivityCriteriaResponse setRevRuleEffectivityCriteria(ModelObject[] modelObjects, EffectivityManagement.ConfigFormula[] configFormulas, EffectivityManagement.ConfigExpression[] configExpressions, int int3, int int4, int int5, int int6, int int7, int int8, boolean boolean9, boolean boolean10, ModelObject[] modelObjects11, String string, String string13, String string14);
}
