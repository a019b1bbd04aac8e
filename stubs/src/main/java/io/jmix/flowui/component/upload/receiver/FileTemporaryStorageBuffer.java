// Stand-in.
package io.jmix.flowui.component.upload.receiver;

import java.io.*;
import java.util.UUID;

@lombok.RequiredArgsConstructor
public class FileTemporaryStorageBuffer implements com.vaadin.flow.component.upload.MultiFileReceiver {
	final io.jmix.flowui.upload.TemporaryStorage temporaryStorage;
	@lombok.Getter FileData fileData;
	public record FileInfo(UUID getId) {}
	public record FileData(FileInfo getFileInfo) {}
	/**
	 * The file name and MIME type are dropped here, while Jmix keeps them in the file info.
	 */
	@lombok.SneakyThrows public OutputStream receiveUpload(String fileName, String mimeType) {
		fileData = new FileData(new FileInfo(UUID.randomUUID()));
		return new FileOutputStream(temporaryStorage.createFile(fileData.getFileInfo().getId()));
	}
}
