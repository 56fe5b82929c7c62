/*
 * Builds a combo of global options that an option can implement. The list starts with a "none"
 * entry, followed by the options found on the items named in the PSM_global_option_item_ids
 * preference. create reads each preference entry and resolves it to an item uid, either by the uid
 * written inside brackets or by searching for the item id. It then asks the variant service for
 * that item's module options and keeps only those whose visibility is 0. When the user picks an
 * entry, the listener passes the option's name, description, mapped value type, allowed values and
 * default to the dialog, or tells the dialog to unimplement for "none". getAndSetImplementedOption
 * selects an entry from existing data, and the settingProgrammatically flag keeps that selection
 * from reaching the dialog.
 */
package com.teamcenter.rac.pse.variants.modularvariants.options;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCVariantService;
import com.teamcenter.rac.pse.variants.modularvariants.MVLLexer;

import java.awt.BorderLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * The global option an option implements (or uses), after its header: "none" or one of the
 * options of the global option items (preference PSM_global_option_item_ids, entries "item id" or
 * "object string[uid]"). Choosing one copies its definition into the dialog and locks type and
 * allowed values; choosing none unlocks them.
 */
public class ImplementsSelectionPanel extends JPanel
{
    private static final long serialVersionUID = 1L;

    private static final Logger logger = Logger.getLogger(ImplementsSelectionPanel.class);

    /** Preference listing the global option items. */
    public static final String GLOBAL_OPTION_ITEMS_PREF = "PSM_global_option_item_ids";

    /**
     * An option of a global option item (or none).
     */
    public static class GlobalOption
    {
        private final String display;

        private final String itemKey;

        /**
         * -1 for the "none" entry; otherwise the option tag returned by listModuleOptions, which
         * getAndSetImplementedOption compares with an option's basedOn.
         */
        private final int optionTag;

        private final TCVariantService.OveOption option;

        /** The "none" entry. */
        GlobalOption(String display)
        {
            this(display, null, -1, null);
        }

        GlobalOption(String display, String itemKey, int optionTag, TCVariantService.OveOption option)
        {
            this.display = display;
            this.itemKey = itemKey;
            this.optionTag = optionTag;
            this.option = option;
        }

        /** The option as MVL ('item':'option'), "" for none. */
        public String getMvl()
        {
            if (option == null)
            {
                return "";
            }
            // The item id and the option name are each quoted with MVLLexer.mvlQuoteId and joined
            // by a colon.
            return MVLLexer.mvlQuoteId(itemKey, true) + ":" + MVLLexer.mvlQuoteId(option.name, false);
        }

        public TCVariantService.OveOption getOption()
        {
            return option;
        }

        public int getOptionTag()
        {
            return optionTag;
        }

        public boolean isNone()
        {
            return option == null;
        }

        @Override
        public String toString()
        {
            return display;
        }
    }

    private final OptionDefinitionDialog dialog;

    private final JComboBox<GlobalOption> comboBox;

    private final TCVariantService variantService;

    /**
     * True only while getAndSetImplementedOption changes the selection; the item listener checks
     * it so the dialog is not changed then.
     */
    private boolean settingProgrammatically;

    /**
     * The panel with the options of the global option items of the window's session.
     */
    public static ImplementsSelectionPanel create(OptionDefinitionDialog dialog, String headerText, TCComponentBOMWindow window)
    {
        TCSession session = window.getSession();
        List<GlobalOption> options = new ArrayList<GlobalOption>();
        // The "none" entry is always first, at index 0, whatever the preference holds.
        options.add(new GlobalOption(headerNone(dialog)));
        TCVariantService service = session.getVariantService();
        TCPreferenceService prefs = session.getPreferenceService();
        String[] entries = prefs.getStringValues(GLOBAL_OPTION_ITEMS_PREF);
        // If the preference has no values, the combo holds only "none".
        if (entries != null)
        {
            for (String entry : entries)
            {
                addOptionsOfItem(session, service, window, entry, options);
            }
        }
        return new ImplementsSelectionPanel(dialog, headerText, service, options);
    }

    private static String headerNone(OptionDefinitionDialog dialog)
    {
        return com.teamcenter.rac.util.Registry.getRegistry(ImplementsSelectionPanel.class).getString("implements.none", "(none)");
    }

    /** The options of one global option item entry ("item id", or "object string[uid]"). */
    private static void addOptionsOfItem(TCSession session, TCVariantService service, TCComponentBOMWindow window, String entry,
            List<GlobalOption> options)
    {
        // Blank entries are skipped.
        if (entry == null || entry.trim().length() == 0)
        {
            return;
        }
        try
        {
            String uid;
            String itemId;
            // An entry ending in "]" with a "[" before it is read as "name[uid]"; lastIndexOf is
            // used so a "[" inside the name does not split the entry, e.g. "A[B][U]" gives uid U.
            int open = entry.lastIndexOf('[');
            if (open >= 0 && entry.endsWith("]"))
            {
                uid = entry.substring(open + 1, entry.length() - 1);
                TCComponent item = session.getComponentManager().getTCComponentGivenUid(uid, "");
                // If no component is found for the uid, the uid itself is shown as the item id.
                itemId = item == null ? uid : item.getProperty("item_id");
            }
            else
            {
                itemId = entry.trim();
                // A plain entry is searched as an Item by item_id; if none is found the entry adds
                // nothing, and if several are found the first one is used.
                TCComponent[] items = session.getClassService().findByClassMulti("Item", new String[] { "item_id" }, new String[] { itemId });
                if (items == null || items.length == 0)
                {
                    return;
                }
                uid = items[0].getUid();
            }
            // The options are listed in the context of the given BOM window; a null result adds
            // nothing.
            int[] tags = service.listModuleOptions(window, uid);
            if (tags == null)
            {
                return;
            }
            for (int tag : tags)
            {
                TCVariantService.OveOption option = service.describeOption(tag);
                // Only options whose description exists and whose visibility is 0 are listed; each
                // one is shown as "itemId:optionName".
                if (option != null && option.visibility == 0)
                {
                    options.add(new GlobalOption(itemId + ":" + option.name, itemId, tag, option));
                }
            }
        }
        catch (TCException e)
        {
            // A TCException stops this entry only. Options already added from it stay in the list,
            // and the other entries are still read.
            logger.error("Cannot read the global options of " + entry, e);
        }
    }

    private ImplementsSelectionPanel(final OptionDefinitionDialog dialog, String headerText, TCVariantService service,
            List<GlobalOption> options)
    {
        super(new BorderLayout(2, 2));
        this.dialog = dialog;
        this.variantService = service;
        comboBox = new JComboBox<GlobalOption>(options.toArray(new GlobalOption[options.size()]));
        comboBox.addItemListener(new ItemListener()
        {
            @Override
            public void itemStateChanged(ItemEvent e)
            {
                // The combo fires DESELECTED for the old item as well as SELECTED for the new one,
                // so only SELECTED is handled, and only when the change comes from the user.
                if (e.getStateChange() == ItemEvent.SELECTED && !settingProgrammatically)
                {
                    selected((GlobalOption) e.getItem());
                }
            }
        });
        add(new JLabel(headerText), BorderLayout.WEST);
        add(comboBox, BorderLayout.CENTER);
    }

    /** Copies the chosen option's definition into the dialog, or unlocks it for none. */
    private void selected(GlobalOption global)
    {
        if (dialog == null)
        {
            return;
        }
        // "none" releases the type and allowed values in the dialog and marks the change as one
        // that can be applied.
        if (global == null || global.isNone())
        {
            dialog.unimplement();
            dialog.enableApplyButton();
            return;
        }
        TCVariantService.OveOption option = global.getOption();
        // Reads the option's allowed values and default through the variant service.
        OptionDefinitionDialog.AllowedValsAndDefault values = OptionDefinitionDialog.AllowedValsAndDefault.extract(variantService, option,
                global.getOptionTag());
        // If extract returns null, an empty list of allowed values and a null default are passed
        // instead.
        dialog.implementOption(option.name, option.desc, mvlTypeOf(option.valueType), values == null ? new Object[0] : values.getAllowedValues(),
                values == null ? null : values.getDefaultValue());
    }

    private static String mvlTypeOf(int valueType)
    {
        // The value type codes map as follows: 1 gives logical, 2 integer, 3 real, and any other
        // code string.
        switch (valueType)
        {
        case 1:
            return OptionDefinitionDialog.MVL_LOGICAL;
        case 2:
            return OptionDefinitionDialog.MVL_INTEGER;
        case 3:
            return OptionDefinitionDialog.MVL_REAL;
        default:
            return OptionDefinitionDialog.MVL_STRING;
        }
    }

    public JComboBox<GlobalOption> getComboBox()
    {
        return comboBox;
    }

    /** The chosen global option (the "none" entry gives an empty MVL). */
    public GlobalOption getSelectedGlobalOption()
    {
        return (GlobalOption) comboBox.getSelectedItem();
    }

    /**
     * Shows the global option an existing option implements or uses (its based-on option), without
     * copying it into the dialog; returns it, or null when it implements none.
     */
    public GlobalOption getAndSetImplementedOption(TCVariantService.OveOption option)
    {
        // Only option types 2 and 3 are looked up; any other type, or a null option, returns null
        // without touching the combo.
        if (option == null || (option.optionType != 2 && option.optionType != 3))
        {
            return null;
        }
        for (int i = 0; i < comboBox.getItemCount(); i++)
        {
            GlobalOption global = comboBox.getItemAt(i);
            // The match is the option's basedOn tag against each entry's option tag; "none" is
            // skipped because its tag is -1.
            if (!global.isNone() && global.getOptionTag() == option.basedOn)
            {
                // The flag is cleared in finally, so it cannot stay set even if a listener throws
                // while the index changes.
                settingProgrammatically = true;
                try
                {
                    comboBox.setSelectedIndex(i);
                }
                finally
                {
                    settingProgrammatically = false;
                }
                return global;
            }
        }
        // When nothing matches, the current selection is left as it was.
        return null;
    }
}
