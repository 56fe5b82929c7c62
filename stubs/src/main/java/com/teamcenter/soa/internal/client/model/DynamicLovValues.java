// Stand-in for com.teamcenter.soa.internal.client.model.DynamicLovValues, outside code: the client
// library's values of a list of values that are loaded from the server when first used.
package com.teamcenter.soa.internal.client.model;

import com.teamcenter.soa.client.model.LovInfo;
import com.teamcenter.soa.client.model.LovValue;

import java.util.Vector;

public class DynamicLovValues
{
    private final DynamicLovInfo source;

    public DynamicLovValues(DynamicLovInfo source)
    {
        this.source = source;
    }

    /**
     * @return the values of the list, loaded from the server
     */
    public Vector<LovValue> resolve()
    {
        Vector<LovValue> values = new Vector<LovValue>();
        LovInfo info = source.resolve();
        if (info != null)
        {
            values.addAll(info.getValues());
        }
        return values;
    }
}
