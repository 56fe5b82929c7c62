package com.teamcenter.rac.aif.kernel;

/**
 * Marker interface for AIF services.
 */
public interface InterfaceAIFService{
}
