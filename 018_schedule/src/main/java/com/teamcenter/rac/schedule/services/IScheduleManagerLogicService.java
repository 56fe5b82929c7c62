/*
 * A marker interface that joins the aspect and open service contracts and adds no members of its
 * own.
 */
package com.teamcenter.rac.schedule.services;

import com.teamcenter.rac.services.IAspectService;
import com.teamcenter.rac.services.IOpenService;

public interface IScheduleManagerLogicService extends IAspectService, IOpenService {

}
