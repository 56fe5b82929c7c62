package com.teamcenter.rac.publish.publishbatch;

import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;

/**
 * The controls of one publish batch wizard page, built into the page's composite. Subclasses lay
 * out groups and buttons with the helpers here and wire them to their page adapters.
 */
public abstract class PublishBatchControl
{
    /** The page the controls belong to. */
    PublishBatchWizardPage thePage;

    public PublishBatchControl(PublishBatchWizardPage thePage)
    {
        this.thePage = thePage;
    }

    public abstract void createControl(Composite parent);

    public PublishBatchModel getModel()
    {
        return thePage.getWizard().getModel();
    }

    /**
     * A titled group in a grid layout parent, at least minWidth x minHeight and sized widthHint x
     * heightHint, filling as gridDataStyle says and spanning span columns (0 counts as one).
     */
    protected Group createGroup(Composite parent, GridLayout layout, int gridDataStyle, String label, int minWidth, int minHeight,
            int widthHint, int heightHint, int span)
    {
        Group group = new Group(parent, 0);
        group.setLayout(layout);
        if (label != null)
            group.setText(label);
        GridData data = new GridData(gridDataStyle);
        data.minimumWidth = minWidth;
        data.minimumHeight = minHeight;
        data.widthHint = widthHint;
        data.heightHint = heightHint;
        data.horizontalSpan = Math.max(1, span);
        group.setLayoutData(data);
        return group;
    }

    /** A button of the given style (push, radio, check) that reports to listener. */
    protected Button createButton(Composite parent, int style, SelectionListener listener, String text, int minWidth, int minHeight,
            int widthHint, int heightHint)
    {
        Button button = new Button(parent, style);
        button.setText(text);
        if (listener != null)
            button.addSelectionListener(listener);
        GridData data = new GridData();
        data.minimumWidth = minWidth;
        data.minimumHeight = minHeight;
        data.widthHint = widthHint;
        data.heightHint = heightHint;
        button.setLayoutData(data);
        return button;
    }
}
