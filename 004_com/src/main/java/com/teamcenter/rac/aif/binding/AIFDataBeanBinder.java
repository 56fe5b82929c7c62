package com.teamcenter.rac.aif.binding;

import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.databinding.RACUpdateValueStrategy;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.beans.typed.BeanProperties;
import org.eclipse.core.databinding.conversion.Converter;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.runtime.IStatus;

/**
 * The Class AIFDataBeanBinder.
 */
public class AIFDataBeanBinder
{

    /**
     * Bind muli value bean to multi-value component.
     * 
     * @param dbc
     *            the dbc
     * @param dataBean
     *            the data bean
     * @param valueTarget
     *            the value target
     * @param labelTarget
     *            the label target
     * @param context
     *            the context
     */
    public static void bindMuliValueBean(DataBindingContext dbc, AIFPropertyDataBean dataBean, Object valueTarget, Object labelTarget, IObservablesFactory context)
    {
        // Combo or List
        IObservableValue choicesObservableValue = BeanProperties.value(AIFPropertyDataBean.CHOICES).observe(dataBean);
        // Choices flow one way: POLICY_NEVER keeps viewer input from being written back to the
        // bean, and the null model-to-target strategy gets the default, so bean changes reach the
        // viewer. With SWTObservablesFactory, observeInput returns null for anything but a Viewer.
        dbc.bindValue(context.observeInput(valueTarget), // target side
                choicesObservableValue, // model side
                new RACUpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER), null);
        // visibility
        IObservableValue visibilityObservableValue = BeanProperties.value(AIFPropertyDataBean.VISIBILITY).observe(dataBean);
        dbc.bindValue(context.observeVisible(valueTarget), // target side
                visibilityObservableValue, // model side
                Utilities.getUpdateValueStrategy(), null);
        // The label is optional. When given, it shares the value's visibility observable, so value
        // and label hide and show together.
        if (labelTarget != null)
        {
            // Label
            IObservableValue nameObservableValue = BeanProperties.value(AIFPropertyDataBean.NAME).observe(dataBean);
            dbc.bindValue(context.observeText(labelTarget), // target side
                    nameObservableValue, // model side
                    Utilities.getUpdateValueStrategy(), null);
            // Label Visibility
            dbc.bindValue(context.observeVisible(labelTarget), // target side
                    visibilityObservableValue, // model side
                    Utilities.getUpdateValueStrategy(), null);
        }
        // enablement
        IObservableValue enablementObservableValue = BeanProperties.value(AIFPropertyDataBean.ENABLEMENT).observe(dataBean);
        dbc.bindValue(context.observeEnabled(valueTarget), // target side
                enablementObservableValue, // model side
                Utilities.getUpdateValueStrategy(), null);
        // Selected
        IObservableValue valueObservableValue = BeanProperties.value(AIFPropertyDataBean.VALUE).observe(dataBean);
        // This is bound after the input so that the initial model-to-target update selects among
        // choices the viewer already holds.
        dbc.bindValue(context.observeSingleSelection(valueTarget), // target side
                valueObservableValue, // model side
                Utilities.getUpdateValueStrategy(), null);
    }

    /**
     * Translate empty values to a <code>null</code>.
     * 
     * @param strategy
     *            the strategy
     * @param modelType
     *            the type from the printed value
     * @param targetType
     *            the type from the read value
     */
    public static void supportEmptyToNullConversion(UpdateValueStrategy strategy, Class modelType, Class targetType)
    {
        // Only a non-null value whose string form is empty passes. Every other value is cancelled
        // and not propagated. This replaces any after-get validator already set on the strategy,
        // including one from restrictLength.
        strategy.setAfterGetValidator(new IValidator()
        {
            @Override
            public IStatus validate(Object value)
            {
                return value != null && value.toString().isEmpty() ? ValidationStatus.ok() : ValidationStatus.cancel("");
            }
        });
        strategy.setConverter(new Converter(modelType, targetType)
        {
            @Override
            public Object convert(Object fromObject)
            {
                // The only value that reaches this point is the empty one, and it becomes null;
                // for example, "" converts to null.
                return fromObject != null && !fromObject.toString().isEmpty() ? fromObject : null;
            }
        });
    }

    /**
     * Push the String length to the require constrain.
     * 
     * @param strategy
     *            the strategy
     * @param length
     *            the require length
     */
    public static void restrictLength(UpdateValueStrategy strategy, final int length)
    {
        // A value passes when its string form has at most length characters: with length 5,
        // "abcde" passes and "abcdef" is cancelled. Null is always cancelled. This replaces any
        // after-get validator already on the strategy.
        strategy.setAfterGetValidator(new IValidator()
        {
            @Override
            public IStatus validate(Object value)
            {
                return value != null && value.toString().length() <= length ? ValidationStatus.ok() : ValidationStatus.cancel("");
            }
        });
    }
}
