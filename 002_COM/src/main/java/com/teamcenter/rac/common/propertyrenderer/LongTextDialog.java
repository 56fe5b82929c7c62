/*
 * Non-modal dialog that shows a long text property in a wrapping text area for viewing or editing.
 * The starting text comes from the caller's originalTextArea when one is given, otherwise from the
 * property's UIF value, and is kept in oldValue. Editing, OK and Cancel are offered only when the
 * property is modifiable and the dialog is enabled; otherwise a single Close button is shown. OK
 * copies changed text back into originalTextArea, fires a property update event and disposes the
 * dialog.
 */
package com.teamcenter.rac.common.propertyrenderer;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.FilterDocument;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.event.ClientEventDispatcher;
import com.teamcenter.rac.util.iTextArea;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class LongTextDialog extends AbstractAIFDialog {
   public JPanel parentPanel;
   public JPanel buttonPanel;
   public JLabel propNameLabel;
   public JScrollPane scrollPane;
   public iTextArea textArea;
   public JButton closeButton;
   public JButton okButton;
   public JButton cancelButton;
   public TCProperty property;
   public boolean required;
   public boolean enabled;
   public iTextArea originalTextArea = null;
   /**
    * Starting text, compared with the edited text in okPressed to decide whether originalTextArea
    * is updated.
    */
   public String oldValue;

   public LongTextDialog(Frame frame, TCProperty property, boolean required, boolean enabled, iTextArea originalTextArea) {
      super(frame, false);
      this.property = property;
      this.required = required;
      this.enabled = enabled;
      this.originalTextArea = originalTextArea;
      // initUI reads property, required, enabled and originalTextArea, so these must be set first,
      // as both constructors do.
      this.initUI();
   }

   public LongTextDialog(Dialog dialog, TCProperty property, boolean required, boolean enabled, iTextArea originalTextArea) {
      super(dialog, false);
      this.property = property;
      this.required = required;
      this.enabled = enabled;
      this.originalTextArea = originalTextArea;
      this.initUI();
   }

   private void initUI() {
      Registry registry = Registry.getRegistry(this);
      TCComponent component = this.property.getTCComponent();
      TCSession session = component.getSession();
      String encoding = TCSession.getServerEncodingName(session);
      // The document uses the session's server encoding for text entered in the area.
      FilterDocument document = new FilterDocument(-1, encoding);
      this.setTitle(component.toString());
      this.propNameLabel = new JLabel(this.property.getPropertyName());
      if (this.originalTextArea != null) {
         this.oldValue = this.originalTextArea.getText();
      } else {
         this.oldValue = this.property.getUIFValue();
      }

      // Text from an open originalTextArea wins over the stored property value, so unsaved edits
      // made there are what the dialog starts with.
      this.textArea = new iTextArea(document, this.oldValue, 10, 100, -1, this.required, null);
      this.textArea.setLineWrap(true);
      this.textArea.setWrapStyleWord(true);
      this.textArea.setEditable(this.property.isModifiable() && this.enabled);
      this.scrollPane = new JScrollPane(this.textArea);
      this.scrollPane.setPreferredSize(new Dimension(250, 250));
      this.closeButton = new JButton(registry.getString("close"));
      this.closeButton.addActionListener(new IC_DisposeActionListener());
      this.okButton = new JButton(registry.getString("ok"));
      this.okButton.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent event) {
            LongTextDialog.this.okPressed();
         }
      });
      this.cancelButton = new JButton(registry.getString("cancel"));
      this.cancelButton.addActionListener(new IC_DisposeActionListener());
      this.buttonPanel = new JPanel(new ButtonLayout());
      // Editable and read-only cases use different buttons; the key listener that enables or
      // disables OK is added only for required properties.
      if (this.property.isModifiable() && this.enabled) {
         this.buttonPanel.add(this.okButton);
         this.buttonPanel.add(this.cancelButton);
         if (this.required) {
            this.textArea.addKeyListener(new KeyAdapter() {
               @Override
               public void keyReleased(KeyEvent event) {
                  LongTextDialog.this.validateEntries();
               }
            });
         }
      } else {
         this.buttonPanel.add(this.closeButton);
      }

      this.parentPanel = new JPanel(new VerticalLayout(5, 2, 2, 2, 2));
      this.getContentPane().add(this.parentPanel);
      this.parentPanel.add("top.nobind.left.top", this.propNameLabel);
      this.parentPanel.add("top.bind", new Separator());
      this.parentPanel.add("unbound.bind.center.center", this.scrollPane);
      this.parentPanel.add("bottom.bind.center.top", this.buttonPanel);
      this.parentPanel.add("bottom.bind", new Separator());
      this.pack();
      this.centerToScreen(1.0D, 0.75D);
      // Initial focus goes to Cancel when editing is possible and to Close otherwise.
      if (this.property.isModifiable() && this.enabled) {
         this.cancelButton.requestFocus();
      } else {
         this.closeButton.requestFocus();
      }

   }

   /**
    * OK is disabled only when the property is required and the area is empty; for example,
    * required with text "" gives false, and not required with "" gives true.
    */
   private void validateEntries() {
      String text = this.textArea.getText();
      this.okButton.setEnabled(!this.required || text.length() != 0);
   }

   /**
    * A press with required and empty text does nothing and leaves the dialog open. Otherwise
    * originalTextArea is updated only when the text differs from oldValue and a target area
    * exists, while the update event is fired whether or not the text changed.
    */
   private void okPressed() {
      String text = this.textArea.getText();
      if (!this.required || text.length() != 0) {
         if (!this.oldValue.equals(text) && this.originalTextArea != null) {
            this.originalTextArea.setText(text);
         }

         ClientEventDispatcher.fireEventNow(this.property.getTCComponent(), "com/teamcenter/rac/PropertyRender/PropertyUpdate");
         this.disposeDialog();
      }
   }
}
