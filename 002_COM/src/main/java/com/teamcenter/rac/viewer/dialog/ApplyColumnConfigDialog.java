package com.teamcenter.rac.viewer.dialog;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.rac.viewer.Activator;
import com.teamcenter.rac.viewer.view.ViewerHelper;

import java.util.ArrayList;
import java.util.Arrays;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Assert;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;

/**
 * A dialog to allow the user to apply a column configuration that is already saved in the preferences.
 */
public class ApplyColumnConfigDialog extends Dialog implements IPropertyChangeListener {
    /** The column viewer upon which the column configuration will be applied */
    protected ColumnViewer viewer;

    /**
     * The root component selected in the Viewer. The column configuration will be retrieved and applied
     * using this component.
     * */
    protected TCComponent viewerInputComp;

    /** The list of configuration names and the default (if not in the preferences) */
    private List configList;
    /** The add button */
    private Button addBtn;
    /** The modify button */
    private Button modifyBtn;
    /** The copy button */
    private Button copyBtn;
    /** The delete button */
    private Button deleteBtn;
    /** The image used for the add button */
    private Image addImg;
    /** The image used for the modify button */
    private Image modifyImg;
    /** The image used for the copy button */
    private Image copyImg;
    /** The image used for the delete button */
    private Image deleteImg;
    /** The 'Apply' button id */
    public static final int APPLY_ID = 1024;
    /** The ViewerHelperInfo containing all viewer-specific info */
    protected ViewerHelper.ViewerHelperInfo m_info;

    /**
     * Constructs the dialog by performing all initializations
     * 
     * @param c
     *            The root component selected in the Viewer
     * @param shell
     *            The parent shell
     * @param viewer
     *            The column viewer in which columns will be configured and upon which the saved column
     *            configuration will be applied
     */
    public ApplyColumnConfigDialog( TCComponent c, Shell shell, ColumnViewer viewer ) {
        // setShellStyle replaces the inherited JFace style instead of adding to it, so the shell
        // gets only these flags: a resizable window with title, close, minimize and maximize.
        super(shell);
        Assert.isNotNull(shell);
        Assert.isNotNull(viewer);
        setShellStyle(SWT.TITLE | SWT.CLOSE | SWT.MIN | SWT.MAX | SWT.RESIZE);
        this.viewer = viewer;
        // May be null. Add and modify then fall back to the viewer's current input, and do nothing
        // if that is also null.
        this.viewerInputComp = c;
    }

    /**
     * Constructs the dialog by performing all initializations
     * 
     * @param c
     *            The root component selected in the Viewer
     * @param shell
     *            The parent shell
     * @param viewer
     *            The column viewer in which columns will be configured and upon which the saved column
     *            configuration will be applied
     * @param _m_info
     *            The ViewerHelperInfo containing all viewer specific info
     */
    public ApplyColumnConfigDialog( TCComponent c, Shell shell, ColumnViewer viewer, ViewerHelper.ViewerHelperInfo _m_info ) {
        this(c, shell, viewer);
        // Stays null when the three-argument constructor is used. It is passed on to ViewerHelper
        // as it is.
        m_info = _m_info;
    }

    /**
     * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
     */
    @Override
    protected Control createDialogArea( Composite parent ) {
        // The images must exist before the buttons below are given them and sized from them.
        loadImages();
        getShell().setText(Messages.getString("applyColumnConfig.title"));
        // The list goes in the first column and the button stack in the second. The label spans
        // both.
        Composite area = (Composite) super.createDialogArea(parent);
        area.addDisposeListener(new DisposeListener() {
            public void widgetDisposed( DisposeEvent e ) {
                disposeImages();
            }
        });
        GridLayout layout = new GridLayout();
        layout.numColumns = 2;
        area.setLayout(layout);

        Label label = new Label(area, SWT.NONE);
        label.setText(Messages.getString("applyColumnConfig.configLabel"));
        GridData gridData = new GridData();
        gridData.horizontalSpan = 2;
        label.setLayoutData(gridData);

        configList = new List(area, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL | SWT.SINGLE | SWT.FULL_SELECTION);
        GridData listGridData = new GridData(SWT.FILL, SWT.FILL, true, true);
        listGridData.widthHint = 230;
        listGridData.heightHint = 100;
        configList.setLayoutData(listGridData);
        // The list is filled before the buttons exist, so validateButtons cannot run here. It
        // first runs from createButtonsForButtonBar, which JFace calls after createDialogArea.
        addConfigNamesToList(configList);
        configList.addSelectionListener(new SelectionListener() {
            public void widgetSelected( SelectionEvent e ) {
                validateButtons();
            }

            @Override
            public void widgetDefaultSelected( SelectionEvent e ) {
                // Not needed
            }
        });

        Composite btnComp = new Composite(area, SWT.NONE);
        GridLayout btnGridLayout = new GridLayout();
        btnGridLayout.numColumns = 1;
        btnGridLayout.horizontalSpacing = 3;
        btnGridLayout.verticalSpacing = 3;
        btnGridLayout.marginHeight = 3;
        btnGridLayout.marginWidth = 3;
        btnComp.setLayout(btnGridLayout);

        addBtn = new Button(btnComp, SWT.NONE);
        addBtn.setImage(addImg);
        GridData btnGridData = new GridData();
        btnGridData.widthHint = SWTUIUtilities.computeImageButtonWidth(addImg);
        btnGridData.heightHint = SWTUIUtilities.computeImgButtonHeight(addImg);
        addBtn.setLayoutData(btnGridData);
        addBtn.setToolTipText(Messages.getString("applyColumnConfig.addButtonTooltip"));
        addBtn.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected( SelectionEvent e ) {
                addColumnConfig();
            }
        });

        modifyBtn = new Button(btnComp, SWT.NONE);
        modifyBtn.setImage(modifyImg);
        btnGridData = new GridData();
        btnGridData.widthHint = SWTUIUtilities.computeImageButtonWidth(modifyImg);
        btnGridData.heightHint = SWTUIUtilities.computeImgButtonHeight(modifyImg);
        modifyBtn.setLayoutData(btnGridData);
        modifyBtn.setToolTipText(Messages.getString("applyColumnConfig.modifyButtonTooltip"));
        modifyBtn.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected( SelectionEvent e ) {
                // Each action re-checks the selection and does nothing when it is empty, even
                // though validateButtons disables these buttons in that case.
                String[] selection = configList.getSelection();
                if( selection.length > 0 ) {
                    modifyColumnConfig(selection[0]);
                }
            }
        });

        copyBtn = new Button(btnComp, SWT.NONE);
        copyBtn.setImage(copyImg);
        btnGridData = new GridData();
        btnGridData.widthHint = SWTUIUtilities.computeImageButtonWidth(copyImg);
        btnGridData.heightHint = SWTUIUtilities.computeImgButtonHeight(copyImg);
        copyBtn.setLayoutData(btnGridData);
        copyBtn.setToolTipText(Messages.getString("applyColumnConfig.copyButtonTooltip"));
        copyBtn.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected( SelectionEvent e ) {
                String[] selection = configList.getSelection();
                if( selection.length > 0 ) {
                    copyColumnConfig(selection[0]);
                }
            }
        });

        deleteBtn = new Button(btnComp, SWT.NONE);
        deleteBtn.setImage(deleteImg);
        btnGridData = new GridData();
        btnGridData.widthHint = SWTUIUtilities.computeImageButtonWidth(deleteImg);
        btnGridData.heightHint = SWTUIUtilities.computeImgButtonHeight(deleteImg);
        deleteBtn.setLayoutData(btnGridData);
        deleteBtn.setToolTipText(Messages.getString("applyColumnConfig.deleteButtonTooltip"));
        deleteBtn.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected( SelectionEvent e ) {
                String[] selection = configList.getSelection();
                if( selection.length > 0 ) {
                    deleteColumnConfig(selection[0]);
                }
            }
        });

        return area;
    }

    /**
     * Enables and disables buttons based off what is in the list of configurations.
     */
    protected void validateButtons() {
        // This also disables Apply, so buttonPressed can index the selection without a check. It
        // requires the button bar and all four list buttons to exist already.
        if( configList.getItems().length == 0 || configList.getSelectionCount() == 0 ) {
            modifyBtn.setEnabled(false);
            copyBtn.setEnabled(false);
            deleteBtn.setEnabled(false);
            getButton(APPLY_ID).setEnabled(false);
            return;
        }

        // The Default entry can only be applied. Modify, copy and delete stay disabled for it
        // because it has no stored preferences of its own.
        boolean defaultSelected = configList.getSelection()[0].equals(ColumnConfigConstants.DEFAULT_CONFIG_NAME);
        modifyBtn.setEnabled(!defaultSelected);
        copyBtn.setEnabled(!defaultSelected);
        deleteBtn.setEnabled(!defaultSelected);
        getButton(APPLY_ID).setEnabled(true);
    }

    /**
     * Launches the dialog to add a configuration.
     */
    @SuppressWarnings("rawtypes" )
    protected void addColumnConfig() {
        ColumnManagementDialog cmd;
        // Without a root component, the viewer input is used instead. With no input there is
        // nothing to configure, and the method returns without opening anything.
        if( viewerInputComp == null ) {
            Object o = viewer.getInput();
            if( o == null ) {
                return;
            }
            cmd = new ColumnManagementDialog(getShell(), viewer, o);
        }
        else {
            cmd = new ColumnManagementDialog(getShell(), viewer, viewerInputComp, this, false);
        }
        cmd.open();
        // Button state is re-evaluated once the nested dialog's open() returns.
        validateButtons();
    }

    /**
     * Launches the dialog (prepopulated with the selected configuration's columns) to modify the selected
     * configuration.
     * 
     * @param configName
     *            The configuration name
     */
    @SuppressWarnings("rawtypes" )
    protected void modifyColumnConfig( final String configName ) {
        ColumnManagementDialog cmd;
        if( viewerInputComp == null ) {
            Object o = viewer.getInput();
            if( o == null ) {
                return;
            }
            cmd = new ColumnManagementDialog(getShell(), viewer, o);
        }
        else {
            // The selected name is passed on only on the component path. The viewer-input path
            // opens the dialog without it.
            cmd = new ColumnManagementDialog(getShell(), viewer, viewerInputComp, configName);
        }
        cmd.open();
        validateButtons();
    }

    /**
     * Launches the dialog to copy the selected configuration.
     * 
     * @param configName
     *            The selected configuration
     */
    protected void copyColumnConfig( final String configName ) {
        CopyColumnConfigDialog ccd = new CopyColumnConfigDialog(getShell(), configName);
        // The listener is attached only around open(), so only events fired while open() runs
        // reach propertyChange and add copied names to the list.
        ccd.addPropertyChangeListener(this);
        ccd.open();
        ccd.removePropertyChangeListener(this);
        validateButtons();
    }

    /**
     * Deletes the preferences of the passed-in configuration after user confirmation.
     * 
     * @param configName
     *            The configuration name
     */
    protected void deleteColumnConfig( final String configName ) {
        // Declining leaves both the preferences and the list untouched.
        if( !MessageDialog.openQuestion(getShell(),
                Messages.getString("applyColumnConfig.deleteConfigTitle"),
                Messages.getString("applyColumnConfig.deleteConfigMsg") + " " + configName + "?") ) {
            return;
        }
        try {
            // The list entry is removed only after the preferences are deleted. On TCException the
            // name stays listed and an error box is shown.
            ColumnConfigPreferences.deleteColumnConfigPrefs(configName);
            configList.remove(configName);
        }
        catch( TCException e ) {
            Logger.getLogger(ApplyColumnConfigDialog.class).error(e.getLocalizedMessage(), e);
            MessageBox.post(Messages.getString("applyColumnConfig.unableToDeleteMsg"),
                    Messages.getString("applyColumnConfig.unableToDeleteTitle"), 1);
        }
        // Removing the selected item leaves nothing selected, so this disables modify, copy,
        // delete and Apply.
        validateButtons();
    }

    /**
     * Removes the passed-in item from the list
     * 
     * @param configName
     *            The configuration name
     */
    protected void removeConfigNameFromList( final String configName ) {
        configList.remove(configName);
    }

    /**
     * Adds all the saved column configurations into the provided list. If there is no 'Default' configuration
     * - this adds it as well.
     * 
     * @param list
     *            List to which config names will be added
     */
    protected void addConfigNamesToList( List list ) {
        // Starts empty so that a failed lookup still yields a list holding just Default.
        String[] configNames = new String[0];
        try {
            configNames = ColumnConfigPreferences.getConfigNames();
        }
        catch( Exception e ) {
            Logger.getLogger(ApplyColumnConfigDialog.class).error(e.getLocalizedMessage(), e);
        }

        // Always add a default option to restore OOTB columns
        if( !Arrays.asList(configNames).contains(ColumnConfigConstants.DEFAULT_CONFIG_NAME) ) {
            // When Default is not stored it goes first. When it is stored, it appears at its
            // stored position. Null and blank names are skipped, and duplicates are not filtered.
            list.add(ColumnConfigConstants.DEFAULT_CONFIG_NAME);
        }
        for( String c : configNames ) {
            if( c != null && c.trim().length() > 0 ) {
                list.add(c);
            }
        }
    }

    /**
     * @see org.eclipse.jface.dialogs.Dialog#createButtonsForButtonBar(org.eclipse.swt.widgets.Composite)
     */
    @Override
    protected void createButtonsForButtonBar( Composite parent ) {
        // Apply is the default button, and the dialog stays open after applying.
        Button button = createButton(parent, APPLY_ID, Messages.getString("applyColumnConfig.applyButtonLabel"),
                true);
        button.setToolTipText(Messages.getString("applyColumnConfig.applyButtonTooltip"));
        createButton(parent, IDialogConstants.CLOSE_ID, IDialogConstants.CLOSE_LABEL, false);
        // Runs after createDialogArea, so every button that validateButtons touches exists by now.
        validateButtons();
    }

    /**
     * Closes the dialog upon pressing the CLOSE button or applies the column configuration upon pressing the
     * APPLY button.
     * 
     * @param buttonId
     *            The button id of the button clicked
     */
    @Override
    protected void buttonPressed( int buttonId ) {
        if( buttonId == APPLY_ID ) {
            applyColumnConfig(configList.getSelection()[0]);
        }
        if( buttonId == IDialogConstants.CLOSE_ID ) {
            // Closing disposes the dialog area, whose dispose listener releases the images.
            close();
        }
    }

    /**
     * Applies the column configuration's properties upon pressing the APPLY button.
     */
    protected void applyColumnConfig( final String configName ) {
        try {
            TCPreferenceService service = OSGIUtil.getService(Activator.getDefault(),
                    TCPreferenceService.class);
            String[] savedColumnWidthInfo = null;
            String[] savedColumnNames = null;

            // If the user clicks default, then restore exactly what is seen in the 'Choose Columns' dialog with no
            // preferences set
            String colPref = getColumnPreference(configName);
            String widthPref = getColumnWidthPreference(configName);
            // Default is rebuilt from the table's own defaults, not read from the two keys
            // computed above.
            if( configName.equals(ColumnConfigConstants.DEFAULT_CONFIG_NAME) ) {
                ArrayList<String> properties = new ArrayList<String>();
                ArrayList<String> widths = new ArrayList<String>();
                chooseTypeSpecificDefault(properties, widths);
                savedColumnNames = properties.toArray(new String[properties.size()]);
                savedColumnWidthInfo = widths.toArray(new String[widths.size()]);
            }
            else {
                // Named configurations are read from "<name>_ColumnPreferences" and
                // "<name>_ColumnWidthPreferences".
                savedColumnNames = service.getStringValues(colPref);
                savedColumnWidthInfo = service.getStringValues(widthPref);
            }

            // Any failure, including a missing preference service, is logged and reported in a
            // message box. The viewer is then left as it was.
            ViewerHelper.setNewViewerColumns(viewer, viewerInputComp, savedColumnNames, savedColumnWidthInfo, m_info,
                    false);
        }
        catch( Exception e ) {
            Logger.getLogger(ApplyColumnConfigDialog.class).error(e.getLocalizedMessage(), e);
            MessageBox.post(Messages.getString("applyColumnConfig.unableToApplyMessage"),
                    Messages.getString("applyColumnConfig.unableToApplyTitle"), 1);
        }
    }

    /**
     * pass in a column configuration name and it will return the name of the preferences storing the column
     * width
     * 
     * @param configName
     *            The name of the column configuration whose column width preferences name will be returned
     * @return The preference key
     */
    protected String getColumnWidthPreference( String configName ) {
        // Example: "Review" becomes "Review_ColumnWidthPreferences". The suffix must match
        // ColumnConfigPreferences.SHOWN_COL_WIDTHS_PREF, which is used when saving.
        return configName + "_ColumnWidthPreferences";
    }

    /**
     * pass in a column configuration name and it will return the name of the preferences storing the columns
     * 
     * @param configName
     *            The name of the column configuration whose column preferences name will be returned
     * @return The preference key
     */
    protected String getColumnPreference( String configName ) {
        // Example: "Review" becomes "Review_ColumnPreferences". The suffix must match
        // ColumnConfigPreferences.SHOWN_COLS_PREF.
        return configName + "_ColumnPreferences";
    }

    /** Loads the images for the buttons */
    private void loadImages() {
        addImg = load("icons/add_16.png");
        modifyImg = load("icons/modify_16.png");
        copyImg = load("icons/copy_16.png");
        deleteImg = load("icons/delete_16.png");
    }

    /** Disposes of the images used in the buttons */
    private void disposeImages() {
        addImg.dispose();
        modifyImg.dispose();
        copyImg.dispose();
        deleteImg.dispose();
    }

    /**
     * Loads the image described by the relative path.
     * 
     * @param relativePath
     *            The plug-in relative path to the image location
     * @return The image location
     */
    private Image load( String relativePath ) {
        // Each call creates a new Image, which disposeImages must release.
        return Activator.getDefault().getImageDescriptor(relativePath).createImage();
    }

    /**
     * Updates the column configuration list from the CopyColumnConfigDialog if the selected saved column
     * configuration has changed.
     * 
     * @see org.eclipse.jface.util.IPropertyChangeListener#propertyChange(org.eclipse.jface.util.PropertyChangeEvent)
     */
    @Override
    public void propertyChange( PropertyChangeEvent event ) {
        String prop = event.getProperty();
        // Only this property name is handled; all other events are ignored.
        if( prop.equals("savedColumnConfigurationChanged") ) {
            String configName = (String) event.getNewValue();
            if( configName == null ) {
                return;
            }
            // Only add the name if it is not already in the list
            if( configList.indexOf(configName) == -1 ) {
                configList.add(configName);
            }
        }
    }

    /**
     * @param properties
     *            - The properties that will be seen by default when Choose Columns dialog opens
     * @param widths
     *            - the widths of the respective properties in the list
     * @throws TCException
     */
    private void chooseTypeSpecificDefault( ArrayList<String> properties, ArrayList<String> widths )
            throws TCException {
        String colPref = null;
        String widthPref = null;
        TCPreferenceService service = OSGIUtil.getService(Activator.getDefault(),
                TCPreferenceService.class);

        // Get the preferences stored for the component that will exist in the table at this point
        ViewerHelper.ViewerHelperInfo m_viewerInfo = ViewerHelper.getViewerHelperInfo(viewer, m_info);
        // The result is discarded. The call comes before the preference names are read from
        // m_viewerInfo below.
        m_viewerInfo.queryComponentColumnPropertyNames(viewerInputComp, false);

        colPref = m_viewerInfo.getColumnPreference();
        widthPref = m_viewerInfo.getColumnWidthPreference();

        // If a preference exists in the USER location, remove it so as to restore the default set by the table at that time
        if( service.isInstanceAtLocation(colPref, TCPreferenceService.TCPreferenceLocation.USER_LOCATION) ) {
            service.removePreferenceInstanceAtLocation(TCPreferenceService.TCPreferenceLocation.USER_LOCATION,
                    colPref);
        }
        if( service.isInstanceAtLocation(widthPref, TCPreferenceService.TCPreferenceLocation.USER_LOCATION) ) {
            service.removePreferenceInstanceAtLocation(TCPreferenceService.TCPreferenceLocation.USER_LOCATION,
                    widthPref);
        }

        // The query is repeated after the removals so the lists reflect what remains without the
        // user-level values.
        properties.addAll(Arrays.asList(m_viewerInfo.queryComponentColumnPropertyNames(viewerInputComp, false)));
        widths.addAll(Arrays.asList(m_viewerInfo.queryComponentColumnWidthInfo(viewerInputComp, false)));
    }
}
