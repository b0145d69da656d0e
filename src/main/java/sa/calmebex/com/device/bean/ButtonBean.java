/*
 * Carries one button's identifiers, code string, bilingual labels and note, and moves them across
 * an Android Parcel. Each field is written in declaration order by writeToParcel and read back in
 * that same order by the Parcel constructor, which CREATOR calls.
 */
package sa.calmebex.com.device.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ButtonBean implements Parcelable {
    public int define_ID;
    public int order_ID;
    public int ID;
    public int control_ID;
    public String code_str;
    public String dis_ch;
    public String dis_en;
    public String note;

    public ButtonBean() {
    }

    /**
     * Reads must stay in exactly the order writeToParcel writes: four ints, then four strings.
     * Reordering or adding a field on one side only shifts every later value.
     */
    protected ButtonBean(Parcel in) {
        define_ID = in.readInt();
        order_ID = in.readInt();
        ID = in.readInt();
        control_ID = in.readInt();
        code_str = in.readString();
        dis_ch = in.readString();
        dis_en = in.readString();
        note = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(define_ID);
        dest.writeInt(order_ID);
        dest.writeInt(ID);
        dest.writeInt(control_ID);
        dest.writeString(code_str);
        dest.writeString(dis_ch);
        dest.writeString(dis_en);
        dest.writeString(note);
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild ButtonBean instances and
     * arrays from a Parcel.
     */
    public static final Creator<ButtonBean> CREATOR = new Creator<ButtonBean>() {
        @Override
        public ButtonBean createFromParcel(Parcel in) {
            return new ButtonBean(in);
        }

        @Override
        public ButtonBean[] newArray(int size) {
            return new ButtonBean[size];
        }
    };
}
