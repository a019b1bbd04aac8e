// Stand-in: over JPA.
package io.jmix.core;

import io.jmix.core.querycondition.*;
import jakarta.persistence.*;
import java.util.*;
import org.springframework.transaction.annotation.Transactional;

@jakarta.inject.Named
public class DataManager {
	@PersistenceContext EntityManager em;
	public record Result<E>(E one) {}
	public <E> E create(Class<E> type) { return org.springframework.beans.BeanUtils.instantiateClass(type); }
	public <E> Result<E> load(Id<E> id) { return new Result<>(em.find(id.entityClass(), id.value())); }
	@Transactional public <E> E save(E entity) { return em.merge(entity); }
	@Transactional public void save(SaveContext context) { context.entities.forEach(em::merge); }
	public List loadList(String queryString, Condition condition, Sort sort, int firstResult) {
		List<String> where = new ArrayList<>(), orders = new ArrayList<>();
		Map<String, Object> parameters = new HashMap<>();
		collect(condition, where, parameters);
		if (sort != null) sort.orders().forEach(o -> orders.add("e." + o.property() + " " + o.direction()));
		Query query = em.createQuery(queryString + (where.isEmpty() ? "" : " where " + String.join(" and ", where))
				+ (orders.isEmpty() ? "" : " order by " + String.join(", ", orders))).setFirstResult(firstResult);
		parameters.forEach(query::setParameter);
		return query.getResultList();
	}
	void collect(Condition condition, List<String> where, Map<String, Object> parameters) {
		// Nested conditions are always joined with "and" in this stub, unlike Jmix, where a
		// LogicalCondition can also be an "or".
		if (condition instanceof LogicalCondition l) l.getConditions().forEach(c -> collect(c, where, parameters));
		if (condition instanceof JpqlCondition j && !j.skipped()) { where.add("(" + j.where() + ")"); parameters.putAll(j.parameters()); }
	}
}
