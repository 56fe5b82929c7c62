/*
 * Shows a modal JFace dialog in which the user reads and edits the translations of one localizable
 * property of a component, one master value at a time. The constructors resolve the component and
 * property, and initValues then loads the supported languages, the translation statuses, the
 * localized values and the user's edit rights through the language and data management services.
 * createDialogArea builds a master-value combo and a three-column table of value, status and
 * locale. Switching master values copies the table rows into the edit buffer m_LBDinfo, and OK or
 * Apply validate the rows, send the buffer with setLocalizedProperties and take a fresh snapshot
 * of what was saved. The static supportedLanguageCodes array and open flag are shared by every
 * instance and by the two static helpers that compare master values outside the dialog.
 */
package com.teamcenter.rac.stylesheet;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentListOfValues;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.ArraySorter;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.services.rac.core.DataManagementService;
import com.teamcenter.services.rac.core.LanguageInformationService;
import com.teamcenter.services.rac.core._2010_04.DataManagement.LocalizedPropertyValuesInfo;
import com.teamcenter.services.rac.core._2010_04.DataManagement.LocalizedPropertyValuesList;
import com.teamcenter.services.rac.core._2010_04.DataManagement.NameLocaleStruct;
import com.teamcenter.services.rac.core._2010_04.DataManagement.NameValueLocaleStruct;
import com.teamcenter.services.rac.core._2010_04.DataManagement.PropertyInfo;
import com.teamcenter.services.rac.core._2010_04.LanguageInformation;
import com.teamcenter.services.rac.core._2010_04.LanguageInformation.LanguageResponse;
import com.teamcenter.soa.client.model.ErrorValue;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Assert;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationEvent;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationStrategy;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.jface.viewers.FocusCellOwnerDrawHighlighter;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerEditor;
import org.eclipse.jface.viewers.TableViewerFocusCellManager;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.dnd.TransferData;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.MenuAdapter;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.ScrollBar;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

/**
 * Calls must happen in a fixed order: a constructor that runs initValues, then open, which in
 * JFace runs createDialogArea before createButtonsForButtonBar. That order is why the button-bar
 * code can enable addButton and removeButton, which are built in the dialog area. The constructor
 * taking only a shell skips initValues, so the fields it fills must be set some other way before
 * the dialog is opened.
 */
public class LocalizePopupDialog extends Dialog
{
    /**
     * Source of every message string, title and button icon. initValues looks it up first, so that
     * msgTitle is available to the error boxes that the later loading steps may show.
     */
    protected Registry              reg;
    protected TableViewer           tableViewer;
    protected String[]              columnNames;
    protected Combo                 cboMasterValue;
    protected Text                  masterLangText;
    /**
     * Holds the display name of the master locale, not its code. setMasterValueLocale sets it, and
     * it stays empty until a master entry is found. doesTranslationExistForAll and
     * createDialogArea leave this language out of the choices offered for translation.
     */
    protected String                masterLocale              = ""; // $NON-NLS-1$
    /**
     * Holds one entry per locale from the last fetch. values[k] and status[k] belong to the k-th
     * master value, so k matches the index of the master combo. With the single queried object,
     * this array is m_LBDinfo.propertyValues, so translations that saveTranslation stores show up
     * again when populateTranslationTable runs.
     */
    protected NameValueLocaleStruct valuesForDisplay[];
    protected Button                okButton;
    protected Button                applyButton;
    protected Button                removeButton;
    protected Button                addButton;
    protected Table                 tblLocazationData;
    /**
     * Button ids passed to createButton and dispatched by the buttonPressed override. That
     * override handles them itself, so the default Dialog handlers for OK and Cancel are not
     * reached from these buttons.
     */
    protected static final int      OK_ID                     = 0;
    protected static final int      APPLY_ID                  = 1;
    protected static final int      CANCEL_ID                 = 2;
    protected static final String   EMPTY_LOCALE              = ""; // $NON-NLS-1$
    protected static final String   LANG_LIST_STR             = "localizationLanguages"; // $NON-NLS-1$
    /**
     * Static, so it is shared across every instance. open() refuses a second display while it is
     * true, and close() clears it.
     */
    protected static boolean        open;
    protected LanguageInformationService lnService;
    protected boolean               ismodifiable              = false;
    protected TCComponent           cmp;
    protected String                propertyName;
    protected String                dispName;
    /**
     * Set to true without a server check for the ACL_Name property or for a group. Otherwise it
     * holds the result of the TRANSLATION privilege check. When it is false, OK, Apply and Add
     * work only for the owning user.
     */
    protected boolean               userPrivileged;
    /**
     * Set to true when the component's owning_user reference equals the session user. It grants
     * the same button rights as userPrivileged.
     */
    protected boolean                isOwningUser = false;
    protected String                msgTitle;
    protected DataManagementService dmService;
    protected String[]              supportedLanguages;
    /**
     * Lists the language names without the master language, in supportedLanguages order. It is the
     * item list of the locale combo editor, so the locale index stored in a Row points into this
     * array.
     */
    protected String[]              supportedLangsExcludingMaster;
    /**
     * Language codes that run in parallel with supportedLanguages. Being static, it is rewritten
     * by getSupportedLanguages and also by changeMasterLocaleWarning, and every open dialog reads
     * whatever was stored last.
     */
    protected static String[]       supportedLanguageCodes;
    protected static String[]       supportedLanguageNames;
    /**
     * Holds every status name returned by the server. The first entry is dropped when
     * statusNamesExcludingMaster is built.
     */
    protected String[]              statusNames;
    /**
     * Lists the status names without the first entry, sorted. It is the item list of the status
     * combo editor, so the status index in a Row points into this sorted array and not into
     * statusNames.
     */
    protected String[]              statusNamesExcludingMaster;
    protected TCSession             session;
    /**
     * Rebuilt on every doesTranslationExistForAll call. It holds the non-master language names
     * that no table row uses yet, and when it is empty, Add is disabled.
     */
    protected List<String>          yetTobeTranslatedLocales;
    /**
     * Records the outcome of the last doesTranslationExistForAll scan. validateData reads it
     * without rescanning, so callers run the scan first.
     */
    protected LocalizationErrorMessage allowNextRow;
    /**
     * Names the locale that appeared twice, and is placed into the duplicate-entry message. It is
     * set only when a duplicate is found and is not cleared afterwards.
     */
    protected String                duplicateEntry            = "";
    protected TCProperty            curProperty;
    /**
     * Taken from the property descriptor. It sets the text limit of the editor, the paste
     * truncation and the length check in saveTranslation. In the first constructor it stays 0 when
     * the descriptor is null.
     */
    protected int                   allowedMaximumLength;
    /**
     * Upper bound on the trimmed length of a translation. saveTranslation checks it alongside
     * allowedMaximumLength, so the lower of the two limits applies.
     */
    private static final int        MAX_TRANSLATION_LENGTH    = 3952;
    /**
     * Properties whose maximum length is at most this value get a single-line cell editor, and
     * longer ones get a multi-line editor.
     */
    private static final int        MAX_UI_STRING_LENGTH      = 52;
    /**
     * Result of the first fetch in initValues. When it is false, open() shows a message instead of
     * the dialog.
     */
    protected boolean               hasMaster;
    /**
     * The edit buffer sent to setLocalizedProperties. It starts as an empty info for cmp and is
     * replaced by the first output of the fetch. saveTranslation indexes its propertyValues by a
     * language's position in supportedLanguages, so it relies on the response listing locales in
     * that order.
     */
    private LocalizedPropertyValuesInfo m_LBDinfo;
    /**
     * Set when rows are removed. The next saveTranslation then blanks the current master index for
     * every non-master locale before rewriting the rows that are left, so removed translations are
     * cleared in the buffer.
     */
    protected boolean               rowRemoved                = false;
    /**
     * Index of the master value whose rows the table shows. When the combo moves to another index,
     * the rows are saved under this index first.
     */
    protected int                   prevSelectedIdx           = 0;
    /**
     * Makes doesTranslationExistForAll rebuild supportedLangsExcludingMaster only once, on the
     * first call after masterLocale is known.
     */
    private boolean                 m_isCompleted             = false;

    /**
     * Snapshot of the last saved state: each master value maps to entries made of a locale name
     * followed by that locale's value, for example "GermanRot". isSaved uses it to lock the locale
     * of saved rows, and the remove handler deletes keys from it.
     */
    private Map<String,List<String>> m_savedLocalizedData;
    /**
     * Maps language codes to display names. It is filled by getSupportedLanguages and used by
     * trackSavedData to build its keys.
     */
    private Map<String, String>     m_localeNameTable;
    /**
     * The last getLocalizedProperties response, which trackSavedData reads. m_LBDinfo is its first
     * output, so edits written to the buffer are also visible through this field.
     */
    private LocalizedPropertyValuesList m_response;
    /**
     * Ensures that the first populateTranslationTable call takes the snapshot, and that later
     * calls do not.
     */
    private boolean                 m_isTracked               = false;
    /**
     * When this is 1, close() also disposes the parent shell. The convenience constructors pass 2.
     */
    protected int                   m_callingDialogType       = 2;

    /**
     * Holds the outcomes of the row scan in doesTranslationExistForAll. DUPLICATE_TRANSLATION wins
     * over NO_LOCALE_SELECTED because the scan sets it later and then stops.
     */
    enum LocalizationErrorMessage
    {
        NO_ERROR, DUPLICATE_TRANSLATION, NO_LOCALE_SELECTED
    };

    /**
     * Consturctor
     *
     * @param parentShell
     * @param property
     * @param cmp
     */
    public LocalizePopupDialog(Shell parentShell, TCProperty property, TCComponent cmp, int callingDialogType)
    {
        // The dialog is application-modal and open() blocks until it closes. The name, display
        // name and length limit come from the property that is passed in, not from the component.
        super(parentShell);
        setShellStyle(SWT.APPLICATION_MODAL | SWT.DIALOG_TRIM);
        setBlockOnOpen(true);

        setCallingDialogType(callingDialogType); // Set value to a type
        this.curProperty = property;
        this.propertyName = property.getPropertyName();
        this.dispName = property.getDescriptor().getDisplayName();
        if (property.getPropertyDescriptor() != null)
        {
            // Without a descriptor, allowedMaximumLength keeps its default of 0.
            this.allowedMaximumLength = property.getPropertyDescriptor().getMaxStringLength();
        }

        try
        {
            if (cmp instanceof TCComponentBOMLine)
            {
                // A TCComponentBOMLine is replaced by its underlying component, so localized
                // values are read from and written to that object. If this lookup throws, the
                // error is logged and cmp stays null.
                this.cmp = ((TCComponentBOMLine) cmp).getUnderlyingComponent();
            }
            else
                this.cmp = cmp;
        }
        catch (TCException e)
        {
            Logger.getLogger(LocalizePopupDialog.class).error(e.getLocalizedMessage(), e);
        }
        // Runs last because it needs cmp, propertyName and curProperty to fetch values and to
        // check rights.
        initValues();
    }

    /**
     * Constructor
     *
     * @param parentShell
     * @param propertyName
     * @param cmp
     */
    public LocalizePopupDialog(Shell parentShell, String propertyName, TCComponent cmp, int callingDialogType)
    {
        // Resolves the property by name on the component instead of taking it as an argument.
        super(parentShell);
        setShellStyle(SWT.APPLICATION_MODAL | SWT.DIALOG_TRIM);
        setBlockOnOpen(true);
        this.propertyName = propertyName;
        setCallingDialogType(callingDialogType);

        try
        {
            if (cmp instanceof TCComponentBOMLine)
            {
                this.cmp = ((TCComponentBOMLine) cmp).getUnderlyingComponent();
            }
            else
                this.cmp = cmp;
            this.curProperty = this.cmp.getTCProperty(propertyName);
            // Assert.isNotNull throws an unchecked assertion failure, which the TCException
            // handler below does not catch, so a component without this property makes the
            // constructor fail.
            Assert.isNotNull(this.curProperty);
            this.dispName = curProperty.getDescriptor().getDisplayName();
            this.allowedMaximumLength = curProperty.getDescriptor().getMaxStringLength();
        }
        catch (TCException e)
        {
            Logger.getLogger(LocalizePopupDialog.class).error(e.getLocalizedMessage(), e);
        }

        initValues();
    }

    /**
     * @param parentShell
     */
    public LocalizePopupDialog(Shell parentShell, int callingDialogType) {
    	// Sets only the shell style, the blocking and the calling type. No services, languages or
    	// values are loaded here.
    	super(parentShell);
    	setShellStyle(SWT.APPLICATION_MODAL | SWT.DIALOG_TRIM);
        setBlockOnOpen(true);
        setCallingDialogType(callingDialogType);
    }

    /**
     * Uses calling type 2, so closing leaves the parent shell alive.
     */
    public LocalizePopupDialog(Shell parentShell, TCProperty property, TCComponent cmp) {
        this(parentShell, property, cmp, 2);
    }

    /**
     * Uses calling type 2, so closing leaves the parent shell alive.
     */
    public LocalizePopupDialog(Shell parentShell, String propertyName, TCComponent cmp) {
        this(parentShell, propertyName, cmp, 2);
    }

    /**
     * Uses calling type 2. This path also skips initValues.
     */
    public LocalizePopupDialog(Shell parentShell) {
        this(parentShell, 2);
    }

    protected void initValues()
    {
        // The order of these steps matters. The registry and title come first, for error boxes.
        // Then come the session and services, then the languages, because the fetch uses
        // supportedLanguageCodes and m_localeNameTable. The statuses are loaded before the dialog
        // area needs them.
        reg = Registry.getRegistry(this);
        msgTitle = reg.getString("Localization.MESSAGE.TITLE"); // $NON-NLS-1$

        session = getTCSession();
        lnService = LanguageInformationService.getService(session);
        dmService = DataManagementService.getService(session);
        getSupportedLanguages();
        getTranslationStatuses();
        // While this runs, cboMasterValue and masterLangText do not exist yet, so
        // setMasterValueLocale only records masterLocale, and createDialogArea fills the widgets
        // later.
        hasMaster = getLocalizedPropertyValues(supportedLanguageCodes);

        try
        {
            if (propertyName != null)
            {
                // ACL_Name or a group grants edit rights without asking the server. When
                // propertyName is null, userPrivileged keeps its previous value.
                if (propertyName.equals("ACL_Name") || cmp instanceof TCComponentGroup) //$NON-NLS-1$
                {
                    userPrivileged = true;
                }
                else
                {
                    // For every other property, the rights come from the server's TRANSLATION
                    // privilege check on the resolved component.
                    userPrivileged = session.getTCAccessControlService().checkPrivilege(cmp, "TRANSLATION"); //$NON-NLS-1$
                }
            }
            TCComponentUser user = session.getUser(); //$NON-NLS-1$

            // Ownership gives a second route to editing: createButtonsForButtonBar and
            // buttonPressed accept the owning user even without the privilege.
            TCProperty owninguser = this.cmp.getTCProperty("owning_user"); //$NON-NLS-1$
            if(owninguser != null) {
	            TCComponent ownedUser = owninguser.getReferenceValue();
	            if (ownedUser != null) {
	            	isOwningUser = ownedUser.equals(user) ? true : false;
	            }
            }

        }
        catch (TCException e)
        {
            Logger.getLogger(LocalizePopupDialog.class).error(e.getLocalizedMessage(), e);
        }
    }

    /**
     * Moves the focus to the master value combo
     */
    public void setMaximized() 
    {
		// Requires the dialog area to exist. It moves keyboard focus to the master value combo.
		getDialogArea().setFocus();
		cboMasterValue.setFocus();
    }
    
    /**
     * Create the buttons for the dialog
     */
    @Override
    protected void createButtonsForButtonBar(Composite parent)
    {
        // Spans the button bar over three grid columns and aligns the buttons to the end.
        GridData gd = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.FILL_HORIZONTAL);
        gd.horizontalSpan = 3;
        parent.setLayoutData(gd);
        
        okButton = createButton(parent, OK_ID, reg.getString("Localization.okButton"), false); //$NON-NLS-1$
        applyButton = createButton(parent, APPLY_ID, reg.getString("Localization.applyButton"), false); //$NON-NLS-1$
        createButton(parent, CANCEL_ID, reg.getString("Localization.cancelButton"), false); //$NON-NLS-1$

        // Remove stays disabled until setButtonState sees a selected table row.
        this.removeButton.setEnabled(false);

        // Users without the privilege may still edit when they own the object. Other users get
        // Add, OK and Apply disabled, so they can only cancel.
        if (!userPrivileged)
        {
        	if(isOwningUser) {
        		addButton.setEnabled(true);
        		applyButton.setEnabled(true);
                okButton.setEnabled(true);
        	} else {
            	addButton.setEnabled(false);
                okButton.setEnabled(false);
                applyButton.setEnabled(false);
        	}
        }
        else
        {
            // Privileged users can add a row only while some non-master language has no row yet.
            addButton.setEnabled(doesTranslationExistForAll());
        }
    }

    /**
     * @return true if some supported locale, other than the master locale, has no row in the table yet
     */
    protected boolean doesTranslationExistForAll()
    {
        // The list starts as every supported language except the master language, and then loses
        // each language already used in the table. The method returns true when languages are
        // left. For example, with English, German and French and English as master, a single
        // German row leaves French and returns true. Scan errors are recorded in allowNextRow and
        // duplicateEntry.
        yetTobeTranslatedLocales = new ArrayList<String>();
        allowNextRow = LocalizationErrorMessage.NO_ERROR;
        for (String supportedLanguage : supportedLanguages)
        {
            // Since the master locale is not translated, do not store that in the list
            if (supportedLanguage.compareTo(masterLocale.toString()) == 0)
                continue;
            yetTobeTranslatedLocales.add(supportedLanguage);
        }
        // This rebuild happens once, only after the master locale is known. The index bound keeps
        // the copy within the array's one-slot-shorter length.
        if (!m_isCompleted && masterLocale.length() > 0)
        {
            supportedLangsExcludingMaster = new String[supportedLanguages.length - 1];
            int excludedIndex = 0;
            for (int i = 0; i < supportedLanguages.length && (excludedIndex < supportedLangsExcludingMaster.length); i++)
            {
                if (supportedLanguages[i] != null && !supportedLanguages[i].equals(masterLocale))
                {
                    supportedLangsExcludingMaster[excludedIndex] = supportedLanguages[i];
                    excludedIndex++;
                }
            }
            m_isCompleted = true;
        }

        // Check that a blank locale is not selected and also the locale not already translated
        if (tblLocazationData != null)
        {
            // getText(2) is the label-provider text, which is a language name. A row whose locale
            // index is -1 shows an empty string, because the failed array lookup is caught in
            // TableLabelProvider.
            TableItem[] selectedTiems = tblLocazationData.getItems();
            if (selectedTiems != null && !yetTobeTranslatedLocales.isEmpty())
            {
                Set<String> allSelectedLocales = new HashSet<String>();
                for (int itemIdx = 0; itemIdx < selectedTiems.length; itemIdx++)
                {
                    String currentLocale = selectedTiems[itemIdx].getText(2);
                    // A blank locale is noted but the scan goes on, so a later duplicate can still
                    // replace this outcome.
                    if (currentLocale.equals(EMPTY_LOCALE))
                    {
                        allowNextRow = LocalizationErrorMessage.NO_LOCALE_SELECTED;
                    }

                    // Set.add returns false on a repeat. Two blank rows therefore also end as
                    // DUPLICATE_TRANSLATION, with an empty duplicateEntry.
                    if (!allSelectedLocales.add(currentLocale))
                    {
                        allowNextRow = LocalizationErrorMessage.DUPLICATE_TRANSLATION;
                        duplicateEntry = currentLocale;
                        break;
                    }
                    // Removes the language from the list of untranslated languages. Blank or
                    // unknown names match nothing, so the list is left unchanged.
                    yetTobeTranslatedLocales.remove(currentLocale);
                }
            }
        }
        // True means at least one non-master language is still free for a new row.
        return (!yetTobeTranslatedLocales.isEmpty());
    }

    /**
     * Method overridden for handling the button events
     */
    @Override
    protected void buttonPressed(int id)
    {
        // OK and Apply both rescan the rows first, so that validateData judges the current table,
        // and then save through saveTranslationToDB. OK also closes the dialog. Cancel closes
        // without saving, and unsaved row edits are dropped.
        switch (id)
        {
        case OK_ID:
            // Users with neither the privilege nor ownership get no action here, matching the
            // disabled buttons.
            if (userPrivileged || isOwningUser)
            {
                doesTranslationExistForAll(); // To check if the selected
                // locales are valid
                if (validateData(false))
                {
                    saveTranslationToDB(cboMasterValue.getSelectionIndex());
                    close();
                }
            }
            break;
        case APPLY_ID:
            if (userPrivileged || isOwningUser)
            {
                // Add availability is computed before the save and applied afterwards, so it
                // reflects the rows as they were validated.
                boolean addStatus = doesTranslationExistForAll();
                // To check if the selected locales are valid
                if (validateData(false))
                {
                    saveTranslationToDB(cboMasterValue.getSelectionIndex());
                }
                
                this.addButton.setEnabled(addStatus);
            }
            break;
        case CANCEL_ID:
            close();
            break;
        }
    }

    /**
     * Method invoked when the dialog is created in memory for the first time and before being opened
     */
    @Override
    protected Control createDialogArea(Composite parent)
    {
        // The dialog area is built top to bottom: the master locale and value fields, the
        // translation table with its editors, then the add and remove buttons. Last, the master
        // data is pushed into the widgets and the rows for the first master value are loaded.
        Composite processPlanComposite = new Composite(parent, SWT.NONE);
        processPlanComposite.setLayout(new GridLayout());
        processPlanComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        Group localizationCmpstGroup = new Group(processPlanComposite, SWT.NONE);
        localizationCmpstGroup.setText(reg.getString("Localization.LocalizationData")); //$NON-NLS-1$
        GridLayout gridlayout = new GridLayout();
        gridlayout.numColumns = 2;
        localizationCmpstGroup.setLayout(gridlayout);

        GridData gridData = new GridData(450, 15);
        gridData.verticalAlignment = SWT.FILL;

        Label lblMasterLocale = new Label(localizationCmpstGroup, SWT.NONE);
        lblMasterLocale.setText(reg.getString("Localizaion.MasterLocale")); // $NON-NLS-1$
        masterLangText = new Text(localizationCmpstGroup, SWT.BORDER);
        GridData masterLocaleText = new GridData(50, 15);
        masterLangText.setLayoutData(masterLocaleText);
        masterLangText.setEditable(false);

        Label lblMasterVal = new Label(localizationCmpstGroup, SWT.NONE);
        lblMasterVal.setText(reg.getString("Localizaion.MasterValue")); // $NON-NLS-1$

        // The combo is read-only, so only the fetched master values can be chosen. Its index
        // selects the translation slot in every locale.
        cboMasterValue = new Combo(localizationCmpstGroup, SWT.BORDER | SWT.READ_ONLY);
        cboMasterValue.setLayoutData(gridData);
        // When the master value changes, the rows of the previous value are first written into
        // m_LBDinfo under prevSelectedIdx, and then the table is rebuilt for the new index.
        // Choosing the same index again skips that save and reloads from valuesForDisplay, so
        // unsaved row edits are replaced.
        cboMasterValue.addSelectionListener(new SelectionAdapter()
        {
            @Override
            public void widgetSelected(SelectionEvent e)
            {
                int nPos = cboMasterValue.getSelectionIndex();
                if (nPos != -1)
                {
                    if (prevSelectedIdx != nPos)
                    {
                        saveTranslation(prevSelectedIdx);
                        prevSelectedIdx = nPos;
                    }
                    clearRows();
                    populateTranslationTable(nPos);
                    setButtonState();
                    addButton.setEnabled(doesTranslationExistForAll());
                }

            }
        });
        // The clipboard is shared by the combo shortcut and the editor menu. It holds native
        // resources, so the dispose listener releases it together with the composite.
        final Clipboard clipboard = new Clipboard(parent.getDisplay());
        processPlanComposite.addListener(SWT.Dispose, new Listener()
        {
            public void handleEvent(Event event)
            {
                clipboard.dispose();
            }
        });
        // Ctrl+C copies the whole shown master value. When the combo text is empty, the clipboard
        // is left as it was.
        cboMasterValue.addKeyListener(new KeyAdapter()
        {
            @Override
            public void keyPressed(KeyEvent e)
            {
                if ((e.keyCode == 'c' || e.keyCode == 'C') && (e.stateMask & SWT.CTRL) != 0)
                {
                    String text = cboMasterValue.getText();
                    if (text.length() > 0)
                    {
                        clipboard.clearContents();
                        clipboard.setContents(new Object[] { text }, new Transfer[] { TextTransfer.getInstance() });
                    }
                }
            }
        });

        // These three strings serve both as headers and as column property keys. TableCellModifier
        // turns a property into a column number through its position here, and canModify compares
        // it with the Localization.Locale string, so the three strings must differ.
        columnNames = new String[] { reg.getString("Localization.Value"), reg.getString("Localization.Status"), //$NON-NLS-1$ //$NON-NLS-2$
                reg.getString("Localization.Locale") }; //$NON-NLS-1$

        Group group = new Group(processPlanComposite, SWT.NONE);
        GridLayout groupLayout = new GridLayout();
        groupLayout.numColumns = 1;
        group.setLayout(groupLayout);

        tblLocazationData = new Table(group, SWT.BORDER | SWT.FULL_SELECTION | SWT.MULTI | SWT.V_SCROLL);
        tblLocazationData.setLinesVisible(true);
        tblLocazationData.setHeaderVisible(true);
        GridData gdata = new GridData(600, 100);
        gdata.verticalAlignment = SWT.FILL;
        tblLocazationData.setLayoutData(gdata);

        TableLayout tlayout = new TableLayout();
        tblLocazationData.setLayout(tlayout);
        final TableColumn[] tableColumns = new TableColumn[columnNames.length];
        for (int column = 0; column < columnNames.length; column++)
        {
            // Every column gets the same weight of 10 with a 100-pixel minimum. The resize
            // listener then overrides the widths.
            tlayout.addColumnData(new ColumnWeightData(10, 100, true));
            tableColumns[column] = new TableColumn(tblLocazationData, SWT.NONE);
            tableColumns[column].setText(columnNames[column]);
            tableColumns[column].setWidth(Text.LIMIT);
        }

        // The viewer holds Row objects, which are added with tableViewer.add. The content provider
        // only matters if an ArrayList input is set.
        tableViewer = new TableViewer(tblLocazationData);

        tableViewer.setColumnProperties(columnNames);
        tableViewer.setContentProvider(new TableContentProvider());
        tableViewer.setLabelProvider(new TableLabelProvider());

        // Gives the value column 60 percent of the usable width and each combo column 20 percent.
        // For example, a client width of 600 with a trim of 4 and a scrollbar of 17 leaves 579,
        // which gives 347, 115 and 115. When the vertical scrollbar shows, the scrollbar width is
        // taken off again, leaving 562.
        group.addControlListener(new ControlAdapter()
        {
            @Override
            public void controlResized(ControlEvent arg0)
            {
                Rectangle area = group.getClientArea();
                Point preferredSize = tblLocazationData.computeSize(SWT.DEFAULT, SWT.DEFAULT);
                ScrollBar scrollbar = tblLocazationData.getVerticalBar();
                int width = area.width - tblLocazationData.computeTrim(0, 0, 0, 0).width - scrollbar.getSize().x;
                // Compares the preferred height with the client height plus the header to predict
                // whether the vertical scrollbar will appear.
                if (preferredSize.y > area.height + tblLocazationData.getHeaderHeight())
                {
                    // The table's vertical scrollbar will be visible             
                    width -= scrollbar.getSize().x;
                }
                // Both branches set the same sizes and differ only in whether the table or the
                // columns are sized first.
                if (tblLocazationData.getSize().x > area.width)
                {
                    // The table's horizontal scrollbar will be visible             
                    tableColumns[0].setWidth((int) (width * 0.60));
                    tableColumns[1].setWidth((int) (width * 0.20));
                    tableColumns[2].setWidth((int) (width * 0.20));

                    tblLocazationData.setSize(area.width, area.height);
                }
                else
                {
                    tblLocazationData.setSize(area.width, area.height);
                    tableColumns[0].setWidth((int) (width * 0.60));
                    tableColumns[1].setWidth((int) (width * 0.20));
                    tableColumns[2].setWidth((int) (width * 0.20));
                }
            }
        });

        // Needs statusNames to hold at least one entry. The first status is dropped and the rest
        // are sorted, and the status index of a Row refers to this sorted order.
        statusNamesExcludingMaster = new String[statusNames.length - 1];
        System.arraycopy(statusNames, 1, statusNamesExcludingMaster, 0, statusNamesExcludingMaster.length);
        ArraySorter.sort(statusNamesExcludingMaster, true);
        // The array has one slot fewer than supportedLanguages, so the loop relies on exactly one
        // language matching masterLocale, compared here ignoring case.
        supportedLangsExcludingMaster = new String[supportedLanguages.length - 1];
        int index = 0;
        for (int i = 0; i < supportedLanguages.length; i++)
        {
            // if the locale equals the master value, skip it
            if (!supportedLanguages[i].equalsIgnoreCase(masterLocale))
            {
                supportedLangsExcludingMaster[index] = supportedLanguages[i];
                index++;
            }
        }
        // Runs after both combo item arrays exist, because the combo editors take their items when
        // they are created.
        updateEditors(parent.getShell(), clipboard);

        tblLocazationData.setLinesVisible(true);
        tblLocazationData.setHeaderVisible(true);
        tblLocazationData.addSelectionListener(new SelectionAdapter()
        {
            @Override
            public void widgetSelected(SelectionEvent selectionevent)
            {
                setButtonState();
            }
        });

        // Each row is measured as 1.5 times 60 percent of the client width, and 1.5 times the font
        // height. For example, a width of 600 and a font height of 14 give 540 by 21.
        tblLocazationData.addListener(SWT.MeasureItem, new Listener()
        {
            @Override
            public void handleEvent(Event event)
            {
                event.width = (int) ((int) (tblLocazationData.getClientArea().width * 0.60) * 1.5);
                event.height = (int) (event.gc.getFontMetrics().getHeight() * 1.5);
            }
        });

        Composite panelComposite = new Composite(processPlanComposite, SWT.LEFT_TO_RIGHT);

        GridLayout gridLayout1 = new GridLayout();
        gridLayout1.numColumns = 2;
        panelComposite.setLayout(gridLayout1);

        // Add and Remove sit side by side in a two-column panel below the table.
        addButton = new Button(panelComposite, SWT.PUSH);
        addButton.setImage(reg.getImage("addButton.ICON")); // $NON-NLS-1$
        addButton.setToolTipText(reg.getString("Localization.addButton.TIP")); // $NON-NLS-1$
        addButton.addSelectionListener(new SelectionAdapter()
        {
            @Override
            public void widgetSelected(SelectionEvent e)
            {
                // The rescan both refreshes allowNextRow and confirms that a language is left.
                // validateData(true) then either reports the scan error or appends and edits a
                // blank row.
                if (doesTranslationExistForAll())
                    validateData(true);
            }
        });

        removeButton = new Button(panelComposite, SWT.PUSH);
        removeButton.setImage(reg.getImage("removeButton.ICON")); // $NON-NLS-1$
        removeButton.setToolTipText(reg.getString("removeButton.TIP")); // $NON-NLS-1$
        // Removes each selected row from the viewer. If the row was saved, it also removes the
        // row's key from the snapshot of the current master value, so its locale is no longer
        // locked. rowRemoved makes the next saveTranslation clear the removed translations in the
        // buffer.
        removeButton.addSelectionListener(new SelectionAdapter()
        {
            @Override
            public void widgetSelected(SelectionEvent e)
            {
                ISelection selection = tableViewer.getSelection();
                
                if (selection instanceof IStructuredSelection)
                {
                    for (Iterator<?> iterator = ((IStructuredSelection) selection).iterator(); iterator.hasNext();)
                    {
                        Object selectedRow = iterator.next();
                        if (m_savedLocalizedData != null)
                        {
                            String currentMaster = LocalizePopupDialog.this.cboMasterValue.getText();
                            List<String> masterValues = m_savedLocalizedData.get(currentMaster);
                            // New rows carry a locale index of -1 and have no snapshot key, so
                            // they are skipped.
                            int supportedLangIndex = Integer.parseInt(((Row) selectedRow).getValue(2).toString());
                            if (supportedLangIndex >= 0) // Reset -1 values
                            {
                                // Builds the key the same way as trackSavedData, as a language
                                // name followed by the value, for example "GermanRot".
                                String masterLocaleKey = LocalizePopupDialog.this.supportedLangsExcludingMaster[supportedLangIndex] + ((Row) selectedRow).getValue(0);  
                                if (masterValues.contains(masterLocaleKey))
                                {
                                    masterValues.remove(masterLocaleKey);
                                    m_savedLocalizedData.remove(currentMaster);
                                    m_savedLocalizedData.put(currentMaster, masterValues);
                                }
                            }
                        }
                        tableViewer.remove(selectedRow);
                        rowRemoved = true;
                        setButtonState();
                    }
                    // Removing rows frees languages, so Add may become available again.
                    LocalizePopupDialog.this.addButton.setEnabled(doesTranslationExistForAll());

                }
            }
        });

        // Retrieve the master value and store it
        if (!hasMaster)
        {
            // When no master value was found, the fetch is repeated. Otherwise the master combo
            // and locale field, which did not exist during initValues, are filled now.
            getLocalizedPropertyValues(supportedLanguageCodes);
        }
        else
        {
            setMasterValueLocale();
        }

        // Index 0 matches the combo selection that setMasterValueLocale makes.
        populateTranslationTable(0);
        // Done after the table, viewer and editors exist, because the focus cell manager and
        // editor activation attach to the viewer.
        setupTableStartegies();
        return processPlanComposite;
    }

    /**
     * This method is used for adding the editors to cells
     *
     * @param shell
     * @param clipboard
     */
    protected void updateEditors(final Shell shell, final Clipboard clipboard)
    {

        // Editors are attached only for the three-column layout, in the order value, status,
        // locale.
        if (columnNames != null && columnNames.length == 3)
        {
           
            CellEditor[] editors = new CellEditor[columnNames.length];

            // For example, a limit of 40 gives a single-line editor, while 200 gives a multi-line
            // one.
            int style = (allowedMaximumLength <= MAX_UI_STRING_LENGTH) ? SWT.SINGLE : SWT.MULTI;

            final TextCellEditor textEditor = new TextCellEditor(tblLocazationData, SWT.BORDER | style | SWT.WRAP
                    | SWT.BORDER | SWT.HORIZONTAL | SWT.VERTICAL);  
            
            // Show the complete text in a message box on double click
            ((Text) textEditor.getControl()).addListener(SWT.MouseDoubleClick, new org.eclipse.swt.widgets.Listener()
            {
                @Override
                public void handleEvent(org.eclipse.swt.widgets.Event evt)
                {
                    String strText = ((Text) textEditor.getControl()).getText();
                    int borderwidth = textEditor.getControl().getBorderWidth();
                    if (strText != null && strText.length() > borderwidth)
                    {
                        MessageBox dMsg = new MessageBox(strText, "", reg.getString("Localization.Value"), //$NON-NLS-1$ //$NON-NLS-2$
                                                         0, true);
                        dMsg.setModal(true);
                        dMsg.setVisible(true);
                    }
                }
            });

            ((Text) textEditor.getControl()).setTextLimit(allowedMaximumLength); // $NON-NLS-1$

            // The text editor gets its own pop-up menu with Copy and Paste, which use the dialog's
            // shared clipboard.
            Menu menu = new Menu(shell, SWT.POP_UP);
            final MenuItem copyItem = new MenuItem(menu, SWT.PUSH);
            copyItem.setText(reg.getString("Localization.Copy")); // $NON-NLS-1$
            copyItem.addSelectionListener(new SelectionAdapter()
            {
                @Override
                public void widgetSelected(SelectionEvent e)
                {
                    String selText = ((Text) textEditor.getControl()).getSelectionText();
                    if (selText.length() == 0)
                    {
                        return;
                    }

                    Object[] data = { selText };
                    Transfer[] dataTypes = { TextTransfer.getInstance() };

                    // Copy puts only the selected text on the clipboard. An empty selection
                    // returns before the clipboard is touched.
                    clipboard.setContents(data, dataTypes);
                }
            });
            final MenuItem pasteItem = new MenuItem(menu, SWT.PUSH);
            pasteItem.setText(reg.getString("Localization.Paste")); // $NON-NLS-1$
            pasteItem.addSelectionListener(new SelectionAdapter()
            {
                @Override
                public void widgetSelected(SelectionEvent e)
                {
                    // Clipboard text that is empty or only whitespace is ignored. Longer text is
                    // cut to allowedMaximumLength before insertion, so a limit of 10 and 15 copied
                    // characters inserts the first 10.
                    String text = (String) clipboard.getContents(TextTransfer.getInstance());
                    if (text != null && text.trim().length() > 0)
                    {
                        if (text.length() <= allowedMaximumLength)
                        {
                            ((Text) textEditor.getControl()).insert(text);
                        }
                        else
                        {
                            String validText = text.substring(0, allowedMaximumLength);
                            ((Text) textEditor.getControl()).insert(validText);
                        }
                    }
                }
            });

            // Each time the menu opens, Copy is enabled only when text is selected, and Paste only
            // when the clipboard offers a text type.
            menu.addMenuListener(new MenuAdapter()
            {
                @Override
                public void menuShown(MenuEvent e)
                {
                    String selText = ((Text) textEditor.getControl()).getSelectionText();
                    copyItem.setEnabled(selText.length() > 0);

                    TransferData[] types = clipboard.getAvailableTypes();
                    boolean isEnabled = false;
                    for (int i = 0; i < types.length; i++)
                    {
                        if (TextTransfer.getInstance().isSupportedType(types[i]))
                        {
                            isEnabled = true;
                            break;
                        }
                    }
                    pasteItem.setEnabled(isEnabled);

                }
            });

            ((Text) textEditor.getControl()).setMenu(menu);

            editors[0] = textEditor;

            // ComboBoxCellEditor works with Integer indexes into these arrays. That is why Row
            // stores indexes for status and locale, and why TableLabelProvider turns them back
            // into names.
            editors[1] = new ComboBoxCellEditor(tblLocazationData, statusNamesExcludingMaster, SWT.READ_ONLY);
            // The locale choices leave out the master language, so a translation row can never
            // claim the master locale.
            editors[2] = new ComboBoxCellEditor(tblLocazationData, supportedLangsExcludingMaster, SWT.READ_ONLY);

            // Assign the cell editors to the viewer
            tableViewer.setCellEditors(editors);

            // Set the cell modifier for the viewer
            tableViewer.setCellModifier(new TableCellModifier());
        }
    }

    /**
     * Method invoked when the dialog is created in UI. Typically used for adding the title to the dialog
     */
    @Override
    protected void configureShell(Shell shell)
    {
        // The title fills the display name of the property into the Localizaion.Title pattern.
        super.configureShell(shell);

        String title = ""; // $NON-NLS-1$
        shell.setText(MessageFormat.format(reg.getString("Localizaion.Title"), dispName)); // $NON-NLS-1$
    }

    @Override
    public boolean close()
    {
        // Clearing the static flag lets a later open() show a dialog again. With calling type 1,
        // the parent shell is disposed before the dialog closes.
        open = false;
        if (getCallingDialogType() == 1)
        {
            getParentShell().dispose();
        }
        return super.close();
    }

    @Override
    public int open()
    {
        // Without a master value, the user only sees a message, chosen by whether the property
        // uses localizable LOVs, and 0 is returned without building the dialog.
        if (!hasMaster)
        {
            String noMasterValColumn = reg.getString("noMasterValue.MESSAGE");
            TCProperty property = this.curProperty;
            if (property != null)
            {
                boolean isAttachedwithLOV = property.getPropertyDescriptor().isAttachedWithLocalizableLOVs();
                if ( isAttachedwithLOV )
                {
                    noMasterValColumn = reg.getString("noMasterValueWithLOVs.MESSAGE");
                }
            }
            MessageBox m_msgBox = new MessageBox(noMasterValColumn, (String) null, msgTitle, 1, true);
            m_msgBox.setVisible(true);
            return 0;
        }
        Shell shell = AIFDesktop.getActiveDesktop().getShell();
        // On the display thread, the dialog opens only when no other instance is open. From any
        // other thread, open() re-posts itself to the display and returns 0 at once, so such
        // callers never receive the dialog's result.
        if (Thread.currentThread() == shell.getDisplay().getThread())
        {
            if (!open)
            {
                open = true;
                return super.open();
            }
        }
        else
        {
            shell.getDisplay().asyncExec(new Runnable()
            {
                @Override
                public void run()
                {
                    open();
                }
            });
        }
        return 0;
    }

    /**
     * This method is used for obtaining all the localization statuses
     */
    protected void getTranslationStatuses()
    {
        // Fills statusNames from the server. An empty or missing answer returns early and leaves
        // statusNames as it was, which is null on the first load.
        LanguageInformation.TranslationStatusResponse langResStatusResp = null;
        try
        {
            langResStatusResp = lnService.getAllTranslationStatuses();

            if (langResStatusResp == null || langResStatusResp.fullTranslationStatuses == null || langResStatusResp.fullTranslationStatuses.length <= 0)
                return;

            final int totalStatuses = langResStatusResp.fullTranslationStatuses.length;
            statusNames = new String[totalStatuses];
            for (int status = 0; status < totalStatuses; status++)
            {
                statusNames[status] = langResStatusResp.fullTranslationStatuses[status].statusName;
            }
        }
        catch (Exception e)
        {
            Logger.getLogger(LocalizePopupDialog.class).error(e.getLocalizedMessage(), e);
            // On an exception, the partial-error messages of any response received are joined
            // without separators and shown in one box.
            if (langResStatusResp != null)
            {
                final int totalSBAErrors = langResStatusResp.serviceData.sizeOfPartialErrors();
                if (langResStatusResp.serviceData.sizeOfPartialErrors() > 0)
                {
                    String SOAErrorString = ""; // $NON-NLS-1$
                    for (int i = 0; i < totalSBAErrors; i++)
                    {
                        final String saostrings[] = langResStatusResp.serviceData.getPartialError(i).getMessages();
                        for (String p_s : saostrings)
                        {
                            SOAErrorString = SOAErrorString + p_s;
                        }
                    }
                    MessageBox m_msgBox = new MessageBox(SOAErrorString, "", msgTitle, 1, true); // $NON-NLS-1$
                    m_msgBox.setVisible(true);
                    return;
                }
            }

        }
    }

    /**
     * This method populates the table for the selected master value
     *
     * @param selectedIndex
     */
    protected void populateTranslationTable(int selectedIndex)
    {
        // Adds one row for each non-master locale that has a non-empty value at selectedIndex.
        // Status and locale names become indexes into the editor arrays, and names not found give
        // -1, which is shown blank.
        if (valuesForDisplay != null && valuesForDisplay.length > 0)
        {
            clearRows();
            for (int i = 0; i < valuesForDisplay.length; i++)
            {
                // Master entries are never listed as translations, and locales with no values have
                // nothing to show.
                if (valuesForDisplay[i].master == true || valuesForDisplay[i].values.length <= 0)
                    continue;
                String strLocale = valuesForDisplay[i].locale;
                // Turns the locale code into its display name, because
                // supportedLangsExcludingMaster holds names. A code that is not in the list stays
                // as it is and then gets index -1.
                for (int langIndex = 0; langIndex < supportedLanguageCodes.length; langIndex++)
                {
                    if (supportedLanguageCodes[langIndex].equals(valuesForDisplay[i].locale))
                    {
                        strLocale = supportedLanguages[langIndex];
                        break;
                    }
                }
                // For example, with master values Red and Blue and German values Rot and an empty
                // string, index 1 skips German because its value is empty.
                if (valuesForDisplay[i].values.length <= selectedIndex || valuesForDisplay[i].values[selectedIndex] == null
                        || valuesForDisplay[i].values[selectedIndex].length() == 0)
                    continue;

                String strStatus = valuesForDisplay[i].status[selectedIndex];
                int statusIndex = getIndex(statusNamesExcludingMaster, strStatus);
                int localeIndex = getIndex(supportedLangsExcludingMaster, strLocale);
                Row row = new Row(valuesForDisplay[i].values[selectedIndex], statusIndex, localeIndex);
                if (i == 0)
                {
                    clearRows();
                }
                tableViewer.add(row);
            }
        }
        // The snapshot is taken on the first population only. Later saves refresh it through
        // saveTranslationToDB.
        if (m_isTracked == false)
        {
            m_isTracked = true;
            trackSavedData();
        }
    }

    /**
     * This method gets the current session
     *
     * @return current session
     */
    protected TCSession getTCSession()
    {
        // Returns null when the session service cannot supply a session, after logging the error.
        TCSession tcSession = null;
        try
        {
            tcSession = (TCSession) Activator.getDefault().getSessionService().getSession(TCSession.class.getName());
        }
        catch (Exception e)
        {
            Logger.getLogger(LocalizePopupDialog.class).error(e.getLocalizedMessage(), e);
        }
        return tcSession;
    }

    /**
     * This method Gets the supported languages from the preference
     */
    protected void getSupportedLanguages()
    {
        // Reads the localizationLanguages list. Names and codes share one index, and
        // m_localeNameTable maps each code to its name.
        LanguageResponse lnRes = lnService.getLanguagesList(LANG_LIST_STR);
        m_localeNameTable = new HashMap<String,String>();
        // With no languages, the arrays keep their previous contents and only the name table is
        // reset.
        if (lnRes.languageList == null || lnRes.languageList.length <= 0)
            return;
        final int totalLanguages = lnRes.languageList.length;
        supportedLanguages = new String[totalLanguages];
        supportedLanguageCodes = new String[totalLanguages];
        for (int language = 0; language < totalLanguages; language++)
        {
            supportedLanguages[language] = lnRes.languageList[language].languageName;
            supportedLanguageCodes[language] = lnRes.languageList[language].languageCode;
            m_localeNameTable.put(supportedLanguageCodes[language], supportedLanguages[language]);
        }
    }

    /**
     * Clear all the rows of the table
     */
    protected void clearRows()
    {
        // Rows are removed by selecting every item and removing each selected element. Without a
        // viewer there is nothing to clear.
        if (tableViewer == null || tableViewer.getTable() == null) 
            return;
        
        // With no items, select(0, -1) selects nothing, and nothing is removed.
        tableViewer.getTable().select(0, tblLocazationData.getItemCount() - 1);
        ISelection selection = tableViewer.getSelection();
        if (selection instanceof IStructuredSelection)
        {
            for (Iterator<?> iterator = ((IStructuredSelection) selection).iterator(); iterator.hasNext();)
            {
                Object selectedRow = iterator.next();
                tableViewer.remove(selectedRow);
            }
        }
    }

    /**
     * @return the type of calling dialog.
     */
    protected int getCallingDialogType()
    {
        return m_callingDialogType;
    }

    /**
     * @param callingDialogType
     *            for setting which will be the calling dialog
     */
    protected void setCallingDialogType(int callingDialogType)
    {
        this.m_callingDialogType = callingDialogType;
    }

    /**
     * This method gets the translation for the propertyName passed using SOA. The boolean return value is used to
     * indicate if the master value has already been entered
     *
     * @param paramValues
     * @Return hasMasterLocale - Indicates if the master locale is available
     */
    protected boolean getLocalizedPropertyValues(String[] paramValues)
    {
        // Queries one object, cmp, for one property in the given locales. The return value is true
        // only when the master entry's first value is non-empty, as set by setMasterValueLocale.
        // Errors and empty responses return false.
        PropertyInfo[] propInfos = new PropertyInfo[1];
        propInfos[0] = new PropertyInfo();

        propInfos[0].object = cmp;
        propInfos[0].propsToget = new NameLocaleStruct[1];

        propInfos[0].propsToget[0] = new NameLocaleStruct();
        propInfos[0].propsToget[0].name = this.propertyName;
        propInfos[0].propsToget[0].locales = paramValues;

        boolean isLOV = false;
        boolean hasMasterVal = false;

        m_LBDinfo = new LocalizedPropertyValuesInfo();
        m_LBDinfo.object = cmp;

        // String LOVs with usage 1 or 2 mark the property as LOV-based, which changes how partial
        // errors are reported below.
        TCComponentListOfValues lov = curProperty.getLOV();
        if (lov != null)
        {
            try
            {
                if (lov.getType() != null && lov.getType().equalsIgnoreCase("ListOfValuesString"))
                {
                    if (lov.getListOfValuesUsage() == 2
                            || lov.getListOfValuesUsage() == 1)
                        isLOV = true;
                }
            }
            catch (TCException e)
            {
                Logger.getLogger(LocalizePopupDialog.class).error(e.getLocalizedMessage(), e);
            }
        }

        // A null response or missing output returns false without touching valuesForDisplay or the
        // snapshot.
        m_response = dmService.getLocalizedProperties(propInfos);
        if (m_response == null || m_response.output == null)
            return hasMasterVal;

        int totalPartialErrors = m_response.partialErrors.sizeOfPartialErrors();
        if (totalPartialErrors > 0)
        {
            String SOAErrorString = ""; // $NON-NLS-1$
            for (int errIdx = 0; errIdx < totalPartialErrors; errIdx++)
            {
                // For LOV properties, messages are added only for error values whose code is not
                // 38300. For other properties, every message is added.
                if (isLOV)
                {
                    ErrorValue err[] = m_response.partialErrors.getPartialError(errIdx).getErrorValues();
                    for (int index = 0; index < err.length; index++)
                    {
                        if (err[index].getCode() != 38300)
                        {
                            String saostrings[] = m_response.partialErrors.getPartialError(errIdx).getMessages();
                            for (String p_s : saostrings)
                            {
                                SOAErrorString = SOAErrorString + "\n" + p_s; // $NON-NLS-1$
                            }
                        }
                    }
                }
                else
                {
                    String saostrings[] = m_response.partialErrors.getPartialError(errIdx).getMessages();
                    for (String p_s : saostrings)
                    {
                        SOAErrorString = SOAErrorString + "\n" + p_s; // $NON-NLS-1$
                    }
                }
            }

            // Any collected message is shown and the method returns false before reading the
            // output.
            if (SOAErrorString != "")
            {
                MessageBox msgBox = new MessageBox(SOAErrorString, "", msgTitle, 1, true); // $NON-NLS-1$
                msgBox.setVisible(true);
                return hasMasterVal;
            }
        }

        int totalOutputs = m_response.output.length;
        if (totalOutputs > 0)
        {
            // The first output becomes the edit buffer, so saveTranslation edits the server's own
            // structure, which setLocalizedProperties later sends back.
            m_LBDinfo = m_response.output[0];
            clearRows();

            // With several outputs, valuesForDisplay and the returned flag end up as those of the
            // last output.
            for (int i = 0; i < totalOutputs; i++)
            {
                valuesForDisplay = m_response.output[i].propertyValues;
                hasMasterVal = setMasterValueLocale();
            }
        }

        // The snapshot is refreshed here on every fetch, as well as on the first population.
        trackSavedData();

        return hasMasterVal;
    }

    /**
     * This method records the saved data in a hashMap for comparision later to validate the modified changes to the data.
     * Each master value maps to a list of entries, each made of a locale name followed by the value in that locale.
     */
	private void trackSavedData()
    {
        // Each master value gets a list of language-name-plus-value keys. For example, a master of
        // Red and Blue with German Rot and Blau gives Red with EnglishRed and GermanRot, and Blue
        // with EnglishBlue and GermanBlau. Because the master entry has the same length, it adds
        // its own keys too.
        m_savedLocalizedData = new HashMap<String, List<String>>();
        if ((m_response != null) && (m_response.output != null))
        {
            String[] masterValues = new String[0];
            for (int inputObject_Index = 0; inputObject_Index < m_response.output.length; inputObject_Index++)
            {
                for (int namelocidx = 0; namelocidx < m_response.output[inputObject_Index].propertyValues.length; namelocidx++)
                {
                    // Only the first master entry is used, and it creates one empty list per
                    // master value.
                    if (m_response.output[inputObject_Index].propertyValues[namelocidx].master)
                    {
                        masterValues = m_response.output[inputObject_Index].propertyValues[namelocidx].values;
                        for (int i = 0; i < masterValues.length; i++)
                        {
                            m_savedLocalizedData.put(masterValues[i], new ArrayList<String>());
                        }
                        break;
                    }
                }
                for (int namelocidx = 0; namelocidx < m_response.output[inputObject_Index].propertyValues.length; namelocidx++)
                {
                    // Only locale entries with one value per master value are recorded, since
                    // entry i is paired with master value i.
                    if (m_response.output[inputObject_Index].propertyValues[namelocidx].values.length == masterValues.length)
                    {
                        for (int i = 0; i < masterValues.length; i++)
                        {
                            List<String> tempList = m_savedLocalizedData.get(masterValues[i]);
                            String currentLocaleCode = m_response.output[inputObject_Index].propertyValues[namelocidx].locale;
                            // The key joins the display name with the value. Putting the same list
                            // back under its key leaves the map unchanged in effect.
                            tempList.add(m_localeNameTable.get(currentLocaleCode) + m_response.output[inputObject_Index].propertyValues[namelocidx].values[i]);
                            m_savedLocalizedData.remove(masterValues[i]);
                            m_savedLocalizedData.put(masterValues[i], tempList);
                        }
                    }
                }
            }
        }
    }

    /*
     * Returns true, if the master value is found
     */
    protected boolean setMasterValueLocale()
    {
        // The return value is true only when a master entry has a non-empty first value. Each
        // master entry fills the combo, selects index 0, and sets masterLocale to the display name
        // of its locale code. The widgets are updated only once they exist.
        boolean hasMasterValueFound = false;
        if (valuesForDisplay == null || valuesForDisplay.length <= 0)
            return hasMasterValueFound;
        String strLocale;

        for (int i = 0; i < valuesForDisplay.length; i++)
        {
            // A master entry whose first value is empty counts as having no master value, so
            // open() shows the no-master message.
            if (valuesForDisplay[i].master == true && valuesForDisplay[i].values.length > 0)
            {
                // Master value is already available. No need to add a row in
                // the ui
                if(!valuesForDisplay[i].values[0].isEmpty()) {
                    hasMasterValueFound = true;
                }
                
            }

            if (valuesForDisplay[i].master == true)
            {
                if (cboMasterValue != null)
                {
                    cboMasterValue.setItems(valuesForDisplay[i].values);
                    cboMasterValue.select(0);
                }
                strLocale = valuesForDisplay[i].locale;
                // A code that is not in the language list is kept as it is for the master locale.
                for (int langIndex = 0; langIndex < supportedLanguageCodes.length; langIndex++)
                {
                    if (supportedLanguageCodes[langIndex].equals(strLocale))
                    {
                        strLocale = supportedLanguages[langIndex];
                        break;
                    }
                }
                masterLocale = strLocale;
                if (masterLangText != null)
                    masterLangText.setText(masterLocale);
            }
        }
        return hasMasterValueFound;
    }

    /**
     * This method maintains the localizationDataInfo local
     */
    protected void saveTranslation(int masterValueIndex)
    {
        // Copies the table rows into m_LBDinfo for one master value index, and a negative index is
        // treated as 0. Each row's language name is mapped back to its code and its position in
        // supportedLanguages, and that position selects the buffer entry. A blank or too-long
        // field shows a message and stops, leaving earlier rows written.
        if (masterValueIndex < 0)
            masterValueIndex = 0;
        TableItem[] items = tblLocazationData.getItems();
        int totalItems = items != null ? items.length : 0;
        String strMessage = ""; // $NON-NLS-1$

        // No rows and nothing removed means the buffer already matches the table.
        if (totalItems <= 0 && !rowRemoved)
            return;
        // Clears this master index for every non-master locale, so translations whose rows were
        // removed become empty. The loop then writes back the rows that remain.
        if (rowRemoved)
        {
            for (int languageIndex = 0; languageIndex < supportedLanguages.length; languageIndex++)
            {
                if (m_LBDinfo.propertyValues[languageIndex].values.length != 0 && (m_LBDinfo.propertyValues[languageIndex].master == false)
                        && (m_LBDinfo.propertyValues[languageIndex].values.length > masterValueIndex))
                {
                    m_LBDinfo.propertyValues[languageIndex].values[masterValueIndex] = ""; //$NON-NLS-1$ 
                    m_LBDinfo.propertyValues[languageIndex].status[masterValueIndex] = ""; //$NON-NLS-1$
                }
            }
        }
        for (int rowIndex = 0; rowIndex < totalItems; rowIndex++)
        {
            String strValue = items[rowIndex].getText(0);
            String strStatusName = items[rowIndex].getText(1);
            String strLocale = items[rowIndex].getText(2);
            // A language name that is not found leaves the index at 0, the first language.
            int supportedLanguageIndex = 0;

            for (int langIndex = 0; langIndex < supportedLanguages.length; langIndex++)
            {
                if (supportedLanguages[langIndex].equals(strLocale))
                {
                    strLocale = supportedLanguageCodes[langIndex];
                    supportedLanguageIndex = langIndex;
                    break;
                }
            }

            // A blank value shows the column name in a message and stops the save, so rowRemoved
            // stays set for the next attempt.
            if (!(strValue != null && strValue.trim().length() > 0 && !strValue.equalsIgnoreCase("")))
            {
                strMessage = MessageFormat.format(reg.getString("LocalizationBlankValue.MESSAGE"), columnNames[0]); // $NON-NLS-1$
                MessageBox msgBox = new MessageBox(strMessage, "", msgTitle, 1, true); // $NON-NLS-1$
                msgBox.setVisible(true);
                return;
            }

            // The row's locale entry is marked as a translation, not a master.
            m_LBDinfo.propertyValues[supportedLanguageIndex].master = false;
            
          //ignore the white-spaces from localized text
            int strLength = strValue.trim().length(); 
            // Validate the length of the translation
            if ((strLength > allowedMaximumLength) || (strLength > MAX_TRANSLATION_LENGTH))
            {
                // Reached when the trimmed text is longer than either limit. For example, with
                // allowedMaximumLength 32, a trimmed length of 40 fails, while surrounding spaces
                // do not count.
                strMessage = MessageFormat.format(reg.getString("LocalizationTooLong.MESSAGE"), items[rowIndex].getText(2)); // $NON-NLS-1$
                MessageBox m_msgBox = new MessageBox(strMessage, "", msgTitle, 1, true); // $NON-NLS-1$
                m_msgBox.setVisible(true);
                return;
            }
            // The status and locale checks work like the value check, each naming its own column
            // in the message.
            if (!(strStatusName != null && strStatusName.trim().length() > 0 && !strStatusName.equalsIgnoreCase("")))
            {
                strMessage = MessageFormat.format(reg.getString("LocalizationBlankValue.MESSAGE"), columnNames[1]); // $NON-NLS-1$
                MessageBox msgBox = new MessageBox(strMessage, "", msgTitle, 1, true); // $NON-NLS-1$
                msgBox.setVisible(true);
                return;
            }
            if (!(strLocale != null && strLocale.trim().length() > 0 && !strLocale.equalsIgnoreCase("")))
            {
                strMessage = MessageFormat.format(reg.getString("LocalizationBlankValue.MESSAGE"), columnNames[2]); // $NON-NLS-1$
                MessageBox msgBox = new MessageBox(strMessage, "", msgTitle, 1, true); // $NON-NLS-1$
                msgBox.setVisible(true);
                return;
            }
           
            // When the slot exists, the value, status, property name and locale code are written
            // in place.
            if ((m_LBDinfo.propertyValues[supportedLanguageIndex].values != null)
                    && (m_LBDinfo.propertyValues[supportedLanguageIndex].values.length > masterValueIndex))
            {
                m_LBDinfo.propertyValues[supportedLanguageIndex].values[masterValueIndex] = strValue;
                m_LBDinfo.propertyValues[supportedLanguageIndex].status[masterValueIndex] = strStatusName;
                m_LBDinfo.propertyValues[supportedLanguageIndex].name = propertyName;
                m_LBDinfo.propertyValues[supportedLanguageIndex].locale = strLocale;
            }
            else
            {
                // Otherwise both arrays grow to masterValueIndex + 1, with old slots copied and
                // new slots filled with empty strings. For example, one old value and index 3 give
                // four slots, with slot 0 kept, slots 1 and 2 empty and slot 3 set. In this
                // branch, name and locale keep their previous values.
                int prevCnt = m_LBDinfo.propertyValues[supportedLanguageIndex].values.length;
                if (prevCnt <= masterValueIndex)
                {
                    String[] tempValues = null;
                    String[] tempStatus = null;
                    if (prevCnt != 0)
                    {
                        tempValues = m_LBDinfo.propertyValues[supportedLanguageIndex].values;
                        tempStatus = m_LBDinfo.propertyValues[supportedLanguageIndex].status;
                    }

                    m_LBDinfo.propertyValues[supportedLanguageIndex].values = new String[masterValueIndex + 1];
                    m_LBDinfo.propertyValues[supportedLanguageIndex].status = new String[masterValueIndex + 1];

                    if (prevCnt != 0)
                    {
                        for (int tempIdx = 0; tempIdx < prevCnt; tempIdx++)
                        {
                            m_LBDinfo.propertyValues[supportedLanguageIndex].values[tempIdx] = tempValues[tempIdx];
                            m_LBDinfo.propertyValues[supportedLanguageIndex].status[tempIdx] = tempStatus[tempIdx];
                        }
                    }

                    String tempStr = new String(""); //$NON-NLS-1$
                    for (int index = prevCnt; index <= masterValueIndex; index++)
                    {
                        m_LBDinfo.propertyValues[supportedLanguageIndex].values[index] = tempStr;
                        m_LBDinfo.propertyValues[supportedLanguageIndex].status[index] = tempStr;
                    }
                }

                m_LBDinfo.propertyValues[supportedLanguageIndex].values[masterValueIndex] = strValue;
                m_LBDinfo.propertyValues[supportedLanguageIndex].status[masterValueIndex] = strStatusName;
            }
        }
        // Cleared only after every row has been written, so an early return leaves the removal
        // pending.
        rowRemoved = false;
    }
 
    protected void saveTranslationToDB(int masterValueIndex)
    {
        // The rows of the current master index are merged into the buffer first, and then the
        // whole buffer, every locale and master index, is sent.
        saveTranslation(masterValueIndex);
        ServiceData serviceData = dmService.setLocalizedProperties(m_LBDinfo);
        // On partial errors, the messages are joined and shown, and the snapshot is not refreshed,
        // so isSaved still reflects the last successful save.
        if ((serviceData != null) && (serviceData.sizeOfPartialErrors() > 0))
        {
            String SOAErrorString = ""; // $NON-NLS-1$
            for (int i = 0; i < serviceData.sizeOfPartialErrors(); i++)
            {
                String[] saostrings = serviceData.getPartialError(i).getMessages();
                for (String p_s : saostrings)
                {
                    SOAErrorString = SOAErrorString + "\n" + p_s; // $NON-NLS-1$
                }
            }
            MessageBox msgBox = new MessageBox(SOAErrorString, "", msgTitle, 1, true); // $NON-NLS-1$
            msgBox.setVisible(true);
            return;
        }
        // m_LBDinfo is an output of m_response, so the refreshed snapshot includes the values just
        // sent without a new fetch.
        trackSavedData();
    }

    /**
     * Validate the table data, for saving and adding the new row
     * 
     * @param addRow
     *            add a new row if the value is true
     * @return the validating result
     */
    protected boolean validateData(boolean addRow) 
    {
        boolean validated = true;

        // The outcome comes from the last doesTranslationExistForAll call. Its errors are reported
        // before any row content is looked at.
        switch (allowNextRow)
        {
            case DUPLICATE_TRANSLATION: {
                validated = false;
                String strMsg = reg.getString("Localization.DuplicateEntry");
                strMsg = MessageFormat.format(strMsg, duplicateEntry);
                MessageBox msgBox = new MessageBox(strMsg, "", msgTitle, 1, true); // $NON-NLS-1$
                msgBox.setVisible(true);
                break;
            }
            case NO_LOCALE_SELECTED: {
                validated = false;
                String strMsg = reg.getString("Localization.NoLocaleSlected");
                MessageBox msgBox = new MessageBox(strMsg, "", msgTitle, 1, true); // $NON-NLS-1$
                msgBox.setVisible(true);
                break;
            }
            case NO_ERROR: {
                // The new row has an empty value and indexes of -1, so its status and locale show
                // blank. It is scrolled into view, selected, and its value cell opens for editing.
                if (addRow)
                {
                    Row row = new Row("", -1, -1); // $NON-NLS-1$
                    tableViewer.add(row);
                    int tableCount = tblLocazationData.getItemCount();
                    tblLocazationData.setTopIndex(tableCount);
                    tblLocazationData.select(tableCount - 1);
                    tableViewer.editElement(row, 0); // activate the cell editor
                } else {
                    // For saving, each row must have a value, a status and a locale. The first
                    // blank field found shows one message and ends the check.
                    TableItem[] entries = tblLocazationData.getItems();
                    for (int row = 0; row < entries.length; row++)
                    {
                        String strValue = entries[row].getText(0);
                        String strStatusValue = entries[row].getText(1);
                        String strLocale = entries[row].getText(2);
                        String strMsg;

                        if (!(strValue != null && strValue.trim().length() > 0))
                        {
                            validated = false;
                            strMsg = MessageFormat.format(reg.getString("LocalizationBlankValue.MESSAGE"), columnNames[0]); // $NON-NLS-1$ 
                            MessageBox msgBox = new MessageBox(strMsg, "", msgTitle, 1, true); // $NON-NLS-1$ 
                            msgBox.setVisible(true);
                            break;
                        }
                        if (!(strStatusValue != null && strStatusValue.trim().length() > 0))
                        {
                            validated = false;
                            strMsg = MessageFormat.format(reg.getString("LocalizationBlankValue.MESSAGE"), columnNames[1]); // $NON-NLS-1$     
                            MessageBox msgBox = new MessageBox(strMsg, "", msgTitle, 1, true); // $NON-NLS-1$     
                            msgBox.setVisible(true);
                            break;
                        }
                        if (!(strLocale != null && strLocale.trim().length() > 0))
                        {
                            validated = false;
                            strMsg = MessageFormat.format(reg.getString("LocalizationBlankValue.MESSAGE"), columnNames[2]); // $NON-NLS-1$     
                            MessageBox msgBox = new MessageBox(strMsg, "", msgTitle, 1, true);
                            msgBox.setVisible(true);
                            break;
                        }
                    }
                }
            }
        }
        return validated;
    }

    protected void setButtonState()
    {
        // Remove is enabled exactly when at least one table row is selected.
        if (removeButton != null)
        {
            removeButton.setEnabled((tblLocazationData != null) && (tblLocazationData.getSelectionCount() > 0));
        }
    }

    /**
     * @param localeNames
     * @param localeName
     * @return returns the corresponding index of localeName in the localeName array
     */
    public int getIndex(String[] localeNames, String localeName)
    {
        // Returns the first position whose string compares equal, matching case, or -1 when the
        // name is absent or the array is null. For example, German in English, German, French
        // gives 1.
        int index = -1;

        if (localeNames == null)
        {
            return index;
        }

        for (int i = 0; i < localeNames.length; i++)
        {
            if (localeNames[i].compareTo(localeName) == 0)
            {
                index = i;
                return index;
            }
        }
        return index;
    }

    /**
     * This Method checks whether a Master value is changed
     * 
     * @param prop
     *            Property whose values to be checked for
     * @param otherValues
     *            Property values to be compared
     * @return true if the master values are different, otherwise false
     */
    public static boolean isMasterValueChanged(TCProperty prop, String otherValues[])
    {
        // Fetches the property's localized values in every supported language and compares them
        // with otherValues. It returns false as soon as a match shows the master unchanged, and
        // true otherwise. A null property counts as unchanged.
        if (prop == null)
        {
            return false;
        }
        TCComponent comp = prop.getTCComponent();
        List<String> otherMasterValues = new LinkedList<String>();
        for (int index = 0; index < otherValues.length; index++)
        {
            otherMasterValues.add(otherValues[index]);
        }
        DataManagementService dmService = DataManagementService.getService(comp.getSession());
        LanguageInformationService lnService;
        LanguageResponse lnRes;
        String[] locales = null;
        PropertyInfo[] propInfos;
        LocalizedPropertyValuesList response;
        lnService = LanguageInformationService.getService(comp.getSession());
        // Without languages, locales stays null and is sent as the locale list.
        lnRes = lnService.getLanguagesList("localizationLanguages");
        if (lnRes.languageList != null && lnRes.languageList.length > 0)
        {
            final int totalLanguages = lnRes.languageList.length;
            locales = new String[totalLanguages];
            for (int language = 0; language < totalLanguages; language++)
            {
                locales[language] = lnRes.languageList[language].languageCode;
            }
        }
        propInfos = new PropertyInfo[1];
        propInfos[0] = new PropertyInfo();
        propInfos[0].object = comp;
        propInfos[0].propsToget = new NameLocaleStruct[1];
        propInfos[0].propsToget[0] = new NameLocaleStruct();
        propInfos[0].propsToget[0].name = prop.getPropertyName();
        propInfos[0].propsToget[0].locales = locales;
        // The query covers only the component that owns the property and only this one property.
        response = dmService.getLocalizedProperties(propInfos);
        if ((response != null) && (response.output != null))
        {

            final int totalSize = response.output.length;
            boolean masterValueFound = true;

            for (int index = 0; index < totalSize; index++)
            {
                NameValueLocaleStruct[] values = response.output[index].propertyValues;

                if ((values != null) && (values.length > 0))
                {
                    for (int masValue = 0; masValue < values.length; masValue++)
                    {
                        // For single-valued entries, any master entry triggers true when
                        // otherValues is empty, or when the first other value is empty and the
                        // master is not. A match of this entry's value, whether master or
                        // translation, then returns false.
                        if (values[masValue].values.length == 1)
                        {
                            for (int aa = 0; aa < values.length; aa++)
                            {
                                if (values[aa].master == true)
                                {
                                    if (otherMasterValues.isEmpty())
                                    {
                                        return true;
                                    }
                                    if (otherMasterValues.get(0).length() == 0 && values[aa].values[0].length() > 0)
                                    {
                                        return true;
                                    }
                                }
                            }
                            if (otherMasterValues.contains(values[masValue].values[0]))
                            {
                                return false;
                            }

                        }
                        else if (values[masValue].master)
                        {
                            // For a multi-valued master, more other values than master values
                            // means a change. If every master value appears in otherValues, the
                            // method returns false.
                            if (otherMasterValues.size() > values[masValue].values.length)
                            {
                                return true;
                            }
                            for (int a = 0; a < values[masValue].values.length; a++)
                            {
                                if (!otherMasterValues.contains(values[masValue].values[a]))
                                {
                                    masterValueFound = false;
                                }
                            }

                            if (masterValueFound)
                            {
                                return false;
                            }
                        }
                    }
                }
            }
        }
        // No matching entry was found, so the master counts as changed.
        return true;
    }

    /**
     * This Method checks whether a Master value is changed and warns the user
     *
     * @param comp
     *            Component on which master value to be modified
     * @param oldProps
     *            Properties of the component whose values to be checked for
     * @param otherValues
     *            Property values to be compared
     * @param where
     *            1 posts a confirmation dialog, 2 a question dialog
     * @return true if no warning is given. false if the saving of the properties should be canceled
     */
    public static boolean changeMasterLocaleWarning(final TCComponent comp, final TCProperty oldProps[], final Object otherValues[], final int where)
    {
        // Returns false only when the user declines the warning. For each localizable property in
        // oldProps, it looks for the first non-master entry with a non-empty value. Properties
        // whose found value is not among otherValues are listed in the warning.
        final TCComponent comps[] =
                { comp };
        final TCProperty props[][] = new TCProperty[1][];
        props[0] = oldProps;

        final int size = comps.length;
        if (size < 1)
        {
            return true;
        }
        List<String> changedProperties = new LinkedList<String>();
        List<Object> otherVals = new LinkedList<Object>();
        for (int index = 0; index < otherValues.length; index++)
        {
            otherVals.add(otherValues[index]);
        }
        DataManagementService dmService = DataManagementService.getService(comp.getSession());
        LanguageInformationService lnService;
        LanguageResponse lnRes;
        PropertyInfo[] propInfos;
        LocalizedPropertyValuesList response;
        lnService = LanguageInformationService.getService(comp.getSession());
        // Rewrites the shared static language arrays, which open dialogs also read.
        lnRes = lnService.getLanguagesList("localizationLanguages");
        if (lnRes.languageList != null && lnRes.languageList.length > 0)
        {
            final int totalLanguages = lnRes.languageList.length;
            supportedLanguageNames = new String[totalLanguages];
            supportedLanguageCodes = new String[totalLanguages];
            for (int language = 0; language < totalLanguages; language++)
            {
                supportedLanguageNames[language] = lnRes.languageList[language].languageName;
                supportedLanguageCodes[language] = lnRes.languageList[language].languageCode;
            }
        }
        List<PropertyInfo> allPropsinfo = new ArrayList<PropertyInfo>();
        for (int aa = 0; aa < size; aa++)
        {
            TCComponent component = comps[aa];
            if (component == null)
            {
                continue;
            }
            PropertyInfo propinfo = new PropertyInfo();
            propinfo.object = component;
            List<NameLocaleStruct> values = new ArrayList<NameLocaleStruct>();
            final int size2 = props[aa].length;
            for (int bb = 0; bb < size2; bb++)
            {
                final TCProperty prop = props[aa][bb];
                if (prop == null)
                {
                    continue;
                }
                // Only localizable properties are queried, each in every supported language. With
                // none, no warning is needed and the method returns true.
                if (prop.isLocalizable())
                {
                    final NameLocaleStruct name = new NameLocaleStruct();
                    name.name = prop.getPropertyName();
                    name.locales = supportedLanguageCodes;
                    values.add(name);
                }
            }
            if (!values.isEmpty())
            {
                NameLocaleStruct matches[] = values.toArray(new NameLocaleStruct[values.size()]);
                propinfo.propsToget = matches;
                allPropsinfo.add(propinfo);
            }
        }

        if (allPropsinfo.isEmpty())
        {
            return true;
        }
        propInfos = new PropertyInfo[allPropsinfo.size()];
        propInfos = allPropsinfo.toArray(propInfos);

        // One query covers all the localizable properties of the component.
        response = dmService.getLocalizedProperties(propInfos);
        if ((response != null) && (response.output != null))
        {

            final int totalSize = response.output.length;
            boolean addProps = true;
            for (int index = 0; index < totalSize; index++)
            {
                boolean masterValueFound = true;

                NameValueLocaleStruct propVal[] = response.output[index].propertyValues;

                if ((propVal != null) && (propVal.length > 0))
                {
                    String masterVal = "";
                    for (int bb = 0; bb < oldProps.length; bb++)
                    {
                        masterValueFound = true;
                        for (int masValue = 0; masValue < propVal.length; masValue++)
                        {
                            // Master entries are skipped, so only translations are compared.
                            if (propVal[masValue].master)
                            {
                                continue;
                            }
                            for (int valueIndex = 0; valueIndex < propVal[masValue].values.length; valueIndex++)
                            {
                                // The entry must belong to the property being checked, and its
                                // first non-empty value becomes masterVal.
                                if ((propVal[masValue].name.equals(oldProps[bb].getPropertyName())) && !propVal[masValue].values[valueIndex].isEmpty())
                                {
                                    masterValueFound = false;
                                    masterVal = propVal[masValue].values[valueIndex];
                                    break;
                                }
                            }
                            if (!masterValueFound)
                            {
                                break;
                            }
                        }

                        // A translation found whose value is not among otherValues marks the
                        // property as changed, and its internal name is added to the list.
                        if ((!masterValueFound) && (!otherVals.contains(masterVal)))
                        {
                            changedProperties.add(oldProps[bb].getPropertyName());
                        }

                    }

                }
            }
        }
        boolean warningConfirmed = true;
        // The listed names are joined one per line between the registry's warning texts.
        if (!changedProperties.isEmpty())
        {
            String masterChangingList = "";
            for (Object masterChangeProp : changedProperties)
            {
                masterChangingList += masterChangeProp.toString();
                masterChangingList += "\n";
            }
            Registry reg = Registry.getRegistry(LocalizePopupDialog.class);
            // With where set to 1, a confirmation dialog is posted, and a result of 1 sets the
            // return value to false. With 2, the answer to a question dialog is returned directly.
            // Any other value shows nothing and returns true.
            if (where == 1)
            {

                int confirmationReturnType = 0;

                confirmationReturnType = ConfirmationDialog.post(reg.getString("MasterValueChangingwarning.TITLE"), reg.getString("MasterValueChangingwarningList.MESSAGE")
                        + "\n " + masterChangingList + reg.getString("MasterValueChangingwarningExplain.MESSAGE") + "\n"
                        + reg.getString("MasterValueChangingwarningConfirmation.MESSAGE"));
                if (confirmationReturnType == 1)
                {
                    warningConfirmed = false;
                }
            }
            else if (where == 2)
            {
                warningConfirmed = Boolean.valueOf(MessageDialog.open(MessageDialog.QUESTION,
                                                                      null,
                                                                      reg.getString("MasterValueChangingwarning.TITLE"),
                                                                      reg.getString("MasterValueChangingwarningList.MESSAGE") + "\n " + masterChangingList
                                                                              + reg.getString("MasterValueChangingwarningExplain.MESSAGE") + "\n"
                                                                              + reg.getString("MasterValueChangingwarningConfirmation.MESSAGE"),
                                                                      SWT.NONE));

            }
        }
        return warningConfirmed;
    }

    /**
     * Table cell modifier
     */
    public class TableCellModifier implements ICellModifier
    {
        
        
        /**
         * This method verfies if the localization value is saved to DB. Since the value param is not taken as an input
         * the function compares the current selected local version from the saved hash map.
         */
        private boolean isSaved()
        {            

            // Judges the selected table row, not the element being edited. It returns true when
            // the snapshot of the current master value holds that row's key, such as "GermanRot",
            // and the row has a locale name. The row index must also be below the size of the
            // saved list.
            int tableIndex = tblLocazationData.getSelectionIndex();

            if(tableIndex >= 0)
            {
                TableItem[] items = tblLocazationData.getSelection();
                String currentMaster = LocalizePopupDialog.this.cboMasterValue.getText();

                if (m_savedLocalizedData != null && items != null)
                {
                    String translationValueKey = items[0].getText(2) + items[0].getText(0);
                    if ((translationValueKey!=null) && (translationValueKey.trim().length()>0))
                    {
                        if (m_savedLocalizedData.containsKey(currentMaster))
                        {
                            List<String> temp  = m_savedLocalizedData.get(currentMaster);
                            if ((temp!=null)&&(!temp.isEmpty()) && (tableIndex < temp.size()))
                            {
                                if (temp.contains(translationValueKey))
                                {
                                    //Restrict the change to the Locale value of a saved tuple
                                    if (!items[0].getText(2).isEmpty())
                                        return true;
                                }
                            }
                        }
                    }
                }
            }
                        
            return false;
        }
        

        /**
         * Only the locale column of a saved row is locked. The value and status remain editable.
         */
        @Override
        public boolean canModify(Object element, String property)
        {
            
            /*
             * The locale of a saved translation cannot be edited
             */            
            if (isSaved() && property.equalsIgnoreCase(reg.getString("Localization.Locale"))) 
            {
                return false;
            }
            
            return true;
        }

        /**
         * Method which returns the column value
         */
        @Override
        public Object getValue(Object element, String property)
        {
            // Returns the String value for column 0, and the Integer index for columns 1 and 2,
            // which is what the text and combo editors expect. The column number is the property's
            // position in columnNames.
            Object result = null;
            Row currRow = (Row) element;
            List<String> columnNameList = Arrays.asList(columnNames);
            tblLocazationData.forceFocus();
            int columnNumber = columnNameList.indexOf(property);

            if (columnNumber < 3)
            {
                result = currRow.getValue(columnNumber);
            }
            return result;
        }


        /**
         * Method which modifies the column value and shall update the table.
         */
        @Override
        public void modify(Object element, String property, Object value)
        {
            List<String> columnNameList = Arrays.asList(columnNames);
            int columnNumber = columnNameList.indexOf(property);
            // JFace hands the TableItem here, not the Row, so the Row is taken from the item's
            // data.
            TableItem item = (TableItem) element;
            Row currRow = (Row) item.getData();
            if (columnNumber < 3)
            {
                // The text editor stores a String, and the combo editors store an Integer index.
                currRow.setValue(columnNumber, value);
            }
            // Refreshing the row makes the label provider turn the stored indexes into names
            // again.
            tableViewer.update(currRow, null);

        }
    }

    /**
     * A row of the translation table: value, status index and locale index
     */
    public class Row
    {
        /**
         * Column 0 holds a String, while columns 1 and 2 hold Integer indexes into the status and
         * locale editor arrays. An index of -1 means nothing has been chosen yet.
         */
        protected ArrayList<Object> values = new ArrayList<Object>(3);

        public Row(String value, int statusIndex, int locale)
        {
            values.add(0, value);
            values.add(1, statusIndex);
            values.add(2, locale);
        }

        public void setValue(int column, Object newValue)
        {
            values.set(column, newValue);
        }

        public Object getValue(int column)
        {
            return (values.get(column));
        }
    }

    /**
     * Shows each Row as text: the value unchanged, and the status and locale indexes looked up in
     * the editor arrays.
     */
    public class TableLabelProvider extends LabelProvider implements ITableLabelProvider
    {

        @Override
        public Image getColumnImage(Object arg0, int arg1)
        {
            return null;
        }

        @Override
        public String getColumnText(Object element, int columnIndex)
        {
            String result = null;
            Row currRow = (Row) element;
            int statusIndex;
            int localeIndex;
            switch (columnIndex)
            {
            case 0:
                result = currRow.getValue(columnIndex).toString();
                break;
            case 1:
                if (currRow.getValue(columnIndex) != null)
                {
                    try
                    {
                        // An index outside the array, such as -1 for a new row, is caught and
                        // shown as an empty string. Index 2 shows the third sorted status.
                        statusIndex = Integer.parseInt(currRow.getValue(columnIndex).toString());
                        result = statusNamesExcludingMaster[statusIndex];
                    }
                    catch (Exception exception)
                    {
                        result = ""; //$NON-NLS-1$
                    }
                }
                break;
            case 2:
                if (currRow.getValue(columnIndex) != null)
                {
                    try
                    {
                        localeIndex = Integer.parseInt(currRow.getValue(columnIndex).toString());
                        result = supportedLangsExcludingMaster[localeIndex];
                    }
                    catch (Exception exception)
                    {
                        result = ""; //$NON-NLS-1$
                    }
                }
                break;
            default:
                break;
            }
            return result;
        }
    }

    /**
     * Supplies elements only from an ArrayList input and returns an empty array for any other
     * input.
     */
    public class TableContentProvider implements IStructuredContentProvider
    {
        @Override
        public Object[] getElements(Object inputElement)
        {
            List<?> collection = new ArrayList<Object>();

            if (inputElement instanceof ArrayList)
            {
                collection = (ArrayList<?>) inputElement;
            }
            return collection.toArray();
        }

        @Override
        public void dispose()
        {
        }

        @Override
        public void inputChanged(Viewer arg0, Object arg1, Object arg2)
        {
        }
    }

    /**
     * Set up the table navigation strategies
     */
    private void setupTableStartegies()
    {
        // A focus cell manager with owner-drawn highlighting lets the keyboard move between cells.
        // The custom activation strategy decides which events open an editor.
        TableViewerFocusCellManager focusCellManager = new TableViewerFocusCellManager(tableViewer, new FocusCellOwnerDrawHighlighter(tableViewer));

        LocalizeCellActivationStrategy actvnStrategy = new LocalizeCellActivationStrategy(tableViewer);

        TableViewerEditor.create(tableViewer, focusCellManager, actvnStrategy, 122);

    }

    /**
     * Editor activation strategy that also activates the editor when the CR key is pressed
     */
    private class LocalizeCellActivationStrategy extends ColumnViewerEditorActivationStrategy
    {
        public LocalizeCellActivationStrategy(ColumnViewer viewer)
        {
            super(viewer);
        }

        @Override
        protected boolean isEditorActivationEvent(ColumnViewerEditorActivationEvent event)
        {
            // Starts from every event the base strategy already accepts.
            boolean result = super.isEditorActivationEvent(event);

            // Adds one case to the default rule: a key-pressed event carrying the CR key
            // code also opens the editor.
            if (!result && event.eventType == ColumnViewerEditorActivationEvent.KEY_PRESSED && event.keyCode == SWT.CR)
            {
                result = true;
            }
            return result;
        }
    }
}
