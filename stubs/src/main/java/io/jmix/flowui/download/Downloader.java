// Stand-in.
package io.jmix.flowui.download;

import com.vaadin.flow.component.UI;

@jakarta.inject.Named
public class Downloader {
	public void download(io.jmix.core.FileRef file) {
		// This reads the local path in the reference directly, while Jmix reads the file through
		// its file storage.
		var resource = new com.vaadin.flow.server.StreamResource(file.getFileName(), (out, session) -> java.nio.file.Files.copy(java.nio.file.Path.of(file.path()), out));
		resource.setHeader("Content-Disposition", "attachment");
		UI.getCurrent().getPage().open(UI.getCurrent().getSession().getResourceRegistry().registerResource(resource).getResourceUri().toString());
	}
}
