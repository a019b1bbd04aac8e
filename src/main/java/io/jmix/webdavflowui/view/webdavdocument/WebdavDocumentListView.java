/*
 * Lists WebDAV documents either as a folder hierarchy or as generic-filter search results, and
 * runs document actions on the grid selection. A parent-document holder tracks the current folder,
 * and a display-mode holder tracks hierarchy or search mode. Changing the folder updates the path
 * field and breadcrumbs, resets paging and reloads. The filter's configuration refresh picks the
 * mode: no conditions means hierarchy, anything else means search. Before each load in hierarchy
 * mode the query is limited to children of the current folder. Grid actions lock, unlock,
 * download, toggle versioning and remove documents, create and rename collections, and store
 * uploads under the current folder.
 */
package io.jmix.webdavflowui.view.webdavdocument;

import com.vaadin.flow.component.ClickEvent;
import com.vaadin.flow.component.grid.Grid;
import com.vaadin.flow.component.html.Span;
import com.vaadin.flow.component.icon.VaadinIcon;
import com.vaadin.flow.component.orderedlayout.HorizontalLayout;
import com.vaadin.flow.component.textfield.TextField;
import com.vaadin.flow.component.upload.Receiver;
import com.vaadin.flow.data.renderer.ComponentRenderer;
import com.vaadin.flow.data.renderer.Renderer;
import com.vaadin.flow.data.renderer.TextRenderer;
import com.vaadin.flow.data.selection.SelectionEvent;
import com.vaadin.flow.router.Route;

import io.jmix.core.DataManager;
import io.jmix.core.FileRef;
import io.jmix.core.Id;
import io.jmix.core.LoadContext;
import io.jmix.core.Messages;
import io.jmix.core.SaveContext;
import io.jmix.core.common.util.ParamsMap;
import io.jmix.core.querycondition.Condition;
import io.jmix.core.querycondition.JpqlCondition;
import io.jmix.flowui.DialogWindows;
import io.jmix.flowui.Dialogs;
import io.jmix.flowui.Notifications;
import io.jmix.flowui.UiComponents;
import io.jmix.flowui.action.DialogAction;
import io.jmix.flowui.action.list.ItemTrackingAction;
import io.jmix.flowui.component.genericfilter.Configuration;
import io.jmix.flowui.component.genericfilter.FilterUtils;
import io.jmix.flowui.component.genericfilter.GenericFilter;
import io.jmix.flowui.component.grid.DataGrid;
import io.jmix.flowui.component.upload.FileStorageUploadField;
import io.jmix.flowui.component.upload.receiver.FileTemporaryStorageBuffer;
import io.jmix.flowui.download.Downloader;
import io.jmix.flowui.kit.action.ActionPerformedEvent;
import io.jmix.flowui.kit.action.BaseAction;
import io.jmix.flowui.kit.component.ComponentUtils;
import io.jmix.flowui.kit.component.button.JmixButton;
import io.jmix.flowui.kit.component.upload.event.FileUploadSucceededEvent;
import io.jmix.flowui.model.CollectionContainer;
import io.jmix.flowui.model.CollectionLoader;
import io.jmix.flowui.upload.TemporaryStorage;
import io.jmix.flowui.view.DefaultMainViewParent;
import io.jmix.flowui.view.DialogMode;
import io.jmix.flowui.view.DialogWindow;
import io.jmix.flowui.view.LookupComponent;
import io.jmix.flowui.view.MessageBundle;
import io.jmix.flowui.view.StandardListView;
import io.jmix.flowui.view.StandardOutcome;
import io.jmix.flowui.view.Subscribe;
import io.jmix.flowui.view.Supply;
import io.jmix.flowui.view.Target;
import io.jmix.flowui.view.ViewComponent;
import io.jmix.flowui.view.ViewController;
import io.jmix.flowui.view.ViewDescriptor;
import io.jmix.webdav.WebdavProperties;
import io.jmix.webdav.entity.WebdavDocument;
import io.jmix.webdav.entity.WebdavLockDescriptor;
import io.jmix.webdav.service.WebdavDocumentsManagementService;
import io.jmix.webdav.tools.WebdavSecurityTools;
import io.jmix.webdavflowui.component.WebdavDocumentLink;
import io.jmix.webdavflowui.view.webdavdocumentversion.WebdavShowDocumentVersionsDetailView;

import java.io.File;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import org.apache.commons.lang3.BooleanUtils;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Mounted at webdav/webdavdocuments inside the main layout. The grid named in LookupComponent
 * supplies the chosen rows when the view is used for lookup, and dialog mode opens it 64em wide.
 */
@Route(value = "webdav/webdavdocuments", layout = DefaultMainViewParent.class)
@ViewController(id = "webdav_WebdavDocument.list")
@ViewDescriptor(path = "webdav-document-list-view.xml")
@LookupComponent("webdavDocumentsGrid")
@DialogMode(width = "64em")
public class WebdavDocumentListView extends StandardListView<WebdavDocument> {

    @Autowired
    protected DataManager dataManager;
    @Autowired
    protected UiComponents uiComponents;
    @Autowired
    protected TemporaryStorage temporaryStorage;
    @Autowired
    protected WebdavProperties webdavProperties;
    @Autowired
    protected WebdavDocumentsManagementService documentsService;
    @Autowired
    protected Downloader downloader;
    @Autowired
    protected WebdavSecurityTools webdavSecurityTools;
    @Autowired
    protected Messages messages;
    @Autowired
    protected MessageBundle messageBundle;
    @Autowired
    protected Dialogs dialogs;
    @Autowired
    private DialogWindows dialogWindows;
    /**
     * Used twice: by the container sorter built in onInit, and to rewrite the query sort in the
     * pre-load listener.
     */
    @Autowired
    private WebdavSortingProvider sortingProvider;
    /**
     * Converts in both directions: from a parent document to the path text shown in filePathField,
     * and from typed path text back to a parent document.
     */
    @Autowired
    private FullPathParser fullPathParser;
    @Autowired
    private BeanFactory beanFactory;
    @Autowired
    private Notifications notifications;
    @Autowired
    private BreadCrumbsProvider breadCrumbsProvider;

    @ViewComponent
    protected CollectionLoader<WebdavDocument> webdavDocumentsDl;
    @ViewComponent
    protected DataGrid<WebdavDocument> webdavDocumentsGrid;
    @ViewComponent
    protected HorizontalLayout breadcrumbsLayout;

    @ViewComponent
    protected TextField filePathField;
    /**
     * Enabled only in hierarchy mode, because an upload is stored under the current parent folder.
     */
    @ViewComponent
    protected FileStorageUploadField uploadBtn;

    @ViewComponent("webdavDocumentsGrid.unlock")
    protected ItemTrackingAction<WebdavDocument> webdavDocumentsGridUnlock;
    @ViewComponent("webdavDocumentsGrid.lock")
    protected ItemTrackingAction<WebdavDocument> webdavDocumentsGridLock;
    @ViewComponent("webdavDocumentsGrid.manageVersions")
    protected ItemTrackingAction<WebdavDocument> webdavDocumentsGridManageVersions;
    @ViewComponent("webdavDocumentsGrid.download")
    protected ItemTrackingAction<WebdavDocument> webdavDocumentsGridDownload;
    @ViewComponent("webdavDocumentsGrid.disableVersioning")
    protected ItemTrackingAction<WebdavDocument> webdavDocumentsGridDisableVersioning;
    @ViewComponent("webdavDocumentsGrid.enableVersioning")
    protected ItemTrackingAction<WebdavDocument> webdavDocumentsGridEnableVersioning;
    /**
     * Enabled only in hierarchy mode, because a new collection takes the current parent folder.
     */
    @ViewComponent("webdavDocumentsGrid.createCollection")
    protected BaseAction webdavDocumentsGridCreateCollection;
    @ViewComponent("webdavDocumentsGrid.renameCollection")
    protected BaseAction webdavDocumentsGridRenameCollection;
    @ViewComponent
    private GenericFilter genericFilter;
    /**
     * Shown only in hierarchy mode; search results have no single current folder to show a path
     * for.
     */
    @ViewComponent
    private HorizontalLayout filePathBox;

    @ViewComponent
    protected CollectionContainer<WebdavDocument> webdavDocumentsDc;

    /**
     * Assigned in onInit together with the holders below.
     */
    private BreadCrumbsPresenter breadCrumbsPresenter;
    private ParentDocumentContextHolder parentDocumentContextHolder;
    /**
     * Assigned in onInit after the parent holder's change action that reads it, so that action
     * must not run before this is set.
     */
    private WebdavDocumentsDisplayModeHolder displayModeHolder;

    /**
     * Wires listeners, sorter and the two holders' change actions, then resets the filter. The
     * order matters because each change action uses objects that are set up earlier in this
     * method.
     */
    @Subscribe
    protected void onInit(InitEvent event) {
        // Any selection change recomputes which grid actions are enabled.
        webdavDocumentsGrid.addSelectionListener(this::onWebdavDocumentsGridSelection);
        uploadBtn.addFileUploadSucceededListener(this::onFileUploadSucceed);

        parentDocumentContextHolder = new ParentDocumentContextHolder();
        breadCrumbsPresenter = createFilePathBreadCrumbs(parentDocumentContextHolder);
        // Grid column sorting goes through WebdavDocumentSorter, which has the loader and
        // sortingProvider, in place of the container's default sorter.
        webdavDocumentsDc.setSorter(new WebdavDocumentSorter(webdavDocumentsDc, webdavDocumentsDl, beanFactory, sortingProvider));

        // Runs when the current folder changes. Opening a folder from search results first
        // switches back to hierarchy browsing; then the path, breadcrumbs and data follow the new
        // parent.
        parentDocumentContextHolder.setChangeAction(parentDocument -> {
            if (displayModeHolder.getDisplayMode() == WebdavDocumentsDisplayModeHolder.DisplayMode.SEARCH_MODE) {
                displayModeHolder.setDisplayMode(WebdavDocumentsDisplayModeHolder.DisplayMode.HIERARCHY_BROWSER_MODE);
            }
            filePathField.setValue(fullPathParser.getFullPathByParent(parentDocumentContextHolder.getParentDocument()));
            breadCrumbsPresenter.updateBreadCrumbs(parentDocument);
            // Paging restarts at the first row; a first-result offset left over from the previous
            // folder could skip rows or show an empty page.
            resetPagination();
            refresh();
        });

        displayModeHolder = new WebdavDocumentsDisplayModeHolder();
        // Runs on a mode switch. Going to hierarchy mode shows the path box, reapplies the current
        // parent and clears the filter. Going to search mode only hides the path box.
        displayModeHolder.setChangeAction(newMode -> {
            resetPagination();
            if (newMode == WebdavDocumentsDisplayModeHolder.DisplayMode.HIERARCHY_BROWSER_MODE) {
                filePathBox.setVisible(true);
                parentDocumentContextHolder.refresh();
                resetFilter();
            } else {
                filePathBox.setVisible(false);
            }
            // Creating collections and uploading both need a current parent, so both follow the
            // mode.
            webdavDocumentsGridCreateCollection.setEnabled(newMode.isHierarchyMode());
            uploadBtn.setEnabled(newMode.isHierarchyMode());
            updateButtonsVisibility();
        });

        // Runs last because the filter's refresh handler switches the mode through
        // displayModeHolder and the parent holder set up above.
        resetFilter();
    }

    /**
     * Each time the view is shown it starts at the root folder. The parent change action then
     * fills the path, breadcrumbs and grid.
     */
    @Subscribe
    public void onBeforeShow(final BeforeShowEvent event) {
        parentDocumentContextHolder.goToRoot();
    }

    /**
     * Makes an empty configuration with all conditions removed and not marked modified, and sets
     * it as current. With zero conditions, isFilterSwitchedOff reports the filter as off, so the
     * view goes to hierarchy mode.
     */
    private void resetFilter() {
        Configuration configuration = genericFilter.getEmptyConfiguration();
        configuration.getRootLogicalFilterComponent().removeAll();
        configuration.setModified(false);
        FilterUtils.setCurrentConfiguration(genericFilter, configuration, true);
    }

    /**
     * Sets the loader's first result to 0 so the next load starts at the first page.
     */
    private void resetPagination() {
        webdavDocumentsDl.setFirstResult(0);
    }

    /**
     * The name column shows plain documents as WebdavDocumentLink components and collections as
     * folder buttons.
     */
    @Supply(to = "webdavDocumentsGrid.name", subject = "renderer")
    protected Renderer<WebdavDocument> documentCellRenderer() {
        return new ComponentRenderer<>(webdavDocument -> {
            if (!webdavDocument.isCollection()) {
                // The link lets users edit versions; closing the version editor reloads the grid
                // so new version data shows.
                return WebdavDocumentLink.builder(uiComponents)
                        .withWebdavDocument(webdavDocument)
                        .withVersionModifiable(true)
                        .withAfterVersionEditCloseHandler(fileDescriptor -> refresh())
                        .build();
            }

            // collections are shown as buttons that open the folder
            JmixButton jmixButton = uiComponents.create(JmixButton.class);
            jmixButton.setThemeName("tertiary");
            jmixButton.setText(webdavDocument.getName());
            jmixButton.addClickListener(event -> {
                // Setting the parent fires the parent change action, which moves the grid into
                // this folder.
                parentDocumentContextHolder.setParentDocument(webdavDocument);
            });
            jmixButton.setIcon(ComponentUtils.convertToIcon(VaadinIcon.FOLDER));
            jmixButton.setHeight("1.5em");
            jmixButton.getStyle().setMargin("0");
            return jmixButton;
        });
    }

    /**
     * The lock column is blank for collections and for unlocked documents. A locked document shows
     * the bundle's lockState message, filled with the lock's creator and creation date.
     */
    @Supply(to = "webdavDocumentsGrid.isLocked", subject = "renderer")
    protected Renderer<WebdavDocument> lockStateCellRenderer() {
        return new TextRenderer<>(webdavDocument -> {
            if (webdavDocument.isCollection()) {
                return "";
            }
            WebdavLockDescriptor lock = webdavDocument.getWebdavLockDescriptor();
            if (lock == null) {
                return "";
            }

            return messageBundle.formatMessage("lockState", lock.getCreatedBy(), lock.getCreatedDate());
        });
    }

    /**
     * Only non-collection documents with versioning on get a green "versioningEnabled" badge;
     * every other row gets an empty span.
     */
    @Supply(to = "webdavDocumentsGrid.versioning", subject = "renderer")
    protected Renderer<WebdavDocument> versioningCellRenderer() {
        return new ComponentRenderer<>(webdavDocument -> {
            if (!webdavDocument.isCollection() && webdavDocument.getVersioning()) {
                Span span = new Span(messageBundle.getMessage("versioningEnabled"));
                span.getElement().getThemeList().add("badge success");
                return span;
            }
            return new Span();
        });
    }

    /**
     * Reads the application-wide WebDAV property; createWebdavDocument uses it to choose how
     * uploads are stored.
     */
    protected boolean isVersioningEnabled() {
        return webdavProperties.isVersioningEnabled();
    }

    protected void onWebdavDocumentsGridSelection(SelectionEvent<Grid<WebdavDocument>, WebdavDocument> event) {
        updateButtonsVisibility();
    }

    /**
     * A non-empty selection enables the document actions only when it holds no collection; an
     * empty selection leaves their state unchanged. Rename needs exactly one selected item that is
     * a collection. Manage-versions is then set again: it is on only for exactly one selected item
     * whose versioning flag is true, and a null flag counts as false. Example: two files selected
     * enable manage-versions at the first step, and the else branch disables it. One file with
     * versioning on leaves it enabled.
     */
    protected void updateButtonsVisibility() {
        Set<WebdavDocument> selected = webdavDocumentsGrid.getSelectedItems();
        if (!selected.isEmpty()) {
            boolean documentsOnly = !containsCollection(selected);
            webdavDocumentsGridUnlock.setEnabled(documentsOnly);
            webdavDocumentsGridLock.setEnabled(documentsOnly);
            webdavDocumentsGridDownload.setEnabled(documentsOnly);
            webdavDocumentsGridEnableVersioning.setEnabled(documentsOnly);
            webdavDocumentsGridDisableVersioning.setEnabled(documentsOnly);
            webdavDocumentsGridManageVersions.setEnabled(documentsOnly);
        }
        webdavDocumentsGridRenameCollection.setEnabled(selected.size() == 1 && containsCollection(selected));
        if (selected.size() == 1) {
            WebdavDocument singleSelected = webdavDocumentsGrid.getSingleSelectedItem();
            if (singleSelected != null) {
                webdavDocumentsGridManageVersions.setEnabled(BooleanUtils.toBoolean(singleSelected.getVersioning()));
            }
        } else {
            webdavDocumentsGridManageVersions.setEnabled(false);
        }
    }

    /**
     * True when any item is a collection; an empty set gives false.
     */
    protected boolean containsCollection(Set<WebdavDocument> webdavDocuments) {
        return webdavDocuments.stream().anyMatch(WebdavDocument::isCollection);
    }

    /**
     * The entity is created before the dialog opens so the same instance can be reloaded by its id
     * after saving. The initializer marks it as a collection and sets the current folder as its
     * parent; at the root that parent is null.
     */
    @Subscribe("webdavDocumentsGrid.createCollection")
    protected void onWebdavDocumentsGridCreateCollection(ActionPerformedEvent event) {
        WebdavDocument newDocument = dataManager.create(WebdavDocument.class);
        dialogWindows.detail(this, WebdavDocument.class)
                .withViewClass(WebdavDocumentCollectionDetailView.class)
                .newEntity(newDocument)
                .withInitializer(document -> {
                    document.setCollection(true);
                    document.setParent(parentDocumentContextHolder.getParentDocument());
                })
                .withAfterCloseListener(afterScreenCloseEvent -> {
                    if (afterScreenCloseEvent.closedWith(StandardOutcome.SAVE)) {
                        // Only a SAVE outcome adds the reloaded collection to the container;
                        // cancelling leaves the grid unchanged.
                        afterAddingItemAction(newDocument, true);
                    }
                })
                .open();
    }

    /**
     * Edits the single selected collection. After the dialog closes, whatever the outcome, the
     * item is reloaded from the data store and replaced in the container.
     */
    @Subscribe("webdavDocumentsGrid.renameCollection")
    protected void onWebdavDocumentsGridRenameCollection(ActionPerformedEvent event) {
        WebdavDocument selectedItem = webdavDocumentsGrid.getSingleSelectedItem();
        if (selectedItem != null) {
            dialogWindows.detail(this, WebdavDocument.class)
                    .withViewClass(WebdavDocumentCollectionDetailView.class)
                    .editEntity(selectedItem)
                    .withAfterCloseListener(afterScreenCloseEvent -> {
                        afterAddingItemAction(selectedItem, true);
                    })
                    .open();
        }
    }

    @Subscribe("webdavDocumentsGrid.download")
    protected void onWebdavDocumentsGridDownload(ActionPerformedEvent event) {
        // Each selected item downloads the file of its last version. A selection with a collection
        // disables this action in updateButtonsVisibility.
        webdavDocumentsGrid.getSelectedItems().forEach(e -> downloader.download(e.getLastVersion().getFileReference()));
    }

    /**
     * Opens the versions view for the single selected document. It is read-only when the user is
     * not permitted to update the document, and any change made in it reloads the grid.
     */
    @Subscribe("webdavDocumentsGrid.manageVersions")
    protected void onWebdavDocumentsGridManageVersions(ActionPerformedEvent event) {
        WebdavDocument selectedDocument = webdavDocumentsGrid.getSingleSelectedItem();
        if (selectedDocument != null) {
            boolean readOnly = !webdavSecurityTools.isUserPermittedToGetPossibleUpdateDocument(selectedDocument);
            DialogWindow<WebdavShowDocumentVersionsDetailView> dialog = dialogWindows.view(this, WebdavShowDocumentVersionsDetailView.class).build();
            dialog.getView().setEntityToEdit(selectedDocument);
            dialog.getView().setReadOnly(readOnly);
            dialog.getView().setListener(documentVersions -> refresh());
            dialog.open();
        }
    }

    @Subscribe("webdavDocumentsGrid.enableVersioning")
    protected void onWebdavDocumentsGridEnableVersioning(ActionPerformedEvent event) {
        applyVersioning(true);
    }

    @Subscribe("webdavDocumentsGrid.disableVersioning")
    protected void onWebdavDocumentsGridDisableVersioning(ActionPerformedEvent event) {
        applyVersioning(false);
    }

    /**
     * Collections are skipped. Each remaining selected document gets the new flag, and all of them
     * are saved in one SaveContext before reloading. Example: three selected rows with one folder
     * save two documents.
     */
    protected void applyVersioning(boolean versioning) {
        Set<WebdavDocument> changedEntities = webdavDocumentsGrid.getSelectedItems().stream()
                .filter(document -> !document.isCollection())
                .peek(document -> document.setVersioning(versioning))
                .collect(Collectors.toSet());
        dataManager.save(new SaveContext().saving(changedEntities));
        refresh();
    }

    /**
     * Reloads the loader. The pre-load listener adds the parent condition again on each load.
     */
    protected void refresh() {
        webdavDocumentsDl.load();
    }

    /**
     * After confirmation, each selected item is removed through the service one at a time. The
     * selection is cleared before the reload so no removed row stays selected.
     */
    @Subscribe("webdavDocumentsGrid.remove")
    protected void onWebdavDocumentsGridRemove(ActionPerformedEvent event) {
        dialogs.createOptionDialog()
                .withHeader(messages.getMessage("dialogs.Confirmation"))
                .withText(messages.getMessage("dialogs.Confirmation.Remove"))
                .withActions(
                        new DialogAction(DialogAction.Type.YES).withHandler(e -> {
                            webdavDocumentsGrid.getSelectedItems()
                                    .forEach(document -> documentsService.removeDocumentByWebdavDocument(document));
                            webdavDocumentsGrid.deselectAll();
                            refresh();
                        }),
                        new DialogAction(DialogAction.Type.NO))
                .open();
    }

    @Subscribe("webdavDocumentsGrid.lock")
    protected void onWebdavDocumentsGridLock(ActionPerformedEvent event) {
        // Collections are filtered out; each document is locked by id, and the reload then shows
        // the new lock state.
        webdavDocumentsGrid.getSelectedItems().stream()
                .filter(document -> !document.isCollection())
                .forEach(document -> documentsService.lockDocumentByWebdavDocumentId(document.getId()));
        refresh();
    }

    @Subscribe("webdavDocumentsGrid.unlock")
    protected void onWebdavDocumentsGridUnlock(ActionPerformedEvent event) {
        // Same as lock: collections are skipped, each document is unlocked by id, then the grid
        // reloads.
        webdavDocumentsGrid.getSelectedItems().stream()
                .filter(document -> !document.isCollection())
                .forEach(document -> documentsService.unlockDocumentByWebdavDocumentId(document.getId()));
        refresh();
    }

    /**
     * Parses the typed path. A found folder becomes the current parent, which reloads the grid. An
     * invalid or unknown path shows an error naming the path as typed. Any other result type is
     * ignored.
     */
    @Subscribe(id = "applyFilePathBtn", subject = "clickListener")
    public void onApplyFilePathBtnClick(final ClickEvent<JmixButton> event) {
        FullPathParser.ParsingResult parsingResult = fullPathParser.parsePath(filePathField.getValue());

        switch (parsingResult.getResultType()) {
            case FOUND:
                parentDocumentContextHolder.setParentDocument(parsingResult.getFoundParent());
                break;
            case INVALID_PATH:
                notifications.create(messages.formatMessage(getClass(), "invalidPath", parsingResult.getSourcePath()))
                        .withType(Notifications.Type.ERROR)
                        .show();
                break;
            case NOT_FOUND:
                notifications.create(messages.formatMessage(getClass(), "documentNotFound", parsingResult.getSourcePath()))
                        .withType(Notifications.Type.ERROR)
                        .show();
                break;
            default:
                break;
        }
    }

    /**
     * Only uploads received into a temporary storage buffer are handled. The temporary file is
     * looked up by id, and if it exists it is moved into file storage under the uploaded name. A
     * document is then created in the current folder and added to the grid without a reload. If no
     * temporary file is found, nothing happens.
     */
    protected void onFileUploadSucceed(FileUploadSucceededEvent<FileStorageUploadField> fileUploadSucceedEvent) {
        Receiver receiver = fileUploadSucceedEvent.getReceiver();
        if (receiver instanceof FileTemporaryStorageBuffer buffer) {
            UUID fileId = buffer.getFileData().getFileInfo().getId();
            File file = temporaryStorage.getFile(fileId);
            if (file != null) {
                FileRef fileRef = temporaryStorage.putFileIntoStorage(fileId, fileUploadSucceedEvent.getFileName());
                WebdavDocument webdavDocument = createWebdavDocument(fileRef);
                afterAddingItemAction(webdavDocument);
            }
        }
    }

    private void afterAddingItemAction(WebdavDocument webdavDocument) {
        afterAddingItemAction(webdavDocument, false);
    }

    /**
     * With withReload, a fresh copy is loaded by id so the container holds the saved state.
     * replaceItem swaps in the item with the same id, or adds the item if none is present.
     */
    private void afterAddingItemAction(WebdavDocument webdavDocument, boolean withReload) {
        WebdavDocument effectiveDocument = webdavDocument;
        if (withReload) {
            effectiveDocument = dataManager.load(Id.of(webdavDocument)).one();
        }
        webdavDocumentsDc.replaceItem(effectiveDocument);
    }

    /**
     * When versioning is on application-wide the upload becomes a versioning document, otherwise a
     * non-versioning one; both are placed under the current parent folder.
     */
    protected WebdavDocument createWebdavDocument(FileRef fileRef) {
        if (isVersioningEnabled()) {
            return documentsService.createVersioningDocumentByFileRef(
                    fileRef,
                    parentDocumentContextHolder.getParentDocument()
            );
        }

        return documentsService.createNonVersioningDocumentByFileRef(
                fileRef,
                parentDocumentContextHolder.getParentDocument()
        );
    }

    /**
     * Builds the presenter that draws the breadcrumbs into breadcrumbsLayout and follows the given
     * parent holder.
     */
    protected BreadCrumbsPresenter createFilePathBreadCrumbs(ParentDocumentContextHolder parentDocumentContextHolder) {
        return new BreadCrumbsPresenter(breadcrumbsLayout, messageBundle, parentDocumentContextHolder, breadCrumbsProvider);
    }

    /**
     * Outside hierarchy mode the load context is left exactly as the generic filter built it.
     */
    @Subscribe(id = "webdavDocumentsDl", target = Target.DATA_LOADER)
    public void onWebdavDocumentsDlPreLoad(final CollectionLoader.PreLoadEvent<WebdavDocument> event) {
        // in hierarchy mode only the children of the current parent are loaded
        if (displayModeHolder.isHierarchyMode()) {
            // Only loads with a query are restricted to the current parent; the condition goes on
            // both the query and the loader, and the sort is passed through sortingProvider's
            // modification.
            LoadContext.Query query = event.getLoadContext().getQuery();
            if (query != null) {
                Condition parentCondition = getParentCondition();

                query.setCondition(parentCondition);
                webdavDocumentsDl.setCondition(parentCondition);
                query.setSort(sortingProvider.getModifiedSort(query.getSort()));
            }
        }
    }

    /**
     * At the root (parent null) the JPQL selects top-level items. Otherwise it binds the current
     * folder entity as the parent parameter, so only its direct children match.
     */
    private Condition getParentCondition() {
        WebdavDocument parentDocument = parentDocumentContextHolder.getParentDocument();

        if (parentDocument == null) {
            return JpqlCondition.create("e.parent is null", null)
                    .skipNullOrEmpty();
        } else {
            return JpqlCondition.createWithParameters("e.parent = :parent", null, ParamsMap.of("parent", parentDocument))
                    .skipNullOrEmpty();
        }
    }

    /**
     * Example: a filter with one condition switches to search mode. Removing that condition, or
     * running resetFilter, switches back to hierarchy mode.
     */
    @Subscribe("genericFilter")
    public void onGenericFilterConfigurationRefresh(final GenericFilter.ConfigurationRefreshEvent event) {
        if (isFilterSwitchedOff(event)) {
            displayModeHolder.setDisplayMode(WebdavDocumentsDisplayModeHolder.DisplayMode.HIERARCHY_BROWSER_MODE);
        } else {
            displayModeHolder.setDisplayMode(WebdavDocumentsDisplayModeHolder.DisplayMode.SEARCH_MODE);
        }
    }

    /**
     * The filter counts as off when the refreshed configuration's query condition has no
     * conditions.
     */
    private static boolean isFilterSwitchedOff(GenericFilter.ConfigurationRefreshEvent event) {
        return event.getUpdatedConfiguration().getQueryCondition().getConditions().isEmpty();
    }

    /**
     * After each load in search mode, the breadcrumb area shows a search-results label for the
     * current parent in place of the folder path.
     */
    @Subscribe(id = "webdavDocumentsDl", target = Target.DATA_LOADER)
    public void onWebdavDocumentsDlPostLoad(final CollectionLoader.PostLoadEvent<WebdavDocument> event) {
        if (displayModeHolder.isSearchResultsMode()) {
            breadCrumbsPresenter.showSearchResultLabel(parentDocumentContextHolder.getParentDocument());
        }
    }
}
