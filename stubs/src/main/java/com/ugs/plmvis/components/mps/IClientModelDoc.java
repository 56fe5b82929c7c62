package com.ugs.plmvis.components.mps;

import com.ugs.plmvis.components.Viewer3DBean;

/**
 * Stand-in for the 3D/2D viewer library, outside code: IClientModelDoc, the client model document
 * of a viewer.
 */
public interface IClientModelDoc
{
    void openClientModel(Viewer3DBean viewer, IClientModelContext context);
}
