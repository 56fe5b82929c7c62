package com.teamcenter.rac.util.custompanel.mutualexclusion.panelbinder;

import com.teamcenter.rac.util.ICustomPanel;
import com.teamcenter.rac.util.wizard.extension.CompositeOfMutuallyExclusivePanel;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class CustomPanelUIBinder implements ICustomPanelUIBinder {
	private static String checkedCheckBoxState = "CheckboxSelected";

	/**
	 * This method use JFace databinding to bind controls for mutually
	 * Exclusive Panels, so that checking one of them unchecks the others.
	 * 
	 * @param dbc
	 *            Databinding Context
	 * @param panels
	 *            Observable of databinding model Objects
	 */
	@Override
	public void bindPanelForCustomPanel(DataBindingContext dbc, List<IObservableValue> panels) {
		// Pushing true into one side writes false to the other, so checking a panel unchecks its
		// partner; false and non-Boolean values go through the default set.
		UpdateValueStrategy strategy = new UpdateValueStrategy(UpdateValueStrategy.POLICY_UPDATE) {
			@Override
			public IStatus doSet(IObservableValue observableValue, Object value) {
				if (value instanceof Boolean) {
					Boolean isChecked = (Boolean) value;
					if (isChecked) {
						observableValue.setValue(!isChecked);
						return Status.OK_STATUS;
					} else {
						return super.doSet(observableValue, value);
					}
				} else {
					return super.doSet(observableValue, value);
				}
			}
		};

		List<IObservableValue> observableValues = new ArrayList<IObservableValue>();
		// Binds each new observable to every earlier one in both directions, so n panels give
		// n(n-1)/2 bindings; 3 panels bind (0,1), (0,2), (1,2).
		for (int i = 0; i < panels.size(); i++) {
			observableValues.add(panels.get(i));
			int observableValueSize = observableValues.size();
			if (observableValueSize > 1) {
				for (int j = 0; j < observableValueSize - 1; j++) {
					// The later observable is always the model side of the pair.
					dbc.bindValue(observableValues.get(j), observableValues.get(observableValueSize - 1), strategy, strategy);

				}
			}
		}
	}

	/**
	 * This method get Observable of Databinding Objects from all Control Panels
	 * 
	 * @param compositeOfMutuallyExclusivePanel
	 *            Object Collection of of Control Panels
	 * @return List of Observable Values Each Observable Value is Data Binding
	 *         Model Object
	 */
	@Override
	public List<IObservableValue> getObservableOfDataBinindingModelObjectOfCustomPanel(CompositeOfMutuallyExclusivePanel compositeOfMutuallyExclusivePanel) {
		List<IObservableValue> observables = new ArrayList<IObservableValue>();
		// Order matters here: the checked panel is placed last, the position bound as the model
		// side against every earlier panel.
		for (ICustomPanel customPanel : sortPanelsBasedOnCurrentStateOfCheckBox(compositeOfMutuallyExclusivePanel.getAllPanels())) {
			observables.add(customPanel.getObservableOfDataBinindingModelObjectOfCustomPanel());
		}
		return observables;
	}

	// Moves the first checked panel to the end of the list
	private static List<ICustomPanel> sortPanelsBasedOnCurrentStateOfCheckBox(List<ICustomPanel> mutuallyExclusivePanels) {
		if (checkedCheckBoxState.equals(mutuallyExclusivePanels.get(mutuallyExclusivePanels.size() - 1).getUserInput())) {
			return mutuallyExclusivePanels;
		} else {
			List<ICustomPanel> returnValueList = new ArrayList<ICustomPanel>();
			returnValueList.addAll(mutuallyExclusivePanels);

			for (ICustomPanel customPanel : mutuallyExclusivePanels) {
				if (checkedCheckBoxState.equals(customPanel.getUserInput())) {
					returnValueList.remove(customPanel);
					returnValueList.add(customPanel);
					break;
				}
			}

			return returnValueList;
		}
	}
}
