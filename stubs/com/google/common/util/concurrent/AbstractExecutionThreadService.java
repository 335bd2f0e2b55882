// Stand-in for Guava's AbstractExecutionThreadService (not used here; Guava is not on the app's
// classpath): only the members this app calls. The service's steps; e_2 runs them.
package com.google.common.util.concurrent;

public abstract class AbstractExecutionThreadService {
    public void startUp() throws Exception {}

    public abstract void run() throws Exception;

    public void shutDown() throws Exception {}
}
