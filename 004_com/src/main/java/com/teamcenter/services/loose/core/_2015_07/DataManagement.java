/*
 * One creation input type that declares no fields.
 */
package com.teamcenter.services.loose.core._2015_07;

public interface DataManagement
{
    public class CreateInput2
    {
    }
}
