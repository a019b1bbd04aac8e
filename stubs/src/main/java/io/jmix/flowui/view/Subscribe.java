// Stand-in.
package io.jmix.flowui.view;

@java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
public @interface Subscribe {
	String value() default "";
	String id() default "";
	String subject() default "";
	Target target() default Target.COMPONENT;
}
