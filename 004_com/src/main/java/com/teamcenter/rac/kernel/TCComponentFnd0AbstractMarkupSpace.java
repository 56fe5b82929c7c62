package com.teamcenter.rac.kernel;

/**
 * Abstract markup space edit context.
 *
 */
public class TCComponentFnd0AbstractMarkupSpace extends TCComponentFnd0EditContext {

}
