// Stand-in.
package io.jmix.flowui.kit.action;

public record ActionPerformedEvent(BaseAction action) {}
