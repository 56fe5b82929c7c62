/*
 * Refreshes the preferences so that the timer schedules its job, finds that job among all Eclipse
 * jobs and checks that it is sleeping. A dynamic-proxy request listener on the SOA connection then
 * records each response as service.operation=document. Waking the job early must bring an
 * ICT-Session.heartbeat response within 20 seconds, after which the job has to be sleeping again.
 * The listener is removed in finally so that it does not stay on the connection for later tests in
 * the shared framework.
 */
package com.teamcenter.rac.kernel;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The heartbeat that keeps the session alive. Once the preferences are loaded from the server, the
 * HeartbeatTimer schedules its job (12 minutes ahead); woken early, the job sends the session's heartbeat
 * to the server, as the SOA connection's request listeners see, and schedules itself again.
 */
public class HeartbeatTimerTest
{
    /**
     * The value Job.getState returns for a sleeping job in the Eclipse jobs API.
     */
    private static final int SLEEPING = 1;

    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    @Test
    public void scheduledHeartbeatReachesTheServer() throws Exception
    {
        call(call(RunningClient.session(), "getPreferenceService"), "refresh");
        Class<?> jobType = RunningClient.type("org.eclipse.core.runtime.jobs.Job");
        Object heartbeat = null;
        // A null family matches every job; the cast makes invoke pass one null argument instead of
        // a null argument array.
        Object jobs = RunningClient.type("org.eclipse.core.runtime.jobs.IJobManager").getMethod("find", Object.class)
                .invoke(jobType.getMethod("getJobManager").invoke(null), (Object) null);
        for (Object job : (Object[]) jobs)
        {
            // Keeps the last job with that name, and heartbeat stays null if there is none.
            heartbeat = "HeartbeatTimerJob".equals(call(job, "getName")) ? job : heartbeat;
        }
        assertNotNull("no heartbeat job scheduled", heartbeat);
        assertEquals(SLEEPING, call(heartbeat, "getState"));

        // A copy-on-write list, because responses are added from the thread that sends the request
        // while this thread reads the list.
        List<String> responses = new CopyOnWriteArrayList<>();
        Class<?> listenerType = RunningClient.type("com.teamcenter.soa.client.RequestListener");
        Object listener = Proxy.newProxyInstance(listenerType.getClassLoader(), new Class<?>[] { listenerType }, (proxy, method, args) -> {
            if (method.getName().equals("serviceResponse"))
            {
                Object info = args[0];
                responses.add(info.getClass().getField("service").get(info) + "." + info.getClass().getField("operation").get(info) + "="
                        + info.getClass().getField("xmlDocument").get(info));
            }
            // hashCode and equals answer by identity so that the connection can find this listener
            // again when it is removed; every other method, void ones included, returns null.
            return method.getName().equals("hashCode") ? System.identityHashCode(proxy) : method.getName().equals("equals") ? proxy == args[0] : null;
        });
        Class<?> connection = RunningClient.type("com.teamcenter.soa.client.Connection");
        connection.getMethod("addRequestListener", listenerType).invoke(null, listener);
        try
        {
            call(heartbeat, "wakeUp");
            long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(20);
            // Polls every 50 ms until the response shows up or the 20-second deadline on the
            // monotonic nanoTime clock passes.
            while (!responses.contains("ICT-Session.heartbeat=null") && System.nanoTime() < end)
            {
                Thread.sleep(50);
            }
            // "=null" means the response's xmlDocument field was null.
            assertTrue(responses.toString(), responses.contains("ICT-Session.heartbeat=null"));
            // A short pause gives the job time to schedule itself again before its state is read.
            Thread.sleep(200);
            assertEquals(SLEEPING, call(heartbeat, "getState"));
        }
        finally
        {
            connection.getMethod("removeRequestListener", listenerType).invoke(null, listener);
        }
    }
}
