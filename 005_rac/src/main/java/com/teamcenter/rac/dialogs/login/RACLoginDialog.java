/*
 * Shows a login window for user id, password, group, role and server, and hands the entered
 * credentials to an ILoginListener, which reports the outcome back through loginPerformed. The
 * caller passes in the listener through initiateLogin, which opens the dialog non-blocking and
 * then runs the dialog's own event loop until the shell is gone; on idle that loop may fire one
 * automatic login from system properties. Widgets are laid out in two passes: the setup methods
 * fill shared FormData fields with top offsets and measure labels and buttons, then
 * setRelativeDistances sizes the shell and fills in left and right edges from those measurements.
 * User, group, role and selected server are saved to KernelPlugin dialog settings on every login
 * attempt and on close, and restored when the dialog is built. In TCCS mode the server combo is
 * fixed to one environment name and a Back button is added.
 */
package com.teamcenter.rac.dialogs.login;

import com.teamcenter.rac.aif.AIFPortal;
import com.teamcenter.rac.aif.kernel.ILoginAuthenticator;
import com.teamcenter.rac.aif.kernel.ILoginListener;
import com.teamcenter.rac.aif.kernel.TCSessionCredentials;
import com.teamcenter.rac.kernel.KernelPlugin;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.services.ITCServerService;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.rac.util.log.TcLogger;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProduct;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressIndicator;
import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.jface.fieldassist.FieldDecoration;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Monitor;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class RACLoginDialog extends Dialog implements ILoginAuthenticator
{
    /**
     * Pixel layout values. setRelativeDistances reads MINIMUM_SHELL_WIDTH, OFFSET_FROM_LEFT and
     * OFFSET_FROM_RIGHT by name; the setup methods write the other sizes as matching literals.
     */
    private static final int OFFSET_FROM_TOP_SEPARATOR = 163;
    private static final int OFFSET_FROM_BOTTOM_PROGRESS_INDICATOR = 100;
    private static final int SHELL_HEIGHT = 590;
    private static final int MINIMUM_SHELL_WIDTH = 800;
    private static final int OFFSET_FROM_TOP = 270;
    private static final int OFFSET_FROM_LEFT = 290;
    private static final int OFFSET_FROM_RIGHT = 60;
    private static final int BUTTON_SPACE_AND_MARGIN = 30;
    private static final int DATA_GROUP_MARGIN = 25;
    private static final int LABEL_WIDTH_MARGIN = 20;
    private static final int LABEL_LEFT_OFFSET = 10;
    private static final int TEXT_HEIGHT = 19;
    private static final int LABEL_HEIGHT = 13;
    private static final int TEXTBOX_WIDTH = 176;
    private static final int VERTICAL_SPACE = 31;
    private static final int NUMBER_OF_BUTTONS = 3;
    /**
     * Keys for the KernelPlugin dialog settings; persistDialogSettings and
     * retrievePersistedDialogSettings use the same key strings.
     */
    public static final String DS_USERNAME = "com.teamcenter.rac.commands.login.USERNAME";
    public static final String DS_GROUP = "com.teamcenter.rac.commands.login.GROUP";
    public static final String DS_ROLE = "com.teamcenter.rac.commands.login.ROLE";
    public static final String DS_SERVERNAME = "com.teamcenter.rac.commands.login.SERVERNAME";
    private Text userid;
    private Text password;
    private Button clearButton;
    private Button loginButton;
    private Button cancelButton;
    private Button m_backButton;
    private Combo server;
    private Text role;
    private Text group;
    /**
     * The FormData objects below are created once in the constructor and filled in two passes:
     * setup methods set heights and tops, and setRelativeDistances later sets left, right and
     * width. Replacing one between passes would lose the first pass.
     */
    private FormData dataGroupData;
    private ProgressIndicator progressIndicator;
    /**
     * Built fresh on each doLogin and handed to the listener; it stays null until the first
     * attempt.
     */
    private TCSessionCredentials credentials;
    /**
     * Set by initiateLogin. doLogin, closingDialog and closeDialog call it without a null check,
     * so initiateLogin must run before the dialog can be used.
     */
    private ILoginListener loginListener;
    private FormData userNameLData;
    private FormData passwordLData;
    private FormData groupLData;
    private FormData roleLData;
    private FormData serverLData;
    private FormData separatorLData;
    private FormData cancelButtonLData;
    private FormData loginButtonLData;
    private FormData clearButtonLData;
    private FormData m_backButtonLData;
    private FormData prorgessLData;
    /**
     * Widest button seen so far; calculateButtonWidth only ever raises it, and every button then
     * gets this width.
     */
    private int buttonWidth;
    /**
     * Widest label seen so far, plus 20 once setRelativeDistances has run. It sets where the text
     * fields start.
     */
    private int labelWidth;
    private int labelHeight;
    /**
     * Running vertical cursor inside the data group: setDistanceFromTop resets it and
     * incrementDistanceFromTop advances it between rows.
     */
    private int distanceFromTop;
    /**
     * Static, so each new dialog replaces the decoration shared with any earlier instance.
     */
    private static FieldDecoration requiredDecorator;
    /**
     * Ensures checkForAutoLogin fires at most once per dialog, whether or not a password property
     * was found.
     */
    private boolean triedAutoLogin = false;
    /**
     * Window icons made in configureShell; close disposes each one.
     */
    private Image[] images;

    /**
     * Must be set with setTccsMode before the dialog area is built: setupButtons creates
     * m_backButton only when this is true, and setEnabled then dereferences it.
     */
    private boolean m_tccsModeEnabled = false;
    /**
     * Set by the Back button before cancelling, so callers can tell Back apart from a plain cancel
     * through getIsBackSelected.
     */
    private boolean m_backButtonSelected = false;
    private String m_envName = null;
    /**
     * True from doLogin until loginPerformed; the key listener ignores keys meanwhile, so Enter
     * cannot start a second login.
     */
    private boolean m_isLoggingIn = false;

    public RACLoginDialog()
    {
        this(null);
    }

    /**
     * All FormData objects exist before createDialogArea so setup methods and setRelativeDistances
     * can share them. Non-blocking open is needed because open runs its own event loop after
     * super.open returns.
     */
    public RACLoginDialog(Shell parent)
    {
        super(parent);
        dataGroupData = new FormData();
        userNameLData = new FormData();
        passwordLData = new FormData();
        groupLData = new FormData();
        roleLData = new FormData();
        serverLData = new FormData();
        separatorLData = new FormData();
        cancelButtonLData = new FormData();
        loginButtonLData = new FormData();
        clearButtonLData = new FormData();
        m_backButtonLData = new FormData();
        prorgessLData = new FormData();
        setBlockOnOpen(false);
        setupFieldDecorators();
    }

    /**
     * Builds the shared required-field decoration (icon plus localized tooltip) that the user id
     * and password fields copy when created.
     */
    private void setupFieldDecorators()
    {
        Image decorationImage = KernelPlugin.getDefault().getImage("icons/rac_required.png");
        String requiredInfo = Messages.getString("RACLoginDialog.REQUIRED.LABEL");
        requiredDecorator = new FieldDecoration(decorationImage, requiredInfo);
    }

    /**
     * Sets window icons from the running product's comma-separated windowImages property, loading
     * each name from the product's defining bundle. Nothing is set when there is no product or the
     * property is absent, since parseCSL then returns null. Then initializeShell applies title and
     * background.
     */
    protected void configureShell(Shell shell)
    {
        super.configureShell(shell);

        IProduct product = Platform.getProduct();
        if(product != null)
        {
            String imageString = product.getProperty("windowImages");
            String imageList[] = parseCSL(imageString);
            if(imageList != null && imageList.length > 0)
            {
                images = new Image[imageList.length];
                for(int i = 0; i < imageList.length; i++)
                {
                    String imageName = imageList[i];
                    String bundleName = product.getDefiningBundle().getSymbolicName();
                    ImageDescriptor imageDescriptor = AbstractUIPlugin.imageDescriptorFromPlugin(bundleName, imageName);
                    images[i] = imageDescriptor.createImage(true);
                }

                shell.setImages(images);
            }
        }

        initializeShell(shell);
    }

    /**
     * Build order matters. Text fields go in first with tops 5, 36, 67, 98 and 129, and buttons at
     * 179. Labels follow at 11, 42, 73, 104 and 135, each 6 pixels below its field, and are
     * measured as they are made. setRelativeDistances needs all label and button widths measured.
     * initializeData must fill the server list before retrievePersistedDialogSettings can select a
     * saved server by name. setEnabled needs every button to exist.
     */
    protected Control createDialogArea(Composite parent)
    {
        Composite dialogComposite = new Composite(parent, 0);
        dialogComposite.setLayout(new FormLayout());
        IC_KeyListener keyListener = new IC_KeyListener();
        IC_SelectionListener selectionListener = new IC_SelectionListener();
        Composite mainGroup = setupMainGroup(dialogComposite);
        setupProgressBar(dialogComposite);
        setupSeparator(mainGroup);

        setDistanceFromTop(5);
        setupUserIDText(mainGroup, keyListener);
        incrementDistanceFromTop(31);
        setupPasswordText(mainGroup, keyListener);
        incrementDistanceFromTop(31);
        setupGroupText(mainGroup, keyListener);
        incrementDistanceFromTop(31);
        setupRoleText(mainGroup, keyListener);
        incrementDistanceFromTop(31);
        setupServerText(mainGroup, keyListener, selectionListener);
        setupButtons(mainGroup);

        setDistanceFromTop(11);
        setupUserIDLabel(mainGroup);
        incrementDistanceFromTop(31);
        setupPasswordLabel(mainGroup);
        incrementDistanceFromTop(31);
        setupGroupLabel(mainGroup);
        incrementDistanceFromTop(31);
        setupRoleLabel(mainGroup);
        incrementDistanceFromTop(31);
        setupServerLabel(mainGroup);
        setRelativeDistances(mainGroup);
        initializeData();
        retrievePersistedDialogSettings();
        setEnabled(true);
        updateLoginButton();
        return dialogComposite;
    }

    /**
     * Runs its own event loop until the shell is disposed. When the queue is empty it tries
     * auto-login, then sleeps. Any Throwable from an event is printed and the loop continues, so
     * one failing handler does not end the dialog. The returned value is what super.open gave at
     * the start, not the button that later closed the dialog.
     */
    public int open()
    {
        SWTUIUtilities.checkDiskSpace(getShell());
        int value = super.open();
        Display display = getShell().getDisplay();

        while(getShell() != null && !getShell().isDisposed())
            try
            {
                if(!display.readAndDispatch())
                {
                    checkForAutoLogin();
                    display.sleep();
                }
            }
            catch(Throwable e)
            {
                e.printStackTrace();
            }
        display.update();
        return value;
    }

    /**
     * Registers the shell with SWTResourceManager, sets the title and background image, and picks
     * the GIF background only on the motif windowing system.
     */
    private void initializeShell(Shell shell)
    {
        SWTResourceManager.registerResourceUser(shell);
        shell.setText(Messages.getString("RACLoginDialog.TITLE"));
        shell.setBackgroundMode(2);
        String backImage = null;
        if(Platform.getWS().equals("motif"))
            backImage = "icons/background.gif";
        else
            backImage = "icons/background.png";
        shell.setBackgroundImage(SWTResourceManager.getImage(backImage));
        // Closing the window by other means counts as Cancel (JFace button id 1) only while Cancel
        // is enabled. During a login attempt setEnabled(false) has disabled it, so disposal then
        // does not trigger a cancel.
        shell.addDisposeListener(new DisposeListener() {

            public void widgetDisposed(DisposeEvent arg0)
            {
                if(cancelButton.isEnabled())
                    buttonPressed(1);
            }
        });
    }

    /**
     * Left empty so JFace adds no standard button bar; the dialog's buttons are made in
     * setupButtons inside the data group.
     */
    protected void createButtonsForButtonBar(Composite parent)
    {
    }

    /**
     * Splits a comma-separated list and trims each entry. Null gives null, and empty entries are
     * dropped by StringTokenizer: " a.png, ,b.png" gives ["a.png", "b.png"]. An empty string gives
     * an empty array.
     */
    public static String[] parseCSL(String str)
    {
        if(str == null)
            return null;
        StringTokenizer st = new StringTokenizer(str, ",");
        ArrayList list = new ArrayList(10);
        while(st.hasMoreTokens()) 
            list.add(st.nextToken().trim());
        return (String[])list.toArray(new String[list.size()]);
    }

    /**
     * Server, role, group and password labels follow one pattern. Each raises the shared label
     * height to its preferred height, places the label 10 pixels from the left at the current
     * cursor in white, then raises the shared label width to its preferred width.
     */
    private void setupServerLabel(Composite mainGroup)
    {
        String serverTitle = (new StringBuilder()).append(Messages.getString("RACLoginDialog.SERVER.LABEL")).append(":").toString();
        Label serverLabel = new Label(mainGroup, 0);
        calculateLabelHeight(serverLabel.computeSize(-1, -1));
        FormData labelServerLData = new FormData();
        labelServerLData.height = getLabelHeight();
        labelServerLData.left = new FormAttachment(0, 1000, 10);
        labelServerLData.top = new FormAttachment(0, 1000, getDistanceFromTop());
        serverLabel.setLayoutData(labelServerLData);
        serverLabel.setText(serverTitle);
        serverLabel.setForeground(SWTResourceManager.getColor(255, 255, 255));
        calculateLabelWidth(serverLabel.computeSize(-1, -1));
    }

    private void setupRoleLabel(Composite mainGroup)
    {
        String roleTitle = (new StringBuilder()).append(Messages.getString("RACLoginDialog.ROLE.LABEL")).append(":").toString();
        Label roleLabel = new Label(mainGroup, 0);
        calculateLabelHeight(roleLabel.computeSize(-1, -1));
        FormData labelRoleLData = new FormData();
        labelRoleLData.height = getLabelHeight();
        labelRoleLData.left = new FormAttachment(0, 1000, 10);
        labelRoleLData.top = new FormAttachment(0, 1000, getDistanceFromTop());
        roleLabel.setLayoutData(labelRoleLData);
        roleLabel.setText(roleTitle);
        roleLabel.setForeground(SWTResourceManager.getColor(255, 255, 255));
        calculateLabelWidth(roleLabel.computeSize(-1, -1));
    }

    private void setupGroupLabel(Composite mainGroup)
    {
        String groupTitle = (new StringBuilder()).append(Messages.getString("RACLoginDialog.GROUP.LABEL")).append(":").toString();
        Label groupLabel = new Label(mainGroup, 0);
        calculateLabelHeight(groupLabel.computeSize(-1, -1));
        FormData labelGroupLData = new FormData();
        labelGroupLData.height = getLabelHeight();
        labelGroupLData.left = new FormAttachment(0, 1000, 10);
        labelGroupLData.top = new FormAttachment(0, 1000, getDistanceFromTop());
        groupLabel.setLayoutData(labelGroupLData);
        groupLabel.setText(groupTitle);
        groupLabel.setForeground(SWTResourceManager.getColor(255, 255, 255));
        calculateLabelWidth(groupLabel.computeSize(-1, -1));
    }

    private void setupPasswordLabel(Composite mainGroup)
    {
        String passwordTitle = (new StringBuilder()).append(Messages.getString("RACLoginDialog.PASSWORD.LABEL")).append(":").toString();
        Label passwordLabel = new Label(mainGroup, 0);
        calculateLabelHeight(passwordLabel.computeSize(-1, -1));
        FormData labelPasswordLData = new FormData();
        labelPasswordLData.height = getLabelHeight();
        labelPasswordLData.left = new FormAttachment(0, 1000, 10);
        labelPasswordLData.top = new FormAttachment(0, 1000, getDistanceFromTop());
        passwordLabel.setLayoutData(labelPasswordLData);
        passwordLabel.setText(passwordTitle);
        passwordLabel.setForeground(SWTResourceManager.getColor(255, 255, 255));
        calculateLabelWidth(passwordLabel.computeSize(-1, -1));
    }

    /**
     * The first label built, so it sets labelWidth directly rather than taking a maximum, which
     * resets any width left from before. It adds the colon itself, as the other labels do.
     */
    private void setupUserIDLabel(Composite mainGroup)
    {
        String userLabel = Messages.getString("RACLoginDialog.USERID.LABEL");
        Label userIDLabel = new Label(mainGroup, 0);
        calculateLabelHeight(userIDLabel.computeSize(-1, -1));
        FormData labelUserLData = new FormData();
        labelUserLData.height = getLabelHeight();
        labelUserLData.left = new FormAttachment(0, 1000, 10);
        labelUserLData.top = new FormAttachment(0, 1000, getDistanceFromTop());
        userIDLabel.setLayoutData(labelUserLData);
        userIDLabel.setText((new StringBuilder()).append(userLabel).append(":").toString());
        userIDLabel.setForeground(SWTResourceManager.getColor(255, 255, 255));
        setLabelWidth(userIDLabel.computeSize(-1, -1).x);
    }

    /**
     * Only height and top are set here; setRelativeDistances fills left and right. The selection
     * listener re-checks the Login button when a different server is picked.
     */
    private void setupServerText(Composite mainGroup, KeyListener keyListener, SelectionListener selectionListener)
    {
        serverLData.height = 19;
        serverLData.top = new FormAttachment(0, 1000, getDistanceFromTop());
        server = new Combo(mainGroup, 2048);
        server.setLayoutData(serverLData);
        server.addKeyListener(keyListener);
        server.addSelectionListener(selectionListener);
    }

    private void setupRoleText(Composite mainGroup, KeyListener keyListener)
    {
        role = new Text(mainGroup, 2048);
        roleLData.height = 19;
        roleLData.top = new FormAttachment(0, 1000, getDistanceFromTop());
        role.setLayoutData(roleLData);
        role.setDragDetect(false);
        role.setDoubleClickEnabled(false);
        role.addKeyListener(keyListener);
    }

    private void setupGroupText(Composite mainGroup, KeyListener keyListener)
    {
        groupLData.height = 19;
        groupLData.top = new FormAttachment(0, 1000, getDistanceFromTop());
        group = new Text(mainGroup, 2048);
        group.setLayoutData(groupLData);
        group.addKeyListener(keyListener);
    }

    /**
     * The required-field decoration copies the shared decorator's icon and text. userid must
     * already exist, because this method reads its text.
     */
    private void setupPasswordText(Composite mainGroup, KeyListener keyListener)
    {
        passwordLData.height = 19;
        passwordLData.top = new FormAttachment(0, 1000, getDistanceFromTop());
        password = new Text(mainGroup, 4196352);
        password.setData("RCAF_ID", "password_TEXT");
        ControlDecoration passwordDecoration = new ControlDecoration(password, 131200);
        passwordDecoration.setDescriptionText(requiredDecorator.getDescription());
        passwordDecoration.setImage(requiredDecorator.getImage());
        password.setLayoutData(passwordLData);
        password.addKeyListener(keyListener);
        if(userid.getText().length() > 0)
            password.forceFocus();
    }

    /**
     * Tagged with an RCAF_ID data value, as the password field and Login button are, so each can
     * be found by that id.
     */
    private void setupUserIDText(Composite mainGroup, KeyListener keyListener)
    {
        userNameLData.height = 19;
        userNameLData.top = new FormAttachment(0, 1000, getDistanceFromTop());
        userid = new Text(mainGroup, 2048);
        userid.setData("RCAF_ID", "userid_TEXT");
        ControlDecoration useridDecoration = new ControlDecoration(userid, 131200);
        useridDecoration.setDescriptionText(requiredDecorator.getDescription());
        useridDecoration.setImage(requiredDecorator.getImage());
        userid.setLayoutData(userNameLData);
        userid.setDragDetect(false);
        userid.addKeyListener(keyListener);
    }

    /**
     * Sits at a fixed 163 pixels down inside the data group; its right edge is set in
     * setRelativeDistances.
     */
    private void setupSeparator(Composite mainGroup)
    {
        separatorLData.height = 7;
        separatorLData.left = new FormAttachment(25, 1000, 0);
        separatorLData.top = new FormAttachment(0, 1000, 163);
        Label separator = new Label(mainGroup, 259);
        separator.setLayoutData(separatorLData);
    }

    /**
     * Attached to the outer dialog composite, not the data group, at 300 from the left and 490
     * from the top. The bottom is pinned at 90% of the height, and the right edge is set later in
     * setRelativeDistances.
     */
    private void setupProgressBar(Composite dialogComposite)
    {
        prorgessLData.height = 19;
        prorgessLData.left = new FormAttachment(0, 300);
        prorgessLData.top = new FormAttachment(0, 490);
        prorgessLData.bottom = new FormAttachment(90, 0);
        progressIndicator = new ProgressIndicator(dialogComposite);
        progressIndicator.setLayoutData(prorgessLData);
    }

    /**
     * Buttons sit 50 pixels below the server row. Login starts disabled until updateLoginButton
     * sees enough input. Each button's preferred width feeds calculateButtonWidth, so after the
     * loop all buttons share the widest one's width.
     */
    private void setupButtons(Composite mainGroup)
    {
        incrementDistanceFromTop(50);
        loginButton = new Button(mainGroup, 0x1000008);
        loginButton.setData("RCAF_ID", "login_BUTTON");
        loginButtonLData.top = new FormAttachment(0, 1000, getDistanceFromTop());
        loginButton.setLayoutData(loginButtonLData);
        loginButton.setText(Messages.getString("RACLoginDialog.LOGIN.TITLE"));
        loginButton.setEnabled(false);
        loginButton.addSelectionListener(new SelectionAdapter() {

            public void widgetSelected(SelectionEvent event)
            {
                doLogin();
            }

        });
        calculateButtonWidth(loginButton.computeSize(-1, -1));
        clearButton = new Button(mainGroup, 0x1000008);
        clearButtonLData.top = new FormAttachment(0, 1000, getDistanceFromTop());
        clearButton.setLayoutData(clearButtonLData);
        clearButton.setText(Messages.getString("RACLoginDialog.CLEAR.TITLE"));
        clearButton.setEnabled(true);
        clearButton.setToolTipText(Messages.getString("RACLoginDialog.CLEAR.TIP"));
        clearButton.addSelectionListener(new SelectionAdapter() {

            public void widgetSelected(SelectionEvent event)
            {
                clearTextFields();
            }

        });
        calculateButtonWidth(clearButton.computeSize(-1, -1));
        cancelButton = new Button(mainGroup, 0x1000008);
        cancelButtonLData.top = new FormAttachment(0, 1000, getDistanceFromTop());
        cancelButton.setLayoutData(cancelButtonLData);
        cancelButton.setText(Messages.getString("RACLoginDialog.CANCEL.TITLE"));
        cancelButton.addSelectionListener(new SelectionAdapter() {

            public void widgetSelected(SelectionEvent event)
            {
                buttonPressed(1);
            }
        });
        calculateButtonWidth(cancelButton.computeSize(-1, -1));

        // The Back button exists only in TCCS mode. It records the choice before cancelling, and
        // the flag stays readable after close.
        if(m_tccsModeEnabled)
        {
            m_backButton = new Button(mainGroup, 0x1000008);
            m_backButtonLData.top = new FormAttachment(0, 1000, getDistanceFromTop());

            m_backButton.setLayoutData(m_backButtonLData);
            m_backButton.setText(Messages.getString("RACLoginDialog.BACK.TITLE"));
            m_backButton.addSelectionListener(new SelectionAdapter() {
                public void widgetSelected(SelectionEvent event)
                {
                    m_backButtonSelected = true;
                    buttonPressed(1);
                }

            });
            calculateButtonWidth(m_backButton.computeSize(-1, -1));
            m_backButtonLData.width = getButtonWidth();
        }

        clearButtonLData.width = getButtonWidth();
        loginButtonLData.width = getButtonWidth();
        cancelButtonLData.width = getButtonWidth();
    }

    /**
     * Creates the inner composite that holds all fields and buttons, placed 290 pixels from the
     * left and 270 from the top of the dialog. Width and height are filled in later by
     * setRelativeDistances.
     */
    private Composite setupMainGroup(Composite parent)
    {
        Composite dataGroup = new Composite(parent, 0);
        dataGroup.setLayout(new FormLayout());
        dataGroupData.left = new FormAttachment(0, 1000, 290);
        dataGroupData.top = new FormAttachment(0, 1000, 270);
        dataGroup.setLayoutData(dataGroupData);
        dataGroup.setBackgroundMode(1);
        return dataGroup;
    }

    /**
     * Works out sizes from the measured widths. Example: widest label 60 becomes 80, giving a
     * group width of 80 + 176 = 256. Three buttons of 75 need 30 + 225 = 255, which does not
     * exceed 256. The shell would be 290 + 256 = 546, which is raised to 800, so the group is 800
     * - 290 - 60 = 450 wide. Fields then run from 90 to 390, Cancel ends at 390, and Login ends at
     * 450 - 75 - 60 - 5 = 310.
     */
    private void setRelativeDistances(Composite dataGroup)
    {
        setLabelWidth(getLabelWidth() + 20);
        int dataGroupWidth = getLabelWidth() + 176;

        int neededWidth;
        // The three button widths plus 30 pixels of spacing can widen the group beyond the
        // label-plus-textbox width.
        if((neededWidth = 30 + getButtonWidth() * 3) > dataGroupWidth)
            dataGroupWidth = neededWidth;

        int shellWidth = 290 + dataGroupWidth;

        if(shellWidth < MINIMUM_SHELL_WIDTH)
            shellWidth = MINIMUM_SHELL_WIDTH;

        dataGroupWidth = shellWidth - OFFSET_FROM_LEFT - OFFSET_FROM_RIGHT;
        prorgessLData.right = new FormAttachment(100, -OFFSET_FROM_RIGHT);
        dataGroupData.width = dataGroupWidth;

        userNameLData.right = new FormAttachment(0, 1000, dataGroupData.width - OFFSET_FROM_RIGHT);
        userNameLData.left = new FormAttachment(0, 1000, 10 + getLabelWidth());
        passwordLData.right = new FormAttachment(0, 1000, dataGroupData.width - OFFSET_FROM_RIGHT);
        passwordLData.left = new FormAttachment(0, 1000, 10 + getLabelWidth());
        groupLData.right = new FormAttachment(0, 1000, dataGroupData.width - OFFSET_FROM_RIGHT);
        groupLData.left = new FormAttachment(0, 1000, 10 + getLabelWidth());
        roleLData.right = new FormAttachment(0, 1000, dataGroupData.width - OFFSET_FROM_RIGHT);
        roleLData.left = new FormAttachment(0, 1000, 10 + getLabelWidth());
        serverLData.right = new FormAttachment(0, 1000, dataGroupData.width - OFFSET_FROM_RIGHT);
        serverLData.left = new FormAttachment(0, 1000, 10 + getLabelWidth());
        separatorLData.right = new FormAttachment(0, 1000, dataGroupData.width - OFFSET_FROM_RIGHT);
        cancelButtonLData.right = new FormAttachment(0, 1000, dataGroupData.width - OFFSET_FROM_RIGHT);
        loginButtonLData.right = new FormAttachment(0, 1000, (dataGroupData.width - getButtonWidth()) - OFFSET_FROM_RIGHT - 5);
        clearButtonLData.left = new FormAttachment(0, 1000, 10);
        m_backButtonLData.left = new FormAttachment(0, 1000, 10 + getButtonWidth() + 5);
        // Height comes from the group's preferred size, so it must run after every child has its
        // final layout data.
        dataGroupData.height = dataGroup.computeSize(-1, -1).y;
        // The 590 height is applied, then pack resizes the shell to its preferred size, and
        // centering uses that final size.
        getShell().setSize(shellWidth, 590);
        getShell().layout();
        getShell().pack();
        centerDialogOnScreen();
    }

    /**
     * Centers on the first monitor's client area: a 1920 × 1080 area and an 800 × 590 shell give a
     * location of (560, 245).
     */
    private void centerDialogOnScreen()
    {
        Monitor monitors[] = getShell().getDisplay().getMonitors();
        Point shellSize = getShell().getSize();
        if(monitors != null)
        {
            int x = (monitors[0].getClientArea().width - shellSize.x) / 2;
            int y = (monitors[0].getClientArea().height - shellSize.y) / 2;
            getShell().setLocation(x, y);
        }
    }

    /**
     * Reads enableAutologin from the registry on every call. When true, a non-empty server is
     * enough to enable Login. Otherwise the user id must also be non-empty; the password is never
     * required here.
     */
    private void updateLoginButton()
    {
        Boolean autologinEnabled = Boolean.valueOf(Registry.getRegistry(this).getBoolean("enableAutologin", false));
        if(autologinEnabled.booleanValue())
            loginButton.setEnabled(!server.getText().isEmpty());
        else
            loginButton.setEnabled(!userid.getText().isEmpty() && !server.getText().isEmpty());
    }

    /**
     * Locks or unlocks the form during a login. Text fields only lose editability, so their
     * content stays visible. The server combo is left alone in TCCS mode, where it holds a single
     * fixed entry. Enabling goes through updateLoginButton instead of forcing Login on, so empty
     * required fields still keep it off.
     */
    private void setEnabled(boolean enabled)
    {
        userid.setEditable(enabled);
        group.setEditable(enabled);
        role.setEditable(enabled);
        password.setEditable(enabled);
        if(!m_tccsModeEnabled)
            server.setEnabled(enabled);
        if(enabled)
            updateLoginButton();
        else
            loginButton.setEnabled(enabled);
        clearButton.setEnabled(enabled);
        cancelButton.setEnabled(enabled);

        if(m_tccsModeEnabled)
            m_backButton.setEnabled(enabled);
    }

    /**
     * Empties user, group, role and password, and moves focus back to the user id. It does not
     * touch the server selection or the Login button state.
     */
    private void clearTextFields()
    {
        userid.setText("");
        userid.setFocus();
        group.setText("");
        role.setText("");
        password.setText("");
    }

    /**
     * The form is disabled and m_isLoggingIn set before the listener is called, so keys and
     * buttons cannot start a second attempt. The listener's answer comes back through
     * loginPerformed, which re-enables the form on failure. In TCCS mode the connection is the
     * environment name, not the combo text. Settings are saved before the call, so they persist
     * even if login fails.
     */
    private void doLogin()
    {
        progressIndicator.beginAnimatedTask();
        m_isLoggingIn = true;
        setEnabled(false);

        credentials = new TCSessionCredentials();
        credentials.setUserName(userid.getText());
        credentials.setPassword(password.getText());
        credentials.setGroup(group.getText());
        credentials.setRole(role.getText());

        if(m_tccsModeEnabled)
            credentials.setServerConnection(m_envName);
        else
            credentials.setServerConnection(server.getText());
        persistDialogSettings();
        loginListener.performLogin(credentials);
    }

    /**
     * Called from close: saves settings, tells the listener the login was cancelled, then ends its
     * session and stops the progress animation.
     */
    private void closingDialog()
    {
        persistDialogSettings();
        loginListener.cancelLogin();
        closeDialog();
    }

    /**
     * Disposed fields are saved as empty strings. The server is stored only when a combo entry is
     * selected; text typed into the combo with no selection saves an empty string.
     */
    private void persistDialogSettings()
    {
        String userName = userid.isDisposed() ? "" : userid.getText();
        KernelPlugin.getDefault().getDialogSettings().put("com.teamcenter.rac.commands.login.USERNAME", userName);
        String groupName = group.isDisposed() ? "" : group.getText();
        KernelPlugin.getDefault().getDialogSettings().put("com.teamcenter.rac.commands.login.GROUP", groupName);
        String roleName = role.isDisposed() ? "" : role.getText();
        KernelPlugin.getDefault().getDialogSettings().put("com.teamcenter.rac.commands.login.ROLE", roleName);
        String serverName = "";
        if(!server.isDisposed())
        {
            int selIndex = server.getSelectionIndex();
            if(selIndex > -1)
                serverName = server.getItem(selIndex);
        }
        KernelPlugin.getDefault().getDialogSettings().put("com.teamcenter.rac.commands.login.SERVERNAME", serverName);
    }

    /**
     * A non-empty autologin.user system property takes priority over the saved user name. A
     * restored user name moves focus to the password field. AIFPortal.remoteServerName, when set,
     * takes priority over the saved server. Empty or missing saved values leave fields untouched.
     */
    private void retrievePersistedDialogSettings()
    {
        String userName = null;
        String property = System.getProperty("autologin.user");
        if(property == null || property.isEmpty())
            userName = KernelPlugin.getDefault().getDialogSettings().get("com.teamcenter.rac.commands.login.USERNAME");
        else
            userName = property;
        if(userName != null && userName.length() > 0)
        {
            userid.setText(userName);
            userid.selectAll();
            password.forceFocus();
        }
        String groupName = KernelPlugin.getDefault().getDialogSettings().get("com.teamcenter.rac.commands.login.GROUP");
        if(groupName != null && groupName.length() > 0)
        {
            group.setText(groupName);
            group.selectAll();
        }
        String roleName = KernelPlugin.getDefault().getDialogSettings().get("com.teamcenter.rac.commands.login.ROLE");
        if(roleName != null && roleName.length() > 0)
        {
            role.setText(roleName);
            role.selectAll();
        }
        String serverName = null;
        if((serverName = AIFPortal.remoteServerName) == null)
            serverName = KernelPlugin.getDefault().getDialogSettings().get("com.teamcenter.rac.commands.login.SERVERNAME");
        setSelectedServerByName(serverName);
    }

    /**
     * Disposes the window icons made in configureShell, then runs the cancel-and-persist path
     * before JFace closes the shell.
     */
    public boolean close()
    {
        if(images != null)
        {
            Image aimage[] = images;
            int i = aimage.length;
            for(int j = 0; j < i; j++)
            {
                Image image = aimage[j];
                image.dispose();
            }

        }
        closingDialog();
        return super.close();
    }

    /**
     * Selects the first combo entry exactly equal to the name. A null, empty or unmatched name
     * leaves the current selection, which initializeData has set to index 0.
     */
    private void setSelectedServerByName(String name)
    {
        if(name == null || name.length() <= 0)
            return;
        String serverNames[] = server.getItems();
        if(serverNames != null)
        {
            for(int i = 0; i < serverNames.length; i++)
                if(serverNames[i] != null && serverNames[i].equals(name))
                {
                    server.select(i);
                    return;
                }

        }
    }

    /**
     * Ends the listener's session and stops the progress animation; used on cancel and on close
     * after a successful login.
     */
    private void closeDialog()
    {
        loginListener.done();
        progressIndicator.done();
    }

    /**
     * Loads server entries from the ITCServerService OSGi service. In TCCS mode the combo gets
     * only the environment name instead of that list. Selecting index 0 gives the combo a default
     * entry before any saved server is applied.
     */
    private void initializeData()
    {
        ITCServerService service = (ITCServerService)OSGIUtil.getService(KernelPlugin.getDefault(), ITCServerService.class);
        String serverList[] = service.getServerEntryStrings();
        if(m_tccsModeEnabled)
        {
            String envName[] = new String[1];
            envName[0] = m_envName;
            server.setItems(envName);
        }
        else
        {
            server.setItems(serverList);
        }
        server.select(0);
        updateLoginButton();
    }

    /**
     * Callback for the listener's login result; it may arrive off the UI thread, so widget work
     * goes through asyncExec. It first ends the logger buffering that initiateLogin started.
     */
    public void loginPerformed(IStatus status)
    {
        TcLogger.endLoggerBuffering();
        m_isLoggingIn = false;
        getShell().getDisplay().asyncExec(new Runnable() {
            public void run()
            {
                // Failure shows the status message, re-enables the form, clears only the password
                // and stops the animation, leaving the dialog open for another try.
                if(!status.isOK())
                {
                    MessageDialog.openInformation(getShell(), Messages.getString("RACLoginDialog.GROUP.TITLE"), status.getMessage());
                    setEnabled(true);
                    password.setText("");
                    userid.selectAll();
                    userid.setFocus();
                    progressIndicator.done();
                }
                else
                {
                    // For a multi-status, the detail messages of TCException children are joined
                    // with blank lines and the highest severity is kept. Severity 2 or more shows
                    // a warning, anything lower shows information. Children without a TCException
                    // add nothing.
                    if(status.isMultiStatus())
                    {
                        StringBuilder sb = new StringBuilder();
                        int severity = 0;
                        IStatus multi[] = status.getChildren();
                        for(int i = 0; i < multi.length; i++)
                        {
                            java.lang.Throwable exception = multi[i].getException();
                            if(exception instanceof TCException)
                            {
                                TCException tce = (TCException)exception;
                                if(i > 0)
                                    sb.append("\n\n");
                                sb.append(tce.getDetailsMessage());
                                if(severity < tce.getSeverity())
                                    severity = tce.getSeverity();
                            }
                        }

                        if(severity >= 2)
                        {
                            Object args[] = {
                                sb
                            };
                            String information = MessageFormat.format(Messages.getString("RACLoginDialog.LOGIN.SUCCESSFUL_WARNINGS"), args);
                            MessageDialog.openWarning(getShell(), Messages.getString("RACLoginDialog.LOGIN.TITLE"), information);
                        } else
                        {
                            Object args[] = {
                                sb
                            };
                            String information = MessageFormat.format(Messages.getString("RACLoginDialog.LOGIN.SUCCESSFUL_INFORMATIONS"), args);
                            MessageDialog.openInformation(getShell(), Messages.getString("RACLoginDialog.LOGIN.TITLE"), information);
                        }
                    }
                    else
                    {
                        // A single TCException is routed first by error code, then by severity.
                        // Codes 128003 or 128004 post errorStrings[0] under the server information
                        // title. Codes 128002 or 128001 post the degradation text with the default
                        // locale filled in. Severity 24 or 25 uses the hard or soft license-usage
                        // message. Any other severity of 2 or more shows a warning, and severity 1
                        // shows information. Severity 0 shows nothing.
                        java.lang.Throwable loginException = status.getException();
                        if(loginException instanceof TCException)
                        {
                            if(((TCException)loginException).getErrorCode() == 128003 || ((TCException)loginException).getErrorCode() == 128004)
                            {
                                TCException tce = (TCException)loginException;
                                String title = Messages.getString("RACLoginDialog.SERVER_LOGIN_INFORMATION_CODE.TITLE");
                                MessageBox.post(getShell(), tce.errorStrings[0], title, 2);
                            } else
                            if(((TCException)loginException).getErrorCode() == 128002 || ((TCException)loginException).getErrorCode() == 128001)
                            {
                                TCException tce = (TCException)loginException;
                                String title = Messages.getString("RACLoginDialog.SERVER_LOGIN_DEGRADATION.TITLE");
                                String locale = Locale.getDefault().toString();
                                Object args[] = {
                                    locale
                                };
                                String swinLangDef = MessageFormat.format(Messages.getString("RACLoginDialog.SERVER_LOGIN_DEGRADATION.TEXT"), args);
                                MessageBox.post(getShell(), swinLangDef, tce.errorStrings[0], null, false, title, 4, true, " ");
                            } else
                            if(((TCException)loginException).getSeverity() == 24)
                            {
                                Object args[] = {
                                    ((TCException)loginException).errorStrings[0]
                                };
                                MessageBox.post(getShell(), Messages.getString("licenceUsageHardWarning"), args[0].toString(), null, false, Messages.getString("RACLoginDialog.LICENSE_USAGE.TITLE"), 4, true, null);
                            } else
                            if(((TCException)loginException).getSeverity() == 25)
                            {
                                Object args[] = {
                                    ((TCException)loginException).errorStrings[0]
                                };
                                MessageBox.post(getShell(), Messages.getString("licenceUsageSoftWarning"), args[0].toString(), null, false, Messages.getString("RACLoginDialog.LICENSE_USAGE.TITLE"), 4, true, null);
                            } else
                            if(((TCException)loginException).getSeverity() >= 2)
                            {
                                Object args[] = {
                                    ((TCException)loginException).errorStrings[0]
                                };
                                String information = MessageFormat.format(Messages.getString("RACLoginDialog.LOGIN.SUCCESSFUL_WARNINGS"), args);
                                MessageDialog.openWarning(getShell(), Messages.getString("RACLoginDialog.LOGIN.TITLE"), information);
                            } else
                            if(((TCException)loginException).getSeverity() == 1)
                            {
                                Object args[] = {
                                    ((TCException)loginException).errorStrings[0]
                                };
                                String information = MessageFormat.format(Messages.getString("RACLoginDialog.LOGIN.SUCCESSFUL_INFORMATIONS"), args);
                                MessageDialog.openInformation(getShell(), Messages.getString("RACLoginDialog.LOGIN.TITLE"), information);
                            }
                        } else
                        if(!status.getMessage().equals(Status.OK_STATUS.getMessage()))
                        {
                            Object args[] = {
                                status.getMessage()
                            };
                            String information = MessageFormat.format(Messages.getString("RACLoginDialog.LOGIN.SUCCESSFUL_WARNINGS"), args);
                            MessageDialog.openWarning(getShell(), Messages.getString("RACLoginDialog.LOGIN.TITLE"), information);
                        }
                    }
                    // Every successful path closes the dialog with JFace button id 0 after any
                    // message box has been dismissed.
                    buttonPressed(0);
                }
            }
        });
    }

    /**
     * Must be the entry point, since it sets the listener that the rest of the class calls. Off
     * the UI thread, syncExec makes the caller wait until open's own loop returns, which is when
     * the shell is disposed.
     */
    public void initiateLogin(ILoginListener listener)
    {
        loginListener = listener;
        TcLogger.startLoggerBuffering();
        if(Display.getCurrent() != null)
            open();
        else
            Display.getDefault().syncExec(new Runnable() {
                public void run()
                {
                    open();
                }

            }
);
    }

    /**
     * Runs only once, only when Login is enabled, the user id field lacks focus and autologin.user
     * is set. The password comes from autologin.pass; if that is missing, only a warning is logged
     * and no login is made. The field's echo character is put back afterwards.
     */
    private void checkForAutoLogin()
    {
        if(!triedAutoLogin && loginButton.isEnabled() && !userid.isFocusControl() && System.getProperty("autologin.user") != null)
        {
            char echoChar = password.getEchoChar();
            password.setEchoChar('\0');
            String pass = System.getProperty("autologin.pass");
            if(pass != null)
            {
                password.setText(pass);
                doLogin();
            } else
            {
                Logger.getLogger(getClass()).warn("No (or invalid) user password when user name system property was specified.");
            }
            password.setEchoChar(echoChar);
            triedAutoLogin = true;
        }
    }

    private int getButtonWidth()
    {
        return buttonWidth;
    }

    private void setButtonWidth(int buttonWidth)
    {
        this.buttonWidth = buttonWidth;
    }

    /**
     * Keeps the running maximum: widths 60, 75, 70 leave 75.
     */
    private void calculateButtonWidth(Point buttonSize)
    {
        if(buttonSize.x > getButtonWidth())
            setButtonWidth(buttonSize.x);
    }

    private int getLabelWidth()
    {
        return labelWidth;
    }

    private void setLabelWidth(int labelWidth)
    {
        this.labelWidth = labelWidth;
    }

    /**
     * Keeps the running maximum, but setupUserIDLabel overwrites it directly, so measuring must
     * start with that label.
     */
    private void calculateLabelWidth(Point labelSize)
    {
        if(labelSize.x > getLabelWidth())
            setLabelWidth(labelSize.x);
    }

    private int getLabelHeight()
    {
        return labelHeight;
    }

    /**
     * Clamps to a minimum of 13: a measured 10 is stored as 13, while 16 is kept.
     */
    private void setLabelHeight(int labelHeight)
    {
        if(13 >= labelHeight)
            this.labelHeight = 13;
        else
            this.labelHeight = labelHeight;
    }

    /**
     * Only raises the stored height. Starting from 0, the first label always sets it, subject to
     * the 13-pixel floor.
     */
    private void calculateLabelHeight(Point labelHeight)
    {
        if(labelHeight.y > getLabelHeight())
            setLabelHeight(labelHeight.y);
    }

    private int getDistanceFromTop()
    {
        return distanceFromTop;
    }

    private void setDistanceFromTop(int distanceFromTop)
    {
        this.distanceFromTop = distanceFromTop;
    }

    private void incrementDistanceFromTop(int verticalSpace)
    {
        distanceFromTop += verticalSpace;
    }

    /**
     * Read by setupButtons, setEnabled, initializeData and doLogin, so it must be set before the
     * dialog is opened.
     */
    public void setTccsMode(boolean mode)
    {
        m_tccsModeEnabled = mode;
    }

    /**
     * True only after Back was pressed; it stays true until setIsBackSelected resets it, so a
     * reused dialog needs that reset.
     */
    public boolean getIsBackSelected()
    {
        return m_backButtonSelected;
    }

    public void setIsBackSelected(boolean backButtonSelected)
    {
        m_backButtonSelected = backButtonSelected;
    }

    /**
     * Used as the single server entry and as the server connection in TCCS mode, so it should be
     * set together with setTccsMode before open.
     */
    public void setEnvironmentName(String envName)
    {
        m_envName = envName;
    }

    /**
     * Attached to the server combo so that changing the selection re-runs the Login enable rule.
     */
    private class IC_SelectionListener extends SelectionAdapter
    {
        public void widgetSelected(SelectionEvent selectionEvent)
        {
            updateLoginButton();
        }
    }

    /**
     * Shared by all text fields and the combo. It re-checks the Login button on each key release
     * and starts a login on Enter only when that leaves Login enabled. It does nothing while a
     * login is running.
     */
    private class IC_KeyListener extends KeyAdapter
    {
        public void keyReleased(KeyEvent keyEvent)
        {
            if(m_isLoggingIn)
                return;

            updateLoginButton();
            if(loginButton.isEnabled() && keyEvent.character == '\r')
                doLogin();
        }
    }
}
