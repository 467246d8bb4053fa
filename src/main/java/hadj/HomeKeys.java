/*
 * String keys for stored home-screen values, shared through mutable static fields.
 */
package hadj;

public class HomeKeys {
    public static String rateKey = "sp_key_home_rate";
    //用户第一次打开app日期
    public static String firstOpenDateKey = "sp_key_home_first_open_date";
    //上次统计数据的日期
    public static String lastReportDateKey = "sp_key_home_last_report_date";
}
