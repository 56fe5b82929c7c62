/*
 * Declares the property names read on a discipline component and a short name-size constant of
 * 128; the class adds no behaviour of its own beyond TCComponent.
 */
package com.teamcenter.rac.kernel;

public class TCComponentDiscipline
  extends TCComponent
{
  public static final String PROP_DISCIPLINE_NAME = "discipline_name";
  public static final String PROP_DISCIPLINE_DESCRIPTION = "description";
  public static final String PROP_DISCIPLINE_DEFAULTRATE = "default_rate";
  public static final String PROP_DISCIPLINE_DISCIPLINEMEMBER = "TC_discipline_member";
  public static final String PROP_DISCIPLINE_DEFAULTCURRENCY = "default_currency";
  public static final short DISCIPLINE_NAME_SIZE = 128;
}
