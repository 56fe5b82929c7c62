package com.teamcenter.rac.psebase.snapshots2D;

public interface SnapshotListener
{
}
