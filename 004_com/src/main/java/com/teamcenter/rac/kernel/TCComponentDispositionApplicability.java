/*
 * A disposition applicability relation that inherits all behaviour from its superclass.
 */
package com.teamcenter.rac.kernel;

public class TCComponentDispositionApplicability
  extends TCComponentTcRelation
{}
