/*
 * Dialog view listing the edited document's versions, newest first, with an upload field that adds
 * a new version. An upload is moved from temporary storage into file storage and added through the
 * service. The grid is then reloaded and the listener is told of the new version.
 */
package io.jmix.webdavflowui.view.webdavdocumentversion;

import io.jmix.flowui.component.grid.*;
import io.jmix.flowui.component.upload.*;
import io.jmix.flowui.component.upload.receiver.*;
import io.jmix.flowui.kit.component.upload.event.*;
import io.jmix.flowui.upload.*;
import io.jmix.flowui.view.*;
import io.jmix.webdav.entity.*;
import io.jmix.webdav.service.*;

import java.util.*;
import java.util.function.*;

import lombok.*;

import org.springframework.beans.factory.annotation.*;

@ViewController(id = "webdav_WebdavShowDocumentVersionsDetailView")
@ViewDescriptor(path = "webdav-show-document-versions-detail-view.xml")
public class WebdavShowDocumentVersionsDetailView extends StandardDetailView<WebdavDocument> {

	@Autowired
	protected WebdavDocumentsManagementService documentsService;
	@Autowired
	protected TemporaryStorage temporaryStorage;

	@ViewComponent
	protected DataGrid<WebdavDocumentVersion> versionsGrid;
	@ViewComponent
	protected FileStorageUploadField uploadVersionBtn;

	/**
	 * Read only in onBeforeShow, so it must be set before the view is shown.
	 */
	@Setter
	private boolean readOnly;
	/**
	 * Does nothing by default, so callers need not set it.
	 */
	@Setter
	private Consumer<WebdavDocumentVersion> listener = version -> {
	};

	@Subscribe
	protected void onInit(InitEvent event) {
		uploadVersionBtn.addFileUploadSucceededListener(this::onFileUploadSucceed);
	}

	@Subscribe
	protected void onBeforeShow(BeforeShowEvent event) {
		uploadVersionBtn.setEnabled(!readOnly);
		versionsGrid.setItems(documentsService.getDocumentVersions(getEditedEntity()));
	}

	protected void onFileUploadSucceed(FileUploadSucceededEvent<FileStorageUploadField> event) {
		// The cast assumes the upload field buffers into temporary storage; the id of the buffered
		// file is what putFileIntoStorage moves into file storage under the uploaded name.
		UUID fileId = ((FileTemporaryStorageBuffer) event.getReceiver()).getFileData().getFileInfo().getId();
		// The service looks the document up again by id, so the number follows the stored
		// lastVersion even if the edited entity is stale.
		WebdavDocumentVersion version = documentsService.createNewVersionByFileRef(getEditedEntity(), temporaryStorage.putFileIntoStorage(fileId, event.getFileName()));
		// Re-queried because the service returns only the new version, not the updated list.
		versionsGrid.setItems(documentsService.getDocumentVersions(getEditedEntity()));
		listener.accept(version);
	}
}
