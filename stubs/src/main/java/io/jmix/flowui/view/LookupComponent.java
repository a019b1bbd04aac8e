// Stand-in.
package io.jmix.flowui.view;

/**
 * With no runtime retention, reflection cannot see this annotation, unlike Jmix's.
 */
public @interface LookupComponent { String value(); }
