/*
 * All six effectivity operations share one call pattern on the sender and the connection captured
 * at construction. Each call is bracketed by pushRequestId and popRequestId and invokes the
 * Configfiltercriteria-2011-06-EffectivityManagement service by operation name. A returned
 * ServiceException is rethrown as an unchecked IllegalStateException. The client data model is
 * cleared unless object caching is switched on, and the result is then cast to the declared
 * response type. Callers therefore see server errors only as IllegalStateException. They must also
 * expect objects from earlier responses to be removed from the client model after each call unless
 * the caching option is set.
 */
package com.ralmeno.services.loose.configfiltercriteria;

import com.ralmeno.services.loose.configfiltercriteria._2011_06.EffectivityManagement;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.Sender;

/**
 * REST binding of EffectivityManagementService: each operation hands its arguments in order to the connection's sender,
 * which answers with the response or a ServiceException.
 */
public class EffectivityManagementRestBindingStub extends EffectivityManagementService
{
    /**
     * Used by all six operations; every request id pushed on it is popped in that method's finally
     * block.
     */
    private Sender restSender;
    /**
     * Kept so each call can read OPT_CACHE_MODEL_OBJECTS and reach the client data model once the
     * response has arrived.
     */
    private Connection localConnection;

    public EffectivityManagementRestBindingStub(Connection connection)
    {
        localConnection = connection;
        // The connection must be non-null, or this line throws NullPointerException before any
        // field is set.
        restSender = localConnection.getSender();
    }

    @Override
    public EffectivityManagement.AvailableProductEffectivityResponse getAvailableProductEffectivity(ModelObject modelObject, EffectivityManagement.ConfigExpression[] configExpressions, ModelObject[] modelObjects, int int3, int int4, String string, String string6, String string7)
    {
        restSender.pushRequestId();
        try
        {
            // int3 and int4 are autoboxed to Integer inside the argument array. Elements are sent
            // in the method's parameter order, so changing that order changes which value the
            // server receives for each parameter.
            Object result = restSender.invoke3("Configfiltercriteria-2011-06-EffectivityManagement", "getAvailableProductEffectivity", new Object[] { modelObject, configExpressions, modelObjects, int3, int4, string, string6, string7 }, EffectivityManagementService.class);
            // A ServiceException comes back as the result value, not as a thrown exception;
            // wrapping it keeps it as the cause, so getCause() returns the original.
            if (result instanceof ServiceException)
                throw new IllegalStateException(((ServiceException) result).getMessage(), (ServiceException) result);
            // If the option value is anything other than exactly "true", including null, every
            // object in the client data model is removed before the result is returned.
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            // The cast comes after the cache step, so a result of another type fails with
            // ClassCastException only after the model has already been cleared; a null result is
            // returned as null.
            return (EffectivityManagement.AvailableProductEffectivityResponse) result;
        }
        finally
        {
            // Runs on return and on any exception, keeping each push matched by exactly one pop.
            restSender.popRequestId();
        }
    }

    @Override
    public EffectivityManagement.EffectivityExpressionsResponse getEffectivityExpressions(EffectivityManagement.ConfigFormula[] configFormulas, String string, String string2, String string3)
    {
        restSender.pushRequestId();
        try
        {
            // The three Strings follow the formula array in the same order as the method's
            // parameters.
            Object result = restSender.invoke3("Configfiltercriteria-2011-06-EffectivityManagement", "getEffectivityExpressions", new Object[] { configFormulas, string, string2, string3 }, EffectivityManagement.class);
            if (result instanceof ServiceException)
                throw new IllegalStateException(((ServiceException) result).getMessage(), (ServiceException) result);
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            return (EffectivityManagement.EffectivityExpressionsResponse) result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    @Override
    public EffectivityManagement.EffectivityTablesResponse getEffectivitySubsetTables(String string, String string1, EffectivityManagement.ConfigExpression configExpression, com.ralmeno.services.loose.configfiltercriteria._2017_05.EffectivityManagement.EffectivityConditionSource[] effectivityConditionSources)
    {
        restSender.pushRequestId();
        try
        {
            // The 2017_05 EffectivityConditionSource array goes last, after the 2011_06
            // ConfigExpression, so one request carries types from both schema versions.
            Object result = restSender.invoke3("Configfiltercriteria-2011-06-EffectivityManagement", "getEffectivitySubsetTables", new Object[] { string, string1, configExpression, effectivityConditionSources }, EffectivityManagement.class);
            if (result instanceof ServiceException)
                throw new IllegalStateException(((ServiceException) result).getMessage(), (ServiceException) result);
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            // Each EffectivityTable in the response carries its own array of rows.
            return (EffectivityManagement.EffectivityTablesResponse) result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    @Override
    public EffectivityManagement.RevRuleEffectivityCriteriaResponse getRevRuleEffectivityCriteria(ModelObject[] modelObjects, int int1, int int2, int int3, String string, String string5, String string6)
    {
        restSender.pushRequestId();
        try
        {
            // The three ints are autoboxed to Integer and sent as given, so a zero or negative
            // value reaches the server unchanged.
            Object result = restSender.invoke3("Configfiltercriteria-2011-06-EffectivityManagement", "getRevRuleEffectivityCriteria", new Object[] { modelObjects, int1, int2, int3, string, string5, string6 }, EffectivityManagement.class);
            if (result instanceof ServiceException)
                throw new IllegalStateException(((ServiceException) result).getMessage(), (ServiceException) result);
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            // Returns the same response type as setRevRuleEffectivityCriteria, so the reading and
            // the writing operation share one result shape.
            return (EffectivityManagement.RevRuleEffectivityCriteriaResponse) result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    @Override
    public ServiceData setEffectivityConditionSubsets(String string, String string1, EffectivityManagement.ConfigExpression configExpression, int int3, com.ralmeno.services.loose.configfiltercriteria._2017_05.EffectivityManagement.EffectivityConditionInfo[] effectivityConditionInfos)
    {
        restSender.pushRequestId();
        try
        {
            // int3 sits between the expression and the condition infos; each
            // EffectivityConditionInfo pairs one expression with its array of target objects.
            Object result = restSender.invoke3("Configfiltercriteria-2011-06-EffectivityManagement", "setEffectivityConditionSubsets", new Object[] { string, string1, configExpression, int3, effectivityConditionInfos }, EffectivityManagement.class);
            if (result instanceof ServiceException)
                throw new IllegalStateException(((ServiceException) result).getMessage(), (ServiceException) result);
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            // Of the six operations, this is the one that yields a bare ServiceData instead of a
            // response class.
            return (ServiceData) result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    @Override
    public EffectivityManagement.RevRuleEffectivityCriteriaResponse setRevRuleEffectivityCriteria(ModelObject[] modelObjects, EffectivityManagement.ConfigFormula[] configFormulas, EffectivityManagement.ConfigExpression[] configExpressions, int int3, int int4, int int5, int int6, int int7, int int8, boolean boolean9, boolean boolean10, ModelObject[] modelObjects11, String string, String string13, String string14)
    {
        restSender.pushRequestId();
        try
        {
            // Fifteen arguments are sent in declaration order. The six ints and two booleans are
            // boxed to Integer and Boolean. Of the two ModelObject arrays, modelObjects goes first
            // and modelObjects11 twelfth.
            Object result = restSender.invoke3("Configfiltercriteria-2011-06-EffectivityManagement", "setRevRuleEffectivityCriteria", new Object[] { modelObjects, configFormulas, configExpressions, int3, int4, int5, int6, int7, int8, boolean9, boolean10, modelObjects11, string, string13, string14 }, EffectivityManagement.class);
            if (result instanceof ServiceException)
                throw new IllegalStateException(((ServiceException) result).getMessage(), (ServiceException) result);
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            return (EffectivityManagement.RevRuleEffectivityCriteriaResponse) result;
        }
        finally
        {
            // As in the other methods, popping in finally keeps pushes and pops paired when the
            // call throws.
            restSender.popRequestId();
        }
    }
}
