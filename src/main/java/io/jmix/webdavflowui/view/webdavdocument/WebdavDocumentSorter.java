/*
 * Grid sorter that replaces the loader's sort with one that puts collections first and then
 * reloads, so the query does the ordering rather than an in-memory sort.
 */
package io.jmix.webdavflowui.view.webdavdocument;

import io.jmix.core.*;
import io.jmix.flowui.model.*;
import io.jmix.webdav.entity.*;

import lombok.*;

import org.springframework.beans.factory.*;

@AllArgsConstructor
public class WebdavDocumentSorter implements Sorter {

	private final CollectionContainer<WebdavDocument> container;
	private final CollectionLoader<WebdavDocument> loader;
	private final BeanFactory beanFactory;
	private final WebdavSortingProvider sortingProvider;

	@Override
	public void sort(Sort sort) {
		loader.setSort(sortingProvider.getModifiedSort(sort));
		loader.load();
	}
}
