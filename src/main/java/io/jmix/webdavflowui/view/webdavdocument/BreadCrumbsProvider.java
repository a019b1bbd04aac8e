/*
 * Lists the folders from the top level down to the given one by walking parent links upward and
 * adding each at the front; a null parent gives an empty list.
 */
package io.jmix.webdavflowui.view.webdavdocument;

import io.jmix.webdav.entity.*;

import java.util.*;

import org.springframework.stereotype.*;

@Component
public class BreadCrumbsProvider {

	public List<WebdavDocument> getBreadCrumbs(WebdavDocument parent) {
		LinkedList<WebdavDocument> folders = new LinkedList<>();
		for (WebdavDocument folder = parent; folder != null; folder = folder.getParent()) {
			folders.addFirst(folder);
		}
		return folders;
	}
}
