/*
 * Holds the response type for adding a member and presented properties.
 */
package com.teamcenter.services.internal.strong.core._2017_11;

public interface LogicalObject
{
    public class AddMemberAndPresentedPropsResponse
    {
    }
}
