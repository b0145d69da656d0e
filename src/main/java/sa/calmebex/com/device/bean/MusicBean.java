package sa.calmebex.com.device.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One track of the gateway's music list ("musicList" of reply 507). musicType tells the built-in
 * tracks ("sys") from those on the SD card ("sd"); isSelect is the list's selection flag.
 */
public class MusicBean implements Serializable {
    public String musicName;
    public String musicType;
    public boolean isSelect;

    /**
     * Equality rests on musicName alone, so a bean rebuilt from a stored name matches the
     * gateway's entry.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof MusicBean && TextUtils.equals(musicName, ((MusicBean) obj).musicName);
    }

    @Override
    public int hashCode() {
        return musicName == null ? 0 : musicName.hashCode();
    }

    /**
     * Splits the tracks under the keys "sys" and "sd"; anything not marked "sd" counts as a
     * built-in track.
     */
    public static HashMap<String, Object> buildList(List<MusicBean> musicBeans) {
        List<MusicBean> sys = new ArrayList<>();
        List<MusicBean> sd = new ArrayList<>();
        for (MusicBean bean : musicBeans) {
            if (TextUtils.equals(bean.musicType, "sd")) {
                sd.add(bean);
            } else {
                sys.add(bean);
            }
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("sys", sys);
        map.put("sd", sd);
        return map;
    }
}
