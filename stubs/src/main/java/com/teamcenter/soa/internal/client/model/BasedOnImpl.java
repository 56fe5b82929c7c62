// Stand-in for com.teamcenter.soa.internal.client.model.BasedOnImpl, outside code: the client library's
// holder of the property that another property takes its value from.
package com.teamcenter.soa.internal.client.model;

import com.teamcenter.soa.client.model.BasedOn;

public class BasedOnImpl implements BasedOn
{
    private final String sourceType;
    private final String sourceProperty;

    public BasedOnImpl(String sourceType, String sourceProperty)
    {
        this.sourceType = sourceType;
        this.sourceProperty = sourceProperty;
    }

    public String getSourceType()
    {
        return sourceType;
    }

    public String getSourceProperty()
    {
        return sourceProperty;
    }
}
