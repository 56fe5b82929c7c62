/*
 * Declares a component type that takes all its behavior unchanged from
 * TCComponentMDS4_MetaParameter.
 */
package com.teamcenter.rac.imm.kernel;

public class TCComponentMat1MetaSmartTable extends TCComponentMDS4_MetaParameter 
{
}
