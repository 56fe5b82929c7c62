/*
 * One method yields the observable model values of a composite's panels, and the other binds such
 * a list in a data binding context.
 */
package com.teamcenter.rac.util.custompanel.mutualexclusion.panelbinder;

import com.teamcenter.rac.util.wizard.extension.CompositeOfMutuallyExclusivePanel;

import java.util.List;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.observable.value.IObservableValue;

public interface ICustomPanelUIBinder {
	public void bindPanelForCustomPanel(DataBindingContext dbc, List<IObservableValue> panels);

	public List<IObservableValue> getObservableOfDataBinindingModelObjectOfCustomPanel(CompositeOfMutuallyExclusivePanel compositeOfMutuallyExclusivePanel);
}
