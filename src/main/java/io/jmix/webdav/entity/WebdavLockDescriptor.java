/*
 * JPA entity for a document's lock, recording the user who took it and when.
 */
package io.jmix.webdav.entity;

import jakarta.persistence.*;

import java.time.*;
import java.util.*;

import lombok.*;

@Entity(name = "webdav_WebdavLockDescriptor")
@Getter
@Setter
public class WebdavLockDescriptor {

	@Id
	private UUID id = UUID.randomUUID();

	private String createdBy;

	private LocalDateTime createdDate;
}
