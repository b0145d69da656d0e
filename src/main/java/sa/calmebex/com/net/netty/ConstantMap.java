/*
 * Translates a command name into its two-part service code. The table is filled once in the static
 * initializer and only read afterwards. getServiceType looks a name up and splits the stored
 * comma-separated pair, so callers get both parts as strings.
 */
package sa.calmebex.com.net.netty;

import java.util.HashMap;
import java.util.Map;

public class ConstantMap {

    /**
     * Keys are command names. Values are two comma-separated numbers, and the first is shared by
     * every entry in a section: 1 for phone, 3 for device, 4 for control, 5 for scene and 999 for
     * heartbeat.
     */
    private static final Map<String, String> dataMap;

    static {
        dataMap = new HashMap<>();


        ////////////////////////////////////////////手机/////////////////////////////////////////////
        dataMap.put("phoneBind", "1,101");
        dataMap.put("phoneUnBind", "1,102");
        dataMap.put("getPhones", "1,104");
        dataMap.put("keyPassWord", "1,107");


        //////////////////////////////////////////////设备/////////////////////////////////////////////
        dataMap.put("getDevices", "3,312");
        dataMap.put("addDevice", "3,301");
        dataMap.put("deleteDevice", "3,302");
        dataMap.put("updateDevice", "3,303");
        dataMap.put("getPanelDevice", "3,305");
        dataMap.put("addInfrared", "3,306");
        dataMap.put("deleteInfrared", "3,307");
        dataMap.put("initCameraNet", "3,308");
        dataMap.put("searchCamera", "3,309");
        dataMap.put("addCamera", "3,310");
        dataMap.put("deleteCamera", "3,311");
        dataMap.put("getCamera", "3,312");
        dataMap.put("updateCamera", "3,313");
        dataMap.put("updateName", "3,315");
        dataMap.put("addRFLearnDevice", "3,317");
        dataMap.put("getRFLearnDevice", "3,319");


        //////////////////////////////////////////场景控制///////////////////////////////////////////////
        dataMap.put("panelCommand", "4,401");
        dataMap.put("doorCommand", "4,402");
        dataMap.put("infraredCommand", "4,403");
        dataMap.put("setDoorMangerPw", "4,404");
        dataMap.put("upDoorMangerPw", "4,405");
        dataMap.put("clearCurtain", "4,406");
        dataMap.put("doorOpen", "4,407");

        // The door password, infrared learning and door user entries stay in section 4.
        dataMap.put("doorGetPw", "4,412");
        dataMap.put("infraredStartLearn", "4,413");
        dataMap.put("doorUserUpdate", "4,416");
        dataMap.put("doorGetUsers", "4,417");
        dataMap.put("doorUserInfo", "4,418");
        dataMap.put("cancelLearn", "4,421");

        // Scene and door-panel entries use section 5. Their second numbers are not in ascending
        // order here, which does not matter because lookup is by name.
        dataMap.put("scene_get", "5,505");
        dataMap.put("scene_sync", "5,506");
        dataMap.put("scene_update", "5,504");
        dataMap.put("scene_control", "5,508");
        dataMap.put("scene_delete", "5,502");
        dataMap.put("scene_add", "5,501");
        dataMap.put("scene_get_music", "5,507");
        dataMap.put("scene_start_music", "5,509");
        dataMap.put("scene_stop_music", "5,510");
        dataMap.put("scene_state_update", "5,503");
        dataMap.put("door_with_panel", "5,511");
        dataMap.put("back_door_panel","5,512");

        //////////////////////////////////////////心跳数据包////////////////////////////////////////////
        dataMap.put("heart", "999,999");
    }

    /**
     * Returns a two-element array; for example, "scene_add" gives {"5", "501"}. An unknown name,
     * or null, gives null, so callers must check the result before indexing it.
     */
    public static String[] getServiceType(String data) {
        String typeData = dataMap.get(data);
        String[] typeArray = null;
        if (typeData != null) {
            // Both parts remain strings, and parsing them to numbers is left to the caller.
            typeArray = typeData.split(",");
        }
        return typeArray;
    }
}
