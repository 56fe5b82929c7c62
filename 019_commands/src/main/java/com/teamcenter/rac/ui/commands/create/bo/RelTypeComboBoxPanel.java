/*
 * A custom wizard panel that shows a labelled, read-only combo of relation types between a parent
 * object and the object being created; getUserInput returns the combo selection. createPanel
 * builds the controls and then fills the combo according to the kind of wizard input: for
 * type-change inputs it uses the parent and child type and subscribes to type changes, and for
 * external wizards it uses preference-defined child properties of the context object. Each combo
 * item pairs a display name with an internal relation name. propertyChange refills the combo when
 * the selected type changes, honouring pre-assigned relation maps and whether the user may choose
 * a relation.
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

public class RelTypeComboBoxPanel extends AbstractCustomPanel implements IPropertyChangeListener {
    private Composite m_relComposite;
    private SWTComboBox m_relTypeCombo;
 
    
    public RelTypeComboBoxPanel() {

    }
 
    public RelTypeComboBoxPanel(Composite parent) {
        super(parent);
    }

    @Override
	public Object getUserInput() {
        // The populate methods select items by relation name, so the selection reflects the
        // relation chosen there or by the user.
        return m_relTypeCombo.getSelectedItem();
    }

 
    @Override
    public void createPanel() {
        // parent and input are inherited from AbstractCustomPanel; input decides below how the
        // combo is filled.
        m_relComposite = new Composite(parent, SWT.NONE);

        // Two unequal columns place the label and the combo on one row.
        GridLayout gridLayout = new GridLayout(2, false);
        m_relComposite.setLayout(gridLayout);

        Label l = new Label(m_relComposite, SWT.WRAP);
        TCTextService  textService = (TCTextService) OSGIUtil.getService(RACUICommandsActivator.getDefault(), TCTextService.class);
        try {
			// The label text is looked up under the key "relation"; if the lookup fails the error
			// is logged and the label stays blank.
			l.setText(textService.getTextValue("relation"));
		} catch (TCException e) {
			Logger.getLogger(RelTypeComboBoxPanel.class).error(e.getLocalizedMessage(), e);
		}

		m_relTypeCombo = new SWTComboBox(m_relComposite, SWT.READ_ONLY
				| SWT.BORDER);

        m_relComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
 
        if (input instanceof ITypeChangeSupport) {
            if (input instanceof NewBOWizard) {
				final NewBOWizard wizard = (NewBOWizard) input;
				// Only a NewBOWizard gets its BO model updated on selection; the model receives
				// the selected item's string form as its relation type.
				m_relTypeCombo.addActionListener(SWT.Selection, new Listener() {

					public void handleEvent(Event event) {
						if (event.type == SWT.Selection) {
							wizard.getBOModel().setRelType(
									m_relTypeCombo.getSelectedItem()
											.toString());
						}

					}
				});
			}
            ITypeChangeSupport provider = (ITypeChangeSupport) input;
            try {
            	// The initial fill needs both a parent and a child type; otherwise the combo stays
            	// empty until a SelectedType change arrives.
            	if (provider != null 
            			&& provider.getParentObject() != null 
            			&& provider.getChildType() != null) {
            		populateRelTypes(provider.getParentObject(), provider.getChildType());
            	}
            } catch (TCException e) {
            	Logger.getLogger(RelTypeComboBoxPanel.class).error(e.getLocalizedMessage(), e);
            }
            // Registering this panel makes the provider call propertyChange when the type changes.
            if (input instanceof ITypeChangeSupport) {
                ((ITypeChangeSupport) input).addTypeChangeListener(this);
            }
        } else if (input instanceof BaseExternalWizard) {
        	TCComponent parentObject = null;
        	// The wizard context is adapted to an AIF component and then to a TCComponent; if the
        	// first adaptation fails, the combo stays empty.
        	InterfaceAIFComponent aifComponent = (InterfaceAIFComponent)AdapterUtil.getAdapter(((BaseExternalWizard)input).getContext(), InterfaceAIFComponent.class);
        	if (aifComponent != null) {
        		parentObject = (TCComponent)AdapterUtil.getAdapter(aifComponent, TCComponent.class);
        		try {
					populateRelTypes(parentObject);
				} catch (TCException e) {
					Logger.getLogger(RelTypeComboBoxPanel.class).error(e.getLocalizedMessage(), e);
				}
        	}        	
        } else {
        	// Any other input is only logged, leaving the combo empty.
        	Logger.getLogger(RelTypeComboBoxPanel.class).error(Messages.RelTypeComboBoxPanel_Wizard_Invalid);
        }
 
    }
 
 
    @Override
	public Composite getComposite() {
        return m_relComposite;
    }

    /**
     * With no child type this defers to the preference-based overload; otherwise it lists the
     * paste relations valid for that child type.
     */
    protected void populateRelTypes(TCComponent parent, String childType)
            throws TCException {
    	if (childType == null || childType.isEmpty()) {
    		populateRelTypes(parent);    		
    	} else {
            m_relTypeCombo.removeAllItems();
            // A pseudo folder yields a single item whose label is the folder's string form and
            // whose value is its default paste relation.
            if (parent instanceof TCComponentPseudoFolder) {
                String primaryPasteRelation = ((TCComponentPseudoFolder) parent).getDefaultPasteRelation();
                String displayName = parent.toString();
                m_relTypeCombo.addItem(displayName, primaryPasteRelation);
                m_relTypeCombo.setSelectedItem(primaryPasteRelation);
                m_relTypeCombo.update();
                
            } else {
                TCComponent comp = parent.getUnderlyingComponent();
                List<TCPropertyDescriptor> relations = comp.getExpandablePasteRelations(new String[] { childType });
                // When no relation fits, the combo stays cleared, and callers test the item count
                // to hide or disable the panel.
                if (!relations.isEmpty()) {
                    // The first relation is captured before sorting, so the default follows the
                    // service's order rather than the display order: if the service returns [B,
                    // A], the combo lists A then B but selects B.
                    TCPropertyDescriptor primaryRel = relations.get(0);
                    Collections.sort(relations);
                    for (TCPropertyDescriptor descriptor : relations) {
                        m_relTypeCombo.addItem(descriptor.getDisplayName(), descriptor.getName());
                    }
                    m_relTypeCombo.setSelectedItem(primaryRel.getName());
                    m_relTypeCombo.update();
                }
            }
    	}
    }  

	protected void populateRelTypes(TCComponent parent) throws TCException {
		TCPreferenceService prefService = (TCPreferenceService)OSGIUtil.getService(
				RACUICommandsActivator.getDefault(),
				TCPreferenceService.class);
        // The preference name is built from the type name, so a parent of type Folder reads
        // Folder_DefaultChildProperties at the COTS location.
        String[] queryFields = prefService.getStringValuesAtLocation(
                parent.getType() + "_DefaultChildProperties", TCPreferenceService.TCPreferenceLocation.COTS_LOCATION); //$NON-NLS-1$
    
        TCPropertyDescriptor[] defaultRelations =  parent.getTypeComponent().getPropertyDescriptors(queryFields);
        // Items appear in the descriptors' natural order, and the parent's default paste relation
        // is selected afterwards.
        Arrays.sort(defaultRelations);
        
        m_relTypeCombo.removeAllItems();
        for (TCPropertyDescriptor descriptor : defaultRelations) {
            m_relTypeCombo.addItem(descriptor.getDisplayName(), descriptor.getName());
        }
        
        String primaryPasteRelation = parent.getDefaultPasteRelation();
        m_relTypeCombo.setSelectedItem(primaryPasteRelation);
        m_relTypeCombo.update();
	}

    public void propertyChange(PropertyChangeEvent event) {
         
        // Only the SelectedType property triggers a refill; other properties are ignored.
        if (event.getProperty().equals("SelectedType")) {
            if (input instanceof ITypeProvider) {
                ITypeProvider provider = (ITypeProvider) input;
                try {
                    TCComponent parent = provider.getParentObject();
                    if (parent != null) {
                        // The panel is cleared, shown and enabled first; each path below may then
                        // hide or disable it again.
                        m_relTypeCombo.removeAllItems();
                        m_relComposite.setVisible(true);
                        m_relComposite.setEnabled(true);
                        // wizard is null when the event does not come from a NewBOWizard; in that
                        // case the pre-assigned map is skipped and the default fill runs.
                        NewBOWizard wizard = event.getSource() instanceof NewBOWizard ? (NewBOWizard)event.getSource() : null;
                        if (event.getSource() instanceof NewBOWizard) {
                            // The map links a child type to the relation names allowed for it.
                            Map<String, List<String>> preAssignedMap = wizard.getBOModel().getPreAssignedRelTypesForAllObjectType("PRE_ASSIGNED_RELTYPE_OTHERSIDEOBJ_MAP");
                        	String[] relTypes = null;
                        	if (preAssignedMap != null && preAssignedMap.get(provider.getChildType()) != null) {
                            	relTypes = preAssignedMap.get(provider.getChildType()).toArray(new String[preAssignedMap.get(provider.getChildType()).size()]);
                            }
                            if (relTypes != null && relTypes.length > 0) {
                                // A pseudo folder is replaced by its owning component so that
                                // descriptors are looked up on that component's type.
                                if (parent != null && parent instanceof TCComponentPseudoFolder) {
                                    parent = ((TCComponentPseudoFolder) parent).getOwningComponent();
                                }
                                for (String relType : relTypes) {
                                    TCPropertyDescriptor descriptor = parent.getTypeComponent().getPropertyDescriptor(relType);
                                    if (descriptor != null) {
                                        m_relTypeCombo.addItem(descriptor.getDisplayName(), descriptor.getName());
                                        // The first resolvable name becomes the selection: for [X,
                                        // Y] where X has no descriptor, Y is selected.
                                        if (m_relTypeCombo.getItemCount() == 1) {
                                            m_relTypeCombo.setSelectedItem(descriptor.getName());
                                        }
                                    }
                                }

                                // If no name resolves, the panel stays visible but disabled; the
                                // return skips the default fill either way.
                                if (m_relTypeCombo.getItemCount() == 0) {
                                	m_relComposite.setEnabled(false);
                                }
                                return;
                            }
                        }

                        // With no wizard, or when the model lets the user choose, the combo is
                        // filled normally and the panel is hidden if nothing fits; otherwise it
                        // stays empty and disabled.
                        if (wizard == null || wizard.getBOModel().getAllowUserToSelectRelation() == true) {
                            populateRelTypes(parent, provider.getChildType());
                            if (m_relTypeCombo.getItemCount() == 0) {
                            	m_relComposite.setVisible(false);
                            }
                        } else {
                        	m_relComposite.setEnabled(false);
                        }
                    }
                } catch (TCException e) {
                	Logger.getLogger(RelTypeComboBoxPanel.class).error(e.getLocalizedMessage(), e);
                }
            }
        }
    }
}
