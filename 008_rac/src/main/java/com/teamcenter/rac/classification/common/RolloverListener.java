/*
 * A MouseAdapter subclass that overrides nothing, so every mouse callback does nothing.
 */
package com.teamcenter.rac.classification.common;

import java.awt.event.MouseAdapter;

public class RolloverListener extends MouseAdapter
{
}
