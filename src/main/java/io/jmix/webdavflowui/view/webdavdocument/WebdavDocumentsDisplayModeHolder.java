/*
 * Records whether the document list browses a folder or shows search results, and calls a change
 * action when the mode switches.
 */
package io.jmix.webdavflowui.view.webdavdocument;

import java.util.function.*;

import lombok.*;

public class WebdavDocumentsDisplayModeHolder {

	public enum DisplayMode {
		HIERARCHY_BROWSER_MODE,
		SEARCH_MODE;

		public boolean isHierarchyMode() {
			return this == HIERARCHY_BROWSER_MODE;
		}
	}

	@Getter
	private DisplayMode displayMode = DisplayMode.HIERARCHY_BROWSER_MODE;
	@Setter
	private Consumer<DisplayMode> changeAction;

	// Acts only on a change: the action resets the filter, which sets the mode again.
	public void setDisplayMode(DisplayMode displayMode) {
		if (this.displayMode != displayMode) {
			this.displayMode = displayMode;
			// changeAction must be set before the first switch, since it is called without a
			// check.
			changeAction.accept(displayMode);
		}
	}

	public boolean isHierarchyMode() {
		return displayMode.isHierarchyMode();
	}

	public boolean isSearchResultsMode() {
		return !isHierarchyMode();
	}
}
