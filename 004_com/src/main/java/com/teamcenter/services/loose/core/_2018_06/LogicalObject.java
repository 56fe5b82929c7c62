/*
 * Three logical-object data types, none of which declares fields.
 */
package com.teamcenter.services.loose.core._2018_06;

public interface LogicalObject
{
    public class ClassificationObjectInfo
    {
    }

    public class MemberClassificationObject2
    {
    }

    public class RootObject
    {
    }
}
