/*
 * A date characteristic definition that inherits all behaviour from its superclass.
 */
package com.teamcenter.rac.kernel;

public class TCComponentDateCharDefinition
  extends TCComponentCharacteristicDefinition
{}
