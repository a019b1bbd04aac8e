/*
 * Fills a layout with clickable crumbs for the path from the root to a folder, or with a
 * search-results label. Clicking a crumb sets that folder in ParentDocumentContextHolder, which
 * then runs its change action, so a crumb navigates.
 */
package io.jmix.webdavflowui.view.webdavdocument;

import com.vaadin.flow.component.button.*;
import com.vaadin.flow.component.html.*;
import com.vaadin.flow.component.orderedlayout.*;
import io.jmix.flowui.view.*;
import io.jmix.webdav.entity.*;

import lombok.*;

@AllArgsConstructor
public class BreadCrumbsPresenter {

	private final HorizontalLayout breadcrumbsLayout;
	private final MessageBundle messageBundle;
	private final ParentDocumentContextHolder parentDocumentContextHolder;
	private final BreadCrumbsProvider breadCrumbsProvider;

	public void updateBreadCrumbs(WebdavDocument parent) {
		breadcrumbsLayout.removeAll();
		// The root crumb, made for a null folder, always comes first; each folder follows from the
		// top down after a ">" separator, e.g. Root > docs > 2024.
		breadcrumbsLayout.add(createCrumb(null));
		breadCrumbsProvider.getBreadCrumbs(parent).forEach(folder -> breadcrumbsLayout.add(new Span(">"), createCrumb(folder)));
	}

	public void showSearchResultLabel(WebdavDocument parent) {
		breadcrumbsLayout.removeAll();
		// In search mode only the label and one crumb for the folder searched from are shown; a
		// null parent gives the root crumb.
		breadcrumbsLayout.add(new Span(messageBundle.getMessage("searchResults")), createCrumb(parent));
	}

	private Button createCrumb(WebdavDocument folder) {
		return new Button(folder == null ? messageBundle.getMessage("rootCrumb") : folder.getName(), event -> parentDocumentContextHolder.setParentDocument(folder));
	}
}
