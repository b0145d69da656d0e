/*
 * Shows the account's bound sockets in a two-column grid and lets a tap toggle each socket's power
 * switch. On view setup it fetches the bound-device list in the background, then for every device
 * initialises a PanelDevice and reads its properties, adding a SocketModel to a shared
 * copy-on-write list. It counts finished property callbacks in finishedCount and redraws the grid
 * once that count reaches the list size. Pushed property and status notifications update the
 * matching model and redraw. Pull-to-refresh and the add, unbind and rename events rerun the whole
 * load, which first clears the list and the counter.
 */
package sa.calmebex.com.main.fragment;

import android.text.TextUtils;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelEventCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.credential.IotCredentialManager.IoTCredentialManageImpl;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import sa.calmebex.com.R;
import sa.calmebex.com.aliiot.IotAPI;
import sa.calmebex.com.aliiot.adapter.SocketModelAdapter;
import sa.calmebex.com.aliiot.bean.AliDeviceBean;
import sa.calmebex.com.aliiot.bean.RequestPropertiesBean;
import sa.calmebex.com.aliiot.bean.ResponsePropertiesBean;
import sa.calmebex.com.aliiot.bean.SocketModel;
import sa.calmebex.com.dao.event.AddDeviceFinishEvent;
import sa.calmebex.com.dao.event.CommonEvent;
import sa.calmebex.com.dao.event.CommonEventListener;
import sa.calmebex.com.dao.event.CommonEventManager;
import sa.calmebex.com.dao.event.SocketUpdateNameEvent;
import sa.calmebex.com.dao.event.UnbindSocketEvent;
import sa.calmebex.com.device.activity.AddDeviceProcessActivity_;
import sa.calmebex.com.device.widget.CustomRecyclerView;
import sa.calmebex.com.main.widget.CustomSwipeRefreshLayout;
import sa.calmebex.com.main.widget.HomeItemSpace;
import sa.calmebex.com.utils.DensityUtil;
import sa.calmebex.com.utils.MobileChannelUtil;
import sa.calmebex.com.utils.ToastUtils;

@EFragment(R.layout.frag_single_product)
public class SingleProductFragment extends Fragment implements CommonEventListener {

    /**
     * The subclass resets these four view fields to null in onDestroyView, so code reached from
     * async callbacks checks them before use.
     */
    @ViewById
    CustomRecyclerView rvSocketModel;
    @ViewById
    ConstraintLayout clEmpty;
    @ViewById
    ConstraintLayout clLoading;
    @ViewById
    CustomSwipeRefreshLayout srlRefresh;

    //插座成员列表
    private List<SocketModel> socketModels = new CopyOnWriteArrayList<>();
    /**
     * Counts property callbacks, whether they succeed or fail, for the current load; it is reset
     * with each load and compared against list.size().
     */
    private final AtomicInteger finishedCount = new AtomicInteger();
    private SocketModelAdapter socketAdapter;
    private Gson gson;
    /**
     * Device list from the most recent successful fetch; its size is the target the finished count
     * must reach before the grid redraws.
     */
    private List<AliDeviceBean> list;

    /**
     * The result of the cloud status query is ignored; the status shown comes from the fetched
     * device bean and later status pushes.
     */
    IPanelCallback getStatusCallBack = new IPanelCallback() {
        @Override
        public void onComplete(boolean b, Object o) {

        }
    };

    @AfterViews
    void initViews() {
        // The loading overlay stays visible until updateList or handleErrorResult hides it.
        clLoading.setVisibility(View.VISIBLE);
        // Registers for common events; onDestroy removes the registration.
        CommonEventManager.getInstance().addTaskCallback(this);
        // gson must exist before any panel callback runs, so it is created before the first load.
        gson = new Gson();
        // Registers the downstream channel listener with the current IoT token; onDestroy
        // unregisters it.
        MobileChannelUtil.getInstance().registerDownstreamListener(IoTCredentialManageImpl.getInstance(getActivity().getApplication()).getIoTToken());
        // The adapter is created before the load starts because updateList calls
        // socketAdapter.update.
        initAdapter();
        initRefreshLayout();
        getOwnedDeviceList();
    }

    private void initRefreshLayout() {
        srlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getOwnedDeviceList();
            }
        });
    }

    private void initAdapter() {
        GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
        rvSocketModel.setLayoutManager(manager);
        // 10 dp of spacing between grid cells, converted to pixels for this screen.
        rvSocketModel.addItemDecoration(new HomeItemSpace(DensityUtil.dip2px(getActivity(),10)));
        rvSocketModel.setNestedScrollingEnabled(true);
        socketAdapter = new SocketModelAdapter(getContext());
        socketAdapter.setOnItemClickListener(new SocketModelAdapter.OnItemClickListener() {
            @Override
            public void onClick(SocketModel socketModel, int position) {
                // The adapter is filled from socketModels in updateList, so the position indexes
                // the same list.
                setProperties(position);
            }
        });
        rvSocketModel.setAdapter(socketAdapter);
        rvSocketModel.setEmptyView(clEmpty);

    }

    /**
     * Flips the PowerSwitch value of the socket at this position and sends it to the device: 0
     * becomes 1, and 1 (or any non-zero value) becomes 0.
     */
    public void setProperties(int position) {
        RequestPropertiesBean requestPropertiesBean = socketModels.get(position).requestPropertiesBean;

        int currentMode = requestPropertiesBean.getItems().getPowerSwitch() == 0 ? 1 : 0;
        // The model's bean is changed locally before the device answers; the next property push
        // for this device overwrites it.
        requestPropertiesBean.setItems(new RequestPropertiesBean.Items(currentMode));
        String params = gson.toJson(requestPropertiesBean, RequestPropertiesBean.class);
        PanelDevice panelDevice = new PanelDevice(socketModels.get(position).aliDeviceBean.iotId);
        /**
         * 设置设备属性（异步方式，通过callback返回结果）
         */
        panelDevice.setProperties(params, setPropertyCallBack);

    }

    @Click(R.id.btnAdd)
    void addDevice(){
        AddDeviceProcessActivity_.intent(this).category(0).start();
    }

    /**
     * If the call succeeds, the response JSON is read and its localizedMsg is shown whenever code
     * is not "200". If the call fails, a generic failure toast is shown.
     */
    IPanelCallback setPropertyCallBack = new IPanelCallback() {
        @Override
        public void onComplete(boolean b, Object o) {
            if (b) {
                JsonObject response = new JsonParser().parse(o.toString()).getAsJsonObject();
                if (!TextUtils.equals(response.get("code").getAsString(), "200")) {
                    showToast(response.get("localizedMsg").getAsString());
                }
            } else {
                showToast("操作失败,请重试");
            }
        }
    };

    /**
     * 订阅所有子设备事件通知回调（数据推送）
     */
    IPanelEventCallback subAllEventsCallBack = new IPanelEventCallback() {

        // s is matched against each model's iotId. A properties push reads items.PowerSwitch.value
        // into the model. A status push copies a non-empty status.value into the device bean.
        // Either way the grid is redrawn.
        @Override
        public void onNotify(String s, String topic, Object o) {
            //属性发生变化,设置对应设备属性
            if (TextUtils.equals("/app/down/thing/properties", topic)) {
                // Iterating the copy-on-write list walks a snapshot, so a reload clearing the list
                // at the same time does not throw ConcurrentModificationException.
                for (SocketModel model : socketModels) {
                    if (TextUtils.equals(model.requestPropertiesBean.getIotId(), s)) {
                        JsonObject flag = new JsonParser().parse(o.toString()).getAsJsonObject();
                        JsonPrimitive status = flag.getAsJsonObject("items").getAsJsonObject("PowerSwitch").getAsJsonPrimitive("value");
                        model.requestPropertiesBean.setItems(new RequestPropertiesBean.Items(Integer.parseInt(status.toString())));
                        updateList();
                    }
                }
            } else if (TextUtils.equals("/app/down/thing/status", topic)) {
                for (SocketModel model : socketModels) {
                    if (TextUtils.equals(model.requestPropertiesBean.getIotId(), s)) {
                        JsonObject flag = new JsonParser().parse(o.toString()).getAsJsonObject();
                        String status = flag.getAsJsonObject("status").get("value").getAsString();
                        if (!TextUtils.isEmpty(status)) {
                            model.aliDeviceBean.status = status;
                            updateList();
                        }
                    }
                }
            }
        }
    };

    /**
     * Chains the calls: after init completes it queries status, reads properties and subscribes to
     * pushes. All three run whatever the init result was.
     */
    private void getProperty(AliDeviceBean bean) {
        /**
         * 使用设备iotId实例化PanelDevice
         */
        PanelDevice panelDevice = new PanelDevice(bean.iotId);
        /**
         * 初始化（异步方式，通过callback返回结果）
         */
        panelDevice.init(getContext(), new IPanelCallback() {
            @Override
            public void onComplete(boolean b, Object o) {
                /**
                 * 查询云端设备状态（异步方式，通过callback返回结果）
                 */
                panelDevice.getStatus(getStatusCallBack);

                /**
                 * 获取设备属性（异步方式，通过callback返回结果）
                 */
                panelDevice.getProperties(new IPanelCallback() {
                    @Override
                    public void onComplete(boolean b, Object o) {
                        if (b) {
                            // Builds the model from the device bean and its reported PowerSwitch.
                            // Models are appended in the order the callbacks arrive, not in list
                            // order.
                            ResponsePropertiesBean response = gson.fromJson(String.valueOf(o), ResponsePropertiesBean.class);
                            RequestPropertiesBean request = new RequestPropertiesBean();
                            request.setItems(new RequestPropertiesBean.Items(response.getData().getPowerSwitch().getValue()));
                            request.setIotId(bean.iotId);
                            SocketModel model = new SocketModel();
                            model.aliDeviceBean = bean;
                            model.requestPropertiesBean = request;
                            socketModels.add(model);
                        }

                        // The grid redraws only once every fetched device has answered, e.g. at
                        // 3 of 3, so it never shows a partial list on load.
                        if (finishedCount.incrementAndGet() == list.size())
                            updateList();
                    }
                });

                /**
                 * 订阅所有子设备事件通知回调（数据推送）
                 */
                panelDevice.subAllEvents(subAllEventsCallBack, null);
            }
        });
    }

    /**
     * Hides the loading overlay, hands the whole list to the adapter and stops the refresh
     * spinner.
     */
    @UiThread
    void updateList() {
        if (clLoading != null)
            clLoading.setVisibility(View.GONE);
        socketAdapter.update(socketModels);
        if (srlRefresh != null)
            srlRefresh.setRefreshing(false);
    }


    /**
     * Ends a failed load: the message is shown, and both the refresh spinner and the loading
     * overlay are stopped.
     */
    @UiThread
    void handleErrorResult(String s) {
        showToast(s);

        if (srlRefresh != null)
            srlRefresh.setRefreshing(false);

        if (clLoading != null)
            clLoading.setVisibility(View.GONE);
    }

    @UiThread
    void showToast(String s) {
        ToastUtils.showCenter(s);
    }

    /**
     * Runs off the main thread. Clearing the models and counter here means a reload starts from
     * zero, while the adapter keeps showing the old items until updateList runs.
     */
    @Background
    void getOwnedDeviceList() {
        socketModels.clear();
        finishedCount.set(0);
        new IotAPI(getActivity()).getListBindingByAccount(0, 100, new IotAPI.IoTApiCallback() {
            @Override
            public void onFailure(int errCode, String errMessage) {
                // An error code of -1 gets the network-check message; any other code is shown
                // joined to its message, e.g. 500 and "busy" gives "500busy".
                if (errCode == -1) {
                    handleErrorResult("请检查网络");
                } else {
                    handleErrorResult(errCode + errMessage);
                }
            }

            @Override
            public void onSuccess(IoTRequest iotRequest, IoTResponse ioTResponse) {
                // Reads the response's data array into the AliDeviceBean list.
                JsonObject flag = new JsonParser().parse(ioTResponse.getData().toString()).getAsJsonObject();
                JsonArray aliDeviceBeans = flag.getAsJsonArray("data");
                Gson gson = new Gson();
                java.lang.reflect.Type type = new TypeToken<List<AliDeviceBean>>() {
                }.getType();
                list = gson.fromJson(aliDeviceBeans.toString(), type);
                // With no devices, no property callback will ever advance the counter, so the list
                // is redrawn directly to hide the overlay and reveal the empty view.
                if (list.size() == 0) {
                    updateList();
                } else {
                    // Starts one property chain per device; they run in parallel and finish in any
                    // order.
                    for (AliDeviceBean bean : list) {
                        getProperty(bean);
                    }
                }

            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MobileChannelUtil.getInstance().unRegisterDownstreamListener();
        CommonEventManager.getInstance().removeTaskCallback(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only hiding clears the overlay; showing the fragment again does not restore it.
        if(hidden) {
            clLoading.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCommonEventOccurred(CommonEvent event) {
        // Each of these three events reloads the list from scratch, showing the overlay until the
        // load ends.
        if (event instanceof AddDeviceFinishEvent ||
                event instanceof UnbindSocketEvent ||
                event instanceof SocketUpdateNameEvent) {
            clLoading.setVisibility(View.VISIBLE);
            getOwnedDeviceList();
        }
    }
}
