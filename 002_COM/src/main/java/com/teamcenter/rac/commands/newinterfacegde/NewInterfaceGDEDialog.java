/*
 * A modal dialog collects a name, an optional description, an interface type and an
 * open-after-create choice, then queues a NewInterfaceGDEOperation on the session to create the
 * element. OK and Apply stay disabled until the name is non-empty and a type is selected, and this
 * is rechecked on each key release in the name field and on each type-panel action. The dialog
 * listens to its own operation: startOperation swaps the buttons for Stop and locks the inputs,
 * and endOperation unlocks them. The okOrApply field, set before each operation is queued, decides
 * whether a successful run closes the dialog or leaves it open for another entry.
 */
package com.teamcenter.rac.commands.newinterfacegde;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.TypesPanel;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.FilterDocument;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Painter;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;

public class NewInterfaceGDEDialog extends AbstractAIFDialog
  implements InterfaceAIFOperationListener, PropertyChangeListener
{
  /**
   * Type chooser limited to "Interfaces"; a selection is required before OK or Apply is enabled.
   */
  private TypesPanel gdeTypes;
  private JButton okButton;
  private JButton applyButton;
  private JButton cancelButton;
  private JButton stopButton;
  private JTextArea gdeDescription;
  private JTextField gdeName;
  private JCheckBox openOnCreate;
  /**
   * Codes stored in okOrApply; endOperation closes the dialog only for OK_BUTTON_CLICKED.
   */
  protected static final short OK_BUTTON_CLICKED = 0;
  protected static final short APPLY_BUTTON_CLICKED = 1;

  protected short okOrApply = 0;

  private TCSession session;
  private Frame parent;
  /**
   * Stays null when a session-only constructor is used, and is passed unchanged to the operation
   * as the paste targets.
   */
  private InterfaceAIFComponent[] pasteTargets;
  /**
   * Null when the parent is a plain Frame that is not an AIFDesktop, in which case the operation
   * prints creation errors to the console instead of showing a message box.
   */
  private AIFDesktop desktop;
  private NewInterfaceGDEOperation newGDEOp;
  private Registry appReg;
  public static final String OPENAFTERCREATEPREFERENCE = "OpenAfterCreatePref";
  private TCPreferenceService prefs;
  /**
   * Stored preference value read once at build time; it is compared with the checkbox on OK or
   * Apply so the preference is written only when the two differ.
   */
  private String openOnCreatePreference;
  private static final String OPENONCREATE_ON = "1";
  private static final String OPENONCREATE_OFF = "0";

  /**
   * The session comes from the first paste target, so the array must have at least one element.
   */
  public NewInterfaceGDEDialog(AIFDesktop parentFrame, InterfaceAIFComponent[] pasteTargets)
  {
    super(parentFrame, true);

    this.desktop = parentFrame;
    this.parent = parentFrame;
    this.pasteTargets = pasteTargets;
    this.session = ((TCSession)pasteTargets[0].getSession());

    initializeDialog();
  }

  public NewInterfaceGDEDialog(AIFDesktop parentFrame, TCSession session)
  {
    super(parentFrame, true);

    this.session = session;
    this.desktop = parentFrame;
    this.parent = parentFrame;

    initializeDialog();
  }

  /**
   * As above, the first paste target supplies the session; the desktop is set only if the frame is
   * an AIFDesktop.
   */
  public NewInterfaceGDEDialog(Frame parentFrame, InterfaceAIFComponent[] pasteTargets) {
    super(parentFrame, true);

    this.parent = parentFrame;
    if ((parentFrame instanceof AIFDesktop)) {
      this.desktop = ((AIFDesktop)parentFrame);
    }
    this.pasteTargets = pasteTargets;
    this.session = ((TCSession)pasteTargets[0].getSession());

    initializeDialog();
  }

  public NewInterfaceGDEDialog(Frame parentFrame, TCSession session)
  {
    super(parentFrame, true);

    this.parent = parentFrame;
    if ((parentFrame instanceof AIFDesktop)) {
      this.desktop = ((AIFDesktop)parentFrame);
    }
    this.session = session;

    initializeDialog();
  }

  /**
   * Builds the whole dialog. Registry strings give the title, labels and mnemonics, the preference
   * sets the initial checkbox state, and the listeners tie the buttons, fields and window close to
   * validateEntries, startCreateOperation and the Stop handling.
   */
  private void initializeDialog()
  {
    this.appReg = Registry.getRegistry(this);

    setTitle(this.appReg.getString("command.TITLE"));

    JPanel newGDEPanelOuter = new JPanel(new VerticalLayout(5, 2, 2, 2, 2));
    getContentPane().add(newGDEPanelOuter);

    JPanel newGDEPanel = new JPanel(new PropertyLayout());
    JPanel buttonPanel = new JPanel(new ButtonLayout());

    // Passed to each FilterDocument along with its size limit: 240 for the description and 128 for
    // the name.
    String encoding = TCSession.getServerEncodingName(this.session);

    JLabel title = new JLabel(this.appReg.getImageIcon("newGDE.ICON"), 0);

    JLabel label1 = new JLabel(this.appReg.getString("description"));
    FilterDocument doc = new FilterDocument(240, encoding);
    this.gdeDescription = new JTextArea(doc, "", 3, 30);
    this.gdeDescription.setLineWrap(true);
    this.gdeDescription.setWrapStyleWord(true);

    // The paint override draws the required-field marker over the panel.
    this.gdeTypes = new TypesPanel(this.session, "Interfaces")
    {
      public void paint(Graphics g) {
        super.paint(g);
        Painter.paintIsRequired(this, g);
      }
    };
    this.gdeTypes.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        NewInterfaceGDEDialog.this.validateEntries();
      }
    });
    JLabel nameLabel = new JLabel(this.appReg.getString("name"));
    doc = new FilterDocument(128, encoding);
    this.gdeName = new JTextField(doc, "", 20)
    {
      public void paint(Graphics g) {
        super.paint(g);
        Painter.paintIsRequired(this, g);
      }
    };
    this.gdeName.setBorder(new EtchedBorder());
    this.gdeName.addKeyListener(new KeyAdapter()
    {
      public void keyReleased(KeyEvent evt)
      {
        NewInterfaceGDEDialog.this.validateEntries();
      }
    });
    JScrollPane scrollPane = new JScrollPane();
    scrollPane.getViewport().add(this.gdeDescription);
    this.openOnCreate = new JCheckBox(this.appReg.getString("openOnCreate"));

    this.prefs = this.session.getPreferenceService();
    this.openOnCreatePreference = this.prefs.getString(0, "OpenAfterCreatePref");

    // Any stored value other than "0" checks the box; for example, "1" checks it and "0" leaves it
    // clear.
    this.openOnCreate.setSelected(!this.openOnCreatePreference.equals("0"));

    this.okButton = new JButton(this.appReg.getString("ok"));
    this.okButton.setMnemonic(this.appReg.getString("ok.MNEMONIC")
      .charAt(0));
    // Disabled until validateEntries sees both a name and a type.
    this.okButton.setEnabled(false);
    this.okButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        // okOrApply is set before the operation is queued, so endOperation can read which button
        // started it.
        NewInterfaceGDEDialog.this.okOrApply = 0;
        NewInterfaceGDEDialog.this.setOpenOnCreatePreference();
        NewInterfaceGDEDialog.this.startCreateOperation();
      }
    });
    this.applyButton = new JButton(this.appReg.getString("apply"));
    this.applyButton.setMnemonic(this.appReg.getString("apply.MNEMONIC")
      .charAt(0));
    this.applyButton.setEnabled(false);
    this.applyButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        NewInterfaceGDEDialog.this.okOrApply = 1;
        NewInterfaceGDEDialog.this.setOpenOnCreatePreference();
        NewInterfaceGDEDialog.this.startCreateOperation();
      }
    });
    this.cancelButton = new JButton(this.appReg.getString("cancel"));
    this.cancelButton.setMnemonic(this.appReg.getString("cancel.MNEMONIC")
      .charAt(0));
    this.cancelButton.addActionListener(new AbstractAIFDialog.IC_DisposeActionListener());

    this.stopButton = new JButton(this.appReg.getString("stop"));
    this.stopButton.setVisible(false);
    this.stopButton.setMnemonic(this.appReg.getString("stop.MNEMONIC")
      .charAt(0));
    // Stop asks the running operation to abort, locks the inputs and shows a modal "aborted"
    // message. Only after that message is closed does it fire the stop event and dispose the
    // dialog.
    this.stopButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // newGDEOp is null until OK or Apply has been pressed at least once.
        if (NewInterfaceGDEDialog.this.newGDEOp != null) {
          NewInterfaceGDEDialog.this.newGDEOp.setAbortRequested(true);
        }
        NewInterfaceGDEDialog.this.stopButton.setText(NewInterfaceGDEDialog.this.appReg.getString("aborting"));
        NewInterfaceGDEDialog.this.stopButton.setEnabled(false);
        NewInterfaceGDEDialog.this.setCursor(Cursor.getPredefinedCursor(3));

        NewInterfaceGDEDialog.this.gdeName.setEnabled(false);
        NewInterfaceGDEDialog.this.gdeTypes.setEnabled(false);
        NewInterfaceGDEDialog.this.gdeDescription.setEnabled(false);
        NewInterfaceGDEDialog.this.openOnCreate.setEnabled(false);
        MessageBox mb = new MessageBox(NewInterfaceGDEDialog.this.parent, 
          NewInterfaceGDEDialog.this.appReg.getString("aborted"), NewInterfaceGDEDialog.this.appReg.getString("aborted.TITLE"), 4);
        mb.setModal(true);
        mb.setVisible(true);
        NewInterfaceGDEDialog.this.fireStopOperation();
        NewInterfaceGDEDialog.this.disposeDialog();
        NewInterfaceGDEDialog.this.setCursor(Cursor.getPredefinedCursor(0));
      }
    });
    // Closing does nothing by default. The listener below makes the window's close box act as Stop
    // while an operation runs and as Cancel otherwise.
    setDefaultCloseOperation(0);
    addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent event)
      {
        if (NewInterfaceGDEDialog.this.stopButton.isVisible())
          NewInterfaceGDEDialog.this.stopButton.doClick();
        else
          NewInterfaceGDEDialog.this.cancelButton.doClick();
      }
    });
    newGDEPanelOuter.add("top.nobind.left", title);
    newGDEPanelOuter.add("top.bind", new Separator());

    newGDEPanel.add("1.1.right.top.preferred.preferred", nameLabel);
    newGDEPanel.add("1.2.center.center.preferred.preferred", this.gdeName);
    newGDEPanel.add("2.1.right.top.preferred.preferred", label1);
    newGDEPanel.add("2.2.center.center.preferred.preferred", scrollPane);

    buttonPanel.add(this.okButton);
    buttonPanel.add(this.applyButton);
    buttonPanel.add(this.cancelButton);
    buttonPanel.add(this.stopButton);

    JPanel propertyPanel = new JPanel(new VerticalLayout());
    propertyPanel.add("unbound.bind.center.top", newGDEPanel);
    propertyPanel.add("bottom.nobind.right", this.openOnCreate);

    JPanel split = new JPanel(new HorizontalLayout());
    split.add("left.bind.center.center", this.gdeTypes);
    split.add("unbound.bind.left.top", propertyPanel);

    newGDEPanelOuter.add("unbound.bind.left.top", split);

    newGDEPanelOuter.add("bottom.bind.center.top", buttonPanel);
    newGDEPanelOuter.add("bottom.bind", new Separator());

    // The dialog is packed before it is centred, so its size is known when it is positioned.
    pack();

    centerToScreen(1.0D, 0.75D);
    this.gdeName.requestFocusInWindow();
  }

  private void startCreateOperation() {
    // Each click reads the current field values into a new operation and replaces newGDEOp, so
    // Stop and endOperation always refer to the latest one.
    this.newGDEOp = new NewInterfaceGDEOperation(this.session, this.desktop, getGDEName(), getGDEDescription(), this.gdeTypes.getSelectedType(true), getOpenOnCreateFlag(), this.pasteTargets);

    this.newGDEOp.addOperationListener(this);
    this.newGDEOp.addPropertyChangeListener(this);
    // The operation runs through the session queue rather than inline. The dialog follows its
    // progress only through the listener callbacks registered just above.
    this.session.queueOperation(this.newGDEOp);
  }

  private void validateEntries()
  {
    // For example, the name "A" with no type selected keeps both buttons disabled, and an empty
    // name with a type selected does as well.
    if ((this.gdeName.getText().length() > 0) && (this.gdeTypes.getSelectedType(false) != null))
    {
      this.okButton.setEnabled(true);
      this.applyButton.setEnabled(true);
    } else {
      this.okButton.setEnabled(false);
      this.applyButton.setEnabled(false);
    }
  }

  private void setOpenOnCreatePreference()
  {
    try
    {
      // The preference is written only on a mismatch. A stored "0" with the box checked writes
      // "1", and a stored "1" with the box cleared writes "0". Any other stored value is never
      // changed here.
      if ((getOpenOnCreateFlag()) && (this.openOnCreatePreference.equals("0")))
      {
        this.prefs.setString(0, "OpenAfterCreatePref", "1");
      } else {
        if ((!getOpenOnCreateFlag()) && 
          (this.openOnCreatePreference.equals("1")))
        {
          this.prefs.setString(0, "OpenAfterCreatePref", "0");
        }
      }

    }
    catch (Exception e) {
      // A failed preference write is reported, but the caller still starts the create operation
      // afterwards.
      MessageBox mb = new MessageBox(this.parent, e);
      mb.setModal(true);
      mb.setVisible(true);
    }
  }

  public String getGDEName()
  {
    return this.gdeName.getText();
  }

  public String getGDEDescription()
  {
    return this.gdeDescription.getText();
  }

  public String getGDEType()
  {
    return this.gdeTypes.getSelectedType(false);
  }

  public boolean getOpenOnCreateFlag()
  {
    return this.openOnCreate.isSelected();
  }

  /**
   * setVisible on this modal dialog blocks until it is disposed.
   */
  public void run()
  {
    setVisible(true);
  }

  /**
   * While the operation runs, Stop is the only active control and all inputs are locked.
   */
  public void startOperation(String s)
  {
    this.okButton.setVisible(false);
    this.applyButton.setVisible(false);
    this.cancelButton.setVisible(false);
    this.stopButton.setVisible(true);
    this.stopButton.setEnabled(true);
    this.stopButton.requestFocusInWindow();
    this.gdeName.setEnabled(false);
    this.gdeDescription.setEnabled(false);
    this.gdeTypes.setEnabled(false);
    this.openOnCreate.setEnabled(false);
    validate();
  }

  /**
   * After an abort nothing is restored, because the Stop handler has already disposed the dialog.
   * Otherwise the inputs come back with the name selected. The dialog then closes only when OK
   * started the run and the operation kept its success flag; Apply or a failure leaves it open.
   */
  public void endOperation()
  {
    this.newGDEOp.removeOperationListener(this);

    if (!this.newGDEOp.isAbortRequested())
    {
      this.stopButton.setVisible(false);
      this.okButton.setVisible(true);
      this.applyButton.setVisible(true);
      this.cancelButton.setVisible(true);
      this.gdeName.setEnabled(true);
      this.gdeDescription.setEnabled(true);
      this.gdeTypes.setEnabled(true);
      this.openOnCreate.setEnabled(true);
      this.gdeName.requestFocusInWindow();
      this.gdeName.selectAll();
      validate();

      if ((this.okOrApply == 0) && (this.newGDEOp.getSuccessFlag()))
        disposeDialog();
    }
  }

  /**
   * Only the "Tc Stop Operation" property triggers a reaction; all other property names are
   * ignored.
   */
  public void propertyChange(PropertyChangeEvent evt)
  {
    // Stop is clicked on the event thread and re-enabled first, because doClick on a disabled
    // button fires no action.
    if (evt.getPropertyName().equals("Tc Stop Operation")) {
      SwingUtilities.invokeLater(new Runnable()
      {
        public void run() {
          NewInterfaceGDEDialog.this.stopButton.setEnabled(true);
          NewInterfaceGDEDialog.this.stopButton.doClick();
        }
      });
    }
  }
}
