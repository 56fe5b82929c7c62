/*
 * A sample wizard page that shows a labelled single-line field for the type and a multi-line
 * description field beneath it. Any edit in either field reports a null status, which clears the
 * page's error message and marks the page complete.
 */
package com.teamcenter.rac.util.wizard.extension.test;

import com.teamcenter.rac.util.wizard.extension.BaseExternalWizardPage;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class NewSamplePage extends BaseExternalWizardPage
{
    /**
     * Passes the name, title, message, title image and ordinal unchanged to
     * BaseExternalWizardPage.
     */
    public NewSamplePage(final String pageName, final String title, final String message, final ImageDescriptor titleImage, final int Ordinal)
    {
        super(pageName, title, message, titleImage, Ordinal);
    }

    @Override
    public void createControl(final Composite parent)
    {
        // The two-column grid puts the label and the type field on one row. The description label
        // takes the first cell of the next row, and the description field spans both columns and
        // grabs spare vertical space on the row after that.
        final Composite container = new Composite(parent, 0);
        final GridLayout layout = new GridLayout();
        container.setLayout(layout);
        layout.numColumns = 2;
        layout.verticalSpacing = 9;
        final Label label = new Label(container, 0);
        label.setText("&Select Type:");
        final Text text = new Text(container, 2052);
        final GridData gd = new GridData(768);
        text.setLayoutData(gd);
        text.addModifyListener(new ModifyListener()
        {
            @Override
            public void modifyText(final ModifyEvent evt)
            {
                NewSamplePage.this.dialogChanged();
            }
        });
        new Label(container, 0).setText("&Description:");
        final Text descriptionText = new Text(container, 2114);
        final GridData gd2 = new GridData(768);
        gd2.verticalAlignment = 4;
        gd2.grabExcessVerticalSpace = true;
        gd2.horizontalSpan = 2;
        descriptionText.setLayoutData(gd2);
        descriptionText.addModifyListener(new ModifyListener()
        {
            @Override
            public void modifyText(final ModifyEvent evt)
            {
                NewSamplePage.this.dialogChanged();
            }
        });
        // The wizard displays this container as the page body, so it has to be set before
        // createControl returns.
        this.setControl(container);
    }

    /**
     * Both listeners route here; no validation is done, so every edit marks the page complete.
     */
    private void dialogChanged()
    {
        this.updateStatus(null);
    }

    /**
     * A null message clears the error and completes the page, while any other text would show as
     * the error and keep the page incomplete.
     */
    private void updateStatus(final String message)
    {
        this.setErrorMessage(message);
        this.setPageComplete(message == null);
    }
}
