package com.teamcenter.rac.publish.dialogs;

import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.publish.PublishingPortfolioPanel;
import com.teamcenter.rac.util.Registry;

import java.text.MessageFormat;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * The Swing form of the question asked when a modified portfolio closes (the SWT form is
 * {@link SwtSavePortfolioChangesDialog}): save the changes into the portfolio dataset? On yes the
 * portfolio panel saves the portfolio (PublishingPortfolioPanel.savePortfolio, which writes the
 * viewer's portfolio and makes it the dataset's PORTFOLIO named reference).
 */
public class SavePortfolioChangesDialog
{
    private final TCComponentDataset dataset;
    private final PublishingPortfolioPanel publishingPortfolioPanel;
    private boolean saved = false;

    public SavePortfolioChangesDialog(TCComponentDataset dataset, PublishingPortfolioPanel publishingPortfolioPanel)
    {
        this.dataset = dataset;
        this.publishingPortfolioPanel = publishingPortfolioPanel;
    }

    /** Whether the user chose to save (after {@link #run}). */
    public boolean isSaved()
    {
        return saved;
    }

    private String getPortfolioName()
    {
        try
        {
            String name = dataset.getProperty("object_name");
            if (name != null && name.length() > 0)
            {
                return name;
            }
        }
        catch (Exception e)
        {
            // fall back to the object's own text
        }
        return dataset.toString();
    }

    /** Asks (modal, yes or no) and saves on yes; nothing is asked without a dataset to save into. */
    public void run()
    {
        if (dataset == null || publishingPortfolioPanel == null)
        {
            return;
        }
        Registry reg = Registry.getRegistry(this);
        String title = reg.getString("savePortfolioChanges.TITLE", "Save Portfolio");
        String message = MessageFormat.format(reg.getString("savePortfolioChanges.MESSAGE",
                "The portfolio {0} has been modified. Save the changes?"), getPortfolioName());
        int answer = JOptionPane.showConfirmDialog(SwingUtilities.getWindowAncestor(publishingPortfolioPanel), message, title,
                JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
        if (answer == JOptionPane.YES_OPTION)
        {
            publishingPortfolioPanel.savePortfolio(null);
            saved = true;
        }
    }
}
