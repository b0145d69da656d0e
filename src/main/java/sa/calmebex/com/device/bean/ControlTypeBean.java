/*
 * Plain holder for a control type's ids, bilingual names, template file and icon image reference.
 */
package sa.calmebex.com.device.bean;

/*
        "ID": 0,
        "define_ID": 0,
        "name_ch": "",
        "name_en": "",
        "template_file": "",
        "icon_img": ""*/
public class ControlTypeBean {
    public int ID;
    /**
     * Declared as an int here, while ControlBean declares define_ID as a String.
     */
    public int define_ID;
    public String name_ch;
    public String name_en;
    public String template_file;
    public String icon_img;
}
