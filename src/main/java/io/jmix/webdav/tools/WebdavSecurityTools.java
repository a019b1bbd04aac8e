/*
 * Decides whether the current user may change a document: yes when it has no lock, or when the
 * lock was taken by that same user name.
 */
package io.jmix.webdav.tools;

import io.jmix.core.security.*;
import io.jmix.webdav.entity.*;

import org.springframework.beans.factory.annotation.*;
import org.springframework.stereotype.*;

@Component
public class WebdavSecurityTools {

	@Autowired
	private CurrentAuthentication currentAuthentication;

	public boolean isUserPermittedToGetPossibleUpdateDocument(WebdavDocument document) {
		return document.getWebdavLockDescriptor() == null
				|| currentAuthentication.getUsername().equals(document.getWebdavLockDescriptor().getCreatedBy());
	}
}
