/*
 * Filters a tree selection down to the components that can be sent to Vis, with one entry point
 * for raw components and one for component contexts. Both apply the same rules. Each entry is
 * first unwrapped if it is a configured attachment line, then checked against the
 * VIS_OpenSupportedTypes preference, and then routed by kind: BOM lines pass, BOM views and items
 * need a revision configured by the rule, and datasets need a listed type with content or a JT
 * rendering. Accepted entries collect in a duplicate-free Vector in selection order, and rejected
 * ones in a Hashtable keyed by component with a message key. After the loop, rejected entries are
 * shown in a modal InvalidSelectionDialog and an empty selection gets a message box; both are
 * queued with invokeLater, so the method returns its array without waiting for them.
 */
package com.teamcenter.rac.interop;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.TCTypeRenderer;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMView;
import com.teamcenter.rac.kernel.TCComponentBOMViewRevision;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentCfgAttachmentLine;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentGDELine;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentRevisionRule;
import com.teamcenter.rac.kernel.TCComponentRevisionRuleType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.BlankIcon;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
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
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Assert;

/** The helper class for load components into Vis */
public class ComponentLaunchSelection
{

	/**
	 * Preference name whose string list gives the dataset types scanned in the dataset branch; a
	 * dataset's type must equal an entry exactly, case included, to be handled by the
	 * type-specific rules.
	 */
	public static final String VMU_DATASETS = "VMU_Datasets";
	/**
	 * Preference name listing the types allowed to launch at all; entries are matched with
	 * isTypeOf, so subtypes of a listed type also pass.
	 */
	public static final String VIS_SUPPORTED_TYPES = "VIS_OpenSupportedTypes";
    /**
     * Registry for this class; the empty-selection runnables read the message text and title from
     * it.
     */
    static final Registry appReg = Registry.getRegistry(ComponentLaunchSelection.class);
    private static final Logger logger = Logger.getLogger(ComponentLaunchSelection.class);
    static {
        // Raises the logger to DEBUG when the ComponentLaunchSelection debug switch is on, so the
        // many isDebugEnabled guards below start logging; a logger that is already debug-enabled
        // is left untouched.
        if (!logger.isDebugEnabled() && Debug.isOn("ComponentLaunchSelection"))
        {
            logger.setLevel(Level.DEBUG);
        }
    }

	/**
	 * All work is done in static methods; instances hold no state.
	 */
	public ComponentLaunchSelection()
	{
	}

	/**
	 * Adds obj to the valid list unless an equal object is already there, so a component selected
	 * twice, or reached twice through attachment lines, is returned once, in the position of its
	 * first occurrence.
	 */
	private static void storeValidObject(final Vector<TCComponent> validObjects, final TCComponent obj) {
        if (logger.isDebugEnabled())
        {
            logger.debug("--> storeValidObject");
        }
        if (!validObjects.contains(obj))
        {
            validObjects.add(obj);
        }
    }

    /**
     * Context form of the duplicate-free add, used by the context entry point so that its result
     * keeps the contexts rather than the bare components.
     */
    private static void storeValidObject(final Vector<AIFComponentContext> validObjects,
            final AIFComponentContext context) {
        if (logger.isDebugEnabled())
        {
            logger.debug("--> storeValidObject");
        }

        if (!validObjects.contains(context))
        {
            validObjects.add(context);
        }
    }

    /**
     * Records a message key for a rejected component, and the first key stored for it wins. For
     * example, an object first stored with invalidBOMView and met again later with invalidObject
     * keeps invalidBOMView. A null component fails the Eclipse Assert, which throws before the
     * Hashtable is touched.
     */
    private static void storeInvalidObjectMessage(final Hashtable<InterfaceAIFComponent, String> invalidSelectionMessages,
            final String key, final InterfaceAIFComponent obj) {
        Assert.isNotNull(obj);
        String msg = invalidSelectionMessages.get(obj);
        if (msg == null)
        {
            msg = key;
        }

        invalidSelectionMessages.put(obj, msg);
    }

    /**
     * Stores obj as valid and reports whether nothing was stored. Because the store is
     * unconditional, the result is false and callers keep obj out of the message table.
     */
    private static boolean checkItemRevisionAndStore(final Vector<TCComponent> validObjects,
            final TCComponentItemRevision itemRevision, final TCComponent obj) throws TCException {
        // The revision is always stored as valid.
        boolean hasValid = false;
        final boolean hasInvalid = false;

        if (logger.isDebugEnabled())
        {
            logger.debug("--> checkItemRevisionAndStore");
        }

        // obj is what gets stored, not itemRevision. The item branch passes the item itself here,
        // so the item, not its configured revision, ends up in the result.
        storeValidObject(validObjects, obj);
        hasValid = true;

        if (!hasValid && !hasInvalid)
        {
            return true;
        }

        return false;
    }

    /**
     * Context form: the context is what gets stored, even when it wraps an item and itemRevision
     * is that item's configured revision.
     */
    private static boolean checkItemRevisionAndStore(final Vector<AIFComponentContext> validObjects,
            final TCComponentItemRevision itemRevision, final AIFComponentContext context) throws TCException {
        // The revision is always stored as valid.
        boolean hasValid = false;
        final boolean hasInvalid = false;

        if (logger.isDebugEnabled())
        {
            logger.debug("--> checkItemRevisionAndStore");
        }

        storeValidObject(validObjects, context);
        hasValid = true;

        if (!hasValid && !hasInvalid)
        {
            return true;
        }

        return false;
    }

    /**
     * Fallback check for datasets whose type is not in the VMU_Datasets list. It returns true only
     * when obj is not a WorkspaceObject, meaning neither table was touched and the caller must
     * record its own message. Otherwise obj has already been stored as valid or given a message
     * here.
     */
    private static boolean checkWorkspaceObjectAndStore(final Hashtable<InterfaceAIFComponent, String> invalidSelectionMessages,
            final Vector<TCComponent> validObjects, final TCComponent obj) throws TCException {

        boolean hasValid = false;
        boolean hasInvalid = false;

        if (logger.isDebugEnabled())
        {
            logger.debug("--> checkWorkspaceObjectAndStore");
        }
        // Objects that are not workspace objects leave both flags false, which is the signal the
        // caller reads as not handled.
        if (obj.isTypeOf("WorkspaceObject"))
        {
            // Component must have a rendering with at least one 'Named Reference'.
            final TCComponent[] embeddedComponents = obj.getRelatedComponents("IMAN_Rendering");
            // Only the first IMAN_Rendering related component is examined, and it is cast to a
            // dataset. For example, a rendering holding two JTPART named references gives a count
            // of 2, and obj is stored as valid.
            if (embeddedComponents.length != 0)
            {
                final TCComponentDataset ds = (TCComponentDataset)embeddedComponents[0];
                final int count = ds.getNamedRefComponents("JTPART").length;
                if (count > 0)
                {
                    hasValid = true;
                    storeValidObject(validObjects, obj);
                }
                else
                {
                    storeInvalidObjectMessage(invalidSelectionMessages, "noNamedReference", obj);
                    hasInvalid = true;
                }
            }
            else
            {
                // Having no rendering at all is keyed differently from a rendering without JT
                // parts, so the table keeps the two causes apart.
                storeInvalidObjectMessage(invalidSelectionMessages, "invalidWorkspaceObject", obj);
                hasInvalid = true;
            }
        }

        if (!hasValid && !hasInvalid)
        {
            return true;
        }

        return false;
    }

    /**
     * Context form: the test runs on the context's component and the valid list gets the context.
     * Messages are still keyed by the component, so both entry points fill the dialog table the
     * same way.
     */
    private static boolean checkWorkspaceObjectAndStore(final Hashtable<InterfaceAIFComponent, String> invalidSelectionMessages,
            final Vector<AIFComponentContext> validObjects, final AIFComponentContext context) throws TCException {

        boolean hasValid = false;
        boolean hasInvalid = false;

        if (logger.isDebugEnabled())
        {
            logger.debug("--> checkWorkspaceObjectAndStore");
        }
        final TCComponent obj = (TCComponent) context.getComponent();
        if (obj.isTypeOf("WorkspaceObject"))
        {
            // Component must have a rendering with at least one 'Named Reference'.
            final TCComponent[] embeddedComponents = obj.getRelatedComponents("IMAN_Rendering");
            if (embeddedComponents.length != 0)
            {
                final TCComponentDataset ds = (TCComponentDataset)embeddedComponents[0];
                final int count = ds.getNamedRefComponents("JTPART").length;
                if (count > 0)
                {
                    hasValid = true;
                    storeValidObject(validObjects, context);
                }
                else
                {
                    storeInvalidObjectMessage(invalidSelectionMessages, "noNamedReference", obj);
                    hasInvalid = true;
                }
            }
            else
            {
                storeInvalidObjectMessage(invalidSelectionMessages, "invalidWorkspaceObject", obj);
                hasInvalid = true;
            }
        }

        if (!hasValid && !hasInvalid)
        {
            return true;
        }

        return false;
    }

    /**
     * Check if the <code>InterfaceAIFComponent</code> objects are valid to be launched to Vis. If any component is
     * found to be invalid a proper error message will be shown and it will not be returned in the valid object list.
     *
     * @param components
     *                All component selected from the tree.
     * @return the list of selected objects that can be launched to Vis.
     * @throws TCException
     */
    public static TCComponent[] getValidComponentsForLaunch(final InterfaceAIFComponent[] components,
            TCComponentRevisionRule rev_rule) throws TCException
    {
        // Keyed by component, so each rejected object appears once in the dialog however many
        // reasons apply. Hashtable also rejects null keys and values.
        final Hashtable<InterfaceAIFComponent, String> invalidSelectionMessages = new Hashtable<InterfaceAIFComponent, String>();
        // The Vector keeps selection order; it is copied to an array after the loop.
        final Vector<TCComponent> validObjects = new Vector<TCComponent>();

        if (logger.isDebugEnabled())
        {
            logger.debug("--> getValidComponentsForLaunch");
        }
        // Each entry is classified independently. The only state carried between iterations is
        // rev_rule once it has been defaulted, and the two collections.
        for (int i = 0; i < components.length; i++)
        {
            TCComponent obj = null;

            // A selection that is not a TCComponent cannot be type-checked and goes straight to
            // invalidComponentType. A null entry also lands there and then fails the Assert in
            // storeInvalidObjectMessage.
            if (components[i] instanceof TCComponent)
            {
                // Get a reference to the selected object.
                obj = (TCComponent)components[i];

                // An attachment line is replaced by the object it points to before any type
                // checks, so the rest of the loop judges, stores and reports the underlying
                // component, not the line.
                if (obj instanceof TCComponentCfgAttachmentLine)
                {
                    if (logger.isDebugEnabled())
                    {
                        logger.debug("TCComponentCfgAttachmentLine selected.");
                    }
                    final TCComponent underlyingComp = ((TCComponentCfgAttachmentLine)obj).getUnderlyingComponent();

                    // For snapshot and Vis session attachments, the snapshot service is told which
                    // structure the attachment belongs to. The me_cl_parent line's window supplies
                    // the BOM window, and its top BOM line is paired with the underlying
                    // component. The component then continues through the normal checks.
                    if (underlyingComp.getType().equals("SnapShotViewData")
                            || underlyingComp.getType().equals("Vis_Session"))
                    {
                        final TCComponentCfgAttachmentLine configAttachLine = (TCComponentCfgAttachmentLine)obj
                                .getReferenceProperty("me_cl_parent");
                        final TCComponentBOMWindow bomWindow = configAttachLine.window().getBomWindow();
                        final VVIGenerator.I_SnapshotAttachmentService service = OSGIUtil.getService(
                                Activator.getDefault(),
                                VVIGenerator.I_SnapshotAttachmentService.class);

                        service.addSnapshotBaseDocPair(underlyingComp, bomWindow.getTopBOMLine());
                    }

                    obj = underlyingComp;
                }

                // Gate on the VIS_OpenSupportedTypes preference: anything that is not a listed
                // type or one of its subtypes is rejected with invalidObject before the
                // kind-specific checks below.
                if (isValidTypeToLaunch(obj))
                {
                    // BOM lines need no further check. GDE lines are BOM lines too, but they are
                    // excluded here and fall through to the branches below.
                    if ((obj instanceof TCComponentBOMLine) && !(obj instanceof TCComponentGDELine))
                    {
                        if (logger.isDebugEnabled())
                        {
                            logger.debug("TCComponentBOMLine and not TCComponentGDELine selected.");
                        }
                        storeValidObject(validObjects, obj);
                    }
                    else if (obj instanceof TCComponentBOMView)
                    {
                        if (logger.isDebugEnabled())
                        {
                            logger.debug("TCComponentBOMView selected.");
                        }

                        // A BOM view is valid only if the revision configured from its parent item
                        // carries a structure revision whose BOM view has the same view_type. If
                        // none match, or the revision has no structure revisions, the view gets
                        // invalidBOMView.
                        final TCComponentBOMView bv = (TCComponentBOMView)obj;
                        final TCComponentItem item = (TCComponentItem)bv.getReferenceProperty("parent_item");
                        final TCSession tcsession = item.getSession();
                        boolean correctBOMView = false;

                        // A null rule is replaced by the session's default rule. Since rev_rule is
                        // the parameter itself, later entries in the same call reuse that default
                        // instead of fetching it again.
                        if (rev_rule == null)
                        {
                            final TCComponentRevisionRuleType revisionTypeComponent = (TCComponentRevisionRuleType)tcsession
                                    .getTypeComponent("RevisionRule");
                            rev_rule = revisionTypeComponent.getDefaultRule();
                        }

                        // When the rule configures no revision for the item, the view is keyed
                        // noConfiguredItemRevision instead of being compared.
                        final TCComponentItemRevision iRev = item.getConfiguredItemRevision(rev_rule);
                        if (iRev != null)
                        {
                            final TCComponent[] bvrs = iRev.getRelatedComponents("structure_revisions");
                            for (int idx = 0; idx < bvrs.length; idx++)
                            {
                                final TCComponentBOMViewRevision curBvr = (TCComponentBOMViewRevision)bvrs[idx];
                                // The view_type of each structure revision's BOM view is compared
                                // with the selected view's view_type. For example, if the selected
                                // view and the second of three structure revisions share a type,
                                // the loop stops at the second one.
                                final String bvrViewType = curBvr.getReferenceProperty("bom_view").getProperty(
                                        "view_type");
                                final String bvViewType = bv.getProperty("view_type");
                                if (bvViewType.equals(bvrViewType))
                                {
                                    correctBOMView = true;
                                    storeValidObject(validObjects, obj);
                                    // The first match is enough; breaking keeps the view from
                                    // being examined further, and the correctBOMView flag
                                    // suppresses the invalidBOMView message.
                                    break;
                                }

                            }
                            if (!correctBOMView)
                            {
                                storeInvalidObjectMessage(invalidSelectionMessages, "invalidBOMView", obj);
                            }
                        }
                        else
                        {
                            storeInvalidObjectMessage(invalidSelectionMessages, "noConfiguredItemRevision", obj);
                        }
                    }
                    else if (obj instanceof TCComponentItemRevision)
                    {
                        if (logger.isDebugEnabled())
                        {
                            logger.debug("TCComponentItemRevision selected.");
                        }
                        boolean hasInvalid = false;

                        // checkItemRevisionAndStore stores the selection and returns false, so a
                        // supported item revision ends up in the valid list.
                        if (checkItemRevisionAndStore(validObjects, (TCComponentItemRevision)obj, obj))
                        {
                            storeInvalidObjectMessage(invalidSelectionMessages, "invalidItemRevision", obj);
                        }
                    }
                    else if (obj instanceof TCComponentItem)
                    {
                        if (logger.isDebugEnabled())
                        {
                            logger.debug("TCComponentItem selected.");
                        }

                        // An item is valid once the rule configures a revision for it. The item
                        // itself, not that revision, goes into the valid list.
                        final TCComponentItem item = (TCComponentItem)obj;
                        final TCSession tcsession = item.getSession();

                        boolean hasInvalid = false;

                        if (rev_rule == null)
                        {
                            final TCComponentRevisionRuleType revisionTypeComponent = (TCComponentRevisionRuleType)tcsession
                                    .getTypeComponent("RevisionRule");
                            rev_rule = revisionTypeComponent.getDefaultRule();
                        }

                        final TCComponentItemRevision iRev = item.getConfiguredItemRevision(rev_rule);

                        // Without a configured revision the item is keyed
                        // noConfiguredItemRevision, and continue skips the store so it is not
                        // returned.
                        if (iRev == null)
                        {
                            storeInvalidObjectMessage(invalidSelectionMessages, "noConfiguredItemRevision", obj);
                            hasInvalid = true;
                            continue;
                        }

                        if (checkItemRevisionAndStore(validObjects, iRev, obj))
                        {
                            storeInvalidObjectMessage(invalidSelectionMessages, "invalidItem", obj);
                        }
                    }
                    else if (obj instanceof TCComponentDataset)
                    {
                        if (logger.isDebugEnabled())
                        {
                            logger.debug("TCComponentDataset selected.");
                        }

                        boolean deferProcessing = false;
                        boolean hasValid = false;
                        boolean hasInvalid = false;
                        // Datasets are first matched by exact type name against the VMU_Datasets
                        // preference list. The first match decides the result and ends the scan.
                        final String supportedTypes[] = ((TCComponentDataset)obj).getSession().getPreferenceService()
                                .getStringArray(4, VMU_DATASETS);
                        for (int idx = 0; idx < supportedTypes.length; idx++)
                        {
                            final String type = supportedTypes[idx];
                            if (obj.getType().equals(type))
                            {
                                // Valid types
                                // 1) All other supported types must have tcfiles.
                                // 2) DirectModels must have at least one 'Named Reference'.
                                // 3) SnapshotViewData(PLM XML) SnapshotViewData
                                final TCComponentDataset ds = (TCComponentDataset)obj;
                                // DirectModel needs JTPART named references, SnapshotViewData
                                // passes with no check, and every other listed type needs at least
                                // one file. For example, a listed type holding two files gives
                                // getTcFiles().length 2 and passes; with none it is keyed
                                // noNamedReference.
                                if (obj.getType().equalsIgnoreCase("DirectModel"))
                                {
                                    final int count = ds.getNamedRefComponents("JTPART").length;
                                    if (count > 0)
                                    {
                                        hasValid = true;
                                        storeValidObject(validObjects, obj);
                                    }
                                    else
                                    {
                                        storeInvalidObjectMessage(invalidSelectionMessages, "noJTPARTNamedReference",
                                                obj);
                                        hasInvalid = true;
                                    }
                                }
                                else if (obj.getType().equalsIgnoreCase("SnapshotViewData"))
                                {
                                    hasValid = true;
                                    storeValidObject(validObjects, obj);
                                }
                                else
                                {
                                    if (ds.getTcFiles().length > 0)
                                    {
                                        hasValid = true;
                                        storeValidObject(validObjects, obj);
                                    }
                                    else
                                    {
                                        storeInvalidObjectMessage(invalidSelectionMessages, "noNamedReference", obj);
                                        hasInvalid = true;
                                    }
                                }
                                // Marks that a listed type matched. Every match also sets hasValid
                                // or hasInvalid, so the fallback below runs only when no listed
                                // type matched.
                                deferProcessing = true;
                                break;
                            }
                        }

                        // When no listed type matched, the dataset is judged as a workspace object
                        // by its rendering instead. Only if that check does not handle it either
                        // does it get invalidDatasetType.
                        if (!hasValid && !hasInvalid)
                        {
                            if (checkWorkspaceObjectAndStore(invalidSelectionMessages, validObjects, obj))
                            {
                                storeInvalidObjectMessage(invalidSelectionMessages, "invalidDatasetType", obj);
                            }
                            continue;
                        }
                        else if (deferProcessing)
                        {
                            continue;
                        }
                    }
                    else
                    {
                        // Supported types that fit none of the kinds above pass without further
                        // checks.
                        storeValidObject(validObjects, obj);
                    }
                }
                else
                {
                    if (logger.isDebugEnabled())
                    {
                        logger.debug("Not Supported object type.");
                    }
                    // obj here is the underlying component when the selection was an attachment
                    // line, so the dialog names that component.
                    storeInvalidObjectMessage(invalidSelectionMessages, "invalidObject", obj);
                }
            }
            else
            {
                // Keyed by the raw selection, since no TCComponent exists to key it by.
                storeInvalidObjectMessage(invalidSelectionMessages, "invalidComponentType", components[i]);
            }
        }
        // Activate the error dialog if any objects are invalid and/or show a
        // message if nothing was selected
        if (components.length > 0)
        {
            // Messages are shown only when something was selected and at least one entry was
            // rejected; a selection where every entry passes shows nothing.
            if (invalidSelectionMessages.size() > 0)
            {
                final Runnable r = new Runnable()
                {
                    @Override
                    public void run()
                    {
                        new InvalidSelectionDialog(AIFUtility.getActiveDesktop(), invalidSelectionMessages)
                                .setVisible(true);
                    }
                };
                // invokeLater queues the dialog on the Swing event thread, so this method returns
                // the valid array without waiting for the user. The dialog later reads the same
                // Hashtable this call filled.
                SwingUtilities.invokeLater(r);
            }
        }
        else
        {
            // An empty input gets an information message instead of the dialog, also queued on the
            // event thread.
            final Runnable r = new Runnable()
            {
                @Override
                public void run()
                {
                    final String message = appReg.getString("noSelectionOrNoValid.MESSAGE");
                    MessageBox.post(AIFUtility.getActiveDesktop(), message, appReg.getString("noSelectionOrNoValid.TITLE"),
                            1);
                }
            };
            SwingUtilities.invokeLater(r);
        }

        // Valid objects in first-seen order, or an empty array when nothing passed; the caller
        // receives it even while a message is still pending.
        final TCComponent[] targets = validObjects.toArray(new TCComponent[validObjects.size()]);

        return targets;
    }

    /**
     * Check if the <code>AIFComponentContext</code> objects are valid to be launched to Vis. If any component is found
     * to be invalid a proper error message will be shown and it will not be returned in the valid object list.
     *
     * @param contexts
     *                All component contexts selected from the tree.
     * @return the list of selected objects that can be launched to Vis.
     * @throws TCException
     */
    public static AIFComponentContext[] getValidComponentsForLaunch(final AIFComponentContext[] contexts,
            TCComponentRevisionRule rev_rule) throws TCException
    {
        // Same tables as the component version, except that the valid list holds contexts;
        // messages are still keyed by component.
        final Hashtable<InterfaceAIFComponent, String> invalidSelectionMessages = new Hashtable<InterfaceAIFComponent, String>();
        final Vector<AIFComponentContext> validObjects = new Vector<AIFComponentContext>();

        if (logger.isDebugEnabled())
        {
            logger.debug("--> getValidComponentsForLaunch");
        }
        for (int i = 0; i < contexts.length; i++)
        {
            // Checks are made on the wrapped component, while the stored results are contexts, so
            // callers keep the tree's relationship information.
            final InterfaceAIFComponent component = contexts[i].getComponent();
            TCComponent obj = null;

            if (component instanceof TCComponent)
            {
                // Get a reference to the selected object.
                obj = (TCComponent)component;

                if (obj instanceof TCComponentCfgAttachmentLine)
                {
                    if (logger.isDebugEnabled())
                    {
                        logger.debug("TCComponentCfgAttachmentLine selected.");
                    }
                    // Besides unwrapping as in the component version, this branch overwrites
                    // contexts[i] in the caller's own array. The caller therefore sees a new
                    // context pairing the line with its underlying component, and that context is
                    // what gets stored if the component passes.
                    final TCComponent underlyingComp = ((TCComponentCfgAttachmentLine)obj).getUnderlyingComponent();

                    if (underlyingComp.getType().equals("SnapShotViewData")
                            || underlyingComp.getType().equals("Vis_Session"))
                    {
                        final TCComponentCfgAttachmentLine configAttachLine = (TCComponentCfgAttachmentLine)obj
                                .getReferenceProperty("me_cl_parent");
                        final TCComponentBOMWindow bomWindow = configAttachLine.window().getBomWindow();
                        final VVIGenerator.I_SnapshotAttachmentService service = OSGIUtil.getService(
                                Activator.getDefault(),
                                VVIGenerator.I_SnapshotAttachmentService.class);

                        service.addSnapshotBaseDocPair(underlyingComp, bomWindow.getTopBOMLine());
                    }

                    // Now replace the context so vis can get underlying
                    // information
                    contexts[i] = new AIFComponentContext(obj, underlyingComp, "");

                    obj = underlyingComp;
                }

                if (isValidTypeToLaunch(obj))
                {
                    if ((obj instanceof TCComponentBOMLine) && !(obj instanceof TCComponentGDELine))
                    {
                        if (logger.isDebugEnabled())
                        {
                            logger.debug("TCComponentBOMLine and not TCComponentGDELine selected.");
                        }
                        // contexts[i] is read again rather than cached, so a context replaced
                        // above is the one stored.
                        storeValidObject(validObjects, contexts[i]);
                    }
                    else if (obj instanceof TCComponentBOMView)
                    {
                        if (logger.isDebugEnabled())
                        {
                            logger.debug("TCComponentBOMView selected.");
                        }

                        final TCComponentBOMView bv = (TCComponentBOMView)obj;
                        final TCComponentItem item = (TCComponentItem)bv.getReferenceProperty("parent_item");
                        final TCSession tcsession = item.getSession();
                        boolean correctBOMView = false;

                        if (rev_rule == null)
                        {
                            final TCComponentRevisionRuleType revisionTypeComponent = (TCComponentRevisionRuleType)tcsession
                                    .getTypeComponent("RevisionRule");
                            rev_rule = revisionTypeComponent.getDefaultRule();
                        }

                        // Same rule handling as the component version: rev_rule, once defaulted,
                        // stays set for the remaining contexts.
                        final TCComponentItemRevision iRev = item.getConfiguredItemRevision(rev_rule);
                        if (iRev != null)
                        {
                            final TCComponent[] bvrs = iRev.getRelatedComponents("structure_revisions");
                            for (int idx = 0; idx < bvrs.length; idx++)
                            {
                                final TCComponentBOMViewRevision curBvr = (TCComponentBOMViewRevision)bvrs[idx];
                                final String bvrViewType = curBvr.getReferenceProperty("bom_view").getProperty(
                                        "view_type");
                                final String bvViewType = bv.getProperty("view_type");
                                if (bvViewType.equals(bvrViewType))
                                {
                                    correctBOMView = true;
                                    storeValidObject(validObjects, contexts[i]);
                                    break;
                                }

                            }
                            if (!correctBOMView)
                            {
                                storeInvalidObjectMessage(invalidSelectionMessages, "invalidBOMView", obj);
                            }
                        }
                        else
                        {
                            storeInvalidObjectMessage(invalidSelectionMessages, "noConfiguredItemRevision", obj);
                        }
                    }
                    else if (obj instanceof TCComponentItemRevision)
                    {
                        if (logger.isDebugEnabled())
                        {
                            logger.debug("TCComponentItemRevision selected.");
                        }
                        boolean hasInvalid = false;

                        // The context is stored as valid, so a supported item revision always
                        // reaches the result.
                        if (checkItemRevisionAndStore(validObjects, (TCComponentItemRevision)obj, contexts[i]))
                        {
                            storeInvalidObjectMessage(invalidSelectionMessages, "invalidItemRevision", obj);
                        }
                    }
                    else if (obj instanceof TCComponentItem)
                    {
                        if (logger.isDebugEnabled())
                        {
                            logger.debug("TCComponentItem selected.");
                        }

                        final TCComponentItem item = (TCComponentItem)obj;
                        final TCSession tcsession = item.getSession();

                        boolean hasInvalid = false;

                        if (rev_rule == null)
                        {
                            final TCComponentRevisionRuleType revisionTypeComponent = (TCComponentRevisionRuleType)tcsession
                                    .getTypeComponent("RevisionRule");
                            rev_rule = revisionTypeComponent.getDefaultRule();
                        }

                        final TCComponentItemRevision iRev = item.getConfiguredItemRevision(rev_rule);

                        if (iRev == null)
                        {
                            storeInvalidObjectMessage(invalidSelectionMessages, "noConfiguredItemRevision", obj);
                            hasInvalid = true;
                            continue;
                        }

                        // The item's own context is stored, not one for the configured revision.
                        if (checkItemRevisionAndStore(validObjects, iRev, contexts[i]))
                        {
                            storeInvalidObjectMessage(invalidSelectionMessages, "invalidItem", obj);
                        }
                    }
                    else if (obj instanceof TCComponentDataset)
                    {
                        if (logger.isDebugEnabled())
                        {
                            logger.debug("TCComponentDataset selected.");
                        }

                        boolean deferProcessing = false;
                        boolean hasValid = false;
                        boolean hasInvalid = false;
                        // Same exact-name scan of VMU_Datasets as the component version; a match
                        // stores the context, not the dataset.
                        final String supportedTypes[] = ((TCComponentDataset)obj).getSession().getPreferenceService()
                                .getStringArray(4, VMU_DATASETS);
                        for (int idx = 0; idx < supportedTypes.length; idx++)
                        {
                            final String type = supportedTypes[idx];
                            if (obj.getType().equals(type))
                            {
                                // Valid types
                                // 1) All other supported types must have
                                // tcfiles.
                                // 2) DirectModels must have at least one 'Named
                                // Reference'.
                                // 3) SnapshotViewData(PLM XML) SnapshotViewData
                                final TCComponentDataset ds = (TCComponentDataset)obj;
                                if (obj.getType().equalsIgnoreCase("DirectModel"))
                                {
                                    final int count = ds.getNamedRefComponents("JTPART").length;
                                    if (count > 0)
                                    {
                                        hasValid = true;
                                        storeValidObject(validObjects, contexts[i]);
                                    }
                                    else
                                    {
                                        storeInvalidObjectMessage(invalidSelectionMessages, "noJTPARTNamedReference",
                                                obj);
                                        hasInvalid = true;
                                    }
                                }
                                else if (obj.getType().equalsIgnoreCase("SnapshotViewData"))
                                {
                                    hasValid = true;
                                    storeValidObject(validObjects, contexts[i]);
                                }
                                else
                                {
                                    if (ds.getTcFiles().length > 0)
                                    {
                                        hasValid = true;
                                        storeValidObject(validObjects, contexts[i]);
                                    }
                                    else
                                    {
                                        storeInvalidObjectMessage(invalidSelectionMessages, "noNamedReference", obj);
                                        hasInvalid = true;
                                    }
                                }
                                deferProcessing = true;
                                break;
                            }
                        }

                        if (!hasValid && !hasInvalid)
                        {
                            // Same fallback as the component version, storing the context when the
                            // rendering check succeeds.
                            if (checkWorkspaceObjectAndStore(invalidSelectionMessages, validObjects, contexts[i]))
                            {
                                storeInvalidObjectMessage(invalidSelectionMessages, "invalidDatasetType", obj);
                            }
                            continue;
                        }
                        else if (deferProcessing)
                        {
                            continue;
                        }
                    }
                    else
                    {
                        storeValidObject(validObjects, contexts[i]);
                    }
                }
                else
                {
                    if (logger.isDebugEnabled())
                    {
                        logger.debug("Not Supported object type.");
                    }
                    storeInvalidObjectMessage(invalidSelectionMessages, "invalidObject", obj);
                }
            }
            else
            {
                // Rejected non-TCComponents are keyed by the wrapped component, so dialog rows
                // show the component, not the context.
                storeInvalidObjectMessage(invalidSelectionMessages, "invalidComponentType", component);
            }
        }
        // Activate the error dialog if any objects are invalid and/or show a
        // message if nothing was selected
        if (contexts.length > 0)
        {
            // The dialog appears only for a non-empty selection with at least one rejection, again
            // queued so the method does not wait.
            if (invalidSelectionMessages.size() > 0)
            {
                final Runnable r = new Runnable()
                {
                    @Override
                    public void run()
                    {
                        new InvalidSelectionDialog(AIFUtility.getActiveDesktop(), invalidSelectionMessages)
                                .setVisible(true);
                    }
                };
                SwingUtilities.invokeLater(r);
            }
        }
        else
        {
            final Runnable r = new Runnable()
            {
                @Override
                public void run()
                {
                    final String message = appReg.getString("noSelectionOrNoValid.MESSAGE");
                    MessageBox.post(AIFUtility.getActiveDesktop(), message, appReg.getString("noSelectionOrNoValid.TITLE"),
                            1);
                }
            };
            SwingUtilities.invokeLater(r);
        }

        // Returns contexts rather than components; entries rewritten for attachment lines appear
        // as their new contexts.
        final AIFComponentContext[] targets = validObjects.toArray(new AIFComponentContext[validObjects.size()]);

        return targets;
    }

    /**
     * Reads VIS_OpenSupportedTypes on every call and returns true at the first listed type that
     * tccomp is, via isTypeOf, so subtypes match. A missing preference gives false, so nothing
     * passes the gate. A TCException on one type name is logged and the next name is tried.
     */
    private static boolean isValidTypeToLaunch(final TCComponent tccomp) {

        if (logger.isDebugEnabled())
        {
            logger.debug("isValidType -> " + tccomp.getType());
        }
        boolean returnValue = false;

        final String[] supportedTypes = tccomp.getSession().getPreferenceService().getStringValues("VIS_OpenSupportedTypes");

        if (supportedTypes != null)
        {
            for (final String element : supportedTypes)
            {
                try
                {
                    if (tccomp.isTypeOf(element))
                    {
                        returnValue = true;
                        break;
                    }
                }
                catch (final TCException e)
                {
                    Logger.getLogger(ComponentLaunchSelection.class).error(e.getLocalizedMessage(), e);

                }
            }
        }
        return returnValue;
    }

    /**
     * Modal dialog listing each rejected component by name and type icon, each row with an
     * error-icon button. The message keys stored as table values are not displayed; only the keys
     * of the table are shown.
     */
    @SuppressWarnings("serial")
    static class InvalidSelectionDialog extends AbstractAIFDialog {
        /**
         * Kept as a field so the window-closing handler can click it.
         */
        final JButton cancelButton;
        /**
         * Loaded once from the dialog's registry and set on every row button.
         */
        private ImageIcon errorIcon;

        /**
         * Builds a vertical layout of a separator, the description label, the scrolling list of
         * rows, the cancel button and a closing separator, in that add order.
         */
        public InvalidSelectionDialog(final Frame desktop, final Hashtable invalidSelectionMessages) {
            super(desktop, true);

            final Registry reg = Registry.getRegistry(this);

            setTitle(reg.getString("InvalidSelectionDescription.TITLE"));

            final JPanel jpRoot = new JPanel(new VerticalLayout(5, 2, 2, 2, 2));
            final JPanel jpButtons = new JPanel(new ButtonLayout());
            final JPanel jPanelList = new JPanel(new VerticalLayout(0));
            final JScrollPane jScrollPane = new JScrollPane();
            // The list viewport is sized from the desktop: a quarter of its preferred height, with
            // a width of 1.5 times that. For example, an 800-pixel desktop gives a 200-high,
            // 300-wide viewport, using integer division at each step.
            final int prefHeight = (desktop.getPreferredSize().height) / 4;
            final int prefWidth = (prefHeight * 3) / 2;
            final Hashtable messageTable = invalidSelectionMessages;

            errorIcon = reg.getImageIcon("defaultError.ICON");

            jpRoot.add("top.bind", new Separator());
            // Description
            // Label
            final JPanel jpLabel = new JPanel();
            final JLabel jLabel = new JLabel(reg.getString("InvalidSelectionDescription.MESSAGE"));

            jpLabel.add("top.nobind.left", jLabel);
            jpLabel.setVisible(true);

            jpRoot.add("top.nobind.left", jpLabel);

            // ScrollPane Code Start
            jPanelList.removeAll();
            jScrollPane.getViewport().setPreferredSize(new Dimension(prefWidth, prefHeight));

            // Rows follow Hashtable enumeration order, which need not match the selection order.
            final Enumeration allDatasets = messageTable.keys();
            while (allDatasets.hasMoreElements())
            {
                final InterfaceAIFComponent obj = (InterfaceAIFComponent)allDatasets.nextElement();

                final JPanel jPanelTestListEntry = new JPanel();
                jPanelTestListEntry.setLayout(new HorizontalLayout(5, 2, 2, 2, 2));

                final Icon blankIcon = BlankIcon.icon16x16;
                final String linkName = obj.toString();

                // Each row shows the component's toString text with its type icon from
                // TCTypeRenderer.
                final JLabel jLabelTestName = new JLabel(linkName, TCTypeRenderer.getIcon(obj, false), SwingConstants.CENTER);
                jPanelTestListEntry.add("left.bind.left", jLabelTestName);

                // Created with a blank icon and then given the error icon, with no border, focus
                // ring or margin, so it renders as a bare icon.
                final JButton jRemoveLabel = new JButton(blankIcon);
                jRemoveLabel.setIcon(errorIcon);
                jRemoveLabel.setBorderPainted(false);
                jRemoveLabel.setFocusPainted(false);
                jRemoveLabel.setMargin(new Insets(0, 0, 0, 0));

                jPanelTestListEntry.add("right.bind.center.center", jRemoveLabel);

                jRemoveLabel.addActionListener(new ActionListener()
                {
                    @Override
                    public void actionPerformed(final ActionEvent e)
                    {
                        // The click removes the component's entry from the same Hashtable the
                        // dialog was built from, which is the table filled by
                        // getValidComponentsForLaunch.
                        invalidSelectionMessages.remove(obj);
                    }
                });
                jPanelList.add("top", jPanelTestListEntry);
            }
            jScrollPane.getViewport().add(jPanelList);
            jpRoot.add("unbound.bind.center.top", jScrollPane);

            // ScrollPane Code End
            cancelButton = new JButton(reg.getString("cancel"));
            cancelButton.setVisible(true);
            // The mnemonic is the first character of the cancel.MNEMONIC registry string.
            cancelButton.setMnemonic(reg.getString("cancel.MNEMONIC").charAt(0));
            cancelButton.addActionListener(new IC_DisposeActionListener());

            // Closing the window does nothing by itself; the listener below routes it through
            // cancelButton, so the close box and Cancel run the same action.
            setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);

            addWindowListener(new WindowAdapter()
            {
                @Override
                public void windowClosing(final WindowEvent windowevent)
                {
                    cancelButton.doClick();
                }
            });

            jpButtons.add(cancelButton);

            jpRoot.add("bottom.bind.center.top", jpButtons);

            jpRoot.add("bottom.bind", new Separator());
            getContentPane().add(jpRoot);
            // Packed and centred once here; setVisible repeats the packing and centring with its
            // own factors each time the dialog is shown.
            pack();
            centerToScreen(1.5d, 1.0d, 0.4d);
        }

        /**
         * Each call packs, validates and re-centres the dialog before passing true to the
         * superclass to show it.
         */
        @Override
        public void setVisible(final boolean aFlag) {
            pack();
            validate();
            centerToScreen(1.25d, 1.0d);
            super.setVisible(true);
        }
    }
}
