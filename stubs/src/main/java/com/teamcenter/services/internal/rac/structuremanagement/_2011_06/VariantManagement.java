/*
 * Plain data holders with public fields and no methods; each array starts empty, but nested
 * structures such as output, classicOption, modularOption, basedOnOption and options start null
 * until set.
 */
package com.teamcenter.services.internal.rac.structuremanagement._2011_06;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;

/**
 * Stand-in for VariantManagement (2011_06) of the server's client library, outside code: the
 * structures of this service release, filled by the caller and by the server.
 */
public interface VariantManagement
{
    public class BOMVariantConfigOptionResponse
    {
        public VariantManagement.BOMVariantConfigOutput output;
    }

    public class BOMVariantConfigOutput
    {
        public VariantManagement.BOMVariantConfigurationOption[] configuredOptions = new VariantManagement.BOMVariantConfigurationOption[0];
        /** The saved option set or variant rule the configuration came from. */
        public TCComponent dbSOSOrSVR;
    }

    /** One option of the window's configuration: its kind, value and how and where it was set. */
    public class BOMVariantConfigurationOption
    {
        public String variantType = "";
        public VariantManagement.ClassicOption classicOption;
        public VariantManagement.ModularOption modularOption;
        /**
         * Unlike variantType, valueSet, whereSet and defaultValue have no initializer, so they
         * stay null until set.
         */
        public String valueSet;
        public int howSet;
        public String whereSet;
        public boolean defaultSet;
        public String defaultValue;
    }

    public class BasedOnOptionInfo
    {
        public int basedOnType;
        public int basedOptionId;
        public String owningModuleKey = "";
        public String owningOptionName = "";
        public String path = "";
    }

    /** A legacy option, defined on a variant item. */
    public class ClassicOption
    {
        public String itemId = "";
        public String optionName = "";
        public String optionDescription = "";
        public String[] optionValues = new String[0];
        public TCComponent variant;
        public TCComponent variantRev;
    }

    public class ModularOption
    {
        public String[] allowedValues = new String[0];
        public VariantManagement.BasedOnOptionInfo basedOnOption;
        public String defaultValue = "";
        public double[] maxValues = new double[0];
        public double[] minValues = new double[0];
        public String[] mvlDefinitions = new String[0];
        public int[] operationTypes = new int[0];
        public String optionDescription = "";
        public int optionId;
        public String optionName = "";
        public int optionScope;
        public int optionType;
        public int optionValueType;
    }

    public class ModularOptions
    {
        public String mvl = "";
        public VariantManagement.ModularOption[] options = new VariantManagement.ModularOption[0];
    }

    public class ModularOptionsForBomResponse
    {
        public VariantManagement.OptionsOutput[] optionsOutput = new VariantManagement.OptionsOutput[0];
    }

    public class ModularOptionsInfo
    {
        public TCComponentBOMLine bomLine;
        public VariantManagement.ModularOptions options;
    }

    public class ModularOptionsInput
    {
        public TCComponentBOMLine[] bomLines = new TCComponentBOMLine[0];
        public TCComponentBOMWindow bomWindow;
    }

    public class OptionsOutput
    {
        public VariantManagement.ModularOptionsInfo[] optionsInfo = new VariantManagement.ModularOptionsInfo[0];
    }
}
