// Stand-in.
package io.jmix.flowui.view;

@java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
public @interface ViewComponent { String value() default ""; }
