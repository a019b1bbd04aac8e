// Stand-in.
package io.jmix.flowui.model;

import java.util.*;

@lombok.Getter
@lombok.Setter
public class CollectionContainer<E> {
	final List<E> items = new ArrayList<>();
	/**
	 * This holds one listener, and setting another replaces it, while Jmix containers keep any
	 * number of collection change listeners.
	 */
	Runnable changeListener = () -> {};
	Sorter sorter;
	public void setItems(Collection<E> entities) { items.clear(); items.addAll(entities); changeListener.run(); }
	public void replaceItem(E entity) {
		int index = items.indexOf(entity);
		if (index >= 0) items.set(index, entity); else items.add(entity);
		changeListener.run();
	}
}
