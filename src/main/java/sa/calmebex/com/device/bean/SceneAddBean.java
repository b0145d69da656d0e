/*
 * Editable form of a scene: its id, name, icon, start time and day, music, and three int flags,
 * plus the ordered Device list. syncDevice loads the scene fields from a stored SmartDevice, and
 * syncSelectList attaches the device orders separately.
 */
package sa.calmebex.com.device.bean;

import java.util.List;

import sa.calmebex.com.dao.bean.SmartDevice;
import sa.calmebex.com.net.netty.bean.Device;

public class SceneAddBean {
    public String sceneId;
    public String startTime;
    public Object backGroundMusic;
    public String sceneName;
    public String startDay;
    public String sceneIcon;
    public int isDisables;
    public int isTiming;
    public int isDuplication;

    public List<Device> orderList;

    /**
     * Copies every scene field except orderList, which syncSelectList sets. Only the background
     * music name is kept, in the Object-typed backGroundMusic.
     */
    public static void syncDevice(SceneAddBean mSelectScene, SmartDevice smartDevice) {
        mSelectScene.sceneId = smartDevice.getSceneId();
        mSelectScene.backGroundMusic = smartDevice.getBackGroundMusicName();
        mSelectScene.startTime = smartDevice.getStartTime();
        mSelectScene.sceneName = smartDevice.getSceneName();
        mSelectScene.startDay = smartDevice.getStartDay();
        // A null icon becomes "icon_undefined", so sceneIcon is never null after this call.
        mSelectScene.sceneIcon = null != smartDevice.getSceneIcon() ? smartDevice.getSceneIcon()
                : "icon_undefined";
        // isDisables and isTiming are read directly as fields, while the other values come through
        // getters.
        mSelectScene.isDisables = smartDevice.isDisables;
        mSelectScene.isTiming = smartDevice.isTiming;
        mSelectScene.isDuplication = smartDevice.getIsDuplication();
    }

    /**
     * Keeps a reference to the caller's list rather than a copy.
     */
    public static void syncSelectList(SceneAddBean mSelectScene, List<Device> orderList) {
        mSelectScene.orderList = orderList;
    }
}
