/*
 * Renders a stylesheet label as an SWT Link, so text containing links becomes clickable.
 * initialize resolves the text in order: the localized value of textKey, then the literal text
 * attribute, then the key itself, and finally applies any text substitutions. render logs an error
 * and creates nothing when both attributes are missing. Otherwise it creates the link, forwards
 * each click to a browser launch event, and applies either the style attribute or the default
 * 9-point font.
 */
package com.teamcenter.rac.viewer.stylesheet.xmlstylesheet;

import com.teamcenter.rac.common.TCUtilities;
import com.teamcenter.rac.common.create.IBOCreateDefinition;
import com.teamcenter.rac.common.l10n.StylesheetTextSubstitutionHelper;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.event.ClientEventDispatcher;
import com.teamcenter.rac.viewer.stylesheet.viewer.StylesheetRenderingViewer;
import com.teamcenter.rac.viewer.stylesheet.viewer.XMLStylesheetHelper;

import org.apache.log4j.Logger;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.wb.swt.SWTResourceManager;
import org.w3c.dom.Node;

public class LabelElement extends XMLStylesheetElement {
    private String labelStr;
    private String labelText;
    private String textKey;
    private String style;
	private static int LABEL_FONT_SIZE = 9;
	private static String LABEL_FONT_NAME = "";

    @Override
	public void initialize(StylesheetRenderingViewer viewer, TCComponent component, IBOCreateDefinition boCreateDef, Node input) {
		super.initialize(viewer, component, boCreateDef, input);
		labelText = XMLStylesheetHelper.getAttribute(input, "text");
		textKey = XMLStylesheetHelper.getAttribute(input, "textKey");		
		String textSubsitutions = XMLStylesheetHelper.getAttribute(input, "textsubstitutions");
		labelStr = "";
		if(textKey != null && !textKey.isEmpty()) {
			labelStr = TCUtilities.getXRTValue(textKey);
		} 	

		// Example: textKey "k" with no localized value and text "Hello" gives "Hello". With no
		// text attribute it gives "k".
		if(labelStr == null || labelStr.isEmpty()) {
			if(labelText != null && !labelText.isEmpty()) {
				labelStr = labelText;
			} else {
				labelStr = textKey;
			}
		} 

		// if labelStr has substitutions, format it
        if (textSubsitutions != null && !textSubsitutions.isEmpty()) {
            labelStr = StylesheetTextSubstitutionHelper.formatDisplayText(labelStr, textSubsitutions);
        }
        style = XMLStylesheetHelper.getAttribute(input, "style");
	}

	@Override
	public void render(FormToolkit toolkit, Composite parent) {
		// The check uses the raw attributes, not the resolved labelStr.
		if((labelText == null || labelText.isEmpty()) &&
				(textKey == null || textKey.isEmpty())){
			Logger.getLogger(LabelElement.class).error(Messages.getString("labeltext_error"));
			return;
		} else {
			// The Selection listener receives the clicked link's target in event.text and sends it
			// with the browser launch event.
			Link link = new Link(parent, SWT.LEFT);
			link.addListener(SWT.Selection, new Listener() {
				@Override
				public void handleEvent(Event event) {
					//open the link in the built-in browser
					ClientEventDispatcher.fireEventNow(LabelElement.this, "com/teamcenter/rac/aifrcp/browser/launchRequest", "com/teamcenter/rac/aifrcp/browser/urlToOpen", event.text);
				}
			});
			if(labelStr != null) {
                // The resolved text is converted so link markup in it renders as clickable links.
                link.setText(Utilities.renderLinksInLabel(labelStr, false));
			} else {
				link.setText(labelText);
			}
			if (style != null && !style.isEmpty()) {
			    // The style is applied on top of the default font name and size.
			    XMLStylesheetHelper.applyFontStyle(style, LABEL_FONT_NAME, LABEL_FONT_SIZE, link);
		    } else {
		        link.setFont(SWTResourceManager.getFont(LABEL_FONT_NAME, LABEL_FONT_SIZE, SWT.NORMAL));
		    }
		}
	}
}
