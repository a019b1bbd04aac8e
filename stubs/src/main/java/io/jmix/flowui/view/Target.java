// Stand-in.
package io.jmix.flowui.view;

public enum Target { COMPONENT, DATA_LOADER }
