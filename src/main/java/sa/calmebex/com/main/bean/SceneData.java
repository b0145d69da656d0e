/*
 * Holds a list of SmartDevice entries in one public field.
 */
package sa.calmebex.com.main.bean;

import java.util.List;

import sa.calmebex.com.dao.bean.SmartDevice;

public class SceneData {

    public List<SmartDevice> sceneList;
}
