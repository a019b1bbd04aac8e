// Stand-in.
package io.jmix.core.querycondition;

public interface Condition {}
