package com.teamcenter.rac.commands.newobjectlink;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AIFServer;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.FileUtility;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.event.ClientEventDispatcher;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Assert;

/**
 * Displays a dialog with list of possible external applications to choose from. This class is also responsible for
 * creating object links from the response of the chosen application.
 *         <p>
 *         When creating a new object link, user:
 *         <ol>
 *         <li>Selects an external application from the available list</li>
 *         <li>Invokes the contact chooser of the chosen application by constructing an HTML document on the fly and
 *         then navigating to that HTML.</li>
 *         <li>From chooser Find object(s) to link to by clicking on the "Choose" link.</li>
 *         <li>Teamcenter client listens for the chooser to return a response; the response from the chooser contains
 *         the requested data format = WOLF.</li>
 *         <li>Create item that has link to the external object</li>
 *         </ol>
 *         </p>
 */
@SuppressWarnings("serial")
public class NewObjectLinkDialog extends AbstractAIFDialog implements ActionListener
{
    private static final Logger      logger                    = Logger.getLogger(NewObjectLinkDialog.class);
    static ImageIcon                 extLinkDefaultIcon        = null;
    private final static Registry    reg                       = Registry.getRegistry(NewObjectLinkDialog.class);

    // External application registry
    private Map<String, NewObjectLinkCommand.AppEntry> m_appEntries = NewObjectLinkCommand.appEntries;

    private String                   m_engRedirectUrl;
    private String                   m_engReplyToUrl;
    private String                   m_contactChooserHtml;
    private String                   m_sessionTimeOut;
    private String                   m_clientSessionId;
    private JButton                  m_cancelButton;
    private JButton                  m_launchButton;
    private final List<ChooserTableEntry> m_chooserVector           = new ArrayList<ChooserTableEntry>();
    private String[]                 m_columnName              = new String[4];
    private JTable                   m_chooserTable;
    private LocalTableModel          m_localTableModel;
    private AIFDesktop               m_desktop;
    private InterfaceAIFComponent[]             m_pasteTargets;
    private WolfTransactionTimer     wolfTransactionTimer;

    /**
     * Parameter names expected in the chooser's reply body.
     */
    private static final String      socketObjectName          = "WOLF_OBJECT_NAME_PARAM";
    private static final String      socketObjectId            = "WOLF_OBJECT_ID_PARAM";
    private static final String      socketObjectDesc          = "WOLF_LINK_DESCRIPTION_PARAM";
    private static final String      socketEngSessionId        = "ENG_SESSION_ID";
    private static final String      socketObjIconUrl          = "WOLF_OBJECT_ICON_URI_PARAM";
    private static final String      socketAppGuid             = "WOLF_GUID_PARAM";

    private String                   m_noLinkCreatedMessage;

    public static final String TC_PORTAL = "/Portal";
    public static final String TC_WEB = "/Web";

    /**
     * Constructs a new external link dialog.
     * 
     * @param desktop
     *            Reference to the workspace into which to paste this object link
     * @param panentTarget
     *            The currently selected target from which the link will be pasted
     */
    public NewObjectLinkDialog(AIFDesktop desktop, InterfaceAIFComponent[] panentTarget)
    {
        super(desktop, true);
        m_desktop = desktop;
        m_pasteTargets = panentTarget;
        initializeDialog();
    }

    private void initializeDialog()
    {
        m_noLinkCreatedMessage = reg.getString("noLinkCreatedMessage");
        m_engRedirectUrl = reg.getString("ExtLinkEngRedirectUrl", "");
        m_engReplyToUrl = reg.getString("ExtLinkEngReplyToUrl", "");
        m_contactChooserHtml = reg.getString("ExtLinkContactChooser", "");
        m_sessionTimeOut = reg.getString("ExtLinkSessionTimeOut", "");

        // Before doing anything, check validity.
        if (m_engRedirectUrl.isEmpty() || m_engReplyToUrl.isEmpty() || m_contactChooserHtml.isEmpty()
                || m_sessionTimeOut.isEmpty())
        {
            MessageBox.post("One or more of the following entries is missing:\n"
                    + "* ExtLinkEngRedirectUrl\n" + "* ExtLinkEngReplyToUrl\n"
                    + "* ExtLinkContactChooser\n" + "* ExtLinkSessionTimeOut",
                    reg.getString("warning.TITLE"), 4);
            // Leaves m_localTableModel null, so run() returns without showing anything.
            return;
        }

        try
        {
            m_engReplyToUrl = "http://" + InetAddress.getLocalHost().getHostAddress()
                    + ":" + Integer.toString(AIFServer.getPort());
        }
        catch (UnknownHostException e)
        {
            MessageBox.post(reg.getString("noHostName") + m_noLinkCreatedMessage,
                    reg.getString("error.TITLE"), 1);
            return;
        }

        m_localTableModel = new LocalTableModel();

        // If the App Registry only has one application and one chooser associated with that application, 
        // immediately launch the choose and do not construct a dialog.
        if (m_localTableModel.getRowCount() == 1)
        {            
            return;
        }

        // The icon column has no header text and is kept narrow below.
        m_columnName[0] = "";
        m_columnName[1] = reg.getString("applicationGuid");
        m_columnName[2] = reg.getString("applicationName");
        m_columnName[3] = reg.getString("chooserName");

        m_chooserTable = new JTable(m_localTableModel);
        m_chooserTable.addMouseListener(new LocalMouseListener());
        m_chooserTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Preselects the first chooser so Launch works without a click.
        m_chooserTable.getSelectionModel().setSelectionInterval(0, 0);
        m_chooserTable.getColumnModel().getColumn(0).setMaxWidth(30);

        JScrollPane scrollPane = new JScrollPane(m_chooserTable);

        m_launchButton = new JButton(reg.getString("launchBtn"));
        m_launchButton.setActionCommand("LaunchChooser");
        m_launchButton.setMnemonic(reg.getChar("launchBtn.MNEMONIC", 'L'));
        m_launchButton.addActionListener(this);

        m_cancelButton = new JButton(reg.getString("cancelBtn"));
        m_cancelButton.setActionCommand("Cancel");
        m_cancelButton.setMnemonic(reg.getChar("cancelBtn.MNEMONIC", 'C'));
        m_cancelButton.addActionListener(this);

        JPanel buttonPane = new JPanel(new ButtonLayout());
        buttonPane.add(m_launchButton);
        buttonPane.add(m_cancelButton);

        JPanel panel = new JPanel(new VerticalLayout());
        panel.add("bottom", buttonPane);
        panel.add("unbound", scrollPane);

        setTitle(reg.getString("dialogTitle"));
        setSize(new Dimension(500, 200));
        getContentPane().add(panel);
        setModal(true);
        // These bounds override the size set above, so the dialog is 500 by 150 at (250, 250).
        setBounds(250, 250, 500, 150);
    }

    /**
     * Handles the messages from the cancel and launch chooser buttons on this dialog. Decides what action to be
     * performed depending on which button pressed user.
     */
    @Override
    public void actionPerformed(ActionEvent event)
    {
        String source = ((JButton) event.getSource()).getActionCommand();

        if (source.equals("Cancel"))
        {
            disposeDialog();
        }
        else if (source.equals("LaunchChooser"))
        {
            // Disposes before launching, so the modal dialog is closed while the chooser runs.
            disposeDialog();
            contactChooser();
        }
        else if (source.equals("Abort"))
        {
            // Ends the pending transaction, which stops the timer and clears the registered
            // dialog, then warns the user.
            finalizeWolfTransaction();
            MessageBox.post(reg.getString("transactionAborted"), reg.getString("warning.TITLE"),
                    4);
        }
    }

    /**
     * Contact chooser of the selected application.
     */
    synchronized private void contactChooser()
    {
        String chooserUrl;
        String errMess = null;

        // The current time in milliseconds is the transaction id. It is sent as ENG_SESSION_ID and
        // compared against the reply in processWolfMessage and processWolfMessagePost.
        m_clientSessionId = Long.toString(new Date().getTime());
        int rowIndex;

        if (m_chooserTable == null)
        {
            rowIndex = 0;
        }
        else
        {
            // The selection was set to row 0 at construction and is single-select, so a row is
            // always chosen here.
            rowIndex = m_chooserTable.getSelectedRow();
        }

        // Both launch paths dispose the dialog first. The table and its selection remain readable
        // afterwards.
        chooserUrl = m_chooserVector.get(rowIndex).chooserUrl;

        FileWriter writer = null;

        Assert.isTrue(FileUtility.isValidPathString(m_contactChooserHtml), Registry
                .getRegistry(FileUtility.class).getString(FileUtility.getInvalidPathMessage())
                + " - " + m_contactChooserHtml);

        try
        {
            writer = new FileWriter(m_contactChooserHtml);
            writer.write("<html>\n");
            writer.write("<head>\n");
            writer.write("<title>WOLF</title>\n");
            writer.write("<META HTTP-EQUIV=\"Cache-Control\" CONTENT=\"no-store\">\n");
            writer.write("<META HTTP-EQUIV=\"Pragma\" CONTENT=\"no-cache\">\n");
            writer.write("<META HTTP-EQUIV=\"Expires\" CONTENT=0>\n");
            writer.write("<META HTTP-EQUIV=\"Content-Type\" CONTENT=\"text/html; charset=UTF-8\">\n");
            writer.write("<script language=\"javascript1.2\">\n");
            writer.write("function submitForm()\n");
            writer.write("{");
            writer.write("document.forms[0].submit()\n");
            writer.write("}\n");
            writer.write("</script>\n");
            writer.write("</head>\n");
            writer.write("<body>\n");
            writer.write("<form method=POST action=\"" + chooserUrl + "\">\n");
            writer.write("<input type=\"HIDDEN\" name=\"WOLF_REPLY_TO_URL\" value=\""
                    + m_engReplyToUrl + "\">\n");
            writer.write("<input type=\"HIDDEN\" name=\"WOLF_REDIRECT_PARAM\" value=\""
                    + m_engRedirectUrl + "\">\n");
            writer.write("<input type=\"HIDDEN\" name=\"ENG_SESSION_ID\" value=\""
                    + m_clientSessionId + "\">\n");

            // Build up the bi-directional linking optional parameters...
            // ..."WOLF_BI_DIRECTIONAL_REQUESTED_PARAM" means that we want WOLF to construct
            // a bidirectional link between the object we're going to create and the object we
            // launch the contact chooser for.
            TCPreferenceService preferenceService = OSGIUtil.getService(Activator.getDefault(), TCPreferenceService.class);
            String appGuid = preferenceService.getStringValue("TC_external_local_app_guid");
            if (appGuid == null || appGuid.isEmpty())
            {
                // Setting errMess before returning makes the finally block call
                // finalizeWolfTransaction.
                errMess = reg.getString("noAppGuidPref");
                MessageBox.post(errMess, reg.getString("error.TITLE"), 1);
                return;
            }

            writer.write("<input type=\"HIDDEN\" name=\"WOLF_BI_DIRECTIONAL_REQUESTED_PARAM\""
                    + " value=\"true\">\n");
            writer.write("<input type=\"HIDDEN\" name=\"WOLF_BIDIR_GUID_PARAM\" value=\""
                    + appGuid + "\">\n");

            // Now, to fill out the other 3 bidirectional linking p-arms, we need to
            // grab some java attribute values from the component that we chose the
            // external object chooser on.
            String pickedComponent = null;
            String componentType = null;

            // Fill in "WOLF_BIDIR_OBJECT_ID_PARAM"
            pickedComponent = ((TCSession) m_pasteTargets[0].getSession())
                    .componentToString(m_pasteTargets[0]).substring(0, 14);
            writer.write("<input type=\"HIDDEN\" name=\"WOLF_BIDIR_OBJECT_ID_PARAM\" value=\""
                    + pickedComponent + "\">\n");

            // Fill in "WOLF_BIDIR_OBJECT_NAME_PARAM"
            String objectName, objectRevision;
            try
            {
                objectName = m_pasteTargets[0].getProperty("object_name");
                if (m_pasteTargets[0].getType().equals("ItemRevision"))
                {
                    objectRevision = m_pasteTargets[0].getProperty("item_revision_id");
                    // For an ItemRevision the revision id is appended, for example "Bracket" and
                    // "A" give "Bracket/A".
                    objectName = objectName.concat("/" + objectRevision);
                }
            }
            catch (Exception e)
            {
                // Setting errMess here likewise makes the finally block run cleanup.
                errMess = reg.getString("failedProp") + " \"object_name\"";
                MessageBox.post(errMess, reg.getString("error.TITLE"), 1);
                return;
            }

            writer.write("<input type=\"HIDDEN\" name=\"WOLF_BIDIR_OBJECT_NAME_PARAM\" value=\""
                    + escapeHtmlAttribute(objectName) + "\">\n");

            // fill in "WOLF_BIDIR_OBJECT_ICON_URI_PARAM"
            componentType = ((TCComponent) m_pasteTargets[0]).getType();
            String objIconFileDesc = "icons/" + componentType + ".gif";

            // Lower-casing applies to the whole path. Type "ItemRevision" gives
            // "icons/itemrevision.gif".
            objIconFileDesc = objIconFileDesc.toLowerCase();

            writer.write("<input type=\"HIDDEN\" name=\"WOLF_BIDIR_OBJECT_ICON_URI_PARAM\" value=\""
                    + objIconFileDesc + "\">\n");

            writer.write("</form>\n");
            writer.write("<script language=\"javascript1.2\">\n");
            writer.write("submitForm();\n");
            writer.write("</script>\n");
            writer.write("</body>\n");
            writer.write("</html>");
            writer.flush();

            // navigate to the HTML file
            ClientEventDispatcher.fireEventNow(this, "com/teamcenter/rac/aifrcp/browser/launchRequest",
                    "com/teamcenter/rac/aifrcp/browser/urlToOpen", m_contactChooserHtml);

            // The dialog is registered and the timer started only after a successful launch.
            // finalizeWolfTransaction clears both.
            NewObjectLinkCommand.staticNewObjectLinkDialog = this;
            wolfTransactionTimer = new WolfTransactionTimer();
            wolfTransactionTimer.start();
        }

        catch (TCException e)
        {
            logger.error(e.getLocalizedMessage(), e);
            errMess = "TC Exeption";
            MessageBox.post(m_noLinkCreatedMessage, errMess, reg.getString("error.TITLE"),
                    1);
            return;
        }
        catch (IOException e)
        {
            // An IO exception generally means that the default web browser was not found
            // for whatever reason.
            logger.error(e.getLocalizedMessage(), e);
            errMess = reg.getString("noBrowser");
            MessageBox.post(m_noLinkCreatedMessage, errMess, reg.getString("error.TITLE"),
                    1);
            return;
        }
        finally
        {
            try
            {
                if (writer != null)
                {
                    // Closing happens even on the early returns, so the partly written HTML file
                    // is left on disk, but the browser is not launched.
                    writer.close();
                }
            }
            catch (IOException e)
            {
                logger.error(e.getLocalizedMessage(), e);
            }

            if (errMess != null)
            {
                // If any of the above error exists, clean up.
                finalizeWolfTransaction();
            }

        }
    }

    /**
     * Escapes a value for use inside a double-quoted HTML attribute.
     */
    private static String escapeHtmlAttribute(String value)
    {
        if (value == null)
        {
            return null;
        }
        // '&' must be replaced first. Otherwise the '&' in entities produced by the later
        // replacements would be escaped again. Example: a"b<c becomes a&quot;b&lt;c. A null value
        // returns null.
        return value.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /**
     * Parses the HTTP response from the external application, using the Content-Length header to locate the body.
     * With the obtained values, it initiates a new external link creation transaction. Finally, the overall status of
     * the response will be returned.
     * 
     * @param wolfMessage
     * @return HTTP status
     */
    public int processWolfMessage(String wolfMessage)
    {
        String sep = "\r\n";
        String header = "Content-Length: ";
        String contentLengthStr = null;
        int headerStart, headerEnd, contentStart;
        int contentLength;
        String content;
        Map<String, String> contentMap;

        headerStart = wolfMessage.indexOf(header);
        headerEnd = wolfMessage.indexOf(sep, headerStart);

        // The value between "Content-Length: " and the next CRLF is the body length. For
        // "Content-Length: 42\r\n" this gives "42". The message must contain this header, or the
        // substring bounds are invalid.
        contentLengthStr = wolfMessage.substring(headerStart + header.length(), headerEnd);
        contentLength = Integer.parseInt(contentLengthStr);

        sep = sep + sep;
        contentStart = wolfMessage.indexOf(sep);
        // Skips the 4 characters of the blank-line separator CRLF CRLF. The body is then taken as
        // the next contentLength characters, so the header value counts characters of this string,
        // not encoded bytes.
        contentStart = contentStart + 4;

        content = wolfMessage.substring(contentStart, contentStart + contentLength);

        contentMap = new HashMap<String, String>();
        String key = null;
        String value = null;

        try
        {
            StringTokenizer st = new StringTokenizer(content, "&");
            while (st.hasMoreTokens())
            {
                String var = st.nextToken();
                int eq = var.indexOf("=");
                // The key is the text before the first '=' and is not URL-decoded. A later
                // duplicate key overwrites an earlier one in the map.
                key = var.substring(0, eq);
                value = URLDecoder.decode(var.substring(eq + 1), "UTF-8");

                logger.info(key + "\t" + value);

                contentMap.put(key, value);
            }
        }
        catch (Exception e)
        {
            String failMess = null;
            failMess = reg.getString("failToCreate");
            MessageBox.post(m_noLinkCreatedMessage, failMess, reg.getString("error.TITLE"),
                    1);
            finalizeWolfTransaction();
            return HttpURLConnection.HTTP_BAD_REQUEST;
        }

        String objectId = contentMap.get(socketObjectId);
        String objectName = contentMap.get(socketObjectName);
        String objectDesc = contentMap.get(socketObjectDesc);
        String engSessionId = contentMap.get(socketEngSessionId);
        String objIconUrl = contentMap.get(socketObjIconUrl);
        String appGuid = contentMap.get(socketAppGuid);

        // Only a reply carrying the ENG_SESSION_ID written by contactChooser belongs to this
        // transaction. A mismatch ends the transaction rather than waiting for the timer.
        if (engSessionId == null || engSessionId.equals(m_clientSessionId) == false)
        {
            // The response does not belong to the current transaction.
            finalizeWolfTransaction();
            return HttpURLConnection.HTTP_BAD_REQUEST;
        }

        String extAppLauncher;
        NewObjectLinkCommand.AppEntry entry = m_appEntries.get(appGuid);
        if (entry == null)
        {
            finalizeWolfTransaction();
            return HttpURLConnection.HTTP_BAD_REQUEST;
        }

        if (objIconUrl != null && objIconUrl.indexOf("Item") != -1)
        {
            // Every occurrence of "Item" in the icon URL becomes "chooser". The pattern has no
            // regex metacharacters, so replaceAll matches it literally.
            objIconUrl = objIconUrl.replaceAll("Item", "chooser");
        }
        // Without an icon URL the icon path is empty rather than null. The same applies to a
        // missing description below.
        String objIconPath = objIconUrl == null ? "" : constructIconUrl(entry, objIconUrl);
        objectDesc = objectDesc == null ? "" : objectDesc;

        String encodedObjectId = null;
        try
        {
            encodedObjectId = URLEncoder.encode(objectId, "ISO8859_1");
        }
        catch (Exception e)
        {
            String failMess = null;
            failMess = reg.getString("failToCreate");
            MessageBox.post(m_noLinkCreatedMessage, failMess, reg.getString("error.TITLE"),
                    1);
            finalizeWolfTransaction();
            return HttpURLConnection.HTTP_BAD_REQUEST;
        }

        // We must tack the wolf_objectid=<extobjid> param on to the app launcher.
        extAppLauncher = entry.launcher;
        extAppLauncher += "?wolf_objectid=" + encodedObjectId;

        NewObjectLinkOperation operation = new NewObjectLinkOperation(m_desktop, appGuid,
                objectId, extAppLauncher, objectName, objectDesc, objIconPath, NewObjectLinkCommand.extAppName,
                false, m_pasteTargets);

        try
        {
            operation.executeOperation();
        }
        catch (Exception e)
        {
            finalizeWolfTransaction();
            return HttpURLConnection.HTTP_BAD_REQUEST;
        }

        finalizeWolfTransaction();
        return HttpURLConnection.HTTP_OK;
    }

    /**
     * This method parses the response string from the external application. With the obtained values, it initiates a
     * new external link creation transaction. Finally, the overall status of the response will be returned.
     * 
     * @param wolfMessage
     * @return 0 if fail, 1 otherwise
     */
    public int processWolfMessagePost(String wolfMessage)
    {
        // The whole string is the form body, with no HTTP headers. It returns 1 on success and 0
        // on failure, instead of an HTTP status.
        Map<String, String> contentMap = new HashMap<String, String>();
        
        try
        {
            StringTokenizer st = new StringTokenizer(wolfMessage, "&");
            String key = null;
            String value = null;
            
            while (st.hasMoreTokens())
            {
                String var = st.nextToken();
                int eq = var.indexOf("=");
                key = var.substring(0, eq);
                value = URLDecoder.decode(var.substring(eq+1), "UTF-8");           
 
                logger.info(key + "\t" + value);
    
                contentMap.put(key,  value);
            }
        }
        catch (Exception e)
        {
            String failMess = null;
            failMess = reg.getString("failToCreate");
            MessageBox.post(m_noLinkCreatedMessage, failMess, reg.getString("error.TITLE"), 1);
            finalizeWolfTransaction();
            return 0;
        }
        
        String objectId = contentMap.get(socketObjectId);
        String objectName = contentMap.get(socketObjectName);
        String objectDesc = contentMap.get(socketObjectDesc);
        String objIconUrl = contentMap.get(socketObjIconUrl);
        String appGuid = contentMap.get(socketAppGuid);
        String engSessionId = contentMap.get(socketEngSessionId);

        // A reply arriving before any chooser was launched has no session id to match and is
        // rejected.
        if (m_clientSessionId == null || !m_clientSessionId.equals(engSessionId))
        {
            // The response does not belong to the current transaction.
            finalizeWolfTransaction();
            return 0;
        }

        NewObjectLinkCommand.AppEntry entry = m_appEntries.get(appGuid);
        NewObjectLinkCommand.AppEntry web_entry = null;
        
        // A guid containing "/Portal" is looked up again with every "/Portal" replaced by "/Web",
        // for example "abc/Portal" becomes "abc/Web". When that entry exists, its launcher is
        // used, while the operation still receives the original appGuid.
        if (appGuid != null && appGuid.indexOf(TC_PORTAL) != -1)
        {
            String web_guid = appGuid.replaceAll(TC_PORTAL, TC_WEB);
            web_entry = m_appEntries.get(web_guid);
        }

        // An unknown guid returns 0 without finalizing the transaction, so the timer stays armed.
        if (entry == null)
        {
            return 0;
        }
        
        String objIconPath = objIconUrl == null ? "" : constructIconUrl(entry, objIconUrl);
        objectDesc = objectDesc == null ? "" : objectDesc;

        String encodedObjectId = null;
        try
        {
            encodedObjectId = URLEncoder.encode (objectId, "ISO8859_1");
        }
        catch (Exception e)
        {
            String failMess = null;
            failMess = reg.getString("failToCreate");
            MessageBox.post(m_noLinkCreatedMessage, failMess, reg.getString("error.TITLE"), 1);
            finalizeWolfTransaction();
            return 0;
        }
        
        String extAppLauncher = null;
        if (web_entry != null)
        {
            extAppLauncher = web_entry.launcher;
            // The web launcher form has "?&" before the parameter. The plain launcher form below
            // has only "?".
            extAppLauncher += "?&wolf_objectid=" + encodedObjectId;
        }
        else
        {
            extAppLauncher = entry.launcher;
            extAppLauncher += "?wolf_objectid=" + encodedObjectId;
        }
        
        NewObjectLinkOperation operation = new NewObjectLinkOperation (this.m_desktop, appGuid,
                objectId, extAppLauncher, objectName,objectDesc, objIconPath, NewObjectLinkCommand.extAppName,
                false, this.m_pasteTargets);

        try
        {
            operation.executeOperation();
        }
        catch (Exception e)
        {
            finalizeWolfTransaction();
            return 0;
        }
        
        finalizeWolfTransaction();
        return 1;
    }

    /**
     * This method retrieves the object icon file of a pasted component from the external application, or the
     * cached copy if one exists.
     * 
     * @param pastedComp
     * @return file name of the objIcon
     */
    public static String getObjIconPath(TCComponent pastedComp)
    {
        String appGuid = null;
        String objIconUrl = null;

        try
        {
            appGuid = pastedComp.getProperty("ext_app_guid");
            objIconUrl = pastedComp.getProperty("ext_obj_icon_url");
        }
        catch (TCException e1)
        {
            return null;
        }
        // No fallback icon is passed, so a failed download returns null.
        return fetchRemoteObjIcon(objIconUrl, appGuid, null);
    }

    /**
     * This method retrieves objIcon files of an object from the external application if they don't already exist in the
     * client cache.
     * 
     * @param objIconUrl
     * @param appGuid
     * @param appIconFile
     * @return file name of objIcon
     */
    public static String fetchRemoteObjIcon(String objIconUrl, String appGuid, String appIconFile)
    {

        String fs = File.separator;

        if (objIconUrl == null || objIconUrl.isEmpty())
        {
            return null;
        }

        BufferedOutputStream out = null;
        BufferedInputStream in = null;

        String dirString = reg.getString("ExtLinkIconDirectory");
        String appGuidEnc = null;
        try
        {
            appGuidEnc = URLEncoder.encode(appGuid, "ISO8859_1");
        }
        catch (Exception e)
        {
            return null;
        }

        // Replace asterisks so the encoded guid can be used as a directory name.
        appGuidEnc = appGuidEnc.replace('*', '_');

        // Cache directory is <ExtLinkIconDirectory>/<encoded guid>/obj.
        dirString = dirString + fs + appGuidEnc + fs + "obj";

        Assert.isTrue(FileUtility.isValidPathString(dirString), Registry
                .getRegistry(FileUtility.class).getString(FileUtility.getInvalidPathMessage())
                + " - " + dirString);

        File objDir = new File(dirString);
        // A failure to create the directory is only logged. The download below then fails on the
        // file write.
        if (!objDir.exists() && !objDir.mkdirs())
        {
            logger.error("Unable to create directory: " + objDir);
        }

        String objIconFile = objIconUrl.substring(objIconUrl.lastIndexOf("/") + 1);
        String fullFileString = dirString + fs + objIconFile;

        Assert.isTrue(FileUtility.isValidPathString(fullFileString), Registry
                .getRegistry(FileUtility.class).getString(FileUtility.getInvalidPathMessage())
                + " - " + fullFileString);

        File targetFile = new File(fullFileString);

        // An existing zero-length file is not treated as cached and is fetched again.
        if (targetFile.exists() && targetFile.length() > 0)
        {
            // Already fetched, reuse the cached file.
            return fullFileString;
        }

        try
        {
            // Try get the object icon file from the remote server.
            URL url = new URL(objIconUrl);

            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            con.setRequestMethod("GET");

            out = new BufferedOutputStream(new FileOutputStream(fullFileString));
            in = new BufferedInputStream(con.getInputStream());

            byte[] reqData = new byte[4096];
            int reqRead;
            while ((reqRead = in.read(reqData, 0, 4096)) != -1)
            {
                out.write(reqData, 0, reqRead);
            }
            in.close();
            out.close();
        }
        catch (IOException e)
        {
            if (out != null)
            {
                try
                {
                    out.close();
                }
                catch (IOException closeE)
                {
                    logger.error(closeE.getLocalizedMessage(), closeE);
                }
            }
            targetFile.delete();

            // Without an application icon to fall back on, nothing is cached and null is returned.
            if (appIconFile == null)
            { // Our default icon is not valid, either.
                return null;
            }

            // We were unable to fetch the object icon file from the remote server.
            // Just copy the local application icon file.
            MessageBox.post(reg.getString("failedFetch"),
                    reg.getString("useAppIcon") + " " + objIconUrl + " " + reg.getString("to")
                            + " " + fullFileString + ".", reg.getString("error.TITLE"),
                    1);
            try
            {
                out = new BufferedOutputStream(new FileOutputStream(fullFileString));
                in = new BufferedInputStream(new FileInputStream(appIconFile));
                byte[] reqData = new byte[4096];
                int reqRead;
                while ((reqRead = in.read(reqData, 0, 4096)) != -1)
                {
                    out.write(reqData, 0, reqRead);
                }
            }
            catch (IOException isE)
            {
                MessageBox.post(reg.getString("accessAppIcon"), reg.getString("cpAppIcon") + " "
                        + appIconFile + " " + reg.getString("to") + " " + fullFileString,
                        reg.getString("error.TITLE"), 1);

                return null;
            }
            finally
            {
                try
                {
                    if (in != null)
                    {
                        in.close();
                    }
                    if (out != null)
                    {
                        out.close();
                    }
                }
                catch (IOException isE)
                {
                    MessageBox.post(reg.getString("accessAppIcon"), reg.getString("cpAppIcon")
                            + " " + appIconFile + " " + reg.getString("to") + " " + fullFileString,
                            reg.getString("error.TITLE"), 1);

                }
            }
        }
        // return the full path of the object icon file instead of the Url

        return fullFileString;
    }

    /**
     * Constructs the full URL of an object icon on the external application's server.
     */
    private String constructIconUrl(NewObjectLinkCommand.AppEntry entry, String s)
    {
        // Appends the '/' to the entry's stored baseURI, so the change persists in the shared
        // application map.
        if (!entry.baseURI.endsWith("/"))
        {
            entry.baseURI = entry.baseURI.concat("/");
        }

        if (s.startsWith("/"))
        {
            s = s.substring(1);
        }

        return entry.protocol + "://" + entry.IPAddress + ":" + entry.port + entry.baseURI + s;
    }

    /*
     * Cleans up the timer thread, and nulls out the reference to this dialog from the command set.
     */
    synchronized private void finalizeWolfTransaction()
    {
        // Shares its monitor with contactChooser. Calling it again is harmless, because the timer
        // reference is cleared after the first interrupt.
        NewObjectLinkCommand.staticNewObjectLinkDialog = null;

        if (wolfTransactionTimer != null)
        {
            // Wakes the timer from its sleep. The timer then exits through its
            // InterruptedException handler without posting a message.
            wolfTransactionTimer.interrupt();
            wolfTransactionTimer = null;
        }
    }

    /*
     * Waits for the session timeout and notifies the user if the callback from the contact chooser has not occurred
     * during that period. Interrupted when the transaction is finalized.
     */
    private class WolfTransactionTimer extends Thread
    {
        @Override
        public void run()
        {
            try
            {
                // ExtLinkSessionTimeOut must hold whole seconds as an integer. For example, "300"
                // sleeps 300000 ms.
                Thread.sleep(Integer.parseInt(m_sessionTimeOut) * 1000);

                // A null reference means the transaction has already been finalized, so no timeout
                // message is posted.
                if (NewObjectLinkCommand.staticNewObjectLinkDialog != null)
                {
                    finalizeWolfTransaction();
                    MessageBox.post(reg.getString("timeOut") + " " + m_noLinkCreatedMessage,
                            reg.getString("warning.TITLE"), 4);
                }
            }
            catch (InterruptedException e)
            {
                /* Do Nothing */
            }
        }
    }

    /*
     * This table just displays information. It lists all contact choosers that are associated with an external
     * application.
     */
    private class LocalTableModel extends AbstractTableModel
    {
        public LocalTableModel()
        {
            if (m_appEntries == null)
            {
                return;
            }

            for (NewObjectLinkCommand.AppEntry appEntry : m_appEntries.values())
            {
                // Only applications whose name starts with the command's extAppName are listed,
                // with one row for each of their choosers.
                if (appEntry.appName == null || !appEntry.appName.startsWith(NewObjectLinkCommand.extAppName))
                {
                    continue;
                }
                for (NewObjectLinkCommand.ChooserEntry chooserEntry : appEntry.choosers.values())
                {
                    ChooserTableEntry localTableEntry = new ChooserTableEntry();

                    localTableEntry.appGuid = appEntry.guid;
                    localTableEntry.appName = appEntry.appName;
                    localTableEntry.appIconUrl = appEntry.iconFile;
                    localTableEntry.chooserName = chooserEntry.chooserName;
                    localTableEntry.chooserUrl = chooserEntry.chooserUrl;

                    // Rows are appended to the dialog's list, so a second model instance would
                    // duplicate every row.
                    m_chooserVector.add(localTableEntry);
                }
            }
        }

        @Override
        public int getRowCount()
        {
            return m_chooserVector.size();
        }

        @Override
        public int getColumnCount()
        {
            return m_columnName.length;
        }

        @Override
        public String getColumnName(int columnIndex)
        {
            return m_columnName[columnIndex];
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex)
        {
            ChooserTableEntry localTableEntry = m_chooserVector.get(rowIndex);

            switch (columnIndex)
            {
                case 0:
                    String iconUrl = localTableEntry.appIconUrl;
                    // "default.icon" selects the registry icon. It is loaded once and kept in a
                    // static field shared by all dialogs. Any other value is treated as an image
                    // path and loaded on each call.
                    if (iconUrl.equals("default.icon"))
                    {
                        if (extLinkDefaultIcon == null)
                        {
                            extLinkDefaultIcon = reg.getImageIcon("extLinkDefault.ICON");
                        }
                        return extLinkDefaultIcon;
                    }
                    return new ImageIcon(iconUrl);
                case 1:
                    return localTableEntry.appGuid;
                case 2:
                    return localTableEntry.appName;
                case 3:
                    return localTableEntry.chooserName;
            }

            return null;
        }

        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex)
        {
            return false;
        }

        @SuppressWarnings({ "unchecked", "rawtypes" })
        @Override
        public Class getColumnClass(int columnIndex)
        {
            switch (columnIndex)
            {
                case 0:
                    // Declaring ImageIcon makes JTable render column 0 as an image instead of
                    // text.
                    return ImageIcon.class;
                case 1:
                    return String.class;
                case 2:
                    return String.class;
                case 3:
                    return String.class;
                default:
                    return null;
            }
        }
    }

    /*
     * Launches the chooser when the user double-clicks a chooser entry.
     */
    private class LocalMouseListener extends MouseAdapter
    {
        @Override
        public void mousePressed(MouseEvent e)
        {
            // A double-click on a row launches its chooser, the same as the Launch button.
            if (e.getSource() != m_chooserTable)
            {
                return;
            }

            if (e.getClickCount() == 2)
            {
                disposeDialog();
                contactChooser();
            }
        }
    }

    /*
     * One row of the chooser table.
     */
    private static class ChooserTableEntry
    {
        String appGuid;
        String appName;
        String chooserName;
        String chooserUrl;
        String appIconUrl;
    }

    @Override
    public void run()
    {
        // Null when the registry entries were missing during initialization.
        if (m_localTableModel == null)
        {
            return;
        }

        // No rows means no matching external application. One row launches the chooser directly
        // without showing the dialog, and otherwise the modal dialog is shown.
        if (m_localTableModel.getRowCount() == 0)
        {
            MessageBox
                    .post(reg.getString("noExtAppEntries"), reg.getString("error.TITLE"), 1);
        }
        else if (m_localTableModel.getRowCount() == 1)
        {
            contactChooser();
        }
        else
        {
            setVisible(true);
        }
    }
}
