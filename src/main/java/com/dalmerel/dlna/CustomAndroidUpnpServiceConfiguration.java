/*
 * Adjusts Cling's Android configuration: a 30-second stream-client timeout with an Android user
 * agent, a 4-second registry maintenance interval, a custom thread pool, and three exclusive
 * service types. The pool creates threads on demand through ClingThreadFactory and hands tasks
 * over without queueing. It logs and drops tasks it cannot run, and logs tasks that end with an
 * exception other than an interruption.
 */
package com.dalmerel.dlna;

import android.os.Build;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Logger;

import org.fourthline.cling.android.AndroidUpnpServiceConfiguration;
import org.fourthline.cling.model.ServerClientTokens;
import org.fourthline.cling.model.types.ServiceType;
import org.fourthline.cling.model.types.UDAServiceType;
import org.fourthline.cling.transport.impl.jetty.StreamClientConfigurationImpl;
import org.fourthline.cling.transport.impl.jetty.StreamClientImpl;
import org.fourthline.cling.transport.spi.StreamClient;
import org.seamless.util.Exceptions;

public class CustomAndroidUpnpServiceConfiguration extends AndroidUpnpServiceConfiguration {

    private static Logger log = Logger.getLogger(CustomAndroidUpnpServiceConfiguration.class.getName());

    /**
     * Timeout in seconds passed to the stream-client configuration; the constructor fixes it at
     * 30.
     */
    protected final int streamClientTimeoutSeconds;

    public CustomAndroidUpnpServiceConfiguration() {
        this.streamClientTimeoutSeconds = 30;
    }

    @Override
    public int getRegistryMaintenanceIntervalMillis() {
        // Interval in milliseconds between Cling's registry maintenance passes.
        return 4000;
    }

    @Override
    public StreamClient createStreamClient() {
        return new StreamClientImpl(
                new StreamClientConfigurationImpl(getSyncProtocolExecutorService(), streamClientTimeoutSeconds) {
                    @Override
                    public String getUserAgentValue(int majorVersion, int minorVersion) {
                        // Builds the user-agent tokens for the requested UPnP version, naming the
                        // OS as Android with its release string.
                        ServerClientTokens tokens = new ServerClientTokens(majorVersion, minorVersion);
                        tokens.setOsName("Android");
                        tokens.setOsVersion(Build.VERSION.RELEASE);
                        return tokens.toString();
                    }
                }
        );
    }


    /**
     * With zero core threads, each thread exits after sitting idle for keepAliveTime (30 seconds),
     * so the pool can shrink to no threads.
     */
    private static final int corePoolSize = 0;
    /**
     * With a SynchronousQueue, a task arriving while 1000 threads are busy goes straight to the
     * rejection handler.
     */
    private static final int maxPoolSize = 1000;
    private static final long keepAliveTime = 30;

    protected ExecutorService createDefaultExecutorService() {
        return new CustomAndroidUpnpServiceConfiguration.MyClingExecutor();
    }

    public static class MyClingExecutor extends ThreadPoolExecutor {
        public MyClingExecutor() {
            // DiscardPolicy drops a rejected task silently, so the override logs the task's class
            // first and then delegates.
            this(new CustomAndroidUpnpServiceConfiguration.ClingThreadFactory(), new DiscardPolicy() {
                @Override
                public void rejectedExecution(Runnable runnable, ThreadPoolExecutor threadPoolExecutor) {
                    CustomAndroidUpnpServiceConfiguration.log.info("Thread pool rejected execution of " + runnable.getClass());
                    super.rejectedExecution(runnable, threadPoolExecutor);
                }
            });
        }

        public MyClingExecutor(ThreadFactory threadFactory, RejectedExecutionHandler handler) {
            // SynchronousQueue holds no tasks: each execute either hands off to an idle thread or
            // starts a new one, up to maxPoolSize.
            super(corePoolSize, maxPoolSize, keepAliveTime, TimeUnit.SECONDS, new SynchronousQueue(), threadFactory, handler);
        }

        protected void afterExecute(Runnable runnable, Throwable throwable) {
            super.afterExecute(runnable, throwable);
            if (throwable != null) {
                // Exceptions.unwrap finds the root cause; interruptions are returned early and not
                // logged.
                Throwable cause = Exceptions.unwrap(throwable);
                if (cause instanceof InterruptedException) {
                    return;
                }
                CustomAndroidUpnpServiceConfiguration.log.warning("Thread terminated " + runnable + " abruptly with exception: " + throwable);
                CustomAndroidUpnpServiceConfiguration.log.warning("Root cause: " + cause);
            }

        }
    }

    public static class ClingThreadFactory implements ThreadFactory {
        /**
         * Starts at 1, so threads are named DLNA-1, DLNA-2 and so on, and AtomicInteger keeps the
         * numbers unique across concurrent calls.
         */
        final protected AtomicInteger threadNumber = new AtomicInteger(1);
        protected final String namePrefix = "DLNA-";
        /**
         * Priority 3 is below Thread.NORM_PRIORITY (5), so these workers give way to
         * normal-priority threads.
         */
        protected final int CurrentThreadPriority = 3;
        protected final ThreadGroup group;

        public ClingThreadFactory() {
            SecurityManager securityManager = System.getSecurityManager();
            // Uses the security manager's thread group when one is installed, otherwise a new
            // group for each factory.
            this.group = securityManager != null ? securityManager.getThreadGroup() : new ThreadGroup("DLNAGroup");
        }

        @Override
        public Thread newThread(Runnable runnable) {
            // A stack size of 0 leaves the choice to the VM.
            Thread thread = new Thread(this.group, runnable, namePrefix + threadNumber.getAndIncrement(), 0);
            // A new thread inherits daemon status and priority from the thread that creates it, so
            // both are reset explicitly.
            if (thread.isDaemon())
                thread.setDaemon(false);
            if (thread.getPriority() != CurrentThreadPriority)
                thread.setPriority(CurrentThreadPriority);
            return thread;
        }
    }


    @Override
    public ServiceType[] getExclusiveServiceTypes() {

        // Cling handles only these three UDA service types; an empty array would mean every type
        // is handled.
        return new ServiceType[]{
                new UDAServiceType(DLNAConstants.CONTENT_DIRECTORY_SERVICE),
                new UDAServiceType(DLNAConstants.AV_TRANSPORT_SERVICE),
                new UDAServiceType(DLNAConstants.RENDERING_CONTROL_SERVICE)
        };
    }
}
