/*
 * Builds the portfolio page's controls into the given parent and wires them to a
 * CreatePortfolioPageAdapters instance, which receives the check-button selections and the text
 * changes. createControl must run before enableControls or setModelTemplateName, because it
 * assigns the text boxes, the template check button, the template group and the adapters that
 * those methods use. Every portfolio control starts disabled. enableControls then switches them
 * with two flags, and the template group is enabled only when both flags are true.
 * setModelTemplateName normalises a template name into the model and asks the adapters to recheck
 * the page.
 */
package com.teamcenter.rac.publish.publishbatch;

import com.teamcenter.rac.util.Registry;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Controls of the portfolio page: whether a portfolio is generated from the pages, its name and
 * description, and whether it starts from a portfolio template.
 */
public class CreatePortfolioPageControl extends TemplatePageControl
{
    private CreatePortfolioPageAdapters adapters;
    private Text nameText;
    private Text descText;
    private Button useTemplateButton;
    private Group templateGroup;

    public CreatePortfolioPageControl(PublishBatchWizardPage thePage)
    {
        super(thePage);
    }

    @Override
    public void createControl(Composite parent)
    {
        Registry reg = thePage.getWizard().getRegistry();
        parent.setLayout(new GridLayout(1, false));
        // The adapters are created before any control, so each listener exists when its button or
        // text box is made.
        adapters = new CreatePortfolioPageAdapters(this);

        createButton(parent, SWT.CHECK, adapters.generatePortfolioButtonAdapter(),
                reg.getString("page4GeneratePortfolio.LABEL", "Generate a portfolio"), 25, 25, SWT.DEFAULT, SWT.DEFAULT);
        Composite info = new Composite(parent, SWT.NONE);
        info.setLayout(new GridLayout(2, false));
        info.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        new Label(info, SWT.NONE).setText(reg.getString("page4PortfolioName.LABEL", "Name:"));
        nameText = new Text(info, SWT.SINGLE | SWT.BORDER);
        nameText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        nameText.addModifyListener(adapters.createPortfolioNameTextBoxAdapter());
        new Label(info, SWT.NONE).setText(reg.getString("page4PortfolioDesc.LABEL", "Description:"));
        descText = new Text(info, SWT.SINGLE | SWT.BORDER);
        descText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        descText.addModifyListener(adapters.createPortfolioDescTextBoxAdapter());

        useTemplateButton = createButton(parent, SWT.CHECK, adapters.createUseTemplateButtonAdapter(),
                reg.getString("page4UseTemplate.LABEL", "Start from a portfolio template"), 25, 25, SWT.DEFAULT, SWT.DEFAULT);
        // A one-column group with a minimum size of 25 x 25 that fills the remaining space; the
        // template controls are built inside it.
        templateGroup = createGroup(parent, new GridLayout(1, false), GridData.FILL_BOTH,
                reg.getString("page4Template.LABEL", "Portfolio template"), 25, 25, SWT.DEFAULT, SWT.DEFAULT, 1);
        createTemplateControls(templateGroup, false);
        // The page opens with the name, description, template check button and template group all
        // disabled, and the check button unselected.
        enableControls(false, false);
    }

    /** Enables the portfolio name and description, and the template choice. */
    public void enableControls(boolean portfolioEnabled, boolean templateEnabled)
    {
        nameText.setEnabled(portfolioEnabled);
        descText.setEnabled(portfolioEnabled);
        useTemplateButton.setEnabled(portfolioEnabled);
        // Turning the portfolio off also clears the template check, so the box stays unchecked
        // when the portfolio is turned back on.
        if (!portfolioEnabled)
            useTemplateButton.setSelection(false);
        // For example, (true, false) enables the name, the description and the check button but
        // leaves the template group and all its children disabled.
        enable(templateGroup, portfolioEnabled && templateEnabled);
    }

    /**
     * Walks the whole subtree, so that each nested control's own enabled flag matches the group
     * and not only the group's.
     */
    private static void enable(Control control, boolean enabled)
    {
        control.setEnabled(enabled);
        if (control instanceof Composite)
            for (Control child : ((Composite) control).getChildren())
                enable(child, enabled);
    }

    /** The typed or chosen portfolio template goes to the model, and completion is rechecked. */
    public void setModelTemplateName(String templateName)
    {
        // A blank or whitespace-only name is stored as null, and any other name is trimmed, so "
        // Std  " is stored as "Std".
        getModel().setPortfolioTemplateName(templateName == null || templateName.trim().length() == 0 ? null : templateName.trim());
        // Has the adapters recompute whether the page is complete with the new template value.
        adapters.setCompleteDelegate();
    }
}
