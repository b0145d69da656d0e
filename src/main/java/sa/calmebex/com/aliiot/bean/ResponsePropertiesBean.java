/*
 * Models a property response as an int code, a String id and a DataBean payload. DataBean always
 * gets a PowerSwitch entry, made of an int value and a time string, through its constructor. It
 * can also hold a CountDownList entry that wraps a value object with Target, Contents and
 * PowerSwitch next to its own time string. All parts are plain fields with getters and setters and
 * no validation.
 */
package sa.calmebex.com.aliiot.bean;

public class ResponsePropertiesBean {

    private int code;
    private DataBean data;
    private String id;

    /**
     * This is the only constructor, so code building one must supply code, data and id together;
     * data may be passed as null, and getData then returns null.
     */
    public ResponsePropertiesBean(int code, DataBean data, String id) {
        this.code = code;
        this.data = data;
        this.id = id;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * PowerSwitch comes in through the constructor, but CountDownList stays null until
     * setCountDownList is called, so readers must check it before use.
     */
    public static class DataBean {

        /**
         * The field is named like its type, which compiles because field names and type names live
         * in separate namespaces.
         */
        private CountDownList CountDownList;

        private PowerSwitch PowerSwitch;

        public DataBean(PowerSwitch powerSwitch) {
            PowerSwitch = powerSwitch;
        }

        public CountDownList getCountDownList() {
            return CountDownList;
        }

        public void setCountDownList(CountDownList countDownList) {
            CountDownList = countDownList;
        }

        public PowerSwitch getPowerSwitch() {
            return PowerSwitch;
        }

        public void setPowerSwitch(PowerSwitch powerSwitch) {
            PowerSwitch = powerSwitch;
        }

        /**
         * Pairs the int switch value with a time string that is stored as text and never parsed
         * here.
         */
        public static class PowerSwitch {
            private int value;
            private String time;

            public PowerSwitch(int value, String time) {
                this.value = value;
                this.time = time;
            }

            public int getValue() {
                return value;
            }

            public void setValue(int value) {
                this.value = value;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }
        }

        /**
         * Has the same value-plus-time shape as PowerSwitch, but the value is a structured value
         * object instead of an int.
         */
        public static class CountDownList {
            private value value;
            private String time;

            public CountDownList(value value, String time) {
                this.value = value;
                this.time = time;
            }

            /**
             * The fully qualified name refers to the nested value class declared below in
             * DataBean, the same type as the field.
             */
            public sa.calmebex.com.aliiot.bean.ResponsePropertiesBean.DataBean.value getValue() {
                return value;
            }

            public void setValue(sa.calmebex.com.aliiot.bean.ResponsePropertiesBean.DataBean.value value) {
                this.value = value;
            }
        }


        /**
         * Holds the same three fields as RequestPropertiesBean.Items.CountDownList, so an entry
         * read from a response can be copied into a request field by field.
         */
        public static class value {
            private String Target;
            private String Contents;
            private int PowerSwitch;

            public value(String target, String contents, int powerSwitch) {
                Target = target;
                Contents = contents;
                PowerSwitch = powerSwitch;
            }

            public String getTarget() {
                return Target;
            }

            public void setTarget(String target) {
                Target = target;
            }

            public String getContents() {
                return Contents;
            }

            public void setContents(String contents) {
                Contents = contents;
            }

            public int getPowerSwitch() {
                return PowerSwitch;
            }

            public void setPowerSwitch(int powerSwitch) {
                PowerSwitch = powerSwitch;
            }
        }
    }
}
