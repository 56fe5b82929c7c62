/*
 * A proxy job loops until its progress monitor reports cancellation. It is queued on the session
 * and then stopped by running the soft abort handler with a null event. The latch and the atomic
 * flag are the only state shared between the job's thread and the test thread.
 */
package com.teamcenter.rac.handlers;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.teamcenter.rac.kernel.RunningClient;

import java.lang.reflect.Proxy;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Soft abort of a running server call. An operation queued on the session runs under the operation
 * service's rule and makes the session busy; the soft abort command's handler stops the session's operation
 * manager, which cancels the running operation, and the session is idle again once it ends.
 */
public class SoftAbortHandlerTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    @Test
    public void softAbortCancelsTheRunningOperation() throws Exception
    {
        Object session = RunningClient.session();
        CountDownLatch started = new CountDownLatch(1);
        AtomicBoolean canceled = new AtomicBoolean();
        Class<?> runnable = RunningClient.type("org.eclipse.core.runtime.ICoreRunnable");
        // The runnable is built as a dynamic proxy on the client's class loader, so the test needs
        // no compile-time reference to that interface; run receives the progress monitor as
        // args[0].
        Object work = Proxy.newProxyInstance(runnable.getClassLoader(), new Class<?>[] { runnable }, (proxy, method, args) -> {
            if (method.getName().equals("run"))
            {
                started.countDown();
                // The 30-second cap ends the job even if cancellation never comes, so the
                // 20-second join below fails instead of hanging the test.
                long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(30);
                while (!canceled.get() && System.nanoTime() < end)
                {
                    canceled.set((Boolean) call(args[0], "isCanceled"));
                    Thread.sleep(20);
                }
            }
            // hashCode and equals are answered by identity because returning null for a primitive
            // result would throw; every other call, run included, returns null.
            return method.getName().equals("hashCode") ? System.identityHashCode(proxy) : method.getName().equals("equals") ? proxy == args[0] : null;
        });
        Class<?> jobType = RunningClient.type("org.eclipse.core.runtime.jobs.Job");
        Object job = jobType.getMethod("create", String.class, runnable).invoke(null, "ses-long server call", work);

        session.getClass().getMethod("queueOperation", jobType).invoke(session, job);
        assertTrue("the operation did not start", started.await(20, TimeUnit.SECONDS));
        // This is checked only after the latch opens, so the job is known to be running and not
        // just queued.
        assertEquals(false, call(session, "isIdle"));

        Object handler = RunningClient.type("com.teamcenter.rac.handlers.SoftAbortHandler").getConstructor().newInstance();
        handler.getClass().getMethod("execute", RunningClient.type("org.eclipse.core.commands.ExecutionEvent")).invoke(handler, (Object) null);

        Class<?> monitor = RunningClient.type("org.eclipse.core.runtime.IProgressMonitor");
        // join returns true only if the job ended within the 20-second timeout.
        assertEquals(true, jobType.getMethod("join", long.class, monitor).invoke(job, 20000L, null));
        assertTrue("the operation was not canceled", canceled.get());
        assertEquals(true, call(session, "isIdle"));
    }
}
