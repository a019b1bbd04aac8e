// Stand-in.
package io.jmix.flowui.kit.component.upload.event;

import com.vaadin.flow.component.upload.*;

public class FileUploadSucceededEvent<C extends Upload> extends com.vaadin.flow.component.ComponentEvent<C> {
	final String fileName;
	public FileUploadSucceededEvent(C source, String fileName) { super(source, true); this.fileName = fileName; }
	public String getFileName() { return fileName; }
	public Receiver getReceiver() { return getSource().getReceiver(); }
}
