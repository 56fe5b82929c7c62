/*
 * Shows a modeless JFace dialog where the user picks a server environment from a combo filled by
 * ITCServerService, then hands the choice to a TCCSLoginAuthenticator. Callers use initiateDialog,
 * which stores the login listener and authenticator and runs open on the UI thread. Open runs its
 * own event loop, so it returns only once the shell is disposed. OK and Cancel are custom buttons
 * in the dialog area that close through buttonPressed. On close, closingDialog saves the selected
 * server in the kernel plugin's dialog settings and either sets the environment name or cancels
 * the login; the saved name is restored the next time the dialog is built.
 */
package com.teamcenter.rac.dialogs.login;

import com.teamcenter.rac.aif.AIFPortal;
import com.teamcenter.rac.aif.kernel.ILoginListener;
import com.teamcenter.rac.kernel.KernelPlugin;
import com.teamcenter.rac.services.ITCServerService;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.rac.util.log.TcLogger;

import java.util.ArrayList;
import java.util.StringTokenizer;

import org.eclipse.core.runtime.IProduct;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressIndicator;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.eclipse.wb.swt.SWTResourceManager;

public class EnvironmentDialog extends Dialog {

    /**
     * Dialog-settings key under which the last selected server name is stored and read back.
     */
    public static final String DS_SERVERNAME = "com.teamcenter.rac.commands.login.SERVERNAME";

    private Button m_okButton;
    private Button m_cancelButton;

    private Combo m_server;

    private ProgressIndicator m_progressIndicator;
    private TCCSLoginAuthenticator m_loginDialog;
    private ILoginListener m_loginListener;

    /**
     * Pixel size of ssobackground.png, used as the minimum width and height of the dialog area.
     */
    private ImageData m_bgImageData;
    /**
     * Set once the server service returns a list; it decides whether saved settings are restored
     * and whether the unsuccessful-connection message appears.
     */
    private boolean m_connectSuccessful = false;
    /**
     * Window icons created in configureShell; close disposes them.
     */
    private Image[] m_images;

    public EnvironmentDialog() {
        this(null);
    }

    public EnvironmentDialog(final Shell parentShell) {
        super(parentShell);
        // Non-blocking so super.open returns at once; open supplies its own event loop instead.
        setBlockOnOpen(false);
    }

    @Override
    protected void configureShell(final Shell shell) {
        // Initialize Background Image
        final Image image = SWTResourceManager.getImage(getClass(), "/icons/ssobackground.png");
        m_bgImageData = image.getImageData();
        shell.setBackgroundImage(image);
        shell.setBackgroundMode(SWT.INHERIT_DEFAULT);

        super.configureShell(shell);

        final IProduct product = Platform.getProduct();
        if (product != null) {

            // windowImages is a comma-separated list of image paths inside the product's defining
            // bundle; a missing property gives null and no icons are set.
            final String[] names = parseCSL(product.getProperty("windowImages"));
            if ((names != null) && (names.length > 0)) {
                m_images = new Image[names.length];
                for (int i = 0; i < names.length; i++) {
                    final String name = names[i];
                    final ImageDescriptor desc = AbstractUIPlugin.imageDescriptorFromPlugin(
                            product.getDefiningBundle().getSymbolicName(), name);
                    // With true, an image that fails to load becomes the default missing image
                    // rather than null.
                    m_images[i] = desc.createImage(true);
                }
                shell.setImages(m_images);
            }

        }

        // Runs after super.configureShell and replaces the background image set above with
        // background.png, while m_bgImageData still holds the first image's size.
        initializeShell(shell);
    }

    @Override
    protected Control createDialogArea(final Composite parent) {
        final Composite composite = new Composite(parent, SWT.NONE);
        final GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
        gridData.minimumHeight = m_bgImageData.height;
        gridData.minimumWidth = m_bgImageData.width;
        composite.setLayoutData(gridData);
        final GridLayout layout = new GridLayout();
        layout.marginWidth = 0;
        layout.horizontalSpacing = 0;
        layout.verticalSpacing = 0;
        layout.marginHeight = 3;
        // Three columns: setupMainGroup puts a top panel across all three, then a right panel and
        // the bottom panel that holds the server controls.
        layout.numColumns = 3;
        composite.setLayout(layout);

        final IC_KeyListener listener = new IC_KeyListener();

        final Composite mainComposite = setupMainGroup(composite);
        setupServerText(mainComposite, listener);
        setupProgressBar(mainComposite);

        // Initialize any data
        initializeData();

        // If server entries were found
        if (this.m_connectSuccessful) {
            // Restoring must follow initializeData, because selection by name matches against the
            // combo items it loads.
            retrievePersistedDialogSettings();
            setEnabled(true);
            updateOKButton();
        }

        return composite;
    }

    @Override
    public int open() {
        SWTUIUtilities.checkDiskSpace(getShell());

        // Returns at once because of setBlockOnOpen(false), so this value is taken before the user
        // acts; the user's choice reaches the authenticator through closingDialog instead.
        final int retValue = super.open();

        // Shown as a separate modal message over the open dialog when the server service gave no
        // list.
        if (!m_connectSuccessful) {
            MessageDialog.openInformation(getShell(), Messages.getString("EnvironmentDialog.GROUP.TITLE"),
                    Messages.getString("EnvironmentDialog.CONNECTION_UNSUCCESSFUL"));
        }

        final Display display = getShell().getDisplay();

        // Event loop until the shell is disposed
        while ((getShell() != null) && !getShell().isDisposed()) {
            try {
                if (!display.readAndDispatch()) {
                    display.sleep();
                }
            } catch (final Throwable e) {
                e.printStackTrace();
            }
        }
        display.update();

        return retValue;

    }

    private void initializeShell(final Shell shell) {
        shell.setText(Messages.getString("EnvironmentDialog.TITLE"));
        shell.setBackgroundMode(SWT.INHERIT_FORCE);
        shell.setBackgroundImage(SWTResourceManager.getImage(getClass(), "/icons/background.png"));
    }

    /**
     * OK and Cancel are built in setupButtons inside the dialog area, so the standard button bar
     * gets no buttons.
     */
    @Override
    protected void createButtonsForButtonBar(final Composite parent) {
    }

    /**
     * Splits on commas and trims each token; null input gives null. StringTokenizer skips empty
     * fields, so "a.png, b.png,,c.png" yields a.png, b.png and c.png, while a field of only spaces
     * becomes an empty string.
     */
    public static String[] parseCSL(final String list) {
        if (list == null) {
            return null;
        }
        final StringTokenizer tokens = new StringTokenizer(list, ",");
        final ArrayList<String> names = new ArrayList<>(10);
        while (tokens.hasMoreTokens()) {
            names.add(tokens.nextToken().trim());
        }
        final String[] results = names.toArray(new String[names.size()]);
        return results;
    }

    /**
     * Attached to the combo: every key release re-checks whether OK may be enabled, so typing or
     * deleting the environment name toggles it at once.
     */
    private class IC_KeyListener extends KeyAdapter {
        @Override
        public void keyReleased(final KeyEvent e) {
            updateOKButton();

            // If enter key
            if (m_okButton.isEnabled()) {
                // Character 13 is carriage return, the Enter key. It counts only while OK is
                // enabled, and it acts as a press of OK.
                if (e.character == 13) {
                    buttonPressed(Dialog.OK);
                }
            }
        }
    }

    /**
     * Builds the titled group in the bottom panel: a label and the combo side by side, with the
     * OK/Cancel row below them spanning both columns.
     */
    private void setupServerText(final Composite mainComposite, final KeyListener listener) {
        final Group serverGroup = new Group(mainComposite, SWT.SHADOW_ETCHED_IN);
        serverGroup.setText(Messages.getString("EnvironmentDialog.GROUP.TITLE"));
        serverGroup.setLayout(new GridLayout(2, false));
        serverGroup.setFont(getShell().getDisplay().getSystemFont());

        final Composite composite = new Composite(serverGroup, SWT.NONE);
        composite.setLayout(new GridLayout(2, false));

        final GridData gridData = new GridData();
        gridData.verticalIndent = 25;
        gridData.grabExcessHorizontalSpace = false;
        composite.setLayoutData(gridData);

        final Label label1 = new Label(composite, SWT.NONE);
        label1.setText(Messages.getString("EnvironmentDialog.ENVIRONMENT.LABEL") + ":");
        label1.setForeground(SWTResourceManager.getColor(SWT.COLOR_WHITE));
        // Without SWT.READ_ONLY the combo is editable, so the user may type a name that is not in
        // the list.
        m_server = new Combo(composite, SWT.BORDER);
        final GridData gd_server = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
        gd_server.widthHint = 150;
        m_server.setLayoutData(gd_server);
        m_server.addKeyListener(listener);

        setupButtons(composite);

    }

    private void setupProgressBar(final Composite composite) {
        m_progressIndicator = new ProgressIndicator(composite);
        m_progressIndicator.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false));
    }

    private void setupButtons(final Composite composite) {
        final Composite buttonComposite = new Composite(composite, SWT.NONE);
        buttonComposite.setLayout(new GridLayout(2, false));

        // Spans both columns of the label/combo grid and sits at the bottom right.
        final GridData gd_buttonComposite = new GridData(GridData.END, GridData.END, true, true, 2, 1);
        gd_buttonComposite.verticalIndent = 15;
        buttonComposite.setLayoutData(gd_buttonComposite);

        m_okButton = new Button(buttonComposite, SWT.PUSH);
        final GridData gd_okButton = new GridData(SWT.FILL, SWT.RIGHT, false, false);
        gd_okButton.widthHint = 50;
        m_okButton.setLayoutData(gd_okButton);

        m_okButton.setText(Messages.getString("EnvironmentDialog.OK.TITLE"));
        // Starts disabled; updateOKButton enables it once the combo has text.
        m_okButton.setEnabled(false);
        m_okButton.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(final SelectionEvent event) {
                // buttonPressed(OK) sets the return code to OK and closes, which runs
                // closingDialog.
                buttonPressed(Dialog.OK);
            }
        });

        m_cancelButton = new Button(buttonComposite, SWT.PUSH | SWT.CENTER);
        final GridData gd_cancelButton = new GridData(SWT.FILL, SWT.RIGHT, true, true);
        gd_cancelButton.widthHint = 50;
        m_cancelButton.setLayoutData(gd_cancelButton);

        m_cancelButton.setText(Messages.getString("EnvironmentDialog.CANCEL.TITLE"));
        m_cancelButton.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(final SelectionEvent event) {
                buttonPressed(Dialog.CANCEL);
            }
        });

    }

    /**
     * Fills the three-column area: the top panel spans all columns at 750x250, and the next row
     * holds a 323-wide right panel in column one and the bottom panel in column two. Only the
     * bottom panel is returned for controls; the others stay empty over the background.
     */
    private Composite setupMainGroup(final Composite composite) {
        final Composite topComposite = new Composite(composite, SWT.NONE);
        topComposite.setBackgroundMode(SWT.INHERIT_DEFAULT);
        GridData gd = new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1);
        gd.widthHint = 750;
        gd.heightHint = 250;
        topComposite.setLayoutData(gd);
        final GridLayout layout = new GridLayout(1, false);
        layout.horizontalSpacing = 0;
        layout.verticalSpacing = 0;
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        topComposite.setLayout(layout);

        final Composite rightComposite = new Composite(composite, SWT.NONE);
        rightComposite.setBackgroundMode(SWT.INHERIT_DEFAULT);
        gd = new GridData(SWT.LEFT, SWT.CENTER, false, true, 1, 1);
        gd.widthHint = 323;
        gd.heightHint = 320;
        rightComposite.setLayoutData(gd);
        final GridLayout layout1 = new GridLayout(1, false);
        layout1.verticalSpacing = 0;
        layout1.marginWidth = 0;
        layout1.marginHeight = 0;
        layout1.horizontalSpacing = 0;
        rightComposite.setLayout(layout1);

        final Composite bottomComposite = new Composite(composite, SWT.NONE);
        bottomComposite.setBackgroundMode(SWT.INHERIT_DEFAULT);
        bottomComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
        final GridLayout layout2 = new GridLayout(1, false);
        layout2.marginBottom = 30;
        layout2.marginRight = 10;
        bottomComposite.setLayout(layout2);

        return bottomComposite;
    }

    private void updateOKButton() {
        // OK is enabled exactly when the combo text is non-empty, e.g. "" disables it and a single
        // character enables it.
        m_okButton.setEnabled((m_server.getText().length() > 0));
    }

    /**
     * When enabling, OK follows the text rule rather than being forced on; disabling turns off the
     * combo, OK and Cancel together.
     */
    private void setEnabled(final boolean enabled) {
        m_server.setEnabled(enabled);
        if (enabled) {
            updateOKButton();
        } else {
            m_okButton.setEnabled(enabled);
        }
        m_cancelButton.setEnabled(enabled);
    }

    /**
     * Needs initiateDialog to have set m_loginListener and m_loginDialog. The server is saved on
     * every close; a CANCEL return code cancels the login and ends the progress indicator, and any
     * other code passes the combo text to the authenticator.
     */
    private void closingDialog() {
        persistDialogSettings();
        if (getReturnCode() == CANCEL) {
            m_loginListener.cancelLogin();
            m_loginDialog.setCancel(true);
            m_loginListener.done();
            m_progressIndicator.done();

        } else {
            // Uses the combo text, which may be a typed name, whereas persistDialogSettings saves
            // only a selected list item.
            final String serverName = m_server.getText();
            m_loginDialog.setEnvironmentName(serverName);
        }
    }

    /**
     * Saves the item at the current selection index, or "" when nothing is selected or the combo
     * is disposed, overwriting the earlier value.
     */
    private void persistDialogSettings() {
        String serverName = "";
        if (!m_server.isDisposed() ) {
            final int index = m_server.getSelectionIndex();
            if (index > -1) {
                serverName = m_server.getItem(index);
            }
        }
        KernelPlugin.getDefault().getDialogSettings().put(DS_SERVERNAME, serverName);
    }

    private void retrievePersistedDialogSettings() {
        // A server name already held by AIFPortal takes precedence; the saved setting is read only
        // when that is null.
        String persistedServerName = AIFPortal.remoteServerName;
        if( persistedServerName == null)
        {
            persistedServerName = KernelPlugin.getDefault().getDialogSettings().get(DS_SERVERNAME);
        }
        setSelectedServerByName(persistedServerName);
    }

    /**
     * Disposes the window icons and runs closingDialog before super.close disposes the shell, so
     * the combo can still be read for the settings and the environment name.
     */
    @Override
    public boolean close() {

        if (m_images != null) {
            for (final Image image : m_images) {
                image.dispose();
            }
        }
        closingDialog();
        return super.close();
    }

    /**
     * Selects the first item equal to the name, case-sensitively; a null, empty or unmatched name
     * leaves the current selection, which is item 0 after initializeData.
     */
    private void setSelectedServerByName(final String serverName) {
        if ((serverName == null) || (serverName.length() < 1)) {
            return;
        }
        final String[] serverList = m_server.getItems();
        if (serverList == null) {
            return;
        }
        for (int idx = 0; idx < serverList.length; idx++) {
            if ((serverList[idx] != null ) && (serverList[idx].equals(serverName))) {
                m_server.select(idx);
                return;
            }
        }
    }

    /**
     * Gets the server service through OSGi and loads its entry strings. A null result leaves
     * m_connectSuccessful false and the combo empty; any non-null array, even an empty one, counts
     * as success and item 0 is selected.
     */
    private void initializeData() {
        ITCServerService serverService = (ITCServerService) OSGIUtil.getService(KernelPlugin.getDefault(),
                ITCServerService.class);
        final String[] servers = serverService.getServerEntryStrings();
        if (servers != null) {
            m_connectSuccessful = true;
            m_server.setItems(servers);
            m_server.select(0);
        }
    }

    /**
     * Entry point: stores the listener and authenticator that closingDialog needs, then opens on
     * the UI thread. From a thread with no Display, syncExec blocks the caller until open returns,
     * which happens after the dialog closes.
     */
    public void initiateDialog(final ILoginListener listener, final TCCSLoginAuthenticator authenticator) {
        m_loginListener = listener;
        m_loginDialog = authenticator;
        TcLogger.startLoggerBuffering();
        // If foreground thread.
        if (Display.getCurrent() != null) {
            open();
        } else {
            Display.getDefault().syncExec(new Runnable() {

                @Override
                public void run() {
                    open();
                }
            });
        }
    }

}
