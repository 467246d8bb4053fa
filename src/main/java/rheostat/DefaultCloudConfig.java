package rheostat;

/**
 * The cloud config bundled with the app; this build bundles none, so the default read is empty.
 */
public class DefaultCloudConfig {
}
