// Stand-in.
package io.jmix.flowui.component.upload;

import com.vaadin.flow.component.ComponentEventListener;
import io.jmix.flowui.kit.component.upload.event.FileUploadSucceededEvent;

public class FileStorageUploadField extends com.vaadin.flow.component.upload.Upload {
	/**
	 * Uploads stay in temporary storage, while Jmix by default puts them into file storage itself
	 * and sets the field value.
	 */
	public FileStorageUploadField(io.jmix.flowui.upload.TemporaryStorage temporaryStorage) {
		super(new io.jmix.flowui.component.upload.receiver.FileTemporaryStorageBuffer(temporaryStorage));
		addSucceededListener(e -> fireEvent(new FileUploadSucceededEvent<>(this, e.getFileName())));
	}
	public void addFileUploadSucceededListener(ComponentEventListener<FileUploadSucceededEvent<FileStorageUploadField>> listener) {
		addListener(FileUploadSucceededEvent.class, (ComponentEventListener) listener);
	}
}
