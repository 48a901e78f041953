/*
 * StandInsRule: a JUnit rule that runs the app's stand-ins around a test: the site stand-in
 * (SiteStub over stubs/catalog) on the app's base URL port 8089, and the Downloads and picked-folder
 * providers (HostStandIns) over a fresh temporary folder. Give it a lower rule order than the
 * compose rule, so that both are there before MainActivity starts.
 */
package stubs;

import java.nio.file.Files;
import java.nio.file.Paths;
import org.junit.rules.ExternalResource;

public final class StandInsRule extends ExternalResource {
    public SiteStub site;

    @Override
    protected void before() throws Throwable {
        site = new SiteStub(Paths.get("stubs/catalog"));
        site.start(8089);
        HostStandIns.register(Files.createTempDirectory("host").toFile());
    }

    @Override
    protected void after() {
        site.stop();
    }
}
