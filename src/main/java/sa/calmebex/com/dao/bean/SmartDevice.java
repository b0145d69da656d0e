/*
 * Serializable holder for one scene's settings: string id, name and icon, an int level, int flags,
 * start time and day strings, a background-music value, and two numeric ids. Every field starts at
 * Java's default (null for strings and Object, 0 for ints) until a setter runs. Callers go through
 * the paired getters and setters, except for the two public fields declared at the end.
 */
package sa.calmebex.com.dao.bean;

import java.io.Serializable;

public class SmartDevice  implements Serializable{
    private String sceneIcon;

    private String sceneId;

    private String sceneName;

    /**
     * Plain int, so an unset level reads as 0 rather than being distinguishable from an explicit
     * 0.
     */
    private int sceneLvl;
    private int sceneIsSetUp;

    public String getSceneIcon() {
        return sceneIcon;
    }

    public void setSceneIcon(String sceneIcon) {
        this.sceneIcon = sceneIcon;
    }

    public String getSceneId() {
        return sceneId;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public String getSceneName() {
        return sceneName;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }

    public int getSceneLvl() {
        return sceneLvl;
    }

    public void setSceneLvl(int sceneLvl) {
        this.sceneLvl = sceneLvl;
    }

    public int getSceneIsSetUp() {
        return sceneIsSetUp;
    }

    public void setSceneIsSetUp(int sceneIsSetUp) {
        this.sceneIsSetUp = sceneIsSetUp;
    }

    /**
     * Typed as Object, so callers must cast; Java serialization of this bean succeeds only when
     * the stored value is itself Serializable.
     */
    public Object getBackGroundMusicName() {
        return backGroundMusicName;
    }

    public void setBackGroundMusicName(Object backGroundMusicName) {
        this.backGroundMusicName = backGroundMusicName;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getStartDay() {
        return startDay;
    }

    public void setStartDay(String startDay) {
        this.startDay = startDay;
    }

    public int getIsDuplication() {
        return isDuplication;
    }

    public void setIsDuplication(int isDuplication) {
        this.isDuplication = isDuplication;
    }

    public int getIsDisables() {
        return isDisables;
    }

    public void setIsDisables(int isDisables) {
        this.isDisables = isDisables;
    }

    public int getIsActivation() {
        return isActivation;
    }

    public void setIsActivation(int isActivation) {
        this.isActivation = isActivation;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getBaseObjId() {
        return baseObjId;
    }

    public void setBaseObjId(int baseObjId) {
        this.baseObjId = baseObjId;
    }

    private Object backGroundMusicName;

    private String startTime;
    private String startDay;
    private int isDuplication;
    /**
     * Public as well as wrapped by getIsDisables/setIsDisables, so direct writes and setter calls
     * change the same value.
     */
    public int isDisables;
    /**
     * Has no getter or setter; code reads and writes this field directly.
     */
    public int isTiming;
    private int isActivation;
    private int id;
    private int baseObjId;
}
