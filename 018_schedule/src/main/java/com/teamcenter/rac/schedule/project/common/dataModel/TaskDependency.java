/*
 * Declares a link between two tasks by id, with a predecessor, a successor, a dependency type code
 * and a lag time. Each has an attribute index from 0 to 4, and all but the id have a property
 * name. Type codes come in int and boxed Integer pairs, so callers can use either form.
 */
package com.teamcenter.rac.schedule.project.common.dataModel;

public abstract interface TaskDependency extends Proxy
{
  public static final int ID_ATTR = 0;
  public static final int PREDID_ATTR = 1;
  /**
   * The predecessor is stored as the secondary object and the successor as the primary one.
   */
  public static final String PREDID_PROP = "secondary_object";
  public static final int SUCCID_ATTR = 2;
  public static final String SUCCID_PROP = "primary_object";
  public static final int TYPE_ATTR = 3;
  public static final String TYPE_PROP = "dependency_type";
  public static final int LAGTIME_ATTR = 4;
  public static final String LAGTIME_PROP = "lag_time";
  public static final int NUM_ATTRS = 5;
  /**
   * Type codes are 0 to 4 and 320, and INVALID_TYPE (-401) is far from all of them.
   */
  public static final int F_S_DEPENDENCY = 0;
  public static final Integer F_S_DEPENDENCY_INTEGER = Integer.valueOf(0);
  public static final int F_F_DEPENDENCY = 1;
  public static final Integer F_F_DEPENDENCY_INTEGER = Integer.valueOf(1);
  public static final int S_S_DEPENDENCY = 2;
  public static final Integer S_S_DEPENDENCY_INTEGER = Integer.valueOf(2);
  public static final int S_F_DEPENDENCY = 3;
  public static final Integer S_F_DEPENDENCY_INTEGER = Integer.valueOf(3);
  public static final int X_P_DEPENDENCY = 320;
  /**
   * Integer.valueOf guarantees shared instances only for -128 to 127, so this boxed 320 may not be
   * == to another boxed 320; compare with equals.
   */
  public static final Integer X_P_DEPENDENCY_INTEGER = Integer.valueOf(320);
  public static final int P_G_DEPENDENCY = 4;
  public static final Integer P_G_DEPENDENCY_INTEGER = Integer.valueOf(4);
  public static final int INVALID_TYPE = -401;

  public static final String DB_TYPE = "TaskDependency";

  public abstract long getID();

  public abstract void setID(long paramLong);

  public abstract long getPredID();

  public abstract void setPredID(long paramLong);

  public abstract long getSuccID();

  public abstract void setSuccID(long paramLong);

  public abstract int getType();

  public abstract void setType(int paramInt);

  /**
   * Lag is an int whose unit the signature leaves open.
   */
  public abstract int getLagTime();

  public abstract void setLagTime(int paramInt);
}
