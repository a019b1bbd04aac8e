/*
 * Builds the sort used for documents. collection descending comes first, so folders precede files,
 * followed by the requested orders minus any on collection; if none are left, it sorts by name
 * ascending. E.g. null gives collection desc, name asc, and name desc gives collection desc, name
 * desc.
 */
package io.jmix.webdavflowui.view.webdavdocument;

import io.jmix.core.*;

import java.util.*;

import org.springframework.stereotype.*;

@Component
public class WebdavSortingProvider {

	public Sort getModifiedSort(Sort sort) {
		List<Sort.Order> orders = new ArrayList<>(List.of(new Sort.Order("collection", Sort.Direction.DESC)));
		if (sort != null) {
			sort.orders().stream().filter(order -> !order.property().equals("collection")).forEach(orders::add);
		}
		if (orders.size() == 1) {
			orders.add(new Sort.Order("name", Sort.Direction.ASC));
		}
		return new Sort(orders);
	}
}
