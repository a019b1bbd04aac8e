// Stand-in.
package io.jmix.flowui.view;

import com.vaadin.flow.component.button.Button;

public class StandardDetailView<E> extends View {
	@jakarta.inject.Inject private io.jmix.core.DataManager detailDataManager;
	private com.vaadin.flow.data.binder.BeanValidationBinder<E> binder;
	@Override public void afterPropertiesSet() throws Exception {
		super.afterPropertiesSet();
		if (ids.get("saveAndCloseBtn") instanceof Button save) save.addClickListener(e -> {
			// This saves straight through DataManager, while Jmix commits through the view's data
			// context.
			if (binder.validate().isOk()) { detailDataManager.save(getEditedEntity()); close(StandardOutcome.SAVE); }
		});
		((Button) ids.get("closeBtn")).addClickListener(e -> close(StandardOutcome.CLOSE));
	}
	public void setEntityToEdit(E entity) { binder = new com.vaadin.flow.data.binder.BeanValidationBinder<>((Class<E>) entity.getClass()); boundFields.forEach((property, field) -> binder.bind(field, property)); binder.setBean(entity); }
	public E getEditedEntity() { return binder.getBean(); }
}
