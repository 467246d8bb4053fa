package patchery;

/**
 * Keys of the install-info flags.
 */
public class InstallFlagKeys {
    // set once the backend has taken the install report
    public static String reportedKey = "sp_key_install_info_reported";
    // set to keep install info from being sent
    public static String sendOffKey = "sp_key_install_info_send_off";
}
