/*
 * Calls VariantConfigurationOptionsService.compareVariants through reflection. Its two inputs
 * differ only in the first value they configure for the Colour option, and it must report them as
 * unequal. The helper builds each input as a one-element array holding one modified rule with a
 * single option entry. That keeps the option values as the only thing that varies between the two
 * sides.
 */
package com.teamcenter.rac.pse.variants.services.impl;

import static org.junit.Assert.assertFalse;

import com.teamcenter.services.rac.structuremanagement._2013_05.VariantManagement.BOMVariantOptionValueEntry;
import com.teamcenter.services.rac.structuremanagement._2013_05.VariantManagement.BOMVariantRuleContents;
import com.teamcenter.services.rac.structuremanagement._2013_05.VariantManagement.BOMVariantRuleOutput;
import com.teamcenter.services.rac.structuremanagement._2013_05.VariantManagement.VariantOptionValue;

import java.lang.reflect.Method;

import org.junit.Test;

/**
 * Copying a window's variant configuration to another window: two multi-value rules that configure
 * different values of an option are not the same configuration, so the copy is not skipped.
 */
public class VariantConfigurationOptionsServiceTest
{
    @Test
    public void rulesWithADifferentFirstValueAreNotEqual() throws Exception
    {
        // getDeclaredMethod finds the method whatever its access level, and setAccessible lets the
        // test invoke it.
        Method compare = VariantConfigurationOptionsService.class.getDeclaredMethod("compareVariants", BOMVariantRuleOutput[].class,
                BOMVariantRuleOutput[].class);
        compare.setAccessible(true);
        // The second value, "Large", is the same on both sides, so the result depends only on the
        // first values, "Red" and "Blue", being compared.
        assertFalse((Boolean) compare.invoke(new VariantConfigurationOptionsService(), rule("Red", "Large"), rule("Blue", "Large")));
    }

    /** The window's one modified rule, configuring the colour option to the given values. */
    private static BOMVariantRuleOutput[] rule(String... values)
    {
        BOMVariantOptionValueEntry entry = new BOMVariantOptionValueEntry();
        entry.optionName = "Colour";
        // One VariantOptionValue is made per argument, in order, so rule("Red", "Large") gives two
        // values on one entry.
        entry.variantOptionValue = new VariantOptionValue[values.length];
        for (int i = 0; i < values.length; i++)
        {
            entry.variantOptionValue[i] = new VariantOptionValue();
            entry.variantOptionValue[i].value = values[i];
            // Every value gets the same howSet and configured flag, so the value strings are the
            // only difference between the two rules.
            entry.variantOptionValue[i].howSet = "user";
            entry.variantOptionValue[i].isConfiguredOptionValue = true;
        }
        BOMVariantRuleContents contents = new BOMVariantRuleContents();
        contents.isSVRModified = true;
        contents.bomVariantOptionValueEntry = new BOMVariantOptionValueEntry[] { entry };
        BOMVariantRuleOutput output = new BOMVariantRuleOutput();
        output.rules = new BOMVariantRuleContents[] { contents };
        return new BOMVariantRuleOutput[] { output };
    }
}
