/*
 * Carries a list of error stacks, created empty on first request and returned live.
 */
package com.teamcenter.schemas.soa._2006_03.base;

import java.util.ArrayList;
import java.util.List;

public class PartialErrors
{
    protected List<ErrorStack> errors;

    public List<ErrorStack> getErrors()
    {
        if (errors == null)
            errors = new ArrayList<>();
        return errors;
    }
}
