/*
 * Static helpers that keep an SWT Combo's text tied to its item list. One method adds a verify
 * listener that rejects any edit whose result is not a prefix of some item. It also adds a focus
 * listener that resets non-matching text to the first item. The other method attaches a JFace
 * auto-complete field whose proposals are reloaded from the combo's items on each paint.
 */
package com.teamcenter.rac.util.swt;

import org.eclipse.jface.fieldassist.AutoCompleteField;
import org.eclipse.jface.fieldassist.ComboContentAdapter;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.widgets.Combo;

public class ComboUtil
{
    public static void restrictValuesNotInItemListinCombo(Combo combo)
    {
        combo.addVerifyListener((VerifyEvent event) -> 
        {
            String str = ((Combo) event.widget).getText();
            // Builds the text as it would read after the edit, e.g. text "ab", start 1, end 2,
            // typed "x" gives "ax".
            str = str.substring(0, event.start) + event.text + str.substring(event.end);
            // Empty text is always accepted, so the field can be cleared.
            if (str.isEmpty())
            {
                event.doit = true;
                return;
            }
            for (String item : ((Combo) event.widget).getItems())
            {
                if (item.startsWith(str))
                {
                    event.doit = true;
                    return;
                }
            }
            // No item starts with the candidate text, so the edit is cancelled.
            event.doit = false;
        });
        combo.addFocusListener(new FocusAdapter()
        {
            public void focusLost(FocusEvent e)
            {
                Combo widget = (Combo) e.widget;
                String combotext = widget.getText();
                
                if (combotext != null && combotext.isEmpty() )
                {
                    // dont change anything if combo is empty 
                    return;
                }
                
                // Only an exact match keeps the text; a partial prefix left by typing falls
                // through to the reset.
                for (String key : widget.getItems())
                {
                    if (key.toString().equals(combotext))
                    {
                        return;
                    }
                }
                // With no items, the text is left unchanged.
                if (widget.getItemCount() > 0)
                {
                    widget.setText(widget.getItem(0));
                }
            }
        });
    }

    public static void addAutoCompleteValueToCombo(Combo combowidget)
    {
    	// Starts with one empty proposal; the real proposals arrive from the paint listener.
    	AutoCompleteField autoComplete = new AutoCompleteField(combowidget,new ComboContentAdapter(),new String[] {""});
    	combowidget.addPaintListener(new PaintListener()
        {
            public void paintControl(PaintEvent e)
            {
            	// Reading the items on each paint keeps proposals in step with items changed after
            	// setup.
            	autoComplete.setProposals(combowidget.getItems());    
            }
        });
    }
}
