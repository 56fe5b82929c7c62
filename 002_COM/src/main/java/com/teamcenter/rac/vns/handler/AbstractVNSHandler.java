package com.teamcenter.rac.vns.handler;

import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.vns.Activator;
import com.teamcenter.rac.vns.services.IViewDefinitionService;
import com.teamcenter.rac.vns.services.IViewLayoutService;
import com.teamcenter.rac.vns.services.IViewOpenService;
import com.teamcenter.rac.vns.services.IViewPresentationService;
import com.teamcenter.rac.vns.services.IViewQueryService;
import com.teamcenter.rac.vns.services.IViewRelationService;
import com.teamcenter.rac.vns.services.IViewSelectionService;

import org.eclipse.core.commands.AbstractHandler;

/**
 * Common superclass for VNS handlers. Extends this if access to the VNS is
 * needed. The VNS is only accessible from an OSGi service.
 */
public abstract class AbstractVNSHandler extends AbstractHandler {

	/**
	 * Gets the view definition  service.
	 * 
	 * @return view definition service
	 */
	protected IViewDefinitionService getViewDefinitionService() {
		// Each getter looks the service up again on every call; nothing is cached, so a handler
		// always gets whatever service is registered at that moment.
		return OSGIUtil.getService(Activator.getDefault(), IViewDefinitionService.class);
	}

	/**
	 * Gets the view layout service.
	 * 
	 * @return view layout service
	 */
	protected IViewLayoutService getViewLayoutService() {
		return OSGIUtil.getService(Activator.getDefault(), IViewLayoutService.class);
	}

	/**
	 * Gets the view open service.
	 * 
	 * @return view open service
	 */
	protected IViewOpenService getViewOpenService() {
		return OSGIUtil.getService(Activator.getDefault(), IViewOpenService.class);
	}

	/**
	 * Gets the view presentation service.
	 * 
	 * @return view presentation service
	 */
	protected IViewPresentationService getViewPresentationService() {
		return OSGIUtil.getService(Activator.getDefault(), IViewPresentationService.class);
	}

	/**
	 * Gets the view query service.
	 * 
	 * @return view query service
	 */
	protected IViewQueryService getViewQueryService() {
		return OSGIUtil.getService(Activator.getDefault(), IViewQueryService.class);
	}

	/**
	 * Gets the view relation service.
	 * 
	 * @return view relation service
	 */
	protected IViewRelationService getViewRelationService() {
		return OSGIUtil.getService(Activator.getDefault(), IViewRelationService.class);
	}

	/**
	 * Gets the view selection service.
	 * 
	 * @return view selection service
	 */
	protected IViewSelectionService getViewSelectionService() {
		return OSGIUtil.getService(Activator.getDefault(), IViewSelectionService.class);
	}

}
