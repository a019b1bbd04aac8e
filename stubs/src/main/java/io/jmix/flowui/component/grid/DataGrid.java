// Stand-in: sorts through its container's Sorter.
package io.jmix.flowui.component.grid;

import com.vaadin.flow.data.provider.*;
import io.jmix.core.Sort;
import java.util.Set;

public class DataGrid<E> extends com.vaadin.flow.component.grid.Grid<E> {
	public void setDataContainer(io.jmix.flowui.model.CollectionContainer<E> container) {
		setItems(DataProvider.fromCallbacks(q -> container.getItems().stream().skip(q.getOffset()).limit(q.getLimit()), q -> container.getItems().size()));
		container.setChangeListener(() -> {
			Set<E> selected = Set.copyOf(getSelectedItems());
			getDataProvider().refreshAll();
			selected.forEach(this::deselect);
			container.getItems().stream().filter(selected::contains).forEach(this::select);
		});
		addSortListener(e -> container.getSorter().sort(new Sort(e.getSortOrder().stream().map(o -> new Sort.Order(o.getSorted().getKey(), Sort.Direction.values()[o.getDirection().ordinal()])).toList())));
	}
	public E getSingleSelectedItem() { return getSelectedItems().size() == 1 ? getSelectedItems().iterator().next() : null; }
}
