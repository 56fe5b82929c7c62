package com.teamcenter.rac.ui.common;

import com.teamcenter.rac.aif.IPerspectiveDef;
import com.teamcenter.rac.aif.IPerspectiveDefService;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.services.IOpenService;
import com.teamcenter.rac.ui.RACUIPlugin;
import com.teamcenter.rac.ui.services.IOpenWithService;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.PlatformHelper;
import com.teamcenter.rac.util.Utilities;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.WorkbenchException;
import org.eclipse.ui.internal.registry.PerspectiveDescriptor;

public class RACUIUtil {
    private static Logger logger;
    /**
     * UIDs containing this character are rewritten with the replacement character by
     * getMarshalledUID and restored by getUnmarshalledUID.
     */
    private static String RUNTIME_OBJECT_UID_SPECIAL_CHARACTERS = ":";
    private static String RUNTIME_OBJECT_UID_REPLACEMENT_CHARACTERS = ".";

    public RACUIUtil() {}

    /**
     * Collect the view references of the page that have the given view id.
     * 
     * @param page
     *            Page to search; the current page is used when null.
     * @param viewId
     *            Id of the views to find.
     * 
     * @return Matching view references (none when the page has none), or null when there is no page.
     */
    public static IViewReference[] getViewReferences(IWorkbenchPage page, String viewId) {
        // A null page falls back to the current page; if there is none either, null is returned.
        if (page == null) {
            page = PlatformHelper.getCurrentPage();
        }

        if (page != null) {
            List list = new ArrayList(0);
            IViewReference[] refs = page.getViewReferences();

            if (refs != null && refs.length > 0) {
                IViewReference[] candidates = refs;
                int count = refs.length;

                for (int i = 0; i < count; ++i) {
                    final IViewReference ref = candidates[i];

                    // A null viewId matches no reference.
                    if (ref.getId().equals(viewId)) {
                        list.add(ref);
                    }
                }
            }

            // An empty array tells the callers that the page has no such view; null is kept for
            // "cannot tell" (no page), which NavigatorPerspectiveListener treats apart.
            IViewReference[] matches = new IViewReference[list.size()];
            return (IViewReference[]) list.toArray(matches);
        }

        return null;
    }

    /**
     * @return The plugin session if it is a TCSession, otherwise null.
     */
    public static TCSession getTCSession() {
        TCSession tcSession = null;

        // Any failure while reaching the plugin session is logged and reported as no session.
        try {
            AbstractAIFSession session = RACUIPlugin.getDefault().getSession();
            if (session instanceof TCSession) {
                tcSession = (TCSession) session;
            }
        } catch (Exception e) {
            logger.error(e.getClass().getName(), e);
        }

        return tcSession;
    }

    /**
     * Retrieve the IOpenService registered with the provided id.
     * 
     * @param id
     *            Id of the IOpenService to retrieve.
     * 
     * @return IOpenService described by the id or null.
     */
    public static IOpenService getOpenService(String id) {
        IOpenService openService = null;

        // Null or empty ids skip the lookup and yield null.
        if (id != null && id.length() > 0) {
            openService = (IOpenService) OSGIUtil.getService(RACUIPlugin.getDefault(), IOpenService.class.getName(), id);
        }

        return openService;
    }

    /**
     * Retrieve the IOpenWithService registered with the provided id.
     * 
     * @param id
     *            Id of the IOpenWithService to retrieve.
     * 
     * @return IOpenWithService described by the id or null.
     */
    public static IOpenWithService getOpenWithService(String id) {
        IOpenWithService openService = null;

        if (id != null && id.length() > 0) {
            openService = (IOpenWithService) OSGIUtil.getService(RACUIPlugin.getDefault(),
                    IOpenWithService.class.getName(), id);
        }

        return openService;
    }

    /**
     * Method used to determine application service filter.
     * 
     * @return String
     */
    public static String getApplicationServiceFilter() {
        IWorkbenchPage page = PlatformHelper.getCurrentPage();
        if (page != null) {
            IPerspectiveDescriptor pdesc = page.getPerspective();

            IPerspectiveDefService pdservice = OSGIUtil.getService(RACUIPlugin.getDefault(),
                    IPerspectiveDefService.class);
            // A perspective with no registered definition gives a null filter.
            IPerspectiveDef pdef = pdservice.findByPerspective(pdesc);

            if (pdef != null) {
                return getApplicationServiceFilter(pdef);
            }
        }
        return null;
    }

    /**
     * @param def
     *            Perspective definition to read the filter from.
     * @return The service filter of the definition or null.
     */
    public static String getApplicationServiceFilter(final IPerspectiveDef def) {
        if (def != null) {
            return def.getServiceFilter();
        } else {
            return null;
        }
    }

    /**
     * Find the component that should be used to render/gather properties for. This method will read
     * the cache or load the property data from the database as appropriate. Do not use this method
     * to construct context components (i.e. tcType, parent tc component, etc..)
     * 
     * @param element
     *            Source element to retrieve the context component from.
     * 
     * @return TCComponent The property loaded component or null.
     */
    public static TCComponent getComponent(Object element) {
        if (element == null) {
            return null;
        }

        TCComponent candidate = AdapterUtil.getAdapter(element, TCComponent.class);
        // Type objects skip the refresh step, but they are still returned below when loaded.
        if (candidate != null && (candidate instanceof TCComponentType == false)) {
            // Check if the candidate needs to be refreshed first.
            if (candidate.isLoaded()) {
                try {
                    // Swaps in the component meant for property rendering; if that call throws,
                    // the original candidate is kept.
                    candidate = candidate.getComponentForPropertyRendering();

                } catch (TCException tce) {
                    logger.error(tce.getLocalizedMessage(), tce);
                }
            } else {
                // Disallow the use of unloaded tcProperty Components.
                candidate = null;
            }
        }

        // Only loaded components are ever returned; anything else becomes null.
        if (candidate != null && candidate.isLoaded()) {
            return candidate;
        } else {
            return null;
        }
    }

    /**
     * Get the AIFComponentContext associated with the provided element.
     * 
     * @param element
     *            Source element to retrieve the context component from.
     * 
     * @return AIFComponentContext context for the provided element.
     */
    public static AIFComponentContext getComponentContext(Object element) {
        if (element == null) {
            return null;
        }

        AIFComponentContext context = AdapterUtil.getAdapter(element,
                AIFComponentContext.class);

        // We treat an active object differently depending upon where it was selected
        // (i.e. navigator or user folder). However, if the active object has no defined
        // parent (i.e. basic search list, workflow, etc...) then treat it as a user
        // folder, not as a navigator.
        if (context == null) {
            // Get the component directly if it's wrapped (we want the active object).
            TCComponent component = AdapterUtil.getAdapter(element, TCComponent.class);

            if (component != null) {
                try {
                    // A wrapper is replaced by its underlying component. The fallback context has
                    // no parent and no context value, and if the lookup throws, context stays
                    // null.
                    component = component.getUnderlyingComponent();
                    context = new AIFComponentContext(null, component, null);
                } catch (TCException tce) {
                    logger.error(tce.getClass().getName(), tce);
                }
            }
        }

        return context;
    }

    /**
     * Find the context for the component that should be used to render/gather properties for. This
     * method will read the cache or load the property data from the database as appropriate. Do not
     * use this method to construct context components (i.e. tcType, parent tc component, etc..)
     * 
     * @param element
     *            Source element to retrieve the context component from.
     * 
     * @return AIFComponentContext modfied context element or null.
     */
    public static AIFComponentContext getComponentContextForPropertyRendering(Object element) {
        AIFComponentContext context = getComponentContext(element);

        if (context != null) {
            // The component becomes null here when it is not loaded, yet a context is still
            // returned, keeping the original parent and context value.
            TCComponent candidate = RACUIUtil.getComponent((TCComponent) context.getComponent());
            context = new AIFComponentContext(context.getParentComponent(), candidate, context.getContext());
        }

        return context;
    }

    /**
     * Attempt to open the provided element using its associated (default) editor.
     * 
     * @param element
     *            Source element to be associated with the editor.
     */
    public static void openEditor(Object element) {
        openEditor(element, null, null);
    }

    /**
     * Attempt to open the provided element using the named editor.
     * 
     * @param element
     *            Source element to be associated with the editor.
     * @param editorId
     *            Id of editor to use for rendering the element.
     */
    public static void openEditor(Object element, String editorId) {
        openEditor(element, editorId, null);
    }

    /**
     * Attempt to open the provided element using the named editor and perspective.
     * 
     * @param element
     *            Source element to be associated with the editor.
     * @param editorId
     *            Id of editor to use for rendering the element.
     * @param perspectiveId
     *            Id of perspective to show before rendering the editor.
     */
    public static void openEditor(Object element, String editorId, String perspectiveId) {
        if (element == null) {
            return;
        }

        TCComponent component = getComponent(element);

        if (component != null) {
            // The component type is the preference key, so the remembered editor is shared by all
            // objects of that type.
            String preferenceKey = component.getType();
            IEditorInput input = TCEditorInputFactory.getInstance().createEditorInput(component);

            if (perspectiveId == null || perspectiveId.length() <= 0) {
                // When the current page hides the editor area, the editor perspective is shown
                // first so the editor has somewhere to appear.
                if (PlatformHelper.getCurrentPage() != null
                        && PlatformHelper.getCurrentPage().isEditorAreaVisible() == false) {
                    perspectiveId = "com.teamcenter.rac.ui.perspectives.EditorPerspective";
                }
            }

            if (editorId != null && editorId.length() > 0) {
                /*
                 * An editor id has been provided; launch the editor with the content to render.
                 */
            } else {
                // Obtain exact saved preference for custom editor for this object
                // or type specific editor or default editor.
                editorId = RACUIPlugin.getDefault().getPreferenceStore().getString(preferenceKey);

                if (editorId == null || editorId.length() <= 0) {
                    editorId = "com.teamcenter.rac.ui.editors.TCObjectEditor";
                }
            }

            // This resolves to the private overload because input is typed IEditorInput; that
            // overload takes the perspective id before the editor id.
            openEditor(input, perspectiveId, editorId);
        }
    }

    private static void openEditor(IEditorInput input, String perspectiveId, String editorId) {
        if (input == null) {
            return;
        }

        IWorkbenchPage page = null;
        IWorkbenchWindow window = null;

        try {
            page = PlatformHelper.getCurrentPage();
            window = PlatformHelper.getCurrentWorkbenchWindow();
            if (page == null || window == null) {
                // No active page or window to open the editor in.
                return;
            }

            // Optionally switch to the specified perspective.
            if (perspectiveId != null && perspectiveId.length() > 0) {
                window.getWorkbench().showPerspective(perspectiveId, window);
            }

            // The editor is opened before the preference is stored, so an editor that fails to
            // open is never remembered for the type.
            page.openEditor(input, editorId);

            Object object = input.getAdapter(TCComponent.class);
            if (null != object && object instanceof TCComponent) {
                TCComponent component = (TCComponent) object;
                // Remembers the editor just used, so the next open of this type without an editor
                // id reuses it.
                RACUIPlugin.getDefault().getPreferenceStore().setValue(component.getType(), editorId);
            }

        } catch (WorkbenchException we) {
            // Failures from showPerspective or openEditor (PartInitException is a
            // WorkbenchException) are shown in a modal error box instead of propagating.
            Shell shell = PlatformHelper.getCurrentShell();

            MessageBox mb = new MessageBox(shell, SWT.ICON_ERROR | SWT.OK | SWT.APPLICATION_MODAL);
            mb.setText("Error");
            mb.setMessage(we.getMessage());
            mb.open();
        }
    }

    public static String getMarshalledUID(TCComponent cmp) {
        String uid = null;
        if (cmp != null) {
            uid = cmp.getUid();

            // Every ":" is replaced; for example, "AB:12" becomes "AB.12".
            if (uid.indexOf(RUNTIME_OBJECT_UID_SPECIAL_CHARACTERS) >= 0) {
                uid = Utilities.replaceString(uid, RUNTIME_OBJECT_UID_SPECIAL_CHARACTERS,
                        RUNTIME_OBJECT_UID_REPLACEMENT_CHARACTERS);
            }
        }
        return uid;

    }

    public static String getUnmarshalledUID(String uid) {
        // Every "." is turned back into ":"; for example, "AB.12" becomes "AB:12".
        if (uid.indexOf(RUNTIME_OBJECT_UID_REPLACEMENT_CHARACTERS) >= 0) {
            uid = Utilities.replaceString(uid, RUNTIME_OBJECT_UID_REPLACEMENT_CHARACTERS,
                    RUNTIME_OBJECT_UID_SPECIAL_CHARACTERS);
        }
        return uid;
    }

    public static boolean isPerspectiveActive(IPerspectiveDescriptor perspective, String perspectiveId) {
        // A null perspective, or a null or empty id, is never reported as active.
        if (perspective != null && perspectiveId != null && perspectiveId.length() > 0) {
            // Check if the active perspective is to be shown.
            if (perspective.getId().equals(perspectiveId)) {
                return true;
            } else // Need this check when there are clones of the perspective.
                if ((perspective instanceof PerspectiveDescriptor)
                        && ((PerspectiveDescriptor) perspective).getOriginalId().equals(perspectiveId)) {
                    return true;
                }
        }
        return false;
    }

    /**
     * @param perspectiveId
     *            Id of the perspective to check.
     * 
     * @return Whether the perspective of the current page matches the id.
     */
    public static boolean isPerspectiveActive(String perspectiveId) {
        boolean active = false;
        // Without a current page, no perspective is reported as active.
        IWorkbenchPage page = PlatformHelper.getCurrentPage();

        if (page != null) {
            IPerspectiveDescriptor perspective = page.getPerspective();
            active = isPerspectiveActive(perspective, perspectiveId);
        }

        return active;
    }

    static {
        logger = Logger.getLogger(RACUIUtil.class);
    }
}
