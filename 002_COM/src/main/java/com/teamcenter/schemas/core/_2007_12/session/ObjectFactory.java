/*
 * Stateless factory that returns a new instance on every call for each of three session types of
 * this package.
 */
package com.teamcenter.schemas.core._2007_12.session;

public class ObjectFactory
{
    public SetAndEvaluateIdDisplayRuleInput createSetAndEvaluateIdDisplayRuleInput()
    {
        return new SetAndEvaluateIdDisplayRuleInput();
    }

    public SetUserSessionStateInput createSetUserSessionStateInput()
    {
        return new SetUserSessionStateInput();
    }

    public StateNameValue createStateNameValue()
    {
        return new StateNameValue();
    }
}
