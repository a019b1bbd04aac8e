// Stand-in.
package io.jmix.flowui.model;

import java.util.*;

@lombok.Getter
@lombok.Setter
public class CollectionContainer<E> {
	final List<E> items = new ArrayList<>();
	Runnable changeListener = () -> {};
	Sorter sorter;
	public void setItems(Collection<E> entities) { items.clear(); items.addAll(entities); changeListener.run(); }
	public void replaceItem(E entity) { if (items.contains(entity)) items.set(items.indexOf(entity), entity); else items.add(entity); changeListener.run(); }
}
