/*
 * Offers four mutually exclusive print choices for a component and, on OK, carries out the chosen
 * one. The two property choices open a PropertyTablePrintDialog over the component. The HTML and
 * graphics choices print through an IPrintAsService when DefaultPrintAsDialog supplies one, and
 * through the application otherwise. The constructor builds the whole dialog, and run only shows
 * it.
 */
package com.teamcenter.rac.commands.printas;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.commands.print.PropertyTablePrintDialog;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.services.IPrintAsService;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class PrintFormAsDialog extends AbstractAIFDialog
{
  private JRadioButton buttonObject;
  private JRadioButton buttonForm;
  protected TCComponent component = null;
  protected Frame parent = null;
  protected AbstractAIFUIApplication app;
  private Registry r;

  public PrintFormAsDialog(TCComponent component, AbstractAIFUIApplication app)
  {
    // The desktop is both the owner of this modal dialog and the parent later handed to the
    // property print dialog.
    super(app.getDesktop(), true);
    this.parent = app.getDesktop();
    this.component = component;

    this.app = app;

    initializeDialog();
  }

  private void initializeDialog()
  {
    this.r = Registry.getRegistry(this);
    // With no component, the title is the registry title followed by a single space.
    setTitle(this.r.getString("command.TITLE") + " " + (this.component == null ? "" : this.component.toString()));
    JPanel panel = new JPanel(new VerticalLayout(5, 5, 5, 3, 3));
    getContentPane().add(panel);

    JPanel buttonPanel = new JPanel(new ButtonLayout());

    JLabel iconLabel = new JLabel(this.r.getImageIcon("printAs.ICON"), 0);

    // Defaults follow the component. With one, the object-properties choice starts selected.
    // Without one, both property choices are disabled and the HTML choice starts selected instead.
    this.buttonObject = new JRadioButton(this.r.getString("objectProperties"), this.component != null);

    this.buttonObject.setEnabled(this.component != null);
    this.buttonForm = new JRadioButton(this.r.getString("formProperties"));
    this.buttonForm.setEnabled(this.component != null);
    final JRadioButton buttonHTML = new JRadioButton(this.r.getString("printAppHTML"), this.component == null);

    // HTML and graphics printing are enabled only when isPrintSupported reports true. With no
    // component and no print support, every choice is disabled and OK just closes the dialog.
    buttonHTML.setEnabled(isPrintSupported());
    JRadioButton buttonGraphics = new JRadioButton(this.r.getString("printAppGraphics"));
    buttonGraphics.setEnabled(isPrintSupported());

    // The group keeps at most one of the four choices selected at a time.
    ButtonGroup group = new ButtonGroup();
    group.add(this.buttonObject);
    group.add(this.buttonForm);
    group.add(buttonHTML);
    group.add(buttonGraphics);

    JPanel optionPanel = new JPanel(new VerticalLayout(2, 35, 20, 10, 10));

    optionPanel.add("top", this.buttonObject);
    optionPanel.add("top", this.buttonForm);
    optionPanel.add("top", buttonHTML);
    optionPanel.add("top", buttonGraphics);

    JButton okButton = new JButton(this.r.getString("ok"));
    // The first character of the registry mnemonic entry becomes the button's mnemonic.
    okButton.setMnemonic(this.r.getString("ok.MNEMONIC").charAt(0));
    okButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent event)
      {
        if ((PrintFormAsDialog.this.buttonForm.isSelected()) || (PrintFormAsDialog.this.buttonObject.isSelected()))
        {
          // The last argument is true for form properties and false for object properties, so one
          // dialog class serves both choices.
          new PropertyTablePrintDialog(PrintFormAsDialog.this.parent, PrintFormAsDialog.this.component, null, PrintFormAsDialog.this.buttonForm.isSelected()).setVisible(true);
        }
        else if (PrintFormAsDialog.this.isPrintSupported())
        {
          IPrintAsService printAsService = DefaultPrintAsDialog.getPrintAsService();
          // False here means the graphics choice was picked, because the property choices were
          // handled by the branch above.
          boolean asHtml = buttonHTML.isSelected();
          if (printAsService != null)
            printAsService.print(PrintFormAsDialog.this.component, asHtml);
          else
            PrintFormAsDialog.this.app.print(asHtml);
        }
        // The dialog is disposed after every OK press, whichever branch ran, or when none did.
        PrintFormAsDialog.this.disposeDialog();
      }
    });
    JButton cancelButton = new JButton(this.r.getString("cancel"));
    cancelButton.setMnemonic(this.r.getString("cancel.MNEMONIC").charAt(0));
    cancelButton.addActionListener(new AbstractAIFDialog.IC_DisposeActionListener());

    buttonPanel.add(okButton);
    buttonPanel.add(cancelButton);

    panel.add("top.nobind.left", iconLabel);
    panel.add("top.bind", new Separator());
    panel.add("bottom.bind.center.top", buttonPanel);
    panel.add("bottom.bind", new Separator());
    panel.add("unbound.bind.center.center", optionPanel);
    pack();
    centerToScreen(1.5D, 1.0D);

    okButton.requestFocusInWindow();
  }

  public void run()
  {
    setVisible(true);
  }

  public boolean isPrintSupported()
  {
    // A print service makes printing available whatever the application itself reports.
    if (DefaultPrintAsDialog.getPrintAsService() != null) {
      return true;
    }

    return this.app.isPrintSupported();
  }
}
