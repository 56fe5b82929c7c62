/*
 * Subclass of TCComponent that declares no fields or methods of its own.
 */
package com.teamcenter.rac.kernel;

public class TCComponentTCMPlmXml extends TCComponent {
}
