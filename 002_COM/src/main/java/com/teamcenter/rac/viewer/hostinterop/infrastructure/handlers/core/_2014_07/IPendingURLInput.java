package com.teamcenter.rac.viewer.hostinterop.infrastructure.handlers.core._2014_07;

/**
 * Interface used to identify pending URL input calls.
 */
public interface IPendingURLInput
{
}
