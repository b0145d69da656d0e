/*
 * Carries a phone's id, name, model, system and version together with old and new box passwords,
 * role, check code and phone number.
 */
package sa.calmebex.com.net.netty.bean;

public class PhoneBind {

    public String phoneId;
    public String phoneName;
    public String phoneModel;
    public String oldBoxPassWord;
    public String boxPassWord;
    public String phoneSystem;
    public String phoneVersion;
    public String role;
    public String checkCode;
    public String phoneNumber;

    /**
     * Each argument goes to the field of the same name, in declaration order. There is no no-arg
     * constructor, so every field is supplied at creation.
     */
    public PhoneBind(String phoneId, String phoneName,String phoneModel, String oldBoxPassWord, String boxPassWord,String phoneSystem,String phoneVersion,String role, String checkCode,String phoneNumber   ) {
        this.phoneId = phoneId;
        this.phoneName = phoneName;
        this.phoneModel = phoneModel;
        this.oldBoxPassWord = oldBoxPassWord;
        this.boxPassWord = boxPassWord;
        this.phoneSystem = phoneSystem;
        this.phoneVersion = phoneVersion;
        this.role = role;
        this.checkCode = checkCode;
        this.phoneNumber = phoneNumber;
    }
}
