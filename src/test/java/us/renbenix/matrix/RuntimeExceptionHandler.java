package us.renbenix.matrix;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * The runtime's default uncaught-exception handler, which every Android process has: the Talbenix
 * crash handler chains to it. Without one it ends the JVM, and with it the test run. This one
 * prints the exception and lets the run go on.
 */
public class RuntimeExceptionHandler extends RunListener {

    @Override
    public void testRunStarted(Description description) {
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
            System.err.println("Uncaught exception in " + thread.getName());
            error.printStackTrace();
        });
    }
}
