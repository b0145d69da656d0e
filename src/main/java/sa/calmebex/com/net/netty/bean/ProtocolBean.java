package sa.calmebex.com.net.netty.bean;

/**
 * One gateway message as JSON: who sends it, which command (serviceType and handle), the serial
 * number a reply echoes, and the payload in resultData.
 */
public class ProtocolBean {

    private String phoneId;
    private String gatewayMac;
    private String serviceType;
    private String handle;
    private String serialNumber;
    private ResultDataBean resultData;

    public void setPhoneId(String phoneId) {
        this.phoneId = phoneId;
    }

    public void setGatewayMac(String gatewayMac) {
        this.gatewayMac = gatewayMac;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getHandle() {
        return handle;
    }

    public void setHandle(String handle) {
        this.handle = handle;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public ResultDataBean getResultData() {
        return resultData;
    }

    public void setResultData(ResultDataBean resultData) {
        this.resultData = resultData;
    }

    /**
     * keyData is the command's own JSON payload; result and code tell how the gateway took it.
     */
    public static class ResultDataBean {

        private Object keyData;
        private String message;
        private boolean result;
        private int code;

        public Object getKeyData() {
            return keyData;
        }

        public void setKeyData(Object keyData) {
            this.keyData = keyData;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public boolean getResult() {
            return result;
        }

        public void setResult(boolean result) {
            this.result = result;
        }

        public int getCode() {
            return code;
        }
    }
}
