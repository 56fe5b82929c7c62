package com.teamcenter.rac.officeliveservices;

import java.util.ArrayList;
import java.util.List;

/**
 * One property edit sent by a live document: the property name, the values the document last
 * exported (used to detect a newer server value) and the values to set.
 */
public class PropertyData
{
    public String PropertyName;
    public List<String> OldValues = new ArrayList<String>();
    public List<String> NewValues = new ArrayList<String>();

    public PropertyData()
    {
    }

    public PropertyData( String propertyName )
    {
        PropertyName = propertyName;
    }
}
