package sa.calmebex.com.main.bean;

/**
 * One row of the settings list: title, explanation and the switch state.
 */
public class SettingBean {
    private String title;
    private String content;
    private boolean open;

    public SettingBean(String title, String content, boolean open) {
        this.title = title;
        this.content = content;
        this.open = open;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public boolean isOpen() {
        return open;
    }
}
