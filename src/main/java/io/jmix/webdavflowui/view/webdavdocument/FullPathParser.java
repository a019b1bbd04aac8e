/*
 * Converts between a folder and its path text. The path is built from the breadcrumb chain, and
 * parsing compares the text with the path of every collection in the database plus the root. A
 * result carries its type, the folder found and the text it came from.
 */
package io.jmix.webdavflowui.view.webdavdocument;

import io.jmix.webdav.entity.*;
import jakarta.persistence.*;

import java.util.*;

import org.springframework.beans.factory.annotation.*;
import org.springframework.stereotype.*;

@Component
public class FullPathParser {

	public enum ParsingResultType {
		FOUND, INVALID_PATH, NOT_FOUND
	}

	public record ParsingResult(ParsingResultType getResultType, WebdavDocument getFoundParent, String getSourcePath) {
	}

	@PersistenceContext
	private EntityManager entityManager;
	@Autowired
	private BreadCrumbsProvider breadCrumbsProvider;

	public String getFullPathByParent(WebdavDocument parent) {
		// The root gives "/", and docs at the top level gives "/docs/"; every name is followed by
		// a slash.
		StringBuilder path = new StringBuilder("/");
		breadCrumbsProvider.getBreadCrumbs(parent).forEach(folder -> path.append(folder.getName()).append('/'));
		return path.toString();
	}

	// A path from "/" names the root or the collection printed as it, the last "/" optional.
	public ParsingResult parsePath(String sourcePath) {
		// Rejected before any query is made.
		if (!sourcePath.startsWith("/")) {
			return new ParsingResult(ParsingResultType.INVALID_PATH, null, sourcePath);
		}
		// The trailing slash is added so that "/docs" and "/docs/" both match "/docs/".
		String path = sourcePath.endsWith("/") ? sourcePath : sourcePath + "/";
		// Only collections are queried, so a file path such as "/docs/inner.txt" gives NOT_FOUND.
		List<WebdavDocument> folders = new ArrayList<>(entityManager.createQuery("select e from webdav_WebdavDocument e where e.collection = true", WebdavDocument.class).getResultList());
		// null stands for the root, whose path is "/"; two same-named folders under one parent
		// share a path, and the first one the query returns wins.
		folders.add(null);
		return folders.stream().filter(folder -> getFullPathByParent(folder).equals(path))
				.map(folder -> new ParsingResult(ParsingResultType.FOUND, folder, sourcePath))
				.findFirst().orElse(new ParsingResult(ParsingResultType.NOT_FOUND, null, sourcePath));
	}
}
