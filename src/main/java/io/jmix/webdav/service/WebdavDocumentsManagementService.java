/*
 * Transactional service that creates, versions, locks and deletes documents through the JPA entity
 * manager. A new document gets version 1 from its file at once, and each later upload adds the
 * next number and becomes the document's lastVersion. Lock and unlock act on a document found by
 * id. Removal walks down the folder tree, deleting children before their parent and clearing
 * lastVersion before the versions go.
 */
package io.jmix.webdav.service;

import io.jmix.core.*;
import io.jmix.core.security.*;
import io.jmix.webdav.entity.*;
import jakarta.persistence.*;

import java.time.*;
import java.util.*;

import org.springframework.beans.factory.annotation.*;
import org.springframework.stereotype.*;
import org.springframework.transaction.annotation.*;

@Service
@Transactional
public class WebdavDocumentsManagementService {

	@PersistenceContext
	private EntityManager entityManager;
	@Autowired
	private CurrentAuthentication currentAuthentication;

	public WebdavDocument createVersioningDocumentByFileRef(FileRef fileRef, WebdavDocument parent) {
		return createDocument(fileRef, parent, true);
	}

	public WebdavDocument createNonVersioningDocumentByFileRef(FileRef fileRef, WebdavDocument parent) {
		return createDocument(fileRef, parent, false);
	}

	public WebdavDocumentVersion createNewVersionByFileRef(WebdavDocument document, FileRef fileRef) {
		// Re-reads the document in this transaction, so a detached argument works and the number
		// follows the stored lastVersion; an unknown id gives null, and the next line then throws
		// a NullPointerException.
		WebdavDocument storedDocument = entityManager.find(WebdavDocument.class, document.getId());
		WebdavDocumentVersion version = new WebdavDocumentVersion();
		version.setDocument(storedDocument);
		// One past the last version: no version gives 1, and a last version of 3 gives 4.
		version.setVersionNumber(storedDocument.getLastVersion() == null ? 1 : storedDocument.getLastVersion().getVersionNumber() + 1);
		version.setFileReference(fileRef);
		version.setCreatedBy(currentAuthentication.getUsername());
		version.setCreatedDate(LocalDateTime.now());
		entityManager.persist(version);
		// The document is managed, so the new lastVersion is written at commit without a merge.
		storedDocument.setLastVersion(version);
		return version;
	}

	public List<WebdavDocumentVersion> getDocumentVersions(WebdavDocument document) {
		// Newest first, e.g. 3, 2, 1.
		return entityManager.createQuery("select v from webdav_WebdavDocumentVersion v where v.document = :document order by v.versionNumber desc",
				WebdavDocumentVersion.class).setParameter("document", document).getResultList();
	}

	public void lockDocumentByWebdavDocumentId(UUID documentId) {
		WebdavDocument document = entityManager.find(WebdavDocument.class, documentId);
		// A lock that already exists is kept as it is, whoever took it; this method does not
		// compare users.
		if (document.getWebdavLockDescriptor() == null) {
			WebdavLockDescriptor lock = new WebdavLockDescriptor();
			lock.setCreatedBy(currentAuthentication.getUsername());
			lock.setCreatedDate(LocalDateTime.now());
			entityManager.persist(lock);
			document.setWebdavLockDescriptor(lock);
		}
	}

	public void unlockDocumentByWebdavDocumentId(UUID documentId) {
		WebdavDocument document = entityManager.find(WebdavDocument.class, documentId);
		// Removes the lock whichever user took it.
		if (document.getWebdavLockDescriptor() != null) {
			entityManager.remove(document.getWebdavLockDescriptor());
			document.setWebdavLockDescriptor(null);
		}
	}

	public void removeDocumentByWebdavDocument(WebdavDocument document) {
		WebdavDocument storedDocument = entityManager.find(WebdavDocument.class, document.getId());
		// Children are removed first, recursively, so no stored row still names a parent that is
		// being deleted.
		entityManager.createQuery("select e from webdav_WebdavDocument e where e.parent = :parent", WebdavDocument.class)
				.setParameter("parent", storedDocument).getResultList().forEach(this::removeDocumentByWebdavDocument);
		// The reference to the last version goes first.
		storedDocument.setLastVersion(null);
		// The flush writes the cleared lastVersion before any version is deleted, so no version is
		// removed while the document still references it.
		entityManager.flush();
		getDocumentVersions(storedDocument).forEach(entityManager::remove);
		entityManager.remove(storedDocument);
		// A held lock is deleted with the document; otherwise its row would stay with nothing
		// pointing to it.
		if (storedDocument.getWebdavLockDescriptor() != null) {
			entityManager.remove(storedDocument.getWebdavLockDescriptor());
		}
	}

	/**
	 * The name comes from the file reference and collection stays false, so documents made here
	 * are always files.
	 */
	private WebdavDocument createDocument(FileRef fileRef, WebdavDocument parent, boolean versioning) {
		WebdavDocument document = new WebdavDocument();
		document.setName(fileRef.getFileName());
		document.setParent(parent);
		document.setVersioning(versioning);
		// Persisted first, because createNewVersionByFileRef looks the document up by id in the
		// same transaction.
		entityManager.persist(document);
		createNewVersionByFileRef(document, fileRef);
		return document;
	}
}
