// Stand-in: the signed-in user, named by setting jmix.user.
package io.jmix.core.security;

@jakarta.inject.Named
public class CurrentAuthentication {
	/**
	 * A name fixed by the jmix.user property (default admin), unlike Jmix, which reads the
	 * security context.
	 */
	@org.springframework.beans.factory.annotation.Value("${jmix.user:admin}") @lombok.Getter String username;
}
