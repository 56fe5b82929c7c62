/*
 * Connection type that adds nothing to TCComponentType.
 */
package com.teamcenter.rac.kernel;

public class TCComponentConnectionType extends TCComponentType
{
}
