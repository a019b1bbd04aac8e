// Stand-in.
package io.jmix.flowui.model;

import io.jmix.core.*;
import java.util.*;
import java.util.function.Consumer;

@lombok.Setter
public class CollectionLoader<E> implements LoadContext.Query {
	@jakarta.inject.Inject DataManager dataManager;
	final List<Consumer<Object>> listeners = new ArrayList<>();
	CollectionContainer<E> container;
	String query;
	io.jmix.core.querycondition.Condition condition;
	@lombok.Getter Sort sort;
	int firstResult;
	public record PreLoadEvent<E>(LoadContext<E> getLoadContext) {}
	public record PostLoadEvent<E>() {}
	public void addListener(Consumer<Object> listener) { listeners.add(listener); }
	public void load() {
		// Listeners cannot stop the load here, while in Jmix a pre-load event can prevent it.
		listeners.forEach(l -> l.accept(new PreLoadEvent<E>(new LoadContext<>(this))));
		container.setItems(dataManager.loadList(query, condition, sort, firstResult));
		listeners.forEach(l -> l.accept(new PostLoadEvent<>()));
	}
}
