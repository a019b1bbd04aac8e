// Stand-in.
package io.jmix.core;

public record Id<E>(Class<E> entityClass, Object value) {
	/**
	 * Reads a property named id, unlike Jmix, which uses the entity's id property whatever its
	 * name.
	 */
	@SuppressWarnings("unchecked") public static <E> Id<E> of(E entity) { return new Id<>((Class<E>) entity.getClass(), new org.springframework.beans.BeanWrapperImpl(entity).getPropertyValue("id")); }
}
