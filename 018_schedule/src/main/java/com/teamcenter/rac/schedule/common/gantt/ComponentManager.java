/*
 * Indexes components by their vertical extent so that hit tests can skip most of them. y0s is kept
 * sorted by top edge, y1s by bottom edge, and indexHash maps each caller key to its component. A
 * query intersects components whose top is at or above y with those whose bottom is at or below y,
 * then checks the full bounds. A component's bounds must not change while it is registered,
 * because removal looks it up again at the positions its current bounds give.
 */
package com.teamcenter.rac.schedule.common.gantt;

import java.awt.Component;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

public class ComponentManager
{
  private ArrayList y0s = new ArrayList();
  private ArrayList y1s = new ArrayList();
  private HashMap indexHash = new HashMap();

  /**
   * Returns false and changes nothing if the key is already in use. The same component added under
   * two keys goes into both lists twice.
   */
  public boolean addComponent(Component component, Object key)
  {
    if (this.indexHash.containsKey(key)) {
      return false;
    }
    Rectangle bounds = component.getBounds();

    // A new component goes after existing ones with an equal top edge, and before the first one
    // whose bottom is equal or lower.
    int y0Index = findy0Position(bounds.y);
    int y1Index = findy1Position(bounds.y + bounds.height);

    this.y0s.add(y0Index, component);
    this.y1s.add(y1Index, component);
    this.indexHash.put(key, component);
    return true;
  }

  public boolean removeComponent(Object key)
  {
    if ((key == null) || (!this.indexHash.containsKey(key)))
      return false;
    Component component = (Component)this.indexHash.get(key);
    Rectangle bounds = component.getBounds();
    int y0Index = findy0Position(bounds.y);
    int y1Index = findy1Position(bounds.y + bounds.height);

    int y0Found = -1;
    int y1Found = -1;
    // Components sharing this top edge sit just before y0Index, so the search walks backwards from
    // there. If the bounds changed since insertion, the match is missed, false is returned, and
    // all three structures stay untouched.
    for (int index = y0Index - 1; index >= 0; index--) {
      if (component == (Component)this.y0s.get(index)) {
        y0Found = index;
        break;
      }
    }

    // findy1Position returns the first equal bottom, so the search scans forward from there.
    for (int index = y1Index; index < this.y1s.size(); index++) {
      if (component == (Component)this.y1s.get(index)) {
        y1Found = index;
        break;
      }
    }

    boolean removed = false;
    if ((y0Found != -1) && (y1Found != -1)) {
      this.y0s.remove(y0Found);
      this.y1s.remove(y1Found);
      this.indexHash.remove(key);
      removed = true;
    }
    return removed;
  }

  public Vector getComponents(int x, int y)
  {
    Vector result = new Vector();
    int y0Index = findy0Position(y);
    int y1Index = findy1Position(y);

    // Zero means no component's top edge is at or above y.
    if (y0Index <= 0) {
      return result; }
    // visible components whose top edge is at or above y
    Hashtable candidates = new Hashtable(y0Index);
    for (int index = 0; index < y0Index; index++) {
      Component component = (Component)this.y0s.get(index);
      if (component.isVisible()) {
        candidates.put(component, Boolean.TRUE);
      }
    }
    // Components from y1Index on have a bottom at or below y. Rectangle.contains excludes the
    // bottom edge, so a component at y=10 with height 20 passes both lists for y=30 but is
    // rejected here.
    for (int index = y1Index; index < this.y1s.size(); index++) {
      if (candidates.containsKey(this.y1s.get(index))) {
        Component component = (Component)this.y1s.get(index);
        if (component.getBounds().contains(x, y))
          result.addElement(component);
      }
    }
    return result;
  }

  public void clearAll()
  {
    this.y0s.clear();
    this.y1s.clear();
    this.indexHash.clear();
  }

  // binary search: index after the last component whose top is <= y
  private int findy0Position(int y)
  {
    int low = 0;
    int high = this.y0s.size();
    high--;
    int position = 0;
    while (high >= low) {
      int mid = (high - low) / 2 + low;
      int top = ((Component)this.y0s.get(mid)).getBounds().y;
      if (top <= y) {
        low = mid + 1;
        position = low;
      }
      else if (top > y) {
        high = mid - 1;
        position = mid;
      }
    }
    return position;
  }
  // binary search: index of the first component whose bottom is >= y
  private int findy1Position(int y) {
    int low = 0;
    int high = this.y1s.size();
    high--;
    int position = 0;
    while (high >= low) {
      int mid = (high - low) / 2 + low;
      Component component = (Component)this.y1s.get(mid);
      Rectangle bounds = component.getBounds();
      int bottom = bounds.y + bounds.height;
      if (bottom < y) {
        low = mid + 1;
        position = low;
      }
      else if (bottom >= y) {
        high = mid - 1;
        position = mid;
      }
    }
    return position;
  }
}
