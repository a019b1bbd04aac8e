/*
 * Grid cell component that shows a document's name as a button downloading its last version. When
 * versions are modifiable, it adds a second button that opens the versions dialog for that
 * document. Links are made only through Builder, whose Lombok with-methods each return a copy with
 * one field changed. build() obtains the link from UiComponents, since downloader and
 * dialogWindows are set only by injection.
 */
package io.jmix.webdavflowui.component;

import com.vaadin.flow.component.button.*;
import com.vaadin.flow.component.icon.*;
import com.vaadin.flow.component.orderedlayout.*;
import io.jmix.core.*;
import io.jmix.flowui.*;
import io.jmix.flowui.download.*;
import io.jmix.flowui.view.*;
import io.jmix.webdav.entity.*;
import io.jmix.webdavflowui.view.webdavdocumentversion.*;

import java.util.function.*;

import lombok.*;

import org.springframework.beans.factory.annotation.*;

public class WebdavDocumentLink extends HorizontalLayout {

	@Autowired
	private Downloader downloader;
	@Autowired
	private DialogWindows dialogWindows;

	/**
	 * Starts with no document, versions not modifiable and no close handler; a document must be
	 * given through withWebdavDocument before build(), which reads its name.
	 */
	public static Builder builder(UiComponents uiComponents) {
		return new Builder(uiComponents, null, false, null);
	}

	@With
	@AllArgsConstructor
	public static class Builder {

		private final UiComponents uiComponents;
		private final WebdavDocument webdavDocument;
		private final boolean versionModifiable;
		private final Consumer<FileRef> afterVersionEditCloseHandler;

		public WebdavDocumentLink build() {
			WebdavDocumentLink link = uiComponents.create(WebdavDocumentLink.class);
			// lastVersion is read at click time, not at build, so the current last version of this
			// document object is the one downloaded.
			link.add(new Button(webdavDocument.getName(), event -> link.downloader.download(webdavDocument.getLastVersion().getFileReference())));
			if (versionModifiable) {
				link.add(new Button(VaadinIcon.FILE_TREE.create(), event -> {
					// afterVersionEditCloseHandler must be non-null whenever versionModifiable is
					// true, since the close listener calls it without a check, passing the file of
					// this object's lastVersion.
					var dialog = link.dialogWindows.view(link.findAncestor(View.class), WebdavShowDocumentVersionsDetailView.class)
							.withAfterCloseListener(closeEvent -> afterVersionEditCloseHandler.accept(webdavDocument.getLastVersion().getFileReference()))
							.build();
					// Set after build, so the view has the document whose versions it lists before
					// the dialog opens.
					dialog.getView().setEntityToEdit(webdavDocument);
					dialog.open();
				}));
			}
			return link;
		}
	}
}
