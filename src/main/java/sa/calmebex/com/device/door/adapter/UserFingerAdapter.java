/*
 * Shows one editable name field for each DoorUserCard and reports a renamed entry to
 * ItemClickListener.updateName when the keyboard's Done action is pressed. Rows are filled from
 * getKeyName. The Done handler hides the keyboard and writes changed text into the bean before
 * calling the listener. Each bind also attaches a new TextWatcher to the field, tracked through
 * the holder.
 */
package sa.calmebex.com.device.door.adapter;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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

public class UserFingerAdapter extends RecyclerView.Adapter<UserFingerAdapter.ViewHolder> {

    private List<DoorUserCard> mInfoList;
    private Activity mContent;
    private UserFingerAdapter.ItemClickListener mListener;

    public UserFingerAdapter( Activity games, ItemClickListener listener) {
        // The Activity is kept for Keyborad.hideKeyboard when Done is pressed.
        this.mContent = games;
        this.mListener = listener;
    }

    public void update(List<DoorUserCard> mInfoList) {
        this.mInfoList = mInfoList;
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
        // A null name shows as an empty field.
        if (null != bean.getKeyName())
            holder.tvEditName.setText(bean.getKeyName());
        else
            holder.tvEditName.setText("");

        // Places the cursor after the last character of the bound name.
        holder.tvEditName.setSelection(holder.tvEditName.getText().toString().length());
        // Replaces any earlier editor-action listener, so a recycled row reports edits for the
        // entry it now shows.
        holder.tvEditName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    Keyborad.hideKeyboard(mContent);
                    // Null-safe comparison with the stored name; when they match nothing is
                    // written or reported.
                    if (!TextUtils.equals(bean.getKeyName(), holder.tvEditName.getText().toString())) {
                        if (null != mListener) {
                            // Written only when a listener is present, so the bean and the
                            // callback always change together.
                            bean.setKeyName(holder.tvEditName.getText().toString());
                            mListener.updateName(bean);
                        }
                    }
                    // Consumes Done; any other action returns false so default handling still
                    // runs.
                    return true;
                }
                return false;
            }
        });
        // addTextChangedListener adds rather than replaces, so the watcher left from this row's
        // previous bind is removed first; otherwise a recycled field would collect one more
        // watcher on every bind.
        if (null != holder.textWatcher)
            holder.tvEditName.removeTextChangedListener(holder.textWatcher);
        holder.textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }


            @Override
            public void afterTextChanged(Editable editable) {
            }

        };
        // Attached after the text was set above, so the new watcher does not receive the bind's
        // own setText.
        holder.tvEditName.addTextChangedListener(holder.textWatcher);
    }

    @Override
    public int getItemCount() {
        return null == mInfoList ? 0 : mInfoList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        private EditText tvEditName;
        /**
         * The watcher currently attached to tvEditName, kept so the next bind can remove it.
         */
        private TextWatcher textWatcher;

        ViewHolder(View itemView) {
            super(itemView);
            tvEditName = (EditText) itemView.findViewById(R.id.tvEditName);
        }
    }


    public interface ItemClickListener {
        void updateName(DoorUserCard gatewayInfo);
    }
}
