// Stand-in backend (stubs/server): the Robolectric runner for tests and the start command that use
// it. Before any test runs it starts the shared stand-in on a free loopback port and sets the app's
// host property (renrotix.hosts) to it, so AppConstants builds its URLs on the stand-in. The
// package is kept out of Robolectric's sandbox, so a test reaches the same server and state through
// StubServer.shared().
package com.renrotix.stubserver;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import java.io.IOException;

public class StandInTestRunner extends RobolectricTestRunner {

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
}
