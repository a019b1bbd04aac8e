// Stand-in: the host application.
package io.jmix;

@org.springframework.boot.autoconfigure.SpringBootApplication
@org.springframework.boot.context.properties.ConfigurationPropertiesScan
public class HostApplication {
	public static void main(String[] args) { org.springframework.boot.SpringApplication.run(HostApplication.class, args); }
}
