/*
 * Runs a twelve-step wizard that gathers the settings for a new option and defines it on the given
 * BOM line through the session's variant service. The constructor builds one panel per step, and
 * next() picks the following step from the choices already made while pushing each left step on a
 * stack so back() retraces the same path. The getters read the panels' current values and fold
 * them into final kinds, value lists and base names, which MvlBuilder reads in createNewOption to
 * produce the text passed to lineDefineOption. finish() then sets the parent dialog's exit code
 * and closes the dialog only when creation succeeded or the wizard is still on the first step.
 */
package com.teamcenter.rac.pse.variants.modularvariants.options.newoptionwizard;

import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCVariantService;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.wizard.AbstractWizardPanel;

import java.util.Stack;

import org.apache.log4j.Logger;

public class NewOptionWizard extends AbstractWizardPanel
{
    private static final Logger logger = Logger.getLogger(NewOptionWizard.class);
    protected NewOptionWizardDialog parentDialog;
    protected TCComponentBOMLine module;
    protected TCComponentBOMWindow window;
    protected String moduleName;
    protected TCPreferenceService prefService;
    protected Registry registry;
    /**
     * Holds Integer indices of the steps left through next(), most recent on top. back() pops it,
     * so it retraces the path actually taken rather than the numeric order.
     */
    protected Stack previousSteps;
    protected WelcomeStepPanel welcomeStepPanel;
    protected OptionVisibilityStepPanel optionVisibilityStepPanel;
    protected OptionNameStepPanel optionNameStepPanel;
    protected OptionTypeStepPanel optionTypeStepPanel;
    protected NumberPrecisionStepPanel numberPrecisionStepPanel;
    protected DerivedOptionTypeStepPanel derivedOptionTypeStepPanel;
    protected TextOptionValuesStepPanel textOptionValuesStepPanel;
    protected NumericOptionValuesStepPanel numericOptionValuesStepPanel;
    protected DefaultOptionValueStepPanel defaultOptionValueStepPanel;
    protected UseGlobalOptionStepPanel useGlobalOptionStepPanel;
    protected UseExistingOptionStepPanel useExistingOptionStepPanel;
    protected CompletionStepPanel completionStepPanel;
    /**
     * Step indices double as positions in stepPanels, so they must match the order in which
     * loadPanelsLater adds the panels.
     */
    public static final int WELCOME_STEP = 0;

    public static final int OPTION_VISIBILITY_STEP = 1;

    public static final int OPTION_NAME_STEP = 2;

    public static final int OPTION_TYPE_STEP = 3;

    public static final int NUMBER_PRECISION_STEP = 4;

    public static final int DERIVED_OPTION_TYPE_STEP = 5;

    public static final int TEXT_OPTION_VALUES_STEP = 6;

    public static final int NUMERIC_OPTION_VALUES_STEP = 7;

    public static final int DEFAULT_OPTION_VALUE_STEP = 8;

    public static final int USE_GLOBAL_OPTION_STEP = 9;

    public static final int USE_EXISTING_OPTION_STEP = 10;

    public static final int COMPLETION_STEP = 11;
    public static final String HIDE_FIRST_PAGE_PREF = "PSE_ModularVariants_NewOptionWizard_HideFirstPage";
    public static final String WIZARD_MODE = "WIZARD_MODE";
    public static final String EXPERT_MODE = "EXPERT_MODE";
    public static final String PREFERENCE_FALSE = "false";

    /**
     * The panels are built here rather than in loadPanels, which is left empty. By the end, every
     * panel field is set and step 0 is shown.
     */
    public NewOptionWizard(NewOptionWizardDialog parentDialog, TCComponentBOMWindow window, TCComponentBOMLine module, String moduleName)
    {
        super(Boolean.valueOf(true));
        this.parentDialog = parentDialog;
        this.window = window;
        this.module = module;
        this.moduleName = moduleName;
        this.registry = Registry.getRegistry(this);
        this.previousSteps = new Stack();
        loadPanelsLater();
    }

    /**
     * Only does something when a module is present. It is the only place prefService is assigned,
     * and finish() later relies on it.
     */
    public void overrideStartingPanel()
    {
        if (this.module != null)
        {
            this.prefService = this.module.getSession().getPreferenceService();

            // When the preference is set, the welcome step is skipped. Step 0 is still pushed so
            // back() can return to it, and the panel's checkbox is pre-ticked to match the stored
            // setting.
            if (this.prefService.isTrue(1, "PSE_ModularVariants_NewOptionWizard_HideFirstPage", "WIZARD_MODE"))
            {
                setPanel(1);
                this.previousSteps.push(new Integer(0));
                this.welcomeStepPanel.notAgainsetSelected(true);
            }
        }
    }
    public void loadPanels()
    {
    }

    /**
     * Each add must happen in the same order as the step constants, because setPanel(n) shows the
     * n-th panel in stepPanels.
     */
    public void loadPanelsLater()
    {
        this.welcomeStepPanel = new WelcomeStepPanel(this, this.moduleName);
        this.stepPanels.add(this.welcomeStepPanel);

        this.optionVisibilityStepPanel = new OptionVisibilityStepPanel(this);
        this.stepPanels.add(this.optionVisibilityStepPanel);

        this.optionNameStepPanel = new OptionNameStepPanel(this);
        this.stepPanels.add(this.optionNameStepPanel);

        this.optionTypeStepPanel = new OptionTypeStepPanel(this);
        this.stepPanels.add(this.optionTypeStepPanel);

        this.numberPrecisionStepPanel = new NumberPrecisionStepPanel(this);
        this.stepPanels.add(this.numberPrecisionStepPanel);

        this.derivedOptionTypeStepPanel = new DerivedOptionTypeStepPanel(this);
        this.stepPanels.add(this.derivedOptionTypeStepPanel);

        this.textOptionValuesStepPanel = new TextOptionValuesStepPanel(this);
        this.stepPanels.add(this.textOptionValuesStepPanel);

        this.numericOptionValuesStepPanel = new NumericOptionValuesStepPanel(this);
        this.stepPanels.add(this.numericOptionValuesStepPanel);

        this.defaultOptionValueStepPanel = new DefaultOptionValueStepPanel(this);
        this.stepPanels.add(this.defaultOptionValueStepPanel);

        this.useGlobalOptionStepPanel = new UseGlobalOptionStepPanel(this);
        this.stepPanels.add(this.useGlobalOptionStepPanel);

        this.useExistingOptionStepPanel = new UseExistingOptionStepPanel(this);
        this.stepPanels.add(this.useExistingOptionStepPanel);

        this.completionStepPanel = new CompletionStepPanel(this);
        this.stepPanels.add(this.completionStepPanel);

        setPanel(0);
    }

    /**
     * Computes the next step from the current one and the panels' selections. If it stays equal to
     * the current step, nothing is pushed and the panel does not change, which is how validation
     * failures keep the user in place.
     */
    public void next()
    {
        int next = this.step;
        switch (this.step)
        {
            case 0:
                next = 1;

                break;

            case 1:
                next = 2;

                break;

            case 2:
                // An empty option name blocks progress with an error box.
                if (this.optionNameStepPanel.getOptionName().length() > 0)
                    next = 3;
                else
                {
                    MessageBox.post(this.registry.getString("wizard.badOptionName.TEXT"), this.registry.getString("wizard.error.CAPTION"), 2);
                }

                break;

            // Type 2 or 3 goes to precision (4), type 1 to text values (6), type 5 to derived kind
            // (5). Any other type jumps straight to the default value (8).
            case 3:
                int type = this.optionTypeStepPanel.getType();
                if ((type == 2) || (type == 3))
                    next = 4;
                else if (type == 1)
                    next = 6;
                else if (type == 5)
                    next = 5;
                else {
                    next = 8;
                }
                break;

            // After precision, type 2 skips to the default value; type 3 continues to numeric
            // values (7). For example, type 2 runs 3 → 4 → 8 → 11, and back() from 11 then pops 8,
            // 4 and 3 in turn.
            case 4:
                if (this.optionTypeStepPanel.getType() == 2)
                    next = 8;
                else {
                    next = 7;
                }
                break;

            // Derived kind 0 leads to the global-option step (9); any other kind leads to the
            // existing-option step (10).
            case 5:
                if (this.derivedOptionTypeStepPanel.getType() == 0)
                    next = 9;
                else {
                    next = 10;
                }
                break;

            case 6:
            case 7:
            case 9:
            case 10:
                next = 8;

                break;

            case 8:
                next = 11;

                break;

            // Reached only from step 8's successor 11 or any unknown index. The step is left
            // unchanged.
            default:
                MessageBox.post(this.registry.getString("wizard.badNext.TEXT"), this.registry.getString("wizard.error.CAPTION"), 1);
                break;
        }

        if (next != this.step)
        {
            this.previousSteps.push(new Integer(this.step));

            setPanel(next);
        }
    }

    public void back()
    {
        if (this.previousSteps.size() > 0)
            setPanel(((Integer)this.previousSteps.pop()).intValue());
    }

    /**
     * The buttons are updated before the superclass switches panels, so they always match the step
     * being shown.
     */
    public void setPanel(int step)
    {
        updateWizardButtons(step);

        super.setPanel(step);
    }

    /**
     * Back is disabled only on the first step. Next and Finish are mutually exclusive, and Finish
     * is enabled only on the completion step.
     */
    protected void updateWizardButtons(int step)
    {
        if (step != 0)
            this.backButton.setEnabled(true);
        else {
            this.backButton.setEnabled(false);
        }
        if (step != 11)
        {
            this.nextButton.setEnabled(true);
            this.finishButton.setEnabled(false);
        }
        else
        {
            this.nextButton.setEnabled(false);
            this.finishButton.setEnabled(true);
        }
    }

    /**
     * On step 0 the exit code is 1 and nothing is created. On any other step the option is created
     * first. The preference write and the exit code happen even if creation fails, but the dialog
     * stays open in that case so the user can correct input.
     */
    public void finish()
    {
        boolean shouldDispose = true;
        if (this.step == 0)
        {
            this.parentDialog.setExitCode(1);
        }
        else
        {
            shouldDispose = createNewOption();

            // Persists the welcome panel's "not again" choice. A failure here is only logged and
            // does not stop finishing.
            if (this.welcomeStepPanel.returnisNotAgainSelected())
            {
                try
                {
                    this.prefService.setString(1, "PSE_ModularVariants_NewOptionWizard_HideFirstPage", "WIZARD_MODE");
                }
                catch (TCException e)
                {
                    logger.error(e.getClass().getName(), e);
                }

            }

            // Exit code 3 when the completion panel asks for a restart, otherwise 2.
            if (this.completionStepPanel.wantRestart())
                this.parentDialog.setExitCode(3);
            else
                this.parentDialog.setExitCode(2);

        }

        if (shouldDispose)
        {
            this.parentDialog.disposeDialog();
        }
    }

    /**
     * Closing without finishing reports exit code 0.
     */
    public void close()
    {
        this.parentDialog.setExitCode(0);

        this.parentDialog.disposeDialog();
    }

    public int getOptionVisibility()
    {
        return this.optionVisibilityStepPanel.getVisibility();
    }

    public String getOptionName()
    {
        return this.optionNameStepPanel.getOptionName();
    }

    public String getOptionDesc()
    {
        return this.optionNameStepPanel.getOptionDescription();
    }

    public int getNumberPrecision()
    {
        return this.numberPrecisionStepPanel.getType();
    }

    public int getOptionType()
    {
        return this.optionTypeStepPanel.getType();
    }

    public String getDefaultOptionValue()
    {
        return this.defaultOptionValueStepPanel.getDefaultValue();
    }

    public int getDefaultOptionValueType()
    {
        return this.defaultOptionValueStepPanel.getDefaultValueType();
    }

    /**
     * Only type 5 options can report external. For every other type the panel's answer is ignored.
     */
    public boolean isOptionExternal()
    {
        if (getOptionType() != 5)
            return false;
        return this.defaultOptionValueStepPanel.isOptionExternal();
    }

    public int getDerivedOptionKind()
    {
        return this.derivedOptionTypeStepPanel.getType();
    }

    /**
     * Returns 0 for any type other than 1, so callers can loop over the count without checking the
     * type first.
     */
    public int getTextOptionValueCount()
    {
        if (getOptionType() != 1)
            return 0;
        return this.textOptionValuesStepPanel.getValueCount();
    }

    public int getNumericOptionValueCount()
    {
        if (getOptionType() != 2)
            return 0;
        return this.numericOptionValuesStepPanel.getValueCount();
    }

    /**
     * Returns null for types other than 1; the index is passed to the panel unchecked.
     */
    public String getTextOptionValue(int index)
    {
        if (getOptionType() != 1)
            return null;
        return this.textOptionValuesStepPanel.getValue(index);
    }

    /**
     * Maps the wizard's option type to the value kind used for the built option. Types 0 and 1
     * give 4, type 4 gives 1. Types 2 and 3 give 2 when precision is 0 and 3 otherwise. Type 5
     * copies the kind of the selected global or existing option, and unknown types give 0. For
     * example, type 3 with precision 1 yields 3.
     */
    public int getFinalOptionOveType()
    {
        switch (getOptionType())
        {
            case 5:
                if (getDerivedOptionKind() == 0) {
                    return this.useGlobalOptionStepPanel.getSelectedOptionValueType();
                }
                return this.useExistingOptionStepPanel.getSelectedOptionValueType();

            case 1:
            case 0:
                return 4;

            case 2:
            case 3:
                if (this.numberPrecisionStepPanel.getType() == 0)
                    return 2;

                return 3;

            case 4:
                return 1;
        }

        return 0;
    }

    /**
     * Returns null whenever there are no values to list, including kind 3 and any kind not handled
     * below.
     */
    public String[] getFinalOptionValueList()
    {
        String[] values = null;
        int optionType = getOptionType();
        int finalOptionOveType = getFinalOptionOveType();
        int count;
        // Kind 1 always yields exactly two entries: the default panel's true text first, then its
        // false text.
        if (finalOptionOveType == 1)
        {
            values = new String[2];

            values[0] = this.defaultOptionValueStepPanel.getTrue();
            values[1] = this.defaultOptionValueStepPanel.getFalse();
        }
        else if (finalOptionOveType == 4)
        {
            // Text values are used only for type 1 with at least one value. A derived option of
            // kind 4 instead copies the allowed values of whichever base option was selected.
            if ((optionType == 1) && (getTextOptionValueCount() > 0))
            {
                values = new String[getTextOptionValueCount()];

                for (int i = 0; i < values.length; i++)
                    values[i] = getTextOptionValue(i);
            }
            else if (optionType == 5)
            {
                // Derived kind 0 reads from the global-option panel and other kinds from the
                // existing-option panel, matching the branch taken in next().
                if (getDerivedOptionKind() == 0)
                {
                    count = this.useGlobalOptionStepPanel.getSelectedOptionAllowedValueStringCount();

                    if (count > 0)
                    {
                        values = new String[count];

                        for (int i = 0; i < count; i++)
                            values[i] = this.useGlobalOptionStepPanel.getSelectedOptionAllowedValueString(i);
                    }

                }
                else
                {
                    count = this.useExistingOptionStepPanel.getSelectedOptionAllowedValueStringCount();

                    if (count > 0)
                    {
                        values = new String[count];

                        for (int i = 0; i < count; i++)
                            values[i] = this.useExistingOptionStepPanel.getSelectedOptionAllowedValueString(i);
                    }
                }
            }
        }
        else if (finalOptionOveType == 2)
        {
            if ((optionType == 1) && (getNumericOptionValueCount() > 0))
            {
                values = new String[getNumericOptionValueCount()];

                for (int i = 0; i < values.length; i++)
                    values[i] = getTextOptionValue(i);
            }
            else if (optionType == 5)
            {
                if (getDerivedOptionKind() == 0)
                {
                    count = this.useGlobalOptionStepPanel.getSelectedOptionAllowedValueStringCount();

                    if (count > 0)
                    {
                        values = new String[count];

                        for (int i = 0; i < count; i++)
                            values[i] = this.useGlobalOptionStepPanel.getSelectedOptionAllowedValueString(i);
                    }

                }
                else
                {
                    count = this.useExistingOptionStepPanel.getSelectedOptionAllowedValueStringCount();

                    if (count > 0)
                    {
                        values = new String[count];

                        for (int i = 0; i < count; i++)
                            values[i] = this.useExistingOptionStepPanel.getSelectedOptionAllowedValueString(i);
                    }
                }
            }
        }
        return values;
    }

    /**
     * Applies only to type 3 options and returns null when there are no restrictions. Each
     * restriction is rendered with the precision and unit arrays supplied by the caller, which are
     * passed through unchanged.
     */
    public String[] getOptionNumericRestrictionMvl(String[] precMvls, String[] unitMvls)
    {
        if (getOptionType() != 3)
            return null;
        if (this.numericOptionValuesStepPanel.getRestrictionCount() == 0)
            return null;
        String[] restrictions = new String[this.numericOptionValuesStepPanel.getRestrictionCount()];

        for (int i = 0; i < restrictions.length; i++)
            restrictions[i] = this.numericOptionValuesStepPanel.getRestrictionMvl(i, precMvls, unitMvls);
        return restrictions;
    }

    /**
     * Returns null unless the option is derived (type 5). Otherwise it takes the name from the
     * panel chosen by the derived kind, as do the two methods below.
     */
    public String getFinalBaseModuleName()
    {
        if (getOptionType() == 5)
        {
            if (getDerivedOptionKind() == 0) {
                return this.useGlobalOptionStepPanel.getSelectedBaseModuleName();
            }
            return this.useExistingOptionStepPanel.getSelectedBaseModuleName();
        }

        return null;
    }

    public String getFinalBaseModuleNameForMvl()
    {
        if (getOptionType() == 5)
        {
            if (getDerivedOptionKind() == 0) {
                return this.useGlobalOptionStepPanel.getSelectedBaseModuleNameForMvl();
            }
            return this.useExistingOptionStepPanel.getSelectedBaseModuleNameForMvl();
        }

        return null;
    }
    public String getFinalBaseOptionName() {
        if (getOptionType() == 5)
        {
            if (getDerivedOptionKind() == 0) {
                return this.useGlobalOptionStepPanel.getSelectedBaseOptionName();
            }
            return this.useExistingOptionStepPanel.getSelectedBaseOptionName();
        }

        return null;
    }

    /**
     * Null without a module, which makes createNewOption report an error instead of defining the
     * option.
     */
    public AbstractAIFSession getSession()
    {
        if (this.module == null)
        {
            return null;
        }
        return this.module.getSession();
    }

    public TCComponentBOMWindow getWindow()
    {
        return this.window;
    }

    /**
     * MvlBuilder is given this wizard, so the text it builds reflects the panels' state at the
     * time of the call. A missing session or variant service is raised as a TCException so that
     * the single catch block shows the error box and returns false, keeping the dialog open.
     */
    protected boolean createNewOption()
    {
        MvlBuilder builder = new MvlBuilder(this);

        boolean success = true;
        try
        {
            String mvl = builder.getMvl();
            TCSession session = (TCSession)getSession();

            if (session != null)
            {
                TCVariantService variantService = session.getVariantService();
                if (variantService != null)
                    variantService.lineDefineOption(this.module, mvl);
                else
                    throw new TCException(this.registry.getString("wizard.optionCreationNeedsObjects.TEXT"));
            }
            else
            {
                throw new TCException(this.registry.getString("wizard.optionCreationNeedsObjects.TEXT"));
            }
        }
        catch (TCException e)
        {
            MessageBox.post(e, this.registry.getString("wizard.error.CAPTION"));
            success = false;
        }

        return success;
    }
}
