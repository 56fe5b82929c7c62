package com.teamcenter.rac.decorators;

/**
 * Defines the constants used for applying decorators.
 * 
 */

public interface IRACDecoratorConstants 
{ 
   /**
    * The key's value is identical to the constant's name.
    */
   public static final String DEC_REQUIRED = "DEC_REQUIRED";
}
