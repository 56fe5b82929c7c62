/*
 * Builds a Swing widget for one TCProperty and reads values back from it. buildPropertyRenderer
 * picks the widget through an ordered set of checks: GD&T properties first, then owning group/user
 * links, arrays, read-only display, LOV lists, and finally a per-type input field.
 * getEditableValue works out which widget was built by instanceof checks and returns either its
 * current value or, with changesOnly, only a value that differs from the stored property.
 * setUIFValue pushes a value into the same widgets. Both methods do nothing useful until
 * buildPropertyRenderer has set propertyRenderer.
 */
package com.teamcenter.rac.stylesheet.gdt.propertyrenderer;

import com.teamcenter.rac.common.lov.view.components.LOVDisplayer;
import com.teamcenter.rac.common.propertyrenderer.ArrayPropertyRendererComponent;
import com.teamcenter.rac.common.propertyrenderer.PropertyRendererComponent;
import com.teamcenter.rac.commonclient.date.DateComponent;
import com.teamcenter.rac.commonclient.date.DateViewModel;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentReleaseStatus;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCFormProperty;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.form.GdtPropertyUtil;
import com.teamcenter.rac.form.gdt.GdtPanel;
import com.teamcenter.rac.util.FilterDocument;
import com.teamcenter.rac.util.Painter;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.iTextArea;
import com.teamcenter.rac.util.iTextField;
import com.teamcenter.rac.util.log.Debug;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;

@Deprecated
public class GdtPropertyRendererComponent extends PropertyRendererComponent
{
  public GdtPropertyRendererComponent(TCComponent comp, String propname)
  {
    super(comp, propname);
  }

  public GdtPropertyRendererComponent(TCComponent comp, String propname, boolean required, boolean enabled)
  {
    super(comp, propname, required, enabled);
  }

  public GdtPropertyRendererComponent(TCProperty tcproperty)
  {
    super(tcproperty);
  }

  public GdtPropertyRendererComponent(TCProperty tcproperty, boolean required, boolean enabled)
  {
    super(tcproperty, required, enabled);
  }

  @Override
  protected void buildPropertyRenderer(boolean required, boolean enabled)
  {
    // A missing property shows a red "?" label. getEditableValue never matches a JLabel, so it
    // yields null for this widget.
    if (this.property == null) {
      this.propertyRenderer = new JLabel("?");
      this.propertyRenderer.setForeground(Color.red);
      return;
    }

    // The UIF string is the starting text for most widgets below and the baseline that
    // getEditableValue compares against.
    String value = this.property.getUIFValue();
    this.propType = this.property.getPropertyType();

    // This check comes first, so a GD&T property gets a GdtPanel even when it is an array or
    // read-only.
    if (GdtPropertyUtil.getInstance((TCSession)this.session).isGdtProperty(this.property)) {
      this.propertyRenderer = new GdtPanel();
      ((GdtPanel)this.propertyRenderer).setValue(value);
      ((GdtPanel)this.propertyRenderer).setEnabled(enabled);
    } else if ((this.referenceObject != null) && (!(this.property instanceof TCFormProperty)) && ((this.property.getPropertyName().equals("owning_group")) || (this.property.getPropertyName().equals("owning_user"))))
    {
      // For owning_group or owning_user with a resolved reference (and not a form property), a
      // non-editable link with a group or user icon is shown.
      this.propertyRenderer = new ReferenceLink(this.referenceObject, false);

      Registry propRendReg = Registry.getRegistry("com.teamcenter.rac.common.propertyrenderer.propertyrenderer");

      if (this.property.getPropertyName().equals("owning_group"))
        ((ReferenceLink)this.propertyRenderer).setIcon(propRendReg.getImageIcon("Group.ICON"));
      else {
        ((ReferenceLink)this.propertyRenderer).setIcon(propRendReg.getImageIcon("User.ICON"));
      }
      ((ReferenceLink)this.propertyRenderer).setToolTipText(propRendReg.getString("owningGroupUser.TIP"));
    } else if (this.property.getPropertyDescriptor().isArray()) {
      // Arrays use their own renderer, enabled by the property's own isEnabled rather than the
      // enabled argument.
      this.propertyRenderer = new ArrayPropertyRendererComponent(this.property, required, this.property.isEnabled());
    }
    else if ((!this.property.isEnabled()) || ((this.component instanceof TCComponentReleaseStatus)))
    {
      // A null or empty value becomes a single space, so the label or text area below always gets
      // non-null text.
      if (value == null || value.length() == 0) {
        value = new String(" ");
      }

      if (this.referenceObject != null) {
        this.propertyRenderer = new ReferenceLink(this.referenceObject, false);
      } else {
        int maxLength = this.property.getDescriptor().getMaxStringLength();
        // Values allowed over 2500 characters get a wrapped, non-editable text area inside a
        // LongTextPanel. For example, a limit of 4000 lands here, while 2500 falls through to a
        // label.
        if (maxLength > 2500)
        {
          FilterDocument doc = new FilterDocument(maxLength, TCSession.getServerEncodingName(this.component.getSession()));

          iTextArea itArea = new iTextArea(doc, value, 3, 30, maxLength, required, null);

          itArea.setLineWrap(true);
          itArea.setWrapStyleWord(true);
          itArea.setBorder(new EtchedBorder());
          itArea.setEditable(false);

          this.propertyRenderer = new LongTextPanel(itArea);
          return;
        }

        // A required read-only value is painted normally, and then Painter adds the required
        // marker on top.
        if (required) {
          this.propertyRenderer = new JLabel(value)
          {
            @Override
            public void paint(Graphics g)
            {
              super.paint(g);
              Painter.paintIsRequired(this, g);
            } } ;
        } else {
          this.propertyRenderer = new JLabel(value);
        }
      }
    } else {
      // An attached LOV takes precedence over the type switch. The early return means the shared
      // disable step at the end is repeated here.
      if (this.property.getPropertyDescriptor().hasLOVAttached()) {
        LOVDisplayer lovDisplay = new LOVDisplayer(this.property.getTCComponent(), this.property.getDescriptor());

        lovDisplay.setSelectedValue(this.property);
        lovDisplay.setMandatory(required);
        this.propertyRenderer = lovDisplay;
        if (!enabled) {
          this.propertyRenderer.setEnabled(enabled);
        }
        if (this.referenceObject != null) {
          this.additionalPropertyRenderer = new ReferenceLink(this.referenceObject, false);
        }

        return;
      }

      // Each propType case builds its own input widget. Every branch reaches the disable step
      // after the switch.
      switch (this.propType)
      {
      case 2:
        // The model starts with no date and is then set from the stored Date. If there is none,
        // the UIF string is parsed instead.
        this.propertyRenderer = new DateComponent(new DateViewModel((java.util.Date) null, this.property.getPropertyDescriptor().isTimeVisible()));

        Date propertyDate = this.property.getDateValue();
        if (required) {
          ((DateComponent)this.propertyRenderer).setMandatory(true);
        }

        ((DateComponent)this.propertyRenderer).getDateViewModel().setDate(propertyDate);

        if (propertyDate == null) {
          ((DateComponent)this.propertyRenderer).getDateViewModel().setDate(value);
        }
        break;
      case 1:
        // Case 1 builds a field whose document is limited to one character.
        FilterDocument filterDocument = new FilterDocument(1, TCSession.getServerEncodingName(this.component.getSession()));

        this.propertyRenderer = new iTextField(filterDocument, value, 5, 1, required, null);

        break;
      case 7:
      case 5:
        FilterDocument filterDoc_doub = new FilterDocument(-1, TCSession.getServerEncodingName(this.component.getSession()));

        // Both strings hold the same ten digits, so cases 7 and 5 accept digits only: no sign,
        // point or exponent.
        filterDoc_doub
          .setAcceptedChars(this.propType != 5 ? "1023456789" : 
          "9876543210");

        this.propertyRenderer = new iTextField(filterDoc_doub, value, 20, -1, required, null);

        break;
      case 4:
      case 3:
        FilterDocument filterDocument5 = new FilterDocument(-1, TCSession.getServerEncodingName(this.component.getSession()));

        // Cases 4 and 3 accept digits, a decimal point, an exponent letter and a minus sign, which
        // allows values such as -1.5e3.
        filterDocument5.setAcceptedChars("0123456789.eE");
        filterDocument5.setNegativeAccepted(true);

        this.propertyRenderer = new iTextField(filterDocument5, value, 20, -1, required, null);

        break;
      case 9:
      case 10:
      case 11:
      case 14:
      case 13:
        // The link is built with true, and referenceObject may be null here.
        this.propertyRenderer = new ReferenceLink(this.referenceObject, true);
        break;
      case 6:
        this.propertyRenderer = new LogicalPanel();
        boolean boolValue = false;
        try {
          // A TCException is swallowed, leaving the checkbox unset (false).
          boolValue = this.property.getLogicalValue();
        } catch (TCException localTCException1) {
        }
        ((LogicalPanel)this.propertyRenderer).setValue(boolValue);
        break;
      case 12:
        int maxLength = this.property.getDescriptor().getMaxStringLength();
        // A missing limit (zero or less) defaults to 1950. Limits up to 60 get a one-line field,
        // and larger ones a wrapped three-row area. For example, 40 gives a field and 0 gives an
        // area capped at 1950.
        if (maxLength <= 0) {
          maxLength = 1950;
        } else if (Debug.isOn("PROP_note"))
        {
          Debug.println("Max PROP_note length is " + maxLength);
        }

        FilterDocument filterDocument3 = new FilterDocument(maxLength, TCSession.getServerEncodingName(this.component.getSession()));

        if (maxLength <= 60) {
          this.propertyRenderer = new iTextField(filterDocument3, value, 20, maxLength, required, null);
        }
        else {
          this.propertyRenderer = new iTextArea(filterDocument3, value, 3, 30, maxLength, required, null);
          ((iTextArea)this.propertyRenderer).setLineWrap(true);
          ((iTextArea)this.propertyRenderer).setWrapStyleWord(true);
          ((iTextArea)this.propertyRenderer).setBorder(new EtchedBorder());
        }
        break;
      case 8:
        int maxTextLength = this.property.getDescriptor().getMaxStringLength();
        // A missing limit defaults to 32 characters. Up to 60 gives a field, 61 to 2500 a wrapped
        // area, and above 2500 the area wrapped in a LongTextPanel. For example, 3000 gives a
        // LongTextPanel.
        if (maxTextLength <= 0)
          maxTextLength = 32;
        FilterDocument filterDocument2 = new FilterDocument(maxTextLength, TCSession.getServerEncodingName(this.component.getSession()));

        if (maxTextLength <= 60) {
          this.propertyRenderer = new iTextField(filterDocument2, value, 20, maxTextLength, required, null);
        }
        else {
          iTextArea itArea = new iTextArea(filterDocument2, value, 3, 30, maxTextLength, required, null);

          itArea.setLineWrap(true);
          itArea.setWrapStyleWord(true);
          itArea.setBorder(new EtchedBorder());

          if (maxTextLength <= 2500)
            this.propertyRenderer = itArea;
          else
            this.propertyRenderer = new LongTextPanel(itArea);
        }
        break;
      default:
        // Other types get a 32-character field.
        FilterDocument filterDocument1 = new FilterDocument(32, TCSession.getServerEncodingName(this.component.getSession()));

        this.propertyRenderer = new iTextField(filterDocument1, value, 20, 32, required, null);

        break;
      }

      // Only this editable branch disables afterwards; read-only widgets are built without this
      // step.
      if (!enabled)
        this.propertyRenderer.setEnabled(enabled);
    }
  }

  /**
   * With changesOnly false, returns the widget's current value. With changesOnly true, returns only a change, or
   * null when nothing differs from the stored value.
   */
  @Override
  public Object getEditableValue(boolean changesOnly)
  {
    Object value = null;
    Date date = null;

    if (Debug.isOn("propertyrender")) {
      System.out.print("---getEditableValue() for " + this.property.getPropertyName() + ": ");
    }

    // Called before buildPropertyRenderer, or with no widget built, this returns null.
    if (this.propertyRenderer == null) {
      return null;
    }

    if ((this.propertyRenderer instanceof JTextField)) {
      value = ((JTextField)this.propertyRenderer).getText();
      if (Debug.isOn("propertyrender"))
        System.out.println("(JTextField) ^^^" + value + "^^^");
    }
    else if ((this.propertyRenderer instanceof JTextArea)) {
      value = ((JTextArea)this.propertyRenderer).getText();
      if (Debug.isOn("propertyrender"))
        System.out.println("(JTextArea) ^^^" + value + "^^^");
    }
    else if ((this.propertyRenderer instanceof LongTextPanel)) {
      value = ((LongTextPanel)this.propertyRenderer).getValue();
      if (Debug.isOn("propertyrender"))
        System.out.println("(LongTextPanel) ^^^" + value + "^^^");
    }
    else if ((this.propertyRenderer instanceof DateComponent)) {
      date = ((DateComponent)this.propertyRenderer).getDateViewModel().getDate();

      if (Debug.isOn("propertyrender"))
        System.out.println("(DateComponent) ^^^" + date + "^^^");
      // With changesOnly, the date result is: both dates null gives null; a cleared date gives an
      // empty string; an unchanged date gives null; otherwise the new Date. It returns here and
      // skips the string comparison at the end.
      if (changesOnly) {
        Date storedDate = this.property.getDateValue();
        if ((date == null) && (storedDate == null)) {
          return null;
        }
        if (date == null) {
          return new String("");
        }
        if (date.equals(storedDate)) {
          return null;
        }
        return date;
      }
      return date;
    }
    else if ((this.propertyRenderer instanceof LOVDisplayer)) {
      // The selected LOV value goes through the toString comparison against the UIF value below.
      value = ((LOVDisplayer)this.propertyRenderer).getSelectedValue();
      if (Debug.isOn("propertyrender"))
        System.out.println("(LOVDisplayer) ^^^" + value + "^^^");
    }
    else if ((this.propertyRenderer instanceof ArrayPropertyRendererComponent)) {
      // Arrays report a Boolean, not their values. With changesOnly, it is TRUE only if modified and null
      // otherwise; without changesOnly, it is always TRUE.
      Boolean retVal = null;
      if (changesOnly) {
        boolean modified = ((ArrayPropertyRendererComponent)this.propertyRenderer).isValueModified();

        if (modified)
        {
          retVal = new Boolean(modified);
        }
      }
      else {
        retVal = new Boolean(true);
      }
      if (Debug.isOn("propertyrender")) {
        System.out.println("(ArrayPropertyRendererComponent) ^^^" + retVal + "^^^");
      }
      return retVal;
    }
    else if ((this.propertyRenderer instanceof LogicalPanel)) {
      boolean retBool = false;
      boolean savedBool = false;

      retBool = ((LogicalPanel)this.propertyRenderer).getValue();

      Boolean retVal = new Boolean(retBool);
      if (Debug.isOn("propertyrender")) {
        System.out.println("(LogicalPanel) ^^^" + retVal + "^^^");
      }
      // If reading the stored value fails, savedBool stays false, so a checked box then counts as
      // a change.
      if (changesOnly) {
        try {
          savedBool = this.property.getLogicalValue();
        } catch (TCException localTCException) {
        }
        if (retBool == savedBool) {
          if (Debug.isOn("propertyrender")) {
            System.out.println("   getEditableValue(): no changes, return null");
          }
          return null;
        }
      }
      return retVal;
    }

    if ((this.propertyRenderer instanceof ReferenceLink)) {
      value = ((ReferenceLink)this.propertyRenderer).getRefComp();
      if (Debug.isOn("propertyrender"))
        System.out.println("(ReferenceLink) ^^^" + value + "^^^");
      // A link with no component reports an empty string. That matches an empty stored UIF value
      // and so counts as unchanged.
      if (value == null) {
        value = "";
      }
    }
    else if ((this.propertyRenderer instanceof GdtPanel)) {
      value = ((GdtPanel)this.propertyRenderer).getValue();
    }

    // Without changesOnly, or with no property to compare against, the widget's value is returned
    // as is, even when null.
    if (!changesOnly || this.property == null) {
      return value;
    }
    String uifValue = this.property.getUIFValue();
    // For references, the stored side is the referenced component's toString rather than the UIF
    // string whenever that component exists.
    if (((value instanceof TCComponent)) && (this.property.isReferenceType())) {
      TCComponent comp = this.property.getReferenceValue();
      if (comp != null) {
        uifValue = comp.toString();
      }
    }

    // Comparison is by string form, and a null value is treated as unchanged. For example, text
    // "abc" against stored "abc" returns null, while "abd" returns "abd".
    if ((value != null) && (!value.toString().equals(uifValue)))
    {
      return value;
    }

    if (Debug.isOn("propertyrender")) {
      System.out.println("   getEditableValue(): no changes, return null");
    }
    return null;
  }

  @Override
  public void setUIFValue(Object value)
  {
    // A null value is ignored, so this method cannot clear a widget.
    if (this.propertyRenderer == null) {
      return;
    }
    if (value == null) {
      return;
    }

    if ((this.propertyRenderer instanceof JTextField))
      ((JTextField)this.propertyRenderer).setText(value.toString());
    else if ((this.propertyRenderer instanceof JTextArea))
      ((JTextArea)this.propertyRenderer).setText(value.toString());
    else if ((this.propertyRenderer instanceof LongTextPanel))
      ((LongTextPanel)this.propertyRenderer).setValue(value.toString());
    else if ((this.propertyRenderer instanceof LOVDisplayer))
      ((LOVDisplayer)this.propertyRenderer).setSelectedValue(value);
    else if ((this.propertyRenderer instanceof DateComponent)) {
      // Date widgets accept a String to parse or a Date. Values of any other type are ignored.
      if ((value instanceof String)) {
        ((DateComponent)this.propertyRenderer).getDateViewModel()
          .setDate((String)value);
      } else if ((value instanceof Date)) {
        ((DateComponent)this.propertyRenderer).getDateViewModel()
          .setDate((Date)value);
      }
    }
    else if ((this.propertyRenderer instanceof LogicalPanel))
    {
      // "true", "y" and "1" in any letter case select the box, and anything else clears it. For
      // example, "Y" gives true and "yes" gives false.
      if ((value.toString().equalsIgnoreCase("true")) || (value.toString().equalsIgnoreCase("y")) || (value.toString().equalsIgnoreCase("1")))
      {
        ((LogicalPanel)this.propertyRenderer).setValue(true);
      } else {
        ((LogicalPanel)this.propertyRenderer).setValue(false);
      }
    }
    else if ((this.propertyRenderer instanceof JLabel))
      ((JLabel)this.propertyRenderer).setText(value.toString());
    else if ((this.propertyRenderer instanceof GdtPanel))
      ((GdtPanel)this.propertyRenderer).setValue(value.toString());
  }
}
