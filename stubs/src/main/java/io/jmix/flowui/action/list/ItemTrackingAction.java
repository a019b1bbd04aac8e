// Stand-in.
package io.jmix.flowui.action.list;

import com.vaadin.flow.component.grid.Grid;

public class ItemTrackingAction<E> extends io.jmix.flowui.kit.action.BaseAction {
	Grid<E> target;
	public void setTarget(Grid<E> target) { this.target = target; target.addSelectionListener(e -> refreshState()); refreshState(); }
	@Override protected boolean isApplicable() { return target == null || !target.getSelectedItems().isEmpty(); }
}
