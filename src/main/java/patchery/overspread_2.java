package patchery;

/**
 * Keys of the install-info flags.
 */
public class overspread_2 {
    // set once the backend has taken the install report
    public static String graiae = "sp_key_install_info_reported";
    // set to keep install info from being sent
    public static String overspread = "sp_key_install_info_send_off";
}
