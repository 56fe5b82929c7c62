/*
 * Declares one empty nested class and no operations.
 */
package com.teamcenter.services.internal.loose.classification._2017_05;

public interface Classification
{
    public class FormatPropertiesNX
    {
    }
}
