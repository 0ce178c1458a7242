// Stand-in backend (stubs/server): the Robolectric runner for tests and the start command that use
// it. Before any test runs it starts the shared stand-in on a free loopback port and sets the app's
// host property (renrotix.hosts) to it, so AppConstants builds its URLs on the stand-in. The
// package is kept out of Robolectric's sandbox, so a test reaches the same server and state through
// StubServer.shared(). Each test starts at least 550 ms after the one before it ended, so a tap in a
// test is not taken for a double tap of the test before (the app's 500 ms guard runs on real time).
package com.renrotix.stubserver;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.junit.runners.model.Statement;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import java.io.IOException;

public class StandInTestRunner extends RobolectricTestRunner {

    private static long lastEnd;

    public StandInTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        try {
            System.setProperty(StubServer.HOSTS_PROPERTY, StubServer.shared().baseUrl());
        } catch (IOException e) {
            throw new InitializationError(e);
        }
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage(StubServer.class.getPackage().getName())
                .build();
    }

    @Override
    protected Statement methodBlock(FrameworkMethod method) {
        Statement test = super.methodBlock(method);
        return new Statement() {
            @Override
            public void evaluate() throws Throwable {
                long wait = lastEnd + 550 - System.currentTimeMillis();
                if (wait > 0) {
                    Thread.sleep(wait);
                }
                try {
                    test.evaluate();
                } finally {
                    lastEnd = System.currentTimeMillis();
                }
            }
        };
    }
}
