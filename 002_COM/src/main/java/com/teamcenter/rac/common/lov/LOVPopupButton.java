/*
 * Shows a chosen list-of-values entry as the button's text and opens an LOVPanel popup to pick
 * one, either from a click or from the space key. The LOV component is passed in or found by name,
 * and initPopupWindow builds the panel from the current default value, length limit and delimiter,
 * then listens to it. The panel's "LOVSelectionChanged" event stores the picked LOVObject, shows
 * its text and closes the popup, while "INIT_COMPLETE" moves focus and repositions the window on
 * the event thread. getValue returns the selected object's value, or the plain text when nothing
 * is selected.
 */
package com.teamcenter.rac.common.lov;

import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.TCTypeRenderer;
import com.teamcenter.rac.kernel.TCComponentListOfValues;
import com.teamcenter.rac.kernel.TCComponentListOfValuesType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.AbstractPopupButton;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Painter;
import com.teamcenter.rac.util.Registry;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

@Deprecated
public class LOVPopupButton extends AbstractPopupButton
  implements PropertyChangeListener
{
  private TCComponentListOfValues lovComponent;
  private String defaultLovValue;
  private final Registry registry = Registry.getRegistry(this);
  private LOVPanel popupPanel;
  private LOVObject selectedObject;
  private boolean mandatory;
  private int lengthLimit = -1;
  protected String delimiter = "";
  private boolean allowMultipleSelect = false;

  /**
   * Read once from a preference in the constructor; when true, every postUp also tears the popup
   * off into its own window.
   */
  private boolean m_lovTearoffDialog = false;
  /**
   * Width of the LOV icon, used by paint to work out how much room is left beside the text.
   */
  private int m_iconWidth = -1;

  private void setLOVTearoff()
  {
    try
    {
      TCPreferenceService prefService = 
        OSGIUtil.getService(
        Activator.getDefault(), TCPreferenceService.class);

      this.m_lovTearoffDialog = prefService.isTrue(0, "lovTearoffDialog");
    }
    catch (Exception e) {
      Logger.getLogger(getClass()).error(
        e.getLocalizedMessage(), e);
    }
  }

  public LOVPopupButton()
  {
    // Text goes left of the icon (SwingConstants.LEFT) and the content is aligned right
    // (SwingConstants.RIGHT).
    setHorizontalTextPosition(2);
    setHorizontalAlignment(4);
    ImageIcon simpleLOVIcon = TCTypeRenderer.getSimpleLOVIcon();
    setIcon(simpleLOVIcon);
    this.m_iconWidth = simpleLOVIcon.getIconWidth();
    setMargin(new Insets(0, 0, 0, 0));
    setBorder(BorderFactory.createEtchedBorder());
    setSuggestedVerticalAlignment(1);
    setSuggestedHorizontalAlignment(1);
    setText("");
    setToolTipText(this.registry.getString("LOVPopupButton.TIP"));
    setLOVTearoff();

    addKeyListener(new KeyAdapter()
    {
      public void keyPressed(KeyEvent ke) {
        int keyCode = ke.getKeyCode();

        // Backspace (VK_BACK_SPACE) clears the text, which through setText also drops the
        // selection; space (VK_SPACE) opens the popup; other keys are ignored.
        if (keyCode == 8)
        {
          LOVPopupButton.this.setText(""); } else {
          if (keyCode != 32) {
            return;
          }
          LOVPopupButton.this.postUp();
        }
      }
    });
  }

  public LOVPopupButton(TCComponentListOfValues lovComponent, String realValue) {
    this();
    this.defaultLovValue = realValue;
    this.lovComponent = lovComponent;

    if (realValue != null)
      setText(realValue);
  }

  /**
   * Text is shown before the lookup, so the default still appears if no LOV with that name is
   * found and lovComponent stays null.
   */
  public LOVPopupButton(TCSession session, String lovName, String realValue)
  {
    this();
    this.defaultLovValue = realValue;

    if (realValue != null) {
      setText(realValue);
    }
    this.lovComponent = findLOVByName(session, lovName);
  }

  public LOVPopupButton(TCSession session, String lovName)
  {
    this(session, lovName, null);
  }

  public void setText(String text)
  {
    super.setText(text);

    // Empty or null text always discards selectedObject, so clear, backspace and setText("") all
    // leave getValue falling back to the text.
    if ((text != null) && (text.length() > 0))
      setToolTipText(text);
    else {
      this.selectedObject = null;
      setToolTipText(this.registry.getString("LOVPopupButton.TIP"));
    }
  }

  public void setRealValue(Object realvalue) {
    String text = null;
    try
    {
      // The display text is looked up in the LOV only for a non-null value that is not an empty
      // string, and only when the LOV info is already resolved; any exception leaves text null and
      // the raw value's toString is used.
      if ((realvalue != null) && !((realvalue instanceof String) && (realvalue.toString().isEmpty())) &&
        (this.lovComponent != null) && 
        (this.lovComponent.isListOfValueInfoResolved())) {
        text = null;
        if (this.lovComponent.getListOfValues() != null) {
          text = 
            this.lovComponent.getListOfValues().getDisplayableValue(realvalue);
        }
      }
    }
    catch (Exception e)
    {
    }

    if (text == null) {
      text = realvalue == null ? "" : realvalue.toString();
    }
    // For a null or empty value the text is "", so the setText call below discards this new
    // selection again.
    this.selectedObject = new LOVObject(realvalue, text);
    setText(text);
  }

  public Object getValue()
  {
    if (this.selectedObject != null) {
      return this.selectedObject.getValue();
    }
    return getText();
  }

  public void setLovComponent(TCComponentListOfValues lovComponent)
  {
    this.lovComponent = lovComponent;
  }

  public TCComponentListOfValues getLovComponent() {
    return this.lovComponent;
  }

  public void setDefaultValue(String realValue) {
    this.defaultLovValue = realValue;
    if (realValue != null)
      setText(realValue);
  }

  public String getDefaultValue()
  {
    return this.defaultLovValue;
  }

  public void setLOVComponentByName(TCSession session, String lovName)
  {
    setLovComponent(findLOVByName(session, lovName));
  }

  /**
   * Panel settings are copied at creation; later setLengthLimit calls are forwarded to the panel,
   * but later delimiter changes are not.
   */
  public void initPopupWindow() {
    this.popupPanel = new LOVPanel(this.lovComponent, this.defaultLovValue, 
      this);
    this.popupPanel.addPropertyChangeListener(this);
    this.popupPanel.setLengthLimit(this.lengthLimit);
    this.popupPanel.setMultipleDelimeter(this.delimiter);
    getPanel().add(this.popupPanel);

    setPopupTitle(this.registry.getString("LOVPopupWindow.TITLE"));
  }

  public void propertyChange(PropertyChangeEvent pcEvent)
  {
    String event = pcEvent.getPropertyName();
    if (("LOVSelectionChanged".equals(event)) && (pcEvent.getNewValue() != null)) {
      this.selectedObject = ((LOVObject)pcEvent.getNewValue());
      setText(this.selectedObject.getTextValue());
      validate();
      repaint();
      postDown();
      requestFocus();
    }else if ("INIT_COMPLETE".equals(event)) {
      // Only the exact Boolean.TRUE instance proceeds; false or any other value ends the handling
      // here.
      if ((pcEvent.getNewValue() == null) || 
        (pcEvent.getNewValue() != Boolean.TRUE)) {
        return;
      }
      // Deferred to the event thread so focus and layout run after the panel has finished
      // building.
      SwingUtilities.invokeLater(new Runnable()
      {
        public void run() {
          if (LOVPopupButton.this.popupPanel.focusComponent != null)
          {
            LOVPopupButton.this.popupPanel.getFocusComponent().requestFocus();
          }
          else if (LOVPopupButton.this.popupPanel.getLOVListBox() != null) {
            LOVPopupButton.this.popupPanel.getLOVListBox().requestFocus();
          }
          // When the value text field is showing, it gets the button's current text and takes
          // focus last, overriding the list or focus component chosen above.
          if (LOVPopupButton.this.popupPanel.getValueTextField().isShowing()) {
            LOVPopupButton.this.popupPanel.getValueTextField().setText(
              LOVPopupButton.this.getText());
            LOVPopupButton.this.popupPanel.getValueTextField().requestFocus();
          }
          if ((LOVPopupButton.this.getPanel() == null) || 
            (!LOVPopupButton.this.getPanel().isVisible())) {
            return;
          }
          LOVPopupButton.this.setWindowLocation(
            LOVPopupButton.this.getPopupWindow());
          LOVPopupButton.this.getPanel().revalidate();
          LOVPopupButton.this.revalidatetWindw();
        }
      });
    }
  }

  public Dimension getPreferredSize()
  {
    Dimension dim = super.getPreferredSize();
    Icon icon = getIcon();

    // Width is at least five icon widths, for example 80 pixels for a 16-pixel icon; a zero-width
    // icon or no icon gives a fixed 50.
    if (icon != null) {
      int width = icon.getIconWidth();
      if (width == 0) {
        dim.width = 50;
      }
      else if (dim.width < width * 5)
      {
        dim.width = (width * 5);
      }
    }
    else
    {
      dim.width = 50;
    }

    return dim;
  }

  public void postUp()
  {
    super.postUp();

    if (this.m_lovTearoffDialog)
      tearoff();
  }

  /**
   * Unlike getValue, this falls back to the popup panel's selection and returns null when no panel
   * exists yet, not the text.
   */
  public Object getSelectedObject()
  {
    if (this.selectedObject != null) {
      return this.selectedObject.getValue();
    }
    if (this.popupPanel == null)
      return null;
    return this.popupPanel.getSelectedObject();
  }

  /**
   * Before the popup has been built, the text goes straight onto the button instead.
   */
  public void setSelectedText(String text)
  {
    if (this.popupPanel != null)
      this.popupPanel.setSelectedText(text);
    else
      setText(text);
  }

  public boolean getMandatory()
  {
    return this.mandatory;
  }

  public void setMandatory(boolean mandatory)
  {
    this.mandatory = mandatory;
  }

  public void paint(Graphics g)
  {
    super.paint(g);

    String text = getText();
    if ((text != null) && (!text.isEmpty())) {
      FontMetrics metrics = getFontMetrics(getFont());
      int stringWidth = SwingUtilities.computeStringWidth(metrics, text);
      Rectangle bounds = getBounds();
      // The gap pushes the icon to the right edge, for example bounds 200, text 80, icon 16 gives
      // a gap of 200-80-16-5 = 99; a gap of zero or less leaves the previous gap unchanged.
      int gap = bounds.width - stringWidth - this.m_iconWidth - 5;
      if (gap > 0) {
        setIconTextGap(gap);
      }
    }

    // The required marker is drawn after the normal painting so that it appears on top.
    if (this.mandatory)
      Painter.paintIsRequired(this, g);
  }

  public boolean isMandatory()
  {
    return this.mandatory;
  }

  public void clear() {
    setText("");
    this.selectedObject = null;
  }

  /**
   * Returns the first LOV matching the name, or null when none matches or the lookup throws
   * TCException.
   */
  private TCComponentListOfValues findLOVByName(TCSession session, String lovName)
  {
    TCComponentListOfValues lov = null;
    try {
      TCComponentListOfValuesType lovType = (TCComponentListOfValuesType)session.getTypeComponent("ListOfValues");

      TCComponentListOfValues[] lovs = lovType.find(lovName);

      if ((lovs != null) && (lovs.length > 0))
        lov = lovs[0];
    }
    catch (TCException e)
    {
    }

    return lov;
  }

  public void setLengthLimit(int limit) {
    this.lengthLimit = limit;
    if (this.popupPanel != null)
      this.popupPanel.setLengthLimit(limit);
  }

  /**
   * Any non-empty delimiter turns multiple selection on, and a null or empty one turns it off.
   */
  public void setMultipleDelimeter(String delimeter) {
    this.delimiter = delimeter;
    setMultipleSelect((delimeter != null) && (delimeter.length() > 0));
  }

  public void setMultipleSelect(boolean multi) {
    this.allowMultipleSelect = multi;
  }

  public boolean isMultipleSelectEnabled() {
    return this.allowMultipleSelect;
  }
}
