/*
 * JPA entity for one node of the document tree: a folder when collection is set, a file otherwise.
 * It links to its parent folder (null at the root), its current lock and its newest version.
 */
package io.jmix.webdav.entity;

import jakarta.persistence.*;
import jakarta.validation.constraints.*;

import java.util.*;

import lombok.*;

// Equal by id, so a grid keeps its selection across reloads.
@Entity(name = "webdav_WebdavDocument")
@Getter
@Setter
@EqualsAndHashCode(of = "id")
public class WebdavDocument {

	/**
	 * Assigned at construction, so a new document already has its id, and so its id-based
	 * equality, before it is persisted.
	 */
	@Id
	private UUID id = UUID.randomUUID();

	@NotBlank
	private String name;

	private boolean collection;

	@ManyToOne
	private WebdavDocument parent;

	private Boolean versioning = false;

	@OneToOne
	private WebdavLockDescriptor webdavLockDescriptor;

	@OneToOne
	private WebdavDocumentVersion lastVersion;
}
