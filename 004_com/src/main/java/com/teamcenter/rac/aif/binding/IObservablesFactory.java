package com.teamcenter.rac.aif.binding;

import org.eclipse.core.databinding.observable.value.IObservableValue;

/**
 * The Interface IObservablesFactory.
 */
public interface IObservablesFactory
{
    /**
     * Observe whether the intent component is visible or not.
     * 
     * @param object
     *            the target
     * @return the i observable value
     */
    public IObservableValue observeVisible(Object object);

    /**
     * Observe the single selection of the given target.
     * 
     * @param object
     *            the object
     * @return the i observable value
     */
    public IObservableValue observeSingleSelection(Object object);

    /**
     * Observe the input for the target.
     * 
     * @param object
     *            the object
     * @return the i observable value
     */
    public IObservableValue observeInput(Object object);

    /**
     * Observe the text for the target.
     * 
     * @param object
     *            the object
     * @return the i observable value
     */
    public IObservableValue observeText(Object object);

    /**
     * Observe the text for the target only on edit.
     * 
     * @param object
     *            the object
     * @return the i observable value
     */
    public IObservableValue observeTextOnEdit(Object object);

    /**
     * Observe the enable for the target.
     * 
     * @param object
     *            the object
     * @return the i observable value
     */
    public IObservableValue observeEnabled(Object object);

    /**
     * Observe location and size of the target control.
     * 
     * @param object
     *            the target
     * @return the i observable value
     */
    public IObservableValue observeBounds(Object object);

    /**
     * Observe the target tool tip text.
     * 
     * @param object
     *            the target
     * @return the i observable value
     */
    public IObservableValue observeTooltipText(Object object);
    
    /**
     * Observe the target message.
     * 
     * @param object
     *            the target
     * @return the i observable value
     */
    public IObservableValue observeMessage(Object object);
}
