package com.teamcenter.rac.schedule.soainterface;

/**
 * Empty marker interface : 
 * runners implementing this interface 
 * bypass the "deferred" TCSession context for their SOA calls.
 */
public interface IByPassDeferredContext {
}
