/*
 * Builds a nested request value made of an iotId string and an Items object. Items carries an int
 * PowerSwitch and an optional CountDownList, which has its own Target, Contents and PowerSwitch.
 * Callers create Items first, attach a CountDownList through its setter if needed, and then hand
 * Items to the constructor or to setItems.
 */
package sa.calmebex.com.aliiot.bean;

public class RequestPropertiesBean {
    private String iotId;
    private Items items;

    /**
     * The no-argument constructor leaves iotId and items null until the setters run.
     */
    public RequestPropertiesBean() {
    }

    public RequestPropertiesBean(String iotId, Items items) {
        this.iotId = iotId;
        this.items = items;
    }

    public void setIotId(String iotId) {
        this.iotId = iotId;
    }

    public void setItems(Items items) {
        this.items = items;
    }

    public String getIotId() {
        return iotId;
    }

    public Items getItems() {
        return items;
    }

    /**
     * The only constructor requires a PowerSwitch value, so an Items cannot exist without one,
     * while CountDownList stays null until setCountDownList is called.
     */
    public static class Items {
        private int PowerSwitch;
        /**
         * The field and its type share the name CountDownList; Java keeps type and variable names
         * in separate namespaces, so both uses compile.
         */
        private CountDownList CountDownList;

        public Items(int PowerSwitch) {
            this.PowerSwitch = PowerSwitch;
        }

        public void setPowerSwitch(int powerSwitch) {
            PowerSwitch = powerSwitch;
        }

        public int getPowerSwitch() {
            return PowerSwitch;
        }


        /**
         * This PowerSwitch is separate from the enclosing Items.PowerSwitch, so setting one never
         * changes the other.
         */
        public static class CountDownList {
            private String Target;
            private String Contents;
            private int PowerSwitch;

            public CountDownList(String target, String contents, int powerSwitch) {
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

        public CountDownList getCountDownList() {
            return CountDownList;
        }

        public void setCountDownList(CountDownList countDownList) {
            CountDownList = countDownList;
        }
    }
}
