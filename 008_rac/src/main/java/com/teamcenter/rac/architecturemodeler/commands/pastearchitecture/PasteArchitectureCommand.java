/*
 * Pastes copied Teamcenter objects into an architecture breakdown, replacing the generic paste's
 * context building with architecture-specific filtering and checks. The overridden builder first
 * narrows copied item revisions to those revisions of the same items that share the copied
 * revision's product-context key. It then lets PasteCommand build the contexts and inspects each
 * one. BOM line pairs are not pasted directly: when every context is such a pair, the method
 * returns null and a modal PasteOptionsDialog, opened later on the event thread, runs the
 * touchpoint algorithm for each parent/child pair, while item contexts under an attachment line
 * are returned for the base paste.
 */
package com.teamcenter.rac.architecturemodeler.commands.pastearchitecture;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.architecturemodeler.IArchitectureModelerApplication;
import com.teamcenter.rac.commands.paste.PasteCommand;
import com.teamcenter.rac.common.TCUtilities;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentArchitecture;
import com.teamcenter.rac.kernel.TCComponentArchitectureRevision;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentCfgBlAttachmentLine;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashSet;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import org.apache.log4j.Logger;

public class PasteArchitectureCommand extends PasteCommand
{
    /**
     * Records exceptions raised while filtering revisions or validating BOM line pairs, using the
     * exception's class name as the message.
     */
    private static final Logger logger = Logger.getLogger(PasteArchitectureCommand.class);
    
    /**
     * Every constructor only forwards its arguments to the matching PasteCommand constructor, so
     * the architecture-specific behaviour comes entirely from the overridden builder below.
     */
    public PasteArchitectureCommand(InterfaceAIFComponent[] components, Frame frame, Boolean flag)
    {
        super(components, frame, flag);
    }

    public PasteArchitectureCommand(InterfaceAIFComponent[] components, Boolean flag1, Boolean flag2)
    {
        super(components, flag1, flag2);
    }

    public PasteArchitectureCommand(InterfaceAIFComponent[] components, String relationName, Boolean flag, Frame frame)
    {
        super(components, relationName, flag, frame);
    }

    public PasteArchitectureCommand(InterfaceAIFComponent[] components, String relationName, Boolean flag1, Boolean flag2)
    {
        super(components, relationName, flag1, flag2);
    }

    public PasteArchitectureCommand(TCComponent[] targets, InterfaceAIFComponent[] components, Frame frame)
    {
        super(targets, components, frame);
    }

    public PasteArchitectureCommand(TCComponent[] targets, InterfaceAIFComponent[] components, String relationName, Frame frame)
    {
        super(targets, components, relationName, frame);
    }

    public PasteArchitectureCommand(TCComponent[] targets, InterfaceAIFComponent[] components, Boolean flag)
    {
        super(targets, components, flag);
    }

    public PasteArchitectureCommand()
    {
    }

    /**
     * Returns the contexts the base paste should process, or null when it must do nothing, either
     * because an error was posted or because the options dialog will do the work. Before the base
     * builder runs, relationName may be replaced by the architecture relation and
     * clipboardComponents by a filtered set of revisions.
     */
    @Override
    protected AIFComponentContext[] buildComponentContextFromClipboard(InterfaceAIFComponent[] clipboardComponents, String relationName)
    {
        String relation = relationName;
        final InterfaceAIFComponent[] childComps;
        final InterfaceAIFComponent[] parentComps;
        
        // Only the first element's type decides this branch, so a clipboard that starts with a
        // revision but holds other objects still enters it; non-revision elements are then skipped
        // by the check inside the loop.
        if ((clipboardComponents != null)
            && (clipboardComponents.length > 0)
            && ((clipboardComponents[0] instanceof TCComponentItemRevision))) {
            // A set, so a revision matched from several copied revisions of the same item is kept
            // once.
            HashSet matchingRevisions = new HashSet();
            
            for (InterfaceAIFComponent component : clipboardComponents)
            {
                if ((component instanceof TCComponentItemRevision)) {
                    TCComponentItemRevision revision = (TCComponentItemRevision)component;
                    try {
                        TCComponentItem item = ((TCComponentItemRevision)component).getItem();
                        TCComponent[] revisions = item.getRelatedComponents("revision_list");
                        TCSession session = item.getSession();
                        
                        // The context key comes from two reads of the same preference: once as a
                        // list of property names and once as a single property name.
                        String[] contextProperties = session.getPreferenceService().getStringArray(0, "PortalDesignContextProductContextProperties", null);
                        
                        String contextProperty = session.getPreferenceService().getString(0, new StringBuilder().append("PortalDesignContextProductContextProperties").toString());
                        String contextKey = null;
                        
                        String separator = ":";
                        
                        // The single property's value starts the key; if the lookup returns
                        // nothing, contextKey stays null.
                        String[] propertyNames = { contextProperty };
                        String[] values = session.getRDVService().askCompositeProperties(revision, propertyNames);
                        
                        if ((values != null) && (values.length > 0)) {
                            contextKey = values[0];
                        }
                        
                        // Values from index 1 onward are appended with a colon and index 0 is not
                        // used. For example, a single-property value "A" and list values "X", "Y",
                        // "Z" give the key "A:Y:Z".
                        values = session.getRDVService().askCompositeProperties(revision, contextProperties);
                        
                        if ((values != null) && (values.length > 0)) {
                            for (int l = 1; l < values.length; l++) {
                                contextKey = contextKey + separator + values[l];
                            }
                        }
                        
                        // Keep only the revisions whose product context matches the selected revision
                        if (revisions != null) {
                            // Each entry of revision_list is cast to an item revision; a
                            // ClassCastException or any service error lands in the catch below,
                            // which logs it and drops the remaining candidates for this copied
                            // revision, while matches already added stay in the set.
                            TCComponent[] revisionArray = revisions; 
                            int count = revisions.length;
                            
                            for (int n = 0; n < count; n++) {
                                TCComponent otherComponent = revisionArray[n];
                                TCComponentItemRevision otherRevision = (TCComponentItemRevision)otherComponent;
                                // Built the same way as the copied revision's key, so a revision
                                // matches only when every contributing value is equal and in the
                                // same order.
                                String otherKey = null;
                                
                                propertyNames = new String[] { contextProperty };
                                values = session.getRDVService().askCompositeProperties(otherRevision, propertyNames);
                                
                                if ((values != null) && (values.length > 0)) {
                                    otherKey = values[0];
                                }
                                
                                values = session.getRDVService().askCompositeProperties(otherRevision, contextProperties);
                                
                                if ((values != null) && (values.length > 0)) {
                                    for (int i2 = 1; i2 < values.length; i2++) {
                                        otherKey = otherKey + separator + values[i2];
                                    }
                                } 
                                
                                if (Utilities.isEqual(contextKey, otherKey)) {
                                    matchingRevisions.add(otherComponent);
                                }
                            }
                        }
                    }
                    catch (Exception exception) {
                        logger.error(exception.getClass().getName(), exception);
                    }
                }
            }

            // If nothing matched, including when every lookup failed, the original clipboard is
            // kept unchanged.
            if (!matchingRevisions.isEmpty()) {
                clipboardComponents = (InterfaceAIFComponent[])matchingRevisions.toArray(new InterfaceAIFComponent[matchingRevisions.size()]);
            }
            
            // The relation switches to the architecture relation whenever the clipboard starts
            // with a revision, even when no revision matched.
            relation = TCUtilities.ARCHITECTURE_RELATION;
        }

        // Items themselves cannot be pasted here; a clipboard starting with an item stops the
        // paste with an error before the base builder runs.
        if ((clipboardComponents != null)
            && (clipboardComponents.length > 0) && ((clipboardComponents[0] instanceof TCComponentItem))) {
            Registry registry = Registry.getRegistry("com.teamcenter.rac.architecturemodeler.architecturemodeler");
            
            MessageBox.post(registry.getString("canNotPasteToItem", "Invalid target selected"), registry.getString("pasteArchCommand.TITLE", "PasteArchitectureCommand"), MessageBox.ERROR);
            
            return null;
        }

        AIFComponentContext[] contexts = super.buildComponentContextFromClipboard(clipboardComponents, relation);
        
        // When the copied objects are attachment lines, every context the base built is re-pointed
        // at the architecture relation, overriding the relation passed in.
        if ((contexts != null) && (clipboardComponents != null)
            && (clipboardComponents.length > 0) && ((clipboardComponents[0] instanceof TCComponentCfgBlAttachmentLine))) {
            String architectureRelation = TCUtilities.ARCHITECTURE_RELATION;
            
            for (int j = 0; j < contexts.length; j++) {
                contexts[j].setContext(architectureRelation);
            }
        }
        
        // Collects contexts whose component is an item under an attachment line; these are the
        // only contexts this method ever returns.
        ArrayList itemContexts = new ArrayList();
        
        if (contexts != null) {
            // Both arrays are index-aligned with contexts; a slot is filled only for a BOM line
            // pair that passes every check and stays null for item contexts or any other component
            // type.
            childComps = new InterfaceAIFComponent[contexts.length];
            parentComps = new InterfaceAIFComponent[contexts.length];
            
            for (int j = 0; j < contexts.length; j++) {
                InterfaceAIFComponent component = contexts[j].getComponent();
                InterfaceAIFComponent parentComponent = contexts[j].getParentComponent();
                
                // Three checks apply to a BOM line pair, and each failure posts an error and
                // cancels the whole paste: parent and child items must share the same type
                // component, compared by reference; the two lines must sit in different BOM
                // windows; and the child must not be the top item of its own window with an empty,
                // non-null generic_component_id.
                if (((parentComponent instanceof TCComponentBOMLine)) && ((component instanceof TCComponentBOMLine))) {
                    TCComponentBOMLine parentLine = (TCComponentBOMLine)parentComponent;
                    TCComponentBOMLine childLine = (TCComponentBOMLine)component;
                    // If reading any of these properties throws, the error is shown and the paste
                    // is stopped.
                    try {
                        TCComponentItem componentItem = parentLine.getItem();
                        TCComponentItem componentItem1 = childLine.getItem();
                        String genericComponentId = componentItem1.getProperty("generic_component_id");
                        TCComponentItem componentItem2 = childLine.window().getTopBOMLine().getItem();
                        
                        if (componentItem.getTypeComponent() != componentItem1.getTypeComponent()) {
                            Registry registry = Registry.getRegistry("com.teamcenter.rac.architecturemodeler.architecturemodeler");
                            MessageBox.post(registry.getString("mixedArchitectureTypesNotAllowed", "Copying the Architecture/GPA element of different type is not allowed.\n Mixed-type Architecture breakdown structures cannot be created"), registry.getString("architectureModelerApplication.TITLE", "Architecture Modeler"), MessageBox.ERROR);

                            return null;
                        }
                        
                        if (parentLine.window() == childLine.window()) {
                            Registry registry = Registry.getRegistry("com.teamcenter.rac.architecturemodeler.architecturemodeler");
                            MessageBox.post(registry.getString("invalidPasteOperation", "Cannot copy and paste in the same BOM window"), registry.getString("architectureModelerApplication.TITLE", "Architecture Modeler"), MessageBox.ERROR);

                            return null;
                        }
                        
                        if ((componentItem2.equals(componentItem1)) && (genericComponentId != null) && (genericComponentId.length() == 0)) {
                            Registry registry = Registry.getRegistry("com.teamcenter.rac.architecturemodeler.architecturemodeler");
                            MessageBox.post(registry.getString("canNotCopyToTarget"), registry.getString(new StringBuilder().append("architectureModelerApplication").append(".TITLE").toString()), MessageBox.ERROR);

                            return null;
                        }
                    } catch (Exception exception) {
                        logger.error(exception.getClass().getName(), exception);
                        MessageBox.post(exception);

                        return null;
                    }
                    childComps[j] = component;
                    parentComps[j] = parentComponent;
                } else if ((component instanceof TCComponentArchitectureRevision)) {
                    Registry registry = Registry.getRegistry("com.teamcenter.rac.architecturemodeler.architecturemodeler");
                    MessageBox.post(registry.getString("mixedArchitectureTypesNotAllowed", "Copying the Architecture/GPA element of different type is not allowed.\n Mixed-type Architecture breakdown structures cannot be created"), registry.getString("architectureModelerApplication.TITLE", "Architecture Modeler"), MessageBox.ERROR);

                    return null;
                } else if ((component instanceof TCComponentArchitecture)) {
                    Registry registry = Registry.getRegistry("com.teamcenter.rac.architecturemodeler.architecturemodeler");
                    MessageBox.post(registry.getString("OnlyBomlineSupportedForPDPaste", "Only BOMLine Objects are supported for this paste operation."), registry.getString("architectureModelerApplication.TITLE", "Architecture Modeler"), MessageBox.ERROR);

                    return null;
                }
                else if ((component instanceof TCComponentItem)) {
                    // An item is accepted only when its parent is an attachment line; otherwise
                    // the paste is cancelled.
                    if (!(parentComponent instanceof TCComponentCfgBlAttachmentLine)) {
                        Registry registry = Registry.getRegistry("com.teamcenter.rac.architecturemodeler.architecturemodeler");
                        
                        MessageBox.post(registry.getString("noAttachmentLineToPaste", "No Attachment line selected"), registry.getString("noTopArchitectureRevToPaste.TITLE"), MessageBox.ERROR);
                        
                        return null;
                    }
                    
                    itemContexts.add(contexts[j]);
                }
            }

            // When every context is a BOM line pair, let the user choose the paste options
            if ((childComps != null) && (childComps.length > 0)) {
                // Counts filled slots, so i equals the array length only when every context was a
                // valid BOM line pair. A mix of pairs and item contexts fails this test, the pairs
                // are dropped and only the item contexts are returned below; an empty context
                // array skips the dialog as well.
                int i = 0;
                int k = childComps.length;
                for (int l = 0; l < k; l++) {
                    if (childComps[l] != null) {
                        i++;
                    }

                }

                if (i == childComps.length) {
                    // The dialog is shown later on the event thread and null is returned at once,
                    // so the base paste processes nothing and the dialog's OK action does the
                    // pasting.
                    Utilities.invokeLater(new Runnable()
                    {
                        public void run() {
                            new PasteArchitectureCommand.PasteOptionsDialog(PasteArchitectureCommand.this.parent, parentComps, childComps).setVisible(true);
                        }
                    });
                    return null;
                }

            }

        }

        if (!itemContexts.isEmpty()) {
            return (AIFComponentContext[])itemContexts.toArray(new AIFComponentContext[itemContexts.size()]);
        }

        // Reached when no context qualified, including a null or empty context array from the base
        // builder; the message is posted on this command's parent frame.
        Registry registry = Registry.getRegistry("com.teamcenter.rac.architecturemodeler.architecturemodeler");
        MessageBox.post(this.parent, registry.getString("noTopArchitectureRevToPaste"), registry.getString("noTopArchitectureRevToPaste.TITLE"), MessageBox.ERROR);

        return null;
    }

    // ---------------------------------
    // PasteOptionsDialog (inner class)
    // ---------------------------------
    public class PasteOptionsDialog extends AbstractAIFDialog
    {
        private Registry reg = null;
        private JRadioButton pasteParentButton;
        private JRadioButton pasteChildrenButton;
        private JButton okButton = null;
        private JButton cancelButton = null;
        private ActionListener okButtonActionListener = null;
        /**
         * Parallel arrays: entry i of components is pasted under entry i of parentComps, so both
         * must have equal length and hold BOM lines.
         */
        private InterfaceAIFComponent[] parentComps = null;
        private InterfaceAIFComponent[] components = null;
        /**
         * When true, the parent option is forced on and locked.
         */
        private boolean isArchitecture = false;

        /**
         * Modal dialog over frame. isArchitecture is derived before the controls are built because
         * createDialog reads it; it is set only when the first parent line's bl_item is an
         * architecture, from the top item of that line's window, and any exception while reading
         * leaves it false without stopping the dialog.
         */
        public PasteOptionsDialog(Frame frame, InterfaceAIFComponent[] parentComps, InterfaceAIFComponent[] components)
        {
            super(frame, true);
            this.parentComps = parentComps;
            this.components = components;

            if (parentComps != null && parentComps.length > 0)
            {
                try
                {
                    if (((TCComponentBOMLine) parentComps[0]).getReferenceProperty("bl_item") instanceof TCComponentArchitecture)
                    {
                        TCComponentBOMLine topLine = ((TCComponentBOMLine) parentComps[0]).window().getTopBOMLine();
                        TCComponentArchitecture architecture = (TCComponentArchitecture) topLine.getItem();
                        this.isArchitecture = architecture.isArchitecture();
                    }

                } catch (Exception e)
                {
                }
            }

            this.reg = Registry.getRegistry("com.teamcenter.rac.architecturemodeler.architecturemodeler");
            createDialog();
        }

        private void createDialog()
        {
            setTitle(this.reg.getString("pasteOptions", "Paste Options"));

            getContentPane().setLayout(new VerticalLayout(6, 6, 6, 6, 0));
            getContentPane().add("top.nobind.left", new JLabel(this.reg.getImageIcon("paste.ICON")));
            getContentPane().add("top.bind", new Separator());

            JPanel optionsPanel = new JPanel(new VerticalLayout(4, 4, 4, 4, 0));
            // The two radio buttons are not put in a button group, so each toggles on its own and
            // the user may select both or neither; their states go straight to the touchpoint
            // algorithm.
            this.pasteParentButton = new JRadioButton(this.reg.getString("pasteParentButtonText", "Process Parents"));
            this.pasteChildrenButton = new JRadioButton(this.reg.getString("pasteChildrenButtonText", "Process Children"));

            
            optionsPanel.add("top.bind", this.pasteParentButton);
            optionsPanel.add("top.bind", this.pasteChildrenButton);
            
            getContentPane().add("top.bind", optionsPanel);

            JPanel buttonPanel = new JPanel(new ButtonLayout(1));
            this.okButton = new JButton(this.reg.getString("ok", "OK"));
            // OK runs okOperation, while Cancel only disposes the dialog, so nothing is pasted.
            this.okButtonActionListener = new ActionListener()
            {
                public void actionPerformed(ActionEvent event)
                {
                    PasteArchitectureCommand.PasteOptionsDialog.this.okOperation();
                }
            };
            this.okButton.addActionListener(this.okButtonActionListener);
            this.okButton.setEnabled(true);
            
            if (this.isArchitecture) {
                this.pasteParentButton.setSelected(true);
                this.pasteParentButton.setEnabled(false);
            }
            
            this.cancelButton = new JButton(this.reg.getString("cancel", "Cancel"));
            this.cancelButton.addActionListener(new AbstractAIFDialog.IC_DisposeActionListener(this));
            this.cancelButton.setEnabled(true);

            buttonPanel.add("right", this.okButton);
            buttonPanel.add("right", this.cancelButton);

            getContentPane().add("top.bind", new Separator());
            getContentPane().add("bottom.center.bind", buttonPanel);
            
            // Packing before centering lets centerToScreen use the dialog's final size.
            pack();
            
            centerToScreen();
        }

        /**
         * Runs the touchpoint algorithm once per parent/child pair in array order with the two
         * option states, then disposes the dialog whether or not a call failed.
         */
        private void okOperation()
        {
            // The first child's session serves all pairs, so components must not be empty.
            TCSession session = (TCSession)this.components[0].getSession();
            AbstractAIFUIApplication currentApplication = AIFUtility.getCurrentApplication();
            
            // Cursor type 3 is WAIT_CURSOR and type 0 is DEFAULT_CURSOR in java.awt.Cursor.
            setCursor(Cursor.getPredefinedCursor(3));
            
            try
            {
                for (int i = 0; i < this.components.length; i++) {
                    // A TCException from any pair stops the loop, so earlier pairs stay processed
                    // and later ones are skipped.
                    session.getRDVService().executeTouchpointAlgorithm((TCComponent)this.parentComps[i], (TCComponent)this.components[i], 
                        this.pasteParentButton.isSelected(), this.pasteChildrenButton.isSelected());
                }
                
                // Only inside the architecture modeler application is the first parent's window
                // updated: out-of-context lines are hidden, the property change is announced, then
                // the window is refreshed. An error here is shown but does not stop the dialog
                // closing.
                if ((currentApplication instanceof IArchitectureModelerApplication)) {
                    TCComponentBOMWindow window = ((TCComponentBOMLine)this.parentComps[0]).window();
                        try
                        {
                            if (window != null) {
                                window.setLogicalProperty("show_out_of_context_lines", false);
                                window.fireBOMWindowPropertyChangeEvent("show_out_of_context_lines");
                                window.refresh();
                            }
                        }
                        catch (Exception exception)
                        {
                            MessageBox.post(exception);
                        }
                    }
                
            }
            catch (TCException tcException)
            {
                // After the error, control continues below, which resets the cursor again and
                // disposes the dialog.
                setCursor(Cursor.getPredefinedCursor(0));
                MessageBox.post(tcException);
            }
            setCursor(Cursor.getPredefinedCursor(0));
            disposeDialog();
        }
    }
}
