/*
 * Plain data holder with a no-argument constructor and a full constructor that takes every field
 * in declaration order. Every field has a matching getter and setter with no checks. Any field may
 * be null except sex, a primitive int that defaults to 0.
 */
package sa.calmebex.com.net.netty.bean;

/**
 * Signed-in user, as the backend's getUserInfo() returns it; kept in the USER table (one row while
 * logged in). phone is the phoneId sent to the gateway.
 */
public class User {

    /**
     * A boxed Long, so it may be null. Unlike the other fields it is package-private, so code in
     * the same package can set it directly.
     */
    Long id;
    /*登录令牌*/
    private String token;
    /*用户名*/
    private String username;
    /*头像*/
    private String photo;
    /*昵称*/
    private String name;
    /*手机号码*/
    private String phone;
    /*生日*/
    private String birth;
    /*性别*/
    private int sex;

    /**
     * Arguments follow the field order. Swapping two String arguments, such as name and phone,
     * still compiles but stores the wrong values.
     */
    public User(Long id, String token, String username, String photo, String name, String phone, String birth, int sex) {
        this.id = id;
        this.token = token;
        this.username = username;
        this.photo = photo;
        this.name = name;
        this.phone = phone;
        this.birth = birth;
        this.sex = sex;
    }

    /**
     * Leaves every reference field null and sex at 0, for code that fills the object through
     * setters or reflection.
     */
    public User() {

    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getToken() {
        return this.token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUsername() {
        return this.username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPhoto() {
        return this.photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return this.phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getBirth() {
        return this.birth;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public int getSex() {
        return this.sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }
}
