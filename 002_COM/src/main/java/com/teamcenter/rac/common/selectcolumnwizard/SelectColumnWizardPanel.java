/*
 * Drives a three-step column-selection wizard: a home step where a category is chosen, a type
 * step, and a property step where columns are picked. next() and back() read the home panel's
 * category to decide whether the type step is shown or skipped, and pass the session type and
 * category on to the property panel. The step index and step panel list are inherited from the
 * base wizard, and finish() hands the chosen columns to the owning dialog.
 */
package com.teamcenter.rac.common.selectcolumnwizard;

import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.wizard.AbstractWizardPanel;

import java.awt.Frame;

public class SelectColumnWizardPanel extends AbstractWizardPanel
{
    protected Frame parentFrame;
    protected TCSession session;
    protected String typeName;
    protected SelectColumnWizardDialog wizardDlg;
    protected SelectColumnWizardHomePanel homePanel;
    protected SelectColumnWizardTypePanel typePanel;
    protected SelectColumnWizardPropertyPanel propertyPanel;
    /**
     * These values match the order in which loadPanels adds the panels, so they double as step
     * indices.
     */
    public static final short SELECT_COLUMN_WIZARD_HOME_PANEL = 0;
    public static final short SELECT_COLUMN_WIZARD_TYPE_PANEL = 1;
    public static final short SELECT_COLUMN_WIZARD_PROPERTY_PANEL = 2;

    public SelectColumnWizardPanel(Frame parentFrame, SelectColumnWizardDialog wizardDlg, String typeName)
    {
        super(Boolean.TRUE);
        this.parentFrame = parentFrame;
        this.session = wizardDlg.getSession();
        this.typeName = typeName;
        this.wizardDlg = wizardDlg;
        // homePanel, typePanel and propertyPanel must already be non-null here, and in this class
        // only loadPanels assigns them.
        this.homePanel.setTypeName(this.typeName);
        this.typePanel.setSession(this.session);
        this.typePanel.setParentFrame(this.parentFrame);
        this.propertyPanel.setSession(this.session);
        this.propertyPanel.setParentFrame(this.parentFrame);
    }

    public void loadPanels()
    {
        this.homePanel = new SelectColumnWizardHomePanel(this);
        this.stepPanels.add(this.homePanel);
        this.typePanel = new SelectColumnWizardTypePanel(this);
        this.stepPanels.add(this.typePanel);
        this.propertyPanel = new SelectColumnWizardPropertyPanel(this);
        this.stepPanels.add(this.propertyPanel);
    }

    public void next()
    {
        int nextStep = 0;
        // Item, ItemRevision, Form and Dataset (case-insensitive) go to the type step, "Others"
        // skips to properties with no type, and any other category is looked up as a type name.
        if (this.step == 0)
        {
            String selCategory = this.homePanel.getSelectedCategory();
            if ((selCategory.equalsIgnoreCase("Item")) || (selCategory.equalsIgnoreCase("ItemRevision")) || (selCategory.equalsIgnoreCase("Form")) || (selCategory.equalsIgnoreCase("Dataset")))
            {
                nextStep = 1;
                this.typePanel.setCategory(selCategory);
            }
            else if (selCategory.equalsIgnoreCase("Others"))
            {
                nextStep = 2;
                this.propertyPanel.setType(null, selCategory);
            }
            else
            {
                nextStep = 2;
                TCComponentType selType = null;
                // If the lookup for a category such as "Folder" throws, the error is shown,
                // selType stays null, and the wizard still moves to step 2.
                try {
                    selType = this.session.getTypeComponent(selCategory);
                }
                catch (TCException e) {
                    MessageBox.post(this.parentFrame, e);
                    e.printStackTrace();
                }
                this.propertyPanel.setType(selType, selCategory);
            }
        }
        else if (this.step == 1)
        {
            nextStep = 2;
            TCComponentType selType = this.typePanel.getSelectedType();
            // The category is read again from the home panel, because the type step returns only
            // the chosen type.
            String cat = this.homePanel.getSelectedCategory();
            this.propertyPanel.setType(selType, cat);
        }
        else
        {
            nextStep = this.step + 1;
            // From step 2 the next step would be 3, which equals the panel count of 3, so the
            // wizard wraps to step 0.
            if (nextStep >= this.stepPanels.size())
            {
                nextStep = 0;
            }
        }
        setPanel(nextStep);
    }

    public void back()
    {
        int backStep = 0;
        if (this.step == 1) {
            backStep = 0;
        } else if (this.step == 2) {
            String selCategory = this.homePanel.getSelectedCategory();
            if ((selCategory.equalsIgnoreCase("Item")) || (selCategory.equalsIgnoreCase("ItemRevision")) || (selCategory.equalsIgnoreCase("Form")) || (selCategory.equalsIgnoreCase("Dataset")))
            {
                backStep = 1;
                // The type panel's label is reset to the category when returning to it.
                this.typePanel.setLabel(selCategory);
            }
            else
            {
                backStep = 0;
            }
        } else {
            // On the home step there is nothing to go back to, so the panel is left unchanged.
            return;
        }
        setPanel(backStep);
    }

    public void finish()
    {
        String[] selCols = this.propertyPanel.getInsertColumns();
        this.wizardDlg.fireChange(selCols);
        // The wizard returns to the home step after the columns are handed off.
        setPanel(0);
    }

    public void close()
    {
        if (this.wizardDlg != null)
        {
            this.wizardDlg.disposeDialog();
        }
    }

    public Frame getParentFrame()
    {
        return this.parentFrame;
    }
}
