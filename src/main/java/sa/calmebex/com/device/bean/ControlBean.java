/*
 * Plain holder for a control record's type, bilingual brand and name, origin, version, timestamps
 * and model. All fields are public and set directly by callers.
 */
package sa.calmebex.com.device.bean;

/* "ID": 0,
"brand_ch": "",
"user_name": "",
"brand_en": "",
"control_type": 0,
"come_from": "",
"name_ch": "",
"name_en": "",
"control_version": "",
"note": "",
"update_time": "",
"control_model": "",*/
public class ControlBean {
    public int ID;
    public int control_type;
    /**
     * device_ID and define_ID appear here but not in the field list above.
     */
    public String device_ID;
    public String brand_ch;
    public String brand_en;
    public String name_ch;
    public String name_en;
    public String user_name;
    public String come_from;
    public String control_version;
    public String note;
    public String update_time;
    public String control_model;
    public String define_ID;
}
