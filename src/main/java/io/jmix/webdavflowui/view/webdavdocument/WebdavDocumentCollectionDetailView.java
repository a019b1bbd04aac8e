/*
 * Standard detail view that edits a collection document, laid out by its XML descriptor, with no
 * behaviour of its own.
 */
package io.jmix.webdavflowui.view.webdavdocument;

import io.jmix.flowui.view.*;
import io.jmix.webdav.entity.*;

@ViewController(id = "webdav_WebdavDocumentCollection.detail")
@ViewDescriptor(path = "webdav-document-collection-detail-view.xml")
public class WebdavDocumentCollectionDetailView extends StandardDetailView<WebdavDocument> {
}
