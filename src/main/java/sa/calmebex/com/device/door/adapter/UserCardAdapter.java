/*
 * Shows one editable name field for each DoorUserCard and reports a renamed card when the
 * keyboard's Done action is pressed. Binding fills the field from getKeyName. The Done handler
 * hides the keyboard, and when the text differs from the stored name it writes the new text into
 * the bean and passes the bean to ItemClickListener.updateName.
 */
package sa.calmebex.com.device.door.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import sa.calmebex.com.R;
import sa.calmebex.com.device.door.bean.DoorUserCard;
import sa.calmebex.com.utils.Keyborad;

public class UserCardAdapter extends RecyclerView.Adapter<UserCardAdapter.ViewHolder> {


    private List<DoorUserCard> mInfoList;
    private Activity mContent;
    private UserCardAdapter.ItemClickListener mListener;

    public UserCardAdapter(Activity games, ItemClickListener listener) {
        // The Activity is kept so Keyborad.hideKeyboard can be called when Done is pressed.
        this.mContent = games;
        this.mListener = listener;
    }

    public void update(List<DoorUserCard> mInfoList1) {
        this.mInfoList = mInfoList1;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View view = inflater.inflate(R.layout.rl_door_userinfo, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DoorUserCard bean = mInfoList.get(position);
        // A null name is shown as an empty field.
        if (null != bean.getKeyName())
            holder.tvEditName.setText(bean.getKeyName());
        else
            holder.tvEditName.setText("");

        // Places the cursor after the last character of the bound name.
        holder.tvEditName.setSelection(holder.tvEditName.getText().toString().length());
        // Each bind replaces the field's editor-action listener, so a recycled row reports edits
        // for the card it is currently bound to.
        holder.tvEditName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    Keyborad.hideKeyboard(mContent);
                    // Null-safe comparison; when the field matches the stored name nothing is
                    // written or reported.
                    if (!TextUtils.equals(bean.getKeyName(), holder.tvEditName.getText().toString())) {
                        if (null != mListener) {
                            // The bean is renamed only when a listener exists, so without one the
                            // edit stays in the field and is not stored.
                            bean.setKeyName(holder.tvEditName.getText().toString());
                            mListener.updateName(bean);
                        }
                    }
                    // Returning true consumes Done; other actions return false and keep their
                    // default handling.
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return null == mInfoList ? 0 : mInfoList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        private EditText tvEditName;

        ViewHolder(View itemView) {
            super(itemView);
            tvEditName = (EditText) itemView.findViewById(R.id.tvEditName);
        }
    }


    public interface ItemClickListener {
        void updateName(DoorUserCard userBean);
    }
}
