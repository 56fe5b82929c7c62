package com.teamcenter.rac.publish.publishbatch;

import org.eclipse.swt.events.TypedEvent;
import org.eclipse.swt.widgets.Text;

/**
 * The listeners of one page's controls. They write the choices into the model and recompute in
 * setComplete whether the page is complete.
 */
public abstract class PublishBatchAdapter
{
    private final PublishBatchControl control;

    public PublishBatchAdapter(PublishBatchControl control)
    {
        this.control = control;
    }

    public PublishBatchControl getControl()
    {
        return control;
    }

    public PublishBatchModel getModel()
    {
        return control.getModel();
    }

    /** Decides from the choices made so far whether the page is complete. */
    protected abstract void setComplete();

    /** True when the event comes from a text box that holds a whole number (digits only). */
    protected boolean isDigits(TypedEvent event)
    {
        if (!(event.getSource() instanceof Text))
            return false;
        String text = ((Text) event.getSource()).getText();
        if (text.length() == 0 || text.length() > 9)
            return false;
        for (int i = 0; i < text.length(); i++)
            if (!Character.isDigit(text.charAt(i)))
                return false;
        return true;
    }
}
