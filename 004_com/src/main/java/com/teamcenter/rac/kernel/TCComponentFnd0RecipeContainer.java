/*
 * Follows the fnd0OuterRecipe reference to the enclosing recipe container and returns null when
 * the reference is empty or points at another type.
 */
package com.teamcenter.rac.kernel;

public class TCComponentFnd0RecipeContainer extends TCComponent
{

	public TCComponentFnd0RecipeContainer()
    {

	}
    
    public TCComponentFnd0RecipeContainer getOuterRecipe()
        throws TCException
    {
        TCComponent tccomponent = getReferenceProperty("fnd0OuterRecipe");
        if(tccomponent instanceof TCComponentFnd0RecipeContainer)
            return (TCComponentFnd0RecipeContainer)tccomponent;
        else
            return null;
    }
}
