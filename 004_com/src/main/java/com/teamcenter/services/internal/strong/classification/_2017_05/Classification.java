/*
 * Holds the NX-specific property format and class definition response types.
 */
package com.teamcenter.services.internal.strong.classification._2017_05;

public interface Classification
{
    public class FormatPropertiesNX
    {
    }

    public class GetClassDefinitionsResponseNX
    {
    }
}
