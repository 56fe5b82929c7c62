/*
 * Builds and runs the modal user-settings dialog: a tab folder with session, login, person,
 * logging and an optional GDPR tab, plus tabs added by plug-in contributors. The constructor loads
 * contributors from an extension point. createDialogArea builds every tab, binding each widget to
 * the presentation model, and then has each contributor load its data. Apply and OK first let each
 * contributor collect its UI values and then ask the model to commit everything. The GDPR button
 * records revoked consent and shuts the workbench down. Disposing the shell releases the model.
 */
package com.teamcenter.rac.commands.usersetting;

import com.teamcenter.rac.aif.binding.SWTObservablesFactory;
import com.teamcenter.rac.aif.common.AIFDataBean;
import com.teamcenter.rac.aifrcp.AppThemeHelper;
import com.teamcenter.rac.aifrcp.ApplicationWorkbenchWindow;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.TCTypeRenderer;
import com.teamcenter.rac.common.lov.view.controls.LOVDisplayer;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.ConfirmDialog;
import com.teamcenter.rac.util.ImageUtilities;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PlatformHelper;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.services.rac.administration.OrganizationManagementService;

import java.awt.Image;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.core.databinding.observable.map.IObservableMap;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.databinding.viewers.ObservableMapLabelProvider;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ComboBoxViewerCellEditor;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class UserSettingsDialog extends Dialog
{
    /**
     * Button id for Apply. buttonPressed routes this id to applyPressed without closing the
     * dialog.
     */
    private static final int APPLY_ID = 2;
    /**
     * Resource registry for this class, used for the tab icons.
     */
    private final Registry m_reg = Registry.getRegistry(UserSettingsDialog.class);
    private final UserSettingDialogPresentationModel m_PresModel;
    /**
     * Contributors in extension-registry order. The same list is used for tab creation, data
     * loading, UI collection and commit.
     */
    private final List<IUserSettingDialogContributor> m_contributors = new ArrayList<>();
    /**
     * Set only when the login tab takes the LOV branch for the user-declared geography property;
     * it stays null otherwise.
     */
    private LOVDisplayer m_GeographyField;
    /**
     * Written by createDialogArea; stays false until the dialog area has been built.
     */
    private boolean m_isHiddenLoginAndPersonTab = false;

    /**
     * Stores the presentation model and instantiates one contributor per configuration element of
     * the usersettingsPanelExt extension point.
     */
    public UserSettingsDialog(Shell parent, UserSettingDialogPresentationModel presModel)
    {
        super(parent);
        this.setShellStyle(131072 | 2048 | 64 | 32 | 16);
        this.m_PresModel = presModel;

        IExtensionPoint extPoint = Platform.getExtensionRegistry().getExtensionPoint(
                "com.teamcenter.rac.common.usersettingsPanelExt");
        // With no extension point the contributor list stays empty, and the dialog shows only its
        // built-in tabs.
        if (extPoint == null)
        {
            return;
        }

        IExtension[] extensions = extPoint.getExtensions();
        for (IExtension ex : extensions)
        {
            IConfigurationElement[] configurationElements = ex.getConfigurationElements();
            for (IConfigurationElement configurationElement : configurationElements)
            {
                try
                {
                    // Instantiates the class named by the element's "class" attribute.
                    IUserSettingDialogContributor contributor = (IUserSettingDialogContributor) configurationElement
                            .createExecutableExtension("class");
                        this.m_contributors.add(contributor);
                }
                catch (CoreException e)
                {
                    // A contributor that cannot be created is logged and skipped, so the remaining
                    // contributors still load.
                    Logger.getLogger(com.teamcenter.rac.commands.usersetting.UserSettingsDialog.class).error(
                            e.getLocalizedMessage(), e);
                }
            }
        }
    }

    /**
     * Tab order is session, then login and person (unless the session is restricted), then
     * contributor tabs, then logging, then the conditional GDPR tab. Contributors load their data
     * only after every tab exists.
     */
    protected Control createDialogArea(Composite arg0)
    {
        // Adjusts the GridLayout that the base dialog area already carries into a single column,
        // so the picture and the tab folder stack vertically.
        Composite container = (Composite) super.createDialogArea(arg0);
        GridLayout gl = (GridLayout) container.getLayout();
        gl.marginHeight = 5;
        gl.verticalSpacing = 0;
        gl.makeColumnsEqualWidth = true;
        gl.numColumns = 1;
        try
        {
            Image bufImage = this.m_PresModel.getUserImage();
            if (bufImage != null)
            {
                // Converts the AWT user picture to an SWT image. SWT images hold native resources,
                // so the label's dispose listener frees it.
                org.eclipse.swt.graphics.Image image = ImageUtilities.makeSWTImage(getShell().getDisplay(), bufImage);

                Label imageLabel = new Label(container, 0);
                imageLabel.setLayoutData(new GridData(SWT.RIGHT, SWT.FILL, true, true));
                imageLabel.setImage(image);
                imageLabel.addDisposeListener(new DisposeListener()
                {
                    public void widgetDisposed(DisposeEvent event)
                    {
                        image.dispose();
                    }
                });
            }
        }
        catch (Exception e)
        {
            // A picture failure is only logged, and the tabs below are still built.
            Logger.getLogger(com.teamcenter.rac.commands.usersetting.UserSettingsDialog.class).error(
                    e.getLocalizedMessage(), e);
        }

        TabFolder tabFolder = new TabFolder(container, 0);
        tabFolder.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));

        createSessionTab(tabFolder);
        TCSession session = (TCSession) Activator.getDefault().getSessionService().getDefaultSession();
        // In restricted mode the login and person tabs are not created, and the flag records that
        // for isHiddenLoginAndPersonTab.
        if (!session.getAuthenticator().isRestrictedMode())
        {


            createLoginTab(tabFolder);
            createPersonTab(tabFolder);

            m_isHiddenLoginAndPersonTab = false;
        }
        else
        {
            m_isHiddenLoginAndPersonTab = true;
        }
        for (IUserSettingDialogContributor cont : this.m_contributors)
        {
            try
            {
                // Each contributor is wrapped separately, so one that throws does not block the
                // tabs of the others.
                cont.createTab(tabFolder);
            }
            catch (Throwable e)
            {
                Logger.getLogger(com.teamcenter.rac.commands.usersetting.UserSettingsDialog.class).error(
                        e.getLocalizedMessage(), e);
            }
        }
        createLoggingTab(tabFolder);
        createGDPRTab(tabFolder, session);

        // Data is loaded in a second pass so that every contributor's tab already exists when any
        // loadData runs.
        for (IUserSettingDialogContributor cont : this.m_contributors)
        {
            try
            {
                cont.loadData(session);
            }
            catch (Throwable e)
            {
                Logger.getLogger(com.teamcenter.rac.commands.usersetting.UserSettingsDialog.class).error(
                        e.getLocalizedMessage(), e);
            }
        }
        // The title is the localized dialog title plus the current user, for example "User
        // Settings  -  jdoe".
        getShell().setText(Messages.getString("userSetting.TITLE") + "  -  " + session.getUser());
        getShell().setImage(TCTypeRenderer.getImage(session.getUser()));

        // The model is released when the shell is disposed, which covers OK, Cancel, the close box
        // and the GDPR logout path.
        getShell().addDisposeListener(new DisposeListener()
        {
            public void widgetDisposed(DisposeEvent arg0)
            {
                UserSettingsDialog.this.m_PresModel.releaseModel();
            }
        });
        return container;
    }

    /**
     * Button id for the GDPR revoke button; buttonPressed routes it to revokeGDPRConsentAndLogout.
     */
    private static final int GDPR_CONSENT_REVOKE_ID = 3;
    private static final String TC_ORG_GDPRUSERCONSENT = "TC_Org_GDPRUserConsent";
    private static final String TC_ORG_ALLOWREVOKE = "TC_Org_AllowRevoke";

    /**
     * Adds the GDPR tab only when both organisation preferences are logically true.
     * Boolean.TRUE.equals treats an unset (null) preference as false, so either preference missing
     * hides the tab.
     */
    private void createGDPRTab(TabFolder tabFolder, TCSession session)
    {
        TCPreferenceService prefservice = session.getPreferenceService();
        boolean isGdpr = Boolean.TRUE.equals(prefservice.getLogicalValue(TC_ORG_GDPRUSERCONSENT));
        boolean isRovokeConsent = Boolean.TRUE.equals(prefservice.getLogicalValue(TC_ORG_ALLOWREVOKE));
        if (isGdpr && isRovokeConsent)
        {

            TabItem gdprTabItem = new TabItem(tabFolder, SWT.NONE);
            gdprTabItem.setText(Messages.getString("gdpr.TITLE"));
            Composite grpGdprComp = new Composite(tabFolder, 0);
            gdprTabItem.setControl(grpGdprComp);
            grpGdprComp.setLayout(new GridLayout(1, false));

            // Created through Dialog.createButton so that a click reaches buttonPressed with
            // GDPR_CONSENT_REVOKE_ID.
            createButton(grpGdprComp, GDPR_CONSENT_REVOKE_ID,
                    Messages.getString("gdpr.revokeconsent.MESSAGE"), true);

        }

    }

    /**
     * Lays out the session settings in three columns. Each row is a one-cell label plus a combo
     * spanning two cells, and each combo/label pair is handed to a model bind method that fills
     * and tracks it.
     */
    private void createSessionTab(TabFolder tabFolder)
    {
        TabItem tabItem = new TabItem(tabFolder, 0);
        tabItem.setText(Messages.getString("session.TITLE"));
        tabItem.setImage(this.m_reg.getImage("session.ICON"));
        tabItem.setToolTipText(Messages.getString("session.TIP"));

        Composite composite = new Composite(tabFolder, 0);
        tabItem.setControl(composite);

        GridLayout gl = new GridLayout(3, false);
        composite.setLayout(gl);
        SWTObservablesFactory factory = SWTObservablesFactory.getInstance();

        Label workContextLabel = createLabel(composite);
        // Work context and project combos are editable; the other session combos are read-only.
        ComboViewer workContextCombo = createComboViewer(composite, SWT.NONE);
        this.m_PresModel.bindWorkContext(workContextCombo, workContextLabel, factory);

        Label groupLabel = createLabel(composite);
        ComboViewer groupCombo = createComboViewer(composite, SWT.READ_ONLY);
        this.m_PresModel.bindGroup(groupCombo, groupLabel, factory);

        Label roleLabel = createLabel(composite);
        ComboViewer roleCombo = createComboViewer(composite, SWT.READ_ONLY);
        this.m_PresModel.bindRole(roleCombo, roleLabel, factory);
        // bind NX Environment and TC_NX_Application,only available while there is
        // TC_NX_Environments and TC_NX_Applications in the preferences

        TCSession session = (TCSession) Activator.getDefault().getSessionService().getDefaultSession();
        TCPreferenceService preferenceService = session.getPreferenceService();

        String[] tcNXEnvironments = preferenceService.getStringValues("TC_NX_Environments");
        // The NX environment row is shown only when the preference holds something other than the
        // single entry "No Environment". For example, ["No Environment"] hides the row, while ["No
        // Environment", "Design"] shows it.
        if (tcNXEnvironments != null)
        {
            // make sure the environment is not empty
            if (tcNXEnvironments.length > 0
                    && !(tcNXEnvironments.length == 1 && "No Environment".equals(tcNXEnvironments[0])))
            {
                Label nxEnvLabel = createLabel(composite);
                ComboViewer nxEnvCombo = createComboViewer(composite, SWT.READ_ONLY);
                this.m_PresModel.bindNXEnvironment(nxEnvCombo, nxEnvLabel, factory);
            }
        }
        String[] tcNXApplications = preferenceService.getStringValues("TC_NX_Applications");
        // The NX application row needs the preference to be present and non-empty.
        if (tcNXApplications != null && tcNXApplications.length > 0)
        {
            Label nxEnvLabel = createLabel(composite);
            ComboViewer nxEnvCombo = createComboViewer(composite, SWT.READ_ONLY);
            this.m_PresModel.bindNXApplication(nxEnvCombo, nxEnvLabel, factory);
        }

        Label projectLabel = createLabel(composite);
        ComboViewer projectCombo = createComboViewer(composite, SWT.NONE);
        this.m_PresModel.bindProject(projectCombo, projectLabel, factory);

        Label volumeLabel = createLabel(composite);
        ComboViewer volumeCombo = createComboViewer(composite, SWT.READ_ONLY);
        this.m_PresModel.bindVolume(volumeCombo, volumeLabel, factory);

        Label localVolumeLabel = createLabel(composite);
        ComboViewer localVolumeCombo = createComboViewer(composite, SWT.READ_ONLY);
        this.m_PresModel.bindLocalVolume(localVolumeCombo, localVolumeLabel, factory);

        Label orgLabel = createLabel(composite);
        ComboViewer orgCombo = createComboViewer(composite, SWT.READ_ONLY);
        this.m_PresModel.bindOrgs(orgCombo, orgLabel, factory);

        // Contributors can append their own rows to the session grid after the built-in rows and
        // before the history group.
        for (IUserSettingDialogContributor cont : this.m_contributors)
        {
            try
            {
                cont.createSessionTab(composite, session);
            }
            catch (Throwable e)
            {
                Logger.getLogger(com.teamcenter.rac.commands.usersetting.UserSettingsDialog.class).error(
                        e.getLocalizedMessage(), e);
            }
        }

        Group historyGroup = new Group(composite, 0);
        // The history group spans all three columns, so it sits on its own row below the combos.
        historyGroup.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false, 3, 1));
        historyGroup.setLayout(new GridLayout(2, false));
        historyGroup.setText(Messages.getString("historyGroup.TITLE"));
        TableViewer tableViewer = new TableViewer(historyGroup, 0);
        tableViewer.getTable().setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
        tableViewer.getTable().setLinesVisible(false);

        TableViewerColumn tableViewerColumn = new TableViewerColumn(tableViewer, 0);
        TableViewerColumn tableViewerColumn_1 = new TableViewerColumn(tableViewer, 0);

        tableViewer.setContentProvider(new ArrayContentProvider());
        // A plain label provider is in place while bindSessionInfo runs; it is then replaced by a
        // provider over the observable maps that the binding returns.
        tableViewer.setLabelProvider(new LabelProvider());
        IObservableMap[] map = this.m_PresModel.bindSessionInfo(tableViewer, factory);
        tableViewer.setLabelProvider(new ObservableMapLabelProvider(map));
        // The columns are packed only after binding, so their widths fit the session values now in
        // the table.
        tableViewerColumn.getColumn().pack();
        tableViewerColumn_1.getColumn().pack();
    }

    /**
     * Builds the login defaults inside a scrolled composite so the tab can scroll when the dialog
     * is smaller than its content.
     */
    private void createLoginTab(TabFolder tabFolder)
    {
        TabItem tabItem = new TabItem(tabFolder, 0);
        tabItem.setText(Messages.getString("login.TITLE"));
        tabItem.setImage(this.m_reg.getImage("login.ICON"));
        tabItem.setToolTipText(Messages.getString("login.TIP"));

        ScrolledComposite loginScrolledComposite = new ScrolledComposite(tabFolder, 512);

        Composite composite = new Composite(loginScrolledComposite, 0);
        loginScrolledComposite.setContent(composite);
        loginScrolledComposite.setExpandHorizontal(true);
        loginScrolledComposite.setExpandVertical(true);
        tabItem.setControl(loginScrolledComposite);
        // Three-column grid, like the session tab: a label in one cell and an editor spanning the
        // other two.
        composite.setLayout(new GridLayout(3, false));

        SWTObservablesFactory factory = SWTObservablesFactory.getInstance();

        Label groupLabel = createLabel(composite);
        ComboViewer groupCombo = createComboViewer(composite, SWT.READ_ONLY);
        this.m_PresModel.bindDefaultGroup(groupCombo, groupLabel, factory);

        Label defaultVolumeLabel = createLabel(composite);
        ComboViewer defaultVolumeCombo = createComboViewer(composite, SWT.NONE);
        this.m_PresModel.bindDefaultVolume(defaultVolumeCombo, defaultVolumeLabel, factory);

        Label defaultRoleLabel = createLabel(composite);
        defaultRoleLabel.setText(Messages.getString("defaultRole"));
        TableViewer defaultRoleViewer = new TableViewer(composite, 67584);
        Table defaultRoleTable = defaultRoleViewer.getTable();
        // The default-role table spans the two remaining cells beside its label.
        defaultRoleTable.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
        defaultRoleTable.setHeaderVisible(true);
        TableViewerColumn tableViewerColumn = new TableViewerColumn(defaultRoleViewer, 131072);
        tableViewerColumn.getColumn().setWidth(140);
        tableViewerColumn.getColumn().setText(Messages.getString("group"));
        TableViewerColumn tableViewerColumn_1 = new TableViewerColumn(defaultRoleViewer, 0);
        tableViewerColumn_1.getColumn().setWidth(140);
        tableViewerColumn_1.getColumn().setText(Messages.getString("role"));
        tableViewerColumn_1.getColumn().setToolTipText(Messages.getString("selectDefautlRoleToolTip"));
        // Only the role column is editable; its cells get a combo whose choices are bound per row
        // in RoleEditingSupport.
        tableViewerColumn_1.setEditingSupport(new RoleEditingSupport(defaultRoleViewer));
        defaultRoleViewer.setContentProvider(ArrayContentProvider.getInstance());
        defaultRoleViewer.setLabelProvider(new LabelProvider());
        // As on the session tab, the plain label provider is swapped for one over the maps
        // returned by the binding.
        IObservableMap[] map = this.m_PresModel.bindDefaultRoleSettings(defaultRoleViewer, defaultRoleLabel, factory);
        defaultRoleViewer.setLabelProvider(new ObservableMapLabelProvider(map));

        // The password label and button fill two cells of a row. The spacer label created for the
        // geography row fills the third cell, so the geography label starts a new row.
        Label label = new Label(composite, 0);
        final Button passwordBtn = new Button(composite, 0);
        this.m_PresModel.bindPassword(passwordBtn, label, factory);

        final TCSession session = (TCSession) Activator.getDefault().getSessionService().getDefaultSession();
        TCPropertyDescriptor propDesc = null;
        try
        {
            // Looks up the descriptor of the user-declared geography property. On a TCException
            // propDesc stays null and the plain text field is used.
            TCComponentType compType = session.getTypeComponent("User");
            propDesc = compType.getPropertyDescriptor("fnd0UserDeclaredGeography");
        }
        catch (TCException e)
        {
            Logger.getLogger(UserSettingsDialog.class).error(e.getLocalizedMessage(), e);
        }

        if (showUserDeclaredGeography())
        {
            createLabel(composite);
            Label geographyLabelText = new Label(composite, SWT.NONE);
            geographyLabelText.setText(Messages.getString("geography.TITLE"));
            // With an LOV attached, an LOV displayer spanning two cells is preselected with the
            // previous value and bound through its text observable. Otherwise a one-cell Text is
            // bound with no extra observable.
            if (propDesc != null && propDesc.hasLOVAttached())
            {

                this.m_GeographyField = new LOVDisplayer(session.getUser(), "fnd0UserDeclaredGeography",
                        propDesc.getType(), composite, SWT.NONE);
                this.m_GeographyField.setSelectedValue(this.m_PresModel.getPreviousSelectedGeographyLOVValue());
                IObservableValue geographyObserve = this.m_GeographyField.observeText();
                this.m_GeographyField.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
                this.m_PresModel.bindGeography(this.m_GeographyField, geographyLabelText, factory, geographyObserve);
            }
            else
            {
                Text geographyField = new Text(composite, SWT.NONE);
                this.m_PresModel.bindGeography(geographyField, geographyLabelText, factory, null);
            }

        }

        // The password button opens a separate PasswordDialog for the session user, parented to
        // this dialog's shell.
        passwordBtn.addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent arg0)
            {
                new PasswordDialog(UserSettingsDialog.this.getShell(), session.getUser()).open();
            }
        });
        // The minimum size is set to the content's preferred size, so the scrolled composite shows
        // scrollbars once the tab is smaller than that.
        loginScrolledComposite.setMinSize(composite.computeSize(-1, -1));
        composite.pack();
        loginScrolledComposite.pack();
    }

    /**
     * Defaults to true when the ShowUserDeclaredGeography preference is unset (null). Otherwise it
     * follows the preference, so a false value hides the geography row.
     */
    private boolean showUserDeclaredGeography()
    {
        Boolean showUserDeclaredGeography = true;

        TCSession session = (TCSession) Activator.getDefault().getSessionService().getDefaultSession();
        TCPreferenceService pref = session.getPreferenceService();
        
        Boolean pref_showUserDeclaredGeography = pref.getLogicalValue("ShowUserDeclaredGeography");
        
        if (pref_showUserDeclaredGeography != null)
        {
        	showUserDeclaredGeography = pref_showUserDeclaredGeography.booleanValue();
        }
        return showUserDeclaredGeography.booleanValue();
    }

    /**
     * Builds one label/text row per person property from the model's "personProperties" list. An
     * empty list gives an empty tab.
     */
    private void createPersonTab(TabFolder tabFolder)
    {
        TabItem tabItem = new TabItem(tabFolder, 0);
        tabItem.setText(Messages.getString("person.TITLE"));
        tabItem.setToolTipText(Messages.getString("person.TIP"));
        tabItem.setImage(this.m_reg.getImage("person.ICON"));

        Composite composite = new Composite(tabFolder, 0);
        tabItem.setControl(composite);
        composite.setLayout(new GridLayout(2, false));

        List<AIFDataBean> list = (List<AIFDataBean>) this.m_PresModel.getProperty("personProperties");
        boolean firstTime = true;
        for (Iterator<AIFDataBean> localIterator = list.iterator(); localIterator.hasNext();)
        {
            AIFDataBean acp = localIterator.next();

            Label l = new Label(composite, 0);
            // The first property's label and text span two rows, and its text is multi-line,
            // bordered and grabs vertical space. Every later row is a single-line bordered field.
            l.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, firstTime ? 2 : 1));

            int widgetStype = firstTime ? SWT.MULTI | SWT.BORDER : SWT.BORDER;
            Text t = new Text(composite, widgetStype);
            GridData gd = new GridData(SWT.FILL, SWT.FILL, true, firstTime, 1, firstTime ? 2 : 1);
            // Every text field gets a minimum height of three theme row heights; for example, a
            // 20-pixel row height gives 60 pixels.
            gd.minimumHeight = AppThemeHelper.getOptimalRowHeight(composite.getFont()) * 3;
            t.setLayoutData(gd);
            this.m_PresModel.bindPersonProperty(t, l, acp, SWTObservablesFactory.getInstance());

            firstTime = false;
        }
    }

    /**
     * Creates five indented check boxes and hands the array to the model, which binds each toggle
     * by its position.
     */
    private void createLoggingTab(TabFolder tabFolder)
    {
        TabItem tabItem = new TabItem(tabFolder, 0);
        tabItem.setText(Messages.getString("administrative.TITLE"));

        Composite composite = new Composite(tabFolder, 0);
        tabItem.setControl(composite);
        composite.setLayout(new GridLayout(1, false));

        Button[] types = new Button[5];
        for (int i = 0; i < 5; i++)
        {
            types[i] = createButton(composite);
        }

        this.m_PresModel.bindLoggingToggles(types, new SWTObservablesFactory());
    }

    /**
     * Creates an indented check box in a single grid cell. The Dialog.createButton overload with
     * an id is a different method, used for dialog buttons.
     */
    private Button createButton(Composite parent)
    {
        Button newButton = new Button(parent, SWT.CHECK);
        GridData buttonLayoutData = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
        buttonLayoutData.horizontalIndent = 10;
        newButton.setLayoutData(buttonLayoutData);
        return newButton;
    }

    private Label createLabel(Composite composite)
    {
        Label label = new Label(composite, 0);
        label.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));
        return label;
    }

    /**
     * The combo spans two columns to complete a row after a one-cell label, and it gets the shared
     * ArrayContentProvider so the model can supply arrays or lists as input.
     */
    private ComboViewer createComboViewer(Composite composite, int type)
    {
        ComboViewer viewer = new ComboViewer(composite, type);
        viewer.getCombo().setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
        viewer.setContentProvider(ArrayContentProvider.getInstance());
        return viewer;
    }

    protected void createButtonsForButtonBar(Composite parent)
    {
        // The literal ids passed here must match the cases in buttonPressed: the OK button uses
        // the OK_ID value and the Apply button uses APPLY_ID's value.
        Registry reg = Registry.getRegistry(UserSettingsDialog.class);

        createButton(parent, 0, IDialogConstants.OK_LABEL, true);

        createButton(parent, 2, reg.getString("apply"), true);
        createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
    }
    
    /**
     * Dispatches every dialog button. Any exception from applying, closing or revoking is logged
     * and shown in a message box, and the dialog stays open.
     */
    protected void buttonPressed(int id) {
        try {
            switch (id) {
            case IDialogConstants.OK_ID:
                // OK applies first; if applyPressed throws, okPressed is skipped and the dialog
                // stays open with the error shown.
                applyPressed();
                okPressed();
                break;
            case IDialogConstants.CANCEL_ID:
                cancelPressed();
                break;
            case APPLY_ID:
                applyPressed();
                break;
            case GDPR_CONSENT_REVOKE_ID:
                revokeGDPRConsentAndLogout();
                break;
            default:
                // Unknown ids are treated as Cancel.
                cancelPressed();
                break;
            }
        } catch (Exception e) {

            Logger.getLogger(com.teamcenter.rac.commands.usersetting.UserSettingsDialog.class).error(e.getLocalizedMessage(), e);

            MessageBox.post(e);
        }
    }

    private void revokeGDPRConsentAndLogout() {
        // The confirmation is parented to the active workbench window's shell, not this dialog's.
        final Shell dialogShell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
        
        
        int result = ConfirmDialog.prompt(dialogShell, Messages.getString("gdpr.TITLE"), Messages.getString("gdpr.revokeconsent.WARNING"));
        // Any answer other than the expected confirm result leaves consent unchanged and the
        // dialog open.
        if (result != 2) {
            return;
        }

        OrganizationManagementService omService = 
                OrganizationManagementService.getService((TCSession) Activator.getDefault()
                        .getSessionService().getDefaultSession());
        // Records that the user no longer consents before anything is closed, so the record is
        // made even if shutdown is interrupted.
        omService.recordUserConsent(false);
        
        // Mark the window for forced exit before closing the workbench.
        IWorkbenchWindow window = PlatformHelper.getCurrentWorkbenchWindow();
        if (window instanceof ApplicationWorkbenchWindow) {
            ((ApplicationWorkbenchWindow)window).setForceExit();
        }
        
        // The dialog is closed before the workbench, which also runs the shell dispose listener
        // that releases the model.
        cancelPressed();
        
        PlatformUI.getWorkbench().close();
        
    }

    /**
     * Each contributor first copies its UI into its own state, and failures are only logged.
     * commitChanges then receives the full contributor list, including any contributor whose
     * collection failed. A commit failure propagates to buttonPressed.
     */
    public void applyPressed() throws Exception
    {
        for (IUserSettingDialogContributor cont : this.m_contributors)
        {
            try
            {
                cont.collectFromUI();
            }
            catch (Throwable e)
            {
                Logger.getLogger(com.teamcenter.rac.commands.usersetting.UserSettingsDialog.class).error(
                        e.getLocalizedMessage(), e);
            }
        }
        this.m_PresModel.commitChanges(this.m_contributors);
    }

    /**
     * Editing support for the role column of the default-role table. It supplies a combo cell
     * editor and lets the presentation model bind the combo's choices and selection for the edited
     * row.
     */
    private class RoleEditingSupport extends EditingSupport
    {

        public RoleEditingSupport(ColumnViewer viewer)
        {
            super(viewer);
        }

        protected CellEditor getCellEditor(Object element)
        {
            // A new combo editor is created for each edit, parented to the table control.
            return new ComboBoxViewerCellEditor((Composite) getViewer().getControl());
        }

        /**
         * Values are not written through EditingSupport here; selection is handled by the binding
         * set up in initializeCellEditorValue.
         */
        protected void setValue(Object element, Object value)
        {
        }

        protected Object getValue(Object element)
        {
            return null;
        }

        /**
         * Every row's role cell is editable.
         */
        protected boolean canEdit(Object element)
        {
            return true;
        }

        /**
         * Overrides the default initialisation, which would call getValue. Instead the combo gets
         * an array content provider, and the model binds it to the row element being edited.
         */
        protected void initializeCellEditorValue(CellEditor cellEditor, ViewerCell cell)
        {
            ((ComboBoxViewerCellEditor) cellEditor).getViewer().setContentProvider(
                    ArrayContentProvider.getInstance());
            UserSettingsDialog.this.m_PresModel.bindDefaultRole(((ComboBoxViewerCellEditor) cellEditor).getViewer(),
                    cell.getElement(), SWTObservablesFactory.getInstance());
        }
    }

    /**
     * Reports whether the login and person tabs were left out because the session is in restricted
     * mode. It is meaningful only after createDialogArea has run.
     */
    public boolean isHiddenLoginAndPersonTab()
    {
        return m_isHiddenLoginAndPersonTab;
    }

   
}
