/*
 * Shows a workflow task's attachments, or a caller-supplied list of components when there is no
 * task, as a tree with Open, Cut, Copy and Paste buttons and an optional Advanced Paste button. In
 * task mode the tree is a TCTree rooted at the task, and its expansion rules reveal the attachment
 * folders. In no-task mode it is an AttachmentsTree built from parallel component and type arrays,
 * and the methods cast the tree to that class only when noTask is set. Session component events
 * are queued as operations that rebuild the tree through setTask when the shown task changes or is
 * deleted. Paste paths check the clipboard, or the components gathered by the advanced dialog,
 * against the attachment type of the selected folder node. They then either insert the components
 * into the no-task tree or run the paste command, and most edit paths end by calling
 * fireAttachmentChanged.
 */
package com.teamcenter.rac.workflow.common.taskproperties;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AIFPortal;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.AIFTreeNode;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.AIFComponentDeleteEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponentEventListener;
import com.teamcenter.rac.commands.cut.CutCommand;
import com.teamcenter.rac.commands.paste.PasteCommand;
import com.teamcenter.rac.common.ExpansionRule;
import com.teamcenter.rac.common.PropertyValueRenderer;
import com.teamcenter.rac.common.TCTree;
import com.teamcenter.rac.common.TCTreeCellRenderer;
import com.teamcenter.rac.common.TCTreeNode;
import com.teamcenter.rac.explorer.common.SearchCriteriaPanel;
import com.teamcenter.rac.kernel.TCAttachmentScope;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentProcessType;
import com.teamcenter.rac.kernel.TCComponentQuery;
import com.teamcenter.rac.kernel.TCComponentQueryType;
import com.teamcenter.rac.kernel.TCComponentTask;
import com.teamcenter.rac.kernel.TCComponentTaskTemplate;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TypeInfo;
import com.teamcenter.rac.pse.common.QueryPSEPopupButton;
import com.teamcenter.rac.tcapps.TcappsPlugin;
import com.teamcenter.rac.util.AbstractPopupButton;
import com.teamcenter.rac.util.InterfaceSignalOnClose;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.log.Debug;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class TaskAttachmentsPanel extends AbstractTaskPropertiesPanel implements InterfaceTaskProperties,
        ClipboardOwner, InterfaceTaskAttachmentsTree, InterfaceAIFComponentEventListener, InterfaceSignalOnClose

{
    /**
     * Looked up against this class; every message, tooltip, icon and command instance
     * ("cutCommand", "copyCommand", "pasteCommand") in the panel comes from this registry.
     */
    private Registry registry = Registry.getRegistry(this);
    /**
     * A plain TCTree in task mode and an AttachmentsTree in no-task mode; initTree replaces it,
     * and every cast to AttachmentsTree below is reached only when noTask is true.
     */
    private TCTree tree = null;
    private DoubleClickListener doubleClickListener = null;
    private KeyBoardListener keyBoardListener = null;
    /**
     * Set only by initNoTaskPanel and never cleared, so a panel stays in one mode for its whole
     * life.
     */
    private boolean noTask = false;
    /**
     * Parallel to noTaskTypes: entry i of that array holds the attachment type (1 or 10) of
     * component i here; both stay null when the caller passes a null array.
     */
    private TCComponent noTaskComps[] = null;
    private int noTaskTypes[] = null;
    /**
     * May be null; when it is, the Open button is left out of the button row, and both paste paths
     * in task mode call getDesktop on it.
     */
    private AbstractAIFUIApplication application;
    private JButton openButton = null;
    private JButton cutButton = null;
    private JButton copyButton = null;
    private JButton pasteButton = null;
    private JButton apasteButton;
    /**
     * Created on the first Advanced Paste click and reused afterwards, so its check boxes and the
     * component arrays below keep their values between uses.
     */
    private AdvancedPasteDialog aPasteDialog = null;
    /**
     * While true, setTask skips the level-3 expansion so that a caller filling the panel does not
     * trigger a full tree expansion on each task.
     */
    private boolean bPopulatingPanel = false;
    /**
     * The four public arrays below are the sources for advanced paste; the OK handler of
     * AdvancedPasteDialog turns each non-null one into a de-duplicated list and pastes it.
     * applnComps is filled when an application is picked in AppPopupButton.
     */
    public TCComponent applnComps[] = null;
    public TCComponent priorSrchComps[] = null;
    public TCComponent refersComps[] = null;
    /**
     * Refreshed from pseButton each time OK is pressed in the advanced paste dialog.
     */
    public TCComponent pseComps[] = null;
    /**
     * Both check boxes are created by the AdvancedPasteDialog constructor; appCheckBox is ticked
     * after an application's targets are taken, and pseCheckBox is handed to pseButton.
     */
    public JCheckBox appCheckBox;
    public JCheckBox pseCheckBox;
    private QueryPSEPopupButton pseButton;
    /**
     * Assigned only in the AdvancedPasteDialog constructor from the dialog's registry;
     * verifyAPasteConditions reads the "targets.LABEL" string from it, which works because that
     * method is called only from the dialog's OK handler.
     */
    protected Registry r;

    private static final String UPDATING_ATTACHMENTS_MSG_REG_KEY = "updatingAttachmentsPanelMessage";

    // Button icons
    private static final String OPEN_ICON_REG_KEY = "open.ICON";
    private static final String CUT_ICON_REG_KEY = "cut.ICON";
    private static final String COPY_ICON_REG_KEY = "copy.ICON";
    private static final String PASTE_ICON_REG_KEY = "paste.ICON";
    private static final String APASTE_ICON_REG_KEY = "apaste.ICON";
    // Button tooltips
    private static final String OPEN_TIP_REG_KEY = "open.TIP";
    private static final String CUT_TIP_REG_KEY = "cut.TIP";
    private static final String COPY_TIP_REG_KEY = "copy.TIP";
    private static final String PASTE_TIP_REG_KEY = "paste.TIP";
    private static final String APASTE_TIP_REG_KEY = "apaste.TIP";

    // Strings for informational and error messages
    private static final String NO_ATTACHMENT_FOLDER_SELECTED_MSG_REG_KEY = "noAttachmentFolderSelected.MESSAGE";
    private static final String NO_ATTACHMENT_FOLDER_SELECTED_TITLE_REG_KEY = "noAttachmentFolderSelected.TITLE";
    private static final String INVALID_ATTACHMENT_FOLDER_SELECTION_MSG_REG_KEY = "invalidAttachmentFolderSelection.MESSAGE";
    private static final String INVALID_ATTACHMENT_FOLDER_SELECTION_TITLE_REG_KEY = "invalidAttachmentFolderSelection.TITLE";
    private static final String INVALID_FOLDER_COPY_MSG_REG_KEY = "invalidFolderCopy.MESSAGE";
    private static final String INVALID_FOLDER_COPY_TITLE_REG_KEY = "invalidFolderCopy.TITLE";
    private static final String NO_OPEN_ATTACHMENTS_SELECTED_MSG_REG_KEY = "noOpenAttachmentsSelected.MESSAGE";
    private static final String NO_OPEN_ATTACHMENTS_SELECTED_TITLE_REG_KEY = "noOpenAttachmentsSelected.TITLE";
    private static final String DUPLICATE_ATTACHMENTS_MSG_REG_KEY = "duplicateAttachments.MESSAGE";
    private static final String DUPLICATE_ATTACHMENTS_TITLE_REG_KEY = "duplicateAttachments.TITLE";
    private static final String CAN_NOT_OPEN_ATTACHMENT_FOLDER_MSG_REG_KEY = "canNotOpenAttachmentFolder.MESSAGE";
    private static final String CAN_NOT_OPEN_ATTACHMENT_FOLDER_TITLE_REG_KEY = "canNotOpenAttachmentFolder.TITLE";
    /**
     * Preference name; the Advanced Paste button is created and shown only when its string value
     * is exactly "ON".
     */
    protected static String WORKFLOW_ADVANCED_PASTE = "WORKFLOW_advanced_paste";

    /**
     * Read from the WRKFLW_allow_replica_targets preference in no-task mode and false otherwise;
     * while false, isReplicaAttachmentObject always returns false, so no component is typed as a
     * replica (10).
     */
    private boolean allowReplica = false;


    /**
     * Builds the panel for an existing task; task, session and editable must be set before initUI,
     * because initTree reads the task and the session's preferences while it builds the tree.
     */
    public TaskAttachmentsPanel( TCComponentTask task, boolean flag, boolean attachListener,
            boolean editable, AbstractAIFUIApplication app )
    {
        DEBUG("CONSTRUCTOR: TaskAttachmentsPanel - TCComponentTask");

        this.application = app;
        this.task = task;
        session = task.getSession();
        this.editable = editable;
        this.allowReplica = false;

        // Registers the panel itself at once, so that component events can reach
        // processComponentEvents; the tree's own listener is added later by an operation queued in
        // initTree.
        if( attachListener )
        {
            session.addAIFComponentEventListener(this);
            // Recording the registration lets detachListeners remove exactly what was added, and
            // stops attachListeners from adding the panel a second time.
            listenerAttached = true;
        }

        initUI();
    }

    /**
     * Builds a no-task panel from loose components; the session is taken from the first element,
     * so a non-null array must hold at least one component.
     */
    public TaskAttachmentsPanel( TCComponent[] compArray, AbstractAIFUIApplication app )
    {
        DEBUG("CONSTRUCTOR: TaskAttachmentsPanel - TCComponent objects");

        // Must run before initNoTaskPanel, which reads preferences from this session.
        if( compArray != null ) session = compArray[0].getSession();

        this.allowReplica = false;

        initNoTaskPanel(compArray, true, app);
    }

    /**
     * Same no-task panel, but with the session supplied by the caller, so the component array need
     * not provide one.
     */
    public TaskAttachmentsPanel(TCSession session, TCComponent[] compArray, AbstractAIFUIApplication app)
    {
        DEBUG("CONSTRUCTOR: TaskAttachmentsPanel - tc_session");

        this.session = session;
        this.allowReplica = false;

        initNoTaskPanel(compArray, true, app);
    }

    /**
     * Lets a caller suppress the deep expansion in setTask while it populates the panel; it has no
     * other effect.
     */
    public void setPopulating( boolean b )
    {
        bPopulatingPanel = b;
    }

    // Renders the display of the task(s) attachments
    public void setTask( TCComponentTask task )
    {
        // No-task panels have no task to show, and a null task (as set after a delete event)
        // leaves the tree as it was while the task field stays cleared.
        if( noTask || task == null ) return;

        this.task = task;
        session = task.getSession();

        // The task becomes the tree root under an empty property name, and the expansion rules set
        // in initTree decide which relations appear below it.
        AIFComponentContext root = new AIFComponentContext(null, task, "");

        tree.setRoot(root);

        // The tree's listener is taken off before the rebuild and added again by a queued
        // operation, so events are not delivered to a tree whose root is being replaced.
        if( listenerAttached ) session.removeAIFComponentEventListener(tree);

        if (!bPopulatingPanel )
        {
            // Level 3 shows the task, its attachment folders and the objects inside them.
            tree.expandToLevel(3);
        }

        // Queued on the session rather than run directly, so the listener comes back only after
        // the operations already waiting in the session queue.
        AbstractAIFOperation attachListenerTask = new AbstractAIFOperation()
        {
            @Override
            public void executeOperation()
            {
                session.addAIFComponentEventListener(tree);
                listenerAttached = true;
            }
        };

        session.queueOperation(attachListenerTask);
    }

    /**
     * Templates are accepted but leave the panel unchanged; only a task rebuilds the tree.
     */
    public void setTask( TCComponentTaskTemplate template )
    {
    }

    /**
     * Returns null in no-task mode and after the shown task was deleted.
     */
    public TCComponent getTask()
    {
        return task;
    }

    /**
     * The Open button is never disabled here; the buttons are created in iconButtons, so this must
     * not be called before initUI has built them.
     */
    public void setEdit( boolean edit )
    {
        cutButton.setEnabled(edit);
        copyButton.setEnabled(edit);
        pasteButton.setEnabled(edit);
        // The Advanced Paste button exists only when the WORKFLOW_advanced_paste preference is
        // "ON".
        if (apasteButton != null) apasteButton.setEnabled(edit);
    }

    /**
     * Called when the enclosing window closes; unregistering keeps the session from sending events
     * to a panel that is no longer shown.
     */
    public void closeSignaled()
    {
        detachListeners();
    }


 // Handles attaching listener for monitoring
    protected void attachListeners()
    {
        // Guarded by the flag so that calling it twice does not register the same listeners twice
        // with the session.
        if( !listenerAttached )
        {
            session.addAIFComponentEventListener(this);
            // The tree may not have been built yet, in which case only the panel is registered.
            if (tree != null) session.addAIFComponentEventListener(tree);
            listenerAttached = true;
        }
    }


    // Handles detaching component event listener
    protected void detachListeners()
    {
        // Removes both listeners and clears the flag; a second call does nothing until
        // attachListeners runs again.
        if( listenerAttached )
        {
            session.removeAIFComponentEventListener(this);
            if (tree != null) session.removeAIFComponentEventListener(tree);
            listenerAttached = false;
        }
    }


    // Returns an array of TCComponent objects representing the
    // current task's attachments of the specified types, or null if none.

    public TCComponent[] getAttachmentsByTypes(int types[])
    {
        // Gathers, in the order of the types array, the task's global attachments of each type (or
        // the no-task tree's entries of each type). For example, types {1, 3} with two targets and
        // one reference yield a three-element array, targets first. It returns null when nothing
        // matches or a lookup fails.
        TCComponent attachments[] = null;
        TCComponent typeAttachments[] = null;
        ArrayList attachmentsList = new ArrayList();

        try
        {
            // The types array must be non-null; an empty array gives null.
            for( int i = 0; i < types.length; i++ )
            {
                typeAttachments = null;

                if( noTask )
                {
                    // In no-task mode the tree answers from its own nodes, so nothing is read from
                    // the server.
                    typeAttachments = ((AttachmentsTree)tree).getNoTaskAttachmentsByTypes(types[i]);
                }
                else
                {
                    typeAttachments = task.getAttachments(TCAttachmentScope.GLOBAL, types[i]);
                }

                if( typeAttachments != null && typeAttachments.length > 0 )
                {
                    attachmentsList.addAll(Arrays.asList(typeAttachments));
                }

                typeAttachments = null;
            }
        }
        catch( TCException tcE )
        {
            // The error is shown to the user, and null is returned, the same value as "no
            // attachments", so callers cannot tell the two cases apart.
            new MessageBox(tcE).setVisible(true);
            return null;
        }

        // An empty result is reported as null, never as an empty array.
        if( !attachmentsList.isEmpty() )
        {
            attachments = new TCComponent[attachmentsList.size()];
            attachments = (TCComponent[])attachmentsList.toArray(attachments);
        }

        return attachments;
    }


    // Returns the attachments for the current task - types 1 (target),
    // 3 (reference) and 10 (replica target).

    public TCComponent[] getAttachments()
    {
        // In no-task mode the tree's own list is returned, with its types available from
        // getAttachmentTypes.
        if( noTask )
        {
            return ((AttachmentsTree)tree).getNoTaskAttachments();
        }

        TCComponent targetAttachments[] = null;
        TCComponent referenceAttachments[] = null;
        TCComponent globalReferenceAttachments[] = null;

        try
        {
            // Fetched in a fixed order (1, 3, then 10), which getAttachmentTypes repeats so that
            // the two arrays line up index by index.
            targetAttachments = task.getAttachments(TCAttachmentScope.GLOBAL, 1);
            referenceAttachments = task.getAttachments(TCAttachmentScope.GLOBAL, 3);
            globalReferenceAttachments = task.getAttachments(TCAttachmentScope.GLOBAL, 10);
        }
        catch( TCException tcE )
        {
            new MessageBox(tcE).setVisible(true);
            return null;
        }

         TCComponent attachments[] = null;
         // For example, 2 targets, 1 reference and 0 of type 10 give totalAttachments 3, and the
         // result holds the two targets first and then the reference.
         int totalAttachments = targetAttachments.length + referenceAttachments.length + globalReferenceAttachments.length;

         // With no attachments at all this returns null, while getAttachmentTypes returns an empty
         // array for the same task.
         if( totalAttachments > 0 )
         {
            int i = 0;

            attachments = new TCComponent[totalAttachments];

            for( TCComponent relatedExp : targetAttachments )
            {
                attachments[i++] = relatedExp;
            }

            for( TCComponent relatedExp : referenceAttachments )
            {
                attachments[i++] = relatedExp;
            }

            for( TCComponent relatedExp : globalReferenceAttachments )
            {
                attachments[i++] = relatedExp;
            }
        }

        return attachments;
    }


    // Returns the attachment types, in order, for the attachments that
    // are returned by the getAttachments(), above.

    public int[] getAttachmentTypes()
    {
        // Mirrors getAttachments; any change to the order or the types fetched there must be made
        // here too, or the types no longer match the components by index.
        if( noTask )
        {
            return ((AttachmentsTree)tree).getNoTaskAttachmentTypes();
        }

        TCComponent targetAttachments[] = null;
        TCComponent referenceAttachments[] = null;
        TCComponent globalReferenceAttachments[] = null;

        try
        {
            targetAttachments = task.getAttachments(TCAttachmentScope.GLOBAL, 1);
            referenceAttachments = task.getAttachments(TCAttachmentScope.GLOBAL, 3);
            globalReferenceAttachments = task.getAttachments(TCAttachmentScope.GLOBAL, 10);
        }
        catch( TCException tcE )
        {
            new MessageBox(tcE).setVisible(true);
            return null;
        }

        // For example, 2 targets, 1 reference and 2 of type 10 give [1, 1, 3, 10, 10]: the first
        // fill covers indexes 0 to 1, index becomes 2, the second covers index 2, index becomes 3,
        // and the last covers indexes 3 to 4.
        int targetLength = targetAttachments.length;
        int refLength = referenceAttachments.length;
        int globalRefLength = globalReferenceAttachments.length;

        int attachmentTypes[] = new int[targetLength + refLength + globalRefLength];

        int index = 0;

        if( targetLength > 0 )
        {
            // Arrays.fill takes an exclusive end index, so the range ends at targetLength and not
            // at targetLength - 1.
            Arrays.fill(attachmentTypes, index, targetLength, 1);

            index = targetLength;
        }

        if( refLength > 0 )
        {
            Arrays.fill(attachmentTypes, index, (index + refLength), 3);

            index += refLength;
        }

        if( globalRefLength > 0 )
        {
            Arrays.fill(attachmentTypes, index, (index + globalRefLength), 10);
        }

        return attachmentTypes;
    }


    // Queues processing of component events that may affect the current task.

    public void processComponentEvents( final AIFComponentEvent[] localComponentEvents )
    {
        // Runs on the thread that delivers the event; the busy status is cleared at once and the
        // tree work is deferred into a queued session operation.
        session.setReadyStatus(); // clear busy status

        String msg = registry.getString(UPDATING_ATTACHMENTS_MSG_REG_KEY);

        // The operation carries the "updating attachments" message, so the session can show it
        // while the events are processed.
        AbstractAIFOperation eventTask = new AbstractAIFOperation(msg)
        {
            @Override
            public void executeOperation() throws Exception
            {
                processTaskEvent(localComponentEvents);
            }
        };

        session.queueOperation(eventTask);
    }


    // Nothing to do when clipboard ownership is lost.

    @Override
    public void lostOwnership( Clipboard clipboard, Transferable transferable )
    {}


    /**
     * Inserts the target components.
     * @param targetComponents - The target components to add to the tree.
     */
    public void insertTargetComponents(TCComponent targetComponents[]) {
    		//Add the new target components
    		int[] componentTypes = new int[targetComponents.length];
    		// Every inserted component is typed as a target (1); the cast means this works only on
    		// a no-task panel.
    		for (int i = 0; i < targetComponents.length; i++)
    			componentTypes[i] = 1;

    		((AttachmentsTree)tree).insertComponents(targetComponents, componentTypes);

    		// Listeners are told of the change even though no server attachment was created.
    		fireAttachmentChanged();
    }


    /**
     * Removes the old targets.
     * @param targetComponents - The old targets which should be removed from the tree.
     */
    public void removeTargetComponents(TCComponent targetComponents[]) {
    	 // Collects the target-folder children whose nodes are equal to any of the given
    	 // components, removes them as type-1 attachments from the no-task tree, then reselects
    	 // the root.
    	 Vector attTVect = new Vector();

    	// Remove previously set target components from the tree
    	if ( targetComponents.length > 0 ) {
    		 AIFTreeNode targetNode = ((AttachmentsTree)tree).getTargetNode();
    		 int nbTargets = 0;
    		 if (targetNode != null)
    			 nbTargets = targetNode.getChildCount();
    		 // Walks the children from the last one down to the first; the matching nodes are only
    		 // collected here and are removed later, in one call.
    		 for (int i = nbTargets-1; i >= 0; i--) {
    			 for (int j = 0; j < targetComponents.length; j++) {
    				 if (targetNode.getChildAt(i).equals(targetComponents[j]))
    					 attTVect.add(((TCTreeNode)(targetNode.getChildAt(i))));
    			 }
    		 }

    		// Set up for call to AttachementsTree.removeAttachmentNodes method
    		int nbRemoved = attTVect.size();
    		TCTreeNode nodeArray[] = new TCTreeNode[nbRemoved];
    		int typeArray[] = new int[nbRemoved];
    		// All removed nodes are reported as targets (1), matching the folder they were found
    		// in.
    		Arrays.fill(typeArray, 0, nbRemoved, 1);
    		attTVect.toArray(nodeArray);

    		// Remove the old targets
    		((AttachmentsTree)tree).removeAttachmentNodes(nodeArray, typeArray);

    		// Expand the attachments node
            TCTreeNode rootNode  = (TCTreeNode)tree.getModel().getRoot();
    		tree.expand(rootNode.getTreePath());
    		tree.setSelectionPath(rootNode.getTreePath());
    		tree.scrollPathToVisible(rootNode.getTreePath());
        }
        // Fired even when the array is empty and nothing was removed.
        fireAttachmentChanged();
    }


    /**
     * Runs inside the queued operation created by processComponentEvents; only an event for the
     * task currently shown leads to a rebuild, and at most one rebuild happens per batch.
     */
    private void processTaskEvent( AIFComponentEvent[] localComponentEvents )
    {
        try
        {
            TCComponent workArea = null;

            for( AIFComponentEvent taskUpdate : localComponentEvents )
            {
                workArea = (TCComponent)taskUpdate.getComponent();

                // Events without a component are skipped, not treated as errors.
                if( workArea == null ) continue;

                // An unloaded component ends processing of the whole batch, including any later
                // event for the shown task.
                if( !workArea.isLoaded() )
                {
                    Debug.println("TaskAttachmentsPanel: " + workArea.getUid() + " is not loaded.");
                    return;
                }

                // The first event about the shown task decides the outcome; later events in the
                // same batch are ignored.
                if( (workArea instanceof TCComponentTask) && workArea.equals(task) )
                {
                    // A delete event clears the task; setTask then returns early on null, so the
                    // old tree stays on screen with no task behind it.
                    if( taskUpdate instanceof AIFComponentDeleteEvent )
                    {
                        task = null;
                    }
                    setTask(task);
                    break;
                }
            }
        }
        catch( Exception e )
        {
            // Any failure in the rebuild is reported in a message box rather than passed to the
            // session queue.
            MessageBox mbox = new MessageBox(e);
            mbox.setVisible(true);
        }
    }


    // Determines whether a component is a replica attachment object.

    private boolean isReplicaAttachmentObject(TCComponent comp)
    {
        // A component counts as a replica only when replicas are allowed, it is not checked out,
        // and its "owning_site" property has a non-empty value; any exception while reading that
        // property leaves the answer false.
        boolean replicaObj = false;

        // Read before the try block, so this call is not covered by the catch below.
        boolean isCheckedOut = comp.isCheckedOut();
        String ownSite[] = {"owning_site"};

        try
        {
            if (allowReplica && !isCheckedOut)
            {
                String props[] = comp.getProperties(ownSite);

                if( !props[0].equals(null) && props[0].length() > 0 )
                {
                    replicaObj = true;
                }
            }
        }
        catch( Exception ex )
        {
        }

        return replicaObj;
    }


    // Initializes the tree with TCComponent attachments passed by the caller.
    // Attachments are typed as targets, or as replica targets where applicable.

    private void initNoTaskPanel(final TCComponent compArray[], boolean edit, AbstractAIFUIApplication app)
    {
        // Both no-task constructors pass edit as true, so no-task panels always start with their
        // edit buttons enabled.
        this.application = app;
        noTask = true;
        editable = edit;
        noTaskComps = null;
        noTaskTypes = null;

        // With a null array the component and type arrays stay null, and the AttachmentsTree is
        // built from them as they are.
        if( compArray != null )
        {
            noTaskComps = new TCComponent[compArray.length];
            noTaskTypes = new int[compArray.length];

            // The replica preference is read once per panel, before any component is typed; if it
            // cannot be read, replicas stay disallowed.
            TCPreferenceService prefServ = session.getPreferenceService();

            try
            {
                allowReplica = prefServ.getLogicalValue("WRKFLW_allow_replica_targets");
            }
            catch( Exception e )
            {
                allowReplica = false;
            }

            try
            {
                // Each component gets type 1 (target) unless it qualifies as a replica, in which
                // case it gets type 10; for example, a checked-in component with an owning site,
                // while replicas are allowed, becomes 10.
                int typeWorkFlow = 1;

                for( int i = 0; i < compArray.length; i++ )
                {
                    noTaskComps[i] = compArray[i];

                    if (isReplicaAttachmentObject(compArray[i]))
                    {
                        typeWorkFlow = 10;
                    }
                    else
                    {
                        typeWorkFlow = 1;
                    }

                    // If an exception interrupts the loop, the remaining slots keep their
                    // defaults: null components and type 0.
                    noTaskTypes[i] = typeWorkFlow;
                }
            }
            catch( Exception err )
            {
            }
        }

        // Called last, after noTask and the parallel arrays are ready, because initTree builds the
        // AttachmentsTree from them.
        initUI();
    }


    // Constructs the panel and all UI components

    private void initUI()
    {
        // The tree must be built before the buttons and before setEdit, because the Ctrl-C and
        // Ctrl-V handlers and setEdit all use the button fields.
        this.setLayout( new BorderLayout() );

        this.add( addTree(), BorderLayout.CENTER );
        this.add( iconButtons(), BorderLayout.SOUTH );

        Dimension size = this.getPreferredSize();

        // Keeps the width and height from the current preferred size only as a base, then fixes
        // both at 250 pixels.
        size.width = 250;
        size.height = 250;

        this.setPreferredSize( size );

        // Synch icon button availability with the edit flag
        setEdit(editable);

        // Expand the top-level entries of the tree.
        SwingUtilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                TCTreeNode rootNode = (TCTreeNode)tree.getRootNode();
                int cnt = rootNode.getChildCount();

                for( int i = 0; i < cnt; i++ )
                {
                    TCTreeNode node = (TCTreeNode)rootNode.getChildAt(i);
                    // Each call to expand opens only the path of one child, so deeper levels keep
                    // whatever state the earlier expansions gave them.
                    TreePath[] paths = { node.getTreePath() };
                    tree.expand(paths);

                }
            }
        });
    }


    // Constructs the necessary TCTree

    private JPanel addTree()
    {
        // A single-cell GridLayout makes the scroll pane fill the whole panel; the five-pixel
        // empty border keeps it off the edges.
        JPanel targetListPanel = new JPanel( new GridLayout() );

        initTree();

        targetListPanel.setBorder( BorderFactory.createEmptyBorder( 5, 5, 5, 5 ) );
        targetListPanel.add( new JScrollPane( tree ) );

        return targetListPanel;
    }


    // Builds the attachments tree

    private void initTree()
    {
        // Acts as a flag (0 or 1): it is set to 1 when the task's root has replica targets, and
        // only then is the replica folder rule added below.
        int replicaTgtCnt = 0;

        // Any listener on the previous tree is removed before the field is replaced, so the
        // session never keeps a reference to the discarded tree.
        if( tree != null && listenerAttached )
        {
            session.removeAIFComponentEventListener(tree);
            listenerAttached = false;
        }

        if( noTask )
        {
            // In no-task mode the tree is built from the parallel component and type arrays
            // prepared by initNoTaskPanel.
            tree = new AttachmentsTree(session, noTaskComps, noTaskTypes);
        }
        else
        {
            tree = new TCTree(new AIFComponentContext(null, task, ""), null, false, true, true, false);

            // The replica property is read from the task's root; if the read fails, the replica
            // folder is simply not shown.
            try
            {
                // Task has replica targets.  Expand property.
                if( !task.getRoot().getProperty("fnd0RootReplicaTargets").isEmpty() )
                {
                    replicaTgtCnt = 1;
                }
            }
            catch( Exception ignore )
            {
            }
        }

        TCPreferenceService prefServ = session.getPreferenceService();

        // With TC_show_checkedout_icon set, the custom renderer draws status, stage and
        // checked-out-user icons from those three properties next to each node.
        if( prefServ.getLogicalValue("TC_show_checkedout_icon") )
        {
            AttachmentsTreeCellRenderer renderer = new AttachmentsTreeCellRenderer();
            renderer.registerSecondaryIcon("release_status_list");
            renderer.registerThirdIcon("process_stage_list");
            renderer.registerFourthIcon("checked_out_user");

            tree.setCellRenderer(renderer);
        }

        tree.setEditable(false);

        // Rules are added per task type name, so every task class known to the session, not just
        // the shown one, expands into the listed relations.
        ExpansionRule expRule = tree.getExpansionRule();

        TypeInfo taskTypeInfo = null;

        try
        {
            taskTypeInfo = session.getTypeService().getTypesInfoForClass("EPMTask");
        }
        catch( TCException tcE )
        {
            new MessageBox(tcE).setVisible(true);
            // If the type lookup fails, this method returns before adding the mouse and key
            // listeners, expanding the tree or queuing the session listener, although the new tree
            // is still placed in the panel.
            return;
        }

        String[] tasksNames = taskTypeInfo.getTypeNames();

        if (tasksNames != null)
        {
            for( String taskName : tasksNames )
            {
                // The order of these rules is the order of the folders under each task node:
                // targets, replica targets, references, then release status, interprocess links,
                // parent processes, subprocesses and project tasks.
                expRule.addRule(taskName, "root_target_attachments");
                if (replicaTgtCnt != 0) {
                	expRule.addRule(taskName, "fnd0RootReplicaTargets");
                }
                expRule.addRule(taskName, "root_reference_attachments");
                // Show release status attachments in the task attachment tree
                expRule.addRule(taskName, "release_status_attachments");

                expRule.addRule(taskName, "interprocess_task_dependencies");
                expRule.addRule(taskName, "parent_processes");
                expRule.addRule(taskName, "epm_subprocesses");
                expRule.addRule(taskName, "project_task_attachments");
            }
        }

        doubleClickListener = new DoubleClickListener();
        tree.addMouseListener(doubleClickListener);

        keyBoardListener = new KeyBoardListener();
        tree.addKeyListener(keyBoardListener);

        // Level 2 shows the task and its attachment folders; initUI then expands each folder one
        // level further once the tree is displayed.
        tree.expandToLevel(2);

        // listenerAttached becomes true only when this queued operation runs, not when initTree
        // returns.
        AbstractAIFOperation attachListenerTask = new AbstractAIFOperation()
        {
            @Override
            public void executeOperation()
            {
                session.addAIFComponentEventListener(tree);
                listenerAttached = true;
            }
        };
        session.queueOperation(attachListenerTask);

    }


    // Creates the iconButtons

    @SuppressWarnings("unused")
    private JPanel iconButtons()
    {
        // Open button
        openButton = new JButton( registry.getImageIcon( OPEN_ICON_REG_KEY ) );
        openButton.setToolTipText( registry.getString( OPEN_TIP_REG_KEY ) );
        openButton.setMargin( new Insets( 0, 0, 0, 0 ) );
        // The action command is set only on the Open button; the other buttons are told apart by
        // their own listener classes.
        openButton.setActionCommand( "openAction" );
        openButton.addActionListener( new OpenListener() );

        // Cut button
        cutButton = new JButton( registry.getImageIcon( CUT_ICON_REG_KEY ) );
        cutButton.setToolTipText( registry.getString( CUT_TIP_REG_KEY ) );
        cutButton.setMargin( new Insets( 0, 0, 0, 0 ) );
        cutButton.addActionListener(new CutListener());

        // Copy button
        copyButton = new JButton( registry.getImageIcon( COPY_ICON_REG_KEY ) );
        copyButton.setToolTipText( registry.getString( COPY_TIP_REG_KEY ) );
        copyButton.setMargin( new Insets( 0, 0, 0, 0 ) );
        copyButton.addActionListener(new CopyListener());

        // Paste button
        pasteButton = new JButton( registry.getImageIcon( PASTE_ICON_REG_KEY ) );
        pasteButton.setToolTipText( registry.getString( PASTE_TIP_REG_KEY ) );
        pasteButton.setMargin( new Insets( 0, 0, 0, 0 ) );
        pasteButton.addActionListener(new PasteListener());

        // Any failure to read the preference leaves the flag null, which hides the Advanced Paste
        // button.
        String apasteFlag = null;

        try {
            TCPreferenceService prefService = session.getPreferenceService();
            apasteFlag = prefService.getString(0, WORKFLOW_ADVANCED_PASTE);
        } catch (Exception ex) { }

        if ("ON".equals(apasteFlag))
        {
            apasteButton = new JButton(registry.getImageIcon(APASTE_ICON_REG_KEY));
            apasteButton.setToolTipText(registry.getString(APASTE_TIP_REG_KEY));
            apasteButton.setMargin(new Insets(0, 0, 0, 0));
            apasteButton.addActionListener(new AdvancedPasteListener());
        }

        JPanel iconPanel = new JPanel();
        iconPanel.setLayout( new BoxLayout( iconPanel, BoxLayout.X_AXIS ) );

        // The Open button is left out when no application was supplied; Cut, Copy and Paste are
        // always present, with 15-pixel struts between buttons.
        if (application != null) {
           iconPanel.add( openButton );
           iconPanel.add( Box.createHorizontalStrut( 15 ) );
        }
        iconPanel.add( cutButton );
        iconPanel.add( Box.createHorizontalStrut( 15 ) );
        iconPanel.add( copyButton );
        iconPanel.add( Box.createHorizontalStrut( 15 ) );
        iconPanel.add( pasteButton );
        // The same "ON" test as above, so the button is only added to the row when it was created.
        if ("ON".equals(apasteFlag))
        {
            iconPanel.add( Box.createHorizontalStrut( 15 ) );
            iconPanel.add( apasteButton );
        }

        // Centres the icon row with no gaps and puts a five-pixel border on the bottom and sides.
        JPanel buttonPanel = new JPanel( new FlowLayout(FlowLayout.CENTER,0,0) );
        buttonPanel.add( iconPanel );
        buttonPanel.setBorder( BorderFactory.createEmptyBorder( 0, 5, 5, 5 ) );

        return buttonPanel;
    }



    // Handles opening the attachment currently selected in the tree.
    // If more than one are selected, the first object is opened.
    private void openAttachment()
    {
        // The selection is rejected when it is empty or, for ordinary components, sits above level
        // 2. For example, the task (level 0) and a folder such as targets (level 1) are rejected,
        // while an object inside a folder (level 2) is accepted. Workflow objects and schedule
        // tasks pass at any level.
        boolean invalidSelection = (tree.getSelectionPath() == null) ? true : false;

        // Workflow objects and schedule tasks may be opened at any level;
        // other components only from the attachment level downwards.
        if(!invalidSelection)
        {
            AIFTreeNode selectedNode = (AIFTreeNode)tree.getSelectionPath().getLastPathComponent();
            InterfaceAIFComponent targetComp = selectedNode.getComponent();

            try
            {
                if((targetComp instanceof TCComponent)
                        && !((TCComponent)targetComp).isTypeOf("WolfObject")
                        && !((TCComponent)targetComp).isTypeOf("ScheduleTask") )
                {
                    // Only the last selected path is checked, matching the single object that is
                    // opened below.
                    invalidSelection = selectedNode.getLevel() < 2;
                }
            }
            catch (Exception ex)
            {
                new MessageBox(ex).setVisible(true);
                // A failed type check ends the open without showing the "nothing selected"
                // message.
                return;
            }
        }

        if( invalidSelection )
        {
            MessageBox mbox = new MessageBox(registry.getString( NO_OPEN_ATTACHMENTS_SELECTED_MSG_REG_KEY ),
                                             registry.getString( NO_OPEN_ATTACHMENTS_SELECTED_TITLE_REG_KEY ),
                                             2 );

            mbox.setModal(true);
            mbox.setVisible(true);

            return;
        }

        // Only one component is opened, even when several nodes are selected.
        InterfaceAIFComponent[] objectsToOpen = new InterfaceAIFComponent[1];
        InterfaceAIFComponent selectedComponent = null;

        selectedComponent = ((AIFTreeNode)tree.getSelectionPath().getLastPathComponent()).getComponent();

        objectsToOpen[0] = selectedComponent;

        try
        {
            // A node without a component (for example a folder node in the no-task tree) reaches
            // this line with an empty slot; raising InvocationTargetException routes it to the
            // "cannot open attachment folder" message below.
            if( objectsToOpen[0] == null )
            {
                throw new InvocationTargetException(new Throwable());
            }

            AIFDesktop desktop = AIFDesktop.getActiveDesktop();

            // The open command comes from the active perspective's session and runs modally
            // against the active desktop.
            TcappsPlugin.getSessionService().getActivePerspectiveSession()
                    .getOpenCommand(new Object[] {desktop, objectsToOpen}).executeModal();

        }
        catch( InvocationTargetException itE )
        {
            MessageBox mbox = new MessageBox(registry.getString(CAN_NOT_OPEN_ATTACHMENT_FOLDER_MSG_REG_KEY),
                                             registry.getString(CAN_NOT_OPEN_ATTACHMENT_FOLDER_TITLE_REG_KEY),
                                             2);

            mbox.setModal(true);
            mbox.setVisible(true);
        }
        catch( Exception ex )
        {
            new MessageBox(ex).setVisible(true);
        }
    }


    // Listens for call to open an attachment
    private class OpenListener implements ActionListener
    {
        @Override
        public void actionPerformed(ActionEvent ae)
        {
            DEBUG("Open execution beginning");
            openAttachment();
        }
    }


    // Listens for mouse double click in the AttachmentsTree (tree).
    private class DoubleClickListener implements MouseListener
    {
        @Override
        public void mouseClicked( MouseEvent mouseEvent )
        {
              // Only double clicks below the folder level (level greater than 1) open anything;
              // openAttachment repeats its own stricter checks.
              if( mouseEvent.getClickCount() == 2 )  // Double click
              {
                  DEBUG("Double click performed on tree");

                  TreePath path = tree.getSelectionPath();
                  if( path == null ) return;

                  AIFTreeNode node  = (AIFTreeNode)path.getLastPathComponent();
                  boolean canLaunch = node.getLevel() > 1 ? true : false;

                  if( canLaunch ) openAttachment();
              }
        }

        @Override
        public void mouseExited(MouseEvent mouseEvent){}
        @Override
        public void mouseEntered(MouseEvent mouseEvent){}
        @Override
        public void mouseReleased(MouseEvent mouseEvent){}
        @Override
        public void mousePressed(MouseEvent mouseEvent){}
    }

    // Listens for keystrokes having meaning to the tree
    private class KeyBoardListener implements KeyListener
    {
        @Override
        public void keyPressed( KeyEvent keyEvent )
        {
            // The shortcuts go through doClick, so they run the same listeners as the buttons; a
            // disabled button does not fire its action on doClick, so setEdit(false) blocks the
            // shortcuts too.
            if( (keyEvent.getKeyCode() == KeyEvent.VK_C) && keyEvent.isControlDown() )
            {
                DEBUG("Ctrl-C pressed - Initiating copy operation");
                copyButton.doClick();
            }
            else if( (keyEvent.getKeyCode() == KeyEvent.VK_V) && keyEvent.isControlDown() )
            {
                DEBUG("Ctrl-V pressed - Initiating paste operation");
                pasteButton.doClick();
            }
        }

        @Override
        public void keyTyped(KeyEvent e){}
        @Override
        public void keyReleased(KeyEvent e){}
    }


    // Listens for the Cut command from the Edit Menu or Tool Bar.

    private class CutListener implements ActionListener
    {
        /**
         * These arrays live on the listener instance; loadContextArray clears the attachment
         * nodes at each cut before it fills them again.
         */
        TCTreeNode noTaskAttachmentNodes[] = null;
        /**
         * Parallel to noTaskAttachmentNodes: entry i holds the attachment type of the folder that
         * node i sits in.
         */
        int noTaskAttachmentNodeTypes[] = null;
        /**
         * The holder arrays are sized to the selection count as an upper bound; loadContextArray
         * copies the filled part into the exact-size arrays above.
         */
        TCTreeNode noTaskAttachmentNodesHolder[] = null;
        TCTreeNode noTaskNonAttachmentNodes[] = null;
        TCTreeNode noTaskNonAttachmentNodesHolder[] = null;

        @Override
        public void actionPerformed(ActionEvent ae)
        {
            DEBUG("Cut execution beginning");

            // Builds the cut set from the selection before anything else; null means nothing below
            // folder level was selected.
            AIFComponentContext[] objectsToCut = loadContextArray();

            if (objectsToCut != null)
            {
                try
                {
                    // The command class is resolved from the registry key, so the concrete cut
                    // behaviour comes from the registry, not from this class.
                    CutCommand cutCommand = (CutCommand)registry.newInstanceFor("cutCommand",
                            new Object[] {objectsToCut, Boolean.TRUE, Boolean.FALSE});

                    cutCommand.executeModal();
                }
                catch (Exception cutE)
                {
                    new MessageBox(cutE).setVisible(true);
                    // A failed cut returns before the no-task tree is touched, so the tree keeps
                    // the nodes that failed to cut.
                    return;
                }
            }

            // In no-task mode, direct attachment nodes (level 2) are also removed from the local
            // tree; deeper nodes are cut through the command only.
            if (noTask && noTaskAttachmentNodes != null)
            {
                ((AttachmentsTree)tree).removeAttachmentNodes(noTaskAttachmentNodes, noTaskAttachmentNodeTypes);
            }

            // The empty-selection message comes after the command step only because objectsToCut
            // is null then, and so no command ran.
            if (objectsToCut == null)
            {
                MessageBox mbox = new MessageBox(registry.getString("noCutObjectsSelected.MESSAGE"),
                                                 registry.getString("noCutObjectsSelected.TITLE"),
                                                 2);

                mbox.setModal(true);
                mbox.setVisible(true);

                return;
            }
            else
            {
                // Listeners are notified only when something was cut.
                fireAttachmentChanged();
            }
        }

        // Loads the objectsToCut array with selected components.

        private AIFComponentContext[] loadContextArray()
        {
            AIFComponentContext objectsToCut[] = null;
            int index = 0;

            // Number of nodes that are not my direct attachments or interprocess links.
            int childOfAttachNodeCnt = 0;

            // Number of nodes that are direct attachments or interprocess links.
            int attachNodeCnt = 0;

            // Cleared on every cut, so nodes collected by an earlier cut are not removed again
            // when this cut selects no direct attachments.
            noTaskAttachmentNodes = null;

            int numberSelected = tree.getSelectionCount();

            // An empty selection gives null, which actionPerformed reports as "no cut objects
            // selected".
            if (numberSelected < 1)
            {
                return null;
            }

            AIFComponentContext objects[] = new AIFComponentContext[numberSelected];

            if( noTask )
            {
                noTaskAttachmentNodesHolder = new TCTreeNode[numberSelected];
                noTaskNonAttachmentNodesHolder = new TCTreeNode[numberSelected];
                noTaskAttachmentNodeTypes = new int[numberSelected];
            }

            TreePath[] rows = tree.getSelectionPaths();

            for( int i = 0; i < numberSelected; i++ )
            {
                AIFComponentContext item = null;

                if( noTask )
                {
                    TCTreeNode node  = (TCTreeNode)rows[i].getLastPathComponent();

                    // The root task (level 0) and the folder nodes (level 1) are never cut; they
                    // are dropped silently from a mixed selection.
                    if( node.getLevel() < 2 )
                    {
                        continue;
                    }

                    item = node.getContextComponent();

                    // A level-2 node is a direct attachment; its type is read from the folder node
                    // at index 1 of its path. For example, an object inside the targets folder
                    // gets that folder's type.
                    if( node.getLevel() == 2 )
                    {
                        noTaskAttachmentNodesHolder[attachNodeCnt] = node;
                        TCTreeNode typeNode  = (TCTreeNode)rows[i].getPathComponent(1);

                        int type = ((AttachmentsTree)tree).getAttachmentType(typeNode);
                        noTaskAttachmentNodeTypes[attachNodeCnt++] = type;

                    }
                    else
                    {
                        noTaskNonAttachmentNodesHolder[childOfAttachNodeCnt++] = node;
                    }
                }
                else
                {
                    AIFTreeNode node  = (AIFTreeNode)rows[i].getLastPathComponent();

                    if( node.getLevel() < 2 )
                    {
                        continue;
                    }

                    item = node.getContextComponent();
                }

                // For example, with a folder, an object inside it (level 2) and a child of that
                // object (level 3) selected, index ends at 2, attachNodeCnt at 1 and
                // childOfAttachNodeCnt at 1.
                objects[index++] = item;
            }

            // Trims the working array to the filled count; when every selected node was skipped,
            // objectsToCut stays null.
            if( index > 0 )
            {
                objectsToCut = new AIFComponentContext[index];
                for( int i = 0; i < index; i++ )
                {
                    objectsToCut[i] = objects[i];
                }
            }

            if( noTask && attachNodeCnt > 0 )
            {
                noTaskAttachmentNodes = new TCTreeNode[attachNodeCnt];
                for( int i = 0; i < attachNodeCnt; i++ )
                {
                    noTaskAttachmentNodes[i] = noTaskAttachmentNodesHolder[i];
                }
            }

            if( noTask && childOfAttachNodeCnt > 0 )
            {
                noTaskNonAttachmentNodes = new TCTreeNode[childOfAttachNodeCnt];
                for( int i = 0; i < childOfAttachNodeCnt; i++ )
                {
                    noTaskNonAttachmentNodes[i] = noTaskNonAttachmentNodesHolder[i];
                }
            }

            return objectsToCut;
        }
    }


    // Listens for the Copy command from the Edit Menu or Tool Bar.
    private class CopyListener implements ActionListener
    {
        @Override
        public void actionPerformed(ActionEvent ae)
        {
            DEBUG("Copy execution beginning");

            // An empty selection is reported at once; otherwise every selected context is
            // considered, not only the last one.
            boolean invalidSelection = (tree.getSelectionPath() == null) ? true : false;

            if (invalidSelection)
            {
                MessageBox mbox = new MessageBox(registry.getString("noCopyObjectsSelected.MESSAGE"),
                                                 registry.getString("noCopyObjectsSelected.TITLE"),
                                                 2);

                mbox.setModal(true);
                mbox.setVisible(true);

                return;
            }

            AIFComponentContext[] objectsToCopy = null;
            AIFComponentContext[] objects = tree.getSelectedContexts();
            AIFComponentContext objectsTmp[] = new AIFComponentContext[objects.length];
            int index = 0;
            String propName = null;

            try
            {
                // Attachment folder nodes are recognised by their "property_name" value and left
                // out of the copy; a context with no component is skipped as well.
                for( AIFComponentContext item : objects )
                {
                    TCComponent tcComp = (TCComponent)(item.getComponent());

                    if( tcComp != null )
                    {
                        propName = null;

                        // A lookup failure on any one item aborts the whole copy with an error
                        // message.
                        TCProperty prop = tcComp.getTCProperty("property_name");
                        if( prop != null )
                        {
                            propName =  prop.getStringValue();
                        }

                        // A null property name keeps the item, and so does any name other than the
                        // three folder names listed here.
                        if( (propName == null || !propName.equals("root_target_attachments"))
                                            && (propName == null || !propName.equals("interprocess_task_dependencies"))
                                            && (propName == null || !propName.equals("root_reference_attachments")) )
                        {
                            objectsTmp[index++] = item;
                        }
                    }
                }
            }
            catch( TCException tcE )
            {
                new MessageBox(tcE).setVisible(true);
                return;
            }

            // Trims to the accepted items; if only folders were selected, objectsToCopy stays null
            // and the invalid-copy message is shown.
            if( index > 0 )
            {
                objectsToCopy = new AIFComponentContext[index];

                for( int i = 0; i < index; i++ )
                {
                    objectsToCopy[i] = objectsTmp[i];
                }
            }

            if( objectsToCopy == null )
            {
                MessageBox mbox = new MessageBox(registry.getString(INVALID_FOLDER_COPY_MSG_REG_KEY),
                                                 registry.getString(INVALID_FOLDER_COPY_TITLE_REG_KEY),
                                                 2);

                mbox.setModal(true);
                mbox.setVisible(true);
                return;
            }

            try
            {
                // The copy command is resolved from the registry and runs modally with the
                // filtered contexts.
                AbstractAIFCommand copy = (AbstractAIFCommand)registry.newInstanceFor("copyCommand",
                                                                                      new Object[] {objectsToCopy});
                copy.executeModal();
            }
            catch (Exception copyE)
            {
                new MessageBox(copyE).setVisible(true);
            }
        }
    }


    // Listens for the Paste command from the Edit Menu or Tool Bar.

    private class PasteListener implements ActionListener
    {
        /**
         * Filled by setSelectionProperties at the start of each paste. When the selection is
         * empty, selectedPath becomes null, but selectedNode keeps the node from the previous
         * paste.
         */
        TreePath selectedPath = null;
        AIFTreeNode selectedNode = null;

        @Override
        public void actionPerformed(ActionEvent ae)
        {
            DEBUG("Paste execution beginning");

            List pasteList = null;

            // Must come before verifyPasteConditions and getSelectedNodeAttachmentType, both of
            // which read the recorded path and node.
            setSelectionProperties();

            Transferable contents = verifyPasteConditions();

            if (contents == null)
            {
                return;
            }

            try
            {
                // The clipboard is read a second time, in the same "AIF Vector" flavor that
                // verifyPasteConditions used for its task check.
                pasteList = (List)contents.getTransferData(new DataFlavor(Vector.class, "AIF Vector"));
            }
            catch (Exception pasteE)
            {
                MessageBox mbox = new MessageBox(pasteE);
                mbox.setModal(true);
                mbox.setVisible(true);
                return;
            }

            int arraySize = 0;

            if( pasteList != null )
            {
                arraySize = pasteList.size();
            }

            // Validate all pasted entries against the selected attachment type.
            if( arraySize > 0 )
            {
                try
                {
                    // -1 here means the selection is an object below folder level, and the
                    // validation is still asked with that value.
                    int type = getSelectedNodeAttachmentType();

                    List validatedProposedList = null;

                    InterfaceAIFComponent[] selectedElements =
                        (InterfaceAIFComponent[])pasteList.toArray(new InterfaceAIFComponent[pasteList.size()]);

                    // The process type for "EPMJob" filters the pasted elements for the chosen
                    // attachment type; a null answer means none are allowed, and nothing is
                    // pasted.
                    TCComponentProcessType compProcessType =
                        (TCComponentProcessType)session.getTypeComponent("EPMJob");

                    InterfaceAIFComponent[] proposedElements =
                        compProcessType.validateProposedAttachments(selectedElements, type);

                    if( proposedElements != null )
                    {
                        validatedProposedList = new ArrayList();

                        for( InterfaceAIFComponent proposedElement : proposedElements )
                        {
                            validatedProposedList.add(proposedElement);
                        }

                        pasteList = validatedProposedList;
                    }
                    else
                    {
                        pasteList = null;
                    }
                }
                catch (Exception valE)
                {
                    MessageBox mbox = new MessageBox(valE);
                    mbox.setModal(true);
                    mbox.setVisible(true);
                    return;
                }
            }

            if( pasteList != null )
            {
                // Chooses the route: -1 (an object node) pastes into that object through
                // pasteTcObjects, and a folder type adds attachments through pasteAttachments.
                int attachmentType = getSelectedNodeAttachmentType();

                if( attachmentType == -1 )
                {
                    pasteTcObjects(pasteList);
                }
                else
                {
                    pasteAttachments(pasteList, attachmentType);
                }
            }
            // Fired on every path that gets this far, including when validation left nothing to
            // paste.
            TaskAttachmentsPanel.this.fireAttachmentChanged();
        }

        // Verifies all necessary conditions for paste to occur.

        private Transferable verifyPasteConditions()
        {
            // The checks run in a fixed order: no selection, more than one node selected, empty
            // clipboard, unreadable clipboard data, and finally the root selected without any task
            // on the clipboard. The first failure shows its message and returns null.
            int i = 0;

            if( selectedPath == null )
            {
                MessageBox mbox = new MessageBox(registry.getString(NO_ATTACHMENT_FOLDER_SELECTED_MSG_REG_KEY),
                                                 registry.getString(NO_ATTACHMENT_FOLDER_SELECTED_TITLE_REG_KEY),
                                                 2);

                mbox.setModal(true);
                mbox.setVisible(true);

                return null;
            }

            boolean invalidSelection = (tree.getSelectionCount() > 1) ? true : false;

            if (invalidSelection)
            {
                MessageBox mbox = new MessageBox(registry.getString(INVALID_ATTACHMENT_FOLDER_SELECTION_MSG_REG_KEY),
                                                 registry.getString(INVALID_ATTACHMENT_FOLDER_SELECTION_TITLE_REG_KEY),
                                                 2);

                mbox.setModal(true);
                mbox.setVisible(true);

                return null;
            }

            // The new command object is passed only as the requestor argument of getContents.
            TaskCommand dummyCommand = new TaskCommand();
            Clipboard clipboard = AIFPortal.getClipboard();
            Transferable contents = clipboard.getContents(dummyCommand);

            if( contents == null )
            {
                MessageBox mbox = new MessageBox(registry.getString("emptyClipboard.MESSAGE"),
                                                 registry.getString("emptyClipboard.TITLE"),
                                                 2);

                mbox.setModal(true);
                mbox.setVisible(true);

                return null;
            }

            int selectedLevel = selectedNode.getLevel();
            boolean hasTasks = false;

            List compList = null;

            try
            {
                compList = (List)contents.getTransferData(new DataFlavor(Vector.class, "AIF Vector"));
            }
            catch( Exception pasteE )
            {
                MessageBox mbox = new MessageBox(pasteE);
                mbox.setModal(true);
                mbox.setVisible(true);
                return null;
            }

            int listSize = 0;

            if( compList != null )
            {
                listSize = compList.size();
            }

            if( listSize > 0 )
            {
                for( i = 0; i < listSize; i++ )
                {
                    // Scans only until the first task; one task anywhere in the clipboard list is
                    // enough to allow a paste onto the root.
                    if( (TCComponent)compList.get(i) instanceof TCComponentTask )
                    {
                        hasTasks = true;
                        break;
                    }
                }
            }

            // The root (level 0) accepts a paste only when tasks are on the clipboard;
            // getSelectedNodeAttachmentType maps level 0 to type 8, interprocess links.
            if( selectedLevel == 0 && !hasTasks )
            {
                MessageBox mbox = new MessageBox(registry.getString(NO_ATTACHMENT_FOLDER_SELECTED_MSG_REG_KEY),
                                                 registry.getString(NO_ATTACHMENT_FOLDER_SELECTED_TITLE_REG_KEY),
                                                 2);

                mbox.setModal(true);
                mbox.setVisible(true);

                return null;
            }

            return contents;
        }


        // Returns the components that are not yet attached to the task
        // under the given attachment type, or null if there are none.

        protected TCComponent[] verifyAttachments(TCComponent[] components, int attachmentType)
        {
            // Returns the components that are not already attached under the given type and not
            // already interprocess links, in input order; it returns null when none pass or the
            // lookup fails.
            TCComponent[] verifiedAttachments = null;
            TCComponent[] memberAttachments = null;

            TCComponent[] targetAttachments = null;
            TCComponent[] refAttachments = null;
            TCComponent[] refAttachmentsGlobal = null;
            TCComponent[] interprocessAttachments = null;
            int verifiedAttachmentCnt = 0;

            try
            {
                targetAttachments = task.getAttachments(TCAttachmentScope.GLOBAL, 1);
                refAttachments = task.getAttachments(TCAttachmentScope.GLOBAL, 3);
                refAttachmentsGlobal = task.getAttachments(TCAttachmentScope.GLOBAL, 10);
                // Interprocess links (8) are read in local scope, while the three attachment lists
                // use global scope.
                interprocessAttachments = task.getAttachments(TCAttachmentScope.LOCAL, 8);
            }
            catch( TCException tcE )
            {
                new MessageBox(tcE).setVisible(true);
                return null;
            }

            // Sized to the input as an upper bound, then trimmed to the accepted count at the end.
            TCComponent[] results = new TCComponent[components.length];

            for( TCComponent objectToVerify : components )
            {
                boolean verified = true;

                // Pick the existing attachments of the type being checked.
                if( attachmentType == 1 )
                {
                    memberAttachments = targetAttachments;
                }
                else if( attachmentType == 3 )
                {
                    memberAttachments = refAttachments;
                }
                else if( attachmentType == 10 )
                {
                    memberAttachments = refAttachmentsGlobal;
                }

                // If this type of attachment is being checked, check for membership.

                if( attachmentType == 1 )
                {
                    for( TCComponent attachment : memberAttachments )
                    {
                        if( objectToVerify.equals(attachment) )
                        {
                            verified = false;
                            break;
                        }
                    }
                }

                if( attachmentType == 3 )
                {
                    for( TCComponent attachment : memberAttachments )
                    {
                        if( objectToVerify.equals(attachment) )
                        {
                            verified = false;
                            break;
                        }
                    }
                }

                if( attachmentType == 10 )
                {
                    for( TCComponent attachment : memberAttachments )
                    {
                        if( objectToVerify.equals(attachment) )
                        {
                            verified = false;
                            break;
                        }
                    }
                }

                // Also check against the interprocess attachments.
                if( verified )
                {
                    // Runs for every attachment type, so an object that is already an interprocess
                    // link is never attached again under another type.
                    for( TCComponent attachment : interprocessAttachments )
                    {
                        if( objectToVerify.equals(attachment) )
                        {
                            verified = false;
                            break;
                        }
                    }
                }

                // Only tasks can be linked as interprocess attachments.

                if( attachmentType == 8 && !(objectToVerify instanceof TCComponentTask) )
                {
                    verified = false;
                }

                if( verified )
                {
                    results[verifiedAttachmentCnt++] = objectToVerify;
                }
            }

            if( verifiedAttachmentCnt != 0 )
            {
                verifiedAttachments = new TCComponent[verifiedAttachmentCnt];

                for( int i = 0; i < verifiedAttachmentCnt; i++ )
                    verifiedAttachments[i] = results[i];
            }

            return verifiedAttachments;
        }

        // Determines the attachment type of the selected Workflow tree node

        protected int getSelectedNodeAttachmentType()
        {
            // Levels above 1 are objects, which give -1; the folder nodes at level 1 and the root
            // at level 0 are mapped to attachment types.
            int nodeLevel = selectedNode.getLevel();

            if (nodeLevel > 1)
            {
                return -1;
            }

            int nodeType = -1;

            // No-task folder nodes carry no component, so their type comes from the
            // AttachmentsTree instead of a property.
            if( noTask && selectedNode.getComponent() == null )
            {
                nodeType = ((AttachmentsTree)tree).getAttachmentType(selectedNode);
            }
            else
            {
                TCComponent selNodeComponent = (TCComponent)selectedNode.getComponent();
                String propName = "";

                try
                {
                    // The folder's relation name is read from "property_name"; a read failure
                    // shows the error and gives -1.
                    propName = selNodeComponent.getTCProperty("property_name").getStringValue();
                }
                catch( TCException tcE )
                {
                    new MessageBox(tcE).setVisible(true);
                    return -1;
                }

                // Maps root_target_attachments to 1, root_reference_attachments to 3 and
                // fnd0RootReplicaTargets to 10; interprocess_task_dependencies and the root (level
                // 0) map to 8, and any other level-1 node stays -1.
                if( propName.equals("root_target_attachments") )
                {
                    nodeType = 1;
                }
                else if( propName.equals("root_reference_attachments") )
                {
                    nodeType = 3;
                }
                else if( propName.equals("fnd0RootReplicaTargets") )
                {
                    nodeType = 10;    // Replica target type
                }
                else if( propName.equals("interprocess_task_dependencies") || nodeLevel == 0 )
                {
                    nodeType = 8;
                }
            }

            return nodeType;
        }


        /**
         * Adds the listed components under the given attachment type: the no-task tree checks and
         * inserts them locally, while the task path checks them against the server attachments and
         * runs the paste command on the selected folder.
         */
        protected void pasteAttachments(List pasteList, int attachmentType)
        {
            TCComponent[] pasteArray = null;
            TCComponent[] validatedAttachments = null;
            int types[] = loadComponentTypeArray(pasteList, attachmentType);
            pasteArray = loadComponentArray(pasteList);

            if( noTask )
            {
                // In no-task mode the tree filters out the entries it rejects; the type array is
                // rebuilt so that it matches the filtered array.
                validatedAttachments =
                    ((AttachmentsTree)tree).verifyNoTaskAttachments(pasteArray, attachmentType);

                if( validatedAttachments != null )
                {
                    // Correct attachment type if necessary.
                    types = new int[validatedAttachments.length];
                    Arrays.fill(types, attachmentType);

                    // Targets that qualify as replicas are re-typed to 10; for example, a pasted
                    // checked-in component with an owning site, while replicas are allowed, goes
                    // into the tree as 10.
                    for( int i = 0; i < validatedAttachments.length; i++ )
                        if( types[i] == 1 )
                            if( isReplicaAttachmentObject(validatedAttachments[i]) )
                            {
                                types[i] = 10;
                            }

                    ((AttachmentsTree)tree).insertComponents(validatedAttachments, types);
                }
            }
            else
            {
                // The verified array only decides whether the paste command runs; the command is
                // given the selected folder's component, the application desktop and false.
                validatedAttachments = verifyAttachments(pasteArray, attachmentType);

                try
                {
                    if( validatedAttachments != null )
                    {
                        // Needs the application passed to the constructor.
                        AIFDesktop aifDesktop = application.getDesktop();
                        PasteCommand pCommand = (PasteCommand)registry.newInstanceForEx("pasteCommand",
                                                                   new Object[] {new InterfaceAIFComponent[]{selectedNode.getComponent()},
                                                                   aifDesktop, Boolean.valueOf(false)});
                        pCommand.executeModal();
                    }
                }
                catch (Exception pasteE)
                {
                    new MessageBox(pasteE).setVisible(true);
                    return;
                }
            }

            // Runs after both routes, so the folder that received the paste is shown open.
            expandSelectedNode();

            // Display message if some or none of the objects were pasted in.
            if( validatedAttachments == null || pasteArray.length != validatedAttachments.length )
            {
                MessageBox mbox = new MessageBox(registry.getString( DUPLICATE_ATTACHMENTS_MSG_REG_KEY ),
                                                 registry.getString( DUPLICATE_ATTACHMENTS_TITLE_REG_KEY ),
                                                 2);
                mbox.setModal(true);
                mbox.setVisible(true);
            }
        }


        /**
         * Pastes into an object node (below folder level) through the paste command, with the
         * components, the target object and the desktop as its arguments; no attachment check is
         * made.
         */
        private void pasteTcObjects(List pasteList)
        {
            TCComponent[] pasteArray = loadComponentArray(pasteList);

            AIFDesktop aifDesktop = application.getDesktop();
            PasteCommand pCommand;

            InterfaceAIFComponent[] objectsToAttach = new InterfaceAIFComponent[1];
            objectsToAttach[0] = selectedNode.getComponent();

            try
            {
                pCommand = (PasteCommand)registry.newInstanceForEx("pasteCommand",
                                                                   new Object[] {pasteArray,
                                                                                 objectsToAttach,
                                                                                 aifDesktop});
                pCommand.executeModal();

            }
            catch (Exception pasteE)
            {
                MessageBox mbox = new MessageBox(pasteE);
                mbox.setModal(true);
                mbox.setVisible(true);
                return;
            }

            expandSelectedNode();
        }


        /**
         * The no-task tree is opened with the standard JTree expandPath; the task tree uses
         * TCTree's expand, which can load child relations.
         */
        private void expandSelectedNode()
        {
            if( noTask )
            {
                tree.expandPath(selectedPath);
            }
            else
            {
                tree.expand(selectedPath);
            }
        }


        // Records the currently selected tree path and node.
        protected void setSelectionProperties()
        {
            // A missing tree leaves the previous path in place.
            if (tree != null) selectedPath = tree.getSelectionPath();
            if( selectedPath != null )
            {
                selectedNode = (AIFTreeNode)selectedPath.getLastPathComponent();
            }
        }


        /**
         * Every list element must be a TCComponent; the cast fails on any other kind of entry.
         */
        private TCComponent[] loadComponentArray(List list)
        {

            TCComponent[] compArray = new TCComponent[list.size()];
            for( int i = 0; i < list.size(); i++ )
            {
                compArray[i] = (TCComponent)list.get(i);
            }

            return compArray;
        }


        /**
         * Gives every entry the same attachment type.
         */
        private int[] loadComponentTypeArray(List list, int componentType)
        {

            int[] compTypeArray = new int[list.size()];
            for( int i = 0; i < compTypeArray.length; i++ )
            {
                compTypeArray[i] = componentType;
            }

            return compTypeArray;
        }
    }

    /**
     * Reuses PasteListener's recorded selection, type lookup and pasteAttachments; its own
     * actionPerformed only opens the dialog, and the dialog's OK handler does the pasting.
     */
    private class AdvancedPasteListener extends PasteListener
    {
        @Override
        public void actionPerformed(ActionEvent ae)
        {
           try
           {
              // The selection is captured when the dialog opens, not when OK is pressed.
              setSelectionProperties();

              if (aPasteDialog == null)
              {
                 String dialogName = registry.getString("advancePasteDialog");
                 AIFDesktop d = AIFDesktop.getActiveDesktop();

                 // The dialog keeps a reference to this listener, so later openings reuse both the
                 // dialog and the listener's recorded selection.
                 aPasteDialog = new AdvancedPasteDialog(dialogName, d.getFrame(), this);
              }

              // The dialog is modal (see its constructor), so setVisible blocks until OK or Cancel
              // hides it.
              aPasteDialog.setVisible(true);
              aPasteDialog.requestFocus();
           }
           catch (Exception ex)
           {
              // Any failure while building or showing the dialog is posted as a message.
              MessageBox.post(ex);
           }
        }


        private boolean verifyAPasteConditions()
        {
           // With no selection, the targets folder is found by its label in the registry r, which
           // the dialog constructor sets, and it becomes the paste destination.
           if (selectedPath == null)
           {
              selectedNode = (AIFTreeNode)tree.findNode(r.getString("targets.LABEL"));
           }

           // The root is always rejected here, unlike the normal paste, which allows it for tasks.
           if (selectedNode.getLevel() == 0)
           {
              MessageBox mbox = new MessageBox(registry.getString(NO_ATTACHMENT_FOLDER_SELECTED_MSG_REG_KEY),
                                               registry.getString(NO_ATTACHMENT_FOLDER_SELECTED_TITLE_REG_KEY),
                                               2);

              mbox.setModal(true);
              mbox.setVisible(true);

              return false;
           }

           // Counts the live selection, so a multiple selection is rejected even when the targets
           // folder was picked by label.
           boolean invalidSelection = (tree.getSelectionCount() > 1) ? true : false;

           if (invalidSelection)
           {
              MessageBox mbox = new MessageBox(registry.getString(INVALID_ATTACHMENT_FOLDER_SELECTION_MSG_REG_KEY),
                                               registry.getString(INVALID_ATTACHMENT_FOLDER_SELECTION_TITLE_REG_KEY),
                                               2);

              mbox.setModal(true);
              mbox.setVisible(true);

              return false;
           }

           return true;
        }

 }  // end of Listener class

    public class AdvancedPasteDialog extends AbstractAIFDialog
    {
        private JButton okButton = null;
        private JButton cancelButton = null;
        private AdvancedPasteListener apl = null;
        /**
         * Built on a HashSet, so the result drops entries equal under equals and hashCode and does
         * not keep the input order.
         */
        private List remove_duplicates( List dup_list )
        {
           return new ArrayList(new HashSet(dup_list));
        }

        public AdvancedPasteDialog(String s, Frame frame, AdvancedPasteListener l) throws Exception
        {
            // The third argument makes the dialog modal.
            super(frame, s, true);
            // Writes the outer panel's r field, which verifyAPasteConditions later reads.
            r = Registry.getRegistry(this);

            apl = l;
            // The check boxes are placed on the outer panel's public fields, where the popup
            // buttons and the OK handler reach them.
            appCheckBox = new JCheckBox();
            pseCheckBox = new JCheckBox();
            JPanel panel = new JPanel();

            panel.setPreferredSize(new Dimension(450, 40));
            panel.setBackground(new Color(153, 153, 153));

            panel.add("center.nobind.center.center", new JLabel(r.getString("advancePasteAttachments.LABEL")));

            JPanel panel1 = new JPanel(new VerticalLayout(10, 40, 20, 20, 20));

            final JPanel appSearchPanel = new JPanel(new BorderLayout(10, 0));
            final JPanel datasetSearchPanel = new JPanel(new BorderLayout(10, 0));
            final JPanel pseSearchPanel = new JPanel(new BorderLayout(10, 0));
            final JPanel appChkBoxPanel = new JPanel(new BorderLayout(10, 0));

            // The saved query named "Item Revision..." drives the criteria panel behind the
            // structure-search popup button.
            TCComponentQueryType queryType = (TCComponentQueryType) session.getTypeComponent("ImanQuery");
            TCComponentQuery baseQuery = (TCComponentQuery) queryType.find("Item Revision...");
            SearchCriteriaPanel criteriaPanel = new SearchCriteriaPanel(baseQuery);
            pseButton = new QueryPSEPopupButton(r.getString("fromPSE.LABEL"),
                    r.getImageIcon("applicationList.ICON"), criteriaPanel);

            // Linking the check box lets the popup button mark when it has gathered components.
            pseButton.setCheckBox(pseCheckBox);

            AppPopupButton applButton = new AppPopupButton(r.getString("fromApplication.LABEL"),
                    registry.getImageIcon("applicationList.ICON"));
            pseSearchPanel.add("West", pseCheckBox);
            pseSearchPanel.add("Center", pseButton);
            appChkBoxPanel.add("West", appCheckBox);
            appChkBoxPanel.add("Center", applButton);

            panel1.add("top.bind", appSearchPanel);
            panel1.add("top.bind", datasetSearchPanel);
            panel1.add("top.bind", pseSearchPanel);
            panel1.add("top.bind", appChkBoxPanel);

            JPanel buttonPanel = new JPanel(new FlowLayout());
            okButton = new JButton(registry.getString("ok"));
            cancelButton = new JButton(registry.getString("cancel"));
            buttonPanel.add(okButton);
            buttonPanel.add(cancelButton);

            okButton.addActionListener(new ActionListener()
            {
               @Override
          public void actionPerformed(ActionEvent ae)
               {
                  // Copies each source array into its own list, hides the dialog, checks the
                  // destination, then pastes each non-empty list separately after removing
                  // duplicates; the change event fires whether or not anything was pasted.
                  List prior_search = new ArrayList();
                  List refers = new ArrayList();
                  List app_list = new ArrayList();
                  List pseList = new ArrayList();

                  if (pseButton != null)
                  {
                        // pseComps is refreshed from the button here; the other three arrays keep
                        // whatever values were set before OK was pressed.
                        pseComps = pseButton.getLimitListComponents();
                        AdvancedPasteDialog.this.repaint();
                  }

                  for (int ii=0; priorSrchComps != null && ii<priorSrchComps.length; ii++)
                     prior_search.add(priorSrchComps[ii]);

                  for (int ii=0; refersComps != null && ii<refersComps.length; ii++)
                     refers.add(refersComps[ii]);

                  for (int ii=0; applnComps != null && ii<applnComps.length; ii++)
                     app_list.add(applnComps[ii]);

                  for (int ii=0; pseComps != null && ii<pseComps.length; ii++)
                     pseList.add(pseComps[ii]);

                  // Hiding first returns control from the modal setVisible call before any paste
                  // message appears.
                  setVisible(false);

                  if (apl.verifyAPasteConditions() == true)
                  {
                     // The type comes from the listener's selectedNode, which
                     // verifyAPasteConditions may just have replaced with the targets folder.
                     int type = apl.getSelectedNodeAttachmentType();

                     // Each list is a separate pasteAttachments call, so the duplicate message can
                     // appear once per list.
                     if (prior_search.size() > 0)
                     {
                    	List nodups_list = remove_duplicates(prior_search);
                        apl.pasteAttachments(nodups_list, type);
                     }
                     if (refers.size() > 0)
                     {
                     	List nodups_list = remove_duplicates(refers);
                        apl.pasteAttachments(nodups_list, type);
                     }
                     if (app_list.size() > 0)
                     {
                     	List nodups_list = remove_duplicates(app_list);
                        apl.pasteAttachments(nodups_list, type);
                     }
                     if (pseList.size() > 0)
                     {
                     	List nodups_list = remove_duplicates(pseList);
                        apl.pasteAttachments(nodups_list, type);
                     }
                  }
                  // Fired even when verifyAPasteConditions rejected the destination and nothing
                  // was pasted.
                  fireAttachmentChanged();
               }
            });

            cancelButton.addActionListener(new ActionListener()
            {
               @Override
          public void actionPerformed(ActionEvent ae)
               {
                  setVisible(false);
               }
            });

            getContentPane().setLayout(new BorderLayout());
            getContentPane().add("North", panel);
            getContentPane().add("Center", panel1);
            getContentPane().add("South", buttonPanel);
            pack();

            // Centres the dialog on the screen after pack has fixed its size.
            centerToScreen(1.1D, 1.0D);
        }
    }


    /**
     * A popup listing every application on the active desktop; picking one copies that
     * application's target components into applnComps for advanced paste.
     */
    public class AppPopupButton extends AbstractPopupButton
    {
        private JPanel mainPanel;

        public AppPopupButton(String s, ImageIcon imageicon)
        {
            super(s, imageicon);
            // Uses a heavyweight popup window.
            setLightWeightPopupEnabled(false);
            mainPanel = new JPanel(true);
            mainPanel.setLayout(new VerticalLayout(1, 0, 0, 0, 0));
            setSuggestedHorizontalAlignment(2);
            setHorizontalTextPosition(2);
        }

    /**
     * Adds one button per desktop application to mainPanel; each button's action command is its
     * application id.
     */
    public void initPopupWindow()
        {
            getPanel().add(mainPanel);

            setPopupTitle(registry.getString( "applicationList.POPUPTITLE" ));

            AIFDesktop aifdesktop = AIFDesktop.getActiveDesktop();
            List list = aifdesktop.getApplications();
            for (int i = 0; i < list.size(); i++)
            {
                final ApplicationButton justButton = new ApplicationButton(
                        ((AbstractAIFUIApplication) list.get(i)).getTitle(),
                        ((AbstractAIFUIApplication) list.get(i)).getIcon(),
                        (AbstractAIFUIApplication) list.get(i));
                justButton.setMargin(new Insets(0, 0, 0, 0));
                justButton.setBorderPainted(false);
                justButton.setFocusPainted(false);
                justButton.setHorizontalAlignment(SwingConstants.LEFT);
                justButton.setHorizontalTextPosition(SwingConstants.RIGHT);
                justButton.setActionCommand(((AbstractAIFUIApplication) list.get(i)).getApplicationId());
                justButton.addActionListener(new ActionListener()
                {
                    @Override
                    public void actionPerformed(ActionEvent ae)
                    {
                        ApplicationButton theApp = (ApplicationButton) ae.getSource();
                        // The popup is closed before the targets are read.
                        postDown();
                        InterfaceAIFComponent[] comp =
                                theApp.getApplication().getTargetComponents();
                        // When the application has no targets, applnComps keeps its previous
                        // value, but the check box is still ticked.
                        if (comp != null)
                        {
                            applnComps = new TCComponent[comp.length];
                            for (int i = 0, n = comp.length; i < n; i++)
                            {
                                // Each target must be a TCComponent for this cast to succeed.
                                applnComps[i] = (TCComponent) comp[i];
                            }
                        }
                        appCheckBox.setSelected(true);
                        AppPopupButton.this.repaint();
                    }
                });
                mainPanel.add("top.bind.left", justButton);
            }

        }
    }

    /**
     * A JButton that carries the application it stands for, so the shared click handler can get it
     * back from the event source.
     */
    private class ApplicationButton extends JButton
    {
        AbstractAIFUIApplication appln;

        public ApplicationButton(String s, Icon icon, AbstractAIFUIApplication appl)
        {
            super(s, icon);
            appln = appl;
        }

        public AbstractAIFUIApplication getApplication()
        {
            return appln;
        }
    }

    /**
     * An empty command; the paste check uses an instance only as the requestor argument when
     * reading the clipboard.
     */
    private class TaskCommand extends AbstractAIFCommand {

        public TaskCommand()
        {
            super();
        }
    }


    /**
     * Extends the tree renderer with a fourth icon chosen from one property value of each node's
     * component and drawn to the right of the standard rendering; the panel turns it on for
     * "checked_out_user".
     */
    public static class AttachmentsTreeCellRenderer extends TCTreeCellRenderer
    {
        protected boolean useFourthIcon = false;
        protected String fourthIconPropertyName = null;
        protected transient ImageIcon fourthIcon = null;

        public void setFourthIconUsage(boolean usage)
        {
            useFourthIcon = usage;
        }

        public boolean getFourthIconUsage()
        {
            return useFourthIcon;
        }

        /**
         * A null name leaves the fourth icon switched off.
         */
        public void registerFourthIcon(String name)
        {
            if (name != null)
            {
                setFourthIconUsage(true);
                fourthIconPropertyName = name;
            }
        }

        public ImageIcon getFourthIcon()
        {
            return fourthIcon;
        }

        @Override
        protected Icon getNodeIcon(TreeNode node, boolean leaf, boolean expanded)
        {
            // Nodes the base renderer has no icon for, and whose component or user object is a
            // String, get the default leaf, open or closed folder icons.
            Icon icon = super.getNodeIcon(node, leaf, expanded);

            if (icon == null)
            {
                Object userObject = ((AIFTreeNode) node).getComponent();

                if (userObject == null)
                {
                    userObject = ((AIFTreeNode) node).getUserObject();
                }

                if (userObject instanceof String)
                {
                    icon = leaf ? leafIcon : (expanded ? openIcon : closedIcon);
                }
            }
            return icon;
        }

        @Override
        public Component getTreeCellRendererComponent(JTree tree, Object value,
                boolean sel, boolean expanded, boolean leaf, int row,
                boolean hasFocus)
        {
            super.getTreeCellRendererComponent(tree, value, sel, expanded,
                    leaf, row, hasFocus);
            // Cleared for each cell, because one renderer instance paints every row and a previous
            // row's icon must not carry over.
            fourthIcon = null;
            Object localTarget = null;

            if (value instanceof AIFTreeNode)
            {
                AIFTreeNode aifNode = (AIFTreeNode)value;
                localTarget = ((AIFTreeNode)value).getComponent();

                if (localTarget == null)
                {
                    localTarget = ((AIFTreeNode)value).getUserObject();
                }

                // Tracks whether the mouse is over this node, only for hyperlinked nodes.
                if (aifNode.getHyperLinked() != null)
                {
                    cursorIn = value == cursorInNode;
                }
            }
            else if (value instanceof DefaultMutableTreeNode)
            {
                localTarget = ((DefaultMutableTreeNode)value).getUserObject();
            }
            else if (value != null)
            {
                localTarget = value.toString();
            }

            TCComponent component = (localTarget instanceof TCComponent) ? (TCComponent)localTarget : null;

            if (component != null && getFourthIconUsage() == true)
            {
                // Only loaded components are asked for the property; a blank value shows no fourth
                // icon, and a read error is printed and ignored.
                if (component.isLoaded())
                {
                    try
                    {
                        String propValue = component.getProperty(fourthIconPropertyName);
                        if (propValue != null && propValue.trim().length() > 0)
                        {
                            fourthIcon = PropertyValueRenderer.getIcon(fourthIconPropertyName, propValue);
                        }
                    }
                    catch (TCException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
            return this;
        }

        @Override
        public void paint(Graphics g)
        {
            // Fetched before super.paint, which paints the standard content; the fourth icon is
            // then drawn over it.
            ImageIcon customicon = getFourthIcon();

            super.paint(g);

            if (customicon != null)
            {
                // The base class's preferred size, without the fourth icon's width, marks where
                // the icon starts. With no secondary and no third icon, five icon-text gaps are
                // added first.
                Dimension dimension = super.getPreferredSize();

                int j = dimension.width;

                if ((thirdIcon == null) && (secondaryIcon == null))
                {
                    j += getIconTextGap() * 5;
                }

                // Centres the icon vertically; for example, a 20-pixel row and a 16-pixel icon
                // give a top offset of 2.
                int k = (dimension.height - customicon.getIconHeight()) / 2;

                g.drawImage(customicon.getImage(), j, k, this);
            }
        }

        @Override
        public Dimension getPreferredSize()
        {
            // Widens the cell by the fourth icon and, when there are no secondary and third icons,
            // by five gaps; for example, 120 pixels, a 16-pixel icon and a gap of 4 give 120 + 16
            // + 20 = 156.
            Dimension dimension = super.getPreferredSize();
            ImageIcon customicon = getFourthIcon();

            if (dimension != null && customicon != null)
            {
                int i = dimension.width + customicon.getIconWidth();

                if ((thirdIcon == null) && (secondaryIcon == null))
                {
                    i += getIconTextGap() * 5;
                }

                dimension = new Dimension(i, dimension.height);
            }

            return dimension;
        }
    }

}
