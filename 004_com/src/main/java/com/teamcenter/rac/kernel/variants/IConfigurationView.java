package com.teamcenter.rac.kernel.variants;

/** 
 * Marker interface for configuration views.
 *
 */
public interface IConfigurationView {

}
