// Stand-in.
package io.jmix.flowui;

@jakarta.inject.Named
public class UiComponents {
	@jakarta.inject.Inject org.springframework.beans.factory.config.AutowireCapableBeanFactory beanFactory;
	public <T> T create(Class<T> type) { return beanFactory.createBean(type); }
}
