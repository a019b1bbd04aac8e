/*
 * Holds the folder being browsed and calls a change action with it on every set and refresh; the
 * action must be set before the first call, since it is invoked without a check.
 */
package io.jmix.webdavflowui.view.webdavdocument;

import io.jmix.webdav.entity.*;

import java.util.function.*;

import lombok.*;

public class ParentDocumentContextHolder {

	// The folder being browsed, null for the root.
	@Getter
	private WebdavDocument parentDocument;
	@Setter
	private Consumer<WebdavDocument> changeAction;

	public void setParentDocument(WebdavDocument parentDocument) {
		this.parentDocument = parentDocument;
		refresh();
	}

	public void goToRoot() {
		setParentDocument(null);
	}

	public void refresh() {
		changeAction.accept(parentDocument);
	}
}
