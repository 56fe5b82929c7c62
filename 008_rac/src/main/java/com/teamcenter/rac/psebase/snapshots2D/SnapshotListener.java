package com.teamcenter.rac.psebase.snapshots2D;

import java.util.EventListener;

/**
 * Marker listener type for snapshot events, declaring no methods.
 */
public interface SnapshotListener extends EventListener
{
}
