package com.teamcenter.rac.util.swt;

import org.eclipse.jface.fieldassist.AutoCompleteField;
import org.eclipse.jface.fieldassist.ComboContentAdapter;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.widgets.Combo;

/**
 * This class is solely used to apply methods for utility operations on SWT Combo
 * 
 */
public class ComboUtil {
	/**
	 * Empty text is always accepted; any other text must be a case-sensitive prefix of an item,
	 * and on focus loss a partial entry becomes the first item.
	 */
	public static void restrictValuesNotInItemListinCombo(Combo combowidget){
		combowidget.addVerifyListener(new VerifyListener(){
			 
		    public void verifyText(VerifyEvent e){
		        // Get the widget whose text is to be validated
		        Combo combo = ((Combo) e.widget);
		        String oldValue = combo.getText();
		        // This is the text as it would read after the edit: "abc" with start 1, end 2 and
		        // text "x" gives "axc".
		        String newValue = oldValue.substring(0, e.start) + e.text + oldValue.substring(e.end);
		        // Empty text is always allowed; otherwise the new text
		        // must be a prefix of one of the combo items.
		        if (newValue.isEmpty()) {
		            e.doit = true;
		            return;
		        }
		        
		        boolean checkResult = false;
		        for (String string : combo.getItems()) {
					if (string.startsWith(newValue)) {
						checkResult = true;
						break;
					}
				}
		        e.doit = checkResult;
		    }
		});
		
		
		combowidget.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				Combo combo = (Combo) e.widget;
				String value = combo.getText();
				if (value != null && value.isEmpty()) {
					return;
				}
				boolean itemFound = false;
				for (Object type : combo.getItems()) {
					if (type.toString().equals(value)) {
						itemFound = true;
						break;
					}
				}
				// A prefix with no full match is replaced by the first item. With no items, the
				// text stays as typed.
				if (!itemFound) {
					if (combo.getItemCount() > 0) {
						combo.setText(combo.getItem(0));
					}
				}
			}
		});
		
	}
	
	public static void addAutoCompleteValueToCombo(final Combo combowidget){
		// Auto complete field for combo
		final AutoCompleteField autoComplete = new AutoCompleteField(combowidget,
				new ComboContentAdapter(), new String[] { "" });//$NON-NLS-1$
		// Refresh the proposals from the combo items on each paint
		combowidget.addPaintListener(new PaintListener() {

			@Override
			public void paintControl(PaintEvent e) {
				// Proposals are re-read on each paint, so items added after this call are still
				// offered.
				autoComplete.setProposals(combowidget.getItems());

			}
		});
	
	}
}
