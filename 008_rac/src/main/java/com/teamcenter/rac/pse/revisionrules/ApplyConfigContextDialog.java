/*
 * A modal SWT selection dialog lets the user find a configuration context by name, shows its
 * description, rules and effectivity group revisions in read-only fields, and applies them to a
 * BOM window on OK. Construction records the registry and the target window, which is either
 * passed in or taken from the active BOM line viewer application. The search button sets
 * configContextObject and calls setFieldsOnDialog, which fills the fields and caches the
 * effectivity group revisions. The OK listener looks the context up again by the displayed name,
 * sets the effectivity groups, then queues an operation that sets the revision rule and calls
 * applyConfigVarRule. The session comes only from the BOM window, and both the search and the
 * lookup use it.
 */
package com.teamcenter.rac.pse.revisionrules;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.common.openbyname.OpenByNameDialog;
import com.teamcenter.rac.common.openbyname.OpenByNamePanel;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentConfigurationContext;
import com.teamcenter.rac.kernel.TCComponentConfigurationContextType;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentRevisionRule;
import com.teamcenter.rac.kernel.TCComponentSavedVariantRule;
import com.teamcenter.rac.kernel.TCComponentVariantRule;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCVariantService;
import com.teamcenter.rac.kernel.variants.BOMVariantOptionModel;
import com.teamcenter.rac.kernel.variants.BOMVariantOptionValueModel;
import com.teamcenter.rac.kernel.variants.BOMVariantRuleModel;
import com.teamcenter.rac.kernel.variants.BOMVariantSOAHelper;
import com.teamcenter.rac.pse.common.BOMPanel;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.SWTUIUtilities;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.log4j.Logger;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.SelectionDialog;

public class ApplyConfigContextDialog extends SelectionDialog {

    protected Shell                    theParentShell;
    private Text                       nameField;
    private Text                       descField;
    private static final Logger        logger             = Logger.getLogger(ApplyConfigContextDialog.class);
    private Text                       revisionRuleField;
    private Text                       variantRuleField;
    private Text                       closureRuleField;
    private List                       effGRpListField;
    private Button                     okButton;
    /**
     * Context currently shown; set from the search result and replaced by isConfigPresent with the
     * persistent context whose name matches the name field, then read by setFieldsOnDialog, the OK
     * action and applyConfigVarRule.
     */
    protected TCComponentConfigurationContext configContextObject;
    /**
     * Stays null until setFieldsOnDialog reads a context's effectivity group list; the OK action
     * passes this array as it stands to the BOM window.
     */
    private TCComponentItemRevision[] effGrpRevComps     = null;
    /**
     * Window that the OK action configures; stays null when neither constructor path supplies one.
     */
    protected TCComponentBOMWindow     currentBomWindow;

    private TCSession                  session;
    /**
     * When non-null, it receives the revision rule instead of the window, and a BOMPanel here also
     * gets the stored option set name.
     */
    private InterfaceConfigurable      configurable       = null;
    /**
     * Held in a field so that the queued operation created in the OK listener can reach the rule
     * read just before queuing.
     */
    private TCComponentRevisionRule    revrule            = null;
    /**
     * Non-null only between creating the search dialog and reading its result; the listener builds
     * a new one only when this is null.
     */
    private OpenByNameDialog           searchItemdialog   = null;
    private Registry                   registry;

    /**
     * Takes the BOM window from the active application when that application is a BOM line viewer;
     * otherwise the window and session stay null.
     */
    public ApplyConfigContextDialog(Shell parent, InterfaceConfigurable configurable) {
        super(parent);
        initialize(parent, configurable, null);
    }

    public ApplyConfigContextDialog(Shell parent, TCComponentBOMWindow bomWindow) {
        super(parent);
        initialize(parent, null, bomWindow);
    }

    /**
     * Shared by both constructors; a configurable wins over the bomWindow argument, which the
     * first constructor passes as null anyway.
     */
    private void initialize(Shell parent, InterfaceConfigurable configurable, TCComponentBOMWindow bomWindow) {
        theParentShell = parent;
        this.registry = Registry.getRegistry(this);
        if (configurable != null) {
            this.configurable = configurable;
            AIFDesktop desktop = AIFUtility.getActiveDesktop();
            if (desktop.getCurrentApplication() instanceof AbstractBOMLineViewerApplication) {
                AbstractBOMLineViewerApplication panel = (AbstractBOMLineViewerApplication) desktop.getCurrentApplication();
                bomWindow = panel.getBOMWindow();
            }
        }

        // The session is derived from the window, so it is set only when a window was passed or
        // found.
        if (bomWindow != null) {
            currentBomWindow = bomWindow;
            this.session = currentBomWindow.getSession();
        }
    }

    /**
     * SWT widgets may only be touched on the display thread, so the dialog opens at once when
     * called there; from any other thread it is queued with asyncExec and this method returns
     * without waiting.
     */
    public void post(final Shell shell) {
        Runnable run = new Runnable() {
            @Override
            public void run() {
                open();
            }
        };
        if (Thread.currentThread() == shell.getDisplay().getThread()) {
            open();
        } else {
            shell.getDisplay().asyncExec(run);
        }
    }

    /**
     * Builds labelled rows in a two-column grid; the name row holds a read-only text and a search
     * button in a nested composite. Every field is filled only by setFieldsOnDialog.
     */
    @Override
    protected Control createDialogArea(Composite parent) {
        parent.getShell().setText(registry.getString("applyConfigContext.Apply_Configuration_Context"));
        // The icon and the separator go on the parent before the super call, so they appear above
        // the field composite.
        Label iconLabel = new Label(parent, SWT.LEFT);
        iconLabel.setImage(registry.getImage("ApplyConfigContext.Icon"));
        Label titleLabel = new Label(parent, SWT.SEPARATOR | SWT.HORIZONTAL);
        titleLabel.setLayoutData(SWTUIUtilities.defaultGridData(3, true, false));

        // Create a composite for the dialog
        Composite dialogAreaComposite = (Composite) super.createDialogArea(parent);

        // Configure the composite
        dialogAreaComposite.setLayout(SWTUIUtilities.defaultGridLayout(2));

        Label nameLabel = new Label(dialogAreaComposite, SWT.LEFT);
        nameLabel.setText(registry.getString("applyConfigContext.Config_Name"));
        GridData nameLabelGridData = SWTUIUtilities.defaultGridData(1, false, false);
        nameLabelGridData.verticalAlignment = SWT.LEFT;
        nameLabel.setLayoutData(nameLabelGridData);

        // Zero margins and spacing let the name text and search button sit flush together in the
        // second grid column.
        final Composite buttonComp = new Composite(dialogAreaComposite, SWT.NONE);
        GridLayout buttonlayout = new GridLayout();
        buttonlayout.numColumns = 2;
        buttonlayout.marginWidth = convertHorizontalDLUsToPixels(0);
        buttonlayout.marginHeight = convertVerticalDLUsToPixels(0);
        buttonlayout.horizontalSpacing = convertHorizontalDLUsToPixels(0);
        buttonlayout.verticalSpacing = convertVerticalDLUsToPixels(0);
        buttonComp.setLayout(buttonlayout);
        GridData buttonCompData = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER);
        buttonComp.setLayoutData(buttonCompData);

        GridData nameFieldGridData;
        nameFieldGridData = SWTUIUtilities.defaultGridData(2, false, false);
        nameField = new Text(buttonComp, SWT.BORDER);
        nameFieldGridData = SWTUIUtilities.defaultGridData(1, true, false);
        nameFieldGridData.minimumWidth = 120;
        nameFieldGridData.heightHint = 15;

        // The name is only ever set from a search result, and the OK action looks the context up
        // by this exact text.
        nameField.setEditable(false);
        nameField.setLayoutData(nameFieldGridData);
        Button openByNameBtn = new Button(buttonComp, SWT.PUSH);

        Registry openByNameReg = Registry.getRegistry(OpenByNameDialog.class);
        openByNameBtn.setImage(openByNameReg.getImage("openByName.ICON"));
        openByNameBtn.setToolTipText(openByNameReg.getString("openByName.TIP"));
        openByNameBtn.setSize(15, 15);

        final Registry regForButton = registry;

        openByNameBtn.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                if (searchItemdialog == null)
                {
                    // The subclass swaps in an OpenConfigContextByNamePanel so that the search
                    // runs over the ConfigurationContext type by object_name.
                    searchItemdialog = new OpenByNameDialog(getShell(), session, "ConfigurationContext", "object_name") {
                        @Override
                        protected OpenByNamePanel createOpenByNamePanel() {
                            OpenByNamePanel openByNamePan = new OpenConfigContextByNamePanel(ApplyConfigContextDialog.this.session, "ConfigurationContext", new String[] { "object_name" });
                            return openByNamePan;
                        }
                    };
                    searchItemdialog.open();

                    try {
                        // The result is read after open() returns, and the field is cleared so
                        // that the next click builds a fresh search dialog.
                        Object[] selected = searchItemdialog.getResult();
                        searchItemdialog = null;
                        if (selected != null) {
                            // Only the first selected object is used, and it is cast as a
                            // configuration context.
                            configContextObject = (TCComponentConfigurationContext) selected[0];
                            String revRuleName = configContextObject.getProperty("revision_rule");
                            // The notice appears only when the revision_rule property reads as an
                            // empty string; the fields are still filled, and a null value shows no
                            // notice.
                            if (revRuleName != null && revRuleName.length() == 0) {
                                MessageBox.post(regForButton.getString("applyConfigContext.revRuledoesnotexist"),
                                        regForButton.getString("applyConfigContext.revRuledoesnotexistTitle"), MessageBox.INFORMATION);

                            }
                            setFieldsOnDialog();

                        }
                    } catch (Exception exception) {
                        // A failed cast or property read is only logged, and the fields keep what
                        // they showed before.
                        logger.error(exception.getClass().getName(), exception);
                    }
                }
            }

        });

        final Label descLabel = new Label(dialogAreaComposite, SWT.LEFT);
        descLabel.setText(this.registry.getString("applyConfigContext.Description"));
        GridData descGridData = SWTUIUtilities.defaultGridData(1, false, false);
        descGridData.verticalAlignment = SWT.LEFT;
        descLabel.setLayoutData(descGridData);

        descField = new Text(dialogAreaComposite, SWT.BORDER | SWT.WRAP);
        descGridData = SWTUIUtilities.defaultGridData(1, true, true);
        descGridData.minimumWidth = 150;
        descGridData.heightHint = 50;
        descField.setLayoutData(descGridData);
        descField.setEditable(false);

        final Label revisionRuleLabel = new Label(dialogAreaComposite, SWT.LEFT);
        revisionRuleLabel.setText(this.registry.getString("applyConfigContext.Revision_Rule"));
        GridData revisionRuleGridData = SWTUIUtilities.defaultGridData(1, false, false);
        revisionRuleGridData.verticalAlignment = SWT.LEFT;
        revisionRuleLabel.setLayoutData(revisionRuleGridData);

        revisionRuleField = new Text(dialogAreaComposite, SWT.BORDER);
        revisionRuleGridData = SWTUIUtilities.defaultGridData(1, true, false);
        revisionRuleGridData.minimumWidth = 150;
        revisionRuleGridData.heightHint = 15;
        revisionRuleField.setLayoutData(revisionRuleGridData);
        revisionRuleField.setEditable(false);

        final Label variantRuleLabel = new Label(dialogAreaComposite, SWT.LEFT);
        variantRuleLabel.setText(this.registry.getString("applyConfigContext.Variant_Rule"));
        GridData variantRuleGridData = SWTUIUtilities.defaultGridData(1, false, false);
        variantRuleGridData.verticalAlignment = SWT.LEFT;
        variantRuleLabel.setLayoutData(variantRuleGridData);

        variantRuleField = new Text(dialogAreaComposite, SWT.BORDER | SWT.MULTI | SWT.V_SCROLL);
        variantRuleGridData = SWTUIUtilities.defaultGridData(1, true, false);
        variantRuleGridData.minimumWidth = 150;
        variantRuleGridData.heightHint = 60;
        variantRuleField.setLayoutData(variantRuleGridData);
        variantRuleField.setEditable(false);

        final Label closureRuleLabel = new Label(dialogAreaComposite, SWT.LEFT);
        closureRuleLabel.setText(this.registry.getString("applyConfigContext.Closure_Rule"));
        GridData closureRuleGridData = SWTUIUtilities.defaultGridData(1, false, false);
        closureRuleGridData.verticalAlignment = SWT.LEFT;
        closureRuleLabel.setLayoutData(closureRuleGridData);

        closureRuleField = new Text(dialogAreaComposite, SWT.BORDER);
        closureRuleGridData = SWTUIUtilities.defaultGridData(1, true, false);
        closureRuleGridData.minimumWidth = 150;
        closureRuleGridData.heightHint = 15;
        closureRuleField.setLayoutData(closureRuleGridData);
        closureRuleField.setEditable(false);

        final Label effGrpListLabel = new Label(dialogAreaComposite, SWT.LEFT);
        effGrpListLabel.setText(this.registry.getString("applyConfigContext.Effectivity_Group_List"));
        GridData effGrpGridData = SWTUIUtilities.defaultGridData(1, false, false);
        effGrpGridData.verticalAlignment = SWT.LEFT;
        effGrpListLabel.setLayoutData(effGrpGridData);

        effGRpListField = new List(dialogAreaComposite, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
        effGrpGridData = SWTUIUtilities.defaultGridData(1, true, true);
        effGrpGridData.minimumWidth = 100;
        effGrpGridData.heightHint = 100;
        effGRpListField.setLayoutData(effGrpGridData);

        // A second separator closes off the field area above the button bar.
        Label titleLabel1 = new Label(parent, SWT.SEPARATOR | SWT.HORIZONTAL);
        titleLabel1.setLayoutData(SWTUIUtilities.defaultGridData(3, true, false));

        return dialogAreaComposite;
    }

    /**
     * Scans every persistent ConfigurationContext and matches each toString against the name
     * field's text rather than configName; callers pass that same text. The first match in extent
     * order replaces configContextObject. For example, with two contexts both named "A", the
     * earlier one in the returned array is used. Any exception is logged and gives false.
     */
    public boolean isConfigPresent(String configName) {
        try {
            Object obj[] = null;
            TCComponentConfigurationContextType cctype = (TCComponentConfigurationContextType) session.getTypeComponent("ConfigurationContext");
            TCComponent obsa[] = cctype.extentPersistent();

            for (int i = 0; i < obsa.length; i++) {
                String cfName = obsa[i].toString();
                if (cfName.equals(nameField.getText())) {
                    configContextObject = (TCComponentConfigurationContext) obsa[i];
                    return true;
                }
            }
        } catch (Exception e) {
            logger.error(e.getClass().getName(), e);
        }
        return false;
    }

    /**
     * Builds a right-aligned composite for the buttons; createButtonsForButtonBar then gives it a
     * new two-column GridLayout of its own.
     */
    protected Control createButtonBar(Composite parent) {
        Composite composite = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout();
        layout.numColumns = 0;
        layout.makeColumnsEqualWidth = true;
        layout.marginWidth = convertHorizontalDLUsToPixels(IDialogConstants.HORIZONTAL_MARGIN);
        layout.marginHeight = convertVerticalDLUsToPixels(IDialogConstants.VERTICAL_MARGIN);
        layout.horizontalSpacing = convertHorizontalDLUsToPixels(IDialogConstants.HORIZONTAL_SPACING);
        layout.verticalSpacing = convertVerticalDLUsToPixels(IDialogConstants.VERTICAL_SPACING);
        composite.setLayout(layout);
        GridData data = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER);
        composite.setLayoutData(data);
        composite.setFont(parent.getFont());

        createButtonsForButtonBar(composite);

        return composite;
    }

    /**
     * OK is a plain SWT button rather than one made by createButton, so pressing it does not go
     * through the JFace okPressed path; its only action is the listener added by
     * defineOKButtonAction. Cancel uses the standard CANCEL_ID button, which closes the dialog.
     */
    protected void createButtonsForButtonBar(Composite parent) {
        GridLayout layout = new GridLayout();
        layout.numColumns = 2;
        parent.setLayout(layout);
        try {
            // okButton must be assigned before defineOKButtonAction runs, because that method
            // attaches its listener to this field and not to its argument.
            okButton = new Button(parent, SWT.PUSH);
            okButton.setText(registry.getString("OK"));
            okButton.setFont(JFaceResources.getDialogFont());
            defineOKButtonAction(okButton);
            setButtonLayoutData(okButton);
            createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);

        } catch (Exception v) {
            logger.error(v.getClass().getName(), v);
        }
    }

    /**
     * The order is: validate the name, set the effectivity groups, read the revision rule, queue
     * the apply, then close. When the context has no revision rule, nothing is queued and the
     * dialog stays open, although the effectivity groups have already been set on the window.
     */
    public void defineOKButtonAction(Button button) {

        okButton.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                try {
                    if (isValidateConfigPresent()) {
                        currentBomWindow.setEffGrpRevs(effGrpRevComps);
                        revrule = (TCComponentRevisionRule) configContextObject.getReferenceProperty("revision_rule");

                        if (revrule != null) {
                            // The rule is refreshed so that the queued operation applies its
                            // current server state.
                            revrule.refresh();
                            // apply the revision rule and variant rule in a queued session operation
                            revrule.getSession().queueOperation(new AbstractAIFOperation() {
                                @Override
                                public void executeOperation() {
                                    try {
                                        if (configurable != null)
                                            configurable.setRevisionRule(revrule);
                                        else
                                            currentBomWindow.setRevisionRule(revrule);
                                        // Variant rules are applied after the revision rule,
                                        // inside the same queued operation.
                                        applyConfigVarRule();
                                    } catch (Exception ex) {
                                        MessageBox.post(ex);
                                    }
                                }
                            });
                            close();
                        }
                    }
                } catch (Exception ex) {
                    logger.error(ex.getClass().getName(), ex);
                }
            }

        });

    }

    /**
     * On a miss, the error message is formatted with the typed name and shown, and the caller does
     * nothing further.
     */
    private boolean isValidateConfigPresent() {
        boolean isValidName = this.isConfigPresent(nameField.getText());
        if (!isValidName) {
            String errorMessage = MessageFormat.format(this.registry.getString("applyConfigContext.Does_Not_Exist"), nameField.getText());
            MessageBox.post(errorMessage, this.registry.getString("applyConfigContext.configdoesNotExistTitle"),
                    MessageBox.ERROR);
        }
        return isValidName;
    }

    /**
     * Picks one of three paths. When the context has a single variant_rule that is a
     * StoredOptionSet, a temporary variant configuration is used. When it is any other single
     * variant_rule, that saved rule is overridden onto the window. Otherwise the variant_rules
     * list is used: more than one entry selects overlay mode, and exactly one selects single-rule
     * multi-value. It returns early when there is no context or no top line.
     */
    private void applyConfigVarRule() {
        try {
            if (configContextObject == null)
                return;

            TCComponentBOMLine currentBOMLine = currentBomWindow.getTopBOMLine();
            if (currentBOMLine == null)
                return;

            TCComponent varrule = null;
            varrule = configContextObject.getReferenceProperty("variant_rule");
            java.util.List list = currentBomWindow.askVariantRules();
            // The first window rule is taken as the current one before the list size is checked,
            // so the window must hold at least one variant rule.
            TCComponentVariantRule curVarRule = (TCComponentVariantRule) list.get(0);
            // With several window rules, all of them, the first included, lose their option values
            // before the new rule is applied.
            if (list.size() > 1) {
                for (Iterator iterator = list.iterator(); iterator.hasNext();) {
                    TCComponentVariantRule varRule = (TCComponentVariantRule) iterator.next();
                    varRule.clearOptionValues();
                }
            }

            if (varrule != null) {
                if (curVarRule != null)
                    curVarRule.clearOptionValues();

                String classType = varrule.getClassType();
                // A copy of the current rule and the window's stored option set form a temporary
                // variant config. The stored configuration is read into it and applied, and the
                // config is deleted afterwards, so these steps must run in this order.
                if (classType.equals("StoredOptionSet")) {
                    TCComponentVariantRule tempvarRule = curVarRule.copy();
                    TCVariantService svc = session.getVariantService();

                    TCComponent soslist[] = new TCComponent[1];
                    soslist[0] = svc.getSos(currentBOMLine);

                    TCComponent varConfig = svc.createVariantConfig(tempvarRule, soslist);
                    svc.readStoredConfiguration(varrule, varConfig);
                    svc.applyVariantConfig(varConfig);

                    String sosValue = varrule.getStringProperty("object_name"); // get
                                                                                // current
                                                                                // SOS
                                                                                // object
                                                                                // name
                    if (sosValue != null && !sosValue.equals("") && this.configurable != null && this.configurable instanceof BOMPanel) {
                        BOMPanel bomPanel = (BOMPanel) this.configurable;
                        if (bomPanel != null)
                            bomPanel.setSOSName(sosValue, false);
                    }
                    svc.deleteVariantConfig(varConfig);
                } else {
                    // Overrides the current rule with the saved rule, then reads the result back
                    // to choose the mode. More than one option value set by the rule gives
                    // SingleRuleMultiValue; otherwise SingleRuleSingleValue is used. The window's
                    // rules are then applied.
                    BOMVariantSOAHelper.overrideVariantRule(currentBomWindow, curVarRule, (TCComponentSavedVariantRule) varrule);
                    BOMVariantRuleModel variantRuleModel = BOMVariantSOAHelper.getVariantRuleData(currentBomWindow, curVarRule);
                    if (check120BOMMode(variantRuleModel))
                        currentBomWindow.setVariantConfigurationMode(TCComponentBOMWindow.VariantConfigurationMode.SingleRuleMultiValue);
                    else
                        currentBomWindow.setVariantConfigurationMode(TCComponentBOMWindow.VariantConfigurationMode.SingleRuleSingleValue);
                    BOMVariantSOAHelper.applyVariantRules(currentBomWindow, list);
                }
            } else {
                // Example: three saved rules are all overlaid in Overlay mode, and one saved rule
                // overrides the current rule in SingleRuleMultiValue mode. A null or empty list
                // leaves the window's rules as they were, apart from any clearing done above.
                TCComponent varRules[] = configContextObject.getReferenceListProperty("variant_rules");
                if (varRules != null && varRules.length > 0) {
                    if (varRules.length != 1) {
                        java.util.List varRuleSavedList = new ArrayList(varRules.length);
                        for (int i = 0; i < varRules.length; i++)
                            varRuleSavedList.add((TCComponentSavedVariantRule) varRules[i]);

                        currentBomWindow.setVariantConfigurationMode(TCComponentBOMWindow.VariantConfigurationMode.Overlay);
                        BOMVariantSOAHelper.overrideVariantRulesInOverlay(currentBomWindow, varRuleSavedList);
                    } else {
                        currentBomWindow.setVariantConfigurationMode(TCComponentBOMWindow.VariantConfigurationMode.SingleRuleMultiValue);
                        BOMVariantSOAHelper.overrideVariantRule(currentBomWindow, curVarRule, (TCComponentSavedVariantRule) varRules[0]);
                    }
                    // The rules are queried again after the override, so that the apply uses the
                    // window's updated rule list.
                    java.util.List varRuleList = currentBomWindow.askVariantRules();
                    BOMVariantSOAHelper.applyVariantRules(currentBomWindow, varRuleList);
                }
            }
        } catch (TCException ex) {
            logger.error(ex.getClass().getName(), ex);
            MessageBox.post(ex);
        }
    }

    /**
     * Counts option values across all options whose howSet is SetByRule, and returns true once a
     * second one is found. Example: option A with one SetByRule value and option B with one gives
     * a count of 2, so the result is true. Zero or one gives false. The break leaves only the
     * inner loop, but a count above 1 keeps the result true.
     */
    private boolean check120BOMMode(BOMVariantRuleModel bomvrm) {
        boolean multipleSetByRule = false;
        int setByRuleCount = 0;
        java.util.List list = bomvrm.getOptions();
        for (int j = 0; j < list.size(); j++) {
            java.util.List list1 = ((BOMVariantOptionModel) list.get(j)).getOptionValues();
            for (int k = 0; k < list1.size(); k++) {
                if (((BOMVariantOptionValueModel) list1.get(k)).getHowSet() == BOMVariantOptionValueModel.HowSet.SetByRule)
                    setByRuleCount++;
                if (setByRuleCount > 1) {
                    multipleSetByRule = true;
                    break;
                }
            }

        }

        return multipleSetByRule;
    }

    /**
     * Only the effectivity group list is cleared up front. The revision, variant and closure rule
     * fields are set from the new context, and cleared when it lacks that rule.
     */
    public void setFieldsOnDialog() {
        if (effGRpListField != null)
            effGRpListField.removeAll();

        // With no context, the name, description and rule fields keep their earlier text.
        if (configContextObject != null) {
            nameField.setText(configContextObject.toString());
            try {
                String descrip = configContextObject.getStringProperty("object_desc");
                TCComponent revRule = configContextObject.getReferenceProperty("revision_rule");
                TCComponent varRule = configContextObject.getReferenceProperty("variant_rule");
                TCComponent closureRule = configContextObject.getReferenceProperty("closure_rule");
                TCComponent varRules[] = configContextObject.getReferenceListProperty("variant_rules");

                TCProperty effGrpProp = null;
                // Each reference in Fnd0EffectvtyGrpList is cast to an item revision. The cached
                // array is replaced on every call and kept for the OK action.
                effGrpProp = configContextObject.getTCProperty("Fnd0EffectvtyGrpList");
                TCComponent effGrpRevs[] = effGrpProp.getReferenceValueArray();
                effGrpRevComps = new TCComponentItemRevision[effGrpRevs.length];
                for (int i = 0; i < effGrpRevs.length; i++) {
                    effGrpRevComps[i] = (TCComponentItemRevision) effGrpRevs[i];
                }

                descField.setText(descrip);

                if (revRule != null)
                    revisionRuleField.setText(revRule.toString());
                else
                    revisionRuleField.setText("");
                // A single variant_rule takes precedence over the variant_rules list; each list
                // entry is written on its own line, followed by a newline.
                if (varRule != null)
                    variantRuleField.setText(varRule.toString());
                else if (varRules != null && varRules.length > 0) {
                    variantRuleField.setText("");
                    for (int i = 0; i < varRules.length; i++) {
                        String varRuleStr = ((TCComponentSavedVariantRule) varRules[i]).toString();
                        variantRuleField.append(varRuleStr);
                        variantRuleField.append("\n");
                    }
                } else
                    variantRuleField.setText("");
                if (closureRule != null)
                    closureRuleField.setText(closureRule.toString());
                else
                    closureRuleField.setText("");
                // Items are inserted at index i, which keeps them in the order of the property.
                if (effGrpRevComps != null) {
                    for (int i = 0; i < effGrpRevComps.length; i++)
                        effGRpListField.add(effGrpRevComps[i].toString(), i);

                }
            } catch (Exception e) {
                // An exception partway through leaves the fields already set showing the new
                // context while the rest keep older values.
                logger.error(e.getClass().getName(), e);
            }
        }

    }

}
