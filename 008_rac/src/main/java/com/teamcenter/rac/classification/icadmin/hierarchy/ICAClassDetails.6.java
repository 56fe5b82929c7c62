package com.teamcenter.rac.classification.icadmin.hierarchy;

import com.teamcenter.rac.classification.common.G4MButton;
import com.teamcenter.rac.classification.common.G4MTextField;
import com.teamcenter.rac.classification.common.InterfaceG4MTextFieldUser;
import com.teamcenter.rac.classification.icadmin.ICAdminInterdependencyAttributePanel;
import com.teamcenter.rac.classification.icadmin.hierarchy.commands.ICAListAttributeValuesCommand;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.ics.ICSAdminClassAttribute;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PlatformHelper;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.log.Debug;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

// Handles the attribute lists, attribute detail fields and class option
// checkboxes of the classification admin hierarchy.
public class ICAClassDetails extends ICAHierarchyDetails implements ListSelectionListener, InterfaceG4MTextFieldUser,
		ActionListener, ItemListener, DocumentListener
{
	private JList m_inheritedAttrList;
	private JList m_localAttrList;
	private ICSAdminClassAttribute m_currentAttr;

	private JRadioButton m_nonmetricRadioButton;
	private JCheckBox m_isAbstractCheckBox;
	private JCheckBox m_multiInstCheckBox;
	private JCheckBox m_assemblyCheckBox;
	private JCheckBox m_remoteICOCheckBox;

	private JLabel m_attrId;
	private AnnotationField m_attrAnnotation;
	private UserData1Field m_attrUser1;
	private UserData2Field m_attrUser2;
	private G4MButton m_addAttr;
	private G4MButton m_removeAttr;
	private G4MButton m_listAttrValues;
	private ICAListAttributeValuesCommand m_listValuesCommand;
	private boolean m_newAttributeAdded = false;
	private JCheckBox m_mandatoryCheckBox;
	private JCheckBox m_uniqueCheckBox;
	private JCheckBox m_protectedCheckBox;
	private JCheckBox m_userButtonCheckBox;
	private JCheckBox m_vlaCheckBox;
	private JLabel m_vlaLabel;
	private G4MTextField m_vlaLength;
	private JCheckBox m_propagatedCheckBox;
	private JCheckBox m_localValueCheckBox;
	private JCheckBox m_autofilterCheckBox;
	private JCheckBox m_optimizationCheckBox;
	private JCheckBox m_autocomputeCheckBox;
	private JCheckBox m_hiddenCheckBox;
	private JCheckBox m_localizedCheckBox;
	private JCheckBox m_application1CheckBox;
	private JCheckBox m_application2CheckBox;
	private JCheckBox m_application3CheckBox;
	private JCheckBox m_application4CheckBox;
	private JCheckBox m_application5CheckBox;

	private boolean m_doItemStateChanged = true;

	private ICAdminInterdependencyAttributePanel m_interdepAttributePanel;

	public void actionPerformed(ActionEvent evt)
	{
		Debug.println("ICA", "ICAClassDetails.actionPerformed() " + evt);
		
		// In mode 4, unless a new attribute was just added, validateOnSelectionofAttribute() can
		// veto the action. The current attribute is then selected again and nothing else happens.
		// The same guard protects the other two buttons and list selection.
		if (evt.getSource() == m_removeAttr.getButton())
		{
			if (m_context.getMode() == 4 && !m_newAttributeAdded
					&& this.validateOnSelectionofAttribute())
			{
				// The value must match the list row text exactly: id, two spaces, then name.
				// Otherwise setSelectedValue finds no row and the selection does not move back.
				m_localAttrList.setSelectedValue(m_currentAttr.getAttributeId() + "  " + m_currentAttr.getName(), true);//don't allow change
				return;
			}
			
			RemoveAttributeOperation op = new RemoveAttributeOperation();
			// The operation listens to its own events. It is queued on the session, not run
			// inline.
			op.addOperationListener(op);
			m_context.getAdminContext().getSession().queueOperation(op);
		}
		else if (evt.getSource() == m_listAttrValues.getButton())
		{
			// popup a dialog which lists the attribute values
			if (!m_attrId.getText().equals(""))
			{
				// A non-numeric id label makes Integer.parseInt throw. That exception, like any
				// from the command, is shown in a message box rather than passed on.
				try
				{
					if (m_context.getMode() == 4 && !m_newAttributeAdded
							&& this.validateOnSelectionofAttribute())
					{
						m_localAttrList.setSelectedValue(m_currentAttr.getAttributeId() + "  " + m_currentAttr.getName(), true);//don't allow change
						return;
					}// end else if
					// Created once on first use and reused for later requests.
					if (m_listValuesCommand == null)
						m_listValuesCommand = new ICAListAttributeValuesCommand(m_context.getAdminContext(), false);
					int isLovChanged = 0;
					int format = m_currentAttr.getFormat1().getFormat();
					
					m_listValuesCommand.setOptions(m_context.getICSAdminClass().getClassId(), 
							Integer.parseInt(m_attrId.getText()),format,getCurrentDependencyConfiguration());
					
					m_listValuesCommand.executeModal();
				}
				catch (Exception e)
				{
					MessageBox.post(PlatformHelper.getCurrentShell(), e.toString(), m_registry.getString(
							"ica.classDetails.listAttributeValues.NAME", "!!!List Values"), 1);
				}
			}// end if
		}
		else if (evt.getSource() == m_addAttr.getButton())// Add Attribute
		{
			if (m_context.getMode() == 4 && !m_newAttributeAdded
					&& this.validateOnSelectionofAttribute())
			{
				m_localAttrList.setSelectedValue(m_currentAttr.getAttributeId() + "  " + m_currentAttr.getName(), true);//don't allow change
				return;
			}// end else if
			MessageBox.post("TODO", m_registry.getString("ica.classDetails.addAttribute.NAME", "Add Attribute"),
					2);
		}
		else
		{
			// Field edits only apply while an attribute is selected. Exceptions are only logged,
			// so the field and the attribute can disagree afterwards.
			if (m_currentAttr != null)
			{
				try
				{
					if (evt.getSource() == m_attrAnnotation)
					{
						m_currentAttr.setAnnotation(m_attrAnnotation.getText());
						m_attrAnnotation.setText(); // reset Annotation field
					}
					else if (evt.getSource() == m_attrUser1)
					{
						m_currentAttr.setAnnotation(m_attrUser1.getText());
						m_attrUser1.setText(); // reset field
					}
					else if (evt.getSource() == m_attrUser2)
					{
						m_currentAttr.setAnnotation(m_attrUser2.getText());
						m_attrUser2.setText(); // reset field
					}
				}
				catch (Exception e)
				{
					Debug.println("SAM", ": ICAClassDetails::InstallListeners, actionPerformed" + e);
				}
			}
		}
	}

	public void itemStateChanged(ItemEvent e)
	{
		// When false, checkbox changes do not reach the class or attribute model.
		if (m_doItemStateChanged == false)
			return;
		try
		{
			boolean newState = e.getStateChange() == ItemEvent.SELECTED;
			Debug.println("ICA", "itemStateChanged(" + ((AbstractButton) e.getItem()).getText() + ") new state= "
					+ newState);
			if (e.getItem() == m_nonmetricRadioButton)
				m_context.getICSAdminClass().setEnglish(newState);
			else if (e.getItem() == m_isAbstractCheckBox)
			{
				// Abstract and multi-instance exclude each other. Setting one clears and disables
				// the other; clearing it enables the other again.
				m_context.getICSAdminClass().setAbstract(newState);
				if (newState)
				{
					m_context.getICSAdminClass().setMultiInst(false);
					m_multiInstCheckBox.setSelected(false);
				}
				m_multiInstCheckBox.setEnabled(newState == false);
			}
			else if (e.getItem() == m_multiInstCheckBox)
			{
				m_context.getICSAdminClass().setMultiInst(newState);
				if (newState)
				{
					m_context.getICSAdminClass().setAbstract(false);
					m_isAbstractCheckBox.setSelected(false);
				}
				m_isAbstractCheckBox.setEnabled(newState == false);
			}
			else if (e.getItem() == m_assemblyCheckBox)
				m_context.getICSAdminClass().setAssembly(newState);
			else if (e.getItem() == m_remoteICOCheckBox)
			{
				m_context.getICSAdminClass().setPreventRemoteICOs(newState);
				
				// warn about remote ICOs for shared classes
				if(newState && (m_context.getICSAdminClass().isShared()) 
						&& (m_context.getMode() & 0xc) != 0)
				{
					MessageBox.post(m_context.getAdminContext().getApplication().getDesktop(),
							m_registry.getString("icaClassDetailsRemoteICO.WARNING", "To avoid data corruption, please ensure that no ICOs exist at remote sites.\nYou can check this by using the following command at each remote site.\n smlutlity -list_local_icos -cid=<this_class_id>.\nDo not activate this option if any remote ICOs exist."), 
							m_registry.getString("g4mWarning.NAME", "Warning"), 4);
							
				}			
			}
			
			else
			// Attribute
			{
				// Attribute options are ignored when no attribute is selected.
				if (m_currentAttr == null)
					return;
				if (e.getItem() == m_mandatoryCheckBox)
				{
					if (!newState)
						m_currentAttr.setMandatory(newState);
					else
					{
					    // Mandatory wins over hidden. A hidden attribute made mandatory loses its
					    // hidden flag, and the user is told why.
					    m_currentAttr.setMandatory(newState);
					    if(m_currentAttr.isHidden())
					    {
					        JOptionPane.showMessageDialog(
					                null,
					                m_registry
					                        .getString("icaClassDetailisHiddenInformation.MSG",
					                                        "Attributes can only be defined as hidden if they are used in association with custom logic ('Auto Computed' property).\nAdditionally if the attribute is marked as 'Mandatory' it also must have a 'Default value' defined."),
					                m_registry.getString("icaClassDetailisHiddenInformation.TITLE",
	                                       "!!!Hidden property cannot be changed"), JOptionPane.ERROR_MESSAGE);
					        m_hiddenCheckBox.setSelected(false);
					        m_currentAttr.setHidden(false);
					    }						    
					}					
				}
				else if (e.getItem() == m_protectedCheckBox)
					m_currentAttr.setProtected(newState);
				else if (e.getItem() == m_uniqueCheckBox)
					m_currentAttr.setUnique(newState);
				else if (e.getItem() == m_vlaCheckBox)
					setVLAState(newState);
				else if (e.getItem() == m_userButtonCheckBox)
					m_currentAttr.setUserButton(newState);
				else if (e.getItem() == m_propagatedCheckBox)
					m_currentAttr.setPropagated(newState);
				else if (e.getItem() == m_localValueCheckBox)
					m_currentAttr.setLocalValue(newState);
				else if (e.getItem() == m_autofilterCheckBox)
					m_currentAttr.setAutofilterOff(newState);
				else if (e.getItem() == m_autocomputeCheckBox)
				{ 
				    // Hidden requires auto-compute, so turning auto-compute off also clears
				    // hidden.
				    if(newState == false)
				    {
				            m_hiddenCheckBox.setSelected(false);
				            m_currentAttr.setHidden(newState);
				    }
				    m_currentAttr.setAutoCompute(newState);
				}
				else if(e.getItem() == m_hiddenCheckBox)
				{
				    if(newState == false)
                            m_currentAttr.setHidden(newState);
                    else
                    {
                        
                        // True when either default value flag is nonzero.
                        boolean defaultValueFlags =  m_currentAttr.getDefaultValueFlag() == 0 && m_currentAttr.getDefaultValueFlag2() == 0 ? false : true ;
                        //Attribute needs to be autocompute if you want it to be hidden
                        if(!m_currentAttr.isAutoCompute())
                        {
                                MessageBox.post(
                                        m_registry.getString("icaClassDetailisHiddenInformation.MSG2",
                                                    "Attributes can only be defined as hidden if they are used in association with custom logic ('Auto Computed' property)"),
                                        m_registry.getString("icaClassDetailisHiddenInformation.TITLE",
                                                        "!!!Hidden property cannot be changed"), 1);
                                    // The auto-compute check comes first. The mandatory check then
                                    // only runs while newState is still true, so at most one error
                                    // dialog appears.
                                    newState = false;
                        }
                           
                        
                            //If attribute is mandatory, then it needs a default value
                            if(newState == true && m_currentAttr.isMandatory() && !defaultValueFlags)
                            {
                                JOptionPane.showMessageDialog(
                                                null,
                                                m_registry
                                                        .getString("icaClassDetailisHiddenInformation.MSG",
                                                                        "Attributes can only be defined as hidden if they are used in association with custom logic ('Auto Computed' property).\nAdditionally if the attribute is marked as 'Mandatory' it also must have a 'Default value' defined."),
                                                m_registry.getString("icaClassDetailisHiddenInformation.TITLE",
                                                                "!!!Hidden property cannot be changed"), JOptionPane.ERROR_MESSAGE);
                                newState = false;
                            }
                                
                                // Syncs the checkbox with the final decision, so a rejected
                                // request leaves the box unchecked.
                                m_hiddenCheckBox.setSelected(newState);
                                m_currentAttr.setHidden(newState);
                        
                    }
                }
				else if (e.getItem() == m_optimizationCheckBox)
					m_currentAttr.setOptimizedFlag(newState);
				else if (e.getItem() == m_localizedCheckBox)
				{
				    
				    boolean localizedState = newState;
					// Unchecking is refused only when flag bit 0x400000 is set and
					// findICOonAttribute() finds a referencing ICO. The lookup runs only after
					// both cheaper tests pass.
					if(newState == false && (m_currentAttr.getFlags() & 0x400000) != 0 && findICOonAttribute())
					{					    
					        JOptionPane.showMessageDialog(this,
	                                    m_registry.getString("icaClassDetailsLocalized.MSG", "<html>!!! The attribute cannot be marked as non-localizable as it is referenced by a<br>" +
	                                    																		 "classification ICO object(s) property. Marking an attribute as non-localizable <br>" +
	                                    																		 "requires the deletion of translations of the referenced classification ICO <br>" +
	                                    																		 "object(s) property. <br>" +
	                                    																		 "Please log off from Teamcenter and use the ics_localize_class_attributes <br>" +
	                                    																		 "utility with the -localizable=false command line option. </html>"),
	                                     m_registry.getString("icaClassDetailsLocalized.TITLE","!!!Localization Constraints"),JOptionPane.ERROR_MESSAGE);
					    // Puts the checkbox back so it matches the attribute, which stays
					    // localized.
					    m_localizedCheckBox.setSelected(true);
					    localizedState = true;					    
					}
					
					m_currentAttr.setLocalized(localizedState);
				}
				else if (e.getItem() == m_application1CheckBox)
					m_currentAttr.setApplicationApplicability(33554432, newState);
				else if (e.getItem() == m_application2CheckBox)
					m_currentAttr.setApplicationApplicability(67108864, newState);
				else if (e.getItem() == m_application3CheckBox)
					m_currentAttr.setApplicationApplicability(134217728, newState);
				else if (e.getItem() == m_application4CheckBox)
					m_currentAttr.setApplicationApplicability(268435456, newState);
				else if (e.getItem() == m_application5CheckBox)
					m_currentAttr.setApplicationApplicability(536870912, newState);
			}
		}
		catch (Exception exp)
		{
			Debug.println("SAM", ": ICAClassDetails::InstallListeners, itemStateChanged" + exp);
		}
	}

	/**
	 * Turning VLA on detaches the attribute from dependencies and blocks localization. Turning it
	 * off resets the length to 0 and restores both.
	 */
	private void setVLAState(boolean newState)
	{
		m_currentAttr.setVLA(newState);
		if (newState)
		{
			// make sure attr is not being used as dependency
			
			m_interdepAttributePanel.setDependencyAttributeEnabled(false, false, false, false);
			m_interdepAttributePanel.setDependencyConfigurationEnabled(false, false, false,false, false);
			m_interdepAttributePanel.clear();
			m_currentAttr.setDependencyAttribute("");
			m_currentAttr.setDependencyConfiguration("");			
			
			// An empty length field is filled from the attribute; typed text is kept.
			if (m_vlaLength.getText().length() == 0)
				m_vlaLength.setText("" + m_currentAttr.getVLALength());
			m_vlaLength.setProtected(false);
			m_vlaLength.setEditable(true);
			m_vlaLength.setEnabled(true);
			m_vlaLabel.setEnabled(true);
			// Disabling the localized option as the attribute is defined as an array
			m_localizedCheckBox.setSelected(false);
			m_localizedCheckBox.setEnabled(false);
			m_localizedCheckBox.setToolTipText(m_registry.getString("icaClassDetailsLocalized.DISABLEDVLA.TIP", "<html> Attribute cannot be marked as localizable as it is already defined as array. </html>"));
			
		}
		else
		{
			m_currentAttr.setVLALength(0);
			m_vlaLength.setText("" + m_currentAttr.getVLALength());
			m_vlaLength.setProtected(true);
			m_vlaLength.setEditable(false);
			m_vlaLength.setEnabled(false);

			m_vlaLabel.setEnabled(false);
			
			// Enabling the localized option if the attribute is not an array
			m_localizedCheckBox.setEnabled((m_context.getContext().islocalizationDisplayEnabled()) && 
					(m_currentAttr.getFormat1().isString() || m_currentAttr.getFormat2().isString()) && 
					!m_currentAttr.isVLA());
			m_localizedCheckBox.setToolTipText(m_registry.getString("icaClassDetailsLocalized.TIP", "<html>!!!Specifies that the attribute in the Classification form is made Localized. </html>"));
			
			//Whether the format is a list and whether VLA has been checked
			boolean bStringAtt = m_currentAttr.getFormat1().isList();
			boolean bVLA = m_currentAttr.isVLA();
			
			//Updates Attribute List box
			m_interdepAttributePanel.updateAttributeListForClass(m_currentAttr);
			// The dependency attribute list must be refreshed for this attribute before its
			// controls are enabled again.
			m_interdepAttributePanel.setDependencyAttributeEnabled(true, false, bStringAtt, bVLA);
			m_interdepAttributePanel.setDependencyConfigurationEnabled(true, m_currentAttr.isDependencyConfigurationInherited(), bStringAtt, m_currentAttr.checkForAttributeValues(), bVLA);					
		}
	}

	/**
	 * Warns when a full array value could exceed 256 characters. Each entry counts its format size
	 * plus 2 separators. Example: VLA size 10 with format size 24 gives 10*24 + 10*2 = 260, which
	 * is at least 256, so the warning appears. Only modes 4 and 8 are checked. Non-numeric length
	 * text throws here.
	 */
	private void checkForMaxVLAInputLegthWarning()
	{
		if (m_vlaLength.getText().isEmpty() || Integer.parseInt(m_vlaLength.getText()) == 0
				|| (m_context.getMode() != 4 && m_context.getMode() != 8))
			return;

		int vlaSize = Integer.parseInt(m_vlaLength.getText());
		// considering 2 seperators for each entry
		int format1MaxSize = (vlaSize * m_currentAttr.getFormat1().getSize()) + (vlaSize * 2);
		int format2MaxSize = (vlaSize * m_currentAttr.getFormat2().getSize()) + (vlaSize * 2);

		if (format1MaxSize >= 256 || format2MaxSize >= 256)
		{
			Object[] objParameters = null;
			// If both formats overflow, the message names format 2.
			if (format2MaxSize >= 256)
				objParameters = new Object[]
				{ m_currentAttr.getFormat2().getDisplayString(), m_vlaLength.getText() };
			else
				objParameters = new Object[]
				{ m_currentAttr.getFormat1().getDisplayString(), m_vlaLength.getText() };

			final String msg = MessageFormat
					.format(
							m_registry
									.getString("icaClassDetailsArray.WARNING",
											"The maximal amount of characters to enter for an attribute value is 256. With your current format \"{0}\" and VLA size \"{1}\" setting, you will exceed that limit."),
							objParameters);
			final String title = m_registry.getString("icaClassDetailsArray.WARNING.TITLE",
					"Possible problem detected");

			
			  // Posted later so the dialog opens after the current event has finished.
			  Utilities.invokeLater(new Runnable(){	
			  public void run(){											  
					MessageBox.post(m_context.getAdminContext().getApplication().getDesktop(),msg, title,
							4, "icaClassDetailsArray.WARNING"); }});
			 
		}
	}

	public void valueChanged(ListSelectionEvent evt)
	{
		// Intermediate events during a drag are skipped; only the final selection is acted on.
		if (!evt.getValueIsAdjusting())
		{
			JList list = (JList) evt.getSource();
			int[] rows = list.getSelectedIndices();
			
							
			if (rows.length > 0)
			{
				
				if (list == m_inheritedAttrList)
				{
					
					if (m_context.getMode() == 4 && !m_newAttributeAdded
							&& this.validateOnSelectionofAttribute())
					{
						// The lists are marked adjusting so the events caused by this re-selection
						// are skipped by the check above.
						m_localAttrList.setValueIsAdjusting(true);
						m_inheritedAttrList.setValueIsAdjusting(true);
						m_localAttrList.setSelectedValue(m_currentAttr.getAttributeId() + "  " + m_currentAttr.getName(), true);//no change allowed
						m_inheritedAttrList.clearSelection();
						return;
					}
					// Only one attribute may be selected across both lists. Clearing the other
					// list fires its own event with no rows, which wipes the details and disables
					// the buttons. This must happen before the details below are displayed, or
					// they would be wiped.
					m_localAttrList.clearSelection();
				}
				else // local attribute selection
				{
					if (m_context.getMode() == 4 && !m_newAttributeAdded
							&& this.validateOnSelectionofAttribute())
					{
						m_localAttrList.setValueIsAdjusting(true);
						m_localAttrList.setSelectedValue(m_currentAttr.getAttributeId() + "  " + m_currentAttr.getName(), true);//no change allowed
						return;
					}
					m_inheritedAttrList.clearSelection();
				}
				
								
				// Only the first selected row is used. The row text starts with the numeric id up
				// to the first space, e.g. "1001  Length" gives 1001. A row without a space throws
				// here.
				String rowstring = (String) list.getModel().getElementAt(rows[0]);
				int index = rowstring.indexOf(' ');
				int attrId = Integer.parseInt(rowstring.substring(0, index));
				ICSAdminClassAttribute attrInfo = null;
				try
				{
					attrInfo = m_context.getICSAdminClass().getAttribute(attrId);
				}
				catch (TCException exp)
				{
					// On failure attrInfo stays null and the details panel keeps its previous
					// content.
					Debug.println("SAM", ": ICAClassDetails::valueChanged" + exp);
				}
				if (attrInfo != null)
				{
					displayAttributeDetails(attrInfo);
					// Values cannot be listed for reference attributes.
					if (attrInfo.isReference())
						m_listAttrValues.getButton().setEnabled(false);
					else
						m_listAttrValues.getButton().setEnabled(true);
				}// end if
				// Only local attributes can be removed, and only in mode 4 or 8. Selecting an
				// inherited attribute leaves the button disabled, because clearing the local list
				// already disabled it.
				if (list == m_localAttrList
						&& (m_context.getMode() == 4 || m_context.getMode() == 8))
					m_removeAttr.getButton().setEnabled(true);
			}// end if
			else
			{
				clearAttributeDetailsDisplay();
				m_removeAttr.getButton().setEnabled(false);
				m_listAttrValues.getButton().setEnabled(false);
			}// end else
		}// end if
	}// end valueChanged
}// end ICAClassDetails
