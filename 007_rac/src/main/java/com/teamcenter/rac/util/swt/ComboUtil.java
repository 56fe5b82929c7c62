/*
 * Attaches listeners to an SWT Combo. The first helper stops edits that would leave the text not a
 * prefix of any item, and swaps an unmatched value for the first item when focus leaves. The
 * second helper keeps a JFace auto-complete field's proposals in step with the combo's items.
 */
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

public class ComboUtil {
	/**
	 * Sets the combo always to retain the selected value which is present in the combo drop down.
	 * If it is not present, it will replace the value found in the combo to a valid one. 
	 * @param combo 
	 * */
	public static void restrictValuesNotInItemListinCombo(Combo combo) {
		
		combo.addVerifyListener(new VerifyListener() {
			public void verifyText(VerifyEvent e) {
				String currentText = ((Combo)e.widget).getText();
				// Builds the text as it would read after the edit, e.g. "abc" with start 1, end 2
				// and text "x" gives "axc".
				String newText = currentText.substring(0, e.start) + e.text + currentText.substring(e.end);
				
				// Empty text is always allowed so the user can clear the field before typing.
				if(newText.isEmpty()) {
					e.doit = true;
					return;
				}
				// The edit passes if any item begins with the new text, e.g. "ax" passes with item
				// "axle"; with no match it is vetoed below.
				for(String item : ((Combo)e.widget).getItems()) {
					
					if(item.startsWith(newText)) {
						e.doit = true;
						return;
					}
				}
				e.doit = false;
			}
		});
		
		combo.addFocusListener(new FocusAdapter() {
			
			@Override
			public void focusLost(FocusEvent e) {
				Combo combo = (Combo) e.widget;
				String text = combo.getText();
				
				// An empty field or an exact item match is left as it is.
				if(text!=null && text.isEmpty()) {
					return;
				}
				for(Object item : combo.getItems()) {
					
					if(item.toString().equals(text)) {
						return;
					}			
				}
				
				// Otherwise the text becomes the first item; a combo with no items keeps the typed
				// text.
				if(combo.getItemCount() > 0) {
					combo.setText(combo.getItem(0));
				}
			}		
		});
	}
	

	public static void addAutoCompleteValueToCombo(final Combo combowidget) {
		final AutoCompleteField autoComplete = new AutoCompleteField(combowidget, new ComboContentAdapter(), new String[] {
				"", });
		
		combowidget.addPaintListener(new PaintListener() {
			
			@Override
			public void paintControl(PaintEvent e) {
				// Proposals are reset on every paint, so items added after this call are offered
				// too.
				autoComplete.setProposals(combowidget.getItems());
			}
		});
	}
}
