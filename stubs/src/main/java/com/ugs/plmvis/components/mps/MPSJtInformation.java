package com.ugs.plmvis.components.mps;

/**
 * Stand-in for the 3D/2D viewer library, outside code: MPSJtInformation.
 */
public class MPSJtInformation
{
}
