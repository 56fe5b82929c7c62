/*
 * Holds the options a user can pick for the selected child module, as OptionString entries sorted
 * by name that also keep each option's tag. Two refresh methods fill it: one reads options from
 * the ModularOptionModel, the other asks the variant service for the module's options in its BOM
 * window. Both clear the list first and skip options whose visibility is nonzero. Both also skip
 * type-3 options whose based-on option's item matches the dialog's own module, compared by uid in
 * one method and by item id in the other.
 */
package com.teamcenter.rac.pse.variants.modularvariants.presents;

import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCVariantService;
import com.teamcenter.rac.pse.variants.modularvariants.ModularOptionModel;
import com.teamcenter.rac.pse.variants.modularvariants.OVEOption;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.DefaultListModel;

class OptionListModel extends DefaultListModel
{
  private PresentsDialog presentsDialog;

  OptionListModel(PresentsDialog presentsDialog)
  {
    this.presentsDialog = presentsDialog;
  }

  /**
   * Looks up each option in the model and skips tags the model cannot resolve. For a based-on
   * option it tries the model first and falls back to the variant service.
   */
  public void refresh(ModularOptionModel model)
    throws TCException
  {
    clear();
    int[] optionTags = model.getOptionsForModule(this.presentsDialog.getSelectedModule().getItem().getUid());

    List optionStrings = new ArrayList();

    String moduleUid = this.presentsDialog.getModule().getItem().getUid();

    for (int optionTag : optionTags)
    {
      OVEOption oveOption = model.getOption(optionTag);
      if (oveOption == null)
      {
        continue;
      }
      if (oveOption.option.visibility != 0)
      {
        continue;
      }

      // Skip options based on an option of the dialog's own module
      if (oveOption.option.optionType == 3)
      {
        int basedOn = oveOption.option.basedOn;

        String basedOnItem;

        OVEOption basedOnOption = model.getOption(basedOn);
        if (basedOnOption == null)
        {
          basedOnItem = this.presentsDialog.getVariantService().describeOption(basedOn).item;
        }
        else
        {
          basedOnItem = basedOnOption.option.item;
        }

        // moduleUid comes from the dialog's module, not the selected child, so options based on
        // the parent's own options are hidden.
        if (moduleUid.equals(basedOnItem))
        {
          continue;
        }

      }

      optionStrings.add(new OptionString(optionTag, oveOption.option.name));
    }

    // Sorted by OptionString.compareTo, so entries are ordered by name with String.compareTo,
    // which is case-sensitive.
    Object[] sortedOptions = optionStrings.toArray();

    Arrays.sort(sortedOptions);

    for (Object sortedOption : sortedOptions)
    {
      addElement(sortedOption);
    }
  }

  /**
   * Applies the same filtering as refresh(ModularOptionModel), but describes every option through
   * the variant service using the selected module's window and item id.
   */
  void refresh()
    throws TCException
  {
    clear();

    TCComponentBOMLine selectedModule = this.presentsDialog.getSelectedModule();

    String itemId = selectedModule.getItem().getStringProperty("item_id");

    TCComponentBOMWindow window = selectedModule.window();
    int[] optionTags = this.presentsDialog.getVariantService().listModuleOptions(window, itemId);

    List optionStrings = new ArrayList();

    for (int optionTag : optionTags)
    {
      TCVariantService.OveOption option = this.presentsDialog.getVariantService().describeOption(optionTag);

      if (option.visibility != 0)
      {
        continue;
      }

      boolean basedOnOwnModule = false;

      if ((option.optionType == 3) && (this.presentsDialog.getVariantService().describeOption(option.basedOn).item.equals(this.presentsDialog.getModule().getProperty("bl_item_item_id"))))
      {
        basedOnOwnModule = true;
      }
      if (basedOnOwnModule) {
        continue;
      }
      optionStrings.add(new OptionString(optionTag, option.name));
    }

    Object[] sortedOptions = optionStrings.toArray();

    Arrays.sort(sortedOptions);

    for (Object sortedOption : sortedOptions)
    {
      addElement(sortedOption);
    }
  }

  /**
   * toString returns only the name, so the list display, the renderer keys and the
   * presented-option strings all use the bare name. Two entries with equal names compare as 0
   * whatever their tags.
   */
  static class OptionString
    implements Comparable
  {
    private int optionTag;
    private String optionName;

    public String toString()
    {
      return this.optionName;
    }

    OptionString(int optionTag, String optionName)
    {
      this.optionTag = optionTag;
      this.optionName = optionName;
    }

    int getOptionTag()
    {
      return this.optionTag;
    }

    public int compareTo(Object other)
    {
      return this.optionName.compareTo(((OptionString)other).optionName);
    }
  }
}
