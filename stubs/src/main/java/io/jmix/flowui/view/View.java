// Stand-in: a view built from its XML descriptor.
package io.jmix.flowui.view;

import com.vaadin.flow.component.*;
import com.vaadin.flow.router.*;
import io.jmix.flowui.action.list.ItemTrackingAction;
import io.jmix.flowui.component.grid.DataGrid;
import io.jmix.flowui.kit.action.BaseAction;
import io.jmix.flowui.model.*;
import java.lang.reflect.*;
import java.util.*;
import java.util.function.Consumer;
import org.springframework.beans.BeanWrapperImpl;
import org.w3c.dom.*;

public class View extends com.vaadin.flow.component.orderedlayout.VerticalLayout implements org.springframework.beans.factory.InitializingBean, BeforeEnterObserver {
	static final Map<String, Class<?>> TAGS = Map.of("hbox", com.vaadin.flow.component.orderedlayout.HorizontalLayout.class,
			"textField", com.vaadin.flow.component.textfield.TextField.class, "button", io.jmix.flowui.kit.component.button.JmixButton.class,
			"genericFilter", io.jmix.flowui.component.genericfilter.GenericFilter.class, "dataGrid", DataGrid.class,
			"fileStorageUploadField", io.jmix.flowui.component.upload.FileStorageUploadField.class, "collection", CollectionContainer.class, "loader", CollectionLoader.class);
	@jakarta.inject.Inject private io.jmix.flowui.UiComponents components;
	final Map<String, Object> ids = new HashMap<>();
	final Map<String, HasValue> boundFields = new HashMap<>();
	final List<Runnable> attributes = new ArrayList<>();
	Consumer<StandardOutcome> closeAction;
	public static class InitEvent extends ComponentEvent<View> { InitEvent(View view) { super(view, false); } }
	public static class BeforeShowEvent extends ComponentEvent<View> { BeforeShowEvent(View view) { super(view, false); } }
	@Override public void afterPropertiesSet() throws Exception {
		for (Element section : children(javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(getClass().getResourceAsStream(getClass().getAnnotation(ViewDescriptor.class).path())).getDocumentElement()))
			for (Element e : children(section)) if (build(e) instanceof Component c) add(c);
		attributes.forEach(Runnable::run);
		// Only the concrete class's own fields and methods are scanned, while Jmix also handles
		// annotated members declared in its superclasses.
		for (Field f : getClass().getDeclaredFields()) {
			f.setAccessible(true);
			ViewComponent component = f.getAnnotation(ViewComponent.class);
			if (component != null) f.set(this, ids.get(component.value().isEmpty() ? f.getName() : component.value()));
			if (f.get(this) instanceof MessageBundle bundle) bundle.group = getClass().getPackageName();
		}
		for (Method m : getClass().getDeclaredMethods()) {
			m.setAccessible(true);
			Supply supply = m.getAnnotation(Supply.class);
			Subscribe subscribe = m.getAnnotation(Subscribe.class);
			// The subject is ignored and the result always becomes the column's renderer, while
			// Jmix supplies whatever the subject names.
			if (supply != null) ((com.vaadin.flow.component.grid.Grid.Column) ids.get(supply.to())).setRenderer((com.vaadin.flow.data.renderer.Renderer) m.invoke(this));
			if (subscribe == null) continue;
			Object source = ids.getOrDefault(subscribe.id() + subscribe.value(), this);
			Class eventType = m.getParameterTypes()[0];
			Consumer<Object> handler = event -> org.springframework.util.ReflectionUtils.invokeMethod(m, this, event);
			// The source's type picks how the handler is attached, and Subscribe's target is
			// ignored, while Jmix needs target DATA_LOADER to subscribe to a loader.
			if (source instanceof BaseAction action) action.addActionPerformedListener(handler::accept);
			else if (source instanceof CollectionLoader loader) loader.addListener(event -> { if (eventType.isInstance(event)) handler.accept(event); });
			else ComponentUtil.addListener((Component) source, eventType, handler::accept);
		}
		ComponentUtil.fireEvent(this, new InitEvent(this));
	}
	@Override public void beforeEnter(BeforeEnterEvent event) { ComponentUtil.fireEvent(this, new BeforeShowEvent(this)); }
	public void close(StandardOutcome outcome) { closeAction.accept(outcome); }
	private Object build(Element e) {
		Object item = components.create(TAGS.get(e.getTagName()));
		String id = e.getAttribute("id");
		if (!id.isEmpty()) {
			ids.put(id, item);
			if (item instanceof Component c) c.setId(id);
		}
		if (e.hasAttribute("property")) boundFields.put(e.getAttribute("property"), (HasValue) item);
		apply(item, e);
		for (Element child : children(e)) {
			if (!(item instanceof DataGrid grid)) ((HasComponents) item).add((Component) build(child));
			else for (Element part : children(child)) {
				String key = part.getAttribute("id") + part.getAttribute("key");
				// Columns start unsortable unless the descriptor sets sortable, while Jmix columns
				// are sortable by default. An action with a type becomes a bare BaseAction, while
				// Jmix builds the standard action that the type names.
				Object gridItem = !part.getTagName().equals("action") ? grid.addColumn(row -> new BeanWrapperImpl(row).getPropertyValue(key)).setKey(key).setSortable(false)
						: part.hasAttribute("type") ? new BaseAction() : new ItemTrackingAction<>();
				if (gridItem instanceof ItemTrackingAction action) attributes.add(() -> action.setTarget(grid));
				ids.put(id + "." + key, gridItem);
				if (gridItem instanceof BaseAction) ids.put(key, gridItem);
				apply(gridItem, part);
			}
		}
		return item;
	}
	// Applied last: a value naming an id gets that object.
	private void apply(Object target, Element e) {
		NamedNodeMap map = e.getAttributes();
		for (int i = 0; i < map.getLength(); i++) {
			String name = map.item(i).getNodeName(), value = map.item(i).getNodeValue();
			if (!List.of("id", "key", "type", "property").contains(name)) attributes.add(() -> new BeanWrapperImpl(target).setPropertyValue(name, ids.getOrDefault(value, value)));
		}
	}
	private static List<Element> children(Element e) {
		List<Element> result = new ArrayList<>();
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) if (n instanceof Element child) result.add(child);
		return result;
	}
}
