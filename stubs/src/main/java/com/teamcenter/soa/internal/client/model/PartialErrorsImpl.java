// Stand-in for com.teamcenter.soa.internal.client.model.PartialErrorsImpl, outside code: the client library's
// list of the partial errors of a request.
package com.teamcenter.soa.internal.client.model;

import com.teamcenter.soa.client.model.ErrorStack;
import com.teamcenter.soa.client.model.PartialErrors;

public class PartialErrorsImpl implements PartialErrors
{
    private ErrorStack[] errors = new ErrorStack[0];

    public void setPartialErrors(ErrorStack[] errors)
    {
        this.errors = errors == null ? new ErrorStack[0] : errors;
    }

    public int sizeOfPartialErrors()
    {
        return errors.length;
    }

    public ErrorStack getPartialError(int index)
    {
        return errors[index];
    }
}
