/*
 * Builds a command whose runnable opens a save dialog filtered to PDF files and passes the chosen
 * path to the portfolio panel's PDF publishing. Cancelling or closing the dialog ends the run
 * without publishing.
 */
package com.teamcenter.rac.publish.commands;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.publish.PublishingPortfolioPanel;

import java.awt.Frame;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * The command of the publish as PDF action: asks for the PDF file and publishes the portfolio to it.
 */
public class PublishPortfolioPDFCommand extends AbstractAIFCommand
{
    public PublishPortfolioPDFCommand(final Frame parent, final PublishingPortfolioPanel portfolioPanel)
    {
        setRunnable(new Runnable() {
            public void run()
            {
                JFileChooser chooser = new JFileChooser();
                chooser.setFileFilter(new FileNameExtensionFilter("PDF", "pdf"));
                if (chooser.showSaveDialog(parent) != JFileChooser.APPROVE_OPTION)
                    return;
                File pdf = chooser.getSelectedFile();
                // The check ignores case, so "Report.PDF" is kept as it is, while "report" becomes
                // "report.pdf".
                if (!pdf.getName().toLowerCase().endsWith(".pdf"))
                    pdf = new File(pdf.getPath() + ".pdf");
                portfolioPanel.publishPortfolioToPDF(pdf.getPath());
            }
        });
    }
}
