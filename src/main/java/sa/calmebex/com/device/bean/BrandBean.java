package sa.calmebex.com.device.bean;

/*"ID": 0,
"brand_ch": "",
"brand_en": "",
"control_type": 0,
"note": """*/
public class BrandBean {
    /**
     * Field names match the keys in the comment above one to one.
     */
    public int ID;
    public String brand_ch;
    public String brand_en;
    public int control_type;
    public String note;
}
