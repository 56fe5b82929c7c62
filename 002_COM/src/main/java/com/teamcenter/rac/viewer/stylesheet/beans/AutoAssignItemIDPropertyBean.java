/*
 * Auto-assign bean for item IDs that checks the typed ID against the server and reports the
 * outcome through client events rather than a return value. validate either reuses the last
 * result, when it succeeded and the text is unchanged, or queues a background operation that calls
 * the item type's ID validation. That operation fires a success or failure event and records the
 * outcome in m_validationSuccessful. Together with m_oldBeanData, this flag forms the cache that
 * the next validate call consults. Whether the user may still edit the ID after assignment comes
 * from a preference, and only for the item_id property.
 */
package com.teamcenter.rac.viewer.stylesheet.beans;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.kernel.ItemValidationInfo;
import com.teamcenter.rac.kernel.TCComponentItemType;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.event.ClientEventDispatcher;
import com.teamcenter.rac.viewer.Activator;

import java.util.Map;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class AutoAssignItemIDPropertyBean extends AbstractAutoAssignBean {
	/**
	 * The last text sent for validation, compared with the current text to decide whether the
	 * cached result still applies.
	 */
	private String						m_oldBeanData			= "";
	/**
	 * Written by the background operation; true only after the server accepted the last text.
	 */
	private boolean						m_validationSuccessful	= false;
	private static final String			PREF_ASSIGNED_ITEM_ID_MODIFIABLE	= "ASSIGNED_ITEM_ID_MODIFIABLE";	

	public AutoAssignItemIDPropertyBean(FormToolkit toolkit, Composite parent, boolean readOnly, @SuppressWarnings("rawtypes") Map contextProperties) {
		super(toolkit, parent, readOnly, contextProperties);
	}

	@Override
	public void validate() {
		if (m_validationNeeded) {
			// A null editable value is treated as the empty string, so neither the cache
			// comparison nor the validation request sees null.
			final String currentBeanData = getEditableValue() == null ? "" : (String) getEditableValue();
			String type = getOwningTypeName(descriptor);

			// Example: after "ABC" passes, a second validate with "ABC" fires success at once
			// without a server call; "ABD", or any earlier failure, sends a new request.
			boolean cachedValidationStatus = m_validationSuccessful && m_oldBeanData.equals(currentBeanData);
			if (cachedValidationStatus) {
				ClientEventDispatcher.fireEventNow(this, "com/teamcenter/rac/viewer/stylesheet/beans/beanvalidationsuccess");
			} else {
				// Recorded before queuing, so the cache key matches the text that this job checks.
				m_oldBeanData = currentBeanData;				
				IC_ValidationOperation _instanceOfValidationJob = new IC_ValidationOperation(type, currentBeanData);
				getSession().queueOperation(_instanceOfValidationJob);
			}
		} else {
			// When no validation is needed, the bean reports success unconditionally.
			ClientEventDispatcher.fireEventNow(this, "com/teamcenter/rac/viewer/stylesheet/beans/beanvalidationsuccess");
		}
	}
	
	@Override
	protected boolean canUserEditAfterAssignment() {
		boolean canEdit = false;
		String property = getProperty();
		// Any other property returns false, so it stays read-only after assignment whatever the
		// preference says.
		if ("item_id".equals(property)) {
			TCPreferenceService pref = OSGIUtil.getService(Activator.getDefault(), TCPreferenceService.class);
			canEdit = pref.getLogicalValue(PREF_ASSIGNED_ITEM_ID_MODIFIABLE);
		}
		return canEdit;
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
			// The owning type name is resolved to a type component; only an item type can validate
			// an ID.
			TCComponentType type = ((TCSession) getSession()).getTypeComponent(m_descriptorOwningType);
			if (type instanceof TCComponentItemType) {
				try {
					ItemValidationInfo info = ((TCComponentItemType) type).validateId(m_beanData, null, m_descriptorOwningType);
					// The status code returned by the server selects the outcome; only codes 2, 4
					// and 5 have their own branches.
					switch (info.getModificationStatus()) {

						// invalid id
						case 2:
							m_validationSuccessful = false;
							ClientEventDispatcher.fireEventNow(AutoAssignItemIDPropertyBean.this, "com/teamcenter/rac/viewer/stylesheet/beans/beanvalidationfailure",
									"EXCEPTION_MESSAGE", appReg.getString("invalidID.MESSAGE"));
							break;
						// id altered by the server
						case 4:
							// Status 4 puts the server's modified ID into the field and fires no
							// event; because the flag is false, the next validate call checks the
							// new text again.
							m_validationSuccessful = false;
							setUIFValue(info.getModifiedItemId());
							break;
						// The position of default before case 5 does not affect matching; every
						// status other than 2, 4 and 5 counts as success.
						default:
							ClientEventDispatcher.fireEventNow(AutoAssignItemIDPropertyBean.this, "com/teamcenter/rac/viewer/stylesheet/beans/beanvalidationsuccess");
							m_validationSuccessful = true;
							break;
						// same as the old id
						case 5:
							m_validationSuccessful = false;
							ClientEventDispatcher.fireEventNow(AutoAssignItemIDPropertyBean.this, "com/teamcenter/rac/viewer/stylesheet/beans/beanvalidationfailure",
									"EXCEPTION_MESSAGE", appReg.getString("sameAsOldId"));
							break;
					}
				} catch (TCException e) {
					// A server error is reported as failure, with the exception itself as the
					// message payload.
					m_validationSuccessful = false;
					ClientEventDispatcher.fireEventNow(AutoAssignItemIDPropertyBean.this, "com/teamcenter/rac/viewer/stylesheet/beans/beanvalidationfailure", "EXCEPTION_MESSAGE", e);
				}
			} else {
				// A type that is not an item type can never pass validation.
				m_validationSuccessful = false;
				ClientEventDispatcher.fireEventNow(AutoAssignItemIDPropertyBean.this, "com/teamcenter/rac/viewer/stylesheet/beans/beanvalidationfailure", "EXCEPTION_MESSAGE",
						appReg.getString("invalidType"));
			}
		}
	}
}
