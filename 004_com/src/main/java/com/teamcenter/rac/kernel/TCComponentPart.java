/*
 * Distinct item subclass for parts that adds no members of its own.
 */
package com.teamcenter.rac.kernel;

public class TCComponentPart extends TCComponentItem
{

}
