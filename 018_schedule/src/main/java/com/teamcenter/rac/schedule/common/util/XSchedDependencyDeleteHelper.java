package com.teamcenter.rac.schedule.common.util;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentFnd0ProxyTask;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCComponentTaskDependency;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.schedule.project.server.RACInterface.RACInterface;
import com.teamcenter.rac.schedule.project.server.RACInterface.RACInterfaceFactory;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class XSchedDependencyDeleteHelper {

    private static final Logger logger = Logger.getLogger(XSchedDependencyDeleteHelper.class);

	/**
	 * For every dependency whose primary or secondary is a proxy task, looks up the matching dependency
	 * between the task behind the proxy and the proxy of the other endpoint, and appends it to the list
	 * if it is not already there.
	 * 
	 * @param dependencies the dependencies being deleted; extra dependencies are appended to it
	 * @param schedule the schedule the dependencies belong to
	 */
	public static void processDeletes(List<TCComponentTaskDependency> dependencies, TCComponentSchedule schedule)
	{
		// Extra dependencies go into a separate list and are appended after the loop, because
		// adding to dependencies while the for-each walks it would throw
		// ConcurrentModificationException.
		List<TCComponentTaskDependency> extraDependencies = new ArrayList<>();
		
		RACInterface srvc = RACInterfaceFactory.singleton().getRACInterface(schedule.getSession(), schedule);
		TCComponent secondary, primary;
		TCComponent tag,associatedTask;
		// A dependency whose secondary is a proxy is handled only by the first branch; the
		// primary-proxy branch runs only when the secondary is not a proxy.
		for (TCComponentTaskDependency dep : dependencies) {
			try
			{
				secondary = dep.getReferenceProperty("secondary_object");
				primary = dep.getReferenceProperty("primary_object");

				//#################################
				//case secondary is a proxy task
				//look among the successors of the proxied task for a proxy of the primary
				//################################
				if (secondary instanceof TCComponentFnd0ProxyTask) {
					tag = ((TCComponentFnd0ProxyTask)secondary).getReferenceProperty("fnd0task_tag");
					// A proxy with no fnd0task_tag gives nothing to look up, so the dependency
					// adds no extra one.
					if (tag == null) {
						continue;
					}

					List<TCComponent> prims = srvc.getSuccessorTasks(tag);

					for (TCComponent prim : prims) {
						if (prim instanceof TCComponentFnd0ProxyTask) {
							associatedTask = prim.getReferenceProperty("fnd0task_tag");
							// The comparison is by reference (==), so a match needs the very same
							// component object that primary_object returned.
							if (primary == associatedTask) {
								TCComponentTaskDependency found = srvc.findDependency(tag, prim);
								if (found != null) {
									//found the matching dependency; add it to the extras to be deleted
									if(!dependencies.contains(found)) {
										extraDependencies.add(found);
									}
									// Only the first matching dependency is taken, so each input
									// dependency adds at most one extra.
									break;
								}
							}
						}
					}

					//##############################
					//case primary is a proxy task
					//##############################
			    } else if (primary instanceof TCComponentFnd0ProxyTask) {
					tag = ((TCComponentFnd0ProxyTask)primary).getReferenceProperty("fnd0task_tag");
					if (tag == null) {
						continue;
					}

					List<TCComponent> prims = srvc.getPredecessorTasks(tag);

					for (TCComponent prim : prims) {
						if (prim instanceof TCComponentFnd0ProxyTask) {
							associatedTask = prim.getReferenceProperty("fnd0task_tag");
							if (secondary == associatedTask) {
								// The argument order is the reverse of the secondary case: the
								// proxy predecessor comes first and the proxied task second.
								TCComponentTaskDependency found = srvc.findDependency(prim, tag);
								if (found != null) {

									if(!dependencies.contains(found)) {
										extraDependencies.add(found);
									}
									break;

								}
							}
						}
					}
				}

			}
			catch (TCException e) {
			    // A failure on one dependency is logged, and the loop carries on with the rest.
			    logger.error("Exception::XSchedDependencyDeleteHelper",e);
			}
		}

		dependencies.addAll(extraDependencies);
	}
}
