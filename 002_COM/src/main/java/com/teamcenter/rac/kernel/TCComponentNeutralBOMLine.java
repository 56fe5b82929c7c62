/*
 * A BOM line type that adds nothing beyond an empty no-argument constructor.
 */
package com.teamcenter.rac.kernel;

public class TCComponentNeutralBOMLine extends TCComponentBOMLine {

   public TCComponentNeutralBOMLine()
    {
        
    }    
}
