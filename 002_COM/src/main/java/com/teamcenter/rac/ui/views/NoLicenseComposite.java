/*
 * Builds a panel with one wrapping label. Its text is the
 * NoLicenseComposite.NO_LICENSE_FOR_X_AVAILABLE message formatted with licenseName, and it uses
 * the theme's medium view-header font.
 */
package com.teamcenter.rac.ui.views;

import com.teamcenter.rac.aifrcp.AppThemeHelper;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class NoLicenseComposite extends Composite {
    public NoLicenseComposite(Composite parent, String licenseName) {
        super(parent, SWT.NONE);

        Label title = new Label(this, SWT.WRAP);
        title.setText(Messages.getFormattedString("NoLicenseComposite.NO_LICENSE_FOR_X_AVAILABLE", new Object[] { licenseName }));
        title.setFont(AppThemeHelper.getViewHeaderFontMedium());

        // The numeric style and alignment values go straight to GridData. The composite then gets
        // a default GridLayout, which has one column.
        GridData titleLData = new GridData(1808);
        titleLData.verticalAlignment = 16777216;
        titleLData.horizontalAlignment = 16777216;
        title.setLayoutData(titleLData);
        GridLayout mainLayout = new GridLayout();
        setLayout(mainLayout);
    }
}
