/*
 * Records an intended enabled flag per SWT control in one static concurrent map and applies all of
 * them later in a single pass. addState keeps the first value recorded for a control and
 * afterwards can only move it from enabled to disabled, so disabled wins: true then false gives
 * false, and a further true leaves it false. showCorrectStates sets each control's enabled flag
 * from the map. showCorrectCascadedStates does the same and also notifies each control's listeners
 * with an event of type 25. Both then clear the map so the next round starts empty.
 */
package com.teamcenter.rac.schedule.commands.assigntotask;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;

@SuppressWarnings("all")
public class WidgetState
{
  private Control widget = null;
  private boolean enabled = false;

  private static Map<Control, WidgetState> widgetStates = new ConcurrentHashMap();

  public WidgetState(Control widget, boolean enabled) {
    this.widget = widget;
    this.enabled = enabled;
  }

  public Control getWidget() {
    return this.widget;
  }

  public boolean isEnabled() {
    return this.enabled;
  }

  private void setEnabled(boolean enable) {
    this.enabled = enable;
  }

  public static void addState(Control widget, boolean enabled)
  {
    WidgetState state = widgetStates.get(widget);
    if (state == null) {
      state = new WidgetState(widget, enabled);
      widgetStates.put(widget, state);
    } else if (state.isEnabled()) {
      state.setEnabled(enabled);
    }
  }

  /**
   * Two states are equal when they wrap the same control instance, which matches hashCode being
   * taken from the control.
   */
  public boolean equals(Object obj) {
    boolean equal = false;
    if ((obj instanceof WidgetState)) {
      Control thatControl = ((WidgetState)obj).widget;
      if (thatControl == this.widget) {
        equal = true;
      }
    }

    return equal;
  }

  public int hashCode() {
    return this.widget.hashCode();
  }

  public static void showCorrectCascadedStates()
  {
    Set<Control> widgets = widgetStates.keySet();
    if (widgets != null) {
      Event event;
      for (Control widget : widgets) {
        if (widget != null) {
          WidgetState state = widgetStates.get(widget);
          if (state != null) {
            Control theWidget = state.getWidget();
            theWidget.setEnabled(state.isEnabled());
            event = new Event();
            event.type = 25;
            event.widget = theWidget;
            theWidget.getListeners(event.type);
            theWidget.notifyListeners(event.type, event);
          }
        }
      }

      disposeAll();
    }
  }

  public static void disposeAll() {
    widgetStates.clear();
  }

  public static void showCorrectStates()
  {
    Set<Control> widgets = widgetStates.keySet();
    if (widgets != null) {
      for (Control widget : widgets) {
        if (widget != null) {
          WidgetState state = widgetStates.get(widget);
          state.getWidget().setEnabled(state.isEnabled());
        }
      }
      disposeAll();
    }
  }

  public String toString()
  {
    return this.widget.toString() + this.enabled;
  }
}
