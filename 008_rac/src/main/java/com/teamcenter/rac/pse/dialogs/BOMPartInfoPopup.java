/*
 * Shows a borderless, tooltip-styled window that lists text about a BOM line next to a screen
 * point. Callers first build the lines with getAllPartInfoStrings. These are property values, then
 * optionally the classification subclass name and "name=value" classification attributes. Callers
 * then pass the lines and a point to setPopupText, which sizes the text area from the font metrics
 * captured in createPopup and stores the width, height and point in fields. run reads those fields
 * on the Swing event thread to size, reposition and show the window, so setPopupText must be
 * called before run. dismiss hides and disposes the window.
 */
package com.teamcenter.rac.pse.dialogs;

import com.teamcenter.rac.common.tcviewer.Viewable;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.ics.ICSApplicationObject;
import com.teamcenter.rac.kernel.ics.ICSBaseObject;
import com.teamcenter.rac.kernel.ics.ICSProperty;
import com.teamcenter.rac.kernel.ics.ICSPropertyDescription;
import com.teamcenter.rac.pse.common.BOMLineNode;
import com.teamcenter.rac.util.log.Debug;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JTextArea;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class BOMPartInfoPopup extends JWindow implements Runnable {
  private static final Logger logger = Logger.getLogger(BOMPartInfoPopup.class);
  /**
   * Holds one row per info string; its rows, columns, text and pixel size are reset by
   * setPopupText on each use.
   */
  JTextArea txtArea = null;
  /**
   * Same Point object the caller passed to setPopupText; adjustPopupLocation edits it in place, so
   * run shows the window at the adjusted position.
   */
  Point ptr = null;

  private static final String defaultStr = "<No Information>";
  private static final String EMPTY = "";
  private static final String ITEM_OBJ_PROP_NAME = "bl_item_object_name";
  private static final int MAX_COLUMN = 60;

  /**
   * Metrics of the tooltip font, used to measure pixel widths in getMaximumColumnSize.
   */
  private FontMetrics fm = null;
  private Font tipFont = null;

  /**
   * fh is the font's line height; fs is leading plus descent, added once so the last row is not
   * clipped at the bottom.
   */
  private int fh;
  private int fs;
  /**
   * Pixel size computed by setPopupText and applied to the window by run.
   */
  private int width;
  private int high;

  public BOMPartInfoPopup(Window parent) {
    super(parent);
    createPopup();
  }

  void createPopup() {
    getContentPane().setLayout(new BorderLayout());
    txtArea = new JTextArea(2, MAX_COLUMN);

    txtArea.setEditable(false);
    txtArea.setLineWrap(true);
    txtArea.setWrapStyleWord(true);
    // Copies colours and font from a freshly created tooltip so the window looks like a standard
    // Swing tooltip.
    txtArea.setBackground(txtArea.createToolTip().getBackground());
    txtArea.setForeground(txtArea.createToolTip().getForeground());


    tipFont = txtArea.createToolTip().getFont();
    fm = txtArea.getFontMetrics(tipFont);
    txtArea.setFont(tipFont);
    fh = fm.getHeight();
    fs = fm.getLeading() + fm.getDescent();

    txtArea.setBorder(BorderFactory.createCompoundBorder(BorderFactory
        .createLineBorder(Color.black, 1), BorderFactory.createEmptyBorder(2, 2, 2, 2)));

    getContentPane().add(txtArea, BorderLayout.CENTER);
  }

  /**
   * Shifts the point left by the popup width if the popup would pass the right screen edge, e.g.
   * screen width 1920, x 1800, width 300 gives 2100 > 1920, so x becomes 1500. If it would pass
   * the bottom edge, the point moves up by the height plus 20.
   */
  void adjustPopupLocation(Point ptr) {
    Dimension scrSize = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension bmDim = txtArea.getSize();
    if (ptr.x + bmDim.width > scrSize.width) {
      ptr.x -= bmDim.width;
    }
    if (ptr.y + bmDim.height > scrSize.height) {
      ptr.y -= (bmDim.height + 20);
    }
  }

  /**
   * Counts the non-empty strings first, then copies them in order into an array of exactly that
   * size; a null array is returned unchanged.
   */
  private String[] filterEmptyStrings(String[] strings) {
    if (strings == null) {
      return strings;
    }
    int numMatchingEmptyString = 0;
    for (String string : strings) {
      if (string.length() > 0) {
        numMatchingEmptyString++;
      }
    }

    String[] nonEmptyStrings = new String[numMatchingEmptyString];
    int nonEmptyStringIndex = 0;
    for (String string : strings) {
      if (string.length() > 0) {
        nonEmptyStrings[nonEmptyStringIndex] = string;
        nonEmptyStringIndex++;
      }
    }
    return nonEmptyStrings;
  }

  /**
   * gets all the necessary parts for this BOMPartInfoPopup.
   *
   * @param session
   *          The Session
   * @param viewable
   *          The input Viewable
   * @param properties
   *          The list of property names.
   * @param doClassification
   *          set to true to get classification information
   * @return the non-empty part information strings
   */
  public String[] getAllPartInfoStrings(TCSession session, Viewable viewable,
      String[] properties, boolean doClassification) {
    String[] part_info = getPartsPropertiesStrings(viewable, properties);
    String[] nonEmptyString = filterEmptyStrings(part_info);

    if (doClassification) {
      /***********************
       * Get Classes Info
       ************************/
      int npi = nonEmptyString.length;
      /* part class */
      String classInfo = null;
      try {
        // Any failure reading the subclass name leaves it null, so it is simply left out of the
        // result.
        classInfo = ((TCComponent) ((BOMLineNode) viewable).getBOMLine())
            .getProperty("bl_item_ics_subclass_name");
      } catch (Exception e) {
        // ignore
      }
      int ci = 0;
      String[] icsProperties = getClassificationStrings(session, viewable);
      icsProperties = filterEmptyStrings(icsProperties);
      if (icsProperties != null)
      {
        ci = icsProperties.length;
      }
      String[] texts;
      if ((classInfo != null) && (classInfo.length() > 0))
      {
        // One extra slot for the subclass name when it is present, e.g. 2 properties, subclass
        // "Bolts" and 3 classification strings give 6 slots with the subclass at index 2.
        texts = new String[npi + ci + 1];
      }
      else
      {
        texts = new String[npi + ci];
      }
      for (int i = 0; i < npi; i++)
      {
        texts[i] = nonEmptyString[i];
      }
      if ((classInfo != null) && (classInfo.length() > 0))
      {
        texts[npi] = classInfo;
        // Moves the write position past the subclass name so the classification strings follow it.
        npi++;
      }

      for (int i = 0; i < ci; i++) {
        texts[npi + i] = icsProperties[i];
      }

      return texts;
    }
    return nonEmptyString;
  }

  /**
   * Returns the single default text when there is no BOM line or no property is requested, and the
   * error text when the properties cannot be read. A viewable that is not a BOMLineNode yields its
   * own name.
   */
  String[] getPartsPropertiesStrings(Viewable viewable, String[] properties) {
    try {
      TCComponent item = ((BOMLineNode) viewable).getBOMLine();
      if ((item == null) || (properties.length == 0)) {
        return new String[] { defaultStr };
      }
      return item.getProperties(properties);
    } catch (TCException tce) {
      logger.error(tce.getClass().getName(), tce);
      return new String[] { tce.getError() };
    } catch (ClassCastException cce) {
      // not a BOM line node, fall back to the viewable's name
    }
    return new String[] { viewable.getName() };
  }

  String[] getClassificationStrings(TCSession session, Viewable viewable) {
    String[] classInfos = null;
    try {
      /*
       * ICSApplicationObject provides the classification info: (1) search by the item object name
       * (bl_item_object_name) (2) using the classified object uid.
       */

      ICSApplicationObject ico = session.getClassificationService().newICSApplicationObject("ICM");
      ICSBaseObject icsBase = ico.getICSBaseObject();
      TCComponent bl = (TCComponent) ((BOMLineNode) viewable).getBOMLine();
      String searchId = bl.getProperty(ITEM_OBJ_PROP_NAME);
      // The search uses the item object name and the classified object uid. A count below 1 or
      // above the cursor count means there is nothing to read, and null is returned.
      int count = ico.searchById(searchId, icsBase.getClassifiedObjectUid());
      if ((count < 1) || (count > ico.getCursorCount()))
        return classInfos;
      ico.read(count);
      ICSProperty[] pProp = ico.getProperties();
      icsBase.loadICSDescriptionProperties();
      ICSPropertyDescription[] pioPropDesc = icsBase.getICSPropertiesDescription();
      // Values and descriptions are paired by index, so only the shorter array's length is walked.
      int numToReturn = pioPropDesc.length > pProp.length ? pProp.length : pioPropDesc.length;
      List<String> strings = new ArrayList<String>();
      for (int i = 0; i < numToReturn; i++) {
        String val = pProp[i].getValue();
        // Empty values are skipped. For list-formatted properties, the stored key is replaced by
        // its value from the key list before it becomes "name=value".
        if (!val.equals(EMPTY)) {
          if (pioPropDesc[i].getFormat().isList()) {
            val = pioPropDesc[i].getFormat().getKeyLov().getKeyValueOfKey(val);
          }
          strings.add(pioPropDesc[i].getName() + "=" + val);
        }
      }
      classInfos = strings.toArray(new String[strings.size()]);
    } catch (NullPointerException e) {
      // Each caught failure leaves classInfos null, and is logged only when debugging is on for
      // this class.
      if (Debug.isOn(BOMPartInfoPopup.class.getSimpleName())) {
        logger.error(e.getClass().getName(), e);
      }
    } catch (TCException e) {
      if (Debug.isOn(BOMPartInfoPopup.class.getSimpleName())) {
        logger.error(e.getClass().getName(), e);
      }
    } catch (ClassCastException cce) {
      if (Debug.isOn(BOMPartInfoPopup.class.getSimpleName())) {
        logger.error(cce.getClass().getName(), cce);
      }
    }
    return classInfos;
  }

  public void setPopupText(String[] row_string, Point pt) {
    int row_size = row_string.length;
    String tipText = "";
    ptr = pt;

    // Row count equals the number of strings, and columns are the longest string length plus one.
    txtArea.setRows(row_size);
    txtArea.invalidate();
    txtArea.setColumns(getMaximumColumn(row_string));
    txtArea.invalidate();

    for (int i = 0; i < row_size; i++) {
      if (i < row_size - 1) {
        tipText += (row_string[i] + '\n');
      } else {
        tipText += (row_string[i]);
      }
    }

    txtArea.setText(tipText);
    width = getMaximumColumnSize(row_string);
    // Height is one line per row plus the bottom extra, e.g. 3 rows, fh 15 and fs 4 give 49
    // pixels.
    high = fh * row_size + fs;
    txtArea.setSize(width, high);
  }

  int getMaximumColumn(String[] texts) {
    int max = 0;
    try {
      for (String text : texts) {
        int len = text.length();
        if (len > max) {
          max = len;
        }
      }

      // A null array or null element is caught and gives 0 columns.
      return max + 1;
    } catch (NullPointerException e) {
    }
    return 0;
  }

  int getMaximumColumnSize(String[] texts) {
    int max = 0;

    try {
      for (String text : texts) {
        int len = fm.stringWidth(text);
        if (len > max) {
          max = len;
        }
      }

      // Adds the width of two spaces as horizontal slack beyond the widest line.
      max += fm.stringWidth("  ");

      return max;
    } catch (NullPointerException e) {
    }
    return 0;
  }

  public void setPopupText(String tipText) {
    txtArea.setText(tipText);
  }

  @Override
  public void run() {
    // Defers window changes to the Swing event thread, so run may be called from any thread.
    SwingUtilities.invokeLater(new Runnable() {
      @Override
      public void run() {
        setSize(width, high);
        validate();
        adjustPopupLocation(ptr);
        setLocation(ptr);
        setVisible(true);
      }
    });
  }

  public void dismiss() {
    setVisible(false);
    dispose();
  }
}
