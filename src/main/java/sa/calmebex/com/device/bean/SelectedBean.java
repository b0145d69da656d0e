package sa.calmebex.com.device.bean;

import java.io.Serializable;

/**
 * Base of list items that can be ticked in a list.
 */
public class SelectedBean implements Serializable {

    private boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
