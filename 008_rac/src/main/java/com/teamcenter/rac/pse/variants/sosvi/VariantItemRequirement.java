package com.teamcenter.rac.pse.variants.sosvi;

import com.teamcenter.rac.common.DialogForBOMLine;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCVariantService;
import com.teamcenter.rac.kernel.VariantItemSearch;
import com.teamcenter.services.internal.rac.structuremanagement.VariantManagementService;
import com.teamcenter.services.internal.rac.structuremanagement._2011_06.VariantManagement;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * What a variant item of a generic line must have: one {@link ValueRequirement} per public
 * modular option of the line's module, initialised from the line's selected option set. It gives
 * the search criteria of variant items, finds the suitable ones, writes the required values into
 * the option set (to create a new variant item from it) and shows the values of a variant item
 * beside the requirements.
 */
public class VariantItemRequirement
{
    private final TCComponentBOMLine line;

    private final TCVariantService variantService;

    private final VariantItemSearchDialog owningDialog;

    /** Whether the line's classic options were asked for too (they have no requirement of their own). */
    private final boolean legacyOptionsIncluded;

    private final TCComponent sos;

    private final ValueRequirement[] requirements;

    private TCComponentItem loadedVariantItem;

    /**
     * The requirements of the dialog's line (the search dialog's table edits them).
     */
    public VariantItemRequirement(DialogForBOMLine dialog) throws TCException
    {
        this(dialog, false);
    }

    /**
     * @param legacyMode true in the legacy and hybrid variants modes
     */
    public VariantItemRequirement(DialogForBOMLine dialog, boolean legacyMode) throws TCException
    {
        this(dialog.getBOMLine(), dialog.getBOMLine().getSession().getVariantService(), legacyMode,
                dialog instanceof VariantItemSearchDialog ? (VariantItemSearchDialog) dialog : null);
    }

    public VariantItemRequirement(TCComponentBOMLine line, TCVariantService variantService) throws TCException
    {
        this(line, variantService, false, null);
    }

    public VariantItemRequirement(TCComponentBOMLine line, TCVariantService variantService, boolean legacyMode) throws TCException
    {
        this(line, variantService, legacyMode, null);
    }

    private VariantItemRequirement(TCComponentBOMLine line, TCVariantService variantService, boolean legacyMode,
            VariantItemSearchDialog owningDialog) throws TCException
    {
        this.line = line;
        this.variantService = variantService;
        this.legacyOptionsIncluded = legacyMode;
        this.owningDialog = owningDialog;
        this.sos = variantService.getSos(line);
        List<ValueRequirement> list = new ArrayList<ValueRequirement>();
        for (int optionTag : publicOptionTags())
        {
            list.add(ValueRequirement.create(variantService, line, sos, optionTag, this));
        }
        requirements = list.toArray(new ValueRequirement[list.size()]);
    }

    /** The public modular options configured on the line (each once, in the server's order). */
    private Set<Integer> publicOptionTags() throws TCException
    {
        Set<Integer> tags = new LinkedHashSet<Integer>();
        VariantManagementService service = VariantManagementService.getService(line.getSession());
        VariantManagement.BOMVariantConfigOptionResponse response = service.getBOMVariantConfigOptions(line.window(), line);
        if (response == null || response.output == null || response.output.configuredOptions == null)
        {
            return tags;
        }
        for (VariantManagement.BOMVariantConfigurationOption configured : response.output.configuredOptions)
        {
            if (configured == null || configured.modularOption == null || "BOM_LEGACY".equals(configured.variantType))
            {
                continue; // classic options are required through the classic variant rule dialog
            }
            if (configured.modularOption.optionScope == 0)
            {
                tags.add(Integer.valueOf(configured.modularOption.optionId));
            }
        }
        return tags;
    }

    /** The search dialog whose table edits the requirements, or null. */
    public VariantItemSearchDialog getOwningDialog()
    {
        return owningDialog;
    }

    public TCComponentBOMLine getBOMLine()
    {
        return line;
    }

    public boolean isLegacyMode()
    {
        return legacyOptionsIncluded;
    }

    /** The requirements of the public options. */
    public ValueRequirement[] getPublicValueRequirements()
    {
        return requirements.clone();
    }

    /** The variant item whose values are shown, or null. */
    public TCComponentItem getLoadedVariantItem()
    {
        return loadedVariantItem;
    }

    /**
     * True when every option requires exactly one value (a new variant item can be made of them).
     */
    public boolean canBeUsedToCreateNewVariantItem()
    {
        if (requirements.length == 0)
        {
            return false;
        }
        for (ValueRequirement requirement : requirements)
        {
            try
            {
                requirement.getSingleValueRequirement();
            }
            catch (ValueRequirement.NotSingleValueException e)
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Writes the required values into the line's option set and applies it (the line is then
     * configured as the new variant item will be). An option without exactly one required value
     * fails with a TCException naming it (check {@link #canBeUsedToCreateNewVariantItem()} first).
     */
    public void setSingleValueRequirementsInOve() throws TCException
    {
        for (ValueRequirement requirement : requirements)
        {
            try
            {
                requirement.setSingleValueRequirementInOve();
            }
            catch (ValueRequirement.NotSingleValueException e)
            {
                throw new TCException(requirement.getName() + ": " + e.getMessage());
            }
        }
        variantService.applySos(sos, true);
    }

    /**
     * Reads the requirements from the line's option set again; true when one changed.
     */
    public boolean refreshFromOve() throws TCException
    {
        boolean changed = false;
        for (ValueRequirement requirement : requirements)
        {
            changed |= requirement.refreshValueFromOve();
        }
        return changed;
    }

    /** The criteria of all options. */
    public VariantItemSearch.Criterion[] getSearchCriteria() throws TCException
    {
        List<VariantItemSearch.Criterion> criteria = new ArrayList<VariantItemSearch.Criterion>();
        for (ValueRequirement requirement : requirements)
        {
            for (VariantItemSearch.Criterion criterion : requirement.getSearchCriteria())
            {
                criteria.add(criterion);
            }
        }
        return criteria.toArray(new VariantItemSearch.Criterion[criteria.size()]);
    }

    /**
     * The variant items of the line's item revision that meet the requirements.
     */
    public TCComponentItem[] findSuitableVariantItems() throws TCException
    {
        TCComponentItemRevision revision = line.getItemRevision();
        if (revision == null)
        {
            return new TCComponentItem[0];
        }
        TCComponentItem[] items = VariantItemSearch.findVis(revision, getSearchCriteria());
        return items == null ? new TCComponentItem[0] : items;
    }

    /** Requires nothing for any option. */
    public void clearRequirements()
    {
        for (ValueRequirement requirement : requirements)
        {
            requirement.clearRequirement();
        }
    }

    /** Shows no variant item's values. */
    public void clearVariantItemValues()
    {
        loadedVariantItem = null;
        for (ValueRequirement requirement : requirements)
        {
            requirement.setViValueFromString(null);
        }
    }

    /**
     * Shows the values the variant item was made with (its own option set) beside the
     * requirements.
     */
    public void loadVariantItem(TCComponentItem item) throws TCException
    {
        clearVariantItemValues();
        if (item == null)
        {
            return;
        }
        TCComponent viSos = item.getSos();
        loadedVariantItem = item;
        if (viSos == null)
        {
            return;
        }
        for (ValueRequirement requirement : requirements)
        {
            TCVariantService.SosEntryValue entry = variantService.sosAskEntryDisplay(viSos, requirement.getOptionTag(), null);
            requirement.setViValueFromString(entry == null || entry.howSet == 0 ? null : entry.stringValue);
        }
    }
}
