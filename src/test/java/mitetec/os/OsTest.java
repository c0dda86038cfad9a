/*
 * Tests the os layer by moving calls between threads. onThread runs a call either on a
 * HandlerThread's Looper or on a fresh thread, and returns its result or exception within five
 * seconds. The proxy tests build proxies on a service looper thread and then call them from the
 * test thread, checking where the implementation ran and what came back. The other tests check the
 * registry, SerialExecutor's order and cancellation, Debug's creator fallback, and PowerManager.
 */
package mitetec.os;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import mitetec.content.Context;
import mitetec.media.IOnErrorListener;
import mitetec.media.OnErrorListenerProxy;
import mitetec.util.concurrent.SettableFuture;

public class OsTest {

    /** Runs the call on the thread and hands back what it returns, or the exception it throws. */
    private static <V> Object onThread(Thread thread, Callable<V> call) throws Exception {
        SettableFuture<Object> result = new SettableFuture<Object>();
        Runnable runnable = () -> {
            try {
                result.set(call.call());
            } catch (Exception e) {
                result.set(e);
            }
        };
        // For any other kind of thread, the given object is never started; a new thread runs the
        // call instead.
        if (thread instanceof HandlerThread) {
            new Handler(((HandlerThread) thread).getLooper()).post(runnable);
        } else {
            new Thread(runnable).start();
        }
        // Returns null if nothing arrives in five seconds. Exceptions come back as values, so
        // callers test the result with instanceof.
        return result.get(5000);
    }

    @Test(timeout = 10000)
    public void proxyRunsCallsOnItsOwnThread() throws Exception {
        HandlerThread service = new HandlerThread("service");
        service.start();
        List<Thread> ranOn = new ArrayList<Thread>();
        // The proxy is made on the service thread, which ties its implementation calls to that
        // thread.
        IOnErrorListener proxy = (IOnErrorListener) onThread(service, () -> new OnErrorListenerProxy((mp, what, extra) -> {
            ranOn.add(Thread.currentThread());
            return what == 7;
        }));

        // Called from the test thread, the result still comes back synchronously: true for 7,
        // false for 8.
        assertTrue(proxy.onError(null, 7, 0));
        assertFalse(proxy.onError(null, 8, 0));
        assertEquals(service, ranOn.get(0));

        // On its own thread a sync call runs inline; were it queued, it would wait forever.
        assertEquals(Boolean.TRUE, onThread(service, () -> proxy.onError(null, 7, 0)));

        // A plain thread has no Looper, so building the proxy fails; onThread hands back the
        // InterfaceBinderException.
        Object error = onThread(new Thread(), () -> new OnErrorListenerProxy((mp, what, extra) -> true));
        assertTrue(error instanceof InterfaceBinderException);
        // Quitting ends the service thread's loop so the thread can finish.
        service.getLooper().quit();
    }

    /** Its implementation sets the answer on mFuture itself, or leaves it unset. */
    private static class AnswerLaterProxy extends InterfaceProxy<IInterface> {
        AnswerLaterProxy() {
            // An empty anonymous IInterface serves as the implementation, and the descriptor is
            // given explicitly.
            super(new IInterface() {}, "mitetec.os.AnswerLater");
        }

        String ask(final String answer, long timeout) {
            // The caller waits on mFuture for up to the timeout; what callImplementation returns
            // is not what ask yields, as the assertions show.
            return callInterfaceImplSyncFutureSetByImpl(new ProxyMsg<String>() {
                @Override
                public String callImplementation() {
                    if (null != answer) {
                        // Leaving mFuture unset for a null answer lets the second assertion test
                        // the timeout path.
                        mFuture.set(answer);
                    }
                    return "returned, not set";
                }
            }, timeout, "ask");
        }
    }

    @Test(timeout = 10000)
    public void futureSetByImplementationOrTimeout() throws Exception {
        HandlerThread service = new HandlerThread("service");
        service.start();
        // Built on the service thread so that callImplementation runs there.
        AnswerLaterProxy proxy = (AnswerLaterProxy) onThread(service, AnswerLaterProxy::new);

        assertEquals("set", proxy.ask("set", 5000));
        // Nothing is set, so ask gives null after about 100 ms.
        assertNull(proxy.ask(null, 100));
        service.getLooper().quit();
    }

    @Test
    public void serviceManagerFindsRegisteredServicesOnly() {
        IInterface service = new IInterface() {};
        // ServiceManager is static and shared, so the test uses a name that no other test
        // registers.
        ServiceManager.addService("testService", service);
        assertSame(service, ServiceManager.getSystemServiceInterfaceEx("testService"));

        try {
            // An unregistered name must throw InterfaceBinderException, not return null.
            ServiceManager.getSystemServiceInterfaceEx("noSuchService");
            fail();
        } catch (InterfaceBinderException e) {
            assertTrue(e.getMessage().startsWith("Interface binder was not available, "));
        }
    }

    @Test(timeout = 10000)
    public void serialExecutorRunsInOrderOnItsThread() throws Exception {
        SerialExecutor executor = new SerialExecutor();
        List<String> ran = new ArrayList<String>();
        List<Thread> threads = new ArrayList<Thread>();
        CountDownLatch blocked = new CountDownLatch(1);
        CountDownLatch done = new CountDownLatch(1);
        Runnable cancelled = () -> ran.add("cancelled");

        // The first task blocks on the latch, which keeps the executor busy so that the next two
        // stay queued.
        executor.execute(() -> {
            threads.add(Thread.currentThread());
            try {
                blocked.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            ran.add("a");
        });
        executor.execute(cancelled);
        executor.execute(() -> {
            threads.add(Thread.currentThread());
            ran.add("b");
            done.countDown();
        });
        // Cancelling while the task is still queued removes it before it can run.
        executor.cancel(cancelled);
        blocked.countDown();
        // Waits for the last task, with a bound, so the assertions below see both runs.
        assertTrue(done.await(5, TimeUnit.SECONDS));

        // Order is kept, and the cancelled task never ran.
        assertEquals(List.of("a", "b"), ran);
        assertSame(threads.get(0), threads.get(1));
        // Tasks run on the executor's own thread, and both used the same one.
        assertNotSame(Thread.currentThread(), threads.get(0));

        // Called directly, and expected to have ended the worker thread by the time it returns.
        executor.finalize();
        assertFalse(threads.get(0).isAlive());
    }

    public static class CustomDebug extends Debug {
    }

    public static class NoDefaultConstructorDebug extends Debug {
        public NoDefaultConstructorDebug(int level) {
        }
    }

    @Test
    public void debugCreatorMakesTheClassSet() {
        try {
            Debug.setDebugCreator(CustomDebug.class);
            assertEquals(CustomDebug.class, Debug.Creator.createInstance().getClass());
            // Passing null keeps the class set before.
            Debug.setDebugCreator(null);
            assertEquals(CustomDebug.class, Debug.Creator.createInstance().getClass());

            Debug.setDebugCreator(NoDefaultConstructorDebug.class);
            // A class without a no-argument constructor makes createInstance fall back to Debug.
            assertEquals(Debug.class, Debug.Creator.createInstance().getClass());
        } finally {
            // The creator is static state, so it is restored for other tests.
            Debug.setDebugCreator(Debug.class);
        }
    }

    @Test
    public void powerManagerHandsOutWakeLocks() {
        // Only checks that a wake lock is handed out.
        assertNotNull(new PowerManager(new Context()).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "test"));
    }
}
