/*
 * Declares a single no-argument action that callers run through execute.
 */
package com.lordenor.jcw.activity.callback;

public interface Callback {

    public void execute();
}
