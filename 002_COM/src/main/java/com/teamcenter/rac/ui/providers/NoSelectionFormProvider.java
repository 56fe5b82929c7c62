/*
 * Renders the page shown when nothing is selected: a single message label, in a font two points
 * larger than that label's default.
 */
package com.teamcenter.rac.ui.providers;

import com.teamcenter.rac.ui.Messages;
import com.teamcenter.rac.viewer.stylesheet.viewer.IFormProvider;
import com.teamcenter.rac.viewer.stylesheet.xmlstylesheet.Page;

import java.util.Map;

import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class NoSelectionFormProvider implements IFormProvider
{
    @Override
    public void renderPage(FormToolkit toolkit, Composite composite, Object element, Page page, Map<String, String> map)
    {
        GridLayout layout = new GridLayout(1, false);
        layout.verticalSpacing = 10;
        layout.marginLeft = 15;
        layout.marginTop = 20;
        composite.setLayout(layout);
        Label revisionsLabel = toolkit.createLabel(composite, Messages.getString("emptySummarySelection.MESSAGE"));
        Font font = revisionsLabel.getFont();
        FontData[] fontDatas = font.getFontData();
        // Only the first FontData entry is enlarged and used, for example from 9 to 11 points; no
        // bold style is set despite the variable name.
        fontDatas[0].setHeight(fontDatas[0].getHeight() + 2);
        Font boldFont = new Font(font.getDevice(), fontDatas[0]);
        revisionsLabel.setFont(boldFont);
        // The derived Font is a resource that must be disposed, so it is freed when the label is.
        revisionsLabel.addDisposeListener(e -> boldFont.dispose());
    }

}
