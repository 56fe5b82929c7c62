/*
 * Component relation that adds nothing to its TcRelation superclass.
 */
package com.teamcenter.rac.kernel;

public class TCComponentComponentRelation extends TCComponentTcRelation
{
}
