/*
 * Spring Boot UI tests that open the document list view in a mocked Vaadin session and drive it
 * with clicks, typing and uploads. Results are read back from the grid, the enabled buttons and
 * pending downloads. The context is rebuilt after every method, so each test starts from a freshly
 * seeded tree.
 */
package io.jmix.webdavflowui.view.webdavdocument;

import static com.github.mvysny.kaributesting.v10.LocatorJ.*;
import static org.junit.jupiter.api.Assertions.*;

import com.github.mvysny.kaributesting.v10.*;
import com.vaadin.flow.component.*;
import com.vaadin.flow.component.button.Button;
import com.vaadin.flow.component.grid.Grid;
import com.vaadin.flow.component.textfield.TextField;
import com.vaadin.flow.component.upload.Upload;
import com.vaadin.flow.server.*;
import io.jmix.core.*;
import io.jmix.webdav.entity.*;
import java.nio.file.*;
import java.util.*;
import org.junit.jupiter.api.*;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.annotation.DirtiesContext;

// Drives the routed view over docs/2024/, docs/inner.txt, a.txt and b.txt (versioning on).
@org.springframework.boot.test.context.SpringBootTest
@DirtiesContext(classMode = DirtiesContext.ClassMode.AFTER_EACH_TEST_METHOD)
class WebdavDocumentListViewTest {

	/**
	 * Used to read stored documents back by name for the checks.
	 */
	@Autowired jakarta.persistence.EntityManager entityManager;

	@BeforeEach
	void open(org.springframework.context.ApplicationContext context, @Autowired DataManager dataManager, @Autowired io.jmix.webdav.service.WebdavDocumentsManagementService service)
			throws Exception {
		// The mocked servlet takes views and their beans from the Spring context, with routes
		// found by scanning io.jmix.
		MockVaadin.setup(UI::new, new com.github.mvysny.kaributesting.v10.spring.MockSpringServlet(new Routes().autoDiscoverViews("io.jmix"), context, UI::new));
		// docs comes first because 2024 and inner.txt look it up by name as their parent.
		for (String name : List.of("docs", "2024", "a.txt", "b.txt", "inner.txt")) {
			var folder = new WebdavDocument();
			var parent = name.matches("2024|inner.txt") ? stored("docs") : null;
			// Each temporary file holds its own name as text, so a download can be checked as
			// name=name.
			var file = new FileRef(Files.writeString(Files.createTempFile("", ""), name).toString(), name);
			folder.setName(name);
			// Every row is marked a collection, but that counts only for the folders saved here;
			// files go through the service, which builds a document of its own.
			folder.setCollection(true);
			folder.setParent(parent);
			// A name with a dot is a file; b.txt is the only versioning one.
			if (!name.contains(".")) dataManager.save(folder);
			else if (name.equals("b.txt")) service.createVersioningDocumentByFileRef(file, parent);
			else service.createNonVersioningDocumentByFileRef(file, parent);
		}
		UI.getCurrent().navigate(WebdavDocumentListView.class);
	}

	WebdavDocument stored(String name) {
		return entityManager.createQuery("select e from webdav_WebdavDocument e where e.name = :name", WebdavDocument.class).setParameter("name", name).getSingleResult();
	}

	static Grid<WebdavDocument> grid() {
		return _get(Grid.class, spec -> spec.withId("webdavDocumentsGrid"));
	}

	static List<String> names() {
		// Up to 99 rows in the grid's current order.
		return GridKt._fetch(grid(), 0, 99).stream().map(WebdavDocument::getName).toList();
	}

	static Component cell(String name, String column) {
		// The row is found by name; a name that is not shown gives index -1 and the lookup fails.
		return GridKt._getCellComponent(grid(), names().indexOf(name), column);
	}

	static void select(String... names) {
		for (String name : names) grid().select(GridKt._get(grid(), names().indexOf(name)));
	}

	static void click(String idOrText) {
		// Matches by id when the button has one, else by its text, e.g. "Yes" in the confirm
		// dialog.
		_click(_get(Button.class, spec -> spec.withPredicate(button -> button.getId().orElse(button.getText()).equals(idOrText))));
	}

	static void type(String id, String text) {
		_setValue(_get(TextField.class, spec -> spec.withId(id)), text);
	}

	static void upload(String id, String name) {
		// The name is also the content, e.g. r.txt holds "r.txt".
		UploadKt._upload(_get(Upload.class, spec -> spec.withId(id)), name, "", name.getBytes());
	}

	// The ids of the enabled buttons; the files sent to the browser since the last call, by name.
	static String enabled() {
		// Any component whose id ends in Btn counts, which includes the upload fields uploadBtn
		// and uploadVersionBtn; order follows the component tree.
		return _find(Component.class, spec -> spec.withPredicate(c -> c.getId().orElse("").endsWith("Btn") && c.getElement().isEnabled())).stream().map(c -> c.getId().get()).toList().toString();
	}

	static String downloads() throws Exception {
		String files = "";
		// Each download is a pending JavaScript call whose first argument is the resource URI; the
		// resource is found in the session and written out to read its content.
		for (var invocation : UI.getCurrent().getInternals().dumpPendingJavaScriptInvocations()) {
			var resource = (StreamResource) VaadinSession.getCurrent().getResourceRegistry().getResource(java.net.URI.create("" + invocation.getInvocation().getParameters().get(0))).get();
			var content = new java.io.ByteArrayOutputStream();
			resource.getWriter().accept(content, null);
			files += resource.getName() + "=" + content + " ";
		}
		return files;
	}

	@Test
	void opensTheRootWithCollectionsFirst() {
		// docs is a collection, so it leads; the path field shows "/" at the root.
		assertEquals("[docs, a.txt, b.txt] /", names() + " " + _get(TextField.class, spec -> spec.withId("filePathField")).getValue());
	}

	@Test
	void opensAFolderAndItsCrumbs() {
		_click((Button) cell("docs", "name"));
		_click((Button) cell("2024", "name"));
		// The docs crumb goes back up from 2024, so the crumbs read Root, then ">" and docs.
		click("docs");
		assertEquals("[2024, inner.txt] Root>docs", names() + " " + _get(Component.class, spec -> spec.withId("breadcrumbsLayout")).getElement().getTextRecursively());
	}

	@Test
	void pathFieldOpensAFolderOrTellsWhyNot() {
		// First no leading slash, then a file path that no collection matches, then the empty
		// folder 2024; only the first two notify.
		for (String path : List.of("docs", "/docs/inner.txt", "/docs/2024")) {
			type("filePathField", path);
			click("applyFilePathBtn");
		}
		NotificationsKt.expectNotifications("Not a path from /: docs", "No folder /docs/inner.txt");
		// /docs/2024 was opened last and holds nothing.
		assertEquals("[]", names().toString());
	}

	@Test
	void sortReloadsWithCollectionsFirst() {
		// Name descending still keeps docs first, since the collection order is put ahead of the
		// requested one.
		GridKt._sortByKey(grid(), "name", com.vaadin.flow.data.provider.SortDirection.DESCENDING);
		assertEquals("[docs, b.txt, a.txt]", names().toString());
	}

	@Test
	void uploadAddsADocumentHoldingTheFile(@Autowired io.jmix.webdav.WebdavProperties properties) throws Exception {
		_click((Button) cell("docs", "name"));
		upload("uploadBtn", "r.txt");
		// Switched on only between the uploads, so r.txt is made without versioning and v.txt with
		// it.
		properties.setVersioningEnabled(true);
		upload("uploadBtn", "v.txt");
		WebdavDocument report = stored("r.txt");
		// The last part reads r.txt's stored file, which holds its own name.
		assertEquals("[2024, inner.txt, r.txt, v.txt] docs false true r.txt", names() + " " + report.getParent().getName() + " " + report.getVersioning() + " "
				+ stored("v.txt").getVersioning() + " " + Files.readString(Path.of(report.getLastVersion().getFileReference().path())));
	}

	@Test
	void downloadSendsTheSelectedFiles() throws Exception {
		// Both files are selected, so one click sends two resources.
		select("a.txt", "b.txt");
		click("downloadBtn");
		assertEquals("a.txt=a.txt b.txt=b.txt ", downloads());
	}

	@Test
	void lockAndVersioningShowInTheirColumns() {
		select("a.txt");
		click("lockBtn");
		click("enableVersioningBtn");
		// The lock belongs to the default user admin, and its stored date is formatted as
		// yyyy-MM-dd HH:mm; row 1 is a.txt, since docs is row 0.
		assertEquals(String.format("Locked by admin at %tF %<tR Versioning on", stored("a.txt").getWebdavLockDescriptor().getCreatedDate()),
				GridKt._getFormatted(grid(), 1, "isLocked") + " " + ((HasText) cell("a.txt", "versioning")).getText());
		click("unlockBtn");
		assertNull(stored("a.txt").getWebdavLockDescriptor());
	}

	@Test
	void createAndRenameCollection() {
		click("createCollectionBtn");
		// Saving with the name still empty must leave the dialog open (the name is @NotBlank), so
		// the name is typed only after it.
		click("saveAndCloseBtn");
		type("nameField", "reports");
		click("saveAndCloseBtn");
		select("reports");
		click("renameCollectionBtn");
		type("nameField", "archive");
		click("saveAndCloseBtn");
		assertEquals("[docs, a.txt, b.txt, archive] true", names() + " " + stored("archive").isCollection());
	}

	@Test
	void removeAsksThenTakesACollectionWithAllUnderIt() {
		select("docs");
		click("removeBtn");
		// Answering No leaves all three root rows.
		click("No");
		assertEquals(3, names().size());
		click("removeBtn");
		click("Yes");
		// Removing docs also removes 2024, inner.txt and inner.txt's version, leaving the two
		// versions of a.txt and b.txt.
		assertEquals("[a.txt, b.txt] 2", names() + " " + entityManager.createQuery("select count(e) from webdav_WebdavDocumentVersion e").getSingleResult());
	}

	@Test
	void actionsFollowTheSelection() {
		select("docs");
		String collection = enabled();
		select("a.txt");
		// The two lists differ only by renameCollectionBtn, which the docs selection enables.
		assertEquals("[applyFilePathBtn, createCollectionBtn, renameCollectionBtn, removeBtn, uploadBtn] [applyFilePathBtn, createCollectionBtn, removeBtn, uploadBtn]",
				collection + " " + enabled());
	}

	@Test
	void manageVersionsUploadsANewVersionUnlessAnotherUserLocked(@Autowired io.jmix.core.security.CurrentAuthentication user) throws Exception {
		select("b.txt");
		click("manageVersionsBtn");
		// b2.txt becomes version 2 of b.txt, so the download after closing sends it instead of the
		// first file.
		upload("uploadVersionBtn", "b2.txt");
		click("closeBtn");
		click("downloadBtn");
		assertEquals("b2.txt=b2.txt ", downloads());
		click("lockBtn");
		// The user name is changed to bob after admin took the lock, so the versions dialog opens
		// with its upload disabled.
		org.springframework.test.util.ReflectionTestUtils.setField(user, "username", "bob");
		click("manageVersionsBtn");
		assertFalse(_get(Upload.class, spec -> spec.withId("uploadVersionBtn")).isEnabled());
	}

	@Test
	void documentLinkDownloadsAndOpensTheVersions() throws Exception {
		// The name cell is a WebdavDocumentLink: child 0 downloads, child 1 opens the versions
		// dialog.
		List<Component> link = cell("a.txt", "name").getChildren().toList();
		_click((Button) link.get(0));
		_click((Button) link.get(1));
		// a.txt has one version, numbered 1.
		assertEquals("a.txt=a.txt 1", downloads() + GridKt._getFormatted(_get(Grid.class, spec -> spec.withId("versionsGrid")), 0, "versionNumber"));
	}

	@Test
	void searchListsMatchesFromEveryFolderAndReturnsToBrowsing() {
		List<String> shown = new ArrayList<>();
		// "T" lists the three names containing t from every folder, inner.txt included, with no
		// buttons enabled; clearing the filter returns to the root list.
		for (String text : List.of("T", "")) {
			type("genericFilter", text);
			shown.add(names() + enabled());
		}
		assertEquals("[[a.txt, b.txt, inner.txt][], [docs, a.txt, b.txt][applyFilePathBtn, createCollectionBtn, uploadBtn]]", shown.toString());
	}
}
