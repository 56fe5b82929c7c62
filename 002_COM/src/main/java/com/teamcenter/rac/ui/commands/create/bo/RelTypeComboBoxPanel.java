/*
 * A custom panel with a label and a read-only combo box for choosing the relation that will link a
 * new object to its parent; each combo entry pairs a display name with an internal relation name.
 * createPanel builds the controls and fills the combo by one of two paths. An ITypeChangeSupport
 * input supplies a parent object and child type, and the panel then subscribes to type changes. A
 * BaseExternalWizard input supplies its context as the parent. Each populate variant clears the
 * combo, adds the entries and selects a default. propertyChange refills the combo when the
 * selected type changes, preferring the wizard model's pre-assigned relation types, and hides or
 * disables the panel when nothing can be chosen.
 */
package com.teamcenter.rac.ui.commands.create.bo;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentPseudoFolder;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCTextService;
import com.teamcenter.rac.ui.commands.RACUICommandsActivator;
import com.teamcenter.rac.util.AbstractCustomPanel;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.controls.SWTComboBox;
import com.teamcenter.rac.util.wizard.extension.BaseExternalWizard;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

public class RelTypeComboBoxPanel extends AbstractCustomPanel implements IPropertyChangeListener
{
    private Composite m_relComposite;
    private SWTComboBox m_relTypeCombo;

    public RelTypeComboBoxPanel()
    {
        super();
    }

    public RelTypeComboBoxPanel(Composite parent)
    {
        super(parent);
    }

    @Override
    public Object getUserInput()
    {
        // The combo is created in createPanel, so that method must run before this one.
        return m_relTypeCombo.getSelectedItem();
    }

    @Override
    public void createPanel() 
    {
        m_relComposite = new Composite(parent, SWT.NONE);
        GridLayout gridLayout = new GridLayout(2, false);
        m_relComposite.setLayout(gridLayout);
        
        Label relTypeLabel = new Label(m_relComposite, SWT.WRAP);
        TCTextService textService = OSGIUtil.getService(RACUICommandsActivator.getDefault(), TCTextService.class);
        
        try 
        {
			// On a TCException the label stays empty, but the panel is still built.
			relTypeLabel.setText(textService.getTextValue("relation"));
		} 
        catch (TCException e) 
        {
        	Logger.getLogger(RelTypeComboBoxPanel.class).error(e.getLocalizedMessage(), e);
		}
        m_relTypeCombo = new SWTComboBox(m_relComposite, SWT.BORDER | SWT.READ_ONLY);
        
        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false);
        m_relComposite.setLayoutData(gd);
        if (this.input instanceof ITypeChangeSupport) {
        	 // handler is active only in wizard mode.
	        if (this.input instanceof NewBOWizard) {
	        	final NewBOWizard wizard = (NewBOWizard) this.input;
	        	m_relTypeCombo.addActionListener(SWT.Selection, new Listener() {
			
					@Override
					public void handleEvent(Event event) {
						if (event.type == SWT.Selection) {
							// Keeps the wizard's model in step with the user's pick by storing the
							// selected item's string form as the relation type.
							wizard.getBOModel().setRelType(m_relTypeCombo.getSelectedItem().toString());
						}
					}
				});
	        }
        
	        ITypeChangeSupport  support =( ITypeChangeSupport) this.input;
	        try
	        {
	            // Both the parent and the child type must be known; otherwise the combo stays
	            // empty until a type-change event arrives.
	            if (support != null && support.getParentObject() != null && support.getChildType() != null) 
	            {
	            	populateRelTypes(support.getParentObject(), support.getChildType());
	            }
	        }
	        catch (TCException e)
	        {
	        	Logger.getLogger(RelTypeComboBoxPanel.class).error(e.getLocalizedMessage(), e);
	        }
	        if(this.input instanceof ITypeChangeSupport)
	            ((ITypeChangeSupport)this.input).addTypeChangeListener(this);
        }
        else if (this.input instanceof BaseExternalWizard)
        {
        	InterfaceAIFComponent contextObj = null;
        	
			contextObj = AdapterUtil.getAdapter(((BaseExternalWizard)this.input).getContext(), InterfaceAIFComponent.class);
			// A context that does not adapt to InterfaceAIFComponent leaves the combo empty.
			if (contextObj != null)
			{
				TCComponent parent = AdapterUtil.getAdapter(contextObj, TCComponent.class);
				try {
					populateRelTypes(parent);
				} catch (TCException e) {
					Logger.getLogger(RelTypeComboBoxPanel.class).error(e.getLocalizedMessage(), e);
				}
			}
        }
        else 
        	Logger.getLogger(RelTypeComboBoxPanel.class).error(Messages.RelTypeComboBoxPanel_Wizard_Invalid);
    }

    @Override
    public Composite getComposite()
    {
        return m_relComposite;
    }
    
    protected void populateRelTypes(TCComponent parent, String childType) throws TCException 
    {
       // With no child type, the preference-driven variant supplies the relations for a top-level
       // create.
       if(childType == null || childType.isEmpty())
       {
    	   //set default for create top level
    	   populateRelTypes(parent);  
    	   return;
       }
       
       m_relTypeCombo.removeAllItems();
       
       if (parent instanceof TCComponentPseudoFolder)
       {   	   
           String defPasteRel = ((TCComponentPseudoFolder)parent).getDefaultPasteRelation();
           String displayName = parent.toString();
           m_relTypeCombo.addItem(displayName, defPasteRel);
           m_relTypeCombo.setSelectedItem(defPasteRel);
           m_relTypeCombo.update();
       }
       else
       {
           String types[] = {childType};
           List<TCPropertyDescriptor> pasteRels = parent.getUnderlyingComponent().getExpandablePasteRelations(types);
           
           // An empty result leaves the combo empty; propertyChange then hides the composite.
           if(!pasteRels.isEmpty())
           {
        	   // The default is taken before sorting, so the selection keeps the server's first
        	   // choice. For example, if the server returns B then A, the combo lists A and B but
        	   // B is selected.
        	   TCPropertyDescriptor defPasteRel = pasteRels.get(0);

        	   Collections.sort(pasteRels);

        	   for(TCPropertyDescriptor prop : pasteRels)
        	   {
        		   m_relTypeCombo.addItem(prop.getDisplayName(), prop.getName());
        	   }

        	   m_relTypeCombo.setSelectedItem(defPasteRel.getName());

        	   m_relTypeCombo.update();   
           }
       }
	   
	}

    protected void populateRelTypes(TCComponent target) throws TCException
    {
        TCComponent comp = target;
        TCPreferenceService tps = OSGIUtil.getService(RACUICommandsActivator.getDefault(), TCPreferenceService.class);
        // The preference name is built from the type, so a target of type Folder reads the
        // preference Folder_DefaultChildProperties.
        String pref = comp.getType() +"_DefaultChildProperties";
        String [] childTypesWithRelationDefault = tps.getStringValuesAtLocation(pref, TCPreferenceService.TCPreferenceLocation.COTS_LOCATION);
        TCPropertyDescriptor[] pasteRelations = comp.getTypeComponent().getPropertyDescriptors(childTypesWithRelationDefault);
        // Entries are added in the descriptors' natural sort order.
        Arrays.sort(pasteRelations);

        m_relTypeCombo.removeAllItems();

        for (TCPropertyDescriptor prop : pasteRelations)
        {
            m_relTypeCombo.addItem(prop.getDisplayName(), prop.getName());
        }

        // The selection comes from the component's default paste relation, not from the preference
        // list.
        String defPasteRel=comp.getDefaultPasteRelation();
        m_relTypeCombo.setSelectedItem(defPasteRel);
        m_relTypeCombo.update();
    }

    @Override
    public void propertyChange(PropertyChangeEvent event)
    {
        // Only SelectedType events are handled, and only when the input can supply a parent and
        // child type.
        if (event.getProperty().equals("SelectedType") && this.input instanceof ITypeProvider) { //$NON-NLS-1$

        	ITypeProvider  support =( ITypeProvider) this.input;
            try
            {
                TCComponent targetOb = support.getParentObject();
                if (targetOb != null) {
                	// These lines reset the panel, because an earlier event may have hidden or
                	// disabled it.
                	m_relTypeCombo.removeAllItems();
                	m_relComposite.setVisible(true);
                	m_relComposite.setEnabled(true);
                	
                	NewBOWizard wizard = event.getSource() instanceof NewBOWizard ? (NewBOWizard) event.getSource() : null;
                	if ( (event.getSource() instanceof NewBOWizard) ) {
	                    // The map is keyed by child type; its value lists the relation names
	                    // assigned in advance for that type.
	                    Map<String, List<String>> preAssignedRelTypesMap = wizard.getBOModel().getPreAssignedRelTypesForAllObjectType("PRE_ASSIGNED_RELTYPE_OTHERSIDEOBJ_MAP");
	                    String[] preAssignedRelTypes = null;
	                	if(preAssignedRelTypesMap != null && preAssignedRelTypesMap.get(support.getChildType()) != null) {
	                	   preAssignedRelTypes = preAssignedRelTypesMap.get(support.getChildType()).toArray(new String[preAssignedRelTypesMap.get(support.getChildType()).size()]);
	                	}
	                	if(preAssignedRelTypes != null && preAssignedRelTypes.length > 0) {
		                    if ( targetOb instanceof TCComponentPseudoFolder ) {
		                    	// A pseudo folder is replaced by its owning component, so that
		                    	// relation descriptors are looked up on a real object type.
		                    	targetOb =  ((TCComponentPseudoFolder) targetOb).getOwningComponent();
		                    } 
		                    for(String relTypeName : preAssignedRelTypes) {
		                    	// Names that have no descriptor on the target type are skipped,
		                    	// and the first name that is accepted becomes the selection.
		                    	TCPropertyDescriptor prop = targetOb.getTypeComponent().getPropertyDescriptor(relTypeName);
		                        if(prop != null){
		                        	m_relTypeCombo.addItem(prop.getDisplayName(), prop.getName());
		                            if(m_relTypeCombo.getItemCount() == 1 ) {
		                                m_relTypeCombo.setSelectedItem(prop.getName());
		                            }
		                        }
		                    }
		                    // If every pre-assigned name was skipped, the panel stays visible but
		                    // disabled.
		                    if(m_relTypeCombo.getItemCount()==0){
		                        m_relComposite.setEnabled(false);
		                    }
	                	  // The pre-assigned list replaces normal population entirely.
	                	  return;
	                	}
                	  
                    } 
                    
                    // Normal population runs when the event source is not a NewBOWizard or when
                    // its model allows relation choice. An empty result hides the panel;
                    // otherwise, when choice is not allowed, the panel is disabled with an empty
                    // combo.
                    if (wizard == null || wizard.getBOModel().getAllowUserToSelectRelation() ) { // If selection of relation type option is enabled
                    populateRelTypes(targetOb, support.getChildType());
                    if(m_relTypeCombo.getItemCount()==0){
                        m_relComposite.setVisible(false);
                    }
                } else {
                 	m_relComposite.setEnabled(false);
                }
            }
        }
            catch (TCException e) 
            {
            	Logger.getLogger(RelTypeComboBoxPanel.class).error(e.getLocalizedMessage(), e);
            }               
        }
    }
}
