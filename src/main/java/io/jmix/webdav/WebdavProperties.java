/*
 * Holds the jmix.webdav settings bound by Spring Boot; versioningEnabled is false unless set.
 */
package io.jmix.webdav;

import lombok.*;
import org.springframework.boot.context.properties.*;

@ConfigurationProperties("jmix.webdav")
@Getter
@Setter
public class WebdavProperties {

	private boolean versioningEnabled;
}
