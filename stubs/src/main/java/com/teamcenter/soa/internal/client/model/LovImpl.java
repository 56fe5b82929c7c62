// Stand-in for com.teamcenter.soa.internal.client.model.LovImpl, outside code: the client library's
// list of values attached to a property.
package com.teamcenter.soa.internal.client.model;

import com.teamcenter.soa.client.model.Lov;
import com.teamcenter.soa.client.model.LovInfo;

import java.util.List;

public class LovImpl implements Lov
{
    private final Style style;
    private final List<String> dependantProperties;
    private final List<Style> dependantStyles;
    private final String bindId;
    private final int maxBindCount;
    private final LovInfo lovInfo;

    public LovImpl(Style style, List<String> dependantProperties, List<Style> dependantStyles, String bindId, int maxBindCount, LovInfo lovInfo)
    {
        this.style = style;
        this.dependantProperties = dependantProperties;
        this.dependantStyles = dependantStyles;
        this.bindId = bindId;
        this.maxBindCount = maxBindCount;
        this.lovInfo = lovInfo;
    }

    public Style getStyle()
    {
        return style;
    }

    public List<String> getDependantProperties()
    {
        return dependantProperties;
    }

    public List<Style> getDependantPropertyStyles()
    {
        return dependantStyles;
    }

    public String getBindId()
    {
        return bindId;
    }

    public int getMaxBindCount()
    {
        return maxBindCount;
    }

    public LovInfo getLovInfo()
    {
        return lovInfo;
    }

    public String getUid()
    {
        return lovInfo == null ? null : lovInfo.getUid();
    }

    public int getSpecifier()
    {
        return 0;
    }
}
