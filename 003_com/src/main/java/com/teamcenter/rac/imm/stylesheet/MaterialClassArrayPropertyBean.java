/*
 * Stylesheet property bean that edits a reference-array property listing material classes. The
 * four-argument constructor builds a three-column row: a table of the current references, an add
 * button that opens a shared class tree dialog, and a remove button. load binds the bean to a
 * property, reads the catalog from the owning object and fills the table. The add button then
 * appends the class picked in the dialog through getPropertyToSave, and the remove button drops
 * the class selected in the table. Both buttons write straight into the held TCProperty and
 * refresh the table from it, so load must run before either can change anything.
 */
package com.teamcenter.rac.imm.stylesheet;

import com.teamcenter.rac.imm.activator.Activator;
import com.teamcenter.rac.imm.helper.MaterialClassArrayRenderingHintProvider;
import com.teamcenter.rac.imm.kernel.TCComponentMDS4_MatCatalog;
import com.teamcenter.rac.imm.kernel.TCComponentMDS4_MaterialClass;
import com.teamcenter.rac.imm.kernel.TCComponentMDS4_MaterialRevision;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.viewer.stylesheet.beans.AbstractPropertyBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class MaterialClassArrayPropertyBean extends AbstractPropertyBean {

    private Composite m_composite;
    private Button dialogButton;
    private Button removeButton;
    /**
     * Set by the table's selection listener and read by the remove button. It keeps its value
     * after a removal, so a second click finds the class absent and does nothing.
     */
    private TCComponentMDS4_MaterialClass selectedClassToDelete = null;
    
    public MaterialClassArrayPropertyBean(Control control) {
        // Only wraps the given control; the table, buttons and dialog are created by the
        // four-argument constructor alone, so those fields stay null here.
        super(control);
    }

    private ArrayList<Button> cbList = new ArrayList<Button>();
    private HDSMaterialClassTreeDialog classTreeDialog;
    private TableViewer classViewer;
    /**
     * The property last passed to load. Both buttons act on it and do nothing while it is null.
     */
    private TCProperty tc_property;
    /**
     * Set in load from the owning object's catalog revision; while it is null, the dialog opens
     * titled All.
     */
    private TCComponentMDS4_MatCatalog catalog = null;
	/**
	 * The icons are created once, when the class loads, and shared by every bean instance.
	 */
	public static final Image addImage = Activator.imageDescriptorFromPlugin("com.teamcenter.rac.imm",
    		"icons/add_16.PNG").createImage();
    public static final Image removeImage = Activator.imageDescriptorFromPlugin("com.teamcenter.rac.imm",
    		"icons/del_16.png").createImage();
    
    public MaterialClassArrayPropertyBean(FormToolkit m_toolkit, Composite parentComposite, boolean hasButton, Map hints) {
        
        m_composite = m_toolkit.createComposite(parentComposite, SWT.NONE);
        GridLayout mainLayout = new GridLayout();
        mainLayout.numColumns = 3;
        m_composite.setLayout(mainLayout);
        GridData gridData1 = new GridData(8);
        gridData1.horizontalSpan = 1;
        m_composite.setLayoutData(gridData1);

        classViewer = new TableViewer(m_composite);
        MaterialClassArrayRenderingHintProvider classProvider = new MaterialClassArrayRenderingHintProvider();
        classViewer.setContentProvider(classProvider);
        classViewer.setLabelProvider(classProvider);
        classViewer.getTable().setLinesVisible(false);
        classViewer.getTable().setHeaderVisible(false);
        // The first selected row is recorded as the class to remove; empty selections are ignored,
        // so the last pick survives a deselection.
        classViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			@Override
			public void selectionChanged(SelectionChangedEvent event) {
	            if(event.getSelection().isEmpty()){
	                return;
	            }
	            if ( event.getSelection() instanceof IStructuredSelection ){
	            	IStructuredSelection structuredSelection = (IStructuredSelection) event.getSelection();
	            	setSelectedClassToDelete((TCComponentMDS4_MaterialClass) structuredSelection.getFirstElement());	                
	            }
			}
        });
        
        m_composite.setLayoutData(gridData1);

        dialogButton = m_toolkit.createButton(m_composite, "", 524288);
        dialogButton.setImage(addImage);
        dialogButton.setData("StylesheetRenderingFormProvider.true");

        removeButton = m_toolkit.createButton(m_composite, "", 524288);
        removeButton.setImage(removeImage);
        removeButton.setData("StylesheetRenderingFormProvider.true");

        this.setControl(m_composite);
        
        // One dialog is reused for every click, so its last selected class carries over between
        // openings.
        Shell shell = m_composite.getShell();
        classTreeDialog = new HDSMaterialClassTreeDialog(shell);
        if (classTreeDialog.getComposite() != null) {
            classTreeDialog.getComposite().pack();
        }
        
        dialogButton.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(SelectionEvent arg0) {
                try {
                	// A catalog restricts the dialog tree to that catalog and supplies the title
                	// from its object_string. The other branch only sets the title to All and
                	// keeps whatever catalog the dialog was given before.
                	if(catalog != null) {
	                    classTreeDialog.setCatalog(catalog);
	                    classTreeDialog.setTitle(catalog.getProperty("object_string"));
	                
	                    // In JFace, open returns 0 for OK, so only a confirmed dialog adds the
	                    // chosen class; failures are shown in an error dialog with the exception
	                    // message.
	                    if (classTreeDialog.open() == 0) {
	                        try {
	                            if(tc_property != null) {
	                            	getPropertyToSave(tc_property);
	                            }
	                        } catch (Exception e) {
	                            e.printStackTrace();
	                            MessageDialog.openError(dialogButton.getShell(), "Error", e.getMessage());
	                        }
	                    }
                	}
                	else {
	                    classTreeDialog.setTitle("All");
	                    if (classTreeDialog.open() == 0) {
	                        try {
	                            if(tc_property != null) {
	                            	getPropertyToSave(tc_property);
	                            }
	                        } catch (Exception e) {
	                            e.printStackTrace();
	                            MessageDialog.openError(dialogButton.getShell(), "Error", e.getMessage());
	                        }
	                    }
                	}
                
                } catch (TCException e) {
                    // Only a failure reading object_string reaches this outer catch; it is printed
                    // and not shown to the user.
                    e.printStackTrace();
                }
            }

        });
        
        removeButton.addSelectionListener(new SelectionAdapter() {
 
			@Override
			public void widgetSelected(SelectionEvent e) {
		        try {
		            // Removal is limited to the mat1MatClassifications property on a material
		            // revision, the same property name that load checks.
		            if(property != null &&
		            		property.equalsIgnoreCase("mat1MatClassifications") &&
		            		tc_property != null &&
		            		 tc_property.getTCComponent() instanceof TCComponentMDS4_MaterialRevision ) {
		            	
		                // The array is copied into a mutable list, and list.remove drops the first
		                // equal entry; for example, [A, B, C] with B selected is written back as
		                // [A, C], and the table is reloaded from the stored array.
		                ArrayList<TCComponent> list = new ArrayList<TCComponent>(Arrays.asList(tc_property.getReferenceValueArray()));
		                if(selectedClassToDelete != null && list.contains(selectedClassToDelete)){
		                	list.remove(selectedClassToDelete);
		                    tc_property.setReferenceValueArray(list.toArray(new TCComponent[0]));
		                    classViewer.setInput(tc_property.getReferenceValueArray());
		                }
		            }
		        } catch (Exception e2) {
		           e2.printStackTrace();
		           MessageDialog.openError(removeButton.getShell(), "Error", e2.getMessage());
		        }
				
			}
		});
 
    }

    @Override
    public Object getEditableValue() {
        if (classTreeDialog != null) {
            // The value is the class last chosen in the shared dialog, or null before any choice.
            // Because it persists, confirming the dialog without a new pick yields the earlier
            // class again.
            return classTreeDialog.getSelectedClass();
        }

        return null;
    }

    @Override
    public TCProperty getPropertyToSave(TCProperty pTCProperty) throws Exception {
        if (pTCProperty == null)
            return null;
        
        // Nothing is written unless the property is enabled and the bean's modifiable flag is set;
        // otherwise null is returned.
        if (pTCProperty.isEnabled() && modifiable) {
            Object obj = getEditableValue();

            // With no class chosen yet, the property is returned with its null verdict cleared and
            // its array left as it is.
            if (obj == null) {
                pTCProperty.setNullVerdict(false);
                return pTCProperty;
            } else {
                if (pTCProperty.getPropertyType() == 9) { // tag array
                    TCComponentMDS4_MaterialClass clazz = (TCComponentMDS4_MaterialClass) obj;
                    
                    ArrayList<TCComponent> list = new ArrayList<TCComponent>(Arrays.asList(pTCProperty.getReferenceValueArray()));
                    // The class is appended only when absent, so the array gets no duplicates from
                    // here: [A, B] plus C becomes [A, B, C], while [A, B] plus A stays unchanged
                    // and the table is not reloaded.
                    if(!list.contains(clazz)){
                        list.add(clazz);
                        pTCProperty.setReferenceValueArray(list.toArray(new TCComponent[0]));
                        classViewer.setInput(pTCProperty.getReferenceValueArray());
                    }
                 
                }
            }
            return pTCProperty;
        }
        return null;
    }

    @Override
    public boolean isPropertyModified(TCComponent pComponent) throws Exception {
        // Both overloads report the inherited isDirty flag and ignore their argument.
        return this.isDirty;
    }

    @Override
    public boolean isPropertyModified(TCProperty pProperty) throws Exception {
        return this.isDirty;
    }

    @Override
    public void load(TCProperty pProperty) throws Exception {
        // pProperty must be non-null, since its component is read before any check.
        TCComponent comp = pProperty.getTCComponent();

        property = pProperty.getPropertyName();
        tc_property = pProperty;

        // Only the mat1MatClassifications property of a material revision or of an object of type
        // MDS4_Note is handled. For anything else, the table, buttons and catalog keep their
        // earlier state, though property and tc_property are still updated.
        if (property != null &&
        		property.equalsIgnoreCase("mat1MatClassifications") &&
        		(comp instanceof TCComponentMDS4_MaterialRevision ||
        		   comp.getType().equalsIgnoreCase("MDS4_Note") )) {
        	
            // The descriptor is fetched from the object's type and applied once, the first time
            // load runs while none is set.
            if (descriptor == null) {
                descriptor = comp.getTypeComponent().getPropertyDescriptor(property);
                load(descriptor);
            }
            
            // Editing is offered only on an editable material revision whose property is
            // modifiable and which is checked out; otherwise both buttons are disabled.
            if (    comp instanceof TCComponentMDS4_MaterialRevision &&
            		((TCComponentMDS4_MaterialRevision)comp).isMaterialRevisionEditable() &&
            		pProperty.isModifiable() && isCheckedOut(comp) ){
                dialogButton.setEnabled(true);
                removeButton.setEnabled(true);
            } else {
                dialogButton.setEnabled(false);
                removeButton.setEnabled(false);
            }
            
            // the catalog is taken from the material object
			TCComponentItemRevision defaultCatalog = (TCComponentItemRevision) comp.getReferenceProperty("mat1MatCatalogRev");
            // The catalog is the item behind the referenced catalog revision; when there is none,
            // the catalog field keeps its earlier value.
            if( defaultCatalog != null) {
            	catalog = (TCComponentMDS4_MatCatalog) defaultCatalog.getItem();
            } else {
            	System.out.println("no catalog attached");
            }
            

            classViewer.setInput(pProperty.getReferenceValueArray());
        }

    }
    
	/**
	 * Treats the object as checked out when checked_out contains J or Y and checked_out_user is
	 * not blank; for example, Y with a user of two spaces yields false. A failed property read is
	 * printed and also yields false.
	 */
	public boolean isCheckedOut(TCComponent pComponentMDS4_MaterialRevision_TC) {
		String property = "checked_out";
		String superUser = "";
		try {
			String checked_out = pComponentMDS4_MaterialRevision_TC.getProperty(property);
			if (checked_out.contains("J") || checked_out.contains("Y")) {
				superUser = pComponentMDS4_MaterialRevision_TC.getProperty("checked_out_user");
				if (!superUser.trim().isEmpty()) {
					return true;
				}
			}
		} catch (TCException e) {
			e.printStackTrace();
		}

		return false;
	}    

    

    @Override
    public void load(TCPropertyDescriptor pPropertyDescriptor) throws Exception {
        
        // Marks the bean mandatory for required properties and hides it when the property is not
        // displayable; neither flag is reset by a later descriptor.
        this.descriptor = pPropertyDescriptor;

        if ((pPropertyDescriptor).isRequired()) {
            setMandatory(true);
        }

        if (!((pPropertyDescriptor).isDisplayable())) {
            this.setVisible(false);
        }
    }

    @Override
    public void setModifiable(boolean pValue) {
    }

    @Override
    public void setUIFValue(Object pValue) {
        if (pValue == null)
            return;

    }

	public void setSelectedClassToDelete(TCComponentMDS4_MaterialClass selectedClassToDelete) {
		this.selectedClassToDelete = selectedClassToDelete;
	}

}
