/*
 * Declares a component type that takes all its behavior unchanged from TCComponent.
 */
package com.teamcenter.rac.imm.kernel;

import com.teamcenter.rac.kernel.TCComponent;

public class TCComponentMat1SessionUnitCategory extends TCComponent	
{
}
