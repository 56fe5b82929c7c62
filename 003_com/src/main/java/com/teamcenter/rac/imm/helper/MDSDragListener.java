/*
 * Builds the text payload for drags started from a structured viewer, choosing its content by the
 * type string given at construction. dragSetData reads the viewer's first selected element. A
 * material class linked to a catalog, or a component that is not a substance, can be dragged only
 * when MDSSearchCatalogSection.sections already holds a section; otherwise a message is posted and
 * "nothing" is sent. Dragging a catalog first asks for confirmation if a catalog section exists,
 * then disposes and empties the static section lists of the search view. The payload is written
 * only when the requested transfer type is text.
 */
package com.teamcenter.rac.imm.helper;

import com.teamcenter.rac.imm.kernel.TCComponentMAT1Substance;
import com.teamcenter.rac.imm.kernel.TCComponentMDS4_MaterialClass;
import com.teamcenter.rac.imm.localization.LocalizationMessages;
import com.teamcenter.rac.imm.views.search.IMMSearchMat1SubstanceSection;
import com.teamcenter.rac.imm.views.search.MDSSearchCatalogSection;
import com.teamcenter.rac.imm.views.search.MDSSearchClassSection;
import com.teamcenter.rac.imm.views.search.MDSSearchDoubleParaSection;
import com.teamcenter.rac.imm.views.search.MDSSearchStringParaSection;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.MessageBox;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.DragSourceListener;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * DND Drag & Drop helper class to provide some information for paste actions
 */
public class MDSDragListener implements DragSourceListener {

    /**
     * Source of the selection read in dragSetData; its selection is cast to IStructuredSelection,
     * so the viewer must supply one.
     */
    private final StructuredViewer viewer;
    /**
     * The payload prefix. When dragSetData accepts a component drop, that drag alone uses "uid:"
     * instead.
     */
    private final String type;

    public MDSDragListener(StructuredViewer viewer, String type) {
        this.viewer = viewer;
        this.type = type;
    }

    /**
     * Nothing is undone here, so search sections disposed during a catalog drag stay removed.
     */
    @Override
    public void dragFinished(DragSourceEvent event) {
    }

    @Override
    public void dragSetData(DragSourceEvent event) {

        // Only the first element of this selection is used below.
        IStructuredSelection selection = (IStructuredSelection) this.viewer.getSelection();

        // If the code is still empty at the end, the payload becomes "nothing".
        String dragCode = "";
        String prefix = this.type;

        if (this.type.equals("class")) {
            try {
                // The cast expects a class viewer to hold only material classes; a null first
                // element (empty selection) skips the branch and leaves the code empty.
                TCComponentMDS4_MaterialClass mdsclass = (TCComponentMDS4_MaterialClass) selection.getFirstElement();
                if(mdsclass != null){
	                boolean drop = false;
	                // A class with no catalog reference can be dragged freely; a class that
	                // belongs to a catalog needs at least one catalog section already in the
	                // search.
	                TCComponent catalog = mdsclass.getReferenceProperty("mat1MatCatalog");
	                if(catalog == null){ // Front catalog
	                	drop = true;
	                }else{ // Second catalog drop
	                    if (MDSSearchCatalogSection.sections.size() > 0) drop = true;
	                    else{
	                    	drop = false;
	                    	dragCode = "";
	           			 	MessageBox.post(LocalizationMessages.Main_DragDropConditionCatalogNeededMsg ,LocalizationMessages.Main_NoCatalogSpecified, 4);
	                    }
	                }
	                if(drop){
		                String nameToDisplay = mdsclass.getStringProperty("object_name");
		                // Example: a class named Steel with class path A/B gives "Steel:A/B", sent
		                // as "class:Steel:A/B".
		                dragCode = nameToDisplay+":"+((TCComponent)selection.getFirstElement()).getProperty("mat1MatClassPath");
	                }
                }
            } catch (TCException e) {
                // Every assignment of the code comes after its property reads, so a failed read
                // leaves it empty and "nothing" is sent.
                e.printStackTrace();
            }
        } else if (this.type.equals("catalog")) {
            try {
                boolean dropCatalogDecision = true;
                // Only one catalog section may exist, so an existing one has to be confirmed away
                // before the new catalog is taken.
                if (MDSSearchCatalogSection.sections.size() > 0) {
                    Shell currentShell = Display.getCurrent().getActiveShell();
                    Shell tempShell = null;
                    if (currentShell == null) { // no active shell: take one of the open shells as parent
                        Shell[] shells = Display.getDefault().getShells();
                        for (Shell shell : shells) {
                            // With a known product, only a shell whose title starts with the
                            // product name is used as parent; without one, the first open shell is
                            // used.
                            if (Platform.getProduct() != null) {
                                if (shell.getText().startsWith(Platform.getProduct().getName())) {
                                    // A child shell is created to parent the dialog and is
                                    // disposed right after the dialog closes.
                                    currentShell = tempShell = new Shell(shell);
                                    break;
                                }
                            } else {
                                currentShell = tempShell = new Shell(shell);
                                break;
                            }
                        }
                    }
                    // Blocking confirmation; cancelling leaves every section in place and makes
                    // this drag send "nothing".
                    dropCatalogDecision =
                            MessageDialog
				    .openConfirm(currentShell, "Drop Catalog Confirmation",
						 "Only one catalog is allowed per search!\n Would you like to remove the old search criteria and replace it with this new catalog?");
                    if (tempShell != null) tempShell.dispose();
                    if (dropCatalogDecision) {
                        // remove other material search criteria with old catalog
                        Object[] sections =
                            MDSSearchCatalogSection.sections.toArray();
                        // Iterates over an array copy of the shared static list, disposing each
                        // section's widget, then empties the list.
                        for (Object section : sections) {
                            if (section instanceof MDSSearchCatalogSection)
                                ((MDSSearchCatalogSection)
				 section).m_section.dispose();
                        }
                        MDSSearchCatalogSection.sections.removeAllElements();
                    }
                }
                // True here either when no catalog section existed or when the user confirmed. All
                // criteria sections built on the old catalog are then disposed and their lists
                // emptied, each in the same way.
                if (dropCatalogDecision) {
                    // remove other material search criteria with old catalog
                    if (MDSSearchDoubleParaSection.sections.size() > 0) {
                        Object[] paraSections = MDSSearchDoubleParaSection.sections.toArray();
                        for (Object paraSection : paraSections) {
                            if (paraSection instanceof MDSSearchDoubleParaSection) {
                                ((MDSSearchDoubleParaSection)paraSection).m_section.dispose();
                            }
                        }
                        MDSSearchDoubleParaSection.sections.removeAllElements();
                    }
                    if (MDSSearchClassSection.sections.size() > 0) {
                        Object[] classSections = MDSSearchClassSection.sections.toArray();
                        for (Object classSection : classSections) {
                            if (classSection instanceof MDSSearchClassSection) {
                                ((MDSSearchClassSection)classSection).m_section.dispose();
                            }
                        }
                        MDSSearchClassSection.sections.removeAllElements();
                    }
                    if (MDSSearchStringParaSection.sections.size() > 0) {
                        Object[] stringParaSections = MDSSearchStringParaSection.sections.toArray();
                        for (Object stringParaSection : stringParaSections) {
                            if (stringParaSection instanceof MDSSearchStringParaSection) {
                                ((MDSSearchStringParaSection)stringParaSection).m_section.dispose();
                            }
                        }
                        MDSSearchStringParaSection.sections.removeAllElements();
                    }
                    if (IMMSearchMat1SubstanceSection.sections.size() > 0) {
                        Object[] mat1Sections = IMMSearchMat1SubstanceSection.sections.toArray();
                        for (Object mat1Section : mat1Sections) {
                            if (mat1Section instanceof IMMSearchMat1SubstanceSection) {
                                ((IMMSearchMat1SubstanceSection)mat1Section).m_section.dispose();
                            }
                        }
                        IMMSearchMat1SubstanceSection.sections.removeAllElements();
                    }
                    // The code is name, "#PUID#", then UID, e.g. "Plastics#PUID#x1", sent as
                    // "catalog:Plastics#PUID#x1".
                    dragCode =
                            ((TCComponent)selection.getFirstElement()).getProperty("object_name");
                    dragCode +=
                            "#PUID#" + ((TCComponent)selection.getFirstElement()).getUid();
                } else
                    dragCode = "";
            } catch (TCException e) {
                e.printStackTrace();
            }
        } else if (this.type.equals("testclass") ||
                   this.type.equals("color")) {
            // Test classes and colors need no catalog check and use the same name#PUID#uid form as
            // catalogs.
            try {
                dragCode =
                        ((TCComponent)selection.getFirstElement()).getProperty("object_name");
                dragCode +=
                        "#PUID#" + ((TCComponent)selection.getFirstElement()).getUid();
            } catch (TCException e) {
                e.printStackTrace();
            }
        } else {
            // Default for every other type: the element's toString, used as is when the element is
            // not a TCComponent; this path expects a non-empty selection.
            dragCode = selection.getFirstElement().toString();            
            // components are dragged by their uid
            TCComponent tccomp = null;
            boolean drop = false;
            Object targetObj = selection.getFirstElement();
            if(targetObj instanceof TCComponent) {
                tccomp = (TCComponent)targetObj;
            	// Substances can always be dragged; other components need an existing catalog
            	// section, else a message is posted and the code is cleared.
            	if(tccomp instanceof TCComponentMAT1Substance){
            		drop = true;
            	}else{ // Second catalog drop
                    if (MDSSearchCatalogSection.sections.size() > 0){
                    	drop = true;
                    }else{
                    	drop = false;
                    	dragCode = "";
           			 	MessageBox.post(LocalizationMessages.Main_DragDropConditionCatalogNeededMsg ,LocalizationMessages.Main_NoCatalogSpecified, 4);
                    }
            	}
            	if(drop){
	            	// The UID replaces the toString text; the prefix change affects only this
	            	// drag, because prefix is a local copy of type.
	            	prefix = "uid:";
	            	dragCode = tccomp.getUid();
            	}
            }
        }

        // Data is set only for text transfers; for any other requested type event.data is left
        // untouched.
        if (TextTransfer.getInstance().isSupportedType(event.dataType)) {
            if (!dragCode.equals("")) {
                // Payload is the prefix, a colon, then the code, e.g. "color:Red#PUID#u7".
                event.data = prefix + ":" + dragCode;
            } else {
                // Sent whenever the code is empty, that is when the drag was refused or a property
                // read failed.
                event.data = "nothing";
            }
        }

    }

    /**
     * No check here, so every drag starts; all refusals happen in dragSetData.
     */
    @Override
    public void dragStart(DragSourceEvent event) {
    }


}
