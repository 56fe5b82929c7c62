/*
 * A text field that shows schedule, schedule-task, proxy-task and time-sheet-entry properties:
 * minute counts appear as hours text, completion values as percent text, and edited text is parsed
 * back when saving. load fills the field and records the shown text in formatted_string.
 * getPropertyToSave parses the text into minutes, a percent or a string and clears savable when
 * the parsed value equals the stored one. isPropertyModified and both saveProperty methods then
 * read savable, so they depend on getPropertyToSave or a text comparison having set it first.
 */
package com.teamcenter.rac.schedule.commands.properties;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentFnd0ProxyTask;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.schedule.commands.deferred.ScheduleDeferredContext;
import com.teamcenter.rac.schedule.common.util.PercentFormatter;
import com.teamcenter.rac.schedule.project.common.gui.HoursFormatter;
import com.teamcenter.rac.schedule.scheduler.componentutils.ComponentHelper;
import com.teamcenter.rac.stylesheet.InterfaceBufferedPropertyComponent;
import com.teamcenter.rac.stylesheet.PropertyTextField;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;

public class PropertyFormattedTextField extends PropertyTextField implements InterfaceBufferedPropertyComponent
{
  /**
   * Save flag: set true at the start of each schedule-task getPropertyToSave, cleared when the
   * edited value matches the stored one, and forced true by isPropertyModified when the text
   * differs from what load showed.
   */
  private boolean savable;
  /**
   * Text that load last placed in the field; load leaves it unchanged for proxy-task name and
   * description and for time-sheet descriptions.
   */
  public String formatted_string = null;

  public TCProperty getPropertyToSave(TCProperty tcproperty) throws Exception {
    TCComponent tccomponent = tcproperty.getTCComponent();

    // Only schedule tasks get the parse-and-compare path; every other component goes straight to
    // the base class at the end.
    if (tccomponent instanceof TCComponentScheduleTask) {
      this.savable = true;
      String propName = tcproperty.getPropertyName();
      TCProperty tcproperty_tmp = tccomponent.getTCProperty(propName);
      switch (tcproperty_tmp.getPropertyType()) {
      // Double-valued branch: blank or single-space text falls back to the stored value, so an
      // emptied field counts as unchanged rather than as zero.
      case 3:
        double storedPercent = tccomponent.getDoubleProperty(propName);
        String percentText = getText();

        if ((percentText.equalsIgnoreCase("")) || (percentText.equalsIgnoreCase(" "))) {
          percentText = Double.toString(storedPercent);
        }
        if ((propName.equals("complete_percent")) && (storedPercent == PercentFormatter.getPercent(percentText)))
          this.savable = false;
        break;
      case 5:
        int storedMinutes = tccomponent.getIntProperty(propName);
        String hoursText = getText();

        if ((hoursText.equalsIgnoreCase("")) || (hoursText.equalsIgnoreCase(" "))) {
          // Stored minutes become hours text so they compare on the same scale as typed input,
          // e.g. 90 minutes gives "1.5", which getMinutes turns back into 90.
          hoursText = Double.toString(storedMinutes / 60.0D);
        }
        if ((((propName.equals("duration")) || (propName.equals("work_estimate")) || (propName.equals("work_complete")))) && (storedMinutes == HoursFormatter.getMinutes(hoursText)))
          this.savable = false;
        break;
      case 8:
        // String branch: the stored value is trimmed before comparing, so stored trailing spaces
        // alone do not make the property savable.
        if (tccomponent.getStringProperty(propName).trim().equals(getText()))
          this.savable = false;
      }

      // Name and description are written back as raw text after the type check above has set
      // savable.
      if ((tcproperty.getPropertyName().equals("object_name")) || (tcproperty.getPropertyName().equals("object_desc"))) {
        tcproperty.setStringValueData(getText());
        return tcproperty;
      }if ((tcproperty.getPropertyName().equals("duration")) || (tcproperty.getPropertyName().equals("work_estimate")) || (tcproperty.getPropertyName().equals("work_complete")))
      {
        // Hours text is converted to minutes; blank text again reuses the stored minutes so the
        // written value stays the same.
        String text = getText();

        if ((text.equalsIgnoreCase("")) || (text.equalsIgnoreCase(" "))) {
          text = Double.toString(tccomponent.getIntProperty(tcproperty.getPropertyName()) / 60.0D);
        }

        tcproperty.setIntValueData(HoursFormatter.getMinutes(text));
        return tcproperty;
      }if (tcproperty.getPropertyName().equals("complete_percent")) {
        // Percent text is parsed to a double; blank text keeps the stored percentage.
        String text = getText();

        if ((text.equalsIgnoreCase("")) || (text.equalsIgnoreCase(" "))) {
          text = Double.toString(tccomponent.getDoubleProperty(tcproperty.getPropertyName()));
        }

        tcproperty.setDoubleValueData(PercentFormatter.getPercent(text));
        return tcproperty;
      }
    }

    // Other components, and schedule-task properties not named above, use the base field's save
    // logic.
    return super.getPropertyToSave(tcproperty);
  }

  public boolean isPropertyModified(TCProperty tcproperty) throws Exception {
    String text = getText();
    // Only these property names are compared against the loaded text; for any other name the
    // result is whatever savable already holds.
    if (((tcproperty.getPropertyName().equals("object_name")) || (tcproperty.getPropertyName().equals("object_desc")) || (tcproperty.getPropertyName().equals("customer_name")) || (tcproperty.getPropertyName().equals("customer_number")) || (tcproperty.getPropertyName().equals("duration")) || (tcproperty.getPropertyName().equals("work_estimate")) || (tcproperty.getPropertyName().equals("work_complete")) || (tcproperty.getPropertyName().equals("complete_percent"))) && (!text.equals(this.formatted_string)))
    {
      this.savable = true;
    }

    return this.savable;
  }

  public void load(TCProperty tcproperty) throws Exception
  {
    TCComponent tccomponent = tcproperty.getTCComponent();
    String propName = tcproperty.getPropertyName();

    // Each component kind reads through ComponentHelper with its own type name, and minutes or
    // percents are formatted before display.
    if ((tccomponent instanceof TCComponentSchedule))
    {
      if (propName.equals("object_name"))
      {
        this.formatted_string = ComponentHelper.getStringProperty(tccomponent, "Schedule", "object_name");
        setText(this.formatted_string);
      }
      else if (propName.equals("object_desc"))
      {
        this.formatted_string = ComponentHelper.getStringProperty(tccomponent, "Schedule", "object_desc");
        setText(this.formatted_string);
      }
      else if (propName.equals("customer_name"))
      {
        this.formatted_string = ComponentHelper.getStringProperty(tccomponent, "Schedule", "customer_name");
        setText(this.formatted_string);
      }
      else if (propName.equals("customer_number"))
      {
        this.formatted_string = ComponentHelper.getStringProperty(tccomponent, "Schedule", "customer_number");
        setText(this.formatted_string);
      }
    }
    else if ((tccomponent instanceof TCComponentScheduleTask))
    {
      if (propName.equals("object_name"))
      {
        this.formatted_string = ComponentHelper.getStringProperty(tccomponent, "ScheduleTask", "object_name");
        setText(this.formatted_string);
      }
      else if (propName.equals("object_desc"))
      {
        this.formatted_string = ComponentHelper.getStringProperty(tccomponent, "ScheduleTask", "object_desc");
        setText(this.formatted_string);
      }
      else if (propName.equals("duration"))
      {
        this.formatted_string = HoursFormatter.format(ComponentHelper.getIntProperty(tccomponent, "ScheduleTask", "duration"));
        setText(this.formatted_string);
      }
      else if (propName.equals("work_estimate"))
      {
        this.formatted_string = HoursFormatter.format(ComponentHelper.getIntProperty(tccomponent, "ScheduleTask", "work_estimate"));
        setText(this.formatted_string);
      }
      else if (propName.equals("work_complete"))
      {
        this.formatted_string = HoursFormatter.format(ComponentHelper.getIntProperty(tccomponent, "ScheduleTask", "work_complete"));
        setText(this.formatted_string);

        // While a deferred session is active, work complete and percent complete are shown but
        // cannot be edited.
        if (ScheduleDeferredContext.inDeferredSession())
          setEnabled(false);
      }
      else if (propName.equals("complete_percent"))
      {
        this.formatted_string = PercentFormatter.format(ComponentHelper.getDoubleProperty(tccomponent, "ScheduleTask", "complete_percent"));
        setText(this.formatted_string);

        if (ScheduleDeferredContext.inDeferredSession()) {
          setEnabled(false);
        }

      }

    }
    else if ((tccomponent instanceof TCComponentFnd0ProxyTask))
    {
      if (propName.equals("object_name"))
      {
        // Proxy-task name and description are shown without updating formatted_string.
        setText(ComponentHelper.getStringProperty(tccomponent, "Fnd0ProxyTask", "object_name"));
      }
      else if (propName.equals("object_desc"))
      {
        setText(ComponentHelper.getStringProperty(tccomponent, "Fnd0ProxyTask", "object_desc"));
      }
      else if (propName.equals("fnd0percent_complete"))
      {
        this.formatted_string = PercentFormatter.format(ComponentHelper.getDoubleProperty(tccomponent, "Fnd0ProxyTask", "fnd0percent_complete"));
        setText(this.formatted_string);
      }
      else if (propName.equals("fnd0percent_work_complete"))
      {
        this.formatted_string = PercentFormatter.format(ComponentHelper.getDoubleProperty(tccomponent, "Fnd0ProxyTask", "fnd0percent_work_complete"));
        setText(this.formatted_string);
      }

    }
    else if (tccomponent.getType().equalsIgnoreCase("TimeSheetEntry"))
    {
      if (propName.equals("object_desc")) {
        String desc = ComponentHelper.getStringProperty(tccomponent, "TimeSheetEntry", "object_desc");
        // %uXXXX sequences are turned into Java unicode escapes before unescaping
        desc = desc.replace("%u", "\\u");
        desc = unescapeJava(desc);
        setText(desc);
      }
      else if (propName.equals("minutes")) {
        this.formatted_string = HoursFormatter.format(ComponentHelper.getIntProperty(tccomponent, "TimeSheetEntry", "minutes"));
        setText(this.formatted_string);
      }
    }
  }

  /**
   * Returns the property only when savable is true after getPropertyToSave runs, otherwise null,
   * meaning nothing to save.
   */
  public TCProperty saveProperty(TCComponent tccomponent) throws Exception {
    TCProperty tcproperty = getPropertyToSave(tccomponent);
    if (this.savable) {
      return tcproperty;
    }
    return null;
  }

  /**
   * Null input gives null; IOException from the writer is rethrown wrapped in a plain Exception.
   */
  public static String unescapeJava(String str) throws Exception {
    if (str == null) {
      return null;
    }
    try {
      StringWriter writer = new StringWriter(str.length());
      unescapeJava(writer, str);
      return writer.toString();
    } catch (IOException ioe) {
      throw new Exception(ioe);
    }
  }

  /**
   * Decodes backslash escapes in one pass, using hadSlash and inUnicode as a small state machine.
   */
  public static void unescapeJava(Writer out, String str) throws Exception {
    if (out == null) {
      throw new IllegalArgumentException("The Writer must not be null");
    }
    if (str == null) {
      return;
    }
    int sz = str.length();
    // Collects exactly four hex digits after a backslash-u before writing the character.
    StringBuilder unicode = new StringBuilder(4);
    boolean hadSlash = false;
    boolean inUnicode = false;
    for (int i = 0; i < sz; i++) {
      char ch = str.charAt(i);
      if (inUnicode)
      {
        unicode.append(ch);
        if (unicode.length() == 4)
        {
          try {
            // Four hex digits are read in base 16, e.g. "0041" gives 65, written as 'A'; non-hex
            // digits raise an Exception that names the bad digits.
            int value = Integer.parseInt(unicode.toString(), 16);
            out.write((char)value);
            unicode.setLength(0);
            inUnicode = false;
            hadSlash = false;
          } catch (NumberFormatException nfe) {
            throw new Exception("Unable to parse unicode value: " + unicode, nfe);
          }
        }
      }
      else if (hadSlash) {
        // A character after a backslash either maps to a control or quote character or, for any
        // other character, is written without the backslash, so "\q" gives "q".
        hadSlash = false;
        switch (ch) {
        case '\\':
          out.write(92);
          break;
        case '\'':
          out.write(39);
          break;
        case '"':
          out.write(34);
          break;
        case 'r':
          out.write(13);
          break;
        case 'f':
          out.write(12);
          break;
        case 't':
          out.write(9);
          break;
        case 'n':
          out.write(10);
          break;
        case 'b':
          out.write(8);
          break;
        case 'u':
          inUnicode = true;
          break;
        default:
          out.write(ch);
        }
      }
      else if (ch == '\\') {
        hadSlash = true;
      } else {
        out.write(ch);
      }
    }
    // A lone backslash at the end of the input is kept as a backslash; hex digits left unfinished
    // at the end are not written.
    if (hadSlash)
      out.write(92);
  }

  /**
   * Same savable gate as the component overload, applied to an already obtained property.
   */
  public TCProperty saveProperty(TCProperty tcproperty)
    throws Exception
  {
    TCProperty tcproperty_tmp = getPropertyToSave(tcproperty);
    if (this.savable) {
      return tcproperty_tmp;
    }
    return null;
  }
}
