// Stand-in: filters a loader by the name the user types.
package io.jmix.flowui.component.genericfilter;

public class GenericFilter extends com.vaadin.flow.component.textfield.TextField {
	@lombok.Setter io.jmix.flowui.model.CollectionLoader<?> dataLoader;
	@lombok.Getter public static class ConfigurationRefreshEvent extends com.vaadin.flow.component.ComponentEvent<GenericFilter> {
		final Configuration updatedConfiguration;
		ConfigurationRefreshEvent(GenericFilter source, Configuration configuration) { super(source, false); updatedConfiguration = configuration; }
	}
	public GenericFilter() { addValueChangeListener(e -> { if (e.isFromClient()) apply(); }); }
	public Configuration getEmptyConfiguration() { return new Configuration(""); }
	void apply() {
		Configuration configuration = new Configuration(getValue().trim());
		// Only a fixed JPQL condition is built, matching the typed text as a name substring, while
		// Jmix builds conditions from the filter's configured components.
		if (!configuration.text.isEmpty()) configuration.condition.getConditions().add(io.jmix.core.querycondition.JpqlCondition.createWithParameters(
				"lower(e.name) like :name", null, io.jmix.core.common.util.ParamsMap.of("name", "%" + configuration.text.toLowerCase() + "%")));
		setCurrentConfiguration(configuration);
		dataLoader.load();
	}
	void setCurrentConfiguration(Configuration configuration) {
		setValue(configuration.text);
		dataLoader.setCondition(configuration.condition);
		fireEvent(new ConfigurationRefreshEvent(this, configuration));
	}
}
