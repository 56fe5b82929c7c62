/*
 * Swing panel that wraps a property editor returned by getPropertyComponent and places a
 * localization button next to it. Every interface method forwards to the wrapped component by
 * casting it to InterfacePropertyComponent or InterfaceBufferedPropertyComponent, so the component
 * returned must implement whichever interface the called method needs. updateLButton shows or
 * hides the button for a given property and rebinds it so that a click opens a LocalizePopupDialog
 * on the SWT display thread.
 */
package com.teamcenter.rac.stylesheet;

import com.teamcenter.rac.kernel.TCAccessControlService;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.Registry;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public abstract class AbstractPropertyComponent extends JPanel
  implements InterfacePropertyComponent, InterfaceBufferedPropertyComponent
{
  protected JButton localizationButton;
  protected JComponent component;
  protected boolean savable;
  private ActionListener lButtonListener;
  /**
   * Static, so it is shared by every instance: a click sets it true and the first dialog creation
   * resets it. With two quick clicks, both queued runnables run, the first sees true, clears it
   * and opens a dialog, and the second sees false and does nothing.
   */
  protected static boolean m_LDlgNotOpen = false;

  public AbstractPropertyComponent()
  {
    this.savable = false;

    setLayout(new HorizontalLayout(0, 0, 0, 0, 0));
    setOpaque(false);
    Registry reg = Registry.getRegistry(this);

    this.localizationButton = new JButton(reg.getImageIcon("LocalizationButton.ICON"));
    this.localizationButton.setMargin(new Insets(0, 0, 0, 0));
    this.localizationButton.setRequestFocusEnabled(false);
    this.localizationButton.setOpaque(false);
    // Clicks arriving within 1000 ms of the previous one are not reported as separate actions.
    this.localizationButton.setMultiClickThreshhold(1000L);
    this.localizationButton.setVisible(false);

    // This runs inside the superclass constructor, before any subclass field initializers, so
    // getPropertyComponent cannot rely on subclass fields already being set.
    this.component = getPropertyComponent();
    add("unbound.bind.left.top", this.component);
    add("right.nobind.left.bottom", this.localizationButton);
  }

  abstract TCProperty getPropertyToSave(TCProperty property);

  public void updateLButton(TCProperty tcproperty, TCPropertyDescriptor desc, boolean translation)
    throws TCException
  {
    // The property must belong to a component; its session supplies both the access check and the
    // preference lookup.
    final TCComponent comp = tcproperty.getTCComponent();

    TCSession tcSession = comp.getSession();
    TCAccessControlService acl = tcSession.getTCAccessControlService();
    Boolean localizePreference = tcSession.getPreferenceService().getLogicalValue("TC_language_localization_display");

    boolean privilege = acl.checkPrivilege(comp, "TRANSLATION");
    final TCProperty prop = tcproperty;
    // The button is shown when the user holds the TRANSLATION privilege or the preference is true;
    // a missing preference (null) counts as false.
    if ((privilege) || ((localizePreference != null) && (localizePreference.booleanValue())))
    {
      this.localizationButton.setVisible(true);
      this.localizationButton.setEnabled(true);
    } else {
      this.localizationButton.setVisible(false);
      this.localizationButton.setEnabled(false);
    }

    // The old listener is removed before a new one is added, so repeated calls keep one listener,
    // bound to the latest property and component.
    if (this.lButtonListener != null) {
      this.localizationButton.removeActionListener(this.lButtonListener);
    }
    this.lButtonListener = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        AbstractPropertyComponent.m_LDlgNotOpen = true;
        // The click arrives on the Swing event thread, so the dialog work is posted to the SWT
        // display thread.
        Display.getDefault().asyncExec(new Runnable() {
          public void run() {
            if (AbstractPropertyComponent.m_LDlgNotOpen) {
              Display currentDisplay = Display.getDefault();
              Shell shell = new Shell(currentDisplay, 65536);
              LocalizePopupDialog ldialog = new LocalizePopupDialog(shell, prop, comp, 1);
              if (ldialog != null) {
                AbstractPropertyComponent.m_LDlgNotOpen = false;
                ldialog.open();
              }
              // Pumps SWT events until the parent shell is disposed, so this runnable does not
              // return while the shell exists.
              while (!shell.isDisposed())
                if (!currentDisplay.readAndDispatch())
                  currentDisplay.sleep();
            }
          }
        });
      }
    };
    this.localizationButton.addActionListener(this.lButtonListener);
  }

  abstract JComponent getPropertyComponent();

  public Object getEditableValue() {
    // The cast throws ClassCastException if the wrapped component does not implement
    // InterfacePropertyComponent.
    return ((InterfacePropertyComponent)this.component).getEditableValue();
  }

  public String getProperty() {
    return ((InterfacePropertyComponent)this.component).getProperty();
  }

  public boolean isMandatory() {
    return ((InterfacePropertyComponent)this.component).isMandatory();
  }

  public boolean isPropertyModified(TCComponent tccomponent) throws Exception {
    return ((InterfacePropertyComponent)this.component).isPropertyModified(tccomponent);
  }

  public boolean isPropertyModified(TCProperty tcproperty) throws Exception {
    return ((InterfacePropertyComponent)this.component).isPropertyModified(tcproperty);
  }

  public void load(TCComponent tccomponent) throws Exception {
    ((InterfacePropertyComponent)this.component).load(tccomponent);
  }

  public void load(TCProperty tcproperty) throws Exception {
    ((InterfacePropertyComponent)this.component).load(tcproperty);
  }

  public void load(TCComponentType tccomponenttype) throws Exception {
    ((InterfacePropertyComponent)this.component).load(tccomponenttype);
  }

  public void load(TCPropertyDescriptor propertydescriptor) throws Exception {
    ((InterfacePropertyComponent)this.component).load(propertydescriptor);
  }

  public void save(TCComponent tccomponent) throws Exception {
    ((InterfacePropertyComponent)this.component).save(tccomponent);
  }

  public void save(TCProperty tcproperty) throws Exception {
    ((InterfacePropertyComponent)this.component).save(tcproperty);
  }

  public void setMandatory(boolean mandatory) {
    ((InterfacePropertyComponent)this.component).setMandatory(mandatory);
  }

  public void setModifiable(boolean modifiable) {
    ((InterfacePropertyComponent)this.component).setModifiable(modifiable);
  }

  public void setProperty(String propertyName) {
    ((InterfacePropertyComponent)this.component).setProperty(propertyName);
  }

  public void setUIFValue(Object value) {
    ((InterfacePropertyComponent)this.component).setUIFValue(value);
  }

  public TCProperty saveProperty(TCComponent tccomponent)
    throws Exception
  {
    // Buffered saves need the wrapped component to implement InterfaceBufferedPropertyComponent as
    // well.
    return ((InterfaceBufferedPropertyComponent)this.component).saveProperty(tccomponent);
  }

  public TCProperty saveProperty(TCProperty tcproperty) throws Exception {
    return ((InterfaceBufferedPropertyComponent)this.component).saveProperty(tcproperty);
  }
}
