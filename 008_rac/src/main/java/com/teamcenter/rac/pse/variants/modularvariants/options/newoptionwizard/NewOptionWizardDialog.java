package com.teamcenter.rac.pse.variants.modularvariants.options.newoptionwizard;

import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.util.Registry;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.WindowConstants;

/**
 * Modal dialog around the new option wizard. run() shows it and returns when the wizard closes it;
 * getExitCode() then tells the caller what happened (0 closed, 1 finished from the welcome page,
 * 2 option created, 3 option created and another one wanted).
 */
public class NewOptionWizardDialog extends JDialog
{
    private static final long serialVersionUID = 1L;

    private final NewOptionWizard wizard;

    private int exitCode;

    public NewOptionWizardDialog(Frame frame, TCComponentBOMWindow bOMWindow, TCComponentBOMLine bOMLine)
    {
        super(frame, true);
        Registry registry = Registry.getRegistry(this);
        String moduleName = null;
        if (bOMLine != null)
        {
            try
            {
                moduleName = bOMLine.getProperty("bl_item_item_id");
            }
            catch (Exception e)
            {
                moduleName = bOMLine.toString();
            }
        }
        setTitle(registry.getString("wizard.TITLE", "New Option"));
        wizard = new NewOptionWizard(this, bOMWindow, bOMLine, moduleName);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(wizard, BorderLayout.CENTER);
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter()
        {
            @Override
            public void windowClosing(WindowEvent e)
            {
                wizard.close();
            }
        });
        setSize(new Dimension(520, 440));
        setLocationRelativeTo(frame);
    }

    /** Shows the wizard (from the welcome page, or the page the preference asks for) and waits. */
    public void run()
    {
        exitCode = 0;
        wizard.overrideStartingPanel();
        setVisible(true);
    }

    public void disposeDialog()
    {
        setVisible(false);
        dispose();
    }

    public int getExitCode()
    {
        return exitCode;
    }

    public void setExitCode(int index)
    {
        this.exitCode = index;
    }
}
