/*
 * Validates a selection of Teamcenter objects and launches the accepted ones in the VMU tool
 * through an interop session, while listing the rejected ones in a modal dialog. run gets the
 * target components and hands them to openInVMU, which calls validateSelectionForVMULaunch. That
 * method resets the shared valid and invalid collections, sorts each object by its runtime type,
 * and records it through storeValidObject or storeInvalidObjectMessage, with item revisions and
 * workspace objects checked by helper methods. If any object was rejected, a
 * DisplayInvalidSelection operation is queued on the session to show InvalidSelectionDialog.
 * openInVMU then builds a flag word from two preferences and passes the valid array to a
 * LaunchVVISelection, whose generateInteropData asks TCInteropService for the launch file and
 * returns its path.
 */
package com.teamcenter.rac.designcontext.actions;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.TCTypeRenderer;
import com.teamcenter.rac.designcontext.InterfaceDesignContext;
import com.teamcenter.rac.interop.InterfaceInteropDataGenerator;
import com.teamcenter.rac.interop.InteropSessionManager;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMView;
import com.teamcenter.rac.kernel.TCComponentBOMViewRevision;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentRevisionRule;
import com.teamcenter.rac.kernel.TCComponentRevisionRuleType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCInteropService;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.BlankIcon;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.log.Debug;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

/**
 * Every constructor ends by calling init, so appReg and tc_session are set up before run can use
 * them.
 */
public class OpenInVMUAction extends AbstractAIFAction implements InterfaceDesignContext
{

    /**
     * In the shown code it receives only the exception from a failed session lookup in init.
     */
    private static final Logger logger = Logger.getLogger(OpenInVMUAction.class);
    /**
     * Registry of the design-context package; error texts are read from it as plain keys or as
     * "<key>.MESSAGE" and "<key>.TITLE" pairs.
     */
    private Registry appReg;
    /**
     * Obtained in init; it stays null if the session service lookup throws.
     */
    private TCSession tc_session;
    /**
     * Preference listing the dataset types that can be opened in VMU.
     */
    public static final String VMU_DATASETS = "VMU_Datasets";
    /**
     * Launch mode used when generating the VMU launch data.
     */
    private static final String OPENINVMU_INTEROP = "Interop";
    /**
     * Maps each rejected component to the registry key of its first rejection reason; it is
     * replaced by a new map at the start of each validation run.
     */
    private Map<TCComponent, String> invalidSelectionMessages;
    /**
     * Every rejection is appended here, so a component rejected twice appears twice, unlike in the
     * map.
     */
    private Vector invalidSelections;
    /**
     * Accepted components in first-seen order without duplicates; turned into the returned array
     * at the end of validateSelectionForVMULaunch.
     */
    private Vector validSelections;

    @Deprecated
    public OpenInVMUAction(AbstractAIFApplication application, Frame frame, String s)
    {
        super(application, frame, s);
        init();
    }


    public OpenInVMUAction(Registry registry, Frame frame, String s)
    {
        super(registry, frame, s);
        init();
    }

    @Deprecated
    public OpenInVMUAction(AbstractAIFUIApplication application, String s)
    {
        super(application, s);
        init();
    }

    public OpenInVMUAction(Registry registry, String s)
    {
        // Uses the currently active desktop as the parent frame.
        super(registry, AIFDesktop.getActiveDesktop(), s);
        init();
    }

    private void init()
    {
        appReg = Registry.getRegistry("com.teamcenter.rac.designcontext.designcontext");
        // Starts interop logging at the level named by the LOGLEVEL registry entry, falling back
        // to "interop_warn" when the entry is absent.
        InteropSessionManager.startLogging(appReg.getString("LOGLEVEL", "interop_warn"));
        try
        {
        	// Looks the session up by its class name; any failure is only logged.
        	tc_session = (TCSession) Activator.getDefault().getSessionService().getSession(TCSession.class.getName());
        }
        catch (Exception exception)
        {
            logger.error(exception.getClass().getName(), exception);
        }
    }
    /**
     * This is to open selected object in VMU.
     */
    public void run()
    {
        try
        {
            // A null result is treated as no usable selection; an empty array still goes to
            // validation, which posts its own no-selection message.
            InterfaceAIFComponent aifcomponent[] = getTargetComponents();
            if(aifcomponent != null)
                openInVMU(aifcomponent);
            else
            {
                String message = appReg.getString("noSelectionOrNoValid.MESSAGE");
                Debug.println("interop_warn", new StringBuilder("ERROR: ").append(message).toString());
                MessageBox.post(parent, message, appReg.getString("noSelectionOrNoValid.TITLE"), MessageBox.ERROR);
            }
        }
        catch(Exception exception)
        {
            // Any exception from validation or launch, apart from the TCException and IOException
            // handled inside openInVMU, is shown here in an error box.
            MessageBox.post(parent, exception);
        }
    }

    /**
     * Open in VMU method for selected VVI objects.
     * <p>
     * The selected objects are validated based on their type and, for datasets, on whether
     * the dataset type is listed in the VMU_Datasets preference.
     * <ul>
     * <li>BOMLine
     * <li>BOMViewForm
     * <li>BOMView
     * <li>Item Revision
     * <li>Item
     * </ul>
     *   
     * @param aifcomponent InterfaceAIFComponent Array
     * @throws TCException
     */
    private void openInVMU(InterfaceAIFComponent aifcomponent[])
        throws TCException
    {
        // Entry and exit traces of this method go to the interop_debug channel.
        Debug.println("interop_debug", new StringBuilder("> ").append(getClass().getName()).append(":openInVMU()").toString());
        // The rule stays null here; validateSelectionForVMULaunch may pick the default rule for
        // Items and BOM views, but that assignment changes only its own parameter, so
        // LaunchVVISelection receives null and the launch file is generated with
        // TCComponent.NULLUID.
        TCComponentRevisionRule tccomponentrevisionrule = null;
        Object obj = null;
        // Validation also queues the invalid-selection dialog when anything was rejected, so that
        // dialog can appear even when nothing is launched.
        TCComponent atccomponent[] = validateSelectionForVMULaunch(aifcomponent, tccomponentrevisionrule);
        int i = 0;
        int j = 0;
        TCPreferenceService tcpreferenceservice = tc_session.getPreferenceService();
        Boolean noDescendants = tcpreferenceservice.getLogicalValue("DesignContextBOMWriterNoDescendantsInPLMXML");
        // A missing preference counts as true, so by default bit 1 is set and child nodes are left
        // out of the launch.
        if(noDescendants == null)
            noDescendants = Boolean.valueOf(true);
        if(noDescendants.booleanValue())
            i |= 1;
        String noDirectParents = tcpreferenceservice.getStringValue("BOMWriterNoDirectParents");
        // Only a case-insensitive "true" sets bit 2; any other value or an absent preference
        // leaves it clear.
        if(noDirectParents != null && noDirectParents.equalsIgnoreCase("true"))
            i |= 2;
        // j is always 0, so k is i with 0x10 added; for example, with the first preference missing
        // and BOMWriterNoDirectParents set to "TRUE", i = 1|2 = 3 and k = 0x13 = 19, while both
        // false gives k = 16.
        int k = j | i | 0x10;
        // With no valid objects nothing is launched and no further message is shown here.
        if(atccomponent.length > 0)
        {
            // includeChildNodes is the inverse of the no-descendants preference, so it always
            // agrees with bit 1 of k.
            LaunchVVISelection launchvviselection = new LaunchVVISelection(atccomponent, k, "Interop", tccomponentrevisionrule, !noDescendants.booleanValue());
            try
            {
                InteropSessionManager interopsessionmanager = InteropSessionManager.getSessionManager(tc_session);
                // Hands the generator to the interop session of the tool configured as the default
                // for "VMU".
                interopsessionmanager.getSession(interopsessionmanager.getDefaultTool("VMU")).interoperate(launchvviselection);
            }
            catch(TCException tcexception)
            {
                String message = appReg.getString("failedToStartVMUApplication");
                Debug.println("interop_warn", new StringBuilder("ERROR: ").append(message).toString());
                Debug.printStackTrace("interop_warn", tcexception);
                MessageBox.post(parent, message, tcexception.getError(), appReg.getString("failedToStartVMUApplication"), MessageBox.ERROR, false);
                // The failure text is also set as the session status.
                tc_session.setStatus(message);
            }
            catch(IOException ioexception)
            {
                String message = ioexception.getMessage();
                Debug.println("interop_warn", new StringBuilder("ERROR: ").append(message).toString());
                Debug.printStackTrace("interop_warn", ioexception);
                // The I/O exception's own message is shown, under the registry's startFailed
                // title.
                MessageBox.post(parent, message, ioexception, appReg.getString("startFailed.TITLE"), MessageBox.ERROR);
            }
        }
        Debug.println("interop_debug", new StringBuilder("< ").append(getClass().getName()).append(":openInVMU()").toString());
    }

    /**
     * Stores the valid object into the vector validSelections.
     * The same can be used for opening in VMU.
     * @param tccomponent -  Object to be validated for VMU.
     */
    private void storeValidObject(TCComponent tccomponent)
    {
        Debug.println("interop_debug", new StringBuilder("> ").append(getClass().getName()).append(":storeValidObject() ").toString());
        // contains uses equals, so a component selected twice is stored once and keeps its first
        // position.
        if(!validSelections.contains(tccomponent))
            validSelections.add(tccomponent);
        Debug.println("interop_debug", new StringBuilder("> ").append(getClass().getName()).append(":storeValidObject() ").toString());
    }

    /**
     * Stores the invalid object into the Map invalidSelectionMessages & Vector invalidSelections.
     * @param messageKey - registry key of the message 
     * @param tccomponent - Object to be validated for VMU.
     */
    private void storeInvalidObjectMessage(String messageKey, TCComponent tccomponent)
    {
        Debug.println("interop_debug", new StringBuilder("> ").append(getClass().getName()).append(":storeInvalidObjectMessage").toString());
        // An existing key wins: if "noJTPARTNamedReference" was recorded first and
        // "invalidItemRevision" comes later, the map still holds the former, while
        // invalidSelections gains a second entry.
        String storedKey = invalidSelectionMessages.get(tccomponent);
        if(storedKey == null)
            storedKey = messageKey;
        invalidSelectionMessages.put(tccomponent, storedKey);
        invalidSelections.add(tccomponent);
        Debug.println("interop_debug", new StringBuilder("> ").append(getClass().getName()).append(":storeInvalidObjectMessage").toString());
    }

    /**
     * Checks for item revision with structure, if yes stores into valid object.<br>
     * Else the item revision needs a DirectModel rendering that is also one of its
     * secondary objects and has a JTPART named reference; then it is stored as valid,
     * otherwise an invalid message is stored.
     * @param tccomponentitemrevision - ItemRevision.
     * @param tccomponent - reference Object of the item revision.
     * @return true if the object was stored neither as valid nor as invalid, else false.
     * @throws TCException
     */
    private boolean checkItemRevisionAndStore(TCComponentItemRevision tccomponentitemrevision, TCComponent tccomponent)
        throws TCException
    {
       
		Debug.println("interop_debug", new StringBuilder("> ").append(getClass().getName()).append(":checkItemRevisionAndStore()").toString());
        boolean storedValid = false;
        boolean storedInvalid = false;
        // Any component under the structure_revisions relation makes the revision valid without
        // looking at its renderings.
        TCComponent atccomponent[] = tccomponentitemrevision.getRelatedComponents("structure_revisions");
        if(atccomponent.length <= 0)
        {
            AIFComponentContext aifcomponentcontext[] = tccomponentitemrevision.getSecondary();
            TCComponent atccomponent1[] = tccomponentitemrevision.getRelatedComponents("IMAN_Rendering");
            TCComponentDataset tccomponentdataset = null;
            // Only the first rendering whose type is DirectModel, ignoring case, is used.
            for(int i = 0; i < atccomponent1.length; i++)
            {
            	// Checks only for Item Rev having Direct Model as Rendering
                if(!atccomponent1[i].getType().equalsIgnoreCase("DirectModel"))
                    continue;
                tccomponentdataset = (TCComponentDataset)atccomponent1[i];
                break;
            }

            if(tccomponentdataset == null)
            {
            	// No Direct Model rendering found, store invalid message
                storeInvalidObjectMessage("noRenderingDirectModelFound", tccomponent);
                storedInvalid = true;
            } else
            {
                // The rendering must also be one of the revision's secondary objects; the break
                // means only the first matching secondary is examined.
                for(int j = 0; j < aifcomponentcontext.length; j++)
                {
                	// Get Item Rev Secondary and check if its Direct Model Dataset
                    if(!tccomponentdataset.equals(aifcomponentcontext[j].getComponent()))
                        continue;
                    // Check Direct Model dataset contains JTPart
                    TCComponent atccomponent2[] = tccomponentdataset.getNamedRefComponents("JTPART");
                    if(atccomponent2.length > 0)
                    {
                    	// Store as Valid
                        storedValid = true;
                        storeValidObject(tccomponent);
                    } else
                    {
                    	// Store as Invalid
                        storeInvalidObjectMessage("noJTPARTNamedReference", tccomponent);
                        storedInvalid = true;
                    }
                    break;
                }

                // Reached when the DirectModel rendering is not among the secondary objects.
                if(!storedValid && !storedInvalid)
                {
                    storedInvalid = true;
                    storeInvalidObjectMessage("noSecondaryDirectModel", tccomponent);
                }
            }
        } else
       {
            storedValid = true;
            storeValidObject(tccomponent);
        }
        Debug.println("interop_debug", new StringBuilder("< ").append(getClass().getName()).append(":checkItemRevisionAndStore()").toString());
        // Returns true only when neither branch recorded the object, so the caller can then record
        // its own generic key.
        if(storedValid || storedInvalid)
            return false;
        else
            return true;
    }

    /**
     * Checks if the selected object is a workspaceobject and if it is 
     * validates the first rendering for JTPart Named reference; valid ones are stored into valid else stored invalid.
     *  
     * @param tccomponent - Object to be validated.
     * @return true if the object is not a workspace object, else false.
     * @throws TCException
     */
    private boolean checkWorkspaceObjectAndStore(TCComponent tccomponent)
        throws TCException
    {
        Debug.println("interop_debug", new StringBuilder("> ").append(getClass().getName()).append(":checkWorkspaceObjectAndStore()").toString());
        boolean storedValid = false;
        boolean storedInvalid = false;
        // Objects that are not WorkspaceObject types are left unrecorded so the caller can label
        // them.
        if(tccomponent.isTypeOf("WorkspaceObject"))
        {
            TCComponent atccomponent[] = tccomponent.getRelatedComponents("IMAN_Rendering");
            if(atccomponent.length == 0)
            {
				storeInvalidObjectMessage("invalidWorkspaceObject", tccomponent);
				storedInvalid = true;
            } else
            {
                // Only the first rendering is checked, and it is treated as a dataset without its
                // type being examined.
                TCComponentDataset tccomponentdataset = (TCComponentDataset)atccomponent[0];
                TCComponent atccomponent1[] = tccomponentdataset.getNamedRefComponents("JTPART");
                if(atccomponent1.length > 0)
                {
                    storedValid = true;
                    storeValidObject(tccomponent);
                } else
               {
                    storeInvalidObjectMessage("noNamedReference", tccomponent);
                    storedInvalid = true;
                }
            }
        }
        Debug.println("interop_debug", new StringBuilder("< ").append(getClass().getName()).append(":checkWorkspaceObjectAndStore()").toString());
        if(storedValid || storedInvalid)
            return false;
        else
            return true;
    }

    /**
     * Validates the BOM Selection of line ,Item Revision ,Item and Datasets for VMU launch.
     * <br> i.e. Checks if the selected object satisfies the 
     * checkItemRevisionAndStore(), checkWorkspaceObjectAndStore() mentioned in this file.
     * 
     * @param aifcomponent - Array of Selected Objects.
     * @return Array of TCComponent with valid selection.
     * @throws TCException
     */
    public TCComponent[] validateSelectionForVMULaunch(InterfaceAIFComponent aifcomponent[], TCComponentRevisionRule tccomponentrevisionrule)
        throws TCException
    {
        TCComponent atccomponent[] = null;
        Debug.println("interop_debug", new StringBuilder("> ").append(getClass().getName()).append(":()").toString());
        // Resetting here keeps results from an earlier run out of this one, and a dialog queued
        // earlier keeps the map it was given.
        invalidSelectionMessages = new HashMap();
        invalidSelections = new Vector();
        validSelections = new Vector();
        // The type tests run in the order below and the first match ends the iteration through
        // continue; anything matching none goes to the workspace object check at the end.
        for(int i = 0; i < aifcomponent.length; i++)
        {
            TCComponent tccomponent = (TCComponent)aifcomponent[i];
            // BOM lines and BOM view revisions are accepted without any rendering check.
            if(tccomponent instanceof TCComponentBOMLine)
            {
                storeValidObject(tccomponent);
                continue;
            }
            if(tccomponent instanceof TCComponentBOMViewRevision)
            {
            	// if selection is BOMViewForm stored as valid object, It doesnt check for Direct model
                storeValidObject(tccomponent);
                continue;
            }
            if(tccomponent instanceof TCComponentBOMView)
            {
                TCComponentBOMView tccomponentbomview = (TCComponentBOMView)tccomponent;
                // Configuration goes through the view's parent item, using the given rule or, when
                // none was passed, the default revision rule.
                TCComponentItem tccomponentitem = (TCComponentItem)tccomponentbomview.getReferenceProperty("parent_item");
                TCSession tcsession = tccomponentitem.getSession();
                boolean storedValid = false;
                if(tccomponentrevisionrule == null)
                {
                    TCComponentRevisionRuleType tccomponentrevisionruletype = (TCComponentRevisionRuleType)tcsession.getTypeComponent("RevisionRule");
                    tccomponentrevisionrule = tccomponentrevisionruletype.getDefaultRule();
                }
                TCComponentItemRevision tccomponentitemrevision = tccomponentitem.getConfiguredItemRevision(tccomponentrevisionrule);
                // Without a configured revision the array is empty, so the view is rejected as
                // invalidBOMView.
                TCComponent atccomponent2[] = tccomponentitemrevision == null ? new TCComponent[0] : tccomponentitemrevision.getRelatedComponents("structure_revisions");
                for(int j = 0; j < atccomponent2.length; j++)
                {
                    TCComponentBOMViewRevision tccomponentbomviewrevision = (TCComponentBOMViewRevision)atccomponent2[j];
                    TCComponent tccomponentbomview1 = tccomponentbomviewrevision.getReferenceProperty("bom_view");
                    String viewType = tccomponentbomview.getProperty("view_type");
                    String revisionViewType = tccomponentbomview1.getProperty("view_type");
                    // A view is valid when any structure revision of the configured revision
                    // points to a BOM view with the same view_type; a selected view of type "view"
                    // matches only a structure revision whose bom_view is also "view".
                    if(!viewType.equals(revisionViewType))
                        continue;
                    storedValid = true;
                    storeValidObject(tccomponent);
                    break;
                }

                if(!storedValid)
                    storeInvalidObjectMessage("invalidBOMView", tccomponent);
                continue;
            }
            if(tccomponent instanceof TCComponentItemRevision)
            {
                boolean flag1 = false;
                // A revision is passed as both the object checked and the object recorded.
                if(checkItemRevisionAndStore((TCComponentItemRevision)tccomponent, tccomponent))
                    storeInvalidObjectMessage("invalidItemRevision", tccomponent);
                
                continue;
            }
            if(tccomponent instanceof TCComponentItem)
            {
                TCComponentItem tccomponentitem1 = (TCComponentItem)tccomponent;
                TCSession tcsession1 = tccomponentitem1.getSession();
                boolean flag2 = false;
                if(tccomponentrevisionrule == null)
                {
                    TCComponentRevisionRuleType tccomponentrevisionruletype1 = (TCComponentRevisionRuleType)tcsession1.getTypeComponent("RevisionRule");
                    tccomponentrevisionrule = tccomponentrevisionruletype1.getDefaultRule();
                }
                TCComponentItemRevision tccomponentitemrevision1 = tccomponentitem1.getConfiguredItemRevision(tccomponentrevisionrule);
                // The Item is recorded under its own identity while the checks run against its
                // configured revision; a missing configured revision rejects it as invalidItem
                // without calling the helper.
                if(tccomponentitemrevision1 == null || checkItemRevisionAndStore(tccomponentitemrevision1, tccomponent))
                    storeInvalidObjectMessage("invalidItem", tccomponent);
                
                continue;
            }
            if(tccomponent instanceof TCComponentDataset)
            {
                TCPreferenceService pref = ((TCComponentDataset)tccomponent).getSession().getPreferenceService();
                // The allowed dataset types come from the VMU_Datasets preference, read through
                // the dataset's own session.
                String vmuDatasetTypes[] = pref.getStringArray(4, VMU_DATASETS);
                boolean storedValid = false;
                boolean storedInvalid = false;
                for(int k = 0; k < vmuDatasetTypes.length; k++)
                {
                    String datasetType = vmuDatasetTypes[k];
                    String componentType = tccomponent.getType();
                    // Matching against the preference is exact and case-sensitive, whereas the
                    // DirectModel test below ignores case.
                    if(!componentType.equals(datasetType))
                        continue;
                    TCComponentDataset tccomponentdataset = (TCComponentDataset)tccomponent;
                    if(tccomponent.getType().equalsIgnoreCase("DirectModel"))
                    {
                        TCComponent atccomponent1[] = tccomponentdataset.getNamedRefComponents("JTPART");
                        if(atccomponent1.length > 0)
                        {
                            storedValid = true;
                            storeValidObject(tccomponent);
                        } else
                        {
                            storeInvalidObjectMessage("noJTPARTNamedReference", tccomponent);
                            storedInvalid = true;
                        }
                    } else
                    {
                        // Listed types other than DirectModel only need at least one attached
                        // file.
                        if(tccomponentdataset.getTcFiles().length > 0)
                        {
                            storedValid = true;
                            storeValidObject(tccomponent);
                        } else
                        {
                            storeInvalidObjectMessage("noNamedReference", tccomponent);
                            storedInvalid = true;
                        }
                    }
                    break;
                }

                // Reached only when the type is not listed: a workspace object is then judged by
                // its first rendering, and invalidDatasetType is recorded only for a non-workspace
                // object.
                if(!storedValid && !storedInvalid && checkWorkspaceObjectAndStore(tccomponent))
                    storeInvalidObjectMessage("invalidDatasetType", tccomponent);
                
                continue;
            }
            // Every other type is judged the same way, falling back to the invalidObject key.
            if(checkWorkspaceObjectAndStore(tccomponent))
                storeInvalidObjectMessage("invalidObject", tccomponent);
        }
        // An empty input array posts the no-selection error instead, and an empty array is
        // returned.
        if(aifcomponent.length > 0)
        {
            if(invalidSelectionMessages.size() > 0)
            {
                AbstractAIFOperation abstractaifoperation = new DisplayInvalidSelection(invalidSelectionMessages);
                // The dialog is not shown directly; it runs as an operation on the session's
                // queue.
                tc_session.queueOperation(abstractaifoperation);
            }
        } else
       {
            String message = appReg.getString("noSelectionOrNoValid.MESSAGE");
            Debug.println("interop_warn", new StringBuilder("ERROR: ").append(message).toString());
            MessageBox.post(parent, message, appReg.getString("noSelectionOrNoValid.TITLE"), MessageBox.ERROR);
        }
        Debug.println("interop_debug", new StringBuilder("< ").append(getClass().getName()).append(":validateSelectionForVMULaunch()").toString());
        // Sizing the array to the vector lets toArray fill it in place and return it.
        atccomponent = new TCComponent[validSelections.size()];
        atccomponent = (TCComponent[])validSelections.toArray(atccomponent);
        return atccomponent;
    }

    /**
     * This is to display Invalid Selection info of Object for open in VMU.
     *
     */
    private class DisplayInvalidSelection extends AbstractAIFOperation
    {

        /**
         * The map from the validation run that created this operation; a later run assigns a new
         * map to the action's field, so this one is left as it was.
         */
        private Map<TCComponent, String> errorMessages;

        public DisplayInvalidSelection(Map<TCComponent, String> p)
        {
            errorMessages = p;
        }

        /**
         * Displays the invalid Objects, on dialog box with icon.
         * @throws Exception
         */
        public void executeOperation()
            throws Exception
        {
            InvalidSelectionDialog invalidselectiondialog = new InvalidSelectionDialog(parent, errorMessages);
            invalidselectiondialog.setVisible(true);
        }
    }

    /**
     * This is to construct a Dialog for Invalid Selection for open in VMU.
     * <br>It is from AbstractAIFDialog.
     *
     */
    private class InvalidSelectionDialog extends AbstractAIFDialog
    {

        private final JButton cancelButton;
        private ImageIcon errorIcon;

        /**
         * Constructs a dialog box to display list of selection objects in the list
         * and also an error button per object which opens a message box.
         * 
         * @param frame  Reference to frame.
         * @param p  Invalid Selection Map.
         */
        public InvalidSelectionDialog(Frame frame, Map<TCComponent, String> p)
        {
            // Modal dialog over the given frame; its own texts come from the registry resolved for
            // this dialog, while the per-object messages use appReg.
            super(frame, true);
            Registry registry = Registry.getRegistry(this);
            setTitle(registry.getString("InvalidSelectionDescription.TITLE"));
            final JPanel panel_mainPanel = new JPanel(new VerticalLayout(5, 2, 2, 2, 2));
            final JPanel panel_buttonPanel = new JPanel(new ButtonLayout());
            JPanel panel_checkCancelledPanel = new JPanel(new VerticalLayout(0));
            final JScrollPane scrollPane = new JScrollPane();
            // The viewport is a quarter of the frame's preferred height tall and one and a half
            // times that wide; an 800-pixel frame gives i = 200 and j = 300, so a 300 by 200
            // viewport.
            int i = frame.getPreferredSize().height / 4;
            int j = 3 * i / 2;
            final Map map = p;
            errorIcon =  registry.getImageIcon("defaultError.ICON");
            panel_mainPanel.add("top.bind", new Separator());
            final JPanel jpanel_message = new JPanel();
            jpanel_message.add("top.nobind.left", new JLabel(registry.getString("InvalidSelectionDescription.MESSAGE")));
            jpanel_message.setVisible(true);
            panel_mainPanel.add("top.nobind.left", jpanel_message);
            panel_checkCancelledPanel.removeAll();
            scrollPane.getViewport().setPreferredSize(new Dimension(j, i));
            // One row per distinct rejected component; HashMap iteration gives no fixed order.
            for(Iterator<TCComponent> iterator = map.keySet().iterator(); iterator.hasNext(); )
            {
                final TCComponent childCmp = iterator.next();
                JPanel jpanel_row = new JPanel();
                jpanel_row.setLayout(new HorizontalLayout(5, 2, 2, 2, 2));
                Icon icon = BlankIcon.icon16x16;
                String childName = childCmp.toString();
                jpanel_row.add("left.bind.left", new JLabel(childName, TCTypeRenderer.getIcon(childCmp, false), SwingConstants.CENTER));
                // The button starts with a blank 16x16 icon, which the error icon then replaces.
                final JButton helpbutton = new JButton(icon);
                helpbutton.setIcon(errorIcon);
                helpbutton.setBorderPainted(false);
                helpbutton.setFocusPainted(false);
                helpbutton.setMargin(new Insets(0, 0, 0, 0));
                jpanel_row.add("right.bind.center.center", helpbutton);
                helpbutton.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e)
                    {
                        // Looks the key up in the map given to the dialog when the button is
                        // clicked, so it reflects the validation run that queued this dialog.
                        String messageKey = (String)map.get(childCmp);
                        // The stored key is a prefix: "invalidBOMView" is looked up as
                        // "invalidBOMView.MESSAGE" for the text and "invalidBOMView.TITLE" for the
                        // title.
                        String message = appReg.getString((new StringBuilder(String.valueOf(messageKey))).append(".MESSAGE").toString());
                        Debug.println("interop_warn", message);
                        MessageBox.post(message, appReg.getString((new StringBuilder(String.valueOf(messageKey))).append(".TITLE").toString()), MessageBox.WARNING);
                    }
                });
                panel_checkCancelledPanel.add("top", jpanel_row);
            }

            scrollPane.getViewport().add(panel_checkCancelledPanel);
            panel_mainPanel.add("unbound.bind.center.top", scrollPane);
            cancelButton = new JButton(registry.getString("cancel"));
            cancelButton.setVisible(true);
            // The mnemonic is the first character of the cancel.MNEMONIC entry.
            cancelButton.setMnemonic(registry.getString("cancel.MNEMONIC").charAt(0));
            cancelButton.addActionListener(new com.teamcenter.rac.aif.AbstractAIFDialog.IC_DisposeActionListener(this));
            // 0 is DO_NOTHING_ON_CLOSE, so closing the window does nothing by itself; the listener
            // below routes it through the cancel button, so both paths run the same dispose
            // listener.
            setDefaultCloseOperation(0);
            addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent windowevent)
                {
                    cancelButton.doClick();
                }
            });
            panel_buttonPanel.add(cancelButton);
            panel_mainPanel.add("bottom.bind.center.top", panel_buttonPanel);
            panel_mainPanel.add("bottom.bind", new Separator());
            getContentPane().add(panel_mainPanel);
            pack();
            centerToScreen(1.5D, 1.0D, 0.40000000000000002D);
        }

        /**
         * Packs, validates the dialog box.
         * It is overridden as need to call other methods before show dialog.
         * @param flag - boolean
         */
        public void setVisible(boolean flag)
        {
            // The flag is not consulted; each call repacks, revalidates, re-centres with its own
            // factors and shows the dialog.
            pack();
            validate();
            centerToScreen(1.25D, 1.0D);
            super.setVisible(true);
        }
    }

    /**
     * Implements a method that generates the VMU launch file for the
     * selected components in a TCInteropService. 
     */
    private class LaunchVVISelection implements InterfaceInteropDataGenerator
    {

        /**
         * Valid components to be written into the launch file.
         */
        private TCComponent selection[];
        /**
         * Flag word built in openInVMU from the BOM writer preferences.
         */
        private int plmxmlType;
        private String launchMode;
        private TCComponentRevisionRule configRule;
        /**
         * True when the no-descendants preference is false.
         */
        private boolean includeChildNodes;

        /**
         * Constructor.
         * @param selection 
         * @param plmxmlType 
         * @param launchMode 
         * @param configRule 
         * @param includeChildNodes 
         */
        public LaunchVVISelection(TCComponent selection[], int plmxmlType, String launchMode, TCComponentRevisionRule configRule, boolean includeChildNodes)
        {
            this.selection = null;
            this.plmxmlType = 0;
            this.launchMode = null;
            this.configRule = null;
            this.selection = selection;
            this.plmxmlType = plmxmlType;
            this.launchMode = launchMode;
            this.configRule = configRule;
            this.includeChildNodes = includeChildNodes;
        }

        /**
         * This method validates if configuration rule is there its generating plmxml file based on that else default is taken.
         * 
         * @see com.teamcenter.rac.interop.InterfaceInteropDataGenerator
         */
        public StringBuilder generateInteropData(TCInteropService tcinteropservice, int i)
            throws TCException
        {
            File file = null;
            // The rule's UID is passed when a rule is set, otherwise TCComponent.NULLUID; the
            // selection, launch mode, flag word and child-node setting are passed unchanged.
            if(configRule != null)
                file = tcinteropservice.generateVMULaunchFile(selection, configRule.getUid(), launchMode, plmxmlType, includeChildNodes, false);
            else
                file = tcinteropservice.generateVMULaunchFile(selection, TCComponent.NULLUID, launchMode, plmxmlType, includeChildNodes, false);
            // The generated file's absolute path is what the interop session receives.
            return new StringBuilder(file.getAbsolutePath());
        }
    }

}
