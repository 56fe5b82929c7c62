/*
 * Shows a modal Swing yes/no confirmation that lists each target component with its type icon in a
 * scroll pane, under a message label. The static post method builds the dialog and shows it, which
 * blocks until a button hides it, and then returns the stored answer. A cookie name links the
 * dialog to a "don't show again" checkbox. If that cookie already exists, setVisible skips the
 * window and records YES. Ticking the checkbox before pressing either button makes setCookie fetch
 * and close that cookie.
 */
package com.teamcenter.rac.commands.delete;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.common.TCTypeRenderer;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.Cookie;
import com.teamcenter.rac.util.MLabel;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.UIUtilities;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class DeletePublishConfirmDialog extends JDialog
{
  public static final int NO = 1;
  public static final int YES = 2;
  /**
   * Stays -1 if the window is closed without pressing either button, so post can return a value
   * that is neither NO nor YES.
   */
  private int answer = -1;
  protected Registry registry;
  protected JCheckBox dontShowCheckBox;
  private String cookieName;
  private JButton yes;

  public DeletePublishConfirmDialog(JFrame frame, AIFComponentContext[] targets, String title, String msg, String cookieName)
  {
    // The true flag makes the dialog modal, so setVisible(true) inside post does not return until
    // a button hides the dialog.
    super(frame, true);

    this.cookieName = cookieName;
    this.registry = Registry.getRegistry(this);
    setTitle(title);

    JPanel panel = new JPanel(new VerticalLayout(5, 5, 5, 5, 5));

    MLabel label = new MLabel(msg, 0);
    panel.add("top", label);

    JScrollPane scrollpane = new JScrollPane();

    addComponents(scrollpane, targets);

    panel.add("unbound", scrollpane);

    this.dontShowCheckBox = new JCheckBox(this.registry.getString("dontShowAgain.MESSAGE"));
    Font boxFont = this.dontShowCheckBox.getFont();
    // Style 1 is Font.BOLD, and the text is two points smaller than the checkbox's default font.
    this.dontShowCheckBox.setFont(new Font(boxFont.getName(), 1, boxFont.getSize() - 2));

    // With an empty cookie name the checkbox is hidden, so the choice cannot be remembered. A null
    // name is not accepted here because equals is called on it.
    if (this.cookieName.equals(""))
    {
      this.dontShowCheckBox.setVisible(false);
    }
    JPanel buttonPanel = new JPanel(new ButtonLayout());

    this.yes = new JButton(this.registry.getString("yes"));
    String mnk = this.registry.getString("yes.mnemonic", null);
    if (mnk != null) {
      this.yes.setMnemonic(mnk.charAt(0));
    }
    this.yes.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent event)
      {
        // setCookie runs after dispose, but it only reads the checkbox state, which is still
        // available.
        DeletePublishConfirmDialog.this.answer = 2;
        DeletePublishConfirmDialog.this.setVisible(false);
        DeletePublishConfirmDialog.this.dispose();
        DeletePublishConfirmDialog.this.setCookie();
      }
    });
    buttonPanel.add(this.yes);

    JButton no = new JButton(this.registry.getString("no"));
    mnk = this.registry.getString("no.mnemonic", null);
    if (mnk != null) {
      no.setMnemonic(mnk.charAt(0));
    }
    no.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent event)
      {
        DeletePublishConfirmDialog.this.answer = 1;
        DeletePublishConfirmDialog.this.setVisible(false);
        DeletePublishConfirmDialog.this.dispose();
        DeletePublishConfirmDialog.this.setCookie();
      }
    });
    buttonPanel.add(no);
    panel.add("bottom", buttonPanel);

    panel.add("bottom", new Separator());
    // The checkbox is added after the button panel and the separator, so it sits right-aligned at
    // the very bottom.
    panel.add("bottom.nobind.right", this.dontShowCheckBox);

    getContentPane().add("Center", panel);

    pack();
    UIUtilities.centerToScreen(this);
    // Puts the initial keyboard focus on the Yes button.
    this.yes.requestFocusInWindow();
  }

  public static int post(JFrame frame, AIFComponentContext[] targets, String title, String msg, String cookieName)
  {
    DeletePublishConfirmDialog dialog = new DeletePublishConfirmDialog(frame, targets, title, msg, cookieName);
    dialog.setVisible(true);

    return dialog.answer;
  }

  /**
   * When showing with a non-null cookie name whose cookie already exists, the window never appears
   * and the answer becomes YES (2), so post returns at once. Hiding, or a null name, always goes
   * straight to the superclass.
   */
  public void setVisible(boolean visible)
  {
    if ((this.cookieName != null) && (visible))
    {
      if (!Cookie.exists(this.cookieName, true))
        super.setVisible(visible);
      else
        this.answer = 2;
    }
    else
    {
      super.setVisible(visible);
    }
  }

  /**
   * Does nothing unless the checkbox is ticked. Otherwise it fetches the cookie by the same name
   * and flag that setVisible passes to Cookie.exists, then closes it. Any exception from close is
   * swallowed.
   */
  private void setCookie()
  {
    if (this.dontShowCheckBox.isSelected())
    {
      Cookie ck = null;
      ck = Cookie.getCookie(this.cookieName, true);
      try
      {
        ck.close();
      }
      catch (Exception e)
      {
      }
    }
  }

  /**
   * Adds one label per target, stacked top-down, and puts that panel into the scroll pane's
   * viewport. An empty array leaves the viewport with an empty panel.
   */
  private void addComponents(JScrollPane sp, AIFComponentContext[] targets)
  {
    JPanel panel = new JPanel(new VerticalLayout(5, 10, 10, 5, 5));

    for (int i = 0; i < targets.length; i++)
    {
      // The alignment value 2 is SwingConstants.LEFT. The label text is the component's toString,
      // and the icon comes from its type.
      JLabel lab = new JLabel(targets[i].getComponent().toString(), TCTypeRenderer.getIcon(targets[i].getComponent(), false), 2);

      panel.add("top", lab);
    }
    sp.getViewport().add(panel);
  }
}
