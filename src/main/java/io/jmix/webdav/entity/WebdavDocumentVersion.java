/*
 * JPA entity for one stored file of a document, with its number (counted up from 1 by the
 * service), its file reference, and who made it and when.
 */
package io.jmix.webdav.entity;

import io.jmix.core.FileRef;
import jakarta.persistence.*;

import java.time.*;
import java.util.*;

import lombok.*;

@Entity(name = "webdav_WebdavDocumentVersion")
@Getter
@Setter
public class WebdavDocumentVersion {

	@Id
	private UUID id = UUID.randomUUID();

	@ManyToOne
	private WebdavDocument document;

	private Integer versionNumber;

	@Column(length = 1024)
	private FileRef fileReference;

	private String createdBy;

	private LocalDateTime createdDate;
}
