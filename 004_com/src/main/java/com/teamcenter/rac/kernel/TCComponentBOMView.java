/*
 * Component class for BOM views; it adds no members to TCComponent.
 */
package com.teamcenter.rac.kernel;

public class TCComponentBOMView extends TCComponent {
}
