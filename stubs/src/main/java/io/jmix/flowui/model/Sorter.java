// Stand-in.
package io.jmix.flowui.model;

public interface Sorter { void sort(io.jmix.core.Sort sort); }
