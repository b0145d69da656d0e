/*
 * Stand-in for the smart-home gateway device (the box on the home network that the app finds by UDP
 * and drives over TCP; the real device is not reachable from here). It listens on loopback only:
 * UDP discovery (default 13261) answers shark{"macaddr":"<mac>"} to the sender, and TCP (default
 * 13260) speaks the app's frame [uint16 big-endian total length incl. itself][ciphertext]["end"].
 * 107 and 101 arrive RSA-encrypted with this device's public key; until a connection has been given
 * an AES key (the 107 reply) the device answers RSA-encrypted with its private key, afterwards
 * AES/ECB/PKCS5Padding with the key text's UTF-8 bytes cut/zero-padded to 16. It keeps its devices,
 * scenes, locks, learned IR keys, cameras and bound phones in memory and computes every reply from
 * the request and that state; each door event it makes is also reported to the backend stand-in
 * (POST door/event at sa.http.baseUrl). Runs trigger the physical side (a device asking to pair, an IR remote
 * pointed at the blaster, a door event, a low battery) through the public methods.
 */
package standin.gateway;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class GatewayDevice {

    public static final String PUBLIC_KEY_PROPERTY = "sa.gateway.rsaPublicKey";
    public static final String PRIVATE_KEY_PROPERTY = "sa.gateway.rsaPrivateKey";
    public static final int UDP_PORT = 13261;
    public static final int TCP_PORT = 13260;
    public static final String DEFAULT_MAC = "6ef3a3459b12";
    private static final String FACTORY_PASSWORD = "123456";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final SecureRandom RANDOM = new SecureRandom();

    /** One device record, in the field names the app's Device reads. */
    public static class Dev {
        public String devId, devName, rfId, devType_id, devPictureName, defineId, devUID, devPassWord;
        public int onLine = 1, devStatus, controlType, action;
        public Integer orderId, isEnabled;
    }

    public static class LockKey {
        public final String keyId = UUID.randomUUID().toString();
        public String keyName;
        LockKey(String keyName) { this.keyName = keyName; }
    }

    public static class LockUser {
        public String userId, userName;
        public final List<LockKey> fingerprintList = new ArrayList<>(), doorCardList = new ArrayList<>();
    }

    public static class Lock {
        public int battery = 80;
        public String managePassword = FACTORY_PASSWORD;
        public final List<LockUser> users = new ArrayList<>();
        public final List<Dev> links = new ArrayList<>();
        public final List<JsonObject> temporaryPasswords = new ArrayList<>();
    }

    public static class Scene {
        public String sceneId, sceneName, sceneIcon, startTime, startDay, backGroundMusicName;
        public int sceneLvl, sceneIsSetUp, isDuplication, isDisables, isTiming = 1, isActivation, id;
        public transient List<Dev> orders = new ArrayList<>();
    }

    public static class Phone {
        public String phoneId, phoneNumber, phoneName, phoneModel;
        public int userLvl;
    }

    private static class Conn {
        final Socket socket;
        volatile byte[] aes;
        Conn(Socket socket) { this.socket = socket; }
    }

    private static class Reply {
        boolean ok;
        String message, handle, newKey;
        JsonElement keyData;
        int code;
    }

    private static class Learn {
        final Conn conn;
        final String serial;
        Learn(Conn conn, String serial) { this.conn = conn; this.serial = serial; }
    }

    private final String mac;
    private final KeyPair keyPair = keys();
    private final List<Dev> devices = new ArrayList<>();
    private final List<Dev> lanCameras = new ArrayList<>();
    private final Map<String, Lock> locks = new LinkedHashMap<>();
    private final List<Scene> scenes = new ArrayList<>();
    private final Map<String, String> music = new LinkedHashMap<>();
    private final Map<String, List<JsonObject>> learnedKeys = new HashMap<>();
    private final Map<String, Learn> learning = new HashMap<>();
    private final List<JsonObject> irSent = new ArrayList<>();
    private final List<JsonObject> doorEvents = new ArrayList<>();
    private final List<Phone> phones = new ArrayList<>();
    private final Deque<List<Dev>> pairQueue = new ArrayDeque<>();
    private final String checkCode = Integer.toString(100000 + RANDOM.nextInt(900000));
    private String boxPassword = md5(FACTORY_PASSWORD), cameraWifi, playingMusic;
    private long pairingUntil;
    private int nextRf = 1, nextScene = 1;
    /** Delay after 413 before the simulated remote's key reaches the blaster; 0 waits for irSignal. */
    public volatile long autoLearnMillis = 2000;

    private final List<Conn> conns = new CopyOnWriteArrayList<>();
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> daemon(r, "gateway-timer"));
    private DatagramSocket udp;
    private ServerSocket server;

    public GatewayDevice() {
        this(DEFAULT_MAC);
    }

    public GatewayDevice(String mac) {
        this.mac = mac;
        seed();
    }

    /** Reuses the pair in the two properties, or makes one and sets both (so other class loaders share it). */
    public static synchronized KeyPair keys() {
        try {
            KeyFactory kf = KeyFactory.getInstance("RSA");
            String priv = System.getProperty(PRIVATE_KEY_PROPERTY);
            if (priv != null) {
                return new KeyPair(kf.generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(System.getProperty(PUBLIC_KEY_PROPERTY)))),
                        kf.generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(priv))));
            }
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            KeyPair pair = generator.generateKeyPair();
            System.setProperty(PUBLIC_KEY_PROPERTY, Base64.getEncoder().encodeToString(pair.getPublic().getEncoded()));
            System.setProperty(PRIVATE_KEY_PROPERTY, Base64.getEncoder().encodeToString(pair.getPrivate().getEncoded()));
            return pair;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- network

    /** Binds UDP and TCP on loopback; a port of 0 takes a free one (see udpPort()/tcpPort()). */
    public GatewayDevice start(int udpPort, int tcpPort) throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        server = new ServerSocket();
        server.setReuseAddress(true);
        // A restart on the same ports waits for the last run's sockets to finish closing.
        for (int tries = 0; ; tries++) {
            try {
                if (udp == null) udp = new DatagramSocket(new InetSocketAddress(loopback, udpPort));
                server.bind(new InetSocketAddress(loopback, tcpPort));
                break;
            } catch (java.net.BindException e) {
                if (tries == 50) throw e;
                try { Thread.sleep(100); } catch (InterruptedException ie) { throw e; }
            }
        }
        daemon(this::udpLoop, "gateway-udp").start();
        daemon(this::acceptLoop, "gateway-tcp").start();
        return this;
    }

    public void stop() {
        timer.shutdownNow();
        if (udp != null) udp.close();
        close(server);
        for (Conn c : conns) close(c.socket);
    }

    public int udpPort() { return udp.getLocalPort(); }

    public int tcpPort() { return server.getLocalPort(); }

    public String mac() { return mac; }

    private void udpLoop() {
        byte[] buf = new byte[2048];
        while (!udp.isClosed()) {
            DatagramPacket packet = new DatagramPacket(buf, buf.length);
            try {
                udp.receive(packet);
                if (new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8).startsWith("shark")) {
                    byte[] answer = ("shark" + GSON.toJson(obj("macaddr", mac))).getBytes(StandardCharsets.UTF_8);
                    udp.send(new DatagramPacket(answer, answer.length, packet.getSocketAddress()));
                }
            } catch (IOException e) {
                return;
            }
        }
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                socket.setTcpNoDelay(true);
                Conn c = new Conn(socket);
                conns.add(c);
                daemon(() -> readLoop(c), "gateway-conn").start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void readLoop(Conn c) {
        try {
            DataInputStream in = new DataInputStream(new BufferedInputStream(c.socket.getInputStream()));
            while (true) {
                byte[] frame = new byte[in.readUnsignedShort() - 2];
                in.readFully(frame);
                int n = frame.length - 3;
                if (n < 0 || !"end".equals(new String(frame, n, 3, StandardCharsets.UTF_8))) continue;
                try {
                    handle(c, JsonParser.parseString(decrypt(c, Arrays.copyOf(frame, n))).getAsJsonObject());
                } catch (Exception e) {
                    System.err.println("[gateway] dropped frame: " + e);
                }
            }
        } catch (IOException e) {
            // connection closed
        } finally {
            conns.remove(c);
            close(c.socket);
        }
    }

    private String decrypt(Conn c, byte[] data) throws GeneralSecurityException {
        if (c.aes != null) {
            try {
                String text = new String(aes(Cipher.DECRYPT_MODE, c.aes, data), StandardCharsets.UTF_8).trim();
                if (text.startsWith("{")) return text;
            } catch (GeneralSecurityException e) {
                // not AES: 107 and 101 stay RSA
            }
        }
        return new String(rsa(Cipher.DECRYPT_MODE, keyPair.getPrivate(), data, 256), StandardCharsets.UTF_8).trim();
    }

    private void send(Conn c, JsonObject message) {
        try {
            byte[] plain = GSON.toJson(message).getBytes(StandardCharsets.UTF_8);
            byte[] body = c.aes != null ? aes(Cipher.ENCRYPT_MODE, c.aes, plain) : rsa(Cipher.ENCRYPT_MODE, keyPair.getPrivate(), plain, 245);
            ByteArrayOutputStream frame = new ByteArrayOutputStream();
            int length = body.length + 5;
            frame.write(length >> 8);
            frame.write(length);
            frame.write(body);
            frame.write("end".getBytes(StandardCharsets.UTF_8));
            synchronized (c) {
                OutputStream out = c.socket.getOutputStream();
                out.write(frame.toByteArray());
                out.flush();
            }
        } catch (IOException | GeneralSecurityException e) {
            System.err.println("[gateway] send failed: " + e);
        }
    }

    private static byte[] rsa(int mode, Key key, byte[] data, int chunk) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(mode, key);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < data.length; i += chunk) {
            byte[] block = cipher.doFinal(data, i, Math.min(chunk, data.length - i));
            out.write(block, 0, block.length);
        }
        return out.toByteArray();
    }

    private static byte[] aes(int mode, byte[] key, byte[] data) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"));
        return cipher.doFinal(data);
    }

    private void handle(Conn c, JsonObject req) {
        String to = str(req, "gatewayMac");
        if (to != null && !to.isEmpty() && !to.equalsIgnoreCase(mac)) return; // addressed to another gateway
        String handle = str(req, "handle"), serial = str(req, "serialNumber");
        JsonElement kd = req.has("resultData") ? req.getAsJsonObject("resultData").get("keyData") : null;
        List<Runnable> after = new ArrayList<>();
        Reply r;
        synchronized (this) {
            r = answer(c, handle, str(req, "phoneId"), serial, kd != null && kd.isJsonObject() ? kd.getAsJsonObject() : new JsonObject(), after);
        }
        send(c, envelope(str(req, "phoneId"), str(req, "serviceType"), r.handle != null ? r.handle : handle, serial, r));
        if (r.newKey != null) c.aes = Arrays.copyOf(r.newKey.getBytes(StandardCharsets.UTF_8), 16);
        for (Runnable a : after) a.run();
    }

    private JsonObject envelope(String phoneId, String serviceType, String handle, String serial, Reply r) {
        JsonObject data = new JsonObject();
        if (r.keyData != null) data.add("keyData", r.keyData);
        data.addProperty("message", r.message);
        data.addProperty("result", r.ok);
        data.addProperty("code", r.code);
        JsonObject m = new JsonObject();
        m.addProperty("phoneId", phoneId);
        m.addProperty("gatewayMac", mac);
        m.addProperty("serviceType", serviceType);
        m.addProperty("handle", handle);
        m.addProperty("serialNumber", serial);
        m.add("resultData", data);
        return m;
    }

    private void push(String serviceType, String handle, String message, JsonElement keyData) {
        for (Conn c : conns) send(c, envelope(null, serviceType, handle, UUID.randomUUID().toString(), ok(message, keyData)));
    }

    // ---------------------------------------------------------------- commands

    private Reply answer(Conn c, String h, String phone, String serial, JsonObject k, List<Runnable> after) {
        String rf = str(k, "rfId");
        Lock lock = locks.get(rf);
        switch (h) {
            case "999":
                return ok("心跳", obj("time", now()));
            case "107":
                return keyExchange(phone, k);
            case "101":
                return phoneBind(k);
            case "102": {
                Phone p = phone(str(k, "phoneId"), phone);
                if (p == null) return fail("手机未绑定此网关");
                phones.remove(p);
                if (admin() == null) { // the admin left: back to factory state
                    phones.clear();
                    boxPassword = md5(FACTORY_PASSWORD);
                }
                return ok("解绑成功", null);
            }
            case "104":
                return ok(null, obj("phoneList", phones));
            case "312":
                return ok(null, deviceLists());
            case "301":
                pairingUntil = System.currentTimeMillis() + 30000;
                after.add(this::pairPending);
                return ok("网关已进入配对模式", null);
            case "302": {
                List<Dev> gone = byRf(rf);
                if (gone.isEmpty()) return fail("设备不存在");
                JsonArray del = new JsonArray();
                for (Dev d : new ArrayList<>(devices)) {
                    if (rf.equals(d.rfId)) {
                        devices.remove(d);
                        learnedKeys.remove(rf + "/" + d.devId);
                        del.add(obj("devId", d.devId, "rfId", d.rfId, "devType_id", d.devType_id));
                    }
                }
                locks.remove(rf);
                dropFromScenesAndLinks(rf);
                after.add(() -> push410(gone, "del"));
                return ok("删除成功", obj("delDevList", del));
            }
            case "303": {
                Dev d = find(rf, str(k, "devId"));
                if (d == null) return fail("设备不存在");
                if (empty(str(k, "devName"))) return fail("设备名称不能为空");
                d.devName = str(k, "devName");
                if (k.has("isEnabled")) d.isEnabled = num(k, "isEnabled");
                after.add(() -> push410(one(d), "upd"));
                return ok("修改成功", GSON.toJsonTree(d));
            }
            case "305":
                return ok(null, obj("devList", byRf(rf)));
            case "315": {
                List<Dev> changed = new ArrayList<>();
                for (JsonElement e : array(k, "panelSwitchList")) {
                    JsonObject o = e.getAsJsonObject();
                    Dev d = find(str(o, "rfId"), str(o, "devId"));
                    if (d == null) continue;
                    d.devName = str(o, "devName");
                    if (str(o, "devPictureName") != null) d.devPictureName = str(o, "devPictureName");
                    if (o.has("isEnabled")) d.isEnabled = num(o, "isEnabled");
                    changed.add(d);
                }
                if (changed.isEmpty()) return fail("设备不存在");
                after.add(() -> push410(changed, "upd"));
                return ok("设置成功", null);
            }
            case "306": {
                if (blaster(rf) == null) return fail("红外遥控器不存在");
                Dev d = find(rf, str(k, "devId"));
                if (d == null) d = add(dev(rf, str(k, "devId"), null, "红外设备"));
                d.controlType = num(k, "controlType");
                d.devType_id = String.valueOf(d.controlType);
                d.defineId = str(k, "defineId") != null ? str(k, "defineId") : d.devId;
                if (!empty(str(k, "devName"))) d.devName = str(k, "devName");
                return ok("添加成功", GSON.toJsonTree(d));
            }
            case "307": {
                Dev d = find(rf, str(k, "devId"));
                if (d == null || d.controlType == 0) return fail("红外设备不存在");
                devices.remove(d);
                learnedKeys.remove(rf + "/" + d.devId);
                return ok("删除成功", obj("rfId", rf, "devId", d.devId));
            }
            case "308":
                if (empty(str(k, "wifiMacLast"))) return fail("WiFi名称不能为空");
                cameraWifi = str(k, "wifiMacLast");
                return ok("摄像头配网信息已发送", null);
            case "309": {
                List<Dev> found = new ArrayList<>();
                for (Dev cam : lanCameras) if (camera(cam.devUID) == null) found.add(cam);
                after.add(() -> { for (Dev cam : found) push316(cam); });
                return ok("正在搜索摄像头", obj("cameraList", found));
            }
            case "310": {
                String uid = str(k, "devUID");
                Dev lan = null;
                for (Dev cam : lanCameras) if (cam.devUID.equals(uid)) lan = cam;
                if (lan == null) return fail("未找到该摄像头");
                if (camera(uid) != null) return fail("摄像头已添加");
                Dev cam = add(cameraDev(uid, lan.devName, lan.devPassWord));
                return ok("添加成功", GSON.toJsonTree(cam));
            }
            case "311": {
                Dev cam = camera(str(k, "devUID"));
                if (cam == null) return fail("摄像头不存在");
                devices.remove(cam);
                return ok("删除成功", obj("ipcameraUID", cam.devUID));
            }
            case "313": {
                Dev cam = camera(str(k, "devUID"));
                if (cam == null) return fail("摄像头不存在");
                if (empty(str(k, "devName"))) return fail("设备名称不能为空");
                cam.devName = str(k, "devName");
                return ok("修改成功", obj("devUID", cam.devUID, "devName", cam.devName, "passWord", cam.devPassWord));
            }
            case "317": {
                if (blaster(rf) == null) return fail("红外遥控器不存在");
                Dev d = find(rf, str(k, "devId"));
                if (d == null || d == blaster(rf)) { // keys learned on the blaster itself make a new custom remote
                    d = add(dev(rf, d == null ? str(k, "devId") : customSlot(rf), null, str(k, "devName")));
                    d.controlType = num(k, "controlType");
                    d.devType_id = String.valueOf(d.controlType);
                    d.defineId = str(k, "defineId") != null ? str(k, "defineId") : d.devId;
                }
                List<JsonObject> keys = learned(d);
                for (JsonElement e : array(k, "buttonDatas")) {
                    JsonObject b = e.getAsJsonObject();
                    keys.removeIf(old -> num(old, "orderId") == num(b, "orderId"));
                    keys.add(obj("codeStr", str(b, "codeStr"), "note", str(b, "note"), "orderId", num(b, "orderId")));
                }
                return ok("保存成功", obj("rfId", d.rfId, "controlType", d.controlType, "defineId", d.defineId, "devName", d.devName, "devId", d.devId));
            }
            case "319": {
                Dev d = find(rf, str(k, "devId"));
                if (d == null) return fail("设备不存在");
                return ok(null, obj("rfId", d.rfId, "devId", d.devId, "controlType", d.controlType, "defineId", d.defineId, "devName", d.devName, "buttonDatas", learned(d)));
            }
            case "401": {
                Dev d = find(rf, str(k, "devId"));
                if (d == null) return fail("设备不存在");
                d.devStatus = num(k, "action");
                after.add(() -> push410(one(d), "upd"));
                return ok("控制成功", GSON.toJsonTree(d));
            }
            case "402":
                if (lock == null) return fail("门锁不存在");
                if ("queryPower".equals(str(k, "action"))) return ok("门锁电量" + lock.battery + "%", new JsonPrimitive(String.valueOf(lock.battery)));
                if ("addTemPassword".equals(str(k, "action"))) {
                    if (empty(str(k, "temporaryPassword"))) return fail("临时密码不能为空");
                    JsonObject t = obj("temporaryPassword", str(k, "temporaryPassword"), "limitCount", num(k, "limitCount"), "limitTime", str(k, "limitTime"), "createTime", now());
                    lock.temporaryPasswords.add(t);
                    return ok("临时密码已生效", t);
                }
                return fail("不支持的门锁命令");
            case "404":
            case "405":
                if (lock == null) return fail("门锁不存在");
                if (empty(str(k, "managePassword"))) return fail("管理密码不能为空");
                lock.managePassword = str(k, "managePassword");
                return ok("管理密码设置成功", null);
            case "412":
                if (lock == null) return fail("门锁不存在");
                return ok(null, obj("rfId", rf, "managePassword", lock.managePassword));
            case "406": {
                Dev d = find(rf, str(k, "devId"));
                if (d == null || !("4".equals(d.devType_id) || "9".equals(d.devType_id))) return fail("窗帘不存在");
                d.devStatus = 0;
                after.add(() -> push410(one(d), "upd"));
                return ok("窗帘电机已重置", null);
            }
            case "407": {
                if (lock == null) return fail("门锁不存在");
                Phone p = phone(null, phone);
                JsonObject event = doorEvent(rf, "openDoorEvent", "手机远程开门", p != null && p.phoneName != null ? p.phoneName : phone, "remoteOpen");
                List<Dev> linked = apply(lock.links);
                after.add(() -> {
                    push("4", "411", event.get("message").getAsString(), event);
                    if (!linked.isEmpty()) push410(linked, "upd");
                });
                Reply r = ok("开门成功", event);
                r.handle = "411"; // DoorControlActivity.json shows the message of a 411 reply only
                return r;
            }
            case "403":
                if (blaster(rf) == null) return fail("红外遥控器不存在");
                if (empty(str(k, "codeStr"))) return fail("无效的红外编码");
                irSent.add(obj("rfId", rf, "codeStr", str(k, "codeStr"), "control_type", num(k, "control_type"), "time", now()));
                return ok("发送成功", null);
            case "413":
                if (blaster(rf) == null) return fail("红外遥控器不存在");
                learning.put(rf, new Learn(c, serial));
                if (autoLearnMillis > 0) {
                    timer.schedule(() -> irSignal(rf, randomHex(24)), autoLearnMillis, TimeUnit.MILLISECONDS);
                }
                return ok("请将遥控器对准红外接收器按下按键", null);
            case "421":
                learning.remove(rf);
                return ok("已退出学习", null);
            case "416": {
                LockUser u = lock == null ? null : user(lock, str(k, "userId"));
                if (u == null) return fail("门锁用户不存在");
                if (k.has("keyName")) {
                    List<LockKey> all = new ArrayList<>(u.fingerprintList);
                    all.addAll(u.doorCardList);
                    LockKey key = null;
                    for (LockKey x : all) if (x.keyId.equals(str(k, "keyId"))) key = x;
                    if (key == null) return fail("指纹或门卡不存在");
                    key.keyName = str(k, "keyName");
                } else {
                    if (empty(str(k, "userName"))) return fail("用户昵称不能为空");
                    u.userName = str(k, "userName");
                }
                after.add(() -> push("4", "415", "门锁用户信息已更新", obj("rfId", rf)));
                return ok("修改成功", null);
            }
            case "417": {
                if (lock == null) return fail("门锁不存在");
                JsonArray list = new JsonArray();
                for (LockUser u : lock.users) list.add(obj("userId", u.userId, "userName", u.userName));
                // the app reads this keyData with toString(), so it travels as JSON text
                return ok(null, new JsonPrimitive(GSON.toJson(obj("lockUserList", list))));
            }
            case "418": {
                LockUser u = lock == null ? null : user(lock, str(k, "userId"));
                if (u == null) return fail("门锁用户不存在");
                return ok(null, new JsonPrimitive(GSON.toJson(obj("fingerprintList", u.fingerprintList, "doorCardList", u.doorCardList))));
            }
            case "501":
            case "504":
                return saveScene(k, "501".equals(h));
            case "502": {
                Scene s = scene(str(k, "sceneId"));
                if (s == null) return fail("场景不存在");
                if (s.sceneLvl == 0) return fail("默认场景不能删除");
                scenes.remove(s);
                return ok("删除成功", obj("sceneId", s.sceneId));
            }
            case "503": {
                Scene s = scene(str(k, "sceneId"));
                if (s == null) return fail("场景不存在");
                s.isDisables = num(k, "isDisables");
                return ok(s.isDisables == 1 ? "场景已关闭" : "场景已开启", null);
            }
            case "505":
                return ok(null, obj("sceneList", scenes));
            case "506": {
                Scene s = scene(str(k, "sceneId"));
                if (s == null) return fail("场景不存在");
                return ok(null, obj("pointSmartScene", s, "sceneMusicParam", obj("musicName", s.backGroundMusicName), "smartSceneOrders", s.orders));
            }
            case "507": {
                JsonArray list = new JsonArray();
                for (Map.Entry<String, String> m : music.entrySet()) list.add(obj("musicName", m.getKey(), "musicType", m.getValue()));
                return ok(null, obj("musicList", list));
            }
            case "508": {
                Scene s = scene(str(k, "sceneId"));
                if (s == null) return fail("场景不存在");
                if (s.isDisables == 1) return fail("场景已关闭");
                List<Dev> changed = apply(s.orders);
                if (music.containsKey(s.backGroundMusicName)) playingMusic = s.backGroundMusicName;
                after.add(() -> push410(changed, "upd"));
                return ok("场景已执行", null);
            }
            case "509":
                if (!music.containsKey(str(k, "musicName"))) return fail("没有这首音乐");
                playingMusic = str(k, "musicName");
                return ok("开始播放", null);
            case "510":
                playingMusic = null;
                return ok("停止播放", null);
            case "511":
                if (lock == null) return fail("门锁不存在");
                lock.links.clear();
                lock.links.addAll(orders(array(k, "orderList")));
                return ok("开门联动已设置", null);
            case "512":
                if (lock == null) return fail("门锁不存在");
                return ok(null, new JsonPrimitive(GSON.toJson(obj("rfId", rf, "orderList", lock.links))));
            default:
                return fail("不支持的命令 " + h);
        }
    }

    private Reply keyExchange(String phoneNumber, JsonObject k) {
        Phone p = phone(str(k, "phoneId"), phoneNumber);
        if (p == null) return fail("手机未绑定此网关", 102);
        if (!boxPassword.equalsIgnoreCase(String.valueOf(str(k, "passWord")))) return fail("网关密码错误", 101);
        if (p.phoneId == null) p.phoneId = str(k, "phoneId");
        String key = randomHex(16);
        Reply r = ok("密钥协商成功", obj("key", key));
        r.newKey = key;
        return r;
    }

    private Reply phoneBind(JsonObject k) {
        boolean root = "root".equals(str(k, "role"));
        if (!checkCode.equals(str(k, "checkCode"))) return fail("二维码已失效，请重新扫描");
        if (empty(str(k, "boxPassWord"))) return fail("请输入网关密码");
        if (root) {
            if (admin() != null) return fail("网关已有管理员，请向管理员索取二维码");
            if (!boxPassword.equals(md5(String.valueOf(str(k, "oldBoxPassWord"))))) return fail("网关初始密码错误");
            boxPassword = str(k, "boxPassWord");
        } else if (!boxPassword.equalsIgnoreCase(str(k, "boxPassWord"))) {
            return fail("网关密码错误");
        }
        Phone p = phone(str(k, "phoneId"), str(k, "phoneNumber"));
        boolean admin = root || p != null && p.userLvl == 0;
        if (p == null) phones.add(p = new Phone());
        p.phoneId = str(k, "phoneId");
        p.phoneNumber = str(k, "phoneNumber");
        p.phoneName = str(k, "phoneName");
        p.phoneModel = str(k, "phoneModel");
        p.userLvl = admin ? 0 : 1;
        return ok("绑定成功", obj("userLvl", p.userLvl));
    }

    private Reply saveScene(JsonObject k, boolean add) {
        if (empty(str(k, "sceneName"))) return fail("场景名称不能为空");
        Scene s = add ? new Scene() : scene(str(k, "sceneId"));
        if (s == null) return fail("场景不存在");
        if (add) {
            s.id = nextScene++;
            s.sceneId = String.valueOf(s.id);
            s.sceneLvl = 1;
            scenes.add(s);
        }
        s.sceneName = str(k, "sceneName");
        s.sceneIcon = str(k, "sceneIcon") != null ? str(k, "sceneIcon") : "icon_undefined";
        s.startTime = str(k, "startTime");
        s.startDay = str(k, "startDay");
        s.isDuplication = num(k, "isDuplication");
        s.isDisables = num(k, "isDisables");
        s.isTiming = num(k, "isTiming");
        JsonElement m = k.get("backGroundMusic");
        String musicName = m == null || m.isJsonNull() ? null : m.isJsonObject() ? str(m.getAsJsonObject(), "musicName") : m.getAsString();
        s.backGroundMusicName = musicName != null ? musicName : "无";
        s.orders = orders(array(k, "orderList"));
        s.sceneIsSetUp = 1;
        return ok(add ? "添加成功" : "修改成功", GSON.toJsonTree(s));
    }

    // ---------------------------------------------------------------- physical side, for runs

    /** A new device asks to pair (its pairing button pressed); it joins while the gateway is in pairing mode (301). */
    public void offerDevice(String devType_id, int switches) {
        synchronized (this) {
            pairQueue.add(newDevices(devType_id, switches, null));
        }
        pairPending();
    }

    /** The simulated IR remote's key reaches the blaster: ends a 413 learning with a 420. */
    public boolean irSignal(String rfId, String codeStr) {
        Learn learn;
        synchronized (this) {
            learn = learning.remove(rfId);
        }
        if (learn == null) return false;
        send(learn.conn, envelope(null, "4", "420", learn.serial, ok("学习成功", obj("rfId", rfId, "codeStr", codeStr))));
        return true;
    }

    public void pushDoorEvent(String rfId, String eventType, String message, String userName) {
        JsonObject event;
        synchronized (this) {
            event = doorEvent(rfId, eventType, message, userName, eventType);
        }
        push("4", "411", message, event);
    }

    public void pushLowPower(String message) {
        push("4", "408", message, null);
    }

    public void pushForcedOffline(String message) {
        push("1", "996", message, null);
    }

    public void pushCameraFound(String devUID, String devName, String password) {
        Dev cam = cameraDev(devUID, devName, password);
        synchronized (this) {
            lanCameras.add(cam);
        }
        push316(cam);
    }

    /** A camera bound to this gateway before the phone connects, as the seeded one is. */
    public synchronized void bindCamera(String devUID, String devName, String password) {
        add(cameraDev(devUID, devName, password));
    }

    public void setBattery(String rfId, int percent) {
        synchronized (this) {
            locks.get(rfId).battery = percent;
        }
        push("4", "419", "门锁电量" + percent + "%", obj("rfId", rfId, "batteryPercentage", percent));
    }

    /** A fingerprint or card enrolled on the lock (a new user when userId is unknown); pushes 415. */
    public void addLockKey(String rfId, String userId, boolean fingerprint, String keyName) {
        synchronized (this) {
            Lock lock = locks.get(rfId);
            LockUser u = user(lock, userId);
            if (u == null) lock.users.add(u = lockUser(userId, null));
            (fingerprint ? u.fingerprintList : u.doorCardList).add(new LockKey(keyName));
        }
        push("4", "415", "门锁用户信息已更新", obj("rfId", rfId));
    }

    /** Binds a phone (by its number) as if it had scanned the QR code: admin when none yet; sets the box password. */
    public synchronized void bind(String phoneNumber, String password) {
        Phone p = new Phone();
        p.phoneNumber = phoneNumber;
        p.userLvl = admin() == null ? 0 : 1;
        phones.add(p);
        boxPassword = md5(password);
    }

    /** The text of the QR code on the gateway (a GatewayBean). */
    public synchronized String qrText() {
        return GSON.toJson(obj("role", admin() == null ? "root" : "user", "mac", mac, "ip", server.getInetAddress().getHostAddress(),
                "port", server.getLocalPort(), "checkCode", checkCode));
    }

    // ---------------------------------------------------------------- state accessors

    public synchronized List<Dev> devices() { return new ArrayList<>(devices); }

    public synchronized Dev device(String rfId, String devId) { return find(rfId, devId); }

    public synchronized Dev camera(String devUID) {
        for (Dev d : devices) if ("7".equals(d.devType_id) && d.devUID.equals(devUID)) return d;
        return null;
    }

    public synchronized List<Scene> scenes() { return new ArrayList<>(scenes); }

    public synchronized Scene scene(String sceneId) {
        for (Scene s : scenes) if (s.sceneId.equals(sceneId)) return s;
        return null;
    }

    public synchronized Lock lock(String rfId) { return locks.get(rfId); }

    public synchronized List<Phone> phones() { return new ArrayList<>(phones); }

    public synchronized List<JsonObject> irSent() { return new ArrayList<>(irSent); }

    public synchronized List<JsonObject> doorEvents() { return new ArrayList<>(doorEvents); }

    public synchronized List<JsonObject> learnedKeys(String rfId, String devId) { return new ArrayList<>(learnedKeys.getOrDefault(rfId + "/" + devId, new ArrayList<>())); }

    public synchronized String passwordMd5() { return boxPassword; }

    public synchronized String playingMusic() { return playingMusic; }

    public synchronized String cameraWifi() { return cameraWifi; }

    // ---------------------------------------------------------------- helpers

    private void pairPending() {
        List<Dev> joined;
        synchronized (this) {
            if (pairQueue.isEmpty() || System.currentTimeMillis() > pairingUntil) return;
            joined = pairQueue.poll();
            for (Dev d : joined) add(d);
            if ("5".equals(joined.get(0).devType_id)) locks.put(joined.get(0).rfId, new Lock());
            pairingUntil = 0;
        }
        push410(joined, "add");
    }

    private void push410(List<Dev> list, String action) {
        push("3", "410", "设备同步", obj("devList", list, "action", action));
    }

    private void push316(Dev cam) {
        push("3", "316", "发现摄像头", obj("cameraDev", cam));
    }

    private JsonObject deviceLists() {
        JsonArray cameras = new JsonArray(), panels = new JsonArray(), remotes = new JsonArray(), ir = new JsonArray();
        for (Dev d : devices) {
            JsonElement e = GSON.toJsonTree(d);
            if ("7".equals(d.devType_id)) cameras.add(e);
            else if ("6".equals(d.devType_id)) remotes.add(e);
            else if (d.controlType != 0) ir.add(e);
            else panels.add(e);
        }
        return obj("cameraList", cameras, "panelWithLockList", panels, "irRemoteControlList", remotes, "irDeviceList", ir);
    }

    /** Sets each ordered switch or curtain to its action; returns the devices that changed. */
    private List<Dev> apply(List<Dev> orders) {
        List<Dev> changed = new ArrayList<>();
        for (Dev o : orders) {
            Dev d = find(o.rfId, o.devId);
            if (d != null && d.controlType == 0 && !"5".equals(d.devType_id) && !"6".equals(d.devType_id) && !"7".equals(d.devType_id)) {
                d.devStatus = o.action;
                changed.add(d);
            }
        }
        return changed;
    }

    private List<Dev> orders(JsonArray list) {
        List<Dev> orders = new ArrayList<>();
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            Dev d = find(str(o, "rfId"), str(o, "devId"));
            Dev order = dev(str(o, "rfId"), str(o, "devId"), d != null ? d.devType_id : str(o, "devType_id"), d != null ? d.devName : str(o, "devName"));
            order.action = order.devStatus = num(o, "action");
            orders.add(order);
        }
        return orders;
    }

    private void dropFromScenesAndLinks(String rfId) {
        for (Scene s : scenes) s.orders.removeIf(o -> rfId.equals(o.rfId));
        for (Lock l : locks.values()) l.links.removeIf(o -> rfId.equals(o.rfId));
    }

    private JsonObject doorEvent(String rfId, String eventType, String message, String userName, String userAction) {
        JsonObject event = obj("eventType", eventType, "message", message, "userName", userName, "userAction", userAction,
                "occurrenceTime", now(), "gatewayMac", mac, "rfId", rfId);
        doorEvents.add(event);
        report(event);
        return event;
    }

    /** Hands a door event to the backend (sa.http.baseUrl), as the gateway reports to its server. */
    private static void report(JsonObject event) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("sa.http.baseUrl", "http://127.0.0.1:18080/") + "door/event").openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            try (OutputStream out = c.getOutputStream()) {
                out.write(GSON.toJson(event).getBytes(StandardCharsets.UTF_8));
            }
            c.getResponseCode();
        } catch (IOException e) {
            System.err.println("door event not reported: " + e);
        }
    }

    private List<JsonObject> learned(Dev d) {
        return learnedKeys.computeIfAbsent(d.rfId + "/" + d.devId, x -> new ArrayList<>());
    }

    private Dev find(String rfId, String devId) {
        for (Dev d : devices) if (d.rfId != null && d.rfId.equals(rfId) && d.devId != null && d.devId.equals(devId)) return d;
        return null;
    }

    private List<Dev> byRf(String rfId) {
        List<Dev> list = new ArrayList<>();
        for (Dev d : devices) if (d.rfId != null && d.rfId.equals(rfId)) list.add(d);
        list.sort((a, b) -> Integer.parseInt(a.devId) - Integer.parseInt(b.devId));
        return list;
    }

    /** Custom remotes take devIds from 900 up, apart from the code library's device IDs. */
    private String customSlot(String rfId) {
        int n = 900;
        while (find(rfId, String.valueOf(n)) != null) n++;
        return String.valueOf(n);
    }

    private Dev blaster(String rfId) {
        for (Dev d : byRf(rfId)) if ("6".equals(d.devType_id)) return d;
        return null;
    }

    private Phone phone(String phoneId, String phoneNumber) {
        for (Phone p : phones) {
            if (phoneId != null && phoneId.equals(p.phoneId) || phoneNumber != null && phoneNumber.equals(p.phoneNumber)) return p;
        }
        return null;
    }

    private Phone admin() {
        for (Phone p : phones) if (p.userLvl == 0) return p;
        return null;
    }

    private static LockUser user(Lock lock, String userId) {
        for (LockUser u : lock.users) if (u.userId.equals(userId)) return u;
        return null;
    }

    private Dev add(Dev d) {
        d.orderId = devices.size();
        devices.add(d);
        return d;
    }

    private static Dev dev(String rfId, String devId, String type, String name) {
        Dev d = new Dev();
        d.rfId = rfId;
        d.devId = devId;
        d.devType_id = type;
        d.devName = name;
        return d;
    }

    private static Dev cameraDev(String devUID, String devName, String password) {
        Dev d = dev(null, null, "7", devName);
        d.devUID = devUID;
        d.devPassWord = password;
        return d;
    }

    /** A module with its switches (one Dev per switch, sharing the rfId); the IR blaster's own devId is "0". */
    private List<Dev> newDevices(String type, int count, String[] names) {
        String rfId = String.format("%s%04X", mac.substring(8).toUpperCase(), nextRf++);
        String base = "4".equals(type) || "9".equals(type) ? "窗帘" : "5".equals(type) ? "门锁" : "6".equals(type) ? "红外遥控器" : "开关";
        List<Dev> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            Dev d = dev(rfId, "6".equals(type) ? "0" : String.valueOf(i + 1), type, names != null ? names[i] : base + (count > 1 ? i + 1 : ""));
            if (!"5".equals(type) && !"6".equals(type)) d.devPictureName = "panel_defaultlight";
            d.isEnabled = 1;
            list.add(d);
        }
        return list;
    }

    private List<Dev> seedModule(String type, String... names) {
        List<Dev> list = newDevices(type, names.length, names);
        for (Dev d : list) add(d);
        return list;
    }

    private static LockUser lockUser(String userId, String userName, String... keys) {
        LockUser u = new LockUser();
        u.userId = userId;
        u.userName = userName;
        for (String key : keys) (key.startsWith("门卡") ? u.doorCardList : u.fingerprintList).add(new LockKey(key));
        return u;
    }

    /** The home as the gateway first knows it. */
    private void seed() {
        Dev living = seedModule("1", "客厅灯").get(0);
        seedModule("2", "卧室主灯", "卧室筒灯");
        seedModule("3", "餐厅灯", "厨房灯", "走廊灯");
        Dev curtain = seedModule("4", "客厅窗帘").get(0);
        String lockRf = seedModule("5", "入户门锁").get(0).rfId;
        Lock lock = new Lock();
        lock.users.add(lockUser("1", "爸爸", "右手食指"));
        lock.users.add(lockUser("2", "妈妈", "左手拇指", "右手拇指", "门卡2"));
        lock.users.add(lockUser("3", null, "门卡1"));
        locks.put(lockRf, lock);
        String irRf = seedModule("6", "红外遥控器").get(0).rfId;
        Dev tv = add(dev(irRf, "1", "50", "客厅电视"));
        tv.controlType = 50;
        tv.defineId = "1";
        Dev air = add(dev(irRf, "2", "54", "卧室空调"));
        air.controlType = 54;
        air.defineId = "2";
        learned(tv).add(obj("codeStr", randomHex(24), "note", "主页", "orderId", 15));
        Dev cam = cameraDev("VSTC000001ABCDE", "客厅摄像头", "888888");
        lanCameras.add(cam);
        add(cameraDev(cam.devUID, cam.devName, cam.devPassWord));
        lanCameras.add(cameraDev("VSTC000002FGHIJ", "摄像头", "888888"));

        music.put("轻音乐", "sys");
        music.put("钢琴曲", "sys");
        music.put("雨声", "sys");
        music.put("我的歌曲.mp3", "sd");
        scene("回家", "defaultmorning_icon", 0, "无", order(living, 1), order(curtain, 1));
        Scene away = scene("离家", "defaultnight_icon", 0, "无", order(curtain, 0));
        for (Dev d : devices) if ("1".equals(d.devType_id) || "2".equals(d.devType_id) || "3".equals(d.devType_id)) away.orders.add(order(d, 0));
        Scene movie = scene("观影", "icon_undefined", 1, "轻音乐", order(living, 0), order(curtain, 0));
        movie.isTiming = 0;
        movie.startTime = "20:00";
        movie.startDay = "1,2,3,4,5";
        movie.isDuplication = 1;
    }

    private Scene scene(String name, String icon, int level, String musicName, Dev... orders) {
        Scene s = new Scene();
        s.id = nextScene++;
        s.sceneId = String.valueOf(s.id);
        s.sceneName = name;
        s.sceneIcon = icon;
        s.sceneLvl = level;
        s.sceneIsSetUp = 1;
        s.backGroundMusicName = musicName;
        s.orders.addAll(Arrays.asList(orders));
        scenes.add(s);
        return s;
    }

    private static Dev order(Dev d, int action) {
        Dev o = dev(d.rfId, d.devId, d.devType_id, d.devName);
        o.action = o.devStatus = action;
        return o;
    }

    private static List<Dev> one(Dev d) {
        List<Dev> list = new ArrayList<>();
        list.add(d);
        return list;
    }

    private static Reply ok(String message, JsonElement keyData) {
        Reply r = new Reply();
        r.ok = true;
        r.message = message != null ? message : "操作成功";
        r.keyData = keyData;
        return r;
    }

    private static Reply fail(String message) {
        return fail(message, 1);
    }

    private static Reply fail(String message, int code) {
        Reply r = new Reply();
        r.message = message;
        r.code = code;
        return r;
    }

    /** A JSON object from name/value pairs; values go through Gson, nulls are left out. */
    private static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            if (pairs[i + 1] != null) o.add((String) pairs[i], GSON.toJsonTree(pairs[i + 1]));
        }
        return o;
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static int num(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? 0 : (int) e.getAsDouble();
    }

    private static JsonArray array(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String randomHex(int length) {
        StringBuilder sb = new StringBuilder();
        while (sb.length() < length) sb.append(Integer.toHexString(RANDOM.nextInt(16)));
        return sb.toString();
    }

    static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Thread daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        return t;
    }

    private static void close(java.io.Closeable c) {
        try {
            if (c != null) c.close();
        } catch (IOException e) {
            // already closed
        }
    }

    /**
     * Starts the gateway: args [udpPort tcpPort [mac [phoneNumber password]]]. Prints the public-key
     * property for the app and the QR text, then reads commands from stdin: pair TYPE [SWITCHES],
     * ir RFID CODE, door RFID MESSAGE, battery RFID PERCENT, lowpower MESSAGE, offline MESSAGE,
     * camera UID NAME.
     */
    public static void main(String[] args) throws Exception {
        GatewayDevice gw = new GatewayDevice(args.length > 2 ? args[2] : DEFAULT_MAC);
        gw.start(args.length > 0 ? Integer.parseInt(args[0]) : UDP_PORT, args.length > 1 ? Integer.parseInt(args[1]) : TCP_PORT);
        if (args.length > 4) gw.bind(args[3], args[4]);
        System.out.println("-D" + PUBLIC_KEY_PROPERTY + "=" + System.getProperty(PUBLIC_KEY_PROPERTY));
        System.out.println("QR: " + gw.qrText());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            String[] a = line.trim().split("\\s+", 3);
            switch (a[0]) {
                case "pair": gw.offerDevice(a[1], a.length > 2 ? Integer.parseInt(a[2]) : 1); break;
                case "ir": System.out.println(gw.irSignal(a[1], a[2])); break;
                case "door": gw.pushDoorEvent(a[1], "openDoorEvent", a[2], null); break;
                case "battery": gw.setBattery(a[1], Integer.parseInt(a[2])); break;
                case "lowpower": gw.pushLowPower(line.substring(9).trim()); break;
                case "offline": gw.pushForcedOffline(line.substring(8).trim()); break;
                case "camera": gw.pushCameraFound(a[1], a[2], "888888"); break;
                default: System.out.println("? " + line);
            }
        }
        new CountDownLatch(1).await();
    }
}
