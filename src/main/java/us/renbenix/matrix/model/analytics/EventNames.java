/*
 * String constants for event ids: the two interface timing names that LoadTimer matches in its
 * switch, ad display and click ids, the page-stay cost id that PageStayTimer sends, and the
 * "matrix" platform id passed as the first key in BigDataApi calls.
 */
package us.renbenix.matrix.model.analytics;

public class EventNames {
    public static final String INTERFACE_UPDATE_IMAGE = "interface_update_image";
    public static final String INTERFACE_MAKING_REQUEST = "interface_making_request";

    public static final String ADV_HOME_TOP_BANNER_DISPLAY = "adv_home_top_banner_display";
    public static final String ADV_HOME_APPWALL_DISPLAY = "adv_home_appwall_display";
    public static final String ADV_EDIT_DISPLAY = "adv_edit_display";
    public static final String ADV_HOME_TOP_BANNER_CLICK = "adv_home_top_banner_click";
    public static final String ADV_HOME_APPWALL_CLICK = "adv_home_appwall_click";
    public static final String ADV_EDIT_CLICK = "adv_edit_click";

    public static final String ID_PAGE_STAY_COST = "id_page_stay_cost";

    public static final String MATRIX_PLATFORM = "matrix";
}
