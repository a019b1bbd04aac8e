// Stand-in.
package io.jmix.flowui.view;

public enum StandardOutcome { SAVE, CLOSE }
