// Stand-in.
package io.jmix.flowui;

import io.jmix.flowui.view.*;
import java.util.function.Consumer;

@jakarta.inject.Named
public class DialogWindows {
	@jakarta.inject.Inject UiComponents uiComponents;
	/**
	 * No view class is set here, unlike Jmix, which opens the entity's default detail view.
	 */
	public <E> Builder<E, StandardDetailView<E>> detail(View origin, Class<E> entityClass) { return new Builder<>(); }
	public <V extends View> Builder<Object, V> view(View origin, Class<V> viewClass) { return new Builder<Object, V>().withViewClass(viewClass); }
	public class Builder<E, V extends View> {
		Class<? extends V> viewClass;
		E entity;
		Consumer<E> initializer = e -> {};
		Consumer<DialogWindow.AfterCloseEvent> afterCloseListener = e -> {};
		public Builder<E, V> withViewClass(Class<? extends V> viewClass) { this.viewClass = viewClass; return this; }
		public Builder<E, V> newEntity(E entity) { this.entity = entity; return this; }
		public Builder<E, V> editEntity(E entity) { this.entity = entity; return this; }
		public Builder<E, V> withInitializer(Consumer<E> initializer) { this.initializer = initializer; return this; }
		public Builder<E, V> withAfterCloseListener(Consumer<DialogWindow.AfterCloseEvent> listener) { afterCloseListener = listener; return this; }
		public DialogWindow<V> build() {
			V view = uiComponents.create(viewClass);
			if (entity != null) { initializer.accept(entity); ((StandardDetailView<E>) view).setEntityToEdit(entity); }
			return new DialogWindow<>(view, afterCloseListener);
		}
		public void open() { build().open(); }
	}
}
