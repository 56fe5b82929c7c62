/*
 * Opens Teamcenter components from the rich client by extending the generic AIF open command with
 * per-type rules for specifications, markup spaces, forms, web links, proxy objects, datasets and
 * release statuses. executeCommand first caps the selection at the TCMaxOpenViewsLimit preference.
 * It then calls openComponents, which queues one session operation that walks the selection. For
 * each component that operation skips archived objects, asks for confirmation when the object is
 * read-only or uploading, and hands the rest to the inherited processOpen; the overridden hooks
 * below then pick how each type is opened. The shared state is the inherited session and
 * components fields plus frame: isReadOnly and isArchived fill in session lazily, and
 * executeCommand may shorten components before the queued operation reads it.
 */
package com.teamcenter.rac.commands.open;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AIFPortal;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.ICommandListener;
import com.teamcenter.rac.aif.ICommandListenerEvent;
import com.teamcenter.rac.aif.IPerspectiveDef;
import com.teamcenter.rac.aif.IPerspectiveDefService;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AifrcpPlugin;
import com.teamcenter.rac.commands.newobjectlink.NewObjectLinkCommand;
import com.teamcenter.rac.commands.properties.PropertiesCommand;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.services.IOpenConfigurationService;
import com.teamcenter.rac.common.viewedit.IViewEditOperationListener;
import com.teamcenter.rac.common.viewedit.ViewEditHelper;
import com.teamcenter.rac.kernel.NamedReferenceContext;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMView;
import com.teamcenter.rac.kernel.TCComponentBOMViewRevision;
import com.teamcenter.rac.kernel.TCComponentCfgAttachmentLine;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentFnd0AbstractMarkupSpace;
import com.teamcenter.rac.kernel.TCComponentForm;
import com.teamcenter.rac.kernel.TCComponentPseudoFolder;
import com.teamcenter.rac.kernel.TCComponentReleaseStatus;
import com.teamcenter.rac.kernel.TCComponentStructureContext;
import com.teamcenter.rac.kernel.TCComponentTcFile;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCComponentWolfObject;
import com.teamcenter.rac.kernel.TCComponentWorkContext;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.services.IOpenService;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.Instancer;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.PlatformHelper;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.event.ClientEventDispatcher;
import com.teamcenter.rac.util.log.Debug;

import java.awt.Dialog;
import java.awt.Window;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IPerspectiveDescriptor;

/**
 * Subclass of the AIF open command with the same simple name; where both are in scope, the fully
 * qualified name in the extends clause tells them apart.
 */
public class OpenCommand extends com.teamcenter.rac.aif.commands.open.OpenCommand
{
    private static final String SPECIFICATION = "Specification";
    private static final String SPEC_REVISION = "Specification Revision";
    private static final String SPEC_ELEMENT = "SpecElement";
    private static final String SPEC_ELEMENT_REVISION = "SpecElementRevision";
    /**
     * Any component whose type is one of these four names is resolved to the single key
     * "Specification" by resolveType, so all of them share one registered opener.
     */
    private static final String s_SPECIFICATION[] = { SPECIFICATION, SPEC_ELEMENT, SPEC_REVISION, SPEC_ELEMENT_REVISION };
    /**
     * Error code checked in openDataset: when openForEdit fails with this code, the exception is
     * shown and the open is abandoned with no read-only fallback.
     */
    private static final int TC_not_a_valid_operation_Tool = 9130;
    /**
     * Error code checked in openDataset: an openForEdit failure with this code is rethrown as is
     * rather than turned into a read-only confirmation.
     */
    private static final int TC_asynchronous_upload_error = 0;
    /**
     * Set only by the AIFDesktop constructors and left null by the AIFPortal ones; it is passed as
     * the parent to the release status effectivity dialog and to the proxy-link URL lookup.
     */
    protected AIFDesktop frame;

    /**
     * Extensions are compared including the leading dot and ignoring case, against the text from
     * the last '.' of a file name or file template.
     */
    private static final String[] MSOFILES =
    { ".doc", ".dot", ".xls", ".xlt", ".ppt", ".pot", ".docx", ".dotx", ".xlsx", ".xltx", ".pptx", ".potx", ".docm", ".dotm", ".xlsm", ".xltm", ".pptm", ".potm", ".msg" };

    /**
     * The portal constructors leave frame null, so paths that use frame receive null when the
     * command starts from a portal.
     */
    public OpenCommand(AIFPortal aifportal, InterfaceAIFComponent interfaceaifcomponent)
    {
        super(aifportal, interfaceaifcomponent);
    }

    public OpenCommand(AIFPortal aifportal, InterfaceAIFComponent ainterfaceaifcomponent[])
    {
        super(aifportal, ainterfaceaifcomponent);
    }

    public OpenCommand(AIFDesktop aifdesktop, InterfaceAIFComponent interfaceaifcomponent)
    {
        super(aifdesktop, interfaceaifcomponent);
        frame = aifdesktop;
    }

    /**
     * Reads the first element, so the array must hold at least one component. When that component
     * is a structure context, its default_workcontext becomes the session's current work context
     * before anything opens. Any exception on this path is swallowed so the command is still
     * built.
     */
    public OpenCommand(AIFDesktop aifdesktop, InterfaceAIFComponent ainterfaceaifcomponent[])
    {
        super(aifdesktop, ainterfaceaifcomponent);
        frame = aifdesktop;

        InterfaceAIFComponent component = ainterfaceaifcomponent[0];

        if (component instanceof TCComponentStructureContext)
        {
            TCComponentStructureContext structureContext = (TCComponentStructureContext) component;

            TCComponentWorkContext workContext = null;
            TCSession session = (TCSession) component.getSession();
            try
            {
                workContext = (TCComponentWorkContext) structureContext.getReferenceProperty("default_workcontext");

                if (workContext != null && session != null)
                {
                    TCComponentWorkContext currentWorkContext = session.getCurrentWorkContext();
                    // Compared by reference, so setCurrentWorkContext is called only when the
                    // session holds a different object.
                    if (workContext != currentWorkContext)
                        session.setCurrentWorkContext(workContext);
                }

            }
            catch (Exception e)
            {
                // Do nothing
            }
        }

    }

    public OpenCommand(AIFDesktop aifdesktop, Dialog dialog, InterfaceAIFComponent interfaceaifcomponent)
    {
        super(aifdesktop, dialog, interfaceaifcomponent);
        frame = aifdesktop;
    }

    public OpenCommand(AIFDesktop aifdesktop, Dialog dialog, InterfaceAIFComponent ainterfaceaifcomponent[])
    {
        super(aifdesktop, dialog, ainterfaceaifcomponent);
        frame = aifdesktop;
    }

    /**
     * Hook read by openComponents before the read-only check; it returns true here, so the check
     * always runs unless a subclass overrides this to return false.
     */
    protected boolean checkReadOnly()
    {
        boolean checkNeeded = true;

        return checkNeeded;
    }

    /**
     * Returns the ConfirmationDialog result; openDataset and openComponents go ahead only when it
     * equals 2.
     */
    @Override
    public int postReadOnlyConfirmation(String componentName)
    {
        Registry registry = Registry.getRegistry(this);
        return ConfirmationDialog.post(desktop, registry.getString("readOnly.TITLE") + " " + componentName, componentName + " " + registry.getString("readOnly.MSG"), "FormReadOnlyConfirmation");
    }

    /**
     * Checks run in a fixed order. First come the specification types themselves, then a BOM view
     * revision whose view's parent item is a specification, then a BOM view whose parent item is
     * one. After that the exact type name is tried if it is registered, and finally the first
     * registered entry of the class hierarchy. Example: an unregistered type whose hierarchy is
     * {"A", "B", "POM_object"} with only "B" registered resolves to "B". If nothing matches, the
     * result is null.
     */
    @Override
    protected String resolveType(String[] registeredTypes, InterfaceAIFComponent interfaceaifcomponent) throws Exception
    {
        String resolvedType = null;
        TCComponent tccomponent = ((TCComponent) interfaceaifcomponent);

        // for SpecElements/Specification/SpecElement Revision/Specification Revision

        if (tccomponent.isTypeOf(s_SPECIFICATION))
        {
            return SPECIFICATION;
        }

        if (tccomponent instanceof TCComponentBOMViewRevision)
        {
            // A revision counts as a specification when the item that owns its BOM view is one, so
            // it opens like the specification itself.
            TCComponent bomView = ((TCComponentBOMViewRevision) tccomponent).getRelatedComponent("bom_view");
            TCComponent parentComponent = bomView.getRelatedComponent("parent_item");
            if (parentComponent.isTypeOf(s_SPECIFICATION))
            {
                return SPECIFICATION;
            }
        }
        if (tccomponent instanceof TCComponentBOMView)
        {
            TCComponent topLevelItem = tccomponent.getRelatedComponent("parent_item");
            if (topLevelItem.isTypeOf(s_SPECIFICATION))
            {
                return SPECIFICATION;
            }
        }

        // Wrapped as a List only so that contains can be used for the membership tests below.
        List list = Arrays.asList(registeredTypes);

        String namedType = tccomponent.getType();

        // Pseudo folders never match on their own type name, even when that name is registered.
        if (!(tccomponent instanceof TCComponentPseudoFolder) && list.contains(namedType))
        {
            // Initial check: if the component has a type of that registered, then use the
            // type
            resolvedType = namedType ;
        }
        else
        {
            // Pseudo folders are resolved against POM_object only
            String[] typeHierarchy;
            if(tccomponent instanceof TCComponentPseudoFolder){
            	typeHierarchy =new String[] {"POM_object"};
            }
            else {
                typeHierarchy = tccomponent.getClassNameHierarchy();	
            }

            // No hierarchy means no fallback, so null is returned.
            if (typeHierarchy == null)
            {
                return resolvedType;
            }

            for (String type : typeHierarchy)
            {
                if (list.contains(type))
                {
                    return type;
                }
            }
        }

        return resolvedType;
    }

    /**
     * Only the "APPLICATION" key is answered here, by asking the open configuration service for a
     * perspective id. Every other key goes to the base class.
     */
    @Override
    protected String getRegisteredClass(InterfaceAIFComponent component, String key) throws Exception
    {
        if (key.equals("APPLICATION"))
        {
            IOpenConfigurationService service = OSGIUtil.getService(Activator.getDefault(), IOpenConfigurationService.class);

            String perspectiveIdToOpenWith = service.getPerspectiveIdToOpenWith(component);

            // An empty id is turned into null so callers see a single "no application" value.
            if (perspectiveIdToOpenWith != null && !perspectiveIdToOpenWith.isEmpty())
            {
                return perspectiveIdToOpenWith;
            }
            return null;
        }

        return super.getRegisteredClass(component, key);
    }

    /**
     * Only datasets and forms can be reported read-only. A dataset uses isEditable and a form uses
     * okToModify. When there is no component, no TCSession, or the component is not a TCComponent,
     * the result is false, and any exception is logged and also gives false.
     */
    @Override
    protected boolean isReadOnly(InterfaceAIFComponent component)
    {
        boolean readOnly = false;

        if (component == null)
            return readOnly;

        // Fills the shared session field from the first component checked; later calls and other
        // methods reuse it.
        if (session == null)
        {
            session = component.getSession();
        }

        if (session == null || !(session instanceof TCSession) || !(component instanceof TCComponent))
            return readOnly;

        if ((component instanceof TCComponentDataset) || (component instanceof TCComponentForm))
        {
            TCComponent tccomponent = (TCComponent) component;
            try
            {
                List<TCComponent> list = new ArrayList<TCComponent>();
                list.add(tccomponent);
                // Refreshes the component first so the editable and modify checks use current
                // server state rather than cached values.
                TCComponentType.refresh(list);

                if (component instanceof TCComponentDataset)
                    readOnly = !((TCComponentDataset) component).isEditable();
                else
                    readOnly = !tccomponent.okToModify();
            }
            catch (Exception exception)
            {
                Logger.getLogger(OpenCommand.class).error(exception.getLocalizedMessage(), exception);
            }
        }

        return readOnly;
    }

    /**
     * Only datasets report an upload in progress; every other type gives false.
     */
    @Override
    protected boolean isUploading(InterfaceAIFComponent interfaceaifcomponent)
    {
        boolean uploading = false;
        if (interfaceaifcomponent != null && (interfaceaifcomponent instanceof TCComponentDataset))
        {
            uploading = ((TCComponentDataset) interfaceaifcomponent).askUploadingFlag();
        }
        return uploading;
    }

    /**
     * The type string must equal "SimulationProcessStudio" exactly, while the markup space test
     * uses isTypeOf and so also accepts subtypes. Everything else goes to the base implementation.
     * When isSupportedComponent is false, the result is false and nothing opens.
     */
    @Override
    protected boolean openComponent(InterfaceAIFComponent interfaceaifcomponent) throws Exception
    {
        boolean result = false;
        if (isSupportedComponent(interfaceaifcomponent))
        {
        	if (interfaceaifcomponent.getType().equals("SimulationProcessStudio"))
        	{
        		result = openApplication(interfaceaifcomponent);
        	}
        	else if(((TCComponent) interfaceaifcomponent).isTypeOf("Fnd0AbstractMarkupSpace"))
    		{
    			result = openMarkupSpaceInApplication((TCComponentFnd0AbstractMarkupSpace) interfaceaifcomponent);
    		}
        	else
        		result =  super.openComponent(interfaceaifcomponent);
        }
        return result;
    }

    /**
     * Hook for subclasses to refuse components; it accepts everything here.
     */
    protected boolean isSupportedComponent(InterfaceAIFComponent interfaceaifcomponent) throws TCException
    {
        return true;
    }

    /**
     * Returns true for forms and proxy objects even when nothing is shown, such as a web link with
     * no url property or a proxy with no URL. It returns false for pseudo folders and defers every
     * other type to the base class.
     */
    @Override
    protected boolean openByWindow(InterfaceAIFComponent interfaceaifcomponent) throws Exception
    {
        if (interfaceaifcomponent instanceof TCComponentForm)
        {
            if (((TCComponentForm) interfaceaifcomponent).isTypeOf("Web Link"))
            {
                // Uses the first form property named "url"; the component's display string becomes
                // the browser title.
                TCProperty[] links = ((TCComponentForm) interfaceaifcomponent).getFormTCProperties();
                TCProperty urlLink = null;
                if (links != null)
                {
                    for (TCProperty link : links)
                    {
                        if (link.getPropertyName().equals("url"))
                        {
                            urlLink = link;
                            break;
                        }
                    }
                }
                if (urlLink != null)
                {
                    openWebLink(interfaceaifcomponent.toString(), urlLink.getStringValue());
                }
            }
            else
            {
                // The Form_double_click preference, matched as "edit" ignoring case, reserves the
                // form before opening it. Any other value, including null, opens it directly.
                String doubleClickActionValue = ((TCComponent) interfaceaifcomponent).getSession().getPreferenceService().getStringValue("Form_double_click");
                if (doubleClickActionValue != null && doubleClickActionValue.equalsIgnoreCase("edit"))
                {
                    openFormBasedOnPrefValue((TCComponentForm) interfaceaifcomponent);
                }
                else
                {
                    openFormByOpenWindowMethod((TCComponentForm) interfaceaifcomponent);
                }
            }
        }
        else if (interfaceaifcomponent instanceof TCComponent && (((TCComponent) interfaceaifcomponent).isTypeOf("WolfObject")))
        {
            TCComponentWolfObject comp = (TCComponentWolfObject) interfaceaifcomponent;
            // Uses the frame and session fields; a null URL only produces a debug line under the
            // "proxylink" flag.
            String objUrl = NewObjectLinkCommand.getObjCurrentUrl(comp, frame, (TCSession) session);

            if (objUrl != null)
            {
                if (Debug.isOn("proxylink"))
                {
                    Debug.println("Object URL: " + objUrl);
                }
                OpenCommand.openWebLink(null, objUrl);
            }
            else
            {
                if (Debug.isOn("proxylink"))
                {
                    Debug.println("Object URL is NULL");
                }
            }
        }
        else if (interfaceaifcomponent instanceof TCComponentPseudoFolder)
        {
            return false;
        }
        else
        {
            return super.openByWindow(interfaceaifcomponent);
        }
        return true;
    }

    /**
     * Runs the reservation in a background job, so openByWindow returns before the form appears.
     * Both reservation paths end in a listener that calls openForm. A TCException is logged, and
     * the job still reports OK.
     */
    private void openFormBasedOnPrefValue(final TCComponentForm formComp)
    {
        final ViewEditHelper veHelper = new ViewEditHelper(formComp.getSession());
        Job job = new Job("")
        {
            @Override
            protected IStatus run(final IProgressMonitor monitor)
            {
                monitor.beginTask("Form Dialog..", IProgressMonitor.UNKNOWN);
                try
                {
                    ViewEditHelper.CKO enumCKO = veHelper.getObjectState(formComp);

                    // Picks the SWT or the AIF reservation mechanism, each with its matching
                    // listener type.
                    if (veHelper.isSWTPerspective())
                    { // SWT based ReserveOpn.
                        IC_PostReserveSWTListener icPRSListener = new IC_PostReserveSWTListener(formComp);
                        // ReserveOpn. not needed
                        if (ViewEditHelper.CKO.IMPLICITLY_CHECKOUTABLE.equals(enumCKO))
                        {
                            // No reservation is needed when the state is implicitly checkoutable,
                            // so the listener is called at once with a result of 0.
                            icPRSListener.operationComplete(0);
                        }
                        else
                        { // do checkout
                            veHelper.reserveSWTOperation(formComp, formComp.getSession(), icPRSListener);
                        }

                    }
                    else
                    { // AIF based ReserveOpn.
                        IC_PostReserveCommandListener icPRCListener = new IC_PostReserveCommandListener(
                                formComp);
                        // ReserveOpn. not needed
                        if (ViewEditHelper.CKO.IMPLICITLY_CHECKOUTABLE.equals(enumCKO))
                        {
                            // A null event tells the listener there is no command to deregister
                            // from.
                            icPRCListener.commandDone(null);
                        }
                        else
                        { // do checkout
                            veHelper.reserveOperation(formComp, icPRCListener);
                        }
                    }

                }
                catch (final TCException tce)
                {
                    Logger.getLogger(OpenCommand.class).error(tce.getLocalizedMessage(), tce);
                }
                finally
                {
                    monitor.done();
                }
                return Status.OK_STATUS;
            }

        };
        // Interactive priority asks the job manager to run it ahead of ordinary background jobs;
        // schedule returns immediately.
        job.setPriority(Job.INTERACTIVE);
        job.schedule();

    }

    /**
     * Open the form using Open/Open with Window.
     */

    protected void openFormByOpenWindowMethod(TCComponentForm form) throws Exception
    {
        // First looks for an IOpenService registered for this exact form type through the OSGi
        // filter "(objectType=<type>)". If that service reports success, nothing else happens; if
        // it returns false, the default window is used instead.
        IOpenService os = (IOpenService) OSGIUtil.getService(Activator.getDefault(), IOpenService.class, "(objectType=" + form.getType() + ")");
        if (os != null)
        {
            Logger.getLogger(OpenCommand.class).debug("Open service is found, use it to open the form.");
            if (os.open(form))
            {
                Logger.getLogger(OpenCommand.class).debug("Form is opened by open service.");
                return;
            }
        }
        else
        {
            Logger.getLogger(OpenCommand.class).debug("No Open Service is found. Continue.");
        }
        String titleText = null;
        TCPreferenceService prefService = form.getSession().getPreferenceService();
        String vfp[] = null;
        // When no title is chosen below, null is passed on as the window title.
        vfp = prefService.getStringValues("defaultViewerConfig.VIEWERCONFIG");
        //This preference name indicates that all form supported by viewer
        if (prefService.getLogicalValue("UsePropertyStylesheetPlatformRenderer"))
        {
            titleText = registry.getString("openFormDialog");
        }
        else if (!(vfp == null || vfp.length == 0) && (Utilities.contains(form.getType() + ".FormViewer", vfp) || Utilities.contains("Form.FormViewer", vfp)))
        {
            titleText = registry.getString("openFormDialog");
        }
        super.openByWindow(form, titleText);
    }

    @Override
    protected boolean openByOpenMethod(InterfaceAIFComponent interfaceaifcomponent) throws Exception
    {
        // Datasets always return true here, whichever branch runs; all other types go to the base
        // class.
        if (interfaceaifcomponent instanceof TCComponentDataset)
        {
            if (interfaceaifcomponent.getType().equals("FullText"))
            {
                openFullText((TCComponentDataset) interfaceaifcomponent);
            }
            else if (interfaceaifcomponent.getType().equals("ProgramView"))
            {
                openProgramView((TCComponentDataset) interfaceaifcomponent);
            }
            else if (interfaceaifcomponent.getType().equals("SnapShotViewData"))
            {
                openProgramView((TCComponentDataset) interfaceaifcomponent);
            }
            else
            {
                TCComponentDataset dataset = (TCComponentDataset) interfaceaifcomponent;
                NamedReferenceContext[] anamedreferencecontext = null;
                boolean bOfficeType = false;
                TCComponentTcFile[] referenceFiles = dataset.getTcFiles();

                // When files are attached, only the original file name of the first one decides
                // whether the dataset is treated as an Office document.
                if (referenceFiles != null && referenceFiles.length > 0)
                {
                    bOfficeType = validFileForMSOIntegration(referenceFiles[0]);
                }
                else
                {
                    // With no attached files, the dataset type's named reference file templates
                    // are checked instead. The loop stops at the first template whose extension is
                    // an Office one.
                    anamedreferencecontext = dataset.getDatasetDefinitionComponent().getNamedReferenceContexts();
                    if (anamedreferencecontext != null)
                    {
                        String template[] = new String[anamedreferencecontext.length];
                        for (int i = 0; i < anamedreferencecontext.length; i++)
                        {
                            // This is used for checking if the extension(filetemplate)
                            // matches the file extensions of Ms-office products(word,
                            // excel, ppt) which are defined above.
                            template[i] = anamedreferencecontext[i].getFileTemplate();

                            // A dot at index 0 is not enough. Example: "*.docx" has its dot at
                            // index 1, gives the extension ".docx" and matches; ".doc" has its dot
                            // at index 0 and is skipped.
                            if (template[i] != null && template[i].indexOf('.') > 0)
                            {
                                String ext = template[i].substring(template[i].lastIndexOf('.'));
                                for (String MSOFILE : MSOFILES)
                                {
                                    if (ext.equalsIgnoreCase(MSOFILE))
                                    {
                                        bOfficeType = true;
                                        break;
                                    }
                                }
                            }
                            if (bOfficeType)
                                break;
                        }
                    }
                }
                // The office flag is only ever set to true here and is never cleared.
                if (bOfficeType)
                {
                    dataset.setOfficeType(bOfficeType);
                }
                openDataset(dataset);
            }
            return true;
        }
        else
        {
            return super.openByOpenMethod(interfaceaifcomponent);
        }
    }

    /**
     * With exactly one referenced object, that object and the markup space open together in the
     * application registered for the object. Otherwise the markup space is opened through
     * openApplication. The method returns true once the open has been scheduled, not when it
     * finishes. It returns false when there is no registered application, no perspective
     * definition, no definition for the current perspective, or no open service.
     */
    private boolean openMarkupSpaceInApplication(TCComponentFnd0AbstractMarkupSpace markupSpaceComp) throws Exception
    {
        TCComponent[] targetList = markupSpaceComp.getReferenceListProperty("fnd0ReferenceObjects");

        boolean isOpen = false;
        if (targetList == null || targetList.length != 1)
        {
            isOpen = openApplication(markupSpaceComp);
        }
        else
        {
            TCComponent current = targetList[0];
            String registeredAppId = getRegisteredClass(current, "APPLICATION");
            if (registeredAppId != null)
            {

                IPerspectiveDescriptor pd = PlatformHelper.getCurrentPerspective();
                IPerspectiveDefService pds = OSGIUtil.getService(AifrcpPlugin.getDefault(), IPerspectiveDefService.class);
                final IPerspectiveDef def = pds.findByLegacyAppId(registeredAppId);
                if (def != null)
                {
                    IPerspectiveDef currentPD = pds.findByPerspective(pd);
                    if (currentPD != null)
                    {
                        String currentLegacyID = currentPD.getLegacyAppId();
                        // The target comes first and the markup space second; this order is passed
                        // to both openComponents and IOpenService.open.
                        final InterfaceAIFComponent[] comps = new InterfaceAIFComponent[2];
                        comps[0] = current;
                        comps[1] = markupSpaceComp;

                        // When the registered application differs from the current perspective's,
                        // the perspective is switched on the SWT thread before the components are
                        // opened. When it is the same, the current perspective's open service is
                        // used in a job.
                        boolean sameApp = pds.isTypeOfLegacyApp(registeredAppId, currentLegacyID);
                        if (!sameApp)
                        {
                            final String perspId = def.getId();

                            SWTUIUtilities.asyncExec(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    AifrcpPlugin.getDefault().openPerspective(perspId);
                                    AifrcpPlugin.getDefault().openComponents(perspId, comps);
                                }
                            });
                            isOpen = true;
                        }
                        else
                        {
                            IOpenService os = currentPD.getOpenService();
                            if (os != null)
                            {

                                Job job = new Job(Registry.getRegistry(this).getString("openComponent.MESSAGE"))
                                {
                                    @Override
                                    protected IStatus run(IProgressMonitor monitor)
                                    {

                                        // The job's status only reflects whether the service
                                        // opened the components; isOpen is already true by then.
                                        if (os.open(comps))
                                        {
                                            return Status.OK_STATUS;
                                        }
                                        else
                                        {
                                            return Status.CANCEL_STATUS;
                                        }
                                    }
                                };
                                job.schedule();
                                isOpen = true;
                            }
                        }

                    }
                }
            }
        }
        return isOpen;
    }

    /**
     * Tries to open for edit unless the dataset is read-only. When edit fails with any other
     * TCException or an IOException, the user is asked whether to open read-only, and only a
     * result of 2 goes on to openForView. Read-only datasets go straight to view.
     */
    public void openDataset(TCComponentDataset tccomponentdataset) throws Exception
    {
        // Starts at 1 so that a successful edit open does not also open for view; it is set to 0
        // only when the user accepts read-only.
        int i = 1;
        boolean readOnly = isReadOnly(tccomponentdataset);
        if (!readOnly)
            try
            {
                tccomponentdataset.openForEdit();
            }
            catch (TCException | IOException tce)
            {
                if (tce instanceof TCException && ((TCException) tce).getErrorCode() == TC_not_a_valid_operation_Tool)
                {
                    MessageBox.post(tce);
                    return;
                }
                else if(tce instanceof TCException && ((TCException) tce).getErrorCode() == TC_asynchronous_upload_error)
                {
                    throw tce;
                }

                i = postReadOnlyConfirmation(tccomponentdataset.toString());
                if (i != 2)
                {
                    return;
                }
                else
                {
                    i = 0;
                }

            }
            catch (Exception e)
            {
                throw e;
            }
        if (readOnly || i == 0)
            try
            {
                tccomponentdataset.openForView();
            }
            catch (Exception e)
            {
                throw e;
            }
    }

    public void openFullText(TCComponentDataset tccomponentdataset)
    {
        // The editable flag is the inverse of isReadOnly for this dataset.
        boolean flag1 = !isReadOnly(tccomponentdataset);
        try
        {
            // Builds the view/edit operation by class name with the dataset and the editable flag,
            // then runs it modeless. Any failure, including a class that cannot be loaded, is only
            // logged.
            AbstractAIFOperation operation = (AbstractAIFOperation) Instancer.newInstanceEx("com.teamcenter.rac.requirementsmanager.commands.viewedit.ViewEditOperation", new Object[]
            { tccomponentdataset, flag1 });

            operation.executeModeless();
        }
        catch (Exception exception)
        {
            Logger.getLogger(OpenCommand.class).error(exception.getLocalizedMessage(), exception);
        }
    }

    /**
     * Errors from openApplication are logged and not rethrown, so the caller sees no failure.
     */
    public void openProgramView(TCComponentDataset tccomponentdataset)
    {
        try
        {
            openApplication(tccomponentdataset);
        }
        catch (Exception e)
        {
            Logger.getLogger(OpenCommand.class).error(e.getLocalizedMessage(), e);
        }
    }

    /**
     * Returns true on every path. Outside V7 mode it returns at once. If the mode check throws,
     * the error is posted and the method carries on as in V7 mode.
     */
    @Override
    protected boolean isReleased(List<InterfaceAIFComponent> list)
    {
        boolean flag = true;

        try
        {
            if (!((TCSession) session).isInV7Mode())
            {
                return true;
            }
        }
        catch (Exception ex)
        {
            MessageBox.post(ex);
        }

        // Casts every element, so the list must hold only release statuses; openComponents passes
        // exactly those.
        TCComponentReleaseStatus[] statiArray = new TCComponentReleaseStatus[list.size()];
        for (int i = 0; i < statiArray.length; i++)
            statiArray[i] = (TCComponentReleaseStatus) list.get(i);

        AbstractAIFDialog effDia = null;

        try
        {
            // The effectivity dialog is built by class name from the statuses and frame. If it
            // cannot be built, the error is posted and nothing is shown.
            effDia = (AbstractAIFDialog) Instancer.newInstance("com.teamcenter.rac.effectivity.ReleaseStatusEffectivityDialog", new Object[]
            { statiArray, frame });
        }
        catch (Exception e)
        {
            MessageBox.post(e, true);
            return flag;
        }
        final AbstractAIFDialog tempDia = effDia;
        // The dialog runs later on the Swing event thread, so this method returns before the user
        // has answered.
        SwingUtilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                tempDia.run();
            }
        });
        return flag;
    }

    /**
     * Datasets and forms count as archived when they carry an archive date.
     */
    @Override
    protected boolean isArchived(InterfaceAIFComponent component)
    {
        boolean flag = false;

        if (component == null)
            return flag;

        // Fills in the shared session field lazily, as isReadOnly does. Other component types, a
        // missing session, or an error while reading archive_date all give false.
        if (session == null)
        {
            session = component.getSession();
        }

        if (session == null || !(session instanceof TCSession) || !(component instanceof TCComponent))
            return flag;

        if ((component instanceof TCComponentDataset) || (component instanceof TCComponentForm))
        {
            TCComponent tccomponent = (TCComponent) component;
            try
            {
                String archived_date = tccomponent.getProperty("archive_date");
                if (archived_date != null && archived_date.length() > 0)
                    flag = true;
            }
            catch (Exception ex)
            {
                Logger.getLogger(OpenCommand.class).error(ex.getLocalizedMessage(), ex);

            }
        }

        return flag;
    }

    @Override
    protected void executeCommand() throws Exception
    {
        final Registry commandRegistry = Registry.getRegistry(this);
        // The open limit is read from the preference service, and compArr is sized from that
        // limit.
        TCPreferenceService preferenceService = OSGIUtil.getService(Activator.getDefault(), TCPreferenceService.class);

        final Integer prefValue = preferenceService.getIntegerValue("TCMaxOpenViewsLimit");
        InterfaceAIFComponent compArr[] = new InterfaceAIFComponent[prefValue.intValue()];
        // Example: with a limit of 5 and 8 components selected, components becomes the first 5. A
        // warning is then shown, and only its first button opens them.
        if (components.length > prefValue.intValue())
        {
            for (int i = 0; i < prefValue.intValue(); i++)
                compArr[i] = components[i];

            components = compArr;

            // The dialog is posted asynchronously on the SWT display thread.
            final Display display = PlatformHelper.getCurrentDisplay();
            display.asyncExec(new Runnable()
            {
                @Override
                public void run()
                {
                    MessageDialog dlg = new MessageDialog(display.getActiveShell(), commandRegistry.getString("tooManyViews.TITLE"), null,
                            MessageFormat.format(commandRegistry.getString("tooManyViewsError.MSG"), prefValue),
                            MessageDialog.WARNING, new String[]
                            { commandRegistry.getString("openViewDialog_buttonOK"), commandRegistry.getString("openViewDialog_buttonCancel") }, 0);

                    // Any choice other than the first button, including closing the dialog, opens
                    // nothing.
                    if (dlg.open() != 0)
                    {
                        return;
                    }

                    openComponents();
                }
            });

            // Returns without opening; in this case opening starts only from the dialog callback.
            return;
        }

        openComponents();
    }

    private void openComponents()
    {
        // The work is queued on the session, so it runs after this method returns and reads
        // components as it is then.
        session.queueOperation(new AbstractAIFOperation(Registry.getRegistry(this).getString("opening"))
        {
            @Override
            public final void executeOperation() throws Exception
            {
                Registry registry = Registry.getRegistry(this);
                Vector<InterfaceAIFComponent> vecOfReleasedComps = new Vector<InterfaceAIFComponent>();

                for (InterfaceAIFComponent component : OpenCommand.this.components)
                {
                    // Configured attachment lines are replaced by their underlying component
                    // before any check runs.
                    InterfaceAIFComponent openingComp = getOpeningComponent(component);

                    // Release statuses are not opened one by one.
                    if (openingComp instanceof TCComponentReleaseStatus)
                    {
                        // release statuses are collected and handled together after the loop
                        vecOfReleasedComps.addElement(openingComp);
                        continue;
                    }
                    else if (isArchived(openingComp))
                    {
                        // Archived datasets and forms are reported and skipped.
                        MessageBox.post(desktop, openingComp.toString() + " " + registry.getString("archivedObject.MSG"), registry.getString("archivedObject.TITLE"),
                                4);
                    }
                    else
                    {
                        // The cached checked_out_user value is cleared so the current owner is
                        // read. When the object is checked out, the message names that user;
                        // otherwise the generic read-only dialog is shown. Only a result of 2
                        // keeps the component in the run.
                        if (checkReadOnly() && isReadOnly(openingComp))
                        {
                            int i;
                            String checkedOutUser = "";
                            if (openingComp instanceof TCComponent)
                            {
                                ((TCComponent) openingComp).clearCache("checked_out_user");
                            }
                            checkedOutUser = openingComp.getProperty("checked_out_user").trim();
                            if (!checkedOutUser.equals(""))
                            {
                                Registry reg = Registry.getRegistry(this);
                                String checkedoutByMsg = MessageFormat.format(reg.getString("checkedOut.MSG"), checkedOutUser);
                                i = ConfirmationDialog.post(desktop, reg.getString("checkedOut.TITLE") + " " + openingComp.toString(),
                                        openingComp.toString() + " " + checkedoutByMsg, "FormReadOnlyConfirmation");
                            }
                            else
                            {
                                i = postReadOnlyConfirmation(openingComp.toString());
                            }
                            if (i != 2)
                            {
                                continue;
                            }
                        }
                        // A dataset that is still uploading needs its own confirmation, again with
                        // 2 meaning go ahead.
                        if (isUploading(openingComp) && postUploadingConfirmation(openingComp.toString()) != 2)
                        {
                            continue;
                        }
                        // Kept outside the try block so the failure status can be written to the
                        // component's own session.
                        AbstractAIFSession sessionTemp = openingComp.getSession();
                        try
                        {
                            String openingStr = openingComp.toString();
                            // The component's name is shown as status text before processOpen
                            // runs.
                            setStatus(openingStr);
                            processOpen(openingComp);
                        }
                        catch (InvocationTargetException ite)
                        {
                            // The message shows the cause of the wrapped target exception, or the
                            // target exception itself when it has no cause.
                            MessageBox mb = new MessageBox(desktop, ite.getTargetException().getCause() != null ? ite.getTargetException().getCause().toString() : ite.getTargetException().toString(), registry.getString("unableToOpen"), 1);
                            mb.setModal(true);
                            mb.setVisible(true);
                        }
                        catch (Exception e)
                        {
                            // Any other failure is logged, written to the component's session
                            // status and shown in a modal box. The loop then moves on to the next
                            // component.
                            Logger.getLogger(OpenCommand.class).error(e.getLocalizedMessage(), e);
                            String errorMsg2 = registry.getString("unableToOpen", "Unable to open ") + " " + openingComp.toString();
                            sessionTemp.setStatus(errorMsg2);
                            MessageBox mb = new MessageBox(desktop, errorMsg2, e.getLocalizedMessage(), registry.getString("unableToOpen"), 1);
                            mb.setModal(true);
                            mb.setVisible(true);
                        }
                    }
                }
                // The return value of isReleased is ignored here.
                if (!vecOfReleasedComps.isEmpty())
                    isReleased(vecOfReleasedComps);
            }
        }

        );
    }

    /**
     * Every component except a configured attachment line is returned unchanged.
     */
    @Override
    protected InterfaceAIFComponent getOpeningComponent(InterfaceAIFComponent interfaceaifcomponent) throws Exception
    {
        InterfaceAIFComponent retc = interfaceaifcomponent;
        if (interfaceaifcomponent instanceof TCComponentCfgAttachmentLine)
        {
            retc = ((TCComponentCfgAttachmentLine) interfaceaifcomponent).getUnderlyingComponent();
        }

        return retc;
    }

    /**
     * Fires the browser launch request synchronously with the URL and title as event properties.
     * The title may be null, as on the proxy-object path.
     */
    public static void openWebLink(String title, String url)
    {
        ClientEventDispatcher.fireEventNow(OpenCommand.class, "com/teamcenter/rac/aifrcp/browser/launchRequest", "com/teamcenter/rac/aifrcp/browser/urlToOpen", url,
                "com/teamcenter/rac/aifrcp/browser/title", title);
    }

    @Override
    protected boolean openProperties(InterfaceAIFComponent interfaceaifcomponent) throws Exception
    {
        // The local array hides the components field. The properties dialog is parented to
        // parentWindow when one is set and to the desktop otherwise. Non-TCComponents return
        // false.
        if (interfaceaifcomponent instanceof TCComponent)
        {
            TCComponent[] components =
            { (TCComponent) interfaceaifcomponent };
            Window parent = (parentWindow != null) ? parentWindow : desktop;

            PropertiesCommand propCommand = new PropertiesCommand(components, parent);
            propCommand.executeModeless();
            return true;
        }

        return false;
    }

    /**
     * Returns false for a null file, a missing name, or a name whose only dots sit at index 0.
     * Example: "a.b.XLSX" gives ".XLSX", which matches ".xlsx" ignoring case.
     */
    private boolean validFileForMSOIntegration(TCComponentTcFile tccomptcfile) throws Exception
    {
        boolean isMSO = false;
        if (tccomptcfile == null)
        {
            return isMSO;
        }

        String fileName = tccomptcfile.getProperty("original_file_name");

        if (fileName == null || fileName.indexOf('.') <= 0)
        {
            return isMSO;
        }

        String ext = fileName.substring(fileName.lastIndexOf('.'));
        for (String MSOFILE : MSOFILES)
        {
            if (ext.equalsIgnoreCase(MSOFILE))
            {
                isMSO = true;
                break;
            }
        }
        return isMSO;
    }

    private void openForm(final TCComponent component)
    {
        // Moves to the Swing event thread because the callers run in a background job or in
        // reservation callbacks. Errors are only logged.
        SwingUtilities.invokeLater(new Runnable()
        {

            @Override
            public void run()
            {
                try
                {
                    openFormByOpenWindowMethod((TCComponentForm) component);
                }
                catch (Exception e)
                {
                    Logger.getLogger(OpenCommand.class).error(e.getLocalizedMessage(), e);
                }
            }
        });
    }

    /**
     * Post Reserve ICLIstener
     */
    private class IC_PostReserveCommandListener implements ICommandListener
    {
        /**
         * The form to open once the AIF reservation command ends.
         */
        private final TCComponent m_component;

        public IC_PostReserveCommandListener(final TCComponent tcComp)
        {
            m_component = tcComp;
        }

        @Override
        public void commandDone(final ICommandListenerEvent event)
        {
            AbstractAIFCommand absAIFCmd = null;
            if (event != null)
            {
                absAIFCmd = event.getCommand();
            }
            openForm(m_component);
            if (absAIFCmd != null)
            {
                event.getCommand().removeCommandListener(this);
            }
        }

        @Override
        public void commandStarting(final ICommandListenerEvent event)
        {
        }
    }

    /** Post Reserve SWTIOperationListener for SWT based reservation */
    private class IC_PostReserveSWTListener implements IViewEditOperationListener
    {
        /**
         * The form to open once the SWT reservation operation completes.
         */
        private final TCComponent m_component;

        public IC_PostReserveSWTListener(final TCComponentForm tcFormComp)
        {
            m_component = tcFormComp;
        }

        @Override
        public void operationComplete(final int opnResult)
        {
            openForm(m_component);
        }

        @Override
        public void operationError(final TCException tce)
        {
            Logger.getLogger(OpenCommand.class).error(tce.getLocalizedMessage(), tce);
        }
    }
}
