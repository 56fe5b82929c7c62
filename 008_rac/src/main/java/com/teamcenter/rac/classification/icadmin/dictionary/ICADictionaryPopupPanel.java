/*
 * Provides the popup editor for an attribute value format in the classification admin dictionary:
 * a tabbed pane with one tab per format type (KeyLOV, string, integer, real, date, time range),
 * each with its editors and a live sample, plus OK, Cancel and Clear Format buttons. A caller
 * first sets the owning popup button, then calls updatePanel, which stores the given ICSFormat,
 * selects the tab at type plus one, fills that tab and sets what may be edited from the context
 * mode and m_formatIsChangeable. Typing and list selections update the length and option fields
 * held by the tabbed pane, and buildAndShowPreview turns them into sample text. OK validates the
 * selected tab, writes it into the shared m_format, updates the popup button text and, when the
 * format number changed, clears the default and min/max values of the attribute side being edited.
 * KeyLOV ids are looked up through ICSKeyLov, and the loaded list feeds both the preview list and
 * its cell renderer.
 */
package com.teamcenter.rac.classification.icadmin.dictionary;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.InterfaceAIFOperationExecutionListener;
import com.teamcenter.rac.classification.common.G4MTabbedPane;
import com.teamcenter.rac.classification.icadmin.ICADefaultValuePanel;
import com.teamcenter.rac.classification.icadmin.ICAdminContext;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.ics.ICSAdminAttribute;
import com.teamcenter.rac.kernel.ics.ICSFormat;
import com.teamcenter.rac.kernel.ics.ICSKeyLov;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.log.Debug;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class ICADictionaryPopupPanel extends JPanel
{
  private static final Logger logger = Logger
    .getLogger(ICADictionaryPopupPanel.class);
  
  /**
   * Runs once at class load: when the "ICA" debug switch is on and the logger is not already at
   * debug level, the level is raised to DEBUG so this class logs its details.
   */
  static
  {
    if ((Debug.isOn("ICA")) && (!logger.isDebugEnabled())) {
      logger.setLevel(Level.DEBUG);
    }
  }
  /**
   * Source of the registry, the current mode, the attribute being edited and the dictionary panel
   * whose default, min/max and unit editors OK updates.
   */
  private ICADictionaryContext m_dictionaryContext;
  private Registry m_registry;
  /**
   * The format being edited. updatePanel replaces it with the caller's object, and OK and Clear
   * Format then write into that same object.
   */
  private ICSFormat m_format;
  /**
   * Format type of the tab in use, which is the tab index minus one. It starts at -1, the KeyLOV
   * type, and decides which sample buildAndShowPreview builds and which length field the number
   * documents write to.
   */
  private int m_formatType = -1;
  /**
   * Width of the KeyLOV preview list plus the id pane, set while the KeyLOV tab is built and used
   * to size the sample labels of every tab built after it.
   */
  private double m_width;
  /**
   * Attribute side being edited: OK treats 1 as the first side and any other value as the second;
   * only 2 shows Clear Format, and the one-argument updatePanel passes 0.
   */
  private int m_whichButton;
  private JButton m_clearFormatButton;
  private JButton m_okButton;
  private ICADictionaryPopupButton m_dictionaryPopupButton;
  private ICADictionaryTabbedPane m_dictionaryTabbedPane;
  /**
   * Tab chosen by the last updatePanel. Outside modes 8 and 4 the change listener forces the
   * tabbed pane back to this tab.
   */
  private int m_selectedTabIndex;
  /**
   * True in modes 8 and 4 and false in modes 1 and 2; updatePanel leaves it as it was for any
   * other mode.
   */
  private boolean m_editStatus;
  /**
   * When false, other tabs and most editors stay locked even in edit modes, and a string length
   * may only grow.
   */
  protected boolean m_formatIsChangeable = true;
  
  /**
   * The registry must be read before initialization, because the tabbed pane reads its tab titles
   * and option lists from it. If the ICSFormat cannot be created the error is only logged and
   * m_format stays null until updatePanel sets it.
   */
  public ICADictionaryPopupPanel(ICAdminContext context)
  {
    this.m_dictionaryContext = context.getDictionaryContext();
    this.m_registry = this.m_dictionaryContext.getRegistry();
    try
    {
      this.m_format = new ICSFormat(8);
    }
    catch (Exception e)
    {
      logger.error("Error in ICADictionaryPopupPanel : ", e);
    }
    initialization();
  }
  
  /**
   * Returns the format stored on the attribute for the side this popup edits, chosen by whether
   * the popup button is the dictionary panel's format1 button; any other button yields format2.
   * setDictionaryPopupButton must have been called first. OK compares the edited format number
   * with this one to decide whether dependent values are cleared.
   */
  protected ICSFormat getOldFormat()
  {
    ICSAdminAttribute adminAttribute = this.m_dictionaryContext.getICSAdminAttribute();
    ICSFormat format = null;
    if (this.m_dictionaryPopupButton == this.m_dictionaryContext.getDictionaryPanel().getFormat1Button()) {
      format = adminAttribute.getFormat1();
    } else {
      format = adminAttribute.getFormat2();
    }
    return format;
  }
  
  /**
   * Nearest enclosing Frame, used as the parent of message boxes; SwingUtilities returns null when
   * there is none.
   */
  protected Frame getFrame()
  {
    return (Frame)SwingUtilities.getAncestorOfClass(Frame.class, this);
  }
  
  /**
   * Builds the tabbed pane, wires its change listener and adds OK, Cancel and Clear Format. Clear
   * Format starts hidden; updatePanel shows it for the second format side.
   */
  public void initialization()
  {
    setLayout(new BorderLayout(0, 10));
    setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLoweredBevelBorder(), BorderFactory.createEmptyBorder(5, 5, 5, 5)));
    
    this.m_dictionaryTabbedPane = new ICADictionaryTabbedPane();
    this.m_dictionaryTabbedPane.addChangeListener(new ChangeListener()
    {
      // In modes 8 and 4 any tab may be chosen, and m_formatType follows it. In other modes a
      // change is undone and a message is shown. Resetting the index fires this listener again,
      // but the index then equals m_selectedTabIndex, so the message appears only once.
      public void stateChanged(ChangeEvent event)
      {
        if ((ICADictionaryPopupPanel.this.m_dictionaryContext.getMode() == 8) || (ICADictionaryPopupPanel.this.m_dictionaryContext.getMode() == 4)) {
          ICADictionaryPopupPanel.this.m_formatType = (((JTabbedPane)event.getSource()).getSelectedIndex() - 1);
        }
        else
        {
          if (((JTabbedPane)event.getSource()).getSelectedIndex() != ICADictionaryPopupPanel.this.m_selectedTabIndex)
          {
            ICADictionaryPopupPanel.this.m_dictionaryTabbedPane.setSelectedIndex(ICADictionaryPopupPanel.this.m_selectedTabIndex);
            
            MessageBox.post(ICADictionaryPopupPanel.this.m_registry.getString("icaDictionaryNoEditModus.MSG"), ICADictionaryPopupPanel.this.m_registry.getString("icaDictionaryNoEditModus.TITLE"), 2);
          }
          // Outside edit modes the type stays that of the loaded tab, for example loaded tab 3
          // gives type 2, the real format.
          ICADictionaryPopupPanel.this.m_formatType = (ICADictionaryPopupPanel.this.m_selectedTabIndex - 1);
        }
      }
    });
    add("Center", this.m_dictionaryTabbedPane);
    
    JPanel buttonPanel = new JPanel(new ButtonLayout());
    this.m_okButton = new JButton(this.m_registry.getString("icaDictionaryOkButton.NAME"));
    this.m_okButton.addActionListener(new ActionListener()
    {
      // In modes 8 and 4 the selected tab is validated and stored in m_format; in other modes the
      // popup only closes. The two dictionary panel updates at the end run in every mode and also
      // after failed validation, using whatever m_format then holds.
      public void actionPerformed(ActionEvent event)
      {
        if ((8 == ICADictionaryPopupPanel.this.m_dictionaryContext.getMode()) || (4 == ICADictionaryPopupPanel.this.m_dictionaryContext.getMode()))
        {
        
          boolean valid = true;
          
          // The type is written into m_format before any check, so m_format takes the new type
          // even when the rest of the input is refused.
          int type = ICADictionaryPopupPanel.this.m_dictionaryTabbedPane.getSelectedIndex() - 1;
          ICADictionaryPopupPanel.this.m_format.setType(type);
          switch (type)
          {
          // isKeyLOVId shows a dialog for non-numeric, non-negative or unknown ids and only throws
          // TCException from the lookup. The parse below then throws NumberFormatException for
          // non-numeric text and setKeyLOVPreview throws it for ids of zero or more, both making
          // the input invalid. An unknown negative id raises no exception here, so it is still
          // stored.
          case -1: 
            try
            {
              ICADictionaryPopupPanel.this.isKeyLOVId(ICADictionaryPopupPanel.this.m_dictionaryTabbedPane.m_idField.getText());
              ICADictionaryPopupPanel.this.setKeyLOVPreview(Integer.parseInt(ICADictionaryPopupPanel.this.m_dictionaryTabbedPane.m_idField.getText()));
              ICADictionaryPopupPanel.this.m_format.setFormat(Integer.parseInt(ICADictionaryPopupPanel.this.m_dictionaryTabbedPane.m_idField.getText()));
            }
            catch (NumberFormatException e)
            {
              valid = false;
            }
            catch (TCException e)
            {
              // The error is always shown. When the first severity is 1 the id is still stored as
              // the format number; any other severity refuses the input.
              MessageBox.post(e);
              if (e.errorSeverities[0] == 1) {
                ICADictionaryPopupPanel.this.m_format.setFormat(Integer.parseInt(ICADictionaryPopupPanel.this.m_dictionaryTabbedPane.m_idField.getText()));
              } else {
                valid = false;
              }
            }
            break;
          case 0: 
            // The length must parse and lie within the field document's 1 to 99 range before
            // setStringFormat stores it.
            valid = isInteger(ICADictionaryPopupPanel.this.m_dictionaryTabbedPane.m_stringLengthField, true);
            if (valid) {
              valid = setStringFormat();
            }
            break;
          case 1: 
            valid = isInteger(ICADictionaryPopupPanel.this.m_dictionaryTabbedPane.m_integerLengthField, true);
            if (valid)
            {
              // A sign option above 0 needs one extra character. Example: option 1 with length 99
              // gives 100, above 99, so the input is refused and the message names 98 as the
              // limit.
              int signOffset = ICADictionaryPopupPanel.this.m_dictionaryTabbedPane.m_selectedIntegerOption > 0 ? 1 : 0;
              if (99 < signOffset + ICADictionaryPopupPanel.this.m_dictionaryTabbedPane.m_integerLength)
              {
                valid = false;
                String message = ICADictionaryPopupPanel.this.m_registry.getString("icaDictionaryValueExceedsLimit.MSG");
                // The message text is split at its first '?', and the allowed length is placed
                // there.
                MessageBox.post(message.substring(0, message.indexOf('?')).concat(Integer.toString(99 - signOffset)).concat(message.substring(message.indexOf('?') + 1)), ICADictionaryPopupPanel.this.m_registry.getString("MinimumMaximumError.MSG", "Error"), 1);
                
                ICADictionaryPopupPanel.this.m_dictionaryTabbedPane.m_integerLengthField.requestFocusInWindow();
              }
              else
              {
                // Flag A holds the sign option index and the size holds the digit count.
                ICADictionaryPopupPanel.this.m_format.setFlagA(ICADictionaryPopupPanel.this.m_dictionaryTabbedPane.m_selectedIntegerOption);
                ICADictionaryPopupPanel.this.m_format.setSize(ICADictionaryPopupPanel.this.m_dictionaryTabbedPane.m_integerLength);
              }
            }
            break;
          case 2: 
            // Both parts are range-checked by their documents: 0 to 99 digits before the point and
            // 0 to 9 after it.
            valid = isInteger(ICADictionaryPopupPanel.this.m_dictionaryTabbedPane.m_realLengthField1, true);
            if (valid)
            {
              valid = isInteger(ICADictionaryPopupPanel.this.m_dictionaryTabbedPane.m_realLengthField2, true);
              if (valid)
              {
                int signOffset = ICADictionaryPopupPanel.this.m_dictionaryTabbedPane.m_selectedRealOption > 0 ? 1 : 0;
                
                String message = "";
                // Both parts zero is refused with its own message; otherwise the sign character
                // plus both parts may total at most 98. Example: 90 and 9 unsigned give 99, above
                // 98, so it is refused and the limit shown is 98; 90 and 8 pass.
                if ((valid = ICADictionaryPopupPanel.this.m_dictionaryTabbedPane.m_realLength1 + ICADictionaryPopupPanel.this.m_dictionaryTabbedPane.m_realLength2 != 0)) {
                  if (!(valid = 98 >= signOffset + ICADictionaryPopupPanel.this.m_dictionaryTabbedPane.m_realLength1 + ICADictionaryPopupPanel.this.m_dictionaryTabbedPane.m_realLength2))
                  {
                    String template = ICADictionaryPopupPanel.this.m_registry.getString("icaDictionarySumOfREALExceedsLimit.MSG");
                    message = template.substring(0, template.indexOf('?')).concat(Integer.toString(98 - signOffset)).concat(template.substring(template.indexOf('?') + 1));
                  }
                } else {
                  message = ICADictionaryPopupPanel.this.m_registry.getString("icaDictionaryNotBoth0.MSG");
                }
                if (!valid)
                {
                  MessageBox.post(message, ICADictionaryPopupPanel.this.m_registry.getString("MinimumMaximumError.MSG", "Error"), 1);
                  
                  ICADictionaryPopupPanel.this.m_dictionaryTabbedPane.m_realLengthField1.requestFocusInWindow();
                }
                else
                {
                  // Flag A takes the sign option, flag B the digits after the point, flag C the
                  // digits before it and the size their sum; updateRealPanel reads them back the
                  // same way. Example: 5 and 2 give flag C 5, flag B 2, size 7.
                  ICADictionaryPopupPanel.this.m_format.setFlagA(ICADictionaryPopupPanel.this.m_dictionaryTabbedPane.m_selectedRealOption);
                  ICADictionaryPopupPanel.this.m_format.setFlagB(ICADictionaryPopupPanel.this.m_dictionaryTabbedPane.m_realLength2);
                  ICADictionaryPopupPanel.this.m_format.setFlagC(ICADictionaryPopupPanel.this.m_dictionaryTabbedPane.m_realLength1);
                  ICADictionaryPopupPanel.this.m_format.setSize(ICADictionaryPopupPanel.this.m_dictionaryTabbedPane.m_realLength1 + ICADictionaryPopupPanel.this.m_dictionaryTabbedPane.m_realLength2);
                }
              }
            }
            break;
          case 3: 
            // The size holds the index chosen in the date option list; updateDatePanel reads it
            // back as that index.
            ICADictionaryPopupPanel.this.m_format.setSize(ICADictionaryPopupPanel.this.m_dictionaryTabbedPane.m_selectedDateOption);
            break;
          case 4: 
            // As for dates, the size holds the chosen time range option index.
            ICADictionaryPopupPanel.this.m_format.setSize(ICADictionaryPopupPanel.this.m_dictionaryTabbedPane.m_selectedTimeRangeOption);
          }
          // Encryption allows only the string type, so any other type, KeyLOV included, is refused
          // here even after passing its own checks.
          if ((type != 0) && (ICADictionaryPopupPanel.this.m_dictionaryContext.getDictionaryPanel().isEncrypted()))
          {
            valid = false;
            MessageBox.post(ICADictionaryPopupPanel.this.m_registry.getString("icaDictionaryEncNotSupported.NAME", "!!!Encryption is supported for String attributes only!"), ICADictionaryPopupPanel.this.m_registry.getString("icaDictionaryEncNotSupported.TITLE", "!!!Encryption not supported"), 2);
          }
          if (valid)
          {
            // KeyLOV formats already carry their number from setFormat, so only the other types
            // build one from type, flags and size.
            if (type != -1) {
              ICADictionaryPopupPanel.this.m_format.buildIntFormat();
            }
            // A pinned popup stays open and only shows the new text; otherwise it closes.
            if (!ICADictionaryPopupPanel.this.m_dictionaryPopupButton.isPinnedUp()) {
              ICADictionaryPopupPanel.this.m_dictionaryPopupButton.postDown();
            }
            ICADictionaryPopupPanel.this.m_dictionaryPopupButton.setText(ICADictionaryPopupPanel.this.m_format.getDisplayString());
            // Dependent values are cleared only when the format number differs from the stored
            // one, so confirming an unchanged format keeps the entered default and min/max values.
            if (1 == ICADictionaryPopupPanel.this.m_whichButton)
            {
              if (ICADictionaryPopupPanel.this.m_format.getFormat() != ICADictionaryPopupPanel.this.getOldFormat().getFormat())
              {
                ICADictionaryPopupPanel.this.m_dictionaryContext.getDictionaryPanel().getDefaultValue1().setDefaultValueFormat(ICADictionaryPopupPanel.this.m_format);
                ICADictionaryPopupPanel.this.m_dictionaryContext.getDictionaryPanel().getDefaultValue1().setDefaultValue("");
                ICADictionaryPopupPanel.this.m_dictionaryContext.getDictionaryPanel().getMinMaxValue1().setMinMaxValueDefinitionInUI("", "", ICADictionaryPopupPanel.this.m_format);
                
                ICADictionaryPopupPanel.this.m_dictionaryContext.getDictionaryPanel().getMinMaxValue1().modeChanged(true);
              }
            }
            else if (ICADictionaryPopupPanel.this.m_format.getFormat() != ICADictionaryPopupPanel.this.getOldFormat().getFormat())
            {
              ICADictionaryPopupPanel.this.m_dictionaryContext.getDictionaryPanel().getDefaultValue2().setDefaultValueFormat(ICADictionaryPopupPanel.this.m_format);
              ICADictionaryPopupPanel.this.m_dictionaryContext.getDictionaryPanel().getDefaultValue2().setDefaultValue("");
              // The second side also re-enables its unit editor after a format change.
              ICADictionaryPopupPanel.this.m_dictionaryContext.getDictionaryPanel().getUnitPanel2().setUnit2Enabled();
              ICADictionaryPopupPanel.this.m_dictionaryContext.getDictionaryPanel().getMinMaxValue2().setMinMaxValueDefinitionInUI("", "", ICADictionaryPopupPanel.this.m_format);
              
              ICADictionaryPopupPanel.this.m_dictionaryContext.getDictionaryPanel().getMinMaxValue2().modeChanged(true);
            }
            // Runs after every accepted change, whether or not the format number changed.
            ICADictionaryPopupPanel.this.m_dictionaryContext.getDictionaryPanel().validatePropertiesForMultiUnit(true);
          }
        }
        else
        {
          // Outside edit modes nothing is validated or written; the popup just closes.
          ICADictionaryPopupPanel.this.m_dictionaryPopupButton.postDown();
        }
        // Runs in every mode, also after refused input, so the optimized display and config level
        // always follow the current m_format.
        ICADictionaryPopupPanel.this.m_dictionaryContext.getDictionaryPanel().updateOptimizedDisplay(ICADictionaryPopupPanel.this.m_format);
        ICADictionaryPopupPanel.this.m_dictionaryContext.getDictionaryPanel().updateconfigLevel(ICADictionaryPopupPanel.this.m_format, true, ICADictionaryPopupPanel.this.m_formatIsChangeable);
      }
      
      // When the format is not changeable a length below the stored size is refused, e.g. stored
      // 20 and new 15; 25 is accepted and only the size is written, since updateStringPanel
      // disables the case option list then. The message is queued so it shows after the current
      // event. When changeable, the option goes to flag B and the length to the size.
      protected boolean setStringFormat()
      {
        int stringLength = ICADictionaryPopupPanel.this.m_dictionaryTabbedPane.m_stringLength;
        if (!ICADictionaryPopupPanel.this.m_formatIsChangeable)
        {
          if (ICADictionaryPopupPanel.this.getOldFormat().getSize() > stringLength)
          {
            Utilities.invokeLater(new Runnable()
            {
              public void run()
              {
                MessageBox.post(ICADictionaryPopupPanel.this.getFrame(), ICADictionaryPopupPanel.this.m_registry.getString("ICADictionary.StringTooShort", "You can only increase the length of the string format"), ICADictionaryPopupPanel.this.m_registry.getString("ICADictionary.FormatChangeForbidden", "!!!Format change forbidden"), 1);
              }
            });
            return false;
          }
          ICADictionaryPopupPanel.this.m_format.setSize(stringLength);
        }
        else
        {
          ICADictionaryPopupPanel.this.m_format.setFlagB(ICADictionaryPopupPanel.this.m_dictionaryTabbedPane.m_selectedStringOption);
          ICADictionaryPopupPanel.this.m_format.setSize(ICADictionaryPopupPanel.this.m_dictionaryTabbedPane.m_stringLength);
        }
        return true;
      }
      
      // The field must use an IntegerMinMaxDocument, or the cast fails. The range is checked again
      // here because the document checks only insertions: deleting can leave empty or out-of-range
      // text, e.g. removing "1" from "10" leaves "0" in a 1 to 99 field. Empty text gives the
      // invalid-entry message. Focus returns to the field on failure even when no message is
      // shown.
      protected boolean isInteger(JTextField field, boolean showMessage)
      {
        String message = "";
        boolean valid = false;
        
        ICADictionaryTabbedPane.IntegerMinMaxDocument document = (ICADictionaryTabbedPane.IntegerMinMaxDocument)field.getDocument();
        try
        {
          int value;
          if (((value = Integer.parseInt(field.getText())) >= document.m_min) && (value <= document.m_max)) {
            valid = true;
          } else {
            message = ICADictionaryPopupPanel.this.m_registry.getString("icaDictionaryValueOutOfRange.MSG");
          }
        }
        catch (NumberFormatException e)
        {
          message = ICADictionaryPopupPanel.this.m_registry.getString("icaDictionaryInvalidEntry.MSG");
        }
        if (!valid)
        {
          if (showMessage) {
            MessageBox.post(message, ICADictionaryPopupPanel.this.m_registry.getString("icaInvalidValue.MSG", "Invalid Value"), 1);
          }
          field.requestFocusInWindow();
        }
        return valid;
      }
    });
    JButton cancelButton = new JButton(this.m_registry.getString("icaDictionaryCancelButton.NAME"));
    // Closes the popup without writing anything to m_format.
    cancelButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent event)
      {
        ICADictionaryPopupPanel.this.m_dictionaryPopupButton.postDown();
      }
    });
    this.m_clearFormatButton = new JButton(this.m_registry.getString("icaDictionaryClearFormatButton.NAME"));
    this.m_clearFormatButton.addActionListener(new ActionListener()
    {
      // The second side's default value is emptied and disabled in every mode. In modes 8 and 4
      // the format number becomes 0 and the button text is blanked; a pinned popup then reloads as
      // side 2 to show the cleared format. In other modes the current tab's editors are enabled
      // and the popup closes.
      public void actionPerformed(ActionEvent event)
      {
        ICADefaultValuePanel defaultValue2 = ICADictionaryPopupPanel.this.m_dictionaryContext.getDictionaryPanel().getDefaultValue2();
        defaultValue2.setDefaultValue("");
        defaultValue2.setEnableStatus(false);
        int mode;
        if ((8 == (mode = ICADictionaryPopupPanel.this.m_dictionaryContext.getMode())) || (4 == mode))
        {
          ICADictionaryPopupPanel.this.m_format.setFormat(0);
          ICADictionaryPopupPanel.this.m_dictionaryPopupButton.setText("");
          if (!ICADictionaryPopupPanel.this.m_dictionaryPopupButton.isPinnedUp()) {
            ICADictionaryPopupPanel.this.m_dictionaryPopupButton.postDown();
          } else {
            ICADictionaryPopupPanel.this.updatePanel(ICADictionaryPopupPanel.this.m_format, 2);
          }
        }
        else
        {
          ICADictionaryPopupPanel.this.enablePanel(true);
          ICADictionaryPopupPanel.this.m_dictionaryPopupButton.postDown();
        }
      }
    });
    buttonPanel.add(this.m_okButton);
    buttonPanel.add(cancelButton);
    buttonPanel.add(this.m_clearFormatButton);
    this.m_clearFormatButton.setVisible(false);
    add("South", buttonPanel);
  }
  
  /**
   * Must be called before OK, Cancel, Clear Format, Go To or getOldFormat are used, since each of
   * them dereferences this button.
   */
  public void setDictionaryPopupButton(ICADictionaryPopupButton button)
  {
    this.m_dictionaryPopupButton = button;
  }
  
  /**
   * Writes the sample for the tab type in m_formatType from the lengths and options held by the
   * tabbed pane; the date and time range samples are registry strings picked by list index.
   */
  public void buildAndShowPreview()
  {
    switch (this.m_formatType)
    {
    case 0: 
    {
      StringBuffer buffer = new StringBuffer();
      for (int i = 0; i < this.m_dictionaryTabbedPane.m_stringLength; i++) {
        // Letters cycle from a to z, so length 3 gives "abc" and length 28 gives the alphabet
        // followed by "ab".
        buffer.append(String.valueOf((char)(97 + i % 26)));
      }
      switch (this.m_dictionaryTabbedPane.m_selectedStringOption)
      {
      // Option 0 capitalizes the first letter ("Abc"), option 1 gives all capitals ("ABC"), option
      // 2 lowercase ("abc"); any other value leaves the sample unchanged.
      case 0: 
        buffer.replace(0, 1, "A");
        this.m_dictionaryTabbedPane.m_stringPreview.setText(buffer.toString());
        break;
      case 1: 
        this.m_dictionaryTabbedPane.m_stringPreview.setText(buffer.toString().toUpperCase());
        break;
      case 2: 
        this.m_dictionaryTabbedPane.m_stringPreview.setText(buffer.toString().toLowerCase());
      }
      break;
    }
    case 1: 
    {
      StringBuffer buffer = new StringBuffer();
      StringBuffer signedBuffer = new StringBuffer();
      for (int i = 0; i < this.m_dictionaryTabbedPane.m_integerLength; i++) {
        // Digits run 1 to 9 then 0 and repeat, so length 12 gives "123456789012".
        buffer.append(String.valueOf((i + 1) % 10));
      }
      switch (this.m_dictionaryTabbedPane.m_selectedIntegerOption)
      {
      // Option 1 shows both signs, e.g. "+123 or -123", with the joining word from the registry;
      // option 2 shows "123 or -123"; option 0 shows the digits alone.
      case 1: 
        signedBuffer.append("+" + buffer + " " + this.m_registry.getString("icaDictionaryOrLabel.NAME") + " -" + buffer);
        
        buffer = signedBuffer;
        break;
      case 2: 
        signedBuffer.append(buffer + " " + this.m_registry.getString("icaDictionaryOrLabel.NAME") + " -" + buffer);
        
        buffer = signedBuffer;
      }
      this.m_dictionaryTabbedPane.m_integerPreview.setText(buffer.toString());
      break;
    }
    case 2: 
    {
      StringBuffer buffer = new StringBuffer();
      StringBuffer signedBuffer = new StringBuffer();
      // Example: 3 digits before and 2 after the point give "123.12". The digits after the point
      // count up without wrapping, which stays one digit per place because that field allows at
      // most 9.
      for (int i = 0; i < this.m_dictionaryTabbedPane.m_realLength1; i++) {
        buffer.append(String.valueOf((i + 1) % 10));
      }
      buffer.append(".");
      for (int i = 0; i < this.m_dictionaryTabbedPane.m_realLength2; i++) {
        buffer.append(String.valueOf(i + 1));
      }
      switch (this.m_dictionaryTabbedPane.m_selectedRealOption)
      {
      case 1: 
        signedBuffer.append("+" + buffer + " " + this.m_registry.getString("icaDictionaryOrLabel.NAME") + " -" + buffer);
        
        buffer = signedBuffer;
        break;
      case 2: 
        signedBuffer.append(buffer + " " + this.m_registry.getString("icaDictionaryOrLabel.NAME") + " -" + buffer);
        
        buffer = signedBuffer;
      }
      this.m_dictionaryTabbedPane.m_realPreview.setText(buffer.toString());
      break;
    }
    case 3: 
    {
      // The sample is the registry string at the chosen list index, so both option arrays must
      // have an entry for each list row.
      String preview = this.m_dictionaryTabbedPane.m_datePreviewOptions[this.m_dictionaryTabbedPane.m_selectedDateOption];
      this.m_dictionaryTabbedPane.m_datePreview.setText(preview);
      break;
    }
    case 4: 
    {
      String preview = this.m_dictionaryTabbedPane.m_timeRangePreviewOptions[this.m_dictionaryTabbedPane.m_selectedTimeRangeOption];
      this.m_dictionaryTabbedPane.m_timeRangePreview.setText(preview);
    }
    }
  }
  
  /**
   * Loads a format as side 0, which hides Clear Format and which OK treats like the second side.
   */
  public void updatePanel(ICSFormat format)
  {
    updatePanel(format, 0);
  }
  
  /**
   * Enables or disables only the editors of the selected tab; the other tabs keep their state.
   */
  public void enablePanel(boolean enabled)
  {
    switch (this.m_dictionaryTabbedPane.getSelectedIndex() - 1)
    {
    case -1: 
      this.m_dictionaryTabbedPane.m_previewList.setEnabled(enabled);
      this.m_dictionaryTabbedPane.m_idField.setEditable(enabled);
      break;
    case 0: 
      this.m_dictionaryTabbedPane.m_stringLengthField.setEditable(enabled);
      this.m_dictionaryTabbedPane.m_stringList.setEnabled(enabled);
      break;
    case 1: 
      this.m_dictionaryTabbedPane.m_integerLengthField.setEditable(enabled);
      this.m_dictionaryTabbedPane.m_integerList.setEnabled(enabled);
      break;
    case 2: 
      this.m_dictionaryTabbedPane.m_realLengthField1.setEditable(enabled);
      this.m_dictionaryTabbedPane.m_realLengthField2.setEditable(enabled);
      this.m_dictionaryTabbedPane.m_realList.setEnabled(enabled);
      break;
    case 3: 
      this.m_dictionaryTabbedPane.m_dateList.setEnabled(enabled);
      break;
    case 4: 
      this.m_dictionaryTabbedPane.m_timeRangeList.setEnabled(enabled);
      
      break;
    }
  }
  
  /**
   * The loaded tab is always enabled so it can be viewed read-only; every other tab is enabled
   * only when editing is allowed and the format is changeable.
   */
  protected void enableUnselectedTabs()
  {
    boolean enabled = (this.m_editStatus) && (this.m_formatIsChangeable);
    int tabCount = this.m_dictionaryTabbedPane.getTabCount();
    for (int index = 0; index < this.m_selectedTabIndex; index++) {
      this.m_dictionaryTabbedPane.setEnabledAt(index, enabled);
    }
    this.m_dictionaryTabbedPane.setEnabledAt(this.m_selectedTabIndex, true);
    for (int index = this.m_selectedTabIndex + 1; index < tabCount; index++) {
      this.m_dictionaryTabbedPane.setEnabledAt(index, enabled);
    }
  }
  
  /**
   * Reloads the current format for the current side.
   */
  public void updatePanel()
  {
    updatePanel(this.m_format, this.m_whichButton);
  }
  
  /**
   * m_selectedTabIndex is set before the tab is selected at the end, so the change listener
   * accepts the new tab instead of forcing the old one back and warning. clear runs before the
   * per-type fill so values of a previously shown type do not remain.
   */
  public void updatePanel(ICSFormat format, int whichButton)
  {
    int type;
    if (format == null) {
      type = -99;
    } else {
      type = format.getType();
    }
    this.m_format = format;
    this.m_whichButton = whichButton;
    // Clear Format is offered only for the second format side.
    this.m_clearFormatButton.setVisible(2 == this.m_whichButton);
    if (type != -99) {
      // The tab index is the format type plus one: KeyLOV -1 is tab 0, String 0 is tab 1, Integer
      // 1 is tab 2, Real 2 is tab 3, Date 3 is tab 4, Time range 4 is tab 5. A null format shows
      // the String tab, and no per-type panel is filled.
      this.m_selectedTabIndex = (type + 1);
    } else {
      this.m_selectedTabIndex = 1;
    }
    // Modes other than these four leave m_editStatus unchanged.
    switch (this.m_dictionaryContext.getMode())
    {
    case 8: 
    case 4: 
      this.m_editStatus = true;
      break;
    case 1: 
    case 2: 
      this.m_editStatus = false;
    }
    enableUnselectedTabs();
    clear();
    switch (type)
    {
    case -1: 
      updateKeyLovPanel(format);
      break;
    case 0: 
      updateStringPanel(format);
      break;
    case 1: 
      updateIntegerPanel(format);
      break;
    case 2: 
      updateRealPanel(format);
      break;
    case 3: 
      updateDatePanel(format);
      break;
    case 4: 
      updateTimeRangePanel(format);
    }
    // Selecting the tab last fires the change listener, which sets m_formatType to the new type in
    // edit modes, and otherwise to m_selectedTabIndex minus one.
    this.m_dictionaryTabbedPane.setSelectedIndex(this.m_selectedTabIndex);
  }
  
  public void setFormatChangeable(boolean formatIsChangeable)
  {
    this.m_formatIsChangeable = formatIsChangeable;
  }
  
  /**
   * Empties text fields, samples and the KeyLOV preview and selects the first row of each option
   * list. Emptying a field that held text goes through its document's remove, which rereads the
   * lengths for the current m_formatType and rebuilds that sample.
   */
  public void clear()
  {
    if (!this.m_dictionaryTabbedPane.m_previewListModel.isEmpty()) {
      this.m_dictionaryTabbedPane.m_previewListModel.removeAllElements();
    }
    String empty = "";
    int index = 0;
    
    this.m_dictionaryTabbedPane.m_idField.setText(empty);
    
    this.m_dictionaryTabbedPane.m_stringLengthField.setText(empty);
    this.m_dictionaryTabbedPane.m_stringList.setSelectedIndexUnchecked(index);
    
    this.m_dictionaryTabbedPane.m_integerLengthField.setText(empty);
    this.m_dictionaryTabbedPane.m_integerList.setSelectedIndexUnchecked(index);
    
    this.m_dictionaryTabbedPane.m_realLengthField1.setText(empty);
    this.m_dictionaryTabbedPane.m_realLengthField2.setText(empty);
    this.m_dictionaryTabbedPane.m_realList.setSelectedIndexUnchecked(index);
    
    this.m_dictionaryTabbedPane.m_dateList.setSelectedIndexUnchecked(index);
    
    this.m_dictionaryTabbedPane.m_stringPreview.setText(empty);
    this.m_dictionaryTabbedPane.m_integerPreview.setText(empty);
    this.m_dictionaryTabbedPane.m_realPreview.setText(empty);
  }
  
  /**
   * The id field and preview list are editable only when editing is allowed and the format is
   * changeable. A null format gives an empty id and no lookup; otherwise the format number is
   * looked up to fill the preview.
   */
  public void updateKeyLovPanel(ICSFormat format)
  {
    boolean editable = (this.m_editStatus) && (this.m_formatIsChangeable);
    String id = format == null ? "" : Integer.toString(format.getFormat());
    this.m_dictionaryTabbedPane.m_idField.setText(id);
    this.m_dictionaryTabbedPane.m_idField.setEditable(editable);
    if ((id.length() > 0) && (format != null)) {
      setKeyLOVPreview(format.getFormat());
    }
    this.m_dictionaryTabbedPane.m_previewList.setEnabled(editable);
    this.m_dictionaryTabbedPane.m_previewList.validate();
    this.m_dictionaryTabbedPane.m_previewList.repaint();
  }
  
  private ICSKeyLov m_keyLov = null;
  
  /**
   * Ids of zero or more raise NumberFormatException with a registry message before any lookup;
   * callers catch it. The lookup uses the dictionary panel's current dependency configuration. A
   * failed lookup is logged and leaves m_keyLov null, so the list shows a single not-found line.
   */
  public void setKeyLOVPreview(int keyLovId)
  {
    if (keyLovId >= 0)
    {
      String message = this.m_registry.getString("icaDictionaryKeyLOVIdMustBeNegative.MSG", "!!!KeyLOV IDs have to be negative");
      
      throw new NumberFormatException(message);
    }
    // m_keyLov is also read by the cell renderer, so it is reset before the lookup and a failed
    // lookup leaves no earlier list for the renderer to consult.
    this.m_keyLov = null;
    try
    {
      this.m_keyLov = ICSKeyLov.getICSKeyLov(keyLovId, this.m_dictionaryContext.getDictionaryPanel().getCurrentDependencyConfiguration());
    }
    catch (Exception e)
    {
      logger.error("Error in updateKeyLovPanel :", e);
    }
    this.m_dictionaryTabbedPane.m_previewListModel.removeAllElements();
    if (this.m_keyLov != null)
    {
      String[] displayValues = this.m_keyLov.getDisplayValues();
      int count = displayValues.length;
      for (int index = 0; index < count; index++)
      {
        String value = displayValues[index];
        
        this.m_dictionaryTabbedPane.m_previewListModel.addElement(value);
      }
    }
    else
    {
      this.m_dictionaryTabbedPane.m_previewListModel.addElement(this.m_registry.getString("icaDictionaryKeyLOVDoesNotExist.MSG", "!!! KeyLOV does not exist!"));
    }
    this.m_dictionaryTabbedPane.m_previewList.validate();
    this.m_dictionaryTabbedPane.m_previewList.repaint();
  }
  
  /**
   * A null format gives length 1 and option 0. The length field is editable whenever editing is
   * allowed, even when the format is not changeable, because setStringFormat then allows only
   * longer lengths; the option list needs both flags.
   */
  public void updateStringPanel(ICSFormat format)
  {
    this.m_dictionaryTabbedPane.m_stringLength = (format == null ? 1 : format.getSize());
    String length = Integer.toString(this.m_dictionaryTabbedPane.m_stringLength);
    this.m_dictionaryTabbedPane.m_selectedStringOption = (format == null ? 0 : format.getFlagB());
    
    this.m_dictionaryTabbedPane.m_stringLengthField.setText(length);
    this.m_dictionaryTabbedPane.m_stringLengthField.setEditable(this.m_editStatus);
    
    this.m_dictionaryTabbedPane.m_stringList.setSelectedIndexUnchecked(this.m_dictionaryTabbedPane.m_selectedStringOption);
    this.m_dictionaryTabbedPane.m_stringList.setEnabled((this.m_editStatus) && (this.m_formatIsChangeable));
    
    buildAndShowPreview();
  }
  
  /**
   * Length comes from flag C and the sign option from flag A; a null format gives length 1 and
   * option 0.
   */
  public void updateIntegerPanel(ICSFormat format)
  {
    boolean editable = (this.m_editStatus) && (this.m_formatIsChangeable);
    this.m_dictionaryTabbedPane.m_integerLength = (format == null ? 1 : format.getFlagC());
    String length = Integer.toString(this.m_dictionaryTabbedPane.m_integerLength);
    this.m_dictionaryTabbedPane.m_selectedIntegerOption = (format == null ? 0 : format.getFlagA());
    
    this.m_dictionaryTabbedPane.m_integerLengthField.setText(length);
    this.m_dictionaryTabbedPane.m_integerLengthField.setEditable(editable);
    
    this.m_dictionaryTabbedPane.m_integerList.setSelectedIndexUnchecked(this.m_dictionaryTabbedPane.m_selectedIntegerOption);
    this.m_dictionaryTabbedPane.m_integerList.setEnabled(editable);
    
    buildAndShowPreview();
  }
  
  /**
   * Flag C gives the digits before the point, flag B those after and flag A the sign option; a
   * null format gives 1, 0 and 0.
   */
  public void updateRealPanel(ICSFormat format)
  {
    this.m_dictionaryTabbedPane.m_realLength1 = (format == null ? 1 : format.getFlagC());
    String length1 = Integer.toString(this.m_dictionaryTabbedPane.m_realLength1);
    this.m_dictionaryTabbedPane.m_realLength2 = (format == null ? 0 : format.getFlagB());
    String length2 = Integer.toString(this.m_dictionaryTabbedPane.m_realLength2);
    this.m_dictionaryTabbedPane.m_selectedRealOption = (format == null ? 0 : format.getFlagA());
    boolean editable = (this.m_editStatus) && (this.m_formatIsChangeable);
    
    this.m_dictionaryTabbedPane.m_realLengthField1.setText(length1);
    this.m_dictionaryTabbedPane.m_realLengthField1.setEditable(editable);
    this.m_dictionaryTabbedPane.m_realLengthField2.setText(length2);
    this.m_dictionaryTabbedPane.m_realLengthField2.setEditable(editable);
    
    this.m_dictionaryTabbedPane.m_realList.setSelectedIndexUnchecked(this.m_dictionaryTabbedPane.m_selectedRealOption);
    this.m_dictionaryTabbedPane.m_realList.setEnabled(editable);
    
    buildAndShowPreview();
  }
  
  /**
   * The size is used as the list index; the list is enabled whenever editing is allowed,
   * regardless of changeability.
   */
  public void updateDatePanel(ICSFormat format)
  {
    this.m_dictionaryTabbedPane.m_selectedDateOption = (format == null ? 0 : format.getSize());
    
    this.m_dictionaryTabbedPane.m_dateList.setSelectedIndexUnchecked(this.m_dictionaryTabbedPane.m_selectedDateOption);
    this.m_dictionaryTabbedPane.m_dateList.setEnabled(this.m_editStatus);
  }
  
  /**
   * As for dates, the size selects the list row and the list follows only the edit status.
   */
  public void updateTimeRangePanel(ICSFormat format)
  {
    this.m_dictionaryTabbedPane.m_selectedTimeRangeOption = (format == null ? 0 : format.getSize());
    
    this.m_dictionaryTabbedPane.m_timeRangeList.setSelectedIndexUnchecked(this.m_dictionaryTabbedPane.m_selectedTimeRangeOption);
    this.m_dictionaryTabbedPane.m_timeRangeList.setEnabled(this.m_editStatus);
  }
  
  /**
   * Unlike enablePanel, this reaches the editors of every tab. Each part is checked for null, so
   * it may be called before the tabbed pane or its parts exist.
   */
  public void setAllEnabled(boolean enabled)
  {
    if (this.m_dictionaryTabbedPane != null)
    {
      if (this.m_dictionaryTabbedPane.m_previewList != null) {
        this.m_dictionaryTabbedPane.m_previewList.setEnabled(enabled);
      }
      if (this.m_dictionaryTabbedPane.m_idField != null) {
        this.m_dictionaryTabbedPane.m_idField.setEditable(enabled);
      }
      if (this.m_dictionaryTabbedPane.m_stringLengthField != null) {
        this.m_dictionaryTabbedPane.m_stringLengthField.setEditable(enabled);
      }
      if (this.m_dictionaryTabbedPane.m_stringList != null) {
        this.m_dictionaryTabbedPane.m_stringList.setEnabled(enabled);
      }
      if (this.m_dictionaryTabbedPane.m_integerLengthField != null) {
        this.m_dictionaryTabbedPane.m_integerLengthField.setEditable(enabled);
      }
      if (this.m_dictionaryTabbedPane.m_integerList != null) {
        this.m_dictionaryTabbedPane.m_integerList.setEnabled(enabled);
      }
      if (this.m_dictionaryTabbedPane.m_realLengthField1 != null) {
        this.m_dictionaryTabbedPane.m_realLengthField1.setEditable(enabled);
      }
      if (this.m_dictionaryTabbedPane.m_realLengthField2 != null) {
        this.m_dictionaryTabbedPane.m_realLengthField2.setEditable(enabled);
      }
      if (this.m_dictionaryTabbedPane.m_realList != null) {
        this.m_dictionaryTabbedPane.m_realList.setEnabled(enabled);
      }
      if (this.m_dictionaryTabbedPane.m_dateList != null) {
        this.m_dictionaryTabbedPane.m_dateList.setEnabled(enabled);
      }
      if (this.m_dictionaryTabbedPane.m_timeRangeList != null) {
        this.m_dictionaryTabbedPane.m_timeRangeList.setEnabled(enabled);
      }
    }
  }
  
  /**
   * Checks the id text and reports problems only by dialog: non-numeric text or a value of zero or
   * more gives the invalid-id dialog, and a negative id without a KeyLOV gives the not-found
   * dialog. Only TCException from the lookup reaches the caller. Unlike setKeyLOVPreview, the
   * lookup takes no dependency configuration.
   */
  private void isKeyLOVId(String id)
    throws TCException
  {
    ICSKeyLov keyLov = null;
    try
    {
      int value = Integer.parseInt(id);
      if (value >= 0) {
        // Sends non-negative numbers to the same handler as unparsable text, so both get the
        // invalid-id dialog.
        throw new NumberFormatException();
      }
      keyLov = ICSKeyLov.getICSKeyLov(value);
      if (keyLov == null) {
        postErrorDialog(MessageFormat.format(this.m_registry.getString("icaDictionaryKeyLOVnotExists.MSG1", "A keylov with the following ID does not currently exist:"), new Object[] { "\"" + id + "\" " }));
      }
    }
    catch (NumberFormatException e)
    {
      postErrorDialog(MessageFormat.format(this.m_registry.getString("icaDictionaryKeyLOVinvalidId.MSG", "The following KeyLOV ID is invalid (Only negative numbers, e.g. -1000, are valid):"), new Object[] { "\"" + id + "\" " }));
    }
  }
  
  /**
   * Shows an error message (JOptionPane type 0) in a modal, always-on-top dialog that is disposed
   * on close; setVisible blocks until the user closes it.
   */
  private void postErrorDialog(String message)
  {
    String title = this.m_registry.getString("icaDictionaryKeyLOVIdInvalid.TITLE", "!!!Invalid KeyLov");
    JOptionPane optionPane = new JOptionPane(message, 0);
    JDialog dialog = optionPane.createDialog(this, title);
    dialog.setAlwaysOnTop(true);
    dialog.setModal(true);
    dialog.setDefaultCloseOperation(2);
    dialog.setVisible(true);
  }
  
  /**
   * Holds every editor plus the current lengths and options as package-private fields that the
   * outer panel reads and writes directly. Tabs are added in the order KeyLOV, String, Integer,
   * Real, Date, Time range, which must match the type plus one mapping used by updatePanel, OK,
   * enablePanel and the change listener.
   */
  class ICADictionaryTabbedPane
    extends JTabbedPane
  {
    JTextField m_idField;
    JTextField m_stringLengthField;
    JTextField m_integerLengthField;
    JTextField m_realLengthField1;
    JTextField m_realLengthField2;
    DefaultListModel m_previewListModel;
    JList m_previewList;
    JPanel m_previewPane;
    DefaultListModel m_stringListModel;
    DisableList m_stringList;
    DefaultListModel m_integerListModel;
    DisableList m_integerList;
    DefaultListModel m_realListModel;
    DisableList m_realList;
    DefaultListModel m_dateListModel;
    DisableList m_dateList;
    DefaultListModel m_timeRangeListModel;
    DisableList m_timeRangeList;
    JScrollPane m_previewScrollPane;
    JPanel m_idPane;
    JLabel m_timeRangePreviewLabel;
    JLabel m_stringPreviewLabel;
    JLabel m_realPreviewLabel;
    JLabel m_datePreviewLabel;
    JLabel m_integerPreviewLabel;
    JLabel m_stringPreview;
    JLabel m_integerPreview;
    JLabel m_realPreview;
    JLabel m_datePreview;
    String[] m_datePreviewOptions;
    JLabel m_timeRangePreview;
    String[] m_timeRangePreviewOptions;
    int m_stringLength;
    int m_selectedStringOption;
    int m_integerLength;
    int m_selectedIntegerOption;
    int m_realLength1;
    int m_realLength2;
    int m_selectedRealOption;
    int m_selectedDateOption;
    int m_selectedTimeRangeOption;
    
    public ICADictionaryTabbedPane()
    {
      initialization();
    }
    
    public void initialization()
    {
      // Option lists come from comma-separated registry values; list indexes into these arrays
      // drive the date and time range samples.
      this.m_datePreviewOptions = ICADictionaryPopupPanel.this.m_registry.getStringArray("icaDictionaryDatePreviewOptions", ",");
      this.m_timeRangePreviewOptions = ICADictionaryPopupPanel.this.m_registry.getStringArray("icaDictionaryTimeRangePreviewOptions", ",");
      
      // The KeyLOV tab is built first because it computes m_width, which the later tabs use to
      // size their sample labels.
      addTab(ICADictionaryPopupPanel.this.m_registry.getString("icaDictionaryKeyLOVTab.NAME"), KeyLOVPane());
      addTab(ICADictionaryPopupPanel.this.m_registry.getString("icaDictionaryStringTab.NAME"), StringPane());
      addTab(ICADictionaryPopupPanel.this.m_registry.getString("icaDictionaryIntegerTab.NAME"), IntegerPane());
      addTab(ICADictionaryPopupPanel.this.m_registry.getString("icaDictionaryRealTab.NAME"), RealPane());
      addTab(ICADictionaryPopupPanel.this.m_registry.getString("icaDictionaryDateTab.NAME"), DatePane());
      addTab(ICADictionaryPopupPanel.this.m_registry.getString("icaDictionaryTimeRangeTab.NAME"), TimeRangePane());
      addComponentListener(new ComponentAdapter()
      {
        // Sets each sample's width to the KeyLOV list width plus the id pane width, using
        // preferred sizes while the pane is not laid out yet, minus that tab's label width; the
        // height is that of a "Pg" label. Example: 200 plus 120 is 320, and a 60 pixel label
        // leaves a 260 pixel sample.
        public void componentResized(ComponentEvent event)
        {
          int scrollWidth = ICADictionaryPopupPanel.ICADictionaryTabbedPane.this.m_previewScrollPane.getWidth();
          if (scrollWidth == 0) {
            scrollWidth = ICADictionaryPopupPanel.ICADictionaryTabbedPane.this.m_previewScrollPane.getPreferredSize().width;
          }
          int idWidth = ICADictionaryPopupPanel.ICADictionaryTabbedPane.this.m_idPane.getWidth();
          if (idWidth == 0) {
            idWidth = ICADictionaryPopupPanel.ICADictionaryTabbedPane.this.m_idPane.getPreferredSize().width;
          }
          int totalWidth = scrollWidth + idWidth;
          Dimension dimension = new Dimension(totalWidth - ICADictionaryPopupPanel.ICADictionaryTabbedPane.this.m_integerPreviewLabel.getPreferredSize().width, new JLabel("Pg").getPreferredSize().height);
          ICADictionaryPopupPanel.ICADictionaryTabbedPane.this.m_integerPreview.setPreferredSize(dimension);
          ICADictionaryPopupPanel.ICADictionaryTabbedPane.this.m_integerPreview.invalidate();
          
          dimension.width = ((int)(totalWidth - ICADictionaryPopupPanel.ICADictionaryTabbedPane.this.m_datePreviewLabel.getPreferredSize().getWidth()));
          ICADictionaryPopupPanel.ICADictionaryTabbedPane.this.m_datePreview.setPreferredSize(dimension);
          ICADictionaryPopupPanel.ICADictionaryTabbedPane.this.m_datePreview.invalidate();
          
          dimension.width = ((int)(totalWidth - ICADictionaryPopupPanel.ICADictionaryTabbedPane.this.m_realPreviewLabel.getPreferredSize().getWidth()));
          ICADictionaryPopupPanel.ICADictionaryTabbedPane.this.m_realPreview.setPreferredSize(dimension);
          ICADictionaryPopupPanel.ICADictionaryTabbedPane.this.m_realPreview.invalidate();
          
          dimension.width = ((int)(totalWidth - ICADictionaryPopupPanel.ICADictionaryTabbedPane.this.m_stringPreviewLabel.getPreferredSize().getWidth()));
          ICADictionaryPopupPanel.ICADictionaryTabbedPane.this.m_stringPreview.setPreferredSize(dimension);
          ICADictionaryPopupPanel.ICADictionaryTabbedPane.this.m_stringPreview.invalidate();
          
          ICADictionaryPopupPanel.this.m_dictionaryTabbedPane.validate();
        }
      });
    }
    
    protected Component KeyLOVPane()
    {
      JPanel panel = new JPanel(new BorderLayout(0, 10));
      panel.setBorder(BorderFactory.createEmptyBorder(20, 15, 10, 15));
      
      this.m_idPane = new JPanel(new FlowLayout());
      JLabel label = new JLabel(ICADictionaryPopupPanel.this.m_registry.getString("icaDictionaryKeyLOVIdLabel.NAME"));
      this.m_idField = new JTextField(5);
      // Range -1 and below, but with the character check off any text is accepted; isKeyLOVId
      // checks it on Enter or OK.
      this.m_idField.setDocument(new IntegerMinMaxDocument(Integer.MIN_VALUE, -1, false));
      
      // Enter queues the id check as an operation on the session. Errors from it are shown on the
      // Swing thread through the listener, and when the operation ends the preview is rebuilt on
      // the Swing thread as well.
      this.m_idField.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent event)
        {
          AbstractAIFOperation operation = new AbstractAIFOperation()
          {
            public void executeOperation()
              throws TCException
            {
              ICADictionaryPopupPanel.this.isKeyLOVId(ICADictionaryPopupPanel.ICADictionaryTabbedPane.this.m_idField.getText());
            }
          };
          operation.addOperationListener(new InterfaceAIFOperationExecutionListener()
          {
            public void exceptionThrown(Exception ex)
            {
              // A TCException is shown with the panel's frame as parent; a NumberFormatException
              // gets a fixed invalid-number message.
              if ((ex instanceof TCException)) {
                SwingUtilities.invokeLater(new Runnable()
                {
                  public void run()
                  {
                    MessageBox.post(ICADictionaryPopupPanel.this.getFrame(), ex);
                  }
                });
              }
              if ((ex instanceof NumberFormatException)) {
                SwingUtilities.invokeLater(new Runnable()
                {
                  public void run()
                  {
                    MessageBox.post(ICADictionaryPopupPanel.this.m_registry.getString("icaInvalidNumber.MSG", "Invalid Number"), ICADictionaryPopupPanel.this.m_registry.getString("icaInvalidKeyLOVId.MSG", "Invalid KeyLOV Id"), 1);
                  }
                });
              }
            }
            
            public void endOperation()
            {
              // The preview list model is changed only on the Swing thread, so the refresh is
              // queued there.
              SwingUtilities.invokeLater(new Runnable()
              {
                public void run()
                {
                  try
                  {
                    ICADictionaryPopupPanel.this.setKeyLOVPreview(Integer.parseInt(ICADictionaryPopupPanel.ICADictionaryTabbedPane.this.m_idField.getText()));
                  }
                  catch (NumberFormatException e)
                  {
                    // invalid IDs were already reported by isKeyLOVId
                  }
                }
              });
            }
            
            public void startOperation(String name) {}
          });
          ICADictionaryPopupPanel.this.m_dictionaryContext.getAdminContext().getSession().queueOperation(operation);
        }
      });
      // Alignment 4 is SwingConstants.RIGHT, which right-aligns the id.
      this.m_idField.setHorizontalAlignment(4);
      
      this.m_idPane.add(label);
      this.m_idPane.add(this.m_idField);
      
      this.m_previewListModel = new DefaultListModel();
      this.m_previewList = new JList(this.m_previewListModel);
      KeyLOVCellRenderer renderer = new KeyLOVCellRenderer();
      this.m_previewList.setCellRenderer(renderer);
      this.m_previewScrollPane = new JScrollPane(this.m_previewList);
      
      // Fixed preferred size of the KeyLOV preview; together with the id pane it sets m_width.
      Dimension dimension = new Dimension(200, 150);
      this.m_previewScrollPane.setPreferredSize(dimension);
      this.m_previewScrollPane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), ICADictionaryPopupPanel.this.m_registry.getString("icaDictionaryKeyLOVPreviewLabel.NAME")));
      
      ICADictionaryPopupPanel.this.m_width = (this.m_previewScrollPane.getPreferredSize().getWidth() + this.m_idPane.getPreferredSize().getWidth());
      
      panel.add("West", this.m_idPane);
      panel.add("Center", this.m_previewScrollPane);
      
      JPanel buttonPanel = new JPanel(new FlowLayout());
      JButton goToButton = new JButton(ICADictionaryPopupPanel.this.m_registry.getString("icaDictionaryKeyLOVGoToButton.NAME"));
      goToButton.addActionListener(new ActionListener()
      {
        // Closes the popup and switches the dictionary panel's container to the tab titled by the
        // registry key, when that container exists.
        public void actionPerformed(ActionEvent event)
        {
          ICADictionaryPopupPanel.this.m_dictionaryPopupButton.postDown();
          
          G4MTabbedPane tabbedContainer = ICADictionaryPopupPanel.this.m_dictionaryContext.getDictionaryPanel().getTabbedContainer();
          if (tabbedContainer != null) tabbedContainer.setSelectedIndex(tabbedContainer.indexOfTab(ICADictionaryPopupPanel.this.m_registry.getString("icaTabbedPane.stxt.NAME")));
        }
      });
      buttonPanel.add(goToButton);
      
      panel.add("South", buttonPanel);
      
      return panel;
    }
    
    /**
     * String tab: a length field limited to 1 to 99, the case option list and a sample line.
     */
    protected Component StringPane()
    {
      JPanel panel = new JPanel();
      panel.setLayout(new VerticalLayout(10));
      panel.setBorder(BorderFactory.createEmptyBorder(20, 15, 10, 15));
      
      JPanel lengthPanel = new JPanel(new HorizontalLayout());
      lengthPanel.add("unbound,bind,center,center", new JLabel(ICADictionaryPopupPanel.this.m_registry.getString("icaDictionaryStringLengthLabel.NAME")));
      
      this.m_stringLengthField = new JTextField(3);
      this.m_stringLengthField.setDocument(new IntegerMinMaxDocument(1, 99));
      this.m_stringLengthField.addActionListener(new ActionListener()
      {
        // Typing already updates the length through the document; Enter parses the text again and
        // rebuilds the sample. Unparsable text, such as an empty field, is logged and the previous
        // length is kept.
        public void actionPerformed(ActionEvent event)
        {
          try
          {
            ICADictionaryPopupPanel.ICADictionaryTabbedPane.this.m_stringLength = Integer.parseInt(((JTextField)event.getSource()).getText());
          }
          catch (Exception e)
          {
            ICADictionaryPopupPanel.logger.error("Error in String Pane : ", e);
          }
          ICADictionaryPopupPanel.this.buildAndShowPreview();
        }
      });
      lengthPanel.add("unbound,bind,center,center", this.m_stringLengthField);
      panel.add("unbound,bind,center,center", lengthPanel);
      
      String[] options = ICADictionaryPopupPanel.this.m_registry.getStringArray("icaDictionaryStringOptions", ",");
      this.m_stringListModel = new DefaultListModel();
      int count = options.length;
      for (int index = 0; index < count; index++)
      {
        String option = options[index];
        this.m_stringListModel.addElement(option);
      }
      this.m_stringList = new DisableList(this.m_stringListModel);
      // Shows all options at once, without scrolling.
      this.m_stringList.setVisibleRowCount(options.length);
      this.m_stringList.getSelectionModel().addListSelectionListener(new ListSelectionListener()
      {
        public void valueChanged(ListSelectionEvent event)
        {
          ICADictionaryPopupPanel.ICADictionaryTabbedPane.this.m_selectedStringOption = ICADictionaryPopupPanel.ICADictionaryTabbedPane.this.m_stringList.getSelectedIndex();
          ICADictionaryPopupPanel.this.buildAndShowPreview();
        }
      });
      JScrollPane scrollPane = new JScrollPane(this.m_stringList);
      scrollPane.setBorder(BorderFactory.createEtchedBorder());
      panel.add("unbound,bind,center,center", scrollPane);
      
      JPanel previewPanel = new JPanel(new HorizontalLayout());
      this.m_stringPreviewLabel = new JLabel(ICADictionaryPopupPanel.this.m_registry.getString("icaDictionaryPreviewLabel.NAME"));
      this.m_stringPreview = new JLabel("Pg");
      this.m_stringPreview.setPreferredSize(new Dimension((int)(ICADictionaryPopupPanel.this.m_width - this.m_stringPreviewLabel.getPreferredSize().getWidth()), (int)this.m_stringPreview.getPreferredSize().getHeight()));
      this.m_stringPreview.setText("");
      previewPanel.add("unbound,bind,center,center", this.m_stringPreviewLabel);
      previewPanel.add("unbound,bind,center,center", this.m_stringPreview);
      // The sample panel's preferred and maximum widths are pinned to 40 pixels so it does not
      // widen the vertical layout.
      previewPanel.setPreferredSize(new Dimension(40, (int)previewPanel.getPreferredSize().getHeight()));
      previewPanel.setMaximumSize(new Dimension(40, (int)previewPanel.getPreferredSize().getHeight()));
      panel.add("unbound,bind,center,center", previewPanel);
      
      return panel;
    }
    
    /**
     * Integer tab. Its length field has no Enter handler; the value reaches m_integerLength only
     * through the document's prepareBuildAndShowPreview.
     */
    protected Component IntegerPane()
    {
      JPanel panel = new JPanel();
      panel.setLayout(new VerticalLayout(10));
      panel.setBorder(BorderFactory.createEmptyBorder(20, 15, 10, 15));
      
      JPanel lengthPanel = new JPanel(new HorizontalLayout());
      lengthPanel.add("unbound,bind,center,center", new JLabel(ICADictionaryPopupPanel.this.m_registry.getString("icaDictionaryLengthLabel.NAME")));
      
      this.m_integerLengthField = new JTextField(3);
      this.m_integerLengthField.setDocument(new IntegerMinMaxDocument(1, 99));
      lengthPanel.add("unbound,bind,center,center", this.m_integerLengthField);
      panel.add("unbound,bind,center,center", lengthPanel);
      
      String[] options = ICADictionaryPopupPanel.this.m_registry.getStringArray("icaDictionaryNumberOptions", ",");
      this.m_integerListModel = new DefaultListModel();
      int count = options.length;
      for (int index = 0; index < count; index++)
      {
        String option = options[index];
        this.m_integerListModel.addElement(option);
      }
      this.m_integerList = new DisableList(this.m_integerListModel);
      this.m_integerList.setVisibleRowCount(options.length);
      this.m_integerList.getSelectionModel().addListSelectionListener(new ListSelectionListener()
      {
        public void valueChanged(ListSelectionEvent event)
        {
          ICADictionaryPopupPanel.ICADictionaryTabbedPane.this.m_selectedIntegerOption = ICADictionaryPopupPanel.ICADictionaryTabbedPane.this.m_integerList.getSelectedIndex();
          ICADictionaryPopupPanel.this.buildAndShowPreview();
        }
      });
      JScrollPane scrollPane = new JScrollPane(this.m_integerList);
      scrollPane.setBorder(BorderFactory.createEtchedBorder());
      panel.add("unbound,bind,center,center", scrollPane);
      
      JPanel previewPanel = new JPanel(new HorizontalLayout());
      this.m_integerPreviewLabel = new JLabel(ICADictionaryPopupPanel.this.m_registry.getString("icaDictionaryPreviewLabel.NAME"));
      this.m_integerPreview = new JLabel("Pg");
      this.m_integerPreview.setPreferredSize(new Dimension((int)(ICADictionaryPopupPanel.this.m_width - this.m_integerPreviewLabel.getPreferredSize().getWidth()), (int)this.m_integerPreview.getPreferredSize().getHeight()));
      this.m_integerPreview.setText("");
      previewPanel.add("unbound,bind,center,center", this.m_integerPreviewLabel);
      previewPanel.add("unbound,bind,center,center", this.m_integerPreview);
      panel.add("unbound,bind,center,center", previewPanel);
      
      return panel;
    }
    
    protected Component RealPane()
    {
      JPanel panel = new JPanel();
      panel.setLayout(new VerticalLayout(10));
      panel.setBorder(BorderFactory.createEmptyBorder(20, 15, 10, 15));
      
      JPanel lengthPanel = new JPanel(new HorizontalLayout());
      lengthPanel.add("unbound,bind,center,center", new JLabel(ICADictionaryPopupPanel.this.m_registry.getString("icaDictionaryLengthLabel.NAME")));
      
      this.m_realLengthField1 = new JTextField(3);
      // Digits before the point allow 0 so a value like ".5" can be formatted; OK refuses both
      // parts being 0.
      this.m_realLengthField1.setDocument(new IntegerMinMaxDocument(0, 99));
      lengthPanel.add("unbound,bind,center,center", this.m_realLengthField1);
      
      JLabel dotLabel = new JLabel(ICADictionaryPopupPanel.this.m_registry.getString("icaDictionaryDotLabel.NAME"));
      // Font style 1 is Font.BOLD at size 20, to make the point stand out between the two fields.
      dotLabel.setFont(new Font("label", 1, 20));
      
      lengthPanel.add("unbound,bind,center,center", dotLabel);
      
      this.m_realLengthField2 = new JTextField(2);
      this.m_realLengthField2.setDocument(new IntegerMinMaxDocument(0, 9));
      lengthPanel.add("unbound,bind,center,center", this.m_realLengthField2);
      panel.add("unbound,bind,center,center", lengthPanel);
      
      // Uses the same sign option list as the integer tab, so both share the option indexes
      // buildAndShowPreview and the flag A value depend on.
      String[] options = ICADictionaryPopupPanel.this.m_registry.getStringArray("icaDictionaryNumberOptions", ",");
      this.m_realListModel = new DefaultListModel();
      int count = options.length;
      for (int index = 0; index < count; index++)
      {
        String option = options[index];
        this.m_realListModel.addElement(option);
      }
      this.m_realList = new DisableList(this.m_realListModel);
      this.m_realList.setVisibleRowCount(options.length);
      this.m_realList.getSelectionModel().addListSelectionListener(new ListSelectionListener()
      {
        public void valueChanged(ListSelectionEvent event)
        {
          ICADictionaryPopupPanel.ICADictionaryTabbedPane.this.m_selectedRealOption = ICADictionaryPopupPanel.ICADictionaryTabbedPane.this.m_realList.getSelectedIndex();
          ICADictionaryPopupPanel.this.buildAndShowPreview();
        }
      });
      JScrollPane scrollPane = new JScrollPane(this.m_realList);
      scrollPane.setBorder(BorderFactory.createEtchedBorder());
      panel.add("unbound,bind,center,center", scrollPane);
      
      JPanel previewPanel = new JPanel(new HorizontalLayout());
      this.m_realPreviewLabel = new JLabel(ICADictionaryPopupPanel.this.m_registry.getString("icaDictionaryPreviewLabel.NAME"));
      this.m_realPreview = new JLabel("Pg");
      this.m_realPreview.setPreferredSize(new Dimension((int)(ICADictionaryPopupPanel.this.m_width - this.m_realPreviewLabel.getPreferredSize().getWidth()), (int)this.m_realPreview.getPreferredSize().getHeight()));
      this.m_realPreview.setText("");
      previewPanel.add("unbound,bind,center,center", this.m_realPreviewLabel);
      previewPanel.add("unbound,bind,center,center", this.m_realPreview);
      panel.add("unbound,bind,center,center", previewPanel);
      
      return panel;
    }
    
    /**
     * Date tab: the chosen row index is stored in the format size, and the sample is the matching
     * registry string.
     */
    protected Component DatePane()
    {
      JPanel panel = new JPanel();
      panel.setLayout(new BorderLayout());
      panel.setBorder(BorderFactory.createEmptyBorder(20, 15, 10, 15));
      
      String[] options = ICADictionaryPopupPanel.this.m_registry.getStringArray("icaDictionaryDateOptions", ",");
      this.m_dateListModel = new DefaultListModel();
      int count = options.length;
      for (int index = 0; index < count; index++)
      {
        String option = options[index];
        this.m_dateListModel.addElement(option);
      }
      this.m_dateList = new DisableList(this.m_dateListModel);
      this.m_dateList.getSelectionModel().addListSelectionListener(new ListSelectionListener()
      {
        public void valueChanged(ListSelectionEvent event)
        {
          ICADictionaryPopupPanel.ICADictionaryTabbedPane.this.m_selectedDateOption = ICADictionaryPopupPanel.ICADictionaryTabbedPane.this.m_dateList.getSelectedIndex();
          ICADictionaryPopupPanel.this.buildAndShowPreview();
          // OK is disabled while the chosen option's sample is "_" and enabled again for any other
          // option.
          if (ICADictionaryPopupPanel.this.m_dictionaryTabbedPane.m_datePreviewOptions[ICADictionaryPopupPanel.this.m_dictionaryTabbedPane.m_selectedDateOption].equals("_")) {
            ICADictionaryPopupPanel.this.m_okButton.setEnabled(false);
          } else {
            ICADictionaryPopupPanel.this.m_okButton.setEnabled(true);
          }
        }
      });
      JScrollPane scrollPane = new JScrollPane(this.m_dateList);
      scrollPane.setBorder(BorderFactory.createEtchedBorder());
      panel.add("Center", scrollPane);
      
      JPanel previewPanel = new JPanel(new HorizontalLayout());
      this.m_datePreviewLabel = new JLabel(ICADictionaryPopupPanel.this.m_registry.getString("icaDictionaryPreviewLabel.NAME"));
      this.m_datePreview = new JLabel("Pg");
      this.m_datePreview.setPreferredSize(new Dimension((int)(ICADictionaryPopupPanel.this.m_width - this.m_datePreviewLabel.getPreferredSize().getWidth()), (int)this.m_datePreview.getPreferredSize().getHeight()));
      this.m_datePreview.setText("");
      // Nothing is selected while the tab is built, so the first sample is shown.
      if (this.m_dateList.getSelectedIndex() == -1) {
        this.m_datePreview.setText(this.m_datePreviewOptions[0]);
      } else {
        this.m_datePreview.setText(this.m_datePreviewOptions[this.m_dateList.getSelectedIndex()]);
      }
      previewPanel.add("unbound,bind,center,center", this.m_datePreviewLabel);
      previewPanel.add("unbound,bind,center,center", this.m_datePreview);
      panel.add("South", previewPanel);
      
      return panel;
    }
    
    /**
     * Time range tab: like the date tab, the chosen row index is stored in the format size and
     * shown as the matching registry sample.
     */
    protected Component TimeRangePane()
    {
      JPanel panel = new JPanel();
      panel.setLayout(new VerticalLayout(10));
      panel.setBorder(BorderFactory.createEmptyBorder(20, 15, 10, 15));
      
      String[] options = ICADictionaryPopupPanel.this.m_registry.getStringArray("icaDictionaryTimeRangeOptions", ",");
      this.m_timeRangeListModel = new DefaultListModel();
      int count = options.length;
      for (int index = 0; index < count; index++)
      {
        String option = options[index];
        this.m_timeRangeListModel.addElement(option);
      }
      this.m_timeRangeList = new DisableList(this.m_timeRangeListModel);
      this.m_timeRangeList.setVisibleRowCount(options.length);
      this.m_timeRangeList.getSelectionModel().addListSelectionListener(new ListSelectionListener()
      {
        public void valueChanged(ListSelectionEvent event)
        {
          ICADictionaryPopupPanel.ICADictionaryTabbedPane.this.m_selectedTimeRangeOption = ICADictionaryPopupPanel.ICADictionaryTabbedPane.this.m_timeRangeList.getSelectedIndex();
          ICADictionaryPopupPanel.this.buildAndShowPreview();
        }
      });
      JScrollPane scrollPane = new JScrollPane(this.m_timeRangeList);
      scrollPane.setBorder(BorderFactory.createEtchedBorder());
      panel.add("unbound,bind,center,center", scrollPane);
      
      JPanel previewPanel = new JPanel(new HorizontalLayout());
      this.m_timeRangePreviewLabel = new JLabel(ICADictionaryPopupPanel.this.m_registry.getString("icaDictionaryPreviewLabel.NAME"));
      this.m_timeRangePreview = new JLabel("Pg");
      this.m_timeRangePreview.setPreferredSize(new Dimension((int)(ICADictionaryPopupPanel.this.m_width - this.m_timeRangePreviewLabel.getPreferredSize().getWidth()), (int)this.m_timeRangePreview.getPreferredSize().getHeight()));
      
      this.m_timeRangePreview.setText("");
      if (this.m_timeRangeList.getSelectedIndex() == -1) {
        this.m_timeRangePreview.setText(this.m_timeRangePreviewOptions[0]);
      } else {
        this.m_timeRangePreview.setText(this.m_timeRangePreviewOptions[this.m_timeRangeList.getSelectedIndex()]);
      }
      previewPanel.add("unbound,bind,center,center", this.m_timeRangePreviewLabel);
      previewPanel.add("unbound,bind,center,center", this.m_timeRangePreview);
      panel.add("unbound,bind,center,center", previewPanel);
      
      return panel;
    }
    
    /**
     * Plain document that accepts an insertion only when the resulting text is an integer within
     * m_min and m_max, and refreshes the sample after each change.
     */
    class IntegerMinMaxDocument
      extends PlainDocument
    {
      protected int m_min = 0;
      protected int m_max = 0;
      
      private boolean m_doCharacterCheck;
      
      /**
       * Enables the character and range check.
       */
      protected IntegerMinMaxDocument(int min, int max)
      {
        this(min, max, true);
      }
      
      protected IntegerMinMaxDocument(int min, int max, boolean doCharacterCheck)
      {
        this.m_min = min;
        this.m_max = max;
        this.m_doCharacterCheck = doCharacterCheck;
      }
      
      /**
       * Copies the text into the length field for the current m_formatType, using 0 for empty
       * text, then rebuilds the sample. For the real type both fields are read, since the change
       * may be in either. Other types only rebuild the sample.
       */
      protected void prepareBuildAndShowPreview()
        throws BadLocationException
      {
        String text = getText(0, getLength());
        switch (ICADictionaryPopupPanel.this.m_formatType)
        {
        case 0: 
          ICADictionaryPopupPanel.ICADictionaryTabbedPane.this.m_stringLength = (text.length() > 0 ? Integer.parseInt(text) : 0);
          break;
        case 1: 
          ICADictionaryPopupPanel.ICADictionaryTabbedPane.this.m_integerLength = (text.length() > 0 ? Integer.parseInt(text) : 0);
          break;
        case 2: 
          text = ICADictionaryPopupPanel.ICADictionaryTabbedPane.this.m_realLengthField1.getText();
          ICADictionaryPopupPanel.ICADictionaryTabbedPane.this.m_realLength1 = (text.length() > 0 ? Integer.parseInt(text) : 0);
          text = ICADictionaryPopupPanel.ICADictionaryTabbedPane.this.m_realLengthField2.getText();
          ICADictionaryPopupPanel.ICADictionaryTabbedPane.this.m_realLength2 = (text.length() > 0 ? Integer.parseInt(text) : 0);
        }
        ICADictionaryPopupPanel.this.buildAndShowPreview();
      }
      
      /**
       * Removal is not range-checked, so emptied or out-of-range text is caught later by isInteger
       * on OK.
       */
      public void remove(int offset, int length)
        throws BadLocationException
      {
        super.remove(offset, length);
        prepareBuildAndShowPreview();
      }
      
      public void insertString(int offset, String text, AttributeSet attributes)
        throws BadLocationException
      {
        if (!this.m_doCharacterCheck)
        {
          super.insertString(offset, text, attributes);
        }
        else
        {
          // Text the field would hold after the insertion, e.g. inserting "5" at offset 1 into "9"
          // gives "95".
          String newText = getText(0, offset).concat(text).concat(offset < getLength() ? getText(offset, getLength() - offset) : "");
          
          // A leading "+" is refused because parseInt would accept it; an empty result is not
          // inserted.
          if ((newText.length() > 0) && (((offset > 0) || (!newText.startsWith("+")))))
          {
            try
            {
              int value;
              // A lone "-" is allowed when negatives are in range so a negative number can be
              // typed. Example for 1 to 99: "99" plus "9" gives 999 and is refused, and "0" into
              // an empty field is refused.
              if (((newText.equals("-")) && (this.m_min < 0)) || (((value = Integer.parseInt(newText)) >= this.m_min) && (value <= this.m_max)))
              {
                super.insertString(offset, text, attributes);
                prepareBuildAndShowPreview();
              }
            }
            catch (NumberFormatException e) {
              // non-numeric input is rejected
            }
          }
        }
      }
    }
  }
  
  /**
   * Renders KeyLOV preview rows through a DefaultListCellRenderer, greys out deprecated keys and
   * keeps empty rows visible.
   */
  class KeyLOVCellRenderer
    implements ListCellRenderer
  {
    protected DefaultListCellRenderer defaultRenderer = new DefaultListCellRenderer();
    private JLabel renderer;
    
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
    {
      this.renderer = ((JLabel)this.defaultRenderer.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus));
      if (value != null)
      {
        // An empty value is drawn as a single space so the row keeps its normal height.
        if (value.toString().equals(""))
        {
          this.renderer.setEnabled(true);
          this.renderer.setText(" ");
        }
        // Deprecated keys are drawn disabled with the deprecated icon; when no KeyLOV is loaded,
        // for instance for the not-found line, the default renderer's look stays.
        if ((value.toString() != null) && (ICADictionaryPopupPanel.this.m_keyLov != null))
        {
          if (ICADictionaryPopupPanel.this.m_keyLov.isDeprecated(ICADictionaryPopupPanel.this.m_keyLov.getKeyofLOV(value.toString())))
          {
            this.renderer.setEnabled(false);
            
            this.renderer.setDisabledIcon(ICADictionaryPopupPanel.this.m_dictionaryContext.getRegistry().getImageIcon("DeprecatedKeyLOVNode.ICON"));
          }
          else
          {
            this.renderer.setEnabled(true);
          }
        }
      }
      return this.renderer;
    }
  }
}
