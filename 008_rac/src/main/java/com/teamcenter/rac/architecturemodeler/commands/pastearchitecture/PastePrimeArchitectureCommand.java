/*
 * Extends the base paste command for architecture breakdowns. It swaps clipboard item revisions
 * for matching revisions of the same item and checks each paste context. It then returns the
 * contexts it accepts, or opens an options dialog that does the copy through the
 * context-management service. buildComponentContextFromClipboard fills the outer fields components
 * and parentComps, and the inner dialog reads those same fields, so the dialog only works after
 * that method has filled them. If every context pairs a BOM line with a BOM line and none is
 * accepted for the base paste, the method returns null and the dialog's OK handler does the copy;
 * each failed check posts a message box and returns null.
 */
package com.teamcenter.rac.architecturemodeler.commands.pastearchitecture;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.architecturemodeler.IArchitectureModelerApplication;
import com.teamcenter.rac.architecturemodeler.IArchitectureModelerApplicationPanel;
import com.teamcenter.rac.commands.paste.PasteCommand;
import com.teamcenter.rac.common.TCUtilities;
import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentArchitecture;
import com.teamcenter.rac.kernel.TCComponentArchitectureRevision;
import com.teamcenter.rac.kernel.TCComponentArchitectureType;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentCfgBlAttachmentLine;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.services.rac.rdv.ContextManagementService;
import com.teamcenter.services.rac.rdv._2009_04.ContextManagement;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.StatusDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class PastePrimeArchitectureCommand extends PasteCommand
{

    private static final Logger logger = Logger.getLogger(PastePrimeArchitectureCommand.class);
    /**
     * Components of the paste contexts whose component and parent are both BOM lines, stored at
     * the same index as their context; every other slot stays null. The array is reallocated on
     * each call to buildComponentContextFromClipboard and read by PastePrimeOptionsDialog.
     */
    InterfaceAIFComponent components[];
    /**
     * Parent BOM lines matching components index by index; the dialog sends both arrays to the
     * service as parallel parent and component lists.
     */
    InterfaceAIFComponent parentComps[];
    
    public PastePrimeArchitectureCommand(InterfaceAIFComponent aifcomponentinterface[], Frame frame, Boolean boolean1)
    {
        super(aifcomponentinterface, frame, boolean1);
    }

    /**
     * Passes Boolean false to the base command's flag argument.
     */
    public PastePrimeArchitectureCommand(TCComponentBOMLine atccomponentbomline[], Frame frame, List<TCComponent> list)
    {
        super(atccomponentbomline, frame, Boolean.valueOf(false));
    }

    /**
     * Wraps the single BOM line in a one-element array and delegates to the array constructor.
     */
    public PastePrimeArchitectureCommand(TCComponentBOMLine tccomponentbomline, Frame frame, List<TCComponent> list)
    {
        this(new TCComponentBOMLine[] {
            tccomponentbomline
        }, frame, list);
    }

    public PastePrimeArchitectureCommand(InterfaceAIFComponent aifcomponentinterface[], Boolean boolean1, Boolean boolean2)
    {
        super(aifcomponentinterface, boolean1, boolean2);
    }

    public PastePrimeArchitectureCommand(InterfaceAIFComponent aifcomponentinterface[], String s, Boolean boolean1, Frame frame)
    {
        super(aifcomponentinterface, s, boolean1, frame);
    }

    public PastePrimeArchitectureCommand(InterfaceAIFComponent aifcomponentinterface[], String s, Boolean boolean1, Boolean boolean2)
    {
        super(aifcomponentinterface, s, boolean1, boolean2);
    }

    public PastePrimeArchitectureCommand(TCComponent atccomponent[], InterfaceAIFComponent aifcomponentinterface[], Frame frame)
    {
        super(atccomponent, aifcomponentinterface, frame);
    }

    public PastePrimeArchitectureCommand(TCComponent atccomponent[], InterfaceAIFComponent aifcomponentinterface[], String s, Frame frame)
    {
        super(atccomponent, aifcomponentinterface, s, frame);
    }

    public PastePrimeArchitectureCommand(TCComponent atccomponent[], InterfaceAIFComponent aifcomponentinterface[], Boolean boolean1)
    {
        super(atccomponent, aifcomponentinterface, boolean1);
    }

    public PastePrimeArchitectureCommand()
    {
    }

    /**
     *
     *
     * Builds the paste contexts from the clipboard components and checks that they may be pasted.
     *
     */
    protected AIFComponentContext[] buildComponentContextFromClipboard(InterfaceAIFComponent aifcomponentinterface[], String pasteRelation)
    {
        // Set once the options dialog opens, so the closing error about a missing top architecture
        // revision is not posted on that path.
        boolean optionsDialogShown = false;
        // Item-revision clipboard: each revision is swapped for the revisions of its item whose
        // composite key equals its own, and the paste relation is forced to the architecture
        // relation.
        if(aifcomponentinterface != null && aifcomponentinterface.length > 0 && (aifcomponentinterface[0] instanceof TCComponentItemRevision))
        {
            // Collects the matching revisions; as a set it keeps a revision once even when several
            // clipboard entries of the same item match it.
            HashSet hashset = new HashSet();
            InterfaceAIFComponent aifcomponentinterface1[] = aifcomponentinterface;
            int i = aifcomponentinterface.length;
            for(int j = 0; j < i; j++)
            {
                InterfaceAIFComponent interfaceaifcomponent = aifcomponentinterface1[j];
                if(((interfaceaifcomponent instanceof TCComponentItemRevision)))
                {
                    TCComponentItemRevision tccomponentitemrevision = (TCComponentItemRevision)interfaceaifcomponent;
                    try {
                        TCComponentItem tccomponentitem = tccomponentitemrevision.getItem();
                        TCComponent relatedRevisions[] = tccomponentitem.getRelatedComponents("revision_list");
                        TCSession session = tccomponentitem.getSession();
                        String[] composite = null;
                        TCPreferenceService tcPreferenceService = session.getPreferenceService();
                        // The same preference is read twice: as a string array whose values, after
                        // the first, extend the key, and at 137 as a single string that supplies
                        // the key's first part.
                        String[] richPrefValues = tcPreferenceService.getStringArray(0,"PortalDesignContextProductContextProperties",null);
                        TCComponentItemRevision compositeBOM = tccomponentitemrevision;
                        String unique = tcPreferenceService.getString(0,"PortalDesignContextProductContextProperties");
                        String main = null;
                        String delimeter = ":";
                        String[] tc_document_comp_variant_expr = {unique};
                        // Key = first value of the single-property query, then the values from
                        // index 1 onward of the multi-property query, joined with ':'. For
                        // example, results ["x"] and ["a","b","c"] give "x:b:c".
                        String[]       Composite1BOM = session.getRDVService().askCompositeProperties(compositeBOM, tc_document_comp_variant_expr);
                        if(Composite1BOM != null && Composite1BOM.length > 0){
                            main = Composite1BOM[0];
                        }
                        String[] Composite2BOM = session.getRDVService().askCompositeProperties(compositeBOM, richPrefValues);
                        if(Composite2BOM != null && Composite2BOM.length > 0)
                        {
                            // Index 0 of the second result is skipped; only the later values
                            // extend the key.
                            for(int k = 1; k < Composite2BOM.length; k++)
                                main = main + delimeter + Composite2BOM[k];
                        }
                        if(relatedRevisions != null)
                        {
                            TCComponent revisions[] = relatedRevisions;
                            int revisionCount = relatedRevisions.length;
                            for(int r = 0; r < revisionCount; r++)
                            {
                                TCComponent compRev = revisions[r];
                                // A revision that is not an item revision throws
                                // ClassCastException here; the catch below logs it and skips the
                                // rest of this item's revisions, keeping any earlier matches.
                                TCComponentItemRevision itemRev = (TCComponentItemRevision)compRev;
                                String revisionrelated = null;
                                String[] tc_document_comp_variant_expr2 = {unique};
                                // Each revision's key is built exactly as the clipboard revision's
                                // key above, so the two can be compared.
                                String[] BOM1 = session.getRDVService().askCompositeProperties(itemRev, tc_document_comp_variant_expr2);
                                if(BOM1 != null && BOM1.length > 0){
                                    revisionrelated = BOM1[0];
                                }
                                String[] BOM2 = session.getRDVService().askCompositeProperties(itemRev, richPrefValues);
                                if(BOM2 != null && BOM2.length > 0)
                                {
                                    for(int l = 1; l < BOM2.length; l++){
                                        revisionrelated = revisionrelated + delimeter + BOM2[l];
                                    }
                                }
                                // Only revisions whose key equals the clipboard revision's key are
                                // kept.
                                if(Utilities.isEqual(main, revisionrelated)){
                                    hashset.add(compRev);
                                }
                            }
                        }
                    } catch (Exception e) {
                        logger.error(e.getClass().getName(), e);
                    }
                }
            }
            // If no revision matched, the original clipboard array is kept, but the relation
            // change below still applies.
            if(!hashset.isEmpty()){
                aifcomponentinterface = (InterfaceAIFComponent[])hashset.toArray(new InterfaceAIFComponent[hashset.size()]);
            }
            pasteRelation = TCUtilities.ARCHITECTURE_RELATION;
        }
        // Runs after the swap above, so it tests the array that may have been replaced; a
        // clipboard that starts with an item is refused outright.
        if(aifcomponentinterface != null && aifcomponentinterface.length > 0 && (aifcomponentinterface[0] instanceof TCComponentItem))
        {
            Registry amRegistry = Registry.getRegistry("com.teamcenter.rac.architecturemodeler.architecturemodeler");
            MessageBox.post(amRegistry.getString("canNotPasteToItem", "Invalid target selected"),
                amRegistry.getString("pasteArchCommand.TITLE", "PasteArchitectureCommand"), MessageBox.ERROR);
            return null;
        }
        AIFComponentContext aCompContext[] = super.buildComponentContextFromClipboard(aifcomponentinterface, pasteRelation);
        // For an attachment-line clipboard, every context the base built is retagged with the
        // architecture relation.
        if(aCompContext != null && aifcomponentinterface != null && aifcomponentinterface.length > 0 && (aifcomponentinterface[0] instanceof TCComponentCfgBlAttachmentLine))
        {
            String extension = TCUtilities.ARCHITECTURE_RELATION;
            AIFComponentContext contexts[] = aCompContext;
            int contextCount = aCompContext.length;
            for(int k = 0; k < contextCount; k++)
            {
                AIFComponentContext ifComp = contexts[k];
                ifComp.setContext(extension);
            }

        }
        // Contexts accepted for the base paste; if any exist they are returned as an array at the
        // end.
        ArrayList list = new ArrayList();
        if(aCompContext != null)
        {
        	// Sized to the context count so that index i matches context i; slots stay null for
        	// contexts that are not BOM-line pairs.
        	components = new InterfaceAIFComponent[aCompContext.length];
        	parentComps = new InterfaceAIFComponent[aCompContext.length];
            for(int i = 0; i < aCompContext.length; i++)
            {
                InterfaceAIFComponent c = aCompContext[i].getComponent();
                InterfaceAIFComponent p = aCompContext[i].getParentComponent();
                if((p instanceof TCComponentBOMLine) && (c instanceof TCComponentBOMLine)){
					// The context's parent is treated as the clipboard line and its component as
					// the paste target.
					TCComponentBOMLine clip_line = (TCComponentBOMLine) p;
					TCComponentBOMLine target_line = (TCComponentBOMLine) c;
					try {
						TCComponentItem clip_bl_item = clip_line.getItem();
						TCComponentItem target_bl_item = target_line.getItem();
						TCComponentItem tar_root_bl_item = target_line.window().getTopBOMLine().getItem();
						
						// Refuses to mix element types; the type components are compared by
						// reference.
						if(clip_bl_item.getTypeComponent() != target_bl_item.getTypeComponent()){
							Registry amRegistry = Registry.getRegistry("com.teamcenter.rac.architecturemodeler.architecturemodeler");
							MessageBox.post(amRegistry.getString("mixedArchitectureTypesNotAllowed",
									"Copying the Architecture/GPA element of different type is not allowed.\n Mixed-type Architecture breakdown structures cannot be created"),
									amRegistry.getString("architectureModelerApplication.TITLE", "Architecture Modeler"), MessageBox.ERROR);
							return null;
						}
						// Refuses a paste where the source and target lines belong to the same BOM
						// window object.
						if(clip_line.window()== target_line.window()){
							Registry amRegistry = Registry.getRegistry("com.teamcenter.rac.architecturemodeler.architecturemodeler");
							MessageBox.post(amRegistry.getString("invalidPasteOperation",
									"Cannot copy and paste in the same BOM window"),
									amRegistry.getString("architectureModelerApplication.TITLE", "Architecture Modeler"), MessageBox.ERROR);
							return null;
						}
						
						// Refuses a target whose item is the item of its own window's top line.
						if(tar_root_bl_item.equals(target_bl_item)){
							Registry amRegistry = Registry.getRegistry("com.teamcenter.rac.architecturemodeler.architecturemodeler");
							MessageBox.post(amRegistry.getString("canNotCopyToTarget"),
									amRegistry.getString("architectureModelerApplication.TITLE"), MessageBox.ERROR);
							return null;
						}
					}catch(Exception e){
						logger.error(e.getClass().getName(), e);
						MessageBox.post(e);
						return null;
					}
					// Recorded only after all three checks pass; the context still goes through
					// the type tests below.
					components[i] = c;
					parentComps[i] = p;
				}
                // An architecture revision is accepted only when its architecture's type reports
                // it as top level; a TCException just drops this context.
                if((c instanceof TCComponentArchitectureRevision))
                {
                    TCComponentArchitectureRevision archRevision = (TCComponentArchitectureRevision)c;
                    try
                    {
                        TCComponentArchitecture arch = (TCComponentArchitecture)archRevision.getItem();
                        TCComponentArchitectureType aType = (TCComponentArchitectureType)arch.getTypeComponent();
                        if(aType.isTopLevel(arch))
                            list.add(aCompContext[i]);
                    }
                    catch(TCException t)
                    {
                        logger.error(t.getClass().getName(), t);
                    }
                }
                if((c instanceof TCComponentArchitecture))
                {
                    // A bare architecture is replaced in its context by its latest revision and
                    // accepted, unless that lookup throws.
                    TCComponentArchitecture arch = (TCComponentArchitecture)c;
                    try
                    {
                        TCComponentArchitectureRevision archRevision = (TCComponentArchitectureRevision)arch.getLatestItemRevision();
                        aCompContext[i].setComponent(archRevision);
                        list.add(aCompContext[i]);
                    }
                    catch(TCException t)
                    {
                        logger.error(t.getClass().getName(), t);
                    }
                }
				// An item is accepted only under an attachment line; any other parent refuses the
				// whole paste.
				if ((c instanceof TCComponentItem)) {
					if (!(p instanceof TCComponentCfgBlAttachmentLine)) {
						Registry amRegistry = Registry.getRegistry("com.teamcenter.rac.architecturemodeler.architecturemodeler");
						MessageBox.post(amRegistry.getString("noAttachmentLineToPaste",
								"No Attachment line selected"), amRegistry.getString("noTopArchitectureRevToPaste.TITLE"), MessageBox.ERROR);
						return null;
					}
					list.add(aCompContext[i]);
				}
            }
            // components was just allocated here, so the length test only rules out an empty
            // context array.
            if(components != null && components.length > 0)
            {
                // Counts BOM-line pairs. For example, three contexts with only two pairs give
                // count 2, and no dialog opens.
                int count = 0;
                for(int i = 0; i < components.length; i++)
                {
                    if(components[i] != null)
                        count++;
                }
                // The options dialog is shown only when every context is a BOM line pasted under a BOM line
                if(count == components.length)
                {
                    // syncExec runs the dialog on the shell's display thread and waits for run to
                    // return.
                    final Shell shell = AIFDesktop.getActiveDesktop().getShell();
                    optionsDialogShown = true;
                    shell.getDisplay().syncExec(new Runnable() {
                        public void run() {
                            PastePrimeOptionsDialog dialog = new PastePrimeOptionsDialog(shell, parentComps, components);
                            dialog.setTitle("PASTE OPTIONS");
                            dialog.open();
                        }
                    });
                }
            }
        }
        // Accepted contexts go back to the caller even when the dialog was also shown.
        if(!list.isEmpty()){
            return (AIFComponentContext[])list.toArray(new AIFComponentContext[list.size()]);
        }
        // When neither accepted contexts nor the dialog handled the paste, the user gets the
        // top-architecture-revision error.
        if(!optionsDialogShown)
        {
            Registry amRegistry = Registry.getRegistry("com.teamcenter.rac.architecturemodeler.architecturemodeler");
            MessageBox.post(parent, amRegistry.getString("noTopArchitectureRevToPaste"),
                amRegistry.getString("noTopArchitectureRevToPaste.TITLE"), MessageBox.ERROR);
        }
        return null;
    }
    /**
     * Dialog asking which data to copy along with the pasted BOM lines.
     */
    public class PastePrimeOptionsDialog extends StatusDialog
    {
    	
        /**
         * Three check boxes whose selections cascade: checking a later option checks and locks the
         * earlier ones.
         */
        private Button pasteVariabilityButton = null;
      	private Button pasteNVEButton = null;
   		private Button pastePartSolutionButton = null;
   		private ContextManagementService service = null;
   		/**
   		 * Service flag set on OK: 3 when part solutions is checked, otherwise 2 when named variant
   		 * expressions is, otherwise 1.
   		 */
   		int optionSelected = 0;
    	protected Button okButton;
      	protected Button cancelButton;
      	protected Display display;
 
        
    	/**
    	 * Only the shell goes to StatusDialog; buttonPressed reads the outer command's parentComps
    	 * and components fields.
    	 */
    	public PastePrimeOptionsDialog(Shell parent, InterfaceAIFComponent parentCompLines[],InterfaceAIFComponent childCompLines[])
    	{
    		super(parent);
      }
    	
    	/*
         * (non-Javadoc) Method declared on Dialog.
         */
      	protected Control createDialogArea(Composite parent) 
      	{
      		// Keeps the display and lays the check boxes directly into the parent composite, which
      		// is returned as the dialog area.
      		display = parent.getDisplay();      		
      		Composite dialogComposite = parent;
      		createDialog(dialogComposite);
      		return dialogComposite;
      	}
      	
      	/*
         * (non-Javadoc) Method declared on Dialog.
         */
      	protected void createButtonsForButtonBar(Composite parent) {
      		// OK starts disabled and only the check-box listeners enable it, so it turns on only
      		// while Variabilities is checked; Cancel is the default button.
      		okButton = createButton(parent, IDialogConstants.OK_ID,
      				IDialogConstants.OK_LABEL, false);
  
      		cancelButton = createButton(parent, IDialogConstants.CANCEL_ID,
      				IDialogConstants.CANCEL_LABEL, true);
      		
      		okButton.setEnabled(false);
      		cancelButton.setEnabled(true);
      	}
      	
      	/**
      	 * Builds a one-column grid of three check boxes labelled from the registry, with English
      	 * fallbacks when a key is missing.
      	 */
      	public void createDialog(Composite parent)
      	{
      		Composite composite = parent;
      		GridLayout gridlayout = new GridLayout();
      		gridlayout = new GridLayout(1, false);
      		gridlayout.marginLeft = 17;
      		gridlayout.marginTop = 20;
      		gridlayout.marginRight = 10;
      		gridlayout.marginBottom = 0;
      		gridlayout.marginHeight = 4;
      		gridlayout.marginBottom = 0;
      		gridlayout.verticalSpacing = 8;
      		gridlayout.horizontalSpacing = 9;
      		composite.setLayout(gridlayout);
      		GridData data = new GridData(GridData.FILL_BOTH);
      		composite.setLayoutData(data);

      		pasteVariabilityButton = new Button(composite, SWT.CHECK);
      		Registry registry = Registry.getRegistry("com.teamcenter.rac.architecturemodeler.architecturemodeler");
      		String varLabel = registry.getString("Variabilities", "Variabilities");
      		pasteVariabilityButton.setText(varLabel);
      		data = new GridData(GridData.FILL_BOTH);
      		pasteVariabilityButton.setLayoutData(data);
      		// OK follows this box's state; the box can only be toggled while the later options are
      		// unchecked, because they lock it.
      		pasteVariabilityButton.addSelectionListener(new SelectionAdapter()
      		{
      			public void widgetSelected(SelectionEvent event)
      			{
      				boolean var = pasteVariabilityButton.getSelection();
      				if(!var)
      				{
      					okButton.setEnabled(false);
      				}
      				else
      					okButton.setEnabled(true);
      			}
      		});
      		pasteNVEButton = new Button(composite, SWT.CHECK);
      		String nveLabel = registry.getString("nveExpr", "Named Variant Expressions");
      		pasteNVEButton.setText(nveLabel);
      		data = new GridData(GridData.FILL_BOTH);
      		pasteNVEButton.setLayoutData(data);
      		// Checking this box checks and locks Variabilities and enables OK; unchecking it
      		// unlocks and clears Variabilities and disables OK.
      		pasteNVEButton.addSelectionListener(new SelectionAdapter()
      		{
      			public void widgetSelected(SelectionEvent event)
      			{
      				boolean nve = pasteNVEButton.getSelection();
      				if(!nve)
      				{
      					pasteVariabilityButton.setEnabled(true);
      					pasteVariabilityButton.setSelection(false);
      					okButton.setEnabled(false);
      				}
      				else
      				{
      					pasteVariabilityButton.setEnabled(false);
      					pasteVariabilityButton.setSelection(true);
      					okButton.setEnabled(true);
      				}
      			}
      		});
      		pastePartSolutionButton = new Button(composite, SWT.CHECK);
      		String partSolLabel = registry.getString("partSol", "Part Solutions");
      		pastePartSolutionButton.setText(partSolLabel);
      		data = new GridData(GridData.FILL_VERTICAL);
      		pastePartSolutionButton.setLayoutData(data);
      		// Checking this box checks and locks both other boxes; unchecking it clears both. For
      		// example, checking and then unchecking Part Solutions leaves all three boxes clear
      		// and OK disabled.
      		pastePartSolutionButton.addSelectionListener(new SelectionAdapter()
      		{
      			public void widgetSelected(SelectionEvent event)
      			{
      				boolean partSoln = pastePartSolutionButton.getSelection();
      				if(!partSoln)
      				{
      					pasteVariabilityButton.setEnabled(true);
						pasteNVEButton.setEnabled(true);
      					pasteVariabilityButton.setSelection(false);
						pasteNVEButton.setSelection(false);
      					okButton.setEnabled(false);
      				}
      				else
      				{
      					pasteVariabilityButton.setEnabled(false);
						pasteNVEButton.setEnabled(false);
      					pasteVariabilityButton.setSelection(true);
						pasteNVEButton.setSelection(true);
      					okButton.setEnabled(true);
      				}
      			}
      		});
      	}
      	
    	/**
        * On OK, deep-copies the selected data to the pasted lines; any button closes the dialog.
        */
      	protected void buttonPressed(int buttonId) 
      	{
			// 0 is IDialogConstants.OK_ID; any other button just closes the dialog.
			if(buttonId == 0)
  			{
  				// The architecture checks below inspect only index 0, though every pair is sent to
  				// the service.
  				TCSession session = (TCSession)components[0].getSession();
  				AbstractAIFUIApplication application = AIFUtility.getCurrentApplication();
  				try {
  					TCComponent child_bl_item = ((TCComponentBOMLine)components[0]).getReferenceProperty("bl_item");
					boolean isChild = false;
					TCComponentArchitecture child_bl_root = null;
					// child_bl_root stays null unless the line's item is an architecture; isChild
					// then stays false, and the check below returns before the root is used.
					if(child_bl_item instanceof TCComponentArchitecture){
						child_bl_root = (TCComponentArchitecture) ((TCComponentBOMLine)components[0]).window().getTopBOMLine().getItem();
						isChild = child_bl_root.isArchitecture();
					}
						
  					TCComponent parent_bl_item = ((TCComponentBOMLine)parentComps[0]).getReferenceProperty("bl_item");
					boolean isParent = false;
					TCComponentArchitecture parent_bl_root = null;
					// The same test as above, applied to the parent line and its window's top
					// item.
					if(parent_bl_item instanceof TCComponentArchitecture){
						parent_bl_root = (TCComponentArchitecture) ((TCComponentBOMLine)parentComps[0]).window().getTopBOMLine().getItem();
						isParent = parent_bl_root.isArchitecture();
					}

					// Both sides must be architectures whose window top item reports
					// isArchitecture; otherwise the dialog closes without copying.
					if(!isChild || !isParent){
						MessageBox.post(Registry.getRegistry("com.teamcenter.rac.architecturemodeler.architecturemodeler").getString("canNotDeepCopy",
								"Deep-copy between Generic Breakdown Elements and between\nArchitecture and Generic Breakdown Elements are not allowed"), "Error", MessageBox.ERROR);
						close();
						return;
					}
					// Both top architectures must have shared named variant expressions enabled
					// before a deep copy.
					if(!child_bl_root.hasSharedNVEEnabled()|| !parent_bl_root.hasSharedNVEEnabled()){
						MessageBox.post(Registry.getRegistry("com.teamcenter.rac.architecturemodeler.architecturemodeler").getString("deepCopyWithUVE",
								"Deep Copy Not allowed in Unshared Architecture Breakdown"), "Error", MessageBox.ERROR);
						close();
						return;
					}
					// The highest checked option wins. Because the boxes cascade, checking Part
					// Solutions gives 3 with all three boxes selected.
					if(pastePartSolutionButton.getSelection()){
						optionSelected = 3;
					}else if(pasteNVEButton.getSelection()){
						optionSelected = 2;
					}else{
						optionSelected = 1;
					}
  					try{
  						service = ContextManagementService.getService(session);
  						ContextManagement.GetPastePrimeInfo inputInfo = new ContextManagement.GetPastePrimeInfo();
  						inputInfo.flag = optionSelected;
  						// Parallel arrays pairing parentComps[i] with components[i]; no slot is
  						// null, because the dialog opens only when every slot was filled.
  						inputInfo.parentBomLine = new TCComponentBOMLine[parentComps.length];
  						inputInfo.componentBomLine = new TCComponentBOMLine[components.length];
  						for(int i=0 ; i<components.length; i++){
  							inputInfo.parentBomLine[i] = (TCComponentBOMLine)parentComps[i];
  							inputInfo.componentBomLine[i] = (TCComponentBOMLine)components[i];
  						}
  						// The messages of all partial errors are joined with newlines and rethrown
  						// as one TCException, so they appear in a single message box.
  						ServiceData sd = service.getPastePrimeAttributes(inputInfo);
	        			String errorMsg = "";
  	    				for(int i=0; i < sd.sizeOfPartialErrors(); i++)
  	    				{
  	    					String[] msg = sd.getPartialError(i).getMessages();
  	    					for(int j=0; j<msg.length; j++)
  	    					{
  	    						errorMsg = errorMsg + msg[j] + "\n";
  	    					}
  	    				}
  	    				if(sd.sizeOfPartialErrors() > 0)
  	    					throw new TCException(errorMsg);
  					}
  					catch(TCException e){
  						MessageBox.post(e);
  					}
  					// After the service call, with or without errors, refreshes the Architecture
  					// Modeler's current BOM window when one is open.
  					if(application instanceof IArchitectureModelerApplication)
  	    			{
  	        			IArchitectureModelerApplicationPanel panel = ((IArchitectureModelerApplicationPanel)application.getApplicationPanel()); 
  	        			TCComponentBOMWindow window = panel.getCurrentBOMWindow();
  	        			if(window != null)
  	        				window.refresh();
  	    			}
  				}
  				catch(Exception t)
  				{
  					MessageBox.post(t);
  				}
  				close();
  			}
  			else
  			{
  				close();
  			}
      	}
   
    }
}
