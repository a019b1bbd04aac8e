// Stand-in: uploads wait here for file storage (setting jmix.file-storage-dir).
package io.jmix.flowui.upload;

import java.io.File;
import java.util.UUID;

@jakarta.inject.Named
public class TemporaryStorage {
	@org.springframework.beans.factory.annotation.Value("${jmix.file-storage-dir:${java.io.tmpdir}/webdav-files}") File storageDir;
	public File createFile(UUID id) { new File(storageDir, "tmp").mkdirs(); return new File(storageDir, "tmp/" + id); }
	public File getFile(UUID id) { File file = new File(storageDir, "tmp/" + id); return file.exists() ? file : null; }
	public io.jmix.core.FileRef putFileIntoStorage(UUID id, String fileName) { File stored = new File(storageDir, "" + id); getFile(id).renameTo(stored); return new io.jmix.core.FileRef("" + stored, fileName); }
}
