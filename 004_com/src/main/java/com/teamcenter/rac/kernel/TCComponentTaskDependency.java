/*
 * An empty subclass of TCComponentTcRelation that declares no fields or methods.
 */
package com.teamcenter.rac.kernel;

public class TCComponentTaskDependency extends TCComponentTcRelation
{

}
