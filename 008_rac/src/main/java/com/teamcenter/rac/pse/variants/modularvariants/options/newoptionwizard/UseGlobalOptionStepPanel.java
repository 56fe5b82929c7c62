/*
 * Wizard page that lists, in a single-selection table, the options a derived option can be based
 * on, gathered from the items named in a preference. The first display queues a load on the
 * session: each preference entry is resolved to an item uid, its module options are listed through
 * the variant service, and the public ones are wrapped as OveGlobalOption, sorted and shown as
 * module, option and type rows. Allowed values and defaults are fetched only when the wizard asks
 * about the selected option through the getSelected accessors. Next is enabled only while a real
 * option row is selected.
 */
package com.teamcenter.rac.pse.variants.modularvariants.options.newoptionwizard;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCVariantService;
import com.teamcenter.rac.pse.variants.modularvariants.MVLLexer;
import com.teamcenter.rac.pse.variants.sosvi.NumericRange;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.wizard.AbstractWizardPanel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

/**
 * Picks the global option a derived option is based on: the public options of the global option
 * items (preference PSM_global_option_item_ids, entries "item id" or "object string[uid]"), read
 * when the page is first shown. Row i of the table is entry i of optionList.
 */
public class UseGlobalOptionStepPanel extends AbstractWizard97StepPanel
{
    private static final long serialVersionUID = 1L;

    private static final Logger logger = Logger.getLogger(UseGlobalOptionStepPanel.class);

    /** Preference listing the global option items. */
    public static final String GLOBAL_OPTION_ITEMS_PREF = "PSM_global_option_item_ids";

    /**
     * The allowed values and the default of an option, as display strings.
     */
    static class AllowedValsAndDefault
    {
        /**
         * Never null, because the constructor swaps a null array for an empty one, so the count is
         * 0 instead of a NullPointerException.
         */
        private final String[] allowedValues;

        private final String defaultValue;

        AllowedValsAndDefault(String[] allowedValues, String defaultValue)
        {
            this.allowedValues = allowedValues == null ? new String[0] : allowedValues;
            this.defaultValue = defaultValue;
        }

        /**
         * Reads them from the variant service by value type (4 string, 1 logical, 2 integer,
         * 3 real); an unknown type or a refused call gives null.
         */
        static AllowedValsAndDefault extract(TCVariantService vs, TCVariantService.OveOption option, int opId)
        {
            try
            {
                // Each case returns display strings plus a default; the service is asked for the
                // default only when option.hasDefault is set, otherwise the default stays null.
                switch (option.valueType)
                {
                case 4:
                    TCVariantService.StringsAndDefault sd = vs.askOptionAllowedStrings(opId);
                    return new AllowedValsAndDefault(sd.values, option.hasDefault ? sd.defaultValue : null);
                case 1:
                    String logicalDefault = option.hasDefault ? String.valueOf(vs.askOptionDefaultLogical(opId)) : null;
                    // A logical option's allowed values are not read from the service; they are
                    // the two strings "true" and "false", and its default, when present, is
                    // rendered the same way by String.valueOf.
                    return new AllowedValsAndDefault(new String[] { Boolean.TRUE.toString(), Boolean.FALSE.toString() }, logicalDefault);
                case 2:
                    TCVariantService.IntRangeAndDefault ird = vs.askOptionAllowedInts(opId);
                    // The arrays min, max and type are read in parallel and sized by min; each
                    // position i becomes one display string from NumericRange.getRange(type[i],
                    // min[i], max[i]), so three ranges give three strings.
                    String[] ints = new String[ird.min.length];
                    for (int i = 0; i < ints.length; i++)
                    {
                        ints[i] = NumericRange.getRange(ird.type[i], ird.min[i], ird.max[i]).toString();
                    }
                    return new AllowedValsAndDefault(ints, option.hasDefault ? String.valueOf(ird.defaultValue) : null);
                case 3:
                    TCVariantService.DoubleRangeAndDefault rrd = vs.askOptionAllowedReals(opId);
                    String[] reals = new String[rrd.min.length];
                    for (int i = 0; i < reals.length; i++)
                    {
                        reals[i] = NumericRange.getRange(rrd.type[i], rrd.min[i], rrd.max[i]).toString();
                    }
                    return new AllowedValsAndDefault(reals, option.hasDefault ? String.valueOf(rrd.defaultValue) : null);
                default:
                    // Callers read this null as zero allowed values.
                    return null;
                }
            }
            catch (TCException e)
            {
                // The failure is only logged; the caller gets null, and OveGlobalOption caches
                // that null, so the service is not asked again for this option.
                logger.error("Cannot read the allowed values of option " + option.name, e);
                return null;
            }
        }

        public int getAllowedValueStringCount()
        {
            return allowedValues.length;
        }

        public String getAllowedValueString(int index)
        {
            return allowedValues[index];
        }

        public String getDefaultValueString()
        {
            return defaultValue;
        }
    }

    /**
     * An option of a module as the variant service describes it; its allowed values are read on
     * first use.
     */
    static class OveGlobalOption
    {
        private final TCVariantService vs;

        private final String moduleId;

        private final TCVariantService.OveOption option;

        private final int opId;

        private AllowedValsAndDefault allowedValsAndDefault;

        /**
         * Records that extraction ran, kept apart from allowedValsAndDefault because extract may
         * return null; testing the value for null instead would call the service again on every
         * request after a failure or an unknown type.
         */
        private boolean extracted;

        OveGlobalOption(TCVariantService vs, String moduleId, TCVariantService.OveOption option, int opId)
        {
            this.vs = vs;
            this.moduleId = moduleId;
            this.option = option;
            this.opId = opId;
        }

        /** The module's item id, as the option names it. */
        public String getModuleName()
        {
            return option.item;
        }

        /** The uid of the module item the option was listed from. */
        public String getModuleId()
        {
            return moduleId;
        }

        public String getOptionName()
        {
            return option.name;
        }

        /** The module name quoted for MVL. */
        public String getMvlModuleName()
        {
            return MVLLexer.mvlQuoteId(option.item, true);
        }

        public int getValueType()
        {
            return option.valueType;
        }

        public AllowedValsAndDefault getAllowedValsAndDefault()
        {
            if (!extracted)
            {
                allowedValsAndDefault = AllowedValsAndDefault.extract(vs, option, opId);
                extracted = true;
            }
            return allowedValsAndDefault;
        }
    }

    protected Registry registry;

    protected JTable table;

    protected UseExistingOptionStepPanel.ExistingTableModel model;

    /**
     * Kept in the same order as the table rows, so a selected row index is also an index into this
     * list; any change to one must be mirrored on the other, and the placeholder row shown when
     * the list is empty has no entry here.
     */
    protected List<OveGlobalOption> optionList;

    /**
     * Display names indexed by value type number; a type outside the array shows as an empty cell.
     */
    protected String[] typeNames;

    /**
     * Set on first display so the service is queried only once; leaving the page and coming back
     * keeps the loaded rows.
     */
    protected boolean loaded;

    UseGlobalOptionStepPanel(AbstractWizardPanel wizardPanel)
    {
        super(wizardPanel);
        this.registry = Registry.getRegistry(this);
        this.optionList = new ArrayList<OveGlobalOption>();
        this.typeNames = registry.getStringArray("useGlobalOptionType.typeNames.TEXT");
        create();
    }

    @Override
    public String getCaption()
    {
        return registry.getString("useGlobalOptionType.CAPTION");
    }

    @Override
    public String getDescription()
    {
        return registry.getString("useGlobalOptionType.DESC");
    }

    @Override
    public void createControls()
    {
        box.add(new JLabel(registry.getString("useGlobalOptionType.label.TEXT")));
        box.add(createVerticalStrut());
        Box indentBox = createIndentedBox();
        box.add(indentBox);
        model = new UseExistingOptionStepPanel.ExistingTableModel();
        model.addColumn(registry.getString("useGlobalOptionType.module.TEXT"));
        model.addColumn(registry.getString("useGlobalOptionType.option.TEXT"));
        model.addColumn(registry.getString("useGlobalOptionType.type.TEXT"));
        table = new JTable(model);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.getSelectionModel().addListSelectionListener(new ListSelectionListener()
        {
            @Override
            public void valueChanged(ListSelectionEvent ev)
            {
                if (!ev.getValueIsAdjusting())
                {
                    // The isEmpty test stops the "no options" placeholder row, which can still be
                    // selected, from enabling Next.
                    getWizard().getNextButton().setEnabled(table.getSelectedRow() != -1 && !optionList.isEmpty());
                }
            }
        });
        JScrollPane sp = new JScrollPane(table);
        sp.setAlignmentX(LEFT_ALIGNMENT);
        sp.getViewport().setBackground(table.getBackground());
        indentBox.add(sp);
    }

    @Override
    public void setPanelDisplay(boolean display)
    {
        super.setPanelDisplay(display);
        if (display && !loaded)
        {
            // loaded is set before populateTable runs, so showing the page again while the queued
            // load is still pending does not queue a second one.
            loaded = true;
            populateTable();
        }
    }

    /** Next stays off until an option is chosen. */
    @Override
    public void validateEntries()
    {
        // This only turns Next off; turning it back on is left to the table's selection listener.
        if (table.getSelectedRow() == -1 || optionList.isEmpty())
        {
            getWizard().getNextButton().setEnabled(false);
        }
    }

    /** Reads the global options on the session's queue and fills the table. */
    protected void populateTable()
    {
        final TCSession session = (TCSession) getWizard().getSession();
        final TCComponentBOMWindow window = getWizard().getWindow();
        // Without a session or BOM window there is nothing to query, and the table is left as
        // built, with no rows.
        if (session == null || window == null)
        {
            return;
        }
        session.queueOperation(new AbstractAIFOperation()
        {
            @Override
            public void executeOperation()
            {
                // Rows and optionList are emptied together so they start in step, and the table is
                // disabled while the service calls run.
                model.setNumRows(0);
                optionList.clear();
                table.setEnabled(false);
                TCVariantService vs = session.getVariantService();
                TCPreferenceService prefs = session.getPreferenceService();
                // Null when the preference is unset; then no items are read and only the
                // placeholder row is shown.
                String[] entries = prefs.getStringValues(GLOBAL_OPTION_ITEMS_PREF);
                if (entries != null)
                {
                    for (String entry : entries)
                    {
                        addOptionsOfItem(session, vs, window, entry);
                    }
                }
                // Sorting happens before any row is added, so row order equals list order: module
                // name first, then option name, both ignoring case, so (A, z) comes before (b, x),
                // and (b, m) before (b, X).
                Collections.sort(optionList, new Comparator<OveGlobalOption>()
                {
                    @Override
                    public int compare(OveGlobalOption a, OveGlobalOption b)
                    {
                        int result = a.getModuleName().compareToIgnoreCase(b.getModuleName());
                        return result != 0 ? result : a.getOptionName().compareToIgnoreCase(b.getOptionName());
                    }
                });
                for (OveGlobalOption option : optionList)
                {
                    int valueType = option.getValueType();
                    // For example, with a five-entry typeNames, value type 4 shows typeNames[4],
                    // while type 5 or a null array gives "".
                    String typeName = typeNames != null && valueType >= 0 && valueType < typeNames.length ? typeNames[valueType] : "";
                    model.addRow(new Object[] { option.getModuleName(), option.getOptionName(), typeName });
                }
                if (optionList.isEmpty())
                {
                    // The placeholder has no OveGlobalOption behind it; getSelected and the Next
                    // checks rely on optionList being empty to ignore it.
                    model.addRow(new Object[] { registry.getString("useGlobalOptionType.noOptions.TEXT"), "", "" });
                }
                table.setEnabled(true);
            }
        });
    }

    /** The public options of one global option item entry ("item id", or "object string[uid]"). */
    protected void addOptionsOfItem(TCSession session, TCVariantService vs, TCComponentBOMWindow window, String entry)
    {
        if (entry == null || entry.trim().length() == 0)
        {
            return;
        }
        try
        {
            String uid;
            // An entry ending in ']' is taken as "object string[uid]": for "Motor[xyz]", the text
            // between the last '[' and the final ']' gives the uid "xyz"; any other entry is
            // treated as an item id.
            int open = entry.lastIndexOf('[');
            if (open >= 0 && entry.endsWith("]"))
            {
                uid = entry.substring(open + 1, entry.length() - 1);
            }
            else
            {
                // Looks up Item objects whose item_id equals the trimmed entry; only the first
                // match is used, and no match skips the entry without a message.
                TCComponent[] items = session.getClassService().findByClassMulti("Item", new String[] { "item_id" },
                        new String[] { entry.trim() });
                if (items == null || items.length == 0)
                {
                    return;
                }
                uid = items[0].getUid();
            }
            int[] opIds = vs.listModuleOptions(window, uid);
            for (int opId : opIds)
            {
                TCVariantService.OveOption op = vs.describeOption(opId);
                // Visibility 0 is public, matching OptionVisibilityStepPanel.PUBLIC; private
                // options and options the service cannot describe are left out.
                if (op != null && op.visibility == 0)
                {
                    optionList.add(new OveGlobalOption(vs, uid, op, opId));
                }
            }
        }
        catch (TCException e)
        {
            // The error is shown to the user and only this entry's remaining options are lost;
            // options already added from it stay, and populateTable goes on with the next entry.
            MessageBox.post(e);
        }
    }

    private OveGlobalOption getSelected()
    {
        int row = table.getSelectedRow();
        // The size check covers the placeholder row, which is row 0 while optionList is empty, so
        // it yields null instead of an IndexOutOfBoundsException.
        return row == -1 || row >= optionList.size() ? null : optionList.get(row);
    }

    public int getSelectedOptionValueType()
    {
        OveGlobalOption selected = getSelected();
        return selected == null ? 0 : selected.getValueType();
    }

    public int getSelectedOptionAllowedValueStringCount()
    {
        OveGlobalOption selected = getSelected();
        // The first call for an option queries the variant service through
        // OveGlobalOption.getAllowedValsAndDefault, and later calls reuse the cached result; no
        // selection or a failed lookup gives a count of 0.
        AllowedValsAndDefault values = selected == null ? null : selected.getAllowedValsAndDefault();
        return values == null ? 0 : values.getAllowedValueStringCount();
    }

    public String getSelectedOptionAllowedValueString(int index)
    {
        OveGlobalOption selected = getSelected();
        AllowedValsAndDefault values = selected == null ? null : selected.getAllowedValsAndDefault();
        // index should be below the count from getSelectedOptionAllowedValueStringCount; null
        // comes back when no option is selected or its values could not be read.
        return values == null ? null : values.getAllowedValueString(index);
    }

    public String getSelectedBaseModuleName()
    {
        OveGlobalOption selected = getSelected();
        return selected == null ? null : selected.getModuleName();
    }

    public String getSelectedBaseModuleNameForMvl()
    {
        OveGlobalOption selected = getSelected();
        return selected == null ? null : selected.getMvlModuleName();
    }

    public String getSelectedBaseOptionName()
    {
        OveGlobalOption selected = getSelected();
        return selected == null ? null : selected.getOptionName();
    }
}
