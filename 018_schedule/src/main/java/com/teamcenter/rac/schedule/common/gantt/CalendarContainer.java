/*
 * Lets calendar drawing ask a surface for its size, graphics context and time projection.
 */
package com.teamcenter.rac.schedule.common.gantt;

import java.awt.Dimension;
import java.awt.Graphics;

public abstract interface CalendarContainer
{
  public abstract Dimension size();

  public abstract Graphics getGraphics();

  public abstract TimeProjection getTimeProjection();
}
