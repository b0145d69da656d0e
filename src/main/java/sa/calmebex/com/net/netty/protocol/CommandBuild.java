/*
 * Builds one outgoing gateway frame from a MAC address, a handle code, a serial number and a
 * payload. `allBuild` calls three helpers in order. `commandHead` replaces the shared static
 * `ProtocolBean`, `commandType` sets the service type, handle and cipher flags, and
 * `commandContent` attaches the payload. The bean is then turned into JSON, encrypted with RSA or
 * AES, and framed with a two-byte length prefix and a trailing "end" marker.
 */
package sa.calmebex.com.net.netty.protocol;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

import sa.calmebex.com.MyApp;
import sa.calmebex.com.dao.Manager.GateWayAndDeviceHolder;
import sa.calmebex.com.net.netty.ConstantMap;
import sa.calmebex.com.net.netty.bean.ProtocolBean;
import sa.calmebex.com.net.netty.utils.ByteUtil;
import sa.calmebex.com.utils.AesEncryptUtil;
import sa.calmebex.com.utils.rsaencryption.RSASegmentUtil;

public class CommandBuild {
    /**
     * 消息头
     */
    private static String phoneId;

    private CommandBuild() {
        protocolBean = new ProtocolBean();
    }

    private static ProtocolBean protocolBean;
    /**
     * Static state shared across calls; `allBuild` rewrites these fields on each build.
     */
    private static boolean isRSA;
    private static boolean isAes;

    private static void commandHead(String mac) {
        protocolBean = null;
        protocolBean = new ProtocolBean();
        protocolBean.setPhoneId(phoneId);
        protocolBean.setGatewayMac(mac);
    }

    /**
     * `ConstantMap.getServiceType` returns a pair of service type and handle. Handles "107" and
     * "101" select RSA, and every other handle selects AES. When `handle` is null or unmapped, the
     * flags keep their values from the previous build.
     */
    private static void commandType(String handle, String sNumber) {
        if (handle != null) {
            String[] types = ConstantMap.getServiceType(handle);
            if (types != null) {
                protocolBean.setServiceType(types[0]);
                protocolBean.setHandle(types[1]);
                if (TextUtils.equals(types[1],"107")){
                    isAes = false;
                    isRSA = true;
                }else if (TextUtils.equals(types[1],"101")){
                    isAes = false;
                    isRSA = true;
                }else{
                    isAes = true;
                    isRSA = false;
                }

            }
            protocolBean.setSerialNumber(sNumber);
        }
    }

    private static void commandContent(Object o) {
        ProtocolBean.ResultDataBean dataBean = new ProtocolBean.ResultDataBean();
        dataBean.setKeyData(o);
        dataBean.setMessage("发送消息");
        dataBean.setResult(true);
        protocolBean.setResultData(dataBean);
    }

    /**
     * Returns null when there is no logged-in user, when no cipher produces data (for example AES
     * is chosen but no AES key is stored), or when encryption throws.
     */
    public static byte[] allBuild(String mac, String id, String str, String sNumber, Object keyData) {
        if (GateWayAndDeviceHolder.getInstance().getUser() == null){
            return null;
        }
        phoneId = GateWayAndDeviceHolder.getInstance().getUser().getPhone();
        // The order matters: `commandHead` creates a new bean, so fields set before it would be
        // lost.
        commandHead(mac);
        commandType(str, sNumber);
        commandContent(keyData);
        Gson g = new Gson();
        Log.e("GateWay", g.toJson(protocolBean) + "end");
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] data = null;
            if (isRSA) {
                data = RSASegmentUtil.encryptByPublic(g.toJson(protocolBean).getBytes("utf-8"));
            }
            if (isAes) {
                if (MyApp.getInstance().getAESKey() != null) {
                    AesEncryptUtil aes = new AesEncryptUtil();
                    data = aes.encrypt(g.toJson(protocolBean), aes.myGetGenKey(MyApp.getInstance().getAESKey()), true);
                }
            }
            // The three-byte "end" marker follows the ciphertext inside the framed body.
            byte[] end = "end".getBytes("UTF-8");
            if (data == null) {
                return null;
            }
            out.write(data);
            out.write(end);
            // 总长度包含开头两个字节的长度字段
            int length = out.size() + 2;
            Log.e("CommandBuild" , "allBuild-------->>>>>>写出的数据长度" + length);
            byte[] allData = out.toByteArray();
            // The length is cast to `short`, so only its low 16 bits go into the header.
            byte[] lengthByte = ByteUtil.fromShort((short) length);
            byte[] b = new byte[length];
            b[0] = lengthByte[0];
            b[1] = lengthByte[1];
            // The body is copied in after the two header bytes and fills offsets 2 through
            // `length`-1.
            System.arraycopy(allData, 0, b, 2, allData.length);
            return b;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace(); 
        }
        return null;
    }
}
