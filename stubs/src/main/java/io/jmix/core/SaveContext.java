// Stand-in.
package io.jmix.core;

public class SaveContext {
	final java.util.List<Object> entities = new java.util.ArrayList<>();
	public SaveContext saving(java.util.Collection<?> entities) { this.entities.addAll(entities); return this; }
}
