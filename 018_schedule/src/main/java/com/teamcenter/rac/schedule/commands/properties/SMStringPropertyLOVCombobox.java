package com.teamcenter.rac.schedule.commands.properties;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentFnd0ProxyTask;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.commands.deferred.ScheduleDeferredContext;
import com.teamcenter.rac.schedule.commands.status.StatusPreferneceUtil;
import com.teamcenter.rac.schedule.scheduler.componentutils.ComponentHelper;
import com.teamcenter.rac.stylesheet.PropertyLOVCombobox;
import com.teamcenter.rac.util.combobox.iComboBoxRenderer;

import java.util.Map;

/**
 * Allows for selection from List Of Values. Provides a dropdown with each
 * task state as a non-selectable entry followed by its selectable statuses.
 */
public class SMStringPropertyLOVCombobox extends PropertyLOVCombobox {

	private boolean savable = false;
	private TCSession session = null;

	/**
	 * One dropdown entry. Headers for task states have isSelectable false and statuses true.
	 * toString gives the text shown and the key used by isPropertyModified.
	 */
	static class ListData {
		private boolean isSelectable;
		private String stateStatusStr;

		public ListData(boolean isSelectable, String strFromArray) {
			this.isSelectable = isSelectable;
			this.stateStatusStr = strFromArray;
		}

		public boolean isSelectable() {
			return isSelectable;
		}

		public String getStateStatusStr() {
			return stateStatusStr;
		}

		@Override
		public String toString() {
			return stateStatusStr;
		}

	}

	@Override
	public void load(TCProperty tcproperty) throws Exception {
		super.load(tcproperty);

		TCComponent comp = tcproperty.getTCComponent();
		String compPropertyName = tcproperty.getPropertyName();

		session = comp.getSession();

		// In a deferred session the status is read-only.
		if (ScheduleDeferredContext.inDeferredSession()) {
			this.setModifiable(false);
		}

		String[] taskStateLOV = StatusPreferneceUtil.getTaskStateLOV(getSession());
		// Rebuilt on every load: each state header is followed by its statuses. A state with no
		// status array appears as a lone header.
		this.removeAllItems();
		for (String status : taskStateLOV) {
			this.addItem(new ListData(false, status));
			String[] fnd0Status = StatusPreferneceUtil.getTaskLOVfnd0Status(getSession(), status);
			if (fnd0Status != (null)) {
				for (int i = 0; i < fnd0Status.length; i++) {

					this.addItem(new ListData(true, fnd0Status[i]));
				}
			}

		}

		// Read from fnd0status whatever property is loaded. It is replaced from ComponentHelper
		// only when fnd0status itself is loaded on one of the three types.
		String fnd0StatusStr = comp.getStringProperty("fnd0status");

		// Get value of fnd0status from database if Schedule, ScheduleTask or
		// proxy task.
		if ((comp instanceof TCComponentSchedule) && compPropertyName.equals("fnd0status")) {
			fnd0StatusStr = ComponentHelper.getStringProperty(comp, "Schedule", "fnd0status");
		} else if ((comp instanceof TCComponentScheduleTask) && compPropertyName.equals("fnd0status")) {
			fnd0StatusStr = ComponentHelper.getStringProperty(comp, "ScheduleTask", "fnd0status");
		} else if ((comp instanceof TCComponentFnd0ProxyTask) && compPropertyName.equals("fnd0status")) {
			fnd0StatusStr = ComponentHelper.getStringProperty(comp, "Fnd0ProxyTask", "fnd0status");
		}

		// Get Display Status from locally stored Map.
		Map<String, String> dispStatusForActualStatusMap = StatusPreferneceUtil.getDisplayStatusActualStatusMap(getSession());

		if (dispStatusForActualStatusMap == (null)) {
			dispStatusForActualStatusMap = StatusPreferneceUtil.getDisplayStatusActualStatusMap(getSession());
		}

		Object item = null;
		// The map is keyed by actual status. An unmapped status is shown as its raw value.
		Object selectedDispStatusStr = dispStatusForActualStatusMap.get(fnd0StatusStr);

		// if key is present
		if (selectedDispStatusStr != null) {
			item = new ListData(true, (String) selectedDispStatusStr);
		} else {
			// Otherwise show the actual status
			item = new ListData(true, fnd0StatusStr);
		}

		// Select the current status.
		this.setSelectedItem(item);
	}

	@Override
	public iComboBoxRenderer renderSelection(Object value, Object realValue) {

		if (value instanceof ListData) {

			// Headers are drawn disabled so they cannot be picked. Non-ListData items are hidden.
			if (!((ListData) value).isSelectable) {

				return new iComboBoxRenderer(value, realValue) {
					public boolean isEnabled() {
						return false;
					}
				};
			} else {
				return super.renderSelection(value, realValue);
			}

		} else {
			return new iComboBoxRenderer(value, realValue) {
				public boolean isVisible() {
					return false;
				}

			};
		}

	}

	@Override
	public iComboBoxRenderer[] getSelectedRenderers() {
		if (super.getSelectedRenderers() != (null)) {

			Object item = null;
			Object objectToShow = null;
			Object value = this.getSelectedItem();

			if (value instanceof ListData) {
				if (!((ListData) value).isSelectable) {

					// When a header is selected, the entry right after it, the state's first
					// status, is shown instead.
					objectToShow = this.getItemAt(this.getSelectedIndex() + 1);
					iComboBoxRenderer aiComboboxrenderer[] = new iComboBoxRenderer[1];
					aiComboboxrenderer[0] = getRenderer(objectToShow, true);
					return aiComboboxrenderer;
				} else {
					return super.getSelectedRenderers();
				}

			} else
				return super.getSelectedRenderers();
		} else
			return super.getSelectedRenderers();

	}

	public boolean isPropertyModified(TCProperty tcproperty) throws Exception {

		// If it is modifiable, it might be modified
		if (tcproperty.isEnabled() && modifiable) {

			TCComponent component = tcproperty.getTCComponent();

			// Get the current value from the DB for the specified property
			String currentPropertyValueInDB = component.getStringProperty(this.property);

			// Get the currently loaded value
			Object selectedObjectInPanel = this.getSelectedObject();

			// A null selection becomes an empty key.
			String selectedItemKey = selectedObjectInPanel == (null) ? "" : selectedObjectInPanel.toString();
			selectedItemKey = selectedItemKey.trim();

			// Get DB Status for the display status from locally stored Map.
			Map<String, String> dbStatusForDisStatusMap = StatusPreferneceUtil.getDbStatusByDisStatusMap(getSession());
			String dbStatusValue = dbStatusForDisStatusMap.get(selectedItemKey);

			// if key is present and value in them isn't same ,then we have to
			// save.
			if ((dbStatusValue != null) && (currentPropertyValueInDB != null) && !(dbStatusValue.equals(currentPropertyValueInDB))) {
				savable = true;
			} else {
				savable = false;
			}

			return savable;
		} else {
			return false;
		}

	}

	@Override
	public TCProperty getPropertyToSave(TCProperty tcproperty) throws Exception {

		// Something was modified, so go ahead an attempt the save
		if (isPropertyModified(tcproperty)) {
			return super.getPropertyToSave(tcproperty);

		}

		// Nothing was modified.
		return tcproperty;
	}

	private TCSession getSession() {
		return session;
	}

}
