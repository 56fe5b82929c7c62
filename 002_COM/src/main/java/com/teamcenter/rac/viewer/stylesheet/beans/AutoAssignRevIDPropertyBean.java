/*
 * Auto-assign bean for revision IDs that can replace the default text control with an editable
 * combo box listing the starting revisions from the type's revision naming rule. load reads the
 * operation type. For any operation other than revise, it sets up the controls at once. For
 * revise, it queues a background job that fetches the revision options and the next revision ID,
 * and a job listener then fills in the controls on the SWT display thread. Validation uses the
 * same cached-result pattern as item IDs, but checks the revision ID through the DataManagement
 * service. Combo entries may carry text after a comma; the selection listener, and
 * getEditableValue in revise mode, keep only the part before the first comma.
 */
package com.teamcenter.rac.viewer.stylesheet.beans;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.kernel.SoaUtil;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentItemRevisionType;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCTypeService;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.controls.SWTComboBox;
import com.teamcenter.rac.util.event.ClientEventDispatcher;
import com.teamcenter.rac.viewer.Activator;
import com.teamcenter.rac.viewer.utils.RevisionNamingRuleUtils;
import com.teamcenter.services.rac.core.DataManagementService;
import com.teamcenter.services.rac.core._2011_06.DataManagement;
import com.teamcenter.soa.client.model.RevNameRule;

import java.util.Map;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * This class provides the implementation for Auto Assigning an Revision Id. 
 */
public class AutoAssignRevIDPropertyBean extends AbstractAutoAssignBean {
	/**
	 * Created alongside the default controls; it becomes m_propBean when the naming rule supplies
	 * options, and is disposed otherwise.
	 */
	private SWTComboBoxPropertyBean		m_swtComboBean;
	private String						m_oldBeanData = "";
	private boolean						m_validationSuccessful = false;
	/**
	 * Operation code of the descriptor's type component, set in load; it is compared with the
	 * revise code in load, createControlWhenNoNamingRuleIsAttached and getEditableValue.
	 */
	private int 						m_operation_type; 
	private static final String			PREF_ASSIGNED_ITEM_REV_MODIFIABLE	= "ASSIGNED_ITEM_REV_MODIFIABLE";	

	public AutoAssignRevIDPropertyBean(FormToolkit toolkit, Composite parent, boolean readOnly, @SuppressWarnings("rawtypes") Map contextProperties) {
		super(toolkit, parent, readOnly, contextProperties);
	}

	/**
	 * @see com.teamcenter.rac.viewer.stylesheet.beans.AbstractAutoAssignBean#addDefaultBeanControl(org.eclipse.ui.forms.widgets.FormToolkit,
	 *      org.eclipse.swt.widgets.Composite, boolean, java.util.Map)
	 */
	@Override
	public void addDefaultBeanControl(FormToolkit toolkit, Composite parent, boolean readOnly,
			@SuppressWarnings("rawtypes") Map contextProperties) {
		// The superclass controls are created first, and the combo is added beside them so that
		// load can later keep one set and dispose of the other.
		super.addDefaultBeanControl(toolkit, parent, readOnly, contextProperties);
		m_swtComboBean = new SWTComboBoxPropertyBean(toolkit, parent, readOnly, contextProperties);
		m_swtComboBean.getControl().setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, true));
		// The bean listens to the combo's property changes, and dispose removes this listener
		// again.
		m_swtComboBean.addPropertyChangeListener(this);
	}

	/** 
	 * 	Description:
	 * 	Keeps the sequence of calls same as <code>super</code> until the point of getting the property types and setting them on to the
	 * Auto assign revision property bean.
	 */
	public void load(TCPropertyDescriptor propertyDescriptor) throws Exception {
		if (propertyDescriptor != null) {
			// Stored before anything else because validate later derives the owning type name from
			// descriptor.
			descriptor = propertyDescriptor;
			String descriptorOwningType = getOwningTypeName(propertyDescriptor);
			m_operation_type = propertyDescriptor.getTypeComponent().
					getOperationType().getOperationCode();

			// Null when the type has no revision naming rule; otherwise a two-element array
			// holding the starting and secondary starting revisions.
			String[] revOptions = getRevisionNamingRulesFromDescriptor(descriptorOwningType);
			// The layout is decided before any values are loaded: with options, the default
			// controls are swapped out for the combo.
			initializeBeanControls(propertyDescriptor, revOptions);
			
			// Outside a revise operation the property bean is loaded synchronously, here.
			if (m_operation_type != TCComponentType.OPERATION.REVISE_OPERATION.getOperationCode()) {
				initializePropBeanControl(propertyDescriptor, revOptions);
			} else {
				// A revise needs the revision being revised, taken from the viewer's "CONTEXT"
				// data and cast to an item revision.
				TCComponentItemRevision revision = (TCComponentItemRevision) getViewer().getData("CONTEXT");
				IC_FetchAndPopulateRevisionNamingRule revNamingRuleRetrievalJob = 
						new IC_FetchAndPopulateRevisionNamingRule(propertyDescriptor, descriptorOwningType, revision);
				IC_UpdateUIAfterRevisionIdRetrievalIsComplete instanceOfUIUpdateJob = 
						new IC_UpdateUIAfterRevisionIdRetrievalIsComplete(propertyDescriptor, revNamingRuleRetrievalJob);
				// The listener is attached before the job is queued, so its done callback is
				// registered before the job can finish.
				revNamingRuleRetrievalJob.addJobChangeListener(instanceOfUIUpdateJob);
				getSession().queueOperation(revNamingRuleRetrievalJob);
			}			
		}
	}

	private void disposeDefaultControls() {
		// Once the combo has replaced m_propBean its control must survive, so only a distinct
		// default control is disposed.
		if (m_propBean != m_swtComboBean) {
			m_propBean.getControl().dispose();
		}

		m_namingPatternComboBox.dispose();
		m_assignButton.dispose();
	}

	public void validate() {
		if (m_validationNeeded) {
			final String currentBeanData = getEditableValue() == null ? "" : (String) getEditableValue();
			String type = getOwningTypeName(descriptor);

			// Same cache as for item IDs: success is reused only when the last check passed and
			// the text is unchanged.
			boolean cachedValidationStatus = m_validationSuccessful && m_oldBeanData.equals(currentBeanData);
			if (cachedValidationStatus) {
				ClientEventDispatcher.fireEventNow(this, "com/teamcenter/rac/viewer/stylesheet/beans/beanvalidationsuccess");
			} else {
				m_oldBeanData = currentBeanData;				
				IC_ValidationOperation _instanceOfValidationJob = new IC_ValidationOperation(type, currentBeanData);
				getSession().queueOperation(_instanceOfValidationJob);
			}
		} else {
			ClientEventDispatcher.fireEventNow(this, "com/teamcenter/rac/viewer/stylesheet/beans/beanvalidationsuccess");
		}
	}

	/**
	 * Makes the current m_propBean the visible control, loads the descriptor into it, and fills
	 * the combo with the non-empty revision options.
	 */
	private void initalize(TCPropertyDescriptor descriptor, String[] revOptions) {       
        setControl(m_propBean.getControl());
        try {
        	m_propBean.load(descriptor);
            m_propBean.setProperty(getProperty());            
            final SWTComboBox control = (SWTComboBox)m_swtComboBean.getControl();
            control.setAutoCompleteSuggestive(true);            
            for (String rev : revOptions) {
    			// Null and empty entries are skipped, so a rule without a secondary starting
    			// revision adds a single item.
    			if(rev !=null && ! rev.equals("")) {
    				control.addItem(rev);
    			}
    		}
            control.initializeData(false);
            control.setMultipleSelect(false);            
            control.addActionListener(SWT.Selection,new Listener() {
			    public void handleEvent(Event e) {
			        if (e.type == SWT.Selection) {	            	
			        	String selectedItem = (String)control.getSelectedItem();		            	
		            	if(selectedItem != null  ) {                			
			    			// keep only the part before the first comma
			    			StringTokenizer st = new StringTokenizer(selectedItem, ",");
			    			String nextRevisionId = null;
			    			if (st.hasMoreTokens()) {
			    				nextRevisionId = st.nextToken();			    			
			    			}
			    			control.setSelectedItems(nextRevisionId, false);
		            	}
			        }
			    }			    
			});
        } catch (Exception e) {
            Logger.getLogger(AutoAssignRevIDPropertyBean.class).error(e.getLocalizedMessage(), e);
        }
    }

	
	private void updatePropertyBeanWithInitialValues(final String value, String[] revOptions) {
		// Nothing is filled in when there is no next revision ID, for instance when getNewRev
		// failed and was logged.
		if (null == value || value.isEmpty() ) {
			return;
		}
		// With naming-rule options the field keeps its current editability; without them,
		// editability follows the preference. In both branches the work runs later on the display
		// thread, and the assign button is disabled after the value is set unless it was already
		// disposed.
		if(revOptions !=null) {
			Display.getDefault().asyncExec(new Runnable() {
				public void run() {				
					m_propBean.setUIFValue(value);	
					if(!m_assignButton.isDisposed()) {
						m_assignButton.setEnabled(false);
					}
				}
			});		
		} else {
			Display.getDefault().asyncExec(new Runnable() {
				public void run() {				
					m_propBean.setUIFValue(value);	
					m_propBean.setModifiable(canUserEditAfterAssignment());
					if(!m_assignButton.isDisposed()) {
						m_assignButton.setEnabled(false);
					}
				}
			});
		}
	}

	private String[] fetchRevIdForReviseOperation(TCPropertyDescriptor descriptor, String owningTypeName, TCComponentItemRevision revision) {
		// Delegates to RevisionNamingRuleUtils with this bean's session; the background job calls
		// this to fetch the revise options.
		return new RevisionNamingRuleUtils().fetchRevIdForReviseOperation(getSession(), descriptor, owningTypeName, revision);
	}

	protected boolean canUserEditAfterAssignment() {
		TCPreferenceService pref = OSGIUtil.getService(Activator.getDefault(), TCPreferenceService.class);
		// Unlike the item ID bean, the preference applies here whatever the property name is.
		boolean canEdit = pref.getLogicalValue(PREF_ASSIGNED_ITEM_REV_MODIFIABLE);
		return canEdit;
	}

	public void dispose() {
		// The listener added in addDefaultBeanControl is removed before the superclass disposes
		// the rest.
		m_swtComboBean.removePropertyChangeListener(this);
		super.dispose();
	}

	private String[] getRevisionNamingRulesFromDescriptor(String descriptorOwningType) {
		String[] revOptions = null;
		try {
			TCTypeService ts = getSession().getTypeService();
			TCComponentType type = ts.getTypeComponent(descriptorOwningType);
			RevNameRule revNameRule = type.getRevisionNamingRule();
			if (revNameRule != null) {
				// Both slots are always filled from the rule, even if a value is empty; initalize
				// skips empty entries later.
				revOptions = new String[2];
				revOptions[0] = revNameRule.getStartingRevision();
				revOptions[1] = revNameRule.getSecondaryStartingRevision();
			}
		} catch (TCException tce) {
			// A type lookup failure is logged and leaves the result null, which selects the
			// default-control path.
			Logger.getLogger(AutoAssignRevIDPropertyBean.class).error(tce.getLocalizedMessage(), tce);
		}
		return revOptions;
	}	
	
	/**
	 * Re-arranging the layout
	 */
	private void initializeBeanControls(TCPropertyDescriptor propDescriptor, String[] revOptions) {
		// The swap needs both options and an existing m_propBean; otherwise the unused combo is
		// disposed and the default controls stay in place.
		if (revOptions != null && m_propBean != null) {
			disposeDefaultControls();
			setLayout(1);
			// From here m_propBean and m_swtComboBean are the same object, which is the case
			// disposeDefaultControls checks for.
			m_propBean = m_swtComboBean;
			m_propBean.setProperty(getProperty());
			setControl(m_propBean.getControl());			
		} else {
			m_swtComboBean.getControl().dispose();
		}		
	}
	
	private void initializePropBeanControl(TCPropertyDescriptor propDescriptor, String[] revOptions) throws Exception {
		if (revOptions != null && m_propBean != null) {
			initalize(propDescriptor, revOptions);
		} else {
			// Without options, or without a property bean, loading falls back to the superclass
			// behaviour.
			super.load(propDescriptor);
		}
	}

	@Override
	protected void createControlWhenNoNamingRuleIsAttached(TCPropertyDescriptor propDescriptor, SWTComboBox comboBox, Button applyNamingRuleButton) {
		// In revise mode without a naming rule, the naming pattern combo is dropped and the assign
		// button is tagged with the descriptor name under "RCAF_ID".
		if (m_operation_type != TCComponentType.OPERATION.REVISE_OPERATION.getOperationCode()) {
			super.createControlWhenNoNamingRuleIsAttached(propDescriptor, comboBox, applyNamingRuleButton);
		} else {
			m_namingPatternComboBox.dispose();
			setLayout(2);
			m_assignButton.setData("RCAF_ID", propDescriptor.getName());
		}
	}

	private class IC_FetchAndPopulateRevisionNamingRule extends AbstractAIFOperation {
		private String[]					m_revOptions;
		private TCPropertyDescriptor		m_tcPropDesc;
		private String						m_owningTypeName;
		private TCComponentItemRevision		m_revision;
		private String						m_nextRevValue;

		public IC_FetchAndPopulateRevisionNamingRule(TCPropertyDescriptor propDesc, String owningTypeName, TCComponentItemRevision revision) {
			m_tcPropDesc = propDesc;
			m_owningTypeName = owningTypeName;
			m_revision = revision;
		}

		public void executeOperation() throws Exception {
			// Runs in the background job, off the display thread; the fetched options and next ID
			// are kept in fields for the listener to read.
			m_revOptions = fetchRevIdForReviseOperation(m_tcPropDesc, m_owningTypeName, m_revision);
			try {
				TCComponentItem item = m_revision.getItem();
				// A failure is logged and leaves m_nextRevValue null, which
				// updatePropertyBeanWithInitialValues then ignores.
				m_nextRevValue = item.getTypeComponent().getNewRev(item);
			} catch (TCException e) {
				Logger.getLogger(AutoAssignRevIDPropertyBean.class).error(e.getLocalizedMessage(), e);
			}
		}

		public String[] getRevisionOptions() {
			return m_revOptions;
		}

		public String getNextRevisionId() {
			return m_nextRevValue;
		}
	}

	private class IC_UpdateUIAfterRevisionIdRetrievalIsComplete extends JobChangeAdapter {
		TCPropertyDescriptor								m_propDescriptor;
		IC_FetchAndPopulateRevisionNamingRule	m_instanceOfRevisionNamingRuleRetrievalJob;

		public IC_UpdateUIAfterRevisionIdRetrievalIsComplete(TCPropertyDescriptor propDesc, IC_FetchAndPopulateRevisionNamingRule revNamingJob) {
			m_propDescriptor = propDesc;
			m_instanceOfRevisionNamingRuleRetrievalJob = revNamingJob;
		}

		/**
		 * done is called when the job ends, whatever the outcome; the widget work is posted to the
		 * display thread through asyncExec.
		 */
		public void done(IJobChangeEvent paramIJobChangeEvent) {
			Display.getDefault().asyncExec(new Runnable() {
				public void run() {
					try {
						initializePropBeanControl(m_propDescriptor, m_instanceOfRevisionNamingRuleRetrievalJob.getRevisionOptions());
						updatePropertyBeanWithInitialValues(m_instanceOfRevisionNamingRuleRetrievalJob.getNextRevisionId(),
								m_instanceOfRevisionNamingRuleRetrievalJob.getRevisionOptions());
						// The parent is laid out again because its control may have been swapped
						// for the combo.
						refreshParentLayouts();						
					} catch (Exception e) {
						Logger.getLogger(AutoAssignRevIDPropertyBean.class).error(e.getLocalizedMessage(), e);
					}
				}
			});
		}
	}

	private class IC_ValidationOperation extends AbstractAIFOperation {
		private String	m_descriptorOwningType;
		private String	m_beanData;

		public IC_ValidationOperation(String descriptorOwningType, String beanContents) {
			m_descriptorOwningType = descriptorOwningType;
			m_beanData = beanContents;
		}

		@Override
		public void executeOperation() throws Exception {
			TCComponentType type = ((TCSession) getSession()).getTypeComponent(m_descriptorOwningType);
			// Only an item revision type is checked; any other type fails validation with the
			// invalidType message.
			if (type instanceof TCComponentItemRevisionType) {
				DataManagementService dmService = DataManagementService.getService((TCSession) getSession());

				// A one-element request carrying the typed ID and the owning type name, with no
				// item object.
				DataManagement.ValidateRevIdsInfo[] revIdsInfos = new DataManagement.ValidateRevIdsInfo[1];
				revIdsInfos[0] = new DataManagement.ValidateRevIdsInfo();
				revIdsInfos[0].revId = m_beanData;
				revIdsInfos[0].itemObject = null;
				revIdsInfos[0].itemType = m_descriptorOwningType;
				String errorMessage = SoaUtil.buildErrorMessage(dmService.validateRevIds(revIdsInfos).serviceData);
				// A null error message is taken as success; any text is forwarded as the failure
				// payload.
				if (errorMessage != null) {
					m_validationSuccessful = false;
					ClientEventDispatcher.fireEventNow(AutoAssignRevIDPropertyBean.this, "com/teamcenter/rac/viewer/stylesheet/beans/beanvalidationfailure",
							"EXCEPTION_MESSAGE", errorMessage);
				} else {
					m_validationSuccessful = true;
					ClientEventDispatcher.fireEventNow(AutoAssignRevIDPropertyBean.this, "com/teamcenter/rac/viewer/stylesheet/beans/beanvalidationsuccess");
				}

			} else {
				m_validationSuccessful = false;
				ClientEventDispatcher.fireEventNow(AutoAssignRevIDPropertyBean.this, "com/teamcenter/rac/viewer/stylesheet/beans/beanvalidationfailure", "EXCEPTION_MESSAGE",
						appReg.getString("invalidType"));
			}
		}
	}
	
	private void refreshParentLayouts() {
		// Lays out the parent of whichever control is current, default control or combo.
		m_propBean.getControl().getParent().layout();	
	}
	
	@Override
	public Object getEditableValue() {
		Object obj = m_propBean.getEditableValue();
		// Example: in revise mode "C,xyz" returns "C"; in other modes the raw value is returned
		// unchanged.
		if (TCComponentType.OPERATION.REVISE_OPERATION.getOperationCode() == m_operation_type ) {
			if (obj != null && obj.toString().contains(",")) {
				return obj.toString().substring(0, obj.toString().indexOf(","));
			}
		}
		return obj;
	}
}
