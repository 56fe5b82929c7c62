/*
 * Opens Teamcenter selections in NX through an interop session, or starts NX without data when
 * nothing is selected. run hands the target components to openInUG, which picks its branch from
 * the type of the first selected component. Items, item revisions and BOM lines are wrapped in one
 * of the inner data generator classes and passed to the session's interoperate call, while UG and
 * JT datasets are opened directly with the default tool type. Each branch first checks
 * multi-field-key rules through validateMFKStatus, whose result and message keys depend on the
 * TC_MFK_DEFAULT_DOMAIN and TC_NX_Supports_MFK preferences. getDefaultToolAndSetSession has to run
 * before each interoperate call because it sets the shared m_ugSession, and the action registers
 * itself on that session so shellCompleted can report a failed launch.
 */
package com.teamcenter.rac.interop.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.interop.InterfaceInteropDataGenerator;
import com.teamcenter.rac.interop.InterfaceInteropOptionAdder;
import com.teamcenter.rac.interop.InteropSession;
import com.teamcenter.rac.interop.InteropSessionManager;
import com.teamcenter.rac.interop.TCComponentJTDataset;
import com.teamcenter.rac.interop.TCComponentUGDataset;
import com.teamcenter.rac.interop.UGSession;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentCfgAttachmentLine;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentGDELine;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCInteropService;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.services.ICoreConstantService;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.InterfaceShellListener;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.services.rac.core.DataManagementService;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

/**
 * Action to open one or more Items, ItemRevisions, BOM lines, UGDatasets or
 * DirectModel datasets in NX. The Item and ItemRevision cases generate PLMXML
 * and hand it to NX to open.
 */
public class OpenInUGAction extends AbstractAIFAction implements InterfaceShellListener
{

    /**
     * Registry that supplies every message string and title, and the default tool key, used by
     * this action.
     */
    private final Registry appReg = Registry.getRegistry(OpenInUGAction.class);

    /**
     * Set in init from the application's session; used to find the interop session manager and the
     * data management service.
     */
    private TCSession tc_session;

    // Keep track of the UG session so we can add ourselves as a listener to get
    // notified when it exits.
    private InteropSession m_ugSession;

    private static final Logger logger = Logger.getLogger(OpenInUGAction.class);

    /** This opener should run as a special "jt editor/browser" runtime **/
    private boolean m_isJTEditorApplication = false;

    /** This was launched from the 4GD Content explorer **/
    protected boolean m_isOpenedFrom4GDContentExplorer = false;

    /**
     * Action key that turns on JT editor mode in init; any other key, or null, leaves
     * m_isJTEditorApplication false.
     */
    private static final String JT_EDITOR_ACTION = "openInJTEditorAction";

    /** Set when out of date BOM lines were found and the user chose to continue **/
    private boolean outOfDateLinesExist = false;

    /**
     * Creates the action for the given application and frame.
     */
    public OpenInUGAction(AbstractAIFApplication app, Frame defaultFrame, String key)
    {
        super(app, defaultFrame, key);
        // Both constructors finish through init, which caches the session and reads the action
        // key.
        init(key);
    }

    public OpenInUGAction(AbstractAIFUIApplication app, String key)
    {
        super(app, key);
        init(key);
    }

    /**
     * All Constructors call this method
     * 
     */
    private void init(String actionID)
    {
        /** Get the session object **/
        tc_session = (TCSession) application.getSession();

        /** Process the action ID (if any) **/
        if (actionID != null)
        {
            // Only an exact, case-sensitive match of the key turns on JT editor mode.
            if (actionID.equals(JT_EDITOR_ACTION))
            {
                m_isJTEditorApplication = true;
            }
        }
    }

    /**
     * Checks if NXTCXML interop is enabled.
     * 
     * @return True if enabled, false otherwise.
     */
    private boolean isNxtcxmlInteropEnabled()
    {
        final TCPreferenceService prefService = OSGIUtil.getService(
                Activator.getDefault(), TCPreferenceService.class);
        // A missing preference (null) counts as disabled, the same as an explicit false.
        Boolean logicalValue = prefService
                .getLogicalValue("TC_NX_Supports_NXTCXML_Interop");
        if (logicalValue != null && logicalValue)
        {
            return true;
        }
        return false;
    }

    /**
     * Opens the selected components in NX, or starts NX without data when
     * nothing is selected.
     */
    @Override
	public void run()
    {
        try
        {
            InterfaceAIFComponent selected_items[] = getTargetComponents();

            // A null array, an empty array or a single null entry all start NX without data; any
            // other selection goes to openInUG.
            if ((selected_items == null) || (selected_items.length == 0)
                    || (selected_items.length == 1) && (selected_items[0] == null))
            {
                // Launch app, no data
                startUG();
            }
            else
            {
                openInUG(selected_items);
            }
        }
        catch (Exception e)
        {
            // Exceptions from either path are logged and shown to the user instead of being
            // thrown, since run declares no checked exceptions.
            Debug.printStackTrace("interop_warn", e);
            MessageBox.post(parent, e);
        }
    }

	@Override
	protected InterfaceAIFComponent[] getTargetComponents()
	{
		// Targets come from the application's current selection instead of the superclass default.
		return application.getTargetComponents();
	}


    /**
     * Start NX without any data.
     */
    public void startUG() throws TCException
    {
        logger.debug("> " + getClass().getName() + ":startUG()");

        // Initialize
        InteropSessionManager isMgr = InteropSessionManager.getSessionManager(tc_session);

        // Register the session manager as a logout listener so it is cleaned
        // up together with the session.
        tc_session.addSessionLogoutListener(isMgr);

        // Sets m_ugSession before it is used below; the returned tool type is used only in the
        // failure message.
        String ugInteropType = getDefaultToolAndSetSession();

        try
        {
            // Registering first lets shellCompleted report a launch that ends with a non-zero
            // code; the null generator means no data is sent to NX.
            m_ugSession.addListener(this);
            m_ugSession.interoperate(null);
        }
        catch (Exception e)
        {
            String msg = appReg.getString("startFailed.MESSAGE") + " " + ugInteropType;
            logger.warn("ERROR: " + msg);
            Debug.printStackTrace("interop_warn", e);
            // we failed. Spawn a dialog window to notify the user.
            MessageBox.post(parent, msg, e, appReg.getString("startFailed.TITLE"),
                    1);
        }
        logger.debug("< " + this.getClass().getName() + ":startUG()");
    }

    /**
     * Fetch app reg key for the default UG installation and set up session to
     * use it.
     * 
     * @return
     * @throws TCException
     */
    private String getDefaultToolAndSetSession() throws TCException
    {
        // Falls back to the key UGMGR when the registry has no INTEROP.DefaultUG entry; the
        // session manager maps this key to a tool type.
        String defaultToolRegKey = appReg.getString("INTEROP.DefaultUG", "UGMGR");
        InteropSessionManager isMgr = InteropSessionManager.getSessionManager(tc_session);
        String ugInteropType = isMgr.getDefaultTool(defaultToolRegKey);
        // Replaces any earlier m_ugSession, so each branch that calls this method gets the session
        // for the current default tool.
        m_ugSession = isMgr.getSession(ugInteropType);

        // Propagate the flag to the session
        if (m_ugSession instanceof UGSession)
        {
            ((UGSession) m_ugSession).SetIsJtEditorApplication(m_isJTEditorApplication);
        }
        return ugInteropType;
    }

    /**
     * open all components that we know how to handle
     */
    public void openInUG(InterfaceAIFComponent[] selected_items) throws TCException
    {
        // Forward to method with boolean parameter set to false.
        openInUG(selected_items, false);
    }

    /**
     * open all components that we know how to handle
     * 
     * @param comps
     */
    public void openInUG(InterfaceAIFComponent[] comps, boolean isOpenedFrom4GDContentExplorer)
            throws TCException
    {
        logger.debug("> " + getClass().getName() + ":openInUG()");
        // Initialize
        boolean ok_to_open_randomly = false;

        // check selected items and create the appropriate interop data
        // generator
        InterfaceAIFComponent comp = comps[0];
        // Only comps[0] decides the branch; the BOM line branch is the only one that goes through
        // the whole array. item and rev stay null unless the Item or ItemRevision branch sets
        // them.
        TCComponentItem item = null;
        TCComponentItemRevision rev = null;
        // Kept in a field because PSESelection reads it later, when the session generates PLMXML,
        // to choose the search depth.
        m_isOpenedFrom4GDContentExplorer = isOpenedFrom4GDContentExplorer;

        // If this is opened from 4GD Content Explorer, the comp is a BOMLine
        // and "NX: Supports Workset/Configurator Variants" is set to false,
        // handle as if ItemRevision is selected.
        if (m_isOpenedFrom4GDContentExplorer && comp instanceof TCComponentBOMLine)
        {
            // Defaults to false, so a missing preference or a failed lookup also turns the BOM
            // line into its item revision.
            boolean localVisEnbled = false;
            try
            {
                final TCPreferenceService prefService = OSGIUtil.getService(
                        Activator.getDefault(), TCPreferenceService.class);
                Boolean logicalValue = prefService
                        .getLogicalValue("TC_NX_Supports_Workset_Config");
                if (logicalValue != null)
                {
                    localVisEnbled = logicalValue;
                }

            }
            catch (Exception e)
            {
                logger.warn("ERROR retrieving preference value for preference "
                        + "TC_NX_Supports_Workset_Config");
                Debug.printStackTrace("interop_warn", e);
            }
            if (!localVisEnbled)
            {
                // From here on comp is the item revision, so the ItemRevision branch below handles
                // it and the BOM line branch does not match.
                comp = ((TCComponentBOMLine) comp).getItemRevision();
            }
        }

        // The branches below are separate if statements, not else-if. Each one sets
        // ok_to_open_randomly when it recognizes comp, and any of them may return early after
        // showing a message.
        if (comp instanceof TCComponentItem)
        {
            item = (TCComponentItem) comp;

            // A null item passes. Otherwise an item whose key domain fails the check is refused
            // with a message, and nothing is opened.
            if (!validateMFKStatus(item))
            {
                String localizedMessage = getSubstitutedMessage(
                        getAppropriateMFKKey("hasMultiFieldKeyItem.MESSAGE"), item.toString());
                String bypass_unsupported_items = appReg
                        .getString("hasMultiFieldKeyUnsupported.MESSAGE");
                String msg = localizedMessage + "\n" + bypass_unsupported_items;
                logger.warn(msg);
                MessageBox.post(parent, msg, appReg.getString("hasMultiFieldKey.TITLE"),
                        1);
                return;
            }

            // create handler for this type
            ok_to_open_randomly = true;
            // Must come before the listener and interoperate calls because it assigns m_ugSession.
            String ugInteropType = getDefaultToolAndSetSession();
            InterfaceInteropDataGenerator dg = new ItemSelection(item);

            // generate a plmxml file and open in ug.
            try
            {
                m_ugSession.addListener(this);
                m_ugSession.interoperate(dg);
            }
            catch (Exception e)
            {
                String msg = appReg.getString("startFailed.MESSAGE") + " " + ugInteropType;
                logger.warn("ERROR: " + msg);
                Debug.printStackTrace("interop_warn", e);
                // we failed. Spawn a dialog window to notify the user.
                MessageBox.post(parent, msg, e, appReg.getString("startFailed.TITLE"),
                        1);
            }
        } // end if selected component instanceof TCComponentItem

        if (comp instanceof TCComponentItemRevision)
        {
            ok_to_open_randomly = true;

            rev = (TCComponentItemRevision) comp;
            // Fills item from the revision when the Item branch did not set it, so the MFK check
            // and ItemRevSelection get the owning item.
            if (item == null)
            {
                item = rev.getItem();
            }
            if (!validateMFKStatus(item))
            {
                String localizedMessage = getSubstitutedMessage(
                        getAppropriateMFKKey("hasMultiFieldKeyRev.MESSAGE"), rev.toString());
                String bypass_unsupported_items = appReg
                        .getString("hasMultiFieldKeyUnsupported.MESSAGE");
                String msg = localizedMessage + "\n" + bypass_unsupported_items;
                logger.warn(msg);
                MessageBox.post(parent, msg, appReg.getString("hasMultiFieldKey.TITLE"),
                        1);
                return;
            }

            // The children are only logged, and only when debug output is on.
            if (Debug.isOn())
            {
                AIFComponentContext[] chilldren = ((TCComponentItemRevision) comp).getChildren();
                for (int i = 0; i < chilldren.length; i++)
                {
                    Object childName = chilldren[i].getContextDisplayName();
                    logger.info("Item rev child " + i + " name is " + childName);
                }
            }
            // create handler for this type
            String ugInteropType = getDefaultToolAndSetSession();
            InterfaceInteropDataGenerator dg = new ItemRevSelection(item,
                    (TCComponentItemRevision) comp);

            // generate a plmxml file and open in ug.
            try
            {
                m_ugSession.addListener(this);
                m_ugSession.interoperate(dg);
            }
            catch (Exception e)
            {
                String msg = appReg.getString("startFailed.MESSAGE") + " " + ugInteropType;
                logger.warn("ERROR: " + msg);
                Debug.printStackTrace("interop_warn", e);
                // we failed. Spawn a dialog window to notify the user.
                MessageBox.post(parent, msg, e, appReg.getString("startFailed.TITLE"),
                        1);
            }
        }

        // resolve the attachment line to its underlying component
        if (comp instanceof TCComponentCfgAttachmentLine)
        {
            // The attachment line itself is not opened; comp is replaced by its underlying
            // component so that the dataset, BOM line and folder branches below can match it.
            ok_to_open_randomly = true;
            TCComponent comp2 = ((TCComponentCfgAttachmentLine) comp).getUnderlyingComponent();
            comp = comp2;
            // drop through . . .
        }

        // only the first of several selected UG datasets is opened
        if (comps.length > 1)
        {
            // When several components are selected and the first is a UG dataset, the user is told
            // that only this one is opened; the dataset branches use no other entry.
            if (comp instanceof TCComponentUGDataset)
            {
                String msg = appReg.getString("multipleSelection.MESSAGE") + " "
                        + comp.toString();
                logger.warn(msg);
                MessageBox.post(parent, msg, appReg.getString("multipleSelection.TITLE"),
                        4);
            }
        }

        if (comp instanceof TCComponentUGDataset)
        {
            ok_to_open_randomly = true;

            Debug.println("interop_debug", "OpenInUGAction on TCComponentUGDataset");

            TCComponentUGDataset dataset = (TCComponentUGDataset) comp;
            // item and rev hold whatever the Item and ItemRevision branches set, which is null for
            // a dataset selected directly.
            dataset.setItem(item);
            dataset.setItemRev(rev);

            // get the application to open.
            String ugInteropType = getDefaultToolAndSetSession();

            // An empty tool type means no interop configuration was found; the user is told and
            // nothing opens.
            if (ugInteropType.length() < 1)
            {
                String msg = appReg.getString("noInteropPropsFile.MESSAGE");
                MessageBox.post(parent, msg, appReg.getString("openFailed.TITLE"),
                        1);
                return;
            }

            // Checked against the item of the dataset's first primary item revision; a dataset
            // with no such revision passes.
            if (!validateMFKStatusForDataset(dataset))
            {
                String localizedMessage = getSubstitutedMessage(
                        getAppropriateMFKKey("hasMultiFieldKeyDataset.MESSAGE"), dataset.toString());
                String bypass_unsupported_items = appReg
                        .getString("hasMultiFieldKeyUnsupported.MESSAGE");
                String msg = localizedMessage + "\n" + bypass_unsupported_items;
                logger.warn(msg);
                MessageBox.post(parent, msg, appReg.getString("hasMultiFieldKey.TITLE"),
                        1);
                return;
            }

            // finally open it.
            try
            {
                dataset.open(ugInteropType);
            }
            catch (Exception e)
            {
                // The registry entry has two parts that surround the tool type, giving first part,
                // tool type, second part and then the dataset name, separated by spaces.
                String messages[] = appReg.getStringArray("openFailed.MESSAGE");

                String msg = messages[0] + " " + ugInteropType + " " + messages[1] + " "
                        + comp.toString();
                logger.warn("ERROR: " + msg);
                Debug.printStackTrace("interop_warn", e);
                MessageBox.post(parent, msg, e, appReg.getString("openFailed.TITLE"),
                        1);
            }
        } // end if selected component instanceof UGDataset

        if (comp instanceof TCComponentJTDataset)
        {
            ok_to_open_randomly = true;

            Debug.println("interop_debug", "OpenInUGAction on DirectModel Dataset");

            TCComponentJTDataset dataset = (TCComponentJTDataset) comp;
            dataset.setItem(item);
            dataset.setItemRev(rev);

            // Reject DirectModels whose primary item revisions hold UG
            // datasets.
            AIFComponentContext[] primaries = dataset.getPrimary();
            // Skipped in JT editor mode. Otherwise, a JT dataset whose primary item revision also
            // holds a UG dataset is refused with the invalidNXOperation message.
            if (!m_isJTEditorApplication && primaries != null)
            {
                // Find each item rev attached to this
                for (AIFComponentContext ctx : primaries)
                {
                    if (ctx.getComponent() instanceof TCComponentItemRevision)
                    {
                        // If reading one revision's children fails, the error is logged and that
                        // revision is skipped, so the open can still go ahead.
                        try
                        {
                            // Get the list of objects under the item rev
                            AIFComponentContext[] children = ctx.getComponent()
                                    .getChildren();
                            for (AIFComponentContext childCtx : children)
                            {
                                // If any of the children are a UGDataset
                                // block the operation
                                if (childCtx.getComponent() instanceof TCComponentUGDataset)
                                {
                                    MessageBox.post(parent,
                                            appReg.getString("invalidNXOperation.MESSAGE"),
                                            appReg.getString("invalidNXOperation.TITLE"),
                                            1);
                                    return;
                                }
                            }
                        }
                        catch (Exception any_ex)
                        {
                            // suppress any errors and let the operation
                            // continue
                            Debug.printStackTrace("interop_warn", any_ex);
                        }
                    }
                }
            }

            // Unlike the UG dataset branch, the MFK check here comes before the tool lookup;
            // either failure returns before anything opens.
            if (!validateMFKStatusForDataset(dataset))
            {
                String localizedMessage = getSubstitutedMessage(
                        getAppropriateMFKKey("hasMultiFieldKeyDataset.MESSAGE"), dataset.toString());
                String bypass_unsupported_items = appReg
                        .getString("hasMultiFieldKeyUnsupported.MESSAGE");
                String msg = localizedMessage + "\n" + bypass_unsupported_items;
                logger.warn(msg);
                MessageBox.post(parent, msg, appReg.getString("hasMultiFieldKey.TITLE"),
                        1);
                return;
            }

            // get the application to open.
            String ugInteropType = getDefaultToolAndSetSession();

            if (ugInteropType.length() < 1)
            {
                String msg = appReg.getString("noInteropPropsFile.MESSAGE");
                MessageBox.post(parent, msg, appReg.getString("openFailed.TITLE"),
                        1);
                return;
            }

            // finally open it.
            try
            {
                dataset.open(ugInteropType);
            }
            catch (Exception e)
            {
                String messages[] = appReg.getStringArray("openFailed.MESSAGE");

                String msg = messages[0] + " " + ugInteropType + " " + messages[1] + " "
                        + comp.toString();
                logger.warn("ERROR: " + msg);
                Debug.printStackTrace("interop_warn", e);
                MessageBox.post(parent, msg, e, appReg.getString("openFailed.TITLE"),
                        1);
            }
        }
        // A GDE line never enters this branch, so it gets the invalid component type message
        // unless an earlier branch matched it.
        if ((comp instanceof TCComponentBOMLine) && !(comp instanceof TCComponentGDELine))
        {
            ok_to_open_randomly = true;

            logger.debug("OpenInUGAction on TCComponentBOMLine");

            // check for illegal bom lines - cannot pass in unsaved changes

            TCComponentBOMWindow window = ((TCComponentBOMLine) comp).window();
            // Unsaved edits in the BOM window stop the open with only a warning;
            // ok_to_open_randomly is already set, so no invalid-type message follows.
            if (window.isModified())
            {
                MessageBox.post(parent, appReg.getString("hasUnsavedChanges.MESSAGE"),
                        appReg.getString("hasUnsavedChanges.TITLE"), 4);
            }
            else
            // no unsaved changes in the BOM Window.
            {
                // check for MFK constraints.
                if (!validateMFKStatus(window.getTopBOMLine().getItem()))
                {
                    String localizedMessage = getSubstitutedMessage(
                            getAppropriateMFKKey("hasMultiFieldKeyBomlineError.MESSAGE"),
                            window.getTopBOMLine().toString());
                    String bypass_unsupported_items = appReg
                            .getString("hasMultiFieldKeyUnsupported.MESSAGE");
                    String msg = localizedMessage + "\n" + bypass_unsupported_items;
                    logger.warn(msg);
                    MessageBox.post(parent, msg, appReg.getString("hasMultiFieldKey.TITLE"),
                            1);
                    return;
                }

                // The top line's item was checked above and blocks the whole open. Each selected
                // line, cast to a BOM line, is then checked on its own, and failing lines are
                // dropped instead of blocking. With lines A, B and C where only B fails, validList
                // holds A and C, and B is listed in the dialog below.
                List<TCComponentBOMLine> validList = new ArrayList<TCComponentBOMLine>();
                List<TCComponentBOMLine> invalidList = new ArrayList<TCComponentBOMLine>();
                for (int i = 0; i < comps.length; i++)
                {
                    if (validateMFKStatus(((TCComponentBOMLine) comps[i]).getItem()))
                    {
                        validList.add((TCComponentBOMLine) comps[i]);
                    }
                    else
                    {
                        invalidList.add((TCComponentBOMLine) comps[i]);
                    }
                }

                // The dialog appears only when lines were dropped; an answer of 1 cancels the
                // whole open, and any other answer continues with validList alone.
                if (invalidList.size() > 0)
                {
                    StringBuilder msgBuilder = new StringBuilder();
                    msgBuilder.append(appReg.getString("hasMultiFieldKeyBomlineSkipDetails.MESSAGE"));
                    for (TCComponentBOMLine biLine : invalidList)
                    {
                        msgBuilder.append("\n");
                        msgBuilder.append(biLine.toString());
                    }
                    String msgMD = appReg.getString(getAppropriateMFKKey("hasMultiFieldKeyBomlineSkipContinue.Message"));
                    String title = appReg.getString("hasMultiFieldKeyBomlineSkip.Title");
                    int answer = ConfirmationDialog.post(this.parent, title, msgMD,
                            msgBuilder.toString(), null);
                    if (answer == 1)
                    {
                        return;
                    }
                }

                // do the export.
                TCComponentBOMLine[] selection = validList
                        .toArray(new TCComponentBOMLine[validList.size()]);
                PSESelection dg = null;
                outOfDateLinesExist = false;

                // If NXTCXML interop is enabled, check for out of date lines
                // (unless opening from 4GD) before calling the CAD exporter
                // code.
                if (isNxtcxmlInteropEnabled() && !m_isOpenedFrom4GDContentExplorer)
                {

                    // Check for "out of date" BOMLines
                    ArrayList<TCComponentBOMLine> outOfDateBomLines = new ArrayList<TCComponentBOMLine>();
                    // Ends up holding each selected line plus all of its ancestors, each one once.
                    HashSet<TCComponentBOMLine> bomLinesToCheck = new HashSet<TCComponentBOMLine>(
                            selection.length);

                    // Need to walk up the parents of selected BOMLines to
                    // properly check Parts
                    for (int i = 0; i < selection.length; i++)
                    {
                        TCComponentBOMLine next = selection[i];
                        // add returns false for a line already in the set, which ends the climb
                        // early. With siblings A and B under parent P under root R, A adds A, P
                        // and R, then B adds B and stops at P, giving four lines. The climb also
                        // ends when parent() returns null above the root.
                        while (bomLinesToCheck.add(next))
                        {
                            next = next.parent();
                            if (null == next)
                            {
                                break;
                            }
                        }
                    }

                    TCComponentBOMLine[] bomLinesToCheckArray = new TCComponentBOMLine[bomLinesToCheck
                            .size()];
                    bomLinesToCheck.toArray(bomLinesToCheckArray);
                    DataManagementService dmService = DataManagementService.getService(tc_session);

                    // Fetches the property for every line in one batch call before the reads line
                    // by line below.
                    dmService.getProperties(bomLinesToCheckArray,
                            new String[] { "nx0IsBvrStructModified" });

                    for (TCComponentBOMLine bomLine : bomLinesToCheck)
                    {
                        int i = 0;
                        TCProperty dirtyPropertyValue = bomLine.getTCProperty(
                                "nx0IsBvrStructModified");
                        // A line without the property counts as unmodified.
                        boolean modifiedLine = dirtyPropertyValue == null ? false
                                : dirtyPropertyValue.getLogicalValue();
                        if (modifiedLine)
                        {
                            outOfDateBomLines.add(bomLine);
                        }
                    }

                    if (!outOfDateBomLines.isEmpty())
                    {
                        // Names go through a set, so lines that show the same name are listed
                        // once; the set keeps no particular order.
                        HashSet<String> bomLineNames = new HashSet<String>(outOfDateBomLines.size());
                        for (TCComponentBOMLine line : outOfDateBomLines)
                        {
                            bomLineNames.add(line.toString());
                        }

                        StringBuilder msgBuilder = new StringBuilder();
                        for (String string : bomLineNames)
                        {
                            msgBuilder.append(string);
                            msgBuilder.append("\n");
                        }

                        String msgMD = appReg.getString("structureHasBeenModified.MESSAGE");
                        String title = appReg.getString("structureHasBeenModified.TITLE");
                        int answer = ConfirmationDialog.post(this.parent, title, msgMD,
                                msgBuilder.toString(), null);
                        // An answer of 1 cancels the open; any other answer continues.
                        if (answer == 1)
                        {
                            return;
                        }
                        // Read by PSESelection.generateInteropData and passed to
                        // generatePlmxmlforNXFromBom. It is set back to false before each BOM line open.
                        outOfDateLinesExist = true;
                    }
                }

                // The generator keeps the window and the filtered selection; PLMXML is produced
                // only when the session calls generateInteropData.
                dg = new PSESelection(window, selection);

                // get the application to open.
                String ugInteropType = getDefaultToolAndSetSession();

                try
                {
                    m_ugSession.addListener(this);
                    m_ugSession.interoperate(dg);
                }
                catch (Exception e)
                {
                    String msg = appReg.getString("startFailed.MESSAGE") + " " + ugInteropType;
                    logger.warn("ERROR: " + msg);
                    Debug.printStackTrace("interop_warn", e);
                    // we failed. Spawn a dialog window to notify the user.
                    MessageBox.post(parent, msg, e, appReg.getString("startFailed.TITLE"),
                            1);
                }
            }
        } // end if it's a bom line

        // Any other folder matches no branch and gets the invalid component type message.
        if (comp instanceof TCComponentFolder)
        {
            // Only the user's home folder starts the application
            if (comp.equals(((TCSession) comp.getSession()).getUser().getHomeFolder()))
            {
                ok_to_open_randomly = true;
                startUG();
            }
        }
        // Reached when no branch recognized comp, for example a folder other than the home folder;
        // comp is cast to TCComponent to get its display type.
        if (!ok_to_open_randomly)
        {
            String msg = appReg.getString("invalidComponentType.MESSAGE");
            msg += " - " + ((TCComponent) comp).getDisplayType();
            logger.warn(msg);
            MessageBox.post(parent, msg, appReg.getString("invalidComponentType.TITLE"),
                    4, "OpenInUG");
        }
        logger.debug("< " + this.getClass().getName() + ":openInUG()");
    }

    /**
     * Looks up message as a registry key and puts sub in place of the first three-character marker
     * %1$ only; with no marker or a null sub, the looked-up text is returned as is. For example, a
     * template reading Cannot open %1$ with sub A/1 gives Cannot open A/1.
     */
    private String getSubstitutedMessage(String message, String sub) {
        StringBuilder s = new StringBuilder(appReg.getString(message));
        int pos = s.indexOf("%1$");
        if (pos != -1 && sub != null) {
            s.replace(pos, pos + 3, sub);
        }
        return s.toString();
    }

    /**
     * With TC_NX_Supports_MFK on, the .missingitemid variant of the key is used, so
     * hasMultiFieldKeyRev.MESSAGE becomes hasMultiFieldKeyRev.MESSAGE.missingitemid; otherwise the
     * key is returned as given.
     */
    private String getAppropriateMFKKey(String key)
    {
        if (isMFKBlockingDisabled())
        {
            return key + ".missingitemid";
        }
        else
        {
            return key;
        }
    }

    /**
     * Checks only the first primary that is an item revision and returns the result for its item.
     * With no such primary, or when a TCException comes before the check finishes, it logs the
     * error and returns true.
     */
    private boolean validateMFKStatusForDataset(TCComponentDataset ds)
    {
        boolean retVal = true;
        AIFComponentContext[] primaries;
        try
        {
            primaries = ds.getPrimary();
            for (AIFComponentContext ctxtlet : primaries)
            {
                if (ctxtlet.getComponent() instanceof TCComponentItemRevision)
                {
                    retVal = validateMFKStatus(((TCComponentItemRevision) ctxtlet.getComponent())
                            .getItem());
                    break;
                }
            }
        }
        catch (TCException e)
        {
            Logger.getLogger(OpenInUGAction.class).error(e.getLocalizedMessage(), e);
        }
        return retVal;
    }

    /**
     * Decides whether an item's multi-field key is acceptable: a null item passes, an unset
     * TC_MFK_DEFAULT_DOMAIN fails every other item, and an item type with no MultiFieldKey
     * constant passes.
     */
    private boolean validateMFKStatus(TCComponentItem item)
    {
        if (item == null)
        {
            return true;
        }
        final TCPreferenceService prefService = OSGIUtil
                .getService(Activator.getDefault(), TCPreferenceService.class);
        final String mfkPrefValue = prefService
                .getStringValue("TC_MFK_DEFAULT_DOMAIN");
        if (mfkPrefValue == null || mfkPrefValue.length() == 0)
        {
            // If the preference isn't set, treat this as an invalid item.
            return false;
        }

        ICoreConstantService conInf = OSGIUtil.getService(
                Activator.getDefault(), ICoreConstantService.class);
        String constant = conInf.getTypeConstant(item.getType(), "MultiFieldKey");

        if (constant == null || constant.length() == 0)
        {
            return true;
        }

        // The constant's text before the first { is trimmed and compared with the preference. A
        // constant DomA{item_id} with preference DomA passes here, while preference DomB moves on
        // to the next test.
        StringTokenizer tok = new StringTokenizer(constant, "{", false);
        if (tok.nextToken().trim().equals(mfkPrefValue))
        {
            return true;
        }
        // Missing ItemID feature
        if (isMFKBlockingDisabled() && constant.contains("item_id"))
        {
            // With TC_NX_Supports_MFK on, a key that includes item_id is also accepted, so DomB
            // with DomA{item_id} passes here; any other mismatch fails.
            return true;
        }
        // The case where the primary component has a different MFK value than
        // the mfkPrefValue.
        return false;
    }

    /**
     * Reads TC_NX_Supports_MFK; a missing preference or any lookup failure gives false. The result
     * both selects the message keys and relaxes validateMFKStatus.
     */
    private static boolean isMFKBlockingDisabled()
    {
        boolean preferenceValue = false;
        try
        {
            final TCPreferenceService prefService = OSGIUtil.getService(
                    Activator.getDefault(), TCPreferenceService.class);
            Boolean logicalValue = prefService.getLogicalValue("TC_NX_Supports_MFK");
            if (logicalValue != null)
            {
                preferenceValue = logicalValue;
            }
        }
        catch (Exception e)
        {
            // do nothing and pass the default value
        }

        return preferenceValue;
    }

    /**
     * Called through the session this action registered on. A non-zero code counts as a failed
     * start: the failure is reported, and the action detaches from the session and drops it so
     * that a later open looks the session up again.
     */
    @Override
    public void shellCompleted(int arg0) throws Exception
    {
        if (arg0 != 0)
        {
            if (m_ugSession != null)
            {
                // Uses the session's own registry instead of appReg, with a built-in fallback text
                // for the status message.
                Registry reg = Registry.getRegistry(m_ugSession);
                String msg = reg.getString("statusStartFailed", "ERROR: Failed to start application")
                        + " " + m_ugSession.getName();
                MessageBox.post(parent, msg, reg.getString("openFailed.TITLE"), 1);
                m_ugSession.removeListener(this);
                m_ugSession = null;
            }

        }
    }

    /**
     * Class encapsulating an Item Revision selection and providing interop
     * data for it.
     */
    private class ItemRevSelection implements InterfaceInteropDataGenerator,
            InterfaceInteropOptionAdder
    {

        private TCComponentItemRevision item_rev;

        private TCComponentItem item;

        public ItemRevSelection(TCComponentItem item, TCComponentItemRevision item_rev)
        {
            this.item = item;
            this.item_rev = item_rev;
        }

        @Override
        public StringBuilder generateInteropData(TCInteropService interopService, int role)
                throws TCException
        {
            // Sends the item and then the revision to the navigator PLMXML export.
            TCComponent[] targets = new TCComponent[2];
            targets[0] = item;
            targets[1] = item_rev;

            return interopService.generatePlmxmlforNXFromNav(targets);
        }

        @Override
        public void addOptions(TCInteropService interopService, List targets, List option)
                throws TCException
        {
            // The options are fixed and do not depend on targets or the interop service.
            option.add("-application_id=TcEng");
            option.add("-user_action_flags=0x0");
        }
    }

    /**
     * Class encapsulating an Item selection and providing interop data
     * for it.
     */
    private class ItemSelection implements InterfaceInteropDataGenerator, InterfaceInteropOptionAdder
    {

        private TCComponentItem item;

        public ItemSelection(TCComponentItem item)
        {
            this.item = item;
        }

        @Override
        public StringBuilder generateInteropData(TCInteropService interopService, int role)
                throws TCException
        {
            // Only the item is passed, unlike ItemRevSelection, which also passes a revision.
            TCComponent[] targets = new TCComponent[1];
            targets[0] = item;

            return interopService.generatePlmxmlforNXFromNav(targets);
        }

        @Override
        public void addOptions(TCInteropService interopService, List targets, List option)
                throws TCException
        {
            option.add("-application_id=TcEng");
            option.add("-user_action_flags=0x0");
        }
    }

    /**
     * Private class for BOM View to implement the
     * InterfaceInteropDataGenerator/InterfaceInteropOptionAdder interfaces.
     * 
     *         <br />
     *         <P>
     *         Class encapsulating a PSE selection and providing interop data
     *         for it.
     */
    private class PSESelection implements InterfaceInteropDataGenerator, InterfaceInteropOptionAdder
    {

        private TCComponentBOMWindow bom_window;

        private TCComponentBOMLine[] bomlines;

        public PSESelection(TCComponentBOMWindow bom_window, TCComponentBOMLine[] bomlines)
        {
            this.bom_window = bom_window;
            this.bomlines = bomlines;
        }

        /*
         * 
         * generate PLMXML 
         * @see com.teamcenter.rac.interop.InterfaceInteropDataGenerator#generateInteropData(com.teamcenter.rac.kernel.TCInteropService,
         * int)
         */
        @Override
        public StringBuilder generateInteropData(TCInteropService interopService, int role)
                throws TCException
        {
            // Starts true, which is the value used for 4GD opens; otherwise it comes from
            // BOMWriterNoDescendantsInPLMXML and is true only for a case-insensitive match of
            // true.
            boolean searchDepth = true;
            TCPreferenceService prefService = OSGIUtil.getService(
                    Activator.getDefault(), TCPreferenceService.class);
            if (!m_isOpenedFrom4GDContentExplorer)
            {
                searchDepth = prefService.getStringValue("BOMWriterNoDescendantsInPLMXML").equalsIgnoreCase(
                        "true");
            }
            // outOfDateLinesExist is read at this point, when the session asks for data, so it
            // holds the result of the last out-of-date check in openInUG.
            StringBuilder plmxmlBuilder = interopService.generatePlmxmlforNXFromBom(bom_window,
                    bomlines, searchDepth, outOfDateLinesExist);
            return plmxmlBuilder;
        }

        @Override
        public void addOptions(TCInteropService interopService, List targets, List option)
                throws TCException
        {
            // Differs from the two item generators only in the user action flags value, 0x1 here
            // instead of 0x0.
            option.add("-application_id=TcEng");
            option.add("-user_action_flags=0x1");
        }
    }

}
