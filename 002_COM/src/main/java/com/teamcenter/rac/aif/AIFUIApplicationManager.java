/*
 * Finds client applications published as OSGi services under the IAspectUIService name, filtered
 * by their perspectiveId service property, and answers lookups over them. Every query method
 * funnels into getApplications(String). It builds an LDAP filter, keeps only services whose
 * providing bundle is ACTIVE and that are AbstractAIFUIApplication instances, and returns a new
 * list on each call. Nothing is cached between calls. Any failure during the lookup is logged, and
 * whatever was collected up to that point is returned.
 */
package com.teamcenter.rac.aif;

import com.teamcenter.rac.aifrcp.AifrcpPlugin;
import com.teamcenter.rac.services.IAspectUIService;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;

/**
 * application管理器
 */
public class AIFUIApplicationManager {

    /**
     * 判断某个客户端应用是否已经加载完毕，与启动是不同的
     * 
     * @param appCode
     *            应用编码
     */
    public boolean isApplicationLoaded(String appCode) {
        // Here "loaded" means a matching service from an active bundle is registered right now.
        // Because equals is called on appCode, a null appCode throws NullPointerException as soon
        // as one application is found.
        List<AbstractAIFUIApplication> applications = getApplications();
        for (AbstractAIFUIApplication application : applications) {
            String applicationId = application.getApplicationId();
            if (appCode.equals(applicationId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 根据ApplicationId查找Application
     */
    public AbstractAIFUIApplication askApplication(String applicationId) {
        List<AbstractAIFUIApplication> applications = getApplications();
        for (AbstractAIFUIApplication application : applications) {
            String id = application.getApplicationId();
            // Unlike isApplicationLoaded, equals is called on the service's id, so a null
            // applicationId simply matches nothing. The first match in service-reference order
            // wins.
            if (id.equals(applicationId)) {
                return application;
            }
        }
        return null;
    }

    /**
     * 根据出口（Perspective）编码查找Application，每个出口（Perspective）可以对应加载多个应用，根据ApplicationId锁定应用
     * 
     * @param applicationId
     *            ApplicationId
     * @param perspectiveId
     *            出口（Perspective）编码
     */
    public AbstractAIFUIApplication askApplication(String applicationId, String perspectiveId) {
        // The search is narrowed to services whose perspectiveId property equals the given value;
        // passing null searches every perspective.
        List<AbstractAIFUIApplication> applications = getApplications(perspectiveId);
        for (AbstractAIFUIApplication application : applications) {
            String id = application.getApplicationId();
            if (id.equals(applicationId)) {
                return application;
            }
        }
        return null;
    }

    /**
     * 获取Application
     */
    List<AbstractAIFUIApplication> getApplications() {
        return getApplications(null);
    }

    /**
     * 根据出口（Perspective）编码，查找Application，每个出口（Perspective）可以对应加载多个应用
     * 
     * @param perspectiveId
     *            出口（Perspective）编码，为null时查找所有出口。
     */
    List<AbstractAIFUIApplication> getApplications(String perspectiveId) {
        List<AbstractAIFUIApplication> applications = new ArrayList<AbstractAIFUIApplication>();
        try {
            // In an LDAP filter "*" is a presence test, so "(perspectiveId=*)" matches every
            // service that carries the property at all, whatever its value.
            String id = "*";
            if (perspectiveId != null) {
                id = perspectiveId;
            }
            Bundle bnd = AifrcpPlugin.getDefault().getBundle();
            BundleContext bndCntxt = bnd.getBundleContext();
            // The id is inserted verbatim. For example, "abc" yields "(perspectiveId=abc)".
            // Characters that have meaning in filter syntax end up in the filter as they are, and
            // a resulting syntax exception is caught below.
            String filter = MessageFormat.format("({0}={1})", "perspectiveId", id);
            ServiceReference[] serRefArr = bndCntxt.getAllServiceReferences(IAspectUIService.class.getName(),
                    filter);

            // getAllServiceReferences returns null, not an empty array, when no service matches.
            if (serRefArr != null) {
                for (ServiceReference ref : serRefArr) {
                    int state = ref.getBundle().getState();
                    if (state == Bundle.ACTIVE) {
                        // getService may return null; the instanceof test drops null as well as
                        // services of any other type.
                        Object service = bndCntxt.getService(ref);
                        if (service instanceof AbstractAIFUIApplication) {
                            AbstractAIFUIApplication app = (AbstractAIFUIApplication) service;
                            applications.add(app);
                        }
                    }
                }
            }

        } catch (Throwable e) {
            // Throwable is caught so that lookup errors never reach the caller. The list returned
            // may then be empty or partial.
            Logger.getLogger(AIFUIApplicationManager.class).error(e.getLocalizedMessage(), e);
        }
        return applications;
    }

    /**
     * 获取电脑端应用个数
     */
    public int getApplicationCount() {
        return getApplications().size();
    }

}
