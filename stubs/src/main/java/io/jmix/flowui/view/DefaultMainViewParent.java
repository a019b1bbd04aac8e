// Stand-in.
package io.jmix.flowui.view;

public class DefaultMainViewParent extends com.vaadin.flow.component.html.Div implements com.vaadin.flow.router.RouterLayout {}
