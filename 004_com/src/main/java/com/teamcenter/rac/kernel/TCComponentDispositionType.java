/*
 * A disposition type component that inherits all behaviour from TCComponent.
 */
package com.teamcenter.rac.kernel;

public class TCComponentDispositionType
  extends TCComponent
{}
